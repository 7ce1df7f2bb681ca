/*
 * Shows tour guides as a swipeable card pager kept in step with a Gallery strip, fetched page by
 * page over HTTP POST from one of three sources. The hosting MainActivity posts the located city
 * to cityHandler. A non-empty city loads guides for that city (dataType 2), otherwise the newest
 * guides load (dataType 1), and confirming the filter popup switches to filtered searches
 * (dataType 3). All three loaders share pageNum, isLoad and allList: page 1 replaces the adapters,
 * later pages append, and scroll or selection listeners request the next page when the user nears
 * the end. Each received guide becomes a card view built by getVpData, and clicking a card opens
 * that guide's profile.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.AreaDesActivity;
import com.brarerel.traveltomyhome.activity.DaoPaiBangAty;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.adapter.NewGuidGalleryAdp;
import com.brarerel.traveltomyhome.adapter.NewGuidRcyAdp;
import com.brarerel.traveltomyhome.adapter.NewGuidVpAdp;
import com.brarerel.traveltomyhome.beans.SpacesItemDecoration;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.CubeTra;
import com.brarerel.traveltomyhome.utils.ProgressDialogUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.brarerel.traveltomyhome.view.rangebar.RangeBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the header, the load-failure button, the pager arrows and the widgets inside
 * the filter popup, dispatching on view id in onClick.
 */
