/*
 * Shows a home feed: a pull-to-refresh list of scenic items under a header with an image carousel
 * and three shortcut buttons. onCreateView builds the views, then starts two independent requests:
 * getVpData for the carousel and initData for the first list page. The shared pageNum field drives
 * paging. It is reset to 1 on pull-down and by haiHandler, sent with each request, and incremented
 * after every successful page, so a pull-up fetches the next page. A background thread posts a
 * tick every ten seconds so handler3 advances the carousel on the main thread, and onDestroyView
 * stops it.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Home_JiPiaoAty;
import com.brarerel.traveltomyhome.activity.Home_JiuDianAty;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.activity.MyCustomizedActivitry;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.adapter.NewHomeAdp;
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so the retry button and the three header shortcuts share the
 * single onClick switch.
 */
public class HomeHaiWaiFrg extends Fragment implements View.OnClickListener {

    private PullToRefreshListView mlv;
    private NewHomeAdp homeAdapter;
    /**
     * Full-screen loading overlay. initAnim shows it, and it is hidden once a list request
     * succeeds or a first-page request fails.
     */
    private View all_in;

    private ImageView progress_img;

    /**
     * Retry button, made visible only when loading page 1 fails.
     */
    private Button faile;
    /**
     * 分页标记
     */
    private int pageNum = 1;
    /**
     * Holds only the page most recently parsed in initData. It is still null when handed to the
     * adapter in onCreateView, and each page reaches the adapter through setData or addData.
     */
    private List<StateBeans> list;

    private ViewPager headVp;

    /**
     * Carousel entries from the last successful getVpData; handler3 reads its size to wrap the
     * pager.
     */
    private List<User> lunBao;

    private ArrayList<ImageView> ivList;

    /**
     * Re-read from the home_coor preference on every initData call and sent as the coordinate
     * parameter.
     */
    private String coordinate;

    /**
     * Carousel timer thread, null when none is running, so xiancheng starts at most one and
     * onDestroyView can stop it.
     */
    private Thread thread;


    /**
     * Public so other components can send message 1, which shows the loader and reloads the list
     * from page 1; other message codes are ignored.
     */
    public Handler haiHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initAnim();
                    // Reset before the call because initData's callbacks read this field, not the
                    // argument, to choose between replacing and appending.
                    pageNum = 1;
                    initData(pageNum, 1);
                    break;

