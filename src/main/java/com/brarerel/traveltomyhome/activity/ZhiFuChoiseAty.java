/*
 * Lets the user pick a payment channel and hands the server's order to an in-app payment screen.
 * Checking a radio button calls askData with a fixed amount and a channel type code, which posts
 * an order form to Https.URL_ZHIFU through xUtils. On a "200" status the callback reads data.order
 * and starts WXPayEntryActivity for result with request code 1. onActivityResult then reads
 * pay_result, error_msg and extra_msg and shows them in a dialog through showMsg. PaymentTask and
 * postJson offer a second route: an AsyncTask wrapper around askData and a blocking OkHttp JSON
 * post.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFuChoiseAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {

    /**
     * Read once when the class loads, from the "charge.url" system property, with the literal used
     * only when that property is absent.
     */
    private static String YOUR_URL = System.getProperty("charge.url", "http://203.0.113.1/demo/charge");
    // 请求码
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Assigned in onCreate after setContentView, because findViewById only finds views once the
     * layout is set.
     */
    private RadioButton ali;
    private RadioButton wePay;
    private RadioButton yinLian;
    private RadioGroup rg;


    // 支付渠道
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_UPACP = "upacp";
    /**
     * Copies YOUR_URL at class initialisation, so later assignments to YOUR_URL do not change URL.
     */
    public static final String URL = YOUR_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws otherwise, so
        // these two lines must keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zhifu_choise_ll);

        ali = (RadioButton) findViewById(R.id.zhifu_ali);
        wePay = (RadioButton) findViewById(R.id.zhifu_wechat);
        yinLian = (RadioButton) findViewById(R.id.zhifu_yinlian);
        rg = (RadioGroup) findViewById(R.id.zhifu_rg);

        // Every change of selection now sends a payment request; tapping the already checked
        // button fires nothing because the checked id does not change.
        rg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Map<String, Integer> map = new HashMap<>();
        map.put("amout", 1);
        map.put("type", 1);

        // Maps the checked id to a type code, always with amount 1: Alipay sends 1, WeChat 3 and
        // UnionPay 6. For example, tapping WeChat calls askData(1, 3), which posts amount "1" and
        // type "3".
        switch (checkedId) {
        // 支付宝
            case R.id.zhifu_ali:
                askData(1, 1);
                break;
            // 微支付
            case R.id.zhifu_wechat:
                askData(1, 3);
                break;
            // 银联
            case R.id.zhifu_yinlian:
                askData(1, 6);
                break;

            // Any other id, such as -1 when the group is cleared, sends no request.
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Relies on the returning activity supplying an Intent with extras whenever it
                // reports RESULT_OK.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result, errorMsg, extraMsg);
            }

        }
    }

    /**
     * Joins the title and each non-empty message with newlines, so ("fail", "", "x") gives
     * "fail\nx".
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }


        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        // A null listener lets OK simply dismiss the dialog.
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }


    // 支付请求
    class PaymentRequest {
        // 支付渠道
        String channel;
        // 支付金额
        int amount;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }
    }

    /**
     * Expects one map with the keys "amout" and "type", matching the spelling askData's callers
     * use.
     */
    class PaymentTask extends AsyncTask<Map<String, Integer>, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, Integer>... params) {
            Map<String, Integer> map = params[0];

            // Both values are unboxed to int, so a missing key throws NullPointerException;
            // askData returns at once because the xUtils send is asynchronous.
            askData(map.get("amout"), map.get("type"));

            return "";
        }

        @Override
        protected void onPostExecute(String data) {
            // A null result shows the URL error dialog instead of starting the payment screen.
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }

            Log.d("charge", data);


            Intent intent = new Intent();
            String packageName = getPackageName();
            // The target is found by class name inside this app's own package, packageName +
            // ".wxapi.WXPayEntryActivity".
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);

            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);

            // 调起支付页面
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);

        }

    }

    // 请求网络获取 charge
    private static String postJson(String url, String json) throws IOException {
        // The body is sent as UTF-8 JSON; execute blocks until the response arrives, so callers
        // must stay off the main thread.
        MediaType type = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(type, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();

        // The whole response body is read into one string and returned as the charge.
        return response.body().string();
    }

    // 客户端向 APP Server 请求支付参数
    public void askData(int amout, int type) {
        // Apart from amount and type, all fields are fixed; the two ints are sent as decimal
        // strings.
        RequestParams params = new RequestParams();

        params.addBodyParameter("userId", "169");
        params.addBodyParameter("count", "1");
        params.addBodyParameter("beginTime", "2016-1-20");
        params.addBodyParameter("endTime", "2016-1-21");
        params.addBodyParameter("scenicId", "70");
        params.addBodyParameter("name", "小明");
        params.addBodyParameter("phone", "13800000000 ");
        params.addBodyParameter("userIdtwo", "85");
        params.addBodyParameter("amount", amout + "");
        params.addBodyParameter("type", type + "");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_ZHIFU, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // s is the failure text that xUtils passes in, shown after a fixed prefix.
                ToastTools.showToast(ZhiFuChoiseAty.this, "支付错误--" + s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("II","--"+ responseInfo.result);
                String result = responseInfo.result;
                // Only the status string "200" leads to the payment screen.
                if (JsonTools.getRelustStatus(result).equals("200")){

                    try {
                        JSONObject json = new JSONObject(result);
                        // Expects a body like {"data":{"order":...}}; a missing key throws
                        // JSONException, which is only printed, so no screen opens and no toast
                        // appears.
                        JSONObject data = json.getJSONObject("data");
                        String order = data.getString("order");
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        // The order string goes under the same extra key that PaymentTask uses, so
                        // both routes hand the payment screen the same kind of data.
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", order);
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // Any status other than "200" ends here with a toast and no payment screen.
                    ToastTools.showToast(ZhiFuChoiseAty.this, "呵呵---");
                }

            }
        });
    }


}
