/*
 * Shows the signed-in user's trip maps in a pull-to-refresh list that loads 5 items per page by
 * POST and lets the user delete an entry from a long-press menu. onCreateView builds the views and
 * loads page 1 through askData. Its success callback replaces the adapter data on page 1, appends
 * it on later pages, and advances pageNum. pageNum is shared by the refresh listener, the delete
 * callback, the retry button and the broadcast receiver. Pull-down, a successful delete and a
 * matching "fabu" broadcast each reset it to 1 before reloading, while pull-up keeps it so that
 * the next page is requested.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的梦想轨迹
 */
public class MyDreamTripFrg extends Fragment implements View.OnClickListener {

	private HttpUtils httpUtils;
	private PullToRefreshListView mLv;

	/**
	 * Reassigned in onSuccess to the items parsed from each response page before they go to the
	 * adapter.
	 */
	private List<HisMapBean> mlist = new ArrayList<HisMapBean>();

	private TripMapListAdp myAdp;

	/**
	 * Next page to request. It advances after page 1 succeeds, or after a later page returns
	 * items, so a failed or empty later page is asked for again on the next pull-up.
	 */
	private int pageNum = 1;

	/**
	 * Read from shared preferences before every request and sent as the "userId" body parameter.
	 */
	private Object userId;
	private ImageView progress_img;
	private Button faile;
	private View all_in;
	private Resources resources;
	private Receiver rec;

