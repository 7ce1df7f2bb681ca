/*
 * Builds the route list from seven parallel "##"-separated route fields on the bean. It groups
 * them into one list of beans per route slot, splitting a slot further on "^^" when it holds
 * several legs. LandLineTitleAdapter shows one title per group beneath a city-name header. Tapping
 * a group opens LandLineDetailActivity with that group's bean list. The shared land_info_layout is
 * restyled here: its background is cleared, the top bar gets a cover drawable, and the title and
 * choice icon are hidden.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.LandLineTitleAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地接线路加载界面
 */
public class LandLineActivity extends BaseAty implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = "com.brarerel.traveltomyhome";
	private Button back;
	private TextView title;
	private ImageView selectIv;
	private PopupWindow popupWindow;
	private ListView lineLv;
	private LinearLayout topLevelParent;
	private LandLineTitleAdapter adapter;
	/**
	 * Each element is a List<LandTypeBean> for one route slot. Element i backs list row i+1,
	 * because row 0 is the header, and onItemClick relies on this mapping.
	 */
	private List<Object> totalLineDatas;
	private RelativeLayout allRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land_info_layout);
		initView();
	}

	private void initView() {
		LandTypeBean landTypeBean = (LandTypeBean) getIntent().getSerializableExtra("landitembean");
		String[] routes = landTypeBean.getRoute().split("##");
		String[] routeBegins = landTypeBean.getRouteBegin().split("##");
		String[] routeBtimes = landTypeBean.getRouteBtime().split("##");
		String[] routeEnds = landTypeBean.getRouteEnd().split("##");
		String[] routeEtimes = landTypeBean.getRouteEtime().split("##");
		// Route titles are split only on "##", one per slot. Every leg in a multi-leg slot is
		// therefore given that slot's title.
		String[] routeEtitles = landTypeBean.getRouteTitle().split("##");
		String[] routeRouteImages = landTypeBean.getRouteImage().split("##");
		totalLineDatas = new ArrayList<>();
		// Slots are counted from the end-time field. Every other array is indexed by the same i,
		// so each needs at least that many "##" parts.
		for (int i = 0; i < routeEtimes.length; i++) {
			List<LandTypeBean> subLists = new ArrayList<>();
			// Whether a slot holds several legs is decided by its end time alone. For example,
			// "10:00^^15:00" gives two beans, while "10:00" gives one.
			if (routeEtimes[i].contains("^^")) {
				// 有多条线路
				// 多条线路下route routebegin等切割
				String[] routeTimesEx = routeEtimes[i].split("\\^\\^");
				String[] routeTitleEx = routes[i].split("\\^\\^");
				String[] routeBeginEx = routeBegins[i].split("\\^\\^");
				String[] routeBtimeEx = routeBtimes[i].split("\\^\\^");
				String[] routeEndEx = routeEnds[i].split("\\^\\^");
				String[] routeEtimeEx = routeEtimes[i].split("\\^\\^");
				String[] routeImageEx = routeRouteImages[i].split("\\^\\^");

				// The number of legs comes from the end-time parts. Every other "^^" array indexed
				// by j must have at least that many parts.
				for (int j = 0; j < routeTimesEx.length; j++) {
					LandTypeBean bean2 = new LandTypeBean();
					bean2.setRouteTitle(routeEtitles[i]);
					bean2.setRoute(routeTitleEx[j]);
					bean2.setRouteBegin(routeBeginEx[j]);
					bean2.setRouteBtime(routeBtimeEx[j]);
					bean2.setRouteEnd(routeEndEx[j]);
					bean2.setRouteEtime(routeEtimeEx[j]);
					bean2.setRouteImage(routeImageEx[j]);
					subLists.add(bean2);
				}
			} else {
				// 只有一条线路

				LandTypeBean bean = new LandTypeBean();
				bean.setRouteTitle(routeEtitles[i]);
				bean.setRoute(routes[i]);
				bean.setRouteBegin(routeBegins[i]);
				bean.setRouteBtime(routeBtimes[i]);
				bean.setRouteEnd(routeEnds[i]);
				bean.setRouteEtime(routeEtimes[i]);
				bean.setRouteImage(routeRouteImages[i]);
				subLists.add(bean);
			}
			// A single-leg slot is still wrapped in a list, so every element of totalLineDatas has
			// the same type for the adapter and the detail screen.
			totalLineDatas.add(subLists);
		}
		allRl = (RelativeLayout) findViewById(R.id.all_rl);
		allRl.setBackground(null);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.GONE);
		topLevelParent = (LinearLayout) findViewById(R.id.top_level_rl);
		topLevelParent.setBackgroundResource(R.drawable.line_cover_icon);
		selectIv = (ImageView) findViewById(R.id.home_choice);
		selectIv.setVisibility(View.GONE);
		selectIv.setOnClickListener(this);
		lineLv = (ListView) findViewById(R.id.land_info_lv);
		LinearLayout headView = new LinearLayout(this);
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		TextView tView = new TextView(this);
		tView.setTextColor(getResources().getColor(R.color.white));
		tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		// The header text is the bean's city name followed by the word for "routes".
		tView.setText(landTypeBean.getCity() + "线路");
		// The padding is given in dp and converted to pixels: 6dp on the left and 24dp on top.
		tView.setPadding(SystemTools.dipTopx(this, 6), SystemTools.dipTopx(this, 24), 0, 0);
		tView.setOnClickListener(null);
		headView.addView(tView);
		// The header is added before setAdapter, which older ListView versions require. This
		// header is why list positions are shifted by one.
		lineLv.addHeaderView(headView);
		lineLv.setDivider(null);
		lineLv.setPadding(SystemTools.dipTopx(this, 8), 0, 0, 0);
		List<String> lineLists = new ArrayList<>();
		// Each group's row title is read from its first bean. All beans in a group carry the same
		// slot title.
		for (int j = 0; j < totalLineDatas.size(); j++) {
			List<LandTypeBean> subL = (List<LandTypeBean>) totalLineDatas.get(j);
			lineLists.add(subL.get(0).getRouteTitle());
		}
		// The groups and the titles are parallel lists, so index k of each describes the same
		// route slot.
		adapter = new LandLineTitleAdapter(this, totalLineDatas, lineLists);
		lineLv.setAdapter(adapter);
		lineLv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the header view
		if (position > 0) {
			Intent in = new Intent(this, LandLineDetailActivity.class);
			// position-1 turns the list position into a group index. For example, tapping position
			// 3 sends totalLineDatas.get(2). The group is an ArrayList of LandTypeBean, so the
			// cast to Serializable holds.
			in.putExtra("com.brarerel.traveltomyhomeline", (Serializable) totalLineDatas.get(position - 1));
			startActivity(in);
		}
	}
}
