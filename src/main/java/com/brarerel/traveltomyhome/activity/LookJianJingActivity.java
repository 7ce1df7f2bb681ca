/*
 * Shows the detail page of a travel agency's route. It is filled from a TravelAgencyBean passed in
 * a Bundle, but only when the type is "1". The page stacks the route images, then shows the title,
 * price, date, description and the agency's avatar, location and level badge. The call button
 * opens the dialer with the agency's phone number.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.TravelAgencyBean;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看旅行社发布的线路（type为"1"）：多张图片、标题、价格、出发日期、旅行社信息、线路介绍，可电话咨询
 */
public class LookJianJingActivity extends BaseAty implements View.OnClickListener {
	private Button back;
	private TravelAgencyBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_jian_jing_layout);
		String type = getIntent().getStringExtra("type");
		Bundle bd = getIntent().getBundleExtra("bd");
		// In any other case an empty bean is used, so later getter calls do not run on null.
		if ("1".equals(type) && bd != null && bd.getSerializable("bean") != null) {
			bean = (TravelAgencyBean) bd.getSerializable("bean");
		} else {
			bean = new TravelAgencyBean();
		}
		initView();
	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(bean.getTravelName());

		// 图片：多张用"##"隔开
		LinearLayout imgLl = (LinearLayout) findViewById(R.id.look_jianjing_img_ll);
		// For example, "a.jpg##b.jpg" gives two image views, each 200dp high and the full width.
		if (!TextUtils.isEmpty(bean.getConcentImage())) {
			String[] images = bean.getConcentImage().split("##");
			int height = SystemTools.dipTopx(this, 200);
			int margin = SystemTools.dipTopx(this, 5);
			for (int i = 0; i < images.length; i++) {
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				// Only images after the first get the 5dp top gap, so the first sits flush with
				// the top of the container.
				params.setMargins(0, i == 0 ? 0 : margin, 0, 0);
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each piece is a path joined to the image host. Images load asynchronously
				// through the shared ImageLoader.
				ImageLoader.getInstance().displayImage("http://images.example/" + images[i], iv);
				imgLl.addView(iv);
			}
		}

		((TextView) findViewById(R.id.look_jianjing_title)).setText(bean.getTitle());
		((TextView) findViewById(R.id.look_jianjing_price)).setText("¥" + bean.getPrice());
		((TextView) findViewById(R.id.look_jianjing_date)).setText(getResources().getString(R.string.look_jianjing_date) + bean.getDate());
		((TextView) findViewById(R.id.look_jianjing_content)).setText(bean.getConcent());

		// 旅行社
		RoundImageView head = (RoundImageView) findViewById(R.id.look_jianjing_head);
		ImageLoader.getInstance().displayImage("http://images.example/" + bean.getHead(), head);
		((TextView) findViewById(R.id.look_jianjing_name)).setText(bean.getTravelName());
		// The country comes first and the address follows after a space. Country "X" with address
		// "Y" gives "X Y". A null country with address "Y" gives " Y".
		String address = bean.getCountry() == null ? "" : bean.getCountry();
		if (!TextUtils.isEmpty(bean.getAddress())) {
			address = address + " " + bean.getAddress();
		}
		((TextView) findViewById(R.id.look_jianjing_address)).setText(address);
		ImageView levelImg = (ImageView) findViewById(R.id.look_jianjing_levelimg);
		// Levels 1, 2 and 3 show badges v1, v2 and v3, and level 4 shows v0. Any other level hides
		// the badge.
		if (bean.getLevel() == 1) {
			levelImg.setVisibility(View.VISIBLE);
			levelImg.setImageResource(R.drawable.person_guid_level_v1);
		} else if (bean.getLevel() == 2) {
			levelImg.setVisibility(View.VISIBLE);
			levelImg.setImageResource(R.drawable.person_guid_level_v2);
		} else if (bean.getLevel() == 3) {
			levelImg.setVisibility(View.VISIBLE);
			levelImg.setImageResource(R.drawable.person_guid_level_v3);
		} else if (bean.getLevel() == 4) {
			levelImg.setVisibility(View.VISIBLE);
			levelImg.setImageResource(R.drawable.person_guid_level_v0);
		} else {
			levelImg.setVisibility(View.GONE);
		}

		findViewById(R.id.look_jianjing_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.look_jianjing_call:
				// 电话咨询：打开拨号界面
				if (TextUtils.isEmpty(bean.getPhone())) {
					ToastTools.showToast(this, getResources().getString(R.string.look_jianjing_nophone));
				} else {
					// ACTION_DIAL only opens the dialer with the number filled in. The user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone()));
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
}
