/*
 * Shows a user's saved destinations or scenic spots in a pull-to-refresh list. The list is first
 * filled from JSON cached in shared preferences, then refreshed page by page from the server.
 * onCreate reads the list kind, owner flag and user id from the launching intent, and initView
 * builds the list and sets the refresh listeners, which call initData to post a paged request. The
 * pageNum and flag fields are shared by those listeners and the response callback: pull-down
 * resets them to page one, and pull-up moves past the cached first page. Tapping a row opens a
 * detail screen for that item's id.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.DestinationCollectionAdapter;
import com.brarerel.traveltomyhome.beans.DestinationBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 我的目的地收藏列表
 */
public class MyDestinationCollectionAty extends BaseAty implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Resources res;// 多语言资源对象
    private TextView txt_title;
    private Button btnBack;
    private ImageView shareImage;
    private PullToRefreshListView my_collection_list;
    private int level;// 1代表我的目的地收藏，2代表我的景区收藏
    private int who;// 0代表他人景区收藏，1代表我的景区收藏
    /**
     * Next page to request; each successful response adds one to it.
     */
    private int pageNum;
    /**
     * Set once a pull-up has moved pageNum from 1 to 2; pull-down clears it again.
     */
    private boolean flag = false;
    private int userId;
    private DestinationCollectionAdapter adapter;
    private List<DestinationBeans> list = null;
    /**
     * Saved home coordinates, passed to the adapter.
     */
    public String lnglat;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.collection_destination_list);

        res = getResources();

        Intent intent = getIntent();

        // A missing extra gives level 1 (destinations); a missing who gives 0.
        level = intent.getIntExtra("level", 1);

        who = intent.getIntExtra("who", 0);

        // 获取用户自己id
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");

        // 获取他人传过来的id
        userId = intent.getIntExtra("userid", userId);

        // Pull-up moves past page one before its first request, because the cached JSON already
        // fills the list.
        pageNum = 1;

        lnglat = SharedPreferenceTools.getStringSP(this, "home_coor");

        initView();

    }

    /**
     * Sets the title from level and who, then builds the list from cached JSON, or closes the
     * screen if that JSON parses to nothing.
     */
    private void initView() {
        btnBack = (Button) findViewById(R.id.back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        shareImage = (ImageView) findViewById(R.id.share);
        shareImage.setVisibility(View.GONE);

        txt_title = (TextView) findViewById(R.id.title);
        // Stays empty when level is neither 1 nor 2, which leads to the no-data toast below.
        String jsonResult = "";
        switch (level) {
            case 1:
                txt_title.setText(res.getString(R.string.mudishou));
                jsonResult = SharedPreferenceTools.getStringSP(this,
                        "destRelust");
                break;
            case 2:
                // 根据who的值，判断是自己的收藏景区还是别人
                if (who == 0) {
                    txt_title.setText(res.getString(R.string.tajianjing));
                } else {
                    txt_title.setText(res.getString(R.string.wojianjing));
                }
                jsonResult = SharedPreferenceTools.getStringSP(this,
                        "destRelust");
                break;
            default:
                break;
        }
        if (jsonResult == "") {
            Toast.makeText(this, res.getString(R.string.nodata),
                    Toast.LENGTH_SHORT).show();
        } else {
            list = JsonTools.getDestinationData(jsonResult, level);
            if (list == null || list.size() == 0) {
                Toast.makeText(this, res.getString(R.string.nodata),
                        Toast.LENGTH_SHORT).show();
                // Nothing cached can be shown, so the screen closes right after the toast.
                finish();
            } else {
                adapter = new DestinationCollectionAdapter(this, list, lnglat,
                        level, userId);
                // The list is only looked up in this branch, and initData is only reached from the
                // listeners set here.
                my_collection_list = (PullToRefreshListView) findViewById(R.id.my_collection_list);
                my_collection_list.setOnItemClickListener(this);
                my_collection_list.setAdapter(adapter);

                my_collection_list.setMode(PullToRefreshBase.Mode.BOTH);// 开启上下拉刷新

                // Blank labels, so the header and footer show no text while pulling or refreshing.
                my_collection_list.getLoadingLayoutProxy(true, true)
                        .setPullLabel("");
                my_collection_list.getLoadingLayoutProxy(true, true)
                        .setRefreshingLabel("");
                my_collection_list.getLoadingLayoutProxy(true, true)
                        .setReleaseLabel("");

                my_collection_list
                        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                            @Override
                            public void onPullDownToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                // With no network there will be no response callback, so the
                                // spinner has to be stopped here.
                                if(!HttpTools.isHasNet(MyDestinationCollectionAty.this)){
                                    my_collection_list.onRefreshComplete();
                                    Toast.makeText(MyDestinationCollectionAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                                }else {
                                    // Reset to page one, so the success handler replaces the
                                    // adapter data instead of appending to it.
                                    pageNum = 1;
                                    flag = false;
                                    initData(level, pageNum);
                                }

                            }

                            @Override
                            public void onPullUpToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {

                                if(!HttpTools.isHasNet(MyDestinationCollectionAty.this)){
                                    my_collection_list.onRefreshComplete();
                                    Toast.makeText(MyDestinationCollectionAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                                }else {
                                    // Example: from the start (pageNum 1, flag false) the first
                                    // pull-up asks for page 2, and on success pageNum becomes 3.
                                    // After a pull-down succeeds, pageNum is 2 and flag is false,
                                    // so this test fails and page 2 is requested as is.
                                    if (!flag && pageNum == 1) {
                                        pageNum += 1;
                                        flag = true;
                                    }

                                    initData(level, pageNum);
                                }
                            }

                        });
            }
        }
    }

    /**
     * Posts a page request for the list kind in level. The request body and the success handler
     * both read the pageNum field, and the handler uses it to choose between replacing and
     * appending rows.
     */
    private void initData(final int level, int page) {
        String url = "";
        switch (level) {
            case 1:
                // Any level other than 1 or 2 leaves url empty.
                url = Https.URL_MY_DESTINATION_LIST;
                break;
            case 2:
                url = Https.URL_MY_SCENIC_LIST;
                break;
            default:
                break;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("pageNum", "" + pageNum);
        String sp = SharedPreferenceTools.getStringSP(this, "language");
        // Language code sent to the server: tw gives 3, en gives 2, anything else gives 1.
        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // pageNum is left as it was, so the next pull asks for the same page
                        // again.
                        Toast.makeText(MyDestinationCollectionAty.this, res
                                .getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                        my_collection_list.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        String status = JsonTools.getRelustStatus(result);
                        Log.i("II", "resul--" + result);
                        // The spinner is stopped before the status check, so it also stops when
                        // the server returns an error status.
                        my_collection_list.onRefreshComplete();
                        // Only a "200" status is taken as success; any other status shows the
                        // server's message instead.
                        if (status != "" && status.equals("200")) {
                            list = JsonTools.getDestinationData(result, level);
                            // Page one replaces the rows, for example after a pull-down; later
                            // pages are added after the rows already shown.
                            if (pageNum == 1) {
                                adapter.setData(list);
                            } else if (pageNum >= 2) {
                                adapter.addData(list);
                            }
                            // Advances to the next page only after a success, so after page 2
                            // loads, the next pull-up asks for page 3.
                            pageNum += 1;
                        } else {
                            Toast.makeText(MyDestinationCollectionAty.this,
                                    JsonTools.getRelustMsg(result),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back button closes this screen.
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the pull-to-refresh header, so the adapter index is one less than the list
        // position.
        DestinationBeans db = adapter.getItem(position - 1);
        Intent intent = new Intent(MyDestinationCollectionAty.this,
                JianJingXiangQingAty.class);
        // The detail screen is opened with only the tapped item's id.
        intent.putExtra("id", db.getId());
        startActivity(intent);
    }

}
