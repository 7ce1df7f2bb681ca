/*
 * Shows a grid of guide entries for the single country whose name arrives in the launching
 * intent's "name" extra. onCreate binds the views, attaches the grid adapter, shows a loading
 * dialog and then calls initData, which posts that name as the "country" field. Its callback
 * dismisses the dialog and either passes the parsed list to the adapter or shows an error toast.
 * The back button closes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.DaoYouGvAdp;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 导游界面-导游GV更多 <br/>
 * 功能：展示指定国家的导游信息
 */
public class DaoYouMenAty extends BaseAty implements View.OnClickListener {
    private GridView gv;
    private List<PeopleInfo> infoList;
    private DaoYouGvAdp adp;
    private TextView name;
    private Button back;
    private Dialog dialog;
    private String nameStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daoyou_item);
        
        // The shared layout's title section is made visible here, and its "more" view is hidden
        // further down.
        findViewById(R.id.daoyou_item_title).setVisibility(View.VISIBLE);
        
        // nameStr is both the displayed heading and the request parameter, so it must be read
        // before initData runs.
        nameStr = getIntent().getStringExtra("name");
        getIntent().getIntExtra("flag", 0);
        
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(nameStr);
        
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        
        name = (TextView) findViewById(R.id.daoyou_item_tv);
        name.setText(nameStr);
        findViewById(R.id.daoyou_item_more).setVisibility(View.GONE);
        
        gv = (GridView) findViewById(R.id.daoyou_item_gv);
        // The adapter is attached before any data has arrived; initData later hands it the parsed
        // list through setData.
        adp = new DaoYouGvAdp(DaoYouMenAty.this, infoList);
        gv.setAdapter(adp);
        
        // The dialog is shown before the request starts and each callback dismisses it, so it
        // stays up until the server answers or the request fails.
        dialog = AlertDialogTools.createLoadingDialog(DaoYouMenAty.this, "数据加载中。。。");
        dialog.show();
        
        initData();
    }

    /**
     * 获取指定国家的导游信息
     */
    private void initData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("country", nameStr);
        http.send(HttpRequest.HttpMethod.POST, Https.URL_SELECTDAOYOU, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dialog.dismiss();
                ToastTools.showToast(DaoYouMenAty.this, "链接失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dialog.dismiss();
                String json = arg0.result;
                int status = JsonTools.getStatus(json);
                // Only status 200 from JsonTools.getStatus counts as success; any other code
                // leaves the grid unchanged and shows a toast instead.
                if (status == 200) {
                    // 成功 
                    infoList = JsonTools.kanDaoYouMen(json);
                    adp.setData(infoList);
                } else {
                    // 失败
                    ToastTools.showToast(DaoYouMenAty.this, "导游数据获取失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }
}
