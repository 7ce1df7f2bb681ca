/*
 * Lets the user pick a flight city from either a domestic or an international list and returns the
 * pick to the calling activity. Both lists are read from a bundled SQLite database through
 * ChinaAircodeDBHelper and sorted by the first letter of their pinyin. A right-hand letter bar and
 * a floating overlay letter jump through the list using alphaIndexer. alphaIndexer is rebuilt
 * whenever the radio buttons swap the adapter's data. A row tap returns the chosen item together
 * with the domestic or international label as result code 101.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.FlightCityAdapter;
import com.brarerel.traveltomyhome.beans.AirName;
import com.brarerel.traveltomyhome.beans.AircodeBean;
import com.brarerel.traveltomyhome.database.ChinaAircodeDBHelper;
import com.brarerel.traveltomyhome.utils.PingYinUtil;
import com.brarerel.traveltomyhome.view.CustomLetterListview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Description: 机票城市选择页
 */
public class HomeFlightCityActivity extends BaseAty implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    public static final String TAG = "com.brarerel.traveltomyhome";
    private Button back;
    private TextView title;
    private RadioGroup flightCityRg;
    private RadioButton flightCityIn;
    private RadioButton flightCityOut;
    private TextView cityTypeOne;
    private TextView cityTypeTwo;
    private ListView cityListView;
    private String[] sections;
    private ListView flightCitySearchResultLv;
    private TextView noResultTv;
    private CustomLetterListview customLetterLv;
    /**
     * A window-level TextView added in initOverlay. It shows the current index letter for one
     * second after a scroll or a letter-bar touch.
     */
    private TextView overlay;//悬浮显示
    private OverlayThread overlayThread;
    /**
     * Maps an index letter to the first list position carrying that letter, for whichever list the
     * adapter currently shows.
     */
    private HashMap<String, Integer> alphaIndexer;//存放搜索字母对应的position
    private Handler handler;
    /**
     * Set true once the overlay exists, which gates the overlay updates in onScroll.
     */
    private boolean mReady;
    private boolean isNeedFresh;
    private ChinaAircodeDBHelper dbHelper;
    private ArrayList<AircodeBean> cityAirCodeLists;
    private ArrayList<AircodeBean> chinaCityAirCodeLists;
    private ArrayList<AircodeBean> airCodeResultLists;

    /**
     * Returned to the caller alongside the chosen city. It starts as the domestic label because
     * the domestic list is shown first.
     */
    private String guotype = "国内";

    private FlightCityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_flight_city);
        initView();
    }

    private void initView() {
        dbHelper = new ChinaAircodeDBHelper(this);
        // All three database reads finish before any view is found, so the lists exist when the
        // adapter is built.
        cityAirCodeLists = getCityAirCodeLists();
        chinaCityAirCodeLists = getChinaCityAirCodeLists();
        getAirNameData();

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择城市");
        flightCityRg = (RadioGroup) findViewById(R.id.flight_city_rg);
        flightCityRg.setOnCheckedChangeListener(this);
        flightCityIn = (RadioButton) findViewById(R.id.flight_city_rb_in);
        flightCityIn.setOnClickListener(this);
        flightCityOut = (RadioButton) findViewById(R.id.flight_city_rb_out);
        flightCityOut.setOnClickListener(this);
        cityTypeOne = (TextView) findViewById(R.id.flight_city_indicator_one);
        cityTypeTwo = (TextView) findViewById(R.id.flight_city_indicator_two);
        cityListView = (ListView) findViewById(R.id.flight_city_listview);
        cityListView.setOnItemClickListener(this);
        //搜索结果
        flightCitySearchResultLv = (ListView) findViewById(R.id.flight_city_search_result);
        noResultTv = (TextView) findViewById(R.id.flight_city_search_tv_noresult);
        //字母列表栏
        customLetterLv = (CustomLetterListview) findViewById(R.id.letter_listview);
        customLetterLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();
        isNeedFresh = true;
        initOverlay();

        // The domestic list is the initial data, and the index is built for it right away so the
        // letter bar works before any radio tap.
        adapter = new FlightCityAdapter(this, chinaCityAirCodeLists, flightCityIn, flightCityOut);
        cityListView.setAdapter(adapter);
        buildAlphaIndexer(chinaCityAirCodeLists);
    }

    private boolean isScroll = false;

    /**
     * Returns the uppercase first non-blank character when it is an ASCII letter, and "#"
     * otherwise. For example " beijing" gives "B", "1abc" gives "#", and null or blank gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches pass through the overlay to the list
     * beneath it. The overlay starts invisible.
     */
    private void initOverlay() {
        mReady = true;
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.home_flight_city_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag or a fling sets isScroll. The idle state leaves it unchanged, and it
        // is cleared again only by a letter-bar touch.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                || scrollState == SCROLL_STATE_FLING) {
            isScroll = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isScroll) {
            if (mReady) {
                chinaCityAirCodeLists.get(firstVisibleItem).getCity();
                String name = chinaCityAirCodeLists.get(firstVisibleItem).getPinyin();
                name = PingYinUtil.converterToFirstSpell(name).substring(0, 1).toUpperCase();
                overlay.setText(name);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting a new one debounces the overlay. It
                // therefore disappears one second after the last event, not the first.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1000);
            }
        }

    }


    /**
     * 设置overlay不可见
     */
    private class OverlayThread implements Runnable {

        /**
         * A Runnable posted on the main-thread Handler rather than a separate thread, so touching
         * the view here is allowed.
         */
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * 监听右侧字母变化
     */
    private class LetterListViewListener implements CustomLetterListview.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Clearing isScroll stops onScroll from overwriting the tapped letter while
            // setSelection moves the list.
            isScroll = false;
            // Letters with no entry in the current list are ignored.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                cityListView.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1000);

            }
        }

    }

    /**
     * Opens the database and walks every row of international_city into an AirName that is only
     * logged. Nothing is kept or returned.
     */
    private void getAirNameData() {

        try {
            Log.i("info", "now things");
            dbHelper.createDataBase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.rawQuery("select * from international_city", null);
            Log.i("info", "now things");
            Log.i("info", "机场机场机场//////////////////////" + c.getColumnCount());
            while (c.moveToNext()) {
                AirName airName = new AirName(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
                Log.i("info", airName.toString());
            }
            c.close();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取国内航班城市列表并排序
     */
    private ArrayList<AircodeBean> getChinaCityAirCodeLists() {
        // If createDataBase throws IOException, the error is printed and an empty list is sorted
        // and returned.
        ArrayList<AircodeBean> airCodes = new ArrayList<AircodeBean>();
        try {
            dbHelper.createDataBase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.rawQuery("select * from air_code order by air_pinyin", null);
            Log.i("info", "//////////////////////" + c.getColumnCount());
            while (c.moveToNext()) {
                // Column 0 is skipped. Columns 1 to 4 go to AircodeBean in table order.
                AircodeBean airCode = new AircodeBean(c.getString(1), c.getString(2), c.getString(3), c.getString(4));
                airCodes.add(airCode);
            }
            c.close();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // SQL already orders by air_pinyin, and the comparator only looks at the first letter.
        // Collections.sort is stable, so rows sharing a letter keep their SQL order.
        Collections.sort(airCodes, comparator);
        return airCodes;
    }

    /**
     * 获取国际航班城市列表并排序
     */
    private ArrayList<AircodeBean> getCityAirCodeLists() {
        // Same flow as getChinaCityAirCodeLists, but it reads the air_codes table for the
        // international list.
        ArrayList<AircodeBean> airCodes = new ArrayList<AircodeBean>();
        try {
            dbHelper.createDataBase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.rawQuery("select * from air_codes order by air_pinyin", null);
            Log.i("info", "//////////////////////" + c.getColumnCount());
            while (c.moveToNext()) {
                AircodeBean airCode = new AircodeBean(c.getString(1), c.getString(2), c.getString(3), c.getString(4));
                airCodes.add(airCode);
            }
            c.close();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(airCodes, comparator);
        return airCodes;
    }

    /**
     * Compares only the first character of each pinyin string. A non-zero result orders by that
     * letter; an equal first letter returns 0.
     */
    Comparator comparator = new Comparator<AircodeBean>() {
        public int compare(AircodeBean lhs, AircodeBean rhs) {
            int flag = 0;
            String a = lhs.getPinyin().substring(0, 1);
            String b = rhs.getPinyin().substring(0, 1);
            Log.i("info", "///" + a + "///" + b);
            flag = a.compareTo(b);
            if (flag == 0) {
                flag = a.compareTo(b);
            }

            return flag;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.flight_city_rb_in:
                // The radio buttons have both click and check listeners. The click swaps the
                // adapter data and rebuilds the index, and onCheckedChanged updates guotype and
                // the indicators.
                adapter.setData(chinaCityAirCodeLists);
                buildAlphaIndexer(chinaCityAirCodeLists);
                break;
            case R.id.flight_city_rb_out:
                adapter.setData(cityAirCodeLists);
                buildAlphaIndexer(cityAirCodeLists);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides both indicators first, so only the one for the checked tab is visible afterwards.
        initState();
        switch (checkedId) {
            case R.id.flight_city_rb_in:
                guotype = "国内";
                cityTypeOne.setVisibility(View.VISIBLE);
                break;
            case R.id.flight_city_rb_out:
                guotype = "国际";
                cityTypeTwo.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void buildAlphaIndexer(ArrayList<AircodeBean> list) {
        // A new map replaces the old one, so stale letters from the other list cannot match.
        // sections is sized to the list, and only positions where a letter starts are filled.
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String currentStr = getAlpha(list.get(i).getPinyin());
            String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPinyin()) : " ";
            // Records a position only where the letter changes. For example pinyins "anqing",
            // "aomen", "beijing" give A→0 and B→2, and sections[1] stays null.
            if (!previewStr.equals(currentStr)) {
                alphaIndexer.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
    }

    private void initState() {
        cityTypeOne.setVisibility(View.INVISIBLE);
        cityTypeTwo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Uses the adapter's item, so the chosen entry comes from whichever list is currently
        // shown.
        intent.putExtra("com.brarerel.traveltomyhomecity", adapter.getItem(position));
        intent.putExtra("guotype", guotype);
        setResult(101, intent);
        finish();
    }
}
