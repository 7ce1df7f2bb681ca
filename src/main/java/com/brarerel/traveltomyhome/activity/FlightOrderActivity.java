/*
 * Shows the order form for a chosen flight and submits the order to the server. In onCreate,
 * initView reads the outbound FlightInfoModel, an optional return FlightInfoModel and an airline
 * name from the Intent, then fills the outbound and return summaries. initData loads the insurance
 * options into a list whose adapter reports ticks back through checkCode and deleteCode.
 * Passengers and the delivery address come back from other screens through onActivityResult under
 * request codes 101 and 102. The connection popup and the order request both read the same
 * flightInfo segment lists that drew the summary.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.FLightHomeXiangAdp;
import com.brarerel.traveltomyhome.beans.FlightEMSAddressBean;
import com.brarerel.traveltomyhome.beans.FlightInfoModel;
import com.brarerel.traveltomyhome.beans.FlightInfoModelBack;
import com.brarerel.traveltomyhome.beans.InsuranceBean;
import com.brarerel.traveltomyhome.beans.TypeCertificateBean;
import com.brarerel.traveltomyhome.database.ChinaAircodeDBHelper;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.MyListView;
import com.brarerel.traveltomyhome.view.PassengerInfoView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单
 */
public class FlightOrderActivity extends BaseAty implements View.OnClickListener, FLightHomeXiangAdp.CheckChoice {
    private Button back;
    private TextView title;
    /**
     * Outbound and return flight details taken from the Intent in initView; flightInfo must be
     * present, because initGoFlight indexes its first outbound segment straight away.
     */
    private FlightInfoModel flightInfo, backFlightInfo;
    /**
     * Passed in by the previous screen and shown as the page title.
     */
    private String airLineName;

    private Button flightOrderCommit;
    private TextView addpassengerTv;

    private LayoutInflater mInflater;
    private List<FlightInfoModel> flightDatas;
    private ChinaAircodeDBHelper dbHelper;

    //去程机票信息
    private ListView tiketListView;
    private View headView;
    private ImageView flightConnectline;//转机标记
    private TextView flighTransferCity;//中转地
    private LinearLayout flightSubContainer;
    private LinearLayout tranferOneLayout, tranferTwoLayout;
    private RelativeLayout flightTransferFlag;//中转标记


    //返程机票信息
    private LinearLayout backMainLayout;
    private TextView backFlightStarttime;
    private TextView backFlightStartAirname;
    private TextView backFlightDuration;
    private TextView backFlightTransferCity;
    private TextView backFlightEndAirname;
    private TextView backFlightEndtime;
    /**
     * Outer container of the passenger section; the passenger rows themselves go into coreLayout.
     */
    private LinearLayout mainLayout;//乘客信息主布局
    /**
     * Holds one PassengerInfoView per passenger; it is emptied and rebuilt on each passenger-list
     * result (request code 101).
     */
    private LinearLayout coreLayout;
    //保险
    private MyListView xianLv;
    /**
     * Insurance options parsed from the server reply in initData; null until that request
     * succeeds.
     */
    private List<InsuranceBean> xianList;
    private FLightHomeXiangAdp adp;
    /**
     * Invoice checkbox; while checked, the orderAccount section is visible.
     */
    private CheckBox isOpenAccount;
    //是否开启发票
    private LinearLayout orderAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData, so xianLv is already bound when the insurance reply
        // arrives and is handed the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_layout);

