/*
 * Shows a notice-board screen: onCreate sets up the title bar and a back button that closes the
 * activity, opens a progress dialog, configures a WebView and loads a fixed page into it. The
 * dialog stays up until the WebViewClient's onPageFinished callback dismisses it.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class GongGaoLanAty extends BaseAty {

	private WebView gongGao;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gong_gao_lan);
		((TextView) findViewById(R.id.title)).setText("公告栏");
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dialog = new ProgressDialog(this);
		dialog.setMessage("加载中。。。");
		// Shown before loadUrl so it covers the whole page fetch.
		dialog.show();

		gongGao = (WebView) findViewById(R.id.webView_gonggao);
		WebSettings ws = gongGao.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// JavaScript is enabled so scripts on the loaded page can run.
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("UTF-8");
		gongGao.setVerticalScrollBarEnabled(false);
		gongGao.setHorizontalScrollBarEnabled(false);
		gongGao.setBackgroundColor(Color.parseColor("#F4F4F4"));
		gongGao.setWebChromeClient(new WebChromeClient());
		// Setting a WebViewClient keeps link navigation inside this WebView and supplies the
		// page-finished hook that hides the dialog.
		gongGao.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// onPageFinished can fire more than once, for example after a redirect, and
				// dismissing an already hidden dialog does nothing.
				if (dialog != null)
					dialog.dismiss();
			}
		});
		gongGao.loadUrl("http://notice-board.example/gonggao.html");
	}
}
