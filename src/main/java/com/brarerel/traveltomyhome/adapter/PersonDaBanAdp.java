/*
 * Binds a list of DaBanBean records to person_daban_adp_item rows, one row per bean, and reuses
 * inflated rows through a PerDaHolder kept in the view tag. Each row shows the creation time, an
 * "address—destination" title, the content text in the language stored under "language" in shared
 * preferences, and up to three images in a nested grid fed by BgImageAdapter. Tapping a row opens
 * DaBanYouDetailAty with the bean's fields and its list position as extras.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.DaBanYouDetailAty;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

public class PersonDaBanAdp extends BaseAdapter {
	private List<DaBanBean> list;
	private Context context;

	public PersonDaBanAdp(Context context, List<DaBanBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row and list.get is never
		// reached.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it moves whenever the list contents shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PerDaHolder holder = null;
		// Only a fresh inflation builds a holder and stores it with setTag; a recycled row gets it
		// back from getTag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_daban_adp_item, null);
			holder = new PerDaHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PerDaHolder) convertView.getTag();
		}

		final DaBanBean bean = list.get(position);
		holder.time.setText(bean.getCreateTime());
		
		// Read on every bind. "tw" picks getContentcht, "en" picks getContenten, and any other
		// value falls back to getContent.
		String sp = SharedPreferenceTools.getStringSP(context, "language");

		holder.title.setText(bean.getAddress()+"—"+bean.getDestination());
		// Whether the row shows content depends on getContent alone, even when the tw or en text
		// is the one displayed.
		if (TextUtils.isEmpty(bean.getContent())){
			holder.content.setVisibility(View.GONE);
		}else {
			// Needed because a recycled row may still be GONE from an earlier bean with empty
			// content.
			holder.content.setVisibility(View.VISIBLE);
			// 只有简、繁、英 3个版本 ;
			if (sp.equals("tw")) {
				holder.content.setText(bean.getContentcht().trim());
			}else if (sp.equals("en")) {
				holder.content.setText(bean.getContenten().trim());
			}else {
				holder.content.setText(bean.getContent().trim());
			}
		}
		
		if (bean.getImage()!=null) {
			// The image string is split on ";" and only indexes 0 to 2 are kept, so "a;b;c;d"
			// gives [a, b, c] and "a" gives [a].
			String[] img = bean.getImage().split(";");
			List<String> imglList = new ArrayList<String>();
			for (int i = 0; i < img.length; i++) {
				if (i<3) {// 选取其中的三张照片
					imglList.add(img[i]);
				}
			}
			BgImageAdapter bgImageAdapter = new BgImageAdapter(context, imglList,
					2);
			holder.mgv.setAdapter(bgImageAdapter);
		}
		// A new listener is set on every bind so it captures this call's final bean and position,
		// not those of the row's previous bean.
		holder.all_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						DaBanYouDetailAty.class);
				intent.putExtra("pid", bean.getPid());
				// "num" carries the adapter position, not an id from the bean.
				intent.putExtra("num", position);
				intent.putExtra("name", bean.getName());
				intent.putExtra("age", bean.getAge());
				intent.putExtra("head", bean.getHead());
				intent.putExtra("usersign", bean.getUsersign());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class PerDaHolder {
		private TextView time;
		private TextView title;
		private TextView content;
		private GridView mgv;
		private LinearLayout all_ll;
		public PerDaHolder(View view) {
			time = (TextView) view.findViewById(R.id.person_daban_adp_item_time);
			title = (TextView) view.findViewById(R.id.person_daban_adp_item_title);
			content = (TextView) view.findViewById(R.id.person_daban_adp_item_play);
			mgv = (GridView) view.findViewById(R.id.person_daban_adp_item_mgv);
			all_ll = (LinearLayout) view.findViewById(R.id.person_daban_adp_item_all);
		}
	}
}
