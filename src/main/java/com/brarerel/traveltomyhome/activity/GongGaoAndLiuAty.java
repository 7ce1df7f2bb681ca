/*
 * Shows a paged message list fetched from URL_LIULIE with pull-to-refresh, and has a path for
 * posting a message. A posted message is added to the local list at once and then sent to
 * URL_ADDMSG. askData, the adapter and onClick share the list, the adapter and pageNum. pageNum
 * moves forward only after a full page of 15 arrives, so later fetches append rather than replace.
 * The user id comes from SharedPreferences, and the name and avatar come from the saved login
 * info, which is read in onCreate before initView builds the adapter with the avatar.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GongLiuAdp;
import com.brarerel.traveltomyhome.beans.GongLiuBean;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class GongGaoAndLiuAty extends BaseAty implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout swif;
    private Button back, send;
    private ListView mLv;
    private List<GongLiuBean> list;
    private GongLiuAdp adapter;
    private EditText edt;
    private String token,head,name;
    /**
     * The next page to request; it starts at 1 and is incremented only when a full page arrives.
     */
    private int pageNum = 1;
    private Integer userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_liu_lv);
        // The stored "toumsg" string is reset to empty whenever this screen is created.
        SharedPreferenceTools.saveStringSP(this, "toumsg", "");
        UserInfo ui = JsonTools.getLoginInfo(
                SharedPreferenceTools.getStringSP(this, "userInfo"),
                SharedPreferenceTools.getIntSP(this, "asd"));
        // name and head must be set before initView, because the adapter is built with head and
        // onClick stamps both onto local messages.
        name = ui.getName();
        head = ui.getHead();
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        initView();
        askData();
    }

    private void initView() {
        ((TextView)findViewById(R.id.title)).setText("行者君");
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The send area is hidden at setup, although the send button's click handler is still
        // registered below.
        findViewById(R.id.gong_liu_send_ll).setVisibility(View.GONE);
        swif = (SwipeRefreshLayout) findViewById(R.id.gong_swipeRefresh);
        swif.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swif.setOnRefreshListener(this);
        mLv = (ListView) findViewById(R.id.gong_liu_mlv);

        list = new ArrayList<GongLiuBean>();
        adapter = new GongLiuAdp(this, list, head);
        mLv.setAdapter(adapter);

        edt = (EditText) findViewById(R.id.gong_liu_edt);
        send = (Button) findViewById(R.id.gong_liu_send);
        send.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Posts userId and the current text; the outcome is only logged, and the local list was
     * already updated by onClick.
     */
    private void addMsg() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("content", edt.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_ADDMSG,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        Log.i("II", "留言--" + message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("II", "留言-result--" + responseInfo.result);
                    }
                });
        // The body parameters already captured the text, so clearing the field here does not empty
        // the request.
        edt.setText("");
    }

    /**
     * Requests page pageNum with a page size of 15; every response stops the refresh spinner, and
     * a non-200 status changes nothing else.
     */
    private void askData() {
        HttpUtils hUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        params.addBodyParameter("pageSize", 15 + "");
        params.addBodyParameter("pageNum", "" + pageNum);
        hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_LIULIE, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        swif.setRefreshing(false);
                        Log.i("II", " --" + arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        swif.setRefreshing(false);
                        String json = arg0.result;
                        Log.i("II", " --" + json);
                        if (JsonTools.getStatus(json) == 200) {
                            // list now refers to just the fetched page, and onClick later adds
                            // local messages to this object.
                            list = JsonTools.getMesgList(json);
                            Log.i("II", "lis0-" + String.valueOf(list));
                            // Page 1 replaces the adapter's data, and any later page is appended
                            // to it.
                            if (pageNum == 1) {
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                            } else
                                adapter.addData(list);
                            // Always jumps to row 130, whatever the list length is.
                            mLv.setSelection(130);

                            // Example: 15 rows move pageNum from 1 to 2, so the next
                            // pull-to-refresh fetches and appends page 2; 7 rows leave pageNum
                            // unchanged, and 0 rows show the "no data" toast.
                            if (list.size() == 15) {
                                pageNum++;
                            } else if (list.size() == 0) {
                                ToastTools.showToast(GongGaoAndLiuAty.this,
                                        "没有数据哦");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The activity finishes first, and the keyboard is then hidden if the input method
                // is active.
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.gong_liu_send:
                // Empty text is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(edt.getText().toString())) {
                    ToastTools.showToast(this, "发送内容不能为空");
                } else {
                    String nowTime = SystemTools.getNowTime();
                    GongLiuBean bean = new GongLiuBean();
                    bean.setContent(edt.getText().toString());
                    bean.setPushTime(nowTime);
                    bean.setPushusername(name);
                    bean.setUserid(userId);
                    bean.setHead(head);
                    // A local entry gets pushuserid 0, and the time comes from the device clock
                    // rather than the server.
                    bean.setPushuserid(0);
                    // Shown at once, before the request is made; it stays in the list even if
                    // addMsg fails.
                    list.add(bean);
                    adapter.notifyDataSetChanged();
                    mLv.setSelection(130);
                    addMsg();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh uses the current pageNum, so after a full page it loads the next page instead of
        // reloading page 1.
        askData();

    }
}