        initView();
        initData();
    }

    //获取intent传递过来的数据
    private void initView() {
        Intent intent = getIntent();
        // The extra keys are the package name joined to a suffix; the sending screen must use the
        // same strings or these reads return null.
        flightInfo = (FlightInfoModel) intent.getSerializableExtra("com.brarerel.traveltomyhomedetailbean");
        backFlightInfo = (FlightInfoModel) intent.getSerializableExtra("com.brarerel.traveltomyhomebackflightinfo");
        airLineName = intent.getStringExtra("com.brarerel.traveltomyhomedetailairline");

        //头部title
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText(airLineName);

        // Runs before the return-flight check; it needs flightInfo to hold at least one outbound
        // segment, or get(0) throws.
        initGoFlight();//去程机票信息

        //返程机票信息
        backMainLayout = (LinearLayout) findViewById(R.id.backflight_mainlayout);
        // The return block is shown and filled only when a return flight was passed in; otherwise
        // its visibility stays as the layout declares.
        if (backFlightInfo != null) {
            backMainLayout.setVisibility(View.VISIBLE);
            initBackFlight();
        }


        addpassengerTv = (TextView) findViewById(R.id.flight_order_addpassenger_tv);
        addpassengerTv.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.flight_add_phones_icon);
        // Converts 20dp to pixels so the "add passenger" icon keeps the same physical size at any
        // screen density.
        int widthHeight = SystemTools.dipTopx(this, 20);
        // setCompoundDrawables draws a drawable at its own bounds, so they must be set first or
        // the icon has zero size.
        drawable.setBounds(0, 0, widthHeight, widthHeight);
        addpassengerTv.setCompoundDrawables(drawable, null, null, null);

        flightOrderCommit = (Button) findViewById(R.id.flight_order_submit);
        flightOrderCommit.setOnClickListener(this);

        mainLayout = (LinearLayout) findViewById(R.id.flight_order_passenger_info_main);
        coreLayout = (LinearLayout) findViewById(R.id.flight_order_passenger_info_ll);
        xianLv = (MyListView) findViewById(R.id.flight_order_layout_xianlv);

        orderAccount = (LinearLayout) findViewById(R.id.flight_order_account);
        // The invoice section starts hidden and appears only after the checkbox below is ticked.
        orderAccount.setVisibility(View.GONE);
        isOpenAccount = (CheckBox) findViewById(R.id.flight_order_layout_account);
        isOpenAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderAccount.setVisibility(View.VISIBLE);
                } else {
                    orderAccount.setVisibility(View.GONE);
                }
            }
        });

        //快递地址
        distributeAddressEt = (EditText) findViewById(R.id.flight_account_dispatch_address_et);
        distributeAddressRl = (RelativeLayout) findViewById(R.id.flight_account_dispatch_address_rl);
        distributeAddressRl.setOnClickListener(this);


    }

    //去程机票信息
    private void initGoFlight() {
        //此处不用指定view，直接初始化赋值
        TextView headAirlineId = (TextView) findViewById(R.id.flight_ticket_headview_airid);
        TextView headStartAirName = (TextView) findViewById(R.id.flight_item_start_airname);
        TextView headStartDate = (TextView) findViewById(R.id.flight_ticket_headview_time);

        TextView headStartTime = (TextView) findViewById(R.id.flight_item_starttime_tv);
        TextView headEndTime = (TextView) findViewById(R.id.flight_item_endtime_tv);
        TextView headEndAirname = (TextView) findViewById(R.id.flight_item_end_airname);
        TextView headDuratime = (TextView) findViewById(R.id.flight_item_time);
        // Segment count of the outbound trip; a value above one means at least one connection,
        // which changes the icon, the end airport and how the duration is computed.
        int flightNumbers = flightInfo.getGoFlightLists().size();

        //设置主内容区域中转站的标记
        flightConnectline = (ImageView) findViewById(R.id.flight_connectline_iv);
        flighTransferCity = (TextView) findViewById(R.id.flight_transfer_city_tv);

        flightTransferFlag = (RelativeLayout) findViewById(R.id.flight_transfer_flag_rl);
        // Tapping the connection marker toggles a popup with the per-segment details (see
        // getPopupWindow).
        flightTransferFlag.setOnClickListener(this);
        //设置头部航线编号
        headAirlineId.setText(flightInfo.getGoFlightLists().get(0).getFlightNumber());
        //设置头部起飞地点
        headStartAirName.setText(flightInfo.getGoFlightLists().get(0).getDepAirport());
        //设置头部起飞时间
        String depTimeDetail = flightInfo.getGoFlightLists().get(0).getDepTime();
        String time = depTimeDetail.substring(0, 4) + "-"
                + depTimeDetail.substring(4, 6) + "-"
                + depTimeDetail.substring(6, 8);
        headStartDate.setText(time + "\t" + "周" + Util.getWeek(time));
        // With more than one segment the marker and the city where the first segment ends are
        // shown; with a single segment both are hidden and the direct-flight line icon is used.
        if (flightNumbers > 1) {
            flightTransferFlag.setVisibility(View.VISIBLE);
            flightConnectline.setImageResource(R.drawable.flight_yes_transfer_icon);
            flighTransferCity.setVisibility(View.VISIBLE);
            flighTransferCity.setText(flightInfo.getGoFlightLists().get(0).getEndCity());

        } else {
            flightTransferFlag.setVisibility(View.GONE);
            flightConnectline.setImageResource(R.drawable.flight_no_transfer_icon);
            flighTransferCity.setVisibility(View.GONE);

        }

        //起飞时间
        String startTime = flightInfo.getGoFlightLists().get(0).getDepTime();
        // m and n are lengths of two reads of the same getDepTime call, so the substrings take the
        // last four characters; for a value ending in 1030 the label reads 10:30.
        int m = depTimeDetail.length();
        int n = startTime.length();
        headStartTime.setText(startTime.substring(m - 4, n - 2) + ":" + startTime.substring(m - 2, n));
        // For a connecting trip the arrival airport and time come from the last segment, index
        // flightNumbers - 1, not the first.
        if (flightNumbers > 1) {
            //到达地点
            headEndAirname.setText(flightInfo.getGoFlightLists().get(flightNumbers - 1).getArrAirport());
            //到达时间
            String arriveTime = flightInfo.getGoFlightLists().get(flightNumbers - 1).getArrTime();
            // The same last-four-characters slicing as the departure time: a value ending in 1745
            // is shown as 17:45.
            headEndTime.setText(arriveTime.substring(arriveTime.length() - 4, arriveTime.length() - 2) + ":" + arriveTime.substring(arriveTime.length() - 2, arriveTime.length()));
        } else {
            //到达地点
            headEndAirname.setText(flightInfo.getGoFlightLists().get(0).getArrAirport());
            //到达时间
            String arriveTime = flightInfo.getGoFlightLists().get(0).getArrTime();
            headEndTime.setText(arriveTime.substring(arriveTime.length() - 4, arriveTime.length() - 2) + ":" + arriveTime.substring(arriveTime.length() - 2, arriveTime.length()));
        }
        //花费总时间
        if (flightNumbers > 1) {
            int sumTime = 0;
            for (int i = 0; i < flightInfo.getGoFlightLists().size(); i++) {
                sumTime += flightInfo.getGoFlightLists().get(i).getDuration();
            }
            headDuratime.setText(sumTime / 60 + "小时" + sumTime % 60 + "分钟");
        } else {
            headDuratime.setText(flightInfo.getGoFlightLists().get(0).getDuration() / 60 + "小时" +
                    flightInfo.getGoFlightLists().get(0).getDuration() % 60 + "分钟");
        }

    }

    //返程机票详情
    private void initBackFlight() {
        TextView backFlightId, backFlightDate;
        ImageView backTransferFlg;
        backFlightId = (TextView) findViewById(R.id.backflight_id);
        backFlightDate = (TextView) findViewById(R.id.backflight_date);
        backFlightStarttime = (TextView) findViewById(R.id.backflight_item_starttime_tv);
        backFlightStartAirname = (TextView) findViewById(R.id.backflight_item_start_airname);
        backFlightDuration = (TextView) findViewById(R.id.backflight_item_time);
        backFlightTransferCity = (TextView) findViewById(R.id.backflight_transfer_city_tv);
        backFlightEndtime = (TextView) findViewById(R.id.backflight_item_endtime_tv);
        backFlightEndAirname = (TextView) findViewById(R.id.backflight_item_end_airname);
        backTransferFlg = (ImageView) findViewById(R.id.backflight_connectline_iv);

        backFlightId.setText(backFlightInfo.getBackFlightLists().get(0).getFlightNumber());
        //设置日期
        String depTimeDetail = backFlightInfo.getBackFlightLists().get(0).getDepTime();
        // Same date slicing as the outbound header: the first eight characters become
        // year-month-day, and that string is passed to Util.getWeek.
        String time = depTimeDetail.substring(0, 4) + "-"
                + depTimeDetail.substring(4, 6) + "-"
                + depTimeDetail.substring(6, 8);
        backFlightDate.setText(time + "\t" + "周" + Util.getWeek(time));
        List<FlightInfoModelBack> lists = backFlightInfo.getBackFlightLists();
        String depTime = lists.get(0).getDepTime();
        // Departure clock time is the last four characters of the first segment's departure time,
        // split into hours and minutes.
        backFlightStarttime.setText(depTime.substring(depTime.length() - 4, depTime.length() - 2) + ":" + depTime.substring(depTime.length() - 2, depTime.length()));
        backFlightStartAirname.setText(lists.get(0).getDepAirport());
        // More than one return segment means a connection: the end airport and arrival time come
        // from the last segment, and the transfer city is where the first segment ends.
        if (lists.size() > 1) {
            backTransferFlg.setImageResource(R.drawable.flight_yes_transfer_icon);
            backFlightEndAirname.setText(lists.get(lists.size() - 1).getArrAirport());
            String arrTime = lists.get(lists.size() - 1).getArrTime();
            backFlightEndtime.setText(arrTime.substring(arrTime.length() - 4, arrTime.length() - 2) + ":" + arrTime.substring(arrTime.length() - 2, arrTime.length()));
            backFlightTransferCity.setVisibility(View.VISIBLE);
            backFlightTransferCity.setText(lists.get(0).getEndCity());
        } else {
            backTransferFlg.setImageResource(R.drawable.flight_no_transfer_icon);
            backFlightEndAirname.setText(lists.get(0).getArrAirport());
            String arrTime = lists.get(0).getArrTime();
            backFlightEndtime.setText(arrTime.substring(arrTime.length() - 4, arrTime.length() - 2) + ":" + arrTime.substring(arrTime.length() - 2, arrTime.length()));
            backFlightTransferCity.setVisibility(View.GONE);
        }
        // Total return duration in minutes, summed over every segment when connecting, then split
        // into hours and minutes with / 60 and % 60.
        if (lists.size() > 1) {
            int sumTime = 0;
            for (int i = 0; i < lists.size(); i++) {
                sumTime += lists.get(i).getDuration();
            }
            backFlightDuration.setText(sumTime / 60 + "小时" + sumTime % 60 + "分钟");
        } else {
            backFlightDuration.setText(lists.get(0).getDuration() / 60 + "小时" + lists.get(0).getDuration() % 60 + "分钟");
        }
    }

    /**
     * Asks the server for the insurance options and binds them to xianLv; until the reply arrives,
     * the list has no adapter.
     */
    private void initData() {
        //保险类型
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Request parameter type "2" selects which insurance set the server returns for this
        // flight screen.
        params.addBodyParameter("type", "2");
        http.send(HttpRequest.HttpMethod.POST, Https.URL_FLIGHTBAOXIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                // Only status 200 builds the adapter; any other status shows the server's message,
                // and a transport failure shows a generic toast.
                if(JsonTools.getStatus(json)==200){
                    xianList= JsonTools.getBaoXian(json);
                    Log.i("wp", "onSuccess: "+xianList.size());
                    adp=new FLightHomeXiangAdp(FlightOrderActivity.this,xianList);
                    // Registers this activity as the adapter's CheckChoice callback, so ticking or
                    // unticking an item reaches checkCode and deleteCode.
                    adp.getCheckCode(FlightOrderActivity.this);
                    xianLv.setAdapter(adp);
                }else{
                    ToastTools.showToast(FlightOrderActivity.this,JsonTools.getRelustMsg(json));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastTools.showToast(FlightOrderActivity.this,"请求失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: back closes the screen, the address and add-passenger rows open
        // pickers for a result, the connection marker toggles the popup, and submit builds and
        // sends the order.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.flight_account_dispatch_address_rl:
                // Request code 102 is matched in onActivityResult to read the chosen delivery
                // address.
                startActivityForResult(new Intent(FlightOrderActivity.this, FlightAccountAddressListActivity.class), 102);
                break;
            case R.id.flight_transfer_flag_rl:
                getPopupWindow();
                break;
            case R.id.flight_order_addpassenger_tv:
                // Request code 101 is matched in onActivityResult to rebuild the passenger rows.
                startActivityForResult(new Intent(FlightOrderActivity.this, FlightPassengerListActivity.class), 101);
                break;
            case R.id.flight_order_submit:
                // Building the JSON can throw JSONException, so the whole submit path sits in one
                // try; any exception aborts the send and is only printed.
                try {
                    HttpUtils http=new HttpUtils();
                    JSONObject object = new JSONObject();
                    JSONArray jsonArray1 = new JSONArray();
                    // Each outbound segment becomes one JSON object under fromSegments; codeShare
                    // is sent as the text "true" or "false" rather than as a JSON boolean.
                    List<FlightInfoModelBack> goFlightLists = flightInfo.getGoFlightLists();
                    for (int i = 0; i < goFlightLists.size(); i++) {
                        JSONObject ob = new JSONObject();
                        ob.put("carrier", goFlightLists.get(i).getCarrier());
                        ob.put("depAirport", goFlightLists.get(i).getDepAirport());
                        ob.put("depTime", goFlightLists.get(i).getDepTime());
                        ob.put("arrAirport", goFlightLists.get(i).getArrAirport());
                        ob.put("arrTime", goFlightLists.get(i).getArrTime());
                        ob.put("stopCities",goFlightLists.get(i).getStopCities());
                        ob.put("codeShare", goFlightLists.get(i).isCodeShare() + "");
                        ob.put("cabin", goFlightLists.get(i).getCabin());
                        ob.put("aircraftCode", goFlightLists.get(i).getAircraftCode());
                        ob.put("flightNumber",goFlightLists.get(i).getFlightNumber());
                        jsonArray1.put(ob);
                    }
                    JSONArray jsonArray2 = new JSONArray();
                    // retSegments is built from flightInfo's back-flight list, not from
                    // backFlightInfo, using the same field set as the outbound segments.
                    List<FlightInfoModelBack> backFlightLists = flightInfo.getBackFlightLists();
                    for (int i = 0; i < backFlightLists.size(); i++) {
                        JSONObject ob = new JSONObject();
                        ob.put("carrier", backFlightLists.get(i).getCarrier());
                        ob.put("depAirport", backFlightLists.get(i).getDepAirport());
                        ob.put("depTime", backFlightLists.get(i).getDepTime());
                        ob.put("arrAirport", backFlightLists.get(i).getArrAirport());
                        ob.put("arrTime", backFlightLists.get(i).getArrTime());
                        ob.put("stopCities",backFlightLists.get(i).getStopCities());
                        ob.put("codeShare", backFlightLists.get(i).isCodeShare() + "");
                        ob.put("cabin", backFlightLists.get(i).getCabin());
                        ob.put("aircraftCode", backFlightLists.get(i).getAircraftCode());
                        ob.put("flightNumber",backFlightLists.get(i).getFlightNumber());
                        jsonArray2.put(ob);
                    }
                    // The routing object holds the flight's data value plus both segment arrays
                    // and is sent as one JSON string in the routing parameter.
                    object.put("data",flightInfo.getData());
                    object.put("fromSegments", jsonArray1);
                    object.put("retSegments",jsonArray2);

                    RequestParams param=new RequestParams();

                    JSONObject passengerJson = new JSONObject();
                    JSONArray passengerArray = new JSONArray();
                    for (int i = 0; i < 1; i++) {
                        JSONObject passanger = new JSONObject();
                        passanger.put("name","zhang/san");
                        passanger.put("agetType",0);
                        passanger.put("birthday","19800507");
                        passanger.put("gender","M");
                        passanger.put("cardType", "PP");
                        passanger.put("cardNum", "G756789");
                        passanger.put("cardExpired","20200101");
                        passanger.put("cardIssuePlace", "CN");
                        passanger.put("nationality", "CN");
                        passengerArray.put(passanger);
                    }
                    passengerJson.put("passengers",passengerArray);



                     JSONObject contactJson=new JSONObject();
                    contactJson.put("name","zhang/san");
                    contactJson.put("address","北京朝阳");
                    contactJson.put("postcode","12345");
                    contactJson.put("email","");
                    contactJson.put("mobile","13800000000");

                    // Only the array is sent under passengers; passengerJson, which wraps it, is
                    // built just for the log line below.
                    param.addBodyParameter("passengers",passengerArray.toString());
                    Log.i("wp", "passengers: "+passengerJson.toString());
                    param.addBodyParameter("contact",contactJson.toString());
                    Log.i("wp", "contact: "+contactJson.toString());
                    // tripType is sent as the fixed value "1" whether or not a return flight was
                    // chosen.
                    param.addBodyParameter("tripType","1");
                    param.addBodyParameter("routing",object.toString());
                    Log.i("wp", "routing: "+object.toString());
                    // The user id is read as an int from shared preferences under reg_userid and
                    // sent as text.
                    param.addBodyParameter("userId",SharedPreferenceTools.getIntSP(this,"reg_userid")+"");
                    http.send(HttpRequest.HttpMethod.POST, Https.URL_FLIGHT_CREATE_ORDER, param, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject json=new JSONObject(responseInfo.result);
                                int status=json.getInt("status");
                                // Status 200 shows the server message and keeps the screen open;
                                // status 1001 shows the message and closes the screen; any other
                                // status, and an unparseable reply, produce no visible feedback.
                                if(status==200){
                                    ToastTools.showToast(FlightOrderActivity.this,json.getString("msg"));
                                }else if(status==1001){
                                    ToastTools.showToast(FlightOrderActivity.this,json.getString("msg"));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("wp", "onFailure order-info: "+ e.getLocalizedMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    /**
     * The popup that is on screen, or null; getPopupWindow uses it to decide between dismissing
     * and building a new one.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker is left without a choice, skips both branches, so the
        // current passengers and address stay unchanged.
        if (data != null) {
            switch (requestCode) {
                case 101:
                    ArrayList<TypeCertificateBean> lists = (ArrayList<TypeCertificateBean>) data.getSerializableExtra("list");
                    //处理数据
                    for(int i=0;i<lists.size();i++){
                        Log.i("wp", "i: "+i);
                        TypeCertificateBean t= lists.get(i);
                        if(t.getCardId()==null&&t.getPassportId()==null){
                            lists.remove(i--);
                        }
                    }
                    Log.i("wp", "");

                    // The returned list replaces every row on screen; rows are not merged with
                    // earlier picks.
                    if (coreLayout.getChildCount() > 0) {
                        coreLayout.removeAllViews();
                    }
                    for (int i = 0; i < lists.size(); i++) {
                        final PassengerInfoView view = new PassengerInfoView(this);
                        view.setPassengerName(view.getPassengerName(), lists.get(i).getNameStr());

                        view.setPassengerBean(lists.get(i));

                        // The ID card takes precedence: the passport number is shown only when the
                        // card number is null.
                        if (lists.get(i).getCardId() == null) {
                            view.setPassengerType(view.getPassengerType(),  "护照:\t\t" + lists.get(i).getPassportId());
                       } else {
                            view.setPassengerType(view.getPassengerType(), "身份证:\t\t" + lists.get(i).getCardId());
                        }
                        view.setListener(new PassengerInfoView.OnPassengerClickListener() {
                            @Override
                            public void onSkip(TypeCertificateBean data) {
                                // Tapping a row reopens the passenger picker under code 101, so
                                // its result again replaces all rows.
                                startActivityForResult(new Intent(FlightOrderActivity.this, FlightPassengerListActivity.class), 101);
                            }

                            @Override
                            public void onDelete(TypeCertificateBean data) {
                                // Removes only the row view; the list it came from is a local that
                                // is not kept after this method returns.
                                coreLayout.removeView(view);
                            }


                        });
                        coreLayout.addView(view);
                    }

                    break;
                case 102:
                    FlightEMSAddressBean bean = (FlightEMSAddressBean) data.getSerializableExtra("bean");
                    // The address is shown as province, city, county and township joined with no
                    // separator.
                    distributeAddressEt.setText(bean.getProvinces() + bean.getCity() + bean.getCounty() + bean.getTownship());
                    break;
            }
        }
    }

    /**
     * Toggles the connection popup: a visible popup is dismissed, otherwise a new one is built and
     * shown.
     */
    private void getPopupWindow() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * Builds the popup from its own layout, fills it with the first two outbound segments, dims
     * the activity window and shows the popup anchored to the connection marker.
     */
    protected void initPopuptWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(R.layout.flight_order_popwindow_view, null,
                false);
        initPopuptWindowData(popupWindow_view);

        //设置popuwindow的宽

        int w = (int) (SystemTools.screenWidth(this) * 0.9);
        popupWindow = new PopupWindow(popupWindow_view, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable is set so that a touch outside the popup and the back key can
        // dismiss it; the colour is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams params = FlightOrderActivity.this.getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open; alpha() restores
        // it on dismiss.
        params.alpha = 0.5f;
        FlightOrderActivity.this.getWindow().setAttributes(params);

        // x centres the popup under the screen: (1080 - 972) / 2 = 54 pixels in the example above.
        // y lifts it by five times the marker's measured height, so it sits above the marker
        // rather than below it.
        int x = (SystemTools.screenWidth(FlightOrderActivity.this) - w) / 2;
        int y = -flightTransferFlag.getMeasuredHeight() * 5;
        popupWindow.showAsDropDown(flightTransferFlag, x, y);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the popup's content dismisses it and clears the field, so the next
                // tap on the marker builds a fresh popup.
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        // Every dismissal, by touch, outside tap or the toggle, goes through this listener and
        // restores the window's opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                alpha();
            }
        });
    }

    /**
     * Fills the popup with the first two outbound segments; it reads flights.get(1), so it depends
     * on the marker being visible only when there are two or more segments.
     */
    private void initPopuptWindowData(View v) {

        TextView oneStartTime = (TextView) v.findViewById(R.id.flight_transfer_one_start_time);
        TextView oneStartAirname = (TextView) v.findViewById(R.id.flight_transfer_one_start_airname);
        TextView oneTotaltime = (TextView) v.findViewById(R.id.flight_transfer_one_totaltime);
        TextView oneEndTime = (TextView) v.findViewById(R.id.flight_tranfer_one_end_time);
        TextView oneEndAirname = (TextView) v.findViewById(R.id.flight_tranfer_one_end_airname);
        TextView oneStopTime = (TextView) v.findViewById(R.id.flight_transfer_one_stop_time);
        TextView twoStartTime = (TextView) v.findViewById(R.id.flight_transfer_two_start_time);
        TextView twoStartAirname = (TextView) v.findViewById(R.id.flight_transfer_two_start_airname);
        TextView twoTotaltime = (TextView) v.findViewById(R.id.flight_transfer_two_totaltime);
        TextView twoEndTime = (TextView) v.findViewById(R.id.flight_transfer_two_end_time);
        TextView twoEndAirname = (TextView) v.findViewById(R.id.flight_transfer_two_end_airname);

        //start
        final List<FlightInfoModelBack> flights = flightInfo.getGoFlightLists();
        //first
        String srtTime = flights.get(0).getDepTime();
        oneStartTime.setText(srtTime.substring(srtTime.length() - 4, srtTime.length() - 2) + ":" + srtTime.substring(srtTime.length() - 2, srtTime.length()));
        String endTime = flights.get(0).getArrTime();

        oneEndTime.setText(endTime.substring(endTime.length() - 4, endTime.length() - 2) + ":" + endTime.substring(endTime.length() - 2, endTime.length()));
        oneStartAirname.setText(flights.get(0).getDepAirport());
        oneEndAirname.setText(flights.get(0).getArrAirport());
        // Segment time in minutes split into hours and minutes, for example 130 becomes 2小时10分钟.
        oneTotaltime.setText(flights.get(0).getDuration() / 60 + "小时" + flights.get(0).getDuration() % 60 + "分钟");
        //中转时间
        //到达时间
        String stopArriveTime = flights.get(0).getArrTime();
        String substringA = stopArriveTime.substring(stopArriveTime.length() - 4, stopArriveTime.length());
        int timeA;
        if (substringA.length() == 4) {
            timeA = Integer.parseInt(substringA.substring(0, 2)) * 60 + Integer.parseInt(substringA.substring(2, 4));
        } else {
            timeA = Integer.parseInt(substringA.substring(0, 1)) * 60 + Integer.parseInt(substringA.substring(1, 3));

        }

        //出发时间
        String stopStartTime = flights.get(1).getDepTime();
        String substringB = stopStartTime.substring(stopStartTime.length() - 4, stopStartTime.length());
        int timeB;
        if (substringB.length() == 4) {
            timeB = Integer.parseInt(substringB.substring(0, 2)) * 60
                    + Integer.parseInt(substringB.substring(2, 4));
        } else {
            timeB = Integer.parseInt(substringB.substring(0, 1)) * 60
                    + Integer.parseInt(substringB.substring(1, 3));

        }
        oneStopTime.setText("中转" + flights.get(0).getEndCity() + "约" + ((timeB - timeA) / 60) + "时"
                + ((timeB - timeA) % 60) + "分");

        //second
        srtTime = flights.get(1).getDepTime();
        twoStartTime.setText(srtTime.substring(srtTime.length() - 4, srtTime.length() - 2) + ":" + srtTime.substring(srtTime.length() - 2, srtTime.length()));
        endTime = flights.get(1).getArrTime();
        twoEndTime.setText(endTime.substring(endTime.length() - 4, endTime.length() - 2) + ":" + endTime.substring(endTime.length() - 2, endTime.length()));


        twoStartAirname.setText(flights.get(1).getDepAirport());
        twoEndAirname.setText(flights.get(1).getArrAirport());
        twoTotaltime.setText(flights.get(1).getDuration() / 60 + "小时" + flights.get(1).getDuration() % 60 + "分钟");

    }

    //恢复窗口透明度
    private void alpha() {
        WindowManager.LayoutParams params = FlightOrderActivity.this.getWindow()
                .getAttributes();
        params.alpha = 1f;
        FlightOrderActivity.this.getWindow().setAttributes(params);
    }

    /**
     * Codes of the ticked insurance items as strings, kept in step with allAmout by the adapter
     * callbacks below.
     */
    private List<String> codeList = new ArrayList<>();
    //总价格
    private int allAmout;

    @Override
    public void checkCode(int code, int price) {
        codeList.add(code + "");
        allAmout += price;
    }

    @Override
    public void deleteCode(int code, int price) {
        codeList.remove(code + "");
        allAmout -= price;
    }

    //快递
    private EditText distributeAddressEt;
    private RelativeLayout distributeAddressRl;

}
