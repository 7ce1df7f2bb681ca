/*
 * Home-page list of hot destination groups; each row shows a group title, a "more" link and a grid
 * of places built by HotCityAdapter. A row's group type comes from matching its title against
 * string resources. The same type decides which screen opens when a place or the "more" link is
 * tapped. Place names come from city, or from country when city is "1" or missing.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.HomeTownDetailActivity;
import com.brarerel.traveltomyhome.activity.HotCityDetaiActivity;
import com.brarerel.traveltomyhome.activity.HotInMoreActivity;
import com.brarerel.traveltomyhome.activity.HotOutMoreActivtiy;
import com.brarerel.traveltomyhome.activity.LandDetailActivity;
import com.brarerel.traveltomyhome.activity.PurchaseAty;
import com.brarerel.traveltomyhome.beans.HomeHotBean;
import com.brarerel.traveltomyhome.beans.HotCityBean;

import java.util.List;

/**
 * 首页热门的目的地分组列表：每组是组名、“更多”和目的地网格
 * 分组（按组名区分）：海岛、海外、国内、海外购房、最美是我家
 */
public class HotItemAdapter extends BaseAdapter {
	/** 组的类型，与 HotInMoreActivity 的 flag 一致：0国内，2海岛，3海外购房，4最美是我家；海外单独一页 */
	private static final int TYPE_HOME = 0;
	/**
	 * TYPE_ABROAD opens the same city detail screen as TYPE_HOME for a single place and differs
	 * only in its "more" screen.
	 */
	private static final int TYPE_ABROAD = 1;
	private static final int TYPE_LAND = 2;
	private static final int TYPE_HOUSE = 3;
	private static final int TYPE_HOMETOWN = 4;

	private Context context;
	private List<HomeHotBean> list;
	/**
	 * Kept so getType can compare titles with the localized strings on every bind.
	 */
	private Resources res;

	public HotItemAdapter(Context context, List<HomeHotBean> list) {
		this.context = context;
		this.list = list;
		this.res = context.getResources();
	}

	public void setData(List<HomeHotBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public HomeHotBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_hot_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.home_hot_item_title);
			holder.more = (TextView) convertView.findViewById(R.id.home_hot_item_more);
			holder.gridView = (GridView) convertView.findViewById(R.id.home_hot_item_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeHotBean bean = list.get(position);
		// Type and places are captured as finals for the click listeners below. The listeners are
		// replaced on each bind, so a recycled row never opens an earlier group's places.
		final int type = getType(bean.getTitle());
		final List<HotCityBean> citys = bean.getHotCityBeans();
		holder.title.setText(bean.getTitle());
		// 城市名在city里，city为"1"时显示country
		holder.gridView.setAdapter(new HotCityAdapter(context, citys, "isHome", 0));
		// A new grid adapter is made on every bind, so the grid always shows this row's places.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here position is the grid cell and hides the row position, so it indexes this
				// group's places.
				openCity(type, citys.get(position));
			}
		});
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMore(type);
			}
		});
		return convertView;
	}

	/**
	 * 按组名判断是哪一组
	 */
	private int getType(String title) {
		// Titles are compared exactly. A title that matches none of the four strings, including a
		// null title, is treated as TYPE_HOME.
		if (res.getString(R.string.destination_land).equals(title)) {
			return TYPE_LAND;
		} else if (res.getString(R.string.destination_abroad).equals(title)) {
			return TYPE_ABROAD;
		} else if (res.getString(R.string.专题海外购房).equals(title)) {
			return TYPE_HOUSE;
		} else if (res.getString(R.string.专题最美是我家).equals(title)) {
			return TYPE_HOMETOWN;
		}
		return TYPE_HOME;
	}

	/** 城市名：city为"1"（省一级、直辖市）时用country */
	private String cityName(HotCityBean bean) {
		// Example: city "1" with country X gives X; city Y gives Y.
		if ("1".equals(bean.getCity()) || bean.getCity() == null) {
			return bean.getCountry();
		}
		return bean.getCity();
	}

	/**
	 * 点击某个目的地
	 */
	private void openCity(int type, HotCityBean bean) {
		Intent intent;
		switch (type) {
		case TYPE_LAND: // 海岛详情
			intent = new Intent(context, LandDetailActivity.class);
			intent.putExtra("city", cityName(bean));
			intent.putExtra("isBuy", true);
			break;
		case TYPE_HOUSE: // 海外购房
			intent = new Intent(context, PurchaseAty.class);
			// Only the house screen receives the name under the country extra; the other screens
			// receive it under city.
			intent.putExtra("country", cityName(bean));
			break;
		case TYPE_HOMETOWN: // 最美是我家
			intent = new Intent(context, HomeTownDetailActivity.class);
			intent.putExtra("city", cityName(bean));
			break;
		default: // 国内、海外城市详情
			intent = new Intent(context, HotCityDetaiActivity.class);
			intent.putExtra("city", cityName(bean));
			break;
		}
		context.startActivity(intent);
	}

	/**
	 * 点击“更多”
	 */
	private void openMore(int type) {
		Intent intent;
		// Abroad has its own "more" screen. Every other type goes to HotInMoreActivity with the
		// type as flag, which is why the constants must keep the flag values noted above.
		if (type == TYPE_ABROAD) {
			intent = new Intent(context, HotOutMoreActivtiy.class);
		} else {
			intent = new Intent(context, HotInMoreActivity.class);
			intent.putExtra("flag", type);
		}
		context.startActivity(intent);
	}

	class ViewHolder {
		TextView title;
		TextView more;
		GridView gridView;
	}
}
