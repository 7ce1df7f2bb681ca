/*
 * Builds an order-submission screen whose horizontal Gallery offers the numbers 1 to 50 and
 * highlights the one the user taps. onCreate inflates the layout without a title bar, initView
 * looks up the views and hands the number array to the inner adapter, and onItemClick passes the
 * tapped position to the adapter so it redraws. The activity's selectNum and the adapter's
 * selected index hold the same position, both starting at 0, so the first entry is highlighted
 * when the screen opens.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class Submit_Dingdan_Aty extends BaseAty implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ImageView touImg, mudi_img;
	private TextView mudi_biaoti, mudi_country, price;
	private EditText name_edt, phone_num;
	private int[] number;
	private Button submit;
	private Gallery gallery;
	private GyAdapter adapter;
	private int selectNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting them after content
		// is set throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.submit_dingdan);
		initView();
		// Registered only after initView, because gallery is null until that lookup runs.
		gallery.setOnItemClickListener(this);
	}

	private void initView() {
		touImg = (ImageView) findViewById(R.id.submit_dingdan_tou);
		mudi_biaoti = (TextView) findViewById(R.id.submit_dingdan_mudi_biao);
		mudi_country = (TextView) findViewById(R.id.submit_dingdan_mudi_country);
		mudi_img = (ImageView) findViewById(R.id.submit_dingdan_mudi_img);
		name_edt = (EditText) findViewById(R.id.submit_dingdan_name);
		phone_num = (EditText) findViewById(R.id.submit_dingdan_phonenum);
		price = (TextView) findViewById(R.id.submit_dingdan_price);
		submit = (Button) findViewById(R.id.submit_dingdan_submit);
		submit.setOnClickListener(this);
		gallery = (Gallery) findViewById(R.id.submit_dingdan_gay);
		// Position i shows i + 1, so position 0 shows "1" and position 49 shows "50"; selection is
		// tracked by position, not by the shown value.
		number = new int[50];
		for (int i = 0; i < 50; i++) {
			number[i] = i + 1;
		}
		adapter = new GyAdapter(this, number, selectNum);
		gallery.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the zero-based position, so tapping "7" stores 6.
		selectNum = arg2;
		adapter.setSelectItem(selectNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	class GyAdapter extends BaseAdapter {
		private Context context;
		private int[] num;
		private int seletItem;

		public GyAdapter(Context context, int[] number, int selet) {
			this.context = context;
			this.num = number;
			this.seletItem = selet;
		}

		@Override
		public int getCount() {
			return num.length;
		}

		@Override
		public Object getItem(int arg0) {
			return num[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setSelectItem(int selectItem) {
			// Skips the redraw when the same position is tapped again.
			if (seletItem != selectItem) {
				this.seletItem = selectItem;
				notifyDataSetChanged();
			}
		}

		class ViewHolder {
			TextView tv;

			public ViewHolder(View view) {
				tv = (TextView) view.findViewById(R.id.submit_ding_gy_item_tv);
			}
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
			// findViewById calls.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.submit_ding_gy_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			int tvBnum = num[position];
			holder.tv.setText(tvBnum + "");
			// Both branches set the background and the colour, because a recycled view may still
			// carry the highlight from another position.
			if (seletItem == position) {
				holder.tv.setBackgroundResource(R.drawable.shap_num_quan);
				holder.tv.setTextColor(getResources().getColor(R.color.green));
			} else {
				holder.tv.setBackgroundDrawable(null);
				holder.tv.setTextColor(getResources().getColor(R.color.black));
			}
			return view;
		}
	}
}
