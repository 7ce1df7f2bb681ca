/*
 * Adapter that feeds a grid of people. Each cell shows the person's age, a sex icon and a tinted
 * background picked from the sex field, plus a head image loaded by URL. The image's height is
 * worked out from the screen width. Tapping the image opens the profile screen and marks whether
 * the viewer is looking at their own profile. setData swaps the list and redraws the grid.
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

/**
 * 导游适配器
 */
public class DaoYouGvAdp extends BaseAdapter {

	private Context context;
	private List<PeopleInfo>  info;
	
	public DaoYouGvAdp(Context context, List<PeopleInfo> info) {
		super();
		this.context = context;
		this.info = info;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of a crash here.
		return info != null?info.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<PeopleInfo> info){
		this.info = info;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde holde;
		// A new cell is inflated only when there is no recycled view to reuse. Its holder is kept
		// in the tag, so reused cells skip the findViewById lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.daoyou_item_gvitem, null);
			holde = new ViewHolde(convertView);
			convertView.setTag(holde);
		}else{
			holde = (ViewHolde) convertView.getTag();
		}
		final PeopleInfo info = this.info.get(position);
		holde.age.setText(info.getAge()+"");
		// Only "0" gives the pink background and female icon. Every other value gives blue.
		if(info.getSex().equals("0")){
			holde.sex.setImageResource(R.drawable.people_sex_nv);
			holde.bgLl.setBackgroundResource(R.drawable.shap_daoyou_pink);
		}else{
			holde.sex.setImageResource(R.drawable.people_sex_nan);
			holde.bgLl.setBackgroundResource(R.drawable.shap_daoyou_blue);
		}
		/**
		 *页面加载时初始化GridView上Item布局的宽高，根据分辨率实时计算
		 */
		final int width = SystemTools.screenWidth(context);
		int padding = SystemTools.dipTopx(context, 40.0F);
		// One third of the screen after padding. For example, a 1080 px screen at density 3 has
		// 120 px of padding, so (1080-120)/3 = 320 px.
		int itemWidth = (width - padding)/3;
		// The image fills the cell's width and its height is set to itemWidth.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, itemWidth);
		holde.img.setLayoutParams(params);
		
		ImageLoader.getInstance().displayImage("http://media.example/" + info.getHead(), holde.img);
		
		holde.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checkFlag = UserInformationCheckUtil.checkUserInfo(context);
				int myId = 0;
				// The stored user id is read only when the check passes. Otherwise myId stays 0.
				if (checkFlag) {
					myId = SharedPreferenceTools.getIntSP(context, "reg_userid");
				}
				Intent id = new Intent(context, NewPeopleInfoAty.class);
				id.putExtra("id", info.getUserId()+"");
				// "who" is 1 when the person is the logged-in user and 0 for anyone else.
				if (myId == info.getUserId()) {
					// 自己看自己
					id.putExtra("who", 1);
				} else {
					// 不是自己
					id.putExtra("who", 0);
				}
				context.startActivity(id);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated cell so they can be reused.
	 */
	class ViewHolde{
		ImageView img, sex;
		TextView age;
		LinearLayout bgLl;
		public ViewHolde(View view) {
			img = (ImageView) view.findViewById(R.id.dao_item_gv_item_img);
			sex = (ImageView) view.findViewById(R.id.dao_item_gv_item_sex);
			age = (TextView) view.findViewById(R.id.dao_item_gv_item_age);
			bgLl = (LinearLayout) view.findViewById(R.id.dao_item_gv_item_bgll);
		}
	}
}