	/**
	 * Loading dialog shown only while a delete request is in flight.
	 */
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.single_pullto_lv, null);
		resources = getResources();

		all_in = v.findViewById(R.id.all_in);
		progress_img = (ImageView) v.findViewById(R.id.all_progress_img);
		faile = (Button) v.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);

		mLv = (PullToRefreshListView) v.findViewById(R.id.all_lv);
		mLv = (PullToRefreshListView) v.findViewById(R.id.all_lv);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.getLoadingLayoutProxy(true, true).setPullLabel("");// 刚下拉时显示的提示
		mLv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");// 下拉刷新时显示的提示
		mLv.getLoadingLayoutProxy(true, true).setReleaseLabel("");// 下拉到最大长度时显示的提示

		myAdp = new TripMapListAdp(getActivity(), mlist, true, "");
		mLv.setAdapter(myAdp);

		View kongView = LayoutInflater.from(getActivity()).inflate(
				R.layout.kong_view, null);
		TextView tv = (TextView) kongView.findViewById(R.id.kong_tv);
		tv.setText(resources.getString(R.string.nomakelvtu));
		// Shown in place of the rows whenever the adapter has no items.
		mLv.setEmptyView(kongView);

		httpUtils = new HttpUtils();

		initListner();

		initAnim();

		// Registered on the inner ListView so that a long press on a row opens the delete menu.
		registerForContextMenu(mLv.getRefreshableView());
		// Created once, before any delete can run, because delete() shows and dismisses this same
		// instance.
		dialog = AlertDialogTools.createLoadingDialog(getActivity(),resources.getString(R.string.deleting));
		askData();
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.deletchat_menu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo extras = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The list position is one higher than the adapter index, so position 1 maps to adapter
		// item 0, hence the "- 1" below.
		int position = extras.position;

		switch (item.getItemId()) {
		case R.id.delete_menu_delete:
			HisMapBean bean = (HisMapBean) myAdp.getItem(position - 1);
			delete(bean.getHid());
			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Posts the user id and the item's hid. On status 200 it reloads from page 1 so the removed
	 * row disappears; any other status toasts the server's message and leaves the list as it was.
	 */
	private void delete(int id) {
		dialog.show();
		userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("Id", id + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DELETE_MYTRIP, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						ToastTools.showToast(getActivity(),
								resources.getString(R.string.failed_to_load_data));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String result = arg0.result;
						if (JsonTools.getStatus(result) == 200) {
							ToastTools.showToast(getActivity(),
									resources.getString(R.string.deletsucess));
							pageNum = 1;
							askData();
						} else {
							String msg = JsonTools.getRelustMsg(result);
							ToastTools.showToast(getActivity(), msg);
						}
					}
				});
	}

	/**
	 * Shows the full-screen loading overlay and starts the spinner; the askData callbacks hide the
	 * overlay and clear the animation.
	 */
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils
				.loadAnimation(getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void initListner() {
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				// Same one-off offset as in the context menu: position 1 is adapter item 0.
				HisMapBean bean = (HisMapBean) myAdp.getItem(position - 1);

				Intent i = new Intent(getActivity(), ShareTripMapAty.class);
				Bundle b = new Bundle();
				// The bean travels serialized inside a Bundle under the extra key "bunle", which
				// ShareTripMapAty must read with the same keys.
				b.putSerializable("bean", bean);
				i.putExtra("bunle", b);
				getActivity().startActivity(i);
			}
		});

		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network the refresh is ended at once, so the header does not stay in
				// its refreshing state.
				if (!HttpTools.isHasNet(getActivity())) {
					mLv.onRefreshComplete();
					Toast.makeText(getActivity(),
							resources.getString(R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();
				} else {
					pageNum = 1;
					askData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(getActivity())) {
					mLv.onRefreshComplete();
					Toast.makeText(getActivity(),
							resources.getString(R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();
				} else {
					// pageNum is left unchanged here, so the next unloaded page is requested.
					askData();
				}
			}
		});
	}

	/**
	 * Sends user id, pageNum, page size 5, type 2 and a language code. The success and failure
	 * callbacks end the refresh and update the list.
	 */
	private void askData() {
		userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("pageNum", pageNum + "");
		params.addBodyParameter("PageSize", "5");
		params.addBodyParameter("type", "2");
		// Language mapping: "tw" sends 3, "en" sends 2, and any other stored value sends 1.
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		} else if (sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		} else {
			params.addBodyParameter("yuyan", "1");
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_HISTRIP_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The fragment may be detached by the time the response arrives; without
						// an activity, the toasts and resources below cannot be used.
						if (getActivity() == null) {
							return;
						}
						// A first-page failure swaps the spinner for the retry button. A
						// later-page failure only shows a toast, so the rows already loaded stay
						// visible.
						if (pageNum == 1) {
							faile.setVisibility(View.VISIBLE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						} else {
							ToastTools.showToast(getActivity(),
									resources.getString(R.string.failed_to_load_data));
						}
						mLv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) {
							return;
						}
						faile.setVisibility(View.GONE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();
						mLv.onRefreshComplete();
						String result = arg0.result;
						if (JsonTools.getStatus(result) == 200) {
							// Example: after pages 1 and 2 succeed, pageNum is 3. An empty page 3
							// only shows "no more data" and keeps 3, while a pull-down resets it
							// to 1 and replaces the list.
							mlist = JsonTools.getHisMapList(result);
							if (pageNum == 1) {
								myAdp.setData(mlist);
								pageNum++;
							} else {
								if (mlist.size() == 0) {
									ToastTools.showToast(getActivity(),
											resources.getString(R.string.nomoredata));
								} else {
									myAdp.addData(mlist);
									pageNum++;
								}
							}
						} else {
							// A non-200 status shows the server's message and leaves pageNum and
							// the list unchanged.
							String msg = JsonTools.getRelustMsg(result);
							ToastTools.showToast(getActivity(), msg);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume runs on every return to the fragment, so the null check keeps the receiver from
		// being registered more than once; onDestroy unregisters it.
		if (rec == null) {
			rec = new Receiver();
			IntentFilter i = new IntentFilter();
			i.addAction("fabu");
			getActivity().registerReceiver(rec, i);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (rec != null) {
			getActivity().unregisterReceiver(rec);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.all_faile:
			// Restarts the spinner and requests pageNum as it stands, which is 1 when the button
			// appeared after a first-page failure.
			initAnim();
			askData();
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads from page 1, with the spinner, only for "fabu" broadcasts whose int extra "index" is
	 * 2. A missing extra reads as 0 and is ignored.
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("fabu")) {
				if (arg1.getIntExtra("index", 0) == 2) {
					initAnim();
					pageNum = 1;
					askData();
				}
			}
		}
	}
}
