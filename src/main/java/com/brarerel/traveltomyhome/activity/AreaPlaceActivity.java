/*
 * Shows a list of domestic or abroad areas and returns the tapped area to the calling screen
 * through setResult. Each tab's list is fetched once from the server and then cached. The intent's
 * level decides what a tap does: return at once with result code 6 or 8, or open PlaceActivity
 * through askCity so the user picks a city. That city comes back in onActivityResult and is passed
 * on with code 6. The country and zhongwen fields carry the last tapped row's names between the
 * tap handler, onActivityResult and the default row, and isG tracks the selected tab so a tap
 * reads from the matching list.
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
import com.brarerel.traveltomyhome.adapter.DataAdapter;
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
 * 地区选择界面，通过意图中的level决定点击条目后的处理方式
 * 标识level=4 就直接返回所选的地区
 */
public class AreaPlaceActivity extends BaseAty implements View.OnClickListener {
	
	private Button back;
	private TextView title,internal,abroad;
	private View tabCounty,tabAbroad;
	
	private ListView mListView;
	private Dialog dialog;

	/**
	 * One client is reused for both the domestic and the abroad list request.
	 */
	private HttpUtils http = new HttpUtils();
	// 用于存放从国内加在得到的数据
	private List<AreaBean> mData;
	//用于存放从国外加在得到的数据
	private List<AreaBean> mDataAbroad;
	// 标记该值来使选择状态，1代表国内
	private int isG = 1;
	/**
	 * Display name of the last tapped area in the user's language, with administrative suffixes
	 * stripped; null until a row is tapped.
	 */
	private String country;
	private String isAborad;
	/**
	 * Read from the intent in initView; when the caller passes none it is 0, which sends every tap
	 * to askCity.
	 */
	private int level;
	/**
	 * Simplified-Chinese name of the last tapped area, taken from getCountry whatever the language
	 * setting.
	 */
	private String zhongwen;
	//决定从我的设计活动过来的点击条目的跳转
	private boolean flag;
	private LinearLayout defaul_ll;
	private Resources res;
	private String province;
	/**
	 * Compared in onActivityResult to choose which activity class the result intent names.
	 */
	private String intentSourceFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp_layout);
		// res must be set before initView, which reads the title strings from it.
		res = getResources();
		initView();
		//注册监听方法
		initRegiterListener();
		// The dialog is created before initInternalData because that method shows it on the first
		// fetch.
		dialog = AlertDialogTools.createLoadingDialog(this,res.getString(R.string.dataloading));
		// 初始化国内的数据
		initInternalData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, sent by askCity, is handled; a null data leaves this screen open.
		if (data != null) {
			if (requestCode == 1) {
				String city = data.getStringExtra("city");
				// Both branches return the same three extras with result code 6; they differ only
				// in the component set on the returned intent, which is none for level 5.
				if (level == 5) {
					Intent intent = new Intent();
					intent.putExtra("country" ,country);
					intent.putExtra("zhong",zhongwen);
					intent.putExtra("city",city);
					setResult(6,intent);
					finish();
				} else {
					Intent intent;
					// The source flag is checked first; the boolean flag decides the class only
					// when the source flag matches none of the four values.
					if("startcity".equals(intentSourceFlag) || "endcity".equals(intentSourceFlag)){
						intent = new Intent(AreaPlaceActivity.this,TravelTogetherActivity.class);
					}else if("parterstartcity".equals(intentSourceFlag) || "parterendcity".equals(intentSourceFlag)){
						intent = new Intent(AreaPlaceActivity.this,MainActivity.class);
					}else{
						if(flag){
							intent = new Intent(AreaPlaceActivity.this,MyTripMapMake.class);
						}else{
							intent = new Intent(AreaPlaceActivity.this,MyCustomizedActivitry.class);
						}	
					}
				
					intent.putExtra("country" ,country);
					intent.putExtra("zhong",zhongwen);
					intent.putExtra("city",city);
					setResult(6,intent);
					finish();
				}
			} 
		}
	}

	/**
	 * 初始化控件，获取上下文意图中的参数
	 */
	private void initView() {
		level = getIntent().getIntExtra("level", 0);
		flag = getIntent().getBooleanExtra("flag", false);
		intentSourceFlag = getIntent().getStringExtra("intentSourceFlag");
				
		back = (Button)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView)findViewById(R.id.title);
		
		defaul_ll = (LinearLayout)findViewById(R.id.wp_layout_default_ll);
		
		// Level 5 shows an extra default row; a tap on it returns the city 默认 (see onClick).
		if(level == 5){
			title.setText(res.getString(R.string.choicelocation));
			defaul_ll.setVisibility(View.VISIBLE);
			findViewById(R.id.tab_default_view).setVisibility(View.VISIBLE);
			defaul_ll.setOnClickListener(this);
		}else{
			title.setText(res.getString(R.string.addloacname));
		}
		
		internal = (TextView)findViewById(R.id.internal);
		abroad = (TextView)findViewById(R.id.abroad);
		tabCounty  =findViewById(R.id.tab_county);
		tabAbroad = findViewById(R.id.tab_aborad);
		
		mListView = (ListView) findViewById(R.id.lv_county);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					AreaBean mBean  = new AreaBean();
					// Falls back to the domestic list while the abroad list has not loaded, which
					// matches what is on screen because the abroad adapter is only set once its
					// request succeeds.
					if (isG == 1 || mDataAbroad == null) {
						mBean = mData.get(arg2);
					} else if (isG ==2){
						mBean = mDataAbroad.get(arg2);
					}
					String lan = SharedPreferenceTools.getStringSP(AreaPlaceActivity.this, "language");
					zhongwen = mBean.getCountry();
					// In traditional-Chinese mode the traditional name is trimmed of its province,
					// city and region suffixes; English names are used unchanged.
					if(lan.equals("tw")){
						country = mBean.getTraditional()
								.replace("省", "")
								.replace("特別行政區", "")
								.replace("市", "")
								.replace("壯族自治區", "")
								.replace("藏族自治區","")
								.replace("維吾爾自治區","")
								.replace("回族自治區","")
								.replace("自治區", "");
					}else if(lan.equals("en")){
						country = mBean.getEnglish();
					}else{
						// Suffix order matters: the specific autonomous-region suffixes are
						// removed before the generic one, so 广西壮族自治区 becomes 广西 rather than 广西壮族.
						country = mBean.getCountry()
								.replace("省", "")
								.replace("特別行政區", "")
								.replace("市", "")
								.replace("壮族自治区", "")
								.replace("藏族自治区", "")
								.replace("维吾尔自治区", "")
								.replace("回族自治区", "")
								.replace("自治区", "");
					}
					isAborad = mBean.getContinent();
					// An empty display name makes the tap do nothing.
					if (!TextUtils.isEmpty(country)) {
						if (level == 1) {
							// A name containing one of these six place names is returned directly
							// as the city; any other area opens the city picker.
							if (country.contains("北京")
									|| country.contains("天津")
									|| country.contains("上海")
									|| country.contains("重庆")
									|| country.contains("香港")
									|| country.contains("澳門")) {
								Intent intent = new Intent(AreaPlaceActivity.this,MyTripMapMake.class);
								intent.putExtra("city", country);
								intent.putExtra("zhong", zhongwen);
								setResult(6, intent);
								finish();
							} else {
								askCity();
							}
						} else if (level == 2) {
							Intent intent = new Intent(AreaPlaceActivity.this,MyTripMapMake.class);
							intent.putExtra("zhong", zhongwen);	
							intent.putExtra("county", country);
							setResult(8, intent);
							finish();
						}  else if (level == 3) {
							if (country.contains("北京")
									|| country.contains("天津")
									|| country.contains("上海")
									|| country.contains("重庆")
									|| country.contains("香港")
									|| country.contains("澳門")) {
								Intent intent = new Intent(AreaPlaceActivity.this,TravelTogetherActivity.class);
								intent.putExtra("city", country);
								intent.putExtra("zhong", zhongwen);
								setResult(6, intent);
								finish();
							} else {
								askCity();
							}
							
						}else if (level == 4 ) {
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
						}else {
							askCity();
						}
					
					}
				}
			});

	}

	/**
	 * 通过意图跳转一个支持选择state的界面
	 */
	private void askCity() {
		// PlaceActivity receives the simplified name and the same level, and its reply arrives in
		// onActivityResult under request code 1.
		Intent intent = new Intent(this, PlaceActivity.class);
		intent.putExtra("country", zhongwen);
		intent.putExtra("level", level);
		startActivityForResult(intent, 1);
	}

	/**
	 * 注册button的点击事件
	 */
	private void initRegiterListener() {
		
		back.setOnClickListener(this);
		internal.setOnClickListener(this);
		abroad.setOnClickListener(this);
	}

	private void initInternalData() {
		// The first call fetches and caches the list, and later calls from tab switches rebind the
		// cache without a request. A failure leaves mData null, so the next tap on the domestic
		// tab tries again.
		if (mData == null) {
			dialog.show();
			http.send(HttpRequest.HttpMethod.GET, Https.URL_INTERNAL_PLACE,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							dialog.dismiss();
							ToastTools.showToast(AreaPlaceActivity.this, msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							dialog.dismiss();
							mData = new ArrayList<AreaBean>();
							mData = JsonTools.getInternalData(result.result);
							Log.i("II", result.result);
							DataAdapter adapter = new DataAdapter(AreaPlaceActivity.this,mData,"oneLevel");
							mListView.setAdapter(adapter);
							
						}
					});
		} else {
			DataAdapter adapter = new DataAdapter(AreaPlaceActivity.this,mData,"oneLevel");
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * Caches the same way as initInternalData, but a failure only dismisses the dialog with no
	 * message; mDataAbroad stays null, so a later tab tap tries again.
	 */
	private void initAbroadData() {
		if (mDataAbroad == null) {
			dialog.show();
			http.send(HttpRequest.HttpMethod.GET, Https.URL_REQUESTCITY,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> resultInfo) {
							Log.i("info", resultInfo.result);
							dialog.dismiss();
							mDataAbroad = new ArrayList<AreaBean>();
							List<AreaBean> aboradData = JsonTools.getAboradData(resultInfo.result);
							mDataAbroad = aboradData;
							DataAdapter adapter = new DataAdapter(AreaPlaceActivity.this,aboradData,"oneLevel");
							mListView.setAdapter(adapter);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dialog.dismiss();
						}
					});
		} else {
			DataAdapter adapter = new DataAdapter(AreaPlaceActivity.this,mDataAbroad,"oneLevel");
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
			// isG must change with the tab so that item taps index the list being shown.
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
		// country and zhongwen here hold the last tapped row's values, or null if no row was
		// tapped.
		case R.id.wp_layout_default_ll:
			Intent intent = new Intent();
			intent.putExtra("country" ,country);
			intent.putExtra("zhong",zhongwen);
			intent.putExtra("city","默认");
			setResult(6,intent);
			finish();
			break;
		}
	}

	

}
