/*
 * Binds search results to list rows in one of two shapes chosen by the level given to the
 * constructor: level 1 shows a person (avatar, name, sex icon, signature), and any other value
 * shows a place (title and first picture). getView inflates the layout for that level when no
 * recycled row is passed, caches its views in a ViewHolder tag, then fills them from the bean at
 * that position. setData replaces the backing list and addData appends to it, and both redraw
 * through notifyDataSetChanged.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.SearchFinishBean;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchFinishAdapter extends BaseAdapter{

	private List<SearchFinishBean> list = null;
	private Context context;
	ImageLoader imageLoader;
	private int level;
	/**
	 * 界面列表布局
	 * @param mContext
	 * @param list2
	 * @param leng
	 */

	public SearchFinishAdapter(Context mContext, List<SearchFinishBean> list2,int leng) {
		this.context = mContext;
		this.list = list2;
		this.level=leng;
		// The loader is set up here because getView loads every image through the ImageLoader
		// singleton.
		ImageLoaderUtil.initImageLoader(mContext);
	}
	
	public void setData(List<SearchFinishBean> list2) {
		this.list = list2;
		notifyDataSetChanged();
	}
	
	public void addData(List<SearchFinishBean> listBean) {
		list.addAll(listBean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return (list != null ? list.size() : 0);
	}

	@Override
	public SearchFinishBean getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			if(level==1){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_friend_item, null);
				holder = new ViewHolder();
				holder.head = (RoundImageView) convertView.findViewById(R.id.search_friend_roundImg);
				holder.uname =(TextView) convertView.findViewById(R.id.search_friend_name);
				holder.sex =(ImageView) convertView.findViewById(R.id.search_friend_sex_img);
				holder.signature =(TextView) convertView.findViewById(R.id.search_friend_signature);
				convertView.setTag(holder);
			}else{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_scenic_item, null);
				 holder = new ViewHolder();
				holder.sTitle = (TextView) convertView.findViewById(R.id.search_scenic_title);
				holder.playimg = (ImageView) convertView.findViewById(R.id.search_playimg);
				 convertView.setTag(holder);
			}
		} else {
			// Level does not change after construction, so a recycled row always carries holder
			// fields for the same layout.
			holder = (ViewHolder) convertView.getTag();
		}
		SearchFinishBean bean = getItem(position);
		if (bean != null) {
			if(level==1){
				holder.uname.setText(bean.getName());
				// Sex 0 shows the women icon; every other value, not only 1, shows the men icon.
				if(bean.getSex()==0){
					holder.sex.setBackgroundResource(R.drawable.fwomen);
				}else{
					holder.sex.setBackgroundResource(R.drawable.fman);
				}
				holder.signature.setText(bean.getSignature());
				// The bean holds only an image path, which is appended to the fixed image host
				// address.
				String  url_head = "http://img.example/"+bean.getHead();
				ImageLoader.getInstance().displayImage(url_head, holder.head);
			}else{
				holder.sTitle.setText(bean.getTitle());
				bean.isWlist();
				String numberone_playimg=bean.getPlayimg();
				// Playimg may hold several paths separated by ';' and only the first is shown, so
				// "a.jpg;b.jpg" loads a.jpg; an empty or null value loads nothing and leaves the
				// ImageView as it was.
				if(!TextUtils.isEmpty(numberone_playimg)&&!numberone_playimg.contains(";")){
					ImageLoader.getInstance().displayImage("http://img.example/"+numberone_playimg, holder.playimg);
			    }else if(!TextUtils.isEmpty(numberone_playimg)&&numberone_playimg.contains(";")){
				    int indexOf = numberone_playimg.indexOf(";");
				    String sub_numberone_playimg = numberone_playimg.substring(0, indexOf);
				    ImageLoader.getInstance().displayImage("http://img.example/"+sub_numberone_playimg, holder.playimg);
				}
				
			}
		}
		return convertView;
	}
	/**
	 * Holds views for both layouts; only the fields of the layout matching level are assigned, and
	 * the rest stay null.
	 */
	private static class ViewHolder {
		
		TextView sTitle, search_wangtogo_number,
		search_collection_number;
		ImageView playimg,  search_collection,search_wangtogo;
		
		RoundImageView  head;
		TextView uname;
		ImageView sex ;
		TextView signature;
	}
}
