/*
 * Shows a screen for sending a registration invitation code through QQ or WeChat, or for passing
 * it on to InvitationPhoneAty. The code comes from the launching intent's "yaoqingma" extra. If
 * that is empty, it comes from an asynchronous POST to Https.URL_YAOQINGMA, so it stays empty
 * until the response arrives. Each click handler checks the code first; while it is empty, the
 * handler only starts another fetch and does not share, so the user must tap again. Share
 * listeners report complete, cancel and error as message codes 1, 0 and -1.
 */
package com.brarerel.traveltomyhome.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;

public class InvitationAty extends BaseAty implements View.OnClickListener, Handler.Callback {
	private TextView title;
	private Button back;
	private RelativeLayout layout_qq, layout_weixin, layout_phone;
	private int userId;
	private ProgressDialog dialog;
	private String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;

	private Bitmap bitmap;
	/**
	 * Invitation code placed in every share text. A null from a missing extra is handled the same
	 * as empty, because every check uses TextUtils.isEmpty.
	 */
	private String yaoMa = "";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Maps a code to a toast: 1 is success, 0 is cancelled and -1 is an error. Each case
		// closes and clears any progress dialog, so a later code finds null and skips the dismiss.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				ToastTools.showToast(InvitationAty.this, "邀请成功");
				break;
			case 0:
				ToastTools.showToast(InvitationAty.this, "邀请授权取消");
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				break;
			case -1:
				ToastTools.showToast(InvitationAty.this, "邀请授权出错");
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_aty);
		// ShareSDK is initialised here so that the ShareSDK.getPlatform calls in onClick can find
		// QQ and WeChat.
		ShareSDK.initSDK(this);
		yaoMa = getIntent().getStringExtra("yaoqingma");
		initView();
		// The launcher icon is decoded once and reused as the QQ share image.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);

		// The server is asked only when the launching intent gave no code.
		if (TextUtils.isEmpty(yaoMa)) {
			askYao();
		}
	}

	private void askYao() {
		// The user id is read from the "reg_userid" preference and sent as a decimal string, for
		// example 42 becomes "42".
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");

		HttpUtils hUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_YAOQINGMA, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// On failure the code only shows a toast; yaoMa stays empty, so the next
						// tap on a share option tries again.
						ToastTools.showToast(
								InvitationAty.this,
								InvitationAty.this.getResources().getString(R.string.failed_to_load_data));
					}


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						// Only status 200 updates yaoMa; any other status silently leaves it as it
						// was.
						if (JsonTools.getStatus(json) == 200) {
							yaoMa = JsonTools.getYaoMa(json);
						}
					}
				});
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.yaoqinghaoyou));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		layout_qq = (RelativeLayout) findViewById(R.id.invit_qq_layout);
		layout_weixin = (RelativeLayout) findViewById(R.id.invit_weixin_layout);
		layout_phone = (RelativeLayout) findViewById(R.id.invit_phone_layout);

		layout_qq.setOnClickListener(this);
		layout_weixin.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.invit_qq_layout:
			// With no code yet, this starts a fetch and leaves; sharing happens on a later tap
			// after the response has set yaoMa.
			if (TextUtils.isEmpty(yaoMa)) {
				askYao();
				break;
			}
			QQ.ShareParams shareParams = new QQ.ShareParams();
			Platform qzone = ShareSDK.getPlatform(this, QQ.NAME);
			qzone.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int errorcode,
						Throwable t) {
					UIHandler.sendEmptyMessage(-1, InvitationAty.this);
				}

				@Override
				public void onComplete(Platform platform, int arg1,
						HashMap<String, Object> map) {
					UIHandler.sendEmptyMessage(1, InvitationAty.this);
				}

				@Override
				public void onCancel(Platform platform, int arg1) {
					UIHandler.sendEmptyMessage(0, InvitationAty.this);
				}
			});
			qzone.SSOSetting(true);
			shareParams.setTitle("旅游到我家APP");
		
			// The code is spliced between the two phrases, for example yaoMa "AB12" gives
			// "注册输入邀请码：AB12赢积分，积分可以兑换手机流量哦。".
			shareParams.setText("注册输入邀请码：" + yaoMa
					+ "赢积分，积分可以兑换手机流量哦。");
			shareParams.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
			shareParams.setSite("旅游到我家");
			shareParams.setImageData(bitmap);
			shareParams.setImageUrl("http://app-site.example/logo.png");
			qzone.share(shareParams);
			break;
		case R.id.invit_weixin_layout:
			if (TextUtils.isEmpty(yaoMa)) {
				askYao();
				break;
			}

			Platform wechat =ShareSDK.getPlatform(InvitationAty.this, Wechat.NAME);
			wechat.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					UIHandler.sendEmptyMessage(-1, InvitationAty.this);
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					UIHandler.sendEmptyMessage(1, InvitationAty.this);
				}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
					UIHandler.sendEmptyMessage(0, InvitationAty.this);
				}
			});
			// The icon is decoded again on each tap here, rather than reusing the bitmap field.
			Bitmap b =BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			QQ.ShareParams wSp =new QQ.ShareParams();
			wSp.setImageData(b);
			wSp.setTitle("旅游到我家,最有温度的旅行");
			wSp.setUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
			wSp.setText("注册输入邀请码：" + yaoMa
					+ "赢积分，积分可以兑换手机流量哦");
			// The content is shared as a web page, so the URL set above is the link target.
			wSp.setShareType(Platform.SHARE_WEBPAGE);
			wechat.share(wSp);
			break;
		case R.id.invit_phone_layout:

			if (TextUtils.isEmpty(yaoMa)) {
				askYao();
				break;
			}

			Intent intent = new Intent();
			intent.setClass(this, InvitationPhoneAty.class);
			// The code is passed under the same extra key this activity reads in onCreate.
			intent.putExtra("yaoqingma", yaoMa);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Receives the codes that the share listeners post through UIHandler, since they name this
	 * activity as the callback. It takes no action on them and returns false, reporting each
	 * message as not handled.
	 */
	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}
}
