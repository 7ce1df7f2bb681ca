/*
 * Shows the signed-in user's own trip maps in a pull-to-refresh list, five per page, with a
 * long-press menu that deletes an entry. askData posts the stored user id, the page counter and a
 * language code. On success it either replaces the adapter's rows (page 1) or appends them, and
 * then advances pageNum. pageNum is the state everything shares: pull-down, a successful delete
 * and a "fabu" broadcast with index 1 each reset it to 1 before reloading, while pull-up keeps it
 * and so fetches the following page. The full-screen overlay started by initAnim is hidden by
 * askData's callbacks.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MyTripShaiFrg extends Fragment implements View.OnClickListener{
	private PullToRefreshListView mLv;
	/**
	 * Next page to request. It starts at 1 and grows only after a response with status 200, so a
	 * failed pull-up asks for the same page again.
	 */
	private int pageNum=1;
	/**
	 * Re-read from preferences before each request and used only through string concatenation to
	 * build form fields.
	 */
	private Object userId;
	private HttpUtils httpUtils;
	private TripMapListAdp myAdp;
	/**
	 * Handed to the adapter at creation; after each successful load it is reassigned to the list
	 * parsed from the latest response.
	 */
	private List<HisMapBean> mlist=new ArrayList<>();
	/**
	 * Loading overlay holding progress_img, shown while a full reload runs; faile is the retry
	 * button shown when page 1 fails.
	 */
	private View all_in;
	private ImageView progress_img;
	private Button faile;
	/**
	 * Created once in onResume; the null check there keeps later resumes from registering a second
	 * receiver.
	 */
	private Receiver rec;
	/**
	 * Loading dialog shown only while a delete request is in flight.
	 */
	private Dialog dialog;
	private Resources resources;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.single_pullto_lv, null);
		resources = getResources();
		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		mLv = (PullToRefreshListView) view.findViewById(R.id.all_lv);
		mLv = (PullToRefreshListView) view. findViewById(R.id.all_lv);
		// BOTH lets pull-down reload page 1 and pull-up fetch the next page; the blank labels
		// leave only the indicator visible.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.getLoadingLayoutProxy(true, true).setPullLabel("");// 刚下拉时，显示的提示
		mLv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");// 刷新时
		mLv.getLoadingLayoutProxy(true, true).setReleaseLabel("");// 下来达到一定距离时，显示的提示
		
		myAdp=new TripMapListAdp(getActivity(), mlist, true,"");
		mLv.setAdapter(myAdp);

		View kongView=LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
		TextView tv=(TextView) kongView.findViewById(R.id.kong_tv);
		tv.setText(resources.getString(R.string.nomakelvtu));
		// Shown in place of the list whenever the adapter has no rows.
		mLv.setEmptyView(kongView);

		httpUtils=new HttpUtils();
		initListner();
		// The context menu is registered on the inner ListView, because long presses come from it
		// and not from the pull-to-refresh wrapper.
		registerForContextMenu(mLv.getRefreshableView());
		dialog = AlertDialogTools.createLoadingDialog(getActivity(), resources.getString(R.string.deleting));
		initAnim();
		// The first load runs at once with pageNum 1, behind the overlay that initAnim just
		// started.
		askData();
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);//可以menu
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.deletchat_menu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = menuInfo.position;
		switch (item.getItemId()) {
			case R.id.delete_menu_delete:
				// the pull-to-refresh header takes list position 0
				HisMapBean hisMap = (HisMapBean) myAdp.getItem(position-1);
				// The id sent is the entry's hid, not its list position.
				delete(hisMap.getHid());
				break;
	
			default:
				break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Posts userId and the entry id. The dialog is dismissed in both callbacks. Status 200 resets
	 * pageNum and reloads, so the adapter is refilled with page 1 only. A server error toasts the
	 * server's message, and a network failure shows the generic load-failure toast.
	 */
	private void delete(int id){
		dialog.show();
		userId=SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("userId", ""+userId);
		params.addBodyParameter("Id", ""+id);
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DELETE_MYTRIP, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				ToastTools.showToast(getActivity(), resources.getString(R.string.failed_to_load_data));

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String result=responseInfo.result;
				if (JsonTools.getStatus(result)==200) {
					ToastTools.showToast(getActivity(), resources.getString(R.string.deletsucess));
					pageNum=1;
					askData();
				}else {
					String msg=JsonTools.getRelustMsg(result);
					ToastTools.showToast(getActivity(), msg);
				}
			}
		});
	}

	/**
	 * Makes the overlay visible and starts anim_progress on its image; the askData callbacks clear
	 * the animation.
	 */
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}
	
	private void initListner(){
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Same header offset as in the context menu: tapping the first trip gives position
				// 1, which is adapter item 0.
				HisMapBean bean=(HisMapBean) myAdp.getItem(position-1);
				Intent intent=new Intent(getActivity(), ShareTripMapAty.class);
				Bundle bun=new Bundle();
				bun.putSerializable("bean", bean);
				// The bean travels nested: a Bundle under the extra "bunle", holding the
				// serializable under "bean".
				intent.putExtra("bunle", bun);
				getActivity().startActivity(intent);
			}
		});

		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network connection the refresh still has to be completed, otherwise
				// the header stays in its refreshing state.
				if (HttpTools.isHasNet(getActivity())) {
				pageNum=1;
				askData();
				} else {
					mLv.onRefreshComplete();
					Toast.makeText(getActivity(), resources.getString(R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();

				}}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (HttpTools.isHasNet(getActivity())) {
				// pageNum is left alone, so this requests the page after the last successful one.
				askData();
				} else {
					mLv.onRefreshComplete();
					Toast.makeText(getActivity(), resources.getString(R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();

				}
			}
		});
	}
	
	private void askData(){
		userId=SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("userId", ""+userId);
		params.addBodyParameter("pageNum", ""+pageNum);
		// Page size is fixed at 5 and type at "1" for every request.
		params.addBodyParameter("PageSize", "5");
		params.addBodyParameter("type", "1");
		// Maps the language preference to yuyan: "tw" gives 3, "en" gives 2, and any other value
		// gives 1.
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		}else if (sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		}else {
			params.addBodyParameter("yuyan", "1");
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_HISTRIP_LIST, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The response can arrive after the fragment has detached; returning here avoids
				// touching views and resources with no activity.
				if (getActivity() == null) {
					return;
				}
				// Only a page-1 failure swaps the content for the retry button; later pages keep
				// the rows already shown and just toast.
				if (pageNum == 1) {
					faile.setVisibility(View.VISIBLE);
					all_in.setVisibility(View.GONE);
					progress_img.clearAnimation();
				}else {
					ToastTools.showToast(getActivity(),resources.getString(R.string.failed_to_load_data));
				}
				mLv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) {
					return;
				}
				faile.setVisibility(View.GONE);
				all_in.setVisibility(View.GONE);
				progress_img.clearAnimation();
				mLv.onRefreshComplete();
				String result=responseInfo.result;
				Log.i("II", "re--"+result);
				if (JsonTools.getStatus(result)==200) {
					mlist=JsonTools.getHisMapList(result);
					// Example: with three pages (15 rows) loaded, a reload at page 1 replaces them
					// with the first 5 rows and pageNum becomes 2.
					if (pageNum==1) {
						myAdp.setData(mlist);
					}else {
						if (mlist.size()==0) {
							ToastTools.showToast(getActivity(), resources.getString(R.string.nomoredata));
						}else {
							myAdp.addData(mlist);
						}
					}
					pageNum=pageNum+1;
				}else {
					String msg=JsonTools.getRelustMsg(result);
					ToastTools.showToast(getActivity(), msg);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (rec==null) {
			rec=new Receiver();
			IntentFilter filter=new IntentFilter();
			filter.addAction("fabu");
			getActivity().registerReceiver(rec, filter);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(rec!=null){
			getActivity().unregisterReceiver(rec);
		}
	}
	/**
	 * Listens for "fabu" broadcasts. An index extra of 1 (0 when absent) restarts the overlay and
	 * reloads from page 1.
	 */
	public class Receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("fabu")) {
				int index=intent.getIntExtra("index", 0);
				if (index==1) { //开始刷新
					initAnim();
					pageNum=1;
					askData();
				}
			}
		}
		
	}

	/**
	 * The retry button is only shown after a page-1 failure, so pageNum is still 1 here and the
	 * first page is requested again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_faile:
			initAnim();
			askData();
			break;
		default:
			break;
		}
	}

}
