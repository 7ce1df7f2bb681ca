/*
 * Turns a list of UserInfo into gallery cells that each show only the user's head image, loaded by
 * ImageLoader and sized to a fixed 100 dip square. Cells are recycled through a ViewHolder kept as
 * the view tag. setData replaces the list and addData extends it, and both then redraw the
 * gallery.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewGuidGalleryAdp extends BaseAdapter {


    private Context context;
    private List<UserInfo> list;

    /**
     * Built once in the constructor and shared by every cell, so all cells get the same 100x100
     * dip size.
     */
    private RelativeLayout.LayoutParams params;

    public NewGuidGalleryAdp(Context context, List<UserInfo> list){
        this.context = context;
        this.list = list;

        params = new RelativeLayout.LayoutParams(SystemTools.dipTopx(context,100),SystemTools.dipTopx(context,100));

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        return list != null ? list.size() :0;
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public void setData(List<UserInfo> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so a non-null list must already be set.
     */
    public void addData(List<UserInfo> list ){
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public View getView(int postion, View conventView, ViewGroup arg2) {

        ViewHolder holder;
        // Only a new cell is inflated and has its child views looked up; a recycled cell reuses
        // the holder stored in its tag.
        if(conventView == null){
            conventView = LayoutInflater.from(context).inflate(R.layout.single_roud_img,null);
            holder = new ViewHolder(conventView);
            conventView.setTag(holder);
        }else{
            holder = (ViewHolder) conventView.getTag();
        }

        UserInfo user = list.get(postion);
        String head = user.getHead();
        //display image
        ImageLoader.getInstance().displayImage("http://guide-site.example/"+head,holder.img);
        holder.img_ll.setLayoutParams(params);

        return conventView;
    }

    class ViewHolder{
        ImageView img;
        ImageView levle;
        TextView single_roud_txt;
        LinearLayout img_ll;

        /**
         * The text and level views are hidden once per new cell, so only the picture shows.
         */
        public ViewHolder(View view){
            img = (ImageView) view.findViewById(R.id.single_roud_img);
            single_roud_txt = (TextView) view.findViewById(R.id.single_roud_txt);
            levle = (ImageView) view.findViewById(R.id.leave);
            levle.setVisibility(View.GONE);
            single_roud_txt.setVisibility(View.GONE);
            img_ll = (LinearLayout) view.findViewById(R.id.single_roud_img_ll);

        }
    }

}
