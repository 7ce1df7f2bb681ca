/*
 * Lists an array of strings, using a title layout at a fixed set of positions and a normal layout
 * everywhere else. getItemViewType picks the kind of row. getViewTypeCount declares two kinds, so
 * ListView hands a recycled row back only to a row of the same kind. getView inflates or reuses
 * the matching layout and writes the array entry at that position into its single TextView.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

//地区列表，部分位置显示为标题行
public class ListOvicenceAdp extends BaseAdapter {
	/**
	 * These hold the holder last used for each kind of row. getView reassigns the one for the
	 * current kind before writing text, so no value is relied on between calls.
	 */
	private ExcePoetHolder viewHolder1;
	private ExcePoetHolder viewHolder2;
	private Context context;
	private  String[] provicence;
	public ListOvicenceAdp(Context context,String[] provicence){
		this.context=context;
		this.provicence=provicence;
		
	}
	@Override
	public int getCount() {
		// A null array is reported as zero rows.
		return provicence!=null?provicence.length:0;
	}

	@Override
	public Object getItem(int position) {
		return provicence.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
    public int getViewTypeCount() {
        return 2;//两种 Item：标题行与普通行
    }
 
    @Override
    public int getItemViewType(int position) {
    	int type=1;
    	// For example, position 5 returns 0 and position 6 returns 1. The indices are fixed, so
    	// the title rows land only where the array was laid out to match them.
    	if(position==0 || position==5||position==34||position==37){
    		type=0;
    	}
        return type;//0 为标题行，1 为普通行
    }

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int type=getItemViewType(position);
		// Because two view types are declared, a non-null view was built for this same type, so
		// its tag is a holder from the same layout.
		if(view==null){
			switch(type){
			case 0:
				view=LayoutInflater.from(context).inflate(R.layout.listrovicence_item_tit, parent,false);
				viewHolder1=new ExcePoetHolder(view);
				viewHolder1.listOvicence_text=(TextView) view.findViewById(R.id.listOvicence_text);
                view.setTag(viewHolder1);
                break;
			case 1:
				view=LayoutInflater.from(context).inflate(R.layout.listrovicence_item, parent,false);
				viewHolder2=new ExcePoetHolder(view);
				viewHolder2.listOvicence_text=(TextView) view.findViewById(R.id.listOvicence_text);
                view.setTag(viewHolder2);
                break;
			}
		}else{
			switch(type){
			case 0:
				viewHolder1=(ExcePoetHolder) view.getTag();
				break;
			case 1:
				viewHolder2=(ExcePoetHolder)view.getTag();
				break;
			}
		}
		
		// Both cases write provicence[position]; the split only picks the holder field for the
		// current kind.
		switch(type){
		case 0:
			viewHolder1.listOvicence_text.setText(provicence[position]);
			break;
		case 1:
			viewHolder2.listOvicence_text.setText(provicence[position]);
			break;
		}
		return view;
	}
	private class ExcePoetHolder{
		private TextView listOvicence_text;
		public ExcePoetHolder(View view){
			listOvicence_text=(TextView) view.findViewById(R.id.listOvicence_text);
    	}
		
	}
}