public class NewTourGuideFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the area chooser started from the filter popup; onActivityResult matches it
     * to put the chosen city into the filter's city field.
     */
    private static final int GUESS_AREA = 101;
    private ImageView back;
    private TextView pai_tv;
    private View all_in;
    private TextView titleView, userName, ageScope;
    private EditText guideCity;
    private View drawerView, chooseView;
    private List<UserInfo> guideLists;
    private ImageView progress_img, leftImg, rightImg;
    private Button faile, okBtn;
    private RangeBar ageBar;
    private String guideCityStr;
    private ProgressDialogUtil mLoadingDialog;
    /**
     * userid is sent as the userId body parameter by all three loaders, and a value of 0 is sent
     * as an empty string. selectPage is only reset to 1 before a filtered search; later pages use
     * pageNum.
     */
    private int pager = 1, selectPage = 1, userid;
    /**
     * Age bounds for filtered searches, updated by the popup's RangeBar; the defaults 18 and 60
     * match the fixed range initData sends.
     */
    private int ageMin = 18, ageMax = 60;
    private RoundImageView userIcon;
    private PopupWindow popupWindow;
    private Resources resources;
    private RelativeLayout manLayout, womanLayout, footLoad, guidePlace;
    /**
     * isChoose records which gender row is highlighted: true after the female row is set, false
     * after the male row is set.
     */
    private boolean isChoose, isNormalLoad;
    private boolean isLoadData = false;
    private RecyclerView recyclerView;
    private NewGuidRcyAdp rcyAdp;
    /**
     * pageNum is the next page to request and decides replace-versus-append in each loader's
     * success callback. dataType picks the loader: 0 before the city arrives, 1 newest guides, 2
     * located city, 3 filter. nowPositon is the index shared by the Gallery, the ViewPager and the
     * arrow buttons, and itemGao is the card image side derived from screenWidth and sanshiPx.
     */
    private int pageNum = 1, dataType = 0, nowPositon = 0, itemGao, screenWidth, sanshiPx;
    private Gallery gallery;
    private ViewPager vierPager;
    private NewGuidGalleryAdp galeryAdp;
    private NewGuidVpAdp guidVpAdp;
    /**
     * sexmanParam and sexwomanParam mirror the gender highlight and are folded into sexParam (1, 0
     * or 2) when the filter is confirmed; questMethod is set to 1 after a filtered search
     * succeeds.
     */
    private int sexmanParam, sexwomanParam, sexParam, questMethod;
    private String gpsCity;
    private RelativeLayout.LayoutParams params;
    private LinearLayout.LayoutParams rlParam;

    /**
     * 接收城市handler
     */
    private Handler cityHandler = new Handler() {
        // Runs on the thread this Handler was created on, and msg.obj must be a String or the cast
        // throws. The dataType chosen here sends every later page request to the same source until
        // the filter changes it.
        @Override
        public void handleMessage(Message msg) {
            gpsCity = (String) msg.obj;
            Log.i("info", "接收到的值:" + gpsCity);
            // TextUtils.isEmpty also covers null, so both null and an empty city fall to the
            // newest-guides branch.
            if (gpsCity != null && !TextUtils.isEmpty(gpsCity)) {
                dataType = 2;
                initData(pageNum);
            } else {
                dataType = 1;
                // The default title set in initView is kept only for the located-city source; here
                // it is replaced for the newest-guides list.
                titleView.setText(getActivity().getResources().getString(R.string.newguide));
                initNewGuides(pageNum);
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity, and any other Activity throws
        // ClassCastException. Registering the handler in onAttach lets the activity deliver the
        // city through it.
        MainActivity atv = (MainActivity) activity;
        atv.setHandler(cityHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.tour_guide_layout, null);
        initView(view);
        return view;
    }

    private boolean isLoad = false;
    private String zhong;
    private String name, head;
    private String bgImage;

    @Override
    public void onResume() {
        super.onResume();
        // The cached name and avatar path are read on every resume, so initDrawer shows the
        // current values the next time the popup opens.
        name = SharedPreferenceTools.getStringSP(getActivity(), "username");
        head = SharedPreferenceTools.getStringSP(getActivity(), "userhead");
        SharedPreferenceTools.getIntSP(getActivity(), "asd");

    }


    //初始化数据，定位城市的导游
    private void initData(final int page) {
        Log.i("info", "gpsCity" + gpsCity);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // A userid of 0 is sent as an empty string rather than "0".
        if (userid == 0) {
            params.addBodyParameter("userId", "");
        } else {
            params.addBodyParameter("userId", userid + "");
        }
        // Uses the same endpoint as the filter search but with fixed criteria: the located city,
        // sex 2 and ages 18 to 60. The page argument is what gets sent, while the callback
        // branches on the pageNum field.
        params.addBodyParameter("city", gpsCity);
        params.addBodyParameter("sex", "2");
        params.addBodyParameter("max", "" + 60 + "");
        params.addBodyParameter("min", "" + 18 + "");
        params.addBodyParameter("pageNum", "" + page + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_GUIDE_SELECT, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure shows the retry button and clears isLoad so the next scroll or selection
                // can try again. pageNum is left unchanged, so the same page is requested again.
                faile.setVisibility(View.VISIBLE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                isLoad = false;
                footLoad.setVisibility(View.GONE);
                mLoadingDialog.cacelWaitDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // The reply can arrive after the fragment is detached; returning early keeps the
                // code below from using a null activity.
                if (getActivity() == null) {
                    return;
                }
                Log.i("II", "导游数据:" + result.result);
                isLoad = false;
                mLoadingDialog.cacelWaitDialog();
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                footLoad.setVisibility(View.GONE);

                // cultureImage is read from the data object into bgImage. A missing key or
                // malformed reply is only printed, and guide parsing below still runs.
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    bgImage = data.getString("cultureImage");
                    Log.i("info", "//////" + bgImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                guideLists = JsonTools.getGuideLists(result.result);
                // Page 1 replaces state: pageNum moves to 2, allList becomes the parsed list
                // itself, and the Gallery and ViewPager get new adapters. Later pages append to
                // the Gallery, allList, the RecyclerView and the pager, then advance pageNum. For
                // example, after page 1 the next request sends 2. A non-empty reply appends and
                // sets pageNum to 3, while an empty reply only shows a toast and leaves pageNum at
                // 2.
                if (pageNum == 1) {
                    pageNum++;
                    allList = guideLists;

                    galeryAdp = new NewGuidGalleryAdp(getActivity(), guideLists);
                    gallery.setAdapter(galeryAdp);
                    getVpData(guideLists, false);
                } else {
                    if (guideLists.size() == 0) {
                        ToastTools.showToast(getActivity(), resources.getString(R.string.nomoredata));
                    } else {
                        // New items now exist past the current position, so the right arrow turns
                        // green again even if it was gray at the old end.
                        rightImg.setImageResource(R.drawable.new_guid_right_green);
                        galeryAdp.addData(guideLists);
                        allList.addAll(guideLists);
                        rcyAdp.addData(guideLists);

                        getVpData(guideLists, true);
                        pageNum++;
                    }
                }
            }
        });

    }

    /**
     * 最新导游
     */
    private void initNewGuides(final int newPage) {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", newPage + "");
        if (userid == 0) {
            params.addBodyParameter("userId", "");
        } else {
            params.addBodyParameter("userId", "" + userid);
        }
        // Posts to a different endpoint than the city and filter searches, with type 2 and no
        // city, sex or age criteria.
        params.addBodyParameter("type", "2");
        http.send(HttpRequest.HttpMethod.POST, Https.URL_DAOPAI, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure shows the retry button and clears isLoad; the RecyclerView is refreshed
                // with whatever it already holds.
                faile.setVisibility(View.VISIBLE);
                isLoad = false;
                footLoad.setVisibility(View.GONE);
                rcyAdp.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (getActivity() == null) {
                    return;
                }
                Log.i("II", "最新的导游" + result.result);
                isLoad = false;
                faile.setVisibility(View.GONE);
                footLoad.setVisibility(View.GONE);

                Log.i("info", "导游数据:" + result.result);

                guideLists = JsonTools.getGuideLists(result.result);
                // Follows the same rule as initData, keyed on the pageNum field: page 1 replaces
                // the lists and later pages append.
                if (pageNum == 1) {
                    pageNum++;
                    allList = guideLists;

                    galeryAdp = new NewGuidGalleryAdp(getActivity(), guideLists);
                    gallery.setAdapter(galeryAdp);
                    getVpData(guideLists, false);

                } else {
                    if (guideLists.size() == 0) {
                        ToastTools.showToast(getActivity(), resources.getString(R.string.nomoredata));
                    } else {
                        rightImg.setImageResource(R.drawable.new_guid_right_green);
                        galeryAdp.addData(guideLists);
                        allList.addAll(guideLists);
                        rcyAdp.addData(guideLists);

                        getVpData(guideLists, true);
                        pageNum++;
                    }
                }

            }
        });


    }

    /**
     * 初始化视图
     */


    private void initView(View view) {

        // resources and mLoadingDialog are set up first because the loaders and getVpData use
        // them.
        resources = getActivity().getResources();
        mLoadingDialog = new ProgressDialogUtil(getActivity());

        back = (ImageView) view.findViewById(R.id.tour_guides_back);
        back.setPadding(20, 20, 20, 20);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        pai_tv = (TextView) view.findViewById(R.id.tour_guides_pai_tv);
        pai_tv.setVisibility(View.VISIBLE);
        pai_tv.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.tour_guides_title);
        titleView.setText(resources.getString(R.string.guide_current));

        // The RecyclerView adapter is built once on this empty list, and the loaders pass it only
        // later pages through addData.
        guideLists = new ArrayList<UserInfo>();
        all_in = view.findViewById(R.id.tour_guide_load_progress);
        progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
        faile = (Button) view.findViewById(R.id.tour_guide_load_fail);
        faile.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.tour_guides_rcy);
        // Two vertical columns. The scroll listener below relies on the span count being 2 when it
        // reads positions [0] and [1].
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        rcyAdp = new NewGuidRcyAdp(getActivity(), guideLists);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        recyclerView.setAdapter(rcyAdp);

        footLoad = (RelativeLayout) view.findViewById(R.id.tour_guide_layout_footload_rl);

        /**
         * RecyclerView滑动监听事件，用于加载数据
         */


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only when scrolling stops with the last item visible; with
                // 20 items the last visible position must be 19. isLoad stops a second request
                // from starting while one is in flight, and each loader's callback clears it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == rcyAdp.getItemCount()) {
                    //滑动到底部，自动加载数据
                    if (!isLoad) {
                        isLoad = true;
                        footLoad.setVisibility(View.VISIBLE);

                        if (dataType == 1) {
                            initNewGuides(pageNum);
                        } else if (dataType == 2) {
                            initData(pageNum);
                        } else if (dataType == 3) {
                            selectTourGuide(pageNum);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Passing null lets the layout manager allocate an array with one entry per span,
                // and the larger of the two entries is the lowest item on screen.
                int[] into = manager.findLastVisibleItemPositions(null);

                lastVisibleItem = Math.max(into[0], into[1]);

            }
        });


        leftImg = (ImageView) view.findViewById(R.id.new_guid_left_img);
        rightImg = (ImageView) view.findViewById(R.id.new_guid_right_img);

        vierPager = (ViewPager) view.findViewById(R.id.new_guid_vp);

        gallery = (Gallery) view.findViewById(R.id.new_guid_gallery);
        galeryAdp = new NewGuidGalleryAdp(getActivity(), guideLists);
        gallery.setAdapter(galeryAdp);


        guidVpAdp = new NewGuidVpAdp(null);
        vierPager.setAdapter(guidVpAdp);
        vierPager.setPageTransformer(true, new CubeTra());

        // itemGao sizes each card. With a screenWidth of 1080 and a sanshiPx of 90 it is (1080 -
        // 90) / 2 = 495, so the head image is 495 by 495 and its container is 495 wide and 495
        // plus the 12 dp value tall.
        screenWidth = SystemTools.screenWidth(getActivity());
        sanshiPx = SystemTools.dipTopx(getActivity(), 30);
        itemGao = (screenWidth - sanshiPx) / 2;

        params = new RelativeLayout.LayoutParams(itemGao, itemGao);
        rlParam = new LinearLayout.LayoutParams(itemGao, itemGao + SystemTools.dipTopx(getActivity(), 12));


        leftImg.setOnClickListener(this);
        rightImg.setOnClickListener(this);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selecting in the Gallery moves the ViewPager, and onPageSelected moves the
                // Gallery back, so the two stay on the same index.
                nowPositon = position;
                // The arrow colors show whether a step is possible: the left arrow is gray at
                // index 0, the right arrow is gray at the last index of allList, and both are
                // green otherwise.
                if (nowPositon == 0) {
                    leftImg.setImageResource(R.drawable.new_guid_left_gray);
                    rightImg.setImageResource(R.drawable.new_guid_right_green);
                } else {
                    leftImg.setImageResource(R.drawable.new_guid_left_green);
                    if (nowPositon == allList.size() - 1) {
                        rightImg.setImageResource(R.drawable.new_guid_right_gray);
                    } else {
                        rightImg.setImageResource(R.drawable.new_guid_right_green);
                    }

                }
                vierPager.setCurrentItem(nowPositon);
                // Prefetches the next page when fewer than 4 items remain after the selection;
                // with 10 items, selecting index 7 leaves 3 and starts a load. Unlike the scroll
                // path, this path does not show footLoad.
                if (((allList.size()) - nowPositon) < 4) {
                    if (!isLoad) {
                        isLoad = true;

                        if (dataType == 1) {
                            initNewGuides(pageNum);
                        } else if (dataType == 2) {
                            initData(pageNum);
                        } else if (dataType == 3) {
                            selectTourGuide(pageNum);
                        }
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        vierPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Mirrors the Gallery listener: it records the page, selects the same Gallery
                // item, recolors the arrows and prefetches near the end of allList.
                nowPositon = position;
                gallery.setSelection(nowPositon);

                if (nowPositon == 0) {
                    leftImg.setImageResource(R.drawable.new_guid_left_gray);
                    rightImg.setImageResource(R.drawable.new_guid_right_green);
                } else {
                    leftImg.setImageResource(R.drawable.new_guid_left_green);
                    if (nowPositon == allList.size() - 1) {
                        rightImg.setImageResource(R.drawable.new_guid_right_gray);
                    } else {
                        rightImg.setImageResource(R.drawable.new_guid_right_green);
                    }
                }

                if (((allList.size()) - nowPositon) < 4) {
                    if (!isLoad) {
                        isLoad = true;

                        if (dataType == 1) {
                            initNewGuides(pageNum);
                        } else if (dataType == 2) {
                            initData(pageNum);
                        } else if (dataType == 3) {
                            selectTourGuide(pageNum);
                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Largest last-visible position across both grid columns, updated on every scroll and read
     * when scrolling goes idle.
     */
    private int lastVisibleItem;

    /**
     * Inflates one card view per guide in list. It either replaces the pager adapter (isAdd false,
     * used for page 1) or appends to it (isAdd true), so card order matches allList and the
     * Gallery.
     */
    private void getVpData(final List<UserInfo> list, boolean isAdd) {

        List<View> viewList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_guid_xml, null);

            ImageView headImg, levelImg, sexImg;
            RelativeLayout sexRl, headRl;
            TextView ageTv, address, biaoqian, name, biaoqianqian, biaoTwo;
            LinearLayout biaoTwo_ll, all_ll, biaoOne_ll;


            headImg = (ImageView) view.findViewById(R.id.new_guid_adp_item_headimg);
            levelImg = (ImageView) view.findViewById(R.id.new_guid_adp_item_levelimg);
            sexImg = (ImageView) view.findViewById(R.id.new_guid_adp_item_sexImg);
            sexRl = (RelativeLayout) view.findViewById(R.id.new_guid_adp_item_sexRl);
            ageTv = (TextView) view.findViewById(R.id.new_guid_adp_item_age);
            address = (TextView) view.findViewById(R.id.new_guid_adp_item_address);
            biaoqian = (TextView) view.findViewById(R.id.new_guid_adp_item_biaoqian);
            name = (TextView) view.findViewById(R.id.new_guid_adp_item_name);
            headRl = (RelativeLayout) view.findViewById(R.id.new_guid_adp_item_headimg_rl);
            biaoqianqian = (TextView) view.findViewById(R.id.new_guid_adp_item_biaoqianqian);
            biaoTwo_ll = (LinearLayout) view.findViewById(R.id.new_guid_adp_item_biaoqianTwo_ll);
            biaoTwo = (TextView) view.findViewById(R.id.new_guid_adp_item_biaoqianTwo);
            all_ll = (LinearLayout) view.findViewById(R.id.new_guid_all_ll);
            biaoOne_ll = (LinearLayout) view.findViewById(R.id.new_guid_adp_item_biaoqianone_ll);


            UserInfo bean = list.get(i);
            name.setText(bean.getName());
            ageTv.setText(bean.getAge() + resources.getString(R.string.yearold));
            address.setText(bean.getAddress());
            // dengji values 1 to 3 show the matching level badge, 4 shows the v0 badge, and any
            // other value hides the badge.
            if (bean.getDengji() == 1) {
                levelImg.setVisibility(View.VISIBLE);
                levelImg.setImageResource(R.drawable.person_guid_level_v1);
            } else if (bean.getDengji() == 2) {
                levelImg.setVisibility(View.VISIBLE);
                levelImg.setImageResource(R.drawable.person_guid_level_v2);
            } else if (bean.getDengji() == 3) {
                levelImg.setVisibility(View.VISIBLE);
                levelImg.setImageResource(R.drawable.person_guid_level_v3);
            } else if (bean.getDengji() == 4) {
                levelImg.setVisibility(View.VISIBLE);
                levelImg.setImageResource(R.drawable.person_guid_level_v0);
            } else {
                levelImg.setVisibility(View.GONE);
            }

            // Applies the size objects computed in initView; the same LayoutParams instances are
            // set on every card.
            headRl.setLayoutParams(rlParam);
            headImg.setLayoutParams(params);


            // Tag codes arrive as a comma-separated list. Each code from 1 to 11 maps to a fixed
            // label, and an unknown code yields an empty label that still adds its separator.
            if (!TextUtils.isEmpty(bean.getUsertags())) {  //不为 null
                String biaoStr = "", biaoStrTwo = "";

                biaoOne_ll.setVisibility(View.VISIBLE);
                biaoTwo_ll.setVisibility(View.VISIBLE);
                String[] split = bean.getUsertags().split(",");

                for (int j = 0; j < split.length; j++) {
                    String biao = "";
                    if (split[j].equals("1")) {
                        biao = "美食家";
                    } else if (split[j].equals("2")) {
                        biao = "活地图";
                    } else if (split[j].equals("3")) {
                        biao = "百事通";
                    } else if (split[j].equals("4")) {
                        biao = "探险家";
                    } else if (split[j].equals("5")) {
                        biao = "摄影迷";
                    } else if (split[j].equals("6")) {
                        biao = "爱体育";
                    } else if (split[j].equals("7")) {
                        biao = "时尚先锋";
                    } else if (split[j].equals("8")) {
                        biao = "颜值控";
                    } else if (split[j].equals("9")) {
                        biao = "文艺小青年";
                    } else if (split[j].equals("10")) {
                        biao = "Shopping达人";
                    } else if (split[j].equals("11")) {
                        biao = "音乐发烧友";
                    }

                    // Splits the tags over two lines. A label longer than 10 characters goes to
                    // the first line at positions 1 or 2 and to the second line otherwise. Shorter
                    // labels fill the first line until its text passes 10 characters, then go to
                    // the second. Each label gets a trailing space, and the last one gets " #".
                    // For "1,2,3" with three-character labels, the first line grows to 4, then 8;
                    // 8 is not over 10, so the third label also lands there, giving one
                    // 13-character line and a hidden second line.
                    if (biao.length() > 10) {
                        if (j == 1 || j == 2) {
                            if (j == split.length - 1) {
                                biaoStr = biaoStr + biao + " #";

                            } else {
                                biaoStr = biaoStr + biao + " ";
                            }
                        } else if (j == split.length - 1) {
                            biaoStrTwo = biaoStrTwo + biao + " #";
                        } else {
                            biaoStrTwo = biaoStrTwo + biao + " ";
                        }
                    } else {
                        if (biaoStr.length() > 10) {
                            if (j == split.length - 1) {
                                biaoStrTwo = biaoStrTwo + biao + " #";

                            } else {
                                biaoStrTwo = biaoStrTwo + biao + " ";
                            }
                        } else {
                            if (j == split.length - 1) {
                                biaoStr = biaoStr + biao + " #";

                            } else {
                                biaoStr = biaoStr + biao + " ";
                            }
                        }
                    }
                }

                biaoqian.setText(biaoStr);
                // The second line is shown only if some tag spilled into it.
                if (TextUtils.isEmpty(biaoStrTwo)) {
                    biaoTwo_ll.setVisibility(View.GONE);
                } else {
                    biaoTwo.setText(biaoStrTwo);
                    biaoTwo_ll.setVisibility(View.VISIBLE);
                }

            } else {
                Log.i("II", "--" + bean.getUsertags() + "名字--" + bean.getName());
                biaoOne_ll.setVisibility(View.GONE);
                biaoTwo_ll.setVisibility(View.GONE);

            }


            // The guide's head path is appended to a fixed image base URL and loaded
            // asynchronously by the shared ImageLoader.
            ImageLoader.getInstance().displayImage("http://guide-images.example/" + bean.getHead(), headImg);

            // sex 0 uses the nv drawables; every other value uses the nan drawables.
            if (bean.getSex() == 0) {
                sexImg.setImageResource(R.drawable.people_sex_nv);
                sexRl.setBackgroundResource(R.drawable.sex_and_age_nv);
            } else {
                sexImg.setImageResource(R.drawable.people_sex_nan);
                sexRl.setBackgroundResource(R.drawable.sex_and_age_nan);
            }
            // pos captures this loop index, so the click reads the matching guide from the same
            // list that was passed in.
            final int pos = i;
            all_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo user = list.get(pos);
                    Intent intent = new Intent(getActivity(), NewPeopleInfoAty.class);
                    intent.putExtra("id", "" + user.getUserId());

                    // who is 1 when the stored reg_userid equals this guide's id and 0 otherwise;
                    // id is sent as a string.
                    int userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
                    if (userId == user.getUserId()) {
                        intent.putExtra("who", 1);
                    } else {
                        intent.putExtra("who", 0);
                    }

                    startActivity(intent);

                }
            });
            viewList.add(view);
        }
        // Page 1 builds a new adapter and sets it on the pager, discarding any earlier cards.
        // Later pages append, so the pager index stays aligned with the Gallery.
        if (isAdd) {
            guidVpAdp.addData(viewList);
        } else {
            guidVpAdp = new NewGuidVpAdp(viewList);
            vierPager.setAdapter(guidVpAdp);
        }
    }

    /**
     * Holds every guide received since the last page-1 load. Its size bounds the arrows, the
     * near-end prefetch and the right-arrow click, and page 1 makes it the same object as
     * guideLists.
     */
    private List<UserInfo> allList = new ArrayList<>();


    private StaggeredGridLayoutManager manager;

    /**
     * 高级筛选
     *
     * @param page
     */
    private void selectTourGuide(final int page) {
        // Shows the wait dialog for every filtered page, including later pages fetched by
        // scrolling; both callbacks close it while the activity is still present.
        mLoadingDialog.showWaitDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        if (userid == 0) {
            params.addBodyParameter("userId", "");
        } else {
            params.addBodyParameter("userId", userid + "");
        }
        Log.i("info", guideCity.getText().toString());
        if ("导游所在地".equals(guideCity.getText().toString())) {   //如果城市选项为提示文字，则向服务器传空字符串
            params.addBodyParameter("city", "");
        } else {
            params.addBodyParameter("city", guideCity.getText().toString());
        }
        // sexParam was computed when the filter was confirmed: 1 for male only, 0 for female only,
        // 2 for either.
        params.addBodyParameter("sex", sexParam + "");

        Log.i("info", sexParam + "//");
        // ageMin and ageMax come from the RangeBar, or stay at 18 and 60 if it was never moved.
        params.addBodyParameter("max", ageMax + "");
        params.addBodyParameter("min", ageMin + "");
        Log.i("info", ageMax + "//" + ageMin);
        params.addBodyParameter("pageNum", page + "");
        Log.i("info", ageMax + "//" + page);
        // Uses the same endpoint as initData; only the criteria differ.
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_GUIDE_SELECT, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null) {
                    return;
                }
                footLoad.setVisibility(View.GONE);
                mLoadingDialog.cacelWaitDialog();
                faile.setVisibility(View.VISIBLE);
                isLoad = false;
                ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (getActivity() == null) {
                    return;
                }

                Log.i("info", "---" + result.result);

                faile.setVisibility(View.GONE);
                isLoad = false;
                mLoadingDialog.cacelWaitDialog();

                questMethod = 1;

                footLoad.setVisibility(View.GONE);


                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    bgImage = data.getString("cultureImage");
                    Log.i("info", "//////" + bgImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                guideLists = JsonTools.getGuideLists(result.result);
                // Paging follows the same rules as the other loaders. Confirming the filter resets
                // pageNum to 1, so its first reply replaces the lists.
                if (pageNum == 1) {
                    pageNum++;
                    allList = guideLists;

                    galeryAdp = new NewGuidGalleryAdp(getActivity(), guideLists);
                    gallery.setAdapter(galeryAdp);
                    getVpData(guideLists, false);
                } else {
                    if (guideLists.size() == 0) {
                        ToastTools.showToast(getActivity(), resources.getString(R.string.nomoredata));
                    } else {
                        rightImg.setImageResource(R.drawable.new_guid_right_green);
                        galeryAdp.addData(guideLists);
                        allList.addAll(guideLists);
                        rcyAdp.addData(guideLists);

                        getVpData(guideLists, true);
                        pageNum++;
                    }
                }


            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tour_guide_load_fail:
                // Retry restarts from page 1 for the current source. dataType 0 and 2 both take
                // the last branch and call initData with whatever gpsCity holds.
                pageNum = 1;
                if (dataType == 1) {
                    initNewGuides(pageNum);
                } else if (dataType == 3) {
                    selectTourGuide(pageNum);
                } else {
                    mLoadingDialog.showWaitDialog();
                    initData(pageNum);
                }
                break;


            // Opens the area chooser with level 4; the result comes back through onActivityResult
            // under GUESS_AREA.
            case R.id.guide_item_place:
                Intent intent = new Intent(getActivity(), AreaDesActivity.class);
                intent.putExtra("level", 4);
                startActivityForResult(intent, GUESS_AREA);
                break;
            case R.id.tour_guide_gender_man_rl:


                // Both gender rows toggle the same way. A tap highlights the row opposite to the
                // current isChoose state, so repeated taps alternate between male and female
                // whichever row is tapped. Until the first tap both params are 0, which maps to
                // sexParam 2.
                if (isChoose) {
                    manLayout.setBackgroundResource(R.drawable.tour_shape_item_circle_man);
                    womanLayout.setBackground(null);
                    isChoose = false;
                    sexmanParam = 1;
                    sexwomanParam = 0;
                } else {
                    manLayout.setBackground(null);
                    womanLayout.setBackgroundResource(R.drawable.tour_shape_item_circle_woman);
                    isChoose = true;
                    sexmanParam = 0;
                    sexwomanParam = 1;

                }

                break;
            case R.id.tour_guide_gender_woman_rl:

                if (isChoose) {
                    sexwomanParam = 0;
                    sexmanParam = 1;
                    womanLayout.setBackground(null);
                    manLayout.setBackgroundResource(R.drawable.tour_shape_item_circle_man);
                    isChoose = false;
                } else {
                    sexwomanParam = 1;
                    sexmanParam = 0;
                    womanLayout.setBackgroundResource(R.drawable.tour_shape_item_circle_woman);
                    manLayout.setBackground(null);
                    isChoose = true;
                }
                break;

            case R.id.tour_guides_sure:
                dataType = 3;
                //确定筛选条件
                popupWindow.dismiss();
                // The title becomes the filter city with that literal removed, followed by the
                // daoyou string.
                titleView.setText(guideCity.getText().toString().replace("导游", "") + getResources().getString(R.string.daoyou));

                // Male only gives sexParam 1, female only gives 0, and the untouched state with
                // both params at 0 gives 2.
                if (sexmanParam == 1 && sexwomanParam == 0) {
                    sexParam = 1;

                } else if (sexmanParam == 0 && sexwomanParam == 1) {
                    sexParam = 0;

                } else {
                    sexParam = 2;
                }

                guideCityStr = guideCity.getText().toString();
                // Both counters go back to 1, so the reply replaces the lists instead of appending
                // to results from another source.
                selectPage = 1;
                pageNum = 1;
                selectTourGuide(selectPage);

                break;
            case R.id.tour_guides_back:
                // The back button toggles the filter popup, and each opening builds a new popup
                // view through initDrawer.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    initDrawer();
                }

                break;


            case R.id.tour_guides_pai_tv:
                Intent paIntent = new Intent(getActivity(), DaoPaiBangAty.class);
                startActivity(paIntent);
                break;


            case R.id.new_guid_left_img:

                // Arrow clicks move both widgets within index 0 and allList.size() - 1, and the
                // selection listeners then recolor the arrows and may prefetch.
                if (nowPositon != 0) {
                    nowPositon--;
                    gallery.setSelection(nowPositon);
                    vierPager.setCurrentItem(nowPositon);

                }
                break;
            case R.id.new_guid_right_img:
                if (nowPositon != (allList.size() - 1)) {
                    nowPositon++;
                    vierPager.setCurrentItem(nowPositon);
                    gallery.setSelection(nowPositon);
                }
                break;
            default:
                break;


        }
    }

    /**
     * 弹出菜单
     */
    private void initDrawer() {

        // Builds a fresh popup view each time, so its widgets start from the layout. Fields such
        // as ageMin, ageMax, isChoose and the sex params keep their values from the last session.
        drawerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_menu, null);
        userIcon = (RoundImageView) drawerView.findViewById(R.id.guide_item_roundview);
        userName = (TextView) drawerView.findViewById(R.id.guide_item_name);
        // name and head come from onResume.
        userName.setText(name);
        ImageLoader.getInstance().displayImage("http://guide-images.example/" + head, userIcon);

        guidePlace = (RelativeLayout) drawerView.findViewById(R.id.guide_item_place);
        guidePlace.setOnClickListener(this);
        guideCity = (EditText) drawerView.findViewById(R.id.guide_item_city);


        manLayout = (RelativeLayout) drawerView.findViewById(R.id.tour_guide_gender_man_rl);
        womanLayout = (RelativeLayout) drawerView.findViewById(R.id.tour_guide_gender_woman_rl);
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);

        ageBar = (RangeBar) drawerView.findViewById(R.id.tour_guides_rangebar);
        ageScope = (TextView) drawerView.findViewById(R.id.tour_guides_agescope_tv);
        ageBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Thumb indexes map to ages: left index 0 gives 18, and right index 41 gives 60,
                // the same as the defaults.
                ageMin = leftThumbIndex + 18;
                ageMax = rightThumbIndex + 19;

                ageScope.setText(ageMin + "岁-" + ageMax + "岁");
            }
        });
        okBtn = (Button) drawerView.findViewById(R.id.tour_guides_sure);
        okBtn.setOnClickListener(this);

        // Full-height popup as wide as its content, focusable, and closed by touches outside it.
        popupWindow = new PopupWindow(drawerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationLeftInFade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        Window localWindow = getActivity().getWindow();
        WindowManager.LayoutParams params = localWindow.getAttributes();
        params.alpha = 0.8f;

        int px = SystemTools.dipTopx(getActivity(), 10);
        int px1 = SystemTools.dipTopx(getActivity(), 50);

        // Anchored to the back button and shifted left and up by the 10 and 50 dp values.
        popupWindow.showAsDropDown(back, -px, -px1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result Intent is ignored, which leaves the city field as it was.
        if (data != null) {
            switch (requestCode) {
                case GUESS_AREA:
                    // Only city reaches the filter's text field; zhong is trimmed of its region
                    // suffix and kept in a field. guideCity belongs to the popup built by
                    // initDrawer, which is where this chooser is opened.
                    String city = data.getStringExtra("city");
                    zhong = data.getStringExtra("zhong");

                    if (zhong.contains("自治区")) {
                        zhong = zhong.replace("自治区", "");
                    }
                    if (zhong.contains("壮族自治区")) {
                        zhong = zhong.replace("壮族自治区", "");
                    }
                    if (zhong.contains("维吾尔族自治区")) {
                        zhong = zhong.replace("维吾尔族自治区", "");
                    }
                    if (zhong.contains("回族自治区")) {
                        zhong = zhong.replace("回族自治区", "");
                    }
                    guideCity.setText(city);
                    break;


            }
        }


    }


}
