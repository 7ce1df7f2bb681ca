/*
 * Builds the logged-in user's profile screen. It fills the screen from a PeopleInfo that it either
 * parses from the profile request or, when logged out, creates empty. Each onResume re-checks the
 * login state. When logged out it clears the cached user info and renders placeholders through
 * initPerData. When logged in, initPersonData posts to the profile endpoint, caches parts of the
 * reply in shared preferences, and then calls initPerData to fill the header, level icons, tags,
 * info rows, verification grid, voice clip and background pager. Clicks open other activities, and
 * most of them first check login again and need a non-null profile. The avatar change chains
 * camera or gallery, then crop, save, upload and head submission, linked through request codes in
 * onActivityResult.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.DaBanAty;
import com.brarerel.traveltomyhome.activity.JianJingAty;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.LvTuAty;
import com.brarerel.traveltomyhome.activity.MessageCenterAty;
import com.brarerel.traveltomyhome.activity.MyBgTuPianAty;
import com.brarerel.traveltomyhome.activity.MyCustomizedListActivitry;
import com.brarerel.traveltomyhome.activity.MyFriendListAty;
import com.brarerel.traveltomyhome.activity.MyJiFenAty;
import com.brarerel.traveltomyhome.activity.OrderAty;
import com.brarerel.traveltomyhome.activity.RenZhengAty;
import com.brarerel.traveltomyhome.activity.ShowImageViewAty;
import com.brarerel.traveltomyhome.activity.WanShanInformation;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.easemob.ui.GroupsActivity;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.inter.MyScrollViewLis;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.service.MusicServicetw;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.CubeTra;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.MyScrollView;
import com.brarerel.traveltomyhome.view.PersonScrollView;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心简约风格
 *
 */
public class PersonFragmentNew extends Fragment implements OnClickListener, OnCheckedChangeListener, MyScrollViewLis {

    private View view;
    /**
     * Profile currently shown. It is replaced by an empty PeopleInfo when logged out and by a
     * freshly parsed object after each successful profile request. Many click handlers act only
     * when it is non-null.
     */
    private PeopleInfo ui;

    private Resources res;
    private TextView title;
    private RelativeLayout title_rl;
    private LinearLayout qian_ll;
    private RoundImageView roundImageView;
    private ImageView person_sex;
    private TextView qian_tv;
    private RelativeLayout roud_rl;
    private ToggleButton bas_tg;
    private LinearLayout all_sex_ll;
    private ImageView person_level1;
    private ImageView person_level2;
    private ImageView person_level3;
    private ImageView person_level4;
    private ImageView person_level5;
    private ImageView person_level6;
    private ImageView person_level7;
    /**
     * Seven level icons, filled by initView. initPerData only ever shows or hides indices 0 to 4.
     */
    private ImageView[] imgs = new ImageView[7];
    private TextView followNum;
    private TextView fansNum;
    private PersonScrollView sc;
    private LinearLayout bas_zi_ll;
    private LinearLayout wanzi_ll;
    private LinearLayout shuxian_ll;
    private LinearLayout texian_ll;
    private LinearLayout getbiao_ll;
    private GridView wan_gv;
    /**
     * The five verification labels built in initView. Their order must match the slots of type and
     * the code mapping in initPerData.
     */
    private ArrayList<String> name;
    /**
     * Five 0/1 verification flags, parallel to name by index. They are reset and then set from the
     * authentication codes on every logged-in render.
     */
    private ArrayList<Integer> type;
    private TextView texian_tv;
    private TextView shu_tv;
    private TextView biao_tv1;
    private TextView biao_tv2;
    private TextView biao_tv3;
    private TextView biao_tv4;
    /**
     * The four tag TextViews, so at most four tags can appear.
     */
    private ArrayList<TextView> arrayList;
    /**
     * Tag texts collected on each render, in a fixed flag order.
     */
    private ArrayList<String> geList;
    private ImageView msg_img;
    private LinearLayout edit_ll;
    private TextView person_age;
    private RelativeLayout sex_age_rl;
    private TextView base_name1;
    private TextView base_name2;
    private TextView base_name3;
    private TextView base_name4;
    private TextView base_name5;
    private TextView base_name6;
    private TextView nameTwo1;
    private TextView nameTwo2;
    private TextView nameTwo3;
    private TextView nameTwo4;
    private TextView nameTwo5;
    private TextView nameTwo6;
    /**
     * Label views of the six basic info rows. nameTwoTv holds the matching value views at the same
     * indices.
     */
    private ArrayList<TextView> nameTv;
    private ArrayList<TextView> nameTwoTv;
    /**
     * Values of the basic info rows. citName holds their labels, and both are rebuilt on each
     * render.
     */
    private ArrayList<String> cityList;
    private ArrayList<String> citName;
    private LinearLayout fan_ll;
    private LinearLayout guan_ll;
    /**
     * Loading dialog created in getListData's onStart. Every request callback that sees it
     * non-null dismisses it.
     */
    private Dialog dialog;
    /**
     * Progress dialog, replaced each time a follow or fans list request or an avatar upload
     * starts.
     */
    private ProgressDialog progressDialog;
    private MyGvAdp myGvAdp;
    /**
     * Login state. It is refreshed in onResume and at the start of every click, and read by
     * initPerData and the profile callback.
     */
    private boolean loginFlag;
    private TextView name_tv;
    /**
     * User id from the "reg_userid" preference, loaded by initPersonData and askPhoneUserId. It
     * stays 0 until one of them runs, and initPerData treats 0 as logged out.
     */
    private int userId;
    private RelativeLayout vp_rl;
    private ViewPager vp;
    private TextView changbg_tv;
    private ImageView jifen_img;
    private LinearLayout order_ll;
    private LinearLayout jianjing_ll;
    private LinearLayout daban_ll;
    private LinearLayout haoyou_ll;
    private LinearLayout lvtu_ll;
    private LinearLayout dingzhi_ll;


    /**
     * instance is set in onCreateView before initView runs, because initView registers it as the
     * scroll view's listener.
     */
    public static ProgressDialog dialog2;
    public static PersonFragmentNew instance;

    /**
     * Receiver for music service broadcasts. It is registered in onCreateView and unregistered in
     * onDestroyView.
     */
    private Receiver soudRec;
    /**
     * Carousel timer thread, created at most once by xiancheng and halted by bgLunbao when there
     * are no background images.
     */
    private Thread thread;

