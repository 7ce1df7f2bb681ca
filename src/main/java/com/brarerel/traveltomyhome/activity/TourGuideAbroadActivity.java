/*
 * Shows a pull-to-refresh list of tour guides fetched page by page from the server, with a
 * full-screen loading overlay and a retry button. onCreate calls initView, which wires the views,
 * then attaches the refresh listener, starts the overlay and sends the first request. Pulling down
 * resets pageNum to 1 and requests again, while pulling up requests the next page. The shared
 * pageNum field decides both which page is asked for and whether the results replace or extend the
 * adapter's rows. It advances only after a status-200 response.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.DaoYouLvAdp;
import com.brarerel.traveltomyhome.beans.DaoYuoMenBeans;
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

public class TourGuideAbroadActivity extends BaseAty implements View.OnClickListener {
    private Resources res;
    private TextView titleName;
    private Button titleBack;
    private ImageView titleSearch;
    private PullToRefreshListView pullListView;
    private List<DaoYuoMenBeans> mList;
    private DaoYouLvAdp adp;
    private View all_in;
    private ImageView progress_img;
    private Button faile;
    /**
     * Next page to request, counted from 1. It is reset to 1 on pull-down and incremented after
     * each status-200 response, so after two successful loads it is 3.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour_guide_internal);
        res = getResources();
        initView();
    }

    private void initView() {
        titleBack = (Button) findViewById(R.id.back);
        titleBack.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title);
        titleName.setText(res.getString(R.string.haiwai));
        titleSearch = (ImageView) findViewById(R.id.home_search);
        titleSearch.setVisibility(View.VISIBLE);
        titleSearch.setOnClickListener(this);

        pullListView = (PullToRefreshListView) findViewById(R.id.tour_guide_internal_lv);
        // BOTH turns on pull-down and pull-up, which reach the two callbacks registered in
        // initLisener.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, true) proxy covers both the header and the footer, so these blank labels
        // apply to both pull directions.
        pullListView.getLoadingLayoutProxy(true, true).setPullLabel("");//刚下拉时，显示的提示
        pullListView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");//刷新时
        pullListView.getLoadingLayoutProxy(true, true).setReleaseLabel("");//下拉达到一定距离时，显示的提示

        all_in = findViewById(R.id.all_in);
        progress_img = (ImageView) findViewById(R.id.all_progress_img);
        faile = (Button) findViewById(R.id.all_faile);
        faile.setOnClickListener(this);

        // The adapter is created before any data arrives. Later responses fill it through setData
        // or addData instead of replacing it.
        adp = new DaoYouLvAdp(this, mList);
        pullListView.setAdapter(adp);
        // The listener is attached and the overlay started before initData, so the overlay is
        // already visible when a callback hides it.
        initLisener();
        initAnim();
        initData();
    }


    private void initAnim() {
        all_in.setVisibility(View.VISIBLE);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils
                .loadAnimation(this, R.anim.anim_progress);
        // 使用ImageView显示动画
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    private void initLisener() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!HttpTools.isHasNet(TourGuideAbroadActivity.this)) {
                    // No request is sent here, so the pull indicator has to be stopped directly or
                    // it keeps spinning.
                    pullListView.onRefreshComplete();
                    Toast.makeText(TourGuideAbroadActivity.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                } else {
                    //下拉刷新
                    pageNum = 1;
                    // pageNum is reset first, so the request asks for page 1 and a successful
                    // reply replaces the rows rather than appending to them.
                    initData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!HttpTools.isHasNet(TourGuideAbroadActivity.this)) {
                    pullListView.onRefreshComplete();
                    Toast.makeText(TourGuideAbroadActivity.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                } else {
                    //加载更多
                    initData();
                }
            }
        });
    }

    private void initData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", "" + pageNum);
        int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        // Each page holds two items, so with page numbers counted from 1, page 3 covers items 5–6.
        params.addBodyParameter("pageSize", "2");
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("type", "1");  //0国内 1国外

        http.send(HttpRequest.HttpMethod.POST, Https.URL_DAOYOUMEN, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // On page 1 no rows are shown yet, so the overlay gives way to the retry button.
                // On later pages only a toast appears and the loaded rows stay. pageNum is left
                // unchanged, so a retry asks for the same page.
                if (pageNum == 1) {
                    faile.setVisibility(View.VISIBLE);
                    all_in.setVisibility(View.GONE);
                    progress_img.clearAnimation();
                } else {
                    ToastTools.showToast(TourGuideAbroadActivity.this, res.getString(R.string.failed_to_load_data));
                }
                pullListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("info", responseInfo.result);
                // The loading state is cleared on every HTTP success, before the status check, so
                // a non-200 body still ends the spinner.
                pullListView.onRefreshComplete();
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                String json = responseInfo.result;
                int num = JsonTools.getStatus(json);
                // Only status 200 loads rows. Any other status shows the server's message and
                // keeps pageNum unchanged.
                if (num == 200) {
                    mList = JsonTools.getDaoData(json);
                    if (pageNum == 1) {
                        adp.setData(mList);
                    } else {
                        adp.addData(mList);
                    }
                    // For example, the first load has pageNum 1, so setData runs and pageNum
                    // becomes 2. A pull-up then requests 2, addData runs, and pageNum becomes 3.
                    pageNum++;
                } else {
                    ToastTools.showToast(TourGuideAbroadActivity.this, JsonTools.getRelustMsg(json));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_faile:
                // A retry shows the overlay again and then resends with the current pageNum.
                initAnim();
                initData();
                break;
            case R.id.home_search:
                startActivity(new Intent(this, DaoYouSearchListAty.class));
                break;
        }
    }
}
