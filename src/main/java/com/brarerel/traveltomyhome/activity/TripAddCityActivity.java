/*
 * Shows a grid of cities to add to a trip and lets the user pick one. Each radio tab clears the
 * grid, resets the selection and requests a different list from the server; the replies are parsed
 * into TripCityBean items in the shared mCitys list and handed to the adapter. Tapping a grid cell
 * selects it and, for names of five or more characters, shows a small popup with the full name.
 * Submitting opens MyAlbumActivity with the chosen city and county, and any activity result
 * returning here closes this screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.TripAddCityAdapter;
import com.brarerel.traveltomyhome.beans.TripCityBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.MyAlbumActivity;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.photo.Res;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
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
 * <p>
 * 行程负责添加城市类
 */
public class TripAddCityActivity extends BaseAty implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private Button backBtn;
    private TextView title;
    private GridView cityView;
    private RadioGroup cityRg;
    private RadioButton inHotRb, outHotRb, inRb, outRb;
    private Button submit;
    private ImageView searchCity;
    /**
     * Of these request codes, the shown code uses only FLAG_TRIP_ADDCITY, sent as the flagId
     * extra, and FLAG_SEARCHCITY_CODE, used for the search launch.
     */
    private final int HOT_IN_CODE = 1;
    private final int HOT_OUT_CODE = 2;
    private final int FLAG_TRIP_ADDCITY = 3;
    private final int FLAG_SEARCHCITY_CODE = 4;
    /**
     * Holds the items shown in the grid. Network callbacks append to it and it was handed to the
     * adapter at construction, so it must exist before any request is sent.
     */
    private List<TripCityBean> mCitys;
    private TripAddCityAdapter adapter;
    private TripAddCityReceiver receiver;
    /**
     * Built lazily on the first long-name tap and reused after that, with textView as its only
     * content.
     */
    private PopupWindow couty_pop;
    private TextView textView;
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Created again in initView on every onCreate, replacing any earlier instance held in this
     * static field.
     */
    public static ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Res.init runs before the layout is inflated, and the activity adds itself to the shared
        // PublicWay.activityList.
        Res.init(this);
        PublicWay.activityList.add(this);
        setContentView(R.layout.trip_addcity_layout);
        // initView must come before initData, because the request callback writes into mCitys and
        // the adapter that initView creates.
        initView();
        initData(1);
    }

    /**
     * Sends typeId as the POST field "type"; onCreate and the first tab pass 1, the second tab
     * passes 2. The method uses its own local HttpUtils, not the field.
     */
    private void initData(final int typeId) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", typeId + "");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Https.URL_TRIP_INOUTCITY, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // 判断是否请求到数据
                            if (JsonTools.getRequestStutus(responseInfo.result)) {
                                // Expects data.hotword to be an array of plain strings. Each
                                // string becomes a bean with only the county field set.
                                JSONArray hotword = new JSONObject(responseInfo.result)
                                        .getJSONObject("data")
                                        .getJSONArray("hotword");
                                for (int i = 0; i < hotword.length(); i++) {
                                    TripCityBean tripCityBean = new TripCityBean();
                                    tripCityBean.setCounty(hotword.getString(i));
                                    mCitys.add(tripCityBean);
                                }
                                adapter.refreshData(mCitys);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        backBtn = (Button) findViewById(R.id.back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("添加城市");

        searchCity = (ImageView) findViewById(R.id.home_search);
        searchCity.setVisibility(View.VISIBLE);
        searchCity.setOnClickListener(this);

        cityView = (GridView) findViewById(R.id.trip_addcity_gridview);
        mCitys = new ArrayList<>();

        adapter = new TripAddCityAdapter(this, mCitys);
        cityView.setAdapter(adapter);

        cityRg = (RadioGroup) findViewById(R.id.trip_addcity_rg);
        cityRg.setOnCheckedChangeListener(this);

        inHotRb = (RadioButton) findViewById(R.id.trip_addcity_inhot);
        outHotRb = (RadioButton) findViewById(R.id.trip_addcity_outhot);
        inRb = (RadioButton) findViewById(R.id.trip_addcity_in);
        outRb = (RadioButton) findViewById(R.id.trip_addcity_out);

        submit = (Button) findViewById(R.id.trip_addcity_submit);
        submit.setOnClickListener(this);

        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TripCityBean bean = adapter.getItem(position);
                String couty = bean.getCounty();
                // A name with five or more characters, such as one of exactly five, gets the
                // popup. Shorter names only update the selection.
                if (couty.length() >= 5) {
                    showCountryPop(couty, position);
                    // The popup opens directly under the tapped cell with no offset. The cell is
                    // then marked selected whether or not the popup was shown.
                    couty_pop.showAsDropDown(view, 0, 0);
                }
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击长城市名显示自定义pop
     */
    private void showCountryPop(String coutry, int pos) {
        // The popup and its TextView are built once at 120×40 dp, converted with
        // SystemTools.dipTopx. A non-null background together with focusable and outside-touchable
        // lets a tap outside close it.
        if (couty_pop == null) {
            int popWidth = SystemTools.dipTopx(this, 120);
            int popHeight = SystemTools.dipTopx(this, 40);
            couty_pop = new PopupWindow(this);
            couty_pop.setWidth(popWidth);
            couty_pop.setHeight(popHeight);
            couty_pop.setBackgroundDrawable(new BitmapDrawable());
            couty_pop.setFocusable(true);
            couty_pop.setOutsideTouchable(true);
            textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, popHeight);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.dabantv));
        }

        // The background depends on the position modulo 3. Positions 0, 3 and 6 use left_pop_up;
        // 1, 4 and 7 use zhongjianpop; 2, 5 and 8 use ringth_pop_up. For example, position 4 gives
        // 4 % 3 = 1 and so the middle image.
        if (pos % 3 == 0) {
            textView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.left_pop_up)));
        } else if (pos % 3 == 1) {
            textView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.zhongjianpop)));
        } else if (pos % 3 == 2) {
            textView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ringth_pop_up)));
        }
        textView.setText(coutry);
        couty_pop.setContentView(textView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Empties the shared Bimp.tempSelectBitmap selection before leaving.
                Bimp.tempSelectBitmap.clear();
                finish();
                break;

            case R.id.home_search:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivityForResult(searchIntent, FLAG_SEARCHCITY_CODE);
                break;

            case R.id.trip_addcity_submit:
                int selectPos = adapter.getSelectPositon();
                // A negative value means nothing is selected, because each tab switch sets
                // selectedPosition to -1. The upper bound also rejects an index left over from a
                // longer list.
                if (selectPos < 0 || selectPos >= mCitys.size()) {
                    break;
                }
                // 提交城市后,自动跳转到本地相册选择照片
                Intent intent = new Intent(this, MyAlbumActivity.class);
                intent.putExtra("flagId", FLAG_TRIP_ADDCITY);
                // Beans built from the hot-word and place lists never have their city set here, so
                // the city extra carries whatever getCity returns for them.
                String city = mCitys.get(selectPos).getCity();
                String couty = mCitys.get(selectPos).getCounty();
                intent.putExtra("city", city);
                intent.putExtra("county", couty);
                // Launches with request code 1. The result, whatever its code, reaches
                // onActivityResult and closes this screen.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes for every request and result code, including a return from the search screen
        // launched with FLAG_SEARCHCITY_CODE.
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.trip_addcity_inhot:
                // In every tab, the selection is reset before the data is cleared, so a stale
                // index cannot point into the new list when the reply arrives.
                adapter.selectedPosition = -1;
                adapter.clearData();
                initData(1);
                break;

            case R.id.trip_addcity_outhot:
                adapter.selectedPosition = -1;
                adapter.clearData();
                initData(2);
                break;

            case R.id.trip_addcity_in:
                adapter.selectedPosition = -1;
                adapter.clearData();
                // This GET uses the shared httpUtils field and, unlike initData, does not check
                // JsonTools.getRequestStutus before parsing.
                httpUtils.send(HttpRequest.HttpMethod.GET, Https.URL_INTERNAL_PLACE, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Expects data.list to be an array of objects with traditional,
                            // country and english keys. The JSON key "country" is stored through
                            // setCounty.
                            JSONArray listArray = new JSONObject(responseInfo.result).getJSONObject("data").getJSONArray("list");
                            Log.i("info", responseInfo.result);
                            for (int i = 0; i < listArray.length(); i++) {
                                TripCityBean tripCityBean = new TripCityBean();
                                tripCityBean.setTraditional(listArray.getJSONObject(i).getString("traditional"));
                                tripCityBean.setCounty(listArray.getJSONObject(i).getString("country"));
                                tripCityBean.setEnglish(listArray.getJSONObject(i).getString("english"));
                                mCitys.add(tripCityBean);
                            }
                            adapter.refreshData(mCitys);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case R.id.trip_addcity_out:
                adapter.selectedPosition = -1;
                adapter.clearData();
                // This GET, like the previous one, parses the reply without the status check used
                // in initData.
                httpUtils.send(HttpRequest.HttpMethod.GET, Https.URL_REQUESTCITY, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // data.country is an array of arrays, which is flattened in order. For
                            // example, [[a,b],[c]] yields three beans: a, b, then c.
                            JSONArray dataArray = new JSONObject(responseInfo.result).getJSONObject("data").getJSONArray("country");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONArray stateArray = dataArray.getJSONArray(i);
                                for (int j = 0; j < stateArray.length(); j++) {
                                    TripCityBean tripCityBean = new TripCityBean();
                                    tripCityBean.setTraditional(stateArray.getJSONObject(j).getString("traditional"));
                                    tripCityBean.setCounty(stateArray.getJSONObject(j).getString("country"));
                                    tripCityBean.setEnglish(stateArray.getJSONObject(j).getString("english"));
                                    mCitys.add(tripCityBean);
                                }
                            }
                            // Called only after every inner array has parsed. A missing key in any
                            // object throws JSONException, and the grid is then left unrefreshed.
                            adapter.refreshData(mCitys);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Its onReceive does nothing, and the shown code never creates or registers it.
     */
    class TripAddCityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
