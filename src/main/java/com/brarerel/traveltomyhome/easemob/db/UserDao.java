/*
 * Declares only a constructor that takes a Context and keeps nothing.
 */
package com.brarerel.traveltomyhome.easemob.db;

import android.content.Context;

/**
 * 联系人数据：联系人保存在环信本地，打开主页面时创建
 */
public class UserDao {
	public UserDao(Context context) {
	}
}
