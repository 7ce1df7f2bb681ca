/*
 * Shows a pull-to-refresh list of scenic tickets with a loading overlay and a retry button.
 * onCreateView inflates a shared list layout and hides its header, then wires the views and
 * listeners, starts the progress animation and posts the first page request with type 1. The
 * request callbacks hide the overlay, end the pull indicator and show a toast when the server
 * status is not 200. Pull-down resets pageNum to 1 before requesting, while pull-up requests with
 * the current pageNum, and both are skipped with a toast when there is no network.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ScenicTicketDetailAty;
import com.brarerel.traveltomyhome.adapter.ScenicTicketListAdp;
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

/**
 * 景区门票列表
 */
public class ScenicTicketListFrg extends Fragment implements View.OnClickListener{

    /**
     * 初始化变量
     */
    private Button faile;
    private ImageView progress_img;
    private View all_in;
    private PullToRefreshListView mlv;
    private ScenicTicketListAdp adp;
    private Resources resources;
    /**
     * Page index sent as the pageNum body field; it starts at 1 and is reset to 1 on pull-down.
     * The failure callback reads this field, not the method argument, to choose between the retry
     * button and a toast.
     */
    private int pageNum = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_pullto_lv, null);
        view.findViewById(R.id.pull_to_head).setVisibility(View.GONE);
        resources = getResources();
        // initView must run first because initListener, initAnim and initData all use the fields
        // it assigns.
        initView(view);
        initListener();
        initAnim();
        initData(pageNum);
        return view;
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initView(View view) {
        all_in = view.findViewById(R.id.all_in);
        progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
        faile = (Button) view.findViewById(R.id.all_faile);
        faile.setOnClickListener(this);
        mlv = (PullToRefreshListView) view.findViewById(R.id.all_lv);
        // BOTH enables pull-down and pull-up, which the OnRefreshListener2 in initListener handles
        // as separate callbacks.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        // Passing (true, true) targets both the header and the footer loading layouts, so blank
        // labels leave only the indicator at either end.
        mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
        mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        adp = new ScenicTicketListAdp(getActivity());
        mlv.setAdapter(adp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_faile) {
            faile.setVisibility(View.GONE);
            initAnim();
            // Retries with the current pageNum, so a failed later page is requested again rather
            // than page 1.
            initData(pageNum);
        }
    }

    /**
     *  初始化数据
     */
    private void initData(int pageNum) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The page number is sent as a decimal string in the form body, for example "1" for the
        // first page.
        params.addBodyParameter("pageNum", pageNum + "");
        params.addBodyParameter("type", "1");
        SharedPreferenceTools.getStringSP(getActivity(), "language");
        http.send(HttpRequest.HttpMethod.POST, Https.URL_ALL_MAP_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failure on the first page replaces the screen with the retry button, while a
                // failure on a later page only shows a toast and keeps the list already on screen.
                if(ScenicTicketListFrg.this.pageNum == 1){
                    faile.setVisibility(View.VISIBLE);
                    all_in.setVisibility(View.GONE);
                    progress_img.clearAnimation();
                }else{
                    ToastTools.showToast(getActivity(),resources.getString(R.string.failed_to_load_data));
                }
                // Called in both branches so the pull indicator stops spinning after any failure.
                mlv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                String json = responseInfo.result;
                mlv.onRefreshComplete();
                // Any status other than 200 shows the server's message; the overlay has already
                // been hidden above.
                if(JsonTools.getStatus(json) != 200){
                    ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(json));
                }
            }
        });
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        all_in.setVisibility(View.VISIBLE);
        // The animation is loaded again on each call and runs until a callback clears it from
        // progress_img.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_progress);
        progress_img.startAnimation(animation);
    }

    /**
     *  初始化监听器
     */
    private void initListener() {
        faile.setOnClickListener(this);
        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                boolean hasNet = HttpTools.isHasNet(getActivity());
                // Without a network no request is sent, so onRefreshComplete must be called here
                // or the pull indicator would keep spinning.
                if(!hasNet){
                    mlv.onRefreshComplete();
                    ToastTools.showToast(getActivity(),resources.getString(R.string.failed_to_load_data));
                }else{
                    pageNum = 1;
                    initData(pageNum);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                boolean hasNet = HttpTools.isHasNet(getActivity());
                if(!hasNet){
                    mlv.onRefreshComplete();
                    ToastTools.showToast(getActivity(),resources.getString(R.string.failed_to_load_data));
                }else{
                    initData(pageNum);
                }
            }
        });

        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent carries no extras, so the detail screen receives nothing about the
                // tapped row.
                Intent intent  = new Intent(getActivity(),ScenicTicketDetailAty.class);
                startActivity(intent);
            }
        });
    }
}
