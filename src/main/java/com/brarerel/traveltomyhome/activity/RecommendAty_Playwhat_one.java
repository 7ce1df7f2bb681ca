/*
 * Runs the first step of writing a place recommendation: a title, what to play, what to eat and
 * where to stay, with a picture grid for play, eat and stay, each backed by a shared list in
 * Bimp.tempSelectBitmaps under keys 1, 4 and 3. Tapping a grid's last cell opens a popup, unless
 * its list already holds 4 items; the popup's album button stores the key in Bimp.latest_index and
 * starts JianJingImageFile. A com.uploadImg.success broadcast then rebuilds the adapter of the
 * grid named by its index extra. Deletes come back through getViewPos, and dragging in the play
 * grid reorders key 1 in place. Preview sends the texts to JianJing_YuLan without checks, while
 * save checks them in a fixed order before starting JianJing_Second_Aty. On destroy the shared
 * lists, stored image-ID strings and Bimp.splist preferences are cleared.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GridAdapter;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.brarerel.traveltomyhome.photo.JianJingImageFile;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//推荐游玩的地方
public class RecommendAty_Playwhat_one extends BaseAty implements
        View.OnClickListener, GridAdapter.onItemViewLis {

    /**
     * 上一个页面传过来的变量
     */
    private String cityStr;
    private String guoStr;
    private String qu;
    /**
     * Read from the baseprice extra but forwarded under the key basePrice; like cityStr, guoStr
     * and qu it is only passed on, never checked or read here.
     */
    private String basePrice;
    /**
     * 标题前面的返回
     */
    private Button back;
    /**
     * 编辑去玩哪儿
     */
    private EditText write_playwhat, write_eat, jing_eat_et, jing_zhu_et;
    /**
     * 预览按钮和保存按钮
     */
    private TextView nextto, saveinfo;
    /**
     * 图片显示用的gridview
     */
    private DragGridView gv;
    /**
     * gv的适配器
     */
    private GridAdapter adapter;
    /**
     * 美食和住宿图片的gridview
     */
    private GridView eat_gv, zhu_gv;
    /**
     * Replaced by a new adapter, not updated, whenever its key's list changes through a deletion
     * or an upload broadcast, so a reference held elsewhere goes stale after each change.
     */
    private GridAdapter eat_adp, zhu_adp;
    private LinearLayout titleLl, priceLl;
    private Resources res;
    public static ProgressDialog dialog;
    /**
     * Only used during a drag: onChange points it at the shared key-1 list, so reordering it
     * reorders Bimp's list directly.
     */
    ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();// 用来存用户选择的图片路径的集合
    /**
     * initPopup builds a new PopupWindow on every call and reassigns ll_popup with it, so both
     * always refer to the popup opened last.
     */
    private PopupWindow pop;
    private LinearLayout ll_popup, takePhotoLinearLayout;
    // 当前类
    public static RecommendAty_Playwhat_one instance;
    /**
     * Registered in initView and unregistered in onDestroy; the null check there covers an
     * instance whose initView never ran.
     */
    private Receiver rec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jianjing_one_playwhat);
        instance = this;
        res = getResources();
        // Keeps the keyboard closed when the screen opens, even though several EditTexts can take
        // focus.
        getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cityStr = getIntent().getStringExtra("city");
        guoStr = getIntent().getStringExtra("guo");
        qu = getIntent().getStringExtra("qu");
        basePrice = getIntent().getStringExtra("baseprice");
        // initView must run after setContentView, because every findViewById in it needs the
        // inflated layout.
        initView();

    }

    private void initView() {
        write_eat = (EditText) findViewById(R.id.write_eat);
        write_playwhat = (EditText) findViewById(R.id.write_playwhat);
        // These length limits apply only when the stored language is en; in any other language the
        // fields keep whatever limits the layout gives them.
        if (SharedPreferenceTools.getStringSP(this, "language").equals("en")) {
            write_eat.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    100)});// 限制字符在100个以下.
            write_playwhat.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    2000)});// 限制字符在2000个以下.
        }
        // On press, asks the parent chain not to intercept, so a drag inside this field scrolls
        // its own text and not the container around it; the request is released on up or cancel.
        // Returning false keeps the normal EditText handling, such as cursor placement.
        write_playwhat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        dialog = new ProgressDialog(this);
        nextto = (TextView) findViewById(R.id.nextto);
        nextto.setVisibility(View.VISIBLE);
        nextto.setText(getResources().getString(R.string.preview));
        saveinfo = (TextView) findViewById(R.id.saveinfo);
        nextto.setOnClickListener(this);
        saveinfo.setOnClickListener(this);

        gv = (DragGridView) findViewById(R.id.jianjinggridview);
        // Same intercept handling as the text fields, so a drag inside DragGridView is not taken
        // over by a scrolling parent.
        gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // 1 is the key of the play pictures in Bimp.tempSelectBitmaps; this grid's adapter gets 1
        // as its third argument, while the eat and stay grids pass 0.
        initGv(gv, 1);
        rec = new Receiver();
        IntentFilter bi = new IntentFilter();
        bi.addAction("com.uploadImg.success");
        // From API 33 the receiver is registered with the not-exported flag, so broadcasts from
        // other apps are not delivered to it; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(rec, bi);
        }

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Only the last cell reacts; once key 1 holds 4 pictures the size check skips the
                // popup, so tapping it does nothing here.
                if (position == adapter.getCount() - 1) {
                    if (Bimp.tempSelectBitmaps.get(1).size() != 4) {
                        // 添加图片
                        initPopup(1);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                                RecommendAty_Playwhat_one.this,
                                R.anim.activity_translate_in));
                        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        // 拖动图片时重新排序
        gv.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int form, int to) {
                // A move is applied only when neither end is the last cell, unless key 1 holds 4
                // pictures; in that case the last cell takes part in reordering too.
                if (form != adapter.getCount() - 1 || Bimp.tempSelectBitmaps.get(1).size() == 4) {
                    if (to != adapter.getCount() - 1 || Bimp.tempSelectBitmaps.get(1).size() == 4) {
                        // 在这里，重新排序数据源,更新数据源，目的：处理拖动先本交换数据，松拖之后正确的更新adapter，防止点击时错位
                        tempSelectBitmap = Bimp.tempSelectBitmaps.get(1);
                        // 交换两个下标的数据
                        ImageItem path = tempSelectBitmap.get(form);
                        // 原图片下标小于放入的图片下标
                        if (form < to) {
                            // Moves the dragged item one step at a time. Example with [A,B,C,D],
                            // form 0, to 2: swap(0,1) gives [B,A,C,D], then swap(1,2) gives
                            // [B,C,A,D], so A ends at index 2 and B and C shift left. Form 2, to 0
                            // undoes this in the other loop.
                            for (int i = form; i < to; i++) {
                                Collections.swap(tempSelectBitmap, i, i + 1);
                            }
                        } else if (form > to) {
                            // 原图片下标大于放入的图片下标
                            for (int i = form; i > to; i--) {
                                Collections.swap(tempSelectBitmap, i, i - 1);
                            }
                        }
                        // After the swaps the dragged item already sits at index to, so set writes
                        // the same object again, and put stores the same list back under key 1.
                        tempSelectBitmap.set(to, path);
                        Bimp.tempSelectBitmaps.put(1, tempSelectBitmap);
                        // The delete listener must be set on each new adapter, or its callbacks
                        // would not reach getViewPos.
                        adapter = new GridAdapter(
                                RecommendAty_Playwhat_one.this, 1, 1);// 重新刷新gv！
                        adapter.setViewPosi(RecommendAty_Playwhat_one.this);
                        gv.setAdapter(adapter);
                        Log.w("st", "st" + Bimp.tempSelectBitmaps.toString());
                    }
                }
            }
        });
        jing_eat_et = (EditText) findViewById(R.id.jianjing_eat_et);
        jing_eat_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        eat_gv = (GridView) findViewById(R.id.jianjing_eat_gv);
        // 4 is the key of the eat pictures in Bimp.tempSelectBitmaps, the same key the click
        // handler and getViewPos use for this grid.
        initEatGv(eat_gv, 4);
        eat_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same last-cell rule as the play grid, checked against key 4.
                if (position == eat_adp.getCount() - 1) {
                    if (Bimp.tempSelectBitmaps.get(4).size() != 4) {
                        // 添加图片
                        initPopup(4);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                                RecommendAty_Playwhat_one.this,
                                R.anim.activity_translate_in));
                        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        jing_zhu_et = (EditText) findViewById(R.id.jianjing_house_et);
        jing_zhu_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        zhu_gv = (GridView) findViewById(R.id.jianjing_house_gv);
        // 3 is the key of the stay pictures, matching the click handler below and getViewPos.
        initZhuGv(zhu_gv, 3);
        zhu_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == zhu_adp.getCount() - 1) {
                    if (Bimp.tempSelectBitmaps.get(3).size() != 4) {
                        // 添加图片
                        initPopup(3);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                                RecommendAty_Playwhat_one.this,
                                R.anim.activity_translate_in));
                        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
    }

    // 美食图片的gridview
    private void initEatGv(GridView gv2, int i) {
        // Works on the eat_gv field, so it must run after initView assigns it; the transparent
        // selector hides the default pressed highlight on cells.
        eat_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        eat_adp = new GridAdapter(this, i, 0);
        eat_adp.setViewPosi(this);
        eat_gv.setAdapter(eat_adp);
    }

    // 住宿图片的gridview
    private void initZhuGv(GridView gv2, int i) {
        // Like initEatGv, this uses the zhu_gv field, which must be assigned before the call.
        zhu_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        zhu_adp = new GridAdapter(this, i, 0);
        zhu_adp.setViewPosi(this);
        zhu_gv.setAdapter(zhu_adp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Preview sends the texts as typed, untrimmed and unchecked; whoplayC is always empty
            // from this screen.
            case R.id.nextto:
                Intent intent = new Intent(RecommendAty_Playwhat_one.this,
                        JianJing_YuLan.class);
                intent.putExtra("title", write_eat.getText().toString());
                intent.putExtra("playC", write_playwhat.getText().toString());
                intent.putExtra("chiC", jing_eat_et.getText().toString());
                intent.putExtra("zhuC", jing_zhu_et.getText().toString());
                intent.putExtra("whoplayC", "");
                startActivity(intent);
                break;
            case R.id.saveinfo:
                // Checks run in order and only the first failure is shown: title (taken from
                // write_eat), play text, at least two play pictures, eat text after trimming, then
                // at least one eat picture. Stay text and stay pictures are optional. Example:
                // title, play text and one play picture give the jingtulasttwo message, even if
                // the eat text is empty.
                if (TextUtils.isEmpty(write_eat.getText().toString())) {
                    showToast(res.getString(R.string.youtitlekong));
                } else if (TextUtils
                        .isEmpty(write_playwhat.getText().toString())) {
                    showToast("去玩啥不能为空");
                } else if (Bimp.tempSelectBitmaps.get(1).size() == 0) {
                    showToast(res.getString(R.string.picnokong));
                } else if (Bimp.tempSelectBitmaps.get(1).size() == 1) {
                    showToast(res.getString(R.string.jingtulasttwo));
                } else if (TextUtils
                        .isEmpty(jing_eat_et.getText().toString().trim())) {
                    ToastTools.showToast(this, "请填写哪好吃");
                } else if (Bimp.tempSelectBitmaps.get(4).size() == 0) {
                    ToastTools.showToast(this, "请上传哪好吃的图片");
                } else {
                    // The eat and stay texts are trimmed before sending, while the title and play
                    // text go as typed. The pictures are not put in the intent; they stay in
                    // Bimp.tempSelectBitmaps.
                    Intent ittPlay_one = new Intent(
                            RecommendAty_Playwhat_one.this,
                            JianJing_Second_Aty.class);
                    ittPlay_one.putExtra("one_title", write_eat.getText()
                            .toString());
                    ittPlay_one.putExtra("one_playwhat", write_playwhat
                            .getText().toString());
                    ittPlay_one.putExtra("qu", qu);
                    ittPlay_one.putExtra("city", cityStr);
                    ittPlay_one.putExtra("guo", guoStr);
                    ittPlay_one.putExtra("chi", jing_eat_et.getText().toString()
                            .trim());
                    ittPlay_one.putExtra("zhu",
                            jing_zhu_et.getText().toString().trim());
                    ittPlay_one.putExtra("basePrice", basePrice);
                    startActivity(ittPlay_one);
                }
                break;

            default:
                break;
        }
    }

    private void initGv(DragGridView gridView, int type) {
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // This assigns the adapter field, which later code replaces whole; the only caller passes
        // gv with type 1.
        adapter = new GridAdapter(this, type, 1);
        gridView.setAdapter(adapter);
        adapter.setViewPosi(this);
    }

    // 在这里填充popupwindow的数据
    private void initPopup(final int type) {
        // A new popup and content view are built on each call, so the listeners below capture this
        // call's type.
        pop = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        takePhotoLinearLayout = (LinearLayout) view.findViewById(R.id.ka_ll);
        // The camera button and its row are hidden, so the popup offers only the album and cancel.
        bt1.setVisibility(View.GONE);
        takePhotoLinearLayout.setVisibility(View.GONE);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // 跳转到相册的方法
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendAty_Playwhat_one.this, JianJingImageFile.class);
                // latest_index is static shared state naming the list to fill; it is set before
                // startActivity so it is in place when the picker starts.
                Bimp.latest_index = type;
                intent.putExtra("photo_intent", type);
                intent.putExtra("dia", type);
                startActivity(intent);
                RecommendAty_Playwhat_one.this.overridePendingTransition(
                        R.anim.activity_translate_in,
                        R.anim.activity_translate_out);
                // Dismissing also clears the slide-in animation that was started on ll_popup when
                // the popup was shown.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearBitmap empties the lists with null checks first, so they are cleared even if the
        // try block below stops early.
        clearBitmap();
        if (rec != null) {
            unregisterReceiver(rec);
        }

        // Clears every preference file in Bimp.splist with commit and empties keys 1 to 4 and 14.
        // Any exception, such as a null list for a missing key, silently ends the remaining
        // clears.
        try {
            for (int i = 0; i < Bimp.splist.size(); i++) {
                Bimp.splist.get(i).edit().clear().commit();
            }
            Bimp.tempSelectBitmaps.get(1).clear();
            Bimp.tempSelectBitmaps.get(2).clear();
            Bimp.tempSelectBitmaps.get(3).clear();
            Bimp.tempSelectBitmaps.get(4).clear();
            Bimp.tempSelectBitmaps.get(14).clear();
        } catch (Exception e) {
        }

    }

    /**
     * 清除缓存中的图片
     */
    private void clearBitmap() {
        // Empties the lists in place, so any adapter still reading them sees them empty. The
        // stored ID strings are reset to empty so that getViewPos starts from nothing on the next
        // session.
        if (Bimp.tempSelectBitmaps.get(1) != null) {
            Bimp.tempSelectBitmaps.get(1).clear();// 去玩哪儿
        }
        if (Bimp.tempSelectBitmaps.get(3) != null) {
            Bimp.tempSelectBitmaps.get(3).clear();// 去哪儿住
        }
        if (Bimp.tempSelectBitmaps.get(4) != null) {
            Bimp.tempSelectBitmaps.get(4).clear();// 去哪儿吃
        }
        if (Bimp.tempSelectBitmaps.get(14) != null)
            Bimp.tempSelectBitmaps.get(14).clear();
        SharedPreferenceTools.saveStringSP(this, "playImageID", "");
        SharedPreferenceTools.saveStringSP(this, "eatImageID", "");
        SharedPreferenceTools.saveStringSP(this, "stayImageID", "");
        SharedPreferenceTools.saveStringSP(this, "cheid", "");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the play grid each time the activity returns to the foreground, so it shows any
        // change made to the key-1 list while the picker was open.
        adapter = new GridAdapter(this, 1, 1);
        adapter.setViewPosi(this);
        gv.setAdapter(adapter);
    }

    private Toast mToast;

    /**
     * Reuses one Toast, so a new message replaces the one on screen instead of queuing behind it.
     */
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * Does nothing if no toast has been shown yet.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void getViewPos(int pos, int index) {
        if (index == 1) {
            List<ImageItem> list = new ArrayList<ImageItem>();
            // list then points at the shared key-1 list, so remove changes Bimp's data directly.
            list = Bimp.tempSelectBitmaps.get(1);
            list.remove(pos);
            adapter = new GridAdapter(RecommendAty_Playwhat_one.this, 1, 1);
            adapter.setViewPosi(RecommendAty_Playwhat_one.this);
            gv.setAdapter(adapter);
        } else if (index == 3) {
            Bimp.tempSelectBitmaps.get(3).remove(pos);
            zhu_adp = new GridAdapter(this, 3, 0);
            zhu_adp.setViewPosi(this);
            zhu_gv.setAdapter(zhu_adp);
            // Rebuilds the ID string without entry pos. Example: a/b/c with pos 1 adds a/ at i 0,
            // skips b, and adds c as the last entry, giving a/c. An empty stored string splits
            // into one empty entry.
            String[] cheidArr = SharedPreferenceTools.getStringSP(this,
                    "stayImageID").split("/");
            String cheidStr = "";
            for (int i = 0; i < cheidArr.length; i++) {
                if (i != pos) {
                    if (i == cheidArr.length - 1) {
                        cheidStr += cheidArr[i];
                    } else {
                        cheidStr += cheidArr[i] + "/";
                    }
                }
            }
            SharedPreferenceTools.saveStringSP(this, "stayImageID", cheidStr);
        } else if (index == 4) {
            Bimp.tempSelectBitmaps.get(4).remove(pos);
            eat_adp = new GridAdapter(this, 4, 0);
            eat_adp.setViewPosi(this);
            eat_gv.setAdapter(eat_adp);
            // The same rebuild as for the stay pictures, applied to eatImageID.
            String[] cheidArr = SharedPreferenceTools.getStringSP(this,
                    "eatImageID").split("/");
            String cheidStr = "";
            for (int i = 0; i < cheidArr.length; i++) {
                if (i != pos) {
                    if (i == cheidArr.length - 1) {
                        cheidStr += cheidArr[i];
                    } else {
                        cheidStr += cheidArr[i] + "/";
                    }
                }
            }
            SharedPreferenceTools.saveStringSP(this, "eatImageID", cheidStr);
        }
    }

    /**
     * 图片上传后刷新对应的gridview，index为99时结束当前页面
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.uploadImg.success")) {
                // A missing index extra reads as 0, which matches no branch and changes nothing.
                int index = intent.getIntExtra("index", 0);
                if (index == 99) {
                    finish();
                } else if (1 == index) {
                    // The play grid again gets 1 as its third argument and the stay and eat grids
                    // get 0, matching how each grid was first built.
                    adapter = new GridAdapter(RecommendAty_Playwhat_one.this, 1, 1);
                    gv.setAdapter(adapter);
                    adapter.setViewPosi(RecommendAty_Playwhat_one.this);
                    gv.setVisibility(View.VISIBLE);
                } else if (index == 3) {
                    zhu_adp = new GridAdapter(
                            RecommendAty_Playwhat_one.this, 3, 0);
                    zhu_gv.setAdapter(zhu_adp);
                    zhu_adp.setViewPosi(RecommendAty_Playwhat_one.this);
                    zhu_gv.setVisibility(View.VISIBLE);
                    zhu_adp.notifyDataSetChanged();
                } else if (index == 4) {
                    eat_adp = new GridAdapter(
                            RecommendAty_Playwhat_one.this, 4, 0);
                    eat_adp.setViewPosi(RecommendAty_Playwhat_one.this);
                    eat_gv.setAdapter(eat_adp);
                    eat_gv.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
