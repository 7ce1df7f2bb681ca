/*
 * Runs a custom-trip booking screen in one of two modes. If the launching intent carries a
 * CustomBookBean under "databundle"/"data", onCreate fills the form from it and locks the inputs
 * for viewing. Otherwise the user fills in destination, dates, headcount, contact details, hotel
 * and guide choices, and submits them. Place and date pickers are started for a result, and
 * onActivityResult writes their replies into the form. Submitting checks the required text,
 * detaches the submit listener while an xUtils POST is pending and reattaches it in either
 * callback; checkBoxCount, kept by onCheckedChanged, caps the seven checkboxes at four checked.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.CustomBookBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick dispatches every clickable view by id, and one onCheckedChanged handles all seven
 * checkboxes.
 */
public class MyCustomizedActivitry extends BaseAty implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private Button back;
	private TextView title;
	private Button customSubmit ;
	private TextView myCustomRemark;
	private TextView tripDestinationEt;
	private ImageView destinationIv;
	private EditText destinationEt;
	private TextView daysEt;
	private TextView personsEt;
	private EditText phoneEt;
	private TextView emailEt;
	private TextView otherDescriptionEt;
	private TextView choosedateTv;
	/**
	 * Request codes that onActivityResult uses to tell the place picker's reply from the date
	 * picker's.
	 */
	private final int REQUEST_PLACE_CODE=2;
	private final int REQUEST_DATE_CODE=3;
	private Resources resources;
	private RadioButton rbThreeStar;
	private RadioButton rbFourStar;
	private RadioButton rbFiveStar;
	private RadioButton rbGuestHotel;
	private RadioButton rbJing;
	private RadioButton rbShang;
	/**
	 * Trimmed label of the last hotel button clicked; null until one of the six is clicked, and
	 * sent as is under "hotelLike".
	 */
	private String hotelPrefer;
	private CheckBox cbMuchTravel;
	private CheckBox cbMuchLanguages;
	private CheckBox cbMuchPopular;
	private CheckBox cbMuchFacescore;
	private CheckBox cbNolackofmoney;
	private CheckBox cbAccomplish;
	private CheckBox cbVeryCareful;
	/**
	 * Number of checkboxes currently checked, as counted by onCheckedChanged; it rises and falls
	 * with every check change, including those made in code.
	 */
	private int checkBoxCount=0;
	/**
	 * The seven checkboxes in the same order as the indices 0 to 6 parsed from guideLike in
	 * onCreate.
	 */
	private List<CheckBox> checkBoxLists=new ArrayList<>();
	private int userId;
	/**
	 * Stays null unless the intent supplies a bean; non-null means the screen only shows an
	 * existing booking.
	 */
	private CustomBookBean bean=null;
	private RadioButton guid_rb;
	private RadioButton guidcar_rb;
	private RadioButton carfanyi_rb;
	/**
	 * 0 until a guide radio button is clicked, then 1, 2 or 3; submitted as the "guideLike" value.
	 */
	private int guidNeed=0;
	private RadioGroup customHotelPreferRadiogroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_custom_trip_layout);
		// Must come first: it binds every view and reads the bean that the check below depends on.
		initwidget();
		if(bean!=null){
			title.setText(resources.getString(R.string.custombookdetail));
			destinationEt.setText(bean.getAddress());
			tripDestinationEt.setText(bean.getDestination());
			choosedateTv.setText(bean.getGoDate());
			daysEt.setText(""+bean.getGoDays());
			personsEt.setText(""+bean.getPeopleCount());
			emailEt.setText(bean.getEmail());
			otherDescriptionEt.setText(bean.getIntroduction());
			//全部不能编辑
			choosedateTv.setFocusable(false);
            choosedateTv.setClickable(false);
			destinationEt.setFocusable(false);
            destinationEt.setClickable(false);
			tripDestinationEt.setFocusable(false);
			rbThreeStar.setClickable(false);
			rbFourStar.setClickable(false);
			rbFiveStar.setClickable(false);
			rbGuestHotel.setClickable(false);
			rbJing.setClickable(false);
			rbShang.setClickable(false);
			cbMuchTravel.setClickable(false);
			cbMuchLanguages.setClickable(false);
			cbMuchPopular.setClickable(false);
			cbMuchFacescore.setClickable(false);
			cbNolackofmoney.setClickable(false);
			cbAccomplish.setClickable(false);
			cbVeryCareful.setClickable(false);
			daysEt.setFocusable(false);
			personsEt.setFocusable(false);
			emailEt.setFocusable(false);
			otherDescriptionEt.setFocusable(false);
			myCustomRemark.setVisibility(View.GONE);
			customSubmit.setFocusable(false);
			customSubmit.setClickable(false);
			//设置checkbox选中状态
			String hotelLike = bean.getHotelLike();
			String guideLike = bean.getGuideLike();
			// Drops the last character, which is taken to be a trailing separator, so guideLike
			// must not be empty; for example "0,3," becomes "0,3" and splits into "0" and "3".
			String substring = guideLike.substring(0, guideLike.length()-1);
			String[] split = substring.split(",");
			// Each token picks a checkbox by its index, so "0" and "3" check cbMuchTravel and
			// cbMuchFacescore; other tokens are ignored. The listeners are already attached, so
			// each setChecked also updates checkBoxCount.
			for(int i=0;i<split.length;i++){
				if(split[i].equals("0")){
					cbMuchTravel.setChecked(true);
				}else if(split[i].equals("1")){
					cbMuchLanguages.setChecked(true);
				}else if(split[i].equals("2")){
					cbMuchPopular.setChecked(true);
				}else if(split[i].equals("3")){
					cbMuchFacescore.setChecked(true);
				}else if(split[i].equals("4")){
					cbNolackofmoney.setChecked(true);
				}else if(split[i].equals("5")){
					cbAccomplish.setChecked(true);
				}else if(split[i].equals("6")){
					cbVeryCareful.setChecked(true);
				}
			}
			// Tests whether the label ends with the stored value. An exact match checks one
			// button, but a shorter stored suffix such as "星" would match and check each of the
			// three star buttons.
			if("三星".endsWith(hotelLike)){
				rbThreeStar.setChecked(true);
			}
			if("四星".endsWith(hotelLike)){
				rbFourStar.setChecked(true);
			}
			if("五星".endsWith(hotelLike)){
				rbFiveStar.setChecked(true);
			}
			if("民宿".endsWith(hotelLike)){
				rbGuestHotel.setChecked(true);
			}
			if("经济型".endsWith(hotelLike)){
				rbJing.setChecked(true);
			}
			if("商务酒店".endsWith(hotelLike)){
				rbShang.setChecked(true);
			}
		}
	}

	/**
	 * Reads the user id from shared preferences and the optional bean from the intent, then looks
	 * up the views and attaches the listeners.
	 */
	private void initwidget() {
		userId = SharedPreferenceTools.getIntSP(MyCustomizedActivitry.this, "reg_userid");
		Bundle bundle = getIntent().getBundleExtra("databundle");
		if(bundle!=null){
			bean=(CustomBookBean) bundle.getSerializable("data");
		}
		resources = getResources();
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		// Default title for a new booking; onCreate replaces it when a bean is shown.
		title.setText(resources.getString(R.string.custombook));
		
		destinationEt = (EditText) findViewById(R.id.my_custom_trip_choosedistination_edittext);
		destinationIv = (ImageView) findViewById(R.id.my_custom_trip_choosedistination_iv);
		destinationIv.setOnClickListener(this);
		
		tripDestinationEt = (EditText) findViewById(R.id.my_custom_trip_distination_edittext);
		
		daysEt = (TextView) findViewById(R.id.my_custom_trip_days_edittext);
		
		personsEt = (EditText) findViewById(R.id.my_custom_trip_personnum_edittext);
		
		emailEt = (EditText) findViewById(R.id.my_custom_trip_email_edittext);
		
		phoneEt = (EditText) findViewById(R.id.my_custom_trip_phone_edittext);
		
		otherDescriptionEt = (EditText) findViewById(R.id.my_custom_trip_otherdescription_edittext);
		
		choosedateTv = (TextView) findViewById(R.id.my_custom_trip_choosedate_tv);
		choosedateTv.setOnClickListener(this);
		
		rbThreeStar = (RadioButton) findViewById(R.id.custom_radiobutton_threestar);
		rbThreeStar.setOnClickListener(this);
		rbFourStar = (RadioButton) findViewById(R.id.custom_radiobutton_fourstar);
		rbFourStar.setOnClickListener(this);
		rbFiveStar = (RadioButton) findViewById(R.id.custom_radiobutton_fivestar);
		rbFiveStar.setOnClickListener(this);
		rbGuestHotel = (RadioButton) findViewById(R.id.custom_radiobutton_guest_house);
		rbGuestHotel.setOnClickListener(this);
		rbJing = (RadioButton) findViewById(R.id.custom_radiobutton_guest_jing);
		rbJing.setOnClickListener(this);
		rbShang = (RadioButton) findViewById(R.id.custom_radiobutton_guest_shang);
		rbShang.setOnClickListener(this);

		cbMuchTravel = (CheckBox) findViewById(R.id.custom_trip_muchtravel);
		cbMuchLanguages = (CheckBox) findViewById(R.id.custom_checkbox_muchlanguages);
		cbMuchPopular = (CheckBox) findViewById(R.id.custom_checkbox_muchpopular);
		cbMuchFacescore = (CheckBox) findViewById(R.id.custom_checkbox_muchfacescore);
		cbNolackofmoney = (CheckBox) findViewById(R.id.custom_checkbox_nolackofmoney);
		cbAccomplish = (CheckBox) findViewById(R.id.custom_checkbox_accomplish);
		cbVeryCareful = (CheckBox) findViewById(R.id.custom_checkbox_verycareful);
		guid_rb = (RadioButton) findViewById(R.id.custom_guidneed_guid_rb);
		guidcar_rb = (RadioButton) findViewById(R.id.custom_guidneed_guidcar_rb);
		carfanyi_rb = (RadioButton) findViewById(R.id.custom_guidneed_guidcarfanyi_rb);
		
		checkBoxLists.add(cbMuchTravel);
		checkBoxLists.add(cbMuchLanguages);
		checkBoxLists.add(cbMuchPopular);
		checkBoxLists.add(cbMuchFacescore);
		checkBoxLists.add(cbNolackofmoney);
		checkBoxLists.add(cbAccomplish);
		checkBoxLists.add(cbVeryCareful);
		
		// Listeners are attached here, before onCreate sets checkboxes from a bean, so those calls
		// also pass through onCheckedChanged.
		cbMuchTravel.setOnCheckedChangeListener(this);
		cbMuchLanguages.setOnCheckedChangeListener(this);
		cbMuchPopular.setOnCheckedChangeListener(this);
		cbMuchFacescore.setOnCheckedChangeListener(this);
		cbNolackofmoney.setOnCheckedChangeListener(this);
		cbAccomplish.setOnCheckedChangeListener(this);
		cbVeryCareful.setOnCheckedChangeListener(this);
		
		guid_rb.setOnClickListener(this);
		guidcar_rb.setOnClickListener(this);
		carfanyi_rb.setOnClickListener(this);

		
		myCustomRemark = (TextView) findViewById(R.id.my_custom_remark);
		
		customSubmit = (Button) findViewById(R.id.custom_book_submit);
		customSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		// Opens the place picker with flag true and level 4; the chosen city comes back through
		// onActivityResult under REQUEST_PLACE_CODE.
		case R.id.my_custom_trip_choosedistination_iv:
			Intent intent = new Intent(MyCustomizedActivitry.this,AreaPlaceActivity.class);
			intent.putExtra("flag", true);
			intent.putExtra("level", 4);
			startActivityForResult(intent, REQUEST_PLACE_CODE);
			break;
		// The date picker returns a start date, an end date and a day count, handled under
		// REQUEST_DATE_CODE.
		case R.id.my_custom_trip_choosedate_tv://选择时间
			Intent intent2 = new Intent(MyCustomizedActivitry.this,Yuding_Choice_TimeAty.class);
			intent2.putExtra("flag", true);
			startActivityForResult(intent2, REQUEST_DATE_CODE);
			break;
		case R.id.custom_guidneed_guid_rb:
			guidNeed=1;
			break;
		case R.id.custom_guidneed_guidcar_rb:
			guidNeed=2;
			break;
		case R.id.custom_guidneed_guidcarfanyi_rb:
			guidNeed=3;
			break;
		// Each hotel case first clears all six buttons, then checks the clicked one and records
		// its label, so only one hotel choice is checked at a time.
		case R.id.custom_radiobutton_threestar://酒店偏好
			radioChange();
			rbThreeStar.setChecked(true);
			hotelPrefer = rbThreeStar.getText().toString().trim();
			break;
		case R.id.custom_radiobutton_fourstar:
			radioChange();
			rbFourStar.setChecked(true);
			hotelPrefer = rbFourStar.getText().toString().trim();
			break;
		case R.id.custom_radiobutton_fivestar:
			radioChange();
			rbFiveStar.setChecked(true);
			hotelPrefer = rbFiveStar.getText().toString().trim();
			break;
		case R.id.custom_radiobutton_guest_house:
			radioChange();
			rbGuestHotel.setChecked(true);
			hotelPrefer = rbGuestHotel.getText().toString().trim();
			break;
		case R.id.custom_radiobutton_guest_jing:
			radioChange();
			rbJing.setChecked(true);
			hotelPrefer = rbJing.getText().toString().trim();
			break;
		case R.id.custom_radiobutton_guest_shang:
			radioChange();
			rbShang.setChecked(true);
			hotelPrefer = rbShang.getText().toString().trim();
			break;
		case R.id.custom_book_submit:
			customSubmit();
			break;
		default:
			break;
		}
	}


	/**
	 * Unchecks every hotel button so the caller can then check exactly one.
	 */
	private void radioChange() {
		rbThreeStar.setChecked(false);
		rbFourStar.setChecked(false);
		rbFiveStar.setChecked(false);
		rbGuestHotel.setChecked(false);
		rbJing.setChecked(false);
		rbShang.setChecked(false);		
	}

	/**
	 * 私人订制提交
	 */
	private void customSubmit() {
		String destinationStr = destinationEt.getText().toString().trim();
		String tripDestinationStr = tripDestinationEt.getText().toString().trim();
		String choosedateStr = choosedateTv.getText().toString().trim();
		String daysStr = daysEt.getText().toString().trim();
		String personsStr = personsEt.getText().toString().trim();
		String phoneStr = phoneEt.getText().toString().trim();
		String emailStr = emailEt.getText().toString().trim();
		String otherDescriptionStr = otherDescriptionEt.getText().toString().trim();
		// These fields are required; email and the other description may be empty. Hotel and guide
		// choices are not checked here.
		if(TextUtils.isEmpty(destinationStr)
				|| TextUtils.isEmpty(tripDestinationStr)
				|| TextUtils.isEmpty(choosedateStr)
				|| TextUtils.isEmpty(daysStr)
				|| TextUtils.isEmpty(destinationStr)
				|| TextUtils.isEmpty(destinationStr)
				|| TextUtils.isEmpty(personsStr)
				){
			ToastTools.showToast(MyCustomizedActivitry.this, resources.getString(R.string.nullinfo));
		}else if(TextUtils.isEmpty(phoneStr)){//手机号为空
			ToastTools.showToast(MyCustomizedActivitry.this, resources.getString(R.string.pleaseinputphone));
		}else{
			// Removing the listener stops a second POST while this one is pending; both callbacks
			// put it back.
			customSubmit.setOnClickListener(null);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", ""+userId);
			params.addBodyParameter("address", destinationStr);
			params.addBodyParameter("destination", tripDestinationStr);
			params.addBodyParameter("goDate", choosedateStr);
			params.addBodyParameter("goDays", daysStr);
			params.addBodyParameter("count", personsStr);
			params.addBodyParameter("hotelLike", hotelPrefer);
			// Sends the single guide number (0 to 3), not the checkbox selections.
			params.addBodyParameter("guideLike", ""+guidNeed);
			params.addBodyParameter("email", emailStr);
			params.addBodyParameter("phone", phoneStr);
			params.addBodyParameter("introduction", otherDescriptionStr);
			httpUtils.send(HttpRequest.HttpMethod.POST,Https.URL_CUSTOM_BOOK,params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					customSubmit.setOnClickListener(MyCustomizedActivitry.this);
					ToastTools.showToast(MyCustomizedActivitry.this, resources.getString(R.string.custombookfail));
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					// Only a JSON reply whose status is 200 shows success and closes the screen.
					// Any other status leaves the form open with no message, and unparsable JSON
					// is only logged.
					customSubmit.setOnClickListener(MyCustomizedActivitry.this);
					JSONObject json;
					try {
						json = new JSONObject(result.result);
						if(json.getInt("status")==200){
							ToastTools.showToast(MyCustomizedActivitry.this, resources.getString(R.string.custombooksuccess));
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, as when a picker returns nothing, leaves the form unchanged.
		if(data!=null){
			if(requestCode==REQUEST_PLACE_CODE){
				// The country is read but not used; only the city fills the field.
				data.getStringExtra("country");
				String city=data.getStringExtra("city");
				destinationEt.setText(city);
			}else if(requestCode==REQUEST_DATE_CODE){
				String startDate=data.getStringExtra("start");
				String endDate=data.getStringExtra("end");
				String all=data.getStringExtra("all");
				// Both dates need at least five characters. When their first four characters
				// match, the end date loses its first five; for example start aaaa-bb-cc and end
				// aaaa-dd-ee show as aaaa-bb-cc—dd-ee.
				if(startDate.substring(0, 4).equals(endDate.substring(0, 4))){
					choosedateTv.setText(startDate+"—"+endDate.substring(5));
				}else{
					choosedateTv.setText(startDate+"—"+endDate);
				}
				// The picker's total-days string fills the days field, which submission requires.
				daysEt.setText(all);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// With four already checked, checking a fifth raises the count to 5. setChecked(false)
			// then re-enters with isChecked false and brings it back to 4, so the box ends
			// unchecked and the count stays correct.
			if(checkBoxCount>=4){
				ToastTools.showToast(MyCustomizedActivitry.this, resources.getString(R.string.promostfour));
				// unchecking calls back here and decrements, so count this check first
				checkBoxCount++;
				buttonView.setChecked(false);
			}else{
				checkBoxCount++;
			}
		}else{
			// Runs for user unchecks and for the rollback above, keeping the count equal to the
			// number of checked boxes.
			checkBoxCount--;
		}
	}
	
}
