/*
 * Runs the phone registration screen: the user picks a country, asks the server to text a
 * verification code, then submits the code, a password, an invite field, a network location and a
 * push client id. onCreateView starts a location request, builds the loading dialog, binds views
 * and click handling, and reads the stored client id. onClick sends taps to getYanCode, register
 * or the two helper activities, and onActivityResult swaps in the chosen country code. The state
 * these share is countryCode (default "86"), latLng (filled by the location callback) and two
 * guards: sendCode's clickable flag and btn's listener.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.AgreementShowAty;
import com.brarerel.traveltomyhome.activity.CountryListAty;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.PhoneEmailTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 注册碎片
 */

public class New_Register_Frg extends Fragment implements View.OnClickListener,AMapLocationListener {

    /**
     * sendCode is both the button that requests a code and the countdown label; its clickable flag
     * blocks repeat requests while a request or countdown is running.
     */
    private TextView area,btn,xieYi,sendCode;
    private EditText yanCode,password,yaoqingma;
    private LinearLayout areaLl;
    private CheckBox check;
    private CountDownTimer mCountDownTimer;
    private Resources resources;
    /**
     * Read from shared preferences under "clientid" in onCreateView and sent as phoneUserid when
     * registering.
     */
    private String phoneUserId;//手机用户标识码
    private LocationManagerProxy mLocationManagerProxy; //高德定位
    /**
     * Written only by onLocationChanged(AMapLocation) as "lat/lng". It stays null until the first
     * fix with error code 0, and register sends whatever value it holds at that moment.
     */
    private String latLng;//经纬度
    /**
     * Shown when the registration request starts and dismissed in both its callbacks.
     */
    private Dialog dialog;
    /**
     * Set through seRegisterFinish; may be null, so it is checked before use.
     */
    private NewRegisterIter nIter;

    private TextView phoneNumPre;//手机号前缀
    private EditText phoneNumEdt;//手机号码输入框

