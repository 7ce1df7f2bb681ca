/*
 * Lists background music entries by name and marks one row, tracked by lastSelectedIndex, with a
 * visible icon. Tapping a row clears the selected flag on the previously marked bean, moves the
 * index to the tapped position and redraws the list, and obtainBean then returns the bean at that
 * index.
 */
package com.brarerel.traveltomyhome.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.TripMusicBean;
import com.brarerel.traveltomyhome.tools.MusicPlayUtil;

import java.util.List;

public class BgMusicAdapter extends BaseAdapter{

	private Activity context ;
	private MusicPlayUtil musicUtil;
	private List<TripMusicBean> datas;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first row is marked before any tap, and obtainBean needs a non-empty
	 * list.
	 */
	private int lastSelectedIndex  = 0;
	
	public BgMusicAdapter(Activity  context , List<TripMusicBean> datas, MusicPlayUtil musicUtil) {
		this.context = context;
		this.datas = datas;
		this.musicUtil = musicUtil;
		mInflater = LayoutInflater.from(context);
	}
	
	public TripMusicBean obtainBean(){
		return datas.get(lastSelectedIndex);
	}
	
	/**
	 * Replaces the list and redraws; lastSelectedIndex is kept as a position and is now read
	 * against the new list.
	 */
	public void setData (List<TripMusicBean> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return  datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.trip_addimg_bgmusic, null);
			viewHodler = new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		}else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		// Only the row at lastSelectedIndex shows the icon; INVISIBLE keeps the icon's space so
		// the names stay aligned.
		if(lastSelectedIndex == position){
			viewHodler.iv.setVisibility(View.VISIBLE);
		}else{
			viewHodler.iv.setVisibility(View.INVISIBLE);
		}
		
		// A fresh listener is set on every bind because a recycled view may now stand for a
		// different position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				TripMusicBean bean = datas.get(lastSelectedIndex);
				bean.setSelected(false);
				datas.set(lastSelectedIndex, bean);
				lastSelectedIndex = position;
				notifyDataSetChanged();
			}
		});
		viewHodler.name.setText(datas.get(position).getMusicName());
		return convertView;
	}
	
	class ViewHodler {
		private  TextView name;
		private ImageView iv;
		public ViewHodler(View convertView) {
			name= (TextView) convertView.findViewById(R.id.music_name);
			iv = (ImageView) convertView.findViewById(R.id.music_open_icon);
		}
		
	}

}
