/*
 * Shows a list of tour guides seven rows at a time, fetched by POST from the server. The host
 * activity passes a city string to cityHandler. A non-empty city loads that city's guides through
 * initData; otherwise the newest guides load through initNewGuides. A popup panel built by
 * initDrawer collects city, gender and age, and its confirm button clears results and switches
 * paging to selectTourGuide. Every loader appends to users, pager picks the visible seven-row
 * slice, and a new server page is requested only when the next slice runs past what is held.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.AreaDesActivity;
import com.brarerel.traveltomyhome.activity.DaoPaiBangAty;
import com.brarerel.traveltomyhome.adapter.TourGuideAdapter;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own arrows, buttons and the popup's controls, so onClick
 * dispatches on view id.
 */
public class TourGuideFragment extends Fragment implements View.OnClickListener {


    private ListView guideLv;
    private ImageView back;
    private ImageView rightPage;
    private TourGuideAdapter adapter;
    /**
     * The slice currently handed to the adapter; after a load it is a subList view of users, not a
     * separate copy.
     */
    private List<UserInfo> guideLists;
    private PopupWindow popupWindow;
    private ImageView leftPage;
    /**
     * True while the woman option is selected in the popup; it makes a second tap on that option
     * switch back to man.
     */
    private boolean isChoose;
    private RelativeLayout manLayout;
    private RelativeLayout womanLayout;
    private RoundImageView userIcon;
    private TextView userName;
    private EditText guideCity;
    private RangeBar ageBar;
    private TextView ageScope;
    private Button okBtn;
    /**
     * Every guide fetched so far for the current mode, in arrival order; screen pages are cut from
     * it seven at a time.
     */
    private List<UserInfo> users;
    private RelativeLayout guidePlace;
    private String head;
    private String name;
    private int userid;
    private String gpsCity;
    /**
     * Set false when the first normal or newest-guide page comes back empty; chooseNextData then
     * stops asking the server for more.
     */
    private boolean isNormalLoad;
    /**
     * Server page number for initData and initNewGuides, raised by one each time chooseNextData
     * needs more rows.
     */
    private int pageParam = 1;
    /**
     * One-based screen page; rows (pager-1)*7 up to pager*7 of users are shown.
     */
    private int pager = 1;
    private Button faile;
    /**
     * Server page number for filtered loads, reset to 1 when the filter is confirmed.
     */
    private int selectPage = 1;

