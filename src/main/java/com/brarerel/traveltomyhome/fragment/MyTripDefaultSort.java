/*
 * Shows a paged, pull-to-refresh list of trip maps, either for the logged-in user (otherUserId 0)
 * or for another user whose id and head value arrive as fragment arguments. onCreateView wires the
 * list, listeners, loading overlay and adapter, then calls askData for page 1. askData posts the
 * page request and either replaces or appends the adapter's data, advancing pageNum only on
 * success. In own-list mode a long-press menu deletes a trip and reloads from page 1. A receiver
 * registered in onResume and unregistered in onDestroy reloads from page 1 when a "fabu" broadcast
 * arrives.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ShareTripMapAty;
import com.brarerel.traveltomyhome.adapter.TripMapListAdp;
import com.brarerel.traveltomyhome.beans.HisMapBean;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程默认排序
 */
public class MyTripDefaultSort extends Fragment implements View.OnClickListener{

	/**
	 * Pulls both ways: pull-down reloads page 1 and pull-up fetches the page in pageNum.
	 */
	private PullToRefreshListView mLv;
	/**
	 * 1-based number of the next page to request; set back to 1 for a full reload and incremented
	 * only after a page is applied.
	 */
	private int pageNum=1;
	/**
	 * Starts as the adapter's backing list, then askData reassigns it to each freshly parsed page.
	 */
	private List<HisMapBean> mlist=new ArrayList<>();
	private TripMapListAdp myAdp;
	private HttpUtils httpUtils;
	/**
	 * Set before each request, either to otherUserId or to the stored login id.
	 */
	private Object userId;
	private Dialog dialog;
	private View all_in;
	private ImageView progress_img;
	private Button faile;
	private Receiver rec;
	/**
	 * 0 selects the own-trip mode with delete; any nonzero "userid" argument selects another
	 * user's list without the menu.
	 */
	private int otherUserId=0;
	private Bundle bundle;
	private String headStr;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.single_pullto_lv, null);

		bundle=getArguments();
		if (bundle!=null) {
			otherUserId=bundle.getInt("userid");
			headStr=bundle.getString("head");
		}

		all_in=view.findViewById(R.id.all_in);
		progress_img=(ImageView) view.findViewById(R.id.all_progress_img);
		faile=(Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		
		mLv=(PullToRefreshListView) view.findViewById(R.id.all_lv);
		mLv=(PullToRefreshListView) view.findViewById(R.id.all_lv);
		// Pull labels are blanked, so only the loading indicator shows while pulling.
		mLv.setMode(Mode.BOTH);
		mLv.getLoadingLayoutProxy(true, true).setPullLabel("");
		mLv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		mLv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		//给Lv设置一个空的View,如果你想要显示一些东西，可以在里面添加东西
		View kongView=LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
		TextView tv=(TextView) kongView.findViewById(R.id.kong_tv);
		tv.setText(getResources().getString(R.string.nomakelvtu));
		// Shown by the list whenever the adapter has no rows.
		mLv.setEmptyView(kongView);
		
		httpUtils=new HttpUtils();

		initListner();

		initAnim();
		
		// Only the own list registers the context menu, and its adapter gets true and an empty
		// head string; the other-user adapter gets false and headStr.
		if (otherUserId==0) {
			registerForContextMenu(mLv.getRefreshableView());//注册上下文菜单
			myAdp=new TripMapListAdp(getActivity(), mlist, true, "");
			mLv.setAdapter(myAdp);
		}else{
			myAdp=new TripMapListAdp(getActivity(), mlist, false, headStr);
			mLv.setAdapter(myAdp);
		}
		

		// Built once here and reused by every delete call.
		dialog=AlertDialogTools.createLoadingDialog(getActivity(), getResources().getString(R.string.deleting));
		
		// pageNum is still 1 here, so this first request replaces the adapter data.
		askData();
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (otherUserId==0) {
			setHasOptionsMenu(true);//告诉系统你要处理Menu的点击事件
		}
	}
	
	//长按创建上下文菜单创建
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		if (otherUserId==0) {
			getActivity().getMenuInflater().inflate(R.menu.deletchat_menu, menu);
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	//长按创建上下文菜单对象，设置监听器
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo menuInfo=(AdapterContextMenuInfo) item.getMenuInfo();
		// The list positions are one ahead of adapter items, hence position-1 below.
		int position=menuInfo.position;//item的索引
		switch (item.getItemId()) {
		case R.id.delete_menu_delete:
			//删除
			HisMapBean bean=(HisMapBean) myAdp.getItem(position-1);
			delete(bean.getHid());
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	//删除
	private void delete(int id){
		// The dialog blocks the screen until either callback dismisses it.
		dialog.show();
		userId=SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userId+"");
		params.addBodyParameter("Id", id+"");
		httpUtils.send(HttpMethod.POST, Https.URL_DELETE_MYTRIP, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dialog.dismiss();
				String result=response.result;
				if (JsonTools.getStatus(result)==200) {
					ToastTools.showToast(getActivity(), getResources().getString(R.string.deletsucess));
					// A successful delete reloads from page 1 so the list matches the server.
					pageNum=1;
					askData();
				}else {
					String msg=JsonTools.getRelustMsg(result);
					ToastTools.showToast(getActivity(), msg);
				}
			}
		});
	}
	
	//全局进度条
	private void initAnim(){
		// Shows the full-screen loading overlay and spins its image; askData's callbacks hide it
		// again.
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	//监听器
	private void initListner() {
		mLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					// arg2-1 turns list position 1 into adapter item 0, the same offset used by
					// the context menu.
					HisMapBean item=(HisMapBean) myAdp.getItem(arg2-1);
					Intent intent=new Intent(getActivity(), ShareTripMapAty.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("bean", item);
					// The bundle travels under the key "bunle", which the receiving activity must
					// read with the same spelling.
					intent.putExtra("bunle", bundle);
					getActivity().startActivity(intent);
			}
		});

		mLv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Without a network the spinner is stopped at once so the list does not stay stuck
				// refreshing.
				if (!HttpTools.isHasNet(getActivity())) {
					mLv.onRefreshComplete();
					Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}else{
					pageNum=1;
					askData();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(getActivity())) {
					mLv.onRefreshComplete();
					Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}else{
					// pageNum is not reset, so this requests the next unseen page.
					askData();
				}
			}
		});
	}

	private void askData() {
		if (otherUserId!=0) {
			userId=otherUserId;
		}else{
			userId=SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		}
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userId+"");
		params.addBodyParameter("pageNum", pageNum+"");
		// Five trips per page; type is always "3".
		params.addBodyParameter("PageSize", "5");
		params.addBodyParameter("type", "3");
		String sp=SharedPreferenceTools.getStringSP(getActivity(), "language");
		// The stored language picks yuyan: "tw" sends 3, "en" sends 2, anything else sends 1.
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		}else if (sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		}else {
			params.addBodyParameter("yuyan", "1");
		}
		httpUtils.send(HttpMethod.POST, Https.URL_HISTRIP_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A detached fragment has no activity, so the callback returns before touching
				// views or resources.
				if (getActivity() == null) {
					return;
				}
				// A failed first page swaps the overlay for the retry button; a failed later page
				// only toasts and keeps the rows already shown.
				if (pageNum==1) {
					faile.setVisibility(View.VISIBLE);
					all_in.setVisibility(View.GONE);
					progress_img.clearAnimation();
				}else {
					ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
				}
				mLv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (getActivity() == null) {
					return;
				}
				// Any reply, even a non-200 one, clears the overlay, the retry button and the
				// refresh spinner.
				faile.setVisibility(View.GONE);
				all_in.setVisibility(View.GONE);
				progress_img.clearAnimation();
				mLv.onRefreshComplete();
				String result=response.result;
				Log.i("II", "result--"+result);
				if (JsonTools.getStatus(result)==200) {
					 mlist=JsonTools.getHisMapList(result);
					 // For example, the first load shows five items and pageNum becomes 2; a
					 // pull-up returning an empty list toasts "no more" and leaves pageNum at 2,
					 // so the next pull asks for page 2 again.
					 if (pageNum==1) {
						    myAdp.setData(mlist);
						    pageNum++;
					}else {
						if (mlist.size()==0) {
							//显示没有更多数据
							ToastTools.showToast(getActivity(), getResources().getString(R.string.nomoredata));
						}else {
							myAdp.addData(mlist);
							pageNum++;
						}
					}
				}else {
					// A non-200 status leaves the list and pageNum unchanged and shows the
					// server's message.
					String msg=JsonTools.getRelustMsg(result);
					ToastTools.showToast(getActivity(), msg);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//监听发行程--上传完成通知
		if(rec==null){
			rec=new Receiver();
			IntentFilter bi=new IntentFilter();
			bi.addAction("fabu");
			getActivity().registerReceiver(rec, bi);
		}
	}
	
	//广播 监听旅图制作
	public class Receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("fabu")) {
				// Only index 1 or 2 triggers a reload from page 1; other values and a missing
				// extra, which reads as 0, are ignored.
				int index=arg1.getIntExtra("index", 0);
				if (index==1||index==2) {
					initAnim();//开始动画
					pageNum=1;
					askData();
				}
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onResume; rec is non-null only if onResume ran.
		if (rec!=null) {
			getActivity().unregisterReceiver(rec);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_faile:
			// The retry button is visible only after a failed first page, where pageNum is still
			// 1, so this retries page 1 with the overlay showing.
			initAnim();
			askData();
			break;
		}
	}
}
