/*
 * Edits the user's profile and sends it to a server. onCreate reads a PeopleInfo from the starting
 * intent, then fills the form fields, tag slots and voice controls from it and wires every control
 * to onClick. List values come from popup windows with wheel pickers fed by JSON assets, or from a
 * reusable action sheet. Tags live in four ordered slots that count, the flag_ booleans and map
 * keep in step. A head photo is captured or picked, cropped and uploaded at once, and its server
 * path is kept in HEAD_SAVE_URL. Saving runs saveinfo, myLevel, an optional name check, an
 * optional voice upload through upSound, and finally upParams, which posts the form and returns
 * result code 100.
 */
package com.brarerel.traveltomyhome.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.fragment.PersonFragmentNew;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class WanShanInformation extends WheelViewAty implements OnClickListener,
        OnWheelChangedListener {
    /**
     * Request codes for startActivityForResult. onActivityResult sends a camera shot or a gallery
     * pick into the crop step in startPhotoZoom, and hands the crop result to getImageToView for
     * upload.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Birth date chosen in the age dialog, written as year-month-day with unpadded numbers, and
     * empty until a date is picked. Because it is static, every instance of this activity shares
     * it for as long as the process lives. upParams reads it when deciding which birthday to send.
     */
    private static String birthday = "";
    /**
     * initView makes the sex, age, education, constellation and marriage fields non-focusable, so
     * a tap opens a picker instead of the keyboard. The other fields are typed in directly.
     */
    private EditText person_name, person_sex, person_age, person_xueli,
            person_xingzuo, person_hunyin, person_email, person_phone,
            person_qianming;
    /**
     * Popup for the wheel pickers. initPopUpWindow and initCity replace it with a new window on
     * every call, so it always refers to the picker opened last.
     */
    private PopupWindow pop;
    /**
     * Single wheel shared by the education and constellation pickers. onChanged compares the
     * changed wheel against it to decide when to refresh inputName.
     */
    private WheelView mGender;
    /**
     * Profile passed in by the previous screen. It seeds the form, and saving reads it again for
     * the original name, the stored birthday and the sound path.
     */
    private PeopleInfo info;
    private TextView txt_popone, txt_poptwo, txt_popthree, cancel, poptitle,saveinfo;
    private Button btn_back,btnConfirm;
    private TextView select_parent;
    private RelativeLayout gender_pop;
    private View conView;
    /**
     * Items currently shown on mGender, rebuilt each time a picker opens. updateInput indexes into
     * it with the wheel position, so both must describe the same list.
     */
    private String[] selectData;
    /**
     * Server path of the head image. It starts as the value from info, is replaced by a successful
     * upload in getImageToView, and upParams always sends it as "head". Being static, every
     * instance of the activity shares it.
     */
    private static String HEAD_SAVE_URL = "";
    private Resources res;
    private InputMethodManager inputMethodManager;
    /**
     * Action sheet used for marriage, sex and photo source. showPopUpWindow creates and configures
     * it once and afterwards only replaces its content view.
     */
    private PopupWindow mpopupWindow;
    private TextView title;// 标题
    private File mPhotoFile;
    private RoundImageView person_headimg;// 头像
    private TextView gexingbiaoqian,// 个性标签
            youliguang,// 有礼广
    yuyanqiang,// 语言抢
    renyuanhao,// 人缘好
    yanzhigao,// 颜值高
    youcaihua,// 有才华
    texixin,//特惠性
    buqueqian,// 不怯牵
    aiyundong;//爱运动

    /**
     * Parsed asset JSON produced by initJsonData. The education and constellation pickers read
     * their array from it and then set it back to null.
     */
    private JSONObject mJsonObj;
    private WheelView mProvince;
    private WheelView mCity;
    private WheelView mArea;
    private Button btnAddressConfirm;
    private RelativeLayout address_relative;
    private TextView address_select_par;
    /**
     * User id read from shared preferences. It goes into the head upload, the voice upload, the
     * name check and the final save.
     */
    private int userId;
    private ProgressDialog progressDialog;
    /**
     * Four tag slots that showBiaoQian fills from left to right. Slots 1 to count are visible and
     * hold the selected tags in selection order.
     */
    private TextView checkOne,checkTwo,checkThree,checkFour;
    private PercentRelativeLayout checkLl;
    private EditText jiaxiang_et,xianju_et,biye_et,weqq_et,shuxi_et,tese_et;
    private TextView yuyin_tv;
    private ImageView luyin_img;//录音
    private ImageView bo_img;//播放

    private ImageView lu_delet;//删除
    private RelativeLayout realNameAuth;
    /**
     * Text of the wheel item currently under the selector. A picker's confirm button writes it
     * into the matching field.
     */
    private String inputName = "";
    /**
     * One flag per selectable tag, true while that tag occupies a slot. onClick refuses a tag
     * whose flag is set, and cancelBiaoQian clears the flag by matching the removed slot's text.
     */
    private boolean flag_one = false;
    private boolean flag_two = false;
    private boolean flag_three = false;
    private boolean flag_four = false;
    private boolean flag_five = false;
    private boolean flag_six = false;
    private boolean flag_seven = false;
    private boolean flag_eight = false;

    /**
     * Number of filled tag slots, from 0 to 4. It decides which slot showBiaoQian fills next and
     * which shift cancelBiaoQian performs.
     */
    private int count = 0;
    /**
     * Tag texts that myLevel copies out of map, in the map's iteration order, before it turns them
     * into numeric ids.
     */
    private String index1="";
    private String index2="";
    private String index3="";
    private String index4="";
    /**
     * Numeric tag ids computed by myLevel. upParams posts each non-zero value as an "ids" part,
     * and 0 means no tag in that position.
     */
    private int level1=0;
    private int level2=0;
    private int level3=0;
    private int level4=0;
    /**
     * Name of the head image file. It is the camera's output file in the public DCIM folder, the
     * name used to find that photo again in onActivityResult, and the file that saveBitmap writes
     * the cropped bitmap to. photo() replaces it with a random name before each capture.
     */
    private String IMAGE_FILE_NAME = "head.jpg";
    private int editcheckname = 0; // 为1时用户名已修改过，不能再改
    /**
     * Single Toast reused by showToast, so a new message replaces the one on screen instead of
     * queueing behind it.
     */
    private Toast mToast;
    /**
     * Selected tag texts, each stored as both key and value, so putting the same text twice keeps
     * one entry. Because it is a HashMap, the order myLevel sees need not match the slot order.
     */
    private Map<String,String>map=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wanshaninformation);
        res = getResources();
        userId = SharedPreferenceTools.getIntSP(this ,"reg_userid");
        // One progress dialog is shared by the photo upload and the save flow. Its message is
        // replaced before each show.
        progressDialog = new ProgressDialog(this);
        // getSerializableExtra returns null when the "newinfo" extra is absent, and the next line
        // dereferences the result. Any caller must therefore supply the profile.
        info = (PeopleInfo) getIntent().getSerializableExtra("newinfo"); // 获取上个界面传过来的个人信息
        editcheckname = info.getEditname();
        // Order matters here. initView needs info and finds every view, namecheck reads the
        // editcheckname value set just above, and MyBiaoqian writes into the tag slots that
        // initView looked up.
        initView();
        namecheck();
        MyBiaoqian();

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        saveinfo=(TextView)findViewById(R.id.saveinfo);
        btn_back = (Button) findViewById(R.id.back);
        person_headimg = (RoundImageView) findViewById(R.id.person_headimg); // 头像
        person_name = (EditText) findViewById(R.id.person_name); // 用户名
        person_sex = (EditText) findViewById(R.id.person_sex); // 性别
        person_age = (EditText) findViewById(R.id.person_age); // 年龄
        person_xueli = (EditText) findViewById(R.id.person_xueli); // 学历
        person_xingzuo = (EditText) findViewById(R.id.person_xingzuo); // 星座
        person_hunyin = (EditText) findViewById(R.id.person_hunyin); // 婚姻状态
        person_email = (EditText) findViewById(R.id.person_email); // 电子邮箱
        person_phone = (EditText) findViewById(R.id.person_phone); // 手机号码
        person_qianming = (EditText) findViewById(R.id.person_qianming); // 个性签名
        person_qianming.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the signature back to its first 50 characters and shows a toast. The
                // setText call fires this watcher again, but the length is then 50, so it stops
                // after one extra pass. Example: pasting 53 characters keeps characters 0 to 49.
                // Length here counts UTF-16 code units.
                if(person_qianming.getText().toString().length()>50) {
                    Toast.makeText(WanShanInformation.this,"限50字",Toast.LENGTH_SHORT).show();
                    person_qianming.setText(person_qianming.getText().toString().substring(0,50));
                }

            }
        });
        // 标签
        gexingbiaoqian = (TextView) findViewById(R.id.tesebiaoqian); // 个性标签
        youliguang = (TextView) findViewById(R.id.youliguang); // 有礼广
        yuyanqiang = (TextView) findViewById(R.id.yuyanqiang); // 语言抢
        renyuanhao = (TextView) findViewById(R.id.renyuanhao); // 人缘好
        yanzhigao = (TextView) findViewById(R.id.yanzhigao); // 颜值高
        youcaihua = (TextView) findViewById(R.id.youcaihua); // 有才华
        texixin=(TextView)findViewById(R.id.texixin); // 特惠性
        buqueqian=(TextView)findViewById(R.id.buqueqian); // 不怯牵
        aiyundong=(TextView)findViewById(R.id.wan_biao_aisporte); //爱运动
        checkOne=(TextView)findViewById(R.id.wanshan_check_one);
        checkTwo=(TextView)findViewById(R.id.wanshan_check_two);
        checkThree=(TextView)findViewById(R.id.wanshan_check_three);
        checkFour=(TextView)findViewById(R.id.wanshan_check_four);
        checkLl=(PercentRelativeLayout)findViewById(R.id.wanshan_check_ll);

        //家乡，现居，毕业校，唯一QQ号，属性路线，特色路线
        jiaxiang_et=(EditText)findViewById(R.id.wanshan_jiaxiang_et);
        xianju_et=(EditText)findViewById(R.id.wanshan_xian_et);
        biye_et=(EditText)findViewById(R.id.wanshan_biyexiao_et);
        weqq_et=(EditText)findViewById(R.id.wanshan_weqq_et);
        tese_et=(EditText)findViewById(R.id.wanshan_teselu_et);
        shuxi_et=(EditText)findViewById(R.id.wanshan_shuxi_et);
        jiaxiang_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the signature, at 10 characters for the hometown. The
                // current-residence field below also uses 10.
                if (jiaxiang_et.getText().toString().length()>10){
                    Toast.makeText(WanShanInformation.this,"限10字",Toast.LENGTH_SHORT).show();
                    jiaxiang_et.setText(jiaxiang_et.getText().toString().substring(0,10));
                }

            }
        });
        xianju_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (xianju_et.getText().toString().length()>10){
                    Toast.makeText(WanShanInformation.this,"限10字",Toast.LENGTH_SHORT).show();
                    xianju_et.setText(xianju_et.getText().toString().substring(0,10));
                }
            }
        });
        biye_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Graduation school is capped at 15 characters the same way. Example: 18
                // characters typed leaves the first 15 and a toast.
                if (biye_et.getText().toString().length()>15){
                    Toast.makeText(WanShanInformation.this,"限15字",Toast.LENGTH_SHORT).show();
                    biye_et.setText(biye_et.getText().toString().substring(0,15));
                }
            }
        });

        //语音
        yuyin_tv=(TextView)findViewById(R.id.wanshan_yuyin_lu_tv);
        luyin_img=(ImageView)findViewById(R.id.wanshan_yuyin_lu_img);
        bo_img=(ImageView)findViewById(R.id.wanshan_yuyin_bo_img);
        lu_delet=(ImageView)findViewById(R.id.wanshan_yuyin_delete_img);

        luyin_img.setOnClickListener(this);
        bo_img.setOnClickListener(this);
        lu_delet.setOnClickListener(this);
        // Playback and delete start hidden. They appear only once a sound exists, either the
        // stored one handled below or a new recording.
        bo_img.setVisibility(View.GONE);
        lu_delet.setVisibility(View.GONE);


        aiyundong.setOnClickListener(this);
        checkFour.setOnClickListener(this);
        checkOne.setOnClickListener(this);
        checkTwo.setOnClickListener(this);
        checkThree.setOnClickListener(this);

        person_headimg.setOnClickListener(this); // 头像
        person_name.setOnClickListener(this); // 用户名
        person_sex.setOnClickListener(this); // 性别
        person_age.setOnClickListener(this); // 年龄
        person_xueli.setOnClickListener(this); // 学历
        person_xingzuo.setOnClickListener(this); // 星座
        person_hunyin.setOnClickListener(this); // 婚姻状态
        person_email.setOnClickListener(this); // 电子邮箱
        person_phone.setOnClickListener(this); // 手机号码
        person_qianming.setOnClickListener(this); // 个性签名
        // 标签
        gexingbiaoqian.setOnClickListener(this); // 个性标签
        youliguang.setOnClickListener(this); // 有礼广
        yuyanqiang.setOnClickListener(this); // 语言抢
        renyuanhao.setOnClickListener(this); // 人缘好
        yanzhigao.setOnClickListener(this); // 颜值高
        youcaihua.setOnClickListener(this); // 有才华
        texixin.setOnClickListener(this);//特惠性
        buqueqian.setOnClickListener(this);//不怯牵


        // 点击监听
        title.setOnClickListener(this); // 标题
        saveinfo.setOnClickListener(this); // 保存资料
        btn_back.setOnClickListener(this); // 返回按钮

        person_name.setOnClickListener(this); // 用户名

        // With focus disabled, a tap on these fields goes straight to onClick, which opens the
        // matching picker rather than the keyboard.
        person_xueli.setFocusable(false);
        person_xingzuo.setFocusable(false);
        person_age.setFocusable(false);
        person_hunyin.setFocusable(false);
        person_sex.setFocusable(false);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // 填入初始数值
        person_name.setText(info.getName());
        person_xueli.setText(info.getEducation());
        person_xingzuo.setText(info.getConstellation());
        person_age.setText(String.valueOf(info.getAge()));
        // Sex "0" and "1" map to the two localized strings, and any other value leaves the field
        // with its layout text. upParams later maps the shown text back to 0 or 1.
        if (info.getSex().equals("0")) {
            person_sex.setText(res.getString(R.string.nv));
        }
        if (info.getSex().equals("1")) {
            person_sex.setText(res.getString(R.string.nan));
        }
        // Marriage codes 0, 1 and 2 map to three localized strings. upParams reverses this mapping
        // when saving.
        if (info.getMarry().intValue() == 0) {
            person_hunyin.setText(res.getString(R.string.weihun));
        }
        if (info.getMarry().intValue() == 1) {
            person_hunyin.setText(res.getString(R.string.yihun));
        }
        if (info.getMarry().intValue() == 2) {
            person_hunyin.setText(res.getString(R.string.dushen));
        }
        jiaxiang_et.setText(info.getHometown()); // 家乡
        xianju_et.setText(info.getAddress()); // 现居
        biye_et.setText(info.getGraduation()); // 毕业校
        shuxi_et.setText(info.getFamiliarRoute()); // 属性路线
        tese_et.setText(info.getFeatureRoute()); // 特色路线
        weqq_et.setText(info.getQqNumber()); // 唯一QQ号
        person_qianming.setText(info.getSigntxt());
        person_xueli.setText(info.getEducation());
        person_email.setText(info.getEmail());
        person_phone.setText(info.getPhone());

        // A stored sound path becomes a full address in soudStr for playback, and the controls
        // switch to play mode with the record button hidden. isHaveLu stays false, so saving does
        // not upload this sound again.
        if (!TextUtils.isEmpty(info.getSound())) {
            soudStr = "http://tripsite.example/"+ info.getSound();
            bo_img.setVisibility(View.VISIBLE);
            lu_delet.setVisibility(View.VISIBLE);
            luyin_img.setVisibility(View.GONE);
            yuyin_tv.setText(res.getString(R.string.system_click_play));
        }else {
            yuyin_tv.setText(res.getString(R.string.system_longclick_record));
        }

        // HEAD_SAVE_URL keeps the stored relative path, so a save without a new photo resends the
        // same head. The image loader shows the picture from the server.
        HEAD_SAVE_URL = info.getHead();
        ImageLoader.getInstance().displayImage("http://tripsite.example/"+info.getHead(), person_headimg);

        realNameAuth = (RelativeLayout) findViewById(R.id.realname_auth_rl);
        realNameAuth.setOnClickListener(this);


        //关于录音
        aboutLu();
        // Recording is driven by touch events rather than clicks, so pressing and releasing can
        // start and stop the recorder.
        luyin_img.setOnTouchListener(new PressToSpeakListen());

    }

    //录音
    private void aboutLu() {
        // One MediaPlayer serves every playback. Its completion listener restores the play icon
        // and clears isFirst and isBo, so the next tap on play reloads the source from the start.
        myPlayer=new MediaPlayer();
        myPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成状态要回复初始
                isFirst=false;
                bo_img.setImageResource(R.drawable.edit_zi_bofang);
                isBo=false;
            }
        });
        // Recordings go into a travelcorder folder on external storage, created if absent. If
        // storage is not mounted or the path lookup throws, path stays null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                path=Environment.getExternalStorageDirectory().getCanonicalPath().toString() + "/travelcorder";
                File files = new File(path);
                if (!files.exists()) {
                    files.mkdir();
                }
                listFile = files.list();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        // Dispatches the clicks wired in initView by view id. Ids not listed here, such as the
        // title, fall through and do nothing.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.person_headimg: // 头像
                hideSoftKeyboard();
                // showPopUpWindow only builds and wires the sheet; it is shown here, anchored to
                // the bottom of the window.
                showPopUpWindow(3);
                mpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.saveinfo: // 保存修改
                // 判断邮箱格式是否正确
                String e_mail = person_email.getText().toString().trim();
                // An empty email is allowed. A non-empty one that Util.isEmail rejects stops the
                // save with a toast, and nothing is sent.
                if (!TextUtils.isEmpty(e_mail)&&!Util.isEmail(e_mail)) {
                    ToastTools.showToast(WanShanInformation.this, res.getString(R.string.emailrongcheck));
                    return;
                }
                saveinfo();
                break;
            case R.id.person_sex: // 性别
                hideSoftKeyboard();
                showPopUpWindow(2);
                mpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.person_age: // 年龄
                hideSoftKeyboard();
                loadMyAge();
                break;
            case R.id.person_name: // 用户名
                // Only shows a notice when the name has already been changed once. In that case
                // namecheck has already made the field non-focusable.
                if (editcheckname == 1) {
                    showToast(res.getString(R.string.alreadxiuusername));
                }
                break;
            case R.id.person_xingzuo: // 星座
                hideSoftKeyboard();
                // initConstellation assigns a new window to pop, so pop must be shown only after
                // that call returns. The education case below follows the same order.
                initConstellation();
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.person_hunyin: // 婚姻状态
                hideSoftKeyboard();
                showPopUpWindow(1);
                mpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.person_xueli: // 学历
                hideSoftKeyboard();
                initEducation();
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.wanshan_yuyin_bo_img://播放声音
                // The first tap, while isFirst is false, resets the player, loads soudStr,
                // prepares it synchronously and starts playback. soudStr is either a server
                // address or a local file path. Later taps only pause or resume and swap the icon,
                // with isBo recording which state is current.
                try {
                    // 第一次点击加载并播放，之后在暂停和继续播放之间切换
                    if(!isFirst) {
                        myPlayer.reset();
                        myPlayer.setDataSource(soudStr);
                        bo_img.setImageResource(R.drawable.edit_zi_bofang_pause);

                        myPlayer.prepare();
                        myPlayer.start();
                        isFirst=true;
                        isBo=true;
                    }
                    else {
                        if (isBo) {
                            isBo = false;
                            bo_img.setImageResource(R.drawable.edit_zi_bofang);
                            myPlayer.pause();
                        } else {
                            isBo = true;
                            bo_img.setImageResource(R.drawable.edit_zi_bofang_pause);
                            myPlayer.start();
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.wanshan_yuyin_delete_img://删除声音
                // Deleting clears every file in the recording folder and puts the controls back in
                // record mode. It sets isHaveLu to false so a save skips upSound, and it empties
                // info's sound so upParams sends an empty "sound".
                bo_img.setVisibility(View.GONE);
                lu_delet.setVisibility(View.GONE);
                yuyin_tv.setText(res.getString(R.string.system_longclick_record));
                luyin_img.setVisibility(View.VISIBLE);
                Util.deleteFilesByDirectory(new File(path));
                isHaveLu=false;
                // 将网络获取的改为空
                info.setSound("");
                break;
            case R.id.realname_auth_rl:
                Intent reIntent = new Intent(this,RenZhengAty.class);
                startActivity(reIntent);
                break;
            case R.id.youliguang: // 有礼广
                // Each tag follows the same rule. It is added only when its flag is clear and
                // fewer than four slots are filled. A full set shows the at-most-four message, and
                // a tag already chosen shows the already-chosen message. The seven tags below
                // repeat this with their own flag and string.
                if (!flag_one) {
                    if (count<4){
                        flag_one = true;
                        showBiaoQian(res.getString(R.string.youliguang));
                    }else {
                        ToastTools.showToast(WanShanInformation.this,res.getString(R.string.promostfour));
                    }

                }else {
                    ToastTools.showToast(WanShanInformation.this,res.getString(R.string.proalreadchoice));
                }
                break;
            case R.id.yuyanqiang: // 语言抢
                if (!flag_two) {
                    if (count<4){
                        flag_two = true;
                        showBiaoQian(res.getString(R.string.yuyanqiang));
                    }else {
                        ToastTools.showToast(WanShanInformation.this,res.getString(R.string.promostfour));
                    }
                }else {
                    ToastTools.showToast(WanShanInformation.this,res.getString(R.string.proalreadchoice));
                }
                break;
            case R.id.renyuanhao: // 人缘好
                if (!flag_three) {
                    if (count<4){
                        flag_three = true;
                        showBiaoQian(res.getString(R.string.renyuanhao));
                    }else {
                        ToastTools.showToast(WanShanInformation.this,res.getString(R.string.promostfour));
                    }
                }else {
                    ToastTools.showToast(WanShanInformation.this,res.getString(R.string.proalreadchoice));
                }
                break;
            case R.id.yanzhigao: // 颜值高
                if (!flag_four) {
                    if (count<4){
                        flag_four = true;
                        showBiaoQian(res.getString(R.string.gaoface));
                    }else {
                        ToastTools.showToast(WanShanInformation.this,res.getString(R.string.promostfour));
                    }
                }else {
                    ToastTools.showToast(WanShanInformation.this,res.getString(R.string.proalreadchoice));
                }
                break;
            case R.id.youcaihua: // 有才华
                if (!flag_five) {
                    if (count<4){
                        flag_five = true;
                        showBiaoQian(res.getString(R.string.youcaihua));
                    }else {
                        ToastTools.showToast(WanShanInformation.this,res.getString(R.string.promostfour));
                    }
                }else {
                    ToastTools.showToast(WanShanInformation.this,res.getString(R.string.proalreadchoice));
                }
                break;
            case R.id.texixin: //特惠性
                if (!flag_six){
                    if (count<4){
                        flag_six = true;
                        showBiaoQian(res.getString(R.string.texixin));
                    }else {
                        ToastTools.showToast(WanShanInformation.this,res.getString(R.string.promostfour));
                    }
                }else {
                    ToastTools.showToast(WanShanInformation.this,res.getString(R.string.proalreadchoice));
                }
                break;
            case R.id.buqueqian: //不怯牵
                if (!flag_seven){
                    if (count<4){
                        flag_seven = true;
                        showBiaoQian(res.getString(R.string.buchaqian));
                    }else {
                        ToastTools.showToast(WanShanInformation.this,res.getString(R.string.promostfour));
                    }
                }else {
                    ToastTools.showToast(WanShanInformation.this,res.getString(R.string.proalreadchoice));
                }
                break;
            case R.id.wan_biao_aisporte://爱运动
                if (!flag_eight){
                    if (count<4){
                        flag_eight =true;
                        showBiaoQian(res.getString(R.string.aiyundong));
                    }else {
                        ToastTools.showToast(WanShanInformation.this,res.getString(R.string.promostfour));
                    }

                }else {
                    ToastTools.showToast(WanShanInformation.this,res.getString(R.string.proalreadchoice));
                }
                break;
            case R.id.wanshan_check_one://第一个标签
                // Tapping a filled slot removes its tag. The slot number tells cancelBiaoQian
                // which later slots to shift down.
                String str = checkOne.getText().toString();
                cancelBiaoQian(str,1);
                break;
            case R.id.wanshan_check_two://第二个标签
                String str1=checkTwo.getText().toString();
                cancelBiaoQian(str1,2);
                break;
            case R.id.wanshan_check_three://第三个标签
                String str2=checkThree.getText().toString();
                cancelBiaoQian(str2,3);

                break;
            case R.id.wanshan_check_four://第四个标签
                String str3=checkFour.getText().toString();
                cancelBiaoQian(str3,4);
                break;
        }
    }

    //取消标签
    private void cancelBiaoQian(String str,int weizhi) {
        // Removes the tag from map, then closes the gap. Every slot after weizhi takes the text of
        // the next one, and the last filled slot is hidden. Example: count 3 and weizhi 1 give
        // slot1←slot2, slot2←slot3, slot3 hidden, and count becomes 2.
        map.remove(str);
        // With a single tag, slot one is hidden whatever weizhi is. The container that
        // showBiaoQian made visible stays visible.
        if (count==1){
            checkOne.setVisibility(View.GONE);
        } else if (count==2&&weizhi==1){
            checkOne.setText(checkTwo.getText().toString());
            checkTwo.setVisibility(View.GONE);
        }else if (count==2&&weizhi==2){
            checkTwo.setVisibility(View.GONE);
        }else if (count==3&&weizhi==1){
            checkOne.setText(checkTwo.getText().toString());
            checkTwo.setText(checkThree.getText().toString());
            checkThree.setVisibility(View.GONE);
        }else if (count==3&&weizhi==2){
            checkTwo.setText(checkThree.getText().toString());
            checkThree.setVisibility(View.GONE);

        }else if (count==3&&weizhi==3){
            checkThree.setVisibility(View.GONE);
        }else if (count==4&&weizhi==1){
            checkOne.setText(checkTwo.getText().toString());
            checkTwo.setText(checkThree.getText().toString());
            checkThree.setText(checkFour.getText().toString());
            checkFour.setVisibility(View.GONE);
        }else if (count==4&&weizhi==2){
            checkTwo.setText(checkThree.getText().toString());
            checkThree.setText(checkFour.getText().toString());
            checkFour.setVisibility(View.GONE);
        }else if (count==4&&weizhi==3) {
            checkThree.setText(checkFour.getText().toString());
            checkFour.setVisibility(View.GONE);
        }else if (count==4&&weizhi==4) {
            checkFour.setVisibility(View.GONE);
        }
        count--;
        // The matching flag is found by comparing the removed text with each tag string. Slot
        // texts must equal the resource strings exactly for the tag to become selectable again.
        if (str.equals(res.getString(R.string.youliguang))){
            flag_one = false;
        }else if (str.equals(res.getString(R.string.yuyanqiang))){
            flag_two = false;
        }else if (str.equals(res.getString(R.string.renyuanhao))){
            flag_three = false;
        }else if (str.equals(res.getString(R.string.gaoface))){
            flag_four = false;
        }else if (str.equals(res.getString(R.string.youcaihua))){
            flag_five = false;
        }else if (str.equals(res.getString(R.string.texixin))){
            flag_six = false;
        }else if (str.equals(res.getString(R.string.buchaqian))){
            flag_seven = false;
        }else if (str.equals(res.getString(R.string.aiyundong))){
            flag_eight = false;
        }

    }


    /**
     * 在下一个空位显示选中的标签，最多四个
     */
    private void showBiaoQian(String txt){
        // Places txt in the slot at position count and increments count; the first tag also
        // reveals the slot container. Example: with count 2, txt goes to checkThree and count
        // becomes 3. When count is already 4, nothing is placed and only the at-most-four toast
        // appears.
        if (count==0){
            checkLl.setVisibility(View.VISIBLE);
            checkOne.setText(txt);
            checkOne.setVisibility(View.VISIBLE);
            count++;
            map.put(txt,txt);
        }else if (count==1){
            checkTwo.setText(txt);
            checkTwo.setVisibility(View.VISIBLE);
            count++;
            map.put(txt,txt);
        }else if (count==2){
            checkThree.setText(txt);
            checkThree.setVisibility(View.VISIBLE);
            count++;
            map.put(txt,txt);
        }else if (count==3){
            checkFour.setText(txt);
            checkFour.setVisibility(View.VISIBLE);
            count++;
            map.put(txt,txt);
        }else if (count==4){
            Toast.makeText(this,res.getString(R.string.promostfour),Toast.LENGTH_SHORT).show();
        }
    }



    private void hideSoftKeyboard() {
        // Uses the window token of the focused view to close the keyboard before a popup or dialog
        // opens over the form.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化学历数据
     */
    private void initEducation() {
        // Loads the education asset for the app language with flag 5, builds a fresh popup, and
        // fills the wheel from the "p" value of each element of "educationlist".
        initJsonData(5);

        conView = initPopUpWindow();
        poptitle.setText(res.getString(R.string.inputxueli));

        // Cancel only dismisses. Confirm copies inputName into the education field, then
        // dismisses.
        select_parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                pop.dismiss();
                gender_pop.clearAnimation();
            }
        });

        // initPopUpWindow sets btnConfirm from the activity layout. This lookup replaces it with
        // the button inside the new popup, which is the one the user actually sees.
        btnConfirm = (Button) conView.findViewById(R.id.pop_confirm);

        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                person_xueli.setText(inputName);
                pop.dismiss();
                gender_pop.clearAnimation();

            }
        });

        try {
            JSONArray jsonArray = mJsonObj.getJSONArray("educationlist");
            selectData = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                selectData[i] = jsonP.getString("p");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed JSON is dropped once the strings are copied, so each opening reads the asset
        // again.
        mJsonObj = null;

        mGender = (WheelView) conView.findViewById(R.id.id_popselect);
        mGender.addChangingListener(this);
        mGender.setViewAdapter(new ArrayWheelAdapter<String>(this, selectData));// 设置显示数据
        mGender.setVisibleItems(7);// 显示的Item个数

        // Sets inputName to the wheel's current item, which is index 0 on a new wheel. Confirming
        // without scrolling therefore picks the first entry.
        updateInput();
    }

    /**
     * 初始化星座数据
     */
    private void initConstellation() {
        // Built the same way as initEducation, but with flag 4 and the "constellationlist" array,
        // and it writes to the constellation field.
        initJsonData(4);

        conView = initPopUpWindow();
        poptitle.setText(res.getString(R.string.inputxingzuo));

        select_parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                pop.dismiss();
                gender_pop.clearAnimation();
            }
        });

        btnConfirm = (Button) conView.findViewById(R.id.pop_confirm);

        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                person_xingzuo.setText(inputName);
                pop.dismiss();
                gender_pop.clearAnimation();
            }
        });

        try {
            JSONArray jsonArray = mJsonObj.getJSONArray("constellationlist");
            selectData = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                selectData[i] = jsonP.getString("p");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mJsonObj = null;

        mGender = (WheelView) conView.findViewById(R.id.id_popselect);
        mGender.addChangingListener(this);
        mGender.setViewAdapter(new ArrayWheelAdapter<String>(this, selectData));// 设置显示数据
        mGender.setVisibleItems(7);// 显示的Item个数

        updateInput();
    }

    /**
     * Opens the asset chosen by flag and parses it into mJsonObj. For flags 4 and 5, the
     * "language" preference selects the "en" file, the "tw" file or the default file.
     */
    private void initJsonData(int flag) {// 按flag读取assets中的json数据
        final String sp = SharedPreferenceTools.getStringSP(this, "language");
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = null;
            switch (flag) {
                case 0:
                    is = getAssets().open("city.json");
                    break;
                case 1:
                    is = getAssets().open("year.json");
                    break;
                case 2:
                    is = getAssets().open("mouth.json");
                    break;
                case 3:
                    is = getAssets().open("date.json");
                    break;
                case 4:
                    if (sp.equals("en")) {
                        is = getAssets().open("constellationen.json");
                    } else if (sp.equals("tw")) {
                        is = getAssets().open("constellationtw.json");
                    } else {
                        is = getAssets().open("constellation.json");
                    }

                    break;
                case 5:
                    if (sp.equals("en")) {
                        is = getAssets().open("educationen.json");
                    } else if (sp.equals("tw")) {
                        is = getAssets().open("educationtw.json");
                    } else {
                        is = getAssets().open("education.json");
                    }
                    break;
                case 6:
                    is = getAssets().open("interest.json");
                    break;
            }
            // Reads the stream in 1024-byte blocks, decodes each block as UTF-8 and appends it,
            // then parses the whole text once. IOException and JSONException are only logged, and
            // mJsonObj keeps its previous value.
            byte[] buf = new byte[1024];
            while (true) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                } else
                    sb.append(new String(buf, 0, len, "utf-8"));
            }
            is.close(); // 释放资源

            mJsonObj = new JSONObject(sb.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View initPopUpWindow() {
        // Makes a new PopupWindow on every call. The BitmapDrawable background, together with
        // focusable and outside-touchable, lets a touch outside the window or the back key dismiss
        // it.
        pop = new PopupWindow(this);
        View newView = LayoutInflater.from(this).inflate(
                R.layout.gender_select, null);
        select_parent = (TextView) newView.findViewById(R.id.pop_cancel);
        gender_pop = (RelativeLayout) newView.findViewById(R.id.popup_into);
        btnConfirm = (Button) findViewById(R.id.pop_confirm);

        // Callers set poptitle's text after this returns. They also replace btnConfirm with the
        // button found in the returned view.
        poptitle = (TextView) newView.findViewById(R.id.poptitle);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(newView);
        return newView;
    }

    private void updateInput() {
        // Keeps inputName equal to the item at the wheel's current position. It runs when a picker
        // opens and on every mGender change.
        int pCurrent = mGender.getCurrentItem();
        inputName = selectData[pCurrent];
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Routes wheel changes. A province change rebuilds the city wheel, which then rebuilds the
        // areas. A city change rebuilds the areas. An area change records the district name for
        // the current city and the new index. A change on mGender refreshes inputName.
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            updateAreas();
        } else if (wheel == mArea) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
        } else if (wheel == mGender) {
            updateInput();
        }
    }

    private void updateCities() {
        // Looks up the cities of the selected province. A province without cities gets one empty
        // entry, so the city wheel is never empty. The city wheel is then reset to 0, and the
        // areas follow.
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mCity.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        // Applies the same empty-entry fallback to the districts of the current city, then resets
        // the area wheel to its first item.
        int pCurrent = mCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }
        mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mArea.setCurrentItem(0);
    }

    /**
     * 初始化城市列表
     */
    private void initCity() {

        // Builds the three-wheel address popup. It fills the province data, wires all three wheels
        // to onChanged, and sets the title. Both cancel and confirm only dismiss, and the chosen
        // names stay in the current province, city and district fields.
        initProvinceDatas();

        pop = new PopupWindow(this);
        View conView = LayoutInflater.from(this).inflate(
                R.layout.address_select, null);
        address_select_par = (TextView) conView.findViewById(R.id.pop_cancel);
        address_relative = (RelativeLayout) conView
                .findViewById(R.id.address_relative);
        poptitle = (TextView) conView.findViewById(R.id.poptitle);
        poptitle.setText(res.getString(R.string.suozaidi));

        mProvince = (WheelView) conView.findViewById(R.id.id_province);
        mCity = (WheelView) conView.findViewById(R.id.id_city);
        mArea = (WheelView) conView.findViewById(R.id.id_area);
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mArea.addChangingListener(this);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(conView);

        address_select_par.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                pop.dismiss();
                address_relative.clearAnimation();
            }
        });

        btnAddressConfirm = (Button) conView.findViewById(R.id.address_confirm);

        btnAddressConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                address_relative.clearAnimation();
            }
        });

        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
                mProvinceDatas));
        mProvince.setVisibleItems(7);
        mCity.setVisibleItems(7);
        mArea.setVisibleItems(7);

        // updateCities fills the city wheel for the first province and already cascades to the
        // areas. The updateAreas call that follows repeats that step.
        updateCities();
        updateAreas();
    }

    /**
     * Root of the current action sheet, inflated again by each showPopUpWindow call.
     */
    private View view;

    /**
     * 此方法作为 获取图片弹窗 和选择 性别
     * 传入的index为1时，弹窗为婚姻信息窗口
     * index为2时，弹窗出现的是性别选择窗口
     * index为3时，弹窗会出现拍照选择窗口
     */
    public void showPopUpWindow(final int index) {
        // The three text rows are reused in every mode, and only index 1 makes the third row
        // visible here. The row handlers capture index, so a tap writes into the field of the mode
        // the sheet was opened for.
        view = LayoutInflater.from(this).inflate(R.layout.actionsheet, null);
        txt_popone = (TextView) view.findViewById(R.id.txt_popone);
        txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
        txt_popthree = (TextView) view.findViewById(R.id.txt_popthree);
        cancel = (TextView) view.findViewById(R.id.txt_cancel);
        if (index == 1) {//婚姻
            txt_popthree.setVisibility(View.VISIBLE);
            txt_popone.setText(res.getString(R.string.weihun));
            txt_poptwo.setText(res.getString(R.string.yihun));
            txt_popthree.setText(res.getString(R.string.dushen));
            cancel.setText(res.getString(R.string.cancel));
        }
        if (index == 2) {
            txt_popone.setText(res.getString(R.string.nan));
            txt_poptwo.setText(res.getString(R.string.nv));
            cancel.setText(res.getString(R.string.cancel));

        }
        if (index == 3) {
            txt_popone.setText(res.getString(R.string.paizhao));
            txt_poptwo.setText(res.getString(R.string.choicexiangce));
            cancel.setText(res.getString(R.string.cancel));

        }
        // startAnimation replaces any animation already set, so push_bottom_in, applied second, is
        // the one left on the view.
        view.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_bottom_out));
        view.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_bottom_in));
        // The window is created and configured once. Later calls only swap its content, so the
        // caller's showAtLocation always shows the latest sheet.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);

            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);

        txt_popone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks already arrive on the UI thread, so runOnUiThread runs this body at once.
                // With index 1 or 2, the first row's text goes into marriage or sex; with index 3,
                // the camera starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mpopupWindow.dismiss();
                        if (index == 1) {
                            person_hunyin.setText(txt_popone.getText()
                                    .toString());
                        }
                        if (index == 2) {
                            person_sex.setText(txt_popone.getText().toString());
                        }
                        if (index == 3) {
                            photo();
                        }
                    }
                });
            }
        });
        txt_poptwo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second row mirrors the first: marriage or sex gets its text, and index 3
                // opens the gallery.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mpopupWindow.dismiss();
                        if (index == 1) {
                            person_hunyin.setText(txt_poptwo.getText()
                                    .toString());
                        }
                        if (index == 2) {
                            person_sex.setText(txt_poptwo.getText().toString());
                        }
                        if (index == 3) {
                            getPic();
                        }
                    }
                });
            }
        });
        txt_popthree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The third row always writes to the marriage field. It only has text in marriage
                // mode.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mpopupWindow.dismiss();

                        person_hunyin.setText(txt_popthree.getText().toString());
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
     * 加载当前年龄
     */
    private void loadMyAge() {

        // The dialog opens on today's date. Age is the current year minus the chosen year,
        // ignoring month and day. Example: if the current year is N, any date in year N-30 gives
        // 30.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); // 获取当前年份
        int monthOfYear = c.get(Calendar.MONTH);// 获取当前月份
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        DatePickerDialog dialog = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // A chosen year later than the current one is rejected with a toast and the age
                // field is left alone. The birthday below is still set.
                if (year - selectedYear < 0) {
                    Toast.makeText(WanShanInformation.this, res.getString(R.string.agenoright), Toast.LENGTH_SHORT).show();
                } else {
                    person_age.setText(String.valueOf(year - selectedYear));
                }
                // Calendar months are zero-based, so one is added. Numbers are not zero-padded, so
                // the 5th of March of year Y becomes Y-3-5.
                birthday = selectedYear + "-" + (selectedMonth + 1) + "-"
                        + selectedDay;
                Log.w("birthday", "birthday" + birthday);
            }
        }, year, monthOfYear, dayOfMonth);
        dialog.show();

    }

    private void saveinfo() {
        // myLevel runs first so the tag ids are ready for upParams. editcheckname 0 goes through
        // the name check and 1 skips it; any other value sends nothing.
        myLevel();
        if (editcheckname == 0) {
            NoChangeNameAskData();
        }
        if (editcheckname == 1) {
            ChangeNameAskData();
        }
    }

    /**
     * Title: startPhotoZoom
     * Description: 调用系统截图系统
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Starts the system crop action on uri with a 1:1 aspect and asks for a 180 by 144 result.
        // return-data true makes the crop come back as a bitmap in the result's "data" extra,
        // which getImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 144);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Title: getImageToView
     * Description: 保存裁剪之后的图片数据，并上传服务器
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        // Shows progress, saves the cropped bitmap with saveBitmap, and posts the file as the
        // "file" part with userId and typeId in the query. A "200" status stores the server path
        // in HEAD_SAVE_URL and shows the bitmap in the head view. Any other status shows the
        // server message.
        progressDialog.setMessage(res.getString(R.string.picuploading));
        progressDialog.show();
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The bitmap is captured by the upload callback, which puts it on screen only after a
            // successful upload.
            Bitmap photo = extras.getParcelable("data");
            File f = saveBitmap(photo);


            RequestParams params = new RequestParams();
            params.addBodyParameter("file", new File(f.getPath()));
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://tripsite.example/upload?userId=" + userId + "&typeId=3", params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(WanShanInformation.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onStart() {

                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    String json = arg0.result;
                    String json_status = JsonTools.getRelustStatus(json);
                    if (json_status != "" && json_status.equals("200")) {
                        HEAD_SAVE_URL = JsonTools.getImgUrl(json);
                        Log.w("aaa", "aaa" + HEAD_SAVE_URL);
                        Drawable drawable = new BitmapDrawable(getResources(), photo);
                        person_headimg.setImageDrawable(drawable);
                    } else {
                        Toast.makeText(WanShanInformation.this, JsonTools.getRelustMsg(json), Toast.LENGTH_SHORT).show();
                    }
                    // After either branch above, this final step closes the dialog and shows the
                    // upload toast.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showToast(res.getString(R.string.add_avator) + res.getString(R.string.unploadsuc));

                        }
                    });
                }
            });

        }
    }

    private File saveBitmap(Bitmap photo) {
        // Writes the bitmap as a JPEG of quality 90 into the app's internal files folder under
        // IMAGE_FILE_NAME, deleting any older file first. Write errors are only logged, and the
        // File is returned regardless.
        String path = getFilesDir().getAbsolutePath();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is used only with RESULT_OK. The photo is found again through
        // IMAGE_FILE_NAME, which photo() set before launching, so that name must not change
        // between launch and result. A crop result arrives with null data when the user backs out,
        // and nothing is uploaded then.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                mPhotoFile = new File(path, IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(mPhotoFile));
            } else {
                Toast.makeText(getApplicationContext(), res.getString(R.string.nocuntu),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            // 有可能点击舍弃
            if (data != null) {
                // 拿到剪切数据
                getImageToView(data);
            }
        } else if (requestCode == IMAGE_REQUEST_CODE) {
            // A gallery pick returns a content uri in data, which goes straight to the crop step.
            // A cancelled pick has no data and is ignored.
            if (data != null) {

                Uri uri = data.getData();
                startPhotoZoom(uri);

            }
        }

    }

    /**
     * 照相获取图片
     */
    public void photo() {
        // A fresh random six-character name for each capture keeps every photo in its own DCIM
        // file. If storage is not mounted, no output uri is passed; if it is still unmounted when
        // the result arrives, a toast is shown instead of cropping.
        IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";

        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    /**
     * 打开相册
     */
    public void getPic() {
        // Asks any app that can supply an image. The result comes back under IMAGE_REQUEST_CODE
        // and is then cropped.
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
    }


    /**
     * Player created in aboutLu and released in onDestroy.
     */
    private MediaPlayer myPlayer;
    /**
     * Recorder for the current press. It is created on ACTION_DOWN and set back to null once
     * stopped, either on release or by the 60-second timer.
     */
    private MediaRecorder myRecorder;//录音
    private CountDownTimer recordTimer;
    /**
     * Playback source: either the full server address of a stored sound or the local path of the
     * latest recording.
     */
    private String soudStr="";
    private String path;//文件夹地址
    private String[] listFile;//文件夹中的文件名
    /**
     * Path of the current recording, built from the folder, a fixed prefix, a yyyyMMddHHmmss
     * timestamp and .aac. Two presses within the same second therefore reuse one name.
     */
    private String paths;//创建录音文件地址
    private File saveFilePath;
    /**
     * True once a new local recording has been stopped; saving then uploads it through upSound
     * before upParams. Delete clears it, and so does a missing file in upSound.
     */
    private boolean isHaveLu=false;

    class PressToSpeakListen implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On press, stops any playback, records to a new file and starts the timer. On
            // release, stops the recorder if it is still running. Returning true for down, move
            // and up keeps the rest of the gesture coming to this listener.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        isSD=true;
                        // Stopping playback resets isFirst, so the next tap on play reloads
                        // soudStr, which will then point at the new file.
                        if (isFirst||isBo){
                            isFirst=false;
                            isBo=false;
                            myPlayer.stop();
                            bo_img.setImageResource(R.drawable.edit_zi_bofang);
                        }

                        try {

                            paths = path+"/gerenluyin"+new SimpleDateFormat("yyyyMMddHHmmss").format(
                                    System.currentTimeMillis())+".aac";
                            saveFilePath = new File(paths);
                            myRecorder = new MediaRecorder();
                            // MediaRecorder needs this order: source, output format, encoder,
                            // output file, then prepare and start. Any exception here is only
                            // logged, and the label keeps its previous text.
                            myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                            myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            myRecorder.setOutputFile(saveFilePath.getAbsolutePath());

                            saveFilePath.createNewFile();

                            myRecorder.prepare();

                            myRecorder.start();

                            yuyin_tv.setText(res.getString(R.string.system_recording));
                            // 最长录音60秒，到时自动结束
                            if (recordTimer != null) {
                                // A timer left from an earlier press is cancelled, so only the
                                // current recording can be ended by it.
                                recordTimer.cancel();
                            }
                            // Counts down 60000 ms with 1000 ms ticks. onTick does nothing, and
                            // onFinish posts message 3 to handler, which stops the recording if it
                            // is still running.
                            recordTimer = new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    handler.sendEmptyMessage(3);
                                }
                            }.start();

                            File files = new File(path);
                            listFile = files.list();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("II","异常--"+e.toString());
                        }
                    } else {
                        isSD=false;
                        ToastTools.showToast(WanShanInformation.this, "没有检测到SD卡");
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    //先要记录用户的录音位置，而且只能重新录一个
                    if(isSD&&!yuyin_tv.getText().equals(res.getString(R.string.system_click_play))&&saveFilePath.exists() && saveFilePath != null){
                        try {
                            // stop() throws a RuntimeException when almost nothing was recorded.
                            // The catch resets the label to record mode and shows a too-short
                            // message.
                            myRecorder.stop();
                            myRecorder.release();
                            myRecorder = null;

                            bo_img.setVisibility(View.VISIBLE);
                            isHaveLu = true;
                            lu_delet.setVisibility(View.VISIBLE);
                            // 取本次录音文件路径
                            soudStr = paths;
                            luyin_img.setVisibility(View.GONE);
                            yuyin_tv.setText(res.getString(R.string.system_click_play));

                        } catch (Exception e) {
                            yuyin_tv.setText(res.getString(R.string.system_longclick_record));
                            ToastTools.showToast(WanShanInformation.this, "按的时间太短");
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the player, and any recorder still held, when the screen closes.
        if (myPlayer != null) {
            if (myPlayer.isPlaying()) {
                myPlayer.stop();
            }
            myPlayer.release(); // 释放播放器
        }
        if (myRecorder != null) {
            myRecorder.release();
        }
        super.onDestroy();
    }
    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
     * change views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 3 comes from the recording timer. The play and delete buttons and isHaveLu
            // are set whenever the file exists. The recorder is stopped and the UI switched to
            // play mode only while it is still held, which means the finger is still down.
            switch (msg.what) {


                case 3: {
                    // 录音到时，停止录音并显示播放
                    if (saveFilePath.exists() && saveFilePath != null) {
                        bo_img.setVisibility(View.VISIBLE);
                        lu_delet.setVisibility(View.VISIBLE);
                        isHaveLu = true;
                        if(myRecorder != null) {
                            myRecorder.stop();
                            myRecorder.release();
                            myRecorder = null;
                            luyin_img.setVisibility(View.GONE);
                            yuyin_tv.setText(res.getString(R.string.system_click_play));
                            soudStr = paths;
                        }
                    }
                }

                break;
                default:
                    break;
            }
        }

    };
    /**
     * isFirst is true once the current source has been prepared and started. isBo is true while it
     * plays. isSD records whether storage was present at the last press.
     */
    private boolean isFirst=false;
    private boolean isBo=false;
    private boolean isSD=true;
    //	 *	toast提示的统一使用
    public void showToast(String text) {
        // Creates the Toast on first use. Later calls change its text and duration and show it
        // again.
        if (mToast == null) {
            mToast = Toast.makeText(WanShanInformation.this, text,
                    Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }


    /**
     * 隐藏当前的toast
     */
    public void cancelToast() {
        // Hides the shared toast if one has ever been created.
        if (mToast != null) {
            mToast.cancel();
        }
    }
    private void namecheck(){
        // Locks the name field once the name has been changed. onClick then shows a notice when
        // the field is tapped.
        if (editcheckname == 1) // 修改过用户名了，就不可以再修改了
        {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    person_name.setFocusable(false);
                    person_name.setTextColor(R.color.gray);

                }
            });
        }
    }
    private void myLevel(){
        // Copies up to four tag texts out of map, in iteration order, into index1 to index4, then
        // maps each text to its id: youliguang 1, renyuanhao 2, gaoface 3, yuyanqiang 4, youcaihua
        // 5, texixin 6, buchaqian 7, aiyundong 8. Example: a map holding gaoface and aiyundong
        // gives one level of 3 and one of 8, in whatever order the map yields them.
        Set<String> keySet = map.keySet();
        Iterator<String> it = keySet.iterator();
        int i=1;
        while (it.hasNext())
        {
            String key = it.next();
            if (i==1){
                index1=key;
            }else if (i==2){
                index2=key;
            }else if (i==3){
                index3=key;
            }else if (i==4){
                index4=key;
            }
            i++;
        }
        Log.w("index1","index1"+index1);
        Log.w("index2","index2"+index2);
        Log.w("index3","index3"+index3);
        Log.w("index4","index4"+index4);
        // Each block compares one position with every tag string. A text that matches none leaves
        // that level unchanged.
        if (index1!=""){
            if (index1.equals(res.getString(R.string.youliguang))){
                level1=1;
            }
            if (index1.equals(res.getString(R.string.yuyanqiang))){
                level1=4;
            }
            if (index1.equals(res.getString(R.string.renyuanhao))){
                level1=2;
            }
            if (index1.equals(res.getString(R.string.gaoface))){
                level1=3;
            }
            if (index1.equals(res.getString(R.string.youcaihua))){
                level1=5;
            }
            if (index1.equals(res.getString(R.string.texixin))){
                level1=6;
            }
            if (index1.equals(res.getString(R.string.buchaqian))){
                level1=7;
            }
            if (index1.equals(res.getString(R.string.aiyundong))){
                level1=8;
            }
        }
        if (index2!=""){
            if (index2.equals(res.getString(R.string.youliguang))){
                level2=1;
            }
            if (index2.equals(res.getString(R.string.yuyanqiang))){
                level2=4;
            }
            if (index2.equals(res.getString(R.string.renyuanhao))){
                level2=2;
            }
            if (index2.equals(res.getString(R.string.gaoface))){
                level2=3;
            }
            if (index2.equals(res.getString(R.string.youcaihua))){
                level2=5;
            }
            if (index2.equals(res.getString(R.string.texixin))){
                level2=6;
            }
            if (index2.equals(res.getString(R.string.buchaqian))){
                level2=7;
            }
            if (index2.equals(res.getString(R.string.aiyundong))){
                level2=8;
            }
        }
        if (index3!=""){
            if (index3.equals(res.getString(R.string.youliguang))){
                level3=1;
            }
            if (index3.equals(res.getString(R.string.yuyanqiang))){
                level3=4;
            }
            if (index3.equals(res.getString(R.string.renyuanhao))){
                level3=2;
            }
            if (index3.equals(res.getString(R.string.gaoface))){
                level3=3;
            }
            if (index3.equals(res.getString(R.string.youcaihua))){
                level3=5;
            }
            if (index3.equals(res.getString(R.string.texixin))){
                level3=6;
            }
            if (index3.equals(res.getString(R.string.buchaqian))){
                level3=7;
            }
            if (index3.equals(res.getString(R.string.aiyundong))){
                level3=8;
            }
        }
        if (index4!=""){
            if (index4.equals(res.getString(R.string.youliguang))){
                level4=1;
            }
            if (index4.equals(res.getString(R.string.yuyanqiang))){
                level4=4;
            }
            if (index4.equals(res.getString(R.string.renyuanhao))){
                level4=2;
            }
            if (index4.equals(res.getString(R.string.gaoface))){
                level4=3;
            }
            if (index4.equals(res.getString(R.string.youcaihua))){
                level4=5;
            }
            if (index4.equals(res.getString(R.string.texixin))){
                level4=6;
            }
            if (index4.equals(res.getString(R.string.buchaqian))){
                level4=7;
            }
            if (index4.equals(res.getString(R.string.aiyundong))){
                level4=8;
            }
        }
    }
    /**
     * 用户名没有改过，请求该接口
     */
    private void NoChangeNameAskData() {
        // If the name is unchanged, the save goes straight to the voice upload or to upParams.
        // Otherwise the server is asked whether the new name is taken. "error" shows the
        // name-taken message and closes the dialog, and "success" continues the same way as an
        // unchanged name.
        progressDialog.setMessage(res.getString(R.string.xiuinformationing));
        progressDialog.show();
        Log.w("info.getName()", "info.getName()" + info.getName());

        if (info.getName().equals(person_name.getText().toString())) {
            Log.w("aa", "aaccccc");
        }

        if (info.getName().equals(person_name.getText().toString())) {
            if (isHaveLu){
                upSound();
            }else {
                upParams("");
            }

        } else { // 用户修改了用户名需要先判断用户名是否存在
            // Sends the user id and the name exactly as typed, without trimming, so spaces count
            // as part of the name being checked.
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", String.valueOf(userId));
            params.addBodyParameter("name", person_name.getText().toString());
            HttpUtils http2 = new HttpUtils();
            http2.send(HttpMethod.POST, Https.URL_USERNAMEPANDUAN, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // A network failure only closes the dialog; nothing is saved.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            String status = JsonTools.getEditnameStatus(result);
                            if (status.equals("error")) {
                                showToast(res.getString(R.string.usernamealreadhave));
                                progressDialog.dismiss();
                            }

                            if (status.equals("success")) {
                                //应上传sound到服务器
                                if (isHaveLu){
                                    upSound();
                                }else {
                                    upParams("");
                                }

                            }
                        }
                    });
        }

    }

    private void upParams(String soudStr) {

        // Collects the form and posts it. Optional text fields are sent only when non-empty, while
        // name, sound, userId, head and address are always sent. The sex and marriage texts are
        // turned back into their numeric codes.
        String xingzuo = person_xingzuo.getText().toString().trim(); // 星座
        String country = xianju_et.getText().toString().trim(); // 现居地
        String marry = person_hunyin.getText().toString().trim(); // 婚姻信息
        String issex = person_sex.getText().toString().trim(); // 性别
        String education = person_xueli.getText().toString().trim(); // 学历
        String e_mail = person_email.getText().toString().trim(); // 电子邮箱
        String phone = person_phone.getText().toString().trim(); // 电话信息

        RequestParams params = new RequestParams();
        params.addBodyParameter("name", person_name.getText().toString()); // 用户名

        String jiaStr = jiaxiang_et.getText().toString().trim();
        String shuxiStr = shuxi_et.getText().toString().trim();
        String teseStr = tese_et.getText().toString().trim();
        String qianmingStr=person_qianming.getText().toString().trim();
        String weqq_str = weqq_et.getText().toString().trim();
        String biye=biye_et.getText().toString().trim();

        if (!TextUtils.isEmpty(weqq_str)){
            params.addBodyParameter("QqNumber", weqq_str);
        }
        if (!TextUtils.isEmpty(shuxiStr)) {
            params.addBodyParameter("familiarRoute", shuxiStr);
        }

        if (!TextUtils.isEmpty(teseStr)) {
            params.addBodyParameter("featureRoute", teseStr);
        }
        if (!TextUtils.isEmpty(qianmingStr)){
            params.addBodyParameter("signtxt", qianmingStr);
        }
        if (!TextUtils.isEmpty(jiaStr)) {
            params.addBodyParameter("homeTown", jiaStr);
        }
        if (!TextUtils.isEmpty(biye)) {
            params.addBodyParameter("graduation",biye);//毕业校
        }
        // Each non-zero tag id is added as its own "ids" part. Example: two selected tags send
        // "ids" twice, such as 3 and 8.
        if (level1 != 0) {
            params.addBodyParameter("ids", String.valueOf(level1));
        }
        if (level2 != 0) {
            params.addBodyParameter("ids", String.valueOf(level2));
        }
        if (level3 != 0) {
            params.addBodyParameter("ids", String.valueOf(level3));
        }
        if (level4 != 0) {
            params.addBodyParameter("ids", String.valueOf(level4));
        }
        // Sound comes from info: the path stored by upSound, the value loaded at start, or empty
        // after a delete.
        params.addBodyParameter("sound", info.getSound());

        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("head", HEAD_SAVE_URL);
        //判断生日是否为空，为空之后要上传info的birthday数据，反之上传brithday的日期
        if (TextUtils.isEmpty(info.getBirthday())){
            params.addBodyParameter("birthday", birthday);
        }else {
            if (TextUtils.isEmpty(birthday)){
                params.addBodyParameter("birthday", info.getBirthday());
            }else {
                params.addBodyParameter("birthday", birthday);
            }
        }

        //如果学历星座为空，then在上传时候不要上传
        if (!TextUtils.isEmpty(education)) {
            params.addBodyParameter("education", education);
        }
        if (!TextUtils.isEmpty(xingzuo)) {
            params.addBodyParameter("constellation", xingzuo);
        }
        params.addBodyParameter("address", country);// 居住地
        // The shown sex text is matched against the localized strings to send 0 or 1. A text
        // matching neither sends no sex.
        if (issex.contains(res.getString(R.string.nv))) {
            params.addBodyParameter("sex", String.valueOf(0));
        }
        if (issex.contains(res.getString(R.string.nan))) {
            params.addBodyParameter("sex", String.valueOf(1));
        }
        // The marriage text must equal one of the three strings exactly for 0, 1 or 2 to be sent.
        if (marry.equals(res.getString(R.string.weihun))) {
            params.addBodyParameter("marry", String.valueOf(0));
        }
        if (marry.equals(res.getString(R.string.yihun))) {
            params.addBodyParameter("marry", String.valueOf(1));
        }
        if (marry.equals(res.getString(R.string.dushen))) {
            params.addBodyParameter("marry", String.valueOf(2));
        }
        if (!TextUtils.isEmpty(e_mail)) {
            params.addBodyParameter("email", e_mail);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.addBodyParameter("phone", phone);
        }


        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, Https.URL_WANSHANINFO, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        // A status other than 200 shows the server message and keeps the screen
                        // open, so the user can retry.
                        if (JsonTools.getStatus(result) != 200) {
                            progressDialog.dismiss();
                            ToastTools.showToast(WanShanInformation.this, JsonTools.getRelustMsg(result));
                            return;
                        }
                        showToast(res.getString(R.string.xiusuccess));
                        progressDialog.dismiss();
                        Intent intent = new Intent(WanShanInformation.this,
                                PersonFragmentNew.class);
                        // Returns result code 100 to the caller and closes the screen.
                        setResult(100, intent);
                        finish();

                    }
                });
    }

    /**
     * 用户名已经修改过,请求该接口
     */
    private void ChangeNameAskData() {
        // Used once the name can no longer change, so no name check runs before the upload or
        // save.
        progressDialog.setMessage(res.getString(R.string.xiuinformationing));
        progressDialog.show();
        // 已经改过名字了
        if (isHaveLu){
            upSound();
        }else {
            upParams("");
        }
    }

    private void usersign() {
        // Posts only the signature for userId. Any success response shows the saved toast; a
        // failure only closes the dialog.
        progressDialog.setMessage(res.getString(R.string.changgerenshuo));
        progressDialog.show();
        String sign = person_qianming.getText().toString(); // 签名

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("signtxt", sign);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, Https.URL_USERSIGN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                showToast(res.getString(R.string.xiusuccess));
                                progressDialog.dismiss();
                            }
                        });

                    }
                });
    }

    /**
     * 完善信息中，按个人信息显示已有的标签
     */
    //如果你有礼广对应比表中的level=1
    //如果你有才华对应比表中的level=5
    //如果你语言强对应比表中的level=4
    //如果你颜值高对应比表中的level=3
    //如果你人缘好对应比表中的level=2
    synchronized void MyBiaoqian() {
        // Fills the tag slots from the profile's status values in a fixed order and marks each
        // shown tag. The slots therefore start in this order, and onClick will not add those tags
        // a second time.
        if(info.getYouliStatus()==1){//有礼广
            showBiaoQian(res.getString(R.string.youliguang));
            flag_one=true;
        }
        if(info.getYuyanStatus()==1){//语言抢
            showBiaoQian(res.getString(R.string.yuyanqiang));
            flag_two=true;
        }
        if(info.getRenyuanStatus()==1){//人缘好
            showBiaoQian(res.getString(R.string.renyuanhao));
            flag_three=true;
        }
        if(info.getYanzhiStatus()==1){//颜值高
            showBiaoQian(res.getString(R.string.gaoface));
            flag_four=true;
        }
        if(info.getCaihuaStatus()==1){//有才华
            showBiaoQian(res.getString(R.string.youcaihua));
            flag_five=true;
        }
        if(info.getXixinStatus()==1){//特惠心
            showBiaoQian(res.getString(R.string.texixin));
            flag_six=true;
        }
        if(info.getQueqianStatus()==1){//补怯前
            showBiaoQian(res.getString(R.string.buchaqian));
            flag_seven=true;
        }
        if(info.getAiyundongStatus()==1){//爱运动
            showBiaoQian(res.getString(R.string.aiyundong));
            flag_eight=true;
        }
    }
    private void upSound() {
        // Reads the whole recording at paths into memory, then posts it as the "file" part named
        // yinpin.aac, with userId and typeId in the query. On status 200, the returned sound path
        // is stored in info and upParams completes the save. Any other status shows the server
        // message.
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        try {

            // 把本地文件传入内存
            FileInputStream fis = new FileInputStream(paths);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = fis.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            fis.close();
            baos.close();
            ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
            // The bytes are wrapped in a stream and passed with their exact length, taken from the
            // buffer size.
            params.addBodyParameter("file", in, baos.size(),"yinpin.aac", "sound/jpeg");

            httpUtils.send(HttpMethod.POST, "http://tripsite.example/sound?userId="+userId+"&typeId=1", params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On a failed upload the message from the library is appended to the toast,
                    // and the dialog closes without saving the rest of the form.
                    ToastTools.showToast(WanShanInformation.this, "音频上传失败,请检查网络重试"+msg);
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    Log.i("II", "suc=="+arg0.result);
                    String result=arg0.result;
                    if (JsonTools.getStatus(result)==200) {
                        // 获得soundID
                        String soudAdress = JsonTools.getSoudAdress(result);
                        // Storing the address on info is what makes upParams send it as "sound".
                        info.setSound(soudAdress);
                        // 上传所有数据
                        upParams(soudAdress);

                    } else {
                        ToastTools.showToast(WanShanInformation.this, JsonTools.getRelustMsg(result));
                    }
                }
            });
        } catch (FileNotFoundException e) {
            // A missing file ends this save. The play and delete controls are hidden and the
            // playback and recording flags are cleared, so the next save skips the upload.
            e.printStackTrace();
            ToastTools.showToast(WanShanInformation.this, "找不到音频文件");
            bo_img.setVisibility(View.GONE);
            lu_delet.setVisibility(View.GONE);
            isBo=false;
            isFirst=false;
            isHaveLu=false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    }
