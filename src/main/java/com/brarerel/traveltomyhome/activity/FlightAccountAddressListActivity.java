/*
 * Shows the user's saved mailing addresses fetched from the server and returns the one the user
 * picks to the calling screen. onCreate wires the views once, and each onResume posts the stored
 * user id and hands the parsed list to the inner adapter, so addresses added or edited in
 * FlightAddAddressActivity appear on return. Tapping a row stores its position in the adapter,
 * which redraws so only that row's checkbox is checked. The confirm button finds the checked row,
 * falling back to the adapter's stored position, and sends that address back with RESULT_OK.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.CommonAdapter;
import com.brarerel.traveltomyhome.beans.FlightEMSAddressBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightAccountAddressListActivity extends BaseAty implements View.OnClickListener{

    private Button back;
    private TextView title,sure;
    private RelativeLayout addPassengerRl;
    private ListView dataListview;
    private ENSAddressAdapter adapter;
    /**
     * Replaced wholesale by each successful fetch; confirm indexes this list with adapter
     * positions, so it must stay the same list the adapter was given.
     */
    private List<FlightEMSAddressBean> lists = new ArrayList<>();
    /**
     * Read once in initView; onCreate always runs before the first onResume, so the fetch never
     * goes out before this is set.
     */
    private int userId;
    private TextView headName;
    /**
     * Cleared and rebuilt on every confirm; only its first entry is ever used.
     */
    private List<Integer> selectItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_passenger_list_layout);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume is what brings changes made in the add or edit screen into
        // the list.
        initData();
    }

    private void initData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId+"");
        http.send(HttpRequest.HttpMethod.POST,
                Https.URL_FLIGHT_INVOICE_SELECT_ADDRESS,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body is parsed only when the server reports success; otherwise the
                        // user just gets the error toast and the old list stays.
                        boolean flag = JsonTools.getRequestStutus(responseInfo.result);

                        if (flag) {
                            try {
                                JSONObject data = new JSONObject(responseInfo.result).getJSONObject("data");
                                JSONArray invoiceaddress = data.getJSONArray("Invoiceaddress");

                                Gson gson = new Gson();
                                // Gson maps each element of the "Invoiceaddress" array to a bean;
                                // since this makes a new list object, it must be passed through
                                // setData or the adapter would keep showing the old one.
                                lists = gson.fromJson(invoiceaddress.toString(),new TypeToken<List<FlightEMSAddressBean>>(){}.getType());
                                adapter.setData(lists);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            ToastTools.showToast(FlightAccountAddressListActivity.this,
                                    "请求异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastTools.showToast(FlightAccountAddressListActivity.this,
                                "请求异常");
                    }
                });

    }

    private void initView() {
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("常用邮寄地址");
        sure = (TextView) findViewById(R.id.sure);
        sure.setText("确认");
        sure.setVisibility(View.VISIBLE);
        sure.setOnClickListener(this);

        addPassengerRl = (RelativeLayout) findViewById(R.id.flight_passenger_list_add);
        addPassengerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlightAccountAddressListActivity.this,FlightAddAddressActivity.class));
            }
        });
        headName = (TextView) findViewById(R.id.flight_passenger_headname);
        headName.setText("添加新地址");

        dataListview = (ListView) findViewById(R.id.flight_passenger_list_listview);

        // Starts out bound to the empty list; rows appear only once the first fetch returns.
        adapter = new ENSAddressAdapter(this, lists);

        dataListview.setAdapter(adapter);
        dataListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Despite its name, this records the tapped position and redraws, which moves the
                // single checkmark to this row.
                adapter.getCheckboxPosition(position);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                selectItems.clear();
                //点击确定按钮
                //获获取listview里有多少个子控件
                for (int i = 0; i < dataListview.getChildCount(); i++) {
                    //获取每个项布局
                    LinearLayout itemView = (LinearLayout) dataListview.getChildAt(i);
                    //获取项布局里CheckBox控件
                    CheckBox checkBox = (CheckBox) itemView.getChildAt(0);
                    //是否是选中状态
                    if (checkBox.isChecked()) {
                        // child index is relative to the first visible row
                        selectItems.add(dataListview.getFirstVisiblePosition() + i);
                    }
                }
                //选中项可能已滚出屏幕
                if (selectItems.isEmpty() && adapter.clickItemPositon >= 0
                        && adapter.clickItemPositon < lists.size()) {
                    // Example: the user taps row 12, then scrolls back so rows 0 to 6 show; none
                    // of them is checked, the loop adds nothing, and 12 is taken here because it
                    // is below lists.size().
                    selectItems.add(adapter.clickItemPositon);
                }

                if (selectItems.size() == 0) {
                    ToastTools.showToast(this, "请选择邮递地址");
                    return ;
                }

                // Because convert checks only the row equal to clickItemPositon, at most one row
                // is normally checked, so the first entry is the choice.
                Integer position = selectItems.get(0);

                FlightEMSAddressBean addressBean = lists.get(position);

                // The target class only fills the intent; setResult delivers it to whichever
                // activity started this one for a result.
                Intent intent = new Intent(this, FlightOrderActivity.class);
                intent.putExtra("bean", addressBean);
                setResult(RESULT_OK, intent);

                finish();

                break;
            default:break;
        }

    }

    class ENSAddressAdapter extends CommonAdapter<FlightEMSAddressBean> {

        /**
         * -1 means no row tapped yet; it is not reset by setData, so after a reload the same index
         * stays checked even if the list changed.
         */
        private int clickItemPositon = -1;

        public ENSAddressAdapter(Context context, List<FlightEMSAddressBean> datas) {
            super(context, datas, R.layout.flight_ems_address_layout);
        }

        public void getCheckboxPosition(int position) {
            clickItemPositon = position;
            //刷新一下适配器
            notifyDataSetChanged();
        }

        @Override
        public void convert(CommonViewHolder holder,
                            FlightEMSAddressBean flightEMSAddressBean,
                            final int position, List<FlightEMSAddressBean> data, View itemView) {

            CheckBox checkBox = (CheckBox) holder.getSubView(R.id.flight_ems_address_layout_cb);

            holder.setText(R.id.flight_ems_address_layout_name,flightEMSAddressBean.getName());
            holder.setText(R.id.flight_ems_address_layout_phone,flightEMSAddressBean.getPhone());
            // The four parts are joined with no separator, so a null part would show as the text
            // "null".
            holder.setText(R.id.flight_ems_address_layout_address,
                    flightEMSAddressBean.getProvinces()+flightEMSAddressBean.getCity()+
                    flightEMSAddressBean.getCounty()+flightEMSAddressBean.getTownship());
            // Both branches are needed because row views are reused; without the else a recycled
            // view would keep its old checkmark.
            if (position == clickItemPositon) {
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }

            holder.getSubView(R.id.flight_ems_address_layout_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(FlightAccountAddressListActivity.this,FlightAddAddressActivity.class);
                    // position is captured per binding, and convert sets a fresh listener each
                    // time a view is reused, so the edit screen gets the bean for the row it was
                    // tapped on.
                    in.putExtra("adapterbean",adapter.getItem(position));
                    startActivity(in);
                }
            });

        }
    }

}
