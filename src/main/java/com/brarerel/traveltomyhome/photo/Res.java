/*
 * Exposes a static init that takes a Context and has an empty body.
 */
package com.brarerel.traveltomyhome.photo;

import android.content.Context;

/**
 * 相册页面用前先init；init什么也不做
 */
public class Res {
	public static void init(Context context) {
	}
}
