/*
 * Sets up app-wide services once when the process starts: the shared image loader with its default
 * configuration, then the Easemob helper for message notifications.
 */
package com.brarerel.traveltomyhome.application;

import android.app.Application;

import com.brarerel.traveltomyhome.easemob.EasemobHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载器的全局配置
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 环信：新消息通知
		EasemobHelper.getInstance().init(this);
	}
	
}
