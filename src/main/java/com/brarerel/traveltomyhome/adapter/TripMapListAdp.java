/*
 * Lists a user's shared trip map entries as rows half a screen width high, each with an avatar, a
 * cover image, a title and an author name. Where the avatar comes from depends on whether the list
 * is the viewer's own and whether a head path was passed in. Tapping the avatar opens the profile
 * screen, marked as self or as another user by comparing the entry's user id with the stored login
 * id. Image paths from the beans are appended to a fixed image host prefix. An empty author name
 * falls back to the logged-in user's name, read from stored JSON.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.HisMapBean;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TripMapListAdp extends BaseAdapter {
	private Context context;
	private List<HisMapBean> list;
	/**
	 * True when the list belongs to the current user; getView uses it to choose how the avatar is
	 * resolved.
	 */
	private boolean isMe;
	/**
	 * Avatar path from the caller; for other users' lists it replaces each item's own head when it
	 * is non-empty.
	 */
	private String head;

	public TripMapListAdp(Context context, List<HisMapBean> list,
			boolean isMe, String head) {
		this.context = context;
		this.list = list;
		this.isMe = isMe;
		this.head = head;
	}

	public void setData(List<HisMapBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list with addAll, so a non-null list must already be set through the
	 * constructor or setData.
	 */
	public void addData(List<HisMapBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHo ho = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_trip_shai_lv_item, null);
			ho = new ViewHo(convertView);
			convertView.setTag(ho);
		} else {
			ho = (ViewHo) convertView.getTag();
		}
		// Row height is half the screen width, so a 1080 px screen gives 540 px rows; it is set on
		// every bind, recycled rows included.
		int screenWidth = (int) (SystemTools.screenWidth(context) * 0.5);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, screenWidth);
		ho.rlLayout.setLayoutParams(params);

		final HisMapBean hisMapBean = list.get(position);
		// For the user's own list, use the item's head, or the stored own avatar when the head is
		// empty. For another user's list, use the passed-in head, or the item's head when the
		// passed-in one is empty.
		if (isMe) {
			if (TextUtils.isEmpty(hisMapBean.getHead())) {
				String head = SharedPreferenceTools.getStringSP(context,
						"myuseravatar");
				ImageLoaderUtil.initImageLoader(context);
				ImageLoader.getInstance().displayImage(
						"http://images.sample-host.example/" + head, ho.tou);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://images.sample-host.example/" + hisMapBean.getHead(), ho.tou);
			}
		} else {
			if (TextUtils.isEmpty(head)) {
				ImageLoader.getInstance().displayImage(
						"http://images.sample-host.example/" + hisMapBean.getHead(), ho.tou);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://images.sample-host.example/" + head, ho.tou);
			}
		}
		ho.tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int userId = hisMapBean.getUserId();
				int myid = SharedPreferenceTools.getIntSP(context, "reg_userid");
				Intent intent = new Intent(context, NewPeopleInfoAty.class);
				// who is 1 when the tapped avatar belongs to the logged-in user and 0 otherwise.
				if (userId == myid) {
					intent.putExtra("who", 1);
				} else {
					intent.putExtra("who", 0);
				}
				intent.putExtra("id", userId + "");
				context.startActivity(intent);
			}
		});
		ImageLoader.getInstance().displayImage(
				"http://images.sample-host.example/" + hisMapBean.getImage(), ho.img);
		ho.title.setText(hisMapBean.getTitle());
		String name = hisMapBean.getName();
		// A null or empty name falls back to the logged-in user, parsed from the "userInfo" JSON
		// in preferences with the login type stored under "asd".
		if (name == null || "".equals(name)) {
			int loginType = SharedPreferenceTools.getIntSP(context, "asd");
			String userJson = SharedPreferenceTools.getStringSP(context,
					"userInfo");
			UserInfo userEntity = JsonTools.getLoginInfo(userJson, loginType);
			ho.userName.setText(userEntity.getName());
		} else {
			ho.userName.setText(name);
		}
		return convertView;
	}

	/**
	 * Holds the row's subviews, looked up once per inflated view and kept as the view's tag for
	 * reuse.
	 */
	class ViewHo {
		ImageView tou;
		ImageView img;
		TextView title;
		TextView userName;
		RelativeLayout rlLayout;

		public ViewHo(View view) {
			tou = (ImageView) view.findViewById(R.id.mytrip_shai_lv_item_tou);
			img = (ImageView) view.findViewById(R.id.mytrip_shai_lv_item_img);
			title = (TextView) view
					.findViewById(R.id.mytrip_shai_lv_item_title);
			userName = (TextView) view
					.findViewById(R.id.mytrip_shai_lv_item_author);
			rlLayout = (RelativeLayout) view
					.findViewById(R.id.mytrip_shai_lv_item_rl);
		}
	}
}
