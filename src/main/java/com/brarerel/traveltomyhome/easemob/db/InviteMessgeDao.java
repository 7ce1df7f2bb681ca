/*
 * Reads an invite unread count from a private preferences file, returning 0 when nothing was
 * stored.
 */
package com.brarerel.traveltomyhome.easemob.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 邀请消息（好友申请、群申请）的未读数
 */
public class InviteMessgeDao {
	private SharedPreferences sp;

	public InviteMessgeDao(Context context) {
		sp = context.getSharedPreferences("invite_msg", Context.MODE_PRIVATE);
	}

	public int getUnreadMessagesCount() {
		return sp.getInt("unread_msg_count", 0);
	}
}
