/*
 * Shows the detail page for the city named by the launching intent's "city" extra. It posts that
 * city and the saved user id to the land-detail endpoint, then fills the header, price line and
 * image from the reply's "island" object. It also builds a LandTypeBean from the "gonglue" and
 * "island" objects, which each topic tile hands to its own screen. A music icon starts and stops
 * PlayerService through intent actions and spins while playing; back, pause and destroy clear the
 * spin and stop the service.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.service.PlayerService;
import com.brarerel.traveltomyhome.tools.MusicPlayUtil;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic tiles, the music icon and the back icon all share onClick, which dispatches on the view
 * id.
 */
public class HomeTownDetailActivity extends BaseAty implements View.OnClickListener {

    private TextView landNameTv;
    private TextView landContentTv;

    private ImageView landHeadBg;//家乡头背景
    //私有标签控件
    private ImageView landBgMusic;
    private ImageView landScene;
    private ImageView landHotel;
    private ImageView landDelicious;
    private TextView menuA;
    private TextView menuB;
    private TextView menuC;
    private LinearLayout D_ll;
    private TextView menuE;
    private TextView menuF;
    private TextView menuG;
    private TextView menuH;
    private TextView currentPrice;
    private TextView yuanprice;

    /**
     * City sent as the "country" request parameter and forwarded to the scene and food screens.
     */
    private String landName;
    private int userId;
    /**
     * Set only when a reply arrives, with spaces already encoded, so it stays null until the
     * request succeeds.
     */
    private String landBgMusicPath;
    private int landId;
    private int landPrice;
    private int landOldPrice;

