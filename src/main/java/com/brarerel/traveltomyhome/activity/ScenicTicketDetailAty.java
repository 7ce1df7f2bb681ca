/*
 * Shows a scenic spot's detail page. onCreate binds the address, name, picture count and
 * hot-ticket views, the picture pager and the hot-ticket list. It attaches a
 * ScenicTicket_HotticketAdp built with this activity as context to the list, and registers a click
 * listener on the look-detail row, which onClick answers by opening TicketScenicIntrodution.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ScenicTicket_HotticketAdp;

/**
 * @ClassName: ScenicTicketDetailAty
 * @Description: 景区详情页
 */
public class ScenicTicketDetailAty extends BaseAty implements View.OnClickListener {
    private TextView addressTv;       //地址
    private TextView jing_title;      //景区名称
    private TextView tu_num;          //图文数
    private TextView hotTicket;       //热卖门票

    private ViewPager vp;             //vp
    private ListView listView;        //热卖门票列表
    private ScenicTicket_HotticketAdp hot_adp;  //热卖适配器
    /**
     * Only look_detail gets a click listener in this class; address_ll is looked up but has none.
     */
    private LinearLayout look_detail, address_ll;  //查看景区详情，地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_ticket_detail_aty);
        addressTv = (TextView) findViewById(R.id.scenic_ticket_detail_address);
        jing_title = (TextView) findViewById(R.id.scenic_ticket_detail_title);
        look_detail = (LinearLayout) findViewById(R.id.scenic_ticket_detail_lookdetail_ll);
        tu_num = (TextView) findViewById(R.id.scenic_ticket_detail_tunum);
        hotTicket = (TextView) findViewById(R.id.scenic_ticket_detail_hotticket_tv);

        vp = (ViewPager) findViewById(R.id.scenic_ticket_detail_vp);
        listView = (ListView) findViewById(R.id.scenic_ticket_detail_lv);
        address_ll = (LinearLayout) findViewById(R.id.scenic_ticket_detail_address_ll);

        // 初始化listview
        hot_adp = new ScenicTicket_HotticketAdp(ScenicTicketDetailAty.this);
        listView.setAdapter(hot_adp);
        // 监听
        look_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // look_detail is the only view registered with this listener, so its id is the only case
        // matched.
        switch (v.getId()) {
            case R.id.scenic_ticket_detail_lookdetail_ll:
                // The Intent carries no extras, so the opened screen gets nothing from this one
                // about which spot was shown.
                Intent intent = new Intent(ScenicTicketDetailAty.this, TicketScenicIntrodution.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
