/*
 * Binds a list of DaBanCommBean entries to rows of the daban_ping_lv_item layout. setData replaces
 * the backing list and addData appends to it, and each then calls notifyDataSetChanged so the
 * widget asks getView for its rows again. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag. It fills the name, age, relative time, content text, avatar, level badge and
 * sex icon from the bean at that position.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.DaBanCommBean;
import com.brarerel.traveltomyhome.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表适配器
 */
public class DaBanPingAdp extends BaseAdapter {

	private Context context;
	private List<DaBanCommBean> list;

	public DaBanPingAdp(Context context, List<DaBanCommBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show until setData supplies one.
		return list != null ? list.size() : 0;
	}

	@Override
	public DaBanCommBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<DaBanCommBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the list last given to the constructor or setData, so that list must be
	 * non-null and must accept addAll.
	 */
	public void addData(List<DaBanCommBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View conteView, ViewGroup parent) {
		ViewHolder holder;
		// A null view means there is no recycled row, so the layout is inflated and its child
		// lookups are cached once in the tag; reused rows read them back from the tag.
		if (conteView == null) {
			conteView = LayoutInflater.from(context).inflate(R.layout.daban_ping_lv_item, null);
			holder = new ViewHolder(conteView);
			conteView.setTag(holder);
		} else {
			holder = (ViewHolder) conteView.getTag();
		}
		DaBanCommBean commBean = list.get(position);
		// Dengji 1 to 3 select the v1 to v3 badges, 4 selects v0, and any other value hides the
		// badge; every branch sets visibility so a recycled row does not keep the previous row's
		// badge.
		if(commBean.getDengji()==1) {
			holder.levelImg.setVisibility(View.VISIBLE);
			holder.levelImg.setImageResource(R.drawable.person_guid_level_v1);
		} else if(commBean.getDengji()==2) {
			holder.levelImg.setVisibility(View.VISIBLE);
			holder.levelImg.setImageResource(R.drawable.person_guid_level_v2);
		} else if(commBean.getDengji()==3) {
			holder.levelImg.setVisibility(View.VISIBLE);
			holder.levelImg.setImageResource(R.drawable.person_guid_level_v3);
		}else if(commBean.getDengji()==4) {
			holder.levelImg.setVisibility(View.VISIBLE);
			holder.levelImg.setImageResource(R.drawable.person_guid_level_v0);
		} else {
			holder.levelImg.setVisibility(View.GONE);
		}
		holder.name.setText(commBean.getUserName());
		// Appending "" turns the age into a String, so setText shows it as text.
		holder.age.setText(commBean.getAge() + "");
		holder.time.setText(Util.showTime(context, commBean.getCreateTime()));
		// Flag 1 shows the content alone; any other flag prefixes it with the second user name,
		// e.g. userNametwo "A" and content "ok" give "回复@A：ok".
		if (commBean.getFlag() == 1) {
			holder.content.setText(commBean.getContent());
		} else {
			holder.content.setText("回复@" + commBean.getUserNametwo() + "：" + commBean.getContent());
		}
		// The bean's head path is appended to a fixed host prefix and loaded by Universal Image
		// Loader into holder.tou.
		ImageLoader.getInstance().displayImage("http://media.example/" + commBean.getUserHead(), holder.tou);
		// Sex 0 selects the female icon and background; every other value falls to the male pair.
		if (commBean.getSex() == 0) {
			holder.sex.setImageResource(R.drawable.people_sex_nv);
			holder.sex_ll.setBackgroundResource(R.drawable.shape_tour_guide_circle_woman);
		} else {
			holder.sex.setImageResource(R.drawable.people_sex_nan);
			holder.sex_ll.setBackgroundResource(R.drawable.shape_tour_guide_circle_man);
		}
		return conteView;
	}

	class ViewHolder {
		TextView name, age, content, yijiaru, time;
		ImageView tou, sex, levelImg;
		LinearLayout sex_ll;

		/**
		 * Looks up each child view once, at inflation, so getView can rebind without repeated
		 * findViewById calls.
		 */
		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.da_ping_item_name);
			age = (TextView) view.findViewById(R.id.da_ping_item_age);
			content = (TextView) view.findViewById(R.id.da_ping_item_content);
			yijiaru = (TextView) view.findViewById(R.id.da_ping_item_alreadjia);
			time = (TextView) view.findViewById(R.id.da_ping_item_time);
			tou = (ImageView) view.findViewById(R.id.da_ping_item_roudimg);
			sex = (ImageView) view.findViewById(R.id.da_ping_item_sex);
			sex_ll = (LinearLayout) view.findViewById(R.id.da_ping_item_sex_ll);
			levelImg = (ImageView) view.findViewById(R.id.da_ping_item_levelimg);
		}
	}

}
