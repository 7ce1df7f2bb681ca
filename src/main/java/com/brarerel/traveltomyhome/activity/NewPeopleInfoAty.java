/*
 * Shows another user's profile page and lets the viewer follow that user, chat with them, or
 * browse their fans and follow lists. onCreate binds the views and fires four independent HTTP
 * requests: the shengdanTree status, the user's scenic list, the user's partner posts and the
 * profile itself. Each callback fills only its own views, so the four may finish in any order. The
 * profile response is parsed into ui, and initData then builds every profile section from it,
 * including the tag rows laid out by addMei and addViewFor and the verification grid fed by
 * RenAdp. The state shared across these paths is ui, floags, loginFlag and myId, which onClick
 * reads when the user acts; a failed profile load shows the retry button, which re-sends all four
 * requests.
 */
package com.brarerel.traveltomyhome.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.adapter.PersonDaBanAdp;
import com.brarerel.traveltomyhome.adapter.PersonJingAdp;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.beans.DestinationBeans;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.CubeTra;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.HeadZoomScrollView;
import com.hyphenate.util.NetUtils;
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
 * Screen state lives in fields that onCreate sets up once. The view fields are valid only after
 * setContentView, and ui stays null until the profile request succeeds, so handlers that read ui
 * depend on that request having finished.
 */
public class NewPeopleInfoAty extends BaseAty implements View.OnClickListener {

