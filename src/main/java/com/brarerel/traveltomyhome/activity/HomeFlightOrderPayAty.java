/*
 * Cashier screen for a flight order. It shows the route and price passed in the Intent, posts the
 * amount and order number to the payment endpoint, and on status 200 launches the app's
 * WXPayEntryActivity with the returned charge string. The payment result comes back through
 * onActivityResult, which picks a success, failure or cancel dialog. Confirming success sets
 * result code 110 and closes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HomeFlightOrderPayAty extends BaseAty implements View.OnClickListener {
    private Button back;
    private TextView title;
    private TextView county_tv, price_tv, submit_tv;
    /**
     * All four come from Intent extras set by the caller; price is shown and sent as the amount
     * unchanged.
     */
    private String sCity, eCity, price, orderNo;
    /**
     * Request code that identifies the payment screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_flight_order_pay_aty);

        Intent intent = getIntent();
        sCity = intent.getStringExtra("sCity");
        eCity = intent.getStringExtra("eCity");
        price = intent.getStringExtra("price");
        orderNo = intent.getStringExtra("orderNo");

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        title = (TextView) findViewById(R.id.title);
        title.setText("收银台");

        county_tv = (TextView) findViewById(R.id.home_flight_order_pay_aty_country);
        price_tv = (TextView) findViewById(R.id.home_flight_order_pay_aty_price);
        submit_tv = (TextView) findViewById(R.id.home_flight_order_pay_aty_submit);
        county_tv.setText(sCity + " - " + eCity);
        price_tv.setText("￥：" + price);

        back.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_flight_order_pay_aty_submit:
                submit();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void submit() {
        // The submit listener is removed while the request is in flight, so repeated taps cannot
        // send duplicate payment requests. Both callbacks put it back.
        submit_tv.setOnClickListener(null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("amount", price + "");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("orderNo", orderNo);
        utils.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEORERPAYJIEKOU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                submit_tv.setOnClickListener(HomeFlightOrderPayAty.this);
                Log.i("II", "订单-" + responseInfo.result);
                String str = responseInfo.result;

                int rt = JsonTools.getStatus(str);
                // Only status 200 goes on to payment; any other status shows the server message
                // that JsonTools extracts.
                if (rt == 200) {
                    String orderNum = JsonTools.getHomeFlightOrderNum(str);
                    Intent intent = new Intent();
                     String packageName = getPackageName();
                     // The payment screen is addressed by class name inside this app's package
                     // rather than by class reference. It receives the charge string under the
                     // extra key set on the next lines.
                     ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", orderNum);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                }else{
                    ToastTools.showToast(HomeFlightOrderPayAty.this,JsonTools.getRelustMsg(str));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                submit_tv.setOnClickListener(HomeFlightOrderPayAty.this);
                ToastTools.showToast(HomeFlightOrderPayAty.this, "请检查网络");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results other than RESULT_OK show no dialog.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");// 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");// 额外信息
                Log.i("II", "errorMsg--" + errorMsg);
                Log.i("II", "extr--" + extraMsg);
                // Decision order: an error message containing user_cancelled means cancel (-1), an
                // empty or missing one means success (1), and anything else means failure (0).
                if (errorMsg != null && errorMsg.contains("user_cancelled")) {
                    showMsg(getResources().getString(R.string.paycancle), -1);
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        showMsg(getResources().getString(R.string.paysucces), 1);
                    } else {
                        showMsg(getResources().getString(R.string.payfaile), 0);
                    }
                }
            }

        }
    }

    /**
     * type selects the dialog content. With 1 the layout's default image and title stay and only
     * the success text is set, while 0 and -1 swap in the failure image with their own texts;
     * other values leave the layout defaults. The dialog is not cancelable, so its button is the
     * only way out.
     */
    public void showMsg(String title, final int type) {
        View sView = LayoutInflater.from(this).inflate(R.layout.pay_success_hints, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sView);
        dialog.setCancelable(false);

        Button btnSureCollect = (Button) sView.findViewById(R.id.pay_sucess_ok);
        ImageView imageView = (ImageView) sView.findViewById(R.id.pay_sucess_img);
        TextView titleTv = (TextView) sView.findViewById(R.id.pay_sucess_title);
        TextView content = (TextView) sView.findViewById(R.id.pay_sucess_content);
        if (type == 1) {
            content.setText("付款成功！");
        } else if (type == 0) {
            imageView.setImageResource(R.drawable.pay_faile_img);
            titleTv.setText("抱歉，付款失败！");
            content.setText("请检查您的网络连接是否正常，或检查您的余额是否充足");
        } else if (type == -1) {
            imageView.setImageResource(R.drawable.pay_faile_img);
            titleTv.setText("付款取消");
            content.setText("您已取消付款");
        }
        btnSureCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only success closes the screen, returning result code 110 to the caller. Failure
                // and cancel just dismiss the dialog so the user can submit again.
                if (type == 1) {
                    dialog.dismiss();
                    Intent intent = new Intent(HomeFlightOrderPayAty.this, FlightHomeOrderActivity.class);
                    setResult(110, intent);
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // Window attributes are set after show so the dialog spans the screen width and sits
        // centred.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }
}
