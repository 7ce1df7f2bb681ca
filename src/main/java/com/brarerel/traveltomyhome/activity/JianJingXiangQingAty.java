/*
 * Shows the detail page for one scenic spot. It reads the spot id from the launching Intent and
 * posts it, with the user id and a language code, to the place-detail endpoint. The reply is
 * parsed into a PlaceIntroductionBean, which fills the owner, price, text and image-list views.
 * The bean is kept in pib, and the click handlers that open other screens check it first, so those
 * taps do nothing until the request has succeeded. Taps lead to booking, editing, sharing,
 * collecting, chatting with the owner or calling a service line, with login and network checks in
 * front of the actions that need them. Image lists use the inner MyLvAdp adapter, and vertical
 * scroll gestures slide the title bar out of view or back.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.beans.PlaceIntroductionBean;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.observablescrollview.ObservableScrollView;
import com.brarerel.traveltomyhome.observablescrollview.ObservableScrollViewCallbacks;
import com.brarerel.traveltomyhome.observablescrollview.ScrollState;
import com.brarerel.traveltomyhome.observablescrollview.Scrollable;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ShareJingPooTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.tools.ViewBitmapTools;
import com.brarerel.traveltomyhome.utils.CubeTra;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.hyphenate.util.NetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区详情
 */
