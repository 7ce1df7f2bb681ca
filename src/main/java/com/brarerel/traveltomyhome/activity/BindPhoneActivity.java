/*
 * Binds a phone number to a third-party login account whose uid is saved in shared preferences.
 * The user picks a country in CountryListAty, whose choice comes back through onNewIntent and
 * fills the dial-code label. onClick rebuilds the phone number from that label and the input on
 * every click. It then either requests a verification code, starting a 60-second countdown on
 * success, or posts code, password and number to bind. The third_login value decides which uid
 * parameter each request carries, and a successful bind sets it to 0 and closes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BindPhoneActivity extends BaseAty implements View.OnClickListener {

	private Button back;
	private TextView title;
	
	private EditText et_phone;
	private TextView sendCode;
	private TextView countyName;
	private TextView countyCode;    
	
	private EditText et_authcode;
	private EditText et_password;
	private Button bindPhone;
	
	private String countryNameStr;
	private String countryCodeStr;

	private String phone_num;
	/**
	 * Third-party login type, reread from preferences on each click: 8, 7 and 6 select the qquuid,
	 * microuuid and sinauuid parameter, and any other value sends no uid.
	 */
	private int flag;
	private String third_uid;
	private String authCodeStr;
	private CountDownTimer mCountDownTimer;
	private String passwordStr;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		initView();
		initListener();
	}
	
	private void initView() {
		// Read once here, so both requests send the uid stored when the screen opened.
		third_uid = SharedPreferenceTools.getStringSP(this, "third_uid");
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("绑定手机");
		
		countyName = (TextView) findViewById(R.id.activity_bind_phone_county);
		countyCode = (TextView) findViewById(R.id.activity_bind_phone_countycode);
		et_phone = (EditText) findViewById(R.id.activity_bind_phone_et);
		
		et_authcode = (EditText) findViewById(R.id.activity_bind_phone_authcode_edittext);
		et_password = (EditText) findViewById(R.id.activity_bind_phone_password_edittext);
		
		sendCode = (TextView) findViewById(R.id.activity_bind_phone_sendcode);
		bindPhone = (Button) findViewById(R.id.activity_bind_phone_bindbtn);
	}

	// 绑定监听器
	private void initListener() {
		back.setOnClickListener(this);
		countyName.setOnClickListener(this);
		sendCode.setOnClickListener(this);
		bindPhone.setOnClickListener(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		countryNameStr = intent.getStringExtra("country_name");
		countryCodeStr = intent.getStringExtra("country_code");
		// A missing or empty name leaves the previous country and code on screen; the code is
		// shown with a leading + that onClick strips off again.
		if (countryNameStr != null && !"".equals(countryNameStr)) {
			countyName.setText(countryNameStr);
			countyCode.setText("+" + countryCodeStr);
		}
	}
	
	@Override
	public void onClick(View v) {
		// 去掉国家代码前的"+"
		phone_num = countyCode.getText().toString().substring(1)+"-" + et_phone.getText().toString();
		flag = SharedPreferenceTools.getIntSP(this, "third_login");
		authCodeStr = et_authcode.getText().toString();
		passwordStr = et_password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.activity_bind_phone_county:
			// 选择国家, 选择结果通过onNewIntent返回
			Intent intent = new Intent();
			intent.putExtra("startFlag", 3);
			intent.setClass(BindPhoneActivity.this, CountryListAty.class);
			startActivity(intent);
			break;
		case R.id.activity_bind_phone_sendcode:
			// 手机号获取验证码
			if (phone_num != null && phone_num.length() > 0) {
				HttpUtils http_code = new HttpUtils();
				RequestParams params_code = new RequestParams();
				if (flag == 8) {
					params_code.addBodyParameter("qquuid", third_uid);
				} else if (flag == 7) {
					params_code.addBodyParameter("microuuid", third_uid);
				} else if (flag == 6) {
					params_code.addBodyParameter("sinauuid", third_uid);
				}
				params_code.addBodyParameter("phoneNum", phone_num);
				http_code.send(HttpRequest.HttpMethod.POST, Https.URL_THIRD_BIND_CODE, params_code, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastTools.showToast(BindPhoneActivity.this, "获取验证码失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.i("info", "返回的信息" + info.result);
						String json = info.result;
						// Status 1005 means the number is already bound; any status other than
						// 1005 and 200 gives the user no feedback.
						if (JsonTools.getStatus(json) == 1005) {
							// 这个手机号已经绑定了
							ToastTools.showToast(BindPhoneActivity.this, "该手机号已被绑定");
						} else if (JsonTools.getStatus(json) == 200) {
							// 发验证码成功之后开始倒计时
							mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
								@Override
								public void onTick(long mill) {
									//会回调多次
									sendCode.setText("倒计时"+mill/1000+"秒");
								}

								@Override
								public void onFinish() {
									sendCode.setText("请重新获取验证码");
								}
							};
							mCountDownTimer.start();
						}
					}
				});
			}
			break;
		case R.id.activity_bind_phone_bindbtn:
			// 手机号绑定
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// Chooses the uid parameter the same way as the code request; the code is sent as
			// typed and the password is trimmed.
			if (flag == 8) {
				params.addBodyParameter("qquuid", third_uid);
			} else if (flag == 7) {
				params.addBodyParameter("microuuid", third_uid);
			} else if (flag == 6) {
				params.addBodyParameter("sinauuid", third_uid);
			}
			params.addBodyParameter("code", authCodeStr);
			params.addBodyParameter("password", passwordStr);
			params.addBodyParameter("phoneNum", phone_num);
			http.send(HttpRequest.HttpMethod.POST, Https.URL_THIRD_BIND, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastTools.showToast(BindPhoneActivity.this, "绑定失败！");
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					String result = info.result;
					// Any status other than 200 keeps the screen open so the user can try again.
					if (JsonTools.getStatus(result) != 200) {
						ToastTools.showToast(BindPhoneActivity.this, "绑定失败！");
						return;
					}
					ToastTools.showToast(BindPhoneActivity.this, "绑定成功！");
					// After a successful bind third_login is set to 0, a value that selects no uid
					// parameter in this screen.
					SharedPreferenceTools.saveIntSP(BindPhoneActivity.this,"third_login", 0);
					// 隐藏软键盘
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					finish();
				}
			});
			break;

		}
	}
}
