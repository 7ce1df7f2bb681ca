/*
 * Builds or edits a dream trip made of five stops, each holding a name, a description, up to three
 * pictures with server ids and three caption slots. The stop data lives in parallel lists indexed
 * by the shared field now. Each list index matches the child index of the stop row in sc_ll.
 * onCreate picks the mode: makeTrip with addCity starts a blank trip from intent extras, while
 * editCity rebuilds every list from a HisMapBean. Row taps, the next button and the back button
 * move now, and a stop ahead can be reached only when the current stop and every stop between are
 * complete. Pictures come from two paths: camera capture then crop then upload in getImageToView,
 * or AlbumActivity selections read back by Receiver. submit or editSubmit joins the lists into
 * delimited strings and POSTs them with xUtils, then sets a result and finishes.
 */
package com.brarerel.traveltomyhome.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.SinglLvAdp;
import com.brarerel.traveltomyhome.beans.HisMapBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for every control in initView and as the adapter
 * callback; sendPostion is called with a picture position to open the delete menu.
 */
public class MyDreamTripMapMakeEdt extends BaseAty implements View.OnClickListener, SinglLvAdp.SendPos {
    private Button back;
    private TextView title;
    private TextView submit;
    private TextView dream_tv;
    private TextView biaoti;
    private EditText miaosu;
    private TextView edti_tishi;
    private TextView next_tv;

    private HorizontalScrollView hsc;
    private LinearLayout sc_ll;
    private LinearLayout content_ll;
    private LinearLayout dream_ll;
    private LinearLayout aa_ll, me_ll, you_ll;
    private ImageView img_aa, img_me, img_you;
    /**
     * Reread from the "reg_userid" preference before each request, so the id sent always reflects
     * the stored value at that moment.
     */
    private int userId;
    /**
     * Comes from the "year" extra with a default of 0; together with mouth it forms the title and
     * the "time" field of a new trip.
     */
    private int year;

    /**
     * Set only in edit mode from the bean and sent back unchanged as "time" by editSubmit.
     */
    private String yearMonth;
    private MyListView img_lv;
    private String country;
    /**
     * Background image address, from the "url" extra or the bean; submit refuses to post while it
     * is empty.
     */
    private String img;
    /**
     * Description per stop, same length as nameList; the description watcher writes into slot now.
     */
    private List<String> miaoList;
    /**
     * Completeness flag per stop; navigation toward later stops and the next button both check it,
     * and the next button background mirrors the current entry.
     */
    private List<Boolean> isComplit;
    /**
     * Picture addresses per stop, at most three each; the add-picture area hides whenever the
     * current list reaches three.
     */
    private List<List<String>> tuList;
    /**
     * Caption slots per stop, created with three empty strings and padded when pictures are added;
     * editSubmit reads them back from the adapter.
     */
    private List<List<String>> tuDesList;
    /**
     * Server picture ids per stop, kept in the same order as tuList so that deleting position p
     * removes the matching id.
     */
    private List<List<String>> tuIdList;
    /**
     * Stop names; submit counts stops only up to the first empty name here.
     */
    private List<String> nameList;
    private SinglLvAdp singlLvAdp;
    public static ProgressDialog dialog;
    /**
     * Loading dialog shown while a trip POST is in flight; both callbacks dismiss it before
     * re-enabling submit.
     */
    private Dialog fabudialog;
    /**
     * Index of the stop being edited; every watcher, adapter refresh and upload callback reads or
     * writes list entries through it.
     */
    private int now = 0;
    private int timeWho = 0;

    /**
     * isA, isMe and isYou are kept mutually exclusive by onClick, and the selected one matches
     * dreamWay 1, 2 or 3.
     */
    private boolean isA;
    private boolean isMe;
    private boolean isYou;
    /**
     * True only when a HisMapBean was passed in; it routes the submit button to editSubmit instead
     * of submit.
     */
    private boolean isXiu;

    //拍照
    private String IMAGE_FILE_NAME = "head.jpg";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    //popupWindow
    private PopupWindow pop;
    private LinearLayout ll_popup;
    private Resources res;

