package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：行者君（系统消息）、关注提醒、评论提醒（有新消息时显示红点），下面是聊天会话和未读数
 */
public class MessageCenterAty extends BaseAty implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private List<EMConversation> conversations = new ArrayList<EMConversation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_aty);
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.message_center);
		findViewById(R.id.msg_center_xingzhe).setOnClickListener(this);
		findViewById(R.id.msg_center_guan).setOnClickListener(this);
		findViewById(R.id.msg_center_ping).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.msg_center_list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dot(R.id.msg_center_xingzhe_dot, "toumsg");
		dot(R.id.msg_center_guan_dot, "guanmsg");
		dot(R.id.msg_center_ping_dot, "jingmsg");
		conversations = new ArrayList<EMConversation>(EMClient.getInstance().chatManager().getAllConversations().values());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (EMConversation conversation : conversations) {
			Map<String, String> row = new HashMap<String, String>();
			String name = conversation.conversationId();
			EMGroup group = EMClient.getInstance().groupManager().getGroup(name);
			if (conversation.getType() == EMConversation.EMConversationType.GroupChat && group != null) {
				name = ChatActivity.groupName(group.getGroupName());
			}
			if (conversation.getUnreadMsgCount() > 0) {
				name = name + getString(R.string.unread_count, conversation.getUnreadMsgCount());
			}
			row.put("name", name);
			EMMessage last = conversation.getLastMessage();
			row.put("last", last == null || !(last.getBody() instanceof EMTextMessageBody) ? "" : ((EMTextMessageBody) last.getBody()).getMessage());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "last" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/**
	 * 有新消息时显示红点
	 */
	private void dot(int id, String key) {
		findViewById(id).setVisibility(TextUtils.isEmpty(SharedPreferenceTools.getStringSP(this, key)) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.msg_center_xingzhe:
			startActivity(new Intent(this, GongGaoAndLiuAty.class));
			break;
		case R.id.msg_center_guan:
			startActivity(new Intent(this, GuanPingTiAty.class).putExtra("type", 2));
			break;
		case R.id.msg_center_ping:
			startActivity(new Intent(this, GuanPingTiAty.class).putExtra("type", 3));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = conversations.get(position);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", conversation.conversationId());
		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
		}
		startActivity(intent);
	}
}
