/*
 * Shows the detail page of one trip listing, with its start and end city, times, head count, tags,
 * cost rule, images, users and comments. onCreate fills the author header from Intent extras, then
 * askData posts the listing id, current user id and comment page number; on success it stores the
 * parsed listing in bean and calls initData to fill the rest of the page. The shared fields bean,
 * myId and pageNum tie the parts together: the like, collect, join, follow, comment and share
 * handlers read bean's pid or user id, so onClick does nothing for them until bean is loaded.
 * Successful join, leave, comment and reply requests call askData again to refresh the page.
 * Leaving through the back button or the back key hands the possibly changed bean back to the
 * caller with result code 99.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.BgImageAdapter;
import com.brarerel.traveltomyhome.adapter.DaBanPingAdp;
import com.brarerel.traveltomyhome.adapter.SingleRoundImageAdp;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.beans.DaBanCommBean;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ShareJingPooTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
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

/**
 * Serves as the single click listener for its own buttons and for the comment popup's confirm
 * button, so onClick dispatches on view id for all of them.
 */
public class DaBanYouDetailAty extends BaseAty implements View.OnClickListener {
    private Resources res;
    private View back;
    private TextView title;
    private TextView add_guan;
    private GridView ren_gv;
    private TextView age;
    private TextView start_tiem;
    private TextView end_time;
    private ImageView roud_img;
    private ImageView sex;
    private TextView start_city;
    private TextView end_city;
    private TextView name;

    private TextView content;
    private TextView renshu;
    private ImageView liao;
    private LinearLayout ren_gvLl;

    private LinearLayout lijidahuo;
    private TextView dahuo_tv;


    private GridView tu_gv;
    private LinearLayout ping_ll;
    private TextView ping_count;
    private LinearLayout like_ll;
    private TextView like_cout;


