/*
 * Builds the signed-in user's profile page. It covers the header (avatar, rotating background
 * photos, level badge, sex and age, interest tags, and fan, follow and group counts) and two tabs
 * listing recommended scenic spots and the user's companion posts. Every onResume checks login
 * state through UserInformationCheckUtil. When logged out, it cancels pending requests and draws a
 * placeholder header; when logged in, it fetches the profile, caches parts of it in
 * SharedPreferences and redraws through initPerData. A single onClick dispatches taps from the
 * header, the tabs and the language popup, with most targets gated behind login. A separate chain
 * picks or shoots a photo, crops it, uploads it and then posts the returned path as the new
 * avatar.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.redpacketui.utils.RedPacketUtil;
import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.EditPersonalInforAty;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.MessageCenterAty;
import com.brarerel.traveltomyhome.activity.MyBgTuPianAty;
import com.brarerel.traveltomyhome.activity.MyFriendListAty;
import com.brarerel.traveltomyhome.activity.MyJiFenAty;
import com.brarerel.traveltomyhome.activity.OrderAty;
import com.brarerel.traveltomyhome.activity.SearchUserFromNameAty;
import com.brarerel.traveltomyhome.activity.SettingAty;
import com.brarerel.traveltomyhome.activity.ShowImageViewAty;
import com.brarerel.traveltomyhome.activity.WebViewClickAty;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.adapter.PersonDaBanAdp;
import com.brarerel.traveltomyhome.adapter.PersonJingAdp;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.beans.DestinationBeans;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.easemob.ui.GroupsActivity;
import com.brarerel.traveltomyhome.easemob.ui.PublicGroupsActivity;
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
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.HeadZoomScrollView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for both the header views and the language popup views,
 * so onClick switches on view id for all of them.
 */
public class PersonNewFrg extends Fragment implements OnClickListener {

    /**
     * Custom scroll view whose zoom target is set to vp_rl_rl in onCreateView.
     */
    private HeadZoomScrollView sc;

    private LinearLayout changZiLiao;

    /**
     * Captured once in onCreateView; every string and color lookup in this class, including those
     * inside request callbacks, goes through it.
     */
    private Resources res;

    /* 请求识别码 */
    private static final int CAMERA_REQUEST_CODE = 33;
    /**
     * Request codes that onActivityResult tells apart. A camera result and a gallery result both
     * lead to cropping, and a crop result leads to the upload. Codes 21 and 100 are handled there
     * as literals.
     */
    private static final int IMAGE_REQUEST_CODE = 22;
    private static final int RESULT_REQUEST_CODE = 44;
    /**
     * Name of the captured photo and of the saved crop. photo() replaces it with a random
     * six-character name plus .jpg, and onActivityResult and saveBitmap read it back, so it must
     * not change between taking a shot and handling its result.
     */
    private String IMAGE_FILE_NAME = "head.jpg";

    /**
     * Shared by the friend-list loads and the avatar upload. Some paths replace it with a new
     * instance before showing it, and callbacks dismiss whichever instance the field holds at that
     * moment.
     */
    private ProgressDialog progressDialog;
    private LinearLayout order_ll;
    private ImageView msgImg;
    /**
     * Shown when any of the jingmsg, guanmsg or toumsg preferences is non-empty; see onResume.
     */
    private ImageView redPoint;
    /**
     * Unread indicator driven by refresh().
     */
    private ImageView msg_img;
    private LinearLayout address_ll;
    private TextView address;
    private TextView age;
    private TextView name;
    private ImageView sexImg;
    private RelativeLayout sex_rl;
    private ImageView roudImg;
    private ImageView settingImg;
    /**
     * Loading dialog created in getListData's onStart and dismissed on either outcome.
     */
    private Dialog dialog;
    /**
     * Shown while the chat client logs in before the red-packet page opens.
     */
    private Dialog loginDialog;
    private RelativeLayout title_rl;
    private TextView titleName;
    /**
     * Language chooser; created on the first showLan call and reused afterwards.
     */
    private PopupWindow lan_pop;
    private PopupWindow quanPop;
    /**
     * Language picked in the language popup: 0 none, 1 en, 2 tw, 3 z. Cancel resets it to 0, and
     * confirm refuses to proceed while it is 0.
     */
    private int isNa;
    private ViewPager viewPager;
    private ImageView qiehuanImg;
    private RelativeLayout vp_rl;
    private RelativeLayout vp_rl_rl;
    private ImageView levelImg;

    private TextView changTu;
    private TextView fansNum;
    private TextView guanNum;
    private RelativeLayout jifenRl;
    private LinearLayout content_ll;
    private LinearLayout fans_num_ll;
    private LinearLayout guan_num_ll;
    private LinearLayout fuwuFanyi_ll;
    private LinearLayout fuwuCar_ll;
    private LinearLayout fuwuguid_ll;
    private LinearLayout fuwu_ll;
    private TextView fuwu_tv;
    private LinearLayout myling_ll;
    /**
     * jingLv holds the scenic list and daban_lv the companion posts; the two tab labels switch
     * which one is visible.
     */
    private ListView jingLv, daban_lv;
    private TextView nextDestation;
    private PersonJingAdp jingAdp;
    /**
     * In-flight requests are kept so that onResume can cancel them when the user turns out to be
     * logged out. httpDaBanHandler is set only once the companion tab has been tapped.
     */
    private HttpHandler<String> httpDaBanHandler;
    private HttpHandler<String> httpJingHandle;
    private HttpHandler<String> httpGeHandle;
    private TextView daban_tv;
    private TextView jing_tv;
    private LinearLayout biao_ll;
    private TextView biaozi_tv;
    private LinearLayout quanzi_ll;
    private LinearLayout jingda_ll;
    private LinearLayout fansand_ll;
    private LinearLayout orderand_ll;
    /**
     * Page address taken from the tree response. Tapping the tree opens a page only when this is
     * non-empty.
     */
    private String treeUrl;
    private ImageView shengdanTree;
    /**
     * Points total from the last profile load; it is cached under the jf preference and passed to
     * MyJiFenAty.
     */
    private int sumjf;