    private ViewPager viewPager;
    private HeadZoomScrollView sc;
    private ImageView back, guanImg, msgImg, sexImg, roudImg, qiehuanImg, levelImg ,shengdanTree;
    private TextView name, age, fansNum, guanNum, fuwu_tv, nextDestation;
    private RelativeLayout vp_rl, sex_rl, vp_rl_rl;
    private LinearLayout guan_ll, chat_ll, fansNum_ll, fansand_ll,
            guanNum_ll, fuwu_ll, fuwuCar_ll, fuwuFanyi_ll, fuwuguid_ll, renGv_ll,nextDes_ll,meiBiao_ll;
    private TextView guan_tv, address;
    /**
     * loginFlag comes from the stored user info check in onCreate. floags mirrors ui.isFlag() and
     * becomes true after a successful follow request; while it is true, the follow branch in
     * onClick sends nothing.
     */
    private boolean loginFlag, floags;
    /**
     * otherUserId is the profile being viewed, parsed from the id string extra. myId is the
     * viewer, read from the reg_userid preference when logged in and set to 2 otherwise. who
     * defaults to 0 and decides the tab labels and which screen the fans and follow counters open.
     */
    private int myId, otherUserId, who;
    private Resources res;
    private TextView changTu, jing_tv, daban_tv, biaozi_tv;
    private ListView jingLv, daban_lv;
    private GridView renGv;
    private PeopleInfo ui;
    private RenAdp renAdp;
    /**
     * drwId and nameList are parallel lists that RenAdp reads at the same index. Each verified
     * item adds one icon id and one label together, so the two lists keep equal length.
     */
    private List<Integer> drwId = new ArrayList<Integer>();
    private List<String> nameList = new ArrayList<String>();
    private List<String> contenList = new ArrayList<String>();
    private Button chongShi;
    private View progressLl;
    private ImageView progress_img;
    /**
     * Measure spec of size 0 in UNSPECIFIED mode, passed to measure() so that each TextView
     * reports its natural, unconstrained width.
     */
    private int w;
    /**
     * Tag labels decoded from ui.getUsertags() in initData and consumed by addMei.
     */
    private ArrayList<String> tagList;
    private LinearLayout biao_ll , jingda_ll ,quan_ll;
    /**
     * Target page of the shengdanTree image. It is set only when getTree sees starts true; while
     * it is empty, the tree click does nothing.
     */
    private String treeUrl ;
    /**
     * Reads the extras, binds all views, registers this activity as the click listener for the
     * tappable ones, then starts the loads. Integer.parseInt on the id extra throws
     * NumberFormatException when the extra is missing or not numeric, so callers must pass the
     * user id as a decimal string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people_info_aty);
        res = getResources();
        otherUserId = Integer.parseInt(getIntent().getStringExtra("id"));
        who = getIntent().getIntExtra("who", 0);

        // Without a logged-in user, myId is 2; that value is sent as the viewer id in the profile
        // request and in the tree link.
        loginFlag = UserInformationCheckUtil.checkUserInfo(this);
        if (loginFlag) {
            myId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        } else {
            myId = 2;
        }
        sc = (HeadZoomScrollView) findViewById(R.id.new_people_info_aty_sc);
        chongShi = (Button) findViewById(R.id.peo_chongshi);
        progressLl = findViewById(R.id.peo_progress);
        progress_img = (ImageView) findViewById(R.id.all_progress_img);
        chat_ll = (LinearLayout) findViewById(R.id.new_people_aty_chat_ll);
        guan_ll = (LinearLayout) findViewById(R.id.new_people_aty_guan_ll);
        guan_tv = (TextView) findViewById(R.id.new_people_aty_guan_tv);
        back = (ImageView) findViewById(R.id.new_people_aty_back);
        guanImg = (ImageView) findViewById(R.id.new_people_aty_guan_img);
        age = (TextView) findViewById(R.id.person_new_bg_age);
        name = (TextView) findViewById(R.id.person_new_name);
        fansNum = (TextView) findViewById(R.id.person_new_fans_num);
        guanNum = (TextView) findViewById(R.id.person_new_guan_num);
        fansNum_ll = (LinearLayout) findViewById(R.id.person_new_fans_num_ll);
        guanNum_ll = (LinearLayout) findViewById(R.id.person_new_guan_num_ll);
        msgImg = (ImageView) findViewById(R.id.person_new_xml_msgimg);
        address = (TextView) findViewById(R.id.person_new_address);
        sexImg = (ImageView) findViewById(R.id.person_new_sex_img);
        sex_rl = (RelativeLayout) findViewById(R.id.person_new_sexbg_rl);
        roudImg = (ImageView) findViewById(R.id.person_new_roudimg);
        viewPager = (ViewPager) findViewById(R.id.person_new_vp);
        qiehuanImg = (ImageView) findViewById(R.id.person_new_head_qiehuan);
        vp_rl = (RelativeLayout) findViewById(R.id.person_new_vp_rl);
        vp_rl_rl = (RelativeLayout) findViewById(R.id.person_new_vp_rl_rl);
        // The header container becomes the scroll view's zoom target, so it must be looked up
        // before this call.
        sc.setZoomView(vp_rl_rl);
        changTu = (TextView) findViewById(R.id.person_new_changTuTv);
        renGv = (GridView) findViewById(R.id.person_new_aboutRenGv);
        renGv_ll = (LinearLayout) findViewById(R.id.person_new_aboutRengvll);
        fuwu_ll = (LinearLayout) findViewById(R.id.person_new_guid_fuwu_ll);
        fuwu_tv = (TextView) findViewById(R.id.person_new_guid_fuwutv);
        fuwuCar_ll = (LinearLayout) findViewById(R.id.person_new_fuwu_car_ll);
        fuwuFanyi_ll = (LinearLayout) findViewById(R.id.person_new_fuwu_fanyi_ll);
        fuwuguid_ll = (LinearLayout) findViewById(R.id.person_new_fuwu_guid_ll);
        jingLv = (ListView) findViewById(R.id.person_new_jing_mlv);
        daban_lv = (ListView) findViewById(R.id.person_new_daban_mlv);
        nextDestation = (TextView) findViewById(R.id.person_new_nextdestation);
        daban_tv = (TextView) findViewById(R.id.person_new_daban_tv);
        jing_tv = (TextView) findViewById(R.id.person_new_jing_tv);
        biao_ll = (LinearLayout) findViewById(R.id.person_new_biao_ll);
        biaozi_tv = (TextView) findViewById(R.id.person_new_biao_zi_tv);
        fansand_ll = (LinearLayout) findViewById(R.id.person_new_head_fans_ll);
        // The order row and the quan row are hidden unconditionally on this screen, as are
        // qiehuanImg and changTu below.
        findViewById(R.id.person_new_head_order_ll).setVisibility(View.GONE);
        jingda_ll = (LinearLayout) findViewById(R.id.person_new_head_jingda_ll);
        quan_ll = (LinearLayout) findViewById(R.id.person_new_head_quan_ll);
        quan_ll.setVisibility(View.GONE);
        nextDes_ll = (LinearLayout) findViewById(R.id.person_new_nexdes_ll);
        meiBiao_ll = (LinearLayout) findViewById(R.id.person_new_meilibiao_ll);
        levelImg = (ImageView) findViewById(R.id.person_new_level_icon);
        shengdanTree = (ImageView) findViewById(R.id.new_people_shengdantree_img);
        shengdanTree.setOnClickListener(this);
        daban_tv.setOnClickListener(this);
        jing_tv.setOnClickListener(this);
        qiehuanImg.setVisibility(View.GONE);
        changTu.setVisibility(View.GONE);
        chat_ll.setOnClickListener(this);
        guan_ll.setOnClickListener(this);
        back.setOnClickListener(this);
        chongShi.setOnClickListener(this);
        fansNum_ll.setOnClickListener(this);
        guanNum_ll.setOnClickListener(this);
        roudImg.setOnClickListener(this);
        // When who is 0, the scenic and partner tab titles switch to the tajianjing and ta的搭伴
        // strings; for any other value the layout's own text stays.
        if (who == 0) {
            jing_tv.setText(res.getString(R.string.tajianjing));
            daban_tv.setText(res.getString(R.string.ta的搭伴));
        }

        // Computed before any measuring. addMei, measrTv and newTv all call measure(w, w), and
        // those run only from initData after the profile request.
        w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // The four requests run concurrently. Only initPersonData drives the progress indicator
        // and the retry button; the other three report failure with a toast or not at all.
        getTree();
        initJingData();
        askDabanData();
        initPersonData();
    }
    /**
     * Sends a GET with no parameters for the tree status. Failure is ignored, and the image keeps
     * whatever visibility the layout gave it. On status 200 with data.starts true, the image is
     * shown, loaded from the image host prefix plus data.image, and data.url is kept in treeUrl;
     * starts false hides the image. A missing key throws JSONException, which is only printed.
     */
    private void getTree(){  //获取圣诞树的接口
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, Https.URL_GETSHENGTREE, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                String status = JsonTools.getRelustStatus(result);
                Log.i("II","圣诞树--"+result);
                if (status != "" && status.equals("200")) {

                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONObject data = obj.getJSONObject("data");

                        boolean starts = data.getBoolean("starts");
                        if (starts){
                            shengdanTree.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage("http://media-host.example/" + data.getString("image"), shengdanTree);
                            treeUrl =data.getString("url");

                        }else {
                            shengdanTree.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the progress view with the anim_progress animation and hides the retry button. Every
     * path that ends the profile request clears the animation and hides the progress view again.
     */
    private void initAnim() {
        progressLl.setVisibility(View.VISIBLE);
        chongShi.setVisibility(View.GONE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                this, R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * Posts userId (the profile owner) and id (the viewer) to the profile endpoint. On status 200
     * the body is parsed into ui, floags takes the follow state and initData renders the page. Any
     * other status, or a transport failure, leaves ui unchanged and shows the retry button.
     */
    private void initPersonData() {
        initAnim();
        // The image loader is initialised here, before initData and bgLunbao call
        // ImageLoader.getInstance().displayImage on the parsed profile.
        ImageLoaderUtil.initImageLoader(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + otherUserId);
        params.addBodyParameter("id", "" + myId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_LOOKPEOPEL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressLl.setVisibility(View.GONE);
                        chongShi.setVisibility(View.VISIBLE);
                        progress_img.clearAnimation();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        String status = JsonTools.getRelustStatus(result);
                        Log.i("II", "geren-" + result);
                        if (status != "" && status.equals("200")) {
                            ui = JsonTools.getNewPeopleInfo(result);
                            floags = ui.isFlag();
                            chongShi.setVisibility(View.GONE);
                            progressLl.setVisibility(View.GONE);
                            progress_img.clearAnimation();
                            initData();
                        } else {
                            chongShi.setVisibility(View.VISIBLE);
                            progressLl.setVisibility(View.GONE);
                            progress_img.clearAnimation();
                        }
                    }
                });
    }

    /**
     * Renders the profile from ui. Order matters in two places: the verification lists are filled
     * before RenAdp is created, and bgLunbao runs last because it reads ui.getPersonImg() and
     * ui.getSex() for the header.
     */
    @SuppressLint("NewApi")
    private void initData() {

        // Already followed: the label switches to alreadguan and the listener is removed, so the
        // follow branch in onClick can no longer be reached for this load.
        if (floags) {
            guan_tv.setText(res.getString(R.string.alreadguan));
            guan_ll.setOnClickListener(null);
            guanImg.setVisibility(View.GONE);
        }
        // Levels 1, 2 and 3 map to the v1, v2 and v3 icons, and level 4 maps to v0. Any other
        // value leaves levelImg as the layout set it.
        if (ui.getDengji()==1){
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v1);
        }else if (ui.getDengji()==2){
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v2);
        }else if (ui.getDengji()==3){
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v3);
        }else if (ui.getDengji()==4){
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v0);
        }
        if (!TextUtils.isEmpty(ui.getDestination())) {
            nextDestation.setText(ui.getDestination());
        } else {
            nextDes_ll.setVisibility(View.GONE);
        }
        // With no tags, the meiBiao row is hidden and the parsing below is skipped.
        if (TextUtils.isEmpty(ui.getUsertags())){
            meiBiao_ll.setVisibility(View.GONE);
        }
        String interst = ui.getUsertags();
        if (!TextUtils.isEmpty(interst)) {
            // Tags arrive as comma-separated codes; for example, "2,5" becomes the 活地图 and 摄影迷
            // strings in that order. Codes 1 to 11 are translated, and any other token, such as "
            // 3" with a leading space, is kept as its raw text.
            String shulaing[] = interst.split(",");
            tagList = new ArrayList<String>();
            for (int i = 0; i < shulaing.length; i++) {
                String biao = shulaing[i];
                if (biao.equals("1")) {
                    biao = res.getString(R.string.美食家);
                } else if (biao.equals("2")) {
                    biao = res.getString(R.string.活地图);
                } else if (biao.equals("3")) {
                    biao = res.getString(R.string.百事通);
                } else if (biao.equals("4")) {
                    biao = res.getString(R.string.探险家);
                } else if (biao.equals("5")) {
                    biao = res.getString(R.string.摄影迷);
                } else if (biao.equals("6")) {
                    biao = res.getString(R.string.爱体育);
                } else if (biao.equals("7")) {
                    biao = res.getString(R.string.时尚先锋);
                } else if (biao.equals("8")) {
                    biao = res.getString(R.string.颜值控);
                } else if (biao.equals("9")) {
                    biao = res.getString(R.string.文艺小青年);
                } else if (biao.equals("10")) {
                    biao = res.getString(R.string.Shopping达人);
                } else if (biao.equals("11")) {
                    biao = res.getString(R.string.音乐发烧友);
                }
                tagList.add(biao);
            }
            addMei();
        }
        // isguide 2 takes the full path: the verification grid is shown and the service rows are
        // chosen from gowhere.
        if (ui.getIsguide() == 2) {
            renGv_ll.setVisibility(View.VISIBLE);
            try {
                // gowhere is cumulative: 1 shows the guide row, 2 adds the car row and 3 adds the
                // fanyi row, while any other number hides the whole service block. parseInt throws
                // on null or non-numeric text; the catch then hides the block only when toWhere or
                // address has text, and otherwise leaves it as the layout set it.
                int fuwu = Integer.parseInt(ui.getGowhere());
                if (fuwu == 1) {
                    fuwuguid_ll.setVisibility(View.VISIBLE);
                } else if (fuwu == 2) {
                    fuwuguid_ll.setVisibility(View.VISIBLE);
                    fuwuCar_ll.setVisibility(View.VISIBLE);
                } else if (fuwu == 3) {
                    fuwuguid_ll.setVisibility(View.VISIBLE);
                    fuwuCar_ll.setVisibility(View.VISIBLE);
                    fuwuFanyi_ll.setVisibility(View.VISIBLE);
                } else {
                    fuwu_ll.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(ui.getToWhere()) || !TextUtils.isEmpty(ui.getAddress())) {
                    fuwu_ll.setVisibility(View.GONE);
                }
            }
            qiehuanImg.setVisibility(View.GONE);
            // Each present credential appends one icon and one label with the 已认证 suffix. Card id
            // or passport count as one entry, and so do the two phone fields, so the grid holds
            // zero to four cells. Example: with phone and email set, the grid has two cells, phone
            // first.
            if (!TextUtils.isEmpty(ui.getCardId()) || !TextUtils.isEmpty(ui.getPassport())) {
                drwId.add(R.drawable.person_new_idimg);
                nameList.add(res.getString(R.string.身份证) + "[" + res.getString(R.string.已认证) + "]");
            }
            if (!TextUtils.isEmpty(ui.getPhone()) || !TextUtils.isEmpty(ui.getPhoneNum())) {
                drwId.add(R.drawable.person_new_phoneimg);
                nameList.add(res.getString(R.string.phonenum) + "[" + res.getString(R.string.已认证) + "]");
            }
            if (!TextUtils.isEmpty(ui.getTourCardId())) {
                drwId.add(R.drawable.person_new_guidimg);
                nameList.add(res.getString(R.string.daoyouzheng) + "[" + res.getString(R.string.已认证) + "]");
            }
            if (!TextUtils.isEmpty(ui.getEmail())) {
                drwId.add(R.drawable.person_new_emailmg);
                nameList.add(res.getString(R.string.email) + "[" + res.getString(R.string.已认证) + "]");
            }
            // The adapter reads drwId and nameList directly, so it is attached only after both
            // lists are filled.
            renAdp = new RenAdp();
            renGv.setAdapter(renAdp);
            // With no partner posts, both the partner tab and its list are removed.
            if (ui.getPartnercount() == 0) {
                daban_tv.setVisibility(View.GONE);
                daban_lv.setVisibility(View.GONE);
            }
        } else {
            // Non-guide path: the grid and the scenic tab start hidden, and the partner tab is
            // styled as the selected one.
            renGv_ll.setVisibility(View.GONE);
            jingLv.setVisibility(View.GONE);
            jing_tv.setVisibility(View.GONE);
            daban_tv.setBackgroundResource(R.drawable.shap_quan_orange);
            daban_tv.setTextColor(res.getColor(R.color.white));

            // A non-guide user with scenic stops gets the guide-style layout. The scenic tab is
            // selected and the partner list is hidden, matching what a tap on person_new_jing_tv
            // does.
            if (ui.getScenicStopsCount() != 0) {
                renGv_ll.setVisibility(View.VISIBLE);
                qiehuanImg.setVisibility(View.GONE);
                jingLv.setVisibility(View.VISIBLE);
                jing_tv.setVisibility(View.VISIBLE);
                daban_lv.setVisibility(View.GONE);
                jing_tv.setBackgroundResource(R.drawable.shap_quan_orange);
                jing_tv.setTextColor(res.getColor(R.color.white));
                daban_tv.setBackground(null);
                daban_tv.setTextColor(res.getColor(R.color.dabantv));
                try {
                    int fuwu = Integer.parseInt(ui.getGowhere());
                    if (fuwu == 1) {
                        fuwuguid_ll.setVisibility(View.VISIBLE);
                    } else if (fuwu == 2) {
                        fuwuguid_ll.setVisibility(View.VISIBLE);
                        fuwuCar_ll.setVisibility(View.VISIBLE);
                    } else if (fuwu == 3) {
                        fuwuguid_ll.setVisibility(View.VISIBLE);
                        fuwuCar_ll.setVisibility(View.VISIBLE);
                        fuwuFanyi_ll.setVisibility(View.VISIBLE);
                    } else {
                        fuwu_ll.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(ui.getToWhere()) || !TextUtils.isEmpty(ui.getAddress())) {
                        fuwu_ll.setVisibility(View.GONE);
                    }
                }
                qiehuanImg.setVisibility(View.GONE);
                // The null check stops the verification lists from being filled a second time when
                // initData runs again on this branch after a retry.
                if (renAdp == null) {
                    if (!TextUtils.isEmpty(ui.getCardId()) || !TextUtils.isEmpty(ui.getPassport())) {
                        drwId.add(R.drawable.person_new_idimg);
                        nameList.add(res.getString(R.string.身份证) + "[" + res.getString(R.string.已认证) + "]");
                    }
                    if (!TextUtils.isEmpty(ui.getPhone()) || !TextUtils.isEmpty(ui.getPhoneNum())) {
                        drwId.add(R.drawable.person_new_phoneimg);
                        nameList.add(res.getString(R.string.phonenum) + "[" + res.getString(R.string.已认证) + "]");
                    }
                    if (!TextUtils.isEmpty(ui.getTourCardId())) {
                        drwId.add(R.drawable.person_new_guidimg);
                        nameList.add(res.getString(R.string.daoyouzheng) + "[" + res.getString(R.string.已认证) + "]");
                    }
                    if (!TextUtils.isEmpty(ui.getEmail())) {
                        drwId.add(R.drawable.person_new_emailmg);
                        nameList.add(res.getString(R.string.email) + "[" + res.getString(R.string.已认证) + "]");
                    }
                    renAdp = new RenAdp();
                    renGv.setAdapter(renAdp);
                }
                if (ui.getPartnercount() == 0) {
                    daban_tv.setVisibility(View.GONE);
                    daban_lv.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(ui.getQqNumber())
                        && TextUtils.isEmpty(ui.getSinaNumber())
                        && !TextUtils.isEmpty(ui.getWeChatNumber())) {
                }
            }
        }
        // The avatar URL is the image host prefix plus ui.getHead(); onClick builds the same
        // string for the chat screen.
        ImageLoader.getInstance().displayImage(
                "http://media-host.example/" + ui.getHead(),
                roudImg);
        // Sex "0" selects the nv icon and background, and every other value selects the nan ones.
        // bgLunbao applies the same test for the header placeholder.
        if (ui.getSex().equals("0")) {
            sexImg.setImageResource(R.drawable.people_sex_nv);
            sex_rl.setBackgroundResource(R.drawable.sex_and_age_nv);
        } else {
            sexImg.setImageResource(R.drawable.people_sex_nan);
            sex_rl.setBackgroundResource(R.drawable.sex_and_age_nan);
        }
        // The 岁 suffix is appended directly to the age, e.g. 25 gives "25岁".
        age.setText(ui.getAge() + "岁");
        name.setText(ui.getName());
        guanNum.setText("" + ui.getFollowCount());
        fansNum.setText("" + ui.getFansCount());

