/*
 * Checks whether the stored user info describes an existing user: an empty stored string gives
 * false, and otherwise the result message is searched for "用户不存在" (user does not exist).
 */
package com.brarerel.traveltomyhome.utils;

import android.content.Context;

import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

public class UserInformationCheckUtil {
	public static  boolean checkUserInfo(Context context){
		String userinfojsonstring = SharedPreferenceTools.getStringSP(context, "userInfo");
		SharedPreferenceTools.getIntSP(context, "reg_userid");		
		boolean exists =false;
		if(!"".equals(userinfojsonstring)){
			String msgStr = JsonTools.getRelustMsg(userinfojsonstring);
			if(msgStr.contains("用户不存在")){
				exists =false;
			}else{
				// Any other message, including unrelated errors, counts as an existing user.
				exists =true;
			}
		}		
		return exists;
	}
}
