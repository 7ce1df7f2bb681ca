/*
 * Builds the local-guide experience screen from a LandTypeBean passed in the starting intent. Its
 * experience title, text and image strings are each split on "##", and each title slot becomes one
 * bean row. LandExperienceAdapter shows those rows in the shared land_info_layout list, and the
 * back button finishes the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.LandExperienceAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地接时的旅游体验界面
 */
public class LandExperienceActivity extends BaseAty implements View.OnClickListener{
    private Button back;
    private TextView title;
    private ListView experienceLv;
    private LandExperienceAdapter adapter;
    private List<LandTypeBean>experienceDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_info_layout);
        initView();
    }
    private void initView() {
        experienceDatas=new ArrayList<>();
        // The caller must put a LandTypeBean under "landitembean" with non-null experience title,
        // text and image strings, because each one is split directly below.
        LandTypeBean landTypeBean = (LandTypeBean) getIntent().getSerializableExtra("landitembean");
        Log.i("info",landTypeBean.getExperienceTitle());
        String[] titles=landTypeBean.getExperienceTitle().split("##");
        String[] contents=landTypeBean.getExperience().split("##");
        String[] images=landTypeBean.getExperienceImage().split("##");
        // The row count comes from the titles alone. Text and image slots past their own array
        // length fall back to "". For example, titles "A##B##C" with contents "x##y" give a third
        // row whose text is "". String.split also drops trailing empty parts, so "x##" counts as
        // one part.
        for (int i = 0; i <titles.length ; i++) {
            LandTypeBean bean = new LandTypeBean();
            bean.setExperienceTitle(titles[i]);
            bean.setExperience(i<contents.length ? contents[i] : "");
            bean.setExperienceImage(i<images.length ? images[i] : "");
            experienceDatas.add(bean);
        }
        back = (Button) findViewById(R.id.back);
        // land_info_layout is shared by several land screens, so each one shows and wires the back
        // button itself.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.land_homeexprience));
        experienceLv = (ListView) findViewById(R.id.land_info_lv);
        adapter=new LandExperienceAdapter(this,experienceDatas);
        experienceLv.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        // Only the back button is routed here. Any other id does nothing.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
