/*
 * Base for the chat screens; back takes a View so it fits a layout onClick handler, and finishes
 * the activity.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 环信页面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}
}
