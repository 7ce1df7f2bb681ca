/*
 * Lets the user pick a domestic or foreign area from lists fetched over HTTP and hands the choice
 * back to the calling screen through setResult. onCreate reads the caller's level, flag and
 * intentSourceFlag extras, wires the tabs, then loads the domestic list. The abroad list loads the
 * first time its tab is chosen, and both lists stay cached in fields afterwards. Tapping a row
 * fills country and zhongwen, then level decides whether to finish at once or open PlaceActivity
 * for a city, which returns through onActivityResult under result code 6.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.AreaDesAdapter;
import com.brarerel.traveltomyhome.beans.AreaBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 开始选择地区界面的Activity
 */

public class AreaDesActivity extends BaseAty implements View.OnClickListener {
	/**
	 * One client is shared by both list requests.
	 */
	private HttpUtils http = new HttpUtils();
	private Button back;
	private TextView title;
	private TextView internal, abroad;
	private ListView mListView;
	private View tabCounty, tabAbroad;
	/**
	 * Null means the list has not been fetched successfully yet; both loaders and the item click
	 * rely on this.
	 */
	private List<AreaBean> guoNei;
	private List<AreaBean> guoWai;
	private Resources res;
	private LinearLayout defaul_ll;
	private int level;// 决定选中地区后如何返回结果
	private boolean flag;// 为true时结果返回给MyTripMapMake，否则返回给MyCustomizedActivitry
	/**
	 * Set by the tab clicks before loading, so item taps index into the list matching the visible
	 * tab.
	 */
	private int isG = 1;// 1表示国内，2表示国外
	private Dialog dialog;
	private String isAborad;
	/**
	 * Filled by the last row tap and read later by onActivityResult and the default row; both stay
	 * null until a row has been tapped.
	 */
	private String country, zhongwen;
	private String province;
	private String intentSourceFlag;// 标识调用方：startcity/endcity 或 parterstartcity/parterendcity

