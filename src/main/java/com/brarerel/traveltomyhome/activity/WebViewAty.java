/*
 * Shows a web page inside the app with a title bar, a back button and a progress bar. onCreate
 * reads the name and url extras and turns on JavaScript and DOM storage. It attaches a chrome
 * client that handles progress and the page title, and a view client that decides which links stay
 * in the view. The back key first walks the page history, and onDestroy releases the WebView.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 打开第三方网页（酒店、签证、翻译等）：标题来自 name，网址来自 url
 */
public class WebViewAty extends BaseAty implements View.OnClickListener {

	private WebView wv;
	private ProgressBar progressBar;
	private TextView title;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_aty);

		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String url = intent.getStringExtra("url");

		title = (TextView) findViewById(R.id.title);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.webview_aty_progress);
		wv = (WebView) findViewById(R.id.webview_aty_wv);

		// Left unset when name is empty, so onReceivedTitle can fill the title from the page.
		if (!TextUtils.isEmpty(name)) {
			title.setText(name);
		}

		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setDefaultTextEncodingName("UTF-8");
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides once loading reaches 100 and is shown again by onPageStarted for
				// the next page.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// 没有传标题时用网页自己的标题
				if (TextUtils.isEmpty(title.getText()) && !TextUtils.isEmpty(pageTitle)) {
					title.setText(pageTitle);
				}
			}
		});
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in every case means the WebView never follows a link on its own.
				// http and https links are loaded here; anything else is sent to the system as
				// ACTION_VIEW, and if that fails the exception is only printed.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				} else {
					// 电话、地图等交给系统处理
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		// With no url extra the view stays blank.
		if (!TextUtils.isEmpty(url)) {
			wv.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页里后退
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		// Other keys, and back when there is no page history, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		wv.destroy();
		super.onDestroy();
	}
}
