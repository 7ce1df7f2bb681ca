/*
 * The second step of publishing a travel-partner post. It takes the trip details passed in the
 * launching Intent and lets the user choose who pays, how many people and up to four partner
 * requirement tags, then POSTs everything to the server. The grid click listener keeps three
 * things in step: the per-position flags in booleans, the count in select, and the display strings
 * in selectedTags shown in etRequirement. Submit checks the count field and that at least one tag
 * is chosen, and disables the button while it works. On status 200 it returns result code 101,
 * clears Bimp.tempSelectBitmap and finishes.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.TravelTogetherGridviewAdpter;
import com.brarerel.traveltomyhome.beans.GridFlag;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出去玩搭伴2
 * 
 */
public class TravelTogetherSecondActivity extends BaseAty implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private Button back;
	private TextView title;
	private RadioGroup rgCost;
	private RadioButton rbMeBuy, rbYouBuy, rbAA;
	private GridView gvTravelTogether;
	private TravelTogetherGridviewAdpter adapter;
	/**
	 * Payment choice sent as "payway": 0, 1 or 2 from onCheckedChanged, and 0 if the radio group
	 * is never changed.
	 */
	private int payCode = 0;
	private EditText personNum;
	/**
	 * Number of entries in booleans currently flagged true; the grid listener keeps it between 0
	 * and 4, and submit needs at least 1.
	 */
	private int select = 0;
	private TextView publishParter;
	private TextView etRequirement;
	/**
	 * One flag per entry of listContent, in the same index order, so a grid position, a flag and a
	 * tag index all match.
	 */
	private List<GridFlag> booleans;
	/**
	 * Chosen tag texts, each stored with a trailing space, so removal must build the same
	 * text-plus-space string to find the entry.
	 */
	private List<String> selectedTags;
	/**
	 * Set on submit from the stored "language" preference and sent as "yuyan".
	 */
	private int langageType;

	// 传递过来的信息
	private String startcity;
	private String endcity;
	private String startdate;
	private String enddate;
	private String tripdescription;
	/**
	 * Image id string from the first screen; semicolons become slashes before it is sent.
	 */
	private String imgIds;
	private int userId;
	/**
	 * Rebuilt on every submit from the flagged indices in booleans.
	 */
	private ArrayList<Integer> parterTags;
	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_together_two_layout);
		initWidget();
	}

	/**
	 * Reads the stored user id and the extras from the first screen, then wires up the views.
	 * parterTags is created here but filled only in onClick.
	 */
	private void initWidget() {
		// 读取userid
		userId = SharedPreferenceTools
				.getIntSP(this, "reg_userid");

		// 收对应的题一界面的值
		Intent intent = getIntent();
		 startcity =  intent.getStringExtra("startcity");
		 endcity =  intent.getStringExtra("endcity");
		 startdate =  intent.getStringExtra("startdate");
		 enddate =  intent.getStringExtra("enddate");
		 tripdescription =  intent.getStringExtra("tripdescription");
		 imgIds =  intent.getStringExtra("imgIds");

		resources = getResources();
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(resources
				.getString(R.string.travel_together));

		// 设置坐标图标
		TextView feeTv = (TextView) findViewById(R.id.travel_together_fee_tv);
		TextView personTv = (TextView) findViewById(R.id.travel_together_person_tv);
		TextView requireTv = (TextView) findViewById(R.id.travel_together_person_require);

		Drawable feeDrawable = resources
				.getDrawable(R.drawable.traverl_together_fee);
		Drawable personNumDrawable = resources
				.getDrawable(R.drawable.traverl_together_person);
		Drawable requireDrawable = resources
				.getDrawable(R.drawable.traverl_together_require);
		//设置图标的大小
		int commonWidthHeight = SystemTools.dipTopx(this,30);
		feeDrawable.setBounds(0, 0, commonWidthHeight, commonWidthHeight);
		personNumDrawable.setBounds(0, 0, commonWidthHeight, commonWidthHeight);
		requireDrawable.setBounds(0, 0, commonWidthHeight, commonWidthHeight);
		// 设置图标位置
		feeTv.setCompoundDrawables(feeDrawable, null, null, null);
		personTv.setCompoundDrawables(personNumDrawable, null, null, null);
		requireTv.setCompoundDrawables(requireDrawable, null, null, null);
		// 控件初始化
		initRadioGroup();
		etRequirement = (TextView) findViewById(R.id.travel_together_requirement_tv);
		initGridView();
		// 发布搭伴信息
		publishParter = (TextView) findViewById(R.id.travel_together_submit);
		publishParter.setOnClickListener(this);
		personNum = (EditText) findViewById(R.id.travel_together_personnum);

		// 初始化集合
		parterTags = new ArrayList<Integer>();
	}

	private void initRadioGroup() {
		rgCost = (RadioGroup) findViewById(R.id.travel_together_rg);
		rgCost.setOnCheckedChangeListener(this);

		rbMeBuy = (RadioButton) findViewById(R.id.travel_together_rb_mebuy);
		rbYouBuy = (RadioButton) findViewById(R.id.travel_together_rb_youbuy);
		rbAA = (RadioButton) findViewById(R.id.travel_together_rb_aa);
	}

	private void initGridView() {
		// One false flag per tag, so booleans.get(position) is valid for every grid position.
		booleans = new ArrayList<GridFlag>();
		for (int i = 0; i < listContent.length; i++) {
			GridFlag gridFlag = new GridFlag();
			gridFlag.setFlag(false);
			booleans.add(gridFlag);
		}
		selectedTags = new ArrayList<String>();

		gvTravelTogether = (GridView) findViewById(R.id.travel_together_gridview);
		// A transparent selector means the chosen state shows only through the item backgrounds
		// set in the click listener.
		gvTravelTogether.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new TravelTogetherGridviewAdpter(this, listContent);
		gvTravelTogether.setAdapter(adapter);
		gvTravelTogether.requestFocus();
		gvTravelTogether.setOnItemClickListener(new MyGridOnItemClick());
	}

	/**
	 * Toggles a tag on click. With select at 4, clicking an unselected tag changes nothing, and
	 * clicking a selected one takes it back to 3. The label is rebuilt from selectedTags: ["A ",
	 * "B "] prints as "[A , B ]", and stripping the brackets and turning commas into spaces gives
	 * "A   B ".
	 */
	private class MyGridOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Below the cap, a click either deselects or selects the tag.
			if (select < 4) {
				if (booleans.get(position).isFlag()) {
					select--;
					view.setBackgroundResource(R.drawable.shape_greyline_custom);
					TextView tv = (TextView) view.findViewById(R.id.item_radiotext);
					tv.setTextColor(Color.parseColor("#B4B3B4"));
					booleans.get(position).setFlag(false);
					selectedTags.remove(tv.getText().toString() + " ");
				} else {
					select++;
					booleans.get(position).setFlag(true);
					view.setBackgroundResource(R.drawable.shape_greyline_customtwo);
					TextView tv = (TextView) view.findViewById(R.id.item_radiotext);
					tv.setTextColor(Color.parseColor("#ffffff"));
					selectedTags.add(tv.getText().toString() + " ");
				}
				adapter.notifyDataSetChanged();
				etRequirement.setText(selectedTags.toString()
						.replace("[", "").replace("]", "")
						.replace(",", " "));
			} else if (select == 4) {
				if (booleans.get(position).isFlag()) {
					select--;
					view.setBackgroundResource(R.drawable.shape_greyline_custom);
					TextView tv = (TextView) view.findViewById(R.id.item_radiotext);
					tv.setTextColor(Color.parseColor("#B4B3B4"));
					booleans.get(position).setFlag(false);
					selectedTags.remove(tv.getText().toString() + " ");
				}
				adapter.notifyDataSetChanged();
				etRequirement.setText(selectedTags.toString()
						.replace("[", "").replace("]", "")
						.replace(",", " "));
			} else {
				ToastTools.showToast(TravelTogetherSecondActivity.this,
						"最多只能选择四项");
			}

		}

	}

	/**
	 * String resource ids in grid order. The server receives the index positions in this array,
	 * not the texts, so reordering it changes what is sent.
	 */
	private static final int listContent[] = { R.string.custombookmuchfacescore,
			R.string.custombookverycareful, R.string.custombookmuchtravel,
			R.string.custombookmuchlanguages, R.string.custombookaccomplish,
			R.string.custombookreliable, R.string.custombooknolimit };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.travel_together_submit:
			// Blocks repeat taps while validating and while the request is in flight. Every early
			// exit below must turn the button back on.
			publishParter.setFocusable(false);
			publishParter.setClickable(false);
			
			// The count field must not be empty. Its text is sent as-is as "count".
			if (TextUtils.isEmpty(personNum.getText().toString())) {
				ToastTools.showToast(TravelTogetherSecondActivity.this,
						resources.getString(R.string.notice_choose_personnum));
				publishParter.setClickable(true);
				publishParter.setFocusable(true);
			} else if (select < 1) {
				ToastTools.showToast(TravelTogetherSecondActivity.this,
						resources.getString(R.string.notice_choose_requirement));
				publishParter.setClickable(true);
				publishParter.setFocusable(true);
			} else {
				String langageFlag = SharedPreferenceTools.getStringSP(TravelTogetherSecondActivity.this, "language");
				// An empty value or "z" maps to 1, "en" to 2 and "tw" to 3.
				if (TextUtils.isEmpty(langageFlag)) {
					langageType = 1;
				} else if ("z".equals(langageFlag)) {// 中文
					langageType = 1;			
				} else if ("en".equals(langageFlag)) {// 英语
					langageType = 2;		
				} else if ("tw".equals(langageFlag)) {// 台湾
					langageType = 3;		
				}
					
				
				// 网络请求
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", userId + "");
				params.addBodyParameter("address", startcity);
				params.addBodyParameter("destination", endcity);
				params.addBodyParameter("beginTime", startdate);
				params.addBodyParameter("endTime", enddate);
				params.addBodyParameter("content", tripdescription);
				// For example, "12;15;20" becomes "12/15/20".
				if (imgIds.contains(";")) {
					imgIds = imgIds.replace(';', '/');
				}
				params.addBodyParameter("image", imgIds);
				params.addBodyParameter("payway", payCode + "");
				params.addBodyParameter("count", personNum.getText().toString());
				// Cleared first so that a second submit does not add the indices twice.
				parterTags.clear();
				// Collects the indices of the flagged tags. Flags at positions 0, 3 and 5 give [0,
				// 3, 5], which becomes "0/3/5" after the brackets and spaces are removed and
				// commas turn into slashes.
				for (int i = 0; i < listContent.length; i++) {
					if (booleans.get(i).isFlag()) {
						parterTags.add(i);
					}
				}
				String parterTagsStr = parterTags.toString().replace("[", "")
						.replace("]", "").replace(',', '/').replace(" ", "");
				params.addBodyParameter("tags", parterTagsStr);
				params.addBodyParameter("yuyan", langageType+"");
				httpUtils.send(HttpRequest.HttpMethod.POST,
						Https.URL_TOURPARTHER_PUBLISH, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Shows the library's failure message and turns the button back on
								// so the user can retry.
								ToastTools.showToast(
										TravelTogetherSecondActivity.this,
										msg);
								publishParter.setClickable(true);
								publishParter.setFocusable(true);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> result) {
								try {
									Log.i("info", "请求之后的结果:"+result.result);
									// Parses the response body; only a numeric "status" of 200
									// counts as success.
									JSONObject jsonObject = new JSONObject(result.result);
									if (jsonObject.optInt("status") == 200) {
										ToastTools.showToast(TravelTogetherSecondActivity.this, "搭伴发布成功");
										// 回传数据
										Intent intent = new Intent(TravelTogetherSecondActivity.this,TravelTogetherActivity.class);
										intent.putExtra("data", "data");
										// Reports code 101 with a "data" extra to whichever
										// activity started this one for a result.
										TravelTogetherSecondActivity.this.setResult(101, intent);
										// Empties the shared static list of picked bitmaps so the
										// next post starts with no photos.
										Bimp.tempSelectBitmap.clear();// 清空临时list
										TravelTogetherSecondActivity.this.finish();
										publishParter.setClickable(true);
										publishParter.setFocusable(true);
									} else {
										// For any other status, shows the message that JsonTools
										// pulls from the response and turns the button back on.
										ToastTools.showToast(TravelTogetherSecondActivity.this,
												JsonTools.getRelustMsg(result.result));
										publishParter.setClickable(true);
										publishParter.setFocusable(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							
							}
						});

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Maps the checked radio button to payCode (0 for me, 1 for you, 2 for split) and toasts its
	 * label.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.travel_together_rb_mebuy:
			ToastTools.showToast(TravelTogetherSecondActivity.this, "我买单");
			payCode = 0;
			break;
		case R.id.travel_together_rb_youbuy:
			ToastTools.showToast(TravelTogetherSecondActivity.this, "你买单");
			payCode = 1;
			break;
		case R.id.travel_together_rb_aa:
			ToastTools.showToast(TravelTogetherSecondActivity.this, "AA制");
			payCode = 2;
			break;
		default:
			break;
		}

	}

}
