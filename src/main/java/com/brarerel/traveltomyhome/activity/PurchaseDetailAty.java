/*
 * Shows a property purchase detail screen, mostly as a web page. onCreate reads the listing id,
 * image and title from the launching Intent and the stored user id, then shows a loading dialog.
 * It loads a detail page into a WebView whose client closes that dialog once a page finishes.
 * Header icons and two bottom panels all route through onClick, which checks login first and shows
 * a login prompt instead of chat, customization or sharing. The id, image and title saved in
 * onCreate are reused later by the share popup.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.PurchaseDetailGvAdp;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.ShareJingPooTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;

/**
 * 购房详情
 */
public class PurchaseDetailAty extends BaseAty implements View.OnClickListener {

    private Resources res;
    private Button back;
    private TextView title;// 标题
    private TextView titleName;

    private ImageView img;// 楼盘图片
    private TextView contetn;// 简介
    private TextView browse;// 浏览次数
    private TextView time;// 发布时间
    private TextView price;// 价格
    private TextView huxing;// 户型
    private TextView mianji;// 面积
    private ImageView content_img;// 详情图片
    private ListView listView;// 详情
    private LinearLayout kefu_ll;// 在线客服
    private LinearLayout dingzhi_ll;// 购房定制
    private GridView gv;// 相关产品
    private Dialog dialog;
    private WebView webView;

    private ImageView shoucang;// 收藏
    private ImageView share;// 分享

    private PurchaseDetailGvAdp gvAdp;

    /**
     * Read from shared preferences under reg_userid; a value of 0 is treated as no stored user
     * when the page address is built.
     */
    private int userId;// 用户id
    /**
     * Listing id from the Intent extra id, falling back to 0 when the extra is absent; it feeds
     * both the page address and the share popup.
     */
    private int hid;// ListView点击出来的Id
    /**
     * Image and title extras are kept only to pass to the share popup and are null if the Intent
     * lacks them.
     */
    private String imgStr;// 图片地址
    private String titlStr;// 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_detail_aty);

        res = getResources();
        hid = getIntent().getIntExtra("id", 0);
        imgStr = getIntent().getStringExtra("img");
        titlStr = getIntent().getStringExtra("title");
        userId = SharedPreferenceTools.getIntSP(PurchaseDetailAty.this, "reg_userid");
        dialog = AlertDialogTools.createLoadingDialog(this, getResources().getString(R.string.nvliloading));
        dialog.show();
        titleName = (TextView) findViewById(R.id.title);
        titleName.setText(res.getString(R.string.detail));
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The view with id share acts as the favorite button and home_pinglun acts as share;
        // onClick switches on these same ids, so swapping the layout ids swaps the actions.
        shoucang = (ImageView) findViewById(R.id.share);
        // Clearing the background leaves only the icon set just below visible.
        shoucang.setBackground(null);
        share = (ImageView) findViewById(R.id.home_pinglun);
        share.setBackground(null);
        shoucang.setImageResource(R.drawable.daban_detail_shoucang);
        share.setImageResource(R.drawable.daban_detail_share);
        share.setVisibility(View.VISIBLE);



        webView = (WebView) findViewById(R.id.purchase_detail_webView);
        WebSettings ws = webView.getSettings();
        // Single-column layout lets page content fit the screen width.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");// 编码转换
        ws.setDisplayZoomControls(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        dialog.show();
        // 页面加载完成后关闭加载框
        webView.setWebViewClient(new WebViewClient(){


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can run for each page the WebView finishes, and the null check
                // keeps a missing dialog from crashing.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }
        });
        // The query carries hid, the user id and typeId 1; for example hid 5 with no stored user
        // (userId 0) sends id=5&userId=2&typeId=1.
        webView.loadUrl("http://house-portal.example/allhtml/home/index.html?id="+hid+"&userId="+(userId==0?2:userId)+"&typeId=1");


        img = (ImageView) findViewById(R.id.purchase_detail_aty_img);
        title = (TextView) findViewById(R.id.purchase_detail_aty_title);
        contetn = (TextView) findViewById(R.id.purchase_detail_aty_content);
        browse = (TextView) findViewById(R.id.purchase_detail_aty_browstv);
        time = (TextView) findViewById(R.id.purchase_detail_aty_timetv);
        price = (TextView) findViewById(R.id.purchase_detail_aty_pricetv);
        huxing = (TextView) findViewById(R.id.purchase_detail_aty_huxingtv);
        mianji = (TextView) findViewById(R.id.purchase_detail_aty_mianjitv);
        content_img = (ImageView) findViewById(R.id.purchase_detail_aty_content_img);
        kefu_ll = (LinearLayout) findViewById(R.id.purchase_detail_aty_linekefu_ll);
        dingzhi_ll = (LinearLayout) findViewById(R.id.purchase_detail_aty_dingzhi_ll);
        gv = (GridView) findViewById(R.id.purchase_detail_aty_othergv);
        listView = (ListView) findViewById(R.id.purchase_detail_aty_imglv);

        back.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        share.setOnClickListener(this);
        kefu_ll.setOnClickListener(this);
        dingzhi_ll.setOnClickListener(this);


        // 相关产品Gv
        gvAdp = new PurchaseDetailGvAdp(PurchaseDetailAty.this, null, null);
        // The adapter starts with null data, and nothing in this class supplies items later.
        gv.setAdapter(gvAdp);

    }

    @Override
    public void onClick(View v) {

        // Login is checked once for every click, including back, which ignores the result.
        boolean loginFlag = UserInformationCheckUtil.checkUserInfo(PurchaseDetailAty.this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // 在线客服
            case R.id.purchase_detail_aty_linekefu_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(PurchaseDetailAty.this);
                } else {
                    // Opens chat with a fixed target id, passed as a String extra named userId.
                    Intent intentAsk = new Intent(
                            PurchaseDetailAty.this,
                            ChatActivity.class);
                    intentAsk.putExtra("userId", String.valueOf(1458));
                    startActivity(intentAsk);
                }
                break;

            // 购房定制
            case R.id.purchase_detail_aty_dingzhi_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(PurchaseDetailAty.this);
                } else {
                    Intent intent = new Intent(PurchaseDetailAty.this, PurchaseCustomizedActivitry.class);
                    startActivity(intent);
                }

                break;

            // 收藏
            case R.id.share:
                // When the user is logged in, this favorite tap does nothing further.
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(PurchaseDetailAty.this);
                }
                break;

            // 分享
            case R.id.home_pinglun:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(PurchaseDetailAty.this);
                } else {
                    // The popup is anchored on the tapped view and gets the listing id, the two
                    // numbers 0 and 99, and the image and title from the Intent.
                    ShareJingPooTools tools = new ShareJingPooTools(PurchaseDetailAty.this, v, hid, 0, 99, imgStr, titlStr);
                    tools.showPopUpWindow();
                }
                break;

            default:
                break;
        }

    }

}
