/*
 * Shows one land type's etiquette text as a list of sentences framed by a header and a footer
 * picture. initView reads the LandTypeBean from the "landitembean" Intent extra and splits its
 * etiquette string on the Chinese full stop, so each sentence becomes its own LandTypeBean row for
 * LandEtiquetteAdapter. It then builds two fixed image views, one above the rows and one below.
 * The back button closes the screen via onClick.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.LandEtiquetteAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;

import java.util.ArrayList;
import java.util.List;

public class LandEtiquetteActivity extends BaseAty implements View.OnClickListener{
    private ListView etiquetteLv;
    private LandEtiquetteAdapter adapter;
    /**
     * Holds one bean per sentence, with only the etiquette field set.
     */
    private List<LandTypeBean> etiquetteDatas;
    private Button back;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_info_layout);
        initView();
    }
    private void initView() {
        LandTypeBean landTypeBean = (LandTypeBean) getIntent().getSerializableExtra("landitembean");
        Log.i("info", landTypeBean.getEtiquette());
        // The full stop itself is removed from each item, and trailing empty strings are dropped,
        // so "A。B。" yields two rows, "A" and "B", not three.
        String[] contents = landTypeBean.getEtiquette().split("。");
        int length = contents.length;
        Log.i("info", "////"+length);
        etiquetteDatas = new ArrayList<LandTypeBean>();
        for (int i = 0; i < length; i++) {
            LandTypeBean bean = new LandTypeBean();
            bean.setEtiquette(contents[i]);
            etiquetteDatas.add(bean);
        }

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.land_lijieliyi));
        etiquetteLv = (ListView) findViewById(R.id.land_info_lv);
        adapter = new LandEtiquetteAdapter(this,etiquetteDatas);

        // The image is wrapped in a LinearLayout given AbsListView.LayoutParams, because views
        // added directly to a ListView need that params type.
        LinearLayout headImg = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headImg.setLayoutParams(params);
        ImageView ivHead = new ImageView(this);
        // Fixed height comes from SystemTools.dipTopx(this, 240f) so the picture keeps its size in
        // the list; CENTER_CROP then fills that box by cropping instead of stretching.
        AbsListView.LayoutParams paramsHead = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SystemTools.dipTopx(this,240f));
        ivHead.setLayoutParams(paramsHead);
        ivHead.setImageResource(R.drawable.etiquette_head_img);
        ivHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headImg.addView(ivHead);

        // Footer is built the same way as the header, only with the bottom drawable.
        LinearLayout footImg = new LinearLayout(this);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footImg.setLayoutParams(param);
        ImageView ivFoot = new ImageView(this);
        AbsListView.LayoutParams paramsFoot = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SystemTools.dipTopx(this,240f));
        ivFoot.setLayoutParams(paramsFoot);
        ivFoot.setImageResource(R.drawable.etiquette_bottom_img);
        ivFoot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        footImg.addView(ivFoot);


        // The header is added before setAdapter because older Android versions reject headers
        // added after an adapter is set; it also takes list position 0, so adapter positions are
        // shifted by one in any position-based lookup.
        etiquetteLv.addHeaderView(headImg);
        etiquetteLv.setAdapter(adapter);
        etiquetteLv.addFooterView(footImg);
    }
    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; finish returns to whichever screen started this
        // one.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }
}
