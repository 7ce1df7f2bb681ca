/*
 * Shows a grid of overseas hot destinations filtered by continent, fetched with a POST request and
 * parsed into HotCityBean items. The list abroadDatas is created in initView and handed to
 * HotCityAdapter. The network callback then fills it and passes it back through setData, so
 * initView must run before initData. Tapping a continent radio button fires two separate
 * listeners: onCheckedChanged moves the underline indicator, while onClick stores the continent,
 * empties the list and adapter, and requests that continent's cities. Tapping a grid cell opens
 * HotCityDetaiActivity for the item at that position.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.HotCityAdapter;
import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.brarerel.traveltomyhome.http.Https;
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

public class HotOutMoreActivtiy extends BaseAty implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private ImageView back;
    private TextView title;
    private TextView indicatorone, indicatortwo, indicatorthree, indicatorfour, indicatorfive, indicatorsix;
    private RadioButton asiaRb, europeRb, northAmericaRb, southAmericaRb, africaRb, oceanicaRb;
    private GridView outMoreGv;    //创建GridView对象
    private RadioGroup hotOutMoreRg;
    private List<HotCityBean> abroadDatas;    //数据集合
    private HotCityAdapter adapter;
    private String radioButtonLabel;
    /**
     * Continent name sent as the continent body parameter. It starts as the same value the Asia
     * button sets, so the first load matches that button.
     */
    private String continentParam = "亚洲";    //向服务器传递参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_out_more_gv);
        // initView must run first, because it creates abroadDatas and the adapter that the request
        // callback fills.
        initView();
        initData(continentParam);
    }

    /**
     * 通过网络下载数据
     */
    private void initData(String continent) {
        HttpUtils httpUtils = new HttpUtils();    //创建HttpUtils类对象
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");    //设置传参
        params.addBodyParameter("continent", continent);
        // Asks for a single page of at most 100 entries, and no later pages are ever requested.
        // The type parameter is always sent as 1.
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "100");
        // send returns at once. The list is filled later, in onSuccess, once the response arrives.
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_GUONEIMUDI, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    // Expects a body shaped like {data:{list:[...]}}, where each element carries
                    // city, country, countryImage, traditional and english strings. getString
                    // throws JSONException if one is missing, which ends the loop and skips
                    // setData. For example, if element 3 lacks english, elements 0 to 2 stay in
                    // abroadDatas but the adapter is not told.
                    JSONObject allObj = new JSONObject(result.result);
                    JSONObject dataObj = allObj.getJSONObject("data");
                    JSONArray listArray = dataObj.getJSONArray("list");
                    Log.i("info", "数据length:" + listArray.length());
                    for (int i = 0; i < listArray.length(); i++) {
                        HotCityBean hotCityBean = new HotCityBean();
                        JSONObject obj = listArray.getJSONObject(i);
                        String city = obj.getString("city");
                        String country = obj.getString("country");
                        String countryImage = obj.getString("countryImage");
                        String traditional = obj.getString("traditional");
                        String english = obj.getString("english");
                        hotCityBean.setCity(city);
                        hotCityBean.setCountry(country);
                        hotCityBean.setCountryImage(countryImage);
                        hotCityBean.setTraditional(traditional);
                        hotCityBean.setEnglish(english);
                        // Appends rather than replaces, so clearing the old entries before a new
                        // request is left to onClick.
                        abroadDatas.add(hotCityBean);
                    }
                    // Passes the same list object the adapter was built with back through setData.
                    adapter.setData(abroadDatas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {

        //ActionBar设置
        back = (ImageView) findViewById(R.id.hot_out_more_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.hot_out_more_title);
        title.setText(getResources().getString(R.string.haiwai));

        //GridView控件
        abroadDatas = new ArrayList<>();    //初始化数据集合
        outMoreGv = (GridView) findViewById(R.id.hot_out_more_gv);
        // The adapter is built over the same abroadDatas instance that onSuccess fills and
        // onItemClick reads.
        adapter = new HotCityAdapter(HotOutMoreActivtiy.this, abroadDatas, "isAbroad", 0);
        outMoreGv.setAdapter(adapter);
        outMoreGv.setOnItemClickListener(HotOutMoreActivtiy.this);

        //RadioGroup控件
        hotOutMoreRg = (RadioGroup) findViewById(R.id.hot_out_more_rg);
        // Checked-state changes only drive the indicators. Reloading data is tied to the
        // per-button click listeners set below.
        hotOutMoreRg.setOnCheckedChangeListener(this);
        indicatorone = (TextView) findViewById(R.id.indicator_one);
        indicatortwo = (TextView) findViewById(R.id.indicator_two);
        indicatorthree = (TextView) findViewById(R.id.indicator_three);
        indicatorfour = (TextView) findViewById(R.id.indicator_four);
        indicatorfive = (TextView) findViewById(R.id.indicator_five);
        indicatorsix = (TextView) findViewById(R.id.indicator_six);
        asiaRb = (RadioButton) findViewById(R.id.hot_out_more_asia);
        europeRb = (RadioButton) findViewById(R.id.hot_out_more_europe);
        northAmericaRb = (RadioButton) findViewById(R.id.hot_out_more_north_america);
        southAmericaRb = (RadioButton) findViewById(R.id.hot_out_more_south_america);
        africaRb = (RadioButton) findViewById(R.id.hot_out_more_africa);
        oceanicaRb = (RadioButton) findViewById(R.id.hot_out_more_oceanica);
        asiaRb.setOnClickListener(HotOutMoreActivtiy.this);
        europeRb.setOnClickListener(HotOutMoreActivtiy.this);
        northAmericaRb.setOnClickListener(HotOutMoreActivtiy.this);
        southAmericaRb.setOnClickListener(HotOutMoreActivtiy.this);
        africaRb.setOnClickListener(HotOutMoreActivtiy.this);
        oceanicaRb.setOnClickListener(HotOutMoreActivtiy.this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides all six indicators first, so only the one matching checkedId ends up visible. An
        // unknown id leaves all of them hidden.
        initState();
        switch (checkedId) {
            case R.id.hot_out_more_asia:
                indicatorone.setVisibility(View.VISIBLE);
                break;
            case R.id.hot_out_more_europe:
                indicatortwo.setVisibility(View.VISIBLE);
                break;
            case R.id.hot_out_more_north_america:
                indicatorthree.setVisibility(View.VISIBLE);
                break;
            case R.id.hot_out_more_south_america:
                indicatorfour.setVisibility(View.VISIBLE);
                break;
            case R.id.hot_out_more_africa:
                indicatorfive.setVisibility(View.VISIBLE);
                break;
            case R.id.hot_out_more_oceanica:
                indicatorsix.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏所有RadioButton下方的指示器
     */
    private void initState() {

        indicatorone.setVisibility(View.INVISIBLE);
        indicatortwo.setVisibility(View.INVISIBLE);
        indicatorthree.setVisibility(View.INVISIBLE);
        indicatorfour.setVisibility(View.INVISIBLE);
        indicatorfive.setVisibility(View.INVISIBLE);
        indicatorsix.setVisibility(View.INVISIBLE);
    }

    /**
     * RadioButton点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each case sets the continent, empties both the activity list and the adapter's data,
        // then starts a new request. A click on the already checked button still reaches here, so
        // it reloads the same continent.
        switch (v.getId()) {
            case R.id.hot_out_more_asia:
                continentParam = "亚洲";
                // Clearing before initData matters because onSuccess appends to abroadDatas.
                // Without it, the new continent's cities would follow the old ones.
                abroadDatas.clear();
                adapter.clearData();
                initData(continentParam);
                break;
            case R.id.hot_out_more_europe:
                continentParam = "欧洲";
                abroadDatas.clear();
                adapter.clearData();
                initData(continentParam);
                break;
            case R.id.hot_out_more_north_america:
                continentParam = "北美洲";
                abroadDatas.clear();
                adapter.clearData();
                initData(continentParam);
                break;
            case R.id.hot_out_more_south_america:
                continentParam = "南美洲";
                abroadDatas.clear();
                adapter.clearData();
                initData(continentParam);
                break;
            case R.id.hot_out_more_africa:
                continentParam = "非洲";
                abroadDatas.clear();
                adapter.clearData();
                initData(continentParam);
                break;
            case R.id.hot_out_more_oceanica:
                continentParam = "大洋洲";
                abroadDatas.clear();
                adapter.clearData();
                initData(continentParam);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes abroadDatas directly, which relies on the grid being backed by that
        // same list.
        HotCityBean hotCityBean = abroadDatas.get(position);
        Intent intent = new Intent(HotOutMoreActivtiy.this, HotCityDetaiActivity.class);
        intent.putExtra("city", hotCityBean.getCountry());
        startActivity(intent);
    }
}
