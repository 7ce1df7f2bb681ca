/*
 * Searches users by name on the server and shows the matches page by page in a pull-to-refresh
 * grid. Pressing search checks the text, stores it in searWord, resets pageNum to 1, disables the
 * button and shows a loading dialog before calling asksearch. Pulling up from the end calls
 * asksearch again with the stored searWord. The request callback re-enables the button, ends the
 * refresh and either replaces the grid data for page 1 or appends to it, moving pageNum on only
 * when rows came back. Tapping a user opens the profile screen, marked by whether it is the
 * signed-in user.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.SearchUserNameAdp;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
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
 * @todo:按用户名搜索
 */
public class SearchUserFromNameAty extends BaseAty implements View.OnClickListener {
	private PullToRefreshGridView gv;
	private SearchUserNameAdp adp;
	private List<UserInfo> list;
	private TextView search,kong_view;
	private EditText edit;
	/**
	 * Next page to request; asksearch sends it as is, and onSuccess raises it only after a
	 * non-empty page, so an empty page is asked for again on the next pull.
	 */
	private int pageNum = 1;
	private ImageView back;
	/**
	 * Keyword of the last submitted search; pull-up paging uses this, so text typed without
	 * pressing search does not change which results are paged.
	 */
	private String searWord = "";
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user_from_name_aty);
		dialog =AlertDialogTools.createLoadingDialog(this, "正在查询");
		 gv=(PullToRefreshGridView)findViewById(R.id.search_user_from_name_gv);
		 back=(ImageView)findViewById(R.id.search_username_aty_back);
		 edit=(EditText)findViewById(R.id.search_username_aty_edt);
		 search=(TextView)findViewById(R.id.search_username_aty_search);
		 kong_view=(TextView)findViewById(R.id.search_username_aty_kongtv);
		 back.setOnClickListener(this);
		 search.setOnClickListener(this);
		 adp=new SearchUserNameAdp(SearchUserFromNameAty.this,list);
		 gv.setAdapter(adp);
		 // Only pulling from the end is enabled, which is why onPullDownToRefresh is left empty.
		 gv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		 gv.getLoadingLayoutProxy(false, true).setPullLabel("");  
		 gv.getLoadingLayoutProxy(false, true).setRefreshingLabel("");  
		 gv.getLoadingLayoutProxy(false, true).setReleaseLabel(""); 
		 gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The user is looked up by the item id cast to int, not by position.
				UserInfo info=(UserInfo)adp.getItem((int)id);
				Intent intent=new Intent(SearchUserFromNameAty.this, NewPeopleInfoAty.class);
				int myid=SharedPreferenceTools.getIntSP(SearchUserFromNameAty.this, "reg_userid");
				// "who" is 1 when the tapped user's id equals the stored reg_userid and 0
				// otherwise; the id itself is passed as a string.
				if(info.getUserId()==myid){
					intent.putExtra("who", 1);
				}else{
					intent.putExtra("who", 0);
				}
				intent.putExtra("id", info.getUserId()+"");				
				startActivity(intent);
			}
		});
		
	 gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if(!HttpTools.isHasNet(SearchUserFromNameAty.this)){
				// With no network the refresh is closed at once, so the grid is not left in the
				// refreshing state.
				gv.onRefreshComplete();
				Toast.makeText(SearchUserFromNameAty.this, "无网络连接,请检查网络!", Toast.LENGTH_SHORT).show();
			}else{
			asksearch(searWord);
			}
		}
	});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_username_aty_back:
			finish();
			break;
		case R.id.search_username_aty_search:
		if(TextUtils.isEmpty(edit.getText().toString().trim())){
			ToastTools.showToast(this, getResources().getString(R.string.请输入用户名));
		}else{
		kong_view.setVisibility(View.GONE);
		dialog.show();
		searWord=edit.getText().toString().trim();
		// Restarting at page 1 makes onSuccess replace the grid contents instead of appending to
		// the old results.
		pageNum=1;
		// The button stays disabled until onFailure or onSuccess re-enables it, so it cannot start
		// another search while one is pending.
		search.setEnabled(false);
		asksearch(edit.getText().toString().trim());
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the keyword and the current pageNum; pageNum is not changed here but in the success
	 * callback.
	 */
	private void asksearch(final String word) {
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("name", word);
		params.addBodyParameter("pageNum", pageNum+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_LOOKUSERFORNAME, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure restores the same UI state as success: button enabled, refresh ended,
				// dialog closed.
				search.setEnabled(true);
				gv.onRefreshComplete();
				dialog.dismiss();
				ToastTools.showToast(SearchUserFromNameAty.this, getResources().getString(R.string.failed_to_load_data));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				gv.onRefreshComplete();
				search.setEnabled(true);
				String result=responseInfo.result;
				dialog.dismiss();
				Log.i("II", "搜索--"+result);
				String status=JsonTools.getRelustStatus(result);
			// Only a status of "200" is handled as data; any other status shows the message from
			// the response.
			if(status!=""&&status.equals("200")){
			list=JsonTools.getUserList(result);	
				
				// Page 1 with results sets the data and moves to page 2; an empty page 1 clears
				// the grid and shows the empty view. On a later page, e.g. page 2 returning
				// nothing, a no-more-data toast appears and pageNum stays 2.
				if(pageNum==1){
					if(list.size()!=0){
					adp.setData(list);
					pageNum++;
					}else{
						adp.setData(list);
						kong_view.setVisibility(View.VISIBLE);
					}
				}else{
					if(list.size()!=0){
					adp.addData(list);
					pageNum++;
					}else{
						ToastTools.showToast(SearchUserFromNameAty.this, getResources().getString(R.string.nomoredata));
					}
				}
				
				
				
				}else{
				ToastTools.showToast(SearchUserFromNameAty.this,JsonTools.getRelustMsg(result));
				}
				
			}
		});
		
	}
}
