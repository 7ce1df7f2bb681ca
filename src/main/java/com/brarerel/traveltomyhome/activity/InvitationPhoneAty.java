/*
 * Lets the user send their invitation code to a friend by SMS. The code arrives in the "yaoqingma"
 * extra and is shown on screen. The send button checks the typed phone number and then hands an
 * addressed, prefilled message to an SMS app.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.PhoneEmailTools;
import com.brarerel.traveltomyhome.tools.ToastTools;

/**
 * 邀请手机联系人：填好友的手机号，用短信把我的邀请码发给好友
 */
public class InvitationPhoneAty extends BaseAty implements View.OnClickListener {
	private EditText phone_et;
	private String yaoMa = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_phone_aty);
		// A missing extra becomes "", so neither the label nor the message body shows null.
		yaoMa = getIntent().getStringExtra("yaoqingma");
		if (yaoMa == null) {
			yaoMa = "";
		}
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.h5_invit_phone_title));
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView ma_tv = (TextView) findViewById(R.id.invitation_phone_ma);
		ma_tv.setText(yaoMa);
		phone_et = (EditText) findViewById(R.id.invitation_phone_et);
		TextView send = (TextView) findViewById(R.id.invitation_phone_send);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.invitation_phone_send:
			sendSms();
			break;
		default:
			break;
		}
	}

	/**
	 * 打开短信，收件人是填写的手机号，内容带上邀请码
	 */
	private void sendSms() {
		// The number is trimmed before both checks and before it goes into the smsto URI.
		String phone = phone_et.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastTools.showToast(this, getResources().getString(R.string.pleaseinputphone));
			return;
		}
		// An empty number and a number that fails PhoneEmailTools.isChinesNum each get their own
		// toast. No message is opened in either case.
		if (!PhoneEmailTools.isChinesNum(phone)) {
			ToastTools.showToast(this, getResources().getString(R.string.inputrealphone));
			return;
		}
		// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to this number. The
		// sms_body extra fills in the text, which includes the code.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", getResources().getString(R.string.h5_invit_sms_text, yaoMa));
		// With no app able to handle SMS, startActivity throws, and a toast is shown instead of a
		// crash.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastTools.showToast(this, getResources().getString(R.string.h5_invit_no_sms));
		}
	}
}