    private int questMethod;//0代表正常加载,1代表筛选加载
    /**
     * Gender value sent to the filter request: 1 when man is picked, 0 when woman is picked, 2
     * when neither flag is set.
     */
    private int sexParam;
    private int sexwomanParam;
    private int sexmanParam;
    /**
     * Age bounds for the filter request; the defaults match the fixed 18 and 60 that initData
     * sends.
     */
    private int ageMin = 18;
    private int ageMax = 60;
    /**
     * Filter-mode counterpart of isNormalLoad: false after an empty first filtered page, which
     * stops further filtered fetches.
     */
    private boolean isLoadData = false;
    private TextView pai_tv;
    private View chooseView;
    private ProgressDialogUtil mLoadingDialog;
    private View all_in;
    private ImageView progress_img;
    private TextView titleView;
    private View drawerView;
    private LinearLayout mainBg;
    private Resources resources;
    private String zhong;
    private String bgImage;
    private String guideCityStr;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainActivity, since the cast throws otherwise; registering the handler
        // here lets the activity deliver the city before any list is loaded.
        MainActivity cityContext=(MainActivity)activity;
        cityContext.setHandler(cityHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tour_guide_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Name and head are reread on every resume so the popup built later in initDrawer shows
        // the current profile.
        name = SharedPreferenceTools.getStringSP(getActivity(),"username");
        head = SharedPreferenceTools.getStringSP(getActivity(), "userhead");

        int loginType = SharedPreferenceTools.getIntSP(getActivity(), "asd");
        // A nonzero stored value turns the adapter's login flag on and redraws the rows; zero
        // turns it off without a redraw.
        if(loginType!=0){
            adapter.setLoginFlag(true);
            adapter.notifyDataSetChanged();
        }else {
            adapter.setLoginFlag(false);
        }

    }

    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object is expected to be the city as a String; any other type would fail
            // this cast.
            gpsCity = (String) msg.obj;
            Log.i("info", "接收到的值:" + gpsCity);
            if (gpsCity != null && !TextUtils.isEmpty(gpsCity)) {
                // Uses pageParam as it stands, so a repeated message continues from the current
                // server page rather than page 1.
                initData(pageParam);
            } else {
                titleView.setText(getActivity().getResources().getString(R.string.newguide));
                initNewGuides(pageParam);
            }
        }
    };


    /**
     * Loads one server page of guides for gpsCity with no gender or age narrowing, then appends
     * them to users and shows the slice for pager.
     */
    private void initData(int page) {
        Log.i("info", "gpsCity" + gpsCity);
        //从服务器获取城市的导游信息
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // A zero userid is sent as an empty string rather than "0".
        if(userid==0){
            params.addBodyParameter("userId", "");
        }else {
            params.addBodyParameter("userId", userid+"");
        }

        params.addBodyParameter("city", gpsCity);
        // These fixed values equal the filter defaults: sex 2 as when no gender is chosen, ages 18
        // to 60.
        params.addBodyParameter("sex", "2");
        params.addBodyParameter("max","60");
        params.addBodyParameter("min", "18");
        params.addBodyParameter("pageNum", page + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_GUIDE_SELECT, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                faile.setVisibility(View.VISIBLE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                // Re-enables the next arrow that chooseNextData disables while a fetch is in
                // flight.
                rightPage.setEnabled(true);
                mLoadingDialog.cacelWaitDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("info", "导游数据:" + result.result);
                mLoadingDialog.cacelWaitDialog();
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                try {
                    JSONObject obj = new JSONObject(result.result);
                    JSONObject data = obj.getJSONObject("data");
                    bgImage = data.getString("cultureImage");
                    Log.i("info","//////"+bgImage);
                    // The server's JSON null arrives as the literal text "null" through getString,
                    // which selects the bundled background; any other value is downloaded as an
                    // image path.
                    if("null".equals(bgImage)){
                        mainBg.setBackgroundResource(R.drawable.bg);
                    }else {
                        new DownImg().execute("http://guide-host.example/"+bgImage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rightPage.setEnabled(true);
                guideLists = JsonTools.getGuideLists(result.result);
                // Only an empty first page marks the source as exhausted; an empty later page
                // leaves the flag true.
                if (guideLists.size() == 0 && page == 1) {
                    isNormalLoad = false;
                } else {
                    isNormalLoad = true;
                    Log.i("info", "导游数据aaa:" + guideLists.size());
                    users.addAll(guideLists);
                    Log.i("info", "请求到的total数据:" + users.size() + "///" + page * 7);
                    // Example: pager 2 with 10 users gives subList(7, 10) and hides the next
                    // arrow; with 15 users it gives subList(7, 14) and shows the arrow.
                    if (users.size() <= pager * 7) {
                        guideLists = users.subList(pager * 7 - 7, users.size());
                        Log.i("info", "导游数据:" + guideLists.size());
                        adapter.setDatas(guideLists);
                        rightPage.setVisibility(View.GONE);
                    } else {
                        Log.i("info", "取得下标pager" + pager);
                        guideLists = users.subList(pager * 7 - 7, pager * 7);
                        Log.i("info", "导游数据....:" + guideLists.toString());
                        adapter.setDatas(guideLists);
                        Log.i("info", "请求到的total数据:" + users.size());
                        rightPage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 若没有获取到地址,则请求当前最新注册的导游信息
     */
    private void initNewGuides(int newPage) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", newPage + "");
        if(userid==0){
            params.addBodyParameter("userId","");
        }else {
            params.addBodyParameter("userId", userid+"");
        }
        params.addBodyParameter("type", "2");
        http.send(HttpRequest.HttpMethod.POST, Https.URL_DAOPAI, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure only reveals the retry button; the loading indicator and arrow state are
                // left as they were.
                faile.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("info", "最新的导游"+result.result);
                faile.setVisibility(View.GONE);
                mainBg.setBackgroundResource(R.drawable.bg);

                rightPage.setEnabled(true);
                Log.i("info", "导游数据:" + result.result);
                guideLists = JsonTools.getGuideLists(result.result);
                if (guideLists.size() == 0 && newPage == 1) {
                    isNormalLoad = false;
                } else {
                    isNormalLoad = true;
                    Log.i("info", "导游数据aaa:" + guideLists.size());
                    users.addAll(guideLists);
                    Log.i("info", "请求到的total数据:" + users.size() + "///" + newPage * 7);
                    if (users.size() <= pager * 7) {
                        guideLists = users.subList(pager * 7 - 7, users.size());
                        Log.i("info", "导游数据:" + guideLists.size());
                        adapter.setDatas(guideLists);
                        rightPage.setVisibility(View.GONE);
                    } else {
                        Log.i("info", "取得下标pager" + pager);
                        guideLists = users.subList(pager * 7 - 7, pager * 7);
                        Log.i("info", "导游数据....:" + guideLists.toString());
                        adapter.setDatas(guideLists);
                        Log.i("info", "请求到的total数据:" + users.size());
                        rightPage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Must run before any loader callback, since the callbacks use adapter, users and the views
     * found here.
     */
    private void initView(View view) {
        resources = getActivity().getResources();
        mLoadingDialog = new ProgressDialogUtil(getActivity());
        mainBg = (LinearLayout) view.findViewById(R.id.tour_guide_main_layout);
        guideLv = (ListView) view.findViewById(R.id.tour_guides_lv);
        back = (ImageView) view.findViewById(R.id.tour_guides_back);
        back.setPadding(20, 20, 20, 20);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        pai_tv = (TextView) view.findViewById(R.id.tour_guides_pai_tv);
        pai_tv.setVisibility(View.VISIBLE);
        pai_tv.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tour_guides_title);
        titleView.setText(resources.getString(R.string.guide_current));

        leftPage = (ImageView) view.findViewById(R.id.tour_guides_left);
        rightPage = (ImageView) view.findViewById(R.id.tour_guides_right);
        // The first screen page has nothing before it, so only the next arrow starts visible.
        leftPage.setVisibility(View.GONE);
        rightPage.setVisibility(View.VISIBLE);
        leftPage.setOnClickListener(this);
        rightPage.setOnClickListener(this);
        guideLists = new ArrayList<>();
        users = new ArrayList<>();
        // The adapter starts on the empty guideLists; later pages are pushed in through setDatas.
        adapter = new TourGuideAdapter(getActivity(), guideLists);
        guideLv.setAdapter(adapter);
        all_in = view.findViewById(R.id.tour_guide_load_progress);
        progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
        faile = (Button) view.findViewById(R.id.tour_guide_load_fail);
        faile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_item_place:
                Intent intent = new Intent(getActivity(), AreaDesActivity.class);
                intent.putExtra("level", 4);
                // Request code 101 is matched in onActivityResult, which puts the picked city into
                // the popup's city field.
                startActivityForResult(intent, 101);
                break;
            // Picking man always selects man, whatever the woman option's state.
            case R.id.tour_guide_gender_man_rl:
                manLayout.setBackgroundResource(R.drawable.tour_shape_item_circle_man);
                womanLayout.setBackground(null);
                isChoose = false;
                sexmanParam = 1;
                sexwomanParam = 0;
                break;
            case R.id.tour_guide_gender_woman_rl:
                // Tapping woman toggles: from unselected it picks woman, from selected it falls
                // back to man, so a choice is never cleared back to neither.
                if (!isChoose) {
                    sexwomanParam = 1;
                    sexmanParam = 0;
                    womanLayout.setBackgroundResource(R.drawable.tour_shape_item_circle_woman);
                    manLayout.setBackground(null);
                    isChoose = true;
                } else {
                    sexwomanParam = 0;
                    sexmanParam = 1;
                    womanLayout.setBackground(null);
                    manLayout.setBackgroundResource(R.drawable.tour_shape_item_circle_man);
                    isChoose = false;
                }
                break;
            case R.id.tour_guides_sure:
                popupWindow.dismiss();
                // The title is the city text with any "导游" removed, followed by the localized
                // guide suffix, so the word does not appear twice.
                titleView.setText(guideCity.getText().toString().replace("导游","")+getResources().getString(R.string.daoyou));
                // Example: man tapped last gives sexman 1 and sexwoman 0, so sexParam is 1; if
                // neither was ever tapped both are 0 and sexParam is 2.
                if (sexmanParam == 1 && sexwomanParam == 0) {
                    sexParam = 1;
                } else if (sexmanParam == 0 && sexwomanParam == 1) {
                    sexParam = 0;
                } else {
                    sexParam = 2;
                }
                guideCityStr = guideCity.getText().toString();
                selectPage = 1;
                // Clearing users drops rows from the previous mode, so filtered pages are not
                // mixed with earlier results; pager is reset when page 1 comes back.
                users.clear();
                selectTourGuide(selectPage);
                break;
            case R.id.tour_guides_back:
                // The back icon toggles the filter popup; each opening builds a fresh popup
                // through initDrawer.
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
            case R.id.tour_guide_load_fail:
                // Retry repeats the loader of the current mode: the filter request once a filtered
                // load has run, otherwise the city or newest-guide request.
                if (questMethod == 1) {
                    selectTourGuide(selectPage);
                } else if (gpsCity != null && !TextUtils.isEmpty(gpsCity)) {
                    mLoadingDialog.showWaitDialog();
                    initData(pageParam);
                } else {
                    initNewGuides(pageParam);
                }
                break;
            case R.id.tour_guides_left:
                chooseLastData();
                break;
            case R.id.tour_guides_right:
                chooseNextData();
                break;
        }
    }

    /**
     * 筛选条件后加载导游信息
     */
    private void selectTourGuide(int page) {
        mLoadingDialog.showWaitDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if(userid==0){
            params.addBodyParameter("userId", "");
        }else {
            params.addBodyParameter("userId", userid+"");
        }

        Log.i("info", guideCity.getText().toString());
        // When the field still holds exactly that fixed label text, an empty city is sent instead.
        if("导游所在地".equals(guideCity.getText().toString())){
            params.addBodyParameter("city", "");
        }else {
            params.addBodyParameter("city", guideCity.getText().toString());
        }
        params.addBodyParameter("sex", sexParam + "");
        Log.i("info", sexParam + "//");
        params.addBodyParameter("max", ageMax + "");
        params.addBodyParameter("min", ageMin + "");
        Log.i("info", ageMax + "//" + ageMin + "");
        params.addBodyParameter("pageNum", page + "");
        Log.i("info", ageMax + "//" + page + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_GUIDE_SELECT, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                questMethod = 1;
                rightPage.setEnabled(true);
                mLoadingDialog.cacelWaitDialog();
                faile.setVisibility(View.VISIBLE);
                ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("info", "///" + result.result);
                faile.setVisibility(View.GONE);
                mLoadingDialog.cacelWaitDialog();
                questMethod = 1;
                rightPage.setEnabled(true);

                try {
                    JSONObject obj = new JSONObject(result.result);
                    JSONObject data = obj.getJSONObject("data");
                    bgImage = data.getString("cultureImage");
                    Log.i("info","//////"+bgImage);
                    if("null".equals(bgImage)){
                        mainBg.setBackgroundResource(R.drawable.bg);
                    }else {
                        new DownImg().execute("http://guide-host.example/"+bgImage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                guideLists = JsonTools.getGuideLists(result.result);
                Log.i("info", "///length:" + guideLists.size());
                // An empty first filtered page clears the list on screen by handing the empty
                // result to the adapter and hides both arrows.
                if (guideLists.size() == 0 && page == 1) {
                    isLoadData = false;
                    leftPage.setVisibility(View.GONE);
                    rightPage.setVisibility(View.GONE);
                    adapter.setDatas(guideLists);
                } else {
                    isLoadData = true;
                    // A fresh filter starts again at screen page 1 with no previous arrow.
                    if (page == 1) {
                        pager = 1;
                        leftPage.setVisibility(View.GONE);
                    }
                    users.addAll(guideLists);
                    Log.i("info", "第几页" + pager);
                    //此条件判断notifyPage上下页点击字样
                    if (users.size() > pager * 7) {
                        guideLists = users.subList(pager * 7 - 7, pager * 7);
                        rightPage.setVisibility(View.VISIBLE);
                    } else {
                        if (page == 1) {
                            leftPage.setVisibility(View.GONE);
                        }
                        guideLists = users.subList(pager * 7 - 7, users.size());
                        rightPage.setVisibility(View.GONE);
                    }
                    Log.i("info", "筛选的导游数guideLists:" + guideLists.size());
                    Log.i("info", "筛选的导游数users:" + users.size());
                    Log.i("info", "筛选的导游数users:" + users.toString());
                    adapter.setDatas(guideLists);
                }
            }
        });
    }

    /**
     * Builds the filter popup from scratch each time, so popup fields and age text start from
     * layout defaults while ageMin, ageMax and the gender flags keep their last values.
     */
    private void initDrawer() {
        drawerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_menu, null);
        userIcon = (RoundImageView) drawerView.findViewById(R.id.guide_item_roundview);
        userName = (TextView) drawerView.findViewById(R.id.guide_item_name);
        userName.setText(name);
        ImageLoader.getInstance().displayImage("http://guide-host.example/"+head,userIcon);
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
                // Thumb indices map to ages with different offsets: left index 0 gives 18, right
                // index 5 gives 24.
                ageMin = leftThumbIndex + 18;
                ageMax = rightThumbIndex + 19;
                ageScope.setText(ageMin + "岁-" + ageMax + "岁");
            }
        });

        okBtn = (Button) drawerView.findViewById(R.id.tour_guides_sure);
        okBtn.setOnClickListener(this);

        // Full-height, content-width panel anchored under the back icon.
        popupWindow = new PopupWindow(drawerView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationLeftInFade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        //设置屏获焦，否则弹出菜单中的EditText焦点不能聚焦
        popupWindow.setFocusable(true);
        //设置能否点击外部
        popupWindow.setOutsideTouchable(true);

        WindowManager.LayoutParams lprams = getActivity().getWindow().getAttributes();
        lprams.alpha = 0.8f;
        // The dip offsets are converted to pixels so the popup sits 10dp left and 50dp up from the
        // back icon's lower edge on any screen density.
        int left = SystemTools.dipTopx(getActivity(), 10);
        int top = SystemTools.dipTopx(getActivity(), 50);
        popupWindow.showAsDropDown(back, -left, -top);
    }

    /**
     * Steps one screen page back using only rows already held; no request is made.
     */
    private void chooseLastData() {
        Log.i("info", "点击上一页:" + users.size());
        pager -= 1;
        rightPage.setVisibility(View.VISIBLE);
        Log.i("info", "pager:" + pager);
        if (pager == 1) {
            leftPage.setVisibility(View.GONE);
            // Math.min keeps both bounds inside users; example: pager 2 back to 1 with 5 users
            // gives subList(0, 5).
            adapter.setDatas(users.subList(Math.min(pager * 7 - 7, users.size()), Math.min(pager * 7, users.size())));
        } else {
            leftPage.setVisibility(View.VISIBLE);
            adapter.setDatas(users.subList(Math.min(pager * 7 - 7, users.size()), Math.min(pager * 7, users.size())));
        }
    }
    /**
     * Advances one screen page, either slicing rows already held or, when users ends at or before
     * the new page's end, asking the current mode's loader for the next server page.
     */
    private void chooseNextData() {
        Log.i("info", "点击下一页:" + users.size());
        pager += 1;
        leftPage.setVisibility(View.VISIBLE);
        Log.i("info", "total length:" + users.size());
        Log.i("info", "total length:" + users.size() + "pager:" + (pager * 7));
        if (questMethod == 0) {//正常的加载方式
            // Example: 7 users, pager becomes 2, needs rows up to 14; 7 <= 14 so server page 2 is
            // requested, and if it returns 5 rows the callback shows subList(7, 12).
            if (users.size() <= pager * 7) {
                if (isNormalLoad) {//再次添加数据
                    pageParam++;
                    // Disabling the arrow blocks a second tap from sending another request before
                    // this one answers; the loader callbacks enable it again.
                    rightPage.setEnabled(false);
                    if (gpsCity != null && !TextUtils.isEmpty(gpsCity)) {
                        Log.i("info","程序进来了吗?   normal  "+pageParam);
                        initData(pageParam);
                    } else {
                        initNewGuides(pageParam);
                    }

                }
            } else {
                Log.i("info", "不用加载数据了...." + users.size() + "---" + pager * 7);
                rightPage.setVisibility(View.VISIBLE);
                // Enough rows are held, so the full next seven are shown without a request.
                adapter.setDatas(users.subList(pager * 7 - 7, pager * 7));
            }
        } else {//筛选得到的数据
            if (users.size() <= pager * 7) {
                if (isLoadData) {
                    Log.i("info","代码到这里了吗?");
                    rightPage.setEnabled(false);
                    selectPage++;
                    selectTourGuide(selectPage);

                }
            } else {
                rightPage.setVisibility(View.VISIBLE);
                adapter.setDatas(users.subList(pager * 7 - 7, pager * 7));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a result delivers no data and is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 101:
                String city = data.getStringExtra("city");
                zhong = data.getStringExtra("zhong");
                // The generic suffix is stripped first, so the longer forms that contain it no
                // longer match in the checks below.
                if(zhong.contains("自治区")){
                    zhong = zhong.replace("自治区","");
                }
                if(zhong.contains("壮族自治区")){
                    zhong = zhong.replace("壮族自治区","");
                }
                if(zhong.contains("维吾尔族自治区")){
                    zhong = zhong.replace("维吾尔族自治区","");
                }
                if(zhong.contains("回族自治区")){
                    zhong = zhong.replace("回族自治区","");
                }
                // Only the city goes into the popup's field; that text is what selectTourGuide
                // later sends.
                guideCity.setText(city);
                break;
        }
    }

    /**
     * Downloads one background image off the main thread and sets it on the main layout when done.
     */
    class DownImg extends AsyncTask<String,Void,Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect step is limited to 5 seconds; a non-200 reply or any exception
                // yields null.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");

                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK ){
                    InputStream is = conn.getInputStream();
                    return BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result is still wrapped and set, so the background is replaced even when the
            // download produced no image.
            Drawable drawable = new BitmapDrawable(result);
            mainBg.setBackground(drawable);
        }
    }
}
