/*
 * Fills a grid with one text cell for each entry of an int array. Each entry is used as a string
 * resource ID. Rows are inflated once and then reused through a holder kept in the view's tag.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class TravelTogetherGridviewAdpter extends BaseAdapter{

    private Context context;
    /**
     * String resource IDs, in grid order; the array length is the cell count.
     */
    private int[] mSorts;
    private LayoutInflater mInflater;
    private int clickPosition = -1;

    public TravelTogetherGridviewAdpter(Context context, int[] sorts) {
        super();
        this.context=context;
        this.mSorts = sorts;
        this.mInflater = LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        return mSorts.length;
    }

    @Override
    public Object getItem(int position) {
        return mSorts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder=null;
        // A recycled view already carries its holder in the tag, so the ID lookup only runs when a
        // new row is inflated.
        if(convertView==null){
            viewholder = new Viewholder();
            convertView = mInflater.inflate(R.layout.travel_together_grid_item, null);
            viewholder.itemTv = (TextView) convertView.findViewById(R.id.item_radiotext);
            convertView.setTag(viewholder);
        }else{
            viewholder = (Viewholder) convertView.getTag();
        }

        viewholder.itemTv .setText(mSorts[position]);
        return convertView;
    }

    class Viewholder{
        TextView itemTv;

    }

}
