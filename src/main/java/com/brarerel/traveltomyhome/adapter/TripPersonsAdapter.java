/*
 * Shows the people on a trip as rows with a name, an avatar and a level badge. Tapping a row opens
 * that person's profile screen, with their user id passed as a String under "id". Levels 1 to 3
 * map to badges v1 to v3, level 4 maps to v0, and other values hide the badge.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

/**
 * 行程
 * 
 */
public class TripPersonsAdapter extends CommonAdapter<UserInfo> {


	/**
	 * Rows are inflated from the trip persons item layout, and CommonAdapter holds the data list.
	 */
	public TripPersonsAdapter(Context context, List<UserInfo> datas) {
		super(context, datas, R.layout.trip_persons_item);
	}

	// 给item赋值的时候也就是优化后省去了convertview的recycle所以就不用在去findViewById了，
	// 这里可以直接使用holder.setText了就，不过里面的东西其实是一样的。
	@Override
	public void convert(CommonViewHolder holder, final UserInfo t, int position,
			List<UserInfo> data, View itemView) {
		
		holder.setText(R.id.trip_person_item_username, t.getName());
		
		holder.setImageUrl(R.id.trip_person_item_usericon, t.getHead());
	
		// The listener sits on the whole row parent, so a tap anywhere on the row opens the
		// profile. It is set again on each convert, so it always captures the current person.
		holder.getSubView(R.id.trip_persons_item_parent).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(mContext,NewPeopleInfoAty.class);
					intent.putExtra("id", t.getUserId()+"");
					mContext.startActivity(intent);
				}
		});
		
		// Every branch sets visibility, so the badge state depends only on the current person.
		if (t.getDengji() == 1) {
			holder.setVisiable(R.id.trip_person_item_levelimg);
			holder.setImageResource(R.id.trip_person_item_levelimg, R.drawable.person_guid_level_v1);
		}else if (t.getDengji() == 2) {
			holder.setVisiable(R.id.trip_person_item_levelimg);
			holder.setImageResource(R.id.trip_person_item_levelimg, R.drawable.person_guid_level_v2);
		}else if (t.getDengji() == 3) {
			holder.setVisiable(R.id.trip_person_item_levelimg);
			holder.setImageResource(R.id.trip_person_item_levelimg, R.drawable.person_guid_level_v3);
		}else if (t.getDengji() == 4) {
			holder.setVisiable(R.id.trip_person_item_levelimg);
			holder.setImageResource(R.id.trip_person_item_levelimg, R.drawable.person_guid_level_v0);
		}else {			
			holder.setGone(R.id.trip_person_item_levelimg);
		}

	}
	

}
