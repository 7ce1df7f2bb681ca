/*
 * Lets the user pick a destination from a grid and a list of PlaceBean entries, switching between
 * a China tab and six continent tabs. On creation the layout is inflated, the widgets are bound,
 * and a GET request fills the grid with China's entries. Tapping a continent tab posts that
 * continent's Chinese name to the server, and JsonTools splits the reply into grid data and list
 * data. The fields list and qList are shared by the network callbacks and the tap listeners, so a
 * tap always reads whatever the last successful reply stored. Each tap opens RecommendAty_two with
 * the entry's localized name, its Chinese name and a 中国/国外 flag.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.RecommendAty_two;
import com.brarerel.traveltomyhome.adapter.JianJing_gridviewAdp;
import com.brarerel.traveltomyhome.adapter.JianJing_listviewAdp;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * Serves as the click listener for the seven region tabs and the nextto button, dispatching on the
 * view id in onClick.
 */
public class RecommendFrgtNew_first extends Fragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout; initView looks up every widget through it, so it must be
	 * assigned first.
	 */
	private View view;

	/** 省的名字 */
	private TextView nameTv;
	/** 北美洲 */
	private TextView beimeizhou;
	/** 南美洲 */
	private TextView nanmeizhou;
	/** 亚洲 */
	private TextView yazhou;
	/** 大洋洲 */
	private TextView dayangzhou;
	/** 欧洲 */
	private TextView ouzhou;
	/** 非洲 */
	private TextView feizhou;
	/** 显示更多 */
	private TextView lv_more;
	private TextView title;
	/** 网格view */
	private GridView gv;
	/** 列表view */
	private ListView lv;
	/**
	 * Hidden in initView, but it still has a click listener that opens RecommendAty_two with no
	 * extras.
	 */
	private TextView nextto;
	/** 网格中的所有项数据 */
	private List<PlaceBean> list;
	/** 列表中的所有项数据 */
	private List<PlaceBean> qList;
	/**
	 * Cached in onCreateView before initView runs, because initView and onClick read strings
	 * through it.
	 */
	private Resources res;
	/**
	 * Created fresh on each askData call and dismissed in both of that request's callbacks; askCh
	 * shows no dialog.
	 */
	private ProgressDialog dialog;
	private String cityStr;
	private TextView china;
	private ImageView con_more;
	private TextView city;
	private TextView feizhou_txt;
	
	/** 列表适配器 */
	private JianJing_listviewAdp listadp;
	/** 网格适配器 */
	private JianJing_gridviewAdp gridadp;
	/**
	 * Sent as the pageNum body parameter; nothing in this class changes it, so every continent
	 * request asks for page 1.
	 */
	private int pageNum = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come before initView, which calls res.getString when it sets the China header.
		res = getResources();
		view = inflater.inflate(R.layout.recommendfrg_new,null);
		// Binds gv and lv, so it has to run before the item listeners below are attached to them.
		initView(savedInstanceState);
		// Grid taps read from list, which holds the China entries after askCh or the filtered
		// continent entries after askData.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The adapter position indexes list directly; this holds because list and the grid
				// adapter's data are always replaced together in the callbacks.
				final PlaceBean bean = list.get(arg2);
				// The flag depends only on how many grid entries there are: with 9 entries the
				// extra guo is 中国, and with 8 or fewer it is 国外.
				if (list.size() > 8) {
					Intent intent = new Intent(getActivity(),
							RecommendAty_two.class);
					// The "city" extra follows the stored language: "tw" sends the traditional
					// name, "en" the English name, and any other value the Chinese name.
					String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
					if (sp.equals("tw")) {
						intent.putExtra("city", bean.getTraditional());
					}else if(sp.equals("en")){
						intent.putExtra("city", bean.getCountry_eng());
					}else{
						intent.putExtra("city", bean.getCountry_chinese());
					}
					// Always sent in Chinese, whatever the display language, alongside the
					// localized "city".
					intent.putExtra("zhongwen", bean.getCountry_chinese());
					// 国内
				    intent.putExtra("guo", "中国");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							RecommendAty_two.class);
					String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
					if (sp.equals("tw")) {
						intent.putExtra("city", bean.getTraditional());
					}else if(sp.equals("en")){
						intent.putExtra("city", bean.getCountry_eng());
					}else{
						intent.putExtra("city", bean.getCountry_chinese());
					}
					intent.putExtra("zhongwen", bean.getCountry_chinese());
					// 国外
					intent.putExtra("guo", "国外");
					startActivity(intent);
				}
			}
		});
		// List taps take the bean from qList, but the 中国/国外 choice below is made from the grid
		// list's size, not from qList.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position indexes qList, the same list last passed to listadp.setData.
				final PlaceBean bean = qList.get(arg2);
				String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
				if (list.size() > 8) {
					Intent intent = new Intent(getActivity(),
							RecommendAty_two.class);
					if (sp.equals("tw")) {
						intent.putExtra("city", bean.getTraditional());
					}else if(sp.equals("en")){
						intent.putExtra("city", bean.getCountry_eng());
					}else{
						intent.putExtra("city", bean.getCountry_chinese());
					}
					intent.putExtra("zhongwen", bean.getCountry_chinese());
					intent.putExtra("guo", "中国");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							RecommendAty_two.class);
					if (sp.equals("tw")) {
						intent.putExtra("city", bean.getTraditional());
					}else if(sp.equals("en")){
						intent.putExtra("city", bean.getCountry_eng());
					}else{
						intent.putExtra("city", bean.getCountry_chinese());
					}
					intent.putExtra("zhongwen", bean.getCountry_chinese());
					intent.putExtra("guo", "国外");
					startActivity(intent);
				}
			}
		});

		return view;
	}

	/**
	 * 初始化控件
	 * 
	 * @param savedInstanceState
	 */
	private void initView(Bundle savedInstanceState) {

		// Looks up every widget in the inflated view, wires the click listeners, attaches the
		// adapters and starts the first China load.
		nameTv = (TextView) view.findViewById(R.id.jian_sheng_aty_name);
		lv_more = (TextView) view.findViewById(R.id.jian_sheng_aty_lv_more);
		nextto = (TextView) view.findViewById(R.id.nextto);
		// Hidden from the start; the string set next is never shown unless something makes the
		// view visible again.
		nextto.setVisibility(View.GONE);
		nextto.setText(getResources().getString(R.string.nextbu));
		gv = (GridView) view.findViewById(R.id.jian_sheng_aty_gv);
		lv = (ListView) view.findViewById(R.id.jian_sheng_aty_lv);
		nameTv.setText(cityStr);
		title = (TextView) view.findViewById(R.id.title);
		beimeizhou = (TextView) view.findViewById(R.id.beimei_txt);
		nanmeizhou = (TextView) view.findViewById(R.id.nanmei_txt);
		yazhou = (TextView) view.findViewById(R.id.yazhou_txt);
		ouzhou = (TextView) view.findViewById(R.id.ouzhou_txt);
		feizhou = (TextView) view.findViewById(R.id.feizhou_txt);
		dayangzhou = (TextView) view.findViewById(R.id.dayangzhou_txt);
		china = (TextView) view.findViewById(R.id.jian_china);
		china.setOnClickListener(this);
		yazhou.setOnClickListener(this);
		ouzhou.setOnClickListener(this);
		beimeizhou.setOnClickListener(this);
		nanmeizhou.setOnClickListener(this);
		feizhou.setOnClickListener(this);
		dayangzhou.setOnClickListener(this);
		nextto.setOnClickListener(this);
		/** 调用适配器传入不同的参数 */
		gridadp = new JianJing_gridviewAdp(getActivity(), list, 0);
		// list and qList are still null here; the adapters get real data later through setData
		// from the network callbacks.
		gv.setAdapter(gridadp);

		listadp = new JianJing_listviewAdp(getActivity(), qList, 0);
		lv.setAdapter(listadp);
		// Sets the header to China to match the askCh request started next, which is the screen's
		// initial state.
		nameTv.setText(res.getString(R.string.china));
		// Starts the initial load; only the grid is filled, and the list keeps no data until a
		// continent tab is tapped.
		askCh();

	}

	/**
	 * 请求网络的方法
	 */
	private void askData(String name) {
		// The dialog is modal feedback for the POST request; it is dismissed in both the success
		// and failure callbacks.
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getResources().getString(R.string.nvliloading));
		dialog.show();
		HttpUtils hUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The continent is sent as its Chinese name, exactly as passed in by the onClick cases.
		params.addBodyParameter("continent", name);
		params.addBodyParameter("pageNum", "" + pageNum);
		// The request runs asynchronously, so the onClick code that follows runs before any reply
		// arrives.
		hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_SELECTGUOJIA, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only the dialog is closed; the grid and list keep showing
						// whatever they showed before.
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						Log.i("II", "json歪--" + json);
						// Only a status of 200 updates the data; any other status just falls
						// through to dismiss the dialog.
						if (JsonTools.getStatus(json) == 200) {
							List<PlaceBean> gvList = JsonTools
									.getStateGvList(json);
							// Drops a leading China entry from the grid. For example, a 10-entry
							// reply for 亚洲 whose first entry is 中国 leaves 9 entries, indices 1 to
							// 9. subList returns a view backed by gvList.
							if (gvList.get(0).getCountry_chinese()
									.equals("中国")) {
								list = gvList.subList(1, gvList.size());
							} else {
								list = gvList;
							}
							// The list data comes from the same JSON but through a separate
							// parser, so the grid and list can hold different sets.
							qList = JsonTools
									.getStateLvList(json);
							// list and qList are assigned before being handed to the adapters, so
							// later taps index the same data the views show.
							gridadp.setData(list);
							listadp.setData(qList);
						}
						// Runs after a non-200 status as well, so the dialog closes whatever
						// status came back.
						dialog.dismiss();

					}
				});
	}

	/**
	 * Loads China's entries into the grid only; qList and the list adapter are left as they were.
	 */
	public void askCh() {
		HttpUtils hUtils = new HttpUtils();
		// Uses GET with no parameters, unlike askData's POST, and shows no progress dialog.
		hUtils.send(HttpRequest.HttpMethod.GET, Https.URL_PLACE_CHINA_PRIVICE,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						Log.i("II", "json中--" + json);
						if (JsonTools.getStatus(json) == 200) {
							list = JsonTools.getStateGvList(json);
							gridadp.setData(list);
							// Keeps the "more" label hidden while China is shown, even if a
							// continent tab showed it before this reply arrived.
							lv_more.setVisibility(View.GONE);

						}
					}

					// Failures are ignored, so the grid keeps its earlier content and no message
					// is shown.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each continent case follows the same steps: set the header and "more" text, show the
		// list with vis(), send askData with the Chinese continent name, then give the tapped tab
		// the pressed background and white text while every other tab gets the unpressed
		// background and black text.
		switch (v.getId()) {
		case R.id.nextto:
			Intent intent = new Intent(getActivity(), RecommendAty_two.class);
			startActivity(intent);
			break;
		case R.id.mudi_sheng_aty_lv_more:
			lv.setVisibility(View.VISIBLE);
			lv_more.setVisibility(View.GONE);
			break;

		// Whether vis() runs before or after askData does not matter, since the reply is applied
		// later in the callback.
		case R.id.beimei_txt:
			nameTv.setText(res.getString(R.string.northzou));
			lv_more.setText(res.getString(R.string.beimeiohterguo));
			vis();
			askData("北美洲");
			yazhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			ouzhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			beimeizhou.setBackgroundResource(R.drawable.jianjing_map_press);
			nanmeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			feizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			dayangzhou
					.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setTextColor(getResources().getColor(R.color.black));
			yazhou.setTextColor(getResources().getColor(R.color.black));
			ouzhou.setTextColor(getResources().getColor(R.color.black));
			beimeizhou.setTextColor(getResources().getColor(R.color.white));
			nanmeizhou.setTextColor(getResources().getColor(R.color.black));
			feizhou.setTextColor(getResources().getColor(R.color.black));
			dayangzhou.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.nanmei_txt:
			nameTv.setText(res.getString(R.string.southzou));
			lv_more.setText(res.getString(R.string.nanmeiohterguo));
			askData("南美洲");
			vis();
			yazhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			ouzhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			beimeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			nanmeizhou.setBackgroundResource(R.drawable.jianjing_map_press);
			feizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			dayangzhou
					.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setTextColor(getResources().getColor(R.color.black));
			yazhou.setTextColor(getResources().getColor(R.color.black));
			ouzhou.setTextColor(getResources().getColor(R.color.black));
			beimeizhou.setTextColor(getResources().getColor(R.color.black));
			nanmeizhou.setTextColor(getResources().getColor(R.color.white));
			feizhou.setTextColor(getResources().getColor(R.color.black));
			dayangzhou.setTextColor(getResources().getColor(R.color.black));

			break;
		case R.id.ouzhou_txt:
			nameTv.setText(res.getString(R.string.ouzhou));
			lv_more.setText(res.getString(R.string.ouzhouohterguo));
			vis();
			askData("欧洲");
			yazhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			ouzhou.setBackgroundResource(R.drawable.jianjing_map_press);
			beimeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			nanmeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			feizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			dayangzhou
					.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setTextColor(getResources().getColor(R.color.black));
			yazhou.setTextColor(getResources().getColor(R.color.black));
			ouzhou.setTextColor(getResources().getColor(R.color.white));
			beimeizhou.setTextColor(getResources().getColor(R.color.black));
			nanmeizhou.setTextColor(getResources().getColor(R.color.black));
			feizhou.setTextColor(getResources().getColor(R.color.black));
			dayangzhou.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.feizhou_txt:
			nameTv.setText(res.getString(R.string.feizou));
			lv_more.setText(res.getString(R.string.feizhouohterguo));
			askData("非洲");
			vis();
			yazhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			ouzhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			beimeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			nanmeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			feizhou.setBackgroundResource(R.drawable.jianjing_map_press);
			dayangzhou
					.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setTextColor(getResources().getColor(R.color.black));
			yazhou.setTextColor(getResources().getColor(R.color.black));
			ouzhou.setTextColor(getResources().getColor(R.color.black));
			beimeizhou.setTextColor(getResources().getColor(R.color.black));
			nanmeizhou.setTextColor(getResources().getColor(R.color.black));
			feizhou.setTextColor(getResources().getColor(R.color.white));
			dayangzhou.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.yazhou_txt:
			// In this case the tab styling comes first and the request last; the end state is the
			// same as in the other cases.
			yazhou.setBackgroundResource(R.drawable.jianjing_map_press);
			ouzhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			beimeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			nanmeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			feizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			dayangzhou
					.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setTextColor(getResources().getColor(R.color.black));
			yazhou.setTextColor(getResources().getColor(R.color.white));
			ouzhou.setTextColor(getResources().getColor(R.color.black));
			beimeizhou.setTextColor(getResources().getColor(R.color.black));
			nanmeizhou.setTextColor(getResources().getColor(R.color.black));
			feizhou.setTextColor(getResources().getColor(R.color.black));
			dayangzhou.setTextColor(getResources().getColor(R.color.black));
			nameTv.setText(res.getString(R.string.asia));
			lv_more.setText(res.getString(R.string.yazhoutohterguo));
			vis();
			askData("亚洲");
			break;
		// The China tab hides both the list and the "more" label and reloads only the grid, so the
		// list keeps stale continent data while it is hidden.
		case R.id.jian_china:
			nameTv.setText(res.getString(R.string.china));
			lv_more.setText(res.getString(R.string.chinaohterguo));
			lv_more.setVisibility(View.GONE);
			lv.setVisibility(View.GONE);
			askCh();
			yazhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			ouzhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			beimeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			nanmeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			feizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			dayangzhou
					.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setBackgroundResource(R.drawable.jianjing_map_press);
			china.setTextColor(getResources().getColor(R.color.white));
			yazhou.setTextColor(getResources().getColor(R.color.black));
			ouzhou.setTextColor(getResources().getColor(R.color.black));
			beimeizhou.setTextColor(getResources().getColor(R.color.black));
			nanmeizhou.setTextColor(getResources().getColor(R.color.black));
			feizhou.setTextColor(getResources().getColor(R.color.black));
			dayangzhou.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.dayangzhou_txt:
			nameTv.setText(res.getString(R.string.Oceania));
			lv_more.setText(res.getString(R.string.dayangohterguo));
			askData("大洋洲");
			vis();
			yazhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			ouzhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			beimeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			nanmeizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			feizhou.setBackgroundResource(R.drawable.jianjing_map_nopress);
			dayangzhou
					.setBackgroundResource(R.drawable.jianjing_map_press);
			china.setBackgroundResource(R.drawable.jianjing_map_nopress);
			china.setTextColor(getResources().getColor(R.color.black));
			yazhou.setTextColor(getResources().getColor(R.color.black));
			ouzhou.setTextColor(getResources().getColor(R.color.black));
			beimeizhou.setTextColor(getResources().getColor(R.color.black));
			nanmeizhou.setTextColor(getResources().getColor(R.color.black));
			feizhou.setTextColor(getResources().getColor(R.color.black));
			dayangzhou.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the "more" label and the list together; each continent case calls it, while the China
	 * case hides both again.
	 */
	private void vis() {
		lv_more.setVisibility(View.VISIBLE);
		lv.setVisibility(View.VISIBLE);

	}

	/**
	 * This and the lifecycle overrides below only call through to the base Fragment and add no
	 * behavior.
	 */
	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
