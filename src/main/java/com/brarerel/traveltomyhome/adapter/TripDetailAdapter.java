/*
 * Binds each trip stop to a numbered row in the trip detail list, showing its optional description
 * and its city image. Tapping the image opens a full-screen viewer for that one image.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ShowImageViewAty;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

/**
 * 行程
 * 
 */
public class TripDetailAdapter extends CommonAdapter<TripItemBean> {


	/**
	 * Rows are inflated from the trip detail item layout, and CommonAdapter holds the data list.
	 */
	public TripDetailAdapter(Context context, List<TripItemBean> datas) {
		super(context, datas, R.layout.trip_detail_itemlayout);
	}

	// 给item赋值的时候也就是优化后省去了convertview的recycle所以就不用在去findViewById了，
	// 这里可以直接使用holder.setText了就，不过里面的东西其实是一样的。
	@Override
	public void convert(CommonViewHolder holder, final TripItemBean t, int position,
			List<TripItemBean> data, View itemView) {
		
		// Both branches set visibility, so whether a row shows a description depends only on its
		// current item.
		if (!TextUtils.isEmpty(t.getContent())) {
			holder.setVisiable(R.id.trip_detail_item_description);
			holder.setText(R.id.trip_detail_item_description, t.getContent());
		}else {			
			holder.setGone(R.id.trip_detail_item_description);
		}

		holder.setImageUrl(R.id.trip_detail_item_image, t.getCityImage());
		
		// Shown numbers are one-based: position 0 displays "1".
		holder.setText(R.id.trip_detail_item_listid, (position+1)+"");
		
		holder.getSubView(R.id.trip_detail_item_image).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,ShowImageViewAty.class);
				// The viewer receives the whole cityImage value under "imageAddress", with a count
				// of 1 under "num".
				intent.putExtra("imageAddress", t.getCityImage());
				intent.putExtra("num", 1);		
				mContext.startActivity(intent);
			}
		});
	}
	

}
