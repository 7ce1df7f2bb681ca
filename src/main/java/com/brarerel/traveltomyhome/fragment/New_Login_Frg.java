/*
 * Drives a sign-in screen that logs a user in either by phone number and password or through QQ,
 * WeChat or Sina Weibo via ShareSDK. Tapping a provider sets tag (1 QQ, 2 WeChat, 3 Weibo), shows
 * the progress dialog and asks ShareSDK for the user profile, which arrives in onComplete.
 * onComplete reads name, gender and avatar, may upload the avatar, then endLogin posts the profile
 * to the third-party login endpoint. Both paths save the user data to SharedPreferences, turn on
 * push and call loginEasemob, which signs into Hyphenate chat and creates the chat account on
 * error 204. The chat step then notifies the NewloginIter listener; tag, progressDialog,
 * login_country_num and phoneUserId are shared across these steps.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.CountryListAty;
import com.brarerel.traveltomyhome.activity.FindUserPasswod;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.PhoneEmailTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every control and as the ShareSDK PlatformActionListener, so
 * third-party results come back to onComplete, onError and onCancel below.
 */
public class New_Login_Frg extends Fragment implements View.OnClickListener, PlatformActionListener {

    private LinearLayout areaLl;

    private TextView login_btn;

    private EditText phoneNum;

    private EditText pwd;

    private ImageView forget_pwd;

    private ImageView qq, weixin, sina;

    /**
     * Message code used only when login builds its Message.
     */
    private final static int MSG_LOGIN = 2;
    /**
     * Host callback for a finished login; it may be null, so each use is guarded.
     */
    private NewloginIter nIter;

    private TextView area;

    private ProgressDialog progressDialog;

    /**
     * Hold the Weibo profile while its avatar upload runs; the upload callbacks read these fields
     * rather than locals, and only the tag 3 branch writes them.
     */
    private String third_name, third_ppp, third_uid, third_head;
    private int third_sex;
    private String latLng;

