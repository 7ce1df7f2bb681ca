/*
 * Static state shared by the album pages: the list of open activities and the per-group image
 * limit.
 */
package com.brarerel.newjianjing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑简境的相册页共用：打开的页面和每组最多可传的张数
 */
public class PublicWay_New {
	public static List<Activity> activityList = new ArrayList<Activity>();
	// 每组最多可传的图片数
	public static int num = 4;
}
