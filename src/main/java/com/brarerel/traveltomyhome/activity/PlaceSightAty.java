/*
 * Lists entries for one city, named by the "city" intent extra, in a pull-to-refresh list that
 * loads page by page from URL_PLACE_CITY. initView builds the list and its NewHomeAdp before the
 * listeners are attached and the first page is requested. Pull-down resets the page counter to 1,
 * so the next result replaces the adapter's data; pull-up requests the current counter and the
 * result is appended. Each successful response advances the counter, and tapping a row opens
 * JianJingXiangQingAty with the item's id.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.NewHomeAdp;
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class PlaceSightAty extends BaseAty implements AdapterView.OnItemClickListener {

    private PullToRefreshListView lv;
    private TextView title;
    private Button btn_back;
    private String city;
    /**
     * After a successful load this holds the number of the next page to fetch.
     */
    private int pageNum = 1;
    private NewHomeAdp homeAdapter;
    private List<StateBeans> list;
    /**
     * Cached in onCreate before initView, so the listeners and callbacks can read strings from it.
     */
    private Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_sight_aty);

        res = getResources();
        initView();
        initListener();

        if (HttpTools.isHasNet(this)){
            // setRefreshing shows the refresh indicator for the first load; the success and
            // failure callbacks both call onRefreshComplete to hide it.
            lv.setRefreshing();
            initData(pageNum);
        }else {
            ToastTools.showToast(this, res.getString(R.string.failed_to_load_data));
        }

    }

    private void initListener() {
        lv.setOnItemClickListener(this);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a connection the indicator is closed at once, because no request
                // callback will run to close it.
                if (!HttpTools.isHasNet(PlaceSightAty.this)) {
                    lv.onRefreshComplete();
                    ToastTools.showToast(PlaceSightAty.this, res.getString(R.string.failed_to_load_data));
                }else {
                    // Resetting to 1 makes onSuccess call setData, so the fresh first page
                    // replaces what was shown.
                    pageNum = 1;
                    initData(pageNum);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!HttpTools.isHasNet(PlaceSightAty.this)) {
                    lv.onRefreshComplete();
                    ToastTools.showToast(PlaceSightAty.this, res.getString(R.string.failed_to_load_data));
                }else {
                    // Uses the counter as the last success left it; for example, after pages 1 and
                    // 2 have loaded it is 3, so page 3 is requested and appended.
                    initData(pageNum);
                }
            }
        });
    }

    private void initData(int page) {
        SharedPreferenceTools.getStringSP(this, "home_coor");

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", page + "");
        params.addBodyParameter("city", city);
        // The stored "language" choice maps to the "yuyan" field: "tw" sends 3, "en" sends 2, and
        // anything else sends 1.
        String language = SharedPreferenceTools.getStringSP(this, "language");
        if (language.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (language.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }
        http.send(HttpRequest.HttpMethod.POST,
                Https.URL_PLACE_CITY,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        lv.onRefreshComplete();
                        ToastTools.showToast(PlaceSightAty.this, res.getString(R.string.failed_to_load_data));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        lv.onRefreshComplete();
                        String json = responseInfo.result;
                        Log.i("II", "--" + json);
                        if (JsonTools.getStatus(json) == 200) {
                            list = JsonTools.getHomeList(json);
                            // Branches on the pageNum field: a value of 1 replaces the adapter's
                            // data, and 2 or more appends to it.
                            if (pageNum == 1) {
                                homeAdapter.setData(list);
                            } else if (pageNum >= 2) {
                                homeAdapter.addData(list);
                            }
                            // The counter advances only on status 200, so a page the server
                            // rejects is requested again on the next pull-up.
                            pageNum = pageNum + 1;
                        } else {
                            // A non-200 status shows the message that JsonTools extracts from the
                            // response.
                            ToastTools.showToast(PlaceSightAty.this, JsonTools.getRelustMsg(json));
                        }
                    }
                });
    }

    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.place_sight_lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH); // Both理解为既能下拉，又能上拉。
        // Passing true, true to getLoadingLayoutProxy applies each label to both the header and
        // the footer loading layouts.
        lv.getLoadingLayoutProxy(true, true).setPullLabel("");// 刚下拉时，显示的提示
        lv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");// 刷新时
        lv.getLoadingLayoutProxy(true, true).setReleaseLabel("");// 下来达到一定距离时，显示的提示
        // The adapter is created with list, which is still null at this point; data arrives later
        // through setData or addData.
        homeAdapter = new NewHomeAdp(this, list);
        lv.setAdapter(homeAdapter);

        title = (TextView) findViewById(R.id.title);
        city = getIntent().getStringExtra("city");
        title.setText(city);
        btn_back = (Button) findViewById(R.id.back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(PlaceSightAty.this, JianJingXiangQingAty.class);
        // The clicked position is reduced by one before indexing the adapter, so position 1 maps
        // to item 0.
        intent.putExtra("id", homeAdapter.getItem(position - 1).getId());
        startActivity(intent);
    }

}