    /**
     * Asks the host activity for its unread total and shows msg_img only when the total is above
     * zero. The cast requires the fragment to be hosted by MainActivity.
     */
    public void refresh() {
        int count = ((MainActivity) getActivity()).updateUnreadAddressLableTotal();
        if (count > 0) {
            msg_img.setVisibility(View.VISIBLE);
        } else {
            msg_img.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout, binds every view and wires the clickable ones to this fragment.
     * zeroMeasureSpec is built here because addMei and the TextView helpers measure with it, and
     * they run only later, from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not taken from the
        // container.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.person_new_xml, null);
        res = getResources();
        progressDialog = new ProgressDialog(getActivity());
        titleName = (TextView) view.findViewById(R.id.person_new_xml_titlename);
        title_rl = (RelativeLayout) view.findViewById(R.id.person_new_xml_titlerl);
        sc = (HeadZoomScrollView) view.findViewById(R.id.person_new_xml_sc);
        age = (TextView) view.findViewById(R.id.person_new_bg_age);
        name = (TextView) view.findViewById(R.id.person_new_name);
        fansNum = (TextView) view.findViewById(R.id.person_new_fans_num);
        guanNum = (TextView) view.findViewById(R.id.person_new_guan_num);
        changZiLiao = (LinearLayout) view.findViewById(R.id.person_new_changZiliao);
        fans_num_ll = (LinearLayout) view.findViewById(R.id.person_new_fans_num_ll);
        guan_num_ll = (LinearLayout) view.findViewById(R.id.person_new_guan_num_ll);
        msgImg = (ImageView) view.findViewById(R.id.person_new_xml_msgimg);
        redPoint = (ImageView) view.findViewById(R.id.person_new_xml_msgredimg);
        msg_img = (ImageView) view.findViewById(R.id.new_person_frg_msg_img);
        address = (TextView) view.findViewById(R.id.person_new_address);
        sexImg = (ImageView) view.findViewById(R.id.person_new_sex_img);
        sex_rl = (RelativeLayout) view.findViewById(R.id.person_new_sexbg_rl);
        roudImg = (ImageView) view.findViewById(R.id.person_new_roudimg);
        levelImg = (ImageView) view.findViewById(R.id.person_new_level_icon);
        viewPager = (ViewPager) view.findViewById(R.id.person_new_vp);
        qiehuanImg = (ImageView) view.findViewById(R.id.person_new_head_qiehuan);
        vp_rl = (RelativeLayout) view.findViewById(R.id.person_new_vp_rl);
        vp_rl_rl = (RelativeLayout) view.findViewById(R.id.person_new_vp_rl_rl);
        // vp_rl_rl, which wraps the photo pager, is handed to the scroll view as its zoom view.
        sc.setZoomView(vp_rl_rl);
        changTu = (TextView) view.findViewById(R.id.person_new_changTuTv);
        fuwu_ll = (LinearLayout) view.findViewById(R.id.person_new_guid_fuwu_ll);
        fuwu_tv = (TextView) view.findViewById(R.id.person_new_guid_fuwutv);
        jifenRl = (RelativeLayout) view.findViewById(R.id.person_new_xml_jifenrl);
        settingImg = (ImageView) view.findViewById(R.id.person_new_xml_settingimg);
        order_ll = (LinearLayout) view.findViewById(R.id.person_new_xml_orderll);
        money_ll = (LinearLayout) view.findViewById(R.id.person_new_xml_moneyll);
        content_ll = (LinearLayout) view.findViewById(R.id.person_new_xml_contentll);
        myling_ll = (LinearLayout) view.findViewById(R.id.person_new_xml_mylig_ll);
        fuwuCar_ll = (LinearLayout) view.findViewById(R.id.person_new_fuwu_car_ll);
        fuwuFanyi_ll = (LinearLayout) view.findViewById(R.id.person_new_fuwu_fanyi_ll);
        fuwuguid_ll = (LinearLayout) view.findViewById(R.id.person_new_fuwu_guid_ll);
        jingLv = (ListView) view.findViewById(R.id.person_new_jing_mlv);
        daban_lv = (ListView) view.findViewById(R.id.person_new_daban_mlv);
        nextDestation = (TextView) view.findViewById(R.id.person_new_nextdestation);
        daban_tv = (TextView) view.findViewById(R.id.person_new_daban_tv);
        jing_tv = (TextView) view.findViewById(R.id.person_new_jing_tv);
        biao_ll = (LinearLayout) view.findViewById(R.id.person_new_biao_ll);
        biaozi_tv = (TextView) view.findViewById(R.id.person_new_biao_zi_tv);
        quanzi_ll = (LinearLayout) view.findViewById(R.id.person_new_head_quan_ll);
        fansand_ll = (LinearLayout) view.findViewById(R.id.person_new_head_fans_ll);
        orderand_ll = (LinearLayout) view.findViewById(R.id.person_new_head_order_ll);
        jingda_ll = (LinearLayout) view.findViewById(R.id.person_new_head_jingda_ll);
        shengdanTree = (ImageView) view.findViewById(R.id.person_new_shengdantree_img);
        address_ll = (LinearLayout) view.findViewById(R.id.person_new_address_ll);
        quan_tv = (TextView) view.findViewById(R.id.person_new_head_quanzhi);
        // The language popup views are wired separately in showLan, and the role dialogs use their
        // own listeners.
        daban_tv.setOnClickListener(this);
        jing_tv.setOnClickListener(this);
        changTu.setOnClickListener(this);
        settingImg.setOnClickListener(this);
        jifenRl.setOnClickListener(this);
        roudImg.setOnClickListener(this);
        qiehuanImg.setOnClickListener(this);
        order_ll.setOnClickListener(this);
        money_ll.setOnClickListener(this);
        quanzi_ll.setOnClickListener(this);
        content_ll.setOnClickListener(this);
        fans_num_ll.setOnClickListener(this);
        guan_num_ll.setOnClickListener(this);
        changZiLiao.setOnClickListener(this);
        myling_ll.setOnClickListener(this);
        shengdanTree.setOnClickListener(this);
        // An UNSPECIFIED spec of size 0 lets measure() report each TextView's natural width, and
        // the tag-wrapping code sums those widths against the screen width.
        zeroMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        return view;
    }

    /**
     * Runs on every return to the page, so the profile, tags and scenic list are reloaded each
     * time. The tree banner is fetched whatever the login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTree();
        // Kept in loginFlag, which request callbacks and onClick read later.
        loginFlag = UserInformationCheckUtil.checkUserInfo(getActivity());
        if (!loginFlag) {
            // Blanks the cached profile JSON and swaps in an empty PeopleInfo, so click handlers
            // see a non-null ui that carries no previous user's data.
            SharedPreferenceTools.saveStringSP(getActivity(), "userInfo", "");
            ui = new PeopleInfo();
            // Cancelling pending requests keeps a late response from drawing profile data over the
            // logged-out header; the profile callback also rechecks loginFlag.
            if (httpDaBanHandler != null) {
                httpDaBanHandler.cancel();
            }
            if (httpGeHandle != null) {
                httpGeHandle.cancel();
            }
            if (httpJingHandle != null) {
                httpJingHandle.cancel();
            }
            // With loginFlag false, initPerData takes its early-return branch and never reads the
            // empty ui.
            initPerData(ui);
        } else {
            String jingmsg = SharedPreferenceTools.getStringSP(getActivity(), "jingmsg");
            String guanmsg = SharedPreferenceTools.getStringSP(getActivity(), "guanmsg");
            String toumsg = SharedPreferenceTools.getStringSP(getActivity(), "toumsg");
            // The red point is hidden only when all three message preferences are empty; any one
            // non-empty string shows it.
            if (TextUtils.isEmpty(jingmsg) && TextUtils.isEmpty(guanmsg) && TextUtils.isEmpty(toumsg)) {
                redPoint.setVisibility(View.GONE);
            } else {
                redPoint.setVisibility(View.VISIBLE);
            }
            refresh();
            // initPersonData sets userId synchronously before it sends its request, so
            // initJingData, called right after, posts the fresh id.
            initPersonData();
            initJingData();
        }
    }

    /**
     * Label for the number of chat groups, filled in initPerData.
     */
    private TextView quan_tv;
    private LinearLayout money_ll;
    /**
     * Display labels built from the profile's tag codes and consumed by addMei.
     */
    private ArrayList<String> tagList;

    /**
     * Built in onCreateView; it must exist before any measure call in the tag layout code.
     */
    private int zeroMeasureSpec;

    /**
     * Reads userId from the reg_userid preference and posts it as both userId and id to fetch the
     * user's own profile. Failures are ignored, so the page keeps whatever it last drew.
     */
    private void initPersonData() {
        userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
        Log.i("II", "个人- - userId-- " + userId);
        // The avatar and background photo loads triggered by this response depend on the image
        // loader being set up.
        ImageLoaderUtil.initImageLoader(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("id", userId + "");
        HttpUtils http = new HttpUtils();
        httpGeHandle = http.send(HttpRequest.HttpMethod.POST,
                Https.URL_LOOKPEOPEL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        String status = JsonTools.getRelustStatus(result);
                        Log.i("II", "geren-" + result);
                        // loginFlag is read when the response arrives. A response that lands after
                        // a later onResume found the user logged out therefore does not repaint
                        // the page.
                        if (loginFlag) {
                            if (status != null && !status.equals("")) {
                                if (status.equals("200")) {
                                    ui = JsonTools.getNewPeopleInfo(result);//获取用户基本信息
                                    // A stored phone user id shorter than 15 characters triggers
                                    // askPhoneUserId, which posts the local clientid preference to
                                    // the server.
                                    if (ui.getPhoneUserid().length() < 15) {
                                        askPhoneUserId();
                                    }
                                    sumjf = ui.getSumjf();
                                    // When the fragment is detached, the preference writes are
                                    // skipped, but initPerData still runs.
                                    if (getActivity() != null) {
                                        SharedPreferenceTools.saveStringSP(getActivity(), "jf", sumjf + "");
                                        // The myuserinfo file holds nick, avatar and id. The whole
                                        // response is also cached under userInfo, which onResume
                                        // blanks on logout.
                                        SharedPreferences sprefs = getActivity()
                                                .getSharedPreferences(
                                                        "myuserinfo", Context.MODE_PRIVATE);
                                        Editor editor = sprefs.edit();
                                        editor.putString("myusernick", ui.getName());
                                        editor.putString("myuseravatar", ui.getHead());
                                        editor.putInt("reg_userid", ui.getUserId());
                                        editor.commit();
                                        SharedPreferenceTools.saveStringSP(getActivity(), "userInfo", result);
                                        SharedPreferenceTools.saveStringSP(getActivity(), "myuseravatar", ui.getHead());
                                        SharedPreferenceTools.saveIntSP(getActivity(), "isguid", ui.getIsguide());
                                        SharedPreferenceTools.saveIntSP(getActivity(), "xiangyunbi", ui.getXiangYunbi());
                                    }
                                    initPerData(ui);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 初始化个人数据
     */
    private void initPerData(final PeopleInfo ui) {
        // When logged out or without an id, it shows the tap-to-login header, hides every
        // profile-only block and sets both change flags. The early return skips all reads of ui,
        // which is empty in that case.
        if (!loginFlag || userId == 0) {
            isChangBg = true;
            isChangZi = true;
            titleName.setText("");
            name.setText(res.getString(R.string.dianjitouxiangdenglu));
            roudImg.setImageResource(R.drawable.wei_denglu_tou);
            vp_rl.setBackgroundResource(R.drawable.gender_man_bg);
            viewPager.setVisibility(View.GONE);
            sex_rl.setVisibility(View.GONE);
            qiehuanImg.setVisibility(View.GONE);
            changTu.setVisibility(View.GONE);
            changZiLiao.setVisibility(View.GONE);
            levelImg.setVisibility(View.GONE);
            fansand_ll.setVisibility(View.GONE);
            jingda_ll.setVisibility(View.GONE);
            orderand_ll.setVisibility(View.GONE);
            address_ll.setVisibility(View.GONE);
            return;
        }
        // The logged-in path first makes visible every block that the logged-out path hid, so
        // moving from logged out to logged in restores them.
        address_ll.setVisibility(View.VISIBLE);
        fansand_ll.setVisibility(View.VISIBLE);
        jingda_ll.setVisibility(View.VISIBLE);
        orderand_ll.setVisibility(View.VISIBLE);
        changZiLiao.setVisibility(View.VISIBLE);
        changTu.setVisibility(View.VISIBLE);
        sex_rl.setVisibility(View.VISIBLE);
        qiehuanImg.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        nextDestation.setText(res.getString(R.string.下一站目的地冒号) + ui.getDestination());
        // Splits the chat client's locally held groups by whether the current chat user owns them.
        // The label shows the sum of both lists, which is every group held; for example, 2 owned
        // plus 3 joined shows 5.
        List<EMGroup> grouplistFilter;
        List<EMGroup> mygroup = new ArrayList<EMGroup>();
        List<EMGroup> othergroup= new ArrayList<EMGroup>();
        grouplistFilter = EMClient.getInstance().groupManager().getAllGroups();
        for(int i=0;i<grouplistFilter.size();i++){
            if(grouplistFilter.get(i).getOwner().equals(EMClient.getInstance().getCurrentUser())){
                mygroup.add(grouplistFilter.get(i));
            }else{
                othergroup.add(grouplistFilter.get(i));
            }
        }
        final int allmygroup=mygroup.size();
        final int allothergroup=othergroup.size();

        quan_tv.setText(allmygroup+allothergroup+"");
        // Levels 1, 2 and 3 map to the v1, v2 and v3 badges, and level 4 maps to the v0 badge. Any
        // other value hides the badge.
        if (ui.getDengji() == 1) {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v1);
        } else if (ui.getDengji() == 2) {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v2);
        } else if (ui.getDengji() == 3) {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v3);
        } else if (ui.getDengji() == 4) {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageResource(R.drawable.person_guid_level_v0);
        } else {
            levelImg.setVisibility(View.GONE);
        }
        // isguide 2 shows the services panel and hides the switch-to-guide button, and 1 hides the
        // panel. Any other value, such as 0, may prompt once for a role.
        if (ui.getIsguide() == 2) {
            fuwu_ll.setVisibility(View.VISIBLE);
            qiehuanImg.setVisibility(View.GONE);
            int fuwu = -1;
            // gowhere is a service level whose rows stack: 1 shows guide; 2 shows guide and car; 3
            // shows guide, car and translation. Any other number hides the whole panel, as does
            // text that fails to parse (for example "abc" throws NumberFormatException). All three
            // rows are hidden first, so a lower level on a later reload leaves no stale rows.
            try {
                fuwu = Integer.parseInt(ui.getGowhere());
                fuwuguid_ll.setVisibility(View.GONE);
                fuwuCar_ll.setVisibility(View.GONE);
                fuwuFanyi_ll.setVisibility(View.GONE);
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
                fuwu_ll.setVisibility(View.GONE);
            }

        } else if (ui.getIsguide() == 1) {//非导游
            fuwu_ll.setVisibility(View.GONE);
        } else {
            // The role prompt shows only while the stored choice flag is false, and the flag is
            // set true right after showing. It therefore appears once per stored flag, whether the
            // user picks a role or skips. The dialog is built lazily and then reused.
            Boolean booleanGuid = SharedPreferenceTools.getChoicGuid(getActivity());
            if (!booleanGuid) {
                if (choicDialog == null) {
                    setChoicDialog();
                }
                choicDialog.show();
                SharedPreferenceTools.saveChoiceGuid(getActivity(), true);
            }
            fuwu_ll.setVisibility(View.GONE);

        }
        titleName.setText("");
        name.setText(ui.getName());
        guanNum.setText(ui.getFollowCount() + "");
        fansNum.setText(ui.getFansCount() + "");
        address.setText(ui.getAddress());
        // The avatar path from the profile is relative and is appended to the server base address
        // before loading.
        ImageLoader.getInstance().displayImage("http://app-server.example/" + ui.getHead(), roudImg);
        // Sex code "0" picks the female icon and background; any other value gets the male ones.
        if (ui.getSex().equals("0")) {
            sexImg.setImageResource(R.drawable.people_sex_nv);
            sex_rl.setBackgroundResource(R.drawable.sex_and_age_nv);
        } else {
            sexImg.setImageResource(R.drawable.people_sex_nan);
            sex_rl.setBackgroundResource(R.drawable.sex_and_age_nan);
        }
        // The age suffix is fixed text appended to the number.
        age.setText(ui.getAge() + "岁");
        String personImg = ui.getPersonImg();
        // The photo string counts as empty when it is empty, equals the placeholder text compared
        // here, or is one character long. bgLunbao then shows a sex-based background in place of
        // the pager.
        if (TextUtils.isEmpty(personImg) || personImg.equals("没有图片") || personImg.length() == 1) {
            bgLunbao(personImg, true);
        } else {
            bgLunbao(personImg, false);
        }
        // usertags is a comma-separated list of codes 1 to 11, each replaced by a localized label.
        // A code outside that set is shown as its raw text. For example, "2,5,12" gives the labels
        // for codes 2 and 5 followed by "12".
        String interst = ui.getUsertags();
        if (!TextUtils.isEmpty(interst)) {
            String[] split = interst.split(",");
            tagList = new ArrayList<String>();
            for (int i = 0; i < split.length; i++) {
                String biao = split[i];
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
            // Lays the freshly built tagList into rows under biao_ll.
            addMei();
        }
    }

    /**
     * Clears biao_ll and lays the tags into at most two horizontal rows. addViewFor fills the
     * first row; if it stops before the last tag, a second row with a top margin receives the
     * rest, starting from the returned index. Tags that do not fit in the second row are not
     * placed.
     */
    private void addMei() {
        biao_ll.removeAllViews();
        LinearLayout childOne = new LinearLayout(getActivity());
        childOne.setOrientation(LinearLayout.HORIZONTAL);
        biao_ll.addView(childOne);
        int pos = 0;
        // Screen width in pixels is the limit that both rows are measured against.
        int kuan = SystemTools.screenWidth(getActivity());
        int kuanNum = 0;
        biaozi_tv.measure(zeroMeasureSpec, zeroMeasureSpec);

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
     * Adds tags from pos onward to child while their running width still fits the screen. It
     * returns the index of the first tag not placed, or alist.size() when all fit. The running
     * width starts at biaozi_tv's width plus 20dp and grows by each tag's measured width plus 50
     * px. Example: width 1080, start 100+60=160, tags 200, 250, 300 and 280 give totals of 410,
     * 710, 1060 and then 1390, which exceeds 1080, so three tags go in and 3 is returned.
     */
    private int addViewFor(LinearLayout child, List<String> alist, int pos,
                           int kuanNum, int kuan) {
        biaozi_tv.measure(zeroMeasureSpec, zeroMeasureSpec);
        int width = biaozi_tv.getMeasuredWidth();
        int ershi = SystemTools.dipTopx(getActivity(), 20);
        kuanNum = (width + ershi);
        Log.i("II", "width-" + width);
        int i;
        TextView point;
        // Only the first tag placed in a call is created without a left margin. pos moves to the
        // current index after each add, so every later tag gets the 20 px margin.
        for (i = pos; i < alist.size(); i++) {
            TextView t = measrTv(alist.get(i));
            int aWidth = t.getMeasuredWidth();
            kuanNum = kuanNum + aWidth + 50;
            String s = alist.get(i);
            // A tag that would overflow ends the row without being added, and its index is
            // returned as the next row's start.
            if (kuanNum > kuan) {
                pos = i;
                break;
            }
            // An exact fit adds the tag and ends the row, returning the next index, or the list
            // size if this was the last tag.
            if (kuanNum == kuan) {
                pos = i + 1;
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
            }
            if (i != pos) {
                point = newTv(alist.get(i), true);
            } else {
                point = newTv(alist.get(i), false);
            }
            child.addView(point);
            pos = i;
            // After the last tag, pos becomes the list size, which tells addMei that no second row
            // is needed.
            if (i == alist.size() - 1) {
                pos = alist.size();
            }
        }
        return pos;
    }

    /**
     * Container for the second tag row: full width, wrapped height and a 15 px gap above.
     */
    private LinearLayout newLinear() {
        LinearLayout child = new LinearLayout(getActivity());
        LayoutParams paa = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paa.setMargins(0, 15, 0, 0);
        child.setLayoutParams(paa);
        child.setOrientation(LinearLayout.HORIZONTAL);
        return child;
    }

    /**
     * Builds a detached 14sp TextView only to measure a tag's natural width; it is never added to
     * a layout.
     */
    private TextView measrTv(String text) {
        TextView point = new TextView(getActivity());
        point.setText(text);
        point.setTextSize(14);
        point.setTextColor(getResources().getColor(R.color.dabantv));
        LinearLayout.LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        point.setLayoutParams(params2);
        point.measure(zeroMeasureSpec, zeroMeasureSpec);
        return point;
    }

    /**
     * Builds the tag view that is actually added, at 15sp. isSet adds a 20 px left margin to
     * separate it from the previous tag.
     */
    private TextView newTv(String text, boolean isSet) {
        TextView point = new TextView(getActivity());
        point.setText(text);
        point.setTextSize(15);
        point.setTextColor(getResources().getColor(R.color.gray_pressed));
        LinearLayout.LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isSet) {
            params2.setMargins(20, 0, 0, 0);
        }
        point.setLayoutParams(params2);
        point.measure(zeroMeasureSpec, zeroMeasureSpec);
        return point;
    }

    /**
     * Role picked in the prompt: 0 none yet, 1 tourist, 2 guide. It is passed to
     * EditPersonalInforAty as isguid.
     */
    private int choicGuid;
    private Dialog choicDialog;

    /**
     * Builds the non-cancelable role prompt. Each option highlights itself, clears the other and
     * sets choicGuid. Skip only dismisses. Confirm dismisses first; with a role chosen it opens
     * the profile editor with the current ui and that role and resets choicGuid, and otherwise it
     * shows a toast.
     */
    private void setChoicDialog() {
        choicGuid = 0;
        View sView = LayoutInflater.from(getActivity()).inflate(
                R.layout.choice_id, null);
        choicDialog = new Dialog(getActivity(), R.style.dialog);
        choicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choicDialog.setContentView(sView);
        choicDialog.setCancelable(false);
        final LinearLayout guid = (LinearLayout) sView.findViewById(R.id.choice_id_guid_ll);
        final LinearLayout turist = (LinearLayout) sView.findViewById(R.id.choice_id_turist_ll);
        TextView sure = (TextView) sView.findViewById(R.id.choice_id_ok);
        TextView skip = (TextView) sView.findViewById(R.id.choice_id_skiptv);
        guid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guid.setBackgroundResource(R.drawable.shap_yuan_green);
                turist.setBackgroundResource(R.drawable.yuan_bai_bg);
                choicGuid = 2;
            }
        });
        turist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guid.setBackgroundResource(R.drawable.yuan_bai_bg);
                turist.setBackgroundResource(R.drawable.shap_yuan_green);
                choicGuid = 1;
            }
        });
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choicDialog.dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choicDialog.dismiss();
                if (choicGuid != 0) {
                    Intent intent = new Intent(getActivity(), EditPersonalInforAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", ui);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("isguid", choicGuid);
                    startActivity(intent);
                    choicGuid = 0;
                } else {
                    ToastTools.showToast(getActivity(), "请选择一个身份");
                }
            }
        });
    }

    /**
     * Current user id, refreshed from the reg_userid preference by initPersonData and
     * askPhoneUserId and used by the requests and intents built here.
     */
    private int userId;
    /**
     * Profile from the last successful load, or an empty PeopleInfo after a logged-out resume. It
     * stays null until one of those happens, which is why the click handlers check it.
     */
    private PeopleInfo ui;
    private boolean loginFlag;
    /**
     * Both flags are set true by initPerData's logged-out path; isChangBg is also set by the
     * result for request 21, and isChangZi by the result for request 100.
     */
    private boolean isChangZi = true;
    private boolean isChangBg = true;
    /**
     * Pages of the photo pager. The auto-advance handler uses its size to decide when to wrap.
     */
    private List<ImageView> lunbo;

    /**
     * With isEmty true, it hides the pager and shows a sex-based background. Otherwise it splits
     * the path string on ';' into one center-cropped image page per path. Tapping a page opens
     * ShowImageViewAty with the full string and that page's index; for example, "a.jpg;b.jpg"
     * makes two pages, and tapping the second sends num 1. Finally it starts the auto-advance
     * timer.
     */
    private void bgLunbao(String img_add, Boolean isEmty) {
        if (isEmty) {
            viewPager.setVisibility(View.GONE);
            if (ui.getSex().equals("0")) {
                vp_rl.setBackgroundResource(R.drawable.gender_woman_bg);
            } else {
                vp_rl.setBackgroundResource(R.drawable.gender_man_bg);
            }
            return;
        }
        // The background is cleared so it does not show behind the photos.
        vp_rl.setBackground(null);
        List<ImageView> ivList = new ArrayList<ImageView>();
        String[] images = img_add.split(";");
        for (int i = 0; i < images.length; i++) {
            ImageView iView = new ImageView(getActivity());
            iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(
                    "http://app-server.example/" + images[i], iView);
            final int position = i;
            iView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShowImageViewAty.class);
                    intent.putExtra("imageAddress", ui.getPersonImg());
                    intent.putExtra("num", position);
                    startActivity(intent);
                }
            });
            ivList.add(iView);
        }
        // lunbo is assigned before xiancheng, so the handler's size check uses the new list.
        lunbo = ivList;
        viewPager.setAdapter(new ImageViewAdp(ivList));
        viewPager.setPageTransformer(true, new CubeTra());
        xiancheng();

    }

    /**
     * Auto-advance timer. It is non-null while running, so xiancheng starts at most one.
     */
    private Thread thread;

    /**
     * Starts a background loop that sends message 99 to handler every 3000 ms, and the handler
     * moves the pager. Calling this again while the thread exists does nothing, so a reload reuses
     * the running timer with the new lunbo.
     */
    private void xiancheng() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        // SystemClock.sleep does not throw on interrupt and leaves the interrupt
                        // flag set when it returns. The check that follows therefore stops a final
                        // message from being sent after onDestroy.
                        SystemClock.sleep(3000);
                        if (!Thread.currentThread().isInterrupted()) {
                            handler.sendEmptyMessage(99);
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Stops the timer and drops queued page-change messages, so none reach the pager after the
     * fragment is destroyed. thread is nulled so a later xiancheng call can start a new one.
     */
    @Override
    public void onDestroy() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Message 99 advances the pager one page and wraps to the first page after the last. For
     * example, with 3 pages, item 2 goes to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem + 1 < lunbo.size()) {
                        viewPager.setCurrentItem(currentItem + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the clientid preference as phoneUserid for the current user; the response is not read.
     */
    private void askPhoneUserId() {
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
     * Fetches the tree banner state. On status 200 with data.starts true, it loads data.image into
     * shengdanTree and keeps data.url in treeUrl; with starts false it hides the banner. JSON
     * errors are only printed, which leaves the banner as it was.
     */
    private void getTree() {
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, Https.URL_GETSHENGTREE, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                String status = JsonTools.getRelustStatus(result);
                Log.i("II", "圣诞树--" + result);
                if (status != null && !status.equals("")) {
                    if (status.equals("200")) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            JSONObject jsondata = jObject.getJSONObject("data");
                            boolean starts = jsondata.getBoolean("starts");
                            if (starts) {
                                // The listener hides the banner while the image loads and shows it
                                // once loading completes; a failed load leaves it hidden.
                                ImageLoader.getInstance().displayImage("http://app-server.example/" + jsondata.getString("image"), shengdanTree, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                        shengdanTree.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        shengdanTree.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                                ImageLoader.getInstance().displayImage("http://app-server.example/" + jsondata.getString("image"), shengdanTree);
                                treeUrl = jsondata.getString("url");
                            } else {
                                shengdanTree.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    /**
     * Requests page 1 of the user's scenic list in the stored language. On status 200 it replaces
     * jingLv's adapter with the parsed list, and on failure it shows a toast.
     */
    private void initJingData() {
        String url = Https.URL_MY_SCENIC_LIST;
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("pageNum", "1");
        String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
        // Any stored value other than tw or en, including an empty one, falls through to code 1.
        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan", "3");// 1中文，2英文,3繁体
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }
        HttpUtils http = new HttpUtils();
        httpJingHandle = http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(getActivity(),
                        res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String status = JsonTools.getRelustStatus(result);
                Log.i("II", "荐景-" + result);
                if (status != null && !status.equals("")) {
                    if (status.equals("200")) {
                        List<DestinationBeans> list = JsonTools.getDestinationData(result, 2);
                        jingAdp = new PersonJingAdp(getActivity(), list);
                        jingLv.setAdapter(jingAdp);
                    }
                }
            }
        });
    }

    /**
     * Loads page 1 of the user's companion posts, using the reg_userid preference rather than the
     * userId field. On success it sets a new adapter, and a non-200 status shows the server's
     * message as a toast. It runs on every tap of the companion tab.
     */
    private void askDabanData() {
        int myId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("userId", myId + "");
        httpDaBanHandler = httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_PUBLISH, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastTools.showToast(getActivity(), res.getString(R.string.failed_to_load_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("II", "搭伴-" + result);
                if (JsonTools.getStatus(result) == 200) {
                    List<DaBanBean> list = JsonTools.getDaBanList(result);
                    daBanAdp = new PersonDaBanAdp(getActivity(), list);
                    daban_lv.setAdapter(daBanAdp);
                } else {
                    ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(result));
                }
            }
        });

    }

    /**
     * Rebuilt for each companion-list response.
     */
    private PersonDaBanAdp daBanAdp;

    /**
     * Central click dispatch, keyed on view id. Most targets call showDengLu when loginFlag is
     * false. The avatar and the follows count open the login screen instead, and the edit-profile
     * and points-menu taps are not gated at all.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The two tabs swap text color, highlight and visible list. Only the companion tab
            // sends a request; the scenic list is loaded by onResume.
            case R.id.person_new_jing_tv:
                jing_tv.setTextColor(res.getColor(R.color.white));
                daban_tv.setTextColor(res.getColor(R.color.dabantv));
                jing_tv.setBackgroundResource(R.drawable.shap_quan_orange);
                daban_tv.setBackground(null);
                jingLv.setVisibility(View.VISIBLE);
                daban_lv.setVisibility(View.GONE);
                break;
            case R.id.person_new_daban_tv:
                daban_tv.setTextColor(res.getColor(R.color.white));
                jing_tv.setTextColor(res.getColor(R.color.dabantv));
                daban_tv.setBackgroundResource(R.drawable.shap_quan_orange);
                jing_tv.setBackground(null);
                daban_lv.setVisibility(View.VISIBLE);
                jingLv.setVisibility(View.GONE);
                askDabanData();
                break;
            case R.id.person_new_shengdantree_img:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (!TextUtils.isEmpty(treeUrl)) {
                        // The user id is sent twice along with a share flag; for user 42 the page
                        // opened is treeUrl followed by ?userId=42&userIdtwo=42&share=true.
                        String url = treeUrl + "?userId=" + userId + "&userIdtwo=" + userId + "&share=true";
                        intent = new Intent(getActivity(), WebViewClickAty.class);
                        intent.putExtra("name", "活动");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.person_new_xml_contentll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        Intent setIntent = new Intent(getActivity(), SettingAty.class);
                        startActivity(setIntent);
                    }
                }
                break;
            case R.id.person_new_xml_settingimg:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        Intent intent1 = new Intent(getActivity(), MessageCenterAty.class);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.person_new_fans_num_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        // Network is checked before the progress dialog is shown. Level 2 tells
                        // MyFriendListAty that this is the fans list.
                        if (HttpTools.isHasNet(getActivity())) {
                            progressDialog.setMessage(res
                                    .getString(R.string.loading));
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(true);
                            progressDialog.show();
                            getListData(userId, Https.URL_GET_FANS_LIST, 2);
                        } else {
                            Toast.makeText(getActivity(),
                                    res.getString(R.string.failed_to_load_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                break;
            case R.id.person_new_head_quan_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        intent = new Intent(getActivity(), GroupsActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.person_new_xml_orderll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        intent = new Intent(getActivity(), OrderAty.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.person_new_xml_moneyll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        Intent reIntent = new Intent(getActivity(), MyJiFenAty.class);
                        reIntent.putExtra("sumjf", sumjf);
                        reIntent.putExtra("yaoqingma", ui.getShareCode());
                        reIntent.putExtra("xiang", ui.getXiangYunbi() + "");
                        startActivity(reIntent);
                    }
                }
                break;
            case R.id.person_new_xml_mylig_ll:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        // The red-packet page needs a chat login. If none exists, it logs in with
                        // the user id and a fixed password, loads groups and conversations, and
                        // then opens the page. On error 204 the account is created on a new
                        // thread, and the page is not opened on that tap.
                        boolean isLogin = EMClient.getInstance().isLoggedInBefore();
                        if (isLogin) {
                            RedPacketUtil.startChangeActivity(getActivity());
                        } else {
                            // Dismissed in both onSuccess and onError.
                            loginDialog = AlertDialogTools.createLoadingDialogTwo(getActivity(), "请稍后");
                            loginDialog.show();
                            EMClient.getInstance().login(userId + "", "123", new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    loginDialog.dismiss();
                                    EMClient.getInstance().groupManager()
                                            .loadAllGroups();
                                    EMClient.getInstance().chatManager()
                                            .loadAllConversations();
                                    RedPacketUtil.startChangeActivity(getActivity());
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }

                                @Override
                                public void onError(final int i, String s) {
                                    loginDialog.dismiss();
                                    if (i == 204) {
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    EMClient.getInstance().createAccount(userId + "", "123");//同步方法
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            // Language popup views land here because showLan registers this fragment as their
            // listener. Cancel, or a tap on the backdrop, closes the popup and clears the pick.
            case R.id.chang_lan_rl:
            case R.id.chang_lan_cancle:
                lan_pop.dismiss();
                isNa = 0;
                break;
            // Confirm without a pick keeps the popup open. Otherwise it stores the language code
            // and restarts MainActivity with re_view 7 and the same code in lan.
            case R.id.chang_lan_que:
                if (isNa == 0) {
                    ToastTools.showToast(getActivity(), res.getString(R.string.plchoiceonelan));
                    return;
                }
                lan_pop.dismiss();
                Intent intent5 = new Intent(getActivity(), MainActivity.class);
                intent5.putExtra("re_view", 7);
                if (isNa == 1) {
                    intent5.putExtra("lan", "en");
                    SharedPreferenceTools.saveStringSP(getActivity(), "language", "en");
                    startActivity(intent5);
                } else if (isNa == 2) {
                    intent5.putExtra("lan", "tw");
                    SharedPreferenceTools.saveStringSP(getActivity(), "language", "tw");
                    startActivity(intent5);
                } else if (isNa == 3) {
                    intent5.putExtra("lan", "z");
                    SharedPreferenceTools.saveStringSP(getActivity(), "language", "z");
                    startActivity(intent5);
                }
                break;
            // The radio buttons only record the pick; nothing is saved until confirm.
            case R.id.chang_lan_en:
                isNa = 1;
                break;
            case R.id.chang_lan_fz:
                isNa = 2;
                break;
            case R.id.chang_lan_jz:
                isNa = 3;
                break;
            case R.id.person_new_roudimg:
                if (!loginFlag) {
                    intent = new Intent();
                    intent.setClass(getActivity(), Login_And_Register_Aty.class);
                    startActivity(intent);
                } else {
                    if (ui != null) {
                        // The photo-source sheet is built first, then shown at the bottom of the
                        // window using the avatar view as its anchor.
                        showTouPopUpWindow();
                        mpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.person_new_changZiliao:
                // isguide 0 opens the editor as a tourist (1); other values are passed through
                // unchanged.
                if (ui != null) {
                    intent = new Intent(getActivity(),
                            EditPersonalInforAty.class);
                    Bundle mbBundle = new Bundle();
                    mbBundle.putSerializable("bean", ui);
                    intent.putExtra("bundle", mbBundle);
                    if (ui.getIsguide() == 0) {
                        intent.putExtra("isguid", 1);
                    } else {
                        intent.putExtra("isguid", ui.getIsguide());

                    }
                    startActivity(intent);
                }

                break;

            case R.id.person_new_changTuTv:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                }
                if (ui != null) {
                    Intent imgIntent = new Intent(getActivity(), MyBgTuPianAty.class);
                    imgIntent.putExtra("img", ui.getPersonImg());
                    // Removes every "null/" and then every remaining "null" from the image id
                    // string. For example, "null/17" becomes "17", and "null" becomes empty.
                    String perImageId = ui.getPerImgid();
                    perImageId = perImageId.replace("null/", "");
                    perImageId = perImageId.replace("null", "");
                    imgIntent.putExtra("imgid", perImageId);
                    imgIntent.putExtra("flag", "person");
                    // Returns under request code 21, where a non-null result sets isChangBg.
                    startActivityForResult(imgIntent, 21);
                }

                break;
            case R.id.person_new_head_qiehuan:
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                }
                if (ui != null) {
                    qieDialog();
                }

                break;
            case R.id.person_new_guan_num_ll:
                if (!loginFlag) {
                    intent = new Intent();
                    intent.setClass(getActivity(), Login_And_Register_Aty.class);
                    startActivity(intent);
                    return;
                } else {
                    if (ui != null) {
                        if (HttpTools.isHasNet(getActivity())) {
                            // Unlike the fans branch, this one replaces the shared progress dialog
                            // with a fresh one. Level 3 tells MyFriendListAty that this is the
                            // follows list.
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setMessage(res
                                    .getString(R.string.loading));
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(true);
                            progressDialog.show();
                            getListData(userId,
                                    Https.URL_GET_ATTENTION_LIST, 3);
                        } else {

                            Toast.makeText(getActivity(),
                                    res.getString(R.string.failed_to_load_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
            case R.id.person_new_xml_jifenrl:
                // The menu popup is rebuilt and then shown 20 px below the points row.
                showQuanPop();
                quanPop.showAsDropDown(jifenRl, 0, 20);
                break;
            default:
                break;
        }
    }

    /**
     * Posts page 1 for userId to url and shows a loading dialog from onStart. Both outcomes
     * dismiss the loading dialog and the progress dialog first. On status 200 the raw response is
     * stored in the friendsRelust preference, and MyFriendListAty starts with level.
     */
    private void getListData(int userId, final String url, final int level) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("pageNum", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),
                                res.getString(R.string.failed_to_load_data),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        progressDialog.dismiss();
                        String result = responseInfo.result;
                        String status = JsonTools.getRelustStatus(result);
                        if (status != null && !status.equals("")) {
                            if (status.equals("200")) {
                                SharedPreferenceTools.saveStringSP(getActivity(),
                                        "friendsRelust", result);
                                Intent myFriendIntent = new Intent(getActivity(),
                                        MyFriendListAty.class);
                                myFriendIntent.putExtra("level", level);
                                startActivity(myFriendIntent);
                            }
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
                                getActivity(), res.getString(R.string.dataloading));
                    }
                });
    }

    /**
     * Inflates a fresh menu view each time and places it in a single reused popup. The groups and
     * add-friend entries close the menu and are login-gated; the language entry opens showLan and
     * then closes the menu.
     */
    public void showQuanPop() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.person_new_more_popxml, null);
        LinearLayout quan_ll = (LinearLayout) view
                .findViewById(R.id.person_new_more_friend_ll);
        LinearLayout add_ll = (LinearLayout) view
                .findViewById(R.id.person_new_more_addfriend_ll);
        LinearLayout yuyan_ll = (LinearLayout) view.findViewById(R.id.person_new_more_yuyan_ll);
        view.startAnimation(AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.push_top_in));
        // The popup's size, background and touch settings are applied only on first creation,
        // while the content view is replaced on every call.
        if (quanPop == null) {
            quanPop = new PopupWindow(getActivity());
            quanPop.setWidth(LayoutParams.WRAP_CONTENT);
            quanPop.setHeight(LayoutParams.WRAP_CONTENT);
            quanPop.setBackgroundDrawable(new BitmapDrawable());
            quanPop.setFocusable(true);
            quanPop.setOutsideTouchable(true);
        }
        quanPop.setContentView(view);
        quan_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quanPop.dismiss();
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        Intent intent = new Intent(getActivity(), PublicGroupsActivity.class);
                        // Started for a result with request code 0, a code for which
                        // onActivityResult has no branch.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        add_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quanPop.dismiss();
                if (!loginFlag) {
                    AlertDialogTools.showDengLu(getActivity());
                    return;
                } else {
                    if (ui != null) {
                        Intent intent = new Intent(getActivity(), SearchUserFromNameAty.class);
                        startActivity(intent);
                    }
                }
            }
        });

        yuyan_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLan();
                quanPop.dismiss();
            }
        });
    }


    /**
     * Full-screen language popup whose views are wired to onClick. The popup is created and given
     * its content on the first call and shown again on later calls.
     */
    private void showLan() {
        View lan_view = LayoutInflater.from(getActivity()).inflate(R.layout.change_language, null);
        TextView cancle = (TextView) lan_view.findViewById(R.id.chang_lan_cancle);
        RadioButton en = (RadioButton) lan_view.findViewById(R.id.chang_lan_en);
        RadioButton fz = (RadioButton) lan_view.findViewById(R.id.chang_lan_fz);
        RadioButton jz = (RadioButton) lan_view.findViewById(R.id.chang_lan_jz);
        TextView que = (TextView) lan_view.findViewById(R.id.chang_lan_que);
        RelativeLayout rl = (RelativeLayout) lan_view.findViewById(R.id.chang_lan_rl);
        cancle.setOnClickListener(this);
        rl.setOnClickListener(this);
        en.setOnClickListener(this);
        fz.setOnClickListener(this);
        jz.setOnClickListener(this);
        que.setOnClickListener(this);
        if (lan_pop == null) {
            lan_pop = new PopupWindow(getActivity());
            lan_pop.setWidth(LayoutParams.MATCH_PARENT);
            lan_pop.setHeight(LayoutParams.MATCH_PARENT);
            lan_pop.setBackgroundDrawable(new BitmapDrawable());
            lan_pop.setFocusable(true);
            lan_pop.setTouchable(true);
            lan_pop.setOutsideTouchable(true);
            lan_pop.setContentView(lan_view);
        }
        lan_pop.showAtLocation(lan_view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Switch-to-guide confirmation, built on first use and reused.
     */
    private Dialog qieDialog;

    /**
     * Asks whether to switch to guide. Yes opens the profile editor with isguid 2 and the current
     * ui, and no only dismisses.
     */
    private void qieDialog() {
        View sView = LayoutInflater.from(getActivity()).inflate(
                R.layout.person_new_qie_guid, null);
        if (qieDialog == null) {
            qieDialog = new Dialog(getActivity(), R.style.dialog);
            qieDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            qieDialog.setContentView(sView);
            qieDialog.setCancelable(true);
            TextView sure = (TextView) sView.findViewById(R.id.person_new_qie_guid_yes);
            TextView no = (TextView) sView.findViewById(R.id.person_new_qie_guid_no);

            sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EditPersonalInforAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", ui);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("isguid", 2);
                    startActivity(intent);
                    qieDialog.dismiss();
                }
            });
            no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    qieDialog.dismiss();
                }
            });

        }
        qieDialog.show();
    }

    /**
     * Drives the avatar flow. A successful camera shot, read back from DCIM under IMAGE_FILE_NAME,
     * or a gallery pick goes to cropping, and a crop that returns a bitmap in the data extra is
     * uploaded. Codes 21 and 100 with data only set the background and profile change flags.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera branch checks RESULT_OK; the crop and gallery branches rely on data
        // being non-null.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 创建文件用来保存拍摄的图片
                File path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File mPhotoFile = new File(path, IMAGE_FILE_NAME);

                // The file is opened under the name photo() chose, which requires IMAGE_FILE_NAME
                // to be unchanged since the shot.
                startPhotoZoom(Uri.fromFile(mPhotoFile));
            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                        res.getString(R.string.nocuntu), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            if (data != null) {
                // A crop that returns no bitmap is ignored.
                if (data.getExtras().getParcelable("data") != null) {
                    getImageToView(data);
                }
            }

        } else if (requestCode == IMAGE_REQUEST_CODE) {
            if (data != null) {
                startPhotoZoom(data.getData());
            }

        } else if (requestCode == 21) {
            if (data != null) {
                isChangBg = true;
            }
        } else if (requestCode == 100 && data != null) {
            isChangZi = true;
        }
    }

    /**
     * Photo-source sheet, created on first use and reused with a new content view each time.
     */
    private PopupWindow mpopupWindow;

    /**
     * Builds the take-photo and choose-from-album sheet inside the reused popup. Each option
     * dismisses the sheet and starts its intent. The caller shows the popup after this returns.
     */
    public void showTouPopUpWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.actionsheet, null);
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
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);

        }
        mpopupWindow.setContentView(view);

        txt_popone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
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
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });

    }

    /**
     * 拍照获取相片
     */
    public void photo() {
        // A new random name per shot gives each capture its own file. Without mounted external
        // storage the camera receives no output path, and onActivityResult then shows the
        // no-storage toast.
        IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    public void getPic() {
        Intent intentFromGallery = new Intent();
        // Below API 19 it asks any app for image content; from 19 on it opens the media store
        // image picker.
        if (Build.VERSION.SDK_INT < 19) {
            intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*");
        } else {
            intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
    }

    public void startPhotoZoom(Uri uri) {
        // The cropped image comes back through return-data as a bitmap extra named data, which
        // onActivityResult checks before uploading.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 144);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Writes the cropped bitmap to internal storage and uploads it as a multipart file with typeId
     * 3. On status 200 the returned image path goes to uploadHead, and the avatar shows the local
     * bitmap at once. The progress dialog is dismissed by the upload's failure callback or by
     * uploadHead's callbacks.
     */
    private void getImageToView(Intent picdata) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(res.getString(R.string.picuploading));
        progressDialog.show();
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            final Bitmap photo = extras.getParcelable("data");
            File f = saveBitmap(photo);
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", new File(f.getPath()));
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://app-server.example/upload?userId="
                            + userId + "&typeId=3", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getActivity(),
                                    res.getString(R.string.failed_to_load_data),
                                    Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            String status = JsonTools
                                    .getRelustStatus(result);
                            // 根据返回值提示相关的错误
                            if (status != null && status.equals("200")) {
                                // The server's stored path, not the local file, becomes the
                                // profile head.
                                String imgUrl = JsonTools.getImgUrl(result);
                                uploadHead(imgUrl);
                                Drawable drawable = new BitmapDrawable(
                                        getActivity().getResources(), photo);
                                roudImg.setImageDrawable(drawable);

                            } else {
                                Toast.makeText(getActivity(),
                                        JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                    });
        }
    }

    /**
     * Saves the uploaded path as the user's head. Either outcome dismisses the progress dialog and
     * shows a toast: the success text, the server message, or the library's failure text.
     */
    private void uploadHead(String head) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("head", head);
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                Https.URL_UPLOADHEAD,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastTools.showToast(getActivity(), s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String result = responseInfo.result;
                        if (JsonTools.getStatus(result) == 200) {
                            ToastTools.showToast(getActivity(), res.getString(R.string.add_avator) + res.getString(R.string.unploadsuc));
                        } else {
                            ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(result));
                        }

                    }
                }
        );
    }

    /**
     * Replaces any file of the same name in the app's files directory with a JPEG at quality 90.
     * Write errors are only printed, and the File object is returned in every case.
     */
    private File saveBitmap(Bitmap photo) {
        String path = getActivity().getFilesDir().getAbsolutePath();
        File f = new File(path, IMAGE_FILE_NAME);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);

            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }


}
