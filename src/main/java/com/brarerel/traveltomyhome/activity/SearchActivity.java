/*
 * Lets the user search cities and pick one from the results. SearchView hands the typed text to
 * onSearch, which POSTs it as the city parameter and, when status is 200, parses data.list with
 * Gson into AreaBean objects kept in datas. The list view then gets a new SearchAdapter or has its
 * existing adapter's data replaced. Tapping a row opens MyAlbumActivity with that row's city and
 * county, and any result that comes back closes this screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.SearchAdapter;
import com.brarerel.traveltomyhome.beans.AreaBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.MyAlbumActivity;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.SearchView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing SearchView.SearchViewListener lets the search view call onSearch with the entered
 * text.
 */
public class SearchActivity extends BaseAty implements SearchView.SearchViewListener {
    /**
     * 搜索结果列表view
     */
    private ListView lvResults;
    private SearchView searchView;

    /**
     * Latest parsed results; row clicks index into it by position, so it must match what the
     * adapter shows. It stays null until the first successful search.
     */
    private List<AreaBean> datas;

    /**
     * Created on the first non-empty result and reused for later searches.
     */
    private SearchAdapter resultAdapter;

    /**
     * Passed to MyAlbumActivity under the key flagId.
     */
    private final int FLAG_TRIP_ADDCITY_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏，须在setContentView之前调用
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_mainlayout);
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        lvResults = (ListView) findViewById(R.id.search_main_search_results);

        searchView = (SearchView) findViewById(R.id.search_main_layout);
        //设置监听
        searchView.setSearchViewListener(this);

        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, MyAlbumActivity.class);
                intent.putExtra("flagId", FLAG_TRIP_ADDCITY_CODE);
                intent.putExtra("city", datas.get(position).getCity());
                // The value comes from getCountry but is stored under the key county.
                intent.putExtra("county", datas.get(position).getCountry());
                // Request code 1 is never checked; onActivityResult reacts the same way to any
                // result.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning result, whatever its request or result code, even a cancel, finishes
        // this activity, so leaving the album also leaves the search.
        finish();
    }

    /**
     * 搜索时候会执行该方法
     *
     * @param text 搜索的城市名
     */
    @Override
    public void onSearch(String text) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("city", text);
        // The request is asynchronous, so datas and the list change only when a response arrives;
        // each search builds its own HttpUtils.
        http.send(HttpRequest.HttpMethod.POST, Https.URL_TRIP_SEARCHCITY, params, new RequestCallBack<String>() {
            // A failure leaves the list and datas as they were and shows no message.
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                JSONObject json = null;
                try {
                    // Malformed JSON, or a missing status, data or list, throws JSONException,
                    // caught below, and the screen stays unchanged.
                    json = new JSONObject(result.result);
                    // Any status other than 200 is ignored and the previous results remain.
                    if (200 == json.getInt("status")) {
                        //获取Gson对象
                        Gson gson = new Gson();
                        // Expected shape: {"status":200,"data":{"list":[...]}}.
                        JSONArray jsonArray = json.getJSONObject("data").getJSONArray("list");
                        //解析json数组
                        //获取type
                        Type type = new TypeToken<ArrayList<AreaBean>>() {
                        }.getType();
                        // The TypeToken keeps the generic ArrayList<AreaBean> type, so Gson builds
                        // AreaBean elements rather than maps; datas is replaced before the adapter
                        // update, so clicks use the new list at once.
                        datas = gson.fromJson(jsonArray.toString(), type);
                        Log.i("info", datas.toString());
                        // Shown first so a GONE left by an earlier empty search is undone; it is
                        // hidden again just below if this result is empty.
                        lvResults.setVisibility(View.VISIBLE);
                        // With an empty list, for example, the results are hidden and a no-results
                        // toast appears, while datas holds zero items.
                        if (datas.size() == 0) {
                            lvResults.setVisibility(View.GONE);
                            ToastTools.showToast(SearchActivity.this, "搜索无结果");
                        } else {
                            // The adapter is created once; later non-empty searches clear it and
                            // hand it the new list instead.
                            if (lvResults.getAdapter() == null) {
                                resultAdapter = new SearchAdapter(SearchActivity.this, datas);
                                lvResults.setAdapter(resultAdapter);
                            } else {
                                //更新
                                resultAdapter.clearData();
                                resultAdapter.setData(datas);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
