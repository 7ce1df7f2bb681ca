/*
 * Collects feedback text and an email address, and posts them together with the user id and name
 * passed in the launching Intent. initView wires the back and submit taps to onClick.
 * commitOpinion validates the input, then sends the request asynchronously; the callbacks dismiss
 * the progress dialog opened in onStart and report the outcome with a toast.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 意见与反馈
 */
public class OpinionAty extends Activity implements View.OnClickListener{
	
	private Button btnBack;
	private TextView txt_title;
	private ImageView shareImage;
	private EditText content;
	private EditText email;
	private TextView commitText;
	// 进度对话框
	private ProgressDialog progressDialog;
	// 用户姓名
	private String userName;
	// 用户ID
	private int userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.opinion_view);
		// 获取父级activity传递而来的用户信息
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		// Falls back to 0 when the caller supplies no id; the name stays null if that extra is
		// missing.
		userId = intent.getIntExtra("userId", 0);
		initView();
	}

	private void initView() {
		// 返回键
		btnBack = (Button)findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		// 分享
		shareImage = (ImageView)findViewById(R.id.share);
		shareImage.setVisibility(View.GONE);
		// 提交
		commitText = (TextView)findViewById(R.id.opinion_commit);
		// 内容
		content = (EditText)findViewById(R.id.opinion_content);
		// 邮箱
		email = (EditText)findViewById(R.id.opinion_email);
		// 标题
		txt_title = (TextView)findViewById(R.id.title);
		txt_title.setText("意见与反馈");
		
		// 提交监听
		commitText.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		email.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.opinion_commit:
			// 提交建议
			commitOpinion();
			break;
		}
	}

	/**
	 * 提交建议
	 */
	private void commitOpinion() {
		// 输入的内容和邮箱
		String commContent = content.getText().toString().trim();
		// Both inputs are trimmed, so text made only of whitespace counts as empty.
		String commEamil = email.getText().toString().trim();
		// 判断邮箱与内容是否为空或者邮箱是否正确
		if("".equals(commContent)) {
			// Checks run in order (empty content, then empty email, then email format), and only
			// the first failing check shows a toast and stops submission.
			Toast.makeText(OpinionAty.this, "内容不能为空!",Toast.LENGTH_SHORT).show();
		} else if("".equals(commEamil)) {
			Toast.makeText(OpinionAty.this, "邮箱地址不能为空!",Toast.LENGTH_SHORT).show();
		} else if (!Util.isEmail(commEamil)) {
			Toast.makeText(OpinionAty.this, "邮箱格式不正确",Toast.LENGTH_SHORT).show();
		} else {
			// 1.封装用户信息参数
			RequestParams params = new RequestParams();
			// The id is sent as text, for example 42 becomes "42".
			params.addBodyParameter("userId", userId+"");// 用户ID
			params.addBodyParameter("name", userName);// 姓名
			params.addBodyParameter("content", commContent);// 内容
			params.addBodyParameter("EmailAddress", commEamil);// 邮箱
			// 2.http请求数据
			HttpUtils https = new HttpUtils();
			https.send(HttpRequest.HttpMethod.POST,Https.URL_MEASSAGE_BOARD, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The dialog is only created in onStart, hence the null check before
					// dismissing.
					if(progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(OpinionAty.this, "加载失败，网络链接错误",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(progressDialog != null) {
						progressDialog.dismiss();
					}
					String result = responseInfo.result;
					String status = JsonTools.getRelustStatus(result);
					// Status "200" shows a success toast and closes the screen. "1006" shows the
					// server's message and keeps the form for editing. Any other status dismisses
					// the dialog silently.
					if (status != "" && status.equals("200")) {
						// 建议提交成功
						Toast.makeText(OpinionAty.this, "您的意见已发送成功!",Toast.LENGTH_SHORT).show();
						finish();
					}else if(status.equals("1006")) {
						// 显示服务端返回的提示
						Toast.makeText(OpinionAty.this,JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
					} 
				}
				@Override
				public void onStart() {
					super.onStart();
					// The dialog is kept in a field so both onSuccess and onFailure can dismiss
					// it.
					progressDialog = ProgressDialog.show(OpinionAty.this, "意见与反馈", "发送中...");
				}
			});
		}
	}
}
