/*
 * Shows the places under one country named by the "title" intent extra. It fetches them with a
 * POST request and fills a grid and a list, each with its own PlaceAdapter. A "中国" title follows
 * its own path in every step: initView hides the country text block, initData posts to the
 * province URL with no parameters and gives the grid the whole screen, and grid taps open
 * PlaceChinaCityAty instead of PlaceSightAty. For any other country the response also fills the
 * country header (description, name and flag) and supplies a grid list and a separate city list.
 * initView must run before initData and initListener, since both read title_country and the views
 * it looks up.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.PlaceAdapter;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlaceCityAty extends BaseAty implements View.OnClickListener {
    private PullToRefreshGridView gv;
    private ListView lv;
    private TextView title;
    private Button btn_back;
    private List<PlaceBean> list_lv;
    private List<PlaceBean> list_gv;
    private PlaceAdapter adapter_lv;
    private PlaceAdapter adapter_gv;
    /**
     * Page sent as "pageNum" in non-China requests; it starts at 1, and onCreate passes that
     * value.
     */
    private int pageNum = 1;
    private String url;
    private String title_country;
    private TextView city_txt;
    private LinearLayout linear_txt;
    private TextView country_content;
    private TextView country_name;
    private ImageView countryFlag;
    private PlaceBean placeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_city_aty);

        initView();
        // The request starts only when HttpTools reports a connection; otherwise a toast appears
        // and the views stay empty, but the listeners are still attached below.
        if (HttpTools.isHasNet(PlaceCityAty.this)) {
            initData(pageNum);
        } else {
            ToastTools.showToast(this, getResources().getString(R.string.failed_to_load_data));
        }

        initListener();
    }

    private void initListener() {
        btn_back.setOnClickListener(this);

        // Grid taps read the tapped bean from adapter_gv. Under "中国" the cell's getCountry_chinese
        // value goes to PlaceChinaCityAty as "city"; for other countries the cell's
        // getCity_chinese value goes to PlaceSightAty.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                if (title_country.equals("中国")) {
                    intent = new Intent(PlaceCityAty.this, PlaceChinaCityAty.class);
                    intent.putExtra("city", adapter_gv.getItem(position).getCountry_chinese());
                } else {
                    intent = new Intent(PlaceCityAty.this, PlaceSightAty.class);
                    intent.putExtra("city", adapter_gv.getItem(position).getCity_chinese());
                }
                startActivity(intent);
            }
        });
        // List taps always open PlaceSightAty with the row's Chinese city name, under the same
        // "city" key that PlaceSightAty reads.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PlaceCityAty.this, PlaceSightAty.class);
                intent.putExtra("city", adapter_lv.getItem(position).getCity_chinese());
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the pageNum field, so the page sent is the value passed in.
     */
    private void initData(int pageNum) {
        title.setText(title_country);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // "中国" posts an empty parameter set; every other country sends its own name and the page
        // number as form fields.
        if (title_country.equals("中国")) {
            url = Https.URL_PLACE_CHINA_PRIVICE;
        } else {
            url = Https.URL_PLACE_COUNTRY;
            params.addBodyParameter("country", title_country);
            params.addBodyParameter("pageNum", pageNum + "");
        }


        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastTools.showToast(PlaceCityAty.this, "访问失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        // Only a JsonTools status of 200 updates the screen; any other status
                        // leaves the views unchanged and shows no message.
                        if (JsonTools.getStatus(json) == 200) {
                            if (title_country.equals("中国")) {
                                list_gv = JsonTools.getChinaList(json);
                                // For "中国" the list view is hidden and the grid gets MATCH_PARENT
                                // in both directions, so it fills the parent RelativeLayout.
                                lv.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                gv.setLayoutParams(params);
                            } else {
                                // One JSON response supplies the country header bean and both city
                                // lists.
                                placeBean = JsonTools.getPlaceBean(json);
                                initPlaceView(placeBean);

                                list_gv = JsonTools.getCityGvList(json);
                                list_lv = JsonTools.getCityNewLvList(json);
                            }

                            // Both adapters are rebuilt on each successful response, passing 1 to
                            // PlaceAdapter for the list and 2 for the grid.
                            adapter_lv = new PlaceAdapter(PlaceCityAty.this, list_lv, 1);
                            adapter_gv = new PlaceAdapter(PlaceCityAty.this, list_gv, 2);

                            lv.setAdapter(adapter_lv);
                            gv.setAdapter(adapter_gv);
                        }
                    }

                    // Fills the country header from the parsed bean. The flag field is appended to
                    // a fixed base address and loaded by the shared ImageLoader after
                    // ImageLoaderUtil has set it up for this context.
                    private void initPlaceView(PlaceBean PlaceBean) {

                        country_content.setText(PlaceBean.getCountry_content());
                        country_name.setText(PlaceBean.getCountry_chinese());

                        ImageLoaderUtil.initImageLoader(PlaceCityAty.this);
                        ImageLoader.getInstance().displayImage("http://placeapp.example/" + PlaceBean.getCountryFlag(), countryFlag);
                    }
                });
    }

    private void initView() {
        gv = (PullToRefreshGridView) findViewById(R.id.place_city_gv);
        lv = (ListView) findViewById(R.id.place_city_lv);
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.back);
        btn_back.setVisibility(View.VISIBLE);
        city_txt = (TextView) findViewById(R.id.city_txt);
        linear_txt = (LinearLayout) findViewById(R.id.city_lin);
        country_content = (TextView) findViewById(R.id.city_country_content);
        country_name = (TextView) findViewById(R.id.city_country_name);
        countryFlag = (ImageView) findViewById(R.id.city_flag);

        // The "title" extra drives the whole screen: it is compared with "中国" here and again in
        // initData and in the grid click handler.
        title_country = getIntent().getStringExtra("title");
        // For "中国" the country text line and the description block are hidden, which matches the
        // grid-only layout set in onSuccess.
        if (title_country.equals("中国")) {
            city_txt.setVisibility(View.GONE);
            linear_txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; tapping it closes the activity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