    private Resources res;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate page
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_longin_aty, null);
        // initialize resources
        res = getResources();
        // initialize ShareSDK
        ShareSDK.initSDK(getActivity());
        // initialize views
        initView(view);
        // initialize listeners
        initListener();

        // The stored client id is sent as phoneUserid with both phone and third-party logins, so
        // it is read here before any login button can be tapped.
        phoneUserId = SharedPreferenceTools.getStringSP(getActivity(), "clientid");

        return view;
    }

    /**
     * Registers the listener that loginEasemob calls after a chat login succeeds, and also after a
     * chat error other than 204.
     */
    public void setLoginFinish(NewloginIter nIter) {
        this.nIter = nIter;
    }

    /** 第三方登录判断 */
    private int tag = 0;
    /**
     * 区号
     */
    private String login_country_num = "86";

    /**
     * Stops the ShareSDK instance started in onCreateView, keeping init and stop paired with this
     * fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ShareSDK.stopSDK(getActivity());
    }

    /**
     * Creates and shows a new dialog on every login attempt, replacing the previous reference.
     * Back can cancel it, but a touch outside cannot.
     */
    private void initDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(res.getString(R.string.dengluing));
        progressDialog.setMessage(res.getString(R.string.waitamini));

        progressDialog.show();
    }

    /**
     * All six controls share one listener; onClick tells them apart by view id.
     */
    private void initListener() {
        areaLl.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        qq.setOnClickListener(this);
        weixin.setOnClickListener(this);
        sina.setOnClickListener(this);
    }

    /**
     * The casts must match the view types in the layout, or inflation succeeds and these lines
     * throw ClassCastException.
     */
    private void initView(View view) {


        areaLl = (LinearLayout) view.findViewById(R.id.new_login_area_ll);
        login_btn = (TextView) view.findViewById(R.id.new_login_login_btn);

        phoneNum = (EditText) view.findViewById(R.id.new_login_phnNum);
        pwd = (EditText) view.findViewById(R.id.new_login_pwd);

        forget_pwd = (ImageView) view.findViewById(R.id.new_login_forget_pwd);

        qq = (ImageView) view.findViewById(R.id.new_login_qqlogin);
        weixin = (ImageView) view.findViewById(R.id.new_login_weixinlogin);
        sina = (ImageView) view.findViewById(R.id.new_login_sinalogin);

        area = (TextView) view.findViewById(R.id.new_login_area);


    }

    /**
     * Clears any cached authorization first, then checks whether the platform still reports a
     * valid session with a user id. Otherwise it registers this fragment as listener and calls
     * showUser(null), which runs authorization and the profile fetch and reports to onComplete,
     * onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.removeAccount();

        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {

               login(plat.getName(), userId, null);
                return;
            }
        }else {
            Log.i("info","授权失败");
        }



        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = Message.obtain();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
    }

    /**
     * Fixed name, so each saved avatar overwrites the same file in the app's internal files
     * directory.
     */
    private String IMAGE_FILE_NAME = "head.jpg";

    /**
     * Deletes any old file, then writes the bitmap as JPEG at quality 90. An IO failure is only
     * printed, and the same File is returned either way, so callers upload whatever is on disk.
     */
    private File saveBitmap(Bitmap photo) {
        String path = getActivity().getFilesDir().getAbsolutePath();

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

    /**
     * Only logs the cancel; nothing else is reset here.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
        Log.i("II","登录取消");
    }

    /**
     * The map parameter res hides the Resources field of the same name, so inside this method res
     * means the provider's profile map.
     */
    @Override
    public void onComplete(Platform platform, int action,
                           final HashMap<String, Object> res) {
        Log.i("II","res--"+res);

        // With no profile there is nothing to send, so the spinner is closed and the flow ends.
        if (res == null) {

            progressDialog.dismiss();
            return;
        }
        // String concatenation turns a null user id into the text "null" rather than throwing.
        String uid = "" + platform.getDb().getUserId();

        Log.i("II","uid--"+uid);

        String ppp;
        int user_sex;

        // Avatar URL from the platform's local store; its presence decides whether an avatar
        // download is attempted.
        final String head = platform.getDb().getUserIcon();
        //QQ登录
        if (tag == 1) {
            ppp = "qquuid";
            final String name = res.get("nickname").toString();

            String sex = res.get("gender").toString();
            // The female gender label maps to 0; every other value, including a missing or male
            // label, maps to 1.
            if ("女".equals(sex)) {
                user_sex = 0;
            } else {
                user_sex = 1;
            }
            // Records the provider number before the server login, whichever way the avatar step
            // ends.
            SharedPreferenceTools.saveIntSP(getActivity(), "third_log_num", 1);

            if (head != null) {
                // Final copies let the anonymous image listener capture these values.
                final String QQNAME = name;
                final int USERSEX = user_sex;
                final String QQHEAD = head;
                final String PPP = ppp;
                final int TYPE = tag;
                final String UID = uid;

                // Loads the avatar asynchronously. A null bitmap falls back to logging in with the
                // original URL, while a loaded bitmap goes through uploadImg, which sends the
                // server's image id as head instead.
                ImageLoader.getInstance().loadImage(head, new SimpleImageLoadingListener() {
                    public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                        if (loadedImage == null) {
                            endLogin(QQNAME, UID, USERSEX, QQHEAD, PPP, TYPE, progressDialog);
                        } else {
                            uploadImg(loadedImage, TYPE, QQNAME, PPP, USERSEX, UID, QQHEAD);
                        }
                    }
                });
            } else {
                endLogin(name, uid, user_sex, head, ppp, tag, progressDialog);
            }

        } else if (tag == 2) {
            // Server parameter name that carries the WeChat uid in endLogin.
            ppp = "microuuid";
            Log.i("info", "dd" + res.toString());
            final String name = res.get("nickname").toString();

            // WeChat gender is not read from the profile; it is always sent as 1.
            user_sex = 1;

            SharedPreferenceTools.saveIntSP(getActivity(), "third_log_num", 2);

            if (head != null) {
                final String WEIXINNAME = name;
                final String UID = uid;
                final int USERSEX = user_sex;
                final String WEIXINHEAD = head;
                final String PPP = ppp;
                final int TYPE = tag;

                ImageLoader.getInstance().loadImage(head, new SimpleImageLoadingListener() {
                    public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                        if (loadedImage == null) {
                            endLogin(WEIXINNAME, UID, USERSEX, WEIXINHEAD, PPP, TYPE, progressDialog);
                        } else {
                            uploadImg(loadedImage, TYPE, WEIXINNAME, PPP, USERSEX, UID, WEIXINHEAD);
                        }
                    }
                });
            } else {
                endLogin(name, uid, user_sex, head, ppp, tag, progressDialog);
            }

        } else if (tag == 3) {
            // Weibo maps gender "m" to 1 and any other value to 0, the reverse default of the QQ
            // branch.
            ppp = "sinauuid";
            final String name = res.get("name").toString();

            String sex = res.get("gender").toString();
            if (sex.equals("m")) {
                user_sex = 1;
            } else {
                user_sex = 0;
            }

            // Blocks until the image is decoded or fails, returning null on failure, unlike the
            // async loads in the other branches.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(head);

            if (bitmap == null) {
                endLogin(name, uid, user_sex, head, ppp, 3, progressDialog);
            } else {
                // Copied into fields because the upload callbacks below read these fields.
                third_name = name;
                third_ppp = ppp;
                third_sex = user_sex;
                third_uid = uid;
                third_head = head;
                File f = saveBitmap(bitmap);

                // Upload request tagged with typeId 3 and userId 0, sent as a multipart body whose
                // file part is the saved JPEG.
                String url = "http://api.example/upload?userId=0&typeId=3";
                RequestParams params = new RequestParams();
                params.addBodyParameter("file", new File(f.getPath()));
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On upload failure the Weibo path still logs in, sending the original
                        // avatar URL as head.
                        SharedPreferenceTools.saveIntSP(getActivity(), "third_log_num", 3);
                        endLogin(third_name, third_uid, third_sex, third_head, third_ppp, 3, progressDialog);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            String s1 = info.result;
                            Log.i("info", s1);
                            JSONObject jsons = new JSONObject(s1);
                            int status = jsons.getInt("status");
                            // A status of 200 is parsed for the first data item. For example,
                            // {"status":200,"data":[{"url":"...","id":57}]} makes head "57".
                            if (status == 200) {
                                JSONArray j1 = jsons.optJSONArray("data");
                                JSONObject j2 = j1.optJSONObject(0);
                                // The url value is discarded, but getString throws if it is
                                // missing, which routes to the catch and a login with the original
                                // URL.
                                j2.getString("url");
                                int id = j2.getInt("id");

                                final String imgId = String.valueOf(id);
                                SharedPreferenceTools.saveIntSP(getActivity(), "third_log_num", 3);
                                endLogin(third_name, third_uid, third_sex, imgId, third_ppp, 3, progressDialog);
                            } else {
                                // Any other status keeps the original avatar URL.
                                endLogin(third_name, third_uid, third_sex, third_head, third_ppp, 3, progressDialog);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            endLogin(third_name, third_uid, third_sex, third_head, third_ppp, 3, progressDialog);
                        }


                    }
                });
            }


        }

    }


    /**
     * 上传头像后进行第三方登录
     * name 昵称
     * uid 登录唯一标识
     * user_sex 性别
     * head 头像
     * ppp 第三方标志
     * typeId 标志码
     * @param bitmap
     */
    private void uploadImg(Bitmap bitmap, final int typeId, final String name, final String ppp, final int user_sex, final String uid, final String head) {
        // Follows the same upload steps as the Weibo branch, but typeId comes from the caller, and
        // on any failure head is sent as an empty string rather than the avatar URL.
        File f = saveBitmap(bitmap);

        String url = "http://api.example/upload?userId=0&typeId=" + typeId;
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(f.getPath()));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The provider number is stored even when the upload fails.
                SharedPreferenceTools.saveIntSP(getActivity(), "third_log_num", typeId);
                endLogin(name, uid, user_sex, "", ppp, typeId, progressDialog);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    String s1 = info.result;
                    Log.i("info", "第三方上传图片的info:" + s1);
                    JSONObject jsons = new JSONObject(s1);
                    int status = jsons.getInt("status");
                    if (status == 200) {
                        JSONArray j1 = jsons.optJSONArray("data");
                        JSONObject j2 = j1.optJSONObject(0);
                        j2.getString("url");
                        int id = j2.getInt("id");

                        // The numeric image id returned by the server becomes the head value; for
                        // example, id 12 is sent as "12".
                        final String imgId = String.valueOf(id);
                        SharedPreferenceTools.saveIntSP(getActivity(), "third_log_num", typeId);
                        endLogin(name, uid, user_sex, imgId, ppp, typeId, progressDialog);
                    } else {
                        endLogin(name, uid, user_sex, "", ppp, typeId, progressDialog);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    endLogin(name, uid, user_sex, "", ppp, typeId, progressDialog);
                }


            }
        });
    }
    /**
     * Only logs; the dialog and tag are left as they are.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Log.i("II","登录失败");
    }

    /**
     * Posts the third-party profile to the server. On status 200 it caches the user, sets flags
     * that depend on whether a phone number is bound, and continues to loginEasemob with the
     * server user id. The dialog is passed through so the final chat step can close it.
     */
    private void endLogin(String name, String uid, int user_sex,
                          String head, String ppp, final int tag, final Dialog dialog) {
        // Saves the provider uid before the request, so it is stored even if the server login
        // fails.
        SharedPreferenceTools.saveStringSP(getActivity(), "third_uid", uid);
        Log.i("info", "typeId:" + tag + ",,," + name + "," + head);
        //server platform login
        RequestParams params = new RequestParams();
        // The parameter name is ppp itself, so the server gets, for example, qquuid=<uid> for QQ
        // or sinauuid=<uid> for Weibo.
        params.addBodyParameter(ppp, uid);
        params.addBodyParameter("name", name);
        params.addBodyParameter("sex", user_sex + "");
        params.addBodyParameter("phoneUserid", phoneUserId);
        params.addBodyParameter("phoneType", "android");
        params.addBodyParameter("head", head);
        params.addBodyParameter("coordinate", latLng);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Https.URL_THIRD_LOGIN, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Here res is the Resources field again, because endLogin has no parameter
                        // named res.
                        ToastTools.showToast(getActivity(),res.getString(R.string.denglufaile));
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String json = info.result;
                        Log.i("info","登录之后的信息"+json);
                        // JsonTools.getStatus decides success; only 200 continues the login.
                        if (JsonTools.getStatus(json) == 200) {
                            try {
                                String usernames;
                                String userhead;
                                JSONObject jsons = new JSONObject(json);
                                 // Third-party responses keep the profile under data.user, while
                                 // phone login reads data.userInfo. A parse error here is printed
                                 // and the login still continues.
                                 usernames=jsons.getJSONObject("data").getJSONObject("user").getString("name");
                                userhead=jsons.getJSONObject("data").getJSONObject("user").getString("head");
                                Log.i("info",usernames+"//////"+userhead);
                                SharedPreferenceTools.saveStringSP(getActivity(), "username",usernames);
                                SharedPreferenceTools.saveStringSP(getActivity(), "userhead",userhead);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PushManager.getInstance().turnOnPush(getActivity());
                            //登录成功之后 把登陆方式保存起来 用于展示信息
                            SharedPreferenceTools.saveIntSP(getActivity(), "asd", tag);
                            SharedPreferenceTools.saveStringSP(getActivity(), "userInfo", json);
                            UserInfo user_me = JsonTools.getLoginInfo(SharedPreferenceTools.getStringSP(getActivity(), "userInfo"), SharedPreferenceTools.getIntSP(getActivity(), "asd"));

                            // With no bound phone number, third_login records the provider as 8
                            // for QQ, 7 for WeChat or 6 for Weibo; with a phone number it is reset
                            // to 0.
                            if (TextUtils.isEmpty(user_me.getPhoneNum())) {
                                if (tag == 1) {
                                    SharedPreferenceTools.saveIntSP(getActivity(), "third_login", 8);
                                } else if (tag == 2) {
                                    SharedPreferenceTools.saveIntSP(getActivity(), "third_login", 7);
                                } else if (tag == 3) {
                                    SharedPreferenceTools.saveIntSP(getActivity(), "third_login", 6);
                                }
                            } else {
                                SharedPreferenceTools.saveIntSP(getActivity(), "third_login", 0);
                            }


                            // The server user id is stored as reg_userid and becomes the chat user
                            // name.
                            int third_user_id = JsonTools.getThirdUserId(json);

                            SharedPreferenceTools.saveIntSP(getActivity(), "reg_userid", third_user_id);

                            loginEasemob(String.valueOf(third_user_id), "123", dialog);
                        } else {
                            // A non-200 reply shows the server's message text.
                            Toast.makeText(getActivity(), JsonTools.getRelustMsg(json), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Device client id read in onCreateView and sent with each login request.
     */
    private String phoneUserId;

    /**
     * 用户登录方法
     */
    private void userLogin() {
        // Checks input in a fixed order and shows the first failing message: empty phone, then
        // phone format when the area is China, then empty password, then a password shorter than
        // 6. For example, "12345" stops at the length check.
        final String loginPhone = phoneNum.getText().toString().trim();
        String loginPass = pwd.getText().toString().trim();

        if ("".equals(loginPhone)) {
            Toast.makeText(getActivity(), res.getString(R.string.phonnokong), Toast.LENGTH_SHORT).show();
        } else if ((area.getText().toString().equals("中国")) && (PhoneEmailTools.isMobileNO(loginPhone) == false)) {
            Toast.makeText(getActivity(), res.getString(R.string.inputrealphone), Toast.LENGTH_SHORT).show();
        } else if ("".equals(loginPass)) {
            Toast.makeText(getActivity(), res.getString(R.string.loginpwnokong), Toast.LENGTH_SHORT).show();
        } else if (loginPass.length() < 6) {
            Toast.makeText(getActivity(), res.getString(R.string.loginpwdaliu), Toast.LENGTH_SHORT).show();
        } else {
            initDialog();
            // Prefixes the country code chosen in onActivityResult, or 86 by default, so "1234567"
            // is sent as "86-1234567".
            final String userPhoneNum = login_country_num + "-" + loginPhone;
            RequestParams params = new RequestParams();
            params.addBodyParameter("phoneNum", userPhoneNum);
            params.addBodyParameter("password", loginPass);
            params.addBodyParameter("loginIP", "0");
            params.addBodyParameter("phoneUserid", phoneUserId);
            params.addBodyParameter("phoneType", "android");
            params.addBodyParameter("Coordinate", "");


            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    Https.URL_USER_LOGIN, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            Toast.makeText(getActivity(), arg1, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            Log.i("info","登录成功之后的信息:"+arg0.result);
                            String result = arg0.result;
                            String status = JsonTools.getRelustStatus(result);
                            // Success is signalled by a result status of "200" as returned by
                            // JsonTools.getRelustStatus.
                            if (status != "" && status.equals("200")) {
                                //用户登录成功（普通）


                                SharedPreferenceTools.saveIntSP(getActivity(), "asd", 1);
                                // The raw response is cached as userInfo for later parsing, after
                                // the line above sets the login type flag asd to 1.
                                SharedPreferenceTools.saveStringSP(getActivity(), "userInfo", result);
                                JSONObject json;
                                String usernames;
                                String userhead;
                                try {
                                     json = new JSONObject(result);
                                     // Name and avatar come from data.userInfo; a JSON error is
                                     // only printed and the login continues.
                                     usernames=json.getJSONObject("data").getJSONObject("userInfo").getString("name");
                                    userhead=json.getJSONObject("data").getJSONObject("userInfo").getString("head");

                                    SharedPreferenceTools.saveStringSP(getActivity(), "username",usernames);
                                    SharedPreferenceTools.saveStringSP(getActivity(), "userhead",userhead);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The user id from the response is saved as reg_userid and used as
                                // the chat user name.
                                int userId = JsonTools.getUserId(result);
                                PushManager.getInstance().turnOnPush(getActivity());
                                //环信登录
                                Log.i("wp", "onSuccess: " + userId);
                                SharedPreferenceTools.saveIntSP(getActivity(), "reg_userid", userId);

                                // The same progress dialog is handed to the chat login, which
                                // closes it on success.
                                loginEasemob(String.valueOf(userId), "123", progressDialog);

                            } else {
                                //提示失败信息
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                Toast.makeText(getActivity(), JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
        }
    }

    /**
     * Single callback that tells the host the login flow has finished.
     */
    public interface NewloginIter {
        /**
         * 登录完成后的数据处理
         */
        public void loginfinisht();
    }

    /**
     * 环信登录
     *
     * @param name 环信中的用户名
     * @param pwd  环信的密码
     */
    private void loginEasemob(final String name, final String pwd, final Dialog dialog) {
        // Signs into Hyphenate chat with the server user id and a fixed password. On success it
        // loads groups and conversations, then switches to the UI thread for the toast, dialog
        // dismissal and the host callback, since those must run there.
        EMClient.getInstance().login(name, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {

                Log.i("wp", "登录成功");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTools.showToast(getActivity(),res.getString(R.string.loginsuce));
                        if (dialog != null)
                            dialog.dismiss();

                        if (nIter != null)
                            nIter.loginfinisht();
                    }
                });

            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e("wp", "登录失败 " + code + ",,,," + message);
                // 204: 账号不存在，后台注册环信账号
                if (code == 204) {
                    // Code 204 is handled on a new thread because createAccount blocks. After
                    // creating the account, loginEasemob runs again with the same arguments; a
                    // creation failure is passed to onError with the exception's code.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                EMClient.getInstance().createAccount(name, pwd);
                                loginEasemob(name, pwd, dialog);
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                onError(e.getErrorCode(), e.getMessage());
                            }
                        }
                    }).start();
                    return;
                }
                // Any other error skips the success toast but still notifies the host on the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nIter != null)
                            nIter.loginfinisht();
                    }
                });
            }
        });
    }


    /**
     * Routes every tap by view id. The provider buttons hide the keyboard, set tag, show the
     * dialog and start authorization, in that order.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //User Login
            case R.id.new_login_login_btn:
                // Hides the keyboard before validation so the toasts are not covered.
                SystemTools.HideKeyboard(v);
                userLogin();
                break;


            //Find PassWord
            case R.id.new_login_forget_pwd:
                intent = new Intent();
                intent.setClass(getActivity(), FindUserPasswod.class);
                startActivity(intent);
                break;
            //area
            case R.id.new_login_area_ll:
                intent = new Intent();
                intent.putExtra("startFlag", 2);
                intent.setClass(getActivity(), CountryListAty.class);
                // Request code 1 must match the check in onActivityResult; startFlag 2 is passed
                // to the country list screen.
                startActivityForResult(intent, 1);
                break;
            // QQ Login
            case R.id.new_login_qqlogin:
                SystemTools.HideKeyboard(v);
                // tag must be set before authorize, because onComplete branches on it to pick
                // field names and gender rules.
                tag = 1;
                initDialog();
                // QQ is fetched from ShareSDK's registry, while WeChat and Weibo are built
                // directly with the activity context.
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                authorize(qq);
                break;
            // WEIXIN Login
            case R.id.new_login_weixinlogin:
                SystemTools.HideKeyboard(v);
                tag = 2;
                initDialog();
                Platform wechat = new Wechat(getActivity());
                authorize(wechat);

                break;
            // SINA Login
            case R.id.new_login_sinalogin:
                SystemTools.HideKeyboard(v);
                tag = 3;
                initDialog();
                Platform sina = new SinaWeibo(getActivity());
                authorize(sina);
                break;
            default:
                break;
        }

    }

    /**
     * Last country picked on the country list screen.
     */
    private String countryName,countryCode;
    // Response data to fragment come from CountryListAty.java
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 拿到country name
         */
        if (data != null) {
            // Only request code 1 is handled, and resultCode is not checked, so any returned
            // non-null Intent updates the area.
            if ((requestCode == 1)) {
                countryName = data.getStringExtra("country_name");
                countryCode = data.getStringExtra("country_code");
                area.setText(countryName);
                // The returned code replaces the login prefix. If the extra is absent it becomes
                // null, and userLogin then sends a "null-" prefix.
                login_country_num = countryCode;
                Log.i("II","login---"+countryCode);
            }
        }
    }


}
