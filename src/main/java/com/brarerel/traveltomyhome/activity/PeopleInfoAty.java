/*
 * Shows one user's profile page, loaded from the server by the id passed in the launching Intent,
 * and offers follow, chat, blacklist, report, list browsing and avatar upload from it. onCreate
 * reads the extras and fixes the viewer id, then binds views, wires listeners and creates the
 * voice-clip player and the verification grid adapter before askData fires the profile request. A
 * successful response is parsed into the info field and handed to initPerData, which fills every
 * section. Later clicks arrive in onClick and branch into getListData, the follow request, chat,
 * jubao, lahei or the popup builders. The popup builders share one PopupWindow, several flows
 * reassign the shared dialog field, and the photo flow runs camera or gallery, then crop,
 * getImageToView and uploadHead through onActivityResult request codes.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.inter.MyScrollViewLis;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.CubeTra;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.CustomHorizontalScrollview;
import com.brarerel.traveltomyhome.view.MyScrollView;
import com.brarerel.traveltomyhome.view.PersonScrollView;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.hyphenate.util.NetUtils;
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

public class PeopleInfoAty extends BaseAty implements OnClickListener,OnCheckedChangeListener,MyScrollViewLis,CustomHorizontalScrollview.OnItemClickListener {

    private LinearLayout qian_ll;//签名
    private RelativeLayout gen_rl;
    private TextView add_guan;// 关注
    private TextView liao;// 聊
    private String userId;
    private int myId;
    private LinearLayout guan_liao_ll;

    /**
     * Set to true by initView when the page belongs to the viewer; onClick reads it to choose
     * between the viewer's own friends screen and a friend-list request for another user.
     */
    private boolean isMe = false;
    private RoundImageView roundImageView;
    private ImageView person_sex;
    private ToggleButton bas_tg;
    private LinearLayout all_sex_ll;
    private ImageView person_level1;
    private ImageView person_level2;
    private ImageView person_level3;
    private ImageView person_level4;
    private ImageView person_level5;
    private ImageView person_level6;
    private ImageView person_level7;
    private RelativeLayout title_rl;
    /**滑动的界面中的信息**/
    private TextView qian_tv;
    private TextView nameTwo1;
    private TextView nameTwo2;
    private TextView nameTwo3;
    private TextView nameTwo4;
    private TextView nameTwo5;
    private TextView nameTwo6;
    private TextView base_name1;
    private TextView base_name2;
    private TextView base_name3;
    private TextView base_name4;
    private TextView base_name5;
    private TextView base_name6;
    private GridView wan_gv;
    private TextView texian_tv;
    private TextView shu_tv;
    private TextView biao_tv1;
    private TextView biao_tv2;
    private TextView biao_tv3;
    private TextView biao_tv4;
    private TextView changbg_tv;
    private LinearLayout bas_zi_ll;
    private LinearLayout wanzi_ll;
    private LinearLayout shuxian_ll;
    private LinearLayout texian_ll;
    private LinearLayout getbiao_ll;
    private LinearLayout daban_ll;
    private LinearLayout jianjing_ll;
    private LinearLayout dingdan_ll;
    private LinearLayout haoyou_ll;
    private LinearLayout lvtu_ll;
    private LinearLayout dingzhi_ll;
    /**
     * Read from the "who" extra, defaulting to 0; 0 lets initView compare ids to decide own versus
     * other page, while any other value forces the own-page layout and changes how the follow and
     * fans entries behave in onClick.
     */
    private int who;
    private TextView title;
    private LinearLayout fan_ll;
    private LinearLayout guan_ll;
    private TextView followNum;
    private TextView fansNum;
    private TextView name_tv;

    private RelativeLayout vp_rl;
    private ViewPager vp;
    private ImageView msg_img;
    private TextView person_age;
    private RelativeLayout sex_age_rl;
    private TextView lv_more;
    private TextView jian_more;
    private Dialog dialog;
    private View progressLl;
    private View progress_img;
    private PersonScrollView sc;
    private Button chongShi;
    private PeopleInfo info;
    /**
     * Holds the seven level icons in order, filled by initView; initPerData only ever changes
     * visibility for indexes 0 to 4.
     */
    private ImageView[] imgs = new ImageView[7];
    /**
     * Rebuilt on each initPerData call from the eight tag status flags; only the first four
     * entries reach the screen.
     */
    private ArrayList<String> geList;
    /**
     * Result of UserInformationCheckUtil.checkUserInfo, taken in onCreate and taken again on each
     * follow tap; chat, blacklist and report all read it to refuse a logged-out viewer.
     */
    private boolean loginFlag;
    /**
     * True once the viewer follows this user, either from the loaded profile's flag or after a
     * successful follow request; while true, a follow tap only shows a toast and sends nothing.
     */
    private boolean floags=false;
    private MyGvAdp myGvAdp;
    private String personImg;
    private String[] strs;
    /**
     * Created lazily by the first popup builder that runs and reused by all of them; each builder
     * only swaps in its own content view, so the window keeps its first size and touch settings.
     */
    private PopupWindow mpopupWindow;
    /**
     * The content view most recently placed in mpopupWindow; dismiss paths clear its animation so
     * the next builder starts from a fresh view.
     */
    private View popView;
    /**
     * Receives message 1 from the follow success callback; other message codes reach no case and
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        }
                    }, 5000);
                    break;
            }
        }
    };
    private int checkname;
    /**
     * Single player for the voice clip, driven by the toggle in onCheckedChanged and stopped in
     * onPause; the completion listener set in onCreate unchecks the toggle when a clip ends.
     */
    private MediaPlayer player;
    private Resources resources;

    /**
     * The steps run in a fixed order: the window feature must be requested before content is set,
     * loginFlag and myId must be known before initView compares them with userId, and the adapter
     * must exist before askData's success path calls setData on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_info);
        resources= getResources();
        ImageLoaderUtil.initImageLoader(this);
        Intent intent = getIntent();
        userId = intent.getStringExtra("id");
        who = intent.getIntExtra("who",0);
        checkname = intent.getIntExtra("checkname",0);
        loginFlag = UserInformationCheckUtil.checkUserInfo(this);
        // A logged-in viewer sends the stored "reg_userid"; otherwise a fixed id of 2 is used as
        // the viewer id in askData, jubao and lahei.
        if(loginFlag){
            myId = SharedPreferenceTools.getIntSP(this,"reg_userid");
        }else{
            myId = 2;
        }
        initView();//view初始化
        initListener();//设置监听
		player = new MediaPlayer();
		// Unchecking the toggle on completion keeps its state in step with playback, so the next
		// tap starts the clip again instead of stopping it.
		player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				bas_tg.setChecked(false);
			}
		});
        // Starts with null lists, which getCount treats as zero rows, so the verification grid
        // stays empty until initPerData supplies data.
        myGvAdp = new MyGvAdp(null, null);
        wan_gv.setAdapter(myGvAdp);
        askData();//请求网络数据
    }
    /**
     * Stops any playing clip when the page leaves the foreground and resets the toggle so it reads
     * as off when the user returns.
     */
    public void onPause() {
        super.onPause();
        if(player != null){
            player.stop();
            bas_tg.setChecked(false);
        }
    };
    /**
     * Shows the progress overlay and starts its spinner animation; every outcome of askData hides
     * the overlay and clears the animation again.
     */
    private void initAnim() {
        progressLl.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * Loads the profile: userId names the user being viewed and id carries the viewer, so the
     * server can also report whether the viewer already follows them.
     */
    public void askData(){
        initAnim();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", myId+"");
        // Language preference mapped to a yuyan code: "tw" sends 3, "en" sends 2, and any other
        // value sends 1; the list requests below repeat the same mapping.
        String sp = SharedPreferenceTools.getStringSP(this,"language");
        if(sp.equals("tw")){
            params.addBodyParameter("yuyan", "3");
        }else if(sp.equals("en")){
            params.addBodyParameter("yuyan", "2");
        }else{
            params.addBodyParameter("yuyan", "1");
        }
        http.send(HttpRequest.HttpMethod.POST, Https.URL_CHECKME, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // On network failure the overlay goes away and the retry button appears; its
                    // click id peo_chongshi calls askData again.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        progressLl.setVisibility(View.GONE);
                        chongShi.setVisibility(View.VISIBLE);
                        progress_img.clearAnimation();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        String status = JsonTools.getRelustStatus(result);
                        Log.i("II", "个人--"+result);
                        // Only status "200" parses the body and fills the page; any other status
                        // shows the retry button, as a network failure does.
                        if(status.equals("200")) {
                            chongShi.setVisibility(View.GONE);
                            progressLl.setVisibility(View.GONE);
                            progress_img.clearAnimation();
                            info = JsonTools.getNewPeopleInfo(result);
                            initPerData(info);
                        } else{
                            chongShi.setVisibility(View.VISIBLE);
                            progressLl.setVisibility(View.GONE);
                            progress_img.clearAnimation();
                        }
                    }
                });
    }

    /**
     * Four request codes arrive here: 1 reloads the profile when a started screen returns data, 3
     * is the camera, 0 the gallery and 2 the crop; code 1 is tested on its own and the other three
     * in one chain, and the codes do not overlap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if (data != null) {
                askData();//请求个人信息
            }
        }


        // A camera result needs RESULT_OK; the photo is read back from the DCIM path that photo()
        // passed as EXTRA_OUTPUT, using the same IMAGE_FILE_NAME that photo() set just before
        // launching the camera.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // 判断存储卡是否可以用，可用进行存储
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // Example: photo() chose a name such as abc123.jpg, so the camera wrote
                // DCIM/abc123.jpg and this File points at that same image before it is sent to the
                // cropper.
                mPhotoFile = new File(path, IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(mPhotoFile));
            } else {
                Toast.makeText(getApplicationContext(), resources.getString(R.string.nocuntu),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            // 有可能点击舍弃
            if (data != null) {
                // 拿到剪切数据
                getImageToView(data);
            }
        } else if (requestCode == IMAGE_REQUEST_CODE) {
            // The gallery returns a content Uri in getData, which goes straight to the cropper; a
            // null Intent means the user backed out and nothing follows.
            if (data != null) {
                startPhotoZoom(data.getData());
            }
        }
    }

    /**
     * Routes every click registered with this activity by view id, including the report items of
     * the jubao popup, whose listeners are set in juBaoPopUpWindow.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.new_peo_bg_guan_ll://点击关注按钮
                // With who equal to 0 the follow entry opens FansDengAty with level 2; otherwise
                // it fetches the follow list through getListData with level 3, and the fans entry
                // below does the same with levels 1 and 2.
                if(who == 0){
                    Intent intent = new Intent(PeopleInfoAty.this,FansDengAty.class);
                    intent.putExtra("level", 2);
                    // userId must parse as an int here and in every other Integer.parseInt call; a
                    // non-numeric id throws NumberFormatException.
                    intent.putExtra("id", Integer.parseInt(userId));
                    intent.putExtra("who",who);
                    startActivity(intent);
                }else{
                    // The list request is only sent when HttpTools reports a network connection;
                    // otherwise a load-failure toast is shown.
                    if(HttpTools.isHasNet(this)){
                        getListData(Integer.parseInt(userId),Https.URL_GET_ATTENTION_LIST,3);
                    }else{
                        Toast.makeText(this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.new_peo_bg_fan_ll://点击粉丝按钮
                if(who == 0){
                    Intent intent = new Intent(PeopleInfoAty.this,FansDengAty.class);
                    intent.putExtra("level", 1);
                    intent.putExtra("id", Integer.parseInt(userId));
                    intent.putExtra("who",who);
                    startActivity(intent);
                }else{
                    if(HttpTools.isHasNet(this)){
                        getListData(Integer.parseInt(userId),Https.URL_GET_FANS_LIST,2);
                    }else{
                        Toast.makeText(this,resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.peo_chongshi:
                askData();
                break;
            case R.id.back:
                finish();
                break;
            // Each of the five report items maps to the string "1" to "5", which jubao sends as
            // the content parameter.
            case R.id.jubao_one:
                jubao("1");
                break;
            case R.id.jubao_two:
                jubao("2");
                break;
            case R.id.jubao_three:
                jubao("3");
                break;
            case R.id.jubao_four:
                jubao("4");
                break;
            case R.id.jubao_five:
                jubao("5");
                break;
            // The cancel item of the report popup only closes the shared window.
            case R.id.jubao_cancle://取消
                mpopupWindow.dismiss();
                popView.clearAnimation();
                break;
            case R.id.new_peo_dingdan_ll://订单
                Intent intent1 = new Intent(PeopleInfoAty.this,OrderAty.class);
                startActivity(intent1);

                break;
            case R.id.new_peo_haoyou_ll://我的好友
                // On the viewer's own page the friends entry opens FriendsAty with the share code
                // from the loaded profile, so nothing happens until info is set.
                if (isMe==true){
                    if (null == info)
                        break;
                    Intent frIntent = new Intent(PeopleInfoAty.this,FriendsAty.class);
                    frIntent.putExtra("userid",Integer.parseInt(userId));
                    frIntent.putExtra("yaoqingma",info.getShareCode());
                    startActivity(frIntent);
                    //要进入的是自已的好友界面
                }else{
                    // For another user's page a ProgressDialog is shown and a loading dialog is
                    // created before the friend-list request; getListData creates its own dialog
                    // again in onStart.
                    if(HttpTools.isHasNet(this)){
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(resources.getString(R.string.loading));
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(true);
                        progressDialog.show();
                        dialog = AlertDialogTools.createLoadingDialog(this, resources.getString(R.string.dataloading));
                        getListData(Integer.parseInt(userId),Https.URL_GET_FRIEND_LIST,1);
                    }else{
                        Toast.makeText(this,resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.new_peo_dingzhi_ll://我的定制
                Intent customIntent = new Intent(PeopleInfoAty.this,MyCustomizedListActivitry.class);
                startActivity(customIntent);
                break;
            case R.id.new_peo_jianjing_ll://点击我的见鉴
                {
                    Intent intent =new Intent(this,JianJingAty.class);
                    intent.putExtra("userid",Integer.parseInt(userId));
                    intent.putExtra("who",1);
                    startActivity(intent);
                }
                break;
            case R.id.new_peo_daban_ll://点击大板
                {
                    Intent intent =new Intent(this,DaBanAty.class);
                    intent.putExtra("userid",Integer.parseInt(userId));
                    intent.putExtra("who",1);
                    startActivity(intent);
                }
                break;
            case R.id.new_peo_lvtu_ll://点击旅图
                {
                    Intent intent =new Intent(this,LvTuAty.class);
                    intent.putExtra("userid",Integer.parseInt(userId));
                    intent.putExtra("who",1);
                    startActivity(intent);
                }
                break;
            // msg_img shows the back_two image set in initView, and tapping it closes this screen.
            case R.id.new_peo_jifennew_img:
                finish();
                break;
            case R.id.peo_info_add_guan://添加关注
                // Login is checked again at tap time so that logging in on another screen and
                // coming back is picked up; a logged-out viewer is sent to Login_And_Register_Aty.
                loginFlag = UserInformationCheckUtil.checkUserInfo(this);
                if(!loginFlag){
                    Intent intent = new Intent(this,Login_And_Register_Aty.class);
                    startActivity(intent);
                }else{
                    // The request pairs the stored viewer id with the viewed userId and adds the
                    // "home_coor" coordinate string from preferences.
                    if(!floags){
                        int intSP = SharedPreferenceTools.getIntSP(this, "reg_userid");
                        String lnglat = SharedPreferenceTools.getStringSP(this,"home_coor");
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("userId", intSP+"");
                        params.addBodyParameter("userIdtwo", userId+"");
                        params.addBodyParameter("Coordinate", lnglat);
                        HttpUtils http = new HttpUtils();
                        http.send(HttpRequest.HttpMethod.POST, Https.URL_FRIENDS_GUANZHU, params,
                                new RequestCallBack<String>() {
                                    // The button is disabled while the request runs so repeated
                                    // taps cannot send duplicate follow requests; failure enables
                                    // it again.
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        add_guan.setEnabled(false);
                                    }
                                    @Override
                                    public void onFailure(HttpException arg0, String arg1) {
                                        Toast.makeText(PeopleInfoAty.this,resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                                        add_guan.setEnabled(true);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                        String result = arg0.result;
                                        String status = JsonTools.getRelustStatus(result);
                                        // On "200" the follow is recorded in floags and the button
                                        // keeps its disabled state with the already-followed text;
                                        // other statuses show the server's message.
                                        if(status != "" && status.equals("200")) {
                                            Toast.makeText(PeopleInfoAty.this, resources.getString(R.string.guansuccess), Toast.LENGTH_SHORT).show();
                                            floags = true;
                                            add_guan.setEnabled(false);
                                            add_guan.setText(resources.getString(R.string.alreadguan));
                                            handler.sendEmptyMessage(1);
                                        }else{
                                            Toast.makeText(PeopleInfoAty.this,JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }else {
                        Toast.makeText(this,resources.getString(R.string.alreadguan), Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case R.id.peo_info_liao://开始聊天
                // Chat needs a logged-in viewer, a network connection and a loaded profile,
                // checked in that order; each failed check leaves the method without opening the
                // chat.
                if(!loginFlag){
                    Toast.makeText(this,resources.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
                }else{
                    if (!NetUtils.hasNetwork(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (null == info)
                        break;
                    // 进入聊天页面
                    Intent intent2 = new Intent(this, ChatActivity.class);
                    intent2.putExtra("userId", userId);
                    intent2.putExtra("otherusernick", info.getName());
                    // The avatar URL is built by appending the profile's head path to the fixed
                    // host prefix, the same way the header image and voice clip URLs are built.
                    intent2.putExtra("otheravater",  "http://app-host.example/" +info.getHead());
                    startActivity(intent2);

                }

                break;
            case R.id.home_search:
                // Builds the blacklist and report sheet, then shows the shared window at the
                // bottom of the screen, anchored to the tapped view.
                showPopUpWindow();
                mpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;

        }
    }


    // 举报内容
    private void jubao(String type) {
        // The sheet is closed before anything else, so the report menu disappears even when the
        // viewer is logged out and only a toast follows.
        mpopupWindow.dismiss();
        popView.clearAnimation();
        if (!loginFlag) {
            ToastTools.showToast(PeopleInfoAty.this, resources.getString(R.string.weidenglu));
        } else {
            // The loading dialog is stored in the shared dialog field, and both callbacks dismiss
            // that field, so another flow must not replace it while this request runs.
            dialog = AlertDialogTools.createLoadingDialog(PeopleInfoAty.this, resources.getString(R.string.chuliing));
            dialog.show();
            HttpUtils hUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", myId+"");
            params.addBodyParameter("userIdtwo", userId);
            params.addBodyParameter("content", type);
            // Sends the viewer id, the reported user as userIdtwo and the report type from "1" to
            // "5" as content.
            hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_JUBAO, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            dialog.dismiss();
                            ToastTools.showToast(PeopleInfoAty.this, resources.getString(R.string.failed_to_load_data));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            dialog.dismiss();
                            String result = arg0.result;
                            // Unlike askData, this response is read as an int status; 200 shows
                            // the success toast and anything else shows the server's message.
                            int status = JsonTools.getStatus(result);
                            if (status == 200) { // 举报成功
                                ToastTools.showToast(PeopleInfoAty.this, resources.getString(R.string.jubaosuccess));
                            } else {
                                String msg = JsonTools.getRelustMsg(result);
                                ToastTools.showToast(PeopleInfoAty.this, msg);
                            }
                        }
                    });
        }
    }

    // 拉黑与举报
    public void showPopUpWindow() {
        // Each call inflates a new actionsheet view whose two options are labelled as blacklist
        // and report, and which becomes the shared window's content.
        final View view = LayoutInflater.from(this).inflate(
                R.layout.actionsheet, null);
        popView = view;
        TextView txt_popone = (TextView) view.findViewById(R.id.txt_popone);
        TextView txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
        TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);
        RelativeLayout rl = (RelativeLayout) view
                .findViewById(R.id.actionsheet_rl);

        txt_popone.setText(resources.getString(R.string.lahei)); // 拉黑
        txt_poptwo.setText(resources.getString(R.string.jubao)); // 举报
        cancel.setText(resources.getString(R.string.cancel)); // 取消

        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out));
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));

        // A background drawable set together with focusable and outside-touchable lets a touch
        // outside the window dismiss it; these settings are applied only when the window is first
        // created.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
            mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        // Replacing the content view means the same window object can show this sheet, the report
        // list or the photo sheet, whichever builder ran last.
        mpopupWindow.setContentView(view);


        // Blacklisting needs a logged-in viewer; the confirmation dialog opens only after the
        // sheet has been dismissed.
        txt_popone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
                popView.clearAnimation();
                if (!loginFlag) {
                    ToastTools.showToast(PeopleInfoAty.this,resources.getString(R.string.weidenglu));
                } else {
                    // 拉黑
                    lahei();
                }


            }
        });
        // 举报
        txt_poptwo.setOnClickListener(new OnClickListener() {
            // The report option closes this sheet and calls juBaoPopUpWindow, which loads the five
            // report items into the same shared window.
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
                popView.clearAnimation();
                juBaoPopUpWindow();
            }
        });

        // 取消
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
                popView.clearAnimation();
            }
        });

        // Tapping the sheet's root layout outside the option rows also closes the window.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
                popView.clearAnimation();
            }
        });
    }

    // 举报具体的类型
    public void juBaoPopUpWindow() {
        // Builds the report list: five reason rows plus cancel, each handled by the activity's
        // onClick through its view id.
        View view = LayoutInflater.from(this).inflate(
                R.layout.jubao, null);

        TextView one = (TextView) view.findViewById(R.id.jubao_one);
        TextView two = (TextView) view.findViewById(R.id.jubao_two);
        TextView three = (TextView) view.findViewById(R.id.jubao_three);
        TextView four = (TextView) view.findViewById(R.id.jubao_four);
        TextView five = (TextView) view.findViewById(R.id.jubao_five);
        TextView cancle = (TextView) view.findViewById(R.id.jubao_cancle);// 取消
        popView = view;
        popView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out));
        popView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));

        // Uses the same lazy creation as showPopUpWindow, so whichever builder runs first fixes
        // the window's size and touch settings.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
            mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);


        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    // 拉黑提示
    private void lahei() {
        // Asks for confirmation before blacklisting; the dialog cannot be cancelled with back or
        // an outside touch, so one of its two buttons must close it.
        View sView = LayoutInflater.from(PeopleInfoAty.this).inflate(R.layout.isorno_collect, null);
        final Dialog dia = new Dialog(PeopleInfoAty.this, R.style.dialog);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(sView);
        dia.setCancelable(false);
        TextView tView = (TextView) sView.findViewById(R.id.isOrNot);
        tView.setText(resources.getString(R.string.quelahei));
        Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
        Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
        // Confirming closes the prompt, shows a loading dialog in the shared field and posts the
        // viewer id and the viewed userId to the blacklist endpoint.
        btnSureCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                dialog = AlertDialogTools.createLoadingDialog(PeopleInfoAty.this, resources.getString(R.string.chuliing));
                dialog.show();
                HttpUtils hUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("userId", myId+"");
                params.addBodyParameter("userIdtwo", userId);
                hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_LAHEI, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                dialog.dismiss();
                                ToastTools.showToast(PeopleInfoAty.this, resources.getString(R.string.failed_to_load_data));
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                dialog.dismiss();
                                String result = arg0.result;
                                // Status 200 shows the success toast; any other status shows a
                                // fixed failure text instead of the server's message.
                                int status = JsonTools.getStatus(result);
                                if (status == 200) { // 拉黑成功
                                    ToastTools.showToast(PeopleInfoAty.this, resources.getString(R.string.laheisuccess));
                                } else {
                                    ToastTools.showToast(PeopleInfoAty.this, resources.getString(R.string.laheifail));
                                }
                            }
                        });
            }
        });
        btnExitCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.show();
    }

    // 获取指定用户已收藏的目的地信息
    private void getDesinationCollectionData(final int userId,String url,final int level) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId+"");
        params.addBodyParameter("pageNum", "1");
        String sp = SharedPreferenceTools.getStringSP(this,"language");
        if(sp.equals("tw")){
            params.addBodyParameter("yuyan", "3");
        }else if(sp.equals("en")){
            params.addBodyParameter("yuyan", "2");
        }else{
            params.addBodyParameter("yuyan", "1");
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(PeopleInfoAty.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                        String result = arg0.result;
                        String status = JsonTools.getRelustStatus(result);
                        if(status != "" && status.equals("200")) {
                            SharedPreferenceTools.saveStringSP(PeopleInfoAty.this,"destRelust",result);
                            Intent myDestIntent = new Intent(PeopleInfoAty.this, MyDestinationCollectionAty.class);
                            myDestIntent.putExtra("level", level);
                            myDestIntent.putExtra("who",who);
                            myDestIntent.putExtra("userid",userId);
                            startActivity(myDestIntent);
                        }else if(status.equals("1804")){
                            Toast.makeText(PeopleInfoAty.this, resources.getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(PeopleInfoAty.this, JsonTools.getCodeResult(result), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    // 获取指定用户已收藏的推荐信息
    private void getRecommendCollectionData(final int userId,String url,final int level) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId+"");
        params.addBodyParameter("pageNum", "1");
        String sp = SharedPreferenceTools.getStringSP(this,"language");
        if(sp.equals("tw")){
            params.addBodyParameter("yuyan", "3");
        }else if(sp.equals("en")){
            params.addBodyParameter("yuyan", "2");
        }else{
            params.addBodyParameter("yuyan", "1");
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(PeopleInfoAty.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                        String result = arg0.result;
                        String status = JsonTools.getRelustStatus(result);
                        if(status != "" && status.equals("200")) {
                            SharedPreferenceTools.saveStringSP(PeopleInfoAty.this,"recoRelust",result);
                            Intent myRecoIntent = new Intent(PeopleInfoAty.this, MyRecommendCollectionAty.class);
                            myRecoIntent.putExtra("level", level);
                            myRecoIntent.putExtra("who",who);
                            myRecoIntent.putExtra("userid",userId);
                            startActivity(myRecoIntent);
                        }else if(status.equals("1804")){
                            Toast.makeText(PeopleInfoAty.this, resources.getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(PeopleInfoAty.this, JsonTools.getCodeResult(result), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /*
      点击好友，粉丝，关注时需要的数据
     */
    private void getListData(final int userId,String url,final int level) {
        // Fetches the first page of a friend, fans or follow list; level tells MyFriendListAty
        // which kind it shows, with callers using 1 for friends, 2 for fans and 3 for follows.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId+"");
        params.addBodyParameter("pageNum", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // A new loading dialog is created in the shared field as the request
                        // starts, and both outcomes dismiss that same field.
                        dialog = AlertDialogTools.createLoadingDialog(PeopleInfoAty.this, resources.getString(R.string.dataloading));

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(PeopleInfoAty.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                        String result = arg0.result;
                        String status = JsonTools.getRelustStatus(result);
                        // On "200" the raw JSON is stored under "friendsRelust" in shared
                        // preferences and the next screen reads the list from there, not from the
                        // Intent; other statuses end here after the dialog closes.
                        if(status != "" && status.equals("200")) {
                            SharedPreferenceTools.saveStringSP(PeopleInfoAty.this,"friendsRelust",result);
                            Intent myFriendIntent = new Intent(PeopleInfoAty.this, MyFriendListAty.class);
                            myFriendIntent.putExtra("level", level);
                            // The user id passed on comes from the activity field, not the
                            // parameter; every shown caller passes that same id.
                            myFriendIntent.putExtra("userid", Integer.parseInt(PeopleInfoAty.this.userId));
                            startActivity(myFriendIntent);
                        }
                    }
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);

                    }
                });
    }

    /**
     * Registers click handling for follow, chat, avatar and back; initView has already set the
     * same listeners on some of these views.
     */
    private void initListener() {
        add_guan.setOnClickListener(this);
        liao.setOnClickListener(this);
        roundImageView.setOnClickListener(this);
        msg_img.setOnClickListener(this);

    }

    /**
     * Binds every view, hides the new-message, edit-profile and change-background controls, and
     * picks the own-page or other-page layout; it relies on who, loginFlag, myId and userId being
     * set by onCreate.
     */
    private void initView() {
        qian_ll = (LinearLayout) findViewById(R.id.new_peo_qianming_tv_ll);
        gen_rl = (RelativeLayout) findViewById(R.id.peo_info_gen_rl);
        roundImageView = (RoundImageView) findViewById(R.id.new_peo_bg_roudimg);
        person_sex = (ImageView) findViewById(R.id.new_peo_bg_sex_img);
        qian_tv = (TextView) findViewById(R.id.new_peo_qianming_tv);
        bas_tg = (ToggleButton) findViewById(R.id.new_peo_bg_base_tg);
        all_sex_ll = (LinearLayout) findViewById(R.id.new_peo_about_sex_ll);
        person_level1 = (ImageView) findViewById(R.id.new_peo_bg_zuan1);
        person_level2 = (ImageView) findViewById(R.id.new_peo_bg_zuan2);
        person_level3 = (ImageView) findViewById(R.id.new_peo_bg_zuan3);
        person_level4 = (ImageView) findViewById(R.id.new_peo_bg_zuan4);
        person_level5= (ImageView) findViewById(R.id.new_peo_bg_zuan5);
        person_level6= (ImageView) findViewById(R.id.new_peo_bg_zuan6);
        person_level7= (ImageView) findViewById(R.id.new_peo_bg_zuan7);

        // imgs mirrors the seven level icons so initPerData can index them in a loop.
        imgs[0] = person_level1;
        imgs[1] = person_level2;
        imgs[2] = person_level3;
        imgs[3] = person_level4;
        imgs[4] = person_level5;
        imgs[5] = person_level6;
        imgs[6] = person_level7;

        followNum= (TextView) findViewById(R.id.new_peo_bg_guan_tv);
        fansNum= (TextView) findViewById(R.id.new_peo_bg_fan_tv);
        title= (TextView) findViewById(R.id.new_peo_title_tv);
        title_rl= (RelativeLayout) findViewById(R.id.new_peo_title_rl);
        sc= (PersonScrollView) findViewById(R.id.person_new_sc);
        // The scroll view reports offsets to onPerScrollChanged, which fades the title bar in as
        // the page scrolls.
        sc.setHorizontalFadingEdgeEnabled(false);//清除form边框
        sc.setScrollViewListener(this);
        bas_zi_ll= (LinearLayout) findViewById(R.id.new_peo_jibenzi_ll);
        wanzi_ll= (LinearLayout) findViewById(R.id.new_peo_wanzi_ll);
        shuxian_ll= (LinearLayout) findViewById(R.id.new_peo_shuxi_ll);
        texian_ll= (LinearLayout) findViewById(R.id.new_peo_texian_ll);
        getbiao_ll= (LinearLayout) findViewById(R.id.new_peo_gebiao_ll);
        wan_gv= (GridView) findViewById(R.id.new_peo_wanzi_gv);
        texian_tv= (TextView) findViewById(R.id.new_peo_texian_tv);
        shu_tv= (TextView) findViewById(R.id.new_peo_shuxi_tv);
        biao_tv1= (TextView) findViewById(R.id.new_peo_gebiao_tv1);
        biao_tv2= (TextView) findViewById(R.id.new_peo_gebiao_tv2);
        biao_tv3= (TextView) findViewById(R.id.new_peo_gebiao_tv3);
        biao_tv4= (TextView) findViewById(R.id.new_peo_gebiao_tv4);
        msg_img= (ImageView) findViewById(R.id.new_peo_jifennew_img);
        person_age= (TextView) findViewById(R.id.new_peo_bg_age);
        sex_age_rl= (RelativeLayout) findViewById(R.id.new_peo_bg_sex_rl);
        roundImageView.setOnClickListener(this);
        base_name1= (TextView) findViewById(R.id.new_peo_jibenzi_name1);
        base_name2= (TextView) findViewById(R.id.new_peo_jibenzi_name2);
        base_name3= (TextView) findViewById(R.id.new_peo_jibenzi_name3);
        base_name4= (TextView) findViewById(R.id.new_peo_jibenzi_name4);
        base_name5= (TextView) findViewById(R.id.new_peo_jibenzi_name5);
        base_name6= (TextView) findViewById(R.id.new_peo_jibenzi_name6);
        nameTwo1= (TextView) findViewById(R.id.new_peo_jibenzi_nametwo1);
        nameTwo2= (TextView) findViewById(R.id.new_peo_jibenzi_nametwo2);
        nameTwo3= (TextView) findViewById(R.id.new_peo_jibenzi_nametwo3);
        nameTwo4= (TextView) findViewById(R.id.new_peo_jibenzi_nametwo4);
        nameTwo5= (TextView) findViewById(R.id.new_peo_jibenzi_nametwo5);
        nameTwo6= (TextView) findViewById(R.id.new_peo_jibenzi_nametwo6);
        fan_ll= (LinearLayout) findViewById(R.id.new_peo_bg_fan_ll);
        guan_ll= (LinearLayout) findViewById(R.id.new_peo_bg_guan_ll);
        name_tv= (TextView) findViewById(R.id.new_peo_about_name);
        vp_rl= (RelativeLayout) findViewById(R.id.new_peo_bg_vp_rl);
        vp= (ViewPager) findViewById(R.id.new_peo_bg_vp);
        findViewById(R.id.new_peo_msgnew_tv).setVisibility(View.GONE);
        findViewById(R.id.new_peo_editziliao_ll).setVisibility(View.GONE);
        findViewById(R.id.new_peo_bg_changbg_tv).setVisibility(View.GONE);

        dingdan_ll= (LinearLayout) findViewById(R.id.new_peo_dingdan_ll);
        jianjing_ll= (LinearLayout) findViewById(R.id.new_peo_jianjing_ll);
        daban_ll= (LinearLayout) findViewById(R.id.new_peo_daban_ll);
        haoyou_ll= (LinearLayout) findViewById(R.id.new_peo_haoyou_ll);
        lvtu_ll= (LinearLayout) findViewById(R.id.new_peo_lvtu_ll);
        dingzhi_ll= (LinearLayout) findViewById(R.id.new_peo_dingzhi_ll);

        dingdan_ll.setOnClickListener(this);
        dingzhi_ll.setOnClickListener(this);
        jianjing_ll.setOnClickListener(this);
        daban_ll.setOnClickListener(this);
        haoyou_ll.setOnClickListener(this);
        lvtu_ll.setOnClickListener(this);
        fan_ll.setOnClickListener(this);
        guan_ll.setOnClickListener(this);
        msg_img.setOnClickListener(this);
        chongShi= (Button) findViewById(R.id.peo_chongshi);
        progressLl= findViewById(R.id.peo_progress);
        progress_img= findViewById(R.id.all_progress_img);

        msg_img.setImageResource(R.drawable.back_two);
        guan_liao_ll = (LinearLayout) findViewById(R.id.peo_info_guan_liao_ll);
        // userId is parsed only when loginFlag is true, because the && stops at a false login
        // check. Example: logged in as 15 and viewing "15" gives the own-page layout; viewing "16"
        // hides the order, friends and customized entries and shows the other-user title.
        if(who == 0){
            if(loginFlag && myId == Integer.parseInt(userId)){
                guan_liao_ll.setVisibility(View.GONE);
                isMe = true;
                gen_rl.setPadding(0, 0, 0, 0);
            }else{
                title.setText(resources.getString(R.string.tazhuye));
                dingdan_ll.setVisibility(View.GONE);
                haoyou_ll.setVisibility(View.GONE);
                dingzhi_ll.setVisibility(View.GONE);
            }
        }else{
            // Any non-zero who is treated as the viewer's own page, with no id comparison.
            isMe = true;
            gen_rl.setPadding(0, 0, 0, 0);
            guan_liao_ll.setVisibility(View.GONE);
        }

        add_guan = (TextView) findViewById(R.id.peo_info_add_guan);
        add_guan.setOnClickListener(this);
        liao = (TextView) findViewById(R.id.peo_info_liao);
        liao.setOnClickListener(this);
        // Gives dialog an initial value, so the dismiss calls in the request callbacks have a
        // dialog object to act on even before any flow creates a new one.
        dialog = AlertDialogTools.createLoadingDialog(this, resources.getString(R.string.nvliloading));
    }

    /**
     * Fills the whole page from a parsed profile; it runs after each successful askData, so every
     * section sets both its content and its visibility.
     */
    private void initPerData(PeopleInfo ui) {
        int usersign = ui.getUsersign();
        // The level value is shown as icons, each worth two points, rounded up. Example: 5 gives
        // countt 3, so icons 0 to 2 show, icon 2 gets the half image because 3 × 2 ≠ 5, and icons
        // 3 and 4 are hidden. A value of 4 gives two full icons. At most five icons change, and
        // zero or less leaves them as they are.
        if(usersign > 0){
            int countt = 0;
            if(usersign % 2 == 0){
                countt = usersign / 2;
            }else{
                countt = usersign / 2 + 1;
            }
            for(int i = 0 ;i< 5;i++){
                if(i < countt){
                    imgs[i].setVisibility(View.VISIBLE);
                    if(countt * 2 != usersign){
                        imgs[countt-1].setImageResource(R.drawable.zuanshi_ban);
                    }
                }else{
                    imgs[i].setVisibility(View.GONE);
                }

            }
        }
        // The follow flag from the server decides the follow button's text; the check in onClick
        // reads floags before sending a new follow request.
        floags= ui.isFlag();
        if(floags){
            add_guan.setText(resources.getString(R.string.alreadguan));
        }
        // The toggle's listener is attached only after a profile has loaded, so onCheckedChanged
        // can rely on info and the sound path.
        bas_tg.setOnCheckedChangeListener(this);
        followNum.setVisibility(View.VISIBLE);
        fansNum.setVisibility(View.VISIBLE);
        qian_tv.setVisibility(View.VISIBLE);
        all_sex_ll.setVisibility(View.VISIBLE);
        bas_tg.setVisibility(View.VISIBLE);
        bas_zi_ll.setVisibility(View.VISIBLE);
        wanzi_ll.setVisibility(View.VISIBLE);
        bas_zi_ll.setVisibility(View.VISIBLE);
        shuxian_ll.setVisibility(View.VISIBLE);
        texian_ll.setVisibility(View.VISIBLE);
        getbiao_ll.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        name_tv.setText(ui.getName());
        followNum.setText(resources.getString(R.string.guanzhu) + "："+ui.getFollowCount());
        fansNum.setText(resources.getString(R.string.fensi) + "："+ui.getFansCount());
        if(!TextUtils.isEmpty(ui.getSigntxt())){
            qian_ll.setVisibility(View.VISIBLE);
            qian_tv.setVisibility(View.VISIBLE);
            qian_tv.setText(ui.getSigntxt());
        }else{
            qian_tv.setVisibility(View.GONE);
            qian_ll.setVisibility(View.GONE);
        }
        if(!isMe){

        }
        // A clip is shown only when the sound path is non-empty and is not the literal text
        // "(null)"; otherwise the toggle is hidden.
        if(!TextUtils.isEmpty(ui.getSound()) && !ui.getSound().equals("(null)")){
            bas_tg.setVisibility(View.VISIBLE);
            // This temporary local player shadows the field and is used only to read the clip's
            // duration; playback uses the field player in onCheckedChanged.
            MediaPlayer player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration comes in milliseconds and is shown in whole seconds with a trailing
                    // quote mark, e.g. 7500 ms gives 7". The same text is set for the on and off
                    // states so toggling does not change the label.
                    int time = mp.getDuration() / 1000;
                    bas_tg.setTextOff(time + "\"");
                    bas_tg.setTextOn(time + "\"");
                    bas_tg.setText(time + "\"");
                    mp.release();
                }
            });
            // Returning true marks the error as handled, so the player does not go on to call a
            // completion listener; the player is released either way.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
            // setDataSource can throw before preparation starts; those failures release the
            // temporary player and leave the toggle's default label.
            try {
                player.setDataSource("http://app-host.example/" + ui.getSound());
                player.prepareAsync();
            } catch (IOException | IllegalArgumentException e) {
                player.release();
            }
        }else {
            bas_tg.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage("http://app-host.example/" + ui.getHead(), roundImageView);
        // Sex "0" selects the female icon and backgrounds; every other value selects the male set.
        if (ui.getSex().equals("0")) {
            person_sex.setImageResource(R.drawable.people_sex_nv);
            sex_age_rl.setBackgroundResource(R.drawable.sex_and_age_nv);
            vp_rl.setBackgroundResource(R.drawable.gender_woman_bg);
        } else {
            person_sex.setImageResource(R.drawable.people_sex_nan);
            sex_age_rl.setBackgroundResource(R.drawable.sex_and_age_nan);
            vp_rl.setBackgroundResource(R.drawable.gender_man_bg);
        }
        person_age.setText(""+ui.getAge());
        // Each of the eight tag flags adds its label when equal to 1, in this fixed order.
        // Example: only the youliguang, renyuanhao and youcaihua flags set gives three labels in
        // that order.
        geList = new ArrayList<>();
        if(ui.getYouliStatus() == 1) geList.add(getResources().getString(R.string.youliguang));
        if(ui.getYuyanStatus() == 1) geList.add(getResources().getString(R.string.yuyanqiang));
        if(ui.getRenyuanStatus() == 1) geList.add(getResources().getString(R.string.renyuanhao));
        if(ui.getYanzhiStatus() == 1) geList.add(getResources().getString(R.string.gaoface));
        if(ui.getCaihuaStatus() == 1) geList.add(getResources().getString(R.string.youcaihua));
        if(ui.getXixinStatus() == 1) geList.add(getResources().getString(R.string.texixin));
        if(ui.getQueqianStatus() == 1) geList.add(getResources().getString(R.string.buchaqian));
        if(ui.getAiyundongStatus() == 1)geList.add(resources.getString(R.string.aiyundong));
        ArrayList<TextView> arrayList = new ArrayList<>();
        arrayList.add(biao_tv1);
        arrayList.add(biao_tv2);
        arrayList.add(biao_tv3);
        arrayList.add(biao_tv4);
        // All four tag views are made invisible first, so a shorter list from a reload leaves no
        // old text behind while the row keeps its spacing.
        for(int i = 0 ; i < arrayList.size() ;i++){
            arrayList.get(i).setVisibility(View.INVISIBLE);
        }
        if(geList.size() == 0 ) {
            getbiao_ll.setVisibility(View.GONE);
        }else{
            // Only the first four tags get a view; any fifth to eighth labels are built but not
            // shown.
            for(int i = 0; i< geList.size() && i < arrayList.size();i++){
                arrayList.get(i).setVisibility(View.VISIBLE);
                arrayList.get(i).setText(geList.get(i));
            }
        }
        // cityList holds values and citName holds their labels, matched by index: hometown,
        // current address and constellation when non-empty, then marital state, graduation school
        // and education.
        ArrayList<String> cityList = new ArrayList<>();
        ArrayList<String> citName = new ArrayList<>();
        if(!TextUtils.isEmpty(ui.getHometown())){
            cityList.add(ui.getHometown());
            citName.add(resources.getString(R.string.jiaxiang));
        }
        if(! TextUtils.isEmpty(ui.getAddress())){
            cityList.add(ui.getAddress());
            citName.add(resources.getString(R.string.xianjudi));
        }
        if(!TextUtils.isEmpty(ui.getConstellation())){
            cityList.add(ui.getConstellation());
            citName.add(resources.getString(R.string.xingzuo));
        }
        citName.add(resources.getString(R.string.qingstate));
        // Marital code 0, 1 and 2 each map to a text; the label for this row is added whatever the
        // code.
        if(ui.getMarry() == 0){
            cityList.add(resources.getString(R.string.weihun));
        }else if(ui.getMarry() == 1){
            cityList.add(resources.getString(R.string.yihun));
        }else if(ui.getMarry() == 2){
            cityList.add(resources.getString(R.string.dushen));
        }

        if(!TextUtils.isEmpty(ui.getGraduation())){
            cityList.add(ui.getGraduation());
            citName.add(resources.getString(R.string.biyeyuanxiao));
        }
        if(!TextUtils.isEmpty(ui.getEducation())){
            cityList.add(ui.getEducation());
            citName.add(resources.getString(R.string.xueli));
        }
        ArrayList<TextView> nameTv = new ArrayList<>();
        nameTv.add(base_name1);
        nameTv.add(base_name2);
        nameTv.add(base_name3);
        nameTv.add(base_name4);
        nameTv.add(base_name5);
        nameTv.add(base_name6);
        ArrayList<TextView> nameTwoTv = new ArrayList<>();
        nameTwoTv.add(nameTwo1);
        nameTwoTv.add(nameTwo2);
        nameTwoTv.add(nameTwo3);
        nameTwoTv.add(nameTwo4);
        nameTwoTv.add(nameTwo5);
        nameTwoTv.add(nameTwo6);
        // Six label and value row pairs exist; extra entries beyond six are dropped and unused
        // rows are hidden. Example: only constellation, marital code 1 and education gives three
        // rows, and rows four to six are gone.
        for(int i = 0 ; i < 6; i++){
            if(i < cityList.size()){
                nameTv.get(i).setVisibility(View.VISIBLE);
                nameTwoTv.get(i).setVisibility(View.VISIBLE);
                nameTv.get(i).setText(citName.get(i)+"：");
                nameTwoTv.get(i).setText(cityList.get(i));
            }else{
                nameTv.get(i).setVisibility(View.GONE);
                nameTwoTv.get(i).setVisibility(View.GONE);
            }
        }
        // 设置认证信息
        String authentication = ui.getAuthentication();
        // The authentication field is a comma-separated code list. Codes 3 to 7 each add a
        // verified entry, while "1", "2" and unknown codes add nothing. Example: "1,4,5" yields
        // two entries.
        String[] split = authentication.split(",");
        ArrayList<String> name = new ArrayList<>();
        ArrayList<Integer> type = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals("2")) {

            } else if (split[i].equals("3")) {
                name.add(resources.getString(R.string.daoyouzheng));
                type.add(1);
            } else if (split[i].equals("4")) {
                name.add(resources.getString(R.string.peo_shenfenid) );
                type.add(1);
            } else if (split[i].equals("5")) {
                name.add(resources.getString(R.string.phonenum));
                type.add(1);
            } else if (split[i].equals("1")) {
            } else if (split[i].equals("6")) {
                name.add(resources.getString(R.string.wechatorqq));
                type.add(1);
            } else if (split[i].equals("7")) {
                name.add(resources.getString(R.string.email));
                type.add(1);
            }
        }
        // Two or four entries switch the grid to two columns; other counts keep the column count
        // the grid already has.
        if(name.size() == 2 || name.size() == 4){
            wan_gv.setNumColumns(2);
        }
        myGvAdp.setData(name,type);

        if(TextUtils.isEmpty(ui.getFamiliarRoute())){
            shuxian_ll.setVisibility(View.GONE);
        }else{
            shu_tv.setText(ui.getFamiliarRoute());
            shuxian_ll.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(ui.getFeatureRoute())){
            texian_ll.setVisibility(View.GONE);
        }else{
            texian_tv.setText(ui.getFeatureRoute());
            texian_ll.setVisibility(View.VISIBLE);
        }
        // The whole block holding the routes, tags and verification grid is hidden only when all
        // four of its parts are empty.
        if(TextUtils.isEmpty(ui.getFamiliarRoute()) &&TextUtils.isEmpty(ui.getFeatureRoute())
                &&  geList.size() == 0 && name .size() == 0){
            wanzi_ll.setVisibility(View.GONE);
        }
        personImg = ui.getPersonImg();

       // An empty value, the server's no-picture placeholder text or a one-character value counts
       // as having no photos, which keeps the gender background behind the pager.
       if(TextUtils.isEmpty(personImg) || personImg.equals("没有图片")||personImg.length()==1){
            bgLunbao(personImg,true);
        }else{
            bgLunbao(personImg,false);
        }
    }

    /**
     * With photos, the gender background is removed and each ";"-separated path becomes one
     * ViewPager page. Example: "a.jpg;b.jpg" gives two pages, and tapping the second opens the
     * viewer with num 1.
     */
    private void bgLunbao(String img_add,Boolean isEmty) {
        strs = null;
        if(!isEmty){
            vp_rl.setBackground(null);
            List<ImageView> ivList = new ArrayList<>();
            String[] str  = img_add.split(";");
            for(int i = 0; i< str.length; i++){
                // position is copied into a final local so each page's click listener keeps its
                // own index.
                final int position = i;
                ImageView iView = new ImageView(this);
                iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage("http://app-host.example/" + str[i],iView);
                iView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PeopleInfoAty.this,ShowImageViewAty.class);
                        // The viewer receives the full ";"-separated string from info plus the
                        // tapped index, not only the single path.
                        intent.putExtra("imageAddress",info.getPersonImg());
                        intent.putExtra("num",position);
                        startActivity(intent);
                    }
                });
                ivList.add(iView);
            }
            vp.setAdapter(new ImageViewAdp(ivList));
            // CubeTra animates page changes; passing true draws pages in reverse order while they
            // move.
            vp.setPageTransformer(true, new CubeTra());
        }
    }

    /**
     * Builds a two-option sheet, take a photo or pick from the album, in the shared window; like
     * juBaoPopUpWindow it only sets the content and listeners.
     */
    public void showTouPopUpWindow() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.actionsheet, null);
        TextView txt_popone = (TextView) view.findViewById(R.id.txt_popone);
        TextView txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
        TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_popone.setText(resources.getString(R.string.paizhao));// 拍照
        txt_poptwo.setText(resources.getString(R.string.choicexiangce));// 从相册选
        cancel.setText(resources.getString(R.string.cancel));// 取消
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out));
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
            mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        // Taking a photo closes the sheet and goes through photo(), whose result returns with
        // CAMERA_REQUEST_CODE.
        txt_popone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mpopupWindow.dismiss();
                        photo();
                    }
                });
            }
        });
        // Picking from the album closes the sheet and starts getPic(), whose result returns with
        // IMAGE_REQUEST_CODE.
        txt_poptwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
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

    /**
     * File the camera wrote to, rebuilt from IMAGE_FILE_NAME in onActivityResult.
     */
    private File mPhotoFile;
    /* 用来标识请求照相功能的activity */
    private static final int CAMERA_REQUEST_CODE = 3;
    /* 用来标识请求gallery的activity */
    private static final int IMAGE_REQUEST_CODE = 0;
    /* 用来标识结果 */
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Changed by each photo() call; onActivityResult and saveBitmap both read it, so the camera
     * image and the cropped copy share one base name in different folders.
     */
    private String IMAGE_FILE_NAME = "head.jpg";

    public void photo() {
        // A fresh random six-character name per capture keeps each shot from overwriting the
        // previous file in DCIM.
        IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // When external storage is mounted, EXTRA_OUTPUT makes the camera write the full image
            // to DCIM under the new name; without it no output path is given, and onActivityResult
            // shows the no-storage toast.
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    public void getPic() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery
                .setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);

    }

    /**
     * 裁剪图片
     *
     */
    public void startPhotoZoom(Uri uri) {
        // Launches the system crop action with a 1:1 aspect ratio and an output of 180 × 144
        // pixels; the result comes back with RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 144);
        // 裁剪结果以 Bitmap 形式放在返回的 Intent 中
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Shared by the friends-entry click and the upload chain; getImageToView shows it and
     * uploadHead dismisses it once the second request finishes.
     */
    private ProgressDialog progressDialog;
    /**
     * Uploads a cropped avatar in two requests: the bitmap goes to the upload endpoint, and the
     * image URL it returns is then saved as the head through uploadHead.
     */
    private void getImageToView(Intent data) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(resources.getString(R.string.picuploading));
        progressDialog.show();
        Bundle extras = data.getExtras();
        // The cropped bitmap sits under the "data" extra because startPhotoZoom asked for
        // return-data.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The bitmap is written to the app's private files directory first so it can be sent
            // as a multipart file part.
            File f = saveBitmap(photo);
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", new File(f.getPath()));
            HttpUtils http = new HttpUtils();
            // The user id and type id travel in the query string, while the image travels as the
            // "file" body part.
            http.send(HttpRequest.HttpMethod.POST, "http://app-host.example/upload?userId="+userId+"&typeId=3", params, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if(progressDialog!=null){progressDialog.dismiss();}
                    Toast.makeText(PeopleInfoAty.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    String status = JsonTools.getRelustStatus(result);
                    // On "200" the returned image URL is passed on and the progress dialog stays
                    // up until uploadHead finishes; other statuses show the server's message.
                    if(status != "" && status.equals("200")) {
                        String imgUrl = JsonTools.getImgUrl(result);
                        uploadHead(imgUrl);
                    }else{
                        Toast.makeText(PeopleInfoAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Saves the uploaded image path as the head of userId and dismisses the upload progress dialog
     * in both outcomes.
     */
    private void uploadHead(String head) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("head", head);
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_UPLOADHEAD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(progressDialog!=null){progressDialog.dismiss();}
                if (JsonTools.getStatus(responseInfo.result) == 200) {
                    ToastTools.showToast(PeopleInfoAty.this, resources.getString(R.string.add_avator)+resources.getString(R.string.unploadsuc));
                } else {
                    ToastTools.showToast(PeopleInfoAty.this, JsonTools.getRelustMsg(responseInfo.result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if(progressDialog!=null){progressDialog.dismiss();}
                ToastTools.showToast(PeopleInfoAty.this, s);
            }
        });

    }

    /**
     * 保存图片并返回文件
     */
    private File saveBitmap(Bitmap photo) {
        // Writes the bitmap as JPEG at quality 90 into the private files directory, deleting any
        // old file with the same name first. Write errors are only printed, and the File is
        // returned in every case.
        String path = getFilesDir().getAbsolutePath();// 应用私有文件目录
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

    //实现监听滑动代码
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The title bar's alpha follows the scroll offset: scrolling down uses the old offset and
        // scrolling up uses the new one, each only while it is at most 255. Example: moving from
        // 100 to 140 sets alpha 100; beyond 255 neither branch runs and the bar keeps the colour
        // just set.
        title_rl.setBackgroundColor(resources.getColor(R.color.green));
        if (y > oldy && oldy <= 255) {
            title_rl.getBackground().setAlpha(oldy);
        } else if (y < oldy && y <= 255) {
            title_rl.getBackground().setAlpha(y);
        }
    }

    /**
     * Same fade rule for PersonScrollView, which is the scroll view this screen registers in
     * initView.
     */
    @Override
    public void onPerScrollChanged(PersonScrollView scrollView, int x, int y, int oldx, int oldy) {
        title_rl.setBackgroundColor(resources.getColor(R.color.green));
        if (y > oldy && oldy <= 255) {
            title_rl.getBackground().setAlpha(oldy);
        } else if (y < oldy && y <= 255) {
            title_rl.getBackground().setAlpha(y);
        }
    }

    @Override
    public void onClick(View view, int pos) {
        Intent intent = new Intent(PeopleInfoAty.this,ShowImageViewAty.class);
        // Opens the image viewer with the full photo string and no index; info must already be
        // loaded.
        intent.putExtra("imageAddress",info.getPersonImg());
        startActivity(intent);
    }

    /**
     * Plays or stops the voice clip as the toggle changes; the completion listener and onPause
     * uncheck it, which sends control back here to stop.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.new_peo_bg_base_tg:
				// Without a loaded profile there is no sound path, so the change is ignored.
				if (null == info)
					break;
				if (isChecked) {
					// reset returns the shared player to its idle state, which is required before
					// a new data source can be set on each play.
					player.reset();
					try {
						player.setDataSource("http://app-host.example/" + info.getSound());
						// prepare is synchronous, so the clip is fully ready before start is
						// called; any failure is only printed.
						player.prepare();
						player.start();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					player.stop();
				}
				break;
        }
    }

    /**
     * Backs the verification grid with two parallel lists: a label and a state per row, where
     * state 1 means verified.
     */
    class MyGvAdp extends BaseAdapter {
        private List<String> strList;
        private List<Integer> strings;

        public MyGvAdp(List<String> strList, List<Integer> strings) {
            this.strList = strList;
            this.strings = strings;
        }

        /**
         * Replaces both lists and notifies the grid so it redraws with the new rows.
         */
        public void setData(List<String> strList, List<Integer> strings) {
            this.strList = strList;
            this.strings = strings;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null data counts as zero rows, which is how the adapter begins.
            return strList != null ? strList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return strList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHol hol;
            if (convertView == null) {
                convertView = LayoutInflater.from(PeopleInfoAty.this).inflate(R.layout.about_yanzheng_item, null);
                hol = new ViewHol(convertView);
                convertView.setTag(hol);
            } else {
                hol = (ViewHol) convertView.getTag();
            }
            String string = strList.get(position);
            // strings must be at least as long as strList, because each row reads both lists at
            // the same position.
            int integer = strings.get(position);
            hol.name.setText(string);

            // State 1 shows the verified text and icon; any other value shows the unverified pair.
            if (integer == 1) {
                hol.state.setText(getResources().getString(R.string.alreadyan));
                hol.img.setImageResource(R.drawable.people_check_sucsess);
            } else {
                hol.state.setText(getResources().getString(R.string.peo_weiyan));
                hol.img.setImageResource(R.drawable.people_weiyan);
            }
            return convertView;
        }

        /**
         * Holds a row's three views so recycled rows skip the findViewById lookups.
         */
        class ViewHol {
            TextView name;
            TextView state;
            ImageView img;

            public ViewHol(View view) {
                name= (TextView) view.findViewById(R.id.about_yan_item_name_tv);
                state= (TextView) view.findViewById(R.id.about_yan_item_state_tv);
                img= (ImageView) view.findViewById(R.id.about_yan_item_img);
            }
        }
    }

}
