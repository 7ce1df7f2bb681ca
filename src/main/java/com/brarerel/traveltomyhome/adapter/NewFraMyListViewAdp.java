/*
 * Fills a list of StateBeans with rows of title, content text and an image loaded by Universal
 * Image Loader. getView inflates newfragment_item only when no row is recycled, keeps its three
 * views in a ViewHolder stored on the view's tag and reuses them on recycled rows. The list is the
 * one given to the constructor and is never replaced here.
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
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewFraMyListViewAdp extends BaseAdapter{

	private Context context;
	private List<StateBeans> list;
	private String content;
	
	
	
	public NewFraMyListViewAdp(Context context, List<StateBeans> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contenView, ViewGroup parent) {
		ViewHolder holder=null;
		if(contenView==null){
			// Inflating with a null parent means the list does not apply the layout parameters set
			// on the row layout's root.
			contenView=LayoutInflater.from(context).inflate(R.layout.newfragment_item, null);
			holder=new ViewHolder(contenView);
			contenView.setTag(holder);
		}else{
			holder=(ViewHolder) contenView.getTag();
		}
		holder.txt_content.setText(list.get(position).getContent());
		holder.txt_tittle.setText(list.get(position).getTitle());
		// The play image name is appended to a fixed host prefix to form the full URL; the loader
		// fetches it asynchronously and then fills the ImageView.
		ImageLoader.getInstance().displayImage("http://images.example/"+list.get(position).getPlayImage(), holder.img_content);
		return contenView;
	}

	class ViewHolder{
		TextView txt_content;
		TextView txt_tittle;
		ImageView img_content;
		
		public ViewHolder(View view){
			txt_content=(TextView) view.findViewById(R.id.txt_content);
			txt_tittle=(TextView) view.findViewById(R.id.txt_tittle);
			img_content=(ImageView) view.findViewById(R.id.img_content);
			
		}
	}
	
	
	
	
}
