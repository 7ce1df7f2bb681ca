/*
 * Shows the user's points screen: the intent supplies a starting total and an invite code, and a
 * POST to the integral-detail endpoint fills the check-in count, the point total and the rule
 * list. Tapping the check-in image flips it with two chained 3D rotations while a check-in POST
 * runs. Success, or status 1822, stores today's date so later launches that day open already
 * checked in. Two radio buttons switch between the rule list and the exchange shop. The exchange
 * buttons need 200 or 600 points and open an exchange screen, and the data is fetched again when
 * that screen returns with an intent.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.JiFenBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Rotate3dAnimation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分界面
 */

public class MyIntegralAty extends BaseAty implements View.OnClickListener ,
                                                        CompoundButton.OnCheckedChangeListener{

    private ImageView back;
    private TextView how_jifen;
    private TextView qiandao_count;
    private TextView jifen_count;
    private ImageView qiandao_img;
    private TextView duihua_two;
    private TextView duihuan_six;

    /**
     * Set in anim() and read again by DisplayNextView, so both halves of the flip turn around the
     * same point.
     */
    private float centerX;
    private int centerY;
    private RadioButton rb1;
    private RadioButton rb2;
    private LinearLayout shop;
    private ListView rule_lv;
    private List<JiFenBean> list;
    private MyAdp myAdp;
    private int qiandao_cout;
    /**
     * Starts from the "sumjf" extra (0 if absent) and is replaced by the server total; the
     * exchange buttons check it against 200 and 600.
     */
    private int sumjf;
    /**
     * Row labels indexed by adapter position, so their order must match the rule list after index
     * 2 has been removed from it.
     */
    private String[] namse;
    private Resources res;
    /**
     * True once today's check-in is known, either from the stored date or from a 200 or 1822
     * reply; while true, taps only show a toast.
     */
    private boolean isQian =false;
    private RadioButton xiang_rb;
    private RadioButton jifen_rb;
    private String yaoCode;
    /**
     * Read once here for qiandao(); getUserIntegralRule() reads its own copy from preferences.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_integral);
        res = getResources();
        sumjf = getIntent().getIntExtra("sumjf", 0);
        yaoCode = getIntent().getStringExtra("yaoqingma");
        // Six labels, so the adapter can show at most six rows before namse[position] goes out of
        // range.
        namse = new String[]{res.getString(R.string.qiandao),res.getString(R.string.jianjing),res.getString(R.string.fabudaban),
                            res.getString(R.string.sharejingoryou),res.getString(R.string.beiyaoqing),res.getString(R.string.yaoqinghaoyou)};
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        back = (ImageView) findViewById(R.id.my_jifen_backimg);
        back.setVisibility(View.VISIBLE);
        how_jifen = (TextView) findViewById(R.id.my_jifen_dejifen);
        jifen_count = (TextView) findViewById(R.id.my_jifen_jifen_tv);

        qiandao_count = (TextView) findViewById(R.id.my_jifen_qiandao_count);
        qiandao_img = (ImageView) findViewById(R.id.my_jifen_qiandao_img);


        duihua_two = (TextView) findViewById(R.id.my_jifen_duihuan_two);
        duihuan_six = (TextView) findViewById(R.id.my_jifen_duihuan_six);
        rb1 = (RadioButton) findViewById(R.id.my_jifen_rb_1);
        rb2 = (RadioButton) findViewById(R.id.my_jifen_rb_2);
        shop = (LinearLayout) findViewById(R.id.my_jifen_jifen_shop_ll);
        rule_lv = (ListView) findViewById(R.id.my_jifen_rule_lv);
        xiang_rb = (RadioButton) findViewById(R.id.my_jifen_xiang_rb);
        jifen_rb = (RadioButton) findViewById(R.id.my_jifen_jifen_rb);
        // Unchecked before the change listener is attached below, so this call does not reach
        // onCheckedChanged.
        jifen_rb.setChecked(false);


        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        duihua_two.setOnClickListener(this);
        duihuan_six.setOnClickListener(this);
        back.setOnClickListener(this);
        how_jifen.setOnClickListener(this);
        qiandao_img.setOnClickListener(this);

        // Both the stored value and today's value are the first ten characters of
        // SystemTools.getNowTime(). A check-in saved on one day stops matching on any later day
        // whose prefix differs.
        String todaydao = SharedPreferenceTools.getStringSP(this, "todaydao");
        String today = SystemTools.getNowTime().substring(0, 10);
        if(!TextUtils.isEmpty(todaydao) && todaydao.equals(today)){
            qiandao_img.setImageResource(R.drawable.myjifen_yiqiandao);
            isQian =true;
        }else {
            qiandao_img.setImageResource(R.drawable.jifen_weiqiandao);
        }
        // An empty adapter is attached first so the ListView has one before the asynchronous reply
        // arrives; a successful reply replaces it.
        list = new ArrayList<>();
        myAdp = new MyAdp(list,this);
        rule_lv.setAdapter(myAdp);
        getUserIntegralRule();

        xiang_rb.setOnCheckedChangeListener(this);
        jifen_rb.setOnCheckedChangeListener(this);
    }

    private void getUserIntegralRule() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        params.addBodyParameter("userId", userId + "");
        // Language maps "tw" to 3, "en" to 2 and any other value to 1.
        String sp = SharedPreferenceTools.getStringSP(this, "language");
        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan","3");
        }else if (sp.equals("en")){
            params.addBodyParameter("yuyan","2");
        }else {
            params.addBodyParameter("yuyan","1");
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_USER_INTEGRAL_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastTools.showToast(MyIntegralAty.this, res.getString(R.string.failed_to_load_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {

                String json = result.result;
                Log.i("II","积分--"+json);
                // Only status 200 updates the screen; other statuses and malformed replies leave
                // it as it was, with no message.
                if (JsonTools.getStatus(json) == 200) {
                    list = JsonTools.getJifenRu(json);
                    // The first entry carries both the check-in count and the total points for the
                    // header.
                    qiandao_cout = list.get(0).getNumber();
                    qiandao_count.setText(qiandao_cout+"");
                    sumjf = list.get(0).getSumjf();
                    jifen_count.setText(sumjf+"");
                    // Drops the third entry before display, so later entries shift down. For
                    // example, the entry at index 3 is shown at position 2 with namse[2]. The
                    // reply must hold at least three entries.
                    list.remove(2);
                    // A new adapter is built because the list field now points to a different
                    // object than the old adapter holds.
                    myAdp = new MyAdp(list, MyIntegralAty.this);
                    rule_lv.setAdapter(myAdp);
                }
            }
        });
    }

    private void anim() {
        // UNSPECIFIED specs give the image's natural width even if layout has not run yet.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        qiandao_img.measure(w, h);
        int width = qiandao_img.getMeasuredWidth();

        // 计算中心点
        centerX = width / 2.0f-30;
        centerY = SystemTools.dipTopx(this, 30);
        // First half of the flip, angles 0 to 90 over 800 ms. DisplayNextView swaps in the checked
        // image when it ends and runs 270 to 360.
        Rotate3dAnimation rotation =
                new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, false);
        rotation.setDuration(800);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        qiandao_img.startAnimation(rotation);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_jifen_backimg:
                finish();
                break;
            case R.id.my_jifen_qiandao_img:
                // Already checked in today, so no request is sent.
                if(isQian){
                    ToastTools.showToast(this, res.getString(R.string.jifenqianalread));
                    return;
                }
                // Removing the listener stops repeated taps from sending duplicate check-ins while
                // the request is running; both callbacks attach it again.
                qiandao_img.setOnClickListener(null);
                anim();
                qiandao();

                break;
            case R.id.my_jifen_rb_1:
                rb1.setTextColor(getResources().getColor(R.color.white));
                rb2.setTextColor(getResources().getColor(R.color.black));
                rule_lv.setVisibility(View.VISIBLE);
                shop.setVisibility(View.GONE);
                break;
            case R.id.my_jifen_rb_2:
                rb2.setTextColor(getResources().getColor(R.color.white));
                rb1.setTextColor(getResources().getColor(R.color.black));
                rule_lv.setVisibility(View.GONE);
                shop.setVisibility(View.VISIBLE);
                break;
            case R.id.my_jifen_duihuan_two:
                // 200 points leads to the exchange screen with count 100, and 600 points with
                // count 500. Request code 1 triggers the refresh in onActivityResult.
                if(sumjf>=200){
                    Intent duiIntent = new Intent(this, JiFenDuiHuanLiuLiangAty.class);
                    duiIntent.putExtra("count", 100);
                    startActivityForResult(duiIntent,1);
                }else {
                    ToastTools.showToast(this, res.getString(R.string.jifenbugou));
                }
                break;
            case R.id.my_jifen_duihuan_six:
                if(sumjf>=600){
                    Intent duiIntent2 = new Intent(this, JiFenDuiHuanLiuLiangAty.class);
                    duiIntent2.putExtra("count", 500);
                    startActivityForResult(duiIntent2,1);

                }else {
                    ToastTools.showToast(this, res.getString(R.string.jifenbugou));
                }
                break;
            case R.id.my_jifen_dejifen:
                // Passes the invite code through to the how-to-earn screen.
                Intent deIntent = new Intent(this, HowDeJiFenAty.class);
                deIntent.putExtra("yaoqingma",yaoCode);
                startActivity(deIntent);
                break;
        }
    }
    /******************************
     * 签到
     * ***********************/
    private void qiandao() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId",userId+"");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_QIANDAO, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Restores tapping and the unchecked image so the user can try again.
                qiandao_img.setOnClickListener(MyIntegralAty.this);
                qiandao_img.setImageResource(R.drawable.jifen_weiqiandao);
                ToastTools.showToast(MyIntegralAty.this,res.getString(R.string.jifenqianfail));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Tapping is restored on every reply; for 200 and 1822, isQian then turns later
                // taps into the "already checked in" toast.
                qiandao_img.setOnClickListener(MyIntegralAty.this);
                String result = responseInfo.result;
                String status = JsonTools.getRelustStatus(result);
                if(status.equals("200")){
                    // Fetches again to show the new check-in count and total.
                    getUserIntegralRule();
                    isQian =true;
                    String nowTime = SystemTools.getNowTime();
                    SharedPreferenceTools.saveStringSP(MyIntegralAty.this,"todaydao",nowTime.substring(0,10));
                    ToastTools.showToast(MyIntegralAty.this,res.getString(R.string.jifenqiansecuc));
                }else if(status.equals("1822")){
                    String nowTime = SystemTools.getNowTime();
                    SharedPreferenceTools.saveStringSP(MyIntegralAty.this,"todaydao",nowTime.substring(0,10));
                    isQian=true;
                }else {
                    // Any other status resets the image and shows the server's own message.
                    qiandao_img.setImageResource(R.drawable.jifen_weiqiandao);
                    String msg = JsonTools.getRelustMsg(result);
                    ToastTools.showToast(MyIntegralAty.this,msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned intent triggers the refresh; resultCode is not checked. "--" stays until
        // a successful reply replaces it.
        if(data!=null){
            switch (requestCode){
                case 1:
                    jifen_count.setText("--");
                    getUserIntegralRule();
                    break;
            }
        }
    }
    /**********************
     * 积分翻转动画
     * **************/
    private class DisplayNextView implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {
        }

        /**
         * Runs when the first half of the flip ends: the image is swapped to the checked drawable,
         * then the 270 to 360 half starts with the same centre and duration.
         */
        public void onAnimationEnd(Animation animation) {
            qiandao_img.setImageResource(R.drawable.myjifen_yiqiandao);
            Rotate3dAnimation rotation =
                    new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);
            rotation.setDuration(800);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            qiandao_img.startAnimation(rotation);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /******************************
     * 积分规则ListView的适配器
     * ***************************/
    class MyAdp extends BaseAdapter{
        /**
         * Holds the list it was given; the activity builds a new adapter whenever the list is
         * replaced.
         */
        private List<JiFenBean> list;
        private Context context;
        public MyAdp(List<JiFenBean> list,Context context){
            this.list=list;
            this.context=context;
        }
        @Override
        public int getCount() {
            // A null list shows zero rows instead of throwing.
            return list!=null?list.size():0;
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHo viewHo;
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.my_jifen_lv_item,null);
                // The holder is stored as the row's tag so recycled rows skip findViewById.
                viewHo=new ViewHo(convertView);
                convertView.setTag(viewHo);
            }else {
                viewHo= (ViewHo) convertView.getTag();
            }
            JiFenBean jifenBean = list.get(position);
            // For example, a count of 5 shows as "+5".
            viewHo.cout.setText("+"+jifenBean.getCount()+"");
            // Builds the bracketed label for this position, then the entry's number, then the
            // R.string.justcount text. For example, position 0 with number 3 shows namse[0] in
            // brackets followed by "3".
            viewHo.type.setText("【"+namse[position]+"】  "+jifenBean.getNumber()+context.getString(R.string.justcount));
            return convertView;
        }
        class ViewHo{
            private TextView type;
            private TextView cout;
            public ViewHo(View view){
                type = (TextView) view.findViewById(R.id.my_jifen_qiandao_allcount);
                cout = (TextView) view.findViewById(R.id.my_jifen_qiandao_alljifen);
            }
        }
    }

    /**
     * Attached to both radio buttons at the end of onCreate; neither branch does anything.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.my_jifen_xiang_rb:
                break;
            case R.id.my_jifen_jifen_rb:

                break;
        }
    }
}
