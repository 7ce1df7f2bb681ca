/*
 * Shows a region's introduction and the places in it, using data fetched from the server. onCreate
 * reads the region name, country and display type from the launching Intent, wires up the views
 * and adapters, and then calls askData. askData posts the country and page number while a loading
 * dialog is shown. On success, the intro text fills a collapsible panel and the returned places
 * are split: the first four go to the grid and the rest to a list that stays hidden until its
 * "more" link is tapped. onClick handles the back button, the intro toggle and that link, and
 * reads subList, which only askData's success path assigns.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MuDiShengLvAdp;
import com.brarerel.traveltomyhome.adapter.MudiItemAdp;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 省信息页面
 */
public class MuDiShengDetailAty extends BaseAty implements OnClickListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws once the
		// content view has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mudi_sheng_aty);
		resources = getResources();
		cityStr = getIntent().getStringExtra("city");
		chianame = getIntent().getStringExtra("china");
		// Defaults to 0 when the Intent has no "type"; in that case askData's success path sets no
		// heading text.
		type = getIntent().getIntExtra("type", 0);
		TextView titView = (TextView) findViewById(R.id.title);
		titView.setText(cityStr);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		content = (TextView) findViewById(R.id.mudi_sheng_aty_content);
		name = (TextView) findViewById(R.id.mudi_sheng_aty_name);
		lv_more = (TextView) findViewById(R.id.mudi_sheng_aty_lv_more);
		city = (TextView) findViewById(R.id.mudi_sheng_aty_city);
		con_more = (ToggleButton) findViewById(R.id.mudi_sheng_aty_more);
		gv = (GridView) findViewById(R.id.mudi_sheng_aty_gv);
		lv = (ListView) findViewById(R.id.mudi_sheng_aty_lv);
		name.setText(cityStr);
		city_ll = (LinearLayout) findViewById(R.id.mudi_sheng_aty_city_ll);
		// Hidden until a response arrives with non-empty intro text.
		city_ll.setVisibility(View.GONE);
		lv_more.setOnClickListener(this);
		con_more.setOnClickListener(this);
		back.setOnClickListener(this);
		adp = new MudiItemAdp(this, mList, 1);
		gv.setAdapter(adp);
		lvAdp = new MuDiShengLvAdp(this, mList);
		lv.setAdapter(lvAdp);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// Converts 10dp to pixels for this screen's density, so the grid gets equal side margins
		// on any device.
		int dp10 = SystemTools.dipTopx(this, 10);
		params.setMargins(dp10, 0, dp10, 0);
		gv.setLayoutParams(params);
		dialog = AlertDialogTools.createLoadingDialog(this,
				resources.getString(R.string.dataloading));
		askData();
	}

	private void askData() {
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// pageNum is sent as a string and advances only after a response with status 200.
		params.addBodyParameter("pageNum", pageNum + "");
		params.addBodyParameter("pageSize", "100");
		params.addBodyParameter("country", chianame);
		http.send(HttpMethod.POST, Https.URL_SHENSHIMUDI, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						ToastTools.showToast(MuDiShengDetailAty.this,
								resources.getString(R.string.failed_to_load_data));
					}

					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						String json = arg0.result;
						// Any status other than 200 shows the same failure toast as a network
						// error and leaves both adapters and pageNum unchanged.
						if (JsonTools.getStatus(json) == 200) {
							PlaceBean jieShao = JsonTools.getPlaceBean(json);
							if(TextUtils.isEmpty(jieShao.getCountry_content())){
								city_ll.setVisibility(View.GONE);
							}else{
								city_ll.setVisibility(View.VISIBLE);
								content.setText(jieShao.getCountry_content());
								// Picks the heading by type: 1 gets the province/city label and 2
								// gets the country label.
								if(type==1)city.setText(resources.getString(R.string.gaikuang));
								else if(type==2)city.setText(resources.getString(R.string.guogaikuang));
							}
							mList = JsonTools.getCityGvListNew(json);
							List<PlaceBean> nowList = new ArrayList<PlaceBean>();
							// With 10 places, the grid gets indexes 0-3 and the list gets indexes
							// 4-9. With 4 or fewer places, everything goes to the grid and subList
							// keeps its previous value, null on the first load.
							if (mList.size() > 4) {
								nowList = mList.subList(0, 4);
								// subList returns a view backed by mList rather than a copy, so
								// the grid and list share one underlying list.
								subList = mList.subList(4, mList.size());
								lvAdp.setData(subList);
							} else {
								nowList = mList;
							}
							adp.setData(nowList);
							pageNum++;
						} else {
							ToastTools.showToast(MuDiShengDetailAty.this,
									resources.getString(R.string.failed_to_load_data));
						}

					}
				});
	}

	private Button back;
	private TextView name, city, content, lv_more;
	private ToggleButton con_more;
	private GridView gv;
	private ListView lv;
	private MudiItemAdp adp;
	private MuDiShengLvAdp lvAdp;
	private LinearLayout city_ll;
	private String cityStr;
	private String chianame;
	private List<PlaceBean> mList, subList;
	private int pageNum = 1;
	private Dialog dialog;
	private Resources resources;
	private int type;//1为展示省市信息，2为展示国家信息

	@Override
	public void onClick(View v) {
		int resid = v.getId();
		switch (resid) {
		case R.id.back:
			this.finish();
			break;
		case R.id.mudi_sheng_aty_more:
			// isChecked already reflects the new state when the click arrives, so a checked toggle
			// expands the intro and an unchecked one collapses it.
			if (con_more.isChecked()) {
				content.setVisibility(View.VISIBLE);
			} else {
				content.setVisibility(View.GONE);
			}
			break;
		case R.id.mudi_sheng_aty_lv_more:
			// subList is still null either before any successful load or when the server returned
			// four or fewer places; both cases show the "no more" toast.
			if (subList == null) {
				ToastTools.showToast(MuDiShengDetailAty.this,
						resources.getString(R.string.nomore));
			} else {
				lv.setVisibility(View.VISIBLE);
				// The link hides itself once the list is shown, so this reveal happens only once.
				lv_more.setVisibility(View.GONE);
			}
			break;
		}
	}
}
