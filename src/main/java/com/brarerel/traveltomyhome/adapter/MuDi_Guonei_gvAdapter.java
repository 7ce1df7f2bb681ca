/*
 * Supplies the cells of one destination group's grid. Each cell is inflated from a single item
 * layout. A holder that looks up the cell's image and text views is stored in the view's tag, so a
 * recycled cell can be fetched back without searching again. The context passed to the constructor
 * drives inflation.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 目的地-----国内的listview里每一组的gridview的界面
 */
public class MuDi_Guonei_gvAdapter extends BaseAdapter{

	private Context context;
	
	public MuDi_Guonei_gvAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contenView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null view means there is nothing to recycle, so a new cell is inflated and tagged.
		// Otherwise the tag set at creation already holds the holder.
		if(contenView==null){
			contenView=LayoutInflater.from(context).inflate(R.layout.mudi_guonei_gvitem, null);
			holder=new ViewHolder(contenView);
			contenView.setTag(holder);
		}else{
			holder=(ViewHolder) contenView.getTag();
		}
		return contenView;
	}

	/**
	 * Runs the two findViewById lookups once per inflated cell rather than on every bind.
	 */
	class ViewHolder{
		ImageView img;
		TextView name;
		public ViewHolder(View view){
			img=(ImageView) view.findViewById(R.id.mudi_guonei_gvitem_img);
			name=(TextView) view.findViewById(R.id.mudi_guonei_gvitem_tv);
		}
	}
	
}