    /**
     * Request codes for gallery pick, camera capture and crop. The background screen and the
     * profile edit screen use the literal codes 21 and 100.
     */
    private static final int IMAGE_REQUEST_CODE = 22;
    private static final int CAMERA_REQUEST_CODE = 33;
    private static final int RESULT_REQUEST_CODE = 44;

    private PopupWindow mpopupWindow;
    /**
     * Camera output file. It is rebuilt from the DCIM directory and the current image file name
     * when the camera returns.
     */
    private File mPhotoFile;
    /*
    * 照片的名字
    * */
    private String IMAGE_FILE_NAME = "head.jpg";
    /**
     * Points total from the profile. It is cached as "jf" and passed to the points screen.
     */
    private int sumjf;
    private boolean isChangZi = true;
    /**
     * When true, the next logged-in render rebuilds the background pager and then clears the flag.
     * It is raised on logout and when the background screen returns data.
     */
    private boolean isChangBg = true;
    /**
     * Current carousel pages. The handler uses their count for wrap-around, so bgLunbao replaces
     * this list whenever it builds new pages.
     */
    private List<ImageView> lunbo = new ArrayList<>();
    /**
     * Background image id read from "perImgid" in the profile data. It keeps its old value when
     * parsing fails.
     */
    private String perImageId;

    // 背景图轮播：翻到下一页，到末尾后回到第一页
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 99 is posted every three seconds by the thread from xiancheng. For example,
            // with three pages at index 2, 2 + 1 >= 3, so the pager returns to page 0.
            switch (msg.what) {
                case 99:
                    int currentItem = vp.getCurrentItem();
                    Log.i("II", "cur--" + currentItem);
                    if (currentItem + 1 >= lunbo.size()) {
                        vp.setCurrentItem(0);
                    } else {
                        vp.setCurrentItem(currentItem + 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates the layout, registers the music broadcast receiver, wires the views, and attaches
     * an adapter with no data. The adapter stays empty until initPerData calls setData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.my_geren_frg, null);
        // This must precede initView, which passes instance to the scroll view as its listener.
        instance = this;
        res = this.getResources();
        dialog2 = new ProgressDialog(getActivity());
        soudRec = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicServicetw.BackGroundMusicService_filter);
        getActivity().registerReceiver(soudRec, filter);
        initView();

        // Creates a list under key 7 of the shared Bimp map only when none exists, so an existing
        // list is kept.
        if (Bimp.tempSelectBitmaps.get(7) == null) {
            Bimp.tempSelectBitmaps.put(7, new ArrayList<>());
        }
        // With null lists, getCount returns 0, so the grid is empty until the first logged-in
        // render.
        myGvAdp = new MyGvAdp(null, null);
        wan_gv.setAdapter(myGvAdp);

        return view;
    }

    /**
     * Runs on every return to the fragment. When logged out, it resets both change flags so the
     * next login rebuilds the background, empties the cached "userInfo" JSON, and renders
     * placeholders from an empty profile. When logged in, it refetches the profile.
     */
    @Override
    public void onResume() {
        super.onResume();
        loginFlag = UserInformationCheckUtil.checkUserInfo(getActivity());
        if (!loginFlag) {
            isChangBg = true;
            isChangZi = true;
            SharedPreferenceTools.saveStringSP(getActivity(), "userInfo", "");
            ui = new PeopleInfo();
            initPerData(ui);

        } else {
            initPersonData();

        }
    }


