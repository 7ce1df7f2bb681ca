/*
 * Builds the photo grid for one key, index, of the shared Bimp maps: getCount makes sure both
 * lists exist for that key and sizes the grid, and getView fills each cell from Bimp.imglist.
 * Stored images come first, then an add cell while fewer than four are stored; flag picks one of
 * two cell layouts.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发布界面图片网格适配器，末尾留一个添加位
 */
public class EditImgAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;
    private int count = 0;
    private int flag;
    private int index=0;

    public EditImgAdapter(Context context, int index,int flag) {
        this.context = context;
        this.index = index;
        inflater = LayoutInflater.from(context);
        this.flag=flag;
    }

    public int getCount() {
        // Creating the lists here lets getView read Bimp.imglist.get(index) without a null check,
        // so getCount has to run before getView.
        if (Bimp.tempSelectBitmaps.get(index) == null) {
            Bimp.tempSelectBitmaps.put(index, new ArrayList<>());
        }

        if (Bimp.imglist.get(index)==null){
            Bimp.imglist.put(index, new ArrayList<String>());
        }
        count =Bimp.imglist.get(index).size();
        // 2 images give 3 cells, the last being the add cell; 4 images give 4 cells and no add
        // cell.
        return ((count < 4) ? (count + 1) : count);

    }

    public Object getItem(int arg0) {

        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            if(flag == 0) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            }
            if(flag == 1) {
                convertView = inflater.inflate(R.layout.img_item_new, parent, false);
            }
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.fengmian = (ImageView) convertView.findViewById(R.id.jianjing_fengmian);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The cell at position size is the add cell, as is position 0 when no image is stored;
        // other positions show the stored path appended to the server prefix.
        if (position != Bimp.imglist.get(index).size() && Bimp.imglist.get(index).size()!=0) {
                ImageLoader.getInstance().displayImage("http://img-server.example/" + Bimp.imglist.get(index).get(position), holder.image);
        } else {
            // Cancels any load still bound to a recycled view so it cannot replace the add icon
            // later.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.add_tupian);
        }

        // With flag 1, fengmian shows only on the first cell and only when an image is stored.
        if(position == 0 && Bimp.imglist.get(index).size()>0){
            if(flag == 1){
                holder.fengmian.setVisibility(View.VISIBLE);
            }
        }else{
            if(flag == 1){
                holder.fengmian.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView fengmian;
    }

}
