/*
 * Shows user search results as search_username_item rows with an avatar, a name and a level badge.
 * getView takes the SearViewHolder from a recycled row's tag, or inflates a new row and builds
 * one, then fills it from the UserInfo at that position. setData replaces the list and addData
 * appends to it; each then calls notifyDataSetChanged so the list redraws.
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
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchUserNameAdp extends BaseAdapter {

	private Context context;
	private List<UserInfo> list;
	public SearchUserNameAdp(Context cContext, List<UserInfo> llist) {
		this.context=cContext;
		this.list=llist;
	}

	public void setData(List<UserInfo> llist) {
		this.list = llist;
		notifyDataSetChanged();
	}

	public void addData(List<UserInfo> llist) {
		this.list.addAll(llist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView, which reads the list without a null check, is
		// asked for none.
		return list!=null?list.size():0;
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
		SearViewHolder sViewHolder=null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.search_username_item, null);
			sViewHolder = new SearViewHolder(convertView);
			convertView.setTag(sViewHolder);
		}else{
			sViewHolder=(SearViewHolder) convertView.getTag();
		}
		UserInfo uInfo = list.get(position);

		sViewHolder.name.setText(uInfo.getName());
		// Head holds only a path, which is appended to the fixed image host address before loading
		// into the round avatar.
		String headphoto="http://img.example/"+uInfo.getHead();
		ImageLoader.getInstance().displayImage(headphoto, sViewHolder.roudImg);
		// Dengji 1 to 3 show the v1 to v3 badges and 4 shows the v0 badge; any other value hides
		// the badge with GONE, so it takes no space. Visibility is set on every branch because a
		// recycled row may still show the previous user's badge.
		if(uInfo.getDengji()==1){
			sViewHolder.levelImg.setVisibility(View.VISIBLE);
			sViewHolder.levelImg.setImageResource(R.drawable.person_guid_level_v1);
		}else if(uInfo.getDengji()==2){
			sViewHolder.levelImg.setVisibility(View.VISIBLE);
			sViewHolder.levelImg.setImageResource(R.drawable.person_guid_level_v2);
		}else if(uInfo.getDengji()==3){
			sViewHolder.levelImg.setVisibility(View.VISIBLE);
			sViewHolder.levelImg.setImageResource(R.drawable.person_guid_level_v3);
		}else if(uInfo.getDengji()==4){
			sViewHolder.levelImg.setVisibility(View.VISIBLE);
			sViewHolder.levelImg.setImageResource(R.drawable.person_guid_level_v0);
		}else{
			sViewHolder.levelImg.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Looks up the row's three views once, when the row is inflated, so recycled rows skip
	 * findViewById.
	 */
	class SearViewHolder{
		private RoundImageView roudImg;
		private ImageView levelImg;
		private TextView name;
		public SearViewHolder(View view) {
			roudImg=(RoundImageView) view.findViewById(R.id.search_usernam_item_roudimg);
			levelImg=(ImageView) view.findViewById(R.id.search_usernam_item_levelmg);
			name=(TextView) view.findViewById(R.id.search_usernam_item_name);
		}
	}

}