    /**
     * 初始化个人信息
     */
    private void initPersonData() {
        // The same user id is sent as both "userId" and "id", along with the stored home
        // coordinate.
        userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
        ImageLoaderUtil.initImageLoader(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("id", userId + "");
        String home_coor = SharedPreferenceTools.getStringSP(getActivity(), "home_coor");
        params.addBodyParameter("coordinate", home_coor + "");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_CHECKME, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Dismisses the loading dialog that an earlier list request may have left in the
                // field.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data) + arg1, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                String result = arg0.result;
                String status = JsonTools.getRelustStatus(result);
                Log.i("II", "geren-"+result);
                // The reply is used only if the user is still logged in when it arrives and the
                // status is "200". Otherwise the screen is left as it was.
                if (loginFlag && status != "" && status.equals("200")) {
                    // A failure to read "perImgid" is only logged, and the rest of the parsing
                    // still runs.
                    try {
                        JSONObject jsonObject = new JSONObject(arg0.result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        perImageId = data.getString("perImgid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The profile is parsed again from the same result string into a new
                    // PeopleInfo that replaces ui.
                    ui = JsonTools.getNewPeopleInfo(result);
                    //推送 id 不完整时重新提交一下，每次登录都判断一下
                    if (ui.getPhoneUserid().length() < 15) {
                        askPhoneUserId();
                    }
                    sumjf = ui.getSumjf();
                    initPerData(ui);
                    // The preference writes need a Context, so they are skipped when the fragment
                    // is no longer attached when the reply arrives.
                    if (getActivity() != null) {
                        SharedPreferenceTools.saveStringSP(getActivity(), "jf", sumjf + "");
                        // Nickname, avatar and user id go into the separate "myuserinfo"
                        // preferences. commit writes them synchronously.
                        SharedPreferences sp = getActivity().getSharedPreferences("myuserinfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("myusernick", ui.getName());
                        editor.putString("myuseravatar", ui.getHead());
                        editor.putInt("reg_userid", ui.getUserId());
                        editor.commit();

                        // The full raw JSON is cached under "userInfo". onResume overwrites it
                        // with an empty string on logout.
                        SharedPreferenceTools.saveStringSP(getActivity(), "userInfo", result);
                        SharedPreferenceTools.saveStringSP(getActivity(), "myuseravatar", ui.getHead());
                    }
                }
            }
        });
    }


    /**
     * 显示数据
     *
     * @param ui
     */
    private void initPerData(PeopleInfo ui) {
        // The logged-out branch runs when loginFlag is false or userId is still 0. It hides every
        // profile section and shows the placeholder avatar, the login prompt and the default male
        // background.
        if (!loginFlag || userId == 0) {
            Log.i("II", "userid--"+userId+"未登录");
            title.setText("");
            name_tv.setText(res.getString(R.string.dianjitouxiangdenglu));
            roundImageView.setImageResource(R.drawable.wei_denglu_tou);
            followNum.setVisibility(View.GONE);
            fansNum.setVisibility(View.GONE);
            all_sex_ll.setVisibility(View.GONE);
            bas_tg.setVisibility(View.GONE);
            edit_ll.setVisibility(View.GONE);
            qian_tv.setVisibility(View.GONE);
            bas_zi_ll.setVisibility(View.GONE);
            wanzi_ll.setVisibility(View.GONE);
            bas_zi_ll.setVisibility(View.GONE);
            shuxian_ll.setVisibility(View.GONE);
            texian_ll.setVisibility(View.GONE);
            getbiao_ll.setVisibility(View.GONE);
            qian_ll.setVisibility(View.GONE);
            changbg_tv.setVisibility(View.GONE);
            vp.setVisibility(View.GONE);
            vp_rl.setBackgroundResource(R.drawable.gender_man_bg);
        } else {
            Log.i("II", "userid--"+userId+"已登录");
            // Each level icon stands for two usersign points, and an odd remainder adds a half
            // icon. For example, usersign 5 gives countt 3: icons 0 to 2 are shown, and since 3 *
            // 2 != 5, icon 2 gets the half image. usersign 4 gives two full icons. When usersign
            // is 0 or less, the icons are left untouched.
            int usersign = ui.getUsersign();
            if (usersign > 0) {
                int countt;
                if (usersign % 2 == 0) {
                    countt = usersign / 2;
                } else {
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

            }
            changbg_tv.setVisibility(View.VISIBLE);
            // The toggle listener is attached only on a logged-in render, so before that, checking
            // the toggle sends nothing to the music service.
            bas_tg.setOnCheckedChangeListener(this);
            followNum.setVisibility(View.VISIBLE);
            fansNum.setVisibility(View.VISIBLE);
            vp.setVisibility(View.VISIBLE);
            roud_rl.setVisibility(View.VISIBLE);
            all_sex_ll.setVisibility(View.VISIBLE);
            bas_tg.setVisibility(View.VISIBLE);
            edit_ll.setVisibility(View.VISIBLE);
            msg_img.setVisibility(View.VISIBLE);
            bas_zi_ll.setVisibility(View.VISIBLE);
            wanzi_ll.setVisibility(View.VISIBLE);
            bas_zi_ll.setVisibility(View.VISIBLE);

            title.setText("");
            name_tv.setText(ui.getName());

            followNum.setText(res.getString(R.string.guanzhu) + "：" + ui.getFollowCount());
            fansNum.setText(res.getString(R.string.fensi) + "：" + ui.getFansCount());
            // The signature row and its text appear only when the signature text is non-empty.
            if (!TextUtils.isEmpty(ui.getSigntxt())) {
                qian_ll.setVisibility(View.VISIBLE);
                qian_tv.setVisibility(View.VISIBLE);
                qian_tv.setText(ui.getSigntxt());
            } else {
                qian_tv.setVisibility(View.GONE);
                qian_ll.setVisibility(View.GONE);
            }
            // The avatar path from the profile is relative, so the server base is prefixed before
            // Universal Image Loader fetches it into the round view.
            ImageLoader.getInstance().displayImage("http://travelhub.example/" + ui.getHead(),
                    roundImageView);

            // Sex "0" selects the female icon and background. Any other value selects the male
            // ones.
            if (ui.getSex().equals("0")) {
                person_sex.setImageResource(R.drawable.people_sex_nv);
                sex_age_rl.setBackgroundResource(R.drawable.sex_and_age_nv);
            } else {
                person_sex.setImageResource(R.drawable.people_sex_nan);
                sex_age_rl.setBackgroundResource(R.drawable.sex_and_age_nan);
            }
            person_age.setText(ui.getAge() + "");
            // Eight status flags equal to 1 each add a tag, in this fixed order. Only the first
            // four can show, so with five flags set the fifth tag is dropped.
            geList = new ArrayList<>();
            if (ui.getYouliStatus() == 1) {
                geList.add(getResources().getString(R.string.youliguang));
            }
            if (ui.getYuyanStatus() == 1) {
                geList.add(getResources().getString(R.string.yuyanqiang));
            }
            if (ui.getRenyuanStatus() == 1) {
                geList.add(getResources().getString(R.string.renyuanhao));
            }
            if (ui.getYanzhiStatus() == 1) {
                geList.add(res.getString(R.string.gaoface));
            }
            if (ui.getCaihuaStatus() == 1) {
                geList.add(res.getString(R.string.youcaihua));
            }
            if (ui.getXixinStatus() == 1) {
                geList.add(res.getString(R.string.texixin));
            }
            if (ui.getQueqianStatus() == 1) {
                geList.add(res.getString(R.string.buchaqian));
            }
            if (ui.getAiyundongStatus() == 1) {
                geList.add(res.getString(R.string.aiyundong));
            }
            // All tag views are reset first so that tags from a previous render disappear.
            // INVISIBLE keeps their space in the layout.
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList.get(i).setVisibility(View.INVISIBLE);
            }
            if (geList.size() == 0) {
                getbiao_ll.setVisibility(View.GONE);
            } else {
                getbiao_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < geList.size() && i < arrayList.size(); i++) {
                    arrayList.get(i).setVisibility(View.VISIBLE);
                    arrayList.get(i).setText(geList.get(i));
                }
            }

            // Each non-empty field adds a value to cityList and its label to citName. Up to six
            // rows are then shown.
            cityList = new ArrayList<>();
            citName = new ArrayList<>();
            if (!TextUtils.isEmpty(ui.getHometown())) {
                cityList.add(ui.getHometown());
                citName.add(res.getString(R.string.person_hometown));
            }
            if (!TextUtils.isEmpty(ui.getAddress())) {
                cityList.add(ui.getAddress());
                citName.add(res.getString(R.string.person_live));
            }
            if (!TextUtils.isEmpty(ui.getConstellation())) {
                cityList.add(ui.getConstellation());
                citName.add(res.getString(R.string.xingzuo));
            }
            // The marital label is always added. A value is added only when marry is 0, 1 or 2.
            citName.add(res.getString(R.string.hunzhuang));
            if (ui.getMarry().intValue() == 0) {
                cityList.add(res.getString(R.string.weihun));
            } else if (ui.getMarry().intValue() == 1) {
                cityList.add(res.getString(R.string.yihun));
            } else if (ui.getMarry().intValue() == 2) {
                cityList.add(res.getString(R.string.dushen));
            }

            if (!TextUtils.isEmpty(ui.getGraduation())) {
                cityList.add(ui.getGraduation());
                citName.add(res.getString(R.string.person_graduate));
            }
            if (!TextUtils.isEmpty(ui.getEducation())) {
                cityList.add(ui.getEducation());
                citName.add(res.getString(R.string.xueli));
            }
            // Rows beyond the collected entries are hidden. For example, three entries show rows 0
            // to 2 and hide rows 3 to 5.
            for (int i = 0; i < 6; i++) {
                if (i < cityList.size()) {
                    nameTv.get(i).setVisibility(View.VISIBLE);
                    nameTwoTv.get(i).setVisibility(View.VISIBLE);
                    nameTv.get(i).setText(citName.get(i) + "：");
                    nameTwoTv.get(i).setText(cityList.get(i));
                } else {
                    nameTv.get(i).setVisibility(View.GONE);
                    nameTwoTv.get(i).setVisibility(View.GONE);
                }
            }

            // authentication is a comma-separated list of codes. Code 4 sets slot 0, 3 sets slot
            // 1, 5 sets slot 2, 7 sets slot 3 and 2 sets slot 4. Unknown codes are ignored, and
            // duplicates set the same slot again. For example, "3,5" gives [0,1,1,0,0].
            String[] split = ui.getAuthentication().split(",");
            // Clearing all five flags first means a code missing from this reply shows as
            // unverified even if an earlier render had it.
            type.set(0, 0);
            type.set(1, 0);
            type.set(2, 0);
            type.set(3, 0);
            type.set(4, 0);
            for (int i = 0; i < split.length; i++) {
                if ("3".equals(split[i])){
                    type.set(1, 1);
                }else if ("4".equals(split[i])){
                    type.set(0, 1);
                }else if ("5".equals(split[i])){
                    type.set(2, 1);
                }else if (split[i].equals("2")){
                    type.set(4, 1);
                }else if (split[i].equals("7")){
                    type.set(3, 1);
                }
            }
            if (TextUtils.isEmpty(ui.getFamiliarRoute())) {
                shuxian_ll.setVisibility(View.GONE);
            } else {
                shu_tv.setText(ui.getFamiliarRoute());
                shuxian_ll.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(ui.getFeatureRoute())) {
                texian_ll.setVisibility(View.GONE);
            } else {
                texian_tv.setText(ui.getFeatureRoute());
                texian_ll.setVisibility(View.VISIBLE);
            }
            // The voice toggle is hidden when the sound path is empty or is the literal text
            // "(null)".
            if (TextUtils.isEmpty(ui.getSound()) || ui.getSound().equals("(null)")) {
                bas_tg.setVisibility(View.GONE);
            } else {
                String sound = ui.getSound();
                Uri uri = Uri.parse("http://travelhub.example/" + sound);
                // MediaPlayer.create prepares the remote clip synchronously, only to read its
                // length, and returns null on failure; in that case the toggle text is left as it
                // was. The length in milliseconds becomes whole seconds, so 12,800 ms shows as
                // 12", and the player is then released.
                MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), uri);
                if (mediaPlayer != null) {
                    int duration = mediaPlayer.getDuration();
                    int d = duration / 1000;
                    bas_tg.setTextOff(d + "\"");
                    bas_tg.setTextOn(d + "\"");
                    bas_tg.setText(d + "\"");
                    mediaPlayer.release();
                }
            }
            // Passes the same label list and the flags just set to the grid, which then refreshes
            // through notifyDataSetChanged.
            myGvAdp.setData(name, type);
            // The pager is built from the images only when personImg is non-empty, is not the
            // literal "no picture" text and is longer than one character. Any other value takes
            // the gender background path.
            if (isChangBg) {
                isChangBg = false;
                String personImg = ui.getPersonImg();
                if (!TextUtils.isEmpty(personImg) && !personImg.equals("没有图片") && !(personImg.length() == 1)) {

                    bgLunbao(personImg, false);
                } else {
                    bgLunbao(personImg, true);
                }
            }
        }

    }

    /**
     * With no images, it hides the pager, halts the carousel thread if one exists, and sets the
     * gender default background. Otherwise it splits the path string on ";" into one image page
     * per entry, each loaded through Universal Image Loader, and installs them with a cube page
     * transformer. For example, "a.jpg;b.jpg" gives two pages, and tapping the second opens the
     * image viewer with num 1.
     */
    private void bgLunbao(final String img_add, Boolean isEmty) {
        if (isEmty) {
            vp.setVisibility(View.GONE);
            if (thread != null) {
                thread.stop();
            }
            if (ui.getSex().equals("0")) {
                vp_rl.setBackgroundResource(R.drawable.gender_woman_bg);
            } else {
                vp_rl.setBackgroundResource(R.drawable.gender_man_bg);
            }
        } else {
            vp_rl.setBackground(null);
            List<ImageView> ivList = new ArrayList<ImageView>();
            String[] imageUrls = img_add.split(";");
            for (int i = 0; i < imageUrls.length; i++) {
                ImageView iView = new ImageView(getActivity());
                iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage("http://travelhub.example/" + imageUrls[i], iView);
                // The index is copied to a final local so that each page's listener captures its
                // own position.
                final int position = i;
                iView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(), ShowImageViewAty.class);
                        // The viewer receives the whole semicolon-joined path string plus the
                        // tapped index, not just one image.
                        intent.putExtra("imageAddress", ui.getPersonImg());
                        intent.putExtra("num", position);
                        startActivity(intent);

                    }
                });
                ivList.add(iView);
            }
            // lunbo is replaced before the adapter is set, so the handler's wrap-around uses the
            // new page count.
            lunbo = ivList;
            vp.setAdapter(new ImageViewAdp(ivList));
            vp.setPageTransformer(true, new CubeTra());
        }
    }


    /**
     * Creates the carousel thread only when the field is null, so repeated calls start at most one
     * thread. The thread loops forever, sleeping three seconds and then posting message 99 to the
     * handler, which changes the page on the handler's own thread.
     */
    private void xiancheng() {
        if (thread == null) {
            Log.i("II", "duu");
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (true) {

                        SystemClock.sleep(3000);
                        handler.sendEmptyMessage(99);
                    }
                }
            });
            thread.start();

        }
    }

    /**
     * 提交pushid
     */
    private void askPhoneUserId() {
        // Reads the user id again and the push client id from preferences, then posts them. Both
        // callbacks are empty, so the result is never checked.
        userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");

        String clientid = SharedPreferenceTools.getStringSP(getActivity(), "clientid");
        ImageLoaderUtil.initImageLoader(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("phoneUserid", clientid + "");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_UPPHONEUSERID, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

            }
        });
    }

    /**
     * 初始化的值
     */
    private void initView() {
        title = (TextView) view.findViewById(R.id.new_peo_title_tv);
        title_rl = (RelativeLayout) view.findViewById(R.id.new_peo_title_rl);
        qian_ll = (LinearLayout) view.findViewById(R.id.new_peo_qianming_tv_ll);
        roundImageView = (RoundImageView) view.findViewById(R.id.new_peo_bg_roudimg);
        person_sex = (ImageView) view.findViewById(R.id.new_peo_bg_sex_img);
        qian_tv = (TextView) view.findViewById(R.id.new_peo_qianming_tv);
        roud_rl = (RelativeLayout) view.findViewById(R.id.new_peo_bg_roudimg_rl);
        bas_tg = (ToggleButton) view.findViewById(R.id.new_peo_bg_base_tg);
        all_sex_ll = (LinearLayout) view.findViewById(R.id.new_peo_about_sex_ll);
        person_level1 = (ImageView) view.findViewById(R.id.new_peo_bg_zuan1);
        person_level2 = (ImageView) view.findViewById(R.id.new_peo_bg_zuan2);
        person_level3 = (ImageView) view.findViewById(R.id.new_peo_bg_zuan3);
        person_level4 = (ImageView) view.findViewById(R.id.new_peo_bg_zuan4);
        person_level5 = (ImageView) view.findViewById(R.id.new_peo_bg_zuan5);
        person_level6 = (ImageView) view.findViewById(R.id.new_peo_bg_zuan6);
        person_level7 = (ImageView) view.findViewById(R.id.new_peo_bg_zuan7);
        // initPerData shows the level icons by index through this array, so this order decides
        // which icon appears first.
        imgs[0] = person_level1;
        imgs[1] = person_level2;
        imgs[2] = person_level3;
        imgs[3] = person_level4;
        imgs[4] = person_level5;
        imgs[5] = person_level6;
        imgs[6] = person_level7;
        followNum = (TextView) view.findViewById(R.id.new_peo_bg_guan_tv);
        fansNum = (TextView) view.findViewById(R.id.new_peo_bg_fan_tv);
        sc = (PersonScrollView) view.findViewById(R.id.person_new_sc);
        sc.setHorizontalFadingEdgeEnabled(false);
        // The fragment receives the scroll view's callbacks, which drive the title-bar fading in
        // onPerScrollChanged.
        sc.setScrollViewListener(instance);
        bas_zi_ll = (LinearLayout) view.findViewById(R.id.new_peo_jibenzi_ll);
        wanzi_ll = (LinearLayout) view.findViewById(R.id.new_peo_wanzi_ll);
        shuxian_ll = (LinearLayout) view.findViewById(R.id.new_peo_shuxi_ll);
        texian_ll = (LinearLayout) view.findViewById(R.id.new_peo_texian_ll);
        getbiao_ll = (LinearLayout) view.findViewById(R.id.new_peo_gebiao_ll);
        wan_gv = (GridView) view.findViewById(R.id.new_peo_wanzi_gv);
        texian_tv = (TextView) view.findViewById(R.id.new_peo_texian_tv);
        shu_tv = (TextView) view.findViewById(R.id.new_peo_shuxi_tv);
        biao_tv1 = (TextView) view.findViewById(R.id.new_peo_gebiao_tv1);
        biao_tv2 = (TextView) view.findViewById(R.id.new_peo_gebiao_tv2);
        biao_tv3 = (TextView) view.findViewById(R.id.new_peo_gebiao_tv3);
        biao_tv4 = (TextView) view.findViewById(R.id.new_peo_gebiao_tv4);
        msg_img = (ImageView) view.findViewById(R.id.new_peo_msgnew_tv);
        edit_ll = (LinearLayout) view.findViewById(R.id.new_peo_editziliao_ll);
        person_age = (TextView) view.findViewById(R.id.new_peo_bg_age);
        sex_age_rl = (RelativeLayout) view.findViewById(R.id.new_peo_bg_sex_rl);
        base_name1 = (TextView) view.findViewById(R.id.new_peo_jibenzi_name1);
        base_name2 = (TextView) view.findViewById(R.id.new_peo_jibenzi_name2);
        base_name3 = (TextView) view.findViewById(R.id.new_peo_jibenzi_name3);
        base_name4 = (TextView) view.findViewById(R.id.new_peo_jibenzi_name4);
        base_name5 = (TextView) view.findViewById(R.id.new_peo_jibenzi_name5);
        base_name6 = (TextView) view.findViewById(R.id.new_peo_jibenzi_name6);
        nameTwo1 = (TextView) view.findViewById(R.id.new_peo_jibenzi_nametwo1);
        nameTwo2 = (TextView) view.findViewById(R.id.new_peo_jibenzi_nametwo2);
        nameTwo3 = (TextView) view.findViewById(R.id.new_peo_jibenzi_nametwo3);
        nameTwo4 = (TextView) view.findViewById(R.id.new_peo_jibenzi_nametwo4);
        nameTwo5 = (TextView) view.findViewById(R.id.new_peo_jibenzi_nametwo5);
        nameTwo6 = (TextView) view.findViewById(R.id.new_peo_jibenzi_nametwo6);
        fan_ll = (LinearLayout) view.findViewById(R.id.new_peo_bg_fan_ll);
        guan_ll = (LinearLayout) view.findViewById(R.id.new_peo_bg_guan_ll);
        name_tv = (TextView) view.findViewById(R.id.new_peo_about_name);
        vp_rl = (RelativeLayout) view.findViewById(R.id.new_peo_bg_vp_rl);
        vp = (ViewPager) view.findViewById(R.id.new_peo_bg_vp);
        changbg_tv = (TextView) view.findViewById(R.id.new_peo_bg_changbg_tv);
        jifen_img = (ImageView) view.findViewById(R.id.new_peo_jifennew_img);
        order_ll = (LinearLayout) view.findViewById(R.id.new_peo_dingdan_ll);
        jianjing_ll = (LinearLayout) view.findViewById(R.id.new_peo_jianjing_ll);
        daban_ll = (LinearLayout) view.findViewById(R.id.new_peo_daban_ll);
        haoyou_ll = (LinearLayout) view.findViewById(R.id.new_peo_haoyou_ll);
        lvtu_ll = (LinearLayout) view.findViewById(R.id.new_peo_lvtu_ll);
        dingzhi_ll = (LinearLayout) view.findViewById(R.id.new_peo_dingzhi_ll);
        // Every listed view sends its clicks to this fragment's onClick, which branches on the
        // view id.
        jifen_img.setOnClickListener(this);
        changbg_tv.setOnClickListener(this);
        order_ll.setOnClickListener(this);
        jianjing_ll.setOnClickListener(this);
        haoyou_ll.setOnClickListener(this);
        lvtu_ll.setOnClickListener(this);
        dingzhi_ll.setOnClickListener(this);
        daban_ll.setOnClickListener(this);
        fan_ll.setOnClickListener(this);
        guan_ll.setOnClickListener(this);
        roundImageView.setOnClickListener(this);
        msg_img.setOnClickListener(this);
        edit_ll.setOnClickListener(this);
        // The order of these six views is the order in which initPerData fills the basic info
        // rows.
        nameTv = new ArrayList<>();
        nameTv.add(base_name1);
        nameTv.add(base_name2);
        nameTv.add(base_name3);
        nameTv.add(base_name4);
        nameTv.add(base_name5);
        nameTv.add(base_name6);
        nameTwoTv = new ArrayList<>();
        nameTwoTv.add(nameTwo1);
        nameTwoTv.add(nameTwo2);
        nameTwoTv.add(nameTwo3);
        nameTwoTv.add(nameTwo4);
        nameTwoTv.add(nameTwo5);
        nameTwoTv.add(nameTwo6);
        // This label order fixes the slot meaning for the authentication codes and for the grid
        // positions 0 and 1 that open the verification screen.
        name = new ArrayList<>();
        name.add(res.getString(R.string.peo_shenfenid));
        name.add(res.getString(R.string.daoyouzheng));
        name.add(res.getString(R.string.phonenum));
        name.add(res.getString(R.string.email));
        name.add(res.getString(R.string.wechatorqq));
        arrayList = new ArrayList<>();
        arrayList.add(biao_tv1);
        arrayList.add(biao_tv2);
        arrayList.add(biao_tv3);
        arrayList.add(biao_tv4);
        // The list starts with five zeros because initPerData calls set on indices 0 to 4, which
        // needs those elements to exist.
        type = new ArrayList<>();
        type.add(0);
        type.add(0);
        type.add(0);
        type.add(0);
        type.add(0);
    }

    @Override
    public void onClick(View arg0) {
        // Login is re-checked on each click, since it may change while the screen stays open. When
        // logged out, the avatar and follow entries open the login screen, and the others show the
        // login dialog.
        loginFlag = UserInformationCheckUtil.checkUserInfo(getActivity());
        switch (arg0.getId()) {
            case R.id.new_peo_bg_changbg_tv:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        Intent imgIntent = new Intent(getActivity(), MyBgTuPianAty.class);
                        imgIntent.putExtra("img", ui.getPersonImg());
                        // Removes the "null/" text from the image id before handing it over.
                        // Request code 21 is handled in onActivityResult.
                        perImageId = perImageId.replace("null/", "");
                        imgIntent.putExtra("imgid", perImageId);
                        imgIntent.putExtra("flag", "person");
                        startActivityForResult(imgIntent, 21);
                    }
                }
                break;
            case R.id.new_peo_bg_roudimg:
                if (!loginFlag) {
                    Intent in = new Intent();
                    in.setClass(getActivity(), Login_And_Register_Aty.class);
                    startActivity(in);
                } else {
                    if (ui != null) {
                        // Builds the action sheet, or reuses the existing popup, and then shows it
                        // at the bottom of the root view.
                        showTouPopUpWindow();
                        mpopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.new_peo_editziliao_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        Intent edit = new Intent(getActivity(), WanShanInformation.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newinfo", ui);
                        edit.putExtra("checkname", ui.getEditname());
                        edit.putExtras(bundle);
                        // The edit screen gets the whole profile as a Serializable. Request code
                        // 100 raises isChangZi when data comes back.
                        startActivityForResult(edit, 100);
                    }
                }

                break;
            case R.id.new_peo_bg_guan_ll:
                if (!loginFlag) {
                    Intent in = new Intent();
                    in.setClass(getActivity(), Login_And_Register_Aty.class);
                    startActivity(in);
                } else {
                    if (ui != null) {
                        // A network check comes before the progress dialog, which getListData's
                        // callbacks dismiss. Level 3 requests the follow list here.
                        if (HttpTools.isHasNet(getActivity())) {
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setMessage(res.getString(R.string.loading));
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(true);
                            progressDialog.show();
                            getListData(userId, Https.URL_GET_ATTENTION_LIST, 3);
                        } else {
                            Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.new_peo_bg_fan_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        if (HttpTools.isHasNet(getActivity())) {
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setMessage(res.getString(R.string.loading));
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(true);
                            progressDialog.show();
                            // Level 2 requests the fans list.
                            getListData(userId, Https.URL_GET_FANS_LIST, 2);
                        } else {
                            Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.new_peo_dingdan_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        Intent intent = new Intent(getActivity(), OrderAty.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.new_peo_haoyou_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    // The group and customized-list entries need only login, not a loaded profile.
                    Intent groupIntent = new Intent(getActivity(), GroupsActivity.class);
                    startActivity(groupIntent);
                }
                break;
            case R.id.new_peo_dingzhi_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    Intent customIntent = new Intent(getActivity(), MyCustomizedListActivitry.class);
                    startActivity(customIntent);
                }
                break;
            case R.id.new_peo_jianjing_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        Intent intent = new Intent(getActivity(), JianJingAty.class);
                        intent.putExtra("userid", userId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.new_peo_daban_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        Intent da = new Intent(getActivity(), DaBanAty.class);
                        da.putExtra("userid", userId);
                        startActivity(da);
                    }
                }
                break;
            case R.id.new_peo_lvtu_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        Intent lv = new Intent(getActivity(), LvTuAty.class);
                        lv.putExtra("userid", userId);
                        startActivity(lv);
                    }
                }
                break;
            case R.id.new_peo_jifennew_img:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        Intent reIntent = new Intent(getActivity(), MyJiFenAty.class);
                        // Passes the cached points total and the share code from the profile.
                        reIntent.putExtra("sumjf", sumjf);
                        reIntent.putExtra("yaoqingma", ui.getShareCode());
                        startActivity(reIntent);
                    }
                }
                break;
            case R.id.new_peo_msgnew_tv:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                } else {
                    if (ui != null) {
                        Intent intent = new Intent(getActivity(), MessageCenterAty.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * @param userId
     * @param url
     * @param level  2是 粉丝 3是关注
     */
    private void getListData(int userId, String url, final int level) {
        // Only page 1 is requested.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("pageNum", 1 + "");
        HttpUtils httpUtils = new HttpUtils();
        // onStart creates the loading dialog, and both callbacks dismiss it and the progress
        // dialog. The progress dialog is dismissed without a null check, so onClick must create it
        // before calling this. On status "200", the raw JSON is stored under "friendsRelust", and
        // only the level goes into the Intent.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
                String result = arg0.result;
                String status = JsonTools.getRelustStatus(result);
                if (status != "" && status.equals("200")) {
                    SharedPreferenceTools.saveStringSP(getActivity(), "friendsRelust", result);
                    Intent myFriendIntent = new Intent(getActivity(), MyFriendListAty.class);
                    myFriendIntent.putExtra("level", level);
                    startActivity(myFriendIntent);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = AlertDialogTools.createLoadingDialog(getActivity(), res.getString(R.string.dataloading));
            }
        });

    }

    /**
     * When a profile exists, it unchecks the toggle and sends state 2 with the sound URL to the
     * music service. If the toggle was checked, setChecked also fires onCheckedChanged, which
     * sends the same state-2 request, so the service can receive it twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("II", "个人--onPause--");
        if (ui != null) {
            bas_tg.setChecked(false);
            Intent intent = new Intent(getActivity(), MusicServicetw.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("state", 2);
            bundle.putString("url", ui.getSound());
            intent.putExtras(bundle);
            getActivity().startService(intent);
        }
    }

    /**
     * Pairs with the registration in onCreateView. Each view creation registers a new receiver,
     * and this removes it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(soudRec);
    }

    /**
     * For the voice toggle, checked sends state 1 and unchecked sends state 2. Both send type 1
     * and the profile's sound URL, and only when ui is set.
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        switch (arg0.getId()) {
            case R.id.new_peo_bg_base_tg:
                if (ui != null) {
                    if (arg1) {
                        Intent intent = new Intent(getActivity(), MusicServicetw.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putInt("state", 1);
                        bundle.putString("url", ui.getSound());
                        intent.putExtras(bundle);
                        getActivity().startService(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MusicServicetw.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putInt("state", 2);
                        bundle.putString("url", ui.getSound());
                        intent.putExtras(bundle);
                        getActivity().startService(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Paints the title bar green and then derives its alpha from the scroll offset. Scrolling down
     * uses oldy and white icons; scrolling up uses y and gray icons. For example, moving from 100
     * to 120 sets alpha 100. Past 255, the alpha is left unchanged.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        title_rl.setBackgroundColor(res.getColor(R.color.green));
        if (y > oldy && oldy <= 255) {
            title_rl.getBackground().setAlpha(oldy);
            jifen_img.setImageResource(R.drawable.new_peo_white_jifen);
            msg_img.setImageResource(R.drawable.new_peo_white_msg);
        } else if (y < oldy && y <= 255) {
            title_rl.getBackground().setAlpha(y);
            jifen_img.setImageResource(R.drawable.new_peo_gray_jifen);
            msg_img.setImageResource(R.drawable.new_peo_gray_msg);
        }
    }

    /**
     * Same fading as onScrollChanged for the profile scroll view. Scrolling down also puts the
     * user's name in the title, and scrolling up clears it.
     */
    @Override
    public void onPerScrollChanged(PersonScrollView scrollView, int x, int y, int oldx, int oldy) {
        title_rl.setBackgroundColor(res.getColor(R.color.green));
        if (y > oldy && oldy <= 255) {
            title.setText(ui != null ? ui.getName() : "");
            title_rl.getBackground().setAlpha(oldy);
            jifen_img.setImageResource(R.drawable.new_peo_white_jifen);
            msg_img.setImageResource(R.drawable.new_peo_white_msg);
        } else if (y < oldy && y <= 255) {
            title.setText("");
            title_rl.getBackground().setAlpha(y);
            jifen_img.setImageResource(R.drawable.new_peo_gray_jifen);
            msg_img.setImageResource(R.drawable.new_peo_gray_msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("II", "requse--"+resultCode);
        // The camera branch rebuilds the file from DCIM and the IMAGE_FILE_NAME chosen in photo(),
        // so the name must not change between capture and result.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 判断存储卡是否可以用，可用进行裁剪
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                mPhotoFile = new File(path, IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(mPhotoFile));
            } else {
                Toast.makeText(getActivity().getApplicationContext(), res.getString(R.string.nocuntu), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == RESULT_REQUEST_CODE) {
            // 图片裁切后处理
            if (data != null) {
                // An upload starts only when the crop result carries an inline "data" bitmap. A
                // missing data Intent, as on cancel, does nothing.
                if (data.getExtras().getParcelable("data") != null){
                    getImageToView(data);
                }
            }
        } else if (requestCode == IMAGE_REQUEST_CODE) {
            // 读取相册缩放图片
            if (data != null) {
                // The gallery's returned content Uri goes straight to the crop step.
                startPhotoZoom(data.getData());
            }
        }else if (requestCode == 21){
            if (data != null){
                // Data back from the background screen makes the next initPerData rebuild the
                // pager.
                isChangBg = true;
            }
        }else if (requestCode == 100){
            if (data != null){
                isChangZi = true;
            }
        }

    }


    public void showTouPopUpWindow() {

        // A new content view is inflated on each call, while the PopupWindow itself is created
        // once and reused. A background drawable, focus and outside touch are set so that a tap
        // outside closes it.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.actionsheet, null);

        TextView txt_popone = (TextView) view.findViewById(R.id.txt_popone);
        TextView txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
        TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_popone.setText(res.getString(R.string.paizhao));
        txt_poptwo.setText(res.getString(R.string.choicexiangce));
        cancel.setText(res.getString(R.string.cancel));
        view.startAnimation(AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.push_bottom_out));
        view.startAnimation(AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.push_bottom_in));

        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(getActivity());
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }

        mpopupWindow.setContentView(view);

        txt_popone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the sheet, then launches the camera. photo() is reached only from this
                // tap.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mpopupWindow.dismiss();
                        photo();

                    }
                });
            }
        });
        txt_poptwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mpopupWindow.dismiss();
                        getPic();


                    }
                });
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
    }


    // 拍照
    public void photo() {
        // Picks a new random name for each capture. onActivityResult and saveBitmap read the same
        // field, so the chain stays on one file. When storage is not mounted, no output is
        // requested and the camera still opens.
        IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    // 从本地相册选取图片作为头像
    public void getPic() {
        // 激活系统图库，选择一张图片
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);

    }

    /**
     * Asks a crop activity for a square aspect, an output of 180 by 144, and the bitmap returned
     * inline. The result arrives under RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 144);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    // 上传剪裁后的图片作为头像
    private void getImageToView(Intent data) {
        // Shows upload progress, writes the cropped bitmap to a local file, and posts it as "file"
        // with the user id and typeId 3 in the query string. On status "200", the returned image
        // URL goes to uploadHead, which dismisses the progress dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(res.getString(R.string.picuploading));
        progressDialog.show();
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            File f = saveBitmap(photo);
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", new File(f.getPath()));
            HttpUtils http = new HttpUtils();

            http.send(HttpRequest.HttpMethod.POST, "http://travelhub.example/upload?userId=" + userId + "&typeId=3",
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            String status = JsonTools.getRelustStatus(result);
                            if (status != "" && status.equals("200")) {
                                String imgUrl = JsonTools.getImgUrl(result);
                                uploadHead(imgUrl);
                            } else {
                                Toast.makeText(getActivity(), JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                    });
        }

    }


    /**
     * 向服务器提交用户头像
     *
     * @param head
     */
    private void uploadHead(String head) {
        // Sends the uploaded image URL as the new head. Status 200 reloads the profile through
        // initPersonData so the new avatar appears, followed by a success toast. Any other status
        // shows the server message.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("head", head);
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_UPLOADHEAD, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (JsonTools.getStatus(responseInfo.result) == 200) {
                    initPersonData();
                    ToastTools.showToast(getActivity(), res.getString(R.string.add_avator)
                            + res.getString(R.string.unploadsuc));
                } else {
                    ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(responseInfo.result));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastTools.showToast(getActivity(), msg);
            }
        });
    }

    /**
     * Deletes any existing file with the current name in the app's files directory, then writes
     * the bitmap as JPEG at quality 90. I/O errors are only logged, and the File is returned
     * either way.
     */
    private File saveBitmap(Bitmap photo) {
        String path = getActivity().getFilesDir().getAbsolutePath();
        File file = new File(path, IMAGE_FILE_NAME);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * When the music service broadcasts "key" 1, it unchecks the voice toggle, which in turn sends
     * state 2. A missing extra defaults to 0 and is ignored.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MusicServicetw.BackGroundMusicService_filter)) {
                int data = intent.getIntExtra("key", 0);
                if (data == 1) {
                    bas_tg.setChecked(false);
                }
            }

        }
    }


    /**
     * Grid adapter for the verification rows. The label and flag lists are replaced as a pair
     * through setData.
     */
    class MyGvAdp extends BaseAdapter {
        private List<String> strList;
        private List<Integer> states;

        public MyGvAdp(List<String> strList, List<Integer> states) {
            this.strList = strList;
            this.states = states;
        }

        public void setData(List<String> strList, List<Integer> states) {
            this.strList = strList;
            this.states = states;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null label list counts as empty, which covers the period before the first setData.
            return strList != null ? strList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return strList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Reuses a recycled row through the ViewHol stored in its tag, so findViewById runs
            // only for newly inflated rows.
            ViewHol vh = null;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.about_yanzheng_item,
                        null);
                vh = new ViewHol(view);
                view.setTag(vh);
            } else {
                vh = (ViewHol) view.getTag();
            }

            final String label = strList.get(i);
            final int state = states.get(i);
            final int pos = i;
            vh.name.setText(label);
            // Flag 1 shows the verified text and image. Any other value shows the unverified state
            // and makes the row clickable.
            if (state == 1) {
                vh.state.setText(getResources().getString(R.string.alreadyan));
                vh.img.setImageResource(R.drawable.people_check_sucsess);
            } else {
                vh.state.setText(getResources().getString(R.string.peo_weiyan));
                vh.img.setImageResource(R.drawable.people_weiyan);
                vh.rLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Positions 0 and 1 open the verification screen. Other positions open the
                        // profile editor with request code 1, which has no branch in
                        // onActivityResult.
                        if (pos == 0 || pos == 1) {
                            Intent reIntent = new Intent(getActivity(), RenZhengAty.class);
                            startActivity(reIntent);
                        } else {
                            Intent edit = new Intent(getActivity(), WanShanInformation.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("newinfo", ui);
                            edit.putExtra("checkname", ui.getEditname());
                            edit.putExtras(bundle);
                            startActivityForResult(edit, 1);
                        }


                    }
                });
            }

            return view;
        }

        class ViewHol {
            TextView name, state;
            ImageView img;
            LinearLayout rLayout;


            /**
             * Looks up the row's name, state text, icon and clickable container once for the
             * holder.
             */
            public ViewHol(View v) {
                name = (TextView) v.findViewById(R.id.about_yan_item_name_tv);
                state = (TextView) v.findViewById(R.id.about_yan_item_state_tv);
                img = (ImageView) v.findViewById(R.id.about_yan_item_img);
                rLayout = (LinearLayout) v.findViewById(R.id.about_yan_item_rl);
            }
        }

    }

}
