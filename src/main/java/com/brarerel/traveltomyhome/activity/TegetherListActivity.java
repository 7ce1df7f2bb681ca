/*
 * Shows a paged, pull-to-refresh list of travel-partner postings fetched by POST, and lets the
 * user narrow it with a popup filter for start city, destination and sex. onCreate binds the
 * views, starts a loading overlay and requests page 1 through askData. Later pulls call askData or
 * searchParterData depending on questType, and both share pageNum and the adapter, so the page
 * number only advances after a successful, non-empty load. The filter popup is rebuilt on each
 * open, and its city fields are filled from picker results in onActivityResult. Confirming the
 * filter switches the list into filtered mode from page 1, while the detail and create-posting
 * screens report back through request codes 99 and 88.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
 * 搭班游
 */

public class TegetherListActivity extends BaseAty implements View.OnClickListener {
    private PullToRefreshListView mlv;
    private DaBanYouAdp daBanYouAdp;
    private ImageView make_daban;
    private ImageView back;
    /**
     * Read once in onCreate and sent by searchParterData, while askData rereads the same
     * preference on every request.
     */
    private int userid;//用户id
    private ImageView progress_img;
    private View faile;
    private Resources res;
    private TextView title;
    private View all_in;

    /**
     * Point at the text fields of the most recently inflated popup and stay null until the filter
     * icon is first tapped.
     */
    private TextView parterstartCity;//发起搭班的用户的出发城市
    private TextView parterendCity;//发起搭班的用户的目的地城市
    /**
     * Request codes for the city picker; onActivityResult routes on these together with the
     * literal codes 99 and 88.
     */
    private final int REQUEST_STARTCITY_CODE = 0;
    private final int REQUEST_ENDCITY_CODE = 1;

    private View title_view;
    /**
     * Next page to request; while it is 1, the next successful response replaces the list rather
     * than appending to it.
     */
    private int pageNum = 1;
    /**
     * Handed to the adapter at construction; both callbacks later reassign it to each freshly
     * parsed page before passing it to setData or addData.
     */
    private List<DaBanBean> list = new ArrayList<>();

    //搭班有筛选条件
    private ImageView selectIv;//选项的Btn
    private PopupWindow popupWindow;//条件筛选弹窗
    private View popView;
    /**
     * Last sex value sent; it keeps this value across page loads until the next confirm recomputes
     * it.
     */
    private int requestSex = 0;  //请求结伴好友的性别 2所有 0女 1男

    private int dataQuestType = 1;
    private CheckBox checkBoxMan, checkBoxWoman;

    /**
     * False means the plain list through askData, true means the filtered search; only the confirm
     * button sets it, and nothing here sets it back, so later pulls keep filtering.
     */
    private boolean questType = false;
    /**
     * Makes searchParterData read the checkboxes only on the first request after a confirm, so
     * later pages reuse requestSex.
     */
    private boolean sexPending = false;  //确定后尚未读取性别选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daban_frg);

