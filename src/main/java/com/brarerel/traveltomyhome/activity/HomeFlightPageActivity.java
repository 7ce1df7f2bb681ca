/*
 * Flight search form: users pick departure and arrival cities and dates, choose a trip tab, and
 * open a results screen. Each city and date field opens a picker screen through
 * startActivityForResult under its own request code, and onActivityResult writes the returned
 * values into fields and labels. The search click reads those fields and launches one of two
 * screens. The startGuo/end_guo markers choose that screen. The end-date row's visibility decides
 * the trip type.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.AircodeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;

import java.util.Calendar;

public class HomeFlightPageActivity extends  BaseAty implements View.OnClickListener {
    private Calendar calendar;
    private RelativeLayout startdateRl; //出发日期
    private TextView startDateRlTv;

    private RelativeLayout endDateRl; //返回日期
    private TextView endDateRlTv;

    private RelativeLayout planticketSearch;
    private TextView startDateTv, endDateTv,startCity,endCity;
    /**
     * Request codes 101–104 tell onActivityResult which picker is returning. Both city pickers
     * open the same HomeFlightCityActivity, so the code alone decides whether the start or end
     * city is updated.
     */
    private final int RUQUEST_CODE_STARTCITY = 101;
    private final int RUQUEST_CODE_ENDCITY = 102;
    private final int REQUEST_STARTDATE_CODE = 103;
    private final int REQUEST_ENDDATE_CODE = 104;
    private TextView tabOne, tabTwo, tabThree;
    private Button back;
    private TextView title;
    private int year;
    /**
     * Zero until a start date is picked; the search click then substitutes the current year.
     */
    private int syear;
    /**
     * Zero until an end date is picked; the search click then substitutes the current year.
     */
    private int endYear;

    private AircodeBean startAirBean;
    private AircodeBean endAirBean;

    /**
     * Prefix for the Intent extra keys this screen sends and reads, for example TAG + "city" and
     * TAG + "startBean".
     */
    public static final String TAG = "com.brarerel.traveltomyhome";

    /**
     * Area markers for each end, compared with "国际" at search time. If either end equals it, the
     * search goes to HomeFlightDetailActivity.
     */
    private String startGuo = "国内";
    private String end_guo = "国内";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_planticket_layout);
        initView();
    }

    private void initView(){
        back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.jipiao));

        tabOne  = findViewById(R.id.planticket_tab_one);
        tabTwo = findViewById(R.id.planticket_tab_two);
        tabThree = findViewById(R.id.planticket_tab_three);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);


        startDateRlTv = findViewById(R.id.flight_startdate);
        Drawable drawable = getResources().getDrawable(R.drawable.ticket_calendar_icon);
        // One drawable object, sized 24 by 18 through SystemTools.dipTopx, is set as the left icon
        // on both date rows.
        drawable.setBounds(0, 0, SystemTools.dipTopx(this, 24), SystemTools.dipTopx(this, 18));//第一0是距左边距离，第二0是距上边距离，24和18分别是宽高
        startDateRlTv.setCompoundDrawables(drawable, null, null, null);//只放左边
        startdateRl = findViewById(R.id.flight_startdate_rl);

        endDateRlTv = findViewById(R.id.flight_enddate);
        endDateRlTv.setCompoundDrawables(drawable, null, null, null);//只放左边
        endDateRl = findViewById(R.id.flight_enddate_rl);
        startdateRl.setOnClickListener(this);
        endDateRl.setOnClickListener(this);

        startDateTv = findViewById(R.id.flight_start_date_tv);
        endDateTv = findViewById(R.id.flight_end_date_tv);
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);

        startCity = findViewById(R.id.flight_startcity);
        startCity.setOnClickListener(this);
        endCity = findViewById(R.id.flight_endcity);
        endCity.setOnClickListener(this);
        endCity.setText("上海");

        planticketSearch = findViewById(R.id.home_planticket_search);
        planticketSearch.setOnClickListener(this);

        // Both date labels start as today's date in "MM-dd" form. Picker results are later written
        // as month月day日, so the search screens may receive either format.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        String startMonth;
        // Calendar.MONTH counts from zero, so it is shifted before padding. March gives 2, then 3,
        // then "03"; December gives 11, then "12".
        if (month + 1 < 10) {
            startMonth = "0" + (month + 1);
        } else {
            startMonth = "" + (month + 1);
        }

        String startDay;
        if (date < 10){
            startDay = "0"+date;
        }else {
            startDay=""+date;
        }
        startDateTv.setText(startMonth+"-"+startDay);
        endDateTv.setText(startMonth+"-"+startDay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Tab one hides the end-date row, so the search later sends triptype 1. Unlike tabs
            // two and three, it leaves the end city label and endAirBean unchanged.
            case R.id.planticket_tab_one:
                end_guo = "国内";
                tabOne.setBackgroundResource(R.drawable.shap_chatroom_bg);
                tabOne.setTextColor(getResources().getColor(R.color.white));
                tabTwo.setTextColor(getResources().getColor(R.color.dabantv));
                tabThree.setTextColor(getResources().getColor(R.color.dabantv));

                tabTwo.setBackground(null);
                tabThree.setBackground(null);
                endDateRl.setVisibility(View.GONE);
                break;
            // Tab two shows the end-date row and resets the end city label. It clears endAirBean,
            // so a previously picked arrival airport is no longer sent.
            case R.id.planticket_tab_two:
                end_guo = "国内";
                tabTwo.setBackgroundResource(R.drawable.shap_chatroom_bg_right);
                tabOne.setBackground(null);
                tabThree.setBackground(null);
                tabTwo.setTextColor(getResources().getColor(R.color.white));
                tabOne.setTextColor(getResources().getColor(R.color.dabantv));
                tabThree.setTextColor(getResources().getColor(R.color.dabantv));
                endDateRl.setVisibility(View.VISIBLE);
                endCity.setText("上海");
                endAirBean = null;
                break;
            // Tab three marks the end as "国际", so the search goes to HomeFlightDetailActivity
            // unless a later end-city pick overwrites end_guo. It also clears endAirBean.
            case R.id.planticket_tab_three:
                end_guo = "国际";
                tabThree.setBackgroundResource(R.drawable.shap_chatroom_bg_right);
                tabOne.setBackground(null);
                tabTwo.setBackground(null);
                tabThree.setTextColor(getResources().getColor(R.color.white));
                tabOne.setTextColor(getResources().getColor(R.color.dabantv));
                tabTwo.setTextColor(getResources().getColor(R.color.dabantv));
                endDateRl.setVisibility(View.VISIBLE);
                endCity.setText("巴黎");
                endAirBean = null;
                break;
            case R.id.flight_startcity:
                Intent startIntent = new Intent(this, HomeFlightCityActivity.class);
                startActivityForResult(startIntent,RUQUEST_CODE_STARTCITY);
                break;
            case R.id.flight_endcity:
                Intent endIntent = new Intent(this, HomeFlightCityActivity.class);
                startActivityForResult(endIntent,RUQUEST_CODE_ENDCITY);
                break;
            case R.id.flight_startdate_rl:
                ToastTools.showToast(this, "起始日期Toast");

                Intent startDateIntent = new Intent(this, DanBan_Choice_TimeAty.class);
                // The picker receives 1 for the start date and 2 for the end date under TAG +
                // "flightpage". Both results still arrive here under separate request codes.
                startDateIntent.putExtra(TAG+"flightpage", 1);
                startActivityForResult(startDateIntent, REQUEST_STARTDATE_CODE);
                break;
            case R.id.flight_enddate_rl:
                ToastTools.showToast(this, "结束日期Toast");

                Intent endDateIntent = new Intent(this, DanBan_Choice_TimeAty.class);
                endDateIntent.putExtra(TAG+"flightpage", 2);
                startActivityForResult(endDateIntent, REQUEST_ENDDATE_CODE);
                break;
            case R.id.home_planticket_search:

                Log.i("II", "确定--" + startGuo);
                // The search picks its target from the two markers. Each branch sends the same
                // keys, but year extras go as int to HomeFlightDetailActivity and as String to
                // HomeInFlightPageActivity.
                if (startGuo.equals("国际")||end_guo.equals("国际")){
                    Intent intent = new Intent(this,HomeFlightDetailActivity.class);
                    // The beans are sent as they are. Each stays null until its city picker
                    // returns, and tabs two and three reset endAirBean to null.
                    intent.putExtra(TAG + "startBean", startAirBean);
                    intent.putExtra(TAG + "endBean", endAirBean);
                    // The if and else differ only in startYear. Each year falls back to the
                    // current year while it is still zero. With only an end date picked (endYear
                    // 2) and syear still 0, startYear becomes the current year and endYear becomes
                    // 2.
                    if (syear!=0){
                        intent.putExtra(TAG+"startYear", syear);
                        intent.putExtra(TAG+"endYear", endYear != 0 ? endYear : Calendar.getInstance().get(Calendar.YEAR));
                    }else {
                        intent.putExtra(TAG+"startYear", Calendar.getInstance().get(Calendar.YEAR));
                        intent.putExtra(TAG+"endYear", endYear != 0 ? endYear : Calendar.getInstance().get(Calendar.YEAR));

                    }
                    intent.putExtra(TAG + "startDate", startDateTv.getText().toString());
                    intent.putExtra(TAG + "endDate", endDateTv.getText().toString());
                    // isShown is true only while the end-date row and its ancestors are visible.
                    // In practice that means tab two or three is active, giving triptype 2
                    // (return); otherwise triptype is 1 (one-way).
                    if (endDateRl.isShown()){
                        //往返
                        intent.putExtra(TAG + "triptype",2);
                    }else {
                        //单程
                        intent.putExtra(TAG + "triptype",1);
                    }
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this,HomeInFlightPageActivity.class);
                    intent.putExtra(TAG + "startBean", startAirBean);
                    intent.putExtra(TAG + "endBean", endAirBean);
                    if (syear!=0){
                        intent.putExtra(TAG+"startYear", syear+"");
                        intent.putExtra(TAG+"endYear", (endYear != 0 ? endYear : Calendar.getInstance().get(Calendar.YEAR))+"");
                    }else {
                        intent.putExtra(TAG+"startYear", Calendar.getInstance().get(Calendar.YEAR)+"");
                        intent.putExtra(TAG+"endYear", (endYear != 0 ? endYear : Calendar.getInstance().get(Calendar.YEAR))+"");

                    }
                    intent.putExtra(TAG + "startDate", startDateTv.getText().toString());
                    intent.putExtra(TAG + "endDate", endDateTv.getText().toString());
                    startActivity(intent);
                }
                break;

        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any result that carries an Intent is applied, and a result
        // without data leaves every field unchanged.
        if (data != null) {
            switch (requestCode) {
                case RUQUEST_CODE_STARTCITY:
                    startAirBean = (AircodeBean)data.getSerializableExtra(TAG+"city");
                    // The area marker comes straight from the picker's "guotype" extra. It
                    // replaces startGuo and so changes which screen the next search opens.
                    startGuo = data.getStringExtra("guotype");
                    Log.i("II","带来的--"+startGuo);
                    startCity.setText(startAirBean.getCity());
                    break;
                case RUQUEST_CODE_ENDCITY:
                    endAirBean = (AircodeBean)data.getSerializableExtra(TAG+"city");
                    // Picking an end city overwrites the marker the tabs set, so the last action
                    // decides the search target.
                    end_guo = data.getStringExtra("guotype");
                    Log.i("II","带来的--"+end_guo);

                    endCity.setText(endAirBean.getCity());
                    break;
                case REQUEST_STARTDATE_CODE:
                    // The picker returns year, month and day as strings. The year is parsed to an
                    // int, and a nonzero value replaces the current-year fallback at search time.
                    syear  = Integer.parseInt(data.getStringExtra("d_year"));
                    Log.i("II","data--"+data.getStringExtra("d_year")+"---syear--"+syear);
                    String smonth = data.getStringExtra("d_month");
                    String sday = data.getStringExtra("d_day");

                    // Single-digit parts get a leading zero: month "3" and day "7" become
                    // "03月07日", while "12" is kept as it is.
                    if (smonth.length() == 1) {
                        smonth = "0" + smonth;
                    }

                    if (sday.length() == 1) {
                        sday = "0" + sday;
                    }
                    startDateTv.setText(smonth+"月"+sday+"日");
                    break;
                case REQUEST_ENDDATE_CODE:
                    // Same handling as the start date, but it fills endYear and the end-date
                    // label.
                    endYear = Integer.parseInt(data.getStringExtra("d_year"));
                    String endMonth = data.getStringExtra("d_month");
                    String endDay = data.getStringExtra("d_day");

                    if (endMonth.length() == 1) {
                        endMonth = "0" + endMonth;
                    }

                    if (endDay.length() == 1) {
                        endDay = "0" + endDay;
                    }
                    endDateTv.setText(endMonth+"月"+endDay+"日");
                    break;

            }
        }

    }



}
