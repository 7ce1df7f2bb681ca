/*
 * Shows the flight search results for one departure date. The route, years, dates and trip type
 * come in through the launching Intent, and every onResume posts the search to the flight
 * endpoint. The JSON reply becomes FlightInfoModel objects, and the airport codes in their
 * outbound and return segment lists are swapped for airport and city names from the local
 * international_city table. The flights list is shared: the response replaces it, the adapter
 * shows it and item clicks read from it. The previous/next-day controls move nowYear and nowDate,
 * cancel the pending request and search again.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.FlightDetailAdapter;
import com.brarerel.traveltomyhome.beans.AircodeBean;
import com.brarerel.traveltomyhome.beans.FlightInfoModel;
import com.brarerel.traveltomyhome.beans.FlightInfoModelBack;
import com.brarerel.traveltomyhome.database.ChinaAircodeDBHelper;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据条件搜索出来的机票列表显示页面
 *
 */
public class HomeFlightDetailActivity extends BaseAty implements View.OnClickListener {

    private Button back;
    private TextView title;
    private TextView lastDay;
    private TextView nextDay;
    private TextView loadingView;
    private ListView flightListView;
    private TextView startDate;
    private FlightDetailAdapter adapter;

    /**
     * Current search result, replaced wholesale on each successful response. Item clicks index
     * into it by list position, so it must match what the adapter is showing.
     */
    private List<FlightInfoModel> flights;

    private AircodeBean startItemModel;
    private AircodeBean endItemModel;

    /**
     * Prefix for the Intent extra keys read in initView and for the extras sent to the order page,
     * so senders must build keys as TAG plus the suffix.
     */
    public static final String TAG = "com.brarerel.traveltomyhome";

    /**
     * startTime and endTime hold dates in the M月D日 form. Later code makes dashed or digit-only
     * forms from them by replacing or removing 月 and 日.
     */
    private String startTime;
    private String endTime;
    /**
     * Zero means the extra was absent; initData replaces zero with the current calendar year.
     */
    private int startYear;
    private int endYear;
    /**
     * nowYear and nowDate are the date currently being searched. They start as startYear and
     * startTime and are moved by the previous/next-day controls, while startYear and startTime
     * keep the values first received.
     */
    private String nowYear;
    private String nowDate;
    /**
     * Only the value 2 is checked; any other value, including the default 0 when the extra is
     * missing, is handled as one-way.
     */
    private int tripType;  // 2 往返

    /**
     * Handle of the latest search request. onClick cancels it before starting another, and it is
     * set by initData, which runs from onResume.
     */
    private HttpHandler<String> httpHandler;

