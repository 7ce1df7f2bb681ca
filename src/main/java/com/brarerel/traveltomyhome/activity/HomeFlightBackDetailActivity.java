/*
 * Shows the return-leg flight list for a round trip that the caller has already searched. The
 * calling Intent supplies the outbound flight, the return date and year, the route title and the
 * return flights as a JSON array. The JSON is parsed once into the shared flights list, which both
 * the adapter and the item-click handler read by position. Tapping a row opens FlightOrderActivity
 * with the outbound flight, the tapped return flight and the reversed route title.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.CommonAdapter;
import com.brarerel.traveltomyhome.beans.FlightInfoModel;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;
import com.brarerel.traveltomyhome.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeFlightBackDetailActivity extends BaseAty implements View.OnClickListener {
    public static final String TAG = "com.brarerel.traveltomyhome";
    private Button back;
    private TextView title;
    private TextView backDate;
    private ListView flightListView;
    private TextView lastDay;
    private TextView nextDay;

    private BackAdapter adapter;

    /**
     * Filled once in initView from the "list" extra. Row positions in the ListView index straight
     * into it.
     */
    private List<FlightInfoModel> flights;
    private String startYearStr;
    private String startDateStr;
    private String backYearStr;
    private String backDateStr;
    private FlightInfoModel goFlightInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_detail_layout);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        String titleStr = intent.getStringExtra("title");
        startYearStr = intent.getStringExtra("startyear");
        startDateStr = intent.getStringExtra("startdate");
        // The return year arrives as an int extra while the other dates are strings. A missing
        // extra becomes 0.
        int endYear = intent.getIntExtra("endyear", 0);
        String endDate = intent.getStringExtra("enddate");

        backYearStr = String.valueOf(endYear);
        backDateStr = endDate;

        String flightJson = intent.getStringExtra("list");
        // The outbound flight chosen on the previous screen. It is only passed along to the order
        // screen.
        goFlightInfo = (FlightInfoModel) intent.getSerializableExtra("goflight");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FlightInfoModel objects rather than maps.
        Type type = new TypeToken<ArrayList<FlightInfoModel>>() {
        }.getType();
        flights = new Gson().fromJson(flightJson, type);

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // Drops the last four characters of the incoming title. The remainder must contain a '-',
        // or index 1 of the split below throws.
        titleStr = titleStr.substring(0, titleStr.length() - 4);

        // Swaps the two halves so the title shows the reverse direction. For example "X-Y" becomes
        // "Y-X" plus the return-trip label.
        String desAirStr = titleStr.split("-")[1];
        String arrAirStr = titleStr.split("-")[0];

        title.setText(desAirStr + "-" + arrAirStr + "(回程)");

        backDate = (TextView) findViewById(R.id.flight_detail_date);
        lastDay = (TextView) findViewById(R.id.flight_detail_date_last);
        nextDay = (TextView) findViewById(R.id.flight_detail_date_next);
        lastDay.setOnClickListener(this);
        nextDay.setOnClickListener(this);

        // Rebuilds a year-month-day string for Util.getWeek from the month and day characters in
        // endDate. With endYear 2000 and endDate "3月5日", it passes "2000-3-5".
        String tem = endYear + "-" + endDate
                .replace("月", "-")
                .replace("日", "");
        backDate.setText(endDate + " 星期" + Util.getWeek(tem));

        flightListView = (ListView) findViewById(R.id.flight_detail_listview);

        adapter = new BackAdapter(HomeFlightBackDetailActivity.this, flights);
        flightListView.setAdapter(adapter);
        flightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeFlightBackDetailActivity.this, FlightOrderActivity.class);
                intent.putExtra("com.brarerel.traveltomyhomedetailbean", goFlightInfo);
                intent.putExtra("com.brarerel.traveltomyhomebackflightinfo", flights.get(position));
                // The order screen receives the reversed route text exactly as shown in the title
                // bar.
                intent.putExtra("com.brarerel.traveltomyhomedetailairline", title.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            // Both the previous-day and next-day taps call initData, which has an empty body.
            case R.id.flight_detail_date_last:
                initData();

                break;
            case R.id.flight_detail_date_next:
                initData();

                break;
        }
    }

    private void initData() {
        // TODO: 点击前后日期查询
    }

    /**
     * Binds one FlightInfoModel per row, using only its getBackFlightLists() segments. A list with
     * one segment is a direct flight; more segments mean a connection.
     */
    class BackAdapter extends CommonAdapter<FlightInfoModel> {

        public BackAdapter(Context context, List<FlightInfoModel> datas) {
            super(context, datas, R.layout.flight_item_layout);
        }

        @Override
        public void convert(CommonViewHolder holder, FlightInfoModel flightInfoModel, int position, List<FlightInfoModel> data, View itemView) {
            // Every row needs at least one segment, since index 0 is read unconditionally. The
            // first segment's departure time is shown in every case. Its arrival time is used only
            // for direct flights.
            String startTime = flightInfoModel.getBackFlightLists().get(0).getDepTime();
            String endTime = flightInfoModel.getBackFlightLists().get(0).getArrTime();
            String endTimeT = flightInfoModel.getBackFlightLists().get(flightInfoModel.getBackFlightLists().size() - 1).getArrTime();

            // For connecting flights the row shows the last segment's arrival time and airport,
            // and the first segment's end city as the transfer point. Direct flights hide both
            // transfer views.
            if (flightInfoModel.getBackFlightLists().size() > 1) {
                // Times are formatted from their last four characters. For example a value ending
                // "0830" shows as "08:30", so the string needs at least four characters.
                holder.setText(R.id.flight_item_endtime_tv, endTimeT.substring(endTimeT.length() - 4, endTimeT.length() - 2) + ":" + endTimeT.substring(endTimeT.length() - 2, endTimeT.length()));
                holder.setVisiable(R.id.flight_item_transfer_tv);
                holder.setText(R.id.flight_item_endair_tv, flightInfoModel.getBackFlightLists().get(flightInfoModel.getBackFlightLists().size() - 1).getArrAirport());
                holder.setVisiable(R.id.flight_item_transfer_airname);
                holder.setText(R.id.flight_item_transfer_airname, flightInfoModel.getBackFlightLists().get(0).getEndCity());
            } else {
                holder.setText(R.id.flight_item_endtime_tv, endTime.substring(endTime.length() - 4, endTime.length() - 2) + ":" + endTime.substring(endTime.length() - 2, endTime.length()));
                holder.setGone(R.id.flight_item_transfer_tv);
                holder.setText(R.id.flight_item_endair_tv, flightInfoModel.getBackFlightLists().get(0).getArrAirport());
                holder.setGone(R.id.flight_item_transfer_airname);
            }

            holder.setText(R.id.flight_item_starttime_tv, startTime.substring(startTime.length() - 4, startTime.length() - 2) + ":" + startTime.substring(startTime.length() - 2, startTime.length()));
            holder.setText(R.id.flight_item_startair_tv, flightInfoModel.getBackFlightLists().get(0).getDepAirport());

            // The duration is read from the first segment only and treated as minutes. For example
            // 135 displays as "2小时15分钟".
            int totalTime = flightInfoModel.getBackFlightLists().get(0).getDuration();
            holder.setText(R.id.flight_item_time, totalTime / 60 + "小时" + totalTime % 60 + "分钟");
            holder.setText(R.id.flight_item_type, flightInfoModel.getBackFlightLists().get(0).getFlightNumber() + "(" + flightInfoModel.getBackFlightLists().get(0).getAircraftCode() + ")");
            holder.setText(R.id.flight_item_price_tv, "¥" + flightInfoModel.getAdultTotal());
            holder.setText(R.id.flight_item_resttiket_tv, "剩余" + flightInfoModel.getBackFlightLists().get(0).getCabinCount() + "张");

            // Maps the one-letter cabin code to a label. Any code other than E, F, B or P leaves
            // the text view as it was.
            if (flightInfoModel.getCabinClass().equals("E")) {
                holder.setText(R.id.flight_item_type_tv, "经济舱");
            } else if (flightInfoModel.getCabinClass().equals("F")) {
                holder.setText(R.id.flight_item_type_tv, "头等舱");
            } else if (flightInfoModel.getCabinClass().equals("B")) {
                holder.setText(R.id.flight_item_type_tv, "商务舱");
            } else if (flightInfoModel.getCabinClass().equals("P")) {
                holder.setText(R.id.flight_item_type_tv, "高端经济舱");
            }
        }
    }
}
