/*
 * Shows a read-only preview of a recommendation before it is published. The title and four text
 * sections come in as Intent extras, and each section's photos are listed by its own adapter,
 * which reads the shared Bimp.tempSelectBitmaps map under keys 1 to 4. initView runs after
 * setContentView so that the view lookups succeed. Prices from the extras appear only on rows
 * under key 4 (room) and key 2 (guide fee).
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import java.util.ArrayList;

public class FaBuYuLanAty extends BaseAty {

private TextView title;
private TextView whoPlayTv,zhuTv,chiTv,playTv;
private Button back;
private ListView whoplay_lv,zhu_lv,play_lv,chiLv;
/**
 * Both prices stay as Intent strings and are parsed only when a row is drawn.
 */
private String zhuPrice,daoPrice;
private TextView atyTitle;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fabu_yulan_layout);
		initView();
	}

	private void initView() {
		atyTitle=(TextView) findViewById(R.id.title);
		atyTitle.setText("我的荐景预览");
		back=(Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		chiTv=(TextView) findViewById(R.id.jing_yulan_chi);
		whoPlayTv=(TextView) findViewById(R.id.jing_yulan_whoplay);
		playTv=(TextView) findViewById(R.id.jing_yulan_play);
		zhuTv=(TextView) findViewById(R.id.jing_yulan_zhu);
		title=(TextView) findViewById(R.id.jing_yulan_title);
		chiLv=(ListView) findViewById(R.id.jing_yulan_chi_lv);
		zhu_lv=(ListView) findViewById(R.id.jing_yulan_zhu_lv);
		play_lv=(ListView) findViewById(R.id.jing_yulan_play_lv);
		whoplay_lv=(ListView) findViewById(R.id.jing_yulan_whoplay_lv);
		
		Intent intent=getIntent();
		String biaoti=intent.getStringExtra("title");
		String playC=intent.getStringExtra("playC");
		String whoplayC=intent.getStringExtra("whoplayC");
		String chiC=intent.getStringExtra("chiC");
		String zhuC=intent.getStringExtra("zhuC");
		zhuPrice=intent.getStringExtra("zhuPrice");
		daoPrice=intent.getStringExtra("daoPrice");
		chiTv.setText(chiC);
		playTv.setText(playC);
		whoPlayTv.setText(whoplayC);
		zhuTv.setText(zhuC);
		title.setText(biaoti);
		// The int selects the list in Bimp.tempSelectBitmaps: 1 play, 2 who-play, 3 eat, 4 stay,
		// matching the text views filled above.
		play_lv.setAdapter(new MyLvAdp(this,1));
		whoplay_lv.setAdapter(new MyLvAdp(this,2));
		chiLv.setAdapter(new MyLvAdp(this,3));
		zhu_lv.setAdapter(new MyLvAdp(this,4));
	}
	
	
	class MyLvAdp extends BaseAdapter{
	    private Context context;
	    private int index;
	    
		public MyLvAdp(Context context,int index) {
	        this.context = context;
	        this.index=index;
	    }
		@Override
		public int getCount() {
	        // A missing key gets an empty list, so the count becomes 0 and later get(index) calls
	        // in getView find a list rather than null.
	        if (Bimp.tempSelectBitmaps.get(this.index)==null) {
	        	Bimp.tempSelectBitmaps.put(index, new ArrayList<>());
			}
			// Both branches of the conditional give the same size, so three selected images give
			// three rows.
			return Bimp.tempSelectBitmaps.get(index).size()==9 ? Bimp.tempSelectBitmaps.get(index).size():Bimp.tempSelectBitmaps.get(index).size();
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
		public View getView(int position, View contenView, ViewGroup paren) {
	        ViewHolder holder = null;
	        if (contenView== null) {
	            holder = new ViewHolder();
	            contenView = LayoutInflater.from(context).inflate(R.layout.single_img, null);
	            holder.image = (ImageView) contenView.findViewById(R.id.fabu_yulan_lv_img);
	            holder.price = (TextView) contenView.findViewById(R.id.fabu_yulan_lv_price);
	            holder.rl = (RelativeLayout) contenView.findViewById(R.id.fabu_yulan_lv_ll);
	            contenView.setTag(holder);
	        } else {
	            holder = (ViewHolder) contenView.getTag();
	        }
	        // Each row is 60% of the screen width tall; a screen 1080 pixels wide gives rows 648
	        // pixels high.
	        int hiegh=SystemTools.screenWidth(context);
	        int he=(int) (hiegh*0.6);
	        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,he);
	        holder.rl.setLayoutParams(lp);
	        //判断是否显示价格
	        if (position ==Bimp.tempSelectBitmaps.get(index).size()) {
	        	// A row one past the last image shows the placeholder drawable, and that image is
	        	// hidden when the row is the tenth (position 9).
	        	holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_null));
	            if (position == 9) {
	                holder.image.setVisibility(View.GONE);
	            }
	        } else {
	        	// A price shows only when it is non-empty and parses to a non-zero number, e.g.
	        	// "120" becomes "￥120(标准间)"; text that is not a number makes Double.parseDouble
	        	// throw NumberFormatException.
	        	if (index==4 && !TextUtils.isEmpty(zhuPrice)) {
	        		if (Double.parseDouble(zhuPrice)!=0) {
	        			holder.price.setVisibility(View.VISIBLE);
	        			holder.price.setText("￥"+zhuPrice+"(标准间)");
					}
				}
	        	if (index==2 && !TextUtils.isEmpty(daoPrice)) {
	        		if (Double.parseDouble(daoPrice)!=0) {
	        			holder.price.setVisibility(View.VISIBLE);
	        			holder.price.setText("￥"+daoPrice+"(导游费)");
					}
				}
	        	// A position below the list size draws the bitmap of the selected item at that
	        	// position.
	        	holder.image.setImageBitmap(Bimp.tempSelectBitmaps.get(index).get(position).getBitmap());
	        }
	        return contenView;
		}
	}
	/**
	 * Caches one row's views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public ImageView image;
		private TextView price;
		private RelativeLayout rl;
	}
	
}