    //获取机场三字码数据库帮助类
    private ChinaAircodeDBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_detail_layout);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search runs on every resume, so coming back from a later screen reloads the list for
        // the current nowYear and nowDate.
        initData();
    }

    /**
     * Reads the route, years, dates and trip type from the launching Intent, builds the title and
     * date header, and wires the controls and list. Fetching is left to initData.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            startItemModel = (AircodeBean) intent.getSerializableExtra(TAG + "startBean");
            endItemModel = (AircodeBean) intent.getSerializableExtra(TAG + "endBean");
        }

        startYear = intent.getIntExtra(TAG + "startYear", 0);
        endYear = intent.getIntExtra(TAG + "endYear", 0);
        startTime = intent.getStringExtra(TAG + "startDate");
        endTime = intent.getStringExtra(TAG + "endDate");
        tripType = intent.getIntExtra(TAG + "triptype", 0);

        // The search cursor starts at the requested outbound date.
        nowYear = String.valueOf(startYear);
        nowDate = startTime;

        dbHelper = new ChinaAircodeDBHelper(this);

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        // The title uses the chosen city names and fixed city text for a missing bean. For round
        // trips it gets the (去程) suffix to mark the outbound leg.
        if (tripType == 2) {
            if (startItemModel != null && endItemModel == null) {
                title.setText(startItemModel.getCity() + "-上海(去程)");
            } else if (startItemModel != null && endItemModel != null) {
                title.setText(startItemModel.getCity() + "-" + endItemModel.getCity() + "(去程)");
            } else if (startItemModel == null && endItemModel != null) {
                title.setText("北京-" + endItemModel.getCity() + "(去程)");
            } else {
                title.setText("北京-上海(去程)");
            }
        } else {
            if (startItemModel != null && endItemModel == null) {
                title.setText(startItemModel.getCity() + "-上海");
            } else if (startItemModel != null && endItemModel != null) {
                title.setText(startItemModel.getCity() + "-" + endItemModel.getCity());
            } else if (startItemModel == null && endItemModel != null) {
                title.setText("北京-" + endItemModel.getCity());
            } else {
                title.setText("北京-上海");
            }
        }

        lastDay = (TextView) findViewById(R.id.flight_detail_date_last);
        lastDay.setOnClickListener(this);

        nextDay = (TextView) findViewById(R.id.flight_detail_date_next);
        nextDay.setOnClickListener(this);

        startDate = (TextView) findViewById(R.id.flight_detail_date);
        // Turns M月D日 into year-M-D for Util.getWeek, whose result follows 星期 in the header.
        String dateText = startYear + "-" + startTime.replace("月", "-").replace("日", "");
        startDate.setText(startTime + " 星期" + Util.getWeek(dateText));

        loadingView = (TextView) findViewById(R.id.flight_detail_loading);
        loadingView.setOnClickListener(this);

        flightListView = (ListView) findViewById(R.id.flight_detail_listview);
        flights = new ArrayList<>();
        adapter = new FlightDetailAdapter(this, flights);
        flightListView.setAdapter(adapter);

        flightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Round trips go on to the return-leg screen with the whole result list as a Gson
                // JSON string and the selected outbound flight. They also pass the current search
                // date (nowYear and nowDate, not the original start date) and the return year and
                // date. One-way trips go straight to the order page with the chosen flight and
                // title.
                if (tripType == 2) {
                    Intent intent = new Intent(HomeFlightDetailActivity.this, HomeFlightBackDetailActivity.class);
                    Type type = new TypeToken<ArrayList<FlightInfoModel>>() {
                    }.getType();
                    String json = new Gson().toJson(flights, type);
                    intent.putExtra("list", json);
                    intent.putExtra("title", title.getText().toString());
                    intent.putExtra("startyear", nowYear);
                    intent.putExtra("startdate", nowDate);
                    intent.putExtra("endyear", endYear);
                    intent.putExtra("enddate", endTime);
                    intent.putExtra("goflight", flights.get(i));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HomeFlightDetailActivity.this, FlightOrderActivity.class);
                    intent.putExtra(TAG + "detailbean", flights.get(i));
                    intent.putExtra(TAG + "detailairline", title.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a POST with trip type, origin and destination codes, and dates, then sends it
     * asynchronously; the callback parses, enriches and shows the result. It runs on resume, after
     * each date change and on retry.
     */
    private void initData() {
        loadingView.setText(getResources().getString(R.string.loading));
        loadingView.setVisibility(View.VISIBLE);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tripType", tripType + "");

        // A missing bean falls back to a fixed default city code, matching the fallback city in
        // the title.
        if (startItemModel != null) {
            Log.i("wp", startItemModel.getCode() + startItemModel.getCity());
            params.addBodyParameter("fromCity", startItemModel.getCode());

        } else {
            params.addBodyParameter("fromCity", "BJS");
        }

        if (endItemModel != null) {
            Log.i("wp", endItemModel.getCode() + endItemModel.getCity());
            params.addBodyParameter("toCity", endItemModel.getCode());
        } else {
            params.addBodyParameter("toCity", "SHA");
        }
        // Only the zero default triggers this; endYear then feeds retDate and the return-leg
        // screen.
        if (startYear == 0) {
            startYear = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (endYear == 0) {
            endYear = Calendar.getInstance().get(Calendar.YEAR);
        }
        Log.i("wp", startYear + startTime.replace("月", "").replace("日", "").replace("-", ""));
        // fromDate uses the search cursor in year-M-D form, so stepping days changes only this
        // parameter.
        params.addBodyParameter("fromDate", nowYear + "-" + nowDate.replace("月", "-").replace("日", ""));
        if (tripType == 2) {
            Log.i("wp", endYear + endTime.replace("月", "").replace("日", "").replace("-", ""));
            // retDate is sent only for round trips. Unlike fromDate, it is the year followed by
            // the month and day digits with no separators.
            params.addBodyParameter("retDate", endYear + endTime.replace("月", "").replace("日", "").replace("-", ""));
        }

        // The returned handler is kept so a later date change or retry can cancel this request.
        httpHandler = http.send(HttpRequest.HttpMethod.POST, Https.URL_AIRFLIGHT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingView.setVisibility(View.GONE);
                Log.i("wp", "航班数据:" + responseInfo.result);
                try {

                    //1.创建数据库
                    dbHelper.createDataBase();

                    //2.将json字符串解析成JSONObject对象
                    JSONObject json = new JSONObject(responseInfo.result); // 返回的业务相应的json数据

                    // The reply nests the flight data as a JSON string in data.result, so that
                    // string is parsed a second time.
                    JSONObject data = json.getJSONObject("data");

                    String result = data.getString("result");
                    JSONObject resultJsonObject = new JSONObject(result);          //返回的机票相应的json数据

                    resultJsonObject.optInt("flightCount");
                    resultJsonObject.optString("tripType");

                    // Each routing element becomes one FlightInfoModel. The same array is read
                    // again by index below, so flights.get(i) and routingArray element i must
                    // describe the same routing.
                    JSONArray routingArray = resultJsonObject.optJSONArray("routings");
                    Gson gson = new Gson();
                    // JSONArray 转换为  List
                    flights = gson.fromJson(routingArray.toString(), new TypeToken<List<FlightInfoModel>>() {
                    }.getType());

                    Log.i("wp", "data onSuccess:" + flights.toString());
                    // 打开三字码数据库，写入操作
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    // 获得 回程的机票List ，并替换
                    for (int i = 0; i < flights.size(); i++) {


                        // retSegments and fromSegments are parsed separately into
                        // FlightInfoModelBack lists and attached as the return and outbound
                        // segment lists.
                        JSONArray retSegmentArray = routingArray.optJSONObject(i).optJSONArray("retSegments");

                        List<FlightInfoModelBack> segmentLists = new ArrayList<>();
                        segmentLists = gson.fromJson(retSegmentArray.toString(), new TypeToken<List<FlightInfoModelBack>>() {
                        }.getType());

                        flights.get(i).setBackFlightLists(segmentLists);
                    }


                    // 获得 去程的机票List ，并替换
                    for (int i = 0; i < flights.size(); i++) {


                        JSONArray fromSegmentArray = routingArray.optJSONObject(i).optJSONArray("fromSegments");

                        List<FlightInfoModelBack> frommentLists = new ArrayList<>();
                        frommentLists = gson.fromJson(fromSegmentArray.toString(), new TypeToken<List<FlightInfoModelBack>>() {
                        }.getType());

                        flights.get(i).setGoFlightLists(frommentLists);
                    }


                    // 替换三字码为三字码对应城市名
                    for (int i = 0; i < flights.size(); i++) {


                        Log.i("info","go-length:"+flights.size());

                        List<FlightInfoModelBack> listGo = flights.get(i).getGoFlightLists();

                        for (int j = 0; j < listGo.size(); j++) {

                            String depName = listGo.get(j).getDepAirport();
                            String arrName = listGo.get(j).getArrAirport();


                            // The whole international_city table is scanned for every segment. A
                            // row whose column 2 equals the departure or arrival code supplies the
                            // replacements from column 4 and column 1.
                            Cursor cursor = db.rawQuery("select * from international_city", null);

                            while (cursor.moveToNext()) {

                                // depName and arrName were read before the scan, so later rows are
                                // still matched against the original codes after the segment
                                // fields have been overwritten.
                                if (cursor.getString(2).equals(depName)) {
                                    // 替换为机场名称
                                    listGo.get(j).setDepAirport(cursor.getString(4));
                                    // 替换为 城市名称
                                    listGo.get(j).setStartCity(cursor.getString(1));
                                }

                                if (cursor.getString(2).equals(arrName)) {
                                    // 替换为机场名称
                                    listGo.get(j).setArrAirport(cursor.getString(4));
                                    // 替换为 城市名称
                                    listGo.get(j).setEndCity(cursor.getString(1));
                                }


                            }
                            // Closed per segment because a new cursor is opened for each one.
                            cursor.close();

                        }

                        // Return segments get the same lookup as outbound ones.
                        List<FlightInfoModelBack> listBack = flights.get(i).getBackFlightLists();
                        for (int j = 0; j < listBack.size(); j++) {

                            String depName = listBack.get(j).getDepAirport();
                            String arrName = listBack.get(j).getArrAirport();


                            Cursor cursor = db.rawQuery("select * from international_city", null);

                            while (cursor.moveToNext()) {

                                if (cursor.getString(2).equals(depName)) {
                                    // 替换为机场名称
                                    listBack.get(j).setDepAirport(cursor.getString(4));
                                    // 替换为 城市名称
                                    listBack.get(j).setStartCity(cursor.getString(1));
                                }

                                if (cursor.getString(2).equals(arrName)) {
                                    // 替换为机场名称
                                    listBack.get(j).setArrAirport(cursor.getString(4));
                                    // 替换为 城市名称
                                    listBack.get(j).setEndCity(cursor.getString(1));
                                }

                            }
                            cursor.close();
                        }
                    }


                    // Hands the new list to the adapter; nothing reaches the list if any step
                    // above throws.
                    adapter.setData(flights);
                } catch (Exception e) {
                    // Any parse or database failure lands here. It sets the retry text, which
                    // makes a tap on the loading view start a new search.
                    e.printStackTrace();
                    loadingView.setText(getResources().getString(R.string.loadfailclick));
                    ToastTools.showToast(HomeFlightDetailActivity.this, "请求失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure leaves the loading view visible with the retry text, so
                // tapping it calls initData again.
                loadingView.setText(getResources().getString(R.string.loadfailclick));
                ToastTools.showToast(HomeFlightDetailActivity.this, "请求error失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.flight_detail_date_last:
                // Today's date is compared with the search cursor. When they match, going back is
                // refused and the previous-day control is disabled until the next-day control
                // enables it again.
                int jinYear = Calendar.getInstance().get(Calendar.YEAR);
                int jinMouth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int jinDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                if (jinYear == Integer.parseInt(nowYear) && jinMouth == Integer.parseInt(nowDate.replace("月", "-").split("-")[0]) && jinDay == Integer.parseInt(nowDate.replace("月", "-").replace("日", "").split("-")[1])) {
                    ToastTools.showToast(HomeFlightDetailActivity.this, "不能查询当日之前的航班");
                    lastDay.setEnabled(false);
                    return;
                }
                // Util.jianTime and Util.addTime take year, month and day. Their result is split
                // on a semicolon into the new nowDate (first part) and nowYear (second part).
                String jiantime = Util.jianTime(Integer.parseInt(nowYear), Integer.parseInt(nowDate.replace("月", "-").split("-")[0]), Integer.parseInt(nowDate.replace("月", "-").replace("日", "").split("-")[1]));
                nowDate = jiantime.split(";")[0];
                nowYear = jiantime.split(";")[1];
                startDate.setText(nowDate + " 星期" + Util.getWeek(nowYear + "-" + nowDate.replace("月", "-").replace("日", "-")));
                // Cancelling first drops the request for the old date before the new search
                // starts.
                httpHandler.cancel();
                initData();
                break;
            case R.id.flight_detail_date_next:
                lastDay.setEnabled(true);
                String nextTime = Util.addTime(Integer.parseInt(nowYear), Integer.parseInt(nowDate.replace("月", "-").split("-")[0]), Integer.parseInt(nowDate.replace("月", "-").replace("日", "").split("-")[1]));
                nowDate = nextTime.split(";")[0];
                nowYear = nextTime.split(";")[1];
                startDate.setText(nowDate + " 星期" + Util.getWeek(nowYear + "-" + nowDate.replace("月", "-").replace("日", "-")));
                httpHandler.cancel();
                initData();
                break;
            case R.id.flight_detail_loading:
                // Retries only when the view shows the failure text; taps while loading do
                // nothing.
                if (loadingView.getText().toString().equals(getResources().getString(R.string.loadfailclick))) {
                    httpHandler.cancel();
                    initData();
                }
                break;
        }
    }


}
