/*
 * Shows one entry read from the launching intent: title, date, description, price and up to two
 * images, with a back button, a share icon in the header and a tappable row that offers to call
 * the entry's phone number. onCreate reads the bean once and fills every view. onClick then
 * dispatches by view id, reusing that bean and the image-name array ims built in onCreate.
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

public class TravelAgencyDetailTwoAty extends BaseAty implements View.OnClickListener {
	/**
	 * 二级模式
	 */
	private Button back;
	/**
	 * Taken from the "bean" entry of the "bd" bundle extra, or a new empty bean when that bundle
	 * is absent, so the getters below always have an object to call.
	 */
	private TravelAgencyBean bean;
	private ImageView oneImg;
	private ImageView twoImg;
	private TextView title;
	private TextView price;
	private TextView content;
	private TextView time;

	/**
	 * The "##"-separated image names from the bean; index 0 fills oneImg and is handed to the
	 * share tool, index 1 (if present) fills twoImg.
	 */
	private String[] ims;

	private ImageView shareImg;
	private LinearLayout jian_detail_ren_money_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_agency_detail_two_aty);
		Bundle bd = getIntent().getBundleExtra("bd");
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
		shareImg.setBackground(null);
		shareImg.setImageResource(R.drawable.jing_detail_share_img);
		shareImg.setVisibility(View.VISIBLE);
		shareImg.setOnClickListener(this);
		jian_detail_ren_money_ll = (LinearLayout) findViewById(R.id.jian_detail_ren_money_ll);
		jian_detail_ren_money_ll.setOnClickListener(this);

		oneImg = (ImageView) findViewById(R.id.travel_agency_detailtwo_img);
		twoImg = (ImageView) findViewById(R.id.travel_agency_detailtwo_imgtwo);
		title = (TextView) findViewById(R.id.travel_agency_detailtwo_title);
		price = (TextView) findViewById(R.id.travel_agency_detailtwo_price);
		time = (TextView) findViewById(R.id.travel_agency_detailtwo_time);
		content = (TextView) findViewById(R.id.travel_agency_detailtwo_content);
		back.setOnClickListener(this);

		time.setText(getResources().getString(R.string.时间)+"："+bean.getDate());
		content.setText(bean.getConcent());

		price.setText("¥"+bean.getPrice());
		title.setText(bean.getTitle());
		// For example "a.jpg##b.jpg" gives two names and both images load, while "a.jpg" alone
		// gives a one-element array and twoImg is left as it is.
		ims = bean.getConcentImage().split("##");
		ImageLoader.getInstance().displayImage("http://agency-media.example/"+ims[0], oneImg);
		if (ims.length > 1) {
			ImageLoader.getInstance().displayImage("http://agency-media.example/"+ims[1], twoImg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.jian_detail_ren_money_ll:
				// show() is called before the window's content view is replaced, so the custom
				// layout takes effect and the later findViewById calls search that layout.
				final AlertDialog myDialog = new AlertDialog.Builder(this).create();
				myDialog.show();
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.getWindow().setContentView(R.layout.scenic_confirm_dialog);
				TextView content = (TextView) myDialog.getWindow().findViewById(R.id.explain_scenic_text1);
				content.setText(bean.getPhone());
				TextView callTel = (TextView) myDialog.getWindow().findViewById(R.id.confirm_scenic_btn);
				callTel.setText("呼叫");
				myDialog.getWindow().findViewById(R.id.confirm_scenic_btn_cancle).setVisibility(View.VISIBLE);
				// Dismisses the dialog, then starts ACTION_CALL with a tel: URI built from the
				// same phone number the dialog displays, which places the call directly instead of
				// opening the dialer.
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
			case R.id.home_pinglun:
				// The saved language code picks the number passed to the share tool: "tw" gives 3,
				// "en" gives 2, and anything else gives 1.
				String lan = SharedPreferenceTools.getStringSP(this,"language");
				int lanInt = 1;
				if(lan.equals("tw")){
					lanInt = 3;
				}else if(lan.equals("en")){
					lanInt = 2;
				}else{
					lanInt = 1;
				}
				// Shares using the first image name from ims, the entry's id and title, the fixed
				// value 2 and the language number chosen above, anchored to the tapped view.
				ShareTravelAgencyTools shareTravelAgencyTools = new ShareTravelAgencyTools(TravelAgencyDetailTwoAty.this,v, ims[0],bean.getTravelAgencyId(),bean.getTitle(),2,lanInt);
				shareTravelAgencyTools.showPopUpWindow();
				break;
		}
	}
}
