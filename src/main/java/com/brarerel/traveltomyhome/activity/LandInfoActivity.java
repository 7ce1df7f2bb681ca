/*
 * Shows a land item's information split into titled sections, and opens one section in detail when
 * tapped. onCreate builds the views and list from the LandTypeBean passed in the intent, then
 * starts a POST search request with fixed trip fields whose outcome is only written to the log.
 * The list carries one header row, so every click position is shifted by one before indexing
 * infoDatas.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.LandInfosAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 简介
 */
public class LandInfoActivity extends BaseAty implements View.OnClickListener {
	protected static final String TAG = "com.brarerel.traveltomyhome";
	private TextView title;
	private Button back;
	private ListView landInfoLv;
	private LinearLayout topLevelParent;
	private LandInfosAdapter adapter;
	/**
	 * One bean per "##"-separated section; list position p maps to infoDatas index p - 1 because
	 * of the header row.
	 */
	private List<LandTypeBean> infoDatas;
	private RelativeLayout titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land_info_layout);
		initView();
		initData();
	}

	/**
	 * Sends the request asynchronously, so onCreate returns before any response; both callbacks
	 * only log. Any exception while building the JSON or entity is printed and swallowed, leaving
	 * the screen unaffected.
	 */
	private void initData() {
		try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams("UTF-8");
			params.setContentType("multipart/form-data");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cid","YOUR_CID");
			jsonObject.put("tripType", "1");
			jsonObject.put("fromCity", "BJS");
			jsonObject.put("toCity", "SHA");
			jsonObject.put("fromDate", "20160302");
			Log.i("info", "//"+jsonObject.toString());
			// The JSON text is sent as the raw body, encoded as UTF-8.
			params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://testiapi.jinri.net:6012/YOUR_CID/search?", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("info", "/////error"+msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					Log.i("info", "/////result"+result.result);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		topLevelParent = (LinearLayout) findViewById(R.id.top_level_rl);
		topLevelParent.setBackgroundResource(R.drawable.land_info_icon);
		// The caller must supply a serialized LandTypeBean under "landitembean". Its information
		// and title strings must both be present.
		LandTypeBean landTypeBean = (LandTypeBean) getIntent().getSerializableExtra("landitembean");
		// Content and titles are paired by index, so the title string must have at least as many
		// "##" parts as the content string. For example, content "a##b" with titles "T1##T2"
		// yields (T1,a) and (T2,b).
		String[] contents = landTypeBean.getInformation().split("##");
		String[] titles = landTypeBean.getInformationTitle().split("##");
		infoDatas = new ArrayList<>();
		for (int i = 0; i < contents.length; i++) {
			LandTypeBean bean = new LandTypeBean();
			bean.setInformationTitle(titles[i]);
			bean.setInformation(contents[i]);
			infoDatas.add(bean);
		}
		titlebar = (RelativeLayout) findViewById(R.id.all_rl);
		// Clears the title bar's own background.
		titlebar.setBackground(null);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.land_effitiveinfo));
		landInfoLv = (ListView) findViewById(R.id.land_info_lv);
		// A blank header row with height SystemTools.dipTopx(this, 30) spaces the list from the
		// top. It takes list position 0.
		LinearLayout headView = new LinearLayout(this);
		int dipTopx = SystemTools.dipTopx(this, 30);
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dipTopx));
		landInfoLv.addHeaderView(headView);
		landInfoLv.setDivider(null);
		adapter = new LandInfosAdapter(this, infoDatas);
		landInfoLv.setAdapter(adapter);
		landInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so it is ignored. Tapping the first section gives
				// position 1, which reads infoDatas[0].
				if (position > 0) {
					Intent in = new Intent(LandInfoActivity.this, LandPracticalInfoActivtiy.class);
					// These extra keys must match the ones LandPracticalInfoActivtiy reads.
					in.putExtra("com.brarerel.traveltomyhometitle", infoDatas.get(position - 1).getInformationTitle());
					in.putExtra("com.brarerel.traveltomyhomecontent", infoDatas.get(position - 1).getInformation());
					startActivity(in);
				}
			}
		});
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
