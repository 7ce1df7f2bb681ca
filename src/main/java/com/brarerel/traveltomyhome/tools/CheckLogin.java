/*
 * Both static methods store the result of UserInformationCheckUtil.checkUserInfo in the private
 * static loginFlag, a value shared by every caller. isLogin accepts a ProgressDialog as well;
 * isLoginNoDialog takes only the context.
 */
package com.brarerel.traveltomyhome.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;

public class CheckLogin {
	private static Toast mToast;
	private static boolean loginFlag;
	private static int userId;
	
	public static void isLogin(Context context, ProgressDialog pDialog) {
		loginFlag = UserInformationCheckUtil.checkUserInfo(context);
	}

	public static void isLoginNoDialog(Context context) {
		loginFlag = UserInformationCheckUtil.checkUserInfo(context);
	}
}
