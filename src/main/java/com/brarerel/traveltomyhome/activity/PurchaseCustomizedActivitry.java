/*
 * Collects a house-purchase customization request and posts it to the server. Fields are the
 * user's location, intended city, travel date, head count, phone, email, a hotel preference and a
 * trip intent. Two child screens are opened with startActivityForResult to pick the location and
 * the date, and onActivityResult writes their results back into the form. The radio-group listener
 * fills hotelPrefer, clicks on the intent radio buttons set guidNeed, and the checkbox listener
 * keeps checkBoxCount at or below four. customSubmit checks the form and POSTs it. It detaches its
 * own click listener until the request finishes.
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
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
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
 * 购房定制
 */
public class PurchaseCustomizedActivitry extends BaseAty implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private Resources resources;
    private Button back;
    private TextView title;
    private EditText destinationEt;// 所在地
    private ImageView destinationIv;
    private EditText tripDestinationEt;// 意向城市
    private EditText personsEt;// 人数
    private EditText emailEt;// 邮箱
    private EditText phoneEt;// 手机

    private RadioGroup customHotelPreferRadiogroup;

    private RadioButton rbThreeStar;// 三星
    private RadioButton rbFourStar;
    private RadioButton rbFiveStar;
    private RadioButton rbGuestHotel;// 民宿

    private CheckBox cbMuchTravel;// 旅行经验
    private CheckBox cbMuchLanguages;// 语言能力
    private CheckBox cbMuchPopular;
    private CheckBox cbMuchFacescore;// 颜值
    private CheckBox cbNolackofmoney;// 不差钱
    private CheckBox cbAccomplish;// 学有所成
    private CheckBox cbVeryCareful;// 十分细心

    private TextView choosedateTv;// 出行日期
    private RadioButton guid_rb, guidcar_rb, carfanyi_rb;// 旅游 购房 旅游购房
    private TextView myCustomRemark;// 备注

    private Button customSubmit;// 定制提交

    /**
     * Read once in initwidget from the "reg_userid" preference, then sent as text in the "userId"
     * body parameter.
     */
    private int userId;

    /**
     * Sent with the location picker intent and checked again in onActivityResult to tell which
     * child screen returned.
     */
    private final int REQUEST_PLACE_CODE = 2;// 选择所在地
    private final int REQUEST_DATE_CODE = 3;// 选择日期

    /**
     * Holds the visible label text of the checked hotel radio button, not its id. It stays null
     * until the radio group reports a choice.
     */
    private String hotelPrefer;
    /**
     * Count of trait checkboxes currently checked. onCheckedChanged keeps it between 0 and 4.
     */
    private int checkBoxCount = 0;
    /**
     * Filled in initwidget with the seven trait checkboxes, in declaration order.
     */
    private List<CheckBox> checkBoxLists = new ArrayList<>();
    /**
     * 0 means no trip intent has been chosen yet, and customSubmit refuses to send while it is 0.
     * Clicks on the three intent radio buttons set it to 1, 2 or 3.
     */
    private int guidNeed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initwidget runs, because every findViewById there looks up
        // views from this layout.
        setContentView(R.layout.my_custom_trip_layout);
        initwidget();
    }

    private void initwidget() {
        // Read only at creation, so a change to the stored id while this screen is open is not
        // picked up.
        userId = SharedPreferenceTools.getIntSP(PurchaseCustomizedActivitry.this, "reg_userid");
        resources = getResources();
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(resources.getString(R.string.custombook));

        destinationEt = (EditText) findViewById(R.id.my_custom_trip_choosedistination_edittext);
        destinationIv = (ImageView) findViewById(R.id.my_custom_trip_choosedistination_iv);
        destinationIv.setOnClickListener(this);
        tripDestinationEt = (EditText) findViewById(R.id.my_custom_trip_distination_edittext);
        personsEt = (EditText) findViewById(R.id.my_custom_trip_personnum_edittext);
        emailEt = (EditText) findViewById(R.id.my_custom_trip_email_edittext);
        phoneEt = (EditText) findViewById(R.id.my_custom_trip_phone_edittext);
        choosedateTv = (TextView) findViewById(R.id.my_custom_trip_choosedate_tv);// 选择出行日期
        choosedateTv.setOnClickListener(this);

        customHotelPreferRadiogroup = (RadioGroup) findViewById(R.id.custom_hotelprefer_rg);
        customHotelPreferRadiogroup.setOnCheckedChangeListener(this);
        rbThreeStar = (RadioButton) findViewById(R.id.custom_radiobutton_threestar);
        rbFourStar = (RadioButton) findViewById(R.id.custom_radiobutton_fourstar);
        rbFiveStar = (RadioButton) findViewById(R.id.custom_radiobutton_fivestar);
        rbGuestHotel = (RadioButton) findViewById(R.id.custom_radiobutton_guest_house);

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
        // The intent radio buttons and several titles get their text here from string resources,
        // which overrides any text the layout gives them.
        guid_rb.setText(resources.getString(R.string.旅游));
        guidcar_rb.setText(resources.getString(R.string.购房));
        carfanyi_rb.setText(resources.getString(R.string.旅游购房));
        // These two sections of the layout are hidden, so their views are never shown on this
        // screen.
        findViewById(R.id.my_custom_trip_other_ll).setVisibility(View.GONE);
        findViewById(R.id.my_custom_trip_chuxing_ll).setVisibility(View.GONE);

        checkBoxLists.add(cbMuchTravel);
        checkBoxLists.add(cbMuchLanguages);
        checkBoxLists.add(cbMuchPopular);
        checkBoxLists.add(cbMuchFacescore);
        checkBoxLists.add(cbNolackofmoney);
        checkBoxLists.add(cbAccomplish);
        checkBoxLists.add(cbVeryCareful);

        cbMuchTravel.setOnCheckedChangeListener(this);
        cbMuchLanguages.setOnCheckedChangeListener(this);
        cbMuchPopular.setOnCheckedChangeListener(this);
        cbMuchFacescore.setOnCheckedChangeListener(this);
        cbNolackofmoney.setOnCheckedChangeListener(this);
        cbAccomplish.setOnCheckedChangeListener(this);
        cbVeryCareful.setOnCheckedChangeListener(this);

        // The intent buttons use click listeners, not a RadioGroup listener, so guidNeed changes
        // only when the user taps one of them.
        guid_rb.setOnClickListener(this);
        guidcar_rb.setOnClickListener(this);
        carfanyi_rb.setOnClickListener(this);

        myCustomRemark = (TextView) findViewById(R.id.my_custom_remark);
        myCustomRemark.setText(resources.getString(R.string.custombookremark24));

        TextView chufaDate = (TextView) findViewById(R.id.my_custom_trip_chufadatetv);
        chufaDate.setText(resources.getString(R.string.出发日期));
        TextView guidNeedtv = (TextView) findViewById(R.id.my_custom_trip_guidneedtv);
        guidNeedtv.setText(resources.getString(R.string.出行意向));

        customSubmit = (Button) findViewById(R.id.custom_book_submit);
        customSubmit.setOnClickListener(this);// Submit

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // 选择所在地
            case R.id.my_custom_trip_choosedistination_iv:
                Intent intent = new Intent(PurchaseCustomizedActivitry.this, AreaPlaceActivity.class);
                // The picker receives "flag" = true and "level" = 4 as extras. Its reply arrives
                // in onActivityResult under REQUEST_PLACE_CODE.
                intent.putExtra("flag", true);
                intent.putExtra("level", 4);
                startActivityForResult(intent, REQUEST_PLACE_CODE);
                break;

            // 选择出行日期
            case R.id.my_custom_trip_choosedate_tv:
                // Opens the date picker. onActivityResult reads its "start" and "end" extras under
                // REQUEST_DATE_CODE.
                Intent dateIntent = new Intent(PurchaseCustomizedActivitry.this, Yuding_Choice_TimeAty.class);
                dateIntent.putExtra("flag", true);
                startActivityForResult(dateIntent, REQUEST_DATE_CODE);
                break;

            //导游需求
            case R.id.custom_guidneed_guid_rb:
                guidNeed = 1;
                break;

            case R.id.custom_guidneed_guidcar_rb:
                guidNeed = 2;
                break;

            case R.id.custom_guidneed_guidcarfanyi_rb:
                guidNeed = 3;
                break;

            case R.id.custom_book_submit:
                customSubmit();
                break;


            default:
                break;
        }

    }

    //提交订单
    private void customSubmit() {
        // Every value is trimmed, so a field holding only spaces counts as empty in the checks
        // below.
        String destinationStr = destinationEt.getText().toString().trim();// 所在地
        String tripDestinationStr = tripDestinationEt.getText().toString().trim();// 意向城市
        String choosedateStr = choosedateTv.getText().toString().trim();// 出行日期
        String personsStr = personsEt.getText().toString().trim();// 人数
        String phoneStr = phoneEt.getText().toString().trim();// 手机
        String emailStr = emailEt.getText().toString().trim();// 邮箱

        // The checks run in a fixed order, and only the first failure is shown. That order is
        // required fields, then trip intent, then phone, then email present, then email format.
        if (TextUtils.isEmpty(destinationStr) || TextUtils.isEmpty(tripDestinationStr)
                || TextUtils.isEmpty(choosedateStr) || TextUtils.isEmpty(destinationStr)
                || TextUtils.isEmpty(destinationStr) || TextUtils.isEmpty(personsStr)) {
            ToastTools.showToast(PurchaseCustomizedActivitry.this, resources.getString(R.string.nullinfo));
        } else if (guidNeed == 0) {
            ToastTools.showToast(PurchaseCustomizedActivitry.this, "请选择导游需求");
        } else if (TextUtils.isEmpty(phoneStr)) {
            ToastTools.showToast(PurchaseCustomizedActivitry.this, resources.getString(R.string.pleaseinputphone));
        } else if (TextUtils.isEmpty(emailStr)) {
            ToastTools.showToast(PurchaseCustomizedActivitry.this, resources.getString(R.string.inputemail));
        } else if (!Util.isEmail(emailStr)) {
            ToastTools.showToast(PurchaseCustomizedActivitry.this, "输入邮箱格式有误");
        } else {
            // Detaching the listener ignores further taps on submit while the request is pending.
            // Both onFailure and onSuccess reattach it, so any new exit path from the callback
            // must do the same.
            customSubmit.setOnClickListener(null);

            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // The int id becomes text through string concatenation. For example, id 57 is sent as
            // "57".
            params.addBodyParameter("userId", userId + "");// 用户id
            params.addBodyParameter("address", destinationStr);// 所在地
            params.addBodyParameter("destination", tripDestinationStr);// 行程目的地
            params.addBodyParameter("goDate", choosedateStr);// 出行日期
            // goDays and introduction are always sent as empty strings, and type is always "1".
            params.addBodyParameter("goDays", "");// 行程天数
            params.addBodyParameter("count", personsStr);// 旅游人数
            params.addBodyParameter("hotelLike", hotelPrefer);// 住宿偏好
            // Sent as "1", "2" or "3". It is never "0" here, because the guidNeed == 0 branch
            // returns before any request is built.
            params.addBodyParameter("guideLike", guidNeed + "");// 导游需求
            params.addBodyParameter("email", emailStr);// 邮箱
            params.addBodyParameter("phone", phoneStr);// 手机电话
            params.addBodyParameter("introduction", "");// 其他需求
            params.addBodyParameter("type", "1");// 导人：type：0 游人：type：1

            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_CUSTOM_BOOK, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            customSubmit.setOnClickListener(PurchaseCustomizedActivitry.this);
                            ToastTools.showToast(PurchaseCustomizedActivitry.this, resources.getString(R.string.custombookfail));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> result) {
                            // The listener is restored before the reply is parsed, so the user can
                            // submit again if the status is not 200.
                            customSubmit.setOnClickListener(PurchaseCustomizedActivitry.this);
                            try {
                                JSONObject obj = new JSONObject(result.result);
                                // Only status 200 shows the success toast and closes the screen.
                                // Any other status leaves the form open with no message. A body
                                // that is not JSON or has no integer "status" is only logged.
                                if (obj.getInt("status") == 200) {
                                    ToastTools.showToast(PurchaseCustomizedActivitry.this, resources.getString(R.string.custombooksuccess));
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
        // Results that come back with no data Intent are ignored. resultCode is not checked.
        if (data != null) {
            // 所在地
            if (requestCode == REQUEST_PLACE_CODE) {
                String country = data.getStringExtra("country");
                String city = data.getStringExtra("city");
                // Only the "city" extra is written into the location field.
                destinationEt.setText(city);
            }
            // 出行日期
            else if (requestCode == REQUEST_DATE_CODE) {
                String startDate = data.getStringExtra("start");
                String endDate = data.getStringExtra("end");
                // If the first four characters of start and end match, substring(5) drops the
                // first five characters of end. So when both values begin with the same
                // four-character year and a separator, the year appears only once, after start.
                // Otherwise both values are shown in full, joined by "—".
                String daysNum = data.getStringExtra("all");if(startDate.substring(0,4).equals(endDate.substring(0,4))){choosedateTv.setText(startDate+"—"+endDate.substring(5));}else{choosedateTv.setText(startDate+"—"+endDate);}
            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: with four boxes checked, checking a fifth shows the limit toast and reverts
        // that box, and the count stays 4. With three checked, the new check raises the count to
        // 4.
        if (isChecked) {
            if (checkBoxCount >= 4) {
                ToastTools.showToast(PurchaseCustomizedActivitry.this,
                        resources.getString(R.string.promostfour));
                // unchecking the rejected box must not decrement the counter
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(false);
                buttonView.setOnCheckedChangeListener(this);
            } else {
                checkBoxCount++;
            }
        } else {
            // Any uncheck that reaches this listener lowers the count. The rejected box above is
            // unchecked with its listener removed, so the count always equals the number of boxes
            // actually checked.
            checkBoxCount--;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The label text of the chosen button is stored, so the value sent as "hotelLike" is
        // whatever the layout displays on that button.
        switch (checkedId) {
            case R.id.custom_radiobutton_threestar:
                hotelPrefer = rbThreeStar.getText().toString().trim();
                break;

            case R.id.custom_radiobutton_fourstar:
                hotelPrefer = rbFourStar.getText().toString().trim();
                break;

            case R.id.custom_radiobutton_fivestar:
                hotelPrefer = rbFiveStar.getText().toString().trim();
                break;

            case R.id.custom_radiobutton_guest_house:
                hotelPrefer = rbGuestHotel.getText().toString().trim();
                break;

            default:
                break;
        }
    }
}
