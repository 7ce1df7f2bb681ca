/*
 * Chat screen for one conversation, single or group, chosen by the "chatType" extra and addressed
 * by the "userId" extra. onCreate reads the extras, picks the title, opens or creates the matching
 * Hyphenate conversation and calls refresh, which rebuilds the text rows from all its messages and
 * marks them read. Sending a text message goes through the chat manager and is followed by another
 * refresh. A static field exposes the live instance while it exists.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.easemob.redpacketui.utils.RedPacketUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面：单聊（userId为对方的id）或群聊（chatType为群聊，userId为群id）
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only when it still points at this instance, so an
	 * older screen being destroyed doesn't wipe a newer one.
	 */
	public static ChatActivity activityInstance;
	// 对方的id或群id
	public String toChatUsername;
	private int chatType;
	private String nick;
	private EMConversation conversation;
	private ListView listView;
	private EditText input;
	/**
	 * Backs the ArrayAdapter directly; refresh changes it and then notifies.
	 */
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		activityInstance = this;
		toChatUsername = getIntent().getStringExtra("userId");
		chatType = getIntent().getIntExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
		nick = getIntent().getStringExtra("otherusernick");
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
			// For groups the title becomes the name parsed by groupName, or the raw id when the
			// group isn't known locally.
			nick = group == null ? toChatUsername : groupName(group.getGroupName());
			// 群资料
			TextView detail = (TextView) findViewById(R.id.sure);
			detail.setText(R.string.group_detail);
			detail.setVisibility(View.VISIBLE);
			detail.setOnClickListener(this);
		}
		// Falls back to the id when no nickname was passed and, for groups, none was found.
		title.setText(TextUtils.isEmpty(nick) ? toChatUsername : nick);
		listView = (ListView) findViewById(R.id.chat_list);
		input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		findViewById(R.id.chat_red_packet).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		// The true argument creates the conversation when it doesn't exist, so refresh has one to
		// read.
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
						: EMConversation.EMConversationType.Chat, true);
		refresh();
	}

	/**
	 * 群名称是包含群信息的JSON
	 */
	public static String groupName(String groupJson) {
		// A value that isn't JSON or lacks "groupName" is returned unchanged: {"groupName":"Trip"}
		// gives Trip, and plain Trip also gives Trip.
		try {
			return new JSONObject(groupJson).getString("groupName");
		} catch (JSONException e) {
			return groupJson;
		}
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	/**
	 * 显示会话中的消息，并标为已读
	 */
	private void refresh() {
		conversation.markAllMessagesAsRead();
		rows.clear();
		String me = EMClient.getInstance().getCurrentUser();
		for (EMMessage message : conversation.getAllMessages()) {
			// Own messages get the "me" string and others their sender id; in single chats a known
			// nickname then replaces the other side's id.
			String who = message.getFrom().equals(me) ? getString(R.string.me) : message.getFrom();
			if (chatType == EaseConstant.CHATTYPE_SINGLE && !message.getFrom().equals(me) && !TextUtils.isEmpty(nick)) {
				who = nick;
			}
			// Non-text bodies show an empty text after the label.
			String text = message.getBody() instanceof EMTextMessageBody
					? ((EMTextMessageBody) message.getBody()).getMessage() : "";
			rows.add(who + "：" + text);
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the newest row.
		listView.setSelection(rows.size() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			Intent intent = new Intent(this, GroupDetailsActivity.class);
			intent.putExtra("groupId", toChatUsername);
			startActivity(intent);
			break;
		case R.id.chat_red_packet:
			RedPacketUtil.startRedPacketActivity(this, chatType, toChatUsername);
			break;
		case R.id.chat_send:
			String content = input.getText().toString();
			// Whitespace-only input is rejected; accepted text is sent untrimmed.
			if (TextUtils.isEmpty(content.trim())) {
				ToastTools.showToast(this, getString(R.string.cant_send_empty));
				return;
			}
			EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
			// A new message is single chat by default, so group chats set the type before sending.
			if (chatType == EaseConstant.CHATTYPE_GROUP) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			EMClient.getInstance().chatManager().sendMessage(message);
			input.setText("");
			// Rebuilds the rows so the sent message appears.
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}
}
