/*
 * Collects a feedback message and a contact field and posts them to the suggestion endpoint
 * together with the stored user id and name. The save button is detached while a request is
 * pending, so repeated taps cannot send duplicates. A failure re-attaches the activity itself as
 * the listener, and its onClick resends. A success shows a toast and closes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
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

public class SuggestionAty extends BaseAty implements View.OnClickListener {
	private EditText write_suggestion, write_qq;
	private Button back;
	private int userId;
	private TextView btn_save;
	private UserInfo info;
	private ProgressDialog dialog;
	private ImageView xuxian;
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);
		res = getResources();
		// Both the user id and the login info are read once here, and every submission reuses
		// them.
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		info = JsonTools.getLoginInfo(SharedPreferenceTools.getStringSP(this, "userInfo"),
				SharedPreferenceTools.getIntSP(this, "asd"));
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		write_suggestion = (EditText) findViewById(R.id.suggestion_edt);
		write_qq = (EditText) findViewById(R.id.suggestion_edt_qq);
		back = (Button) findViewById(R.id.back);
		xuxian = (ImageView) findViewById(R.id.xuxian);
		// Renders this view through a software layer instead of hardware acceleration.
		xuxian.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuggestionAty.this.finish();
			}
		});
		btn_save = (TextView) findViewById(R.id.saveinfo);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadSug();// 将反馈内容和联系方式提交服务器保存
			}
		});
	}

	private void uploadSug() {
		// Clearing the listener first stops further taps from starting a second request while this
		// one is in flight.
		btn_save.setOnClickListener(null);
		dialog = new ProgressDialog(this);
		dialog.setMessage(res.getString(R.string.submiting));
		// The progress dialog can be cancelled by the user, but that does not cancel the request,
		// and the button stays detached until a callback runs.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", String.valueOf(userId));
		params.addBodyParameter("name", info.getName());
		params.addBodyParameter("content", write_suggestion.getText().toString());
		params.addBodyParameter("email", write_qq.getText().toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_SUGGESTION, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The activity, not the original anonymous listener, becomes the handler, so the
				// next tap goes through onClick below.
				btn_save.setOnClickListener(SuggestionAty.this);
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialog.dismiss();
				ToastTools.showToast(SuggestionAty.this, res.getString(R.string.submitsuccess));
				SuggestionAty.this.finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// 提交失败后重新启用保存按钮
		uploadSug();
	}
}