    /**
     * countryCode is joined to the typed number as "code-number" in both requests; it starts as
     * "86" in initView and is replaced by onActivityResult.
     */
    private String phoneNum, countryName, countryCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.new_register_frg,null);

        resources = getResources();
        // Location is requested before the views exist; the callback only writes latLng, so it
        // never touches a view.
        initGaode();//高德初始化

        dialog = AlertDialogTools.createLoadingDialog(getActivity(),getResources().getString(R.string.registering));

        initView(view);//实例化控件对象

        initListener();//绑定监听

        phoneUserId = SharedPreferenceTools.getStringSP(getActivity(), "clientid");

        return view;
    }

    /**
     * 设置注册完成回调
     */
    public void seRegisterFinish(NewRegisterIter iter){
        // Replaces any earlier callback; each successful registration response calls it once.
        this.nIter = iter;
    }

    /*****************    高德定位初始化    *****************/
    private void initGaode() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
        // 纯网络定位，不使用GPS
        mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
        mLocationManagerProxy.setGpsEnable(false);
    }


    /**
     * 绑定监听
     */
    private void initListener() {
        btn.setOnClickListener(this);
        areaLl.setOnClickListener(this);
        xieYi.setOnClickListener(this);
        sendCode.setOnClickListener(this);
    }

    /**
     * 控件对象实例化
     * @param view
     */
    private void initView(View view) {
        yaoqingma = (EditText) view.findViewById(R.id.new_register_yaoqingma);
        area = (TextView) view.findViewById(R.id.new_register_area);
        areaLl = (LinearLayout) view.findViewById(R.id.new_register_area_ll);
        password = (EditText) view.findViewById(R.id.new_register_password);
        sendCode = (TextView) view.findViewById(R.id.new_register_sendcode);
        btn = (TextView) view.findViewById(R.id.new_register_regis_btn);
        xieYi = (TextView)view.findViewById(R.id.new_register_xieyi);
        yanCode = (EditText)view.findViewById(R.id.new_register_yanzhengcode);
        check = (CheckBox)view.findViewById(R.id.new_register_check);
        phoneNumPre = (TextView)view.findViewById(R.id.new_register_phnNum_pre);
        phoneNumEdt = (EditText)view.findViewById(R.id.new_register_phnNum);
        // Used when the user never picks a country; the Chinese number format check depends on the
        // area text being exactly "中国", not on this code.
        countryCode = "86";
    }

    /*******************
     * 	获取验证码
     ******************/
    public void getYanCode() {

        // Disabled first so a second tap during the request is ignored. Every failure path turns
        // it back on, while success leaves it off until the countdown's onFinish.
        sendCode.setClickable(false);

        phoneNum = phoneNumEdt.getText().toString();
        countryName = area.getText().toString();

        if ("".equals(phoneNum)) {
            sendCode.setClickable(true);
            Toast.makeText(getActivity(), resources.getString(R.string.phonnokong), Toast.LENGTH_SHORT).show();
        } else if(area.getText().toString().equals("中国") && PhoneEmailTools.isMobileNO(phoneNum) != true){
            sendCode.setClickable(true);
            Toast.makeText(getActivity(), resources.getString(R.string.inputrealphone), Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            // With countryCode "86" and phoneNum "12345" the body field is "86-12345".
            params.addBodyParameter("phoneNum", countryCode+"-"+phoneNum+"");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, Https.URL_GET_VERIFICATION_CODE, params,new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String errorMsg) {
                    // The fragment may have been detached while the request ran; with no activity
                    // the views and resources can't be used, so the callback returns early.
                    if (getActivity() == null) {
                        return;
                    }
                    sendCode.setClickable(true);
                    Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (getActivity() == null) {
                        return;
                    }
                    String result = responseInfo.result;
                    String state = JsonTools.getRelustStatus(result);

                    // Only status "200" counts as sent and starts the countdown; any other status
                    // shows the server's own message and re-enables sendCode.
                    if (state != "" && state.equals("200")) {
                        ToastTools.showToast(getActivity(),resources.getString(R.string.yansendsuc));
                        getCodeTime();

                    } else {
                        sendCode.setClickable(true);
                        Toast.makeText(getActivity(), JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /*****************    验证码间隔时间    *******************/
    public void getCodeTime() {

        // The timer is created once and reused, so each later successful send restarts the same
        // 60-second countdown.
        if (mCountDownTimer == null) {
            // Runs 60000 ms and ticks every 1000 ms; with mill at 45000 the label shows 45
            // followed by the miao string.
            mCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long mill) {
                    sendCode.setText(mill / 1000 + resources.getString(R.string.miao));
                }

                @Override
                public void onFinish() {
                    // This is the only place that re-enables sendCode after a successful send.
                    sendCode.setClickable(true);
                    sendCode.setText(resources.getString(R.string.sendyanzm));
                }
            };
        }

        mCountDownTimer.start();

    }

    /*****************    注册   *******************/
    public void register() {
        // Checks run in order: non-empty phone, Chinese format, non-empty code, code of at most 6
        // characters, password characters, password length, then the agreement box. The first
        // failure shows a toast and stops.
        phoneNum = phoneNumEdt.getText().toString();
        String codeStr = yanCode.getText().toString();
        String pwd = password.getText().toString();

        if ("".equals(phoneNum)) {
            Toast.makeText(getActivity(), resources.getString(R.string.phonoryouwrong), Toast.LENGTH_SHORT).show();
        } else if(area.getText().toString().equals("中国") && PhoneEmailTools.isMobileNO(phoneNum) != true){
            Toast.makeText(getActivity(), resources.getString(R.string.inputrealphone), Toast.LENGTH_SHORT).show();
        } else if ("".equals(codeStr)) {
            Toast.makeText(getActivity(), resources.getString(R.string.yannokong), Toast.LENGTH_SHORT).show();
        } else if (codeStr.length() > 6){
            Toast.makeText(getActivity(), resources.getString(R.string.checkyouryan), Toast.LENGTH_SHORT).show();
        } else {
            // The pattern needs one or more ASCII letters or digits, so an empty password or one
            // with any other character falls through to the inputshuorzimu message at the end.
            if(pwd.matches("[a-zA-Z0-9]+")){
                if ("".equals(pwd)){
                    Toast.makeText(getActivity(), resources.getString(R.string.pwnokong), Toast.LENGTH_SHORT).show();
                } else if (pwd.length() < 6){
                    Toast.makeText(getActivity(), resources.getString(R.string.loginpwdaliu), Toast.LENGTH_SHORT).show();
                } else if (pwd.length() > 16){
                    ToastTools.showToast(getActivity(), resources.getString(R.string.loginpwnoshiliu));
                } else if (!check.isChecked()) {
                    ToastTools.showToast(getActivity(),resources.getString(R.string.ireadandagree));
                } else {
                    dialog.show();
                    // The register listener is removed so repeat taps do nothing while the request
                    // runs; both callbacks put it back.
                    btn.setOnClickListener(null);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("phoneNum", countryCode+"-"+phoneNum+"");
                    params.addBodyParameter("registerCode", codeStr);
                    params.addBodyParameter("password", pwd);
                    params.addBodyParameter("phoneType", "Android");
                    // May still be null if no location fix has arrived yet.
                    params.addBodyParameter("coordinate", latLng);
                    params.addBodyParameter("phoneUserid", phoneUserId);
                    Log.i("II","注册--"+phoneUserId);
                    // Invite field, trimmed; sent even when empty.
                    params.addBodyParameter("content",yaoqingma.getText().toString().trim());
                    HttpUtils http = new HttpUtils();
                    http.send(HttpRequest.HttpMethod.POST, Https.URL_REGISTERSECOND, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String errorMsg) {
                            if (getActivity() == null) {
                                return;
                            }
                            // The countdown is cancelled and onFinish is called directly, so
                            // sendCode becomes clickable with its default text right away,
                            // whatever the result.
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                                mCountDownTimer.onFinish();
                            }
                            dialog.dismiss();
                            btn.setOnClickListener(New_Register_Frg.this);
                            Toast.makeText(getActivity(), resources.getString(R.string.registfaile), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (getActivity() == null) {
                                return;
                            }
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                                mCountDownTimer.onFinish();
                            }
                            dialog.dismiss();
                            btn.setOnClickListener(New_Register_Frg.this);

                            String result = responseInfo.result;
                            String state = JsonTools.getRelustStatus(result);
                            // On any status other than "200", the server message is shown and
                            // nothing is stored.
                            if (state != "" && state.equals("200")) {
                                ToastTools.showToast(getActivity(),resources.getString(R.string.registsuc));
                                PushManager.getInstance().turnOnPush(getActivity());

                                // The raw response is saved as "userInfo" and the int 1 as "asd",
                                // then both are read back and parsed with getLoginInfo. The parsed
                                // guide flag and user id are saved as "isguid" and "reg_userid".
                                SharedPreferenceTools.saveStringSP(getActivity(), "userInfo", result);
                                SharedPreferenceTools.saveIntSP(getActivity(), "asd", 1);
                                String userInfo = SharedPreferenceTools.getStringSP(getActivity(), "userInfo");
                                int type = SharedPreferenceTools.getIntSP(getActivity(), "asd");
                                UserInfo user = JsonTools.getLoginInfo(userInfo, type);
                                SharedPreferenceTools.saveIntSP(getActivity(), "isguid", user.getIsguide());
                                SharedPreferenceTools.saveIntSP(getActivity(), "reg_userid", user.getUserId());

                                // The host is notified only after the preferences are written, so
                                // it can read them right away.
                                if (nIter != null){
                                    nIter.registerfinisht();
                                }
                            } else {
                                Toast.makeText(getActivity(), JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                ToastTools.showToast(getActivity(), resources.getString(R.string.inputshuorzimu));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no Intent comes back the country stays as it was; only request code 2 is handled.
        if (data != null){
            if (requestCode == 2) {
                countryName = data.getStringExtra("country_name");
                // From here on the new code prefixes the phone number in both requests and is
                // shown beside the number field.
                countryCode = data.getStringExtra("country_code");
                area.setText(countryName);
                phoneNumPre.setText(countryCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the country list with startFlag 1.
            case R.id.new_register_area_ll:
                Intent intent = new Intent();
                intent.putExtra("startFlag", 1);
                intent.setClass(getActivity(), CountryListAty.class);
                startActivity(intent);
                break;
            case R.id.new_register_sendcode:
                getYanCode();
                break;
            case R.id.new_register_regis_btn:
                // The keyboard is hidden before validation so the result toasts are not covered.
                SystemTools.HideKeyboard(v);
                register();
                break;
            case R.id.new_register_xieyi:
                Intent in = new Intent();
                in.setClass(getActivity(), AgreementShowAty.class);
                startActivity(in);
                break;
        }
    }

    /**
     * These four callbacks are required through AMapLocationListener and are left empty, so only
     * the AMapLocation overload below sets latLng.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /* 高德定位   */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if(amapLocation != null) {
            // Error code 0 is taken as a good fix; any other code keeps the previous latLng. A
            // latitude of 39.9 and a longitude of 116.4 give "39.9/116.4".
            if (amapLocation.getAMapException().getErrorCode() == 0){
                StringBuffer latLngText = new StringBuffer();
                Double geoLat = amapLocation.getLatitude();// 获取纬度
                Double geoLng = amapLocation.getLongitude();// 获取经度
                latLng = latLngText.append(""+geoLat).append("/").append(""+geoLng).toString();
            }
        }
    }

    /**
     * Implemented by the host and passed to seRegisterFinish; registerfinisht runs after a "200"
     * registration response has been stored.
     */
    public interface NewRegisterIter{
        void registerfinisht();
    }
}
