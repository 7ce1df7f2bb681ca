/*
 * Collects a guide profile, per-service base and "you" prices, a description and chosen images,
 * validates them, and publishes them to the server. Tapping publish runs onClick, then fabu for
 * price and image checks. uploadImg then sends the images one per request, and uploadData posts
 * the form with the collected image IDs. The static instance, the static progress dialog,
 * uploadIndex and imglist are shared between these steps, and image set 2 of
 * Bimp.tempSelectBitmaps backs the grid. A broadcast receiver rebuilds the grid after the picker
 * reports new images, or closes the screen when index 99 arrives.
 */
package com.brarerel.traveltomyhome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GridAdapter;
import com.brarerel.traveltomyhome.adapter.GridAdapter.onItemViewLis;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements onItemViewLis so GridAdapter can report image deletion taps back through getViewPos.
 */
@SuppressLint("ClickableViewAccessibility")
public class JianJingWhoPlayAty extends BaseAty implements
        OnClickListener, onItemViewLis {
    /**
     * Position in the path list of the image now being uploaded; uploadImg advances it after each
     * successful response, and every failure path resets it to 0 so the next publish starts from
     * the first image.
     */
    private int uploadIndex = 0;
    /**
     * Photo-source popup built by initPopup, with ll_popup as its animated panel.
     */
    private PopupWindow pop;
    private LinearLayout ll_popup, ka_ll;
    /**
     * Drop-down for choosing the guide type; it is null until choiceMenu has run, and choiceMenu
     * rebuilds it on each tap of choice_tv.
     */
    private PopupWindow popupWindow;
    private Button back;
    private GridAdapter adapter;
    private GridView tu_gv;
    private TextView fabu;
    private CheckBox xieyi_cb;
    private TextView xieyi_tv;
    /**
     * one_title, one_playwhat, qu and cityStr come from the launching Intent; jianjie is the
     * service summary built in fabu, and playImageID is the slash-joined image ID string built in
     * uploadData.
     */
    private String one_title, one_playwhat, qu, jianjie, playImageID, cityStr,
            guoStr;
    private TextView choice_tv;
    private TextView preVi;
    private EditText difang;
    /**
     * Guide type picked from the drop-down: 0 means none chosen, 1 and 2 are set by the two menu
     * entries in onClick, and validation treats 0 as missing.
     */
    private int zhiye = 0;

    private EditText name;
    private EditText othername;
    private EditText year;
    private EditText daoBase;
    private EditText daoYouPrice;
    private EditText piaoBase;
    private EditText piaoYou;
    private EditText cheBase;
    private EditText cheYou;
    private EditText jieBase;
    private EditText jieYou;
    private EditText songBase;
    private EditText songYou;
    private EditText miaoShu;

    /**
     * nameList, perList and the two price lists built in fabu are parallel, so index i of each
     * refers to the same service; all four must keep the same order and length.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Fixed per-service numbers, set in onCreate and never entered by the user, appended to the
     * summary next to the names and prices.
     */
    private List<Integer> perList = new ArrayList<>();
    private List<String> basePrice;
    private List<String> youPrice;
    /**
     * Comma-joined name, other name, guide type text, year and place, sent as whoName; only the
     * profile-validation branches of onClick assign it.
     */
    private String whoNameString = "";
    private Resources res;

    /**
     * Static handle to the live screen, used as the Context for dialogs, toasts and preferences
     * and passed to the adapter as its deletion callback.
     */
    public static JianJingWhoPlayAty instance;

    /**
     * Progress dialog for publishing; fabu replaces it with a new instance before each upload, and
     * every upload callback dismisses it.
     */
    public static ProgressDialog dialog;

    /**
     * Value of the "third_login" preference read in fabu; 6, 7 and 8 send the user to phone
     * binding instead of uploading.
     */
    private int login_int;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jianjing_who_play);
        // Set before initGv, because initGv hands instance to the adapter as its item callback.
        instance = this;
        dialog = new ProgressDialog(this);
        res = getResources();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Texts from the previous step of the flow, forwarded unchecked to the preview and to the
        // final form post.
        qu = getIntent().getStringExtra("qu");
        one_playwhat = getIntent().getStringExtra("one_playwhat");
        one_title = getIntent().getStringExtra("one_title");
        cityStr = getIntent().getStringExtra("city");
        guoStr = getIntent().getStringExtra("guo");

        // The order of these labels fixes the pairing in fabu: index 0 to 3 go with the piao, che,
        // jie and song price fields, so this order must match the price lists built there.
        nameList.add(res.getString(R.string.twomeipiaot));
        nameList.add(res.getString(R.string.threebaochet));
        nameList.add(res.getString(R.string.fourjiejit));
        nameList.add(res.getString(R.string.fivejiejit));


        // One value per service in nameList order; fabu appends perList.get(i) for each priced
        // service, so pricing only index 2 gives a per part of "3,".
        perList.add(2);
        perList.add(1);
        perList.add(3);
        perList.add(3);

        back = (Button) findViewById(R.id.back);
        difang = (EditText) findViewById(R.id.jing_who_play_difang_edt);
        name = (EditText) findViewById(R.id.jing_who_play_name_edt);
        othername = (EditText) findViewById(R.id.jing_who_play_ohtername_edt);
        year = (EditText) findViewById(R.id.jing_who_play_year_edt);
        daoBase = (EditText) findViewById(R.id.jing_who_play_daobase_edt);
        miaoShu = (EditText) findViewById(R.id.jing_who_play_miaoshu_edt);
        daoYouPrice = (EditText) findViewById(R.id.jing_who_play_daoyouprice_edt);
        piaoBase = (EditText) findViewById(R.id.jing_who_play_piaobase_edt);
        piaoYou = (EditText) findViewById(R.id.jing_who_play_piaoyou_edt);
        cheBase = (EditText) findViewById(R.id.jing_who_play_chebase_edt);
        cheYou = (EditText) findViewById(R.id.jing_who_play_cheyou_edt);
        jieBase = (EditText) findViewById(R.id.jing_who_play_jiebase_edt);
        jieYou = (EditText) findViewById(R.id.jing_who_play_jieyou_edt);
        songBase = (EditText) findViewById(R.id.jing_who_play_songbase_edt);
        songYou = (EditText) findViewById(R.id.jing_who_play_songyou_edt);


        tu_gv = (GridView) findViewById(R.id.jing_whoplay_gv);
        fabu = (TextView) findViewById(R.id.jing_whoplay_fabu_tv);
        xieyi_cb = (CheckBox) findViewById(R.id.jing_whoplay_xieyi_cb);
        xieyi_tv = (TextView) findViewById(R.id.jing_whoplay_xieyi_tv);
        choice_tv = (TextView) findViewById(R.id.jing_who_play_dao_tv);
        preVi=(TextView) findViewById(R.id.nextto);
        // The shared header's nextto view is reused here as the preview button.
        preVi.setVisibility(View.VISIBLE);
        preVi.setText(getResources().getString(R.string.preview));

        preVi.setOnClickListener(this);
        choice_tv.setOnClickListener(this);
        fabu.setOnClickListener(this);
        back.setOnClickListener(this);
        xieyi_tv.setOnClickListener(this);

        // Binds the grid to image set 2 of Bimp.tempSelectBitmaps.
        initGv(tu_gv, 2);
        // 注册广播
        rec = new Receiver();
        // The action matches the one checked in Receiver.onReceive; from Android 13 a receiver
        // must declare its export state, and RECEIVER_NOT_EXPORTED limits it to broadcasts from
        // this app.
        IntentFilter bi = new IntentFilter();
        bi.addAction("com.uploadImg.success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(rec, bi);
        }

        tu_gv.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The last grid cell acts as the add button; tapping it opens the photo-source
                // popup unless set 2 already holds 4 images, in which case the tap does nothing.
                if (position == adapter.getCount() - 1) {
                    if (Bimp.tempSelectBitmaps.get(2).size() == 4) {// 图片最大面数
                    } else {
                        initPopup(2);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                                JianJingWhoPlayAty.this,
                                R.anim.activity_translate_in));
                        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);// 显示窗口
                    }
                }
            }
        });

    }

    /**
     * Creates a fresh GridAdapter for image set i and registers instance so getViewPos receives
     * deletion taps; it assigns the adapter field that onItemClick reads for its count.
     */
    private void initGv(GridView gv, int i) {
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this, i,
                0);
        adapter.setViewPosi(instance);
        gv.setAdapter(adapter);
    }

    @SuppressWarnings("deprecation")
    private void initPopup(int i) {
        pop = new PopupWindow(this);

        View conView = LayoutInflater.from(this).inflate(
                R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
        ka_ll = (LinearLayout) conView.findViewById(R.id.ka_ll);
        // This screen hides the ka_ll section of the shared popup layout.
        ka_ll.setVisibility(View.GONE);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(new BitmapDrawable());

        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(conView);

        RelativeLayout parent = (RelativeLayout) conView
                .findViewById(R.id.parent);
        Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
        // Captured as final so the album listener can pass the image set number to the picker.
        final int dia = i;
        Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);
        // A tap on the popup's parent area closes it, and clearAnimation stops the slide-in
        // started in onItemClick.
        parent.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Opens JianJingImageFile for picking; Bimp.latest_index and the "photo_intent" extra both
        // carry the set number the picks belong to.
        bt2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(JianJingWhoPlayAty.this,
                        JianJingImageFile.class);
                Bimp.latest_index = dia;
                intent.putExtra("photo_intent", dia);
                intent.putExtra("dia", 2);
                startActivity(intent);

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    private Receiver rec;

    /**
     * Handles "com.uploadImg.success": index 99 closes this screen and index 2 rebuilds the grid
     * so newly chosen images in set 2 appear; any other index, including the default 0 when the
     * extra is missing, is ignored.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.uploadImg.success")) {
                int index = intent.getIntExtra("index", 0);
                if (index == 99) {
                    finish();
                } else if (2 == index) {
                    // The new adapter re-reads set 2 from Bimp; setViewPosi keeps deletion
                    // callbacks working for the replacement.
                    adapter = new GridAdapter(JianJingWhoPlayAty.this,
                            2, 0);
                    tu_gv.setAdapter(adapter);
                    adapter.setViewPosi(instance);
                    tu_gv.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void clearBitmap() {
        if (Bimp.tempSelectBitmaps.get(2) != null) {
            Bimp.tempSelectBitmaps.get(2).clear();
        }
        SharedPreferenceTools.saveStringSP(this, "whoImageId", "");

    }

    /**
     * Handles the header buttons, the publish button and the two drop-down entries, since
     * choiceMenu registers this activity as the listener for those entries.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.jing_who_play_dao_tv:
                // choiceMenu must run first because it creates popupWindow, which is null before
                // the first call.
                choiceMenu();
                popupWindow.showAsDropDown(choice_tv);
                break;
            case R.id.back:
                finish();
                break;

            // The preview gets the description and the texts from earlier steps, while the guide
            // price and who name are passed as empty strings.
            case R.id.nextto:
                Intent intent1=new Intent(JianJingWhoPlayAty.this,JianJing_YuLan.class);
                intent1.putExtra("whoplayC",miaoShu.getText().toString());
                intent1.putExtra("title",one_title);
                intent1.putExtra("playC",one_playwhat);
                intent1.putExtra("playC",one_playwhat);
                intent1.putExtra("daoPrice","");
                intent1.putExtra("whoName","");
                startActivity(intent1);
                break;
            case R.id.jing_whoplay_xieyi_tv:
                Intent xieyi = new Intent(JianJingWhoPlayAty.this,
                        DaoyouknowAty.class);
                startActivity(xieyi);
                break;
            case R.id.jing_whoplay_fabu_tv:
                // userId is read at publish time and used both in the upload URL and in
                // uploadData.
                userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
                // Commas are stripped because whoNameString joins these fields with commas, and a
                // comma inside a value would shift the fields; for example "Li, Wei" becomes "Li
                // Wei".
                String nameStr = name.getText().toString().trim()
                        .replace(",", "");
                String othNameStr = othername.getText().toString().trim()
                        .replace(",", "");
                String yearStr = year.getText().toString().trim();
                String diFangStr = difang.getText().toString().trim()
                        .replace(",", "");

                // With a description present, publishing is allowed when every profile field is
                // blank and no type is chosen, and whoNameString is then left as it was. Otherwise
                // each field is required in this order (name, other name, year, place, type), and
                // only the first missing one is reported.
                String miaoS= miaoShu.getText().toString().trim();
                if(!TextUtils.isEmpty(miaoS)){
                    if (TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(othNameStr) && TextUtils
                            .isEmpty(yearStr) && TextUtils.isEmpty(diFangStr) && zhiye == 0) {
                        fabu();
                    } else {

                        if (TextUtils.isEmpty(nameStr)) {
                            ToastTools.showToast(this, res.getString(R.string.plwritename));
                        } else if (TextUtils.isEmpty(othNameStr)) {
                            ToastTools.showToast(this, res.getString(R.string.plwritename));
                        } else if (TextUtils.isEmpty(yearStr)) {
                            ToastTools.showToast(this, res.getString(R.string.plwritedaoyear));
                        } else if (TextUtils.isEmpty(diFangStr)) {
                            ToastTools.showToast(this, res.getString(R.string.plwritedifang));
                        } else if (zhiye == 0) {
                            ToastTools.showToast(this, res.getString(R.string.plchoicedaotype));
                        } else {
                            // For example name "Ann", other name "Annie", type text T, year "5"
                            // and place "Rome" give "Ann,Annie,T,5,Rome".
                            whoNameString = "";
                            whoNameString = nameStr + "," + othNameStr + ","
                                    + choice_tv.getText().toString() + ","
                                    + yearStr + "," + diFangStr;
                            fabu();
                        }
                    }
                }else {
                    // Without a description the profile fields are always required, with the same
                    // order of checks as above.
                    if (TextUtils.isEmpty(nameStr)) {
                        ToastTools.showToast(this, res.getString(R.string.plwritename));
                    } else if (TextUtils.isEmpty(othNameStr)) {
                        ToastTools.showToast(this, res.getString(R.string.plwritename));
                    } else if (TextUtils.isEmpty(yearStr)) {
                        ToastTools.showToast(this, res.getString(R.string.plwritedaoyear));
                    } else if (TextUtils.isEmpty(diFangStr)) {
                        ToastTools.showToast(this, res.getString(R.string.plwritedifang));
                    } else if (zhiye == 0) {
                        ToastTools.showToast(this, res.getString(R.string.plchoicedaotype));
                    } else {
                        whoNameString = "";
                        whoNameString = nameStr + "," + othNameStr + ","
                                + choice_tv.getText().toString() + ","
                                + yearStr + "," + diFangStr;
                        fabu();
                    }
                }


                break;
            // Picking a drop-down entry sets zhiye, which satisfies the type check, and its label
            // becomes the third field of whoNameString.
            case R.id.default_sort_tv:
                popupWindow.dismiss();
                choice_tv.setText(res.getString(R.string.专业));
                zhiye = 1;
                break;
            case R.id.yuding_menu_riqi:
                popupWindow.dismiss();
                choice_tv.setText(res.getString(R.string.兼职));
                zhiye = 2;
                break;
            default:
                break;
        }

    }

    /**
     * Checks the guide base price and "you" price, then the four optional services, then that set
     * 2 has at least one image and the agreement box is ticked; the first failure shows a toast
     * and returns. When all checks pass it builds jianjie and either prompts for phone binding or
     * starts the upload.
     */
    private void fabu() {
        String daoBaseStr = daoBase.getText().toString().trim();
        if (TextUtils.isEmpty(daoBaseStr)) {
            ToastTools.showToast(this, res.getString(R.string.inputbaseprice));
        } else {
            String daoYouStr = daoYouPrice.getText().toString().trim();
            if (TextUtils.isEmpty(daoYouStr)) {
                ToastTools.showToast(this, res.getString(R.string.inputyouprice));
            } else if (Integer.parseInt(daoBaseStr) < Integer
                    .parseInt(daoYouStr)) {
                ToastTools.showToast(this, res.getString(R.string.younomorebase));
            } else {
                String piaoBaseStr = piaoBase.getText().toString().trim();
                String cheStr = cheBase.getText().toString().trim();
                String jieStr = jieBase.getText().toString().trim();
                String songStr = songBase.getText().toString().trim();

                // Blank service prices become "0", so typing "0" and leaving the field empty are
                // treated alike by the loop below.
                basePrice = new ArrayList<String>();
                basePrice.add(piaoBaseStr.equals("") ? "0" : piaoBaseStr);
                basePrice.add(cheStr.equals("") ? "0" : cheStr);
                basePrice.add(jieStr.equals("") ? "0" : jieStr);
                basePrice.add(songStr.equals("") ? "0" : songStr);

                String piaoYouStr = piaoYou.getText().toString().trim();
                String cheYStr = cheYou.getText().toString().trim();
                String jieYStr = jieYou.getText().toString().trim();
                String songYStr = songYou.getText().toString().trim();
                youPrice = new ArrayList<>();
                youPrice.add(piaoYouStr.equals("") ? "0" : piaoYouStr);
                youPrice.add(cheYStr.equals("") ? "0" : cheYStr);
                youPrice.add(jieYStr.equals("") ? "0" : jieYStr);
                youPrice.add(songYStr.equals("") ? "0" : songYStr);
                jianjie = "";

                StringBuilder stringBuilderName = new StringBuilder();

                StringBuilder stringBuilderBase=new StringBuilder();
                StringBuilder stringBuilderYou=new StringBuilder();
                StringBuilder stringBuilderPer = new StringBuilder();


                // For each service, both prices zero skips it, both set requires base ≥ you and
                // appends the entry, and exactly one set stops with a toast naming the missing
                // price. For example, piao base 50 and you 30 with all others blank yields names
                // "<label>,", base "50,", you "30," and per "2,".
                for (int i = 0; i < nameList.size(); i++) {

                    if (basePrice.get(i).equals("0") && youPrice.get(i).equals("0")) {
                        continue;
                    } else if (!basePrice.get(i).equals("0") && !youPrice.get(i).equals("0")) {

                        if (Integer.parseInt(basePrice.get(i)) < Integer.parseInt(youPrice.get(i))) {
                            ToastTools.showToast(this, nameList.get(i) + "的" + res.getString(R.string.younomorebase));
                            return;
                        }

                        if (i == nameList.size()) {
                            stringBuilderName.append(nameList.get(i));

                            stringBuilderBase.append(basePrice.get(i));

                            stringBuilderYou.append(youPrice.get(i));

                            stringBuilderPer.append(perList.get(i));
                        } else {
                            // Every appended entry is followed by a comma, so a non-empty list
                            // ends with one, for example "50,80,".
                            stringBuilderName.append(nameList.get(i)).append(",");

                            stringBuilderBase.append(basePrice.get(i)).append(",");

                            stringBuilderYou.append(youPrice.get(i)).append(",");

                            stringBuilderPer.append(perList.get(i)).append(",");
                        }

                    } else {
                        if (basePrice.get(i).equals("0")) {
                            ToastTools.showToast(instance, res
                                    .getString(R.string.jing_write) + nameList.get(i) + res.getString(R.string.jing_baseprice));
                            return;
                        } else if (youPrice.get(i).equals("0")) {
                            ToastTools.showToast(instance, res
                                    .getString(R.string.jing_write) + nameList.get(i) + res.getString(R.string.jing_youprice));
                            return;
                        }
                    }
                }

                //检查是否有选择照片

                int picSize = Bimp.tempSelectBitmaps.get(2)
                        .size();
                // The image count comes from set 2, the set shown in the grid.
                if (picSize == 0) {
                    ToastTools.showToast(this,res.getString(R.string.picnokong));
                } else {
                    if (!xieyi_cb.isChecked()) {
                        ToastTools.showToast(this,
                               res.getString(R.string.plreadagree));
                    } else {
                        // jianjie stays empty when no service is priced. Otherwise it joins four
                        // comma lists with "。" in the order names, you-prices, base-prices, per
                        // values, for example "A,。30,。50,。2,".
                        if (!TextUtils.isEmpty(stringBuilderName.toString()) || !TextUtils.isEmpty(stringBuilderYou.toString()) || !TextUtils

                                .isEmpty(stringBuilderBase.toString()) || !TextUtils.isEmpty(stringBuilderPer.toString())) {
                            jianjie = stringBuilderName.toString() + "。"
                                    + stringBuilderYou.toString() + "。"
                                    + stringBuilderBase.toString() + "。"
                                    + stringBuilderPer.toString();
                        }

                        // Login types 6, 7 and 8 must bind a phone first: "yes" opens
                        // BindPhoneActivity with the type, nothing is uploaded here, and the user
                        // must tap publish again.
                        login_int = SharedPreferenceTools.getIntSP(
                                 instance, "third_login");
                        if (login_int == 8||login_int==7||login_int==6) {
                            // This local Builder named dialog shadows the static ProgressDialog
                            // field only inside this branch.
                            Builder dialog = new AlertDialog.Builder(instance)
                                    .setMessage(res.getString(R.string.isagreebanphone))
                                    .setPositiveButton(
                                            res.getString(R.string.yes),
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialogInterface, int which) {

                                                    Intent intent = new Intent(instance,
                                                            BindPhoneActivity.class);
                                                    intent.putExtra("log_int", login_int);
                                                    startActivity(intent);
                                                }
                                            });
                            dialog.setNegativeButton(res.getString(R.string.no),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                            dialog.show();
                        } else {
                            // Upload paths are read from image set 1, and a null set leaves the
                            // list empty.
                            List<String> arr = new ArrayList<String>();
                            // 普通图
                            if ((Bimp.tempSelectBitmaps.get(1)) != null) {
                                for (ImageItem item : Bimp.tempSelectBitmaps.get(1)) {
                                    arr.add(item.getImagePath());
                                }
                            }


                            Log.i("II", "--arr--" + arr.size());

                            // Creates a fresh progress dialog for this attempt and removes the
                            // publish listener so repeated taps cannot start a second upload;
                            // every upload callback path restores the listener.
                            dialog = new ProgressDialog(this);
                            dialog.setMessage(res.getString(R.string.uploading));
                            dialog.show();
                            fabu.setOnClickListener(null);

                            // indexNum 1 selects the only branch onSuccess handles.
                            uploadImg(
                                    this,
                                    "http://app-server.example/upload?userId="
                                            + userId + "&" + "typeId=" + 1, arr,
                                    1);
                        }

                    }
                }
            }

        }

    }

    /**
     * Builds the two-entry type drop-down with the third entry hidden; the focusable window with a
     * background closes on an outside tap, and the touch interceptor returns false so touches
     * still get normal handling.
     */
    private void choiceMenu() {
        // 下拉菜单内容
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.yuding_choise_riqi, null);

        popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimTop);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shap_green_point));

        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                RotateAnimation rAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rAnimation.setDuration(300);
                rAnimation.setFillAfter(true);
            }
        });

        TextView menu_sort = (TextView) menuView
                .findViewById(R.id.default_sort_tv);
        menu_sort.setText(getResources().getString(
                R.string.专业));
        TextView menu_riqi = (TextView) menuView
                .findViewById(R.id.yuding_menu_riqi);
        menu_riqi.setText(getResources().getString(
                R.string.兼职));

        TextView menu_time = (TextView) menuView
                .findViewById(R.id.yuding_menu_time);
        menu_time.setVisibility(View.GONE);
        // Both entries report to this activity's onClick, which sets zhiye and the label.
        menu_sort.setOnClickListener(this);
        menu_riqi.setOnClickListener(this);

    }

    /**
     * Sends path.get(uploadIndex) as one multipart request and calls itself again from onSuccess
     * until every path is sent. Each success appends that response's IDs to imglist and increments
     * uploadIndex, and once uploadIndex equals the path count uploadData posts the form, so the
     * requests run strictly one after another.
     */
    public void uploadImg(Context context, String url, List<String> path,
                          final int indexNum) {
        RequestParams params = new RequestParams();
        // The image is downscaled by HttpTools.getSmallBitmap, compressed by BitmapInputTools.comp
        // into memory, and sent from that byte buffer rather than from the file.
        Bitmap bit = HttpTools.getSmallBitmap(path.get(uploadIndex));
        ByteArrayOutputStream baos = BitmapInputTools.comp(bit);
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        String str = path.get(uploadIndex);

        String ar = path.get(0);
        Log.w("ar", "ar" + ar);
        // Keeps the text after the last "/", drops the last extension and adds ".jpg":
        // "/sd/DCIM/img.01.png" becomes "img.01" and then "img.01.jpg". A name starting with a dot
        // such as ".hidden" keeps its dot, because index 0 fails the > 0 test, giving
        // ".hidden.jpg".
        str = str.substring(str.lastIndexOf("/") + 1);
        int index = str.lastIndexOf(".");
        if (index > 0) {
            str = str.substring(0, index);
        }
        str = str + ".jpg";

        Log.w("mmm", "mmm" + str);
        // The part name carries the upload position, for example "file0" for the first image and
        // "file1" for the second.
        params.addBodyParameter("file" + uploadIndex, in, baos.size(), str,
                "image/jpeg");
        HttpUtils http = new HttpUtils();

        final String tempURL = url;
        final List<String> tempPath = path;
        http.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        // A status of 200 from JsonTools.getStatus counts as success; any other
                        // status shows the server message and resets the upload state.
                        if (JsonTools.getStatus(json) == 200) {
                            List<Integer> list = JsonTools.getImageStr(json);
                            Log.w("<li", "<li" + json);
                            StringBuffer imageID = new StringBuffer();
                            switch (indexNum) {
                                case 1:
                                    newImageID = "";
                                    // The IDs in one response are joined by "/", so [12, 34]
                                    // becomes "12/34", and that string is a single entry of
                                    // imglist.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == (list.size() - 1)) {
                                            imageID.append(list.get(i));
                                        } else {
                                            imageID.append(list.get(i)).append(
                                                    "/");
                                        }
                                    }
                                    newImageID = "" + imageID.toString();
                                    imglist.add(newImageID);
                                    uploadIndex = uploadIndex + 1;
                                    // With 3 paths, uploadIndex reaches 3 after the third success
                                    // and uploadData runs; before that, the next image is sent
                                    // with the same URL and path list.
                                    if (uploadIndex == tempPath.size()) {
                                        uploadData();
                                        Log.w("size", "size" + list.size());

                                    } else {
                                        uploadImg(JianJingWhoPlayAty.this, tempURL,
                                                tempPath, 1);
                                    }
                                    break;


                                default:
                                    break;
                            }

                        } else {
                            // Restores publishing and clears the progress so the next tap starts
                            // from the first image with an empty ID list.
                            ToastTools.showToast(JianJingWhoPlayAty.this,
                                    JsonTools.getRelustMsg(json));
                            fabu.setOnClickListener(JianJingWhoPlayAty.this);
                            uploadIndex = 0;
                            imglist = new ArrayList<String>();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The same reset as a non-200 response, but the toast shows the library's
                        // failure message.
                        uploadIndex = 0;
                        imglist = new ArrayList<String>();
                        dialog.dismiss();
                        ToastTools.showToast(JianJingWhoPlayAty.this, msg);
                        fabu.setOnClickListener(JianJingWhoPlayAty.this);
                    }
                });
    }

    /**
     * One entry per uploaded image in upload order; uploadData joins the entries, and each
     * finished or failed attempt replaces the list with an empty one.
     */
    List<String> imglist = new ArrayList<String>();
    /**
     * Rewritten for each successful response, holding the joined IDs before they are added to
     * imglist.
     */
    private static String newImageID;

    /**
     * Posts the complete form once every image is uploaded, reading the EditTexts again at send
     * time; note that "country" receives cityStr and "city" receives qu.
     */
    public void uploadData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("title", one_title);
        params.addBodyParameter("playContent", one_playwhat);
        params.addBodyParameter("country", cityStr);
        params.addBodyParameter("city", qu);
        params.addBodyParameter("fuwu", jianjie);
        params.addBodyParameter("whoName", whoNameString);

        params.addBodyParameter("eatContent", "");
        params.addBodyParameter("stayContent", "");

        params.addBodyParameter("introduction", miaoShu.getText().toString()
                .trim());
        // whoImage comes from the "whoImageId" preference, not from the images uploaded in this
        // flow.
        String who_img_id = SharedPreferenceTools.getStringSP(instance,"whoImageId");
        params.addBodyParameter("whoImage", who_img_id);

        StringBuffer imageID = new StringBuffer();
        playImageID = "";
        // Entries are joined with the same "/" as the IDs inside each entry, so the result is
        // flat: "12/34" and "56" give "12/34/56".
        for (int i = 0; i < imglist.size(); i++) {
            if (i == (imglist.size() - 1)) {
                imageID.append(imglist.get(i));
            } else {
                imageID.append(imglist.get(i)).append("/");
            }
        }
        playImageID = "" + imageID.toString();

        Log.w("playIma", "playIma" + playImageID);

        params.addBodyParameter("playImage", playImageID);
        // 导游费
        params.addBodyParameter("daoyoufeiT", daoBase.getText().toString()
                .trim());
        // 导游费
        params.addBodyParameter("daoyoufei", daoYouPrice.getText().toString()
                .trim());
        // Maps the language preference to yuyan: "tw" gives 3, "en" gives 2, and any other value
        // gives 1.
        String sp = SharedPreferenceTools.getStringSP(instance,"language");

        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }


        http.send(HttpMethod.POST, Https.URL_SEND_SCENICOPTIONAL_TWO, params,
                new RequestCallBack<String>() {

                    // Resets the upload state and re-enables publishing so the user can retry.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        imglist = new ArrayList<String>();
                        uploadIndex = 0;
                        ToastTools.showToast(JianJingWhoPlayAty.this,
                                res.getString(R.string.jianjingfailed) + msg);
                        fabu.setOnClickListener(JianJingWhoPlayAty.this);
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        imglist = new ArrayList<String>();
                        uploadIndex = 0;
                        fabu.setOnClickListener(JianJingWhoPlayAty.this);
                        // A non-200 status is reported with the server message, and the state was
                        // already reset above.
                        if (JsonTools.getStatus(responseInfo.result) != 200) {
                            ToastTools.showToast(JianJingWhoPlayAty.this,
                                    res.getString(R.string.jianjingfailed)
                                            + JsonTools.getRelustMsg(responseInfo.result));
                            dialog.dismiss();
                            return;
                        }
                        // On success it clears every SharedPreferences in Bimp.splist, both image
                        // sets and the stored image IDs, then opens MainActivity with re_view 6
                        // and closes both the earlier step screen and this one.
                        runOnUiThread(new Runnable() {// UI 线程

                            @Override
                            public void run() {
                                for (int i = 0; i < Bimp.splist.size(); i++) {
                                    Bimp.splist.get(i).edit().clear()
                                            .commit();
                                }
                                // 两张图集合清空
                                Bimp.tempSelectBitmaps.get(1).clear();
                                Bimp.tempSelectBitmaps.get(2).clear();
                                // 普通图id清空
                                SharedPreferenceTools.saveStringSP(
                                        JianJingWhoPlayAty.this,
                                        "playImageID", "");
                                // who图id清空
                                SharedPreferenceTools.saveStringSP(instance,"whoImageId", "");
                                Intent intent = new Intent(
                                        JianJingWhoPlayAty.this,
                                        MainActivity.class);
                                intent.putExtra("re_view", 6);
                                startActivity(intent);
                                // Finishing the earlier step through its static instance closes
                                // the whole publish flow, not just this screen.
                                RecommendAty_Playwhat_one.instance.finish();
                                instance.finish();


                                Toast.makeText(
                                        JianJingWhoPlayAty.this,
                                        res.getString(R.string.jianjingsuc),Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });

                    }

                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(rec);
    }

    @Override
    public void getViewPos(int pos, int index) {
        Bimp.tempSelectBitmaps.get(2).remove(pos);
        adapter = new GridAdapter(JianJingWhoPlayAty.this, 2, 0);
        adapter.setViewPosi(instance);
        tu_gv.setAdapter(adapter);
    }

}
