/*
 * Static state shared by the photo-picking screens: the open screens and the maximum number of
 * images that can be selected.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册各页面共用：打开的页面（退出时一起关闭）和一次最多可选的张数
 */
public class PublicWay {
	/**
	 * Screens add themselves when created and remove themselves when destroyed.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	// 最多可选的图片数
	public static int num = 9;
}
