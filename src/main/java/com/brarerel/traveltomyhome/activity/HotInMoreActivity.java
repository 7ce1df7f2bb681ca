/*
 * Shows a grid of places for one of several categories chosen by the "flag" intent extra. onCreate
 * reads that extra, sets the title and binds the grid to an adapter backed by the hotCitys list.
 * It then posts a paged request whose JSON reply fills that list. Tapping a cell opens a different
 * detail screen, again chosen by type, and passes it a city or country name.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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

/**
 * 区网格的gridView
 *
 */
public class HotInMoreActivity extends BaseAty implements AdapterView.OnItemClickListener {
    private HotCityAdapter adapter;
    private GridView inMoreGv;
    /**
     * Shared with the adapter and read by onItemClick, so a grid position is also an index into
     * this list.
     */
    private List<HotCityBean> hotCitys;
    private Button back;
    private TextView title;
    //判断从哪里跳转
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_in_more_gv);
        // initView must run first: it sets the type that initData sends and creates the list and
        // adapter that the response callback fills.
        initView();
        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The category goes out as text, e.g. flag 2 is sent as "2"; only the first page of up to
        // 35 items is requested.
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("continent ", "");
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "35");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_GUONEIMUDI, params, new RequestCallBack<String>() {
            // A failed request is ignored, so the grid stays empty and no error is shown.
            public void onFailure(HttpException arg0, String arg1) {
            }

            public void onSuccess(ResponseInfo<String> result) {
                try {
                    Log.i("info", "inmore:" + result.result);

                    // A reply without "data" or "list", or an item missing any of the five fields,
                    // throws JSONException. Once that happens, the remaining items are skipped and
                    // setData is not called.
                    JSONObject jsonObject = new JSONObject(result.result);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray listArr = dataObj.getJSONArray("list");

                    for (int i = 0; i < listArr.length(); i++) {
                        HotCityBean cityBean = new HotCityBean();
                        JSONObject cityObj = listArr.getJSONObject(i);
                        cityBean.setCity(cityObj.getString("city"));
                        String country = cityObj.getString("country");
                        Log.i("info", "country" + country);
                        // Strips administrative suffixes so that "四川省" becomes "四川". The generic
                        // "自治区" is removed last; if it went first, "广西壮族自治区" would leave "广西壮族"
                        // instead of "广西". replace removes every occurrence, so a "市" in the
                        // middle of a name is dropped too.
                        country = country.replace("省", "").replace("特別行政區", "").replace("市", "").replace("壮族自治区", "")
                                .replace("藏族自治区", "").replace("维吾尔自治区", "").replace("回族自治区", "").replace("白族自治州", "")
                                .replace("香港岛", "香港").replace("自治区", "");
                        cityBean.setCountry(country);
                        cityBean.setCountryImage(cityObj.getString("countryImage"));
                        cityBean.setTraditional(cityObj.getString("traditional"));
                        cityBean.setEnglish(cityObj.getString("english"));
                        hotCitys.add(cityBean);
                    }
                    // The adapter receives the list once, after the whole loop, rather than once
                    // per item.
                    adapter.setData(hotCitys);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // With no extra the type is 0. Type 1 or any value above 4 leaves the title unset and
        // makes clicks do nothing.
        type = getIntent().getIntExtra("flag", 0);
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        if (type == 0) {
            title.setText(getResources().getString(R.string.guonei));
        } else if (type == 2) {
            title.setText(getResources().getString(R.string.destination_land));
        } else if (type == 3) {
            title.setText(getResources().getString(R.string.专题海外购房));
        } else if (type == 4) {
            title.setText(getResources().getString(R.string.专题最美是我家));

        }
        inMoreGv = (GridView) findViewById(R.id.hot_in_more_gv);
        hotCitys = new ArrayList<HotCityBean>();
        adapter = new HotCityAdapter(HotInMoreActivity.this, hotCitys, "isHome", 0);
        inMoreGv.setAdapter(adapter);
        inMoreGv.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // arg2 is the tapped position. It matches the list order because the adapter was built
        // over hotCitys.
        if (type == 0) {
            HotCityBean hotCityBean = hotCitys.get(arg2);

            Intent hotcityDetaiIntent = new Intent(this,
                    HotCityDetaiActivity.class);
            hotcityDetaiIntent.putExtra("city", hotCityBean.getCountry());
            startActivity(hotcityDetaiIntent);
        } else if (type == 2) {

            Intent intent = new Intent(this, LandDetailActivity.class);

            // An item whose city field is "1" uses its country field as the name instead.
            if ("1".equals(hotCitys.get(arg2).getCity())) {
                intent.putExtra("city", hotCitys.get(arg2).getCountry());
            } else {
                intent.putExtra("city", hotCitys.get(arg2).getCity());
            }
            // Always true for screens opened from this grid.
            intent.putExtra("isBuy", true);
            startActivity(intent);

        } else if (type == 3) {
            HotCityBean hotCityBean = hotCitys.get(arg2);

            Intent purchaseIntent = new Intent(HotInMoreActivity.this,
                    PurchaseAty.class);
            purchaseIntent.putExtra("country", hotCityBean.getCountry());
            startActivity(purchaseIntent);

        } else if (type == 4) {

            Intent intent = new Intent(this, HomeTownDetailActivity.class);
            // For this category, city values of "1" or "2" both fall back to the country field.
            if ("1".equals(hotCitys.get(arg2).getCity()) || "2".equals(hotCitys.get(arg2).getCity())) {
                intent.putExtra("city", hotCitys.get(arg2).getCountry());
            } else {
                intent.putExtra("city", hotCitys.get(arg2).getCity());
            }
            startActivity(intent);
        }

    }
}