        // The counts row is dropped only when both counts are zero; if either count is non-zero,
        // both stay visible.
        if (ui.getFollowCount() == 0 && ui.getFansCount() == 0) {
            fansand_ll.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ui.getAddress())) {
            address.setText(ui.getAddress());
        }
        // A header carousel is built only for a non-empty string that is not the 没有图片 marker and
        // is longer than one character. Otherwise the sex-based placeholder background is used.
        String personImg = ui.getPersonImg();
        if (!TextUtils.isEmpty(personImg) && !personImg.equals("没有图片")
                && personImg.length() != 1) {
            bgLunbao(personImg, false);
        } else {
            bgLunbao(personImg, true);
        }
    }

    /**
     * Lays out the tags in up to two horizontal rows inside biao_ll, clearing it first so that a
     * repeat call starts fresh. addViewFor fills the first row from index 0. If it returns before
     * the end of tagList, a second row with a top margin starts at the returned index, and tags
     * past what that row holds are not added.
     */
    private void addMei() {
        biao_ll.removeAllViews();

        LinearLayout childOne = new LinearLayout(this);
        childOne.setOrientation(LinearLayout.HORIZONTAL);
        biao_ll.addView(childOne);
        int kuanNum = 0;
        int pos = 0;
        // kuan is the full screen width in pixels, the budget each row is measured against.
        int kuan = SystemTools.screenWidth(this);
        kuanNum = 0;
        biaozi_tv.measure(w, w);
        pos = addViewFor(childOne, tagList, pos, kuanNum, kuan);
        Log.i("II", "pos--" + pos);
        if (pos < tagList.size()) {
            LinearLayout childTwo = newLinear();
            biao_ll.addView(childTwo);
            kuanNum = 0;
            addViewFor(childTwo, tagList, pos, kuanNum, kuan);
        }
    }

    /**
     * Adds tags from alist, starting at pos, into child until the next one would overflow kuan. It
     * returns the index where the next row should start, or alist.size() when every remaining tag
     * fit. The running total starts at the measured width of biaozi_tv plus 20dp, and each tag
     * adds its measured width at 14sp plus 50px.
     */
    private int addViewFor(LinearLayout child, List<String> alist, int pos,
                           int kuanNum, int kuan) {

        biaozi_tv.measure(w, w);
        int width = biaozi_tv.getMeasuredWidth();
        int ershi = SystemTools.dipTopx(this, 20);
        int total = ershi + width;
        Log.i("II", "width-" + width);
        for (int i = pos; i < alist.size(); i++) {
            TextView liTv = measrTv(alist.get(i));
            int measuredWidth = liTv.getMeasuredWidth();

            total = total + measuredWidth;
            total = total + 50;
            String s = alist.get(i);
            // Worked example with kuan 1080, a 160px start and tags 200px wide: the totals go 410,
            // 660, 910, then 1160 > 1080, so three tags are added and 3 is returned. The
            // overflowing tag itself is not added, so the next row begins with it. If the first
            // tag already overflows, the starting pos comes back and nothing is added.
            if (total > kuan) {
                pos = i;
                break;
            } else if (total == kuan) {
                pos = i + 1;
                TextView point = null;
                if (i != pos) {
                    point = newTv(alist.get(i), true);
                } else {
                    point = newTv(alist.get(i), false);
                }
                child.addView(point);
                if (i == alist.size() - 1) {
                    pos = alist.size();
                }
                break;
            } else {
                pos = i;
                TextView point = null;
                if (i != pos) {
                    point = newTv(alist.get(i), true);
                } else {
                    point = newTv(alist.get(i), false);
                }
                child.addView(point);
                if (i == alist.size() - 1) {
                    pos = alist.size();
                }
            }
        }
        return pos;
    }

    /**
     * Container for the second tag row: full width, wrapped height, 15px top margin, horizontal.
     */
    private LinearLayout newLinear() {
        LinearLayout child = new LinearLayout(this);
        LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paa.setMargins(0, 15, 0, 0);
        child.setLayoutParams(paa);
        child.setOrientation(LinearLayout.HORIZONTAL);
        return child;
    }

    /**
     * Builds a TextView only to read its measured width; it is never added to a layout. Its 14sp
     * size differs from the 15sp that newTv uses for the labels actually shown.
     */
    private TextView measrTv(String S) {
        TextView point = new TextView(this);
        point.setText(S);
        point.setTextSize(14);
        point.setTextColor(this.getResources().getColor(R.color.dabantv));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        point.setLayoutParams(params2);
        point.measure(w, w);
        return point;
    }

    /**
     * Creates a visible tag label at 15sp; when isSet is true, it also gets a 20px left margin.
     */
    private TextView newTv(String S, boolean isSet) {
        TextView point = new TextView(this);
        point.setText(S);
        point.setTextSize(15);
        point.setTextColor(this.getResources().getColor(R.color.gray_pressed));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isSet) {
            params2.setMargins(20, 0, 0, 0);
        }
        point.setLayoutParams(params2);
        point.measure(w, w);
        return point;
    }

    /**
     * Loads page 1 of the owner's scenic list, with the app language mapped to yuyan: tw gives 3,
     * en gives 2, anything else gives 1. On status 200 the list is parsed by
     * JsonTools.getDestinationData and shown through PersonJingAdp. A non-200 status changes
     * nothing, and a transport failure shows a toast.
     */
    private void initJingData() {
        String url = Https.URL_MY_SCENIC_LIST;
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + otherUserId);
        params.addBodyParameter("pageNum", "1");
        String sp = SharedPreferenceTools.getStringSP(this, "language");
        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(NewPeopleInfoAty.this,
                                res.getString(R.string.failed_to_load_data),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        String status = JsonTools.getRelustStatus(result);
                        if (status != "" && status.equals("200")) {
                            List<DestinationBeans> list = JsonTools
                                    .getDestinationData(result, 2);
                            PersonJingAdp adp = new PersonJingAdp(
                                    NewPeopleInfoAty.this, list);
                            jingLv.setAdapter(adp);
                        }
                    }
                });
    }

    /**
     * Loads page 1 of the owner's partner posts into daban_lv through PersonDaBanAdp. Unlike the
     * other calls, it checks the integer status from JsonTools.getStatus, and a non-200 response
     * shows the server's message as a toast.
     */
    private void askDabanData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("userId", "" + otherUserId);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Https.URL_PARTER_PUBLISH, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastTools.showToast(NewPeopleInfoAty.this,
                                res.getString(R.string.failed_to_load_data));

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        if (JsonTools.getStatus(result) == 200) {
                            List<DaBanBean> list = JsonTools.getDaBanList(result);
                            PersonDaBanAdp adp = new PersonDaBanAdp(
                                    NewPeopleInfoAty.this, list);
                            daban_lv.setAdapter(adp);
                        } else {
                            ToastTools.showToast(NewPeopleInfoAty.this,
                                    JsonTools.getRelustMsg(result));
                        }
                    }
                });
    }

    /**
     * Grid adapter for the verification cells. Position i shows drwId at i together with nameList
     * at i, so it relies on both lists having equal length.
     */
    class RenAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return drwId != null ? drwId.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return drwId.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated only when no recycled view is passed in; its holder is kept
            // in the view tag so that reused views skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(NewPeopleInfoAty.this).inflate(
                        R.layout.personinfo_rengv_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.img.setImageResource(drwId.get(position));
            holder.tv.setText(nameList.get(position));
            return convertView;
        }

        class ViewHolder {
            private ImageView img;
            private TextView tv;

            public ViewHolder(View view) {
                img = (ImageView) view
                        .findViewById(R.id.personinfo_rengv_item_img);
                tv = (TextView) view.findViewById(R.id.personinfo_rengv_item_tv);
            }
        }
    }

    /**
     * Fills the header. When isEmty is true, the pager is hidden and vp_rl gets a sex-based
     * background. Otherwise the string is split on ";" into one CENTER_CROP ImageView per entry,
     * each loaded from the image host prefix; for example, "a.jpg;b.jpg" gives two pages. The
     * pager then gets the CubeTra page transformer.
     */
    private void bgLunbao(String img_add, Boolean isEmty) {
        if (isEmty) {
            viewPager.setVisibility(View.GONE);
            if (ui.getSex().equals("0")) {
                vp_rl.setBackgroundResource(R.drawable.gender_woman_bg);
            } else {
                vp_rl.setBackgroundResource(R.drawable.gender_man_bg);
            }
        } else {
            // Clears any placeholder background before the pages are added.
            vp_rl.setBackground(null);
            List<ImageView> ivList = new ArrayList<ImageView>();
            String[] urls = img_add.split(";");
            for (int i = 0; i < urls.length; i++) {
                ImageView iView = new ImageView(this);
                iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(
                        "http://media-host.example/" + urls[i], iView);
                // position is captured per page, so a tap opens ShowImageViewAty at that index
                // together with the whole unsplit image string.
                final int position = i;
                iView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NewPeopleInfoAty.this,
                                ShowImageViewAty.class);
                        intent.putExtra("imageAddress", ui.getPersonImg());
                        intent.putExtra("num", position);
                        startActivity(intent);
                    }
                });
                ivList.add(iView);
            }
            viewPager.setAdapter(new ImageViewAdp(ivList));
            viewPager.setPageTransformer(true, new CubeTra());
        }
    }
    /**
     * Single dispatcher for every view registered in onCreate, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry re-sends all four loads, not only the failed profile request, so the lists and
            // the tree are fetched again too.
            case R.id.peo_chongshi:
                initAnim();
                getTree();
                initJingData();
                askDabanData();
                initPersonData();
                break;
            case R.id.new_people_aty_back:
                finish();
                break;
            case R.id.new_people_aty_guan_ll:
                // Following requires login; without it, the login screen opens. When myId equals
                // otherUserId, the tap does nothing.
                if (!loginFlag) {
                    Intent intent = new Intent(this, Login_And_Register_Aty.class);
                    startActivity(intent);
                } else {
                    if (!floags) {
                        if (myId != otherUserId) {
                            // The request reads reg_userid again instead of using myId, and sends
                            // the home_coor preference as Coordinate.
                            int intSP = SharedPreferenceTools.getIntSP(this,
                                    "reg_userid");
                            String lnglat = SharedPreferenceTools.getStringSP(this,
                                    "home_coor");
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("userId", "" + intSP);
                            params.addBodyParameter("userIdtwo", "" + otherUserId);
                            params.addBodyParameter("Coordinate", lnglat);
                            HttpUtils http = new HttpUtils();
                            http.send(HttpRequest.HttpMethod.POST,
                                    Https.URL_FRIENDS_GUANZHU, params,
                                    new RequestCallBack<String>() {

                                        // The button is disabled during the request so that
                                        // repeated taps cannot send duplicates. Failure re-enables
                                        // it, and success keeps it disabled.
                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            guan_ll.setEnabled(false);
                                        }

                                        @Override
                                        public void onFailure(HttpException error,
                                                              String msg) {
                                            Toast.makeText(
                                                    NewPeopleInfoAty.this,
                                                    res.getString(R.string.failed_to_load_data),
                                                    Toast.LENGTH_SHORT).show();
                                            guan_ll.setEnabled(true);
                                        }

                                        @Override
                                        public void onSuccess(
                                                ResponseInfo<String> info) {
                                            String result = info.result;
                                            String status = JsonTools
                                                    .getRelustStatus(result);
                                            if (status != "" && status.equals("200")) {
                                                Toast.makeText(
                                                        NewPeopleInfoAty.this,
                                                        res.getString(R.string.guansuccess),
                                                        Toast.LENGTH_SHORT).show();
                                                floags = true;
                                                guan_ll.setEnabled(false);
                                                guan_tv.setText(res
                                                        .getString(R.string.alreadguan));
                                                // The fan count is raised locally from the shown
                                                // text instead of being reloaded, e.g. "12" becomes
                                                // "13". The parse expects the label to still hold
                                                // the plain number initData wrote.
                                                fansNum.setText(""
                                                        + (Integer.parseInt("" + fansNum
                                                        .getText()) + 1));
                                            } else {
                                                Toast.makeText(
                                                        NewPeopleInfoAty.this,
                                                        JsonTools
                                                                .getRelustMsg(result),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    } else {
                        Toast.makeText(this, res.getString(R.string.alreadguan),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.new_people_aty_chat_ll:

                // Chat needs login and a network connection, and does not open for one's own
                // profile. The nick and avatar come from ui, so the profile load must have
                // succeeded first.
                if (!loginFlag) {
                    Toast.makeText(this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (!NetUtils.hasNetwork(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                    } else {
                        if (myId != otherUserId) {
                            Intent intent = new Intent(this,
                                    ChatActivity.class);
                            intent.putExtra("userId", "" + otherUserId);
                            intent.putExtra("otherusernick", ui.getName());
                            intent.putExtra("otheravater", "http://media-host.example/"
                                    + ui.getHead());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.person_new_guan_num_ll:
                // When who is 0, FansDengAty opens with level 2 for this counter. Otherwise the
                // follow list is fetched here and handed to MyFriendListAty with level 3.
                if (who == 0) {
                    Intent fansIntent = new Intent(this, FansDengAty.class);
                    fansIntent.putExtra("level", 2);
                    fansIntent.putExtra("id", otherUserId);
                    fansIntent.putExtra("who", who);
                    startActivity(fansIntent);
                } else {
                    if (HttpTools.isHasNet(this)) {
                        getListData(otherUserId, Https.URL_GET_ATTENTION_LIST, 3);
                    } else {
                        Toast.makeText(this,
                                res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT)
                                .show();
                    }

                }
                break;
            case R.id.person_new_fans_num_ll:

                // Same split as the follow counter: level 1 for FansDengAty, or the fans list
                // fetched with level 2.
                if (who == 0) {
                    Intent fansIntent = new Intent(this, FansDengAty.class);
                    fansIntent.putExtra("level", 1);
                    fansIntent.putExtra("id", otherUserId);
                    fansIntent.putExtra("who", who);
                    startActivity(fansIntent);
                } else {
                    if (HttpTools.isHasNet(this)) {
                        getListData(otherUserId, Https.URL_GET_FANS_LIST, 2);
                    } else {
                        Toast.makeText(this,
                                res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT)
                                .show();
                    }

                }
                break;
            // Tab switch: the tapped tab gets the orange shape and white text, the other tab goes
            // back to no background and the dabantv color, and only the tapped tab's list stays
            // visible.
            case R.id.person_new_jing_tv:
                jing_tv.setTextColor(res.getColor(R.color.white));
                daban_tv.setTextColor(res.getColor(R.color.dabantv));
                jing_tv.setBackgroundResource(R.drawable.shap_quan_orange);
                daban_tv.setBackground(null);
                jingLv.setVisibility(ListView.VISIBLE);
                daban_lv.setVisibility(ListView.GONE);
                break;
            case R.id.person_new_daban_tv:
                daban_tv.setTextColor(res.getColor(R.color.white));
                jing_tv.setTextColor(res.getColor(R.color.dabantv));
                daban_tv.setBackgroundResource(R.drawable.shap_quan_orange);
                jing_tv.setBackground(null);
                daban_lv.setVisibility(ListView.VISIBLE);
                jingLv.setVisibility(ListView.GONE);
                break;
            case R.id.new_people_shengdantree_img:
                // Without login, a login prompt dialog is shown. With login, the page opens only
                // after getTree has stored treeUrl; the query appends the owner, the viewer and
                // share=true. For example, owner 15 and viewer 7 give treeUrl +
                // "?userId=15&userIdtwo=7&share=true".
                if (!loginFlag){
                    AlertDialogTools.showDengLu(this);
                }else {
                    if (!TextUtils.isEmpty(treeUrl)){
                        String url =treeUrl+"?userId="+otherUserId+"&userIdtwo="+myId+"&share=true";
                        Intent intent = new Intent(this, WebViewClickAty.class);
                        intent.putExtra("name", "活动");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches page 1 of a user list. On status 200 it stores the raw response under the
     * friendsRelust preference and opens MyFriendListAty with the level and userid extras; a
     * non-200 status only closes the dialog. The loading dialog is created in onStart and
     * dismissed in both outcomes, and the null checks guard the dismiss calls when dialog was
     * never set.
     */
    private void getListData(int userId, String url, int level) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("pageNum", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    public Dialog dialog;

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(
                                NewPeopleInfoAty.this,
                                res.getString(R.string.failed_to_load_data),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        String result = info.result;
                        String status = JsonTools.getRelustStatus(result);
                        if (status != "" && status.equals("200")) {
                            SharedPreferenceTools.saveStringSP(
                                    NewPeopleInfoAty.this, "friendsRelust", result);
                            Intent myFriendIntent = new Intent(
                                    NewPeopleInfoAty.this, MyFriendListAty.class);
                            myFriendIntent.putExtra("level", level);
                            myFriendIntent.putExtra("userid", otherUserId);
                            startActivity(myFriendIntent);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AlertDialogTools.createLoadingDialog(
                                NewPeopleInfoAty.this,
                                res.getString(R.string.dataloading));
                    }
                });
    }

}