    private ProgressDialogUtil mLoadingDialog;
    /**
     * Null until obtainGongLue runs, so tiles tapped before the reply pass a null extra.
     */
    private LandTypeBean landTypeBean;
    private ImageView haidaoBack;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haidao_layout);
        // initView must run first, because it creates mLoadingDialog and reads landName and
        // userId, which the request below uses.
        initView();
        initIsBuyLand();

    }

    private void initIsBuyLand() {
        // The wait dialog is dismissed on both the success path and the failure path of the
        // callback.
        mLoadingDialog.showWaitDialog("");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("yuyan", "1");
        // A stored id of 0 is read as no registered user, and a fixed fallback id is posted
        // instead.
        if (userId == 0) {
            params.addBodyParameter("userId", "2");
        }else{
            params.addBodyParameter("userId", userId + "");
        }
        params.addBodyParameter("country", landName);
        // The send is asynchronous, so onCreate returns at once and the views keep their layout
        // defaults until a callback runs.
        http.send(HttpRequest.HttpMethod.POST,
                Https.URL_LAND_DETAIL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("II","家乡--"+responseInfo.result);
                        try {
                            // The dialog is dismissed before parsing, so a JSONException below
                            // still leaves it closed.
                            mLoadingDialog.cacelWaitDialog();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // A missing "data" object throws here, and the catch only logs it, so
                            // the page keeps its defaults and landTypeBean stays null.
                            JSONObject isLandJson = jsonObject.getJSONObject("data");
                            // Header loading runs before obtainGongLue, so an exception thrown in
                            // loadLandHeadData also skips building the bean.
                            loadLandHeadData(isLandJson);
                            obtainGongLue(isLandJson);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure, nothing is loaded and every data field keeps its initial
                        // value.
                        Log.i("II","家乡失败--"+s);
                        mLoadingDialog.cacelWaitDialog();
                    }
                });
    }

    /**
     * Every getString or getInt here throws JSONException on a missing key, which aborts the rest
     * of this method and skips obtainGongLue.
     */
    private void loadLandHeadData(JSONObject isLandJson) throws JSONException {
        JSONObject landJson = isLandJson.getJSONObject("island");
        landNameTv.setText(landJson.getString("city"));
        landContentTv.setText(landJson.getString("content"));

        landId = landJson.getInt("id");
        landPrice = landJson.getInt("price");
        landOldPrice = landJson.getInt("yuanprice");
        // The current price always reads "FREE", whatever "price" holds. The original price is
        // struck through by the flag set in initView; for example, a yuanprice of 30 shows
        // "原价30元".
        currentPrice.setText("FREE");
        yuanprice.setText("原价"+landOldPrice + "元");
        // The reply gives a relative image path, which is joined onto a fixed base address before
        // loading.
        ImageLoader.getInstance().displayImage("http://app-host.example/" + landJson.getString("image"),landHeadBg);

        landBgMusicPath = landJson.getString("music");
        // An empty music path hides the icon. onClick checks for emptiness as well, so no playback
        // can start without a path.
        if(TextUtils.isEmpty(landBgMusicPath)){
            landBgMusic.setVisibility(View.GONE);
        }else {

            // Spaces are percent-encoded so the path can be used as a URL; for example, "a b.mp3"
            // becomes "a%20b.mp3".
            if(landBgMusicPath.contains(" ")){
                landBgMusicPath = landBgMusicPath.replace(" ", "%20");
            }
        }

    }

    /**
     * Builds a new bean from each reply. It is assigned to landTypeBean before it is filled, so a
     * missing key partway through leaves a partly filled bean in the field.
     */
    private void obtainGongLue(JSONObject isLandJson) throws JSONException {


        JSONObject trafficJson = isLandJson.getJSONObject("island");//美食与景点信息
        JSONObject landJson = isLandJson.getJSONObject("gonglue");//攻略信息
        landTypeBean = new LandTypeBean();
        if(landJson != null){
            landTypeBean.setCity(landJson.getString("city"));
            landTypeBean.setCulture(landJson.getString("culture"));
            landTypeBean.setCultureTitle(landJson.getString("cultureTitle"));
            landTypeBean.setCultureImage(landJson.getString("cultureImage"));
            landTypeBean.setEtiquette(landJson.getString("etiquette"));//民俗礼仪
            landTypeBean.setFestival(landJson.getString("festival"));//民俗节庆
            landTypeBean.setInformation(landJson.getString("information"));
            landTypeBean.setInformationTitle(landJson.getString("informationTitle"));
            landTypeBean.setTid(landJson.getInt("tid"));
            landTypeBean.setTraffic(landJson.getString("traffic"));
            landTypeBean.setTrafficImage(landJson.getString("trafficImage"));   //交通       Title  Content  Image
            landTypeBean.setTrafficTitle(landJson.getString("trafficTitle"));
            landTypeBean.setRoute(landJson.getString("route"));
            landTypeBean.setRouteBegin(landJson.getString("routeBegin"));
            landTypeBean.setRouteBtime(landJson.getString("routeBtime"));
            landTypeBean.setRouteEnd(landJson.getString("routeEnd"));
            landTypeBean.setRouteEtime(landJson.getString("routeEtime"));
            landTypeBean.setRouteImage(landJson.getString("routeImage"));    //路线
            landTypeBean.setRouteTitle(landJson.getString("routeTitle"));
            landTypeBean.setTrafficImage(landJson.getString("trafficImage"));//交通
            landTypeBean.setTrafficArrive(landJson.getString("trafficArrive"));
            Log.i("wp", "obtainGongLue: "+landJson.getString("trafficArrive"));
            landTypeBean.setExperienceTitle(landJson.getString("experienceTitle"));
            landTypeBean.setExperience(landJson.getString("experience"));
            landTypeBean.setExperienceImage(landJson.getString("experienceImage")); //本地特色 Title  Experience  Image
        }
        // The food and scenic fields come from the "island" object, not from "gonglue".
        landTypeBean.setFood(trafficJson.getString("food"));
        landTypeBean.setFoodTitle(trafficJson.getString("foodTitle"));
        landTypeBean.setFoodImage(trafficJson.getString("foodImage"));    //美食
        landTypeBean.setScenic(trafficJson.getString("scenic"));     //景点介绍
        landTypeBean.setScenicTitle(trafficJson.getString("scenicTitle"));     //景点介绍
        landTypeBean.setScenicImage(trafficJson.getString("scenicImage"));     //景点介绍

    }

    /**
     * Reads the inputs the request needs, hides two layout sections, and wires every clickable
     * view to this activity's onClick.
     */
    private void initView() {

        mLoadingDialog = new ProgressDialogUtil(this);
        landName = getIntent().getStringExtra("city");
        util = new MusicPlayUtil(this);
        // A value of 0 is handled in initIsBuyLand as "no user".
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");

        findViewById(R.id.haidao_layout_daoyou_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.haidao_layout_jianjing_ll).setVisibility(View.GONE);
        //家乡头背景
        landHeadBg = (ImageView)findViewById(R.id.land_head_bg);
        //私有标签控件
        landBgMusic = (ImageView)findViewById(R.id.land_music);
        // The linear interpolator makes the icon animation run at a constant rate instead of
        // easing in and out.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.music_icon_tim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        landBgMusic.setOnClickListener(this);
        landNameTv = (TextView) findViewById(R.id.land_name);
        landContentTv = (TextView) findViewById(R.id.land_content);

        landScene = (ImageView)findViewById(R.id.land_scene);
        landScene.setOnClickListener(this);
        landHotel = (ImageView)findViewById(R.id.land_hotel);
        landHotel.setOnClickListener(this);
        landDelicious = (ImageView)findViewById(R.id.land_delicious);
        landDelicious.setOnClickListener(this);
        menuA = (TextView)findViewById(R.id.land_traffic);
        // Each background is cast to GradientDrawable, so the layout must give these views shape
        // drawables or the cast throws. setColor then gives each tile its own fixed fill.
        GradientDrawable aShape =(GradientDrawable)menuA.getBackground();
        aShape.setColor(Color.parseColor("#f5d506"));
        menuB = (TextView)findViewById(R.id.land_line);
        GradientDrawable bShape =(GradientDrawable)menuB.getBackground();
        bShape.setColor(Color.parseColor("#0d2d94"));
        menuC = (TextView)findViewById(R.id.land_etiquette);
        GradientDrawable cShape =(GradientDrawable)menuC.getBackground();
        cShape.setColor(Color.parseColor("#c454e9"));
        D_ll = (LinearLayout)findViewById(R.id.land_raiders_ll);
        GradientDrawable dShape =(GradientDrawable)D_ll.getBackground();
        dShape.setColor(Color.parseColor("#8504db"));
        menuE = (TextView)findViewById(R.id.land_festival_celebration);
        GradientDrawable eShape =(GradientDrawable)menuE.getBackground();
        eShape.setColor(Color.parseColor("#fbbdae"));
        menuF = (TextView)findViewById(R.id.land_culture);
        GradientDrawable fShape =(GradientDrawable)menuF.getBackground();
        fShape.setColor(Color.parseColor("#54a9e9"));
        menuG = (TextView)findViewById(R.id.land_exprience);
        GradientDrawable gShape =(GradientDrawable)menuG.getBackground();
        gShape.setColor(Color.parseColor("#eb5606"));
        menuH = (TextView)findViewById(R.id.land_info);
        GradientDrawable hShape =(GradientDrawable)menuH.getBackground();
        hShape.setColor(Color.parseColor("#018846"));
        menuA.setOnClickListener(this);
        menuB.setOnClickListener(this);
        menuC.setOnClickListener(this);
        menuE.setOnClickListener(this);
        menuF.setOnClickListener(this);
        menuG.setOnClickListener(this);
        menuH.setOnClickListener(this);

        currentPrice = (TextView)findViewById(R.id.land_gongluo_currentprice);
        yuanprice = (TextView)findViewById(R.id.land_gongluo_price);
        // Strike-through is applied once here, so later setText calls on this view keep the line.
        yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        D_ll = (LinearLayout)findViewById(R.id.land_raiders_ll);
        D_ll.setOnClickListener(this);;

        haidaoBack = (ImageView)findViewById(R.id.haidao_back);
        haidaoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this,NewPeopleInfoAty.class);
        switch (v.getId()) {
            case R.id.land_music:
                // The icon toggles playback on isOpen. The first tap spins the icon, sends
                // ACTION_START with the url and sets isOpen; the next tap clears the spin and
                // sends ACTION_STOP with the same url.
                Intent startintent = new Intent(this, PlayerService.class);
                if(landBgMusicPath != null && !TextUtils.isEmpty(landBgMusicPath)){
                    if(!isOpen) {
                        landBgMusic.startAnimation(operatingAnim);
                        Log.i("info", "path:"+landBgMusicPath);
                        startintent.setAction("ACTION_START");
                        startintent.putExtra("url", landBgMusicPath);
                        startService(startintent);
                        isOpen = true;
                    } else {
                        isOpen = false;
                        landBgMusic.clearAnimation();
                        startintent.setAction("ACTION_STOP");
                        startintent.putExtra("url", landBgMusicPath);
                        startService(startintent);
                    }
                }
                break;
            // The scene and food screens receive the city as well as the bean, while the other
            // topic screens receive only the bean.
            case R.id.land_scene://准备进入 旅游景点展示页面
                Intent jIntent = new Intent(this,ZhuanTiJingDianAty.class);
                jIntent.putExtra("landitembean",landTypeBean);
                jIntent.putExtra("city", landName);
                startActivity(jIntent);
                break;
            case R.id.land_delicious://美食
                Intent foodIntent = new Intent(this,ZhuanTilFoodAty.class);
                foodIntent.putExtra("city", landName);
                foodIntent.putExtra("landitembean",landTypeBean);
                startActivity(foodIntent);
                break;
            case R.id.land_traffic://交通
                Intent trafficeIntent = new Intent(this,LandTrafficActivity.class);
                trafficeIntent.putExtra("landitembean", landTypeBean);
                startActivity(trafficeIntent);
                break;
            case R.id.land_line://旅游路线
                Intent linetteIntent = new Intent(this,LandLineActivity.class);
                linetteIntent.putExtra("landitembean", landTypeBean);
                startActivity(linetteIntent);
                break;
            case R.id.land_etiquette://风俗礼仪
                Intent etiquetteIntent = new Intent(this,LandEtiquetteActivity.class);
                etiquetteIntent.putExtra("landitembean", landTypeBean);
                startActivity(etiquetteIntent);
                break;
            case R.id.land_festival_celebration://民俗节庆
                Intent festivalIntent = new Intent(this,LandFestivalActivity.class);
                festivalIntent.putExtra("landitembean", landTypeBean);
                startActivity(festivalIntent);
                break;
            case R.id.land_culture://历史文化
                Intent cultureIntent = new Intent(this,LandCultureActivity.class);
                cultureIntent.putExtra("landitembean", landTypeBean);
                startActivity(cultureIntent);
                break;
            case R.id.land_exprience://本地特色
                Intent localExperienceIntent = new Intent(this,LandExperienceActivity.class);
                localExperienceIntent.putExtra("landitembean", landTypeBean);
                startActivity(localExperienceIntent);
                break;
            case R.id.land_info://实用信息
                Intent infoIntent = new Intent(this,LandInfoActivity.class);
                infoIntent.putExtra("landitembean", landTypeBean);
                startActivity(infoIntent);
                break;
            // The back icon stops the service outright instead of sending ACTION_STOP, then
            // finishes.
            case R.id.haidao_back:
                landBgMusic.clearAnimation();//关闭动画
                Intent mIntent = new Intent(this, PlayerService.class);
                stopService(mIntent);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        landBgMusic.clearAnimation();//关闭动画
        // This runs after super.onBackPressed, so music stops as the activity is finishing.
        stopService();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs whenever the page leaves the foreground, including when a topic screen opens over it,
     * so music stops then too.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("info", "landdetailactivity onPause");
        landBgMusic.clearAnimation();//退出后台时关闭动画
        stopService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i("info", "landdetailactivity onDestroy");
        landBgMusic.clearAnimation();//关闭动画
        stopService();
    }
    /**
     * The no-argument private overload calls Context.stopService with an explicit PlayerService
     * intent, which stops the service whatever action it was last started with.
     */
    private void stopService() {
        Intent startintent = new Intent(this, PlayerService.class);

        startintent.setAction("ACTION_START");
        Intent mIntent = new Intent(this, PlayerService.class);
        stopService(mIntent);
    }
    /**
     * Created in initView.
     */
    private MusicPlayUtil util;
    /**
     * True after the icon sent ACTION_START; the icon's next tap sends ACTION_STOP.
     */
    private boolean isOpen;
    /**
     * Loaded in initView, started on play and cleared on stop, back, pause and destroy.
     */
    private Animation operatingAnim;
}
