/*
 * Binds a phone number to an account signed in through a third-party login. The third-party uid is
 * read from shared preferences and the login type from the log_int extra. Both are sent with the
 * phone number to two endpoints: one sends an SMS code, and the other completes the binding with
 * that code and a password. onNewIntent fills in a country taken from its extras. After a
 * successful binding the third_login preference is reset to 0 and the screen closes.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 第三方授权登录绑定手机号页面
 * @PageName:com.brarerel.traveltomyhome.activity
 */

public class UserBindForPhoneAty extends BaseAty implements View.OnClickListener{

	private Button btnBack;//返回按钮
	private TextView txt_title;
	private ImageView shareImage;
	private Button bind_confirm_btn;//确认绑定
	private TextView bind_country_name;
	private TextView bind_country_num;//选择国家代码
	private EditText bind_phone_num;//手机号码
	private EditText user_bind_password;//密码
	private EditText user_bind_sure_pass;//确认密码
	private TextView bind_code_get;//获取验证码
	private EditText user_bind_code;//验证码
	private CountDownTimer mCountDownTimer;
	private String bind_code;//验证码
	private String bind_pass;//密码
	private String bind_sure_pass;//确认密码
	private String countryName;//国家名字
	/**
	 * Stored without the plus sign. The label shows it with a leading "+", which onClick strips
	 * again.
	 */
	private String countryCode;//国家代码
	/**
	 * Country code and local number joined by a hyphen.
	 */
	private String phone_num;//完整的手机号
	private String third_uid;//第三方登录获取的的唯一标识
	/**
	 * Read from the log_int extra. Values 8, 7 and 6 pick the uid parameter name; any other value
	 * sends no uid.
	 */
	private int flag;//登录类型
	/**
	 * Taken from the confirmation field. It equals bind_pass whenever the confirm button passes
	 * the match check.
	 */
	private String pass;//确认密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bind);
		initView();
	}

	private void initView() {
		btnBack=(Button)findViewById(R.id.back);
		txt_title=(TextView)findViewById(R.id.title);
		shareImage=(ImageView)findViewById(R.id.share);
		bind_confirm_btn=(Button)findViewById(R.id.bind_confirm_btn);
		bind_country_name=(TextView)findViewById(R.id.bind_country_name);
		bind_country_num=(TextView)findViewById(R.id.bind_country_num);
		bind_phone_num=(EditText)findViewById(R.id.bind_phone_num);
		user_bind_password=(EditText)findViewById(R.id.user_bind_password);
		user_bind_sure_pass=(EditText)findViewById(R.id.user_bind_password_sure);
		bind_code_get=(TextView)findViewById(R.id.bind_get_code);
		user_bind_code=(EditText)findViewById(R.id.user_bind_code);
		btnBack.setVisibility(View.VISIBLE);
		shareImage.setVisibility(View.GONE);
		txt_title.setText("使用手机号绑定");
		btnBack.setOnClickListener(this);
		bind_confirm_btn.setOnClickListener(this);
		bind_country_name.setOnClickListener(this);
		bind_code_get.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		countryName = intent.getStringExtra("country_name");
		countryCode = intent.getStringExtra("country_code");
		// A null or empty name leaves both labels unchanged, even if a code was passed.
		if (countryName!=null&&!"".equals(countryName)) {
			 bind_country_name.setText(countryName);
			 bind_country_num.setText("+"+countryCode);
		}
	}
	@Override
	public void onClick(View v) {
		// Rebuilt on every click from the current labels. For example, "+86" and "13800000000"
		// give "86-13800000000"; only one leading plus is removed.
		phone_num=bind_country_num.getText().toString().replaceFirst("^\\+", "")+"-"+bind_phone_num.getText().toString();
		bind_code=user_bind_code.getText().toString();
		bind_pass=user_bind_password.getText().toString();
		bind_sure_pass=user_bind_sure_pass.getText().toString();
		// Defaults to 0 when the extra is absent, in which case no uid parameter is sent.
		flag=getIntent().getIntExtra("log_int", 0);
		// The password match blocks only the confirm button. Back, country and get-code clicks
		// pass this test whatever the two fields contain.
		if (bind_pass.equals(bind_sure_pass) || v.getId() != R.id.bind_confirm_btn) {
			pass=bind_sure_pass;
			//从shareperference中取出第三方信息
			third_uid=SharedPreferenceTools.getStringSP(UserBindForPhoneAty.this, "third_uid");
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.bind_country_name:
					Intent intent = new Intent();
		            intent.putExtra("startFlag", 6);
		            intent.setClass(UserBindForPhoneAty.this, CountryListAty.class);
		            startActivity(intent);
					break;
				case R.id.bind_get_code:
					//获取验证码
					HttpUtils http_code=new HttpUtils();
					RequestParams params_code=new RequestParams();
					// Maps the login type to the name under which third_uid is sent. The same
					// mapping is repeated for the confirm request below.
					if (flag==8) {
						params_code.addBodyParameter("qquuid",third_uid);
					}else if (flag==7) {
						params_code.addBodyParameter("microuuid",third_uid);
					}else if (flag==6) {
						params_code.addBodyParameter("sinauuid",third_uid);
					}
					params_code.addBodyParameter("phoneNum", phone_num);
					http_code.send(HttpRequest.HttpMethod.POST, Https.URL_THIRD_BIND_CODE, params_code, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							ToastTools.showToast(UserBindForPhoneAty.this,"获取验证码失败");
						}
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String json=info.result;
							//回应1005表示改手机号已被绑定，请换其它手机号
							if (JsonTools.getStatus(json)==1005) {
								ToastTools.showToast(UserBindForPhoneAty.this,"该手机号已被绑定");
							}else if(JsonTools.getStatus(json)==200) {
								//短信验证码倒计时
						          mCountDownTimer = new CountDownTimer(60000, 1000) {
						              @Override
						              public void onTick(long millisUntilFinished) {
						                  // Integer division floors the value, so 59,999 ms
						                  // remaining shows as 59 seconds.
						                  bind_code_get.setText("接收短信大约需要"+(millisUntilFinished / 1000)+"秒");
						              }
						              @Override
						              public void onFinish() {
						            	  bind_code_get.setText("请重新获取验证码");
						              }
						          };
						          mCountDownTimer.start();
							}
						}
					});
					break;
				case R.id.bind_confirm_btn:
				      HttpUtils http = new HttpUtils();
				      RequestParams params = new RequestParams();
				    //获取第三方的唯一标识
					if (flag==8) {
						params.addBodyParameter("qquuid",third_uid);
					}else if (flag==7) {
						params.addBodyParameter("microuuid",third_uid);
					}else if (flag==6) {
						params.addBodyParameter("sinauuid",third_uid);
					}
					params.addBodyParameter("code", bind_code);
					params.addBodyParameter("password", pass);
					params.addBodyParameter("phoneNum", phone_num);
					http.send(HttpRequest.HttpMethod.POST, Https.URL_THIRD_BIND, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							ToastTools.showToast(UserBindForPhoneAty.this,"绑定失败！");
						}
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String json=info.result;
							// Any status other than 200 counts as failure and stops here, keeping
							// the screen open.
							if (JsonTools.getStatus(json)!=200) {
								ToastTools.showToast(UserBindForPhoneAty.this,"绑定失败！");
								return;
							}
							ToastTools.showToast(UserBindForPhoneAty.this,"绑定成功！");
							// Resets third_login to 0 before hiding the keyboard and closing.
							SharedPreferenceTools.saveIntSP(UserBindForPhoneAty.this, "third_login", 0);
							//隐藏输入法
							UserBindForPhoneAty.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.
						              SOFT_INPUT_STATE_HIDDEN);
							UserBindForPhoneAty.this.finish();
						}
					});
					break;
				default:
					break;
			}
		  
		}else{
			ToastTools.showToast(UserBindForPhoneAty.this,"您两次输入的密码不一致，请重新输入！");
		}
		
	}

}