	/**
	 * res must be assigned before initView, which reads strings from it, and dialog must exist
	 * before initInternalData shows it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp_layout);
		res = getResources();
		initView();
		initRegiterListener();
		dialog = AlertDialogTools.createLoadingDialog(this, res.getString(R.string.dataloading));
		initInternalData();
	}

	/**
	 * Only request code 1 from askCity is handled. When PlaceActivity closes without returning
	 * data, data is null and this screen stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 查看更多跳转到city的后再onactivityresult
		if (data != null && requestCode == 1) {
			String city = data.getStringExtra("city");
			Intent intent;
			if (level == 5) {// 直接返回所选城市
				intent = new Intent();
				intent.putExtra("country", country);
				intent.putExtra("zhong", zhongwen);
				intent.putExtra("city", city);
				setResult(6, intent);
				finish();
			} else {// 跳转到TraveTogether，MainActivity或者mytripmap
				// intentSourceFlag is tested before flag, so a recognised source flag wins over
				// flag. setResult delivers to whichever activity started this one; the class named
				// in the Intent does not route it.
				if ("startcity".equals(intentSourceFlag) || "endcity".equals(intentSourceFlag)) {// 来源于TravelTogetherActivity
					intent = new Intent(AreaDesActivity.this, TravelTogetherActivity.class);
				} else if ("parterstartcity".equals(intentSourceFlag) || "parterendcity".equals(intentSourceFlag)) {// 来源于MainActivity
					intent = new Intent(AreaDesActivity.this, MainActivity.class);
				} else if (flag) {// 来源于mytripmaking
					intent = new Intent(AreaDesActivity.this, MyTripMapMake.class);
				} else {
					intent = new Intent(AreaDesActivity.this, MyCustomizedActivitry.class);
				}
				intent.putExtra("country", country);
				intent.putExtra("zhong", zhongwen);
				intent.putExtra("city", city);
				setResult(6, intent);
				finish();
			}
		}
	}

	private void initView() {
		// A missing extra gives level 0, which falls to the final else in the item click and
		// always opens PlaceActivity.
		level  = getIntent().getIntExtra("level", 0);
		flag = getIntent().getBooleanExtra("flag", false);
		intentSourceFlag = getIntent().getStringExtra("intentSourceFlag");
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		defaul_ll = (LinearLayout) findViewById(R.id.wp_layout_default_ll);
		// Only level 5 shows the extra "default" row, handled in onClick.
		if (level == 5) {
			title.setText(res.getString(R.string.choicelocation));
			defaul_ll.setVisibility(View.VISIBLE);
			findViewById(R.id.tab_default_view).setVisibility(View.VISIBLE);
			defaul_ll.setOnClickListener(this);
		} else {
			title.setText(res.getString(R.string.addloacname));
		}
		internal = (TextView) findViewById(R.id.internal);
		abroad = (TextView) findViewById(R.id.abroad);
		tabCounty = findViewById(R.id.tab_county);
		tabAbroad = findViewById(R.id.tab_aborad);
		mListView = (ListView) findViewById(R.id.lv_county);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Stays an empty bean if isG is neither 1 nor 2.
				AreaBean area = new AreaBean();
				if (isG == 1) {// 国内
					area = guoNei.get(position);
				} else if (isG == 2) {// 国外
					// guoWai is null while the abroad request is pending or after it failed, yet
					// the domestic adapter is still shown, so the tap is ignored.
					if (guoWai == null) {
						return;
					}
					area = guoWai.get(position);
				}
				// The stored language picks the name source: traditional or English names for
				// display, while zhongwen always keeps the simplified name used for the
				// municipality checks and PlaceActivity.
				String result = SharedPreferenceTools.getStringSP(AreaDesActivity.this, "language");
				if (result.equals("tw")) {
					zhongwen = area.getCountry();
					// Administrative suffixes are stripped for display, e.g. a name ending in the
					// province suffix loses it and becomes the bare place name.
					country = area.getTraditional().replace("省", "").replace("特別行政區", "").replace("市", "").replace("壯族自治區", "").replace("藏族自治區", "")
							.replace("維吾爾自治區", "").replace("回族自治區", "").replace("自治區", "");
				} else if (result.equals("en")) {
					country = area.getEnglish();
					zhongwen = area.getCountry();
				} else {
					country = area.getCountry().replace("省", "").replace("特別行政區", "").replace("市", "").replace("壮族自治区", "").replace("藏族自治区", "")
							.replace("维吾尔自治区", "").replace("回族自治区", "").replace("自治区", "");
					zhongwen = area.getCountry();
				}
				isAborad = area.getContinent();
				// A row whose display name strips down to nothing is ignored.
				if (TextUtils.isEmpty(country)) {
					return;
				}
				// Example: a province name is not a municipality or special region, so askCity
				// opens PlaceActivity; a municipality such as the Beijing entry returns straight
				// away with the suffix-free name as "city".
				if (level==1) {// 省份继续选择城市，直辖市和特别行政区直接返回
					if (!zhongwen.contains("北京市") && !zhongwen.contains("天津市") && !zhongwen.contains("上海市") && !zhongwen.contains("重庆市") && !zhongwen.contains("香港特別") && !zhongwen.contains("澳門特別")) {
						askCity();
					} else {
						Intent intent = new Intent(AreaDesActivity.this, MyTripMapMake.class);
						intent.putExtra("city", country);
						intent.putExtra("zhong", zhongwen);
						setResult(6, intent);
						finish();
					}
				} else if (level == 2) {// 直接返回所选地区
					Intent intent = new Intent(AreaDesActivity.this, MyTripMapMake.class);
					intent.putExtra("zhong", zhongwen);
					intent.putExtra("county", country);
					setResult(8, intent);
					finish();
				} else if(level==3){
					if (!zhongwen.contains("北京市") && !zhongwen.contains("天津市") && !zhongwen.contains("上海市") && !zhongwen.contains("重庆市") && !zhongwen.contains("香港特別") && !zhongwen.contains("澳門特別")) {// 跳转到查看更多的城市界面
						askCity();
					} else {// 返回给TravelTogetherActivity
						Intent intent = new Intent(AreaDesActivity.this, TravelTogetherActivity.class);
						intent.putExtra("city", country);
						intent.putExtra("zhong", zhongwen);
						setResult(6, intent);
						finish();
					}
				} else if (level==4) {
					Intent intent = new Intent();
					intent.putExtra("city", country);
					intent.putExtra("zhong", zhongwen);
					setResult(6, intent);
					finish();
				}else if (level == 5) {
					Log.i("info", "/////////////" + country + zhongwen);
					Intent intent = new Intent();
					intent.putExtra("city", country);
					intent.putExtra("zhong", zhongwen);
					setResult(6, intent);
					finish();
				} else {// 查看跟多城市
					askCity();
				}
			}
		});
	}

	/**
	 * The simplified name goes to PlaceActivity so it can look up that area's cities. Request code
	 * 1 must match the check in onActivityResult.
	 */
	private void askCity() {
		Intent intent = new Intent(AreaDesActivity.this, PlaceActivity.class);
		intent.putExtra("country", zhongwen);
		intent.putExtra("level", level);
		startActivityForResult(intent, 1);
	}

