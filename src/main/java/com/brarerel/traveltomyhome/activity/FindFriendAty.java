/*
 * Lets the user pick friend-search filters and posts them to the find-friends endpoint. Gender and
 * last-login time come from two radio groups, and each popup wheel shows age, constellation or
 * hobby entries read from a bundled JSON asset. Each pick is stored in inputName and copied into a
 * TextView on Confirm. On submit, toFindFriend turns those TextViews and fields into request
 * parameters. A "200" response is cached in shared preferences, and MyFriendListAty is opened with
 * the same filters. The province, city and area wheels cascade through updateCities and
 * updateAreas, using data and current-name fields held by WheelViewAty.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFriendAty extends WheelViewAty implements OnClickListener,OnCheckedChangeListener,OnWheelChangedListener{
	private View conView;

	private WheelView mSelect, mProvince, mCity, mArea;
	private Button btnBack, btnConfirm, btnAddressConfirm;
	private TextView commitText, txt_title, friend_location, friend_age, friend_hobby, friend_constellation;// 提交
	private RadioGroup gender_group, time_group;
	private ImageView shareImage;
	/**
	 * Filter values sent as request codes: gender "3" and time "4" are the "all" options set by
	 * onCheckedChanged, and selectAge is recomputed on every submit, so "0" is never sent.
	 */
	private String selectGender = "3", selectTime = "4", selectAge = "0", selectLocation = "", selectConstelltion = "", selectHobby = "";
	private String[] selectData;
	private PopupWindow pop = null;
	private RelativeLayout find_layout, address_relative, find_for_location, find_for_constellation, find_for_age, find_for_hobby;
	private String inputName = "";
	/**
	 * Display labels that toFindFriend compares with friend_age's text to derive the age code;
	 * they must match the "p" entries in age.json exactly.
	 */
	private static String AGERANGE1 = "18岁以下", AGERANGE2 = "18-22岁", AGERANGE3 = "23-26岁", AGERANGE4 = "27-35岁", AGERANGE5 = "35岁以上";
	/**
	 * Holds the parsed asset only between initJsonData and the array extraction in each init*
	 * popup method, which sets it back to null afterwards.
	 */
	private JSONObject mJsonObj;

	private ProgressDialog progressDialog;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_friend);
		// Read once here and sent with every search as text via userId + "".
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		btnBack = (Button) this.findViewById(R.id.back);
		commitText = (TextView) this.findViewById(R.id.find_friend_commit);
		txt_title = (TextView) this.findViewById(R.id.title);
		shareImage = (ImageView) this.findViewById(R.id.share);
		gender_group = (RadioGroup) this.findViewById(R.id.find_gender_groud);
		time_group = (RadioGroup) this.findViewById(R.id.find_login_group);
		friend_constellation = (TextView) this.findViewById(R.id.friend_constellation);
		friend_hobby = (TextView) this.findViewById(R.id.friend_hobby);
		friend_age = (TextView) this.findViewById(R.id.friend_age);

		find_for_constellation = (RelativeLayout) this.findViewById(R.id.find_for_constellation);
		find_for_age = (RelativeLayout) this.findViewById(R.id.find_for_age);
		find_for_hobby = (RelativeLayout) this.findViewById(R.id.find_for_hobby);

		btnBack.setVisibility(View.VISIBLE);
		shareImage.setVisibility(View.GONE);
		txt_title.setText("找朋友");
		btnBack.setOnClickListener(this);
		commitText.setOnClickListener(this);
		gender_group.setOnCheckedChangeListener(this);
		time_group.setOnCheckedChangeListener(this);

		find_for_constellation.setOnClickListener(this);
		find_for_age.setOnClickListener(this);
		find_for_hobby.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each picker case builds a fresh PopupWindow through its init method before showing it,
		// so pop always refers to the popup just created.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.find_friend_commit:
			toFindFriend();
			break;
		case R.id.find_for_age:
			initAge();
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.find_for_constellation:
			initConstellation();
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.find_for_hobby:
			initHobby();
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup gruop, int checkedId) {
		if (checkedId == R.id.find_man) {
			selectGender = "2";
		} else if (checkedId == R.id.find_woman) {
			selectGender = "1";
		} else if (checkedId == R.id.find_gender_all) {
			selectGender = "3";
		} else if (checkedId == R.id.find_thirty_min) {
			selectTime = "1";
		} else if (checkedId == R.id.find_one_hour) {
			selectTime = "2";
		} else if (checkedId == R.id.find_four_hour) {
			selectTime = "3";
		} else if (checkedId == R.id.find_time_all) {
			selectTime = "4";
		}

	}

	private void toFindFriend() {

		// Maps the shown label to a code, for example "23-26岁" gives "3"; any other text,
		// including an unpicked placeholder, gives "6".
		String age = friend_age.getText().toString();
		if (AGERANGE1.equals(age))
			selectAge = "1";
		else if (AGERANGE2.equals(age))
			selectAge = "2";
		else if (AGERANGE3.equals(age))
			selectAge = "3";
		else if (AGERANGE4.equals(age))
			selectAge = "4";
		else if (AGERANGE5.equals(age))
			selectAge = "5";
		else
			selectAge = "6";

		selectConstelltion = friend_constellation.getText().toString(); // 星座
		selectHobby = friend_hobby.getText().toString();
		// Always asks for page 1. The address is whatever selectLocation holds, and nothing in
		// this class assigns it after its "" default.
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNum", "1");
		params.addBodyParameter("sex", selectGender);
		params.addBodyParameter("age", selectAge);
		params.addBodyParameter("address", selectLocation);
		params.addBodyParameter("hobby", selectHobby);
		params.addBodyParameter("ltime", selectTime);
		params.addBodyParameter("constellation", selectConstelltion);
		params.addBodyParameter("userId", userId + "");
		HttpUtils http = new HttpUtils();
		// The callback methods run on the main thread through xUtils: onStart shows the progress
		// dialog, and onSuccess or onFailure dismisses it.
		http.send(HttpRequest.HttpMethod.POST, Https.URL_FIND_FRIENDS, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(FindFriendAty.this, "加载失败，网络链接错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultData) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String result = resultData.result;
				String status = JsonTools.getRelustStatus(result);
				if (status != "") {
					// Only a "200" status moves on. Any other status just closes the dialog, with
					// no message.
					if (status.equals("200")) {
						// The raw response is cached under this key, and the same filters are
						// passed as extras so the list screen has the result and the criteria
						// behind it.
						SharedPreferenceTools.saveStringSP(FindFriendAty.this, "findfriendsRelust", result);
						Intent myFriendIntent = new Intent(FindFriendAty.this, MyFriendListAty.class);
						myFriendIntent.putExtra("level", 4);
						myFriendIntent.putExtra("selectGender", selectGender);
						myFriendIntent.putExtra("selectAge", selectAge);
						myFriendIntent.putExtra("selectLocation", selectLocation);
						myFriendIntent.putExtra("selectHobby", selectHobby);
						myFriendIntent.putExtra("selectTime", selectTime);
						myFriendIntent.putExtra("selectConstelltion", selectConstelltion);
						myFriendIntent.putExtra("userId", userId + "");
						startActivity(myFriendIntent);
					}

				}

			}

			@Override
			public void onStart() {
				super.onStart();
				// Assigned here so both outcome callbacks can dismiss it; the null checks guard
				// against a callback arriving before this runs.
				progressDialog = ProgressDialog.show(FindFriendAty.this, "正在为你找朋友ing", "读取中...");
			}

		});
	}

	/**
	 * 初始化星座选择的PopWindow
	 */
	private void initConstellation() {
		// Flag 1 selects constellation.json in initJsonData; the popup must exist before the
		// confirm button and wheel are looked up in conView.
		initJsonData(1);
		conView = initPopUpWindow();
		btnConfirm = (Button) conView.findViewById(R.id.pop_confirm);
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				friend_constellation.setText(inputName);
				pop.dismiss();
				find_layout.clearAnimation();
			}
		});
		try {
			// Each element's "p" string becomes one wheel entry; a parse error is printed and
			// leaves selectData as far as it got.
			JSONArray jsonArray = mJsonObj.getJSONArray("constellationlist");
			selectData = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				selectData[i] = jsonArray.getJSONObject(i).getString("p");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mJsonObj = null;
		mSelect = (WheelView) conView.findViewById(R.id.id_popselect);
		// onChanged matches on this exact wheel instance, so scrolling it refreshes inputName
		// through updateInput.
		mSelect.addChangingListener(this);
		mSelect.setViewAdapter(new ArrayWheelAdapter<String>(this, selectData));
		mSelect.setVisibleItems(7);
		// Seeds inputName from the wheel's current item, so pressing Confirm without scrolling
		// still writes an entry.
		updateInput();
	}

	/**
	 * 初始化年龄选择的PopWindow
	 */
	private void initAge() {
		// Same flow as initConstellation, but with flag 3 (age.json) and the "agelist" array, and
		// its result goes to friend_age.
		initJsonData(3);
		conView = initPopUpWindow();
		btnConfirm = (Button) conView.findViewById(R.id.pop_confirm);
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				friend_age.setText(inputName);
				pop.dismiss();
				find_layout.clearAnimation();
			}
		});
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("agelist");
			selectData = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				selectData[i] = jsonArray.getJSONObject(i).getString("p");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mJsonObj = null;
		mSelect = (WheelView) conView.findViewById(R.id.id_popselect);
		mSelect.addChangingListener(this);
		mSelect.setViewAdapter(new ArrayWheelAdapter<String>(this, selectData));
		mSelect.setVisibleItems(7);
		updateInput();
	}

	/**
	 * 初始化地址选择的PopWindow
	 */
	private void initLocation() {
		// Builds a separate address popup from address_select, with three chained wheels whose
		// names are combined on Confirm.
		initProvinceDatas(); // 初始数据
		pop = new PopupWindow(this);
		View conView = LayoutInflater.from(this).inflate(R.layout.address_select, null);
		address_relative = (RelativeLayout) conView.findViewById(R.id.address_relative);
		mProvince = (WheelView) conView.findViewById(R.id.id_province);
		mCity = (WheelView) conView.findViewById(R.id.id_city);
		mArea = (WheelView) conView.findViewById(R.id.id_area);
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体的背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置SelectPicPopupWindow弹出窗体可点击
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		pop.setContentView(conView);
		btnAddressConfirm = (Button) conView.findViewById(R.id.address_confirm);
		btnAddressConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the province, city and district names kept current by updateCities,
				// updateAreas and onChanged.
				friend_location.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
				pop.dismiss();
				address_relative.clearAnimation();
			}
		});
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		mProvince.setVisibleItems(7);
		mCity.setVisibleItems(7);
		mArea.setVisibleItems(7);
		// updateCities already calls updateAreas, so the area wheel is filled twice here.
		updateCities();
		updateAreas();
	}

	/**
	 * 初始化兴趣选择的PopWindow
	 */
	private void initHobby() {
		// Same flow as initConstellation, but with flag 2 (interest.json) and the "interestlist"
		// array, and its result goes to friend_hobby.
		initJsonData(2);
		conView = initPopUpWindow();
		btnConfirm = (Button) conView.findViewById(R.id.pop_confirm);
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				friend_hobby.setText(inputName);
				pop.dismiss();
				find_layout.clearAnimation();
			}
		});
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("interestlist");
			selectData = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				selectData[i] = jsonArray.getJSONObject(i).getString("p");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mJsonObj = null;
		mSelect = (WheelView) conView.findViewById(R.id.id_popselect);
		mSelect.addChangingListener(this);
		mSelect.setViewAdapter(new ArrayWheelAdapter<String>(this, selectData));
		mSelect.setVisibleItems(7);
		updateInput();
	}

	/**
	 * 初始化一个PopWindow
	 */
	private View initPopUpWindow() {
		// Replaces pop and find_layout each time; the confirm handlers dismiss the current pop and
		// clear find_layout's animation.
		pop = new PopupWindow(FindFriendAty.this);
		View newView = LayoutInflater.from(FindFriendAty.this).inflate(R.layout.gender_select, null);
		find_layout = (RelativeLayout) newView.findViewById(R.id.popup_into);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体的背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置SelectPicPopupWindow弹出窗体可点击
		pop.setFocusable(true);
		// Focusable and outside-touchable together with a set background drawable let a tap
		// outside or the back key close the popup.
		pop.setOutsideTouchable(true);
		pop.setContentView(newView);
		return newView;
	}

	/**
	 * 解析json数据
	 */
	private void initJsonData(int flag) {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = null;
			// Flag 0 to 3 picks the asset: city, constellation, interest, age.
			switch (flag) {
			case 0:
				is = getAssets().open("city.json");// 城市
				break;
			case 1:
				is = getAssets().open("constellation.json");// 星座
				break;
			case 2:
				is = getAssets().open("interest.json"); // 兴趣
				break;
			case 3:
				is = getAssets().open("age.json");// 年龄
				break;
			}
			int len = -1;
			byte[] buf = new byte[1024];
			// Reads in 1024-byte chunks, decoding each chunk as UTF-8 and appending it before
			// parsing the whole text.
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, "utf-8"));
			}
			is.close();
			// On an IOException or JSONException the trace is printed and mJsonObj keeps its
			// previous value.
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateInput() {
		// Uses the current wheel position as an index into selectData, so the adapter and
		// selectData must come from the same array.
		int pCurrent = mSelect.getCurrentItem();
		inputName = selectData[pCurrent];
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Dispatches by wheel identity: a province change cascades to cities and areas, a city
		// change to areas, and an area change sets the district name directly from the new index.
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		} else if (wheel == mArea) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
		} else if (wheel == mSelect) {
			updateInput();
		}
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// The city index is resolved against the current province's cities, so mCurrentProviceName
		// must be updated before this runs.
		int pCurrent = mCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		// A city with no district list gets one empty entry, so the area wheel never has a null
		// adapter and a blank district name is used.
		if (areas == null) {
			areas = new String[] { "" };
		}
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mArea.setCurrentItem(0);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Resets the city wheel to its first entry and then refreshes areas, so a province change
		// always shows the first city's districts.
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mCity.setCurrentItem(0);
		updateAreas();
	}
}