    private DaBanPingAdp daBanPingAdp;
    private ListView ping_lv;
    private TextView more_ping;
    /**
     * Next comment page to request. askData sends it and raises it by one after each non-empty
     * page, and the comment and reply callbacks set it back to 1 so the list reloads from the
     * start.
     */
    private int pageNum = 1;
    /**
     * Replaced by the comment list parsed from each response, then handed to the adapter through
     * setData or addData.
     */
    private List<DaBanCommBean> daBanPingList = new ArrayList<DaBanCommBean>();//集合
    /**
     * Replaced by the user list parsed from each response; askData shows ren_gv only when it is
     * non-empty.
     */
    private List<User> daBanRenList = new ArrayList<User>();//集合
    private LinearLayout sc_ll;
    private LinearLayout sex_ll;
    private HorizontalScrollView ren_gvll_rl;
    private TextView feiyong;
    private TextView xuqiu;
    private ImageView like_img;
    /**
     * Listing parsed from the last successful askData. It stays null until then, which is why
     * onClick and onBackPressed check it before use.
     */
    private DaBanBean bean;
    /**
     * Login state, refreshed from UserInformationCheckUtil before most actions because the user
     * may log in or out while this screen stays open.
     */
    private boolean loginFlag;
    /**
     * Current user's id from preferences. initData forces it to 0 when not logged in, and onClick
     * compares it with the listing's user id to block actions on one's own listing.
     */
    private int myId;
    //评论弹框
    private PopupWindow pingpop;
    private RelativeLayout scenic_comm_parent;
    private RelativeLayout scenic_comm_popup_into;
    private Button btnConfirm;
    private EditText scenic_comm_input;
    /**
     * Set after a successful follow request so that addGuan refuses to send a second one while
     * this screen is open.
     */
    private boolean floags;
    /**
     * Listing id from the "pid" extra, defaulting to 0; it is sent with the detail request and
     * passed to the share tool.
     */
    private int pid;
    /**
     * Caller-supplied "num" extra, returned unchanged in the result so the caller can tell which
     * of its entries the returned bean belongs to.
     */
    private int inten_num;
    private int dengji;
    private ImageView shoucang;
    private ImageView share;
    /**
     * Chooses the request behind the confirm button: true posts a new comment, false replies to
     * the comment in commentId written by commUserid. The comment area sets it to true; a tap on
     * another user's comment sets it to false.
     */
    private boolean isPing = true;
    /**
     * Id and author of the comment being replied to, captured by the list item listener and read
     * only when isPing is false.
     */
    private int commentId;
    private int commUserid;
    private Intent intent;
    private String head;
    private String int_name;
    private int int_age;
    private int int_usersing;
    private ImageView zuan1;
    private ImageView zuan2;
    private ImageView zuan3;
    private ImageView zuan4;
    private ImageView zuan5;
    private ImageView zuan6;
    private ImageView zuan7;
    private ImageView level_img;
    /**
     * all_in, progress_img and faile form the loading overlay: initAnim shows the spinning image,
     * and askData's callbacks hide the overlay, showing faile only on failure.
     */
    private View all_in;
    private ImageView progress_img;
    private Button faile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dabanyou_detail);
        res = getResources();
        // pid must be read before askData runs at the end of onCreate, because it is the id that
        // request sends.
        pid = getIntent().getIntExtra("pid", 0);
        inten_num = getIntent().getIntExtra("num", 0);
        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.detail));
        back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The image with id share acts as the collect button, and the one with id home_pinglun
        // acts as the share button. onClick's cases follow the same swap, so both places must
        // change together. Clearing the backgrounds leaves only the new images visible.
        shoucang = (ImageView) findViewById(R.id.share);
        shoucang.setBackground(null);
        share = (ImageView) findViewById(R.id.home_pinglun);
        share.setBackground(null);
        shoucang.setImageResource(R.drawable.daban_detail_shoucang);
        share.setImageResource(R.drawable.daban_detail_share);
        share.setVisibility(View.VISIBLE);
        shoucang.setVisibility(View.VISIBLE);
        ren_gv = (GridView) findViewById(R.id.daban_detail_rengv);
        add_guan = (TextView) findViewById(R.id.daban_detail_addguan);
        age = (TextView) findViewById(R.id.daban_detail_age);
        start_tiem = (TextView) findViewById(R.id.daban_detail_start_time);
        end_time = (TextView) findViewById(R.id.daban_detail_end_time);
        roud_img = (ImageView) findViewById(R.id.daban_detail_roudimg);
        level_img = (ImageView) findViewById(R.id.daban_detail_levelimg);
        name = (TextView) findViewById(R.id.daban_detail_name);
        content = (TextView) findViewById(R.id.daban_detail_content);
        feiyong = (TextView) findViewById(R.id.daban_detail_dafeiyong);
        renshu = (TextView) findViewById(R.id.daban_detail_darenshu);
        xuqiu = (TextView) findViewById(R.id.daban_detail_daxuqiu);
        end_city = (TextView) findViewById(R.id.daban_detail_endcity);
        liao = (ImageView) findViewById(R.id.daban_detail_liao);
        like_cout = (TextView) findViewById(R.id.daban_detail_like_count);
        like_ll = (LinearLayout) findViewById(R.id.daban_detail_like_ll);
        more_ping = (TextView) findViewById(R.id.daban_detail_more_ping);
        lijidahuo = (LinearLayout) findViewById(R.id.daban_detail_now_dahuo);
        dahuo_tv = (TextView) findViewById(R.id.daban_detail_now_tv);
        ping_count = (TextView) findViewById(R.id.daban_detail_ping_count);
        ping_ll = (LinearLayout) findViewById(R.id.daban_detail_ping_ll);
        ping_lv = (ListView) findViewById(R.id.daban_detail_ping_lv);
        sc_ll = (LinearLayout) findViewById(R.id.daban_detail_sc_ll);
        sex = (ImageView) findViewById(R.id.daban_detail_sex);
        sex_ll = (LinearLayout) findViewById(R.id.daban_detail_sex_ll);
        start_city = (TextView) findViewById(R.id.daban_detail_start_city);
        ren_gvLl = (LinearLayout) findViewById(R.id.daban_detail_rengv_ll);
        ren_gvll_rl = (HorizontalScrollView) findViewById(R.id.daban_detail_rengv_ll_rl);
        tu_gv = (GridView) findViewById(R.id.daban_detail_tu_gv);
        zuan1 = (ImageView) findViewById(R.id.daban_detail_zuan1);
        zuan2 = (ImageView) findViewById(R.id.daban_detail_zuan2);
        zuan3 = (ImageView) findViewById(R.id.daban_detail_zuan3);
        zuan4 = (ImageView) findViewById(R.id.daban_detail_zuan4);
        zuan5 = (ImageView) findViewById(R.id.daban_detail_zuan5);
        zuan6 = (ImageView) findViewById(R.id.daban_detail_zuan6);
        zuan7 = (ImageView) findViewById(R.id.daban_detail_zuan7);
        like_img = (ImageView) findViewById(R.id.daban_detail_like_img);
        all_in = findViewById(R.id.all_in);
        progress_img = (ImageView) findViewById(R.id.all_progress_img);
        faile = (Button) findViewById(R.id.all_faile);
        // Read once here for initData's own-listing check; each later action checks again.
        loginFlag = UserInformationCheckUtil.checkUserInfo(DaBanYouDetailAty.this);
        // initAnim runs before askData so the overlay is visible while the request is in flight.
        // initListner runs only after every view above has been found, since it attaches listeners
        // to them.
        initAnim();
        initListner();
        intent = getIntent();
        // The author's avatar path, name, age and usersign come from the caller's extras, not from
        // the response. initData later copies them into bean, overwriting what the server sent.
        head = intent.getStringExtra("head");
        int_name = intent.getStringExtra("name");
        int_age = intent.getIntExtra("age", 0);
        int_usersing = intent.getIntExtra("usersign", 0);
        //等级
        dengji = getIntent().getIntExtra("dengji", 0);
        // Levels 1 to 3 select the v1 to v3 badge, and 4 selects the v0 badge. Any other value,
        // including the default 0, leaves level_img as the layout defines it.
        if (dengji == 1) {
            level_img.setVisibility(View.VISIBLE);
            level_img.setImageResource(R.drawable.person_guid_level_v1);
        } else if (dengji == 2) {
            level_img.setVisibility(View.VISIBLE);
            level_img.setImageResource(R.drawable.person_guid_level_v2);
        } else if (dengji == 3) {
            level_img.setVisibility(View.VISIBLE);
            level_img.setImageResource(R.drawable.person_guid_level_v3);
        } else if (dengji == 4) {
            level_img.setVisibility(View.VISIBLE);
            level_img.setImageResource(R.drawable.person_guid_level_v0);
        }
        // The stored avatar path is relative, so the fixed host prefix is added before the image
        // loader fetches it.
        ImageLoader.getInstance().displayImage("http://app-host.example/" + head, roud_img);
        name.setText(int_name);
        age.setText(int_age + res.getString(R.string.yearold));
        // 钻石
        int usersign = int_usersing;
        ImageView[] imgs = {zuan1, zuan2, zuan3, zuan4, zuan5, zuan6, zuan7};
        // Each diamond stands for two points of usersign, rounded up, and an odd value turns the
        // last shown diamond into the half image. For usersign 5, countt is 3: icons 0 to 2 are
        // shown, icon 2 gets zuanshi_ban, and icons 3 and 4 are hidden. For usersign 4, countt is
        // 2 and no half image is set. The loop covers indices 0 to 4 of the seven icons.
        if (usersign != 0) { // 等级不为0
            int countt;
            if (usersign % 2 == 0) { // 偶数
                countt = usersign / 2;
            } else {//奇数
                countt = usersign / 2 + 1;
            }
            for (int i = 0; i < 5; i++) {
                if (i < countt) {
                    imgs[i].setVisibility(View.VISIBLE);
                    if (countt * 2 != usersign) {
                        imgs[countt - 1].setImageResource(R.drawable.zuanshi_ban);
                    }
                } else {
                    imgs[i].setVisibility(View.GONE);
                }
            }
        } else {
            // With usersign 0, the whole diamond row and all seven icons are hidden.
            findViewById(R.id.daban_detail_zuan_view).setVisibility(View.GONE);
            for (int i = 0; i < imgs.length; i++) {
                imgs[i].setVisibility(View.GONE);
            }
        }
        // The request is sent last, after every view and listener exists, because its callbacks
        // write to them.
        askData();
    }

    /**
     * Fills the body of the page from bean. It is called from askData's success callback right
     * after bean is parsed, so bean is set here. It runs again on every reload, building a new
     * image grid adapter each time but creating the comment adapter only once.
     */
    private void initData() {
        // The author fields from the extras overwrite the parsed ones, so the bean returned to the
        // caller and the chat screen carry the caller's values.
        bean.setName(int_name);
        bean.setAge(int_age);
        bean.setUsersign(int_usersing);
        bean.setHead(head);
        // 自己和自己
        if (loginFlag) {
            myId = SharedPreferenceTools.getIntSP(DaBanYouDetailAty.this, "reg_userid");
        } else {
            myId = 0;
        }
        // Hides follow and chat when the viewer owns the listing. With myId 0 for a logged-out
        // viewer, this matches only a listing whose user id is 0.
        if (myId == bean.getUserId()) {
            add_guan.setVisibility(View.GONE);
            liao.setVisibility(View.GONE);
        }
        start_city.setText(bean.getAddress());
        end_city.setText(bean.getDestination());
        renshu.setText(bean.getCount() + " " + res.getString(R.string.ren));
        // 日期处理
        String begin = bean.getBegintime().substring(0, 4);
        String endtimeStr = bean.getEndtime().substring(0, 4);
        if (begin.equals(endtimeStr)) {
            start_tiem.setText(bean.getBegintime().substring(5) + " " + res.getString(R.string.zhi) + " " + bean.getEndtime().substring(5));
        } else {
            start_tiem.setText(bean.getBegintime() + " " + res.getString(R.string.zhi) + " " + bean.getEndtime());
        }
        // The counters are written again here after askData already set them, so initData alone
        // also keeps them current.
        like_cout.setText(bean.getLikeCount() + "");
        ping_count.setText(bean.getCommentCount() + "");
        // Sex 0 selects the female icon, badge background and chat icon; every other value selects
        // the male set.
        if (bean.getSex() == 0) {// 女孩
            sex.setImageResource(R.drawable.people_sex_nv);
            sex_ll.setBackgroundResource(R.drawable.shape_tour_guide_circle_woman);
            liao.setImageResource(R.drawable.daban_detail_liao_girl);
        } else {
            sex.setImageResource(R.drawable.people_sex_nan);
            sex_ll.setBackgroundResource(R.drawable.shape_tour_guide_circle_man);
            liao.setImageResource(R.drawable.daban_detail_liao_man);
        }
        // A language preference of "tw" or "en" selects the matching translated content; any other
        // value shows the default content. Whether the text is shown at all depends only on the
        // default content field being non-empty.
        String sp = SharedPreferenceTools.getStringSP(this, "language");
        if (TextUtils.isEmpty(bean.getContent())) {
            content.setVisibility(View.GONE);
        }else{
            content.setVisibility (View.VISIBLE);
            if (sp.equals ("tw")) {
                content.setText (bean.getContentcht ());
            } else if (sp.equals ("en")) {
                content.setText (bean.getContenten ());
            } else {
                content.setText (bean.getContent ());
            }
        }
        // Tags are slash-separated codes from 0 to 6, and each code becomes a string resource
        // followed by a space; unknown codes are skipped. For "0/3" the text is the gaoface
        // string, a space, the yuyanqiang string and a space.
        String[] split = bean.getTags().split("/");
        String biaoqian = "";
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals("0")) {
                biaoqian += res.getString(R.string.gaoface) + " ";
            } else if (split[i].equals("1")) {
                biaoqian += res.getString(R.string.texixin) + " ";
            } else if (split[i].equals("2")) {
                biaoqian += res.getString(R.string.youliguang) + " ";
            } else if (split[i].equals("3")) {
                biaoqian += res.getString(R.string.yuyanqiang) + " ";
            } else if (split[i].equals("4")) {
                biaoqian += res.getString(R.string.youcaihua) + " ";
            } else if (split[i].equals("5")) {
                biaoqian += res.getString(R.string.custombookreliable) + " ";
            } else if (split[i].equals("6")) {
                biaoqian += res.getString(R.string.buxian) + " ";
            }
        }
        xuqiu.setText(biaoqian);
        // 付款
        if (bean.getPayway() == 0) {
            feiyong.setText(res.getString(R.string.dabanwomai));
        } else if (bean.getPayway() == 1) {
            feiyong.setText(res.getString(R.string.dabanyoumai));
        } else if (bean.getPayway() == 2) {
            feiyong.setText(res.getString(R.string.dabanaa));
        }
        // Image paths are separated by semicolons, and each piece becomes one grid entry. An empty
        // image string still gives one empty entry, because String.split returns the whole input
        // when the separator is absent.
        String[] img = bean.getImage().split(";");
        List<String> imglList = new ArrayList<String>();
        for (int i = 0; i < img.length; i++) {
            imglList.add(img[i]);
        }
        BgImageAdapter bgImageAdapter = new BgImageAdapter(DaBanYouDetailAty.this, imglList, 2);
        tu_gv.setAdapter(bgImageAdapter);
        // The comment adapter is built once and reused on later reloads. askData calls setData or
        // addData on it right after initData returns, so initData must run first.
        if (daBanPingAdp == null) {
            daBanPingAdp = new DaBanPingAdp(this, daBanPingList);
            ping_lv.setAdapter(daBanPingAdp);
        }
        // These flags only switch views to the active state and never back, so the toggle methods
        // set the inactive images themselves.
        if (bean.isGuan()) {
            add_guan.setText(res.getString(R.string.alreadguan));
        }
        if (bean.isShou()) {
            shoucang.setImageResource(R.drawable.daban_detail_shoucang_pre);
        }
        if (bean.isLike()) {
            like_img.setImageResource(R.drawable.daban_like_press);
        }
        if (bean.isJoin()) {
            dahuo_tv.setText(res.getString(R.string.dabanalreadda));
        }
    }

    /**
     * Wires every button to onClick and adds an item listener that opens the popup in reply mode.
     */
    private void initListner() {
        faile.setOnClickListener(this);
        roud_img.setOnClickListener(this);
        back.setOnClickListener(this);
        add_guan.setOnClickListener(this);
        like_ll.setOnClickListener(this);
        ping_ll.setOnClickListener(this);
        liao.setOnClickListener(this);
        lijidahuo.setOnClickListener(this);
        more_ping.setOnClickListener(this);
        share.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        ping_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a comment re-checks login and ignores the viewer's own comments.
                // Otherwise it records the target comment and author and opens the popup with
                // isPing false.
                loginFlag = UserInformationCheckUtil.checkUserInfo(DaBanYouDetailAty.this);
                if (!loginFlag) {
                    Toast.makeText(DaBanYouDetailAty.this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
                } else {
                    myId = SharedPreferenceTools.getIntSP(DaBanYouDetailAty.this, "reg_userid");
                    DaBanCommBean item = daBanPingAdp.getItem(position);
                    if (item.getUserId() != myId) {
                        isPing = false;
                        commentId = item.getCommentId();
                        commUserid = item.getUserId();
                        // showPingPop assigns scenic_comm_input, so the reply hint can only be set
                        // after this call.
                        showPingPop(ping_lv);
                        scenic_comm_input.setHint("回复" + item.getUserName());
                    }
                }
            }
        });
    }

    /**
     * Resets the overlay to its loading state, with the spinner shown and the retry button hidden.
     * The retry case in onClick calls this before askData.
     */
    private void initAnim() {
        all_in.setVisibility(View.VISIBLE);
        progress_img.setVisibility(View.VISIBLE);
        faile.setVisibility(View.GONE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * Sends a follow request for the listing's author. floags blocks repeats after a success, and
     * the button stays disabled from onStart until the outcome is known; failure enables it again.
     */
    private void addGuan() {
        loginFlag = UserInformationCheckUtil.checkUserInfo(this);
        if (loginFlag) {
            if (!floags) {
                int intSP = SharedPreferenceTools.getIntSP(DaBanYouDetailAty.this, "reg_userid");
                // The stored home coordinate is sent along with both user ids.
                String lnglat = SharedPreferenceTools.getStringSP(DaBanYouDetailAty.this, "home_coor");
    /* 设置请求参数 */
                RequestParams params = new RequestParams();
                params.addBodyParameter("userId", intSP + "");
                params.addBodyParameter("userIdtwo", bean.getUserId() + "");
                params.addBodyParameter("Coordinate", lnglat);

        /* 执行网络请求 */
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, Https.URL_FRIENDS_GUANZHU, params,
                        new RequestCallBack<String>() {

                            /** 访问网络失败执行的操作 */
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(DaBanYouDetailAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                                add_guan.setEnabled(true);
                            }

                            /** 访问网络成功执行的操作 */
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                String status = JsonTools.getRelustStatus(result);
                                // Only status "200" counts as success; any other status shows the
                                // server's message.
                                if (status != "" && status.equals("200")) {
                                    Toast.makeText(DaBanYouDetailAty.this, res.getString(R.string.guansuccess), Toast.LENGTH_SHORT).show();
                                    floags = true;
                                    add_guan.setEnabled(false);
                                    add_guan.setText(res.getString(R.string.alreadguan));
                                } else {
                                    Toast.makeText(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                add_guan.setEnabled(false);
                            }

                        });
            } else {
                Toast.makeText(this, res.getString(R.string.alreadguan), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads the listing and one page of comments. Each success parses bean, the user list and the
     * comments again, refreshes the counters and reruns initData, so the same call serves the
     * first load, later pages and refreshes after actions.
     */
    private void askData() {
        // myId is read from preferences even when the viewer is logged out; initData then sets it
        // to 0 in that case.
        myId = SharedPreferenceTools.getIntSP(DaBanYouDetailAty.this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", pid + "");
        params.addBodyParameter("userId", myId + "");
        params.addBodyParameter("pageNum", pageNum + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABANDETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure stops the spinner and shows the retry button. more_ping's label is
                // restored because the more-comments tap changes it to a loading text.
                faile.setVisibility(View.VISIBLE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                more_ping.setText(res.getString(R.string.dabanlookping));
                ToastTools.showToast(DaBanYouDetailAty.this, res.getString(R.string.failed_to_load_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success hides the overlay and the retry button whatever status the body carries.
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                more_ping.setText(res.getString(R.string.dabanlookping));
                String result = responseInfo.result;
                Log.i("II", "--" + result + "page==" + pageNum);
                if (JsonTools.getStatus(result) == 200) {
                    daBanPingList = JsonTools.getDaBanPingList(result);
                    daBanRenList = JsonTools.getDaBanRenList(result);
                    bean = JsonTools.getDaBan(result);
                    ping_count.setText(bean.getCommentCount() + "");
                    like_cout.setText(bean.getLikeCount() + "");
                    initData();
                    // The user grid is shown only when the response lists at least one user, with
                    // a new adapter on each load.
                    if(daBanRenList.size () != 0){
                        ren_gv.setVisibility(View.VISIBLE);
                        SingleRoundImageAdp renAdp = new SingleRoundImageAdp(ren_gv,DaBanYouDetailAty.this,daBanRenList,0);
                        ren_gv.setAdapter(renAdp);
                    }else{
                        ren_gv.setVisibility(View.GONE);
                    }
                    // Page 1 goes to setData and later pages go to addData. An empty first page
                    // hides more_ping and leaves pageNum at 1; an empty later page shows a no-more
                    // toast and hides more_ping. Example: a first load with comments sets pageNum
                    // to 2, and the next more_ping tap adds page 2 and moves it to 3.
                    if (pageNum == 1) {
                        if (daBanPingList.size() == 0) {
                            more_ping.setVisibility(View.GONE);
                        } else {
                            daBanPingAdp.setData(daBanPingList);
                            pageNum++;
                        }
                    } else {
                        more_ping.setVisibility(View.VISIBLE);
                        if (daBanPingList.size() == 0) {
                            ToastTools.showToast(DaBanYouDetailAty.this, res.getString(R.string.nomoredata));
                            more_ping.setVisibility(View.GONE);
                        } else {
                            daBanPingAdp.addData(daBanPingList);
                            pageNum++;
                        }
                    }
                } else {
                    // On a non-200 status only the server message is shown, and bean and the lists
                    // keep their earlier values.
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    /**
     * Builds a horizontal row of 55 dp images. Slot 0 is a fixed badge, and slots 1 to n show the
     * users, with slot i reading list entry i minus 1. Tapping a user opens NewPeopleInfoAty with
     * that user's id. An empty list hides the row.
     */
    private void addRoudImg() {
        if (daBanRenList.size() != 0) {
            ren_gvll_rl.setVisibility(View.VISIBLE);
            ren_gvLl.removeAllViews();
            int size = SystemTools.dipTopx(DaBanYouDetailAty.this, 55);
            for (int i = 0; i < daBanRenList.size() + 1; i++) {
                if (i == 0) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(size,
                            size);
                    imageView.setLayoutParams(params2);
                    imageView.setImageResource(R.drawable.daban_detail_yidaban);
                    ren_gvLl.addView(imageView);
                } else {
                    RoundImageView imageView = new RoundImageView(this);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(size,
                            size);
                    params2.setMargins(10, 0, 0, 0);
                    imageView.setLayoutParams(params2);
                    ImageLoader.getInstance().displayImage("http://app-host.example/" + daBanRenList.get(i - 1), imageView);
                    // The loop index is copied into a final local so the click listener, which
                    // runs later, reads the entry for its own slot.
                    final int j = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            User user2 = daBanRenList.get(j - 1);
                            Intent intent = new Intent(DaBanYouDetailAty.this, NewPeopleInfoAty.class);
                            intent.putExtra("id", user2.getId() + "");
                            startActivity(intent);
                        }
                    });
                    ren_gvLl.addView(imageView);
                }
            }
        } else {
            ren_gvll_rl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化PopupWindow弹出框
     */
    private View initPopUpWindow() {
        // Builds a new popup on every call and reassigns the popup fields, so they always refer to
        // the popup shown last. The layout shows the viewer's own avatar from the stored path.
        pingpop = new PopupWindow(this);
        View newView = LayoutInflater.from(this).inflate(R.layout.scenic_comm, null);
        RoundImageView me_tou = (RoundImageView) newView.findViewById(R.id.comm_me_tou);
        String head = SharedPreferenceTools.getStringSP(this, "myuseravatar");
        ImageLoaderUtil.initImageLoader(this);
        ImageLoader.getInstance().displayImage("http://app-host.example/" + head, me_tou);
        scenic_comm_parent = (RelativeLayout) newView.findViewById(R.id.scenic_comm_parent);
        scenic_comm_popup_into = (RelativeLayout) newView.findViewById(R.id.scenic_comm_popup_into);
        pingpop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pingpop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        pingpop.setBackgroundDrawable(new BitmapDrawable());
        pingpop.setFocusable(true);
        pingpop.setOutsideTouchable(true);
        pingpop.setContentView(newView);
        return newView;
    }

    /**
     * 展示评论框
     */
    private void showPingPop(View view) {
        // Opens the comment popup at the bottom of the window, anchored to the given view. Tapping
        // the surrounding parent area dismisses it and stops the inner panel's animation.
        View conView = initPopUpWindow();
        scenic_comm_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingpop.dismiss();
                scenic_comm_popup_into.clearAnimation();
            }
        });
        btnConfirm = (Button) conView.findViewById(R.id.scenic_comm_confirm);
        scenic_comm_input = (EditText) conView.findViewById(R.id.scenic_comm_input);
        // Confirm routes through onClick, which uses isPing to choose between a comment and a
        // reply.
        btnConfirm.setOnClickListener(this);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the keyboard open and resize the
        // popup, so the input stays above it.
        pingpop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pingpop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pingpop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 评论
     *
     * @param cont
     */
    private void pinglun(String cont) {
        // Posts a new comment on the listing. onClick detached the confirm listener before calling
        // this, so both callbacks attach it again to allow another attempt.
        myId = SharedPreferenceTools.getIntSP(DaBanYouDetailAty.this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getPid() + "");
        params.addBodyParameter("userId", myId + "");
        params.addBodyParameter("content", cont);
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABAN_DETAIL_PING, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                btnConfirm.setOnClickListener(DaBanYouDetailAty.this);
                ToastTools.showToast(DaBanYouDetailAty.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                btnConfirm.setOnClickListener(DaBanYouDetailAty.this);
                pingpop.dismiss();
                scenic_comm_popup_into.clearAnimation();
                String result = responseInfo.result;
                // On a 200 status, the shown count goes up by one from its current text, which
                // askData set to a number. pageNum is then reset and askData reloads from page 1
                // so the new comment appears.
                if (JsonTools.getStatus(result) == 200) {
                    ToastTools.showToast(DaBanYouDetailAty.this, res.getString(R.string.dabanpingsuc));
                    int parseInt = Integer.parseInt(ping_count.getText().toString());
                    ping_count.setText((parseInt + 1) + "");
                    pageNum = 1;
                    askData();
                } else {
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    /**
     * Posts a reply to comment commid written by userid. The flow matches pinglun; only the
     * endpoint and the extra commentId and userIdtwo parameters differ.
     */
    private void pinglunHui(String cont, int userid, int commid) {
        myId = SharedPreferenceTools.getIntSP(DaBanYouDetailAty.this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getPid() + "");
        params.addBodyParameter("userIdtwo", userid + "");
        params.addBodyParameter("content", cont);
        params.addBodyParameter("commentId", commid + "");
        params.addBodyParameter("userId", myId + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABAN_DETAIL_PINGHUI, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                btnConfirm.setOnClickListener(DaBanYouDetailAty.this);
                ToastTools.showToast(DaBanYouDetailAty.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                btnConfirm.setOnClickListener(DaBanYouDetailAty.this);
                pingpop.dismiss();
                scenic_comm_popup_into.clearAnimation();
                String result = responseInfo.result;
                if (JsonTools.getStatus(result) == 200) {
                    ToastTools.showToast(DaBanYouDetailAty.this, res.getString(R.string.dabanpingsuc));
                    int parseInt = Integer.parseInt(ping_count.getText().toString());
                    ping_count.setText((parseInt + 1) + "");
                    pageNum = 1;
                    askData();
                } else {
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    /**
     * like
     */
    private void like() {
        // Shows the liked image at once and pulses it, scaling from 0.2 to 1.2 around its centre
        // for 400 ms per cycle and up to 100 repeats, until a callback cancels it. The like area's
        // listener is removed meanwhile so a second tap cannot send a duplicate request.
        final ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(400);
        anim.setRepeatCount(100);
        like_img.setImageResource(R.drawable.daban_like_press);
        like_img.startAnimation(anim);
        like_ll.setOnClickListener(null);
        myId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getPid() + "");
        params.addBodyParameter("userId", myId + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABABLIKE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure restores the unliked image and the listener.
                like_ll.setOnClickListener(DaBanYouDetailAty.this);
                like_img.setImageResource(R.drawable.daban_like);
                anim.cancel();
                like_img.clearAnimation();
                ToastTools.showToast(DaBanYouDetailAty.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                like_ll.setOnClickListener(DaBanYouDetailAty.this);
                like_img.setImageResource(R.drawable.daban_like_press);
                anim.cancel();
                like_img.clearAnimation();
                String result = responseInfo.result;
                // Only a 200 status updates bean's flag and count, and that bean is what
                // onBackPressed hands back to the caller.
                if (JsonTools.getStatus(result) == 200) {
                    bean.setLike(true);
                    like_img.setImageResource(R.drawable.daban_like_press);
                    bean.setLikeCount(bean.getLikeCount() + 1);
                    like_cout.setText(bean.getLikeCount() + "");
                } else {
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    /**
     * Mirror of like: the unliked image shows during the request, the liked image returns on
     * failure, and a 200 status clears the flag and lowers the count by one.
     */
    private void canclelike() {
        final ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(400);
        anim.setRepeatCount(100);
        like_img.setImageResource(R.drawable.daban_like);
        like_img.startAnimation(anim);
        like_ll.setOnClickListener(null);
        myId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getPid() + "");
        params.addBodyParameter("userId", myId + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_CACELLIKE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                like_ll.setOnClickListener(DaBanYouDetailAty.this);
                like_img.setImageResource(R.drawable.daban_like_press);
                anim.cancel();
                like_img.clearAnimation();
                ToastTools.showToast(DaBanYouDetailAty.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                like_ll.setOnClickListener(DaBanYouDetailAty.this);
                anim.cancel();
                like_img.clearAnimation();
                String result = responseInfo.result;
                if (JsonTools.getStatus(result) == 200) {
                    bean.setLike(false);
                    like_img.setImageResource(R.drawable.daban_like);
                    bean.setLikeCount(bean.getLikeCount() - 1);
                    like_cout.setText(bean.getLikeCount() + "");
                } else {
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    /**
     * shoucang
     */
    private void shouang() {
        // Same pulse-and-lock pattern as like, applied to the collect image: the collected image
        // shows during the request, and the listener is removed until a callback restores it.
        final ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        anim.setRepeatCount(100);
        shoucang.setImageResource(R.drawable.daban_detail_shoucang_pre);
        shoucang.startAnimation(anim);
        shoucang.setOnClickListener(null);
        myId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getPid() + "");
        params.addBodyParameter("userId", myId + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABABCOLLECT, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                shoucang.setOnClickListener(DaBanYouDetailAty.this);
                shoucang.setImageResource(R.drawable.daban_detail_shoucang);
                anim.cancel();
                shoucang.clearAnimation();
                ToastTools.showToast(DaBanYouDetailAty.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                shoucang.setOnClickListener(DaBanYouDetailAty.this);
                shoucang.setImageResource(R.drawable.daban_detail_shoucang_pre);
                anim.cancel();
                shoucang.clearAnimation();
                String result = responseInfo.result;
                // A 200 status marks bean as collected and raises its collection count. This page
                // shows no counter for it, so the change reaches only the caller through the
                // result.
                if (JsonTools.getStatus(result) == 200) {
                    bean.setShou(true);
                    bean.setCollectionCount(bean.getCollectionCount() + 1);
                    shoucang.setImageResource(R.drawable.daban_detail_shoucang_pre);
                } else {
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    /**
     * Mirror of shouang: the uncollected image shows during the request, the collected image
     * returns on failure, and a 200 status clears the flag and lowers the count.
     */
    private void cancleshouang() {
        final ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        anim.setRepeatCount(100);
        shoucang.setImageResource(R.drawable.daban_detail_shoucang);
        shoucang.startAnimation(anim);
        shoucang.setOnClickListener(null);
        myId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getPid() + "");
        params.addBodyParameter("userId", myId + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_CACELCOLLECT, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                shoucang.setOnClickListener(DaBanYouDetailAty.this);
                shoucang.setImageResource(R.drawable.daban_detail_shoucang_pre);
                anim.cancel();
                shoucang.clearAnimation();
                ToastTools.showToast(DaBanYouDetailAty.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                shoucang.setOnClickListener(DaBanYouDetailAty.this);
                anim.cancel();
                shoucang.clearAnimation();
                String result = responseInfo.result;
                if (JsonTools.getStatus(result) == 200) {
                    bean.setShou(false);
                    bean.setCollectionCount(bean.getCollectionCount() - 1);
                    shoucang.setImageResource(R.drawable.daban_detail_shoucang);
                } else {
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    /**
     * 加入或取消大伙
     */
    private void joinDaBan() {
        // Sends the join request for this listing. The button's listener is removed until the
        // request finishes, which blocks double taps.
        myId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getPid() + "");
        params.addBodyParameter("userId", myId + "");
        lijidahuo.setOnClickListener(null);
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABABJOINDABAN, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                lijidahuo.setOnClickListener(DaBanYouDetailAty.this);
                ToastTools.showToast(DaBanYouDetailAty.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                lijidahuo.setOnClickListener(DaBanYouDetailAty.this);
                String result = responseInfo.result;
                // bean is updated locally first, then askData reloads the page, replacing bean and
                // the user grid with the server's data.
                if (JsonTools.getStatus(result) == 200) {
                    bean.setJoin(true);
                    bean.setJoinCount(bean.getJoinCount() + 1);
                    dahuo_tv.setText(res.getString(R.string.dabanalreadda));
                    askData();
                } else {
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    /**
     * Sends the leave request with the same lock, update and reload steps as joinDaBan, and
     * switches the button text back.
     */
    private void canoinDaBan() {
        myId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bean.getPid() + "");
        params.addBodyParameter("userId", myId + "");
        lijidahuo.setOnClickListener(null);
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_CACELJOIN, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                lijidahuo.setOnClickListener(DaBanYouDetailAty.this);
                ToastTools.showToast(DaBanYouDetailAty.this, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                lijidahuo.setOnClickListener(DaBanYouDetailAty.this);
                String result = responseInfo.result;
                if (JsonTools.getStatus(result) == 200) {
                    bean.setJoin(false);
                    bean.setJoinCount(bean.getJoinCount() - 1);
                    dahuo_tv.setText(res.getString(R.string.dabannowdahuo));
                    askData();
                } else {
                    ToastTools.showToast(DaBanYouDetailAty.this, JsonTools.getRelustMsg(result));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns the current bean in a bundle under "bun", with the caller's "num" and result
        // code 99. If the page never loaded, no result is set.
        if (bean != null) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            data.putExtra("num", inten_num);
            data.putExtra("bun", bundle);
            setResult(99, data);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry after a failed load: show the spinner again, then repeat the request with the
            // current pageNum.
            case R.id.all_faile://faile
                initAnim();
                askData();
                break;
            case R.id.back:
                // Sets the same result as onBackPressed before finishing.
                if (bean != null) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    data.putExtra("bun", bundle);
                    data.putExtra("num", inten_num);
                    setResult(99, data);
                }
                finish();
                break;
            case R.id.daban_detail_roudimg:
                if (bean != null) {
                    Intent touIntent = new Intent(this, NewPeopleInfoAty.class);
                    touIntent.putExtra("id", bean.getUserId() + "");
                    // who is 1 when the viewer owns the listing and 0 otherwise.
                    if (myId == bean.getUserId()) {
                        touIntent.putExtra("who", 1);
                    } else {
                        touIntent.putExtra("who", 0);
                    }
                    startActivity(touIntent);
                }
                break;
            case R.id.daban_detail_addguan:
                loginFlag = UserInformationCheckUtil.checkUserInfo(this);
                if (loginFlag) {
                    // Sends a request only while bean says the author is not yet followed; addGuan
                    // checks login and its own flag again.
                    if (bean != null && !bean.isGuan()) {
                        addGuan();
                    }
                } else {
                    Toast.makeText(this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.daban_detail_more_ping:
                // Requests the next page with the current pageNum; the label shows a loading text
                // until askData's callbacks restore it.
                if (bean != null) {
                    more_ping.setText(res.getString(R.string.loading));
                    askData();
                }
                break;
            case R.id.daban_detail_liao:
                if (bean != null) {
                    loginFlag = UserInformationCheckUtil.checkUserInfo(this);
                    if (loginFlag) {
                        // Chat needs a network connection, checked with the chat library's
                        // NetUtils before the chat screen opens.
                        if (!NetUtils.hasNetwork(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("userId", bean.getUserId() + "");
                        intent.putExtra("otherusernick", bean.getName());
                        intent.putExtra("otheravater", "http://app-host.example/" + bean.getHead());
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.daban_detail_like_ll:// like
                if (bean != null) {
                    loginFlag = UserInformationCheckUtil.checkUserInfo(this);
                    if (loginFlag) {
                        // Owners cannot like their own listing, and their taps are ignored without
                        // a message. bean's flag decides between like and cancel.
                        if (myId != bean.getUserId()) {
                            if (!bean.isLike()) {//没喜欢
                                like();
                            } else {//喜欢
                                canclelike();
                            }
                        }
                    } else {
                        Toast.makeText(this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.daban_detail_ping_ll:// 评
                if (bean != null) {
                    loginFlag = UserInformationCheckUtil.checkUserInfo(this);
                    if (loginFlag) {
                        // Top-level comment mode, with the popup anchored to the tapped view.
                        isPing = true;
                        showPingPop(v);
                    } else {
                        Toast.makeText(this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.daban_detail_now_dahuo:// 大伙
                if (bean != null) {
                    loginFlag = UserInformationCheckUtil.checkUserInfo(this);
                    if (loginFlag) {
                        // Owners cannot join their own listing; bean's flag decides between join
                        // and leave.
                        if (myId != bean.getUserId()) {
                            if (!bean.isJoin()) {//没加入
                                joinDaBan();
                            } else {
                                canoinDaBan();
                            }
                        }
                    } else {
                        Toast.makeText(this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.scenic_comm_confirm:// 评论
                // Input is trimmed, and blank text is refused with a toast. Otherwise the confirm
                // listener is detached until the request's callback attaches it again.
                String content = scenic_comm_input.getText().toString().trim();
                if ("".equals(content)) {
                    Toast.makeText(this, res.getString(R.string.pingnokong), Toast.LENGTH_SHORT).show();
                } else {
                    btnConfirm.setOnClickListener(null);
                    if (isPing) {
                        pinglun(content);
                    } else {
                        pinglunHui(content, commUserid, commentId);
                    }
                }
                break;
            // This id belongs to the collect image, as assigned in onCreate.
            case R.id.share://shoucang
                if (bean != null) {
                    loginFlag = UserInformationCheckUtil.checkUserInfo(this);
                    if (loginFlag) {
                        if (!bean.isShou()) {//没收藏
                            shouang();
                        } else {
                            cancleshouang();
                        }
                    } else {
                        Toast.makeText(this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // This id belongs to the share image. The share tool receives pid, the first image
            // path and the default-language content.
            case R.id.home_pinglun://分享
                if (bean != null) {
                    ShareJingPooTools tools = new ShareJingPooTools(this,v,pid,0,0,bean.getImage().split(";")[0],bean.getContent());
                    tools.showPopUpWindow();
                }
                break;
            default:
                break;
        }
    }
}
