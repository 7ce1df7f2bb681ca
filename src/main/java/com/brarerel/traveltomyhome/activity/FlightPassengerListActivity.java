/*
 * Loads the user's saved passengers from the server, lists them with a passport checkbox and an
 * ID-card checkbox on each row, and returns the chosen ones as TypeCertificateBean objects to the
 * screen that opened it. initData posts userId and parses data.users with Gson into lists. It pads
 * the adapter's mChecked with one false per passenger and then hands the list to the adapter. The
 * adapter's checkbox listeners record, by row position, whether the row is selected (mChecked) and
 * which checkbox was clicked last (mType). The confirm handler reads both of these against lists
 * by the same position to build the result. The "guo" extra picks which order activity class the
 * result Intent names, and both branches finish with RESULT_OK and a "list" extra.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.CommonAdapter;
import com.brarerel.traveltomyhome.beans.PassengerBean;
import com.brarerel.traveltomyhome.beans.TypeCertificateBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightPassengerListActivity extends BaseAty implements View.OnClickListener{
    private TextView title,sure;
    private Button back;
    private RelativeLayout addPassengerRl;
    private ListView dataListview;
    private MyAdapter adapter;
    /**
     * Replaced as a whole on each successful load, and its indexes are the positions used as keys
     * in mChecked and mType.
     */
    private List<PassengerBean> lists = new ArrayList<>();
    private int userId;
    //选中乘客的位置集合
    private List<Integer> listItemID = new ArrayList<>();
    /**
     * The "guo" intent extra, which is only tested for emptiness when choosing the result Intent's
     * target class.
     */
    private String guoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_passenger_list_layout);

        initView();

        initData();
    }

    /**
     * POSTs userId to URL_HOMEFLIGHT_LIST_PASSENGER; a non-200 status, a JSONException and an HTTP
     * failure all show the same toast and leave the current list untouched.
     */
    private void initData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId",userId+"");
        http.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEFLIGHT_LIST_PASSENGER, params, new RequestCallBack<String>() {
            //成功
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.i("wp", "onSuccess: "+responseInfo.result);
                    JSONObject json = new JSONObject(responseInfo.result);
                    //请求成功
                    if(json.getInt("status") == 200){
                        JSONObject data = json.getJSONObject("data");
                        JSONArray users = data.getJSONArray("users");
                        Gson gson = new Gson();
                        lists = gson.fromJson(users.toString(),new TypeToken<List<PassengerBean>>(){}.getType());

                        // mChecked must hold an index for each passenger before any checkbox is
                        // clicked, because the listeners call set(p, ...) and do not add; these
                        // entries are appended on every successful load.
                        for(int i = 0;i<lists.size();i++){
                            adapter.mChecked.add(false);
                        }

                        adapter.setData(lists);

                    }else{
                        //数据异常
                        ToastTools.showToast(FlightPassengerListActivity.this, "请求异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastTools.showToast(FlightPassengerListActivity.this, "请求异常");
                }
            }

            //失败
            @Override
            public void onFailure(HttpException e, String s) {
                ToastTools.showToast(FlightPassengerListActivity.this, "请求异常");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The passenger list reloads each time the screen resumes, so passengers added or edited
        // in FlightAddPassengerActivity show up on return; a fresh start runs initData from both
        // onCreate and here.
        initData();
    }

    private void initView() {
        guoStr = getIntent().getStringExtra("guo");
        // userId must be read here, before initData runs, since the request body is built from it.
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        back = (Button)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView)findViewById(R.id.title);
        title.setText("选择乘机人");

        sure = (TextView)findViewById(R.id.sure);
        sure.setText("确认");
        sure.setVisibility(View.VISIBLE);
        sure.setOnClickListener(this);

        ((TextView)findViewById(R.id.flight_passenger_headname)).setText("添加乘机人");
        addPassengerRl = (RelativeLayout)findViewById(R.id.flight_passenger_list_add);
        addPassengerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlightPassengerListActivity.this, FlightAddPassengerActivity.class));
            }
        });

        dataListview = (ListView)findViewById(R.id.flight_passenger_list_listview);
        // The adapter starts with the initially empty list; later loads reach it through setData.
        adapter = new MyAdapter(this,lists);
        dataListview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Cleared first so positions from an earlier confirm tap are not counted again.
                listItemID.clear();
                //遍历集合
                for (int i = 0; i < adapter.mChecked.size(); i++) {
                    //判断是否有乘客被选中
                    if (adapter.mChecked.get(i)) {
                        //保存选中位置
                        listItemID.add(i);
                    }
                }
                // With no row selected the screen stays open and only a toast is shown.
                if (listItemID.size() == 0) {
                    ToastTools.showToast(this, "请至少选择一个乘机人");
                } else {
                    ArrayList<TypeCertificateBean> lists = new ArrayList<>();
                    for (int i = 0; i < listItemID.size(); i++) {
                        TypeCertificateBean bean = new TypeCertificateBean();
                        int pos = listItemID.get(i);
                        PassengerBean pb = this.lists.get(pos);
                        // Null when neither checkbox of that row was clicked; otherwise it holds
                        // the id of the checkbox clicked last. For example, if the row at position
                        // 2 ticked the ID card, mType maps 2 to passenger_item_cb_typetwo, so the
                        // bean gets cardId and passportId stays unset.
                        Integer type = adapter.mType.get(pos);

                        // The display name is getEnglishXing and getEnglishMing joined by a slash,
                        // matching the text shown on the row.
                        bean.setNameStr(pb.getEnglishXing() + "/" + pb.getEnglishMing());

                        if (type != null && type == R.id.passenger_item_cb_typeone) {
                            bean.setPassportId(pb.getPassport());
                        }

                        if (type != null && type == R.id.passenger_item_cb_typetwo) {
                            bean.setCardId(pb.getCardId());
                        }

                        lists.add(bean);
                    }

                    // An empty or absent "guo" extra gives an Intent naming FlightOrderActivity;
                    // any other value gives one naming FlightHomeOrderActivity.
                    if(TextUtils.isEmpty(guoStr)){
                        //未传guo时，结果返回给FlightOrderActivity
                        Intent intent = new Intent(this, FlightOrderActivity.class);
                        intent.putExtra("list", lists);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        //传了guo时，结果返回给FlightHomeOrderActivity
                        Intent intent = new Intent(this, FlightHomeOrderActivity.class);
                        intent.putExtra("list", lists);
                        setResult(RESULT_OK, intent);
                        finish();
                    }



                }
                break;
        }
    }

    /**
     * Keeps selection state per position in its own collections, separate from the row views that
     * get reused.
     */
    class MyAdapter extends CommonAdapter<PassengerBean> {
        /**
         * Holds the row view most recently bound at each position, written on every convert call.
         */
        HashMap<Integer, View> map = new HashMap<Integer, View>();
        /**
         * One Boolean per passenger position, meaning the row is selected; it is true only while
         * the checkbox clicked last on that row is ticked.
         */
        private List<Boolean> mChecked = new ArrayList<>();
        /**
         * Maps each position to the view id of the checkbox clicked last on that row.
         */
        private HashMap<Integer, Integer> mType = new HashMap<Integer, Integer>();

        public MyAdapter(Context context, List<PassengerBean> datas) {
            super(context, datas, R.layout.passenger_item_layout);
        }

        @Override
        public void convert(CommonViewHolder holder, final PassengerBean passengerBean, final int position, List<PassengerBean> data, View itemView) {
            holder.setText(R.id.passenger_item_name, passengerBean.getEnglishXing() + "/" + passengerBean.getEnglishMing());
            // A sex value of 1 shows the male label, and any other value shows the female label.
            if (passengerBean.getSex() == 1) {
                holder.setText(R.id.passenger_item_sex, "男");
            } else {
                holder.setText(R.id.passenger_item_sex, "女");
            }
            holder.setText(R.id.passenger_item_nation, passengerBean.getCountry());
            holder.setText(R.id.passenger_item_birthday, passengerBean.getBirthday());

            // The passport option appears only when getPassportday is non-empty, and the ID-card
            // option below follows the same rule with getCardIdday.
            if(passengerBean.getPassportday().length()>0){
                holder.setVisiable(R.id.passenger_item_cb_typeone);
                holder.setText(R.id.passenger_item_cb_typeone, "护照\t\t\t\t"+passengerBean.getPassport());
            }else {
                holder.setGone(R.id.passenger_item_cb_typeone);
            }

            if(passengerBean.getCardIdday().length()>0){
                holder.setVisiable(R.id.passenger_item_cb_typetwo);
                holder.setText(R.id.passenger_item_cb_typetwo, "身份证\t\t\t\t"+ passengerBean.getCardId());
            }else{
                holder.setGone(R.id.passenger_item_cb_typetwo);
            }

            //编辑
            holder.getSubView(R.id.passenger_item_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the add-passenger screen with this bean under "passenger" so it can be
                    // edited; onResume then reloads the list.
                    Intent in = new Intent(FlightPassengerListActivity.this, FlightAddPassengerActivity.class);
                    in.putExtra("passenger",passengerBean);
                    startActivity(in);
                }
            });

            final CheckBox typeOne = (CheckBox) holder.getSubView(R.id.passenger_item_cb_typeone);
            final CheckBox typeTwo = (CheckBox) holder.getSubView(R.id.passenger_item_cb_typetwo);

            final int p = position;
            map.put(p, itemView);

            // The two checkboxes act as a pair where only one can be ticked. Ticking one unticks
            // the other with setChecked, which does not run the other box's click listener, so
            // mType and mChecked reflect only the box actually clicked. Example: tick passport
            // (typeone, true), then tick ID card: passport is unticked and the state becomes
            // typetwo, true.
            typeOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    if(typeOne.isChecked()){
                        typeTwo.setChecked(false);
                    }
                    mType.put(p, cb.getId());
                    mChecked.set(p, cb.isChecked());

                }
            });


            typeTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    if(typeTwo.isChecked()){
                        typeOne.setChecked(false);
                    }
                    mType.put(p, cb.getId());
                    mChecked.set(p, cb.isChecked());
                }
            });
        }
    }
}
