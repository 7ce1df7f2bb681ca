/*
 * Loads a paged list of trips from the server by POST and shows it with pull-to-refresh and
 * load-more. Before each request, a state field is set to normal, refresh or more, and showData
 * uses it to decide what to do with the parsed page: the first load builds the adapter, a refresh
 * replaces the adapter's data, and a load-more appends to it. currPage holds the page being
 * requested, and stopRefreshState steps it back when a load-more fails. The make-trip controls
 * check login and a stored "isguid" value, and a "delete" result from the opened screen reloads
 * page 1.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.YizuApplication;
import com.brarerel.traveltomyhome.adapter.TripListAdapter;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.MyAlbumActivity;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ProgressDialogUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程列表类，用于显示旅途
 */
public class TripListActivtiy extends BaseAty implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnLoadListener {

    /**
     * These three values record which kind of request is in flight; showData and stopRefreshState
     * both switch on them.
     */
    private static final int SATTE_NORMAL = 0;
    private static final int SATTE_REFRESH = 1;
    private static final int SATTE_MORE = 2;
    private Button back;
    private TextView title;
    private RefreshListView mRefreshListView;
    private ListView listview;
    private List<TripItemBean> itemTrips;
    private TripListAdapter adapter;
    private Resources resources;
    private boolean isLogin;
    private ProgressDialogUtil loading;
    /**
     * One-based page number of the latest request: onRefresh resets it to 1 and onLoad increments
     * it.
     */
    private int currPage = 1;
    /**
     * Starts as NORMAL so the first getData from onCreate builds the adapter; once set to REFRESH
     * or MORE it keeps that value until the next refresh or load.
     */
    private int state = SATTE_NORMAL;
    private boolean flag;
    private ImageView tripMaketrip;
    private TextView tripMakeTripTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_list_layout);

        // initView must run before getData, because getData uses the loading dialog and showData
        // uses the list views that initView creates.
        initView();

        initListener();

        getData(currPage);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Login status is read again on every resume, so onClick sees a login that happened while
        // this screen was in the background.
        isLogin = UserInformationCheckUtil.checkUserInfo(this);

        if (YizuApplication.mapItems != null) {
            YizuApplication.mapItems.clear();
        }

    }

    // 网络请求获取旅途列表信息
    private void getData(final int page) {
        loading.showWaitDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", page + "");
        // The stored language maps to the yuyan parameter: "tw" gives 3, "en" gives 2, and any
        // other value gives 1.
        String sp = SharedPreferenceTools.getStringSP(this, "language");
        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_TRIP_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the dialog closes and the pull or load indicator stops; during a
                // load-more the page number is also stepped back, so the next scroll asks for the
                // same page again.
                loading.cacelWaitDialog();
                stopRefreshState();
                ToastTools.showToast(TripListActivtiy.this, "网络失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loading.cacelWaitDialog();
                    Log.i("II", "旅途列表数据:" + responseInfo.result);
                    Gson gson = new Gson();
                    // The response is expected to look like {"data":{"list":[...]}}; if a key is
                    // missing, a JSONException is thrown and the catch below only stops the
                    // indicators, leaving the list unchanged.
                    JSONObject obj = new JSONObject(responseInfo.result);
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    Type type = new TypeToken<ArrayList<TripItemBean>>() {
                    }.getType();
                    // itemTrips is replaced with this page's items alone; earlier pages are kept
                    // only inside the adapter.
                    itemTrips = gson.fromJson(list.toString(), type);

                    showData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopRefreshState();
                }
            }
        });
    }

    // 为ListView增加监听
    private void initListener() {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnLoadListener(this);
    }

    // 开始时为控件设置
    private void initView() {
        resources = getResources();
        isLogin = UserInformationCheckUtil.checkUserInfo(this);
        loading = new ProgressDialogUtil(this);
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(resources.getString(R.string.trip_trip));
        mRefreshListView = (RefreshListView) findViewById(R.id.trip_list_swipe_container);

        mRefreshListView.setColorScheme(R.color.main_color, R.color.main_color, R.color.main_color, R.color.main_color);
        listview = (ListView) findViewById(R.id.trip_list_listview);

        itemTrips = new ArrayList<>();

        tripMaketrip = (ImageView) findViewById(R.id.trip_list_maketrip);
        tripMakeTripTv = (TextView) findViewById(R.id.trip_list_maketrip_tv);

        tripMaketrip.setOnClickListener(this);
        tripMakeTripTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.trip_list_maketrip:
                if (!isLogin) {
                    AlertDialogTools.showDengLu(this);
                } else {
                    // An isguid of 0 opens the profile editor with the extra isguid=1; any other
                    // value sets PublicWay.num to 20 and opens the album picker with flagId 3.
                    int isGuid = SharedPreferenceTools.getIntSP(this, "isguid");
                    if (isGuid == 0) {
                        Intent intent = new Intent(this, EditPersonalInforAty.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("isguid", 1);
                        startActivity(intent);
                    } else {
                        PublicWay.num = 20;
                        Intent intent = new Intent(this, MyAlbumActivity.class);
                        intent.putExtra("flagId", 3);
                        // Request code 1 is passed, but onActivityResult checks neither the
                        // request code nor the result code.
                        startActivityForResult(intent, 1);
                        tripMaketrip.setVisibility(View.VISIBLE);
                        tripMakeTripTv.setVisibility(View.GONE);
                    }

                }

                break;
            // The text label follows the same login and isguid branches as the image above.
            case R.id.trip_list_maketrip_tv:
                if (!isLogin) {
                    AlertDialogTools.showDengLu(this);
                } else {
                    int isGuid = SharedPreferenceTools.getIntSP(this, "isguid");
                    if (isGuid == 0) {
                        Intent intent = new Intent(this, EditPersonalInforAty.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("isguid", 1);
                        startActivity(intent);
                    } else {
                        PublicWay.num = 20;
                        Intent intent = new Intent(this, MyAlbumActivity.class);
                        intent.putExtra("flagId", 3);
                        startActivityForResult(intent, 1);
                        tripMaketrip.setVisibility(View.VISIBLE);
                        tripMakeTripTv.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent whose "id" extra is "delete" reloads page 1 in refresh mode, so the
        // adapter's contents are replaced rather than appended to.
        if (data != null) {
            String s = data.getStringExtra("id");
            if ("delete".equals(s)) {
                currPage = 1;
                state = SATTE_REFRESH;
                getData(currPage);
            }
        }
    }

    private void showData() {
        switch (state) {
            case SATTE_NORMAL:
                // In normal state an empty first page hides the whole refresh list; otherwise a
                // new adapter is created around this page's items.
                if (itemTrips.size() == 0) {
                    mRefreshListView.setVisibility(View.GONE);
                } else {
                    adapter = new TripListAdapter(this, itemTrips);
                    listview.setAdapter(adapter);
                }
                break;
            case SATTE_REFRESH:
                mRefreshListView.setRefreshing(false);
                if (itemTrips.size() == 0) {
                    mRefreshListView.setVisibility(View.GONE);
                } else {
                    // The list is made visible again because an earlier empty result may have
                    // hidden it.
                    mRefreshListView.setVisibility(View.VISIBLE);
                    if (adapter == null) {
                        adapter = new TripListAdapter(this, itemTrips);
                        listview.setAdapter(adapter);
                    } else {
                        // The existing adapter is reused by clearing it and adding the new page,
                        // instead of creating a new adapter.
                        adapter.clearData();
                        adapter.addData(itemTrips);
                    }
                }
                break;
            case SATTE_MORE:
                mRefreshListView.setLoading(false);
                // An empty page only stops the loading indicator, and currPage stays advanced; for
                // example, if page 4 comes back empty, currPage is 4 and the next onLoad asks for
                // page 5.
                if (itemTrips.size() == 0) {

                } else {
                    adapter.addData(itemTrips);
                }
                break;
        }
    }

    /**
     * Called on network failure and on a parse error. It stops whichever indicator the current
     * state started and does nothing in normal state.
     */
    private void stopRefreshState() {
        if (state == SATTE_REFRESH) {
            mRefreshListView.setRefreshing(false);
        } else if (state == SATTE_MORE) {
            mRefreshListView.setLoading(false);
            // Undoes the increment made in onLoad: if onLoad moved from page 2 to 3 and the
            // request failed, currPage returns to 2.
            currPage--;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, and the refresh state makes showData replace the
        // list instead of appending to it.
        currPage = 1;
        state = SATTE_REFRESH;
        getData(currPage);

    }

    @Override
    public void onLoad() {
        // The page is incremented before the request, and stopRefreshState steps it back if the
        // request fails.
        currPage++;
        state = SATTE_MORE;
        getData(currPage);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
