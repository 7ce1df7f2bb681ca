/*
 * Feeds a list view with FriendBeans rows, each showing an avatar loaded from the network, a name,
 * a signature, an age, a country and a sex icon. The list is held by reference. setData swaps it
 * and addData appends to it, and both call notifyDataSetChanged so the view asks getCount and
 * getView again. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpaceAdapter extends BaseAdapter {
	private Context context;
	private List<FriendBeans> list;
	public SpaceAdapter(Context context,List<FriendBeans> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getView for a position then.
		return list!=null?list.size():0;
	}

	@Override
	public FriendBeans getItem(int position) {
		return list!=null?list.get(position):null;
	}

	public void setData(List<FriendBeans> list){
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Appends in place, so the list given to the constructor or to setData must be non-null and
	 * modifiable.
	 */
	public void addData(List<FriendBeans> listFb){
		list.addAll(listFb);
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		return list==null?0:position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		viewHolder = new ViewHolder();
		// A fresh row is inflated and its views are looked up once. A recycled row gets its holder
		// back from the tag and skips those lookups.
		if (view==null) {
			view = LayoutInflater.from(context).inflate(R.layout.space_attention_item, null);
			viewHolder.spa_imground = (ImageView) view.findViewById(R.id.space_roundImg);
			viewHolder.spa_sex = (ImageView) view.findViewById(R.id.space_sex);
			viewHolder.spa_name = (TextView) view.findViewById(R.id.space_name);
			viewHolder.spa_age = (TextView) view.findViewById(R.id.space_age);
			viewHolder.spa_content = (TextView) view.findViewById(R.id.space_content);
			viewHolder.spa_country = (TextView) view.findViewById(R.id.space_country);
			viewHolder.spa_prin = (TextView) view.findViewById(R.id.space_prince);
			viewHolder.spa_distance = (TextView) view.findViewById(R.id.space_distance);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}	
		FriendBeans fb = list.get(position);
		ImageLoaderUtil.initImageLoader(context);
		// The head path is appended to a fixed URL prefix and loaded asynchronously into the
		// avatar view.
		ImageLoader.getInstance().displayImage("http://img-host.example/"+fb.getHead(),viewHolder.spa_imground);
		viewHolder.spa_name.setText(fb.getName());
		// Only an exactly empty signature gets the fixed placeholder text; any other value is
		// shown unchanged.
		if ("".equals(fb.getSignature())) {
			viewHolder.spa_content.setText("这个人很懒，什么都没有写...");
		} else {
			viewHolder.spa_content.setText(fb.getSignature());
		}
		// The age gets a unit suffix, so 25 becomes "25岁".
		viewHolder.spa_age.setText(fb.getAge() + "岁");
		viewHolder.spa_country.setText(fb.getCountry());
		// Sex 0 picks the fwomen drawable; every other value picks fman.
		if (fb.getSex()==0) {
			viewHolder.spa_sex.setImageResource(R.drawable.fwomen);
		} else {
			viewHolder.spa_sex.setImageResource(R.drawable.fman);
		}
		return view;
	}
	private ViewHolder viewHolder;

	class ViewHolder{
		ImageView spa_imground,spa_sex;
		TextView spa_name,spa_content,spa_age,spa_country,spa_distance,spa_prin;
	}
}
