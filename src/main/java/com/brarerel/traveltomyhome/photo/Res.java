package com.brarerel.traveltomyhome.photo;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按名字查资源，相册页面用前先init
 */
public class Res {
	private static Resources resources;
	private static String packageName;

	public static void init(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}
}
