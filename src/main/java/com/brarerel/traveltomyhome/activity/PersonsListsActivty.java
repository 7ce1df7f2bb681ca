/*
 * Shows a paged list of people for a trip, where the "flag" extra picks both the title and the
 * "type" sent with "id" and "pageNum" to a single list endpoint. onCreate looks up the views,
 * registers the refresh and load-more listeners, then fetches page 1. onRefresh and onLoad adjust
 * currPage and state and call initData again. When a response arrives, showData uses state to
 * decide whether the new page replaces the adapter, replaces its rows, or is appended.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.TripPersonsAdapter;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class PersonsListsActivty extends BaseAty implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnLoadListener {


    private Button back;
    private TextView title;
    private RefreshListView mRefreshListView;
    private ListView mListView;


    private TripPersonsAdapter adapter;

    private int tid;
    private List<UserInfo> users;

    /**
     * 1-based page sent as "pageNum"; onLoad raises it before the request and onFailure lowers it
     * again for a failed load-more.
     */
    private int currPage = 1;
    /**
     * Read by both callbacks when the response arrives; once a refresh or load-more has happened
     * it never goes back to SATTE_NORMAL.
     */
    private int state = SATTE_NORMAL;
    /**
     * From the "flag" extra, default 0. Besides choosing the title, it is sent unchanged as the
     * "type" body parameter, so a value other than 1, 2 or 3 sets no title text but still sends a
     * request with that type.
     */
    private int flag;

    private static final int SATTE_NORMAL = 0;
    private static final int SATTE_REFRESH = 1;
    private static final int SATTE_MORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persons_layout);
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnLoadListener(this);
    }

    private void initView() {
        Resources resources = getResources();
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        Intent intent = getIntent();
        // Both extras must be read here, because initData, called right after in onCreate, sends
        // flag and tid with the first request.
        flag = intent.getIntExtra("flag", 0);
        tid = intent.getIntExtra("tid", 0);
        if (flag == 3) {//"已读列表"
            title.setText(resources.getString(R.string.trip_trip_readlist));
        } else if (flag == 1) {//"点赞列表" flag int 1点赞2收藏 3 已读
            title.setText(resources.getString(R.string.trip_trip_priaselist));
        } else if (flag == 2) {//"收藏列表"
            title.setText(resources.getString(R.string.trip_trip_collectlist));
        }

        mRefreshListView = (RefreshListView) findViewById(R.id.my_persons_swipe_container);
        mListView = (ListView) findViewById(R.id.my_persons_listview);

    }


    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", "" + tid);
        params.addBodyParameter("pageNum", "" + currPage);
        params.addBodyParameter("type", "" + flag);
        // The callbacks run asynchronously and read state as it is when the response arrives.
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_TRIP_COLLPRIASELIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Only the indicator for the current kind of request is stopped. A failed initial
                // (SATTE_NORMAL) request creates no adapter and leaves the list empty.
                if (state == SATTE_REFRESH) {
                    mRefreshListView.setRefreshing(false);
                } else if (state == SATTE_MORE) {
                    mRefreshListView.setLoading(false);
                    // Roll back the page advanced by onLoad: a failed request for page 3 sets
                    // currPage back to 2, so the next load retries page 3.
                    currPage--;
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // Logs the raw response body under tag "II" before parsing it.
                Log.i("II", "lvut-" + result.result);
                // users holds only this response's page; showData merges it according to state.
                users = JsonTools.getReadPersonsLists(result.result);
                showData();
            }
        });
    }


    private void showData() {
        switch (state) {
            case SATTE_NORMAL:
                adapter = new TripPersonsAdapter(this, users);
                mListView.setAdapter(adapter);
                break;
            case SATTE_REFRESH:
                mRefreshListView.setRefreshing(false);
                // A refresh after a failed first load finds no adapter, so one is built from this
                // page; the break skips the clear-and-add below, which needs an existing adapter.
                if (adapter == null) {
                    adapter = new TripPersonsAdapter(this, users);
                    mListView.setAdapter(adapter);
                    break;
                }
                adapter.clearData();
                adapter.addData(users);
                break;
            case SATTE_MORE:
                mRefreshListView.setLoading(false);
                // An empty page ends paging, so a toast is shown instead of appending anything.
                if (users.size() == 0) {
                    ToastTools.showToast(PersonsListsActivty.this, "数据加载完成");
                } else {
                    adapter.addData(users);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }

    }


    @Override
    public void onRefresh() {
        // Refresh restarts paging at page 1, and later load-more calls count on from there.
        currPage = 1;
        state = SATTE_REFRESH;
        initData();
    }

    @Override
    public void onLoad() {
        // Increment first so the request asks for the next page; onFailure undoes it if the
        // request fails.
        currPage++;
        state = SATTE_MORE;
        initData();
    }
}
