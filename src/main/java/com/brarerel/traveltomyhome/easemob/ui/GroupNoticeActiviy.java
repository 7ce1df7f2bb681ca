/*
 * Screen for writing a group notice and posting it to the server. When created, it reads the group
 * id from the launching intent and looks up the group through the EMClient group manager. Tapping
 * the confirm view posts the group owner's id, the group id and the text. If the reply has status
 * 200, it hands the text back as an OK result and closes.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * update or create group notice
 *
 */
public class GroupNoticeActiviy extends BaseActivity implements View.OnClickListener{
	private Button back;
	private TextView title;
	private TextView publish;
	private EditText noticeContent;
	private String groupId;
	private EMGroup group;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.group_notice_layout);
		
		initView();
	}

	private void initView() {
		groupId = getIntent().getStringExtra("groupId");
		// The group is kept so its owner can be sent as userId when the notice is published.
		group = EMClient.getInstance().groupManager().getGroup(groupId);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("群公告");
		// The title bar's confirm view serves as the publish button.
		publish = (TextView)findViewById(R.id.sure);
		publish.setVisibility(View.VISIBLE);
		publish.setOnClickListener(this);
		noticeContent = (EditText) findViewById(R.id.group_notice_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			final String content = noticeContent.getText().toString();
			// Empty text only shows a toast; the break skips the request entirely.
			if (TextUtils.isEmpty(content)) {
				ToastTools.showToast(GroupNoticeActiviy.this,"群公告不能为空");
				break;
			}
			HttpUtils http = new HttpUtils();
			RequestParams param = new RequestParams();
			// userId is the group's owner taken from the group object, not the signed-in user.
			param.addBodyParameter("userId",group.getOwner());
			param.addBodyParameter("groupId", groupId);
			param.addBodyParameter("notice", content);
			Log.i("wp", "onClick: "+group.getOwner()+">>>"+groupId);
			http.send(HttpRequest.HttpMethod.POST, Https.URL_GROUP_NOTICE, param, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						Log.i("wp", "onSuccess: " +responseInfo.result);
						JSONObject object = new JSONObject(responseInfo.result);
						// Only status 200 in the JSON body counts as success. Any other status, an
						// unparsable body or a network failure leaves the screen open with no
						// message.
						if (object.getInt("status") == 200) {
							// The intent only carries the text back through setResult;
							// GroupDetailsActivity is not started from here.
							Intent in = new Intent(GroupNoticeActiviy.this,GroupDetailsActivity.class);
							in.putExtra("content",content);
							setResult(RESULT_OK, in);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
			break;
		default:
			break;
		}
		
	}

}
