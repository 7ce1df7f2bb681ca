/*
 * Shows the user's Xiangyun coin count and loads an explanation page in a WebView. The count comes
 * from the "xiang" extra and is placed both in a text view and in the page's query.
 */
package com.brarerel.traveltomyhome.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 我的祥云币：显示祥云币数量和说明的网页，数量由 xiang 传入
 */
public class xiangyunbiAty extends BaseAty implements View.OnClickListener {

	private WebView wv;
	private Button back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangyunbi_aty);

		String xiang = getIntent().getStringExtra("xiang");
		// A missing or empty count is shown and sent as "0".
		if (TextUtils.isEmpty(xiang)) {
			xiang = "0";
		}

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.xiangyunbi_title));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView num = (TextView) findViewById(R.id.xiangyunbi_aty_num);
		num.setText(getResources().getString(R.string.xiangyunbi_count) + xiang);

		wv = (WebView) findViewById(R.id.xiangyunbi_aty_wv);
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("UTF-8");
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this WebView, and returning true keeps it from opening
				// in an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		// 与积分页的祥云币说明同一个网页
		wv.loadUrl("http://portal.example/allhtml/xiangyunbi/index.html?" + xiang + "&1");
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
}