    //编辑之前行程
    private HisMapBean beang;
    /**
     * Delete menu, created once on first use; its content view is replaced each time
     * showPopUpWindow runs.
     */
    private PopupWindow mpopupWindow;
    private File mPhotoFile;
    /**
     * Registered in onCreate for the upload-success action and unregistered in onDestroy.
     */
    private Receiver rec;
    /**
     * Month from the "mouth" extra; 0 means month-less, which changes both the title text and the
     * "time" field.
     */
    private int mouth;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Bimp.tempSelectBitmaps.get(11) != null) {
            Bimp.tempSelectBitmaps.get(11).clear();
        }
        PublicWay.num = 3;
        SharedPreferenceTools.saveStringSP(this, "cityimgid", "");
        SharedPreferenceTools.saveStringSP(this, "cityimg", "");
        if (rec != null) {
            unregisterReceiver(rec);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mytrip_mapmake);
        res = getResources();
        Intent allIntent = getIntent();
        rec = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.uploadImg.success");
        // API 33 and later take an export flag; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(rec, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(rec, filter);
        }

        initView();

        // Edit mode needs both the "bun" bundle and a serializable "bean" inside it; if either is
        // missing, a new trip is built from the intent extras.
        Bundle bundle = allIntent.getBundleExtra("bun");

        if (bundle != null) {
            beang = (HisMapBean) bundle.getSerializable("bean");
            if (beang != null) {
                isXiu = true;
                submit.setText(res.getString(R.string.quexiugai));
                title.setText(res.getString(R.string.xiudreamtravel));
                // Edit mode always lays out five stop rows, filling as many as the bean's city
                // list holds.
                editCity(beang, 5);
            } else {
                makeTrip(allIntent);
            }
        } else {
            makeTrip(allIntent);
        }
    }

    private void initView() {
        // The user id and progress dialog are set up first; each view lookup below assumes the
        // mytrip_mapmake layout is already set.
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");

        dialog = new ProgressDialog(MyDreamTripMapMakeEdt.this);
        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.makedreamtrip));
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        submit = (TextView) findViewById(R.id.mytrip_make_submit);

        sc_ll = (LinearLayout) findViewById(R.id.mytrip_make_sc_ll);
        biaoti = (TextView) findViewById(R.id.mytrip_make_biaoti_edt);
        miaosu = (EditText) findViewById(R.id.mytrip_make_content_edt);
        findViewById(R.id.dream_trip_make_ll).setVisibility(View.GONE);
        content_ll = (LinearLayout) findViewById(R.id.mytrip_make_content_ll);
        img_lv = (MyListView) findViewById(R.id.mytrip_make_img_lv);

        dream_ll = (LinearLayout) findViewById(R.id.dream_trip_make_ll);
        dream_ll.setVisibility(View.VISIBLE);
        dream_tv = (TextView) findViewById(R.id.dream_trip_make_ahout);
        img_aa = (ImageView) findViewById(R.id.dream_trip_make_img_aa);
        img_me = (ImageView) findViewById(R.id.dream_trip_make_img_me);
        img_you = (ImageView) findViewById(R.id.dream_trip_make_img_you);
        aa_ll = (LinearLayout) findViewById(R.id.dream_trip_make_ll_aa);
        me_ll = (LinearLayout) findViewById(R.id.dream_trip_make_ll_me);
        you_ll = (LinearLayout) findViewById(R.id.dream_trip_make_ll_you);

        next_tv = (TextView) findViewById(R.id.mytrip_make_next_tv);
        edti_tishi = (TextView) findViewById(R.id.mytrip_make_content_edt_tishi);
        hsc = (HorizontalScrollView) findViewById(R.id.mytrip_make_allcity_hsc_ll);
        next_tv.setOnClickListener(this);
        aa_ll.setOnClickListener(this);
        me_ll.setOnClickListener(this);
        you_ll.setOnClickListener(this);
        img_aa.setOnClickListener(this);
        img_me.setOnClickListener(this);
        img_you.setOnClickListener(this);
        content_ll.setOnClickListener(this);
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
        // Attached before the lists exist, so it relies on makeTrip or editCity having built
        // miaoList, tuList and nameList before any text change reaches it.
        miaosu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining-character counter against 50; for example, 12 typed characters show
                // 38.
                int d = 50 - s.length();
                edti_tishi.setText(res.getString(R.string.canwrite) + d + res.getString(R.string.word));
            }

            @Override
            public void afterTextChanged(Editable s) {
                miaoList.set(now, miaosu.getText().toString());
                if (!TextUtils.isEmpty(miaosu.getText().toString())) {
                    if (tuList.get(now).size() > 0 && !TextUtils.isEmpty(nameList.get(now))) {
                        isComplit.set(now, true);
                        next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
                    }
                } else {
                    isComplit.set(now, false);
                    next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
                }
            }
        });
    }

    private void makeTrip(Intent allIntent) {
        // Reads the new-trip extras; "country" is expected to be present because the title and
        // span are built from it directly.
        country = allIntent.getStringExtra("country");
        img = allIntent.getStringExtra("url");
        year = allIntent.getIntExtra("year", 0);
        mouth = allIntent.getIntExtra("mouth", 0);
        // Strips a fixed set of substrings from the country name for the title only; the untouched
        // country is what gets sent and shown in dream_tv.
        String newString = country.replace("市", "").replace("省", "").replace("自治区", "").replace("特別行政區", "").replace("藏族", "").replace("维吾尔", "").replace("回族", "").replace("壮族", "");
        // With mouth 0 the title ends with the year text; otherwise it carries both year and month
        // texts.
        if (mouth == 0) {
            biaoti.setText(res.getString(R.string.go) + newString + res.getString(R.string.isme) + year + res.getString(R.string.yeardream));
        } else {
            biaoti.setText(res.getString(R.string.go) + newString + res.getString(R.string.isme) + year + res.getString(R.string.year) + mouth + res.getString(R.string.mouthdream));
        }
        // Colors the first country.length() characters of dream_tv with R.color.green;
        // EXCLUSIVE_INCLUSIVE extends the span to text later inserted at its end.
        ColorStateList redColors = ColorStateList.valueOf(getResources().getColor(R.color.green));
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(country + res.getString(R.string.youwantwithme));
        spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColors, null), 0, country.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        dream_tv.setText(spanBuilder);
        // A new trip always starts with five empty stops.
        addCity(5);
    }

    /**
     * Restores the dream-way selection, then splits each packed bean string back into per-stop
     * lists using the separators that submit and editSubmit write. Stops beyond the bean's city
     * count become empty slots like those made by addCity.
     */
    private void editCity(HisMapBean bean, int num) {
        dreamWay = bean.getDreamway();
        if (dreamWay == 1) {
            isA = true;
            img_aa.setImageResource(R.drawable.make_trip_choice);
        } else if (dreamWay == 2) {
            isMe = true;
            img_me.setImageResource(R.drawable.make_trip_choice);
        } else if (dreamWay == 3) {
            isYou = true;
            img_you.setImageResource(R.drawable.make_trip_choice);
        }


        String title = bean.getTitle();
        biaoti.setText(title);
        country = bean.getCountry();
        img = bean.getImage();
        yearMonth = bean.getYearMonth();

        ColorStateList redColors = ColorStateList.valueOf(getResources().getColor(R.color.green));
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(country + res.getString(R.string.youwantwithme));
        spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColors, null), 0, country.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        dream_tv.setText(spanBuilder);

        String citys = bean.getCitys();
        // Stop names are separated by ";", picture addresses by "#" between stops and ";" within a
        // stop.
        String[] city = citys.split(";");
        String cityImages = bean.getCityImage();
        String[] cityImg = cityImages.split("#");
        String miaoshu = bean.getIntroduction();
        // Descriptions and caption blocks are joined with multi-character separators on upload;
        // replacing them with "#&" first lets a plain split recover one entry per stop.
        miaoshu = miaoshu.replace("~#$^*", "#&");
        String[] miao = miaoshu.split("#&");
        String content = bean.getContent();
        content = content.replace("§№☆", "#&");
        String[] tuMiao = content.split("#&");
        // Ids are packed as id plus "/" per picture and "#" between stops. For example, "7/8/#9/"
        // splits into "7/8/" and "9/", and "7/8/" splits into 7 and 8, because Java's split drops
        // the trailing empty string.
        String[] imgId = bean.getImageID().split("#");

        miaoList = new ArrayList<>();
        isComplit = new ArrayList<>();
        tuList = new ArrayList<>();
        tuIdList = new ArrayList<>();
        tuDesList = new ArrayList<>();
        nameList = new ArrayList<>();

        // Stops within the bean's city count are marked complete immediately, so the user can
        // navigate freely among them.
        for (int i = 0; i < num; i++) {
            if (city.length > i) {
                miaoList.add(miao[i]);
                isComplit.add(true);
                nameList.add(city[i]);

                List<String> sList = new ArrayList<>();
                List<String> sList2 = new ArrayList<>();
                String[] gId = imgId[i].split("/");
                String[] ciImg = cityImg[i].split(";");
                // Walks the address count and takes the id at the same index, so each stop is
                // expected to carry as many ids as addresses.
                for (int j = 0; j < ciImg.length; j++) {
                    sList.add(gId[j]);
                    sList2.add(ciImg[j]);
                }
                tuList.add(sList2);
                tuIdList.add(sList);

                List<String> listMiso = new ArrayList<>();
                String mis = tuMiao[i];
                // Caption separators inside a stop are normalized, then padded to exactly three
                // entries. For example, "a" then separator then "b" yields a, b and an empty third
                // slot, since split omits trailing empties.
                mis = mis.replace("かきく", "#&");
                String[] split = mis.split("#&");
                for (int j = 0; j < 3; j++) {
                    if (j < split.length) {
                        listMiso.add(split[j]);
                    } else {
                        listMiso.add("");
                    }
                }
                tuDesList.add(listMiso);
            } else {
                miaoList.add("");
                isComplit.add(false);
                nameList.add("");
                List<String> sList = new ArrayList<>();
                tuList.add(sList);
                List<String> tList = new ArrayList<>();
                tuIdList.add(tList);
                List<String> tList2 = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    tList2.add("");
                }
                tuDesList.add(tList2);
            }

            // One row per stop is inflated and added to sc_ll in order, which keeps child index
            // equal to list index for changOr, changGre and changViewNum.
            View inflate = LayoutInflater.from(MyDreamTripMapMakeEdt.this).inflate(R.layout.mytrip_make_country_item, null);
            ImageView imgView = (ImageView) inflate.findViewById(R.id.mytrip_make_country_item_img);
            TextView tv = (TextView) inflate.findViewById(R.id.mytrip_make_country_item_name);
            tv.setVisibility(View.GONE);
            TextView timeTv = (TextView) inflate.findViewById(R.id.mytrip_make_country_item_time);
            EditText name_edt = (EditText) inflate.findViewById(R.id.mytrip_make_country_item_name_edt);
            ImageView img_tou = (ImageView) inflate.findViewById(R.id.mytrip_make_country_item_img_tou);
            name_edt.setVisibility(View.VISIBLE);
            if (i == 0) {
                name_edt.setTextColor(getResources().getColor(R.color.orange));
                name_edt.setHintTextColor(getResources().getColor(R.color.orange));
                // Runs while now is still 0, so the add-picture area reflects the first stop's
                // picture count.
                if (tuList.get(now).size() == 3) {
                    content_ll.setVisibility(View.GONE);
                } else {
                    content_ll.setVisibility(View.VISIBLE);
                }
            }

            // Filled stops get their name and the chosen drawables. Name text is set before the
            // watcher below is attached, so it does not write into nameList.
            if (i < city.length) {
                name_edt.setText(nameList.get(i));
                imgView.setImageResource(R.drawable.make_map_city_choice);
                img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
            }

            // Captured per row so the handlers compare the tapped row against the current stop.
            final int cityIndex = i;
            // Navigation rules on touch. The next stop is allowed if the current one is complete,
            // and any earlier stop is always allowed. The current stop only rescrolls. A later
            // stop needs the current stop and every stop between to be complete. Blocked moves
            // toast the first incomplete stop's name and set TYPE_NULL, which keeps the keyboard
            // from opening for that row.
            name_edt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isComplit.get(now) && cityIndex == now + 1) {
                        name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Order matters: changGre must run on the old index before now changes,
                        // while changViewNum, changOr and refreshData must see the new one.
                        changGre(now);
                        now = cityIndex;
                        changViewNum(now);
                        changOr(now);
                        refreshData();
                    } else if (cityIndex < now) {
                        name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                        changGre(now);
                        now = cityIndex;
                        changViewNum(now);
                        changOr(now);
                        refreshData();
                    } else if (cityIndex == now) {
                        name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                        changViewNum(now);
                    } else if (isComplit.get(now) && cityIndex > now + 1) {
                        boolean b = true;
                        // Example: now 1, target 4, stop 2 complete, stop 3 not; the loop stops at
                        // 3 and names it in the toast.
                        for (int i1 = now + 1; i1 < cityIndex; i1++) {
                            Boolean done = isComplit.get(i1);
                            if (!done) {
                                b = false;
                                ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanshan) + nameList.get(i1) +
                                        res.getString(R.string.dexinxi));
                                name_edt.setInputType(InputType.TYPE_NULL);
                                break;
                            }
                        }
                        if (b) {
                            changGre(now);
                            now = cityIndex;
                            changViewNum(now);
                            changOr(now);
                            refreshData();
                            name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        // Returning false lets the EditText still handle the touch, so focus and
                        // cursor placement work normally.
                        return false;
                    } else {
                        ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanshan) + nameList.get(now) + res.getString(R.string.dexinxi));
                        name_edt.setInputType(InputType.TYPE_NULL);
                    }
                    return false;
                }
            });
            // Writes into slot now, not cityIndex, so typed names land in the right stop only
            // because the touch handler has already moved now to this row.
            name_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    nameList.set(now, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the row at now back from sc_ll. It marks the stop complete only when
                    // name, picture and description are all present, and otherwise leaves the flag
                    // as it was.
                    EditText cityEdt = (EditText) sc_ll.getChildAt(now).findViewById(R.id.mytrip_make_country_item_name_edt);
                    nameList.set(now, cityEdt.getText().toString());
                    if (!TextUtils.isEmpty(cityEdt.getText().toString().trim()) && tuList.get(now).size() > 0 && !TextUtils.isEmpty(miaoList.get(now))) {
                        isComplit.set(now, true);
                        next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
                    }
                }
            });
            // Same navigation rules as the touch handler for taps on the row outside the name
            // field, without changing the input type.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isComplit.get(now) && cityIndex == now + 1) {
                        changGre(now);
                        now = cityIndex;
                        changViewNum(now);
                        changOr(now);
                        refreshData();
                    } else if (cityIndex < now) {
                        changGre(now);
                        now = cityIndex;
                        changViewNum(now);
                        changOr(now);
                        refreshData();
                    } else if (cityIndex == now) {
                        changViewNum(now);
                    } else if (isComplit.get(now) && cityIndex > now + 1) {
                        boolean b = true;
                        for (int i1 = now + 1; i1 < cityIndex; i1++) {
                            Boolean done = isComplit.get(i1);
                            if (!done) {
                                b = false;
                                ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanshan) + nameList.get(i1) +
                                        res.getString(R.string.dexinxi));
                                break;
                            }
                        }
                        if (b) {
                            changGre(now);
                            now = cityIndex;
                            changViewNum(now);
                            changOr(now);
                            refreshData();
                        }
                    } else {
                        ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanshan) + nameList.get(now) + res.getString(R.string.dexinxi));
                    }
                }
            });
            sc_ll.addView(inflate);
        }

        // The adapter starts on the current stop's picture list. It gets this activity for delete
        // callbacks and the full caption lists so captions can be edited and later read back with
        // getDesList.
        singlLvAdp = new SinglLvAdp(this, tuList.get(now), 99, now, null);
        // In edit mode the next button starts highlighted, and the description box is filled for
        // stop 0 before the adapter is attached.
        next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
        miaosu.setText(miaoList.get(now));
        img_lv.setAdapter(singlLvAdp);
        singlLvAdp.setPos(this);
        singlLvAdp.setDesList(tuDesList);
    }

    /**
     * Resets all six parallel lists, then builds num empty stops with three empty caption slots
     * each and one row per stop. Only the first row starts highlighted and marked chosen.
     */
    private void addCity(int num) {
        miaoList = new ArrayList<>();
        isComplit = new ArrayList<>();
        tuList = new ArrayList<>();
        tuIdList = new ArrayList<>();
        tuDesList = new ArrayList<>();
        nameList = new ArrayList<>();
        for (int j = 0; j < num; j++) {
            miaoList.add("");
            isComplit.add(false);
            nameList.add("");
            List<String> sList = new ArrayList<>();
            tuList.add(sList);
            List<String> tList = new ArrayList<>();
            tuIdList.add(tList);
            List<String> tList2 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                tList2.add("");
            }
            tuDesList.add(tList2);

            View inflate = LayoutInflater.from(MyDreamTripMapMakeEdt.this).inflate(R.layout.mytrip_make_country_item, null);
            ImageView imgView = (ImageView) inflate.findViewById(R.id.mytrip_make_country_item_img);
            TextView tv = (TextView) inflate.findViewById(R.id.mytrip_make_country_item_name);
            tv.setVisibility(View.GONE);
            TextView timeTv = (TextView) inflate.findViewById(R.id.mytrip_make_country_item_time);
            ImageView img_tou = (ImageView) inflate.findViewById(R.id.mytrip_make_country_item_img_tou);
            EditText name_edt = (EditText) inflate.findViewById(R.id.mytrip_make_country_item_name_edt);
            name_edt.setVisibility(View.VISIBLE);
            if (j == 0) {
                imgView.setImageResource(R.drawable.make_map_city_choice);
                img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
                name_edt.setTextColor(getResources().getColor(R.color.orange));
                name_edt.setHintTextColor(getResources().getColor(R.color.orange));
            }

            final int cityIndex = j;
            // Identical navigation rules to the touch handler in editCity; see the comments there
            // for the case order and the TYPE_NULL behavior.
            name_edt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isComplit.get(now) && cityIndex == now + 1) {
                        name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                        changGre(now);
                        now = cityIndex;
                        changViewNum(now);
                        changOr(now);
                        refreshData();
                    } else if (cityIndex < now) {
                        name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                        changGre(now);
                        now = cityIndex;
                        changViewNum(now);
                        changOr(now);
                        refreshData();
                    } else if (cityIndex == now) {
                        name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                        changViewNum(now);
                    } else if (isComplit.get(now) && cityIndex > now + 1) {
                        boolean b = true;
                        for (int i1 = now + 1; i1 < cityIndex; i1++) {
                            Boolean done = isComplit.get(i1);
                            if (!done) {
                                b = false;
                                ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanshan) + nameList.get(i1) +
                                        res.getString(R.string.dexinxi));
                                name_edt.setInputType(InputType.TYPE_NULL);
                                break;
                            }
                        }
                        if (b) {
                            changGre(now);
                            now = cityIndex;
                            changViewNum(now);
                            changOr(now);
                            refreshData();
                            name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        return false;
                    } else {
                        ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanshan) + nameList.get(now) + res.getString(R.string.dexinxi));
                        name_edt.setInputType(InputType.TYPE_NULL);
                    }
                    return false;
                }
            });
            // Like the edit-mode watcher, it writes to slot now, so it depends on the touch
            // handler having moved now to this row first.
            name_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    nameList.set(now, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    EditText cityEdt = (EditText) sc_ll.getChildAt(now).findViewById(R.id.mytrip_make_country_item_name_edt);
                    nameList.set(now, cityEdt.getText().toString());
                    if (!TextUtils.isEmpty(cityEdt.getText().toString().trim()) && tuList.get(now).size() > 0 && !TextUtils.isEmpty(miaoList.get(now))) {
                        isComplit.set(now, true);
                        next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
                    }
                }
            });
            // Row tap outside the name field, with the same navigation cases as the touch handler.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isComplit.get(now) && cityIndex == now + 1) {
                        changGre(now);
                        now = cityIndex;
                        changViewNum(now);
                        changOr(now);
                        refreshData();
                    } else if (cityIndex < now) {
                        changGre(now);
                        now = cityIndex;
                        changViewNum(now);
                        changOr(now);
                        refreshData();
                    } else if (cityIndex == now) {
                        changViewNum(now);
                    } else if (isComplit.get(now) && cityIndex > now + 1) {
                        boolean b = true;
                        for (int i1 = now + 1; i1 < cityIndex; i1++) {
                            Boolean done = isComplit.get(i1);
                            if (!done) {
                                b = false;
                                ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanshan) + nameList.get(i1) +
                                        res.getString(R.string.dexinxi));
                                break;
                            }
                        }
                        if (b) {
                            changGre(now);
                            now = cityIndex;
                            changViewNum(now);
                            changOr(now);
                            refreshData();
                        }
                    } else {
                        ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanshan) + nameList.get(now) +
                                res.getString(R.string.dexinxi));
                    }
                }
            });
            sc_ll.addView(inflate);
        }

        // Adapter setup matches editCity: the current stop's picture list, the delete callback and
        // the shared caption lists.
        singlLvAdp = new SinglLvAdp(this, tuList.get(now), 99, now, null);
        img_lv.setAdapter(singlLvAdp);
        singlLvAdp.setPos(this);
        singlLvAdp.setDesList(tuDesList);
    }

    /**
     * Repaints the editing area for the stop at now after any navigation. It is the only place
     * that pushes a different stop's pictures into the adapter via setData.
     */
    private void refreshData() {
        List<String> list = tuList.get(now);
        String miString = miaoList.get(now);
        // Three is the picture limit, so the add-picture area is hidden when the stop is full.
        if (list.size() == 3) {
            content_ll.setVisibility(View.GONE);
        } else {
            content_ll.setVisibility(View.VISIBLE);
        }
        // Both branches set the stored text; the empty case also shows the hint. Either way the
        // description watcher runs and recomputes the flag for now.
        if (!TextUtils.isEmpty(miString)) {
            miaosu.setText(miString);
        } else {
            miaosu.setText(miaoList.get(now));
            miaosu.setHint(res.getString(R.string.desloacjing));
        }
        // Resets the counter to the fixed text rather than computing it from the restored
        // description length.
        edti_tishi.setText(res.getString(R.string.canwritefifty));
        singlLvAdp.setData(list, now);
        // The next button background follows the stored flag, since the watcher only changes it in
        // certain cases.
        if (isComplit.get(now)) {
            next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
        } else {
            next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
        }
    }

    /**
     * Marks the row at num as current by turning its name text and hint orange; num must be a
     * valid child index of sc_ll.
     */
    private void changOr(int num) {
        View viewAt = sc_ll.getChildAt(num);
        EditText edi = (EditText) viewAt.findViewById(R.id.mytrip_make_country_item_name_edt);
        edi.setTextColor(getResources().getColor(R.color.orange));
        edi.setHintTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * Marks a row being left by turning it green; callers pass the old now before changing it.
     */
    private void changGre(int num) {
        View viewAt = sc_ll.getChildAt(num);
        EditText edi = (EditText) viewAt.findViewById(R.id.mytrip_make_country_item_name_edt);
        edi.setTextColor(getResources().getColor(R.color.green));
        edi.setHintTextColor(getResources().getColor(R.color.green));
    }

    /**
     * Sets the chosen drawables, which are never reset, so every visited row keeps them. It then
     * scrolls so the row sits 220 px from the left edge. A row at left 600 scrolls to 380, and one
     * at left 100 asks for -120, which HorizontalScrollView clamps to 0.
     */
    private void changViewNum(int num) {
        View view = sc_ll.getChildAt(num);
        ImageView img1 = (ImageView) view.findViewById(R.id.mytrip_make_country_item_img);
        img1.setImageResource(R.drawable.make_map_city_choice);
        ImageView img2 = (ImageView) view.findViewById(R.id.mytrip_make_country_item_img_tou);
        img2.setImageResource(R.drawable.make_map_city_choice_tou);
        hsc.smoothScrollTo(view.getLeft() - 220, 0);
    }

    /**
     * Edit-mode counterpart of submit. It packs the stops, validates each one and POSTs to
     * URL_EDITTRIPMAP with the bean's id. Packing uses the separators editCity splits on, so the
     * two must change together.
     */
    private void editSubmit() {

        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        String biaoStr = biaoti.getText().toString();
        // Requires a first stop name. The stop count siz ends at the first empty name; names
        // Paris, Rome, empty, Oslo give siz 2, and Oslo is not sent.
        if (!TextUtils.isEmpty(nameList.get(0))) {
            int siz = nameList.size();
            for (int i = 0; i < nameList.size(); i++) {
                if (TextUtils.isEmpty(nameList.get(i))) {
                    siz = i;
                    break;
                }
            }
            String nameStr = "";
            // Names are joined with ";" and no trailing separator, matching the split in editCity.
            for (int i = 0; i < siz; i++) {
                if (i == siz - 1) {
                    nameStr = nameStr + nameList.get(i);
                } else {
                    nameStr = nameStr + nameList.get(i) + ";";
                }
            }

            String idStr = "";
            // Each stop contributes its ids each followed by "/", with "#" between stops, e.g.
            // "7/8/#9/". Any stop among the first siz without a picture aborts with a toast naming
            // it.
            for (int i = 0; i < siz; i++) {
                List<String> list = tuIdList.get(i);
                String idString = "";
                for (int j = 0; j < list.size(); j++) {
                    idString = idString + list.get(j) + "/";
                }
                if (i == siz - 1) {
                    idStr = idStr + idString;
                } else {
                    idStr = idStr + idString + "#";
                }
                if (tuList.get(i).size() == 0) {
                    ToastTools.showToast(this, res.getString(R.string.plfor) + nameList.get(i) +
                            res.getString(R.string.uploadpic));
                    return;
                }
            }

            String jStr = "";
            // Descriptions are joined with the separator editCity converts back to "#&"; the first
            // empty one aborts with a toast.
            for (int i = 0; i < siz; i++) {
                if (i == siz - 1) {
                    jStr = jStr + miaoList.get(i);
                } else {
                    jStr = jStr + miaoList.get(i) + "~#$^*";
                }
                if (TextUtils.isEmpty(miaoList.get(i))) {
                    ToastTools.showToast(this, res.getString(R.string.plfor) + nameList.get(i) +
                            res.getString(R.string.miaosujing));
                    return;
                }
            }

            // Captions are taken from the adapter, so edits made in the list rows are included.
            // Entries within a stop and blocks between stops use the two separators editCity
            // normalizes before splitting.
            tuDesList = singlLvAdp.getDesList();
            String jDes = "";
            for (int i = 0; i < siz; i++) {
                List<String> list = tuDesList.get(i);
                String jsString = "";
                for (int j = 0; j < list.size(); j++) {
                    Log.i("II", "风景图片-" + list.get(j));
                    if (j == list.size() - 1) {
                        jsString = jsString + list.get(j);
                    } else {
                        jsString = jsString + list.get(j) + "かきく";
                    }
                }
                if (i == siz - 1) {
                    jDes = jDes + jsString;
                } else {
                    jDes = jDes + jsString + "§№☆";
                }
            }

            HttpUtils httpUtils = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", userId + "");
            // Id is the existing trip's identifier from the bean, which is non-null here because
            // isXiu is only set when beang exists.
            params.addBodyParameter("Id", beang.getHid() + "");
            params.addBodyParameter("title", biaoStr);
            params.addBodyParameter("image", img);
            params.addBodyParameter("city", nameStr);
            params.addBodyParameter("beginTime", "");
            params.addBodyParameter("endTime", "");
            params.addBodyParameter("cityImage", idStr);
            params.addBodyParameter("introduction", jStr);
            params.addBodyParameter("country", country);
            params.addBodyParameter("content", jDes);
            params.addBodyParameter("dreamway", dreamWay + "");
            params.addBodyParameter("time", yearMonth);

            // Language code: "tw" sends 3, "en" sends 2, and anything else, including an empty
            // value, sends 1.
            String sp = SharedPreferenceTools.getStringSP(this, "language");
            if (sp.equals("tw")) {
                params.addBodyParameter("yuyan", "3");
            } else if (sp.equals("en")) {
                params.addBodyParameter("yuyan", "2");
            } else {
                params.addBodyParameter("yuyan", "1");
            }

            fabudialog = AlertDialogTools.createLoadingDialog(this, res.getString(R.string.dreamtravelxiug));
            fabudialog.show();
            // The submit listener is removed while the request runs so repeated taps cannot post
            // twice; both callbacks reattach it.
            submit.setOnClickListener(null);
            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_EDITTRIPMAP, params, new RequestCallBack<String>() {
                @SuppressLint("ShowToast")
                @Override
                public void onFailure(HttpException error, String msg) {
                    fabudialog.dismiss();
                    submit.setOnClickListener(MyDreamTripMapMakeEdt.this);
                    ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.travelxiufaile) + msg);
                }

                @SuppressLint("ShowToast")
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    fabudialog.dismiss();
                    submit.setOnClickListener(MyDreamTripMapMakeEdt.this);
                    String json = responseInfo.result;
                    int status = JsonTools.getStatus(json);
                    // Status 200 returns result code 10 to the caller and closes the screen. Any
                    // other status shows the server message and keeps the screen open for another
                    // try.
                    if (status == 200) {
                        ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.travelxiusuc));
                        //返回结果并关闭页面
                        Intent intent = new Intent(MyDreamTripMapMakeEdt.this, ShareTripMapAty.class);
                        setResult(10, intent);
                        finish();
                    } else {
                        String msg = JsonTools.getRelustMsg(json);
                        ToastTools.showToast(MyDreamTripMapMakeEdt.this, msg);
                    }
                }
            });
        } else {
            ToastTools.showToast(this, res.getString(R.string.plwritefistname));
        }
    }

    /**
     * Selected dream way: 0 for none, or 1, 2 or 3 matching isA, isMe or isYou; sent as
     * "dreamway".
     */
    private int dreamWay = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back button steps to the previous stop using the same recolor, mark, scroll
                // and refresh order as row navigation. It does not leave the screen, and on stop 0
                // it only shows a toast.
                if (now != 0) {
                    changGre(now);
                    now--;
                    changViewNum(now);
                    changOr(now);
                    refreshData();
                } else {
                    ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.alreadfirstzhan));
                }
                break;
            case R.id.mytrip_make_submit:
                if (!isXiu) {
                    submit();
                } else {
                    editSubmit();
                }
                break;
            case R.id.mytrip_make_next_tv:
                // Advances only from a complete stop that is not the last row. On a complete last
                // stop nothing happens, and an incomplete stop shows a toast.
                if (isComplit.get(now) && now < sc_ll.getChildCount() - 1) {
                    changGre(now);
                    now++;
                    changViewNum(now);
                    changOr(now);
                    refreshData();
                } else if (!isComplit.get(now)) {
                    ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.plwanbenxinxi));
                }
                break;
            case R.id.mytrip_make_content_ll:
                // Opens the picture-source menu while the current stop has fewer than three
                // pictures.
                if (tuList.get(now).size() < 3) {
                    initAddHead();
                    pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.limithree));
                }
                break;
            case R.id.dream_trip_make_ll_aa:
            case R.id.dream_trip_make_img_aa:
                // Tapping the selected option clears it and sets dreamWay to 0. Selecting it sets
                // dreamWay to 1 and clears the other two, keeping at most one choice active.
                if (isA) {
                    dreamWay = 0;
                    isA = false;
                    img_aa.setImageResource(R.drawable.make_trip_unchoice);
                } else {
                    dreamWay = 1;
                    isA = true;
                    img_aa.setImageResource(R.drawable.make_trip_choice);

                    if (isMe) {
                        isMe = false;
                        img_me.setImageResource(R.drawable.make_trip_unchoice);
                    }
                    if (isYou) {
                        isYou = false;
                        img_you.setImageResource(R.drawable.make_trip_unchoice);
                    }
                }
                break;
            case R.id.dream_trip_make_ll_me:
            case R.id.dream_trip_make_img_me:
                // Same toggle rule, with value 2.
                if (isMe) {
                    isMe = false;
                    dreamWay = 0;
                    img_me.setImageResource(R.drawable.make_trip_unchoice);
                } else {
                    dreamWay = 2;
                    isMe = true;
                    img_me.setImageResource(R.drawable.make_trip_choice);
                    if (isA) {
                        isA = false;
                        img_aa.setImageResource(R.drawable.make_trip_unchoice);
                    }
                    if (isYou) {
                        isYou = false;
                        img_you.setImageResource(R.drawable.make_trip_unchoice);
                    }
                }
                break;
            case R.id.dream_trip_make_ll_you:
            case R.id.dream_trip_make_img_you:
                // Same toggle rule, with value 3.
                if (isYou) {
                    isYou = false;
                    dreamWay = 0;
                    img_you.setImageResource(R.drawable.make_trip_unchoice);
                } else {
                    dreamWay = 3;
                    isYou = true;
                    img_you.setImageResource(R.drawable.make_trip_choice);
                    if (isA) {
                        isA = false;
                        img_aa.setImageResource(R.drawable.make_trip_unchoice);
                    }
                    if (isMe) {
                        isMe = false;
                        img_me.setImageResource(R.drawable.make_trip_unchoice);
                    }
                }
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // New-trip upload. It checks the background image and first name, packs the stops with the
        // same separators as editSubmit, and POSTs to URL_MAKE_HIS_MAP.
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        String biaoStr = biaoti.getText().toString();
        if (TextUtils.isEmpty(img)) {
            ToastTools.showToast(this, res.getString(R.string.plchoicbgimg));
            return;
        } else {
            String string = nameList.get(0);
            Log.i("II", "--" + string);
            if (!TextUtils.isEmpty(string)) {
                // The stop count ends at the first empty name, so only the leading run of named
                // stops is validated and sent.
                int siz = nameList.size();
                for (int i = 0; i < nameList.size(); i++) {
                    if (TextUtils.isEmpty(nameList.get(i))) {
                        siz = i;
                        break;
                    }
                }

                String nameStr = "";
                for (int i = 0; i < siz; i++) {
                    if (i == siz - 1) {
                        nameStr = nameStr + nameList.get(i);
                    } else {
                        nameStr = nameStr + nameList.get(i) + ";";
                    }
                    if (TextUtils.isEmpty(nameList.get(i))) {
                        ToastTools.showToast(this, res.getString(R.string.plfor) + nameList.get(i) + res.getString(R.string.addloacname));
                        return;
                    }
                }

                String idStr = "";
                // Ids are packed as "/"-terminated entries with "#" between stops; a stop among
                // the first siz with no picture aborts with a toast naming it.
                for (int i = 0; i < siz; i++) {
                    List<String> list = tuIdList.get(i);
                    String idString = "";
                    for (int j = 0; j < list.size(); j++) {
                        idString = idString + list.get(j) + "/";
                    }
                    if (i == siz - 1) {
                        idStr = idStr + idString;
                    } else {
                        idStr = idStr + idString + "#";
                    }
                    if (tuList.get(i).size() == 0) {
                        ToastTools.showToast(this, res.getString(R.string.plfor) + nameList.get(i) +
                                res.getString(R.string.uploadpic));
                        return;
                    }
                }

                String jStr = "";
                // Descriptions joined with the separator editCity converts back; the first empty
                // one aborts.
                for (int i = 0; i < siz; i++) {
                    if (i == siz - 1) {
                        jStr = jStr + miaoList.get(i);
                    } else {
                        jStr = jStr + miaoList.get(i) + "~#$^*";
                    }
                    if (TextUtils.isEmpty(miaoList.get(i))) {
                        ToastTools.showToast(this, res.getString(R.string.plfor) + nameList.get(i) +
                                res.getString(R.string.miaosujing));
                        return;
                    }
                }

                String jDes = "";
                // Captions come from this activity's tuDesList, joined within a stop and between
                // stops with the same separators as editSubmit.
                for (int i = 0; i < siz; i++) {
                    List<String> list = tuDesList.get(i);
                    String jsString = "";
                    for (int j = 0; j < list.size(); j++) {
                        if (j == list.size() - 1) {
                            jsString = jsString + list.get(j);
                        } else {
                            jsString = jsString + list.get(j) + "かきく";
                        }
                    }
                    if (i == siz - 1) {
                        jDes = jDes + jsString;
                    } else {
                        jDes = jDes + jsString + "§№☆";
                    }
                }

                // 初始化Http请求工具
                HttpUtils httpUtils = new HttpUtils();

                // 配置请求参数
                RequestParams params = new RequestParams();
                params.addBodyParameter("userId", userId + "");
                params.addBodyParameter("title", biaoStr);
                params.addBodyParameter("image", img);
                params.addBodyParameter("city", nameStr);
                params.addBodyParameter("beginTime", "");
                params.addBodyParameter("endTime", "");
                params.addBodyParameter("cityImage", idStr);
                params.addBodyParameter("introduction", jStr);
                params.addBodyParameter("country", country);
                params.addBodyParameter("content", jDes);
                params.addBodyParameter("dreamway", dreamWay + "");
                params.addBodyParameter("type", "2");
                params.addBodyParameter("level", "2");
                // The time is the year plus a fixed suffix, and with a non-zero month the month
                // plus its own suffix is appended.
                if (mouth == 0) {
                    params.addBodyParameter("time", year + "年");
                } else {
                    params.addBodyParameter("time", year + "年" + mouth + "月");
                }

                // Language code: "tw" sends 3, "en" sends 2, and any other value sends 1.
                String sp = SharedPreferenceTools.getStringSP(this, "language");
                if (sp.equals("tw")) {
                    params.addBodyParameter("yuyan", "3");
                } else if (sp.equals("en")) {
                    params.addBodyParameter("yuyan", "2");
                } else {
                    params.addBodyParameter("yuyan", "1");
                }

                fabudialog = AlertDialogTools.createLoadingDialog(this, res.getString(R.string.dremtravelfabu));
                fabudialog.show();
                // The listener is removed during the request to block duplicate posts and restored
                // in both callbacks.
                submit.setOnClickListener(null);
                httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_MAKE_HIS_MAP, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        fabudialog.dismiss();
                        submit.setOnClickListener(MyDreamTripMapMakeEdt.this);
                        ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.makedreamtravelfaile) + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        fabudialog.dismiss();
                        submit.setOnClickListener(MyDreamTripMapMakeEdt.this);
                        String json = responseInfo.result;
                        int status = JsonTools.getStatus(json);
                        // Status 200 returns result code 9 and finishes; otherwise the server
                        // message is shown.
                        if (status == 200) {
                            ToastTools.showToast(MyDreamTripMapMakeEdt.this, res.getString(R.string.makedreamtravelsuc));
                            //返回结果并关闭页面
                            Intent eIntent = new Intent(MyDreamTripMapMakeEdt.this, MakeTripPlanActivtiy.class);
                            setResult(9, eIntent);
                            finish();
                        } else {
                            String msg = JsonTools.getRelustMsg(json);
                            ToastTools.showToast(MyDreamTripMapMakeEdt.this, msg);
                        }
                    }
                });
            } else {
                ToastTools.showToast(this, res.getString(R.string.plwritefistname));
            }
        }
    }

    /**
     * 弹出删除图片的菜单
     */
    public void showPopUpWindow(final int position) {

        // Builds a one-action sheet with delete and cancel, the second option hidden. position is
        // the picture index reported by the adapter.
        View view = LayoutInflater.from(this).inflate(R.layout.actionsheet, null);
        TextView txt_popone = (TextView) view.findViewById(R.id.txt_popone);
        TextView txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
        TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_popone.setText(res.getString(R.string.delete));
        txt_poptwo.setVisibility(View.GONE);
        cancel.setText(res.getString(R.string.cancel));

        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_out));
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
        // The window is created once and reused, so its size, focus and outside-touch settings
        // apply to every later call.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);

        txt_popone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"ShowToast", "InlinedApi"})
            @Override
            public void onClick(View v) {
                // If the stop was full, the add area is shown again, since removal brings it below
                // three. The same position is removed from pictures, ids and captions so the three
                // lists stay aligned.
                mpopupWindow.dismiss();
                if (tuList.get(now).size() == 3) {
                    content_ll.setVisibility(View.VISIBLE);
                }
                tuList.get(now).remove(position);
                tuIdList.get(now).remove(position);
                tuDesList.get(now).remove(position);
                singlLvAdp.notifyDataSetChanged();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"InlinedApi", "ShowToast"})
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
    }

    /**
     * 弹出选择图片来源的菜单
     */
    private void initAddHead() {
        // A fresh popup is built on each call, and onClick shows it right after, centered on the
        // tapped view.
        pop = new PopupWindow(this);
        View conView = LayoutInflater.from(this).inflate(
                R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(conView);

        RelativeLayout parent = (RelativeLayout) conView.findViewById(R.id.parent);
        Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);

        Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera path continues in onActivityResult through crop and upload.
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Resets album slot 11 and sets the shared picker limit to remaining capacity,
                // e.g. 1 picture already gives 2. The Receiver's index 11 branch later consumes
                // selections tagged this way.
                Bimp.tempSelectBitmaps.put(11, new ArrayList<>());
                PublicWay.num = 3 - tuList.get(now).size();
                Intent intent = new Intent(MyDreamTripMapMakeEdt.this, AlbumActivity.class);
                Bimp.latest_index = 11;
                intent.putExtra("photo_intent", 11);
                intent.putExtra("dia", 11);
                startActivity(intent);

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    //调用相机拍照
    public void photo() {
        // A new random name per capture keeps earlier shots from being overwritten.
        // onActivityResult rebuilds the same path from this field, so it must not change before
        // the result arrives.
        IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage no output path is given, and the camera result reaches
        // onActivityResult with no file to crop.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera success opens the captured DCIM file in the cropper. The crop and gallery codes
        // skip resultCode and only return early when data is null.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {  //拍照
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                mPhotoFile = new File(path, IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(mPhotoFile));
            } else {
                Toast.makeText(getApplicationContext(), res.getString(R.string.nocuntu), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == RESULT_REQUEST_CODE) {
            //剪切图片返回
            if (data == null) {
                return;
            }
            getImageToView(data);

        } else if (requestCode == IMAGE_REQUEST_CODE) {
            //相册
            if (data == null) {
                return;
            }
            getImageToView(data);
        }
    }

    /**
     * 调用系统的裁剪
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system cropper for a small 180 by 144 image returned inline, because
        // return-data makes the bitmap arrive as the "data" extra that getImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 0.7);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 144);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 上传剪切后的图片
     */
    private void getImageToView(Intent data) {
        // Takes the cropped bitmap, saves it to internal storage and uploads it as multipart field
        // "file", with the user id and a type id in the query. Nothing happens if the result has
        // no extras.
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            File f = saveBitmap(photo);

            //利用xutils上传图片
            // 文件上传要求:用户id,和文件
            RequestParams params_pic = new RequestParams();
            params_pic.addBodyParameter("file", new File(f.getPath()));    // 参数1:字段名  参数2:文件
            // 上传
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://dreamtrip.example/upload?userId=" + userId + "&typeId=3", params_pic, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("II", "img--" + responseInfo.result);
                    String result = responseInfo.result;
                    String status = JsonTools.getRelustStatus(result);
                    // Only status "200" attaches the picture. Id and address go to the stop at now
                    // when the response arrives, so switching stops during upload sends it to the
                    // new current stop.
                    if (status != "" && status.equals("200")) {
                        int id = JsonTools.getImgId(result);
                        String imageAd = JsonTools.getImgUrl(result);
                        tuIdList.get(now).add(id + "");

                        tuList.get(now).add(imageAd);
                        // Pads captions so there is at least one slot per picture; a stop that
                        // still has its three initial slots gets none added.
                        for (int i = tuDesList.get(now).size(); i < tuList.get(now).size(); i++) {
                            tuDesList.get(now).add("");
                        }

                        if (tuList.get(now).size() == 3) {
                            content_ll.setVisibility(View.GONE);
                        } else {
                            content_ll.setVisibility(View.VISIBLE);
                        }
                        singlLvAdp.notifyDataSetChanged();
                        // A picture completes the stop only if its name and description are
                        // already filled.
                        if (!TextUtils.isEmpty(miaoList.get(now)) && !TextUtils.isEmpty(nameList.get(now))) {
                            isComplit.set(now, true);
                            next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
                        }
                    } else {
                        Toast.makeText(MyDreamTripMapMakeEdt.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onStart() {
                    super.onStart();
                }

                // Upload failures are only logged; no picture is added and nothing is shown to the
                // user.
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("II", "img--" + msg);
                }
            });
        }

    }

    /**
     * 保存方法
     */
    private File saveBitmap(Bitmap photo) {
        // Writes the bitmap as JPEG at quality 90 to the app's files directory under
        // IMAGE_FILE_NAME, deleting any file of that name first. Write errors are printed and the
        // file is still returned.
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
    public void sendPostion(int pos) {
        showPopUpWindow(pos);
        mpopupWindow.showAtLocation(img_lv,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles the upload-success broadcast. Index 99 closes the screen, while index 11 appends
     * album selections, passed through the "cityimg" and "cityimgid" preferences, to the current
     * stop.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.uploadImg.success")) {
                int index = intent.getIntExtra("index", 0);
                if (index == 99) {
                    finish();
                } else if (index == 11) {
                    // Completeness is checked before the new pictures are appended, so here it
                    // depends only on name and description.
                    if (!TextUtils.isEmpty(miaoList.get(now)) && !TextUtils.isEmpty(nameList.get(now))) {
                        isComplit.set(now, true);
                        next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
                    }

                    String cityimg = SharedPreferenceTools.getStringSP(MyDreamTripMapMakeEdt.this, "cityimg");
                    // Takes at most the first three ";"-separated addresses regardless of how many
                    // the stop already has; "u1;u2;u3;u4" adds u1 to u3. An empty preference
                    // splits to one empty element, which is appended as it is.
                    String[] split = cityimg.split(";");

                    List<String> list = tuList.get(now);
                    int i;
                    if (split.length > 3) {
                        for (i = 0; i < 3; i++) {
                            list.add(split[i]);
                        }
                    } else {
                        for (i = 0; i < split.length; i++) {
                            list.add(split[i]);
                        }
                    }
                    tuList.set(now, list);
                    singlLvAdp.notifyDataSetChanged();

                    String cityimgid = SharedPreferenceTools.getStringSP(MyDreamTripMapMakeEdt.this, "cityimgid");
                    // Ids get the same three-entry cap so their order lines up with the appended
                    // addresses.
                    String[] bgStr = cityimgid.split(";");

                    List<String> list3 = tuIdList.get(now);
                    if (bgStr.length > 3) {
                        for (i = 0; i < 3; i++) {
                            list3.add(bgStr[i]);
                        }
                    } else {
                        for (i = 0; i < bgStr.length; i++) {
                            list3.add(bgStr[i]);
                        }
                    }
                    tuIdList.set(now, list3);

                    if (tuList.get(now).size() == 3) {
                        content_ll.setVisibility(View.GONE);
                    } else {
                        content_ll.setVisibility(View.VISIBLE);
                    }

                    // Pads captions up to the id count so every picture has a caption slot.
                    for (i = tuDesList.get(now).size(); i < list3.size(); i++) {
                        tuDesList.get(now).add("");
                    }

                    // Clears the selection slot and both preferences so the next broadcast does
                    // not re-append these entries, then resets the picker limit to the stop's
                    // remaining capacity.
                    if (Bimp.tempSelectBitmaps.get(11) != null) {
                        Bimp.tempSelectBitmaps.get(11).clear();
                    }
                    SharedPreferenceTools.saveStringSP(MyDreamTripMapMakeEdt.this, "cityimg", "");
                    SharedPreferenceTools.saveStringSP(MyDreamTripMapMakeEdt.this, "cityimgid", "");
                    PublicWay.num = 3 - tuList.get(now).size();
                }
            }
        }
    }
}
