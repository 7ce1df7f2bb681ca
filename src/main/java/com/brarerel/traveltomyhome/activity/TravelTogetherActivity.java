/*
 * Collects a shared-trip request and passes it to TravelTogetherSecondActivity: start and end
 * city, a return-time range, a short description and pictures from a grid. Taps on the city icons
 * and the date field open pickers with startActivityForResult. onActivityResult writes their
 * answers into the text fields and into the startDate and endDate fields. A broadcast receiver is
 * registered in onCreate and removed in onDestroy; it refreshes the picture grid and keeps the
 * uploaded image ids that submit forwards. When the second screen answers with data, this screen
 * returns result code 88 to its own caller and closes.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GridItemAdapter;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.MyAlbumActivity;
import com.brarerel.traveltomyhome.photo.MyGalleryActivity;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.photo.Res;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;

/**
 * @Description: 主要的 点击事件 逻辑处理
 * 
 */
public class TravelTogetherActivity extends BaseAty implements View.OnClickListener {

	private TextView title,nextBtn, tvStartCity, tvEndCity, tvGoBackTime, tvSimpleDescription, tvUploadImage, chooseGoBackTime;
	private ImageView ivStartCity, ivEndCity;
	private Button	back;	//返回按钮
	private EditText startCityEt, endCityEt, tripEt;
	private Resources resources;
	/**
	 * country and city hold the most recent city-picker answer. startDate and endDate are set only
	 * by the date picker and stay null until it answers. imgIds is set only by the upload-success
	 * broadcast.
	 */
	private String country, city, startDate, endDate,imgIds;
	/**
	 * onActivityResult switches on these codes to tell which launched screen is answering, so each
	 * must stay distinct.
	 */
	private final int REQUEST_STARTCITY_CODE = 1, REQUEST_ENDCITY_CODE = 2,
			REQUEST_DATE_CODE = 3, REQUEST_FINISH_CODE = 4;
	/**
	 * Because it is static, it is reachable as TravelTogetherActivity.dialog outside this
	 * instance. Each initWidget call replaces it with a dialog bound to the newest activity.
	 */
	public static ProgressDialog dialog;
	private GridView gvUploadPicture;
	private GridItemAdapter adapter;
	private TogetherTripReceiver receiver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate( savedInstanceState);
		Res.init(this);
		PublicWay.activityList.add(this);
		setContentView(R.layout.travel_together_layout);
		
		initWidget();
		
