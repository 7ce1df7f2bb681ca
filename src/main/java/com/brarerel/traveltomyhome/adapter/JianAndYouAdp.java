/*
 * Feeds a list of User rows into a ListView; each row shows a trimmed name and an image loaded by
 * ImageLoader from the image server. The lv mode picks whether the picture goes into img or
 * img_yuan and whether the divider line is shown. When head is null, each row loads its own user's
 * head image. When head is given, every row shows that one image, and getView also installs the
 * ListView's item-click listener, which opens a screen chosen by lv and passes the clicked user's
 * id. setData replaces the list and addData appends to it, and both refresh the view.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.activity.ShareTripMapAty;
import com.brarerel.traveltomyhome.activity.YoujiDetailAty;
import com.brarerel.traveltomyhome.beans.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

// jian ye you ji 搜索适配器
public class JianAndYouAdp extends BaseAdapter {
	private Context context;
	private List<User> list;
	private String head;
	private ListView listView;
	/**
	 * Mode fixed at construction: getView checks 2, 3 and 4 for layout, and the click listener
	 * handles 1, 2 and 4; any other value gets the plain img layout and no navigation.
	 */
	private int lv;// 1 游记，2 见景，4 分享行程
	
	public JianAndYouAdp(int lv, ListView listView,Context context, List<User> list,String head) {
		this.context = context;
		this.list = list;
		this.head = head;
		this.listView=listView;
		this.lv=lv;
	}

	public void setData(List<User> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<User> list) {
		// Appends into the current list, so the constructor or setData must have supplied a
		// non-null, modifiable list.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHo viewHo;
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.jianjing_and_youji, null);
			viewHo=new ViewHo(convertView);
			convertView.setTag(viewHo);
		}else{
			viewHo=(ViewHo) convertView.getTag();
		}
		User user=list.get(position);
		// Names must be non-null, since trim is called on them.
		viewHo.tv.setText(user.getName().trim());
		
		if (head==null) {
			String image=user.getHead();
			// Modes 2, 3 and 4 hide img and show img_yuan; the divider line is shown only for 2
			// and 4.
			if(lv==3|| lv==2||lv==4){
				viewHo.img.setVisibility(View.GONE);
				viewHo.img_yuan.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://imgserver.example/"+image, viewHo.img_yuan);
				if(lv==2||lv==4){
					viewHo.line.setVisibility(View.VISIBLE);
				}
			}else{
				ImageLoader.getInstance().displayImage("http://imgserver.example/"+image, viewHo.img);
			}
		}else{
			// The listener is set on the whole ListView, so each getView call replaces the
			// previous one; its own position parameter looks up the list as it is at click time.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					User user=list.get(position);
					if(lv==1){
						Intent intent=new Intent(context, YoujiDetailAty.class);
						intent.putExtra("youji_id", user.getId());
						context.startActivity(intent);
					}else if(lv==2){
						Intent intent=new Intent(context, JianJingXiangQingAty.class);
						intent.putExtra("id", user.getId());
						context.startActivity(intent);
					}else if(lv==4){
						Intent intent=new Intent(context, ShareTripMapAty.class);
						Bundle bundle=new Bundle();
						intent.putExtra("bunle", bundle);
						intent.putExtra("hid", user.getId());
						context.startActivity(intent);
					}
				}
				
			});
			if (lv==2||lv==4) {
				viewHo.img.setVisibility(View.GONE);
				viewHo.img_yuan.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://imgserver.example/"+head, viewHo.img_yuan);
				viewHo.line.setVisibility(View.VISIBLE);
			}else{
				ImageLoader.getInstance().displayImage("http://imgserver.example/"+head, viewHo.img);
			}
		}
		
		return convertView;
	}
	class ViewHo{
		ImageView img;
		TextView tv;
		ImageView img_yuan;
		View line;
		public ViewHo(View view){
			img=(ImageView) view.findViewById(R.id.jian_and_you_img);
			tv=(TextView) view.findViewById(R.id.jian_and_you_tv);
			img_yuan=(ImageView) view.findViewById(R.id.jian_and_you_img_yuan);
			line=view.findViewById(R.id.jian_you_view_line);
		}
	}
}
