/*
 * Shows the ticket booking-notice screen. onCreate inflates the layout, looks up the title bar,
 * the section text views, the price and the section row layouts, and registers this activity as
 * click listener for the back button and the purchase row. onClick then dispatches on the clicked
 * view's id.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * @ClassName: ScenicTicketBuyKnowAty
 * @Description: 订票须知页面
 */
public class ScenicTicketBuyKnowAty extends BaseAty implements View.OnClickListener {
    /**
     * Taken from the shared title bar in the layout; nothing in this class sets its text.
     */
    private TextView title;
    private Button back;
    // 标题布局定义到上面，下面的从上到下

    private TextView content;      //小标题
    private TextView youxiaoqi;    //小标题
    private TextView feiyong;      //小标题
    private TextView yuding;       //小标题
    private TextView usemethod;    //小标题
    private TextView tuikuan;      //小标题
    private TextView other;        //小标题
    private TextView price;       //价格

    private LinearLayout youxiaoqi_ll;      //小标题布局
    private LinearLayout feiyong_ll;        //小标题布局
    private LinearLayout yu_ll;             //小标题布局
    private LinearLayout use_ll;            //小标题布局
    private LinearLayout tui_ll;            //小标题布局
    private LinearLayout other_ll;          //小标题布局
    private LinearLayout buy_ll;            //立即购买
    private LinearLayout ketui_ll;          //可退布局
    private LinearLayout today_ll;          //今日可用布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before every findViewById below, otherwise each lookup returns
        // null and the setVisibility and setOnClickListener calls that follow would throw.
        setContentView(R.layout.activity_scenic_ticket_buy_know_aty);
        // 标题的监听
        title = (TextView) findViewById(R.id.title);
        back = (Button) findViewById(R.id.back);
        // Made visible at runtime, whatever visibility the layout gives it; its tap ends up in
        // onClick.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        // 找小标题
        content = (TextView) findViewById(R.id.scenic_ticket_buyknow_content);
        youxiaoqi = (TextView) findViewById(R.id.scenic_ticket_buyknow_youxiaoqi);
        feiyong = (TextView) findViewById(R.id.scenic_ticket_buyknow_feiyong);
        yuding = (TextView) findViewById(R.id.scenic_ticket_buyknow_yudingshuo);
        usemethod = (TextView) findViewById(R.id.scenic_ticket_buyknow_usemethod);
        tuikuan = (TextView) findViewById(R.id.scenic_ticket_buyknow_tuikuan);
        other = (TextView) findViewById(R.id.scenic_ticket_buyknow_other_tv);
        price = (TextView) findViewById(R.id.scenic_ticket_buyknow_price);

        // 找整个布局的id
        youxiaoqi_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_youxiaoqi_ll);
        feiyong_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_feiyong_ll);
        yu_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_yudingshuo_ll);
        use_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_usemethod_ll);
        tui_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_tuikuan_ll);
        other_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_other_ll);
        buy_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_buy_ll);
        ketui_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_ketui_ll);
        today_ll = (LinearLayout) findViewById(R.id.scenic_ticket_buyknow_today_ll);

        // Only the back button and this purchase row get this activity as listener; the text views
        // and the other row layouts have no click handling here.
        buy_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only R.id.back is matched, and it closes the screen, returning to the previous activity;
        // every other id, the purchase row's included, reaches default and nothing happens.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}