		initReceiver();
		
	}
	
	private void initReceiver(){
		receiver = new TogetherTripReceiver();
		IntentFilter togetherFilter = new IntentFilter();
		togetherFilter.addAction("com.uploadImg.success");
		togetherFilter.addAction("data.broadcast.action");
		// From Android 13 a runtime-registered receiver must declare whether it is exported.
		// RECEIVER_NOT_EXPORTED stops other apps from delivering these two actions to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, togetherFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver,togetherFilter);
		}
	}

	/**
	 * 
	 *initWidget(初始化控件) 
	 */
	private void initWidget() {
		
		dialog = new ProgressDialog(this);
		
		resources = getResources();

		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		nextBtn = (TextView) findViewById(R.id.travel_together_submit);
		title = (TextView) findViewById(R.id.title);
		title.setText(resources.getString(R.string.travel_together));

		Drawable startCityDrawable = resources
				.getDrawable(R.drawable.traverl_together_start_city);
		Drawable endCityDrawable = resources
				.getDrawable(R.drawable.traverl_together_end_city);
		Drawable gobackDrawable = resources
				.getDrawable(R.drawable.traverl_together_comego_time);
		Drawable descriptionDrawable = resources
				.getDrawable(R.drawable.traverl_together_descrption);
		Drawable UploadDrawable = resources
				.getDrawable(R.drawable.traverl_together_upload_image);

		// Each icon gets a 30dp square converted to pixels. setCompoundDrawables, unlike the
		// WithIntrinsicBounds variant, uses the bounds already set on the drawable, so setBounds
		// must run before these drawables are attached.
		int commonWidthHeight = SystemTools.dipTopx(this, 30);
		startCityDrawable.setBounds(0, 0, commonWidthHeight, commonWidthHeight);
		endCityDrawable.setBounds(0, 0, commonWidthHeight, commonWidthHeight);
		gobackDrawable.setBounds(0, 0, commonWidthHeight, commonWidthHeight);
		descriptionDrawable.setBounds(0, 0, commonWidthHeight,
				commonWidthHeight);
		UploadDrawable.setBounds(0, 0, commonWidthHeight, commonWidthHeight);

		tvStartCity = (TextView) findViewById(R.id.travel_together_startcity_tv);
		tvEndCity = (TextView) findViewById(R.id.travel_together_endcity_tv);
		tvGoBackTime = (TextView) findViewById(R.id.travel_together_gobacktime_tv);
		tvSimpleDescription = (TextView) findViewById(R.id.travel_together_simpledescription_tv);
		tvUploadImage = (TextView) findViewById(R.id.travel_together_uploadimg_tv);

		tvStartCity.setCompoundDrawables(startCityDrawable, null, null, null);
		tvEndCity.setCompoundDrawables(endCityDrawable, null, null, null);
		tvGoBackTime.setCompoundDrawables(gobackDrawable, null, null, null);
		tvSimpleDescription.setCompoundDrawables(descriptionDrawable, null,
				null, null);
		tvUploadImage.setCompoundDrawables(UploadDrawable, null,null, null);

		ivStartCity = (ImageView) findViewById(R.id.travel_together_choose_startcity_iv);
		ivEndCity = (ImageView) findViewById(R.id.travel_together_choose_endcity_iv);
		chooseGoBackTime = (TextView) findViewById(R.id.travel_together_choosedate_tv);
		
		back.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		ivStartCity.setOnClickListener(this);
		ivEndCity.setOnClickListener(this);
		chooseGoBackTime.setOnClickListener(this);

		startCityEt = (EditText) findViewById(R.id.travel_together_choose_startcity_et);
		endCityEt = (EditText) findViewById(R.id.travel_together_choose_endcity_et);
		tripEt = (EditText) findViewById(R.id.travel_together_simpledescription_et);
		
		gvUploadPicture = (GridView) findViewById(R.id.travel_together_gv);
		// The transparent selector removes the default highlight that GridView draws on a pressed
		// cell.
		gvUploadPicture.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		adapter = new GridItemAdapter(this);
		adapter.update();
		gvUploadPicture.setAdapter(adapter);
		gvUploadPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// the last cell is the "add picture" entry
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					Intent intent = new Intent(TravelTogetherActivity.this,MyAlbumActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				}else {
					// Any other cell is an existing picture; its grid index goes to
					// MyGalleryActivity as "ID", along with the fixed string "1" under "position".
					Intent intent = new Intent(TravelTogetherActivity.this,MyGalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.travel_together_choose_startcity_iv:
			intent = new Intent(this, AreaPlaceActivity.class);
			intent.putExtra("source", "startcity");
			// Both city pickers use AreaPlaceActivity with level 3. "source" says which field
			// asked, and the request code routes the answer back to the matching EditText.
			intent.putExtra("level", 3);
			startActivityForResult(intent, REQUEST_STARTCITY_CODE);
			break;
			
		case R.id.travel_together_choose_endcity_iv:
			intent = new Intent(this, AreaPlaceActivity.class);
			intent.putExtra("source", "endcity");
			intent.putExtra("level", 3);
			startActivityForResult(intent, REQUEST_ENDCITY_CODE);
			break;
			
		case R.id.travel_together_choosedate_tv:
			intent = new Intent(this, DanBan_Choice_TimeAty.class);
			startActivityForResult(intent, REQUEST_DATE_CODE);
			break;

		case R.id.travel_together_submit:
			// Checks run in form order and stop at the first empty field, so one tap shows at most
			// one toast. The date is checked through the text shown in chooseGoBackTime, not
			// through startDate.
			if (TextUtils.isEmpty(startCityEt.getText().toString())) {
				ToastTools.showToast(this, resources.getString(R.string.travel_together_choosestartcity_hint));
			}else if (TextUtils.isEmpty(endCityEt.getText().toString())) {
				ToastTools.showToast(this, resources.getString(R.string.notice_choose_endcity));
			}else if (TextUtils.isEmpty(chooseGoBackTime.getText().toString())) {
				ToastTools.showToast(this,resources.getString(R.string.notice_choose_time));
			}else if (TextUtils.isEmpty(tripEt.getText().toString())) {
				ToastTools.showToast(this, resources.getString(R.string.notice_choose_briefdesc));
			}else {
				// The grid must report more than one cell before the second screen opens;
				// otherwise the picnokong toast is shown and nothing is sent.
				if (adapter.getCount()>1) {
					intent = new Intent(this,TravelTogetherSecondActivity.class);
					intent.putExtra("startcity", startCityEt.getText().toString());
					intent.putExtra("endcity", endCityEt.getText().toString());
					intent.putExtra("startdate", startDate);
					intent.putExtra("enddate", endDate);
					intent.putExtra("tripdescription", tripEt.getText().toString());
					// imgIds is whatever the last upload-success broadcast carried, or null if
					// none has arrived yet.
					intent.putExtra("imgIds", imgIds);
					startActivityForResult(intent, REQUEST_FINISH_CODE);
				}else {
					ToastTools.showToast(TravelTogetherActivity.this, getResources().getString(R.string.picnokong));
				}
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no Intent is ignored. resultCode is never checked, so any returned Intent
		// is treated as an answer.
		if (data != null) {
			switch (requestCode) {
			case REQUEST_STARTCITY_CODE:
				country = data.getStringExtra("country");
				city = data.getStringExtra("city");
				// When country equals one of these four names, the country value is shown instead
				// of the city. Any other value, including null, shows city.
				if ("北京".equals(country) || "上海".equals(country)
						|| "重庆".equals(country) || "天津".equals(country)) {
					startCityEt.setText(country);
				} else {
					startCityEt.setText(city);
				}
				break;

			case REQUEST_ENDCITY_CODE:
				country = data.getStringExtra("country");
				city = data.getStringExtra("city");
				if ("北京".equals(country) || "上海".equals(country)
						|| "重庆".equals(country) || "天津".equals(country)) {
					endCityEt.setText(country);
				} else {
					endCityEt.setText(city);
				}
				break;

			case REQUEST_DATE_CODE:
				startDate = data.getStringExtra("start");
				endDate = data.getStringExtra("end");
				data.getStringExtra("all");
				// same year: omit the year of the end date
				if (startDate.substring(0, 4).equals(endDate.substring(0, 4))) {
					chooseGoBackTime.setText(startDate+"—"+endDate.substring(5));
				}else {
					chooseGoBackTime.setText(startDate+"—"+endDate);
				}
				break;

			case REQUEST_FINISH_CODE:
				Intent intent = new Intent();
				// Sends 88 with an empty Intent to the screen that started this one, then
				// finishes. Completing the second step therefore also closes this form.
				setResult(88, intent);
				finish();
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This must stay paired with the registration in initReceiver. Unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}

	class TogetherTripReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// An upload success both redraws the grid and replaces imgIds with the broadcast's
			// "imageId" extra, so only the latest value is kept. The other action only redraws the
			// grid.
			if (intent.getAction().equals("com.uploadImg.success")) {
				/**刷新图片上传*/
				adapter.notifyDataSetChanged();
				imgIds = intent.getStringExtra("imageId");
			}else if (intent.getAction().equals("data.broadcast.action")) {
				adapter.notifyDataSetChanged();
			}
		}
	}

}