        res = getResources();
        userid = SharedPreferenceTools.getIntSP(this, "reg_userid");
        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.travel_together));
        selectIv = (ImageView) findViewById(R.id.home_choice);
        selectIv.setVisibility(View.VISIBLE);
        selectIv.setOnClickListener(this);

        title_view = findViewById(R.id.title);
        title_view.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        make_daban = (ImageView) findViewById(R.id.daban_frg_make_daban);
        make_daban.setOnClickListener(this);
        all_in = findViewById(R.id.all_in);
        progress_img = (ImageView) findViewById(R.id.all_progress_img);
        // Retry control shown when the first page fails; its click goes to onClick, which reloads
        // page 1.
        faile = (Button) findViewById(R.id.all_faile);
        faile.setOnClickListener(this);
        mlv = (PullToRefreshListView) findViewById(R.id.daban_frg_lv);
        // BOTH enables pull-down for refresh and pull-up for the next page; the three label calls
        // below blank the header and footer texts.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
        mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        daBanYouAdp = new DaBanYouAdp(this, list);
        mlv.setAdapter(daBanYouAdp);

        // Shown by the list whenever the adapter has no rows, for example after an empty first
        // page.
        View kong_viewView = LayoutInflater.from(this).inflate(R.layout.kong_view,null);
        TextView tView= (TextView) kong_viewView.findViewById(R.id.kong_tv);
        tView.setText(res.getString(R.string.nodata));
        mlv.setEmptyView(kong_viewView);
        // The request's callback arrives asynchronously, so initAnim on the next line shows the
        // overlay before either callback hides it.
        askData(pageNum);
        initAnim();
        initListener();


    }

    private void initAnim() {
        // all_in is the loading overlay; success and first-page failure in both request methods
        // hide it and stop the spinner.
        all_in.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    private void initListener() {
        //listview条目点击进入详情
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh ListView places its header at position 0, so tapping the
                // first posting (position 1) reads adapter item 0; the same index goes out as
                // "num" so onActivityResult can update that row.
                DaBanBean bean = daBanYouAdp.getItem(position - 1);
                Intent intent = new Intent(TegetherListActivity.this, DaBanYouDetailAty.class);
                intent.putExtra("pid", bean.getPid());
                intent.putExtra("num", position - 1);
                intent.putExtra("name",bean.getName());
                intent.putExtra("age",bean.getAge());
                intent.putExtra("head",bean.getHead());
                intent.putExtra("usersign",bean.getUsersign());
                intent.putExtra("dengji",bean.getDengji());
                // Code 99 makes onActivityResult replace this row with the bean the detail screen
                // returns.
                startActivityForResult(intent, 99);
            }
        });

        faile.setOnClickListener(this);

        //下拉刷新、上拉加载监听
        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without network the refresh indicator is ended at once and a toast is shown;
                // pageNum is left unchanged.
                if (!HttpTools.isHasNet(TegetherListActivity.this)) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(TegetherListActivity.this, res.getString(R.string.failed_to_load_data));
                } else {
                    // Pulling down always restarts at page 1 in whichever mode questType selects.
                    pageNum = 1;
                    if(!questType){
                        askData(pageNum);
                    }else{
                        searchParterData(pageNum);
                    }

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!HttpTools.isHasNet(TegetherListActivity.this)) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(TegetherListActivity.this, res.getString(R.string.failed_to_load_data));
                } else {
                    // Pulling up sends pageNum as it stands, which already points one past the
                    // last page that loaded successfully.
                    if(!questType){
                        askData(pageNum);
                    }else{
                        searchParterData(pageNum);
                    }
                }
            }
        });

        //listview滑动监听
        mlv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // ImageView.setAlpha(int) takes 0–255: the create button is fully opaque at rest
                // and dimmed to 100 while the list moves.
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
     * 请求搭班友列表数据
     *
     * @param page 页码
     */
    private void askData(int page) {
        // The page argument goes into the request, but both callbacks test and advance the pageNum
        // field.
        int myId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("pageNum", "" + page);
        params.addBodyParameter("userId", "" + myId);
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABANLIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                // A failed first page swaps the overlay for the retry button; a failed later page
                // only toasts and keeps the rows already shown.
                if (pageNum == 1) {
                    faile.setVisibility(View.VISIBLE);
                    all_in.setVisibility(View.GONE);
                    progress_img.clearAnimation();
                } else {
                    ToastTools.showToast(TegetherListActivity.this, res.getString(R.string.failed_to_load_data));
                }
                mlv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                mlv.onRefreshComplete();
                String result = responseInfo.result;
                Log.i("II", "result" + result);
                int status = JsonTools.getStatus(result);
                // Trace: on the first load pageNum is 1, so setData runs and pageNum becomes 2. A
                // pull-up then sends 2; ten rows trigger addData and pageNum 3. Zero rows only
                // toast, so pageNum stays 3 and the next pull asks for page 3 again.
                if (status == 200) {
                    list = JsonTools.getDaBanList(result);
                    if (pageNum == 1) {
                        daBanYouAdp.setData(list);
                        pageNum++;
                    } else {
                        if (list.size() == 0) {
                            ToastTools.showToast(TegetherListActivity.this, res.getString(R.string.nomoredata));
                        } else {
                            daBanYouAdp.addData(list);
                            pageNum++;
                        }
                    }

                } else {
                    // A non-200 status shows the server's message and leaves the list and pageNum
                    // as they were.
                    ToastTools.showToast(TegetherListActivity.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }


    /**
     * 更新指定条目的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent is acted on according to requestCode
        // alone.
        if (data != null) {
            if (requestCode == 99) {
                if (data != null) {
                    // The detail screen returns the bean in the bundle "bun" under "bean" and the
                    // row index as "num", which defaults to 0.
                    Bundle bun = data.getBundleExtra("bun");
                    DaBanBean bena = (DaBanBean) bun.getSerializable("bean");
                    int intExtra = data.getIntExtra("num", 0);
                    daBanYouAdp.setPosData(intExtra, bena);
                }
            }
            if (requestCode == 88) {
                // After a posting is created, page 1 is reloaded through askData whatever
                // questType is.
                pageNum = 1;
                askData(pageNum);
            }
            // The city pickers fill the popup's text fields, which searchParterData later sends as
            // address and destination.
            if (requestCode == REQUEST_STARTCITY_CODE) {
                String country = data.getStringExtra("country");
                String city = data.getStringExtra("city");
                parterstartCity.setText(city);

            } else if (requestCode == REQUEST_ENDCITY_CODE) {
                String country = data.getStringExtra("country");
                String city = data.getStringExtra("city");
                parterendCity.setText(city);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:  //点标题滚动到顶部
                // Moves the inner ListView to its first row.
                mlv.getRefreshableView().setSelection(0);  //返回到第一条
                break;
            case R.id.all_faile:
                // Retry restarts the overlay and reloads the unfiltered first page.
                initAnim();
                pageNum = 1;
                askData(pageNum);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.home_choice:
                // A new popup is inflated on each tap and its widgets are rebound, so the city
                // fields and checkboxes start empty every time.
                initPopwindow(TegetherListActivity.this);
                initPopwindowWidget(popView);
                break;
            case R.id.daban_frg_make_daban:
                boolean loginFlag = UserInformationCheckUtil.checkUserInfo(TegetherListActivity.this);
                if (loginFlag) {
                    // A stored isguid of 0 leads to profile editing with an isguid flag of 1;
                    // otherwise the create screen opens with code 88 so the list reloads on
                    // return.
                    int isGuid = SharedPreferenceTools.getIntSP(TegetherListActivity.this, "isguid");
                    if (isGuid == 0) {
                        Intent intent = new Intent(TegetherListActivity.this, EditPersonalInforAty.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("isguid",1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TegetherListActivity.this, TravelTogetherActivity.class);
                        startActivityForResult(intent, 88);
                    }
                } else {
                    Intent intent = new Intent(TegetherListActivity.this, Login_And_Register_Aty.class);
                    startActivity(intent);
                }

                break;
            case R.id.trip_parter_startcity_iv:  //popwindow出发城市选择
                Intent startcityIntent = new Intent(this, AreaPlaceActivity.class);
                startcityIntent.putExtra("intentSourceFlag", "parterstartcity");
                // Both city buttons open the same picker with level 5 and differ only by source
                // flag and request code.
                startcityIntent.putExtra("level", 5);
                startActivityForResult(startcityIntent, REQUEST_STARTCITY_CODE);
                break;
            case R.id.trip_parter_endcity_iv:   //popwindow目的地城市选择
                Intent endcityIntent = new Intent(this, AreaPlaceActivity.class);
                endcityIntent.putExtra("intentSourceFlag", "parterendcity");
                endcityIntent.putExtra("level", 5);
                startActivityForResult(endcityIntent, REQUEST_ENDCITY_CODE);
                break;
            case R.id.trip_parter_sure_btn:   //确定 并关闭popupwindow
                // The flags are set before the search so that it takes the filtered path and reads
                // the checkboxes; the fields still refer to the popup's views after dismissal.
                questType = true;
                sexPending = true;
                closePopupWindow();
                pageNum = 1;
                searchParterData(pageNum);   //请求数据
                break;
        }
    }

    /**
     * 搜索搭班友数据
     * @param currentPage
     */
    private void searchParterData(int currentPage){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("userId",""+userid);
        // An empty field is sent as an empty string; otherwise the trimmed text is sent.
        if(TextUtils.isEmpty(parterstartCity.getText().toString())){   //出发城市
            params.addBodyParameter("address","");
        }else{
            params.addBodyParameter("address",parterstartCity.getText().toString().trim());
        }
        if(TextUtils.isEmpty(parterendCity.getText().toString())){    //目的地
            params.addBodyParameter("destination","");
        }else{
            params.addBodyParameter("destination",parterendCity.getText().toString().trim());
        }
        Log.i("info","出发城市"+parterstartCity.getText().toString().trim());
        Log.i("info","目的城市"+parterendCity.getText().toString().trim());

        // Only man checked gives 1 and only woman gives 0; both or neither give 2. For example,
        // ticking both boxes sends "2".
        if(sexPending){
            if(checkBoxMan.isChecked() && !checkBoxWoman.isChecked()){
                requestSex = 1;
            }else if(checkBoxWoman.isChecked() && !checkBoxMan.isChecked()){
                requestSex = 0;
            }else {
                requestSex = 2;
            }
            // Clearing the boxes and the flag makes later pages in this search reuse the computed
            // requestSex.
            checkBoxMan.setChecked(false);
            checkBoxWoman.setChecked(false);
            sexPending = false;
        }
        params.addBodyParameter("sex",""+requestSex);

        params.addBodyParameter("pageNum",""+currentPage);

        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_SELECT, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Failure handling matches askData: retry button on page 1, a toast on later
                // pages.
                if (pageNum == 1) {
                    faile.setVisibility(View.VISIBLE);
                    all_in.setVisibility(View.GONE);
                    progress_img.clearAnimation();
                } else {
                    ToastTools.showToast(TegetherListActivity.this, res.getString(R.string.failed_to_load_data));
                }
                mlv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                mlv.onRefreshComplete();
                String jsonData = result.result;
                Log.i("II","sear--"+jsonData);
                int status = JsonTools.getStatus(jsonData);
                // Paging matches askData, but a non-200 status here only ends the refresh
                // indicator, with no toast.
                if (status == 200) {
                    list = JsonTools.getDaBanList(jsonData);
                    if (pageNum == 1) {
                        daBanYouAdp.setData(list);
                        pageNum++;
                    } else {
                        if (list.size() == 0) {
                            ToastTools.showToast(TegetherListActivity.this, res.getString(R.string.nomoredata));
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
     * Wires the city icons and the confirm button to onClick and keeps the filter fields and
     * checkboxes for searchParterData.
     */
    private void initPopwindowWidget(View view) {
        ImageView popviewStartcityIv = (ImageView) view.findViewById(R.id.trip_parter_startcity_iv);
        popviewStartcityIv.setOnClickListener(this);
        parterstartCity = (TextView) view.findViewById(R.id.trip_parter_startcity_et);

        ImageView popviewendcityIv = (ImageView) view.findViewById(R.id.trip_parter_endcity_iv);
        popviewendcityIv.setOnClickListener(this);
        parterendCity = (TextView) view.findViewById(R.id.trip_parter_endcity_et);

        Button sureBtn = (Button) view.findViewById(R.id.trip_parter_sure_btn);
        sureBtn.setOnClickListener(this);

        checkBoxMan = (CheckBox) view.findViewById(R.id.trip_parter_popwindow_checkbox_man);
        checkBoxWoman = (CheckBox) view.findViewById(R.id.trip_parter_popwindow_checkbox_woman);

    }

    private void initPopwindow(Context context) {
        // Inflated with no parent and used as the popup's content, full width and as tall as its
        // content.
        popView = LayoutInflater.from(context).inflate(R.layout.trip_parter_screeningsata_popwindow, null);
        //构造一个PopupWindow
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimationLeftInFade);
        //令屏幕变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 0.8 while the popup is open; alpha() restores it to 1.0.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        popupWindow.setTouchable(true);   //设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(false);  //设置 非PopupWindow区域不可触摸
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setFocusable(true);
        // This later call overrides the false set above, so with focus enabled and a background
        // drawable set, a touch outside the popup dismisses it and fires onDismiss.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // Anchors the popup just below the filter icon, shifted down by 26 pixels.
        popupWindow.showAsDropDown(selectIv, 0, 26);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On any dismissal the icon turns 180 degrees, switches to the down image and the
                // screen brightness is restored.
                RotateAnimation rAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rAnimation.setDuration(300);
                rAnimation.setFillAfter(true);
                selectIv.startAnimation(rAnimation);
                selectIv.setImageResource(R.drawable.look_trip_map_chioce_img_down);
                alpha();
            }
        });

        // Opening turns the icon 180 degrees over 300 ms; setFillAfter keeps it at the final angle
        // after the animation ends.
        RotateAnimation rAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rAnimation.setDuration(300);
        rAnimation.setFillAfter(true);
        selectIv.startAnimation(rAnimation);
        selectIv.setImageResource(R.drawable.look_trip_map_chioce_img);
    }

    private void closePopupWindow() {
        // The guard skips the call when no popup is showing; dismiss also runs the onDismiss
        // listener, which calls alpha as well.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Dropping the reference makes repeat calls do nothing until the filter icon builds a
            // new popup.
            popupWindow = null;
            alpha();
        }
    }

    private void alpha() {  //恢复屏幕亮度
        // Sets the window back to full opacity, undoing the 0.8 dimming from initPopwindow.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }
}
