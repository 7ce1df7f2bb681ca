// Red packet UI: a web page of the red packet service: common problems (webview_from 1003) or the change details (1006).
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.helper.base.RPRequest;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.widget.RPTitleBar;

/**
 * Shows one web page of the red packet service in a WebView, chosen by the webview_from extra.
 */
public class RPWebViewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_webview);
        // Only 1006 selects the change details. Any other value, and a missing extra (default
        // 1003), shows the FAQ.
        boolean details = getIntent().getIntExtra("webview_from", 1003) == 1006;
        ((RPTitleBar) findViewById(R.id.title_bar)).setTitle(details ? "零钱明细" : "常见问题");
        WebView webView = (WebView) findViewById(R.id.yzh_web_view);
        // A plain WebViewClient keeps links loading inside this WebView instead of passing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The details URL carries the current token as a query value, for example BASE_URL +
        // "web/change?token=" + token.
        webView.loadUrl(RPRequest.BASE_URL + (details ? "web/change?token=" + RedPacket.getInstance().getToken() : "web/faq"));
    }
}
