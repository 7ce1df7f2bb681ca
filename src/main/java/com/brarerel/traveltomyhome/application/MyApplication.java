package com.brarerel.traveltomyhome.application;

import android.app.Application;

public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
