/*
 * Shows a paged, pull-to-refresh list of users for another user: either that user's fans or the
 * accounts they follow, chosen by the "level" extra. onCreate reads the extras, and initView picks
 * the title, URL and loading dialog from the level and fires the first request. initListener wires
 * the pull gestures to askData. askData posts userId and the shared pagNum, and its success
 * callback either replaces or appends the adapter's rows before advancing pagNum. Tapping a row
 * opens that user's profile screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.JianAndYouAdp;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class FansDengAty extends BaseAty implements AdapterView.OnItemClickListener ,View.OnClickListener{

	private PullToRefreshListView listView;
	private JianAndYouAdp adapter;
	private List<User> friendsList=null;
	private Button btnBack;
	private TextView txt_title;
	private ImageView shareImage;
	private Resources res;
	private int lv;
	private int userId;
	private int who;
	private String url;
	private Dialog dialog;
	
	/**
	 * Next page to request. It starts at 1, is reset to 1 on pull-down, and increases only after a
	 * successful response.
	 */
	private int pagNum=1;//默认为1
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_friend_list);
		res = getResources();
		Intent intent=getIntent();
		// Level 1 selects the fans list and level 2 the followed list in initView; 0 is used when
		// the extra is absent.
		lv=intent.getIntExtra("level", 0);
		userId=intent.getIntExtra("id", 0);
		who=intent.getIntExtra("who", 0);
		initView();
		initListener();
	}
	private void initListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no network the refresh spinner must still be stopped, otherwise the header
				// stays in its refreshing state.
				if (!HttpTools.isHasNet(FansDengAty.this)) {
					listView.onRefreshComplete();
					Toast.makeText(FansDengAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				} else {
					// Pull-down restarts from the first page, so the success handler replaces the
					// list instead of appending to it.
					pagNum=1;
					askData();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(FansDengAty.this)) {
					listView.onRefreshComplete();
					Toast.makeText(FansDengAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				} else {
					askData(); //上拉加载更多不需要赋值
				}
			}
		});
	}
	private void initView() {
		btnBack = (Button) findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		shareImage = (ImageView) findViewById(R.id.share);
		shareImage.setVisibility(View.GONE);
		txt_title = (TextView) findViewById(R.id.title);
		listView = (PullToRefreshListView) findViewById(R.id.my_friend_list);

		// Full-size params with a 50 dp top margin and a 10 dp left margin, both passed through
		// SystemTools.dipTopx before setMargins.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		int tops=SystemTools.dipTopx(FansDengAty.this, 50);
		int lefts=SystemTools.dipTopx(FansDengAty.this, 10);
		lp.setMargins(lefts, tops, 0, 0);
		listView.setLayoutParams(lp);
		
		// BOTH enables pull-down refresh and pull-up load-more. The three empty labels clear the
		// text shown in both the header and the footer.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, true)
				.setPullLabel("");// 刚下拉时，显示的提示
		listView.getLoadingLayoutProxy(true, true)
				.setRefreshingLabel("");// 刷新时
		listView.getLoadingLayoutProxy(true, true).setReleaseLabel(
				"");// 下来达到一定距离时，显示的提示
		listView.setOnItemClickListener(this);
		// The adapter starts with friendsList, which is still null here; rows arrive later through
		// setData or addData.
		adapter = new JianAndYouAdp(3, null, this, friendsList, null);
		listView.setAdapter(adapter);
		// The dialog is created only for levels 1 and 2, and dialog.show below relies on it having
		// been set.
		switch (lv) {
		case 1:
			txt_title.setText(res.getString(R.string.fanslist));
			url=Https.URL_GET_FANS_LIST;
			dialog = AlertDialogTools.createLoadingDialog(this, "Ta的粉丝列表获取中");
			break;
		case 2:
			txt_title.setText(res.getString(R.string.guanlist));
			url=Https.URL_GET_ATTENTION_LIST;
			dialog = AlertDialogTools.createLoadingDialog(this, "Ta的关注列表获取中");
			break;
		}
		dialog.show();
		askData();
	}

	/**
	 * Sends one POST for the current pagNum. The page number advances only in onSuccess, so after
	 * a failed request the next pull asks for the same page again.
	 */
	public void askData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ""+userId);
		params.addBodyParameter("pageNum",pagNum+"");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Both callbacks end the refresh animation and close the loading dialog; after the
				// first load the dialog is already dismissed.
				listView.onRefreshComplete();
				if (dialog != null) {dialog.dismiss();}
				Toast.makeText(FansDengAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (dialog != null) {dialog.dismiss();}
				listView.onRefreshComplete();
				String result = arg0.result;
				String status = JsonTools.getRelustStatus(result);
				// Example: the first load sends page 1, setData replaces the rows and pagNum
				// becomes 2. A pull-up then sends page 2, addData appends and pagNum becomes 3. A
				// non-200 status leaves both the list and the page unchanged.
				if (status != "" && status.equals("200")) {
					friendsList=JsonTools.getFansDeng(result,lv);
					if (pagNum==1) {
						adapter.setData(friendsList);
					}else if(pagNum>=2){
						adapter.addData(friendsList);
					}
					pagNum++;
				}
			}

			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// The refresh list puts a header row above the items, so the clicked position is one
		// higher than the adapter index.
		User user=(User) adapter.getItem(position-1);
		Intent in = new Intent(FansDengAty.this, NewPeopleInfoAty.class);
		int myid=SharedPreferenceTools.getIntSP(FansDengAty.this,"reg_userid");
		// who is 1 when the tapped user is the logged-in user stored under reg_userid, otherwise
		// 0. The id travels as a string extra.
		if (user.getId()==myid) {
			in.putExtra("who", 1);
		}else{
			in.putExtra("who", 0);
		}
		in.putExtra("id", user.getId() + "");
		startActivity(in);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
