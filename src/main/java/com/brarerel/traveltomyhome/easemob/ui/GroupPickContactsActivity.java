/*
 * Lets the user pick friends to invite into a chat group and returns their user ids to the calling
 * screen. onCreate reads an optional "groupId" extra; when it is present, the group's current
 * members are looked up so their rows show no checkbox. initData fetches friend pages by POST, and
 * the pull-to-refresh callbacks and the response handler share pageNum: page 1 replaces the list,
 * later pages are appended, and each successful response advances the counter. The adapter records
 * checked rows in its state map by list position, and the confirm button turns those rows into id
 * strings for the result.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPickContactsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button back;
	private TextView title;
	private TextView save;
	private PullToRefreshListView refreshListview;
	private  Resources resources;
	/**
	 * Next page to request: pull-down resets it to 1, and every status-200 response increments it.
	 */
	private int pageNum = 1;
	private int userId;
	private GroupPickContactsAdapter adapter;
	/**
	 * Starts as the adapter's empty list; each successful response reassigns it to the page just
	 * parsed.
	 */
	private List<FriendBeans> friendLists = new ArrayList<FriendBeans>();
	/**
	 * User id strings already in the group; non-null after onCreate and empty when a new group is
	 * being created.
	 */
	private List<String> existMembers;

	protected boolean isCreatingNewGroup;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_pick_contacts);
		resources=getResources();
		String groupId = getIntent().getStringExtra("groupId");
		// Sent as the userId body parameter on every page request.
		userId = SharedPreferenceTools.getIntSP(GroupPickContactsActivity.this, "reg_userid");
		initWidght();
		refreshListview = (PullToRefreshListView) findViewById(R.id.add_my_friend_list);
		// BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
		refreshListview.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListview.getLoadingLayoutProxy(true, true).setPullLabel("");
		refreshListview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		refreshListview.getLoadingLayoutProxy(true, true).setReleaseLabel("");

		if (groupId == null) {
			isCreatingNewGroup = true;
		} else {

			EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
			existMembers = group.getMembers();
		}
		// Guarantees getView can call contains() even with no group or no member list.
		if(existMembers == null)
			existMembers = new ArrayList<String>();
		ListView listView = refreshListview.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter = new GroupPickContactsAdapter(GroupPickContactsActivity.this, friendLists);
		listView.setAdapter(adapter);
		refreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//判断网络是否连接
				if (!HttpTools.isHasNet(GroupPickContactsActivity.this)) {
					refreshListview.onRefreshComplete();
					Toast.makeText(GroupPickContactsActivity.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				} else {
					// Resetting to 1 makes onSuccess call setData and replace the list instead of
					// appending to it.
					pageNum =1;
					initData(pageNum);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//判断网络是否连接
				if (!HttpTools.isHasNet(GroupPickContactsActivity.this)) {
					refreshListview.onRefreshComplete();
					Toast.makeText(GroupPickContactsActivity.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				} else {
					// pageNum already points past the last loaded page, so this asks for the next
					// one.
					initData(pageNum);
				}
			}
		});
		initData(pageNum);
	}

	private void initWidght() {
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("邀请朋友");
		save = (TextView) findViewById(R.id.wancheng);
		save.setVisibility(View.VISIBLE);
		save.setText("确定");
		save.setOnClickListener(this);
	}

	/**
	 * Posts userId and page to the attention-list URL, parses data.fanslist into FriendBeans and
	 * hands them to the adapter. The replace-or-append choice in onSuccess reads the field
	 * pageNum, not the page argument.
	 */
	private void initData(int page) {
		//联网请求数据
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", "" + userId);
		params.addBodyParameter("pageNum", "" + page);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_GET_ATTENTION_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(GroupPickContactsActivity.this, msg, Toast.LENGTH_SHORT).show();
						refreshListview.onRefreshComplete();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Ends the refresh spinner before parsing, so it stops even when the
							// JSON is bad or the status is not 200.
							refreshListview.onRefreshComplete();
							Log.i("wp", "onSuccess:" + responseInfo.result);
							JSONObject jsons;
							jsons = new JSONObject(responseInfo.result);
							if (jsons.getInt("status") == 200) {
								String fanslist = jsons.getJSONObject("data").getString("fanslist");
								Gson gson = new Gson();
								friendLists = gson.fromJson(fanslist,
										new TypeToken<List<FriendBeans>>() {
										}.getType());
								Log.i("wp", "onSuccess:" + friendLists.size());
								// For example, the first load finds pageNum 1, replaces the list
								// and leaves 2; a pull-up then sends 2, appends and leaves 3; a
								// pull-down resets to 1 and replaces again.
								if (pageNum == 1)
									adapter.setData(friendLists);
								else
									adapter.addData(friendLists);
								pageNum++;
							} else {
								ToastTools.showToast(GroupPickContactsActivity.this, "请求失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Walks every adapter row and keeps the user id of each position that has an entry in state.
	 * Unchecking removes the key, so only rows that are currently checked are returned. Example:
	 * five rows with rows 1 and 3 checked yield the ids of rows 1 and 3 in row order.
	 */
	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			int name = adapter.getItem(i).getUserId();// 取数据
			String username = String.valueOf(name);
			HashMap<Integer, Boolean> state = adapter.state;
			if (state.get(i) != null) {
				members.add(username);
			}
		}
		return members;
	}


	/**
	 * 参加群聊的朋友列表的adapter
	 */
	public class GroupPickContactsAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Row position to true; a key exists only while that row's checkbox is checked.
		 */
		public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
		private List<FriendBeans> list;

		public GroupPickContactsAdapter(Context context, List<FriendBeans> list) {
			this.context = context;
			this.list = list;
		}

		/**
		 * Keeps the given list itself, so later addData calls append into this same list object.
		 */
		public void setData(List<FriendBeans> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		/**
		 * 自定义数据添加方法
		 *
		 * @param listBean
		 */
		public void addData(List<FriendBeans> listBean) {
			list.addAll(listBean);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int count = 0;
			if (list != null)
				count = list.size();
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
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag,
			// while a reused row is reset below.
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

			int userIdFriend = getItem(position).getUserId();
			String userIdFriendStr=String.valueOf(userIdFriend);
			// A recycled row may have hidden its checkbox for a member, so visibility is restored
			// before the member check.
			holder.addcheckbox.setVisibility(View.VISIBLE);

			// Rows of existing group members get no checkbox and no listener, so they can never
			// enter state.
			if (existMembers.contains(userIdFriendStr)) {
				holder.addcheckbox.setVisibility(View.GONE);
			} else {
				holder.addcheckbox.setVisibility(View.VISIBLE);
				// The new listener is set before setChecked. The call below then reports this
				// row's position, not the position from a recycled row's old listener, and it
				// stores the value that is already in state.
				holder.addcheckbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							state.put(position, isChecked);
						} else {
							state.remove(position);
						}
					}
				});
				holder.addcheckbox.setChecked(state.get(position) == null ? false : true);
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
			// The head field is a path appended to a fixed image host.
			ImageLoader.getInstance().displayImage("http://images.example/" + beans.getHead(), holder.head);
			return convertView;
		}

	}

	private static class ViewHolder {
		RoundImageView head;
		TextView name;
		ImageView sex;
		TextView signature;
		Button btn;
		CheckBox addcheckbox;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.wancheng:
				List<String> toBeAdded = getToBeAddMembers();
				Log.i("wp","<><><><>:"+toBeAdded.size());
				Log.i("wp","<><><><>:"+toBeAdded.toString());

				// The checked ids go back as a String array in "newmembers", together with
				// RESULT_OK.
				setResult(RESULT_OK, new Intent().putExtra("newmembers",toBeAdded.toArray(new String[toBeAdded.size()])));
				finish();
				break;
			default:
				break;
		}
	}

}
