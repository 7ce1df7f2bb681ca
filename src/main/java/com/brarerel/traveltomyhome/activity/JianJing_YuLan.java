/*
 * Shows a read-only preview of a trip itinerary built from Intent extras and from bitmaps held in
 * the static Bimp.tempSelectBitmaps map. initView reads every extra once, shows or hides the
 * service and price rows according to the type extra, fills the text views, then attaches one
 * MyLvAdp per image section: key 1 for play, 2 for companion, 3 for lodging and 4 for food. After
 * that, a section is hidden when both its text and its bitmap list are empty, so the map must
 * already hold lists for keys 1, 3 and 4 when initView runs. The back button finishes the
 * activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.SystemTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介内容预览界面
 *
 */
public class JianJing_YuLan extends BaseAty implements View.OnClickListener {

	private Button back;
	private TextView biaoti_title;


	private TextView title,carPrice,fanyiPrice,guidPrice;
	private LinearLayout fuwuguid_ll,fucar_ll,fufany_ll,guidPrice_ll,carPrice_ll,fanPrice_ll;
	/**
	 * Guide prices as passed in the Intent; they are held in fields but only used inside initView.
	 */
	private String daoPrice,daoPrice2;
	private TextView eat_conten , zhu_content;
	private ListView eat_lv,zhu_lv,play_lv,whoplay_lv; 
	private LinearLayout wan_ll, who_ll, chi_ll,zhu_ll;
	private Resources res;
	private TextView jianjing_quwansha, jianjing_genshuiwan, oldPrice,geName;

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

		wan_ll = (LinearLayout) findViewById(R.id.jianjing_yulan_wan_ll);
		chi_ll= (LinearLayout) findViewById(R.id.jianjing_yulan_chi_ll);
		zhu_ll= (LinearLayout) findViewById(R.id.jianjing_yulan_zhu_ll);
		who_ll= (LinearLayout) findViewById(R.id.jianjing_yulan_who_ll);

		fuwuguid_ll= (LinearLayout)findViewById(R.id.jing_detail_fuwu_guid_ll);
		fucar_ll= (LinearLayout)findViewById(R.id.jing_detail_fuwu_car_ll);
		fufany_ll= (LinearLayout)findViewById(R.id.jing_detail_fuwu_fanyi_ll);

		guidPrice_ll= (LinearLayout)findViewById(R.id.jing_detail_fuwu_guidprice_ll);
		carPrice_ll= (LinearLayout)findViewById(R.id.jing_detail_fuwu_cardprice_ll);
		fanPrice_ll= (LinearLayout)findViewById(R.id.jing_detail_fuwu_fanyiprice_ll);
		guidPrice= (TextView)findViewById(R.id.jing_detail_fuwu_guidpricetv);
		carPrice= (TextView)findViewById(R.id.jing_detail_fuwu_cardpricetv);
		fanyiPrice= (TextView)findViewById(R.id.jing_detail_fuwu_fanyipricetv);
		geName = (TextView) findViewById(R.id.jianjing_genshuiwan_name);
		oldPrice = (TextView) findViewById(R.id.jing_detail_fuwu_guidoldpricetv);

		Intent intent=getIntent();
		final String biaoti=intent.getStringExtra("title");//简程标题
		final String playC=intent.getStringExtra("playC");//去玩啥
		final String whoplayC=intent.getStringExtra("whoplayC");//跟谁玩
		final String chiC=intent.getStringExtra("chiC");//吃啥
		final String zhuC=intent.getStringExtra("zhuC");//住啥
		daoPrice=intent.getStringExtra("daoPrice");//导游服务费用
		daoPrice2=intent.getStringExtra("daoPrice2");//导游服务原价
		final String whoName=intent.getStringExtra("whoName");//以逗号分隔的个人介绍信息
		final String carPrice=intent.getStringExtra("carPrice");//车辆服务费用
		final String fanyiPrice=intent.getStringExtra("fanyiPrice");//翻译服务费用
		final int fuwuType=intent.getIntExtra("type", 0);//服务类型

		// Type 1 keeps only the guide row and its price, type 2 hides only translation, and type 0
		// hides all three services and their prices; any other value leaves every row visible.
		if (fuwuType==1) {
			fucar_ll.setVisibility(View.GONE);
			fufany_ll.setVisibility(View.GONE);
			carPrice_ll.setVisibility(View.GONE);
			fanPrice_ll.setVisibility(View.GONE);
		}else if(fuwuType==2){
			fufany_ll.setVisibility(View.GONE);
			fanPrice_ll.setVisibility(View.GONE);
		}else if (fuwuType==0) {
			fuwuguid_ll.setVisibility(View.GONE);
			fucar_ll.setVisibility(View.GONE);
			fufany_ll.setVisibility(View.GONE);

			guidPrice_ll.setVisibility(View.GONE);
			carPrice_ll.setVisibility(View.GONE);
			fanPrice_ll.setVisibility(View.GONE);
		}

		// Each price is concatenated as given, so a missing extra shows as the text null between
		// the currency sign and the per-day suffix.
		this.carPrice.setText("￥"+carPrice+res.getString(R.string.perday));//车辆服务费用
		this.fanyiPrice.setText("￥"+fanyiPrice+res.getString(R.string.perday));//翻译服务费用
		this.guidPrice.setText("￥"+daoPrice+res.getString(R.string.perday));//导游服务费用
		oldPrice.setText("￥"+daoPrice2+res.getString(R.string.perday));//导游服务原价
		// Sets the strike-through flag on the original guide price so that it reads as a
		// crossed-out old price.
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		//拆分个人介绍信息并拼接显示
		if (!TextUtils.isEmpty(whoName)) {
			// Accepts either ASCII or full-width commas: the full-width split is tried only when
			// the ASCII split gives fewer than two parts, so "a,b,c,d,e" gives five fields
			// directly.
			String[] split = whoName.split(",");
			if (split.length < 2) {
				split = whoName.split("，");
			}	
			try {
				// Needs at least five fields; with fewer, the index access throws, the empty catch
				// swallows it, and geName keeps its layout text.
				geName.setText("  " + res.getString(R.string.playwojiao)+ split[0] + res.getString(R.string.playwotwo)+ split[1] + "，"+ res.getString(R.string.playthreee) + split[2]+ res.getString(R.string.playfour)+ split[3] + res.getString(R.string.playnian) + res.getString(R.string.playfive) + split[4] + res.getString(R.string.playsix));
			} catch (Exception e) {								
			}
		}	

