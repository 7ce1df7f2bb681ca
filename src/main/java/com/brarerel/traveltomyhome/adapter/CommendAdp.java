/*
 * Shows one EditText row per entry of list, using that entry as the hint and the same position of
 * editData as the typed text. setData swaps both lists together and refreshes the view, while
 * reduceLastItem drops only the last hint row and leaves editData as it is.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.brarerel.traveltomyhome.R;

import java.util.ArrayList;
import java.util.List;

public class CommendAdp extends BaseAdapter {
	private List<String> list ;
	private String content;
	private Context context;
	private ArrayList<String> editData = new ArrayList<String>();
	public CommendAdp(Context context,List<String> list){
		this.context = context;
		this.list = list ;
		
	}
	@Override
	public int getCount() {
		
		return list!=null ? list.size() : 0;
	}
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	/**
	 * editData is read by position against list, so entry i of each describes the same row.
	 */
	public void setData(List<String> list,ArrayList<String> editData){
		this.list = list ;
		this.editData = editData;
		notifyDataSetChanged();
	}
	public void reduceLastItem(){
		list.remove(list.size() -1 );
		notifyDataSetChanged();
	}
	@Override
	public View getView(int arg0, View contenView, ViewGroup arg2) {
		final ViewHolder holder;
		if (contenView == null) {
			contenView = LayoutInflater.from(context).inflate(
					R.layout.commend_list_item, null);
			holder = new ViewHolder(contenView);
			contenView.setTag(holder);
		} else {
			holder = (ViewHolder) contenView.getTag();
			
		}
		try {
			// The text is cleared before the hint is set because a recycled row may still hold
			// another row's text, and a hint only shows while the field is empty.
			if (TextUtils.isEmpty(editData.get(arg0))) {
				holder.ed_hint_content.setText("");
				holder.ed_hint_content.setHint(list.get(arg0));
			}else {
				holder.ed_hint_content.setText(editData.get(arg0));
			}
		} catch (Exception e) {
			holder.ed_hint_content.setHint(list.get(arg0));
		}
		return contenView;
	}
	class ViewHolder{
		EditText ed_hint_content;
		public ViewHolder(View v){
			ed_hint_content = (EditText) v.findViewById(R.id.ed_hint_content);
		}
		
	}
	
}