public class JianJingXiangQingAty<S extends Scrollable> extends BaseAty implements View.OnClickListener, ObservableScrollViewCallbacks {
    private Button back;
    private RelativeLayout quwan_rl;
    private TextView age_one;
    private LinearLayout ping_ll, zan_ll;
    private TextView age_two;
    private RelativeLayout sex_rl_one, sex_rl_two;
    private LinearLayout sex_ll_two;
    private ImageView sex_one, sex_two;
    //标题栏
    private View head_title;
    //标题文字
    private TextView biaoti;
    //编辑按钮
    private ImageView bianji_img;
    private TextView comm_num, parNum;
    //名字
    private TextView name, genshuiwan_name;
    //头像
    private ImageView tou_xiang;
    private ImageView share;
    private TextView tit;
    private ImageView look_comm, youji_update_coll;
    //ListView
    private ListView quList, zhu_gv, eat_gv, genList;
    /**
     * Parsed detail of the spot. It stays null until askData's request returns status 200 and
     * parsing yields a bean, and it is never reset afterwards.
     */
    protected PlaceIntroductionBean pib;
    //跟随玩
    private RelativeLayout gen_rl;
    private RelativeLayout quna_rl, genshui_rl;
    private TextView quwan_tv, shuiwan_tv;
    //服务价格
    private LinearLayout guidPrice_ll, carPrice_ll, fanPrice_ll;
    private TextView guidPrice, carPrice, fanyiPrice, dao_you_price, dao_base_price;
    private TextView buy;
    //背景图片
    private RelativeLayout feng_bg;
    //服务项
    private LinearLayout fuwuguid_ll, fucar_ll, fufany_ll;
    private ImageView levelImg, feng_img;
    private String daoyoufeiT;
    /**
     * Spot id from the launching Intent's "id" extra, 0 when absent. It is the scenicId sent with
     * the detail and collect requests, and onClick writes it back into pib before booking.
     */
    private int id;
    /**
     * Id sent as userId with the detail request. askData sets it to the stored "reg_userid" when
     * logged in and to 1 for guests. initViewData compares it with the owner's id to decide
     * whether the edit icon shows.
     */
    private int userId;
    private LinearLayout eat_ll, zhu_ll;
    private TextView eat_tv, zhu_tv;
    //Resource
    private Resources resources, res;
    /**
     * isZan and isShou mirror the bean's 0/1 like and collect flags. isShou becomes 1 after a
     * successful collect, so a second tap only shows the already-collected toast.
     */
    private int myflag = 0, isZan, isShou;
    /**
     * Static handle set to the latest created instance in onCreate; because it is public, code
     * outside this class can reach the page through it.
     */
    public static JianJingXiangQingAty instance;
    /**
     * Lodging prices from the bean. When MyLvAdp is built in lodging mode, it prints zhusufeiD as
     * the single-room price and zhusufei as the standard-room price.
     */
    private String zhusufei, zhusufeiD;
    /**
     * Login state captured once in onCreate and read by askData and initViewData. onClick
     * re-checks login on every tap through a local variable of the same name.
     */
    private boolean loginFlag;
    private int login_int;
    private ProgressDialog progressDialog;
    private ObservableScrollView mScrollable;
    private ObservableScrollView mScrollview;
    /**
     * Loading dialog shown in onCreate and dismissed by both callbacks of the detail request.
     */
    private ProgressDialog dialog;
    private LinearLayout buy_ll,ziXun;
    private TextView oldPrice;
    /**
     * Bound to the same view id as look_comm, so jingCollect's icon swaps and pulse animation land
     * on the icon whose tap started them.
     */
    private ImageView collection;
    private LinearLayout add_fu_ll;
    private String otherName;
    /**
     * Discounted guide fee parsed as an int and passed to the booking screen as "dao". It is 0
     * when the bean's value is empty.
     */
    private int isDao = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jianjingxiangqing_new);
        res = getResources();
        // The loading dialog is shown before any request goes out; only askData's callbacks
        // dismiss it, on success and failure alike.
        dialog = AlertDialogTools.createProDialog(JianJingXiangQingAty.this, res.getString(R.string.loading));
        dialog.show();
        instance = this;
        resources = getResources();
        // The stored id is taken only when it is non-zero; otherwise userId keeps its default 0.
        // askData overwrites it in either case.
        if (SharedPreferenceTools.getIntSP(this, "reg_userid") != 0) {
            userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        }
        loginFlag = UserInformationCheckUtil.checkUserInfo(this);

        //创建ByteBitmap的列表
        initEditImgList();

        // Both extras default to 0 when the caller omits them, so a missing "id" requests spot 0.
        myflag = this.getIntent().getIntExtra("myflag", 0);
        id = this.getIntent().getIntExtra("id", 0);
        //初始化图片加载
        ImageLoaderUtil.initImageLoader(this);
        // ImageLoaderUtil.initImageLoader is called before any view or request is set up.
        // initView, initListener and askData then run in that order, because the listeners need
        // bound views and the request callbacks write into those views.
        progressDialog = new ProgressDialog(this);
        // 控件初始化
        initView();
        // 事件初始化
        initListener();
        // 获取网络数据
        askData();
    }

    //控件初始化
    private void initView() {
        tit = (TextView) findViewById(R.id.title);
        tit.setText(resources.getString(R.string.jingdetail));
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The view with id share is reused as a hidden collect icon, while the share icon is the
        // view with id home_pinglun. onClick's home_pinglun case is the one that opens sharing.
        youji_update_coll = (ImageView) findViewById(R.id.share);
        youji_update_coll.setBackground(null);
        share = (ImageView) findViewById(R.id.home_pinglun);
        share.setBackground(null);
        youji_update_coll.setImageResource(R.drawable.jing_detail_shoucang_unpress);
        youji_update_coll.setVisibility(View.GONE);
        share.setImageResource(R.drawable.jing_detail_share_img);
        share.setVisibility(View.VISIBLE);
        bianji_img = (ImageView) findViewById(R.id.title_bianji);
        bianji_img.setImageResource(R.drawable.jing_detail_edit_img);
        bianji_img.setOnClickListener(this);
        ping_ll = (LinearLayout) findViewById(R.id.jing_detail_ping_ll);
        zan_ll = (LinearLayout) findViewById(R.id.jing_detail_zan_ll);
        // collection here and look_comm below are both bound to to_look_youji_comm, so they are
        // one view reached through two fields.
        collection = (ImageView) findViewById(R.id.to_look_youji_comm);
        ping_ll.setOnClickListener(this);
        zan_ll.setOnClickListener(this);

        head_title = findViewById(R.id.jianjing_detail_title);
        // This activity receives the scroll view's gesture callbacks, and onUpOrCancelMotionEvent
        // uses them to slide the title bar.
        mScrollable = (ObservableScrollView) findViewById(R.id.recommendscene_detail_observablescrollview);
        mScrollable.setScrollViewCallbacks(this);
        //推荐人名
        genshuiwan_name = (TextView) findViewById(R.id.jianjing_genshuiwan_name);
        //等级图标
        levelImg = (ImageView) findViewById(R.id.jianjing_detail_img_level_img);
        // 收藏图片
        look_comm = (ImageView) findViewById(R.id.to_look_youji_comm);
        comm_num = (TextView) findViewById(R.id.youji_comm_num);
        // 点赞
        parNum = (TextView) findViewById(R.id.youji_detail_pra);
        // parImage and nameTwo are declared further down the class. nameTwo has the same id as
        // genshuiwan_name, so both fields write the same TextView and the last text set wins.
        parImage = (ImageView) findViewById(R.id.youji_par_img);
        name = (TextView) findViewById(R.id.youji_detail_person_name);
        tou_xiang = (ImageView) findViewById(R.id.youji_detail_img_round);
        feng_img = (ImageView) findViewById(R.id.youji_detail_bg_img);
        feng_bg = (RelativeLayout) findViewById(R.id.youji_detail_bg);
        buy =  (TextView) findViewById(R.id.jian_detail_buy);
        buy_ll = (LinearLayout) findViewById(R.id.jian_detail_buy_ll);
       ziXun= (LinearLayout) findViewById(R.id.jian_detail_zixun_ll);
        nameTwo = (TextView) findViewById(R.id.jianjing_genshuiwan_name);
        //详情
        quwan_rl = (RelativeLayout) findViewById(R.id.jing_detail_quwan_rl);
        gen_rl = (RelativeLayout) findViewById(R.id.jing_detail_genshuiwan_rl);
        oldPrice = (TextView) findViewById(R.id.jing_detail_fuwu_guidoldpricetv);
        //设置背景图片的高度
        int screenWidth = SystemTools.screenWidth(this);
        int width = (int) (screenWidth * 0.6);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                width);
        feng_bg.setLayoutParams(params);
        age_one = (TextView) findViewById(R.id.youji_detail_age_one); //浮标上显示的年龄
        age_two = (TextView) findViewById(R.id.youji_detail_age_two); //正常显示的年龄
        sex_rl_one = (RelativeLayout) findViewById(R.id.youji_detail_sex_ll);//浮标上显示性别背景
        sex_rl_two = (RelativeLayout) findViewById(R.id.youji_detail_sex_rl_two);
        sex_one = (ImageView) findViewById(R.id.youji_detail_sex_one);//浮标上显示性别图片
        sex_two = (ImageView) findViewById(R.id.youji_detail_sex_two);
        sex_ll_two = (LinearLayout) findViewById(R.id.youji_detail_sex_ll_two);
        biaoti = (TextView) findViewById(R.id.jing_yulan_title);
        //景点玩法
        quwan_tv = (TextView) findViewById(R.id.jianjing_quwansha);
        shuiwan_tv = (TextView) findViewById(R.id.jianjing_genshuiwan);
        //玩法
        quList = (ListView) findViewById(R.id.jianjing_quwansha_list);
        genList = (ListView) findViewById(R.id.jianjing_genshuiwan_list);
        quna_rl = (RelativeLayout) findViewById(R.id.jian_detail_quwan_rl);
        genshui_rl = (RelativeLayout) findViewById(R.id.jian_detail_genshui_rl);
        add_fu_ll = (LinearLayout) findViewById(R.id.jianjing_aboutfuwu_ll);
        //导游价格，划线显示原价
        dao_you_price = (TextView) findViewById(R.id.jing_two_dao_you_price);
        dao_base_price = (TextView) findViewById(R.id.jing_two_dao_base_price);
        dao_base_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        eat_ll = (LinearLayout) findViewById(R.id.jing_detail_eat_ll);
        eat_gv = (ListView) findViewById(R.id.jing_detail_eat_gv);
        eat_tv = (TextView) findViewById(R.id.jing_detail_eat_content_tv);
        zhu_ll = (LinearLayout) findViewById(R.id.jing_detail_zhu_ll);
        zhu_gv = (ListView) findViewById(R.id.jing_detail_zhu_gv);
        zhu_tv = (TextView) findViewById(R.id.jing_detail_zhu_content_tv);
        //隐藏内容
        fuwuguid_ll = (LinearLayout) findViewById(R.id.jing_detail_fuwu_guid_ll);
        fucar_ll = (LinearLayout) findViewById(R.id.jing_detail_fuwu_car_ll);
        fufany_ll = (LinearLayout) findViewById(R.id.jing_detail_fuwu_fanyi_ll);
        guidPrice_ll = (LinearLayout) findViewById(R.id.jing_detail_fuwu_guidprice_ll);
        carPrice_ll = (LinearLayout) findViewById(R.id.jing_detail_fuwu_cardprice_ll);
        fanPrice_ll = (LinearLayout) findViewById(R.id.jing_detail_fuwu_fanyiprice_ll);
        guidPrice = (TextView) findViewById(R.id.jing_detail_fuwu_guidpricetv);
        carPrice = (TextView) findViewById(R.id.jing_detail_fuwu_cardpricetv);

        fanyiPrice = (TextView) findViewById(R.id.jing_detail_fuwu_fanyipricetv);

    }
    /*
   点击事件
    */

    private void initListener() {
        // The views here get this activity as their listener; ping_ll, zan_ll and bianji_img were
        // wired in initView. Every tap lands in onClick's switch on view id.
        youji_update_coll.setOnClickListener(this);
        tou_xiang.setOnClickListener(this);
        ziXun.setOnClickListener(this);
        buy.setOnClickListener(this);
        parImage.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        look_comm.setOnClickListener(this);
        add_fu_ll.setOnClickListener(this);
        parNum.setOnClickListener(this);

    }

    //网络请求

    private void askData() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Guests are sent as user 1 and logged-in users as their stored id. initViewData later
        // compares the same value with the owner id.
        if (!loginFlag) {
            userId = 1;
        } else {
            userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        }
        // Language code: "tw" sends yuyan 3, "en" sends 2, and any other stored value sends 1. The
        // share case in onClick uses the same mapping.
        String sp = SharedPreferenceTools.getStringSP(this, "language");
        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }
        params.addBodyParameter("scenicId", "" + id);
        params.addBodyParameter("userId", "" + userId);
        // The request is asynchronous, and each callback dismisses the loading dialog before doing
        // anything else.
        utils.send(HttpRequest.HttpMethod.POST, Https.URL_PLACE_DETAIL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String content) {
                        dialog.dismiss();
                        ToastTools.showToast(JianJingXiangQingAty.this, resources.getString(R.string.failed_to_load_data));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        dialog.dismiss();
                        String json = arg0.result;
                        int status = JsonTools.getStatus(json);
                        Log.i("II", "详情--" + json);
                        // Only status 200 leads to parsing. Any other status shows the server's
                        // message and leaves pib null, so the page stays unfilled and the
                        // pib-guarded taps do nothing.
                        if (status == 200) {
                            // 解析返回的json对象，并且封装成实体类
                            pib = JsonTools
                                    .getPlaceIntroList(json);
                            // A null parse result is skipped without any toast, leaving the views
                            // in their layout state.
                            if (pib != null) {
                                // 初始化数据
                                initViewData(pib);
                            }
                        } else {
                            String msg = JsonTools.getRelustMsg(json);
                            ToastTools.showToast(JianJingXiangQingAty.this, msg);
                        }

                    }
                });
    }

    private ImageView parImage;
    private TextView nameTwo;

    /**
     * 对轮播图显示的封装
     */
    private void aboutVp(ViewPager vpPager, String str, RelativeLayout rl, TextView tv) {

        List<ImageView> ivList = new ArrayList<ImageView>();
        int screeWidth = (int) (SystemTools.screenWidth(JianJingXiangQingAty.this) * 0.6);
        int dipTopx = SystemTools.dipTopx(JianJingXiangQingAty.this, 50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                screeWidth + dipTopx);
        rl.setLayoutParams(params);
        final String imagString = str;
        final String[] str_1 = str.split(";");
        tv.setText(1 + "/" + str_1.length+res.getString(R.string.jingzhang));
        for (int i = 0; i < str_1.length; i++) {
            ImageView iView = new ImageView(JianJingXiangQingAty.this);
            iView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage("http://app-server.example/" + str_1[i], iView);
            final int j = i;
            iView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(JianJingXiangQingAty.this,
                            ShowImageViewAty.class);
                    intent.putExtra("imageAddress", imagString);
                    intent.putExtra("num", j);
                    startActivity(intent);
                }
            });
            ivList.add(iView);
        }
        vpPager.setAdapter(new ImageViewAdp(ivList));
        vpPager.setPageTransformer(true, new CubeTra());
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                /*
                对Viewpager设置对显示页面
                 */
                tv.setText(position + 1 + "/"
                        + str_1.length+res.getString(R.string.jingzhang));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 初始化pib解析的数据
     *
     * @param pib
     */
    private void initViewData(PlaceIntroductionBean pib) {
        // The edit icon shows only for a logged-in viewer who owns the spot and whose entry has
        // editstatus 0; a non-zero status or a different owner hides it. If a guest (sent as id 1)
        // views a spot whose owner id is also 1, neither branch runs and the icon keeps its
        // current visibility.
        final int editstatus = pib.getEditstatus();
        if (loginFlag && pib.getUserId() == userId) {
            if (editstatus == 0) {
                bianji_img.setVisibility(View.VISIBLE);
            } else if (editstatus != 0) {
                bianji_img.setVisibility(View.GONE);
            }
        } else if (pib.getUserId() != userId) {
            bianji_img.setVisibility(View.GONE);
        }

        // 判断头像的等级
        if (pib.getDengji() == 1) {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v1);
        } else if (pib.getDengji() == 2) {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v2);
        } else if (pib.getDengji() == 3) {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v3);
        } else if (pib.getDengji() == 4) {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v0);
        }
        name.setText(pib.getName());
        nameTwo.setText(pib.getName());
        // Sex 0 selects the _nv drawables and backgrounds for both badge copies; every other value
        // selects the _nan ones.
        if (pib.getSex() == 0) {
            sex_one.setImageResource(R.drawable.people_sex_nv);
            sex_two.setImageResource(R.drawable.people_sex_nv);
            sex_rl_one.setBackgroundResource(R.drawable.sex_and_age_nv);
            sex_ll_two.setBackgroundResource(R.drawable.sex_and_age_nv);
        } else {
            sex_one.setImageResource(R.drawable.people_sex_nan);
            sex_two.setImageResource(R.drawable.people_sex_nan);
            sex_rl_one.setBackgroundResource(R.drawable.sex_and_age_nan);
           sex_ll_two.setBackgroundResource(R.drawable.sex_and_age_nan);
        }
        age_one.setText(pib.getAge() + "");
        age_two.setText(pib.getAge() + "");

        // An empty car or translation price hides both its price row and its service row.
        // Otherwise the price is shown as ￥, then the value, then the per-day text; e.g. "300"
        // becomes ￥300 followed by R.string.perday.
        if (TextUtils.isEmpty(pib.getCharteredCar())) {
            carPrice_ll.setVisibility(View.GONE);
            fucar_ll.setVisibility(View.GONE);
        } else {
            carPrice.setText("￥" + pib.getCharteredCar() + res.getString(R.string.perday));
        }
        if (TextUtils.isEmpty(pib.getTranslate())) {
            fanPrice_ll.setVisibility(View.GONE);
            fufany_ll.setVisibility(View.GONE);
        } else {

            fanyiPrice.setText("￥" + pib.getTranslate() + res.getString(R.string.perday));
        }
        // The base guide fee is struck through as the old price. The discounted fee is written as
        // the guide price even when empty, which prints ￥ followed directly by the per-day text.
        oldPrice.setText("￥" + pib.getDaoyoufeiT() + res.getString(R.string.perday));
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        guidPrice.setText("￥" + pib.getDaoyouhuifei() + res.getString(R.string.perday));
        // daoyouhuifei must be empty or a plain integer string, because Integer.parseInt throws on
        // anything else, such as "199.5".
        if(TextUtils.isEmpty(pib.getDaoyouhuifei())){
            isDao = 0;
        }else{
            isDao = Integer.parseInt(pib.getDaoyouhuifei());
        }

        // Image fields hold relative paths, which are appended to the fixed server base URL for
        // both the avatar and the cover.
        ImageLoader.getInstance().displayImage(
                "http://app-server.example/" + pib.getHead(), tou_xiang);
        ImageLoader.getInstance().displayImage(
                "http://app-server.example/" + pib.getFengImg(), feng_img);
        String playimg = pib.getPlayImage();
        // 没有封面图时用第一张玩法图片作封面，并从玩法图片中去掉
        if (TextUtils.isEmpty(pib.getFengImg())) {
            String str = playimg.split(";")[0];
            ImageLoader.getInstance().displayImage(
                    "http://app-server.example/" + str, feng_img);
            // The loop re-joins entries 1 onward with ';' and no trailing separator. E.g.
            // "a.jpg;b.jpg;c.jpg" gives cover a.jpg and playimg "b.jpg;c.jpg". A single entry
            // leaves playimg empty, and splitting an empty string later yields one empty element.
            String[] split = playimg.split(";");
            playimg = "";
            for (int i = 1; i < split.length; i++) {
                if (i == split.length - 1) {
                    playimg += split[i];
                } else {
                    playimg += split[i] + ";";
                }
            }
        }
        // The flags are copied so later taps can check them without the bean. The collect icon
        // shows the filled store image whenever isShou is not 0.
        isZan = pib.getIsZan();
        isShou = pib.getIsShou();
        if (isShou == 0) {
            look_comm.setImageResource(R.drawable.science_new_store);
        } else {
            look_comm.setImageResource(R.drawable.science_new_havestore);
        }

        biaoti.setText(pib.getTitle());
        //玩法
        quwan_tv.setText(pib.getPlayContent());
        zhu_tv.setText(pib.getStayContent());
        eat_tv.setText(pib.getEatContent());
        //随行向导
        String whoName = pib.getWhoName();
        Log.i("II", "whoname--" + whoName);
        // whoName is a comma-separated list. When splitting on the ASCII comma gives fewer than
        // two parts, it is split again on the full-width comma '，'.
        if (!TextUtils.isEmpty(whoName)) {
            String[] name = whoName.split(",");
            if (name.length < 2) {
                name = whoName.split("，");
            }
            // At least five parts are needed to build the sentence; e.g. "A,B,C,D,E" places A to E
            // between the playwojiao, playwotwo, playthreee, playfour, playnian, playfive and
            // playsix strings. With fewer parts, the view keeps the plain name set above through
            // nameTwo.
            if (name.length >= 5) {
                genshuiwan_name.setText("  " + res.getString(R.string.playwojiao) + name[0] + res.getString(R.string.playwotwo) + name[1] + "，" + res.getString(R.string.playthreee) + name[2] + res.getString(R.string.playfour) + name[3] + res.getString(R.string.playnian) + res.getString(R.string.playfive) + name[4] + res.getString(R.string.playsix));
            }
        }
        // An empty introduction hides its text view instead of leaving a blank line.
        if (TextUtils.isEmpty(pib.getIntroduction())) {
            shuiwan_tv.setVisibility(View.GONE);
        } else {
            shuiwan_tv.setText("  " + pib.getIntroduction());
        }
        //住宿费
        zhusufei = pib.getZhusufei();
        zhusufeiD = pib.getZhusufeiT();
        daoyoufeiT = pib.getDaoyoufeiT();
        final String eatImage = pib.getEatImage();
        final String zhuImage = pib.getStayImage();
        String whoImage=pib.getWhoImage();

        // Both detail blocks are hidden unconditionally before the image lists are filled.
        quwan_rl.setVisibility(View.GONE);
        gen_rl.setVisibility(View.GONE);

        // Play images always go to quList with tag 0, even when playimg ended up empty after the
        // cover fallback.
        showImg(quList, playimg, 0);
        // The placeholder text "没有图片" is treated like an empty value. Without who images the car
        // images are not shown either, and genshui_rl is hidden only when the play content is also
        // empty. With who images, car images are appended after them with ';' when present and not
        // the placeholder.
        if(whoImage.equals("没有图片") ||TextUtils.isEmpty(whoImage) ) {
            if (TextUtils.isEmpty(pib.getPlayContent())) {
                genshui_rl.setVisibility(View.GONE);
            }
        }else if(!TextUtils.isEmpty(pib.getCharteredCarImage()) && !pib.getCharteredCarImage().equals("没有图片")){
            showImg(genList, whoImage+";"+pib.getCharteredCarImage(), 1);
        }else{
            showImg(genList, whoImage, 1);
        }

        // The eat and stay sections are made visible first, and each is hidden only when it has
        // neither images nor text. Their images go through showImg with tag 1, so no lodging price
        // is printed.
        eat_ll.setVisibility(View.VISIBLE);
        zhu_ll.setVisibility(View.VISIBLE);
        if (!eatImage.equals("没有图片") && !TextUtils.isEmpty(eatImage)) {
            showImg(eat_gv, eatImage, 1);
        } else {
            if (TextUtils.isEmpty(pib.getEatContent())) {
                eat_ll.setVisibility(View.GONE);
            }

        }

        // 住宿图片
        if (!zhuImage.equals("没有图片") && !TextUtils.isEmpty(zhuImage)) {
            showImg(zhu_gv, zhuImage, 1);
        } else {
            if (TextUtils.isEmpty(pib.getStayContent())) {
                zhu_ll.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置ListView的图片显示
     *
     * @param lv     显示的listView
     * @param imgStr 以;分隔的图片地址
     * @param tag    为2时显示住宿价格
     */

    private void showImg(ListView lv, String imgStr, int tag) {
        // split drops trailing empty strings but keeps inner ones, so "a;;b" yields three rows: a,
        // an empty path and b.
        String[] split = imgStr.split(";");
        List<String> tuList = new ArrayList<String>();
        for (int i = 0; i < split.length; i++) {
            if (split[i] != null) {
                tuList.add(split[i]);
            }
        }
        // Only tag 2 builds the adapter in lodging mode, which prints room prices under each
        // image; any other tag keeps the price text hidden.
        if (tag == 2) {
            lv.setAdapter(new MyLvAdp(this, tuList, tag, true));
        } else {
            lv.setAdapter(new MyLvAdp(this, tuList, tag, false));
        }

    }

    /*
    各种点击事件
     */
    @Override
    public void onClick(View v) {
        // Login is re-read on every tap into this local, so logging in on another screen takes
        // effect here without a reload.
        boolean loginFlag = UserInformationCheckUtil.checkUserInfo(this);
        switch (v.getId()) {
            case R.id.jian_detail_zixun_ll:
                // The dialog is shown first, so the custom layout set on its window afterwards
                // replaces the default content. The text, the call-button label and the cancel
                // button are then looked up on that window.
                final AlertDialog myDialog = new AlertDialog.Builder(this).create();
                myDialog.show();
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.getWindow().setContentView(R.layout.scenic_confirm_dialog);
                TextView content = (TextView) myDialog.getWindow().findViewById(R.id.explain_scenic_text1);
                content.setText("400-000-0000");
                TextView content2 = (TextView) myDialog.getWindow().findViewById(R.id.confirm_scenic_btn);
                content2.setText("呼叫");
                myDialog.getWindow().findViewById(R.id.confirm_scenic_btn_cancle).setVisibility(View.VISIBLE);
                myDialog.getWindow().findViewById(R.id.confirm_scenic_btn)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                myDialog.dismiss();
                                Intent intent;
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer; Android allows this only with the CALL_PHONE permission.
                                intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + "4000000000");
                                intent.setData(data);
                                startActivity(intent);

                            }
                        });
                myDialog.getWindow().findViewById(R.id.confirm_scenic_btn_cancle)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                break;

            case R.id.back:
                finish();
                break;

            case R.id.youji_detail_img_round:
                // Taps before the detail has loaded are ignored here, as in the other pib-guarded
                // cases.
                if (pib == null) {
                    break;
                }
                // Opens the owner's profile, passing the owner id as a string and who as 0.
                Intent idd = new Intent(this, NewPeopleInfoAty.class);
                idd.putExtra("id", pib.getUserId() + "");
                idd.putExtra("who", 0);
                startActivity(idd);
                break;
            // All three like controls lead to onLine, which opens a chat with the owner rather
            // than sending a like.
            case R.id.youji_par_img:
            case R.id.jing_detail_zan_ll:
            case R.id.youji_detail_pra:
                onLine(loginFlag);
                break;
            // The collect icon and the comment row both run jingCollect.
            case R.id.to_look_youji_comm:
            case R.id.jing_detail_ping_ll:
                jingCollect(loginFlag);
                break;
            case R.id.jian_detail_buy:
                if (pib != null) {
                    if (loginFlag) {
                        Intent buy = new Intent(this,
                                Jianjing_YuDingAty.class);
                        // The bean's id is overwritten with the spot id from the Intent before the
                        // bean is passed as "bean", together with the discounted guide fee as
                        // "dao".
                        pib.setId(id);
                        buy.putExtra("bean", pib);
                        buy.putExtra("dao",isDao);
                        buy.putExtra("otherName",otherName);
                        startActivity(buy);
                    } else {
                        Toast.makeText(JianJingXiangQingAty.this,
                                resources.getString(R.string.weidenglu), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case R.id.title_bianji:
                if (pib == null) {
                    break;
                }
                // Before the editor opens, the static lists of the four edit steps are cleared and
                // Bimp.imglist keys 1 to 4 are removed, so no earlier selection carries over.
                // initEditImgList recreates those keys the next time this page is created.
                EditJianJing_one.playIDlist.clear();
                EditJianJing_two.whoIDlist.clear();
                EditJianJing_three.stayIDlist.clear();
                EditJianJing_four.eatIDlist.clear();
                EditJianJing_one.playlist.clear();
                Bimp.imglist.remove(1);
                EditJianJing_two.wholist.clear();
                Bimp.imglist.remove(2);
                EditJianJing_three.staylist.clear();
                Bimp.imglist.remove(3);
                EditJianJing_four.eatlist.clear();
                Bimp.imglist.remove(4);
                // Each SharedPreferences in Bimp.splist is wiped with a synchronous commit. Any
                // exception in the loop is swallowed, and the editor still opens.
                try {
                    for (int i = 0; i < Bimp.splist.size(); i++) {
                        Bimp.splist.get(i).edit().clear().commit();
                    }
                } catch (Exception e) {
                }
                Intent intent = new Intent(this, EditJianJing_one.class);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("pibinfo", pib);
                intent.putExtras(bundle3);
                // qu carries the bean's city and city carries its country, with flag 1. guo is
                // "中国" when the bean has a jiage value and "国外" otherwise.
                intent.putExtra("qu", pib.getCity());
                intent.putExtra("city", pib.getCountry());
                intent.putExtra("flag", 1);
                if (!TextUtils.isEmpty(pib.getJiage())) {
                    intent.putExtra("guo", "中国");
                } else {
                    intent.putExtra("guo", "国外");
                }
                startActivity(intent);

                break;

            case R.id.home_pinglun:
                if (pib != null) {
                    // yuyan starts at 1 and follows the same language mapping as askData. The
                    // share popup gets the first who-image path and the title.
                    int yuyan = 1;
                    String language = SharedPreferenceTools.getStringSP(this, "language");
                    if (language.equals("tw")) {
                        yuyan = 3;
                    }else if(language.equals("en")){
                        yuyan = 2;
                    }
                    ShareJingPooTools jingPooconentTools = new ShareJingPooTools(
                            JianJingXiangQingAty.this, v, pib.getId(),
                            userId, yuyan, pib.getWhoImage()
                            .split(";")[0], pib.getTitle());
                    jingPooconentTools.showPopUpWindow();
                }
                break;

            case R.id.yulan:
                if (!loginFlag) {
                    Toast.makeText(this,
                            resources.getString(R.string.weidenglu), Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                if (!NetUtils.hasNetwork(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                Intent intent2 = new Intent(this, ChatActivity.class);
                intent2.putExtra("userId", String.valueOf(pib.getUserId()));
                intent2.putExtra("otherusernick", pib.getName());
                intent2.putExtra("otheravater", "http://app-server.example/" + pib.getHead());
                startActivity(intent2);
                break;

            default:
                break;
        }
    }
    /**
     * Checks login, then network, then that the detail has loaded, before opening ChatActivity.
     * The owner's id is passed as a string, with the name as nickname and the full avatar URL. The
     * first two failed checks end with a toast; a null pib just returns.
     */
    private void onLine(boolean loginFlag) {
        if (!loginFlag) {
            Toast.makeText(this,
                    resources.getString(R.string.weidenglu), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!NetUtils.hasNetwork(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if(pib!=null) {
            Intent intent2 = new Intent(this, ChatActivity.class);
            intent2.putExtra("userId", String.valueOf(pib.getUserId()));
            intent2.putExtra("otherusernick", pib.getName());
            intent2.putExtra("otheravater", "http://app-server.example/" + pib.getHead());
            startActivity(intent2);
        }
    }

    private void jingZan(boolean loginFlag) {
        if (loginFlag) {
            if (isZan == 1) {
                ToastTools.showToast(this, resources.getString(R.string.alreadzan));
            } else {
                parImage.setOnClickListener(null);
                final int userId = SharedPreferenceTools.getIntSP(JianJingXiangQingAty.this, "reg_userid");
                final ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(400);
                anim.setRepeatCount(100);
                parImage.setImageResource(R.drawable.jing_detail_zan_press);
                parImage.startAnimation(anim);
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("scenicId", "" + id);
                params.addBodyParameter("userId", "" + userId);
                http.send(HttpRequest.HttpMethod.POST, Https.URI_JIAN_ZAN, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        parImage.setOnClickListener(JianJingXiangQingAty.this);
                        parImage.setImageResource(R.drawable.jing_detail_zan_unpress);
                        anim.cancel();
                        parImage.clearAnimation();
                        Toast.makeText(JianJingXiangQingAty.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        parImage.setOnClickListener(JianJingXiangQingAty.this);
                        anim.cancel();
                        parImage.clearAnimation();
                        String result = arg0.result;
                        String s = JsonTools.getRelustStatus(result);
                        if (s != "" && s.equals("200")) {
                            parImage.setImageResource(R.drawable.jing_detail_zan_press);
                            ToastTools.showToast(JianJingXiangQingAty.this, resources.getString(R.string.zansuccess));
                            isZan = 1;
                            int parNum1 = pib.getPraiseCount()+1;
                            parNum.setText(res.getString(R.string.点赞)+parNum1);
                        } else if (s.equals("1306")) {
                            ToastTools.showToast(JianJingXiangQingAty.this, resources.getString(R.string.alreadzan));
                        } else {
                            Toast.makeText(JianJingXiangQingAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } else {
            AlertDialogTools.showDengLu(this);
        }
    }

    private void jingCollect(boolean loginFlag) {
        // Logged-out users get the login dialog from AlertDialogTools, and an already collected
        // spot only shows a toast; only the remaining case sends a request.
        if (loginFlag) {
            if (isShou == 1) {
                ToastTools.showToast(this, resources.getString(R.string.alreadcollect));
            } else {
                youji_update_coll.setOnClickListener(null);
                // The user id is re-read from preferences here instead of taken from the field, so
                // a guest's id 1 is never sent.
                final int userId = SharedPreferenceTools.getIntSP(JianJingXiangQingAty.this, "reg_userid");
                // The icon switches to the collected image at once and pulses from 0.2 to 1.2
                // scale around its centre. Each cycle takes 400 ms and repeats up to 100 times,
                // until a callback cancels it.
                final ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(400);
                anim.setRepeatCount(100);
                collection.setImageResource(R.drawable.science_new_havestore);
                collection.startAnimation(anim);
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("scenicId", "" + id);
                params.addBodyParameter("userId", "" + userId);
                http.send(HttpRequest.HttpMethod.POST, Https.URL_JIAN_SHOU, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failure puts the listener back, reverts the icon to the uncollected
                        // image and stops the pulse before the toast.
                        collection.setOnClickListener(JianJingXiangQingAty.this);
                        collection.setImageResource(R.drawable.science_new_store);
                        anim.cancel();
                        collection.clearAnimation();
                        Toast.makeText(JianJingXiangQingAty.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        collection.setOnClickListener(JianJingXiangQingAty.this);
                        anim.cancel();
                        collection.clearAnimation();
                        String result = arg0.result;
                        String s = JsonTools.getRelustStatus(result);
                        // Status "200" marks the spot collected and keeps the filled icon. "1306"
                        // shows the already-collected toast without changing isShou. Anything else
                        // shows the server's message.
                        if (s != "" && s.equals("200")) {
                            collection.setImageResource(R.drawable.science_new_havestore);
                            ToastTools.showToast(JianJingXiangQingAty.this, resources.getString(R.string.shoucangsuccess));
                            isShou = 1;
                        } else if (s.equals("1306")) {
                            ToastTools.showToast(JianJingXiangQingAty.this, resources.getString(R.string.alreadcollect));
                        } else {
                            Toast.makeText(JianJingXiangQingAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } else {
            AlertDialogTools.showDengLu(this);
        }
    }

    private void getCommData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("scenicId", id + "");
        params.addBodyParameter("pageNum", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_SELECT_SCENIC_COMM, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                look_comm.setOnClickListener(JianJingXiangQingAty.this);
                Toast.makeText(JianJingXiangQingAty.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                look_comm.setOnClickListener(JianJingXiangQingAty.this);
                String result = arg0.result;
                String s = JsonTools.getRelustStatus(result);
                Log.i("II", "详情评论--" + result);
                if (s != "" && s.equals("200")) {
                    Intent intent = new Intent();
                    intent.setClass(JianJingXiangQingAty.this, ScenicCommListAty.class);
                    intent.putExtra("index", 1);
                    intent.putExtra("commList", result);
                    intent.putExtra("level", 1);
                    intent.putExtra("sid", id);
                    startActivity(intent);
                } else {
                    Toast.makeText(JianJingXiangQingAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 对发布内容的初始化
     */
    private void initEditImgList() {
        // Ensures keys 1 to 4 of Bimp.imglist each hold a list, creating an empty one only for a
        // missing key so existing lists are kept. onClick's edit case removes these keys again.
        if (Bimp.imglist.get(1) == null) {
            Bimp.imglist.put(1, new ArrayList<>());
        }
        if (Bimp.imglist.get(2) == null) {
            Bimp.imglist.put(2, new ArrayList<>());
        }
        if (Bimp.imglist.get(3) == null) {
            Bimp.imglist.put(3, new ArrayList<>());
        }
        if (Bimp.imglist.get(4) == null) {
            Bimp.imglist.put(4, new ArrayList<>());
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // An upward gesture slides the title bar away and a downward one brings it back. Each move
        // runs only when the bar is fully in the opposite state, so a gesture during a slide, when
        // the bar is neither fully shown nor hidden, starts no second animation.
        if (scrollState == ScrollState.UP) {// 上滑
            if (titleViewIsShown()) {
                hideTitleView();
            }

        } else if (scrollState == ScrollState.DOWN) {// 下滑下拉
            if (titleViewIsHidden()) {
                showTitleView();
            }
        }
    }

    /**
     * 伸缩动画
     */

    private void showTitleView() {
        // Target 0 is the bar's resting position.
        moveTitleView(0);
    }

    private void hideTitleView() {
        // Hiding moves the bar up by exactly its own height, e.g. to -150 for a 150 px bar;
        // titleViewIsHidden tests that same value.
        moveTitleView(-head_title.getHeight());
    }

    /**
     * Animates the bar's translationY from its current value to the target over 200 ms, and moves
     * the scroll view by the same amount each frame so it stays directly under the bar.
     */
    private void moveTitleView(float toTranslationY) {
        // A call with the current value does nothing, so repeated requests for the same position
        // start no animation.
        if (ViewHelper.getTranslationY(head_title) != toTranslationY) {
            ValueAnimator animator = ValueAnimator.ofFloat(
                    ViewHelper.getTranslationY(head_title), toTranslationY)
                    .setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (Float) animation.getAnimatedValue();
                    ViewHelper.setTranslationY(head_title, translationY);
                    ViewHelper.setTranslationY(mScrollable, translationY);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollable
                            .getLayoutParams();
                    // Height equals the content height minus the top margin plus the hidden
                    // distance, so the scroll view's bottom stays at the bottom of the content
                    // area. E.g. content 1920, margin 150, bar at -150: 150 + 1920 - 150 = 1920.
                    lp.height = (int) -translationY + getScreenHeight() - lp.topMargin;
                    mScrollable.requestLayout();
                }
            });
            animator.start();
        }
    }

    protected int getScreenHeight() {
        // Height of the activity's content view, which is 0 until layout has run.
        return findViewById(android.R.id.content).getHeight();
    }

    private boolean titleViewIsShown() {
        // Exact float comparisons: during a slide neither this check nor titleViewIsHidden is
        // true.
        return ViewHelper.getTranslationY(head_title) == 0;
    }

    private boolean titleViewIsHidden() {
        return ViewHelper.getTranslationY(head_title) == -head_title.getHeight();

    }

    /*
   自定义的Adp
    */
    class MyLvAdp extends BaseAdapter {

        private Context context;
        private List<String> list;
        /**
         * tag selects the fixed-height layout in getView, and iszhu turns on the room-price text.
         */
        private int tag;
        private boolean iszhu;

        public MyLvAdp(Context context, List<String> list, int tag, boolean iszhu) {
            super();
            this.context = context;
            this.list = list;
            this.tag = tag;
            this.iszhu = iszhu;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows.
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the relative image path, and getItemId is just the position.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the holder stored in the row's tag. A new row inflates
            // single_img and caches its views once.
            MyViewHo vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.single_img, null);
                vh = new MyViewHo();
                vh.imView = (ImageView) convertView
                        .findViewById(R.id.fabu_yulan_lv_img);
                vh.tView = (TextView) convertView
                        .findViewById(R.id.fabu_yulan_lv_price);
                vh.rLayout = (RelativeLayout) convertView
                        .findViewById(R.id.fabu_yulan_lv_ll);
                vh.imgV2 = (ImageView) convertView
                        .findViewById(R.id.fabu_yulan_lv_img_two);
                vh.img3 = (ImageView) convertView
                        .findViewById(R.id.fabu_yulan_lv_img_three);
                convertView.setTag(vh);
            } else {
                vh = (MyViewHo) convertView.getTag();
            }
            String img = list.get(position);
            // The lodging flag is copied onto the holder on each bind, and the price branch below
            // reads it from there.
            vh.iszhu = iszhu;
            // width is 0.6 of the screen width, e.g. 648 px on a 1080 px screen. It is passed with
            // the full screen width to the scaling call.
            int screenWidth = SystemTools
                    .screenWidth(context);
            final int width = (int) (screenWidth * 0.6);
            // The bitmap is loaded without a target view and set on the holder's image view when
            // loading completes. A failed or cancelled load leaves the view as it was.
            ImageLoader.getInstance().loadImage(
                    "http://app-server.example/" + img,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                                    FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                                      Bitmap bitmap) {
                            int bWidth = bitmap.getWidth();
                            int bHei = bitmap.getHeight();
                            final int height;
                            // The target height keeps the bitmap's aspect ratio at full screen
                            // width, minus 70 px for portrait and 20 px otherwise, squares
                            // included. Multiplying before dividing rounds only once. E.g. on a
                            // 1080 px screen an 800x1200 bitmap gives 1080*1200/800 - 70 = 1550,
                            // and a 1200x800 one gives 1080*800/1200 - 20 = 700.
                            if (bWidth < bHei) {
                                height = screenWidth * bHei / bWidth - 70;
                            } else {
                                height = screenWidth * bHei / bWidth - 20;
                            }
                            Bitmap newbm = ViewBitmapTools.zoomBim(
                                    screenWidth, width, bitmap, bWidth,
                                    bHei, height);
                            vh.imView.setImageBitmap(newbm);
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });
            // Tag 5 fixes the row height at 100 dp and also displays the image straight into the
            // view.
            if (tag == 5) {
                int dipTopx = SystemTools.dipTopx(context, 100);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        dipTopx);
                vh.rLayout.setLayoutParams(params);
                ImageLoader.getInstance().displayImage("http://app-server.example/" + img, vh.imView);
            }
            // The price text is first made visible, then hidden again unless lodging mode yields a
            // price.
            vh.tView.setVisibility(View.VISIBLE);
            if (vh.iszhu) {
                String price = "";
                // The single-room price comes first and the standard-room price follows on a new
                // line. A value counts as absent when empty, "0" or "0.0". E.g. "200" and "300"
                // give "¥ 200" plus yuansingleroom, a newline, then "¥ 300" plus yuanbiaoroom; if
                // only zhusufei is set, the text starts with the newline.
                if(!zhusufeiD.equals("0") && !zhusufeiD.equals("0.0") && !TextUtils.isEmpty(zhusufeiD)) {
                    price = "¥ " + zhusufeiD+res.getString(R.string.yuansingleroom);
                }
                if(!zhusufei.equals("0") && !zhusufei.equals("0.0") && !TextUtils.isEmpty(zhusufei)) {
                    if (!price.equals(""))
                        price += "\n¥ " + zhusufei+res.getString(R.string.yuanbiaoroom);
                    else
                        price = "\n¥ " + zhusufei+res.getString(R.string.yuanbiaoroom);
                }
                if(TextUtils.isEmpty(price)){
                    vh.tView.setVisibility(View.GONE);
                }else{
                    vh.tView.setText(price);
                    vh.tView.setVisibility(View.VISIBLE);
                }
            } else {
                vh.tView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holder for one row's views, plus the lodging flag copied in at bind time.
         */
        class MyViewHo {
            TextView tView;
            ImageView imView, imgV2, img3;
            boolean iszhu;
            RelativeLayout rLayout;
        }
    }

}
