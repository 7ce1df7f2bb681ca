/*
 * Shows the current user's friend list in a pull-to-refresh list with a checkbox on each row, and
 * returns the checked friends' user ids as new group members. onCreate reads the saved user id,
 * builds the list, requests page 1 and, if the intent names a group, reads that group's existing
 * members. initData posts userId and pageNum to the server and appends each successful page to
 * friendsList, which is the same list the adapter renders. Pulling down clears the list and
 * restarts at page 1; pulling up asks for the next page. The adapter records checked rows by index
 * in its state map, and the save button turns those rows into user id strings in the "newmembers"
 * result extra.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddMyFriend extends Activity implements OnClickListener,OnItemClickListener {

	private Resources res;
	private Button btnBack;
	private TextView addsave;
	private PullToRefreshListView listView;
	private AddFriendAdapter adapter;
	private ImageView shareImage;
	private ProgressDialog progressDialog;
	private TextView txt_title;
	/**
	 * User ids, as strings, already in the group; rows whose user id is in here get no checkbox.
	 * It is not null once onCreate finishes.
	 */
	private List<String> exitingMembers;
	/**
	 * True when no groupId extra was passed in.
	 */
	protected boolean isCreatingNewGroup;
	
	/**
	 * Backing list shared with the adapter; each successful page is appended here, and it is
	 * cleared on pull-down.
	 */
	private List<FriendBeans> friendsList = new ArrayList<FriendBeans>();
	/**
	 * Next page to request: starts at 1 and goes up by one after each successful response.
	 */
	private int pageNum = 1;
	/**
	 * Set by the first pull-up that finds pageNum still at 1, so that jump happens once; pull-down
	 * resets it.
	 */
	private boolean flag = false;
	private int userId;//当前自己user id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_my_friend_list);
		res = this.getResources();
		this.getIntent();
		addsave = (TextView) findViewById(R.id.addsave);
		addsave.setOnClickListener(this);
		// Sent with every page request and compared with the tapped friend's id in onItemClick.
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		initView();
		initData(pageNum);//初始化数据

		// No groupId means a new group is being created, so no rows need their checkbox hidden.
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId == null){
			isCreatingNewGroup = true;
		}else {
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			exitingMembers = group.getMembers();
		}
		
		// Falls back to an empty list so getView can call contains without a null check.
		if(exitingMembers == null){
			exitingMembers = new ArrayList<String>();
		}
	}

	private void initView() {
			btnBack = (Button) findViewById(R.id.back);
			btnBack.setVisibility(View.VISIBLE);
			adapter = new AddFriendAdapter(this, friendsList);
			listView = (PullToRefreshListView) findViewById(R.id.add_my_friend_list);
			listView.setAdapter(adapter);
			// BOTH enables pull-down (reload from page 1) and pull-up (next page); the labels set
			// below apply to the pull-up end only.
			listView.setMode(Mode.BOTH);
			listView.getLoadingLayoutProxy(false, true).setPullLabel(
					getString(R.string.pull_to_load));
			listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					getString(R.string.loading));
			listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					getString(R.string.release_to_load));

			btnBack.setOnClickListener(this);
			listView.setOnItemClickListener(this);
			listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Without a network, the refresh animation is stopped at once so the list is
					// not left spinning.
					if (!HttpTools.isHasNet(AddMyFriend.this)) {
						listView.onRefreshComplete();
						Toast.makeText(AddMyFriend.this,
								res.getString(R.string.failed_to_load_data),
								Toast.LENGTH_SHORT).show();
					} else {
						// Paging is reset and the shared list emptied before page 1 is requested,
						// so the reply replaces the rows instead of adding to them.
						flag = false;
						pageNum = 1;
						friendsList.clear();
						adapter.notifyDataSetChanged();
						initData(pageNum);
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (!HttpTools.isHasNet(AddMyFriend.this)) {
						listView.onRefreshComplete();
						Toast.makeText(AddMyFriend.this,
								res.getString(R.string.failed_to_load_data),
								Toast.LENGTH_SHORT).show();
					} else {
						// pageNum is still 1 only when no page has loaded yet; in that case it
						// moves to 2 once, guarded by flag.
						if (!flag && pageNum == 1) {
							pageNum++;
							flag = true;
						}
						initData(pageNum);
					}
				}
			});

	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.addsave:
			// Returns the checked user ids as a String array under "newmembers"; with nothing
			// checked, the array is empty.
			setResult(Activity.RESULT_OK,
					new Intent().putExtra("newmembers", getToBeAddMembers().toArray(new String[0])));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取添加群组人员
	 */
	public List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		// Walks every adapter row; state holds an entry only for rows whose checkbox is checked,
		// keyed by row index in friendsList.
		for (int i = 0; i < adapter.getCount(); i++) {
			int name=friendsList.get(i).getUserId();
			String username=String.valueOf(name);
			if (adapter.state.get(i) != null) {
				members.add(username);
			}
		}
		return members;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The item is read at position - 1, treating position 0 as the pull-to-refresh list's
			// header row.
			FriendBeans fb = (FriendBeans) adapter.getItem(position - 1);
			Intent intent = new Intent(AddMyFriend.this,
					NewPeopleInfoAty.class);
			String personId = String.valueOf(fb.getFriendsId());
			// The id goes from int to string and back, so the same value can be compared with
			// userId and passed as the "id" extra.
			int mineId = Integer
					.parseInt(personId);//类型转换

			// who is 1 when the tapped row is the user's own profile, otherwise 0.
			if (mineId == userId) {
				intent.putExtra("who", 1); 

			} else {
				intent.putExtra("who", 0);
			}
			intent.putExtra("id", personId);
			startActivity(intent);
	}

	private void initData(int page) {
		String url = Https.URL_GET_ATTENTION_LIST;//要请求的路径
		// A new dialog is created for each request; both callbacks dismiss it.
		progressDialog = new ProgressDialog(AddMyFriend.this);
		progressDialog.setMessage(res.getString(R.string.loading));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();

		RequestParams params = new RequestParams();
		// Both values are sent as strings: the user's id and the 1-based page number.
		params.addBodyParameter("userId", "" + userId);
		params.addBodyParameter("pageNum", "" + page);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(AddMyFriend.this, msg, Toast.LENGTH_SHORT).show();
						listView.onRefreshComplete();
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						// 获取状态码
						String status = JsonTools.getRelustStatus(result);
						listView.onRefreshComplete();
						progressDialog.dismiss();
						// Only a "200" status appends rows and advances pageNum; any other status
						// just ends the refresh, so the next pull-up asks for the same page again.
						if (status != "" && status.equals("200")) {//状态码
							List<FriendBeans> list = JsonTools.getFriendList(
									result, 1);
							// Rows are appended to the shared list; setData then reassigns that
							// same list and notifies the view, whatever the page number.
							friendsList.addAll(list);
							if (pageNum == 1) {
								adapter.setData(friendsList);
							} else if (pageNum >= 2) {
								adapter.setData(friendsList);
							}
							// Example: after page 1 loads, pageNum becomes 2, so the next pull-up
							// requests page 2.
							pageNum++;
						} 
					}
				});

	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		RoundImageView head;// 头像
		TextView name;// 名称
		ImageView sex;// 性别
		TextView signature;// 个性签名
		Button btn; // 关注按钮
		CheckBox addcheckbox;

	}

	public class AddFriendAdapter extends BaseAdapter {

		private Context context;
		private List<FriendBeans> list;
		ImageLoader imageLoader;
		/**
		 * Checked rows by list index; an entry exists only while that row's box is checked.
		 */
		public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

		public AddFriendAdapter(Context context, List<FriendBeans> list) {
			this.context = context;
			// Keeps the reference itself, so changes to the activity's friendsList show here after
			// notifyDataSetChanged.
			this.list = list;
			ImageLoaderUtil.initImageLoader(context);
		}

		public void setData(List<FriendBeans> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		public void addData(List<FriendBeans> listBean) {
			this.list.addAll(listBean);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Zero when no list is set.
			int count = 0;
			if (list != null) {
				count = list.size();
			}
			return count;
		}

		@Override
		public FriendBeans getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.firend_with_chexbox, null);
				holder = new ViewHolder();
				holder.head = (RoundImageView) convertView
						.findViewById(R.id.friend_roundImg);
				holder.name = (TextView) convertView
						.findViewById(R.id.friend_name);
				holder.sex = (ImageView) convertView
						.findViewById(R.id.friend_sex_img);
				holder.signature = (TextView) convertView
						.findViewById(R.id.friend_Signature);
				holder.btn = (Button) convertView
						.findViewById(R.id.btn_attention);
				holder.addcheckbox = (CheckBox) convertView
						.findViewById(R.id.addcheckbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Shadows the activity's userId: this is the row friend's user id, compared as a
			// string with the existing member ids.
			final int  userId = getItem(position).getUserId();//用户user id
			String usernames=String.valueOf(userId);
			holder.addcheckbox.setVisibility(View.VISIBLE);
			// Existing group members cannot be added again, so their checkbox is hidden.
			if(exitingMembers.contains(usernames)){
				holder.addcheckbox.setVisibility(View.GONE);
			}else{
				holder.addcheckbox.setVisibility(View.VISIBLE);
				// The listener is replaced before setChecked, so restoring the saved state on a
				// recycled view writes to this row's position and not the position the view showed
				// last.
				holder.addcheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean  ischecked) {
						if(ischecked){
							state.put(position, ischecked);
						}else{
							state.remove(position);
						}
					}
				});
				// Restores the box from state, because a recycled view still carries the previous
				// row's checked state.
				holder.addcheckbox.setChecked(state.get(position) == null?false:true);
			}
			
			
			FriendBeans beans = getItem(position);
			if (beans != null) {
				holder.name.setText(beans.getName());
				// Sex 0 shows the female icon; any other value shows the male icon.
				if (beans.getSex() == 0) {
					holder.sex.setImageResource(R.drawable.fwomen);
				} else {
					holder.sex.setImageResource(R.drawable.fman);
				}
				holder.signature.setText(beans.getSignature());
			}
			// The head field is a path appended to a fixed base URL.
			ImageLoader.getInstance()
			.displayImage("http://media.example/" + beans.getHead(), holder.head);
			
			return convertView;
		}

	}
}
