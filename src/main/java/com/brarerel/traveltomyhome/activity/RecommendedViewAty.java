/*
 * Shows a paged grid of recommended scenic topics and opens one topic's place list when a cell is
 * tapped. On creation the views are bound, listeners attached, and initData starts the first-page
 * POST and installs the adapter. Each successful page response either replaces the adapter data
 * (page 1) or appends to it, then advances pageNum; pull-down resets pageNum to 1 and pull-up
 * reuses it. A tapped cell posts its topic id for that topic's first page and, on status "200",
 * passes the raw response, title and id to RecommendPlaceAty.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.RecommendViewAdapter;
import com.brarerel.traveltomyhome.beans.RecommendOneBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class RecommendedViewAty extends BaseAty implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button btn_back;
    private TextView title;
    private PullToRefreshGridView gridView;

    private RecommendViewAdapter adapter;
    private String resultJson;
    /**
     * Next page to request: starts at 1 and is incremented only after a successful page, so a
     * failed pull-up retries the same page. For example, after pages 1 and 2 have loaded it holds
     * 3.
     */
    private int pageNum = 1;

    /**
     * Holds only the most recently parsed page, not everything shown in the grid; the adapter
     * keeps the accumulated items.
     */
    private List<RecommendOneBeans>  list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommed_view);

        resultJson = getIntent().getStringExtra("resultJson");
        // Order matters: initListener attaches to views that initView looks up, and initData uses
        // gridView, so both must run first.
        initView();
        initListener();
        initData();

    }

    private void initListener() {
        btn_back.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.back);
        btn_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText("小编荐景");
        gridView = (PullToRefreshGridView) findViewById(R.id.recomm_view_one_level);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 获取推荐景点
     * @param page 本次请求的页码
     */
    private void initRecommendData(int page){
        RequestParams      data      = new RequestParams();
        // The page number is sent as a decimal string body parameter, e.g. page 2 becomes "2".
        data.addBodyParameter("pageNum", page + "");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_JIANJING_ONE_LIST, data, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(RecommendedViewAty.this, "加载失败，网络链接错误", Toast.LENGTH_SHORT).show();
                // Ends the refresh animation on failure too, so the user can pull again to retry.
                gridView.onRefreshComplete();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                gridView.onRefreshComplete();
                String result = responseInfo.result;
                String status = JsonTools.getRelustStatus(result);
                // Only a status of "200" is treated as success; any other status shows the message
                // parsed from the same response.
                if (status != ""&&status.equals("200")) {
                    list = JsonTools.getRecommendOneList(result);
                    // Page 1 replaces the data, so a pull-down refresh drops earlier pages. Trace:
                    // pull-down sets pageNum to 1, the response replaces the data, pageNum becomes
                    // 2, and the next pull-up requests 2 and appends.
                    if(pageNum == 1){
                        adapter.setData(list);
                    }else if(pageNum>=2){
                        adapter.addData(list);
                    }
                    pageNum++;

                } else {
                    Toast.makeText(RecommendedViewAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * 初始化推荐一级景点
     */
    private void initData(){
        // The request is asynchronous, so its response arrives after the adapter below is created;
        // the callback then fills that adapter through setData.
        initRecommendData(1);
        adapter = new RecommendViewAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageNum = 1;
                initRecommendData(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // No increment here: pageNum already points one past the last loaded page.
                initRecommendData(pageNum);
            }
        });
        // getLoadingLayoutProxy(false, true) selects only the bottom (pull-up) loading layout, so
        // these three calls blank its labels and leave the header's labels as they are.
        gridView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚下拉时，显示的提示
        gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");// 刷新时
        gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("");// 下来达到一定距离时，显示的提示
    }


    /**
     * 请求某个推荐专题景点列表
     * @param recommendId 推荐id
     * @param title 推荐名字
     */
    private void selectRecommendScenicList(int recommendId,final String title) {
        RequestParams      data      = new RequestParams();

        data.addBodyParameter("titleId", ""+recommendId);
        // Always asks for the topic's first page; recommendId is also put into the intent below.
        data.addBodyParameter("pageNum", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_JIANJING_TOW_LIST, data, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(RecommendedViewAty.this, "加载失败，网络链接错误", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String status = JsonTools.getRelustStatus(result);
                if (status != ""&&status.equals("200")) {
                    Intent intent=new Intent();
                    // The response is forwarded as an unparsed string together with the title and
                    // topic id.
                    intent.putExtra("result", result);
                    intent.putExtra("title", title);
                    intent.putExtra("recommendId", recommendId);
                    intent.setClass(RecommendedViewAty.this, RecommendPlaceAty.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(RecommendedViewAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position selects the adapter item whose id and title drive the topic request.
        RecommendOneBeans rob = adapter.getItem(position);
        selectRecommendScenicList(rob.getId(),rob.getTitle());
    }

}