		title.setText(biaoti);
		jianjing_quwansha.setText(playC);
		jianjing_genshuiwan.setText(whoplayC);
		eat_conten.setText(chiC);
		zhu_content.setText(zhuC);

		// Constructing the key 2 adapter also creates empty lists for keys 2 and 14, which the
		// companion check below relies on.
		play_lv.setAdapter(new MyLvAdp(this, 1));
		whoplay_lv.setAdapter(new MyLvAdp(this, 2));
		eat_lv.setAdapter(new MyLvAdp(this, 4));
		zhu_lv.setAdapter(new MyLvAdp(this, 3));


		//内容和图片都为空时隐藏对应板块
		if (TextUtils.isEmpty(playC)&&Bimp.tempSelectBitmaps.get(1).size()==0) {
			// Lookups for keys 1, 3 and 4 assume the map already holds a list there; a missing key
			// would throw here, since only the key 2 adapter fills gaps at construction.
			wan_ll.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(chiC)&&Bimp.tempSelectBitmaps.get(4).size()==0) {
			chi_ll.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(zhuC)&&Bimp.tempSelectBitmaps.get(3).size()==0) {
			zhu_ll.setVisibility(View.GONE);
		}

		// The companion section stays visible whenever a personal description exists or a service
		// type other than 0 was chosen, even with no text or pictures.
		if (TextUtils.isEmpty(whoplayC)&&Bimp.tempSelectBitmaps.get(2).size()==0) {
			if (TextUtils.isEmpty(whoName)&&TextUtils.isEmpty(whoplayC)&&fuwuType==0) {
				who_ll.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder{
		public ImageView image;
		private TextView price,price2;
		private RelativeLayout rl;
	}

	/**
	 * Feeds one image section from Bimp.tempSelectBitmaps; index selects the map key and so the
	 * section.
	 */
	class MyLvAdp extends BaseAdapter{

		private int index;
		private Context context;
		/**
		 * Filled only for index 2, where it merges the bitmaps of keys 2 and 14 into one list at
		 * construction time.
		 */
		private List<Bitmap> list = new ArrayList<Bitmap>();

		public MyLvAdp(Context context,int index){
			this.context = context;
			this.index = index;

			// Copies key 2 bitmaps first and then key 14 bitmaps, so list positions follow that
			// order; later changes to either list are not reflected.
			if (index==2) {
				if (Bimp.tempSelectBitmaps.get(index)==null) {
					Bimp.tempSelectBitmaps.put(index, new ArrayList<>());
				}
				if (Bimp.tempSelectBitmaps.get(14)==null) {
					Bimp.tempSelectBitmaps.put(14, new ArrayList<>());
				}
				for (int j = 0; j < Bimp.tempSelectBitmaps.get(index).size(); j++) {
					list.add(Bimp.tempSelectBitmaps.get(index).get(j).getBitmap());
				}

				for (int j = 0; j < Bimp.tempSelectBitmaps.get(14).size(); j++) {
					list.add(Bimp.tempSelectBitmaps.get(14).get(j).getBitmap());
				}
			}
		}
		@Override
		public int getCount() {
			// Count is read live from the map on each call, creating an empty list for a missing
			// key so the size lookup cannot hit null.
			int count = 9;
			if (Bimp.tempSelectBitmaps.get(index)==null) {
				Bimp.tempSelectBitmaps.put(index, new ArrayList<>());
			}
			// A full list of nine gives nine rows; for index 2 this branch ignores key 14, so 9
			// plus 3 extra still counts 9.
			if(Bimp.tempSelectBitmaps.get(index).size() == 9){
				count = 9;
			}else{
				count = Bimp.tempSelectBitmaps.get(index).size();//得到第（1234）个集合的大小
				// For index 2 below nine, the count is both lists combined, e.g. 4 in key 2 plus 2
				// in key 14 gives 6, matching the merged list.
				if (index==2) {
					count = Bimp.tempSelectBitmaps.get(2).size()+Bimp.tempSelectBitmaps.get(14).size();
				}
			}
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
				holder.price2 = (TextView)contenView.findViewById(R.id.fabu_yulan_lv_price_two);
				contenView.setTag(holder);
			} else {
				holder = (ViewHolder) contenView.getTag();
			}

			// Every row is forced to 60 percent of the screen width in height, e.g. a width of
			// 1080 gives 648 pixels.
			int screenWidth = SystemTools.screenWidth(context);
			int height = (int) (screenWidth*0.6);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			holder.rl.setLayoutParams(params);

			// Index 2 reads from the merged snapshot list; the other sections read the map's
			// bitmaps live by position.
			if (index==2) {

				holder.image.setImageBitmap(list.get(position));

			}else{

				if (position == Bimp.tempSelectBitmaps.get(index).size()) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.img_null));
					if (position == 9) {
						holder.image.setVisibility(View.GONE);
					}
				} else {
					holder.image.setImageBitmap(Bimp.tempSelectBitmaps.get(index).get(position)
							.getBitmap());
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
