/*
 * Binds a list of PlaceBean cities to rows that show the city name in the user's chosen language,
 * its scenic-spot count and a round country image. The language is read once from shared
 * preferences in the constructor and fixed in lantype, so a later language change takes effect
 * only with a new adapter. Tapping a row either shows a toast that the city has no spots or opens
 * PlaceSightAty for it. setData swaps the list and redraws.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.PlaceSightAty;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 目的地--->旅游界面----->检境
 */
public class MuDiShengLvAdp extends BaseAdapter{

	private Context context;
	private List<PlaceBean> list;
	/**
	 * Language code for row labels: 1 uses the Chinese city name, 2 the traditional name, 3 the
	 * English name.
	 */
	private int lantype;
	
	public MuDiShengLvAdp(Context context,List<PlaceBean> list){
		this.context=context;
		this.list=list;
		String lantypes = SharedPreferenceTools.getStringSP(context, "language");
		// "tw" maps to 2 and "en" to 3; any other stored value falls back to 1.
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
		// A null list counts as empty, so the view shows no rows instead of failing.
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

	public void setData(List<PlaceBean> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View contenView, ViewGroup parent) {
		ViewHo ho=null;
		if(contenView==null){
			// Inflated only when there is no recycled row; later calls reuse the view and the
			// ViewHo kept in its tag.
			contenView=LayoutInflater.from(context).inflate(R.layout.jianjing_and_youji, null);
			ho=new ViewHo(contenView);
			contenView.setTag(ho);
		}else{
			ho=(ViewHo) contenView.getTag();
		}
		final PlaceBean bean=list.get(position);
		
		if(lantype==1){
			ho.tv.setText(bean.getCity_chinese()+" ("+bean.getScenCount()+")");
		}else if(lantype==2){
			ho.tv.setText(bean.getTraditional()+" ("+bean.getScenCount()+")");
		}else{
			ho.tv.setText(bean.getCity_eng()+" ("+bean.getScenCount()+")");
		}
		
		// The square image is hidden and the round one used instead, set on every bind so recycled
		// rows always look the same.
		ho.img.setVisibility(View.GONE);
		ho.img_yuan.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage("http://images.example/" + bean.getCountryImage(), ho.img_yuan);
		
		ho.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toast and the intent extra both use the Chinese city name whatever the
				// display language, so PlaceSightAty receives the same key in every language.
				if (bean.getScenCount() == 0) {
					ToastTools.showToast(context,
							bean.getCity_chinese() + "暂无景点哦 ");
				} else {
					Intent intent_cc = new Intent(context, PlaceSightAty.class);
					intent_cc.putExtra("city", bean.getCity_chinese());
					context.startActivity(intent_cc);
				}
			}
		});
		return contenView;
	}
	
	
	class ViewHo{
		ImageView img;
		TextView tv;
		LinearLayout ll;
		ImageView img_yuan;
		public ViewHo(View view){
			img=(ImageView) view.findViewById(R.id.jian_and_you_img);
			tv=(TextView) view.findViewById(R.id.jian_and_you_tv);
			ll=(LinearLayout) view.findViewById(R.id.jian_and_you_ll);
			img_yuan=(ImageView) view.findViewById(R.id.jian_and_you_img_yuan);
		}
	}
	
}
