/*
 * Shows the screen for passing on the code held in yaoMa in three ways: a QQ share, a WeChat
 * web-page share, or InvitationPhoneAty. The code comes from the "yaoqingma" argument, and if that
 * is empty, askYao fetches it asynchronously. Each click checks yaoMa first; while it is still
 * empty, the click only repeats the request, so the user must tap again once the response has
 * filled it. Share outcomes are posted through UIHandler with codes 1, 0 and -1 to the hosting
 * activity, which the casts require to implement Handler.Callback.
 */
package com.brarerel.traveltomyhome.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.InvitationPhoneAty;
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

/**
 * 邀请函界面
 */
public class InvitationFrg extends Fragment implements View.OnClickListener,Handler.Callback {

	private View view;
	private ProgressDialog dialog;
	private RelativeLayout layout_qq,layout_weixin,layout_phone;
	private String APP_ID="YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	private String yaoMa="";
	private int userId;
	private Bitmap bitmap;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=LayoutInflater.from(getActivity()).inflate(R.layout.invitation_aty, null);
		// ShareSDK must be initialised here, before onClick asks it for the QQ or WeChat platform.
		ShareSDK.initSDK(getActivity());
		// getArguments() must be non-null, so this fragment has to be created with a Bundle; the
		// key matches the one onClick passes to InvitationPhoneAty.
		yaoMa=getArguments().getString("yaoqingma");
		initView();
		// Decoded once and reused as the image of every QQ share.
		bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		//没有邀请码就请求一次
		if(TextUtils.isEmpty(yaoMa)){
			askYao();
		}
		return view;
	}
	
	/**
	 * Reads the user id stored under "reg_userid" and posts it as "userId". Only a response whose
	 * status is 200 replaces yaoMa; any other status or a failure leaves it empty. Nothing on
	 * screen is refreshed, so the new value takes effect on the next click.
	 */
	private void askYao() {
		userId=SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		HttpUtils hUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userId+"");
		hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_YAOQINGMA, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json=info.result;
				if(JsonTools.getStatus(json)==200){
					yaoMa=JsonTools.getYaoMa(json);
				}
			}
			
		});
	}

	/**
	 * The title bar of the inflated layout is hidden, and the three rows all route to onClick.
	 */
	private void initView() {
		view.findViewById(R.id.invitation_aty_title).setVisibility(View.GONE);
		layout_qq=(RelativeLayout) view.findViewById(R.id.invit_qq_layout);
		layout_weixin=(RelativeLayout) view.findViewById(R.id.invit_weixin_layout);
		layout_phone=(RelativeLayout) view.findViewById(R.id.invit_phone_layout);
		layout_qq.setOnClickListener(this);
		layout_weixin.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message arg0) {
		// Always returns false, so any message given to this callback counts as unhandled.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds a QQ share with title, text carrying yaoMa, a link, and both an in-memory bitmap
		// and an image URL.
		case R.id.invit_qq_layout:
			if(TextUtils.isEmpty(yaoMa)){
				askYao();
			}else{
				QQ.ShareParams ss=new QQ.ShareParams();
				Platform qq=ShareSDK.getPlatform(getActivity(), QQ.NAME);
				qq.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0,int arg1, Throwable arg2) {
						// Code -1 marks an error, 1 completion and 0 cancellation; the same
						// mapping is used for WeChat and in the handler field.
						UIHandler.sendEmptyMessage(-1, (Handler.Callback) getActivity());
					}
					
					@Override
					public void onComplete(Platform arg0,int arg1,
							HashMap<String, Object> arg2) {
						UIHandler.sendEmptyMessage(1, (Handler.Callback) getActivity());
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						UIHandler.sendEmptyMessage(0, (Handler.Callback) getActivity());
					}
				});
				qq.SSOSetting(true);
				ss.setTitle("旅游到我家APP");
				ss.setText("注册输入邀请码："+yaoMa+"赢积分，积分可以兑换手机流量哦。");
				ss.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
				ss.setSite("旅游到我家");
				ss.setImageData(bitmap);
				ss.setImageUrl("http://app-host.example/logo.png");
				qq.share(ss);
			}
			break;

		case R.id.invit_weixin_layout:
			
			if(TextUtils.isEmpty(yaoMa)){
				askYao();
			}else{
				// SHARE_WEBPAGE makes WeChat present the title, text and image as a card that
				// opens the URL set below.
				QQ.ShareParams ss1=new QQ.ShareParams();
				Platform weChat=ShareSDK.getPlatform(getActivity(),Wechat.NAME);
				weChat.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0,int arg1, Throwable arg2) {
						UIHandler.sendEmptyMessage(-1, (Handler.Callback) getActivity());
					}
					
					@Override
					public void onComplete(Platform arg0,int arg1,
							HashMap<String, Object> arg2) {
						UIHandler.sendEmptyMessage(1, (Handler.Callback) getActivity());
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						UIHandler.sendEmptyMessage(0, (Handler.Callback) getActivity());
					}
				});
				
				// A fresh decode of the launcher icon, separate from the bitmap field.
				Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
				ss1.setImageData(bitmap1);
				ss1.setTitle("旅游到我家,最有温度的旅行");
				ss1.setUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
				ss1.setText("注册输入邀请码："+yaoMa+"赢积分，积分可以兑换手机流量哦");
				ss1.setShareType(Platform.SHARE_WEBPAGE);
				weChat.share(ss1);
			}
			break;
			
		case R.id.invit_phone_layout:
			if(TextUtils.isEmpty(yaoMa)){
				askYao();
			}else{
				// Hands the code on under the same "yaoqingma" key this fragment reads from its
				// own arguments.
				Intent intent=new Intent();
				intent.setClass(getActivity(), InvitationPhoneAty.class);
				intent.putExtra("yaoqingma", yaoMa);
				startActivity(intent);
			}
		
		default:
			break;
		}
	}
	
	/**
	 * Maps codes 1, 0 and -1 to a success, cancel or error toast, and dismisses and clears the
	 * progress dialog first if one is showing.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
				}
				ToastTools.showToast(getActivity(), "邀请成功");
				break;
			case 0:
				ToastTools.showToast(getActivity(), "邀请授权取消");
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				break;
			case -1:
				ToastTools.showToast(getActivity(), "邀请授权出错");
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				break;
			}
		}
		
	};

}
