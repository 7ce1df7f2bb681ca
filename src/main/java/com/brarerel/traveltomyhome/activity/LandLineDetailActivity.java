/*
 * Shows the route entries of a land line as a padded list, titled with the first entry's route
 * title. The whole list arrives serialized in the intent and is handed directly to
 * LandLineAdapter. The screen reuses land_info_layout, and its back button finishes the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.LandLineAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;

import java.util.List;

/**
 * 线路详情的界面
 */
public class LandLineDetailActivity extends BaseAty implements View.OnClickListener {
	private Button back;
	private TextView title;
	private ListView lineLv;
	private LandLineAdapter adapter;
	private List<Object> totalLineDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land_info_layout);
		initView();
	}

	private void initView() {
		// The extra under "com.brarerel.traveltomyhomeline" must be a non-empty list, since its
		// size is logged and get(0) supplies the title.
		List<LandTypeBean> lists = (List<LandTypeBean>) getIntent().getSerializableExtra("com.brarerel.traveltomyhomeline");
		Log.i("info", lists.size() + "");
		Log.i("info", lists.toString());
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(lists.get(0).getRouteTitle());
		lineLv = (ListView) findViewById(R.id.land_info_lv);
		LinearLayout headView = new LinearLayout(this);
		// A blank header row sized by dipTopx(14) adds top spacing; it is not part of the
		// adapter's data.
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SystemTools.dipTopx(this, 14)));
		lineLv.addHeaderView(headView);
		// Only the left and right sides are padded, each by dipTopx(10).
		lineLv.setPadding(SystemTools.dipTopx(this, 10), 0, SystemTools.dipTopx(this, 10), 0);
		adapter = new LandLineAdapter(this, lists);
		lineLv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
