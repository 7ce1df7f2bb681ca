/*
 * Backs a ListView of TripItemBean rows, each with a 90 dp thumbnail, an editable caption, a
 * delete icon and an add icon. Only the last row shows the add icon. Each EditText gets one
 * TextWatcher, which writes typed text into whichever bean is currently stored in the EditText's
 * tag. The tag must be updated before the caption text is set. Tapping add copies every
 * image-to-caption pair into YizuApplication.mapItems, then ends the activity with result 101.
 * Delete removes the same index from Bimp.tempSelectBitmap and from the data list.
 */
package com.brarerel.traveltomyhome.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.YizuApplication;
import com.brarerel.traveltomyhome.activity.ShowImageViewAty;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.SystemTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TripAddImageAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<TripItemBean> datas;
    private LayoutInflater mInflater;
    /**
     * Captions saved per row position when add is tapped. A saved value overrides the bean's own
     * content when the row is rebound.
     */
    private HashMap<Integer, String> maps = new HashMap<Integer, String>();

    public TripAddImageAdapter(Activity context, ArrayList<TripItemBean> datas){
        super();
        this.context = context;
        this.datas = datas;
        mTimer = new Timer();
        mInflater =LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // New rows are inflated once and keep their ViewHodler as the view tag. Recycled rows
        // reuse the stored ViewHodler instead of looking the views up again.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.trip_addimg_item, null);
            viewHodler =new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler)convertView.getTag();
        }
        if(maps.get(position) != null){
            viewHodler.tripContent.setText(maps.get(position));
        }
        final TripItemBean tripItemBean = datas.get(position);
        // A null tag means this EditText has never been bound, so the watcher is added only once
        // and does not stack on recycled views.
        boolean firstBind = viewHodler.tripContent.getTag() == null;
        // The tag is updated before the setText calls below. Each setText fires the watcher, which
        // then writes the text into this row's bean rather than the bean the view showed before.
        viewHodler.tripContent.setTag(tripItemBean);
        viewHodler.tripContent.clearFocus();
        final ViewHodler hodler = viewHodler;
        if (firstBind) {
        // The watcher looks up the bean through the tag on every change, so the single watcher
        // stays correct as the view is recycled across rows.
        viewHodler.tripContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TripItemBean bean = (TripItemBean)hodler.tripContent.getTag();
                bean.setContent(s+"");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("info","输入完成");
            }
        });
        }
        // An empty or null caption is set to "" so a recycled EditText does not show another row's
        // text.
        if(!TextUtils.isEmpty(tripItemBean.getContent())){
            viewHodler.tripContent.setText(tripItemBean.getContent());
        }else {
            viewHodler.tripContent.setText("");
        }
        // A caption saved for this position wins over the bean's content. The watcher then copies
        // it into the bean.
        if (maps.get(position) != null){
            viewHodler.tripContent.setText(maps.get(position));
        }

        // The thumbnail is forced to a 90 dp square in pixels, whatever size the layout declares.
        int imgWidth = SystemTools.dipTopx(context, 90);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
        viewHodler.tripIv.setLayoutParams(params);
        // The bitmap is decoded again on every bind from the item's cityImage value.
        Bitmap bitmap = HttpTools.getSmallBitmap(datas.get(position).getCityImage());
        viewHodler.tripIv.setImageBitmap(bitmap);
        viewHodler.tripIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ShowImageViewAty.class);
                intent.putExtra("imageAddress",datas.get(position).getCityImage());
                context.startActivity(intent);
            }
        });
        // Only the last row shows the add icon. The others hide it with GONE, so it takes no
        // space.
        if(position==(datas.size()-1)){
            viewHodler.tripAdd.setVisibility(View.VISIBLE);
        }else{
            viewHodler.tripAdd.setVisibility(View.GONE);
        }
        viewHodler.tripAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds mapItems from every row, keyed by cityImage. If two rows share an
                // image, the later row's caption replaces the earlier one.
                maps.put(position,tripItemBean.getContent());
                    Intent intent = new Intent();
                    YizuApplication.mapItems = new HashMap<String, String>();
                    for (int i = 0; i < datas.size(); i++) {
                        YizuApplication.mapItems.put(datas.get(i).getCityImage(),datas.get(i).getContent());
                    }

                    // The caller receives result code 101 and reads the captions from
                    // YizuApplication.mapItems, not from the empty intent.
                    context.setResult(101, intent);
                    context.finish();
            }
        });
        // The position was captured when the row was bound. notifyDataSetChanged then rebinds
        // every row, so later clicks use the shifted positions.
        viewHodler.tripDeleteicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    Bimp.tempSelectBitmap.remove(position);// 通过position参数可获取点击事件发生的位置
                    removeData(position);
            }
        });
        return convertView;
    }

    /**
     * Removes the row from the shared datas list and redraws. An index outside the list throws.
     */
    public  void  removeData(int position){
        datas.remove(position);
        notifyDataSetChanged();
    }

    private TimerTask timerTask;
    private Timer mTimer;
/**
 * Holds the four views of one row, looked up once per inflated view.
 */
public class ViewHodler{
    ImageView tripIv;
    EditText tripContent;
    ImageView tripDeleteicon;
    ImageView tripAdd;
    public ViewHodler(View convertView){
        tripIv = (ImageView) convertView.findViewById(R.id.trip_addimg_iv);
        tripContent = (EditText) convertView.findViewById(R.id.trip_addimg_et);
        tripDeleteicon = (ImageView) convertView.findViewById(R.id.trip_addimg_deleteicon);
        tripAdd = (ImageView) convertView.findViewById(R.id.trip_addimg_icon);
    }

}
}