	private void initRegiterListener() {
		back.setOnClickListener(this);
		internal.setOnClickListener(this);
		abroad.setOnClickListener(this);
	}

	/**
	 * The first call fetches and parses the domestic list. Later calls, such as switching back to
	 * this tab, rebuild the adapter from the cached list without a request.
	 */
	private void initInternalData() {
		if (guoNei == null) {
			dialog.show();
			http.send(HttpRequest.HttpMethod.GET, Https.URL_INTERNAL_PLACE, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					// guoNei stays null on failure, so choosing the domestic tab again retries the
					// request.
					dialog.dismiss();
					ToastTools.showToast(AreaDesActivity.this, msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					dialog.dismiss();
					guoNei = new ArrayList<AreaBean>();
					// The parsed list replaces the empty one created on the line above.
					guoNei = JsonTools.getInternalData(result.result);
					Log.i("II", result.result);
					AreaDesAdapter adapter = new AreaDesAdapter(AreaDesActivity.this, guoNei, "oneLevel");
					mListView.setAdapter(adapter);
				}
			});
		} else {
			AreaDesAdapter adapter = new AreaDesAdapter(AreaDesActivity.this, guoNei, "oneLevel");
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * Same caching pattern as initInternalData for the foreign list. A failure is silent and
	 * leaves guoWai null, so the next abroad tab click retries.
	 */
	private void initAbroadData() {
		if (guoWai == null) {
			dialog.show();
			http.send(HttpRequest.HttpMethod.GET, Https.URL_REQUESTCITY, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> resultInfo) {
					Log.i("info", resultInfo.result);
					dialog.dismiss();
					guoWai = new ArrayList<AreaBean>();
					guoWai = JsonTools.getAboradData(resultInfo.result);
					AreaDesAdapter adapter = new AreaDesAdapter(AreaDesActivity.this, guoWai, "oneLevel");
					mListView.setAdapter(adapter);
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					dialog.dismiss();
				}
			});
		} else {
			AreaDesAdapter adapter = new AreaDesAdapter(AreaDesActivity.this, guoWai, "oneLevel");
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.internal:
			// isG changes before the data loads, so taps made during the request are already
			// checked against the new tab's list.
			isG = 1;
			internal.setTextColor(getResources().getColor(R.color.area_name_tab_selected));
			abroad.setTextColor(getResources().getColor(R.color.area_name_tab_no_selected));
			tabCounty.setBackgroundColor(getResources().getColor(R.color.area_name_tab_selected));
			tabAbroad.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
			initInternalData();
			break;
		case R.id.abroad:
			isG = 2;
			abroad.setTextColor(getResources().getColor(R.color.area_name_tab_selected));
			internal.setTextColor(getResources().getColor(R.color.area_name_tab_no_selected));
			tabAbroad.setBackgroundColor(getResources().getColor(R.color.area_name_tab_selected));
			tabCounty.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
			initAbroadData();
			break;
		// Returns whatever country and zhongwen the last tap left, which may be null, together
		// with the literal default-city marker.
		case R.id.wp_layout_default_ll:
			Intent intent = new Intent();
			intent.putExtra("country", country);
			intent.putExtra("zhong", zhongwen);
			intent.putExtra("city", "默认");
			setResult(6, intent);
			finish();
			break;
		}
	}
}
