/*
 * Lists a city's scenic spots and opens each one in ZhuanJingDetailAty. initView splits the
 * "##"-joined scenic, image and title fields of the LandTypeBean from the intent into Food items,
 * and these feed the pull-to-refresh adapter. initData posts the page, user id, city and a
 * language code to the home list endpoint. Its callbacks hide the loading overlay, then show
 * either the retry button or a toast. Pull gestures and the retry button call initData again, and
 * they share the pageNum field with the failure handling.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ZhuanTiJingAdp;
import com.brarerel.traveltomyhome.beans.Food;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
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

import java.util.ArrayList;
import java.util.List;

public class ZhuanTiJingDianAty extends BaseAty implements View.OnClickListener {

    private TextView title;

    private Resources res;

    private Button back;

    private PullToRefreshListView mlv;
    private ZhuanTiJingAdp jingAdp;

    private View all_in;
    private ImageView progress_img;
    private Button faile;

    /**
     * pageNum is sent as the request page. Pull-down resets it to 1, and onFailure reads it to
     * choose between the full-screen error and a toast.
     */
    private int pageNum = 1;  //网络请求页数
    private String city;
    private LandTypeBean landTypeBean;
    /**
     * These are the adapter's rows. initView fills them once from intent data.
     */
    private List<Food> list =new ArrayList<Food>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.single_pullto_lv);
        // initView runs first because initListener uses mlv and initData reads city. The response
        // arrives in a callback after onCreate returns, so initAnim shows the overlay before
        // success or failure hides it.
        initView();
        initListener();
        initData(pageNum);
        initAnim();

    }

    /**
     * Shows the all_in loading overlay and spins the progress image. The retry button calls this
     * again.
     */
    private void initAnim() {
        all_in.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    private void initView() {
        res = getResources();

        // city feeds both the screen title and the "country" request parameter.
        city = getIntent().getStringExtra("city");
        landTypeBean = (LandTypeBean)getIntent().getSerializableExtra("landitembean");

        // Each field joins its entries with "##", and index i across the three arrays describes
        // one spot, so "A##B" yields two items. The image and title fields need at least as many
        // entries as the scenic field, or the loop throws ArrayIndexOutOfBoundsException.
        String[] foods = landTypeBean.getScenic().split("##");    //景点;
        String[] foodImages = landTypeBean.getScenicImage().split("##");
        String[] foodTitles = landTypeBean.getScenicTitle().split("##");
        landTypeBean.getFoodTitle().split("##");
        for(int i=0;i<foods.length;i++){
            Food zjFood = new Food();
            zjFood.setFood(foods[i]);
            zjFood.setFoodImage(foodImages[i]);
            zjFood.setFoodTitle(foodTitles[i]);
            list.add(zjFood);
        }

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText(city+"景点");

        all_in = findViewById(R.id.all_in);
        progress_img = (ImageView) findViewById(R.id.all_progress_img);

        faile = (Button) findViewById(R.id.all_faile);
        faile.setOnClickListener(this);

        mlv = (PullToRefreshListView) findViewById(R.id.all_lv);
        // BOTH enables pull-down and pull-up. The three labels below are blanked for both ends.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        //两边状态都进行设定
        mlv.getLoadingLayoutProxy(true, true).setPullLabel(""); //下拉刷新
        mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");//刷新中
        mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");//松开刷新

       jingAdp = new ZhuanTiJingAdp(this,list);
        mlv.setAdapter(jingAdp);

    }

    private void initListener() {
        // listview 监听事件
        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {     //下拉刷新

                // Without a network connection, the refresh is completed at once so the spinner
                // stops, and a toast replaces the request.
                if (!HttpTools.isHasNet(ZhuanTiJingDianAty.this)) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(ZhuanTiJingDianAty.this, res.getString(R.string.failed_to_load_data));
                    return;
                }
                // Pull-down always goes back to the first page.
                pageNum = 1;
                initData(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {    //上拉刷新
                if (!HttpTools.isHasNet(ZhuanTiJingDianAty.this)) {
                    mlv.onRefreshComplete();
                    ToastTools.showToast(ZhuanTiJingDianAty.this, res.getString(R.string.failed_to_load_data));
                    return;
                }
                // Pull-up requests the current pageNum unchanged.
                initData(pageNum);
            }
        });

        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {
                //景点详情
                Intent intent = new Intent(ZhuanTiJingDianAty.this, ZhuanJingDetailAty.class);
                // The position counts the loading header that the pull-to-refresh list places
                // above the rows, so the first item arrives as 1 and maps to index 0.
                intent.putExtra("zhuantiDetails",list.get(postion-1));
                startActivity(intent);
            }
        });

    }

    //访问网络
    private void initData(int page) {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("pageNum", page +"");

        // A stored id of 0 is replaced by the fixed user id "2". Any other value is sent as is.
        int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        if (userId == 0) {
            params.addBodyParameter("userId", "2");
        } else {
            params.addBodyParameter("userId", userId+"");
        }
        params.addBodyParameter("country", city);


        String language = SharedPreferenceTools.getStringSP(this, "language");

        // The language preference maps to the "yuyan" code: "tw" gives 3, "en" gives 2, and
        // anything else gives 1.
        if (language.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (language.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }

        http.send(HttpRequest.HttpMethod.POST, Https.URL_HOME_LISTNEW,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // This tests the pageNum field, not the page argument. A failure while it
                        // is 1 swaps the overlay for the retry button; otherwise only a toast is
                        // shown.
                        if (pageNum == 1) {
                            faile.setVisibility(View.VISIBLE);
                            all_in.setVisibility(View.GONE);
                            progress_img.clearAnimation();
                        } else {
                            ToastTools.showToast(ZhuanTiJingDianAty.this, res.getString(R.string.failed_to_load_data));
                        }
                        // The refresh is completed in both branches, so the pull indicator never
                        // stays spinning after a failure.
                        mlv.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Success hides both the retry button and the loading overlay, whatever
                        // the status turns out to be.
                        faile.setVisibility(View.GONE);
                        all_in.setVisibility(View.GONE);
                        progress_img.clearAnimation();
                        String json = arg0.result;

                        Log.i("II", "json data:" + json);

                        mlv.onRefreshComplete();
                        // A status other than 200 shows the server's message. The list contents
                        // stay as built from the intent either way.
                        if (JsonTools.getStatus(json) != 200) {
                            ToastTools.showToast(ZhuanTiJingDianAty.this, JsonTools.getRelustMsg(json));
                        }
                    }

                });
    }

    // 点击事件实现
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Retry shows the overlay again and repeats the request for the current pageNum.
            case R.id.all_faile:
                initAnim();
                initData(pageNum);
                break;
            default:
                break;
        }
    }


}