                default:
                    break;
            }
        }

        ;

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.single_pullto_lv, null);
        all_in = view.findViewById(R.id.all_in);
        progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
        faile = (Button) view.findViewById(R.id.all_faile);
        faile.setOnClickListener(this);
        mlv = (PullToRefreshListView) view.findViewById(R.id.all_lv);
        // BOTH enables pull-down (reload page 1) and pull-up (next page); the empty labels hide
        // the header and footer text.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新时的字符串
        mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
        mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        //加载适配器
        homeAdapter = new NewHomeAdp(getActivity(), list);
        mlv.setAdapter(homeAdapter);
        // 执行动画
        initAnim();
        // 获取内部ListView
        ListView listView = mlv.getRefreshableView();
        // 获取头部控件布局
        View headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.home_head, null);
        // 添加头部布局
        listView.addHeaderView(headView);
        headView.findViewById(R.id.home_head_custombook).setOnClickListener(this);
        headView.findViewById(R.id.home_head_jipiao).setOnClickListener(this);
        headView.findViewById(R.id.home_head_jiudian).setOnClickListener(this);
        // 头部控件
        headVp = (ViewPager) headView.findViewById(R.id.home_head_vp);
        // The carousel height is 0.6 of the screen width; for example, a 1080-pixel-wide screen
        // gives a 648-pixel-high pager.
        int screenWidth = SystemTools.screenWidth(getActivity());
        // 高度为屏幕的0.6倍
        int headGao = (int) (screenWidth * 0.6);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                headGao);
        headVp.setLayoutParams(params);

        // 初始化监听器
        initListener();
        // The carousel and the first list page load in parallel; both callbacks may call
        // onRefreshComplete on the same list.
        getVpData();
        // 初始化数据
        initData(pageNum, 1);

        return view;

    }

    /**
     * GETs the carousel data. On status 200 it builds one FIT_XY ImageView per entry, loads each
     * image through ImageLoader, installs a fresh ImageViewAdp and starts the auto-scroll timer;
     * any other status shows the server message.
     */
    private void getVpData() {
        HttpUtils hUtils = new HttpUtils();
        hUtils.send(HttpRequest.HttpMethod.GET, Https.URL_GETVPDATA,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // The response can arrive after the fragment is detached; getActivity() is
                        // then null and no view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastTools.showToast(getActivity(),
                                getResources().getString(
                                        R.string.failed_to_load_data));
                        mlv.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (getActivity() == null) {
                            return;
                        }
                        String json = arg0.result;
                        if (JsonTools.getStatus(json) == 200) {

                            lunBao = JsonTools.getLunBao(json);

                            ivList = new ArrayList<ImageView>();

                            for (int i = 0; i < lunBao.size(); i++) {
                                ImageView iView = new ImageView(getActivity());
                                iView.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageLoader.getInstance().displayImage(
                                        lunBao.get(i).getHead(), iView);


                                // Copied into final locals so each anonymous click listener
                                // captures the values for its own image.
                                final String name = lunBao.get(i).getName();
                                final int scenicId = lunBao.get(i).getScenicId();

                                ivList.add(iView);

                                iView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        // 有景点时跳转到景点详情
                                        if (!name.equals("无") && !TextUtils.isEmpty(name)) {
                                            // Only entries whose name is neither empty nor "无"
                                            // open the scenic detail screen, passing scenicId as
                                            // the id extra; taps on other images do nothing.
                                            Intent intent = new Intent(getActivity(),
                                                    JianJingXiangQingAty.class);
                                            intent.putExtra("id", scenicId);
                                            getActivity().startActivity(intent);
                                        }

                                    }
                                });
                            }
                            // A new adapter replaces the old one on every successful load, for
                            // example after pressing retry.
                            headVp.setAdapter(new ImageViewAdp(ivList));
                            xiancheng();
                        } else {
                            String msg = JsonTools.getRelustMsg(json);
                            ToastTools.showToast(getActivity(), msg);
                        }

                    }
                });
    }

    /**
     * Starts the auto-scroll thread only if none exists, so repeated successful carousel loads add
     * no extra threads. The thread sleeps ten seconds and then posts message 99. An interrupt
     * during the sleep ends the loop, which is how onDestroyView stops it.
     */
    private void xiancheng() {
        if (thread == null) {
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // Posting to handler3 moves the pager change onto the main thread, because
                        // views must not be touched from this background thread.
                        handler3.sendEmptyMessage(99);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Advances the carousel one page per tick and wraps after the last page. With four entries,
     * item 3 gives 3 + 1 == 4, so the pager returns to 0; item 1 simply moves to 2.
     */
    private Handler handler3 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    int currentItem = headVp.getCurrentItem();
                    if (currentItem + 1 == lunBao.size()) {
                        headVp.setCurrentItem(0);
                    } else {
                        headVp.setCurrentItem(currentItem + 1);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Wires up pull-to-refresh, row taps and scroll-direction reporting on the list.
     */
    private void initListener() {
        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> arg0) {
                // Without a network the spinner is closed at once and a toast is shown, leaving
                // pageNum unchanged.
                if (!HttpTools.isHasNet(getActivity())) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(getActivity(),
                            getResources().getString(
                                    R.string.failed_to_load_data));
                } else {
                    // Pull-down resets to page 1, so the success callback replaces the adapter
                    // data.
                    pageNum = 1;
                    initData(pageNum, 1);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> arg0) {
                if (!HttpTools.isHasNet(getActivity())) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(getActivity(),
                            getResources().getString(
                                    R.string.failed_to_load_data));
                } else {
                    // pageNum already points to the next page because it was incremented after the
                    // last success. For example, after page 1 loads it is 2, so this fetches page
                    // 2 and appends it.
                    initData(pageNum, 1);
                }
            }
        });

        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(getActivity(), JianJingXiangQingAty.class);
                // List positions include header views, so subtracting the header count maps them
                // to adapter indexes; with one header, position 1 is adapter item 0.
                intent.putExtra("id", homeAdapter.getItem(position - mlv.getRefreshableView().getHeaderViewsCount()).getId());
                startActivity(intent);

            }
        });

        mlv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // The first-visible row at the last scroll event that triggered a callback.
            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Reports 1 when the first visible row moves further down the list, and 2 only
                // when scrolling back up reaches row 0; other changes return early and leave the
                // stored position alone. Trace: each step from 0 up to 3 reports 1 and ends
                // storing 3; then 3 to 1 reports nothing and keeps 3; then 1 to 0 reports 2 and
                // stores 0.
                if (firstVisibleItem > lastVisibleItemPosition) {
                    hiScrollis.onHaiScro(1);
                } else if (firstVisibleItem < lastVisibleItemPosition && firstVisibleItem == 0) {
                    hiScrollis.onHaiScro(2);
                } else {
                    // 其他情况不记录位置
                    return;
                }
                lastVisibleItemPosition = firstVisibleItem;

            }
        });
    }

    /**
     * Set through setHaiScroll; receives 1 or 2 from the scroll listener.
     */
    private haiScrollis hiScrollis;

    public void setHaiScroll(haiScrollis d) {
        hiScrollis = d;
    }

    // ListView滚动监听
    interface haiScrollis {
        /**
         * Called with 1 when scrolling down the list and 2 when scrolling back to the top.
         */
        void onHaiScro(int jud);
    }

    /**
     * 执行动画，放在初始化函数中
     */
    private void initAnim() {
        // Shows the overlay and spins progress_img; the overlay stays until initData's callbacks
        // hide it.
        all_in.setVisibility(View.VISIBLE);
        // 加载进度动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                getActivity(),
                R.anim.anim_progress);

        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * Posts one list page to URL_HOME_LIST with the language code, page, user id, stored
     * coordinate and type. The callbacks decide between replace and append from the pageNum field
     * rather than from page, so callers pass pageNum.
     */
    private void initData(int page, int type) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        // The language preference maps to yuyan: "tw" sends 3, "en" sends 2 and anything else
        // sends 1.
        String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
        if (sp.equals("tw")) {
            // yuyan: 1为简体中文，2为英语，3为繁体中文
            params.addBodyParameter("yuyan", "3");
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }
        /**
         * pageNum：页码 int
         */
        params.addBodyParameter("pageNum", "" + page);
        /** userId：用户ID int */
        int userId = SharedPreferenceTools.getIntSP(getActivity(),
                "reg_userid");
        params.addBodyParameter("userId", "" + userId);

        // 坐标
        coordinate = SharedPreferenceTools.getStringSP(getActivity(),
                "home_coor");

        params.addBodyParameter("coordinate", coordinate);

        params.addBodyParameter("type", "" + type);
        http.send(HttpRequest.HttpMethod.POST, Https.URL_HOME_LIST, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (getActivity() == null) {
                    return;
                }
                // Only a first-page failure swaps the loader for the retry button; a failure on a
                // later page keeps the list and just shows a toast.
                if (pageNum == 1) {
                    faile.setVisibility(View.VISIBLE);
                    all_in.setVisibility(View.GONE);
                    progress_img.clearAnimation();
                } else {
                    ToastTools.showToast(getActivity(),
                            getResources().getString(
                                    R.string.failed_to_load_data));
                }
                mlv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (getActivity() == null) {
                    return;
                }
                // The loader and retry button are hidden on any response, including one with a
                // non-200 status.
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                String json = arg0.result;

                mlv.onRefreshComplete();
                if (JsonTools.getStatus(json) == 200) {
                    // 解析数据
                    list = JsonTools.getHomeList(json);
                    // Page 1 replaces the adapter data and later pages append; pageNum then
                    // advances, so a successful pull-down leaves it at 2.
                    if (pageNum == 1) {
                        homeAdapter.setData(list);
                    } else if (pageNum >= 2) {
                        homeAdapter.addData(list);
                    }
                    pageNum++;
                } else {
                    String msg = JsonTools.getRelustMsg(json);
                    ToastTools.showToast(getActivity(), msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry reloads both the carousel and the list at the current pageNum; the button only
            // appears after a failure while pageNum is 1.
            case R.id.all_faile:
                getVpData();
                initAnim();
                initData(pageNum, 1);
                break;
            case R.id.home_head_custombook:// 我的定制
                // My Customized requires a logged-in user; otherwise a login dialog is shown
                // instead of opening the screen.
                boolean isLogin = UserInformationCheckUtil.checkUserInfo(getActivity());
                if (!isLogin) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), MyCustomizedActivitry.class);
                    startActivity(intent);
                }
                break;
            case R.id.home_head_jipiao: // 飞机票
                Intent pIntent = new Intent(getActivity(), Home_JiPiaoAty.class);
                startActivity(pIntent);
                break;
            case R.id.home_head_jiudian: // 酒店预定
                Intent jIntent = new Intent(getActivity(), Home_JiuDianAty.class);
                startActivity(jIntent);
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Interrupting wakes the sleeping thread so its loop returns, and removing queued 99
        // messages stops an already-posted tick from moving a pager whose view is gone.
        super.onDestroyView();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        handler3.removeMessages(99);
    }
}
