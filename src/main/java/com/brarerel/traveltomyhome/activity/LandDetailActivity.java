/*
 * Shows one island's detail page: it fetches the island's header, guides, scenic spots and guide
 * text from the server, fills the views, and gates each topic screen behind a purchase check.
 * onCreate builds the views first (initView) and then posts the request (initIsBuyLand), whose
 * callback fills the shared fields that the click handlers later read. onClick decides per tapped
 * view whether to open a topic screen, go to purchase via goBuyVIP, open a guide's profile, or
 * start or stop the PlayerService background music. The music service is stopped on the back
 * button, on back press and on destroy.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.HaiDaoJianJingAdapter;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.beans.ScenicLandBean;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.service.PlayerService;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.BitmapInputTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.MusicPlayUtil;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.ProgressDialogUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.MyGridView;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandDetailActivity extends BaseAty implements View.OnClickListener {

    /**
     * Grid adapter for the scenic spots; it starts with the empty landScenicLists and gets the
     * parsed list through setData once the response arrives.
     */
    private HaiDaoJianJingAdapter adapter;
    private ImageView haidaoBack;
    private TextView landNameTv;
    private TextView landContentTv;
    private ImageView landBgMusic;
    private ImageView landScene;
    private ImageView landDelicious;
    private ImageView landHotel;
    private LinearLayout D_ll;
    private ImageView landHeadBg;
    private TextView currentPrice;
    private TextView yuanprice;
    private LinearLayout danDao_ll;
    private ImageView zhuan_bgImg;
    private MyGridView gv;
    private RoundImageView landIvOne;
    private RoundImageView landIvTwo;
    private RoundImageView landIvThree;
    private RoundImageView landIvFour;
    private RoundImageView landIvFive;
    /**
     * Holds the five level badges in guide-slot order, so index i in addV lines up with userLists
     * index i and the i-th round guide image.
     */
    private ArrayList<ImageView> leveImgList;
    private MusicPlayUtil util;
    private ImageView levelOne;
    private ImageView levelTwo;
    private ImageView levelThree;
    private ImageView levelFour;
    private ImageView levelFive;
    /**
     * Guides parsed from the "user" array; starts as an empty list so the guide click cases can
     * check size before the response arrives.
     */
    private List<UserInfo> userLists;
    /**
     * Scenic spots parsed from "sceniclist"; the grid item click indexes this list, so it must be
     * the same list last handed to the adapter.
     */
    private List<ScenicLandBean> landScenicLists;
    private TextView menuA;
    private TextView menuB;
    private TextView menuC;
    private TextView menuE;
    private TextView menuF;
    private TextView menuG;
    private TextView menuH;
    /**
     * Guide text bundle built by obtainGongLue and passed as the "landitembean" extra to every
     * topic screen; it stays null until a response has been parsed.
     */
    private LandTypeBean landTypeBean;
    /**
     * Saved user id read in initView; a value of 0 makes initIsBuyLand send 2 instead, and
     * jumpPersonMainPage compares it with otherId.
     */
    private int userId;
    /**
     * Tracks whether the music icon last started playback; each tap on the icon flips it and sends
     * the matching start or stop action.
     */
    private boolean isOpen;
    private String landName;
    /**
     * Music URL from the island data with spaces encoded; null until the response is parsed, which
     * the music click checks before doing anything.
     */
    private String landBgMusicPath;
    private Animation operatingAnim;
    /**
     * Id of the guide whose image was tapped last; set in onClick just before jumpPersonMainPage
     * reads it.
     */
    private int otherId;
    private boolean isBuy;
    private int landId;
    private ProgressDialogUtil mLoadingDialog;
    /**
     * Current price from the server; a value of 0 opens the topic screens without buying, and the
     * value is sent as the payment amount in goBuyVIP.
     */
    private int landPrice;
    private int landOldPrice;
    /**
     * Server-reported purchase state from "isbuy"; only initIsBuyLand sets it, and together with
     * landPrice it decides whether a topic tap opens the screen or goes to purchase.
     */
    private boolean isResultBuy;
    /**
     * Taken from the "isFree" intent extra; when true every topic opens directly and the header
     * shows a fixed free price instead of the server prices.
     */
    private boolean isPositionFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initIsBuyLand because the request uses landName, userId and
        // mLoadingDialog, and its callback writes into views and the adapter that initView
        // creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haidao_layout);
        initView();
        initIsBuyLand();
    }

    /**
     * 从服务器端获取该岛屿购买状态与页面数据信息
     */
    private void initIsBuyLand() {
        // The wait dialog is shown before sending and closed first thing in both callbacks, so it
        // closes on network failure and before a parse error can skip the rest.
        mLoadingDialog.showWaitDialog("");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("country", landName);
        params.addBodyParameter("yuyan", "1");
        // With no saved user (id 0) the request still sends a user id, the fixed value 2, so the
        // server always gets one.
        if (userId == 0) {
            params.addBodyParameter("userId", 2 + "");
        } else {
            params.addBodyParameter("userId", userId + "");
        }
        http.send(HttpRequest.HttpMethod.POST, Https.URL_LAND_ISBUY_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    mLoadingDialog.cacelWaitDialog();
                    // Parse order matters: isResultBuy is set before anything else, so a
                    // JSONException from a later missing key still leaves the purchase state set
                    // but can leave guides, spots or landTypeBean unset.
                    JSONObject object = new JSONObject(responseInfo.result);
                    JSONObject data = object.getJSONObject("data");
                    isResultBuy = data.getBoolean("isbuy");
                    loadLandHeadData(data);
                    JSONArray userArray = data.getJSONArray("user");
                    // The arrays are re-serialised to strings because the JsonTools parsers take
                    // JSON text, not JSONArray objects.
                    userLists = JsonTools.getLandGuideList(userArray.toString());
                    JSONArray scenicArray = data.getJSONArray("sceniclist");
                    landScenicLists = JsonTools.getLandScenicList(scenicArray.toString());
                    adapter.setData(landScenicLists);
                    // loadGuideImg runs after userLists is replaced so it sizes the guide row from
                    // the fresh list.
                    loadGuideImg();
                    obtainGongLue(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure only the dialog is closed; the page keeps its placeholder image,
                // empty lists and null landTypeBean.
                mLoadingDialog.cacelWaitDialog();
            }
        });

    }

    /**
     * Loads the same page data as initIsBuyLand from a different endpoint, without a user id and
     * without reading "isbuy", so isResultBuy keeps its previous value.
     */
    private void initData() {
        mLoadingDialog.showWaitDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("country", landName);
        params.addBodyParameter("yuyan", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_LAND_DETAIL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.cacelWaitDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> reuslt) {
                try {
                    // Same parse sequence as initIsBuyLand minus the purchase flag; a missing key
                    // stops the sequence at that point through JSONException.
                    mLoadingDialog.cacelWaitDialog();
                    JSONObject object = new JSONObject(reuslt.result);
                    JSONObject data = object.getJSONObject("data");
                    loadLandHeadData(data);
                    JSONArray userArray = data.getJSONArray("user");
                    userLists = JsonTools.getLandGuideList(userArray.toString());
                    JSONArray scenicArray = data.getJSONArray("sceniclist");
                    landScenicLists = JsonTools.getLandScenicList(scenicArray.toString());
                    adapter.setData(landScenicLists);
                    loadGuideImg();
                    obtainGongLue(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the header from data.island and stores the id and prices that goBuyVIP and the click
     * gates read; each getString or getInt throws JSONException if its key is absent.
     */
    private void loadLandHeadData(JSONObject data) throws JSONException {
        JSONObject island = data.getJSONObject("island");
        landNameTv.setText(island.getString("city"));
        landContentTv.setText(island.getString("content"));
        landId = island.getInt("id");
        landPrice = island.getInt("price");
        landOldPrice = island.getInt("yuanprice");
        // In free mode the server prices are still stored in landPrice and landOldPrice, but the
        // labels show fixed texts instead of them.
        if (isPositionFree) {
            currentPrice.setText("FREE");
            yuanprice.setText("原价58元");
        } else {
            // Example: price 30 and yuanprice 58 show the current price with a currency sign and
            // the old price as a struck-through label built around 58.
            currentPrice.setText("¥" + landPrice);
            yuanprice.setText("原价" + landOldPrice + "元");
        }
        // The image field is a relative path appended to a fixed host prefix, replacing the
        // placeholder drawable set in initView once it loads.
        ImageLoader.getInstance().displayImage("http://app-host.example/" + island.getString("image"), landHeadBg);//岛屿背景
        landBgMusicPath = island.getString("music");
        // Spaces are percent-encoded so the path works as a URL for the player; e.g. "music/a
        // b.mp3" becomes "music/a%20b.mp3". Other characters are left as they are.
        if (landBgMusicPath.contains(" ")) {
            landBgMusicPath = landBgMusicPath.replace(" ", "%20");
        }
    }

    //攻略
    private void obtainGongLue(JSONObject data) throws JSONException {
        // Copies each guide field from data.gonglue into a new LandTypeBean, so every tap after
        // this passes the newest bundle; any missing key throws and leaves landTypeBean as a
        // partly filled object.
        JSONObject gonglue = data.getJSONObject("gonglue");
        landTypeBean = new LandTypeBean();
        landTypeBean.setCity(gonglue.getString("city"));
        landTypeBean.setCulture(gonglue.getString("culture"));
        landTypeBean.setCultureTitle(gonglue.getString("cultureTitle"));
        landTypeBean.setCultureImage(gonglue.getString("cultureImage"));
        landTypeBean.setEtiquette(gonglue.getString("etiquette"));
        landTypeBean.setFestival(gonglue.getString("festival"));
        landTypeBean.setInformation(gonglue.getString("information"));
        landTypeBean.setInformationTitle(gonglue.getString("informationTitle"));
        landTypeBean.setTid(gonglue.getInt("tid"));
        landTypeBean.setTraffic(gonglue.getString("traffic"));
        landTypeBean.setTrafficImage(gonglue.getString("trafficImage"));
        landTypeBean.setTrafficTitle(gonglue.getString("trafficTitle"));
        landTypeBean.setRoute(gonglue.getString("route"));
        landTypeBean.setRouteBegin(gonglue.getString("routeBegin"));
        landTypeBean.setRouteBtime(gonglue.getString("routeBtime"));
        landTypeBean.setRouteEnd(gonglue.getString("routeEnd"));
        landTypeBean.setRouteEtime(gonglue.getString("routeEtime"));
        landTypeBean.setRouteImage(gonglue.getString("routeImage"));
        landTypeBean.setRouteTitle(gonglue.getString("routeTitle"));
        landTypeBean.setTrafficImage(gonglue.getString("trafficImage"));
        landTypeBean.setTrafficArrive(gonglue.getString("trafficArrive"));
        Log.i("wp", "obtainGongLue: " + gonglue.getString("trafficArrive"));
        landTypeBean.setExperienceTitle(gonglue.getString("experienceTitle"));
        landTypeBean.setExperience(gonglue.getString("experience"));
        landTypeBean.setExperienceImage(gonglue.getString("experienceImage"));

        //端岛畅游图标式攻略
        JSONObject isLandJson = data.getJSONObject("island");
        landTypeBean.setFood(isLandJson.getString("food"));
        landTypeBean.setFoodTitle(isLandJson.getString("foodTitle"));
        landTypeBean.setFoodImage(isLandJson.getString("foodImage"));
        landTypeBean.setScenic(isLandJson.getString("scenic"));
        landTypeBean.setScenicTitle(isLandJson.getString("scenicTitle"));
        landTypeBean.setScenicImage(isLandJson.getString("scenicImage"));
    }

    private void initView() {
        // The loading dialog is created first because initIsBuyLand calls it straight after this
        // method returns.
        mLoadingDialog = new ProgressDialogUtil(this);
        Intent intent = getIntent();
        // The "city" extra must be present, since replace is called on it directly; every
        // occurrence of the island character is stripped so the server gets the bare name.
        landName = intent.getStringExtra("city").replace("岛", "");
        // isBuy is read from the intent, while the click gates use isResultBuy from the server
        // instead.
        isBuy = intent.getBooleanExtra("isBuy", false);
        isPositionFree = intent.getBooleanExtra("isFree", false);
        util = new MusicPlayUtil(this);
        userId = SharedPreferenceTools.getIntSP(LandDetailActivity.this, "reg_userid");

        landHeadBg = (ImageView) findViewById(R.id.land_head_bg);
        // A bundled drawable fills the header until the server image replaces it in
        // loadLandHeadData.
        BitmapDrawable bitmap1 = BitmapInputTools.readBitMap(LandDetailActivity.this, R.drawable.maerdaifu);
        landHeadBg.setImageDrawable(bitmap1);

        landBgMusic = (ImageView) findViewById(R.id.land_music);
        // A linear interpolator keeps the music icon animation at an even pace; it runs only while
        // playback is on.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.music_icon_tim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        landBgMusic.setOnClickListener(this);

        landNameTv = (TextView) findViewById(R.id.land_name);
        landContentTv = (TextView) findViewById(R.id.land_content);

        landScene = (ImageView) findViewById(R.id.land_scene);
        landScene.setOnClickListener(this);
        landHotel = (ImageView) findViewById(R.id.land_hotel);
        landHotel.setOnClickListener(this);
        landDelicious = (ImageView) findViewById(R.id.land_delicious);
        landDelicious.setOnClickListener(this);

        menuA = (TextView) findViewById(R.id.land_traffic);
        // Each menu background is cast to GradientDrawable and recoloured, so the layout must give
        // these views shape drawables or the cast throws ClassCastException.
        GradientDrawable aShape = (GradientDrawable) menuA.getBackground();
        aShape.setColor(Color.parseColor("#f5d506"));
        menuB = (TextView) findViewById(R.id.land_line);
        GradientDrawable bShape = (GradientDrawable) menuB.getBackground();
        bShape.setColor(Color.parseColor("#0d2d94"));
        menuC = (TextView) findViewById(R.id.land_etiquette);
        GradientDrawable cShape = (GradientDrawable) menuC.getBackground();
        cShape.setColor(Color.parseColor("#c454e9"));
        D_ll = (LinearLayout) findViewById(R.id.land_raiders_ll);
        GradientDrawable dShape = (GradientDrawable) D_ll.getBackground();
        dShape.setColor(Color.parseColor("#8504db"));
        menuE = (TextView) findViewById(R.id.land_festival_celebration);
        GradientDrawable eShape = (GradientDrawable) menuE.getBackground();
        eShape.setColor(Color.parseColor("#fbbdae"));
        menuF = (TextView) findViewById(R.id.land_culture);
        GradientDrawable fShape = (GradientDrawable) menuF.getBackground();
        fShape.setColor(Color.parseColor("#54a9e9"));
        menuG = (TextView) findViewById(R.id.land_exprience);
        GradientDrawable gShape = (GradientDrawable) menuG.getBackground();
        gShape.setColor(Color.parseColor("#eb5606"));
        menuH = (TextView) findViewById(R.id.land_info);
        GradientDrawable hShape = (GradientDrawable) menuH.getBackground();
        hShape.setColor(Color.parseColor("#018846"));
        menuA.setOnClickListener(this);
        menuB.setOnClickListener(this);
        menuC.setOnClickListener(this);
        menuE.setOnClickListener(this);
        menuF.setOnClickListener(this);
        menuG.setOnClickListener(this);
        menuH.setOnClickListener(this);

        landIvOne = (RoundImageView) findViewById(R.id.land_guide_imageone);
        landIvTwo = (RoundImageView) findViewById(R.id.land_guide_imagetwo);
        landIvThree = (RoundImageView) findViewById(R.id.land_guide_imagethree);
        landIvFour = (RoundImageView) findViewById(R.id.land_guide_imagefour);
        landIvFive = (RoundImageView) findViewById(R.id.land_guide_imagefive);
        levelOne = (ImageView) findViewById(R.id.land_guide_levelimgone);
        levelTwo = (ImageView) findViewById(R.id.land_guide_levelimagetwo);
        levelThree = (ImageView) findViewById(R.id.land_guide_levelmagethree);
        levelFour = (ImageView) findViewById(R.id.land_guide_levelimagefour);
        levelFive = (ImageView) findViewById(R.id.land_guide_levelimagefive);
        leveImgList = new ArrayList<ImageView>();
        leveImgList.add(levelOne);
        leveImgList.add(levelTwo);
        leveImgList.add(levelThree);
        leveImgList.add(levelFour);
        leveImgList.add(levelFive);
        currentPrice = (TextView) findViewById(R.id.land_gongluo_currentprice);
        yuanprice = (TextView) findViewById(R.id.land_gongluo_price);
        // Strike-through paint marks yuanprice as the old price next to currentPrice.
        yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        D_ll = (LinearLayout) findViewById(R.id.land_raiders_ll);
        danDao_ll = (LinearLayout) findViewById(R.id.haidao_layout_daoyou_ll);

        zhuan_bgImg = (ImageView) findViewById(R.id.land_detail_zhuan_bgimg);
        BitmapDrawable bitmap = BitmapInputTools.readBitMap(LandDetailActivity.this, R.drawable.land_bg);
        zhuan_bgImg.setImageDrawable(bitmap);

        landIvOne.setOnClickListener(this);
        landIvTwo.setOnClickListener(this);
        landIvThree.setOnClickListener(this);
        landIvFour.setOnClickListener(this);
        landIvFive.setOnClickListener(this);
        D_ll.setOnClickListener(this);
        haidaoBack = (ImageView) findViewById(R.id.haidao_back);
        haidaoBack.setOnClickListener(this);
        // Lists start empty rather than null so loadGuideImg, the adapter and the guide click size
        // checks work before or without a response.
        userLists = new ArrayList<UserInfo>();
        landScenicLists = new ArrayList<ScenicLandBean>();
        gv = (MyGridView) findViewById(R.id.haidao_gv);

        adapter = new HaiDaoJianJingAdapter(this, landScenicLists);
        gv.setAdapter(adapter);

        // The position maps straight into landScenicLists, which is the list last passed to
        // adapter.setData, so grid order and list order agree.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScenicLandBean scenicLandBean = landScenicLists.get(position);
                Intent intent = new Intent(LandDetailActivity.this, JianJingXiangQingAty.class);
                intent.putExtra("id", scenicLandBean.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows as many guide avatars as there are guides, one to five, and hides the unused slots
     * from the end; e.g. three guides fill slots one to three, set four and five GONE and call
     * addV(3). Zero or more than five guides hide the whole guide row instead.
     */
    private void loadGuideImg() {
        if (userLists.size() == 5) {
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(0).getHead(), landIvOne);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(1).getHead(), landIvTwo);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(2).getHead(), landIvThree);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(3).getHead(), landIvFour);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(4).getHead(), landIvFive);
            addV(5);
        } else if (userLists.size() == 4) {
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(0).getHead(), landIvOne);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(1).getHead(), landIvTwo);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(2).getHead(), landIvThree);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(3).getHead(), landIvFour);
            landIvFive.setVisibility(View.GONE);
            addV(4);
        } else if (userLists.size() == 3) {
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(0).getHead(), landIvOne);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(1).getHead(), landIvTwo);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(2).getHead(), landIvThree);
            landIvFive.setVisibility(View.GONE);
            landIvFour.setVisibility(View.GONE);
            addV(3);
        } else if (userLists.size() == 2) {
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(0).getHead(), landIvOne);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(1).getHead(), landIvTwo);
            landIvFive.setVisibility(View.GONE);
            landIvFour.setVisibility(View.GONE);
            landIvThree.setVisibility(View.GONE);
            addV(2);
        } else if (userLists.size() == 1) {
            ImageLoader.getInstance().displayImage("http://app-host.example/" + userLists.get(0).getHead(), landIvOne);
            landIvFive.setVisibility(View.GONE);
            landIvFour.setVisibility(View.GONE);
            landIvThree.setVisibility(View.GONE);
            landIvTwo.setVisibility(View.GONE);
            addV(1);
        } else {
            // INVISIBLE keeps the row's space in the layout while hiding it, unlike GONE used for
            // single slots above.
            danDao_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For each of the first size guides, picks a badge by its dengji value: 1, 2 and 3 use the v1,
     * v2 and v3 images and 4 uses the v0 image. Any other value leaves that badge as the layout
     * set it. size must not exceed userLists.size() or leveImgList's five entries.
     */
    private void addV(int size) {
        for (int i = 0; i < size; i++) {
            int dengji = userLists.get(i).getDengji();
            if (dengji == 1) {
                leveImgList.get(i).setVisibility(View.VISIBLE);
                leveImgList.get(i).setImageResource(R.drawable.person_guid_level_v1);
            } else if (dengji == 2) {
                leveImgList.get(i).setVisibility(View.VISIBLE);
                leveImgList.get(i).setImageResource(R.drawable.person_guid_level_v2);
            } else if (dengji == 3) {
                leveImgList.get(i).setVisibility(View.VISIBLE);
                leveImgList.get(i).setImageResource(R.drawable.person_guid_level_v3);
            } else if (dengji == 4) {
                leveImgList.get(i).setVisibility(View.VISIBLE);
                leveImgList.get(i).setImageResource(R.drawable.person_guid_level_v0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every click but only used by the guide image cases, which fill it through
        // jumpPersonMainPage.
        Intent intent = new Intent(this, NewPeopleInfoAty.class);
        switch (v.getId()) {
            case R.id.haidao_back:
                // Leaving the page this way stops the animation and the music service before
                // finishing, so playback does not outlive the page.
                landBgMusic.clearAnimation();
                Intent intent2 = new Intent(LandDetailActivity.this, PlayerService.class);
                stopService(intent2);
                finish();
                break;
            case R.id.land_music:
                Intent intent1 = new Intent(LandDetailActivity.this, PlayerService.class);
                // Does nothing until loadLandHeadData has set a non-empty music path.
                if (landBgMusicPath != null && !TextUtils.isEmpty(landBgMusicPath)) {
                    if (!isOpen) {
                        landBgMusic.startAnimation(operatingAnim);
                        Log.i("info", "path:" + landBgMusicPath);
                        // Start and stop both go through startService with an action and the URL;
                        // the service, not this class, acts on the action.
                        intent1.setAction("ACTION_START");
                        intent1.putExtra("url", landBgMusicPath);
                        startService(intent1);
                        isOpen = true;
                    } else {
                        isOpen = false;
                        landBgMusic.clearAnimation();
                        intent1.setAction("ACTION_STOP");
                        intent1.putExtra("url", landBgMusicPath);
                        startService(intent1);
                    }
                }
                break;
            case R.id.land_scene:
                Intent jIntent = new Intent(LandDetailActivity.this, ZhuanTiJingDianAty.class);
                jIntent.putExtra("landitembean", landTypeBean);
                jIntent.putExtra("city", landName);
                // Gate used by every topic case below: free mode opens the screen; otherwise
                // purchase is needed only when the server says not bought and the price is
                // non-zero. E.g. isResultBuy false and landPrice 58 leads to goBuyVIP, while
                // landPrice 0 opens the screen.
                if (isPositionFree) {
                    startActivity(jIntent);
                } else{
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    } else {
                        startActivity(jIntent);
                    }
                }

                break;
            case R.id.land_delicious:
                Intent foodIntent = new Intent(LandDetailActivity.this, ZhuanTilFoodAty.class);
                foodIntent.putExtra("city", landName);
                foodIntent.putExtra("landitembean", landTypeBean);
                if (isPositionFree) {
                    startActivity(foodIntent);
                } else {
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    } else {
                        startActivity(foodIntent);
                    }
                }
                break;
            case R.id.land_traffic:
                Intent trafficeIntent = new Intent(LandDetailActivity.this, LandTrafficActivity.class);
                trafficeIntent.putExtra("landitembean", landTypeBean);
                if (isPositionFree) {
                    startActivity(trafficeIntent);
                } else {
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    } else {
                        startActivity(trafficeIntent);
                    }
                }
                break;
            case R.id.land_line:
                Intent linetteIntent = new Intent(LandDetailActivity.this, LandLineActivity.class);
                linetteIntent.putExtra("landitembean", landTypeBean);
                if (isPositionFree) {
                    startActivity(linetteIntent);
                } else {
                    if (!isResultBuy && landPrice != 0) {
                        goBuyVIP();
                    } else {
                        startActivity(linetteIntent);
                    }
                }
                break;
            case R.id.land_etiquette:
                Intent etiquetteIntent = new Intent(LandDetailActivity.this, LandEtiquetteActivity.class);
                etiquetteIntent.putExtra("landitembean", landTypeBean);
                if (isPositionFree) {
                    startActivity(etiquetteIntent);
                } else {
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    } else {
                        startActivity(etiquetteIntent);
                    }
                }
                break;
            // Unlike the other topic cases, this one never opens a screen; it only sends users who
            // have not paid to purchase, and does nothing once bought or free.
            case R.id.land_raiders_ll:
                if (!isPositionFree) {
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    }
                }
                break;
            case R.id.land_festival_celebration:
                Intent festivalIntent = new Intent(LandDetailActivity.this, LandFestivalActivity.class);
                festivalIntent.putExtra("landitembean", landTypeBean);
                if (isPositionFree) {
                    startActivity(festivalIntent);
                } else {
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    } else {
                        startActivity(festivalIntent);
                    }
                }
                break;
            case R.id.land_culture:
                Intent cultureIntent = new Intent(LandDetailActivity.this, LandCultureActivity.class);
                cultureIntent.putExtra("landitembean", landTypeBean);
                if (isPositionFree) {
                    startActivity(cultureIntent);
                } else {
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    } else {
                        startActivity(cultureIntent);
                    }
                }
                break;
            case R.id.land_exprience:
                Intent localExperienceIntent = new Intent(LandDetailActivity.this, LandExperienceActivity.class);
                localExperienceIntent.putExtra("landitembean", landTypeBean);
                if (isPositionFree) {
                    startActivity(localExperienceIntent);
                } else {
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    } else {
                        startActivity(localExperienceIntent);
                    }
                }
                break;
            case R.id.land_info:
                Intent infoIntent = new Intent(LandDetailActivity.this, LandInfoActivity.class);
                infoIntent.putExtra("landitembean", landTypeBean);
                if (isPositionFree) {
                    startActivity(infoIntent);
                } else {
                    if (!isResultBuy && landPrice!=0) {
                        goBuyVIP();
                    } else {
                        startActivity(infoIntent); 
                    }
                }  
                break;
            case R.id.land_guide_imageone:
                // Each guide case checks that the list has an entry at its slot before reading it;
                // e.g. with two guides, tapping the third image breaks out because size 2 is not
                // above 2.
                if (userLists.size() <= 0) break;
                otherId = userLists.get(0).getUserId();
                jumpPersonMainPage(intent);
                break;
            case R.id.land_guide_imagetwo:
                if (userLists.size() <= 1) break;
                otherId = userLists.get(1).getUserId();
                jumpPersonMainPage(intent);
                break;
            case R.id.land_guide_imagethree:
                if (userLists.size() <= 2) break;
                otherId = userLists.get(2).getUserId();
                jumpPersonMainPage(intent);
                break;
            case R.id.land_guide_imagefour:
                if (userLists.size() <= 3) break;
                otherId = userLists.get(3).getUserId();
                jumpPersonMainPage(intent);
                break;
            case R.id.land_guide_imagefive:
                if (userLists.size() <= 4) break;
                otherId = userLists.get(4).getUserId();
                jumpPersonMainPage(intent);
                break;
        }
    }

    /**
     * Not logged in shows the login dialog; logged in opens the payment screen with the price,
     * island id and a title built from landName plus a fixed suffix.
     */
    private void goBuyVIP() {
        boolean loginFlag = UserInformationCheckUtil.checkUserInfo(LandDetailActivity.this);
        if (!loginFlag) {
            AlertDialogTools.showDengLu(LandDetailActivity.this);
        } else {
            Intent intent = new Intent(LandDetailActivity.this, Strategy_QueZhiFuAty.class);
            intent.putExtra("amount", landPrice);
            intent.putExtra("id", landId);
            intent.putExtra("title", landName + "攻略");
            startActivity(intent);
        }
    }

    //打开导游主页，查看的是自己时who为1
    private void jumpPersonMainPage(Intent intent) {
        // The id is sent as a String, and "who" is 1 only when the tapped guide is the current
        // user, 0 otherwise.
        intent.putExtra("id", otherId + "");
        if (userId == otherId) {
            intent.putExtra("who", 1);
        } else {
            intent.putExtra("who", 0);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the animation and music are then stopped here as well as
        // again in onDestroy.
        super.onBackPressed();
        landBgMusic.clearAnimation();
        stopService();
    }

    @Override
    public void onResume() {
        // No work is added here; data is loaded once in onCreate and is not refreshed when the
        // page resumes.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music keeps playing while paused; only back, back press and destroy stop the service.
        Log.i("info", "landdetailactivity onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("info", "landdetailactivity onDestroy");
        // Clears the animation and stops the service again, covering exits that skip the back
        // button and onBackPressed.
        landBgMusic.clearAnimation();
        stopService();
    }

    /**
     * Stops PlayerService entirely; the service is stopped by component, not by the start or stop
     * actions used for the music toggle.
     */
    private void stopService() {
        Intent intent2 = new Intent(LandDetailActivity.this, PlayerService.class);
        intent2.setAction("ACTION_START");
        stopService(new Intent(LandDetailActivity.this, PlayerService.class));
    }
}
