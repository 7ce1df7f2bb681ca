/*
 * Shows an airline-ticket menu under a shared title bar with a visible back button. Each of six
 * tiles opens WebViewAty with a "name" extra from string resources and a fixed mobile booking
 * address as the "url" extra, and the back button finishes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class Home_JiPiaoAty extends BaseAty implements View.OnClickListener {

    private TextView title;
    private Button back;
    private RelativeLayout rl;
    private Resources res;
    private LinearLayout dong_ll;
    private LinearLayout nan_ll;
    private LinearLayout hai_ll;
    private LinearLayout dahan_ll;
    private LinearLayout hansha_ll;
    private LinearLayout ganglong_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ji_piao_show);
        // Resources are kept in a field so onClick can read the tile names.
        res = getResources();
        title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.jipiao));
        back = (Button)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        rl = (RelativeLayout)findViewById(R.id.all_rl);
        // The shared title layout is made transparent so the screen background shows through it.
        rl.setBackgroundColor(Color.TRANSPARENT);
        back.setOnClickListener(this);
        dong_ll = (LinearLayout)findViewById(R.id.jipiao_dong_ll);
        nan_ll = (LinearLayout)findViewById(R.id.jipiao_nan_ll);
        hai_ll = (LinearLayout)findViewById(R.id.jipiao_hai_ll);
        dahan_ll = (LinearLayout)findViewById(R.id.jipiao_dahan_ll);
        hansha_ll = (LinearLayout)findViewById(R.id.jipiao_hansha_ll);
        ganglong_ll = (LinearLayout)findViewById(R.id.jipiao_ganglong_ll);
        dong_ll.setOnClickListener(this);
        nan_ll.setOnClickListener(this);
        hai_ll.setOnClickListener(this);
        dahan_ll.setOnClickListener(this);
        hansha_ll.setOnClickListener(this);
        ganglong_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click, but only the tile cases fill and start it; the back case
        // just finishes.
        Intent ruIntent = new Intent(this, WebViewAty.class);
        switch (v.getId()){
            // There is no default case, so a click from any other view does nothing.
            case R.id.back:
                finish();
                break;
            // Every tile case follows one pattern: a localized name, a fixed address, then
            // startActivity.
            case R.id.jipiao_dong_ll:
                ruIntent.putExtra("name",res.getString(R.string.donghang));
                ruIntent.putExtra("url","http://m.ceair.com");
                startActivity(ruIntent);
                break;
            case R.id.jipiao_nan_ll:
                ruIntent.putExtra("name",res.getString(R.string.nanhang));
                ruIntent.putExtra("url","http://www.csair.com/cn/index.shtml");
                startActivity(ruIntent);
                break;
            case R.id.jipiao_hai_ll:
                ruIntent.putExtra("name",res.getString(R.string.haihang));
                ruIntent.putExtra("url","http://m.hnair.com/h5/");
                startActivity(ruIntent);
                break;
            case R.id.jipiao_dahan_ll:
                ruIntent.putExtra("name",res.getString(R.string.jipiaodahan));
                ruIntent.putExtra("url","https://www.koreanair.com/mobile/global/zh_cn.html");
                startActivity(ruIntent);
                break;
            case R.id.jipiao_hansha_ll:
                ruIntent.putExtra("name",res.getString(R.string.jipiaohansha));
                ruIntent.putExtra("url","https://mobile.lufthansa.com/hpg/cor.do?l=zh");
                startActivity(ruIntent);
                break;
            case R.id.jipiao_ganglong_ll:
                ruIntent.putExtra("name",res.getString(R.string.jipiaoganglong));
                ruIntent.putExtra("url","http://www.dragonair.com/ka/sc_CN.html");
                startActivity(ruIntent);
                break;
        }
    }
}
