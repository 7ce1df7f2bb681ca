/*
 * Shows a paged, pull-to-refresh grid of recommended scenic spots for one recommendation title.
 * The first page is not fetched here: onCreate takes it as JSON from the "result" extra, and
 * initData parses it. Only a non-empty result gets the adapter, item clicks and refresh handling
 * set up. Pulling down reloads page 1 and pulling up fetches the next page, both through getData.
 * getData's callback replaces or appends the adapter data and advances pageNum. Tapping a spot
 * opens RecommDetailAty with the spot id and the publisher's user id.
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
import com.brarerel.traveltomyhome.adapter.RecommendAdapter;
import com.brarerel.traveltomyhome.beans.RecommendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 精品景区二级列表
 */
public class RecommendPlaceAty extends BaseAty implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private PullToRefreshGridView gridView;
    private RecommendAdapter adapter;
    private String titleName;
    private List<RecommendBeans> list;
    private TextView titleContent;
    private Button btn_back;
    private TextView title;
    private String resultJson;

    /**
     * pageNum is the page getData will request next. recommendId is sent as titleId and is 0 when
     * the extra is absent.
     */
    private int pageNum = 1,recommendId;
    /**
     * Records that the first pull-up has already moved pageNum past the page 1 that came in with
     * the intent.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_place);
        Intent intent = getIntent();
        titleName = intent.getStringExtra("title");
        resultJson = intent.getStringExtra("result");
        recommendId = intent.getIntExtra("recommendId", 0);
        // Order matters: initView finds the views that initListener and initData use.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        btn_back.setOnClickListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.back);
        btn_back.setVisibility(View.VISIBLE);
        gridView = (PullToRefreshGridView) findViewById(R.id.recomm_place_gv);
        title = (TextView) findViewById(R.id.title);
        title.setText("小编荐景");
        titleContent = (TextView) findViewById(R.id.recomm_place_txt);
        titleContent.setText(titleName);
    }

    private void initData() {
        // Parses the page-1 JSON passed in by the previous screen. An empty list leaves the grid
        // with no adapter data, refresh mode or refresh listener.
        list = JsonTools.getRecommendTwoList(resultJson);
        if (list.size() != 0) {
            adapter = new RecommendAdapter(this, list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            // BOTH enables pull-down to reload and pull-up for the next page.
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
            // Blanks the labels of the end (pull-up) loading layout only; the arguments false,
            // true select the end, not the start.
            gridView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚下拉时，显示的提示
            gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");// 刷新时
            gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("");// 下来达到一定距离时，显示的提示
            gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // With no connection the refresh is ended at once, so the grid does not stay
                    // in its refreshing state.
                    if (!HttpTools.isHasNet(RecommendPlaceAty.this)) {
                        gridView.onRefreshComplete();
                        Toast.makeText(RecommendPlaceAty.this, "无网络连接,请检查网络!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Resets to page 1. On success the callback replaces the data with setData
                        // and moves pageNum to 2.
                        pageNum = 1;
                        flag = false;
                        getData(pageNum);
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    if (!HttpTools.isHasNet(RecommendPlaceAty.this)) {
                        gridView.onRefreshComplete();
                        Toast.makeText(RecommendPlaceAty.this, "无网络连接,请检查网络!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Handles page 1 already shown from the intent while pageNum is still 1.
                        // Trace: pageNum=1, flag=false, so it bumps to 2 and requests page 2;
                        // success sets pageNum to 3, so the next pull-up requests page 3. After a
                        // successful pull-down pageNum is already 2, so no bump happens and page 2
                        // is requested.
                        if (!flag && pageNum == 1) {
                            pageNum++;
                            flag = true;
                        }
                        getData(pageNum);
                    }
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the adapter, which holds every appended page, so position matches
        // what is on screen.
        RecommendBeans rb = adapter.getItem(position);
        int jianjId = rb.getId();
        int otherUserId = rb.getUserId();
        Intent intent = new Intent(RecommendPlaceAty.this,
                RecommDetailAty.class);
        intent.putExtra("jianjing_id", jianjId);
        intent.putExtra("otherUserId",otherUserId);
        startActivity(intent);
    }
    
    private void getData(int page){
    	RequestParams params = new RequestParams();
    	// Both values are sent as strings: titleId from the intent and the requested page.
    	params.addBodyParameter("titleId", recommendId+"");
    	params.addBodyParameter("pageNum", page+"");
    	HttpUtils http = new HttpUtils();
    	http.send(HttpRequest.HttpMethod.POST, Https.URL_JIANJING_TOW_LIST, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RecommendPlaceAty.this, "加载失败，网络链接错误", Toast.LENGTH_SHORT).show();
				gridView.onRefreshComplete();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Ends the refresh before parsing, so the spinner stops whatever status comes
				// back.
				gridView.onRefreshComplete();
				String result = responseInfo.result;
				String status = JsonTools.getRelustStatus(result);
				if(status != "" && status.equals("200")){
					list = JsonTools.getRecommendTwoList(result);
					// Branches on the field pageNum, which equals the requested page because every
					// caller passes it. Page 1 replaces the adapter data; page 2 or more appends.
					if(pageNum == 1){
						adapter.setData(list);
					}else if(pageNum>=2){
						adapter.addData(list);
					}
					// Advanced only on success, so after a failure or a non-200 status the next
					// pull-up asks for the same page again.
					pageNum++;
				}else{
					Toast.makeText(RecommendPlaceAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
    }

}
