/*
 * Binds friend rows for a list. Each row shows an avatar, a name, a signature, a sex icon and,
 * when level is 4, a followed marker. getView reuses rows through a ViewHolder stored as the view
 * tag. setData swaps in a new list for the first page, addData appends to the current one, and
 * both refresh the list.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 好友、粉丝、关注、匹配结果的列表
 * level=1好友 2粉丝 3关注 4搜索（匹配）
 */
public class FriendAdapter extends BaseAdapter {
	private Context context;
	private List<FriendBeans> list;
	private int level;
	private String lnglat;// 我的经纬度
	private int userId;

	public FriendAdapter(Context context, List<FriendBeans> list, int level, String lnglat, int userId) {
		this.context = context;
		this.list = list;
		this.level = level;
		this.lnglat = lnglat;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public FriendBeans getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 第一页：换成新数据 */
	public void setData(List<FriendBeans> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 加载更多：追加数据 */
	public void addData(List<FriendBeans> listFb) {
		// Appends into the list held now, so the list given to the constructor or to setData must
		// be modifiable.
		list.addAll(listFb);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.friend_list_item, group, false);
			holder = new ViewHolder();
			holder.head = (ImageView) view.findViewById(R.id.friend_item_head);
			holder.sex = (ImageView) view.findViewById(R.id.friend_item_sex);
			holder.name = (TextView) view.findViewById(R.id.friend_item_name);
			holder.signature = (TextView) view.findViewById(R.id.friend_item_signature);
			holder.guanzhu = (TextView) view.findViewById(R.id.friend_item_guanzhu);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		FriendBeans fb = list.get(position);
		// The avatar address is a fixed server prefix followed by the bean's head value.
		ImageLoader.getInstance().displayImage("http://img-host.example/" + fb.getHead(), holder.head);
		holder.name.setText(fb.getName());
		// A null or empty signature shows the placeholder text instead.
		if (fb.getSignature() == null || "".equals(fb.getSignature())) {
			holder.signature.setText("这个人很懒，什么都没有写...");
		} else {
			holder.signature.setText(fb.getSignature());
		}
		// Sex 0 shows the female icon; any other value shows the male one.
		if (fb.getSex() == 0) {
			holder.sex.setImageResource(R.drawable.fwomen);
		} else {
			holder.sex.setImageResource(R.drawable.fman);
		}
		// 匹配列表里标出已关注的人
		if (level == 4 && fb.isFlag()) {
			holder.guanzhu.setVisibility(View.VISIBLE);
		} else {
			// Both branches set visibility because a recycled row may still show the marker from
			// an earlier item.
			holder.guanzhu.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		ImageView head, sex;
		TextView name, signature, guanzhu;
	}
}
