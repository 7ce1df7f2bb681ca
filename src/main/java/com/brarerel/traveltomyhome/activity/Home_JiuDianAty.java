/*
 * Shows a hotel menu under the shared title bar, whose three tiles each open WebViewAty on a fixed
 * mobile booking address. The back button finishes the screen.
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

public class Home_JiuDianAty extends BaseAty implements View.OnClickListener {

    private TextView title;
    private Button back;
    private RelativeLayout rl;
    private Resources res;
    private LinearLayout rujia_ll;
    private LinearLayout bao_ll;
    private LinearLayout booking_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, as in the other menu screens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jiu_dian_show);
        res = getResources();
        title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.jiudian));
        back = (Button)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        rl = (RelativeLayout)findViewById(R.id.all_rl);
        rl.setBackgroundColor(Color.TRANSPARENT);

        rujia_ll = (LinearLayout)findViewById(R.id.jiu_dian_rujia_ll);
        bao_ll = (LinearLayout)findViewById(R.id.jiu_dian_botao_ll);
        booking_ll = (LinearLayout)findViewById(R.id.jiu_dian_booking_ll);

        back.setOnClickListener(this);
        rujia_ll.setOnClickListener(this);
        bao_ll.setOnClickListener(this);
        booking_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is filled and started only in the tile cases.
        Intent ruIntent = new Intent(this, WebViewAty.class);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // This tile sends only "url" with no "name" extra, unlike the other two tiles.
            case R.id.jiu_dian_rujia_ll:
                ruIntent.putExtra("url","http://m.homeinns.com/hotels");
                startActivity(ruIntent);
                break;
            case R.id.jiu_dian_botao_ll:
                ruIntent.putExtra("name",res.getString(R.string.botao));
                ruIntent.putExtra("url","http://m.plateno.com/index");
                startActivity(ruIntent);
                break;
            case R.id.jiu_dian_booking_ll:
                // This name is a literal string rather than a string resource, so it is not
                // localized.
                ruIntent.putExtra("name","booking");
                ruIntent.putExtra("url","http://m.booking.com");
                startActivity(ruIntent);
                break;
        }
    }
}
