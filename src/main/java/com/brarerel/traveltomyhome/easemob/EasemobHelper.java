/*
 * Process-wide singleton around the Hyphenate chat client: it reports and ends the login session,
 * holds the notifier created by init, and keeps a list of activities. getInstance is synchronized
 * so concurrent first calls still create only one instance.
 */
package com.brarerel.traveltomyhome.easemob;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信帮助类：登录状态、退出登录、新消息通知、前台页面
 */
public class EasemobHelper {

	private static EasemobHelper instance = null;

	private EaseNotifier notifier;

	// 前台的页面
	private List<Activity> activityList = new ArrayList<Activity>();

	private EasemobHelper() {
	}

	public synchronized static EasemobHelper getInstance() {
		if (instance == null) {
			instance = new EasemobHelper();
		}
		return instance;
	}

	/**
	 * 在application中初始化
	 */
	public void init(Context context) {
		// notifier stays null until this runs.
		notifier = new EaseNotifier(context);
	}

	/**
	 * 是否登录过环信
	 */
	public boolean isLoggedIn() {
		return EMClient.getInstance().isLoggedInBefore();
	}

	/**
	 * 退出登录
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			// Newest activity goes to index 0; one already in the list is neither added twice nor
			// moved.
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}
}
