/*
 * Shows one travel agency, passed in as a serialized TravelAgencyBean under the "bean" key of the
 * "bd" bundle extra, and fills in its title, date, content, price and an image loaded through
 * Universal Image Loader. onClick handles three views. The consult row opens a dialog that shows
 * the agency's phone and dials it on confirm. The back button finishes the screen. The header
 * icon, reused as a share button, opens a share popup built from the bean and a numeric language
 * code.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.TravelAgencyBean;
import com.brarerel.traveltomyhome.tools.ShareTravelAgencyTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TravelAgencyDetailAty extends BaseAty implements View.OnClickListener{
	private TravelAgencyBean bean;
	private Button back;
	private ImageView img;
	private TextView time;
	private TextView content;
	private TextView title;
	private TextView price;
	private ImageView shareImg;
	private LinearLayout jian_detail_zixun_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_agency_detail_aty);
		Bundle bd = getIntent().getBundleExtra("bd");
		// Without the bundle an empty bean is used, so the view setup below still has an object to
		// read from.
		if (bd != null) {
			bean = (TravelAgencyBean) getIntent().getBundleExtra("bd").getSerializable("bean");
		}else{
			bean = new TravelAgencyBean();
		}
		TextView biao = (TextView) findViewById(R.id.title);
		biao.setText(bean.getTitle());
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		shareImg = (ImageView) findViewById(R.id.home_pinglun);
		// The title bar's icon loses its default background and gets the share image, turning it
		// into the share button handled under R.id.home_pinglun.
		shareImg.setBackground(null);
		shareImg.setImageResource(R.drawable.jing_detail_share_img);
		shareImg.setVisibility(View.VISIBLE);
		shareImg.setOnClickListener(this);

		img = (ImageView) findViewById(R.id.travel_agency_detailone_img);
		time = (TextView) findViewById(R.id.travel_agency_detailone_time);
		content = (TextView) findViewById(R.id.travel_agency_detailone_content);
		price = (TextView) findViewById(R.id.travel_agency_detailone_price);
		title = (TextView) findViewById(R.id.travel_agency_detailone_title);
		back.setOnClickListener(this);

		time.setText(getResources().getString(R.string.时间)+"："+bean.getDate());
		content.setText(bean.getConcent());

		jian_detail_zixun_ll = (LinearLayout) findViewById(R.id.jian_detail_zixun_ll);
		jian_detail_zixun_ll.setOnClickListener(this);


		// The price is shown with a ¥ sign prefixed directly to the bean's value, with no
		// formatting.
		price.setText("¥"+bean.getPrice());
		title.setText(bean.getTitle());
		// The bean holds only a relative image path, so it is appended to a fixed base URL before
		// loading into the header image.
		ImageLoader.getInstance().displayImage("http://agency-media.example/"+bean.getConcentImage(), img);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.jian_detail_zixun_ll:
				// The custom layout is set on the dialog's window after show(), and the view
				// lookups below must come after that because they search that layout.
				final AlertDialog myDialog = new AlertDialog.Builder(this).create();
				myDialog.show();
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.getWindow().setContentView(R.layout.scenic_confirm_dialog);
				TextView content = (TextView) myDialog.getWindow().findViewById(R.id.explain_scenic_text1);
				content.setText(bean.getPhone());
				TextView callTel = (TextView) myDialog.getWindow().findViewById(R.id.confirm_scenic_btn);
				callTel.setText("呼叫");
				myDialog.getWindow().findViewById(R.id.confirm_scenic_btn_cancle).setVisibility(View.VISIBLE);
				myDialog.getWindow().findViewById(R.id.confirm_scenic_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						// 电话调取
						//用intent启动拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:"+bean.getPhone());
						intent.setData(data);
						startActivity(intent);
					}
				});
				myDialog.getWindow().findViewById(R.id.confirm_scenic_btn_cancle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				break;
			case R.id.back:
				finish();
				break;
			case R.id.home_pinglun:
				String lan = SharedPreferenceTools.getStringSP(this,"language");
				// The language mapping matches the list screen's request (tw gives 3, en gives 2,
				// anything else gives 1), and the result is passed to the share tool with the
				// image, id and title.
				int lanInt = 1;
				if(lan.equals("tw")){
					lanInt = 3;
				}else if(lan.equals("en")){
					lanInt = 2;
				}else{
					lanInt = 1;
				}
				ShareTravelAgencyTools shareTravelAgencyTools = new ShareTravelAgencyTools(TravelAgencyDetailAty.this,v,bean.getConcentImage(),bean.getTravelAgencyId(),bean.getTitle(),1,lanInt);
				shareTravelAgencyTools.showPopUpWindow();
				break;
		}
	}
}
