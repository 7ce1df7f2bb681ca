/*
 * Shows a paged, pull-to-refresh list of travel-partner posts fetched by POST, and lets the user
 * filter it through a popup by start city, destination and sex. The field pageNum holds the next
 * page to ask for: askData (unfiltered) and searchParterData (filtered) both read it in their
 * callbacks, replace the adapter's data on page 1, append on later pages, and then advance it.
 * questType decides which of the two loaders the pull gestures call, and it turns true once the
 * popup's confirm button is pressed. Results from child activities come back through
 * onActivityResult by request code: 99 updates one row, 88 reloads the list, and the two city
 * codes fill the popup's text fields.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.AreaPlaceActivity;
import com.brarerel.traveltomyhome.activity.DaBanYouDetailAty;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.TravelTogetherActivity;
import com.brarerel.traveltomyhome.adapter.DaBanYouAdp;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搭伴游
 */
public class DaBanYouFrg extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView make_daban;//发布搭伴
    private PullToRefreshListView mlv;
    private DaBanYouAdp daBanYouAdp;
    private View all_in;
    private ImageView progress_img;
    private View faile;
    private Resources res;
    private TextView title;
    private ImageView selectIv;//筛选
    private View title_view;
    /**
     * A new popup is created each time the filter icon is tapped, and closePopupWindow sets this
     * back to null.
     */
    private PopupWindow popupWindow;
    private View popView;
    /**
     * These and the two check boxes are bound in initPopwindowWidget, so they are null until the
     * filter popup has been opened once; searchParterData and the city results read and write
     * through them.
     */
    private TextView parterstartCity;//出发城市控件
    private TextView parterendCity;//目的地城市控件
    private CheckBox checkBoxMan;
    private CheckBox checkBoxWoman;
    /**
     * Read once when the view is created and sent as userId by searchParterData.
     */
    private int userid;
    /**
     * Request codes for the two city pickers; they differ from 88 (publish) and 99 (detail), which
     * onActivityResult also checks.
     */
    private final int REQUEST_STARTCITY_CODE = 0x00;
    private final int REQUEST_ENDCITY_CODE = 0x01;

    /**
     * Starts at 1 and goes up by one only after a successful, non-empty page, so a failed or empty
     * page is asked for again on the next pull.
     */
    private int pageNum = 1;
    /**
     * Handed to the adapter at creation; each successful response then reassigns it to the newly
     * parsed page before passing it to setData or addData.
     */
    private List<DaBanBean> list = new ArrayList<DaBanBean>();
    /**
     * Sex filter sent by searchParterData: 1 when only the man box is ticked, 0 when only the
     * woman box is ticked, 2 otherwise. It keeps its last value for later pages.
     */
    private int requestSex = 0;
    private int dataQuestType = 1;
    /**
     * false makes the pull handlers call askData, true makes them call searchParterData; the
     * confirm button sets it.
     */
    private boolean questType = false;
    /**
     * Makes only the first search after confirm read and clear the check boxes, so later page
     * loads reuse requestSex.
     */
    private boolean sexPending = false;  //确定后尚未读取性别选项

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.daban_frg, null);
        res = getResources();
        userid = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");

        title = (TextView) view.findViewById(R.id.title);
        title.setText(res.getString(R.string.travel_together));
        selectIv = (ImageView) view.findViewById(R.id.home_choice);
        selectIv.setVisibility(View.VISIBLE);
        selectIv.setOnClickListener(this);
        title_view = view.findViewById(R.id.title);
        title_view.setOnClickListener(this);

        make_daban = (ImageView) view.findViewById(R.id.daban_frg_make_daban);
        make_daban.setOnClickListener(this);

        all_in = view.findViewById(R.id.all_in);//全局加载进度布局
        progress_img = (ImageView) view.findViewById(R.id.all_progress_img);//全局正在加载

        faile = (Button) view.findViewById(R.id.all_faile);//全局加载失败
        faile.setOnClickListener(this);

        mlv = (PullToRefreshListView) view.findViewById(R.id.daban_frg_lv);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the page in
        // pageNum.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        // Empty labels hide the text on both the header and the footer loading layouts.
        mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
        mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");

        daBanYouAdp = new DaBanYouAdp(getActivity(), list);
        mlv.setAdapter(daBanYouAdp);
        View kong_viewView = LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
        TextView tView = (TextView) kong_viewView.findViewById(R.id.kong_tv);
        tView.setText(res.getString(R.string.nodata));
        mlv.setEmptyView(kong_viewView);
        // The request is asynchronous, so initAnim shows the overlay before any callback can hide
        // it again.
        askData(pageNum);

        initAnim();
        initListener();
        return view;
    }

    /**
     * Shows the full-screen loading overlay and spins the progress image; the callbacks of both
     * loaders hide the overlay and clear the animation.
     */
    private void initAnim() {
        all_in.setVisibility(View.VISIBLE);
        // 动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    private void initListener() {
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Position counts the refresh header row the pull-to-refresh list adds, so
                // position 1 maps to adapter item 0. The same index goes out as "num", so
                // onActivityResult can write the edited bean back into that row.
                DaBanBean bean = daBanYouAdp.getItem(position - 1);
                Intent intent = new Intent(getActivity(), DaBanYouDetailAty.class);
                intent.putExtra("pid", bean.getPid());
                intent.putExtra("num", position - 1);
                intent.putExtra("name", bean.getName());
                intent.putExtra("age", bean.getAge());
                intent.putExtra("head", bean.getHead());
                intent.putExtra("usersign", bean.getUsersign());
                // Code 99 matches the branch in onActivityResult that replaces this row.
                startActivityForResult(intent, 99);

            }
        });
        faile.setOnClickListener(this);
        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network no request is sent, so no callback would call onRefreshComplete;
                // it is called here to stop the spinner.
                if (!HttpTools.isHasNet(getActivity())) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(getActivity(), res.getString(R.string.failed_to_load_data));
                } else {
                    // Resetting to 1 makes the callback replace the list instead of appending to
                    // it.
                    pageNum = 1;

                    if (!questType) {
                        askData(pageNum);
                    } else {
                        searchParterData(pageNum);
                    }

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!HttpTools.isHasNet(getActivity())) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(getActivity(), res.getString(R.string.failed_to_load_data));
                } else {

                    // Pull-up reuses pageNum, which after the first load already points at the
                    // next page, for example 2.
                    if (!questType) {
                        askData(pageNum);
                    } else {
                        searchParterData(pageNum);
                    }
                }
            }
        });
        mlv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The publish button is fully opaque while the list is idle and partly transparent
                // while it scrolls.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    make_daban.setAlpha(255);
                } else {
                    make_daban.setAlpha(100);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The page argument is the page that is sent, but the callbacks test the field pageNum, which
     * every caller passes in. The user id is read again from preferences on each call.
     */
    private void askData(int page) {
        int myId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("pageNum", page + "");//第几页
        params.addBodyParameter("userId", myId + "");//该用户的id

        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABANLIST, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure on the first page shows the full-screen retry button; on later
                        // pages it only toasts, so rows already loaded stay visible.
                        if (pageNum == 1) {
                            faile.setVisibility(View.VISIBLE);
                            all_in.setVisibility(View.GONE);//加载进度
                            progress_img.clearAnimation();
                        } else {
                            ToastTools.showToast(getActivity(), res.getString(R.string.failed_to_load_data));
                        }
                        mlv.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Runs for any HTTP success, even when the JSON status is not 200, so the
                        // overlay and the refresh indicator are always cleared.
                        faile.setVisibility(View.GONE);
                        all_in.setVisibility(View.GONE);//加载进度
                        progress_img.clearAnimation();
                        mlv.onRefreshComplete();
                        String result = responseInfo.result;
                        Log.i("II", "result" + result);

                        if (JsonTools.getStatus(result) == 200) {
                            // Example: after the first load pageNum is 2. A pull-up fetches page
                            // 2; ten items are appended and pageNum becomes 3. If page 2 comes
                            // back empty, only the toast shows and pageNum stays 2.
                            list = JsonTools.getDaBanList(result);
                            if (pageNum == 1) {
                                daBanYouAdp.setData(list);
                                pageNum++;
                            } else {
                                if (list.size() == 0) {//没有更多数据
                                    ToastTools.showToast(getActivity(), res.getString(R.string.nomoredata));
                                } else {
                                    daBanYouAdp.addData(list);
                                    pageNum++;
                                }
                            }

                        } else {//!OK
                            ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(result));
                        }


                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are skipped, whatever their request code.
        if (data != null) {
            if (requestCode == 99) {
                if (data != null) {
                    // The detail screen is expected to return a Bundle "bun" holding a
                    // Serializable "bean", plus the "num" index sent in onItemClick.
                    Bundle bun = data.getBundleExtra("bun");
                    DaBanBean bena = (DaBanBean) bun.getSerializable("bean");
                    int intExtra = data.getIntExtra("num", 0);
                    daBanYouAdp.setPosData(intExtra, bena);
                }
            }
            // After the publish screen returns, the list is reloaded from page 1 through askData.
            if (requestCode == 88) {
                pageNum = 1;
                askData(pageNum);
            }
            //出发/目的城市选择之后返回数据
            if (requestCode == REQUEST_STARTCITY_CODE) {
                String country = data.getStringExtra("country");//区
                String city = data.getStringExtra("city");//市
                parterstartCity.setText(country + "-" + city);
            } else if (requestCode == REQUEST_ENDCITY_CODE) {
                String country = data.getStringExtra("country");//区
                String city = data.getStringExtra("city");//市
                parterendCity.setText(country + "-" + city);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                //跳转到回顶部
                mlv.getRefreshableView().setSelection(0);
                break;
            // Retry shows the loading overlay again and restarts the unfiltered load at page 1.
            case R.id.all_faile:
                initAnim();
                pageNum = 1;
                askData(pageNum);
                break;
            // Each tap inflates a fresh popup and rebinds the fields, so the city texts and check
            // boxes start from the layout as inflated.
            case R.id.home_choice://筛选
                initPopwindow(getActivity());
                initPopwindowWidget(popView);
                break;
            case R.id.daban_frg_make_daban://搭伴游，发布搭伴
                // Users who are not logged in go to the login screen instead.
                boolean loginFlag = UserInformationCheckUtil.checkUserInfo(getActivity());
                if (loginFlag) {
                    // A stored isguid of 0 blocks publishing with a toast; any other value opens
                    // the publish screen under request code 88.
                    int isGuid = SharedPreferenceTools.getIntSP(getActivity(), "isguid");
                    Log.i("II", "guid--" + isGuid);
                    ToastTools.showToast(getActivity(), "guid--" + isGuid);
                    if (isGuid == 0) {
                        ToastTools.showToast(getActivity(), "只有完善信息才能发布搭伴哦");
                    } else {
                        Intent intent = new Intent(getActivity(), TravelTogetherActivity.class);
                        startActivityForResult(intent, 88);
                    }

                } else {
                    Intent intent = new Intent(getActivity(), Login_And_Register_Aty.class);
                    startActivity(intent);
                }

                break;
            case R.id.trip_parter_startcity_iv://搭伴游筛选出发城市点击事件
                // The "level" and "intentSourceFlag" extras go to the picker, and its result
                // returns under REQUEST_STARTCITY_CODE.
                Intent startcityIntent = new Intent(getActivity(), AreaPlaceActivity.class);
                startcityIntent.putExtra("intentSourceFlag", "parterstartcity");
                startcityIntent.putExtra("level", 5);
                startActivityForResult(startcityIntent, REQUEST_STARTCITY_CODE);
                break;
            case R.id.trip_parter_endcity_iv:
                Intent endcityIntent = new Intent(getActivity(), AreaPlaceActivity.class);
                endcityIntent.putExtra("intentSourceFlag", "parterendcity");
                endcityIntent.putExtra("level", 5);
                startActivityForResult(endcityIntent, REQUEST_ENDCITY_CODE);
                break;
            case R.id.trip_parter_sure_btn:
                // 确定按钮的点击事件
                questType = true;
                sexPending = true;
                closePopupWindow();
                pageNum = 1;
                searchParterData(pageNum);
                break;
        }
    }

    /**
     * 搜索搭伴列表数据
     *
     * @param currentPage
     */
    private void searchParterData(int currentPage) {

        // Sends userId, address, destination, sex and pageNum. An empty city field is sent as an
        // empty string.
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + userid);
        if (TextUtils.isEmpty(parterstartCity.getText().toString())) {
            params.addBodyParameter("address", "");

        } else {
            // The text is the "country-city" value set in onActivityResult, with surrounding
            // spaces trimmed.
            params.addBodyParameter("address", parterstartCity.getText().toString().trim());

        }
        if (TextUtils.isEmpty(parterendCity.getText().toString())) {
            params.addBodyParameter("destination", "");

        } else {
            params.addBodyParameter("destination", parterendCity.getText().toString().trim());

        }
        Log.i("info", "出发城市" + parterstartCity.getText().toString().trim());
        Log.i("info", "目的城市" + parterendCity.getText().toString().trim());
        // Example: man ticked and woman not gives 1; both ticked or neither ticked gives 2. The
        // boxes are then cleared and the flag reset, so pull-up pages keep the same requestSex.
        if (sexPending) {
            if (checkBoxMan.isChecked() && !checkBoxWoman.isChecked()) {
                requestSex = 1;
            } else if (checkBoxWoman.isChecked() && !checkBoxMan.isChecked()) {
                requestSex = 0;
            } else {
                requestSex = 2;
            }
            checkBoxMan.setChecked(false);
            checkBoxWoman.setChecked(false);
            sexPending = false;
        }
        params.addBodyParameter("sex", "" + requestSex);
        params.addBodyParameter("pageNum", "" + currentPage);

        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_SELECT, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Same page-1 and later-page split as the failure handler in askData.
                if (pageNum == 1) {
                    faile.setVisibility(View.VISIBLE);
                    all_in.setVisibility(View.GONE);//加载进度
                    progress_img.clearAnimation();
                } else {
                    ToastTools.showToast(getActivity(), res.getString(R.string.failed_to_load_data));
                }
                mlv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);//加载进度
                progress_img.clearAnimation();
                mlv.onRefreshComplete();
                String jsonData = result.result;
                Log.i("II", "sear--" + jsonData);

                // A status other than 200 shows no message here; the overlay and the spinner were
                // already cleared above.
                if (JsonTools.getStatus(jsonData) == 200) {
                    list = JsonTools.getDaBanList(jsonData);
                    if (pageNum == 1) {
                        daBanYouAdp.setData(list);
                        pageNum++;
                    } else {
                        if (list.size() == 0) {//没有更多数据
                            ToastTools.showToast(getActivity(), res.getString(R.string.nomoredata));
                        } else {
                            daBanYouAdp.addData(list);
                            pageNum++;
                        }
                    }

                }
            }

        });
    }

    /**
     * 初始化窗口上的小组件
     */
    private void initPopwindowWidget(View view) {

        // Has to run after initPopwindow, because it looks the widgets up inside the newly
        // inflated popView.
        ImageView popviewStartcityIv = (ImageView) view.findViewById(R.id.trip_parter_startcity_iv);//搭伴游出发城市
        popviewStartcityIv.setOnClickListener(this);
        parterstartCity = (TextView) view.findViewById(R.id.trip_parter_startcity_et);

        ImageView popviewendcityIv = (ImageView) view.findViewById(R.id.trip_parter_endcity_iv);//搭伴游目的地城市
        popviewendcityIv.setOnClickListener(this);
        parterendCity = (TextView) view.findViewById(R.id.trip_parter_endcity_et);

        Button sureBtn = (Button) view.findViewById(R.id.trip_parter_sure_btn);//确定按钮
        sureBtn.setOnClickListener(this);

        checkBoxMan = (CheckBox) view.findViewById(R.id.trip_parter_popwindow_checkbox_man);//搭伴男性
        checkBoxWoman = (CheckBox) view.findViewById(R.id.trip_parter_popwindow_checkbox_woman);//搭伴女性
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopwindow(Context context) {
        popView = LayoutInflater.from(context).inflate(
                R.layout.trip_parter_screeningsata_popwindow, null);// 加载popWindow的布局文件

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimationLeftInFade);
        // Dims the whole activity window to 0.8 alpha while the popup shows; alpha() sets it back
        // to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8F;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);

        // 不拦截触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup dismiss it, which fires the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // Drops the popup below the filter icon, 26 pixels lower.
        popupWindow.showAsDropDown(selectIv, 0, 26);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                // On dismiss the icon rotates 180 degrees about its centre and switches to the
                // "down" drawable.
                RotateAnimation rAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                rAnimation.setDuration(300);
                rAnimation.setFillAfter(true);
                selectIv.startAnimation(rAnimation);
                selectIv.setImageResource(R.drawable.look_trip_map_chioce_img_down);

                alpha();
            }
        });

        // Opening runs the same 180-degree rotation and switches the icon to the other drawable.
        RotateAnimation rAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rAnimation.setDuration(300);
        rAnimation.setFillAfter(true);
        selectIv.startAnimation(rAnimation);
        selectIv.setImageResource(R.drawable.look_trip_map_chioce_img);


    }

    /**
     * 隐藏PopupWindow */
    private void closePopupWindow() {
        // Setting the reference to null means a later call does nothing until the icon opens a new
        // popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            alpha();
        }
    }

    //恢复窗口不透明
    private void alpha() {
        // Puts the activity window back to full opacity after the dimming in initPopwindow.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1;
        getActivity().getWindow().setAttributes(params);
    }
}
