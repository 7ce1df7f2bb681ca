/*
 * Builds the festival screen by splitting the bean's festival string on "##" into one bean per
 * entry. LandFestivalAdapter shows these entries in the shared land_info_layout list. The list
 * gets an empty 20dp header spacer, an inflated footer and 20dp left padding. The back button
 * finishes the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.LandFestivalAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 地接的时候的节庆页面
 */
public class LandFestivalActivity extends BaseAty implements View.OnClickListener {
    private Button back;
    private TextView title;
    private List<LandTypeBean> festivalDatas;
    private LandFestivalAdapter adapter;
    private ListView festivalLv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_info_layout);
        initView();
    }

    private void initView() {
        LandTypeBean landTypeBean = (LandTypeBean) getIntent().getSerializableExtra("landitembean");
        Log.i("info","" + landTypeBean.getFestival());
        // The festival string must be non-null because it is split directly. For example,
        // "Spring##Lantern" yields two rows. A trailing "##" adds no empty row, since split drops
        // trailing empty parts.
        String contents=landTypeBean.getFestival();

        String[] split = contents.split("##");
        Log.i("info","////"+split.length);

        festivalDatas = new ArrayList<>();
        for (int i = 0; i <split.length ; i++) {
            LandTypeBean bean = new LandTypeBean();
            bean.setFestival(split[i]);
            festivalDatas.add(bean);
        }
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.land_jieqing));
        LinearLayout headView=new LinearLayout(this);
        // The 20dp value is converted to pixels once. It is then reused for both the header height
        // and the list's left padding, so the two stay in step on every density.
        int dipTopx = SystemTools.dipTopx(this, 20);
        // ListView lays out header and row children with AbsListView.LayoutParams, so the spacer
        // is given that params type.
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,dipTopx));
        festivalLv = (ListView) findViewById(R.id.land_info_lv);
        // The header and footer are added before setAdapter. On older Android versions,
        // addHeaderView and addFooterView are rejected after an adapter is set.
        festivalLv.addHeaderView(headView);
        View view = LayoutInflater.from(this).inflate(R.layout.land_festuval_footview, null);
        festivalLv.addFooterView(view);
        festivalLv.setPadding(dipTopx,0,0,0);
        adapter=new LandFestivalAdapter(this,festivalDatas);
        festivalLv.setAdapter(adapter);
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
