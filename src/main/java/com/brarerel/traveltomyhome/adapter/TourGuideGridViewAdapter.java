/*
 * Grid adapter for PeopleInfo entries: each cell shows age, name, a sex icon and background, and a
 * head image whose height is half the usable screen width. Tapping the image opens
 * NewPeopleInfoAty with the person's user id and a "who" flag set to 1 when that id matches the
 * logged-in user's stored id.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TourGuideGridViewAdapter extends BaseAdapter{
		private Context context;
		private List<PeopleInfo> info;
		
		public TourGuideGridViewAdapter(Context context,List<PeopleInfo> info){
			this.context = context;
			this.info = info;
		}
		
		@Override
		public int getCount() {
			return info!=null?info.size():0;
		}

		@Override
		public Object getItem(int position) {
			// There is no null or range guard; only positions below getCount are valid.
			return info.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Swapping the list and notifying makes the grid rebind every visible cell.
		 */
		public void setData(List<PeopleInfo> info){
			this.info = info;
			notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde holde ;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.tour_guide_gridview_item, null);
				holde = new ViewHolde(convertView);
				convertView.setTag(holde);
			}else{
				holde = (ViewHolde) convertView.getTag();
			}
			final PeopleInfo peopleInfo = info.get(position) ;
			holde.age.setText(peopleInfo.getAge()+"");
			holde.name.setText(peopleInfo.getName());
			// Sex is a string here: exactly "0" picks the woman drawables, and any other value
			// picks the man ones. getSex must be non-null for equals to be called.
			if(peopleInfo.getSex().equals("0")){
				holde.sex.setImageResource(R.drawable.people_sex_nv);
				holde.bgLl.setBackgroundResource(R.drawable.shape_tour_guide_circle_woman);
			}else{
				holde.sex.setImageResource(R.drawable.people_sex_nan);
				holde.bgLl.setBackgroundResource(R.drawable.shape_tour_guide_circle_man);
			}
			//设置图片框的高度
			int width = SystemTools.screenWidth(context);
			int dipTopx = SystemTools.dipTopx(context, 40);
			// Example: a 1080 px width with 40 dip = 120 px gives (1080 - 120) / 2 = 480 px of
			// image height, while the width matches the parent.
			int imgWidth = (width - dipTopx)/2;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,imgWidth);
			holde.img.setLayoutParams(params);
			//使用第三方加载图片的工具，加载图片
			ImageLoader.getInstance().displayImage("http://media.example/" + info.get(position).getHead(), holde.img);
			//设置点击图片的监听事件
			holde.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean loginFlag = UserInformationCheckUtil.checkUserInfo(context);
					// When not logged in, myId stays 0, so "who" becomes 1 only if the person's id
					// is also 0.
					int myId = 0;
					if(loginFlag){
					   myId = SharedPreferenceTools.getIntSP(context, "reg_userid");
					}
					
					Intent id = new Intent(context, NewPeopleInfoAty.class);
					// The id is passed as a String extra, and "who" as an int.
					id.putExtra("id", peopleInfo.getUserId()+"");
					if(myId ==peopleInfo.getUserId()){
						id.putExtra("who", 1);
					}else{
						id.putExtra("who", 0);
					}
					context.startActivity(id );
				}
			});
			return convertView;
		}
		/**
		 * Caches the cell's views, found once per inflated layout.
		 */
		class ViewHolde{
			//头像图片，性别的图片，年龄，名字
			ImageView img,sex;
			TextView age,name;
			LinearLayout bgLl;

			public ViewHolde(View view){
				img = (ImageView) view.findViewById(R.id.tour_guide_gridview_item_img);
				sex = (ImageView)view.findViewById(R.id.tour_guide_gridview_item_sex);
				age = (TextView) view.findViewById(R.id.tour_guide_gridview_item_age);
				name = (TextView) view.findViewById(R.id.tour_guide_name);
				bgLl = (LinearLayout) view.findViewById(R.id.tour_guide_gridview_item_ll);
			}
		}
	}
