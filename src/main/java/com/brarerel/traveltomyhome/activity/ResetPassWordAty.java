/*
 * Lets the user set a new password for the account whose phone number arrives in the "loginName"
 * intent extra. The back button closes the screen. The confirm button runs local checks on both
 * password fields and, only if all pass, posts the phone number and new password to the server
 * through xUtils HttpUtils. The JSON status in the reply then picks a success toast plus a jump to
 * MainActivity, or a failure toast. onCreate must set res and loginName before init and any click,
 * since both are read later.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 重新设置密码activity
 */
public class ResetPassWordAty extends BaseAty implements OnClickListener{
	private TextView txt_title;
	private Button btnBack,confirm_new_pass;
	private ImageView shareImage;
	private EditText new_pass_name,confirm_pass_name;
	private String loginName;
	private Resources res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws when
		// the title is removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_password);
		// Assigned before init because init and the HTTP callbacks read strings through it.
		res = getResources();
		// Null when the starting intent carries no such extra; whatever is here is sent unchanged
		// as phoneNum.
		loginName = this.getIntent().getStringExtra("loginName");
		init();
	}
	private void init() {
		btnBack = (Button) this.findViewById(R.id.back);
		txt_title = (TextView) this.findViewById(R.id.title);
		shareImage = (ImageView) this.findViewById(R.id.share);
		
		new_pass_name = (EditText) this.findViewById(R.id.new_pass_name);
		confirm_pass_name = (EditText) this.findViewById(R.id.confirm_pass_name);
		confirm_new_pass = (Button) this.findViewById(R.id.confirm_new_pass);
		
		btnBack.setVisibility(View.VISIBLE);
		shareImage.setVisibility(View.GONE);
		txt_title.setText(res.getString(R.string.resetpw));
		
		btnBack.setOnClickListener(this);
		confirm_new_pass.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.confirm_new_pass:
			toResetPassword();
			break;
		default:
			break;
		}
	}
	// 发送请求，重置密码
		private void toResetPassword() {
			// Trimming happens before the length checks, so "  abc12 " counts as five characters
			// and is rejected as too short.
			String newPass = new_pass_name.getText().toString().trim();
			String confirmPass = confirm_pass_name.getText().toString().trim();
			// The checks run in order and only the first failure shows a toast: emptiness, then
			// length, for each field, and the match check last.
			if("".equals(newPass)){
				Toast.makeText(ResetPassWordAty.this, res.getString(R.string.newpwnokong), Toast.LENGTH_SHORT).show();
			}else if(newPass.length()<6){
				Toast.makeText(ResetPassWordAty.this, res.getString(R.string.newpwlengthliu), Toast.LENGTH_SHORT).show();
			}else if("".equals(confirmPass)){
				Toast.makeText(ResetPassWordAty.this, res.getString(R.string.quepwnokong), Toast.LENGTH_SHORT).show();
			}else if(confirmPass.length()<6){
				Toast.makeText(ResetPassWordAty.this, res.getString(R.string.quepwlengthliu), Toast.LENGTH_SHORT).show();
			}else if(!newPass.equals(confirmPass)){
				Toast.makeText(ResetPassWordAty.this, res.getString(R.string.twopwnosame), Toast.LENGTH_SHORT).show();
			}else{
				RequestParams params = new RequestParams();
				params.addBodyParameter("phoneNum", loginName);
				params.addBodyParameter("password", newPass);
				HttpUtils https = new HttpUtils();
				https.send(HttpMethod.POST, Https.URL_FIND_PASS_SECOND,  params,
						 new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(ResetPassWordAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								String result = response.result;
								String status = JsonTools.getRelustStatus(result);
								// Only a status string equal to "200" counts as success; any other
								// status shows the failure toast.
								if(status!=""&&status.equals("200")){
									Toast.makeText(ResetPassWordAty.this, res.getString(R.string.pwxiusuc), Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.setClass(ResetPassWordAty.this, MainActivity.class);
									// This screen is not finished here, so it stays on the back
									// stack under MainActivity.
									startActivity(intent);
									
								}else{
									Toast.makeText(ResetPassWordAty.this, res.getString(R.string.pwxiufaile), Toast.LENGTH_SHORT).show();
								}
							}
				});
			}
		}
}
