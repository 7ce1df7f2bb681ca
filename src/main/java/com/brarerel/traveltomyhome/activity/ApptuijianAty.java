/*
 * Shows the app recommendation web page under a title bar with a back button that closes the page.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 应用推荐：标题栏和推荐应用的网页
 */
public class ApptuijianAty extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apptuijian_aty);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.h5_setting_tuijian));
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.apptuijian_webview);
		// The page loads first; the client set below covers every link followed afterwards.
		webView.loadUrl("http://app.example/apptuijian.html");
		// 页面里的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the link in this same WebView means no browser app
				// is opened.
				return true;
			}
		});
	}
}
