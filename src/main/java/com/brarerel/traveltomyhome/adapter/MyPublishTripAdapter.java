/*
 * Binds a user's published trips to rows showing create time, title and a cover image, and opens
 * TripDetailActivity for the tapped trip. All row views come from the CommonViewHolder that
 * CommonAdapter passes to convert, so this class only fills them.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.TripDetailActivity;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class MyPublishTripAdapter extends CommonAdapter<TripItemBean>{


    public MyPublishTripAdapter(Context context, List<TripItemBean> datas) {
        super(context, datas, R.layout.my_trip_publish_item);
    }


    @Override
    public void convert(CommonViewHolder holder, final TripItemBean t, int position, List<TripItemBean> data, View itemView) {
        Log.i("info",t.getCity()+t.getContent());
        holder.setText(R.id.my_trip_publish_item_time,t.getCreateTime());
        holder.setText(R.id.my_trip_publish_item_title,t.getTitle());
        //设置item上的ImageView宽高和边距
        int imgWidth = SystemTools.dipTopx(mContext, 80);
        int padding = SystemTools.dipTopx(mContext, 8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        holder.setImageLayoutValue(R.id.my_trip_publish_item_bg, params, padding);
        //加载ImageView上的图片数据源
        holder.setImageUrl(R.id.my_trip_publish_item_bg,t.getImage());
        holder.setImageUrl(R.id.my_trip_publish_item_bg, t.getImage());

        //记得给findViewById的添加点击事件
        holder.getSubView(R.id.trip_publish_item_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TripDetailActivity.class);
                // The trip id is passed as a string, so the detail screen has to read it with
                // getStringExtra.
                intent.putExtra("tid",t.getTid()+"");
                mContext.startActivity(intent);
            }
        });

    }
}
