/*
 * Final step of publishing a guide listing: it takes the texts and choices passed in from the
 * earlier screens and shows price inputs that depend on the destination and the service level. A
 * domestic trip uses a fixed base price with a 70, 80 or 90 percent discount; an overseas trip
 * uses typed base and discounted prices. Person and car photos live in the shared
 * Bimp.tempSelectBitmaps lists under keys 2 and 14, and a broadcast receiver rebuilds a grid when
 * a broadcast names its key. Submitting validates the inputs, then uploads the key-1 images one
 * per request through uploadImg, collecting the returned ids in imglist. Last, uploadData posts
 * everything and on success clears the shared picks and stored ids and closes the earlier publish
 * screens.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GridAdapter;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.brarerel.traveltomyhome.photo.JianJingImageFile;
import com.brarerel.traveltomyhome.tools.BitmapInputTools;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布行程第三页
 */
public class JianJing_Three_Aty extends BaseAty implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, GridAdapter.onItemViewLis {

    private Button back;
    private TextView title, nextto;

    private Activity instance;
    private Resources res;

    // popwindow成员变量
    private PopupWindow pop = null;
    /**
     * Animated panel inside the current popup; each initPopup call replaces it, and the popup's
     * dismiss handlers clear its animation.
     */
    private LinearLayout ll_popup;

    /**
     * Values received as intent extras from the earlier screens; basePrice is parsed with
     * Integer.parseInt for every domestic price calculation.
     */
    private String title_str, play_str, chi_str, zhi_str, qu_str, city_str, guo_str,
            ermiao, onemiao, basePrice;

    /**
     * Service level from the intent, defaulting to 0. Per the comment in uploadData, 1 is guide
     * only, 2 adds a car and 3 adds a car and a translator; onCreate, fabuOne and uploadData each
     * branch on it separately.
     */
    private int fuwu;

    /**
     * Sections shown or hidden in onCreate by destination (home/oversea) and by service level
     * (car/translator).
     */
    private LinearLayout che_ll, fanyi_ll, daoHome_ll, daoOversea_ll;

    /**
     * che_price and fanyi_price hold the car and translator prices; haiBasePric and haiYouPrice
     * hold the overseas base and discounted guide prices.
     */
    private EditText che_price, fanyi_price, haiBasePric, haiYouPrice;

    private RadioGroup zheRg;

    private RadioButton qiZhe, baZhe, jiuZhe, siShi, wuShi;
    private TextView basePrice_tv;

    private CheckBox cb;

    private TextView xieyi, submit, zheHouPrice;

    private GridView che_gv, person_gv;

    /**
     * One adapter per grid, rebuilt whenever its Bimp list changes: on delete in getViewPos and on
     * broadcast in Receiver.
     */
    private GridAdapter peronAdp, cheAdp;

    /**
     * Slash-joined image ids from the most recent upload response, appended to imglist.
     */
    private String newImageID;

    /**
     * Chosen discount factor; 0 means no discount has been picked yet, which blocks a domestic
     * submit.
     */
    private double zhe = 0;

    /**
     * Read from preferences at submit time and used both in the upload query and as a field in
     * uploadData.
     */
    private int userId;
    /**
     * Static progress dialog; fabu replaces it before uploading, and every upload or post callback
     * that ends the flow dismisses it.
     */
    public static ProgressDialog dialog;// 上传数据对话框

    /**
     * Position in the path list of the image currently being uploaded; reset to 0 after any
     * failure and after the final post returns.
     */
    private int uploadIndex = 0;

    private Receiver rec;

