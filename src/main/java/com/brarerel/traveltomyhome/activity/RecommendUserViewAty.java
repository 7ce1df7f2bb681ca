/*
 * Shows one publisher's recommended spots as a paged, pull-to-refresh grid, under a header with
 * the publisher's name and avatar. Page 1 arrives as JSON in the "result" extra. initData parses
 * it, fills the header from the first entry, and only then creates the adapter and refresh
 * handlers. Pull-down reloads page 1 and pull-up loads further pages through getData. getData
 * posts the user id and page, then replaces or appends the adapter data and advances pageNum.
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
import com.brarerel.traveltomyhome.adapter.RecommendUserAdapter;
import com.brarerel.traveltomyhome.beans.RecommendUserBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看精品景区发布者详情
 */
public class RecommendUserViewAty extends BaseAty implements View.OnClickListener, AdapterView.OnItemClickListener{
    
    private PullToRefreshGridView gridView;
    private RoundImageView jianjing_round;
    private RecommendUserAdapter adapter;
    private TextView title,jianjing_user_name;
    private List<RecommendUserBeans> list;
    /**
     * pageNum is the next page to request. userid comes from the recomm_userId extra, is 0 if
     * absent, and is sent as userId.
     */
    private int pageNum = 1,userid;
    private Button btn_back;
    private String resultJson;
    /**
     * Set after the first pull-up has moved pageNum past the page 1 that came in with the intent.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_user);
        Intent intent = getIntent();
        resultJson = intent.getStringExtra("result");
        userid = intent.getIntExtra("recomm_userId", 0);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // Configures the image loader before initData calls ImageLoader.getInstance() to show the
        // avatar.
        ImageLoaderUtil.initImageLoader(RecommendUserViewAty.this);
        btn_back = (Button) findViewById(R.id.back);
        gridView = (PullToRefreshGridView) findViewById(R.id.recomm_user_gv);
        title = (TextView) findViewById(R.id.title);
        jianjing_user_name = (TextView) findViewById(R.id.jianjing_user_name);
        jianjing_round = (RoundImageView) findViewById(R.id.jianjing_round);
        title.setText("小编荐景");
    }

    private void initListener() {
        btn_back.setOnClickListener(this);
        
    }

    private void initData() {
        // Parses the page 1 passed in. With an empty result the header stays blank and the grid
        // gets no adapter or refresh listeners.
        list = JsonTools.getRecommendUserOneList(resultJson);
        if(list.size() != 0){
            // The header is filled from the first entry of the list, not from a separate user
            // record.
            jianjing_user_name.setText(list.get(0).getName());
            // The avatar URL is the fixed host prefix followed by the entry's head path.
            ImageLoader.getInstance().displayImage("http://app-server.example/"+list.get(0).getHead(), jianjing_round);
            adapter = new RecommendUserAdapter(RecommendUserViewAty.this, list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
            // The end (pull-up) labels come from string resources, unlike the blank labels on the
            // spot-list screen.
            gridView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
            gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
            gridView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
            gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    if(!HttpTools.isHasNet(RecommendUserViewAty.this)){
                        gridView.onRefreshComplete();
                        Toast.makeText(RecommendUserViewAty.this, "无网络连接,请检查网络!", Toast.LENGTH_SHORT).show();
                    }else{
                        // Resets to page 1. On success the callback replaces the data and moves
                        // pageNum to 2.
                        pageNum = 1;
                        flag = false;
                        getData(pageNum);
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    if(!HttpTools.isHasNet(RecommendUserViewAty.this)){
                        gridView.onRefreshComplete();
                        Toast.makeText(RecommendUserViewAty.this, "无网络连接,请检查网络!", Toast.LENGTH_SHORT).show();
                    }else{
                        // Bumps pageNum once because page 1 is already shown from the intent.
                        // Trace: pageNum=1, flag=false, so page 2 is requested and success leaves
                        // pageNum at 3. After a successful pull-down pageNum is 2 and flag is
                        // false, so the check is skipped and page 2 is requested.
                        if(!flag && pageNum == 1){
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	
    	
    }
    
  //获得json方法
  	private void getData(int page) {
  		RequestParams params = new RequestParams();
  		// The user id and page number are both sent as strings.
  		params.addBodyParameter("userId",userid+"");
  		params.addBodyParameter("pageNum", page+"");
  		HttpUtils http = new HttpUtils();
  		http.send(HttpRequest.HttpMethod.POST, Https.URL_USER_JIANJING_ONE , params, new RequestCallBack<String>() {

  			@Override
  			public void onFailure(HttpException error, String msg) {
  				Toast.makeText(RecommendUserViewAty.this, "加载失败，网络链接错误", Toast.LENGTH_SHORT).show();
  				gridView.onRefreshComplete();
  			}

  			@Override
  			public void onSuccess(ResponseInfo<String> responseInfo) {
  				// Ends the refresh first, so the spinner stops whatever status comes back.
  				gridView.onRefreshComplete();
  				String result = responseInfo.result;
  				String status = JsonTools.getRelustStatus(result);
  				if(status != "" && status.equals("200")){
  					list = JsonTools.getRecommendUserOneList(result);
  					// Uses the field pageNum, which matches the requested page because every
  					// caller passes it. Page 1 replaces the data; later pages append.
  					if(pageNum == 1){
  						adapter.setData(list);
  					}else if(pageNum>=2){
  						adapter.addData(list);
  					}
  					// Advanced only on success, so after a non-200 status the next pull-up
  					// requests the same page again.
  					pageNum++;
  				}else{
  					
  					Toast.makeText(RecommendUserViewAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
  				}
  			}
  		});
  	}

}
