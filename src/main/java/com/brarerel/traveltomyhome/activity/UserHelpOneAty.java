/*
 * Shows the help web page in a WebView under a title bar whose back button closes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 用户帮助
 */
public class UserHelpOneAty extends BaseAty {

	private WebView webView;
	private LinearLayout problem;//常见问题
	private LinearLayout gongGao;//公告
	private Resources res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userhelp_new);
		res=getResources();
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.userhelp));
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		//加载需要显示的网页
		webView.loadUrl("http://app.example/userhelp.html");
		//设置Web视图
		webView.setWebViewClient(new WebViewClient() {  
			// Loading each link in the same WebView and returning true keeps navigation inside
			// this screen instead of handing the URL to another app.
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		        view.loadUrl(url);  
		        return true;  
			} 
		});
	}
}
