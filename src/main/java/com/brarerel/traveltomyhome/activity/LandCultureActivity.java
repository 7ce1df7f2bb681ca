/*
 * Shows one land type's culture notes as a list, reading a LandTypeBean passed in the launching
 * Intent under "landitembean". initView splits the bean's culture text, titles and image strings
 * on "##" and rebuilds them as one bean per segment, which LandCultureAdapter renders. The back
 * button finishes the activity through onClick.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.LandCultureAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;

import java.util.ArrayList;
import java.util.List;

public class LandCultureActivity extends BaseAty implements View.OnClickListener {
    private ListView cultureLv;
    private LandCultureAdapter adapter;
    /**
     * One bean per "##" segment of the culture text; only the culture, title and image fields are
     * filled in.
     */
    private List<LandTypeBean> cultureDatas;
    private Button back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_info_layout);
        initView();
    }

    private void initView() {
        // Requires the launching Intent to carry a serialized LandTypeBean under "landitembean";
        // the code dereferences it without a check.
        LandTypeBean landTypeBean = (LandTypeBean) getIntent().getSerializableExtra("landitembean");
        Log.i("info", landTypeBean.getCultureImage());
        // String.split drops trailing empty strings, so "a##b##" gives two items; the culture text
        // alone decides how many rows appear.
        String[] contents = landTypeBean.getCulture().split("##");
        String[] titles = landTypeBean.getCultureTitle().split("##");
        String[] images = landTypeBean.getCultureImage().split("##");
        Log.i("info", "////"+contents.length);
        cultureDatas = new ArrayList<LandTypeBean>();
        for (int i = 0; i < contents.length; i++) {
            LandTypeBean bean = new LandTypeBean();
            bean.setCulture(contents[i]);
            // Titles and images may have fewer segments than contents, so "a##b##c" with titles
            // "t1##t2" leaves the third bean's title unset.
            if (i<titles.length) {
                bean.setCultureTitle(titles[i]);
            }
            if (i<images.length) {
                bean.setCultureImage(images[i]);
            }
            cultureDatas.add(bean);
        }

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.land_culture));
        cultureLv = (ListView) findViewById(R.id.land_info_lv);
        adapter = new LandCultureAdapter(this,cultureDatas);
        // Null divider removes the lines between rows, leaving spacing to the adapter's item
        // layout.
        cultureLv.setDivider(null);
        cultureLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }
}
