/*
 * Shows one of four user lists (friends, fans, follows or search results), chosen by the "level"
 * extra. The first page is parsed from a JSON string cached in shared preferences, so the screen
 * opens without a request. Pull-down reloads page 1 and pull-up fetches the next page through
 * initData, whose callback replaces or appends adapter data and advances the shared pageNum.
 * Tapping a row posts a user lookup, and only a 200 status opens LookOhterUserAty with the raw
 * response.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.LookOhterUserAty;
import com.brarerel.traveltomyhome.adapter.FriendAdapter;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/*
 * 好友列表的抽象界面
 * 我的好友，粉丝列表，关注列表，搜索列表
 * level=1代表我的好友列表
 * level=2代表粉丝列表
 * level=3代表关注列表
 * level=4代表搜索列表
 * 
 * 逻辑：使用adapter通过level分别获取不同的数据
 */
public class MyFriendListAty extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Button btnBack;//返回按钮
	private TextView txt_title;
	private PullToRefreshListView listView;//下拉刷新和上啦加载
	private FriendAdapter adapter;//数据填充Adapter
	private View kong;
	private ProgressDialog progressDialog;
	
	private ImageView shareImage;//分享
	
	/**
	 * Replaced, not merged, by each parsed response; paging merges through the adapter instead.
	 */
	private List<FriendBeans> friendsList = null;//查询后返回结果
	/**
	 * Next page to request: 1 after a pull-down, then incremented only after a successful fetch.
	 */
	private int pageNum = 1;
	/**
	 * Set by the first pull-up so the already-shown cached page 1 is skipped once; cleared again
	 * by pull-down.
	 */
	private boolean flag = false;
	/**
	 * Picks the title, cache key, request URL, request fields and which id a tapped row sends;
	 * defaults to 1 when the extra is absent.
	 */
	private int level;//此值包含在intent中
	private int userId;
	private String lnglat = "";
	
	//筛选条件
	private String selectGender = "";
	private String selectTime = "";
	private String selectAge = "";
	private String selectLocation = "";
	private String selectConstelltion = "";
	private String selectHobby = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_friend_list);
		Intent intent = getIntent();
		level = intent.getIntExtra("level", 1);//获取Intent传递过来的数据
		
		// getStringExtra gives null for a missing extra, so these may be null; they are sent only
		// for level 4.
		this.selectGender = intent.getStringExtra("selectGender");
		this.selectTime = intent.getStringExtra("selectTime");
		this.selectAge = intent.getStringExtra("selectAge");
		this.selectLocation = intent.getStringExtra("selectLocation");
		this.selectConstelltion = intent.getStringExtra("selectConstelltion");
		this.selectHobby = intent.getStringExtra("selectHobby");
		// userId goes into every request and, with lnglat, into the adapter.
		this.userId = SharedPreferenceTools.getIntSP(this, "reg_userid");//从SP中获取userId
		this.lnglat = SharedPreferenceTools.getStringSP(this, "home_coor");//从SP中获取坐标
		
		initView(level);
	}

	//这里对分享图片进行了隐藏  没有展示
	private void initView(final int level) {
		// Stays "" for a level outside 1–4, which leads to the empty-data toast.
		String friendListRelust = "";//好友string数据
		btnBack = (Button) findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);

		shareImage = (ImageView)findViewById(R.id.share);
		shareImage.setVisibility(View.GONE);
		
		txt_title = (TextView)findViewById(R.id.title);
		switch (level) {
		case 1:
			txt_title.setText("我的好友");
			// Levels 1–3 read the same cache key; only search reads "findfriendsRelust".
			friendListRelust = SharedPreferenceTools.getStringSP(this,"friendsRelust");
			break;
		case 2:
			txt_title.setText("粉丝列表");
			friendListRelust = SharedPreferenceTools.getStringSP(this,"friendsRelust");
			break;
		case 3:
			txt_title.setText("关注列表");
			friendListRelust = SharedPreferenceTools.getStringSP(this,"friendsRelust");
			break;
		case 4:
			txt_title.setText("搜索列表");
			friendListRelust = SharedPreferenceTools.getStringSP(this,"findfriendsRelust");
			break;
		default:
			break;
		}
		
		//首先将数据从字符串转化成好友对象 再进行adpater适配 
		if("".equals(friendListRelust)) {
			Toast.makeText(this, "列表数据为空！", Toast.LENGTH_SHORT).show();
		} else {
		friendsList = JsonTools.getFriendList(friendListRelust, level);
		adapter = new FriendAdapter(this,friendsList,level,lnglat,userId);
		listView = (PullToRefreshListView) findViewById(R.id.my_friend_list);	//使用下拉刷新
		listView.setAdapter(adapter);
		// BOTH enables pull-down at the top and pull-up at the bottom.
		listView.setMode(PullToRefreshBase.Mode.BOTH);//让listview能进行顶部和底部的刷新
		// The (false, true) proxy changes only the bottom loading layout's labels, so pull-up
		// shows load wording while pull-down keeps the defaults.
		listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));// 上拉加载
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));// 正在加载
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));// 松开加载
		
		//设置监听器
		btnBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		kong = LayoutInflater.from(this).inflate(R.layout.kong_view, null);
		((TextView) kong.findViewById(R.id.kong_tv)).setText("暂无符合搜索条件的结果");
		// Only the search list shows the "no results" view when the list is empty.
		if(level == 4){
			listView.setEmptyView(kong);
		}
		
		//上拉和下拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!HttpTools.isHasNet(MyFriendListAty.this)){
					//下拉刷新之前进行网络检测
		    		listView.onRefreshComplete();
			        Toast.makeText(MyFriendListAty.this, "无网络连接,请检查网络!", Toast.LENGTH_SHORT).show();
				} else {
					// Reset before requesting so the success callback uses setData instead of
					// addData.
					pageNum = 1;
					flag = false;
					initData(level,pageNum);
				}
			}
			
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!HttpTools.isHasNet(MyFriendListAty.this)){
					//上拉加载之前进行网络检测
		    		listView.onRefreshComplete();
			        Toast.makeText(MyFriendListAty.this, "无网络连接,请检查网络!", Toast.LENGTH_SHORT).show();
				} else {
					//第一页已显示，首次上拉时从第二页开始
					if(flag == false && pageNum == 1){
						pageNum++;
						flag = true;
					}
					initData(level,pageNum);
				}
			}
		});//上拉和下拉刷新
		}//结束没数据报错
	}//结束initView函数

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String otherUserId = "";//他的ID
		// Positions count the pull-to-refresh header row, so the adapter index is one less.
		FriendBeans fb = adapter.getItem(position-1);
		final Intent intent = new Intent(MyFriendListAty.this,LookOhterUserAty.class);
		// Search rows identify the user by getUserId, the other lists by getFriendsId.
		if (level == 4) {
			otherUserId = String.valueOf(fb.getUserId());
		} else {
			otherUserId = String.valueOf(fb.getFriendsId());
		}
		
		// Sends the tapped user's id and the viewer's own id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", otherUserId);
		params.addBodyParameter("myuserId", userId+"");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_USER_SELECT_USER, params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            	if(progressDialog!=null){
					progressDialog.dismiss();
				}
                // Shows the library's error message text as is.
                Toast.makeText(MyFriendListAty.this, arg1, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
            	if(progressDialog!=null){
					progressDialog.dismiss();
				}
            	String login_result = arg0.result;
				String status = JsonTools.getRelustStatus(login_result);
				// The whole response string and the level are passed on for the next screen to
				// parse.
				if(status != "" && status.equals("200")){
					intent.putExtra("otherUser", login_result);
					intent.putExtra("friendLevel", level);
					startActivity(intent);
					
				}else{
					Toast.makeText(MyFriendListAty.this, "查询错误,请重试", Toast.LENGTH_SHORT).show();
				}//结束检验是否成功
            }

        	@Override
			public void onStart() {
				super.onStart();
				// Shown when the request starts and dismissed in both callbacks; each tap replaces
				// the field.
				progressDialog = ProgressDialog.show(MyFriendListAty.this,"获取好友信息", "读取中...");
			}
        });
		
		//点击条目跳转到用户信息展示页面
		//这里面涉及到向服务器传递其中的一个ID
		//比如是我的好友那么这里就是FriendID
		//如果是搜索那么便是UserID
		
	}
	
	/**
	 * Uses level for the URL and fields and page for the request, while the callback reads the
	 * field pageNum, not page.
	 */
	private void initData(final int level,int page) {
		//通过列表的不同打开不同的URL
		String url = "";
		switch (level) {
		case 1:
            url = Https.URL_GET_FRIEND_LIST;//我的好友
			break;
		case 2:
             url = Https.URL_GET_FANS_LIST;//我的粉丝
			break;
		case 3:
                url = Https.URL_GET_ATTENTION_LIST;//我的关注
			break;
		case 4:
			url = Https.URL_FIND_FRIENDS;//搜索后的结果列表
			break;
		// An unknown level leaves url as "".
		default:
			break;
		}
		RequestParams params = new RequestParams();
		// Levels 1–3 send only userId; search sends all six filter values plus userId.
		if (level != 4) {
			params.addBodyParameter("userId",String.valueOf(userId));
		} else {
			params.addBodyParameter("sex", this.selectGender);
			params.addBodyParameter("age", this.selectAge);
			params.addBodyParameter("address", this.selectLocation);
			params.addBodyParameter("hobby", this.selectHobby);
			params.addBodyParameter("ltime", this.selectTime);
			params.addBodyParameter("constellation", this.selectConstelltion);
			params.addBodyParameter("userId", String.valueOf(userId));
		}
		//第四种情况需要填入筛选字段
		params.addBodyParameter("pageNum",String.valueOf(page));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(MyFriendListAty.this, arg1, Toast.LENGTH_SHORT).show();
                // pageNum is not advanced, so the next pull-up asks for the same page again.
                listView.onRefreshComplete();//刷新完成之后的操作
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
            	String login_result = arg0.result;
				String status = JsonTools.getRelustStatus(login_result);
				// Called before the status check so the spinner stops even when the server reports
				// an error.
				listView.onRefreshComplete();
				if(status != "" && status.equals("200")){
					friendsList = JsonTools.getFriendList(login_result, level);
					//如果此时刚加载 或者 刷新都为一页数据
					if(pageNum == 1){
						adapter.setData(friendsList);
					}else if(pageNum >=2 ){
						adapter.addData(friendsList);
					}
					// Advanced only on status 200, so a failed page is requested again on the next
					// pull-up.
					pageNum++;
				}
			}
        });
	}
}
