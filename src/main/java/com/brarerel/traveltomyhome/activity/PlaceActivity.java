/*
 * Lists the places of the country passed in the Intent, fetched in one POST for page 1 with a page
 * size of 100, and hands the user's choice back to the caller through setResult. The "level" extra
 * selects the mode. With level 0, a submit view is shown, and its click returns the adapter's city
 * data with result code 1. With any other level, tapping a row returns one city name, chosen by
 * the saved language, with level as the result code. The loading dialog is created in onCreate
 * before askCity shows it, and both response callbacks dismiss it.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.DataAdapter;
import com.brarerel.traveltomyhome.beans.AreaBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 选择更多城市时的界面
 */
public class PlaceActivity extends BaseAty implements View.OnClickListener {
    private Button back;
    private TextView title;
    private TextView submitTv;
    private ListView mListView;
    /**
     * Stays null until a response with status 200 arrives; onClick checks for null before reading
     * the selection.
     */
    private DataAdapter adapter;
    /**
     * Sent as the "country" body parameter; it is null if the caller did not supply the extra.
     */
    private String country;
    /**
     * 0 when the extra is absent. 0 means multi-select with a submit action; any other value means
     * a single tap returns at once, with level as the result code.
     */
    private int level;
    /**
     * Must exist before askCity runs, since askCity shows it first.
     */
    private Dialog dialog;
    private Resources res;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_layout);
        res = getResources();
        Intent intent = getIntent();
        country = intent.getStringExtra("country");
        // Extras are read before initView, because initView uses level to decide whether to show
        // the submit view.
        level = intent.getIntExtra("level", 0);
        initView();
        // Needs res, which is assigned above.
        dialog = AlertDialogTools.createLoadingDialog(this, res.getString(R.string.dataloading));
        askCity();
    }

    /**
     * 网络请求获取城市信息
     */
    private void askCity() {
        dialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("country", country);
        params.addBodyParameter("pageNum", "1");
        // Only page 1 is requested, with a page size of 100; this activity never requests a
        // further page.
        params.addBodyParameter("pageSize", "100");
        http.send(HttpRequest.HttpMethod.POST, Https.URL_SHENSHIMUDI, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                dialog.dismiss();
                final String json = result.result;
                // A status other than 200 leaves the list without an adapter, which the submit
                // handler treats the same as no selection.
                if (JsonTools.getStatus(json) == 200) {
                    List<AreaBean> areaPalceBean = JsonTools.getSecondLevelData(json);
                    if (level != 0) {
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                // arg2 is the tapped row's position, used to fetch that AreaBean
                                // from the adapter.
                                AreaBean item = (AreaBean) adapter.getItem(arg2);
                                Intent intent = new Intent(PlaceActivity.this,
                                        AreaPlaceActivity.class);
                                // The "language" preference chooses which name is returned: "tw"
                                // gives getTraditional, "en" gives getEnglish, and any other value
                                // gives getCity.
                                String sp = SharedPreferenceTools.getStringSP(PlaceActivity.this, "language");
                                if (sp.equals("tw")) {
                                    intent.putExtra("city", item
                                            .getTraditional());//根据语言类型添加传递值
                                } else if (sp.equals("en")) {
                                    intent.putExtra("city", item
                                            .getEnglish());
                                } else {
                                    intent.putExtra("city", item
                                            .getCity());
                                }
                                // The result code is the level value itself, unlike the
                                // multi-select submit, which always uses 1.
                                setResult(level, intent);
                                finish();
                            }
                        });
                        // DataAdapter gets a different mode string for each path: "threeLevel"
                        // here and "secondLevel" for the level 0 list.
                        adapter = new DataAdapter(PlaceActivity.this, areaPalceBean, "threeLevel");
                        mListView.setAdapter(adapter);
                    } else {
                        adapter = new DataAdapter(PlaceActivity.this, areaPalceBean, "secondLevel");
                        mListView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    private void initView() {
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.choicelocation));
        submitTv = (TextView) findViewById(R.id.wancheng);
        // Only level 0 shows the submit view, although its click listener is set for every level.
        if (level == 0) {
            submitTv.setVisibility(View.VISIBLE);
        }
        submitTv.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_county_place);
        // Set for every level, though only the level 0 submit action reads the selection, and it
        // does so through the adapter.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wancheng:
                // adapter is null if the request failed or returned a status other than 200; that
                // case gets the same toast as an empty selection.
                String cityData = adapter == null ? null : adapter.getCityData();
                if (TextUtils.isEmpty(cityData)) {
                    ToastTools.showToast(this, "请选至少一个城市");
                } else {
                    Intent intent = new Intent(this, AreaPlaceActivity.class);
                    intent.putExtra("city", cityData);
                    // Result code 1 marks a multi-select result, as opposed to the level code used
                    // by the single-tap path.
                    setResult(1, intent);
                    finish();
                }

                break;

            default:
                break;
        }

    }


}
