/*
 * Shows a paged, pull-to-refresh list of entries fetched by POST from the server, and opens a
 * detail screen when a row is tapped. onCreate builds the views, loads page one if a network is
 * present, then wires listeners. The pageNum field is shared by the load request, its callback and
 * both refresh gestures. Pulling down reloads from page one and pulling up appends the next page.
 * An edit button leads to login or to an editor whose result triggers a reload.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.YoujiAdapter;
import com.brarerel.traveltomyhome.beans.YoujiBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**优基列表
 */
public class YoujiAty extends BaseAty implements View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshListView listView;
    private Button btn_back;
    private TextView txtView;
    private ImageView img_youji_edit;
    private List<YoujiBeans> list;
    private YoujiAdapter adapter;
    private boolean loginFlag;
    /**
     * Next page to request; it only advances after a successful load, so a failed page is asked
     * for again on the next pull-up.
     */
    private int pageNum = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youji);
        // initView must run before initData, because the network callback uses listView and
        // adapter.
        initView();
        if (HttpTools.isHasNet(this)) {
			initData(this.pageNum);
		} else {
			ToastTools.showToast(this, getResources().getString(R.string.failed_to_load_data));
		}
        initListener();
    }

    private void initData(int num){
    	HttpUtils http = new HttpUtils();
    	RequestParams params = new RequestParams();
        // The server page is sent from num, but the callback below decides replace-or-append from
        // the field pageNum, so callers keep the two equal.
        params.addBodyParameter("pageNum", ""+num);
        String sp = SharedPreferenceTools.getStringSP(this, "language");
		// Maps the saved language to the "yuyan" value: "tw" gives 3, "en" gives 2, and anything
		// else gives 1.
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		} else if(sp.equals("en")){
			params.addBodyParameter("yuyan", "2");
		}else{
			params.addBodyParameter("yuyan", "1");
		}
        http.send(HttpRequest.HttpMethod.POST, Https.URL_YOUJI_LIST, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            	// onRefreshComplete runs on every outcome so the pull indicator never stays
            	// spinning.
            	listView.onRefreshComplete();
            	Toast.makeText(YoujiAty.this, getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String json = info.result;
                if(JsonTools.getStatus(json) == 200){
                    listView.onRefreshComplete();
                    list = JsonTools.getYoujiList(json);
                    // Page 1 replaces the adapter contents and later pages are appended. For
                    // example, after two good loads pageNum is 3, so the next pull-up fetches page
                    // 3 and adds it to the end.
                    if (pageNum == 1) {
                        adapter.setData(list);
                    } else if (pageNum >= 2) {
                        adapter.addData(list);
                    }
                    pageNum++;
                }else{
                    listView.onRefreshComplete();
                    // A non-200 status shows the server's message and leaves pageNum unchanged.
                    String msg = JsonTools.getRelustMsg(json);
                    ToastTools.showToast(YoujiAty.this, msg);
                }
            }
        });
    }
    
    /**
     * 监听
     */
    private void initListener(){
        img_youji_edit.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        btn_back.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(YoujiAty.this)) {
					listView.onRefreshComplete();
					ToastTools.showToast(YoujiAty.this, getResources().getString(R.string.failed_to_load_data));
				} else {
					// Pull-down starts over: resetting to 1 makes the callback replace the list
					// instead of appending.
					pageNum = 1;
					initData(pageNum);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				if (!HttpTools.isHasNet(YoujiAty.this)) {
					listView.onRefreshComplete();
					ToastTools.showToast(YoujiAty.this, getResources().getString(R.string.failed_to_load_data));
				} else {
					// pageNum already points past the last loaded page, so this fetches the next
					// one.
					initData(pageNum);
				}
			}
		});
    }
    
    private void initView(){
    	loginFlag = UserInformationCheckUtil.checkUserInfo(this);
        listView = (PullToRefreshListView) findViewById(R.id.listview_youji);
        // BOTH enables both the pull-down and pull-up gestures handled in initListener; the blank
        // labels hide the indicator texts.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, true).setPullLabel("");
		listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        img_youji_edit = (ImageView) findViewById(R.id.youji_edit_img);
        btn_back = (Button) findViewById(R.id.back);
        btn_back.setVisibility(View.VISIBLE);
        txtView = (TextView) findViewById(R.id.title);
        txtView.setText(getResources().getString(R.string.zuimeiyouji));
        // The adapter starts on an empty list; later loads go through setData or addData.
        list = new ArrayList<YoujiBeans>();
        adapter = new YoujiAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
        	finish();
        	break;
        case R.id.youji_edit_img://优记编辑
        	// Login is checked again on each tap, because the user may have logged in since
        	// initView ran.
        	loginFlag = UserInformationCheckUtil.checkUserInfo(this);
        	if(!loginFlag){
        		Intent in = new Intent();
    			in.setClass(this, Login_And_Register_Aty.class);
    			startActivity(in);
            }else{
            	Intent intent_youji_edit = new Intent(this,YouJiEditNewAty.class);
            	intent_youji_edit.putExtra("who", 1);
    			// Request code 1 is matched in onActivityResult to reload the list after editing.
    			startActivityForResult(intent_youji_edit, 1);
            }
        	break;

        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The result code is ignored; any non-null data returned from the editor reloads from page
    	// 1.
    	if(data != null && requestCode == 1){
    		pageNum = 1;
    		initData(pageNum);
    	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent = new Intent(this, YoujiDetailAty.class);
        // The refresh header takes row 0, so list positions are one ahead of adapter indexes.
        // Tapping the first entry gives position 1, which is adapter item 0.
        YoujiBeans yb = adapter.getItem(position-1);
        intent.putExtra("youji_id", yb.getId());
        intent.putExtra("otherUserId", yb.getUserId());
        startActivity(intent);
    }
}
