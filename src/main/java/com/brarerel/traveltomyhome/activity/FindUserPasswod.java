/*
 * Runs the first step of password recovery by phone number: the user picks a country, requests a
 * verification code, then enters it to move on to the reset screen. getVerificationCode posts the
 * country code and phone number joined by a hyphen and stores the code returned by the server in
 * resultCode. It also starts a 90-second countdown that locks the request button. toUpdatePass
 * compares the typed code with resultCode and, on a match, passes the same joined phone number to
 * ResetPassWordAty. onNewIntent updates the country fields shown on screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class FindUserPasswod extends BaseAty implements RadioGroup.OnCheckedChangeListener , View.OnClickListener {

	
	private RadioGroup radioGroup;
	private TextView find_pass_ex;
	private EditText find_pass_name,find_pass_ma;
	private Button find_get_code,find_pass_next;
	private Button btnBack;
	private TextView txt_title;
	private ImageView shareImage;
	private Resources res;
	private TimeCount time; 
	private int findMethod;
	private String resultCode;
	private String countryCode;
	private String countryName;
	private TextView find_country_name;
	private TextView find_country_code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_user_password);	
		res = getResources();
		init();
	}
	
	
	private void init() {
		// findMethod is set to 1 here; the radio group listener below has an empty body.
		findMethod=1;
		
		find_pass_ex=(TextView) findViewById(R.id.find_pass_ex);
		find_pass_name=(EditText) findViewById(R.id.find_pass_name);
		find_pass_ma=(EditText) findViewById(R.id.find_pass_ma);
		find_get_code=(Button) findViewById(R.id.find_get_code);
		find_pass_next=(Button) findViewById(R.id.find_pass_next);
		btnBack = (Button) findViewById(R.id.back);
		txt_title = (TextView) findViewById(R.id.title);
		shareImage=(ImageView) findViewById(R.id.share);
		find_country_name = (TextView) findViewById(R.id.find_country_name);
		find_country_code = (TextView) findViewById(R.id.find_country_code);
		
		btnBack.setVisibility(View.VISIBLE);
		shareImage.setVisibility(View.GONE);
		txt_title.setText(res.getString(R.string.findedpw));
		find_get_code.setOnClickListener(this);
		find_pass_next.setOnClickListener(this);	
		btnBack.setOnClickListener(this);
		find_country_name.setOnClickListener(this);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkId) {
	}

	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.find_get_code:
			getVerificationCode();
			break;
		case R.id.find_pass_next:
			toUpdatePass();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.find_country_name:
			Intent intent = new Intent();
			// startFlag 4 marks this screen as the caller of the country list.
			intent.putExtra("startFlag", 4); //由找回密码页面跳转
			intent.setClass(FindUserPasswod.this, CountryListAty.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		countryCode = "+" + intent.getStringExtra("country_code");
		countryName = intent.getStringExtra("country_name");
		if (countryName != null && !"".equals(countryName)) {
			find_country_name.setText(countryName);
			find_country_code.setText(countryCode);
		}
	}
	
	private void getVerificationCode() {
		
		String loginName = find_pass_name.getText().toString().trim();
		
		// An empty phone number stops here with a toast, so no request is sent and no countdown
		// starts.
		if ("".equals(loginName)) {
			
			Toast.makeText(this,res.getString(R.string.inputresgphone), Toast.LENGTH_SHORT).show();
		} else {
			// Drops the first character of the displayed code, the plus sign, so "+33" becomes
			// "33" and the body parameter reads "33-" followed by the phone number.
			countryCode=find_country_code.getText().toString().substring(1, find_country_code.getText().toString().length());
			RequestParams params = new RequestParams();
			params.addBodyParameter("phoneNum",countryCode+"-"+loginName);
	
			HttpUtils https = new HttpUtils();
			https.send(HttpRequest.HttpMethod.POST, Https.URL_FIND_PASS_FIRST, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					
					Toast.makeText(FindUserPasswod.this,res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					
					String result = arg0.result;
					String status = JsonTools.getRelustStatus(result);		
					// Only status 200 saves the code to resultCode. Status 1006 shows a
					// wrong-number toast, and any other status is ignored silently.
					if (status != "" && status.equals("200")) {
						
						Toast.makeText(FindUserPasswod.this,res.getString(R.string.yanalreadsend), Toast.LENGTH_SHORT).show();
						resultCode = JsonTools.getCodeResult(result);
						
					} else if(status.equals("1006")){
						Toast.makeText(FindUserPasswod.this,res.getString(R.string.phonoryouwrong), Toast.LENGTH_SHORT).show();
					}
				
				}
			// Runs when the request begins, before any reply arrives, so the 90-second countdown
			// and gray button appear even if the request later fails.
			public void onStart() {
					super.onStart();
					time = new TimeCount(90000, 1000);
					time.start();
                    find_get_code.setBackgroundResource(R.color.gray);
				}
			});
		}



		
	}

	private void toUpdatePass() {
		// Checks run in order: empty input first, then a mismatch with resultCode. resultCode
		// stays null until a 200 reply, so every typed code fails before a code has been received.
		String verificationCode = find_pass_ma.getText().toString().trim();
		
		Log.i("II", "vcode--" +countryCode);
		if ("".equals(verificationCode)) {
			
			Toast.makeText(this,res.getString(R.string.yannokong), Toast.LENGTH_SHORT).show();
		} else if(!verificationCode.equals(resultCode)){
			Toast.makeText(this,res.getString(R.string.yanwrong), Toast.LENGTH_SHORT).show();
		}else{
			String loginName = find_pass_name.getText().toString().trim();
			Intent toIntent = new Intent();
			toIntent.setClass(FindUserPasswod.this, ResetPassWordAty.class);
			// countryCode holds whatever getVerificationCode or onNewIntent last stored. It is
			// sent in the same code-hyphen-phone form as the code request.
			toIntent.putExtra("loginName", countryCode+"-"+loginName);
			startActivity(toIntent);
		}
	}
	
	/**
	 * Countdown that blocks the code button; with 90000 ms and 1000 ms steps it ticks about once a
	 * second.
	 */
	class TimeCount extends CountDownTimer {        
		
		public TimeCount(long millisInFuture, long countDownInterval) {
		
		super(millisInFuture, countDownInterval);            //参数依次为总时长,和计时的时间间隔        
		
		}        
		@Override        
		
		public void onFinish() {                            //计时完毕时触发            
			// At the end of the countdown the button gets its label back and becomes clickable
			// again.
			find_get_code.setText(res.getString(R.string.getyanzhengma));            
			find_get_code.setClickable(true); 
			find_get_code.setBackgroundResource(R.color.gray);       
			
		}        
		  
		
		@Override        
		public void onTick(long millisUntilFinished){   
			// Shows the whole seconds left: 45500 ms remaining gives 45 followed by the seconds
			// string, because integer division drops the fraction.
			find_get_code.setClickable(false);             //计时过程显示
			find_get_code.setText(millisUntilFinished / 1000 + res.getString(R.string.miao));        
			
		}    
		

		
		
	}

}
