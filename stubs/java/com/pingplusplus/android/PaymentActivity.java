// Billing stand-in for the Ping++ payment SDK's PaymentActivity (the manifest's .wxapi.WXPayEntryActivity alias opens it): no payment channel can be had here, so every charge comes back unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "unpaid: no payment channel on this device");
        setResult(RESULT_OK, result);
        finish();
    }
}
