/*
 * Shows a paged, pull-to-refresh list of entries for one country, whose name comes from the
 * launching intent, topped by a one-time header holding that country's introduction. onCreate sets
 * up the views and listeners, requests page 1 and starts a full-screen loading overlay. Each pull
 * or retry calls initData with the shared pageNum field. The success callback replaces the list
 * for page 1, appends it for later pages, and then advances pageNum. initData also stores the
 * language preference in sp, which loadHeadData reuses to pick which introduction text to show.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 功能描述： 首页热门国家详细信息
 * </p>
 */
public class HotCityDetaiActivity extends BaseAty implements View.OnClickListener {
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-down, and is incremented only
     * after a response with status 200, so a failed page is requested again on the next attempt.
     */
    private int pageNum = 1;
    /**
     * Stays true until the introduction header has been added, so later pages and refreshes do not
     * stack duplicate header views.
     */
    private boolean isLoadHead = true;
    private String city;
    private Resources res;
    private Button back;
    private TextView title;
    /**
     * Still null when the adapter is built; after that it holds the most recently parsed page.
     */
    private List<StateBeans> list;
    private PullToRefreshListView mlv;
    private NewHomeAdp homeAdapter;
    /**
     * Full-screen loading overlay that holds progress_img; both request callbacks hide it, except
     * a failure after the first page.
     */
    private View all_in;
    private Button faile;
    private ImageView progress_img;
    /**
     * Language code read from preferences on every initData call; loadHeadData reads it again to
     * choose the introduction text.
     */
    private String sp;
    private String coordinate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotcity_detail_list);
        initView();
        initListener();
        // The request is asynchronous, so starting the overlay right after it still shows the
        // spinner before any callback hides it.
        initData(pageNum);
        initAnim();
    }

    private void initAnim() {
        all_in.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * 初始化按钮
     */
    private void initView() {
        res = getResources();
        city = getIntent().getStringExtra("city");
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(city);
        all_in = findViewById(R.id.all_in);
        progress_img = (ImageView) findViewById(R.id.all_progress_img);
        faile = (Button) findViewById(R.id.all_faile);
        faile.setOnClickListener(this);
        mlv = (PullToRefreshListView) findViewById(R.id.all_lv);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
        // the three label setters blank the text in both loading layouts.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
        mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        // The adapter starts with a null list and is filled later through setData or addData in
        // the success callback.
        homeAdapter = new NewHomeAdp(HotCityDetaiActivity.this, list);
        mlv.setAdapter(homeAdapter);

    }

    /**
     * 初始化监听
     */
    private void initListener() {

        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Without a network connection the refresh is ended at once, so the list does not
                // stay stuck in its refreshing state.
                if (!HttpTools.isHasNet(HotCityDetaiActivity.this)) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(HotCityDetaiActivity.this, res.getString(R.string.failed_to_load_data));
                } else {
                    // Resetting to page 1 makes the success callback replace the list rather than
                    // append to it.
                    pageNum = 1;
                    initData(pageNum);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (!HttpTools.isHasNet(HotCityDetaiActivity.this)) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(HotCityDetaiActivity.this, res.getString(R.string.failed_to_load_data));
                } else {
                    // pageNum already points at the next unloaded page because each successful
                    // load increments it.
                    initData(pageNum);
                }
            }
        });
    }

    /**
     * 加载数据
     * @param pageNum2 页码
     */
    private void initData(final int pageNum2) {
        final HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", pageNum2 + "");

        int userId = SharedPreferenceTools.getIntSP(HotCityDetaiActivity.this,
                "reg_userid");
        // A stored id of 0 is sent as the fixed value 2; any other stored id is sent as is.
        if (userId == 0) {
            params.addBodyParameter("userId", "2");
        } else {
            params.addBodyParameter("userId", userId + "");
        }
        params.addBodyParameter("country", city);

        // sp is compared with equals, so a null preference value would throw here. tw maps to 3,
        // en to 2, and any other value to 1.
        sp = SharedPreferenceTools.getStringSP(HotCityDetaiActivity.this, "language");
        if (sp.equals("tw")) {
            //繁体
            params.addBodyParameter("yuyan", "3");
        } else if (sp.equals("en")) {
            //英文
            params.addBodyParameter("yuyan", "2");
        } else {
            //简体
            params.addBodyParameter("yuyan", "1");
        }

        http.send(HttpRequest.HttpMethod.POST, Https.URL_HOME_LISTNEW, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // This tests the field pageNum, not pageNum2. On the first page the
                        // overlay gives way to the full-screen retry button; on later pages only a
                        // toast is shown, and the list stays as it is.
                        if (pageNum == 1) {
                            faile.setVisibility(View.VISIBLE);
                            all_in.setVisibility(View.GONE);
                            progress_img.clearAnimation();
                        } else {
                            ToastTools.showToast(HotCityDetaiActivity.this, res.getString(R.string.failed_to_load_data));
                        }
                        mlv.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // Any transport success hides both the overlay and the retry button, even
                        // when the status check below then fails.
                        faile.setVisibility(View.GONE);
                        all_in.setVisibility(View.GONE);
                        progress_img.clearAnimation();

                        String json = info.result;
                        Log.i("info", "json data:" + json);
                        mlv.onRefreshComplete();
                        // Only status 200 updates the list and pageNum; any other status toasts
                        // the server's message and leaves pageNum unchanged.
                        if (JsonTools.getStatus(json) == 200) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(json);
                                JSONObject data = obj.getJSONObject("data");
                                //读取头部国家介绍数据
                                if (!data.isNull("jieshao")) {
                                    JSONObject jieshao = data.getJSONObject("jieshao");
                                    String content = jieshao.getString("content");
                                    String country = jieshao.getString("country");
                                    String english = jieshao.getString("english");
                                    int id = jieshao.getInt("id");
                                    String traditional = jieshao.getString("traditional");
                                    // Only the first successful load that carries an introduction
                                    // adds the header.
                                    if (isLoadHead) {
                                        loadHeadData(country, content, english, traditional);
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSON error in the header part is only printed; the list below
                                // is still parsed from the same response.
                                e.printStackTrace();
                            }
                            list = JsonTools.getHomeList(json);
                            // Example: the first load has pageNum 1, calls setData, and pageNum
                            // becomes 2. A pull-up then sends 2, calls addData, and pageNum
                            // becomes 3. A pull-down resets it to 1, and the next success replaces
                            // the list.
                            if (pageNum == 1) {
                                homeAdapter.setData(list);
                            } else if (pageNum >= 2) {
                                homeAdapter.addData(list);
                            }
                            pageNum++;
                        } else {
                            ToastTools.showToast(HotCityDetaiActivity.this, JsonTools.getRelustMsg(json));
                        }
                    }
                });
    }

    /**
     * 加载头部国家介绍数据
     */
    private void loadHeadData(String country, String content, String english, String traditional) {
        // The header is attached to the inner ListView that the pull-to-refresh wrapper manages.
        ListView lv = mlv.getRefreshableView();
        View view = LayoutInflater.from(this).inflate(R.layout.hot_city_lv_headview, null);
        TextView cityContent = (TextView) view.findViewById(R.id.hot_city_lv_headview_content);
        // Uses the same language mapping as the yuyan parameter, based on the sp value from the
        // latest initData call.
        if (sp.equals("tw")) {
            //繁体
            cityContent.setText(traditional);
        } else if (sp.equals("en")) {
            //英文
            cityContent.setText(english);
        } else {
            //简体
            cityContent.setText(content);
        }
        lv.addHeaderView(view);
        isLoadHead = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Retry re-requests the current pageNum. That value still names the page that failed,
            // because failures never increment it.
            case R.id.all_faile:
                faile.setVisibility(View.GONE);
                initAnim();
                initData(pageNum);
                break;
            default:
                break;
        }
    }

}
