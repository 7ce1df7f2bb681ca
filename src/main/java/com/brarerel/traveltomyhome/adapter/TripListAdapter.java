/*
 * Fills each row of a trip list with a title, the first city image, the author's avatar and name,
 * a reformatted date and a level badge. Tapping the row opens the trip's detail screen for a
 * result with request code 101, so the hosting Activity's onActivityResult gets the reply.
 */
package com.brarerel.traveltomyhome.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.TripDetailActivity;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

/**
 * 行程列表
 * 
 */
public class TripListAdapter extends CommonAdapter<TripItemBean> {
	
	/**
	 * Kept as an Activity so the click handler can call startActivityForResult.
	 */
	private Activity context;

	public TripListAdapter(Activity context, List<TripItemBean> datas) {
		super(context, datas, R.layout.trip_item_layout);
		this.context = context;
	}

	// 给item赋值的时候也就是优化后省去了convertview的recycle所以就不用在去findViewById了，
	// 这里可以直接使用holder.setText了就，不过里面的东西其实是一样的。
	@Override
	public void convert(CommonViewHolder holder, final TripItemBean t, int position,
			List<TripItemBean> data, View itemView) {
		
		holder.setText(R.id.trip_item_title, t.getTitle());
		// cityImage holds several addresses joined by ";" and only the first is shown, so
		// "a.jpg;b.jpg" yields "a.jpg".
		holder.setImageUrl(R.id.trip_item_bigimg, t.getCityImage().split(";")[0]);
		holder.setImageUrl(R.id.trip_item_headicon, t.getHead());
		
		//跳转
		holder.getSubView(R.id.trip_item_rl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,TripDetailActivity.class);
				// The trip id is sent as a String under "tid".
				intent.putExtra("tid", t.getTid()+"");
				context.startActivityForResult(intent, 101);
			}
		});
		
		holder.setText(R.id.trip_item_username, t.getName());
		
		// Takes the yyyy-MM-dd prefix of createTime and swaps its dashes for slashes, then
		// reorders it to MM/dd/yyyy: characters 5 to 9 give "MM/dd" and characters 0 to 3 give the
		// year.
		String time = t.getCreateTime().substring(0, 10);
		time = time.replace("-", "/");
		holder.setText(R.id.trip_item_time, time.substring(5, 10)+"/"+time.substring(0, 4));
		
		// Levels 1 to 3 show badges v1 to v3, level 4 shows v0, and any other value hides the
		// badge view.
		if (t.getDengji() == 1) {
			holder.setVisiable(R.id.trip_item_levelimg);
			holder.setImageResource(R.id.trip_item_levelimg, R.drawable.person_guid_level_v1);
		}else if (t.getDengji() == 2) {
			holder.setVisiable(R.id.trip_item_levelimg);
			holder.setImageResource(R.id.trip_item_levelimg, R.drawable.person_guid_level_v2);
		}else if (t.getDengji() == 3) {
			holder.setVisiable(R.id.trip_item_levelimg);
			holder.setImageResource(R.id.trip_item_levelimg, R.drawable.person_guid_level_v3);
		}else if (t.getDengji() == 4) {
			holder.setVisiable(R.id.trip_item_levelimg);
			holder.setImageResource(R.id.trip_item_levelimg, R.drawable.person_guid_level_v0);
		}else {			
			holder.setGone(R.id.trip_item_levelimg);
		}

	}
	

}
