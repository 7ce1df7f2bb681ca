/*
 * Shows the itinerary preview from Intent extras plus image names stored in the static
 * Bimp.imglist map, loading each picture through Universal Image Loader. initView fills the title
 * and section texts and attaches one MyLvAdp per section, keyed 1 for play, 2 for companion, 3 for
 * lodging and 4 for food. In the companion list, the adapter also labels each row with the guide's
 * daily and hourly prices when those are nonzero. Back finishes the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 简介内容预览界面
 *
 */
public class JianJing_YuLanNew extends BaseAty implements View.OnClickListener {

	private Button back;
	private TextView biaoti_title;


	private TextView title;
	/**
	 * Guide prices kept as fields because the key 2 adapter reads them when building rows.
	 */
	private String daoPrice,daoPrice2;
	private TextView eat_conten , zhu_content;
	private ListView eat_lv,zhu_lv,play_lv,whoplay_lv; 
	private Resources res;
	private TextView jianjing_quwansha, jianjing_genshuiwan;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjingxiangqing);
		res = getResources();
		initView();
	}

	private void initView() {
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		title =(TextView)findViewById(R.id.jing_yulan_title);
		biaoti_title=(TextView)findViewById(R.id.biaoti_title);
		biaoti_title.setText(getResources().getString(R.string.preview));

		jianjing_quwansha=(TextView)findViewById(R.id.jianjing_quwansha);
		jianjing_genshuiwan=(TextView)findViewById(R.id.jianjing_genshuiwan);

		eat_conten=(TextView)findViewById(R.id.jing_yulan_eat_content_tv);
		zhu_content=(TextView)findViewById(R.id.jing_yulan_zhu_content_tv);
		eat_lv=(ListView)findViewById(R.id.jing_yulan_eat_lv);
		zhu_lv=(ListView)findViewById(R.id.jing_yulan_zhu_lv);
		play_lv=(ListView)findViewById(R.id.jianjing_quwansha_list);
		whoplay_lv=(ListView)findViewById(R.id.jianjing_genshuiwan_list);




		Intent in=getIntent();
		String biaoti=in.getStringExtra("title");//简程标题
		String playC=in.getStringExtra("playC");//去玩啥
		String whoplayC=in.getStringExtra("whoplayC");//跟谁玩
		// These keys are "chi" and "zhu", not the "chiC" and "zhuC" keys read by the older preview
		// screen.
		String chi_str=in.getStringExtra("chi");//吃啥
		String zhu_str=in.getStringExtra("zhu");//住啥
		daoPrice=in.getStringExtra("daoPrice");//导游服务每天费用
		daoPrice2=in.getStringExtra("daoPrice2");//导游服务每小时费用

		title.setText(biaoti);
		jianjing_quwansha.setText(playC);
		jianjing_genshuiwan.setText(whoplayC);
		eat_conten.setText(chi_str);
		zhu_content.setText(zhu_str);
		// Unlike the older preview, no section is hidden here, so an empty section shows its text
		// view and an empty list.
		play_lv.setAdapter(new MyLvAdp(this, 1));
		whoplay_lv.setAdapter(new MyLvAdp(this, 2));
		eat_lv.setAdapter(new MyLvAdp(this, 4));
		zhu_lv.setAdapter(new MyLvAdp(this, 3));

	}

	public class ViewHolder{
		public ImageView image;
		private TextView price,price2;
		private RelativeLayout rl;
	}

	/**
	 * Feeds one section from Bimp.imglist, whose entries are image names appended to a fixed host
	 * prefix to form the URL.
	 */
	class MyLvAdp extends BaseAdapter{

		private int index;
		private Context context;


		public MyLvAdp(Context context,int index){
			this.context = context;
			this.index = index;
		}
		@Override
		public int getCount() {
			// Creates an empty list for a missing key, so getCount returns 0 and getView's lookup
			// cannot hit null.
			if (Bimp.imglist.get(index)==null) {
				Bimp.imglist.put(index, new ArrayList<>());
			}
			int count = Bimp.imglist.get(index).size();//得到第（1234）个集合的大小
			// Logs the count on every call, which happens on each layout pass.
			Log.w("count", "count"+count);
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contenView, ViewGroup parent) {
			ViewHolder holder = null;
			if (contenView == null) {
				holder = new ViewHolder();
				contenView = LayoutInflater.from(context).inflate(
						R.layout.single_img_new, null);
				holder.image = (ImageView) contenView.findViewById(R.id.fabu_yulan_lv_img);
				holder.price = (TextView)contenView.findViewById(R.id.fabu_yulan_lv_price);
				holder.rl=(RelativeLayout)contenView.findViewById(R.id.fabu_yulan_lv_ll);
				holder.price2=(TextView)contenView.findViewById(R.id.fabu_yulan_lv_price_two);
				contenView.setTag(holder);
			} else {
				holder = (ViewHolder) contenView.getTag();
			}
			// Builds the URL from the fixed prefix plus the stored name at this position and loads
			// it asynchronously into the row's image view.
			ImageLoader.getInstance().displayImage("http://images.example/"+Bimp.imglist.get(index).get(position),holder.image);

			// Each row is forced to 60 percent of the screen width in height, e.g. 720 gives 432
			// pixels.
			int screenWidth = SystemTools.screenWidth(context);
			int height = (int) (screenWidth*0.6);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			holder.rl.setLayoutParams(params);

			ImageLoader.getInstance().displayImage("http://images.example/"+Bimp.imglist.get(index).get(position),holder.image);
			if (index==2) {
				// A price label is made visible only if its text is nonempty and parses to a
				// nonzero number, e.g. "0" stays hidden and "150" shows; a non-numeric value makes
				// parseDouble throw NumberFormatException.
				if (!TextUtils.isEmpty(daoPrice)&&Double.parseDouble(daoPrice)!=0) {
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText("￥"+daoPrice+res.getString(R.string.perday)+res.getString(R.string.daoyoufei));
				}
				// Shows the hourly guide price with the per-hour suffix, built the same way as the
				// daily label above.
				if (!TextUtils.isEmpty(daoPrice2)&&Double.parseDouble(daoPrice2)!=0) {
					holder.price2.setVisibility(View.VISIBLE);
					holder.price2.setText("￥"+daoPrice2+res.getString(R.string.yuanhour)+res.getString(R.string.daoyoufei));
				}
			}
			return contenView;

		}
	}

	/**
	 * Only the back button is registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
