/*
 * Builds the traffic screen by splitting the bean's traffic text, titles and images on "##" into
 * parallel beans. LandInfoAdapter shows these beans and also receives the city name. The screen
 * turns on the arrival-info block of the shared layout and fills it from the second "##" part of
 * the arrival field. The list gets 5dp header and footer spacers, 20dp gaps between rows and 14dp
 * side padding.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.LandInfoAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 地接的时候的交通界面
 */
public class LandTrafficActivity extends BaseAty implements View.OnClickListener {
    private Button back;
    private TextView title;
    private ListView trafficLv;
    private List<LandTypeBean> trfficDatas;
    private LandInfoAdapter adapter;
    private TextView howtoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_info_layout);
        initView();
    }

    private void initView() {
        // The caller must supply a LandTypeBean under "landitembean" with non-null city, traffic
        // text, title and image strings, since these are logged or split directly.
        LandTypeBean landTypeBean = (LandTypeBean) getIntent().getSerializableExtra("landitembean");
        Log.i("info",landTypeBean.getCity());
        String trafficArrive = landTypeBean.getTrafficArrive();
        Log.i("wp", "initView: "+trafficArrive);

        String contents = landTypeBean.getTraffic();
        String[] split = contents.split("##");
        String[] split2 = landTypeBean.getTrafficTitle().split("##");
        String[] split3 = landTypeBean.getTrafficImage().split("##");
        trfficDatas = new ArrayList<>();
        // Rows are counted from the traffic text. The title and image arrays are read at the same
        // index, so each must have at least as many parts.
        for (int i = 0; i < split.length; i++) {
            LandTypeBean bean = new LandTypeBean();
            bean.setTraffic(split[i]);
            bean.setTrafficTitle(split2[i]);
            bean.setTrafficImage(split3[i]);
            trfficDatas.add(bean);
        }
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.land_traffic));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        trafficLv = (ListView) findViewById(R.id.land_info_lv);
        // This block of the shared layout is shown here. The experience, festival and route
        // screens leave it untouched.
        findViewById(R.id.land_info_layout_traffic_ll).setVisibility(View.VISIBLE);
        howtoTv = (TextView) findViewById(R.id.land_info_howto);
        if (trafficArrive != null) {
            // Only the second "##" part is shown. For example, "Intro##Take the metro" displays
            // "Take the metro", so a non-null value needs at least two parts.
            howtoTv.setText(trafficArrive.split("##")[1]);
        }
        LinearLayout headView=new LinearLayout(this);
        // The 5dp height is shared by the header and footer spacers, giving equal space above the
        // first row and below the last.
        int dipTopx = SystemTools.dipTopx(this, 5);
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,dipTopx));
        trafficLv.setDivider(null);
        // setDivider(null) resets the divider height to the null drawable's height of zero.
        // Setting the height afterwards restores a 20dp blank gap between rows with nothing drawn
        // in it. Reversing these two calls would lose the gap.
        trafficLv.setDividerHeight(SystemTools.dipTopx(this,20));
        trafficLv.addHeaderView(headView);
        LinearLayout footView=new LinearLayout(this);
        footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,dipTopx));
        trafficLv.addFooterView(footView);
        trafficLv.setPadding(SystemTools.dipTopx(this,14),0,SystemTools.dipTopx(this,14),0);
        Log.i("info","交通数据:"+trfficDatas.toString());
        // The adapter receives the city name alongside the rows.
        adapter=new LandInfoAdapter(this,trfficDatas,landTypeBean.getCity());
        trafficLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
