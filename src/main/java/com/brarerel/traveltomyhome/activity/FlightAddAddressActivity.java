/*
 * Edits or adds one saved mailing address and sends it to the server. The form fields are filled
 * from the bean passed in, if there is one. Save checks the fields, then picks the add or update
 * URL. Delete uses the original name and phone. Both go through send(), which blocks a second tap
 * with isSubmitting until the server answers. On success the page closes.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.FlightEMSAddressBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 添加 / 编辑常用邮寄地址（机票报销凭证的寄送地址）。
 * 从常用邮寄地址列表进入：不带数据时添加新地址；带 "adapterbean"（FlightEMSAddressBean）时编辑该地址，并可删除。
 * 保存或删除成功后关闭页面，列表在 onResume 时重新请求。
 */
public class FlightAddAddressActivity extends BaseAty implements View.OnClickListener {
    private Button back;
    private TextView title, delete;
    private EditText etName, etPhone, etProvince, etCity, etCounty, etTownship;
    private RelativeLayout saveRl;
    /** 正在编辑的地址，添加时为空 */
    private FlightEMSAddressBean addressBean;
    /**
     * The logged-in user id read from preferences; it is sent with every request.
     */
    private int userId;
    /** 防止重复提交 */
    private boolean isSubmitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_add_address_layout);
        initView();
    }

    private void initView() {
        // Read before any request is built, because save() and deleteAddress() both post it.
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // The title bar's confirm view is reused as the delete button. It is only shown in edit
        // mode, so only an existing address can trigger it.
        delete = (TextView) findViewById(R.id.sure);
        delete.setOnClickListener(this);

        etName = (EditText) findViewById(R.id.flight_add_address_name_et);
        etPhone = (EditText) findViewById(R.id.flight_add_address_phone_et);
        etProvince = (EditText) findViewById(R.id.flight_add_address_province_et);
        etCity = (EditText) findViewById(R.id.flight_add_address_city_et);
        etCounty = (EditText) findViewById(R.id.flight_add_address_county_et);
        etTownship = (EditText) findViewById(R.id.flight_add_address_township_et);
        saveRl = (RelativeLayout) findViewById(R.id.flight_add_address_save);
        saveRl.setOnClickListener(this);

        // Null means add mode, and the form stays empty. Otherwise the form starts from the bean's
        // values.
        addressBean = (FlightEMSAddressBean) getIntent().getSerializableExtra("adapterbean");
        if (addressBean == null) {
            title.setText("添加邮寄地址");
        } else {
            title.setText("编辑邮寄地址");
            delete.setText("删除");
            delete.setVisibility(View.VISIBLE);
            etName.setText(addressBean.getName());
            etPhone.setText(addressBean.getPhone());
            etProvince.setText(addressBean.getProvinces());
            etCity.setText(addressBean.getCity());
            etCounty.setText(addressBean.getCounty());
            etTownship.setText(addressBean.getTownship());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.flight_add_address_save:
                save();
                break;
            case R.id.sure:
                deleteAddress();
                break;
            default:
                break;
        }
    }

    /** 检查填写内容后添加或修改地址 */
    private void save() {
        // A request is still running, so a second tap sends nothing.
        if (isSubmitting) {
            return;
        }
        // Values are trimmed, so input made only of spaces counts as empty below.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String province = etProvince.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String county = etCounty.getText().toString().trim();
        String township = etTownship.getText().toString().trim();
        // Checks run in form order and stop at the first gap, showing one toast at a time. County
        // is not required and may be sent empty.
        if (TextUtils.isEmpty(name)) {
            ToastTools.showToast(this, "请填写收件人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastTools.showToast(this, "请填写手机号码");
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            ToastTools.showToast(this, "请填写所在省市");
            return;
        }
        if (TextUtils.isEmpty(township)) {
            ToastTools.showToast(this, "请填写详细地址");
            return;
        }
        RequestParams params = new RequestParams();
        // Request parameters are strings, so the int id is joined with "".
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("provinces", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("county", county);
        params.addBodyParameter("township", township);
        String url;
        final String okMsg;
        // The mode chosen in initView decides both the endpoint and the success message.
        if (addressBean == null) {
            url = Https.URL_FLIGHT_INVOICE_ADD_ADDRESS;
            okMsg = "添加地址成功";
        } else {
            // 地址没有编号，用原来的收件人和电话指明改哪一条
            params.addBodyParameter("oldName", addressBean.getName());
            // These are the bean's original values, not the edited fields, so the server can match
            // the row even when the name or phone was changed.
            params.addBodyParameter("oldPhone", addressBean.getPhone());
            url = Https.URL_FLIGHT_INVOICE_UPDATE_ADDRESS;
            okMsg = "修改地址成功";
        }
        send(url, params, okMsg);
    }

    /** 删除正在编辑的地址 */
    private void deleteAddress() {
        if (addressBean == null || isSubmitting) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        // The row to delete is named by the original name and phone, as in an update.
        params.addBodyParameter("name", addressBean.getName());
        params.addBodyParameter("phone", addressBean.getPhone());
        send(Https.URL_FLIGHT_INVOICE_DELETE_ADDRESS, params, "地址已删除");
    }

    private void send(String url, RequestParams params, final String okMsg) {
        // Set before the request goes out and cleared in both callbacks. A request that never
        // answers would leave save and delete blocked.
        isSubmitting = true;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                isSubmitting = false;
                Log.i("wp", "address onSuccess: " + responseInfo.result);
                // The response counts as success only when JsonTools.getRequestStutus returns
                // true. Any other body shows the same error toast as a network failure.
                if (JsonTools.getRequestStutus(responseInfo.result)) {
                    ToastTools.showToast(FlightAddAddressActivity.this, okMsg);
                    // Closing the page sends the user back to the list, which fetches again when
                    // it resumes.
                    finish();
                } else {
                    ToastTools.showToast(FlightAddAddressActivity.this, "请求异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isSubmitting = false;
                ToastTools.showToast(FlightAddAddressActivity.this, "请求异常");
            }
        });
    }
}