    /**
     * One entry per uploaded image, each entry itself a slash-joined id string; uploadData joins
     * the entries again into playImage.
     */
    List<String> imglist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_jing__three__aty);
        res = getResources();
        dialog = new ProgressDialog(this);

        // guo_str must not be null, because equals is called on it below and in onClick and
        // uploadData.
        Intent intent = this.getIntent();
        title_str = intent.getStringExtra("one_title");
        play_str = intent.getStringExtra("one_playwhat");
        qu_str = intent.getStringExtra("qu");
        city_str = intent.getStringExtra("city");
        guo_str = intent.getStringExtra("guo");
        chi_str = intent.getStringExtra("chi");
        zhi_str = intent.getStringExtra("zhu");
        ermiao = intent.getStringExtra("ermiao");
        onemiao = intent.getStringExtra("onemiao");
        fuwu = intent.getIntExtra("fuwu", 0);
        basePrice = intent.getStringExtra("basePrice");

        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.jianjing));

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        nextto = (TextView) findViewById(R.id.yulan);
        nextto.setVisibility(View.VISIBLE);
        nextto.setText(res.getString(R.string.yulan));
        nextto.setOnClickListener(this);

        che_price = (EditText) findViewById(R.id.jianjing_three_cheprice_et);
        fanyi_price = (EditText) findViewById(R.id.jianjing_three_fanyiprice_et);
        zheRg = (RadioGroup) findViewById(R.id.jianjing_three_zhe_rg);
        basePrice_tv = (TextView) findViewById(R.id.jianjing_three_basePrice);
        cb = (CheckBox) findViewById(R.id.jianjing_three_xieyi_cb);
        xieyi = (TextView) findViewById(R.id.jianjing_three_xieyi_tv);
        submit = (TextView) findViewById(R.id.jianjing_three_next_tv);
        zheHouPrice = (TextView) findViewById(R.id.jianjing_three_zhehou_price);
        che_gv = (GridView) findViewById(R.id.jianjing_three_chep_gv);
        person_gv = (GridView) findViewById(R.id.jianjing_three_uploadperson_gv);
        daoHome_ll = (LinearLayout) findViewById(R.id.jianjing_three_aty_daohome_ll);
        daoOversea_ll = (LinearLayout) findViewById(R.id.jianjing_three_aty_daooversea_ll);
        fanyi_ll = (LinearLayout) findViewById(R.id.jianjing_three_aty_fanyi_ll);
        che_ll = (LinearLayout) findViewById(R.id.jianjing_three_aty_che_ll);
        haiBasePric = (EditText) findViewById(R.id.jianjing_three_aty_haibaseprice_et);
        haiYouPrice = (EditText) findViewById(R.id.jianjing_three_aty_haiyouprice_et);

        // A domestic destination hides the overseas inputs and shows the fixed base price. Any
        // other value hides the domestic block, so only the typed overseas prices are used.
        if (guo_str.equals("中国")) {
            daoOversea_ll.setVisibility(View.GONE);
            basePrice_tv.setText("￥" + basePrice);
        } else {
            daoHome_ll.setVisibility(View.GONE);
        }

        // Level 1 hides both the car and translator sections and level 2 hides only the
        // translator; any other value leaves both visible.
        if (fuwu == 1) {
            fanyi_ll.setVisibility(View.GONE);
            che_ll.setVisibility(View.GONE);
        } else if (fuwu == 2) {
            fanyi_ll.setVisibility(View.GONE);
        }

        xieyi.setOnClickListener(this);
        submit.setOnClickListener(this);
        zheRg.setOnCheckedChangeListener(this);

        // The person grid is bound to Bimp key 2 and the car grid to key 14; the same keys appear
        // in the click handlers, getViewPos and Receiver.
        initGv(person_gv, 2);
        initCheGv(che_gv, 14);

        Receiver rece = new Receiver();
        rec = new Receiver();
        // Listens for the in-app upload action. On API 33 and later the receiver is registered as
        // not exported, so it does not receive that action from other apps.
        IntentFilter i = new IntentFilter();
        i.addAction("com.uploadImg.success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(rec, i, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(rec, i);
        }

        // Only the last cell opens the photo popup, and only when the key-2 list does not hold
        // exactly four images.
        person_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == peronAdp.getCount() - 1) {
                    if (Bimp.tempSelectBitmaps.get(2).size() != 4) {
                        initPopup(2);
                        ll_popup.startAnimation(AnimationUtils
                                .loadAnimation(JianJing_Three_Aty.this,
                                        R.anim.activity_translate_in));
                        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        // Same rule for the car grid, checked against the key-14 list.
        che_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == cheAdp.getCount() - 1) {
                    if (Bimp.tempSelectBitmaps.get(14).size() != 4) {
                        initPopup(14);
                        ll_popup.startAnimation(AnimationUtils
                                .loadAnimation(JianJing_Three_Aty.this,
                                        R.anim.activity_translate_in));
                        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

    }

    // 弹出popWindow
    private void initPopup(final int i) {
        // 得到view窗口
        pop = new PopupWindow(this);
        // The layout is inflated with a null parent because the popup, not an existing view, hosts
        // it.
        View conView = LayoutInflater.from(this)
                .inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
        LinearLayout ka_ll = (LinearLayout) conView.findViewById(R.id.ka_ll);
        // The card row of the shared popup layout is not used on this screen.
        ka_ll.setVisibility(View.GONE);// 隐藏卡片栏
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // An empty background drawable is set together with outside-touchable so a touch outside
        // the popup dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(conView);

        RelativeLayout parent = (RelativeLayout) conView
                .findViewById(R.id.parent);
        Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);

        // 取消
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // 拍照按钮，只关闭弹窗
        bt1.setOnClickListener(new View.OnClickListener() {
            // The camera button only closes the popup; no capture is started.
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // 从相册中选择
        bt2.setOnClickListener(new View.OnClickListener() {
            // Stores the grid key i in Bimp.latest_index and passes it as both the photo_intent
            // and dia extras, then opens the album screen. Key 2 or 14 tells which list the
            // selection belongs to.
            public void onClick(View v) {
                Intent intent = new Intent(JianJing_Three_Aty.this,
                        JianJingImageFile.class);
                Bimp.latest_index = i;
                intent.putExtra("photo_intent", i);
                intent.putExtra("dia", i);
                startActivity(intent);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // 取消
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Adapter callback for deleting the photo at pos from grid key index (14 car, 2 person; other
     * keys are ignored). It removes the image from the Bimp list, rebinds a fresh adapter, and
     * drops the same position from the slash-separated id string in preferences.
     */
    @Override
    public void getViewPos(int pos, int index) {

        if (index == 14) {
            Bimp.tempSelectBitmaps.get(14).remove(pos);
            cheAdp = new GridAdapter(this, 14, 0);
            cheAdp.setViewPosi(this);
            che_gv.setAdapter(cheAdp);

            // Worked example: a stored "5/8/9" with pos 1 goes i=0 to "5/", skips i=1, then takes
            // i=2 as the last entry to give "5/9". The id string must stay in the same order as
            // the bitmap list for positions to match.
            String[] stay = SharedPreferenceTools.getStringSP(this, "cheid").split("/");
            String newStay = "";
            for (int i = 0; i < stay.length; i++) {
                if (i != pos) {
                    if (i == stay.length - 1) {
                        newStay += stay[i];
                    } else {
                        newStay += stay[i] + "/";
                    }
                }
            }
            SharedPreferenceTools.saveStringSP(this, "cheid", newStay);

        } else if (index == 2) {
            Bimp.tempSelectBitmaps.get(2).remove(pos);
            peronAdp = new GridAdapter(this, 2, 0);
            peronAdp.setViewPosi(this);
            person_gv.setAdapter(peronAdp);
            // Same position-based removal for the person grid, applied to the whoImageId
            // preference.
            String[] stay = SharedPreferenceTools.getStringSP(this, "whoImageId").split("/");
            String newStay = "";
            for (int i = 0; i < stay.length; i++) {
                if (i != pos) {
                    if (i == stay.length - 1) {
                        newStay += stay[i];
                    } else {
                        newStay += stay[i] + "/";
                    }
                }
            }
            SharedPreferenceTools.saveStringSP(this, "whoImageId", newStay);
        }
    }

    /**
     * The transparent selector removes the tap highlight; the adapter is stored in peronAdp, so
     * this helper is used for the person grid.
     */
    private void initGv(GridView gv, int i) {
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        peronAdp = new GridAdapter(this, i, 0);
        peronAdp.setViewPosi(this);
        gv.setAdapter(peronAdp);
    }

    /**
     * Same setup as initGv, but the adapter goes into cheAdp for the car grid.
     */
    private void initCheGv(GridView gv, int i) {
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        cheAdp = new GridAdapter(this, i, 0);
        cheAdp.setViewPosi(this);
        gv.setAdapter(cheAdp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jianjing_three_xieyi_tv:
                Intent xieyi = new Intent(this, DaoyouknowAty.class);
                startActivity(xieyi);
                break;
            case R.id.jianjing_three_next_tv:
                // userId is loaded here so the upload URL in fabu and the post in uploadData use
                // the current login.
                userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
                // A domestic trip needs a discount choice (zhe not 0) before the service checks in
                // fabuOne.
                if (guo_str.equals("中国")) {
                    if (zhe == 0) {
                        ToastTools.showToast(this, "请选择服务报价");
                    } else {
                        fabuOne();
                    }
                } else {
                    // Overseas trips need both prices, and the discounted price must be strictly
                    // lower than the base. For example, base 500 with discount 500 is rejected and
                    // 450 passes; each rejection stops at break without submitting.
                    String haiBStr = haiBasePric.getText().toString().trim();
                    String haiYou = haiYouPrice.getText().toString().trim();
                    if (TextUtils.isEmpty(haiBStr)) {
                        ToastTools.showToast(this, res.getString(R.string.inputbaseprice));
                        break;
                    }
                    if (TextUtils.isEmpty(haiYou)) {
                        ToastTools.showToast(this, res.getString(R.string.inputyouprice));
                        break;
                    }
                    if (Integer.parseInt(haiYou) >= Integer.parseInt(haiBStr)) {
                        ToastTools.showToast(this, res.getString(R.string.younomorebase));
                        break;
                    }
                    fabuOne();
                }
                break;
            case R.id.back:
                finish();
                break;
            // Preview gets the current, unsaved input values. For a domestic trip the shown price
            // is the truncated base times zhe, e.g. base 333 at 0.7 gives 233.1, sent as 233; with
            // no discount chosen it is 0.
            case R.id.yulan:
                Intent yulan = new Intent(this, JianJing_YuLan.class);
                yulan.putExtra("title", title_str);
                yulan.putExtra("playC", play_str);
                yulan.putExtra("chiC", chi_str);
                yulan.putExtra("zhuC", zhi_str);
                yulan.putExtra("whoplayC", ermiao);
                yulan.putExtra("type", fuwu);

                yulan.putExtra("fanyiPrice", fanyi_price.getText().toString().trim());
                yulan.putExtra("carPrice", che_price.getText().toString().trim());

                yulan.putExtra("whoName", ermiao);
                if (guo_str.equals("国外")) {
                    yulan.putExtra("daoPrice", haiYouPrice.getText().toString().trim());
                    yulan.putExtra("daoPrice2", haiBasePric.getText().toString().trim());
                } else {
                    yulan.putExtra("daoPrice", (int) (Integer.parseInt(basePrice) * zhe) + "");
                    yulan.putExtra("daoPrice2", basePrice);
                }
                startActivity(yulan);
                break;
        }
    }

    /**
     * Checks the extra services before fabu. Level 1 needs nothing extra; level 2 needs a car
     * price and at least one key-14 photo; every other level also needs a translator price. The
     * first missing item shows a toast and stops.
     */
    private void fabuOne() {
        if (fuwu == 1) {
            fabu();
        } else if (fuwu == 2) {
            if (TextUtils.isEmpty(che_price.getText().toString().trim())) {
                ToastTools.showToast(this, "请选择包车服务报价");
            } else {
                if (Bimp.tempSelectBitmaps.get(14).size() == 0) {
                    ToastTools.showToast(this, "请上传车的图片");
                } else {
                    fabu();
                }
            }
        } else {
            if (TextUtils.isEmpty(che_price.getText().toString().trim())) {
                ToastTools.showToast(this, "请选择包车服务报价");
            } else {
                if (Bimp.tempSelectBitmaps.get(14).size() == 0) {
                    ToastTools.showToast(this, "请上传车的图片");
                } else {
                    if (TextUtils.isEmpty(fanyi_price.getText().toString().trim())) {
                        ToastTools.showToast(this, "请选择翻译服务报价");
                    } else {
                        fabu();
                    }
                }
            }
        }
    }

    /**
     * Requires at least one person photo (key 2) and the agreement checkbox; only then does it
     * check the login type.
     */
    private void fabu() {
        if (Bimp.tempSelectBitmaps.get(2).size() == 0) {
            ToastTools.showToast(this, res.getString(R.string.picnokong));
        } else if (!cb.isChecked()) {
            ToastTools.showToast(this, res.getString(R.string.plreadagree));
        } else {

            // Login types 6, 7 and 8 get a prompt to bind a phone instead of an upload. Yes opens
            // BindPhoneActivity with the login type, no just closes the dialog, and in both cases
            // nothing is submitted.
            final int login_int = SharedPreferenceTools.getIntSP(this, "third_login");
            if (login_int == 8 || login_int == 7 || login_int == 6) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        JianJing_Three_Aty.this)
                        .setMessage(res.getString(R.string.isagreebanphone));
                dialog.setPositiveButton(res.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int which) {
                                Intent intent = new Intent(JianJing_Three_Aty.this,BindPhoneActivity.class);
                                intent.putExtra("log_int",login_int);
                                startActivity(intent);
                            }
                        });
                dialog.setNegativeButton(res.getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int which) {
                                dialogInterface.dismiss();
                            }
                        });
                dialog.show();

            } else {

                // The images uploaded here come from the Bimp key-1 list, not the person or car
                // grids; their file paths drive uploadImg.
                List<String> arr = new ArrayList<>();
                if (Bimp.tempSelectBitmaps.get(1) != null) {
                    for (ImageItem img : Bimp.tempSelectBitmaps.get(1)) {
                        arr.add(img.getImagePath());
                    }
                }

                // A new progress dialog replaces the static one so the upload callbacks dismiss
                // this instance.
                dialog = new ProgressDialog(this);
                dialog.setMessage(res.getString(R.string.uploading));
                dialog.show();

                // Detaches the submit listener so repeated taps cannot start a second upload
                // chain. Every failure path and the final post's success reattach it.
                submit.setOnClickListener(null);
                int typeid = 1;
                uploadImg(this, "http://trips.example/upload?userId="
                        + userId + "&typeId=" + typeid, arr, 1);
            }
        }

    }

    /**
     * Uploads one image per call, the one at path[uploadIndex], and recurses from its success
     * callback until every path is done. indexNum selects the response handling; only 1 is
     * handled.
     */
    public void uploadImg(Context context, String url, final List<String> path, final int indexNum) {

        RequestParams params = new RequestParams();

        // The image is downscaled and compressed before being sent as a stream with its byte
        // length.
        Bitmap bit = HttpTools.getSmallBitmap(path.get(uploadIndex));
        ByteArrayOutputStream baos = BitmapInputTools.comp(bit);
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        String str = path.get(uploadIndex);
        String ar = path.get(0);
        Log.w("ar", "ar" + ar);
        // The upload name is the file's base name with its last extension replaced by .jpg. For
        // example, "/sdcard/a.b.png" becomes "a.b.png", then "a.b", then "a.b.jpg"; a name like
        // ".hidden" has its dot at 0, so it stays and becomes ".hidden.jpg".
        str = str.substring((str.lastIndexOf("/") + 1));
        int index = str.lastIndexOf(".");
        if (index > 0) {
            str = str.substring(0, index);
        }
        str += ".jpg";
        Log.w("mmm", "mmm" + str);
        // Each request carries a single part, named "file" plus the current index, such as file0,
        // file1 and so on.
        params.addBodyParameter("file" + uploadIndex, in, baos.size(), str,
                "image/jpeg");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    // A status of 200 in the JSON body counts as success; any other status is
                    // treated as a server-side error below.
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        if (JsonTools.getStatus(json) == 200) {
                            List<Integer> list = JsonTools.getImageStr(json);
                            StringBuffer imageID = new StringBuffer();
                            switch (indexNum) {
                                case 1:
                                    newImageID = "";
                                    // Joins the ids returned for this image with slashes, e.g.
                                    // [11, 12] gives "11/12", and stores that string as one
                                    // imglist entry.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == list.size() - 1) {
                                            imageID.append(list.get(i));
                                        } else {
                                            imageID.append(list.get(i))
                                                    .append("/");
                                        }
                                    }

                                    newImageID = "" + imageID.toString();
                                    imglist.add(newImageID);
                                    uploadIndex++;
                                    // With three paths this sends three POSTs in sequence; only
                                    // after the third succeeds does uploadData run with all ids
                                    // collected.
                                    if (uploadIndex == path.size()) {
                                        uploadData();
                                        Log.w("size", "size" + list.size());

                                    } else {
                                        uploadImg(JianJing_Three_Aty.this, url,
                                                path, 1);
                                    }
                                    break;
                            }
                        } else {
                            // A server error shows its message, restores the submit button and
                            // resets the progress so a retry starts from the first image.
                            ToastTools.showToast(JianJing_Three_Aty.this,
                                    JsonTools.getRelustMsg(json));
                            submit.setOnClickListener(JianJing_Three_Aty.this);
                            uploadIndex = 0;
                            imglist = new ArrayList<>();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception,
                                          String message) {
                        // A network failure resets the same state as a server error, so the next
                        // submit restarts the whole chain.
                        uploadIndex = 0;
                        imglist = new ArrayList<>();
                        ToastTools.showToast(JianJing_Three_Aty.this, message);
                        submit.setOnClickListener(JianJing_Three_Aty.this);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Posts the listing text, prices, service fields, language and all image id strings to the
     * publish endpoint. It runs only after every image upload has succeeded.
     */
    public void uploadData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("title", title_str);
        params.addBodyParameter("playContent", play_str);
        // The country field is filled from the city extra and the city field from the qu extra.
        params.addBodyParameter("country", city_str);
        params.addBodyParameter("city", qu_str);
        params.addBodyParameter("eatContent", chi_str);
        params.addBodyParameter("stayContent", zhi_str);

        params.addBodyParameter("whoName", onemiao);
        params.addBodyParameter("introduction", ermiao);

        // Overseas sends the typed discounted and base prices. Domestic sends the truncated base
        // times zhe and the base, e.g. 1000 at 0.8 gives "800" and "1000".
        if (guo_str.equals("国外")) {
            params.addBodyParameter("daoyoufeiYouhui",
                    haiYouPrice.getText().toString().trim());
            params.addBodyParameter("daoyoufeiT", haiBasePric.getText()
                    .toString().trim());
            Log.i("II", "优惠" + haiYouPrice.getText().toString().trim());
        } else {
            params.addBodyParameter("daoyoufeiYouhui", (int) (Integer.parseInt(basePrice) * zhe) + "");
            params.addBodyParameter("daoyoufeiT", basePrice);
        }

        params.addBodyParameter("serviceItems", "" + fuwu);
        // The stay and eat id strings come from preferences filled by earlier screens; whoImageId
        // is the person grid's list that getViewPos edits.
        String who_image_id = SharedPreferenceTools.getStringSP(this, "whoImageId");
        params.addBodyParameter("stayImage",
                SharedPreferenceTools.getStringSP(this, "stayImageID"));
        params.addBodyParameter("eatImage",
                SharedPreferenceTools.getStringSP(this, "eatImageID"));
        params.addBodyParameter("whoImage", who_image_id);

        // 最后拼接playImage
        StringBuffer imageID = new StringBuffer();
        for (int i = 0; i < imglist.size(); i++) {
            if (i == imglist.size() - 1) {
                imageID.append(imglist.get(i));
            } else {
                imageID.append(imglist.get(i))
                        .append("/");
            }
        }
        String playImageID = "" + imageID.toString();//相册的图片的id
        params.addBodyParameter("playImage", playImageID);
        // Level 2 sends the car price and car image ids with an empty translator price; level 3
        // sends all three; any other level sends all three as empty strings.
        if (fuwu == 2) {
            params.addBodyParameter("charteredCar", che_price.getText()
                    .toString().trim());

            params.addBodyParameter("charteredCarImage",
                    SharedPreferenceTools.getStringSP(this, "cheid"));//租车的图片id
            params.addBodyParameter("translate", "");

        } else if (fuwu == 3) {// 1纯导游2有车3有车有翻译
            params.addBodyParameter("charteredCar", che_price.getText()
                    .toString().trim());
            params.addBodyParameter("charteredCarImage",
                    SharedPreferenceTools.getStringSP(this, "cheid"));
            params.addBodyParameter("translate", fanyi_price.getText()
                    .toString().trim());

        } else {
            params.addBodyParameter("charteredCar", "");
            params.addBodyParameter("charteredCarImage", "");
            params.addBodyParameter("translate", "");

        }
        // A stored "tw" maps to 3 and "en" to 2; any other stored value maps to 1.
        String sp = SharedPreferenceTools.getStringSP(this, "language");

        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan", "3");//语言类型 中文简体 1，英文 2，中文繁体 3
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");//语言类型 中文简体 1，英文 2，中文繁体 3
        } else {
            params.addBodyParameter("yuyan", "1");//语言类型 中文简体 1，英文 2，中文繁体 3
        }

        http.send(HttpRequest.HttpMethod.POST,
                Https.URL_SEND_SCENICOPTIONAL_TWO, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception,
                                          String message) {
                        // A failed post resets the upload state and restores submit, so the user
                        // can resubmit, which uploads all images again.
                        imglist = new ArrayList<>();
                        uploadIndex = 0;
                        ToastTools.showToast(JianJing_Three_Aty.this,
                                res.getString(R.string.jianjingfailed)
                                        + message);
                        submit.setOnClickListener(JianJing_Three_Aty.this);
                        dialog.dismiss();
                        Log.i("II", "失败--" + message);
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        // State and the submit button are reset before the status check, so both
                        // outcomes leave the screen ready for another attempt.
                        Log.i("II", "成功--" + responseInfo.result);
                        imglist = new ArrayList<>();
                        uploadIndex = 0;
                        submit.setOnClickListener(JianJing_Three_Aty.this);
                        if (JsonTools.getStatus(responseInfo.result) != 200) {
                            ToastTools.showToast(JianJing_Three_Aty.this,
                                    res.getString(R.string.jianjingfailed)
                                            + JsonTools.getRelustMsg(responseInfo.result));
                            dialog.dismiss();
                            return;
                        }

                        // Clearing runs before navigation so a new publish starts with empty
                        // picks. It empties every SharedPreferences in Bimp.splist and the five
                        // Bimp lists, then blanks the stored image id strings.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 發佈完成后清空集合和sp中的值
                                for (int i = 0; i < Bimp.splist.size(); i++) {
                                    Bimp.splist.get(i).edit().clear()
                                            .commit();
                                }

                                Bimp.tempSelectBitmaps.get(1).clear();
                                Bimp.tempSelectBitmaps.get(2).clear();
                                Bimp.tempSelectBitmaps.get(3).clear();
                                Bimp.tempSelectBitmaps.get(4).clear();
                                Bimp.tempSelectBitmaps.get(14).clear();

                                SharedPreferenceTools.saveStringSP(
                                        JianJing_Three_Aty.this,
                                        "playImageID", "");
                                SharedPreferenceTools.saveStringSP(
                                        JianJing_Three_Aty.this,
                                        "whoImageId", "");
                                SharedPreferenceTools.saveStringSP(
                                        JianJing_Three_Aty.this,
                                        "eatImageID", "");
                                SharedPreferenceTools.saveStringSP(
                                        JianJing_Three_Aty.this,
                                        "stayImageID", "");
                                SharedPreferenceTools.saveStringSP(
                                        JianJing_Three_Aty.this,
                                        "cheid", "");
                                // After opening MainActivity with re_view 6, it finishes the two
                                // earlier publish screens through their static instances and then
                                // this one.
                                Intent intent = new Intent(JianJing_Three_Aty.this,
                                        MainActivity.class);
                                intent.putExtra("re_view", 6);
                                startActivity(intent);
                                Toast.makeText(
                                        JianJing_Three_Aty.this,
                                        res.getString(R.string.jianjingsuc),
                                        Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                RecommendAty_Playwhat_one.instance.finish();
                                JianJing_Second_Aty.instance.finish();
                                JianJing_Three_Aty.this.finish();

                            }
                        });

                    }
                });
    }

    /**
     * Sets the discount factor and shows the truncated discounted price. For example, base 500
     * gives 350, 400 or 450; any other id leaves zhe unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.jianjing_three_qizhe_rb:
                zhe = 0.7;
                int jia = (int) (Integer.parseInt(basePrice) * zhe);
                zheHouPrice.setText(res.getString(R.string.折后报价) + "￥" + jia);
                break;
            case R.id.jianjing_three_bazhe_rb:
                zhe = 0.8;
                int jia2 = (int) (Integer.parseInt(basePrice) * zhe);
                zheHouPrice.setText(res.getString(R.string.折后报价) + "￥" + jia2);
                break;
            case R.id.jianjing_three_jiuzhe_rb:
                zhe = 0.9;
                int jia3 = (int) (Integer.parseInt(basePrice) * zhe);
                zheHouPrice.setText(res.getString(R.string.折后报价) + "￥" + jia3);
                break;
        }
    }

    /**
     * Handles the in-app upload broadcast by its index extra. 99 closes this screen; 2 or 14
     * rebind that grid with a fresh adapter over the current Bimp list; any other index, including
     * a missing extra that defaults to 0, does nothing.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.uploadImg.success")) {
                int index = intent.getIntExtra("index", 0);
                Log.i("II", "index--" + index);
                if (index == 99) {
                    finish();
                } else {
                    if (2 == index) {

                        peronAdp = new GridAdapter(JianJing_Three_Aty.this, 2, 0);
                        person_gv.setAdapter(peronAdp);
                        peronAdp.setViewPosi(JianJing_Three_Aty.this);
                        person_gv.setVisibility(View.VISIBLE);
                        peronAdp.notifyDataSetChanged();
                    } else if (index == 14) {
                        cheAdp = new GridAdapter(JianJing_Three_Aty.this, 14, 0);
                        che_gv.setAdapter(cheAdp);
                        cheAdp.setViewPosi(JianJing_Three_Aty.this);
                        cheAdp.notifyDataSetChanged();
                    }
                }
            }

        }
    }

}
