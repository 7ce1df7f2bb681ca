/*
 * Shows the comments on a scenic spot or a travel note, and lets a logged-in user post a new
 * comment or reply to an existing one. The first page arrives as JSON in the starting intent.
 * Later pages are fetched by POST in initData: pull-down reloads page 1, pull-up asks for the next
 * page, and both use the pageNum field as the cursor. Both posting paths open a new bottom
 * PopupWindow through initPopUpWindow, which also sets the pop, scenic_comm_parent and
 * scenic_comm_popup_into fields, so it must run before those fields are used. After a successful
 * post the popup closes and page 1 is reloaded.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ScenicCommAdapter;
import com.brarerel.traveltomyhome.adapter.ScenicCommAdapter.onCommentRefresh;
import com.brarerel.traveltomyhome.beans.ScenicCommBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点评论详情activity
 */
public class ScenicCommListAty extends BaseAty implements OnItemClickListener,OnClickListener,onCommentRefresh{
	// 返回按钮
	private Button btnBack;
	private Resources res;
	private RoundImageView me_tou;
	/**
	 * index 1 selects scenic-spot titles, URLs and parameter names, and any other value selects
	 * travel notes. level picks the list URL in initData and is passed to the JSON parser.
	 */
	private int level,scenicId,index,commFlag,userId; // 当前级别,景点id,景点/游记标识符,评论标识符,用户id
	private ScenicCommAdapter adapter;
	/**
	 * Next page to fetch. initData overwrites it with the requested page and adds one on success,
	 * so after page 1 loads it holds 2.
	 */
	private int pageNum = 1; // 页码
	private RelativeLayout scenic_comm_parent,scenic_comm_popup_into,scenic_comm_layout,scenic_comm_empty_layout;
	private PullToRefreshListView scenic_comm_list;
	private PopupWindow pop = null;
	/**
	 * flag records that a pull-up has already moved pageNum past 1, and pull-down clears it.
	 * loginFlag is read once in onCreate and gates both posting paths.
	 */
	private boolean flag = false,loginFlag,refFlag;
	private TextView txt_title; // 标题文本
	private ImageView shareImage; // 右边按钮图片
	private ProgressDialog progressDialog;
	private EditText scenic_comm_input;
	private Button btnConfirm;
	/**
	 * url is the target for huiFu's confirm button, chosen when its popup opens. requestJson holds
	 * the first page passed in by the caller.
	 */
	private String url,requestJson;
	private View conView;
	/**
	 * Holds only the most recently parsed page; the adapter keeps the rows shown so far.
	 */
	private List<ScenicCommBean> list = new ArrayList<ScenicCommBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scenic_comm_list);
		res = getResources();
		Intent intent = getIntent();
		// Missing extras default to 0. A level of 0 matches neither list URL in initData, and an
		// index of 0 takes the travel-note branches.
		level = intent.getIntExtra("level", 0);
		scenicId = intent.getIntExtra("sid", 0);
		index = intent.getIntExtra("index", 0);
		requestJson = intent.getStringExtra("commList");
		// Compared with each row's uid to decide between a plain comment and a reply.
		userId = SharedPreferenceTools.getIntSP(ScenicCommListAty.this, "reg_userid"); // 取出当前登录的userId
		loginFlag = UserInformationCheckUtil.checkUserInfo(ScenicCommListAty.this);
		
		initView();
	}
	
	private void initView() {
		refFlag = false;
		btnBack = (Button) this.findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		shareImage = (ImageView) this.findViewById(R.id.share);
		shareImage.setVisibility(View.GONE);
		txt_title = (TextView) this.findViewById(R.id.title);
		if(index==1){
			txt_title.setText(res.getString(R.string.jingping));
		}else{
			txt_title.setText(res.getString(R.string.youping));
		}
		
		scenic_comm_list = (PullToRefreshListView) this.findViewById(R.id.scenic_comm_list);
		scenic_comm_layout = (RelativeLayout) this.findViewById(R.id.scenic_comm_layout);
		scenic_comm_layout.setOnClickListener(this);
		
		// The first page is parsed from the intent JSON, so nothing is requested until the user
		// pulls, and pageNum stays 1.
		list = JsonTools.getScenicCommResult(requestJson,level);
		adapter = new ScenicCommAdapter(ScenicCommListAty.this,list,userId);
		adapter.setOnCommentRefresh(this);
		scenic_comm_list.setAdapter(adapter);
		scenic_comm_list.setOnItemClickListener(this);
		
		// BOTH enables pull-down reload and pull-up paging; the labels below are blanked so only
		// the indicator shows.
		scenic_comm_list.setMode(Mode.BOTH);
		scenic_comm_list.getLoadingLayoutProxy(true, true).setPullLabel(""); // 拉下刷新lable
		scenic_comm_list.getLoadingLayoutProxy(true, true).setRefreshingLabel(""); // 正在刷新
		scenic_comm_list.getLoadingLayoutProxy(true, true).setReleaseLabel(""); // 松开刷新
		scenic_comm_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(HttpTools.isHasNet(ScenicCommListAty.this)){
					pageNum = 1;
					flag = false;
					initData(level,pageNum);
				}else{
					// Ends the refresh even though no request is sent; otherwise the header stays
					// in its refreshing state.
					scenic_comm_list.onRefreshComplete();
					Toast.makeText(ScenicCommListAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(HttpTools.isHasNet(ScenicCommListAty.this)){
					// Only the first pull-up after a reset moves the cursor. From the start,
					// pageNum goes from 1 to 2 and page 2 is requested; on success it becomes 3
					// for the next pull. After a pull-down succeeds, pageNum is already 2, so this
					// test fails and page 2 is requested as is.
					if(!flag&&pageNum==1){
						pageNum++;
						flag = true;
					}
					initData(level,pageNum);
				}else{
					scenic_comm_list.onRefreshComplete();
					Toast.makeText(ScenicCommListAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Row taps do nothing here; replies start from the adapter's onCommentRe callback.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	// 评论回复
	private void huiFu(View view,final int position) {
		// Sends flag 1 (plain comment) when the row belongs to the current user, and flag 2 (reply
		// naming the row's author) otherwise.
		if(!loginFlag){
			Toast.makeText(ScenicCommListAty.this, res.getString(R.string.weidenglu), Toast.LENGTH_SHORT).show();
		}else{
			final ScenicCommBean bean = adapter.getItem(position);
			commFlag = 1;
			if(index==1){
				url = Https.URL_SEND_SCENIC_COMM;
			}else{
				url = Https.URL_SEND_YOUJI_COMM;
			}
			// Must run first, since it creates pop and sets scenic_comm_parent, which the next
			// lines use.
			conView = initPopUpWindow();
			// Tapping the popup's outer layout closes it without posting.
			scenic_comm_parent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 让pop隐藏
					pop.dismiss();
					// 清除动画
					scenic_comm_popup_into.clearAnimation();
				}
			});
			btnConfirm = (Button) conView.findViewById(R.id.scenic_comm_confirm);
			scenic_comm_input = (EditText) conView.findViewById(R.id.scenic_comm_input);
			// Own comment: keep flag 1 and the plain comment URL chosen above.
			if(userId==bean.getUid()){
				// 这里表示评论
			}else{
				// 这里表示回复评论
				scenic_comm_input.setHint(res.getString(R.string.huifu)+" "+bean.getName()+":");
				commFlag = 2;
				if(index==1){
					url = Https.URL_SEND_SCENIC_COMM_HUIFU;
				}else{
					url = Https.URL_SEND_YOUJI_COMM_HUIFU;
				}
			}
			btnConfirm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Trimmed, so text made only of whitespace is rejected like empty text.
					String content = scenic_comm_input.getText().toString().trim();
					if("".equals(content)){
						Toast.makeText(ScenicCommListAty.this, res.getString(R.string.pingnokong), Toast.LENGTH_SHORT).show();
					}else{
						// 表示提交过来的是有值的
						RequestParams params = new RequestParams();
						params.addBodyParameter("userId", userId+""); // 用户id
						if(index==1){
							// Uses the row's sid rather than the activity's scenicId.
							params.addBodyParameter("scenicId",bean.getSid()+""); // 景点id
						}else{
							params.addBodyParameter("travelsId",bean.getSid()+""); // 游记id
						}
						params.addBodyParameter("content", content); // 评论内容
						// commFlag and url are fields read at click time and hold the values set
						// when this popup opened.
						params.addBodyParameter("flag", commFlag+""); // 评论标识符
						if(commFlag==2){
							// Only replies send the id of the user being answered.
							params.addBodyParameter("userIdtwo",bean.getUid()+""); // 被回复人的用户id
						}
						
						
						HttpUtils http = new HttpUtils();
						http.send(HttpMethod.POST, url,  params,
								 new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										if(progressDialog!=null){
											progressDialog.dismiss();
										}
										Toast.makeText(ScenicCommListAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(ResponseInfo<String> response) {
										if(progressDialog!=null){
											progressDialog.dismiss();
										}
										String result = response.result;
										String status = JsonTools.getRelustStatus(result);
										// Only a status string of "200" counts as success; any
										// other status keeps the popup open.
										if(status!=""&&status.equals("200")){
											Toast.makeText(ScenicCommListAty.this, res.getString(R.string.pingfasuccess), Toast.LENGTH_SHORT).show();
											refFlag = true;
											// 让pop隐藏
											pop.dismiss();
											// 清除动画
											scenic_comm_popup_into.clearAnimation();
											// Reloads page 1 so the new comment shows; setData
											// replaces the rows instead of appending.
											initData(level,1);
										}else{
											Toast.makeText(ScenicCommListAty.this, res.getString(R.string.pingfafaile), Toast.LENGTH_SHORT).show();
										}
									}
									
									@Override
									public void onStart() {
										super.onStart();
										// Shown before the request is sent; both failure and
										// success dismiss it.
										progressDialog = ProgressDialog.show(ScenicCommListAty.this,res.getString(R.string.pingfabu), res.getString(R.string.submiting));
									}
								});
					}
				}
			});
			// Lets the soft keyboard open for the popup's EditText and resizes the window so the
			// input stays visible.
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			// The anchor view only provides the window token; BOTTOM places the popup at the
			// screen's bottom edge.
			pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}
	
	// 初始化数据信息
	private void initData(int level,int page) {
		// Copied into a final local so the callback can pass it to the parser.
		final int le = level;
		// Set before the request so the success branch can tell a reload (1) from an append (2 or
		// more).
		pageNum = page;
		String url = "";
		switch (level) {
		case 1: // 访问景点评论
			url = Https.URL_SELECT_SCENIC_COMM;
			break;
		case 3: // 访问游记评论
			url = Https.URL_SELECT_YOUJI_COMM;
			break;
		// Any level other than 1 or 3 leaves the URL empty.
		default:
			break;
		}
		RequestParams params = new RequestParams();
		if(index==1){
			params.addBodyParameter("scenicId", scenicId+"");
		}else{
			params.addBodyParameter("travelsId", scenicId+"");
		}
		params.addBodyParameter("pageNum",pageNum+"");

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url,  params,
				 new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ScenicCommListAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
						scenic_comm_list.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Called first so the spinner stops even when the status is not "200".
						scenic_comm_list.onRefreshComplete();
						String result = response.result;
						String status = JsonTools.getRelustStatus(result);
						if(status!=""&&status.equals("200")){
							list = JsonTools.getScenicCommResult(result,le);
							// Reads the field when the response arrives, not the page argument.
							if(pageNum==1){
								adapter.setData(list);
							}else if(pageNum>=2){
								adapter.addData(list);
							}
							// 相应的页码自增1
							pageNum++;
						}else{
							// Shows the server's own message for a non-200 status.
							Toast.makeText(ScenicCommListAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
						}
					}
		});
	}
	
	// 初始化底部弹出框
	private View initPopUpWindow(){
		// A new PopupWindow is built on every call and replaces the previous one in pop.
		pop = new PopupWindow(this);
		View newView = LayoutInflater.from(this).inflate(R.layout.scenic_comm, null);
		me_tou = (RoundImageView) newView.findViewById(R.id.comm_me_tou);
		// 将我的头像放上去
		String head = SharedPreferenceTools.getStringSP(this, "myuseravatar");
		// Initializes the loader before getInstance is used to show the avatar.
		ImageLoaderUtil.initImageLoader(this);
		ImageLoader.getInstance().displayImage("http://media-host.example/"+head, me_tou);
		scenic_comm_parent = (RelativeLayout) newView.findViewById(R.id.scenic_comm_parent);
		scenic_comm_popup_into = (RelativeLayout) newView.findViewById(R.id.scenic_comm_popup_into);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT); 
		// A background drawable is needed so outside touches and the back key can dismiss the
		// popup.
		pop.setBackgroundDrawable(new BitmapDrawable()); 
		pop.setFocusable(true); // 给他设置了焦点,就响应不到menu了
		pop.setOutsideTouchable(true); // 可以响应外部点击
		pop.setContentView(newView);
		return newView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.scenic_comm_layout:
			// Logged-out users get the login prompt instead of the comment popup.
			if(!loginFlag){
				// 这里表示未登录
				AlertDialogTools.showDengLu(ScenicCommListAty.this);
			}else{
				// 这里表示已经登录
				this.initPopWindow(v);
			}
			break;
		default:
			break;
		}
	}

	// 初始化按钮
	private void initPopWindow(View v) {
		// Same popup as huiFu, but it always posts a new top-level comment on the page's own
		// target: flag 1 with the activity's scenicId.
		conView = initPopUpWindow();
		scenic_comm_parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 让pop隐藏
				pop.dismiss();
				// 清除动画
				scenic_comm_popup_into.clearAnimation();
			}
		});
		btnConfirm = (Button) conView.findViewById(R.id.scenic_comm_confirm);
		scenic_comm_input = (EditText) conView.findViewById(R.id.scenic_comm_input);
		btnConfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String content = scenic_comm_input.getText().toString().trim();
				if("".equals(content)){
					Toast.makeText(ScenicCommListAty.this, res.getString(R.string.pingnokong), Toast.LENGTH_SHORT).show();
				}else{
					// 表示提交过来的是有值的
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", userId+""); // 用户id
					if(index==1){
						params.addBodyParameter("scenicId",scenicId+""); // 景点id
					}else{
						params.addBodyParameter("travelsId",scenicId+""); // 游记id
					}
					params.addBodyParameter("content", content); // 评论内容
					params.addBodyParameter("flag", "1"); // 评论标识符
					
					HttpUtils http = new HttpUtils();
					String url_str = "";
					// The URL is chosen by index at click time.
					if(index==1){
						url_str = Https.URL_SEND_SCENIC_COMM;
					}else{
						url_str = Https.URL_SEND_YOUJI_COMM;
					}
					http.send(HttpMethod.POST, url_str,  params,
							 new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									if(progressDialog!=null){
										progressDialog.dismiss();
									}
									Toast.makeText(ScenicCommListAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> response) {
									if(progressDialog!=null){
										progressDialog.dismiss();
									}
									String result = response.result;
									String status = JsonTools.getRelustStatus(result);
									if(status!=""&&status.equals("200")){
										Toast.makeText(ScenicCommListAty.this, res.getString(R.string.pingfasuccess), Toast.LENGTH_SHORT).show();
										refFlag = true;
										// 让pop隐藏
										pop.dismiss();
										// 清除动画
										scenic_comm_popup_into.clearAnimation();
										initData(level,1);
									}else{
										Toast.makeText(ScenicCommListAty.this, res.getString(R.string.pingfafaile), Toast.LENGTH_SHORT).show();
									}
								}
								
								@Override
								public void onStart() {
									super.onStart();
									progressDialog = ProgressDialog.show(ScenicCommListAty.this,res.getString(R.string.pingfabu), res.getString(R.string.submiting));
								}
							});
				}
			}
		});
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onCommentRe() {
		// 这里表示回复评论
		int intSP = SharedPreferenceTools.getIntSP(this, "comment");
		View view = scenic_comm_list.getChildAt(intSP);
		this.huiFu(scenic_comm_list, intSP);
	}
}
