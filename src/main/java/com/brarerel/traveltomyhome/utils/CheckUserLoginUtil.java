/*
 * Reads a stored login flag and the "avtivation" integer from the private "userInfo" preferences,
 * reloading them into the field on every call so either method can be called first.
 */
package com.brarerel.traveltomyhome.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckUserLoginUtil {
	private SharedPreferences userSharedPreferences = null;

	public boolean checkLogin(Context context) {
		userSharedPreferences = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// A missing key yields false, so a fresh install counts as not logged in.
		boolean loginSuccess = userSharedPreferences.getBoolean("loginSuccess",
				false);
		return loginSuccess;

	}

	public int checkAvtivation(Context context) {
		userSharedPreferences = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// A missing key yields 0.
		int userAvtivation = userSharedPreferences.getInt("avtivation", 0);
		return userAvtivation;
	}
}
