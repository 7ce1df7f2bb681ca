/*
 * Shows one web page whose title and address come from the launching intent, with a loading dialog
 * that stays up until a page finishes. The WebViewClient intercepts every link click. A "tel:"
 * link opens a confirm dialog that places a call. Links with an "ios:" marker route to other
 * screens, and most of those routes first require the user-info check to pass, sending the user to
 * login otherwise. Any other link loads inside the WebView. The back button closes the activity,
 * as do most routes.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.easemob.ui.GroupsActivity;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.ShareImgPopUpTools;
import com.brarerel.traveltomyhome.tools.ShareTreePooTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewClickAty extends BaseAty implements View.OnClickListener {


	/**
	 * Read once from the "name" intent extra and used only as the header text.
	 */
	private String name;
	/**
	 * Read once from the "url" intent extra; it is the first page loaded at the end of onCreate.
	 */
	private String url;

	private WebView wv;
	private TextView title;
	private Button back;

	/**
	 * Created in onCreate and shown just before the WebViewClient is set; onPageFinished dismisses
	 * it, so it covers only the first load.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.single_webview);

		//获取传值进来的数据
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		url = intent.getStringExtra("url");

		//dialog
		dialog = AlertDialogTools.createLoadingDialog(this,getResources().getString(R.string.nvliloading));

		title = (TextView) findViewById(R.id.title);
		title.setText(name);

		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);

		wv = (WebView) findViewById(R.id.single_webview);
		WebSettings ws = wv.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setJavaScriptEnabled(true);// 加上这句话才能使用javascript方法
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setDisplayZoomControls(true);
		//跳动条
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);

		wv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		WebChromeClient wvcc = new WebChromeClient();
		wv.setWebChromeClient(wvcc);

		// Shown before loadUrl so the spinner is already up when the first page starts loading.
		dialog.show();
		wv.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished fires for every page, including later navigations, so dismiss is
				// called repeatedly.
				if (dialog!=null) {
					dialog.dismiss();
				}
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				Log.i("II","链接--"+url);
				// Splitting "tel:12345" on ":" gives ["tel", "12345"], so index 1 is the number
				// handed to callPhone; returning true keeps the WebView from loading the tel link
				// itself.
				if (url.split(":")[0].equals("tel")) {
					wv.stopLoading();
					WebViewClickAty.this.callPhone(url.split(":")[1]);
					return true;
				}

				// Evaluated for every intercepted non-tel link, even for routes that ignore it
				// (goufang, jiaxiang, fengxiang).
				boolean loginFlag = UserInformationCheckUtil.checkUserInfo(WebViewClickAty.this);
				boolean falg = true;
				//跳转至导航
				if (url.equals("ios:guide")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(WebViewClickAty.this, MainActivity.class);
						// MainActivity is opened with "re_view" 9 here and 8 for jianjing, so the
						// same activity serves both routes.
						intent.putExtra("re_view",9);
						startActivity(intent);
						finish();
					}
				}else if (url.contains("ios:lvtu")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(WebViewClickAty.this,TripMapAty.class);
						startActivity(intent);
						finish();
					}

				}else if (url.contains("ios:jianjing")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(WebViewClickAty.this, MainActivity.class);
						intent.putExtra("re_view",8);
						startActivity(intent);
						finish();
					}
				}else if (url.contains("ios:daban")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(WebViewClickAty.this,TravelTogetherActivity.class);
						startActivity(intent);
						finish();
					}
				}else if (url.contains("ios:qunzu")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(WebViewClickAty.this,GroupsActivity.class);
						startActivity(intent);
						finish();
					}
				}else if (url.contains("ios:jifen")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(WebViewClickAty.this, MyIntegralAty.class);
						startActivity(intent);
						finish();
					}
				}else if (url.contains("ios:gonglue")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(WebViewClickAty.this,StrategyAty.class);
						startActivity(intent);
						finish();
					}
				}else if (url.contains("ios:dingzhi")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(WebViewClickAty.this, MyCustomizedActivitry.class);
						startActivity(intent);
						finish();
					}
				}else if (url.contains("ios:huodong")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						// Unlike most routes, huodong keeps this activity open and shows a share
						// popup anchored to the clicked WebView.
						Bitmap weixinImgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_huodongshareimg);
						new ShareImgPopUpTools(WebViewClickAty.this, view, weixinImgBitmap).showPopUpWindow();
					}
				}else if (url.contains("ios:goufang")) {
					// goufang and jiaxiang open their screens without the login check.
					falg = true;
					//goufang
					Intent gou = new Intent(WebViewClickAty.this,BuyHouseMoreAty.class);
					startActivity(gou);
					finish();
				}else if (url.contains("ios:jiaxiang")) {
					falg = true;
					//hometown
					Intent inMoreCityIntent = new Intent(WebViewClickAty.this,HotInMoreActivity.class);
					// jiaxiang opens HotInMoreActivity with "flag" 4.
					inMoreCityIntent.putExtra("flag", 4);
					startActivity(inMoreCityIntent);
					finish();
				}else if (url.contains("ios:fengxiang")) {
					falg = true;
					//跳转到分享模块
					String neURL = url.replace("ios:fengxiang:","");
					String[] Strings = neURL.split(",");
					String fengximgurl = Strings[0];
					String title = Strings[1];
					String content = Strings[2];
					String unUrl = Strings[3];
					// Only title and content are URL-decoded, so commas inside them must arrive
					// percent-encoded; the image and link fields are used as received.
					try {

						title = URLDecoder.decode(title,"utf-8");

						content = URLDecoder.decode(content,"utf-8");

					} catch (UnsupportedEncodingException e) {

						// If decoding fails, the still-encoded title and content are used.
						e.printStackTrace();
					}

					new ShareTreePooTools(WebViewClickAty.this, wv,unUrl, title, content,fengximgurl).showPopUpWindow();
				}else if (url.contains("ios:xiangyunbi")) {
					falg = true;
					if (!loginFlag) {
						Intent intent = new Intent(WebViewClickAty.this,Login_And_Register_Aty.class);
						startActivity(intent);
						finish();
					}else{
						// The stored "xiangyunbi" int is passed as a string extra. This branch
						// does not finish the activity, so the user comes back to the page.
						int xianyum = SharedPreferenceTools.getIntSP(WebViewClickAty.this, "xiangyunbi");
						Intent intent = new Intent(WebViewClickAty.this,xiangyunbiAty.class);
						intent.putExtra("xiang",""+xianyum);
						startActivity(intent);
					}
				}else{
					// Returning false lets the WebView load any unrecognised link in place.
					falg = false;
				}

				// Returning true means the WebView does not navigate; the app has already handled
				// the link.
				return falg;
			}

		});
		// Called after setWebViewClient, so the first page's callbacks and link clicks reach the
		// client above.
		wv.loadUrl(url);


		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {

			case R.id.back:
				WebViewClickAty.this.finish();
				break;

			default:
				break;
		}
	}

	//电话窗口弹窗的方法
	private void callPhone(final String phone){

		// show() runs before setContentView so the custom layout replaces the AlertDialog's own
		// content, which is installed on first show. Touches outside the dialog do not close it,
		// so the user must pick call or cancel.
		final AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);//点击外部不消失
		myDialog.getWindow().setContentView(R.layout.scenic_confirm_dialog);

		//内容文本
		TextView explain_text = (TextView) myDialog.getWindow().findViewById(R.id.explain_scenic_text1);

		// Displays the text after the first colon of the tel link.
		explain_text.setText(phone);
		//确认文本
		TextView confirm_btn = (TextView) myDialog.getWindow().findViewById(R.id.confirm_scenic_btn);
		confirm_btn.setText("呼叫");
		//取消按钮
		myDialog.getWindow().findViewById(R.id.confirm_scenic_btn_cancle).setVisibility(View.VISIBLE);

		//    确定按钮的点击
		myDialog.getWindow().findViewById(R.id.confirm_scenic_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();

				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				startActivity(intent);

			}
		});

		myDialog.getWindow().findViewById(R.id.confirm_scenic_btn_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog; no call is made and the page stays as it was.
				myDialog.dismiss();
			}
		});
	}
}
