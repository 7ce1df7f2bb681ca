/*
 * Shows a list of PlaceBean entries, each as an image with a label such as "name (count)". The
 * constructor fixes the display language once from the stored "language" preference, and the type
 * argument fixes the click behaviour. getView reuses recycled views through a tagged ViewHolder,
 * picks the label text by language, attaches the click handler for the type, sizes the image from
 * the screen width and loads it with Universal Image Loader. setData replaces the list and addData
 * appends to it; both call notifyDataSetChanged so the grid redraws.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.MuDiShengDetailAty;
import com.brarerel.traveltomyhome.activity.PlaceSightAty;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 目的地界面的item
 **/
public class MudiItemAdp extends BaseAdapter {

	private Context context;
	private List<PlaceBean> list;
	private int type;// 判断是国内还是国外：1 国内，2 国外
	/**
	 * Label language code derived in the constructor: 2 for "tw", 3 for "en", 1 for any other
	 * stored value.
	 */
	private int lantype;

	public MudiItemAdp(Context con, List<PlaceBean> list, int type) {
		super();
		this.context = con;
		this.list = list;
		this.type = type;
		// The preference is read only here, so a language change shows up only in adapters created
		// afterwards.
		String lantypes = SharedPreferenceTools.getStringSP(context, "language");
		if(lantypes.equals("tw")){
			lantype=2;
		}else if(lantypes.equals("en")){
			lantype=3;
		}else{
			lantype=1;
		}
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty grid rather than failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public PlaceBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The given list is kept by reference, not copied, so a later addData appends to the caller's
	 * list object.
	 */
	public void setData(List<PlaceBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void addData(List<PlaceBean> list) {
		// The current list must be non-null here, because addAll is called on it directly.
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View contenView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contenView == null) {
			contenView = LayoutInflater.from(context).inflate(R.layout.mudi_item_gvitem, null);
			holder = new ViewHolder(contenView);
			contenView.setTag(holder);
		} else {
			holder = (ViewHolder) contenView.getTag();

		}
		final PlaceBean bean = list.get(position);
		// Label field by language: 1 uses getCountry_chinese, 2 uses getTraditional and 3 uses
		// getCity_eng. The scene count is appended in parentheses, so a count of 5 gives "name
		// (5)".
		if(lantype==1){
			holder.tv.setText(bean.getCountry_chinese() + " ("
					+ bean.getScenCount() + ")");
		}else if(lantype==2){
			holder.tv.setText(bean.getTraditional() + " ("
					+ bean.getScenCount() + ")");
		}else{
			holder.tv.setText(bean.getCity_eng() + " ("
					+ bean.getScenCount() + ")");
		}
		
		// Only type 1 and type 2 attach a click handler; any other type leaves the image without
		// one set here.
		if (type == 1) {
			holder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击item的时候，有景点，添加该景点点击后的跳转，没有景点，提示
					if (bean.getScenCount() == 0) {
						ToastTools.showToast(context, bean.getCity_chinese()+context.getResources().getString(R.string.wujingdian));
					} else {
						Intent intent_cc = new Intent(context,
								PlaceSightAty.class);
						intent_cc.putExtra("city", bean.getCity_chinese());
						context.startActivity(intent_cc);
					}
				}
			});

		} else if (type == 2) {
			holder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 2 checks the same zero count but names the country, and it opens
					// MuDiShengDetailAty with the country name and type 2.
					if (bean.getScenCount() == 0) {
						ToastTools.showToast(context, bean.getCountry_chinese()+context.getResources().getString(R.string.wujingdian));
					} else {
						Intent intent_cc = new Intent(context,
								MuDiShengDetailAty.class);
						intent_cc.putExtra("city", bean.getCountry_chinese());
						intent_cc.putExtra("type", 2);
						context.startActivity(intent_cc);
					}
				}
			});
		}
		
		//根据屏幕的大小，设置图片的高度
				int width = SystemTools.screenWidth(context);
				int dipTopx = SystemTools.dipTopx(context, 40);
				// Two columns with 40dp of spacing in total. For example, a 1080px-wide screen
				// with dipTopx returning 120 gives (1080 - 120) / 2 = 480px. That value becomes
				// the image height while the width fills the cell, keeping tiles about square.
				int imgWidth = (width - dipTopx) /2;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgWidth);
				holder.img.setLayoutParams(params);
				//为添加的ImageView换装数据源
				ImageLoader.getInstance().displayImage("http://images.example/"+ bean.getCountryImage(), holder.img);
		return contenView;
	}

	/**
	 * Holds the image and label looked up once per inflated item view.
	 */
	class ViewHolder {
		ImageView img;
		TextView tv;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.mudi_item_gvitem_img);
			tv = (TextView) view.findViewById(R.id.mudi_item_gvitem_tv);
		}
	}

}
