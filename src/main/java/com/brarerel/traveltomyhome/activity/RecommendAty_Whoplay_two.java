/*
 * Second step of recommending a trip: who to play with (a guide text plus images), the guide fee,
 * and an optional discounted fee. Extras from step one are carried forward unchanged. A draft is
 * restored from the "whoplay" preferences. The image grid reflects Bimp.tempSelectBitmaps slot 2:
 * images are added through a popup that opens AlbumActivity, and removed through getViewPos, which
 * also keeps the slash-separated "whoImageId" preference in step. Save validates the input, stores
 * the draft, adds the preferences to Bimp.splist and opens RecommendAty_Staywhere_three. Preview
 * opens JianJing_YuLan. A com.uploadImg.success broadcast refreshes the grid for index 2 and
 * closes the page for 99.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GridAdapter;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;

/**
 * 推荐行程第二步：和谁玩（导游的介绍和图片）、导游费和优惠后的导游费，下一步去填住哪儿
 */
public class RecommendAty_Whoplay_two extends BaseAty implements OnClickListener, GridAdapter.onItemViewLis {
	// 当前类，发布成功后由第四步关闭
	public static RecommendAty_Whoplay_two instance;
	public static ProgressDialog dialog;

	private Resources res;
	private Button back;
	private TextView nextto, saveinfo;// 预览、下一步
	private EditText whoplay;// 和谁玩
	private EditText daoPrice, daoPriceYouhui;// 导游费、优惠后的导游费
	private GridView gv;// 导游图片
	private GridAdapter adapter;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private Receiver rec;

	/**
	 * 上一步传过来的内容
	 */
	private String one_title, one_playwhat, qu, cityStr, guoStr, allprice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_whoplay_two);
		// Other steps reach this page through the static field.
		instance = this;
		res = getResources();
		dialog = new ProgressDialog(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();
		one_title = intent.getStringExtra("one_title");
		one_playwhat = intent.getStringExtra("one_playwhat");
		qu = intent.getStringExtra("qu");
		cityStr = intent.getStringExtra("city");
		guoStr = intent.getStringExtra("guo");
		allprice = intent.getStringExtra("allprice");
		initView();
		// 取出上次没发布的草稿
		SharedPreferences preferences = getSharedPreferences("whoplay", MODE_PRIVATE);
		// With no draft, getString returns null and the field is left empty.
		whoplay.setText(preferences.getString("whoplay", null));
		daoPrice.setText(preferences.getString("daoPrice", null));
		daoPriceYouhui.setText(preferences.getString("daoPriceYouhui", null));

		rec = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.uploadImg.success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, filter);
		}
	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		nextto = (TextView) findViewById(R.id.nextto);
		nextto.setVisibility(View.VISIBLE);
		nextto.setText(res.getString(R.string.yulan));
		nextto.setOnClickListener(this);
		saveinfo = (TextView) findViewById(R.id.saveinfo);
		saveinfo.setOnClickListener(this);

		whoplay = (EditText) findViewById(R.id.write_whoplay);
		// Only the English setting gets a 500-character limit here; other languages get no filter
		// from this code.
		if (SharedPreferenceTools.getStringSP(this, "language").equals("en")) {
			whoplay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
		}
		// 输入框在ScrollView里，滑动时自己处理
		whoplay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch down, the parent is told not to intercept so the text box can scroll
				// its own content. This is undone on up or cancel. Returning false lets the
				// EditText still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		daoPrice = (EditText) findViewById(R.id.whoplay_daoprice);
		daoPriceYouhui = (EditText) findViewById(R.id.whoplay_daoprice_youhui);

		gv = (GridView) findViewById(R.id.jianjinggridview);
		initGv();
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格是添加图片，最多四张
				if (position == adapter.getCount() - 1 && Bimp.tempSelectBitmaps.get(2).size() != 4) {
					initPopup(2);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(RecommendAty_Whoplay_two.this,
							R.anim.activity_translate_in));
					pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	private void initGv() {
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is rebuilt whenever slot 2 changes (after a delete or an upload broadcast)
		// so the grid matches it.
		adapter = new GridAdapter(this, 2, 0);
		adapter.setViewPosi(this);
		gv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.nextto:
				Intent yulan = new Intent(this, JianJing_YuLan.class);
				yulan.putExtra("title", one_title);
				yulan.putExtra("playC", one_playwhat);
				// Preview sends the raw, untrimmed text and does no validation.
				yulan.putExtra("whoplayC", whoplay.getText().toString());
				yulan.putExtra("daoPrice", daoPrice.getText().toString());
				startActivity(yulan);
				break;
			case R.id.saveinfo:
				String whoStr = whoplay.getText().toString().trim();
				String priceStr = daoPrice.getText().toString().trim();
				String youhuiStr = daoPriceYouhui.getText().toString().trim();
				if (TextUtils.isEmpty(whoStr)) {
					ToastTools.showToast(this, res.getString(R.string.whoplay_empty));
				} else if (TextUtils.isEmpty(priceStr)) {
					ToastTools.showToast(this, res.getString(R.string.whoplay_daoprice_empty));
				} else {
					// 保存草稿，发布成功后清空
					SharedPreferences preferences = getSharedPreferences("whoplay", MODE_PRIVATE);
					Editor editor = preferences.edit();
					editor.putString("whoplay", whoStr);
					editor.putString("daoPrice", priceStr);
					editor.putString("daoPriceYouhui", youhuiStr);
					// commit writes the draft synchronously before it is added to Bimp.splist and
					// the next step starts.
					editor.commit();
					Bimp.splist.add(preferences);
					Intent intent = new Intent(this, RecommendAty_Staywhere_three.class);
					intent.putExtra("one_title", one_title);
					intent.putExtra("one_playwhat", one_playwhat);
					intent.putExtra("two_whoplayC", whoStr);
					intent.putExtra("daoPrice", priceStr);
					// An empty discount falls back to the normal fee. For example, fee 300 with no
					// discount sends 300.
					intent.putExtra("daoyoufeiYouhui", TextUtils.isEmpty(youhuiStr) ? priceStr : youhuiStr);
					intent.putExtra("allprice", allprice);
					intent.putExtra("qu", qu);
					intent.putExtra("city", cityStr);
					intent.putExtra("guo", guoStr);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	// 选图片的弹窗：只从相册选
	private void initPopup(final int index) {
		pop = new PopupWindow(this);
		View conView = LayoutInflater.from(this).inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
		LinearLayout ka_ll = (LinearLayout) conView.findViewById(R.id.ka_ll);
		// Hides the popup's camera row, so images can only come from the album.
		ka_ll.setVisibility(View.GONE);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touching outside the popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);
		RelativeLayout parent = (RelativeLayout) conView.findViewById(R.id.parent);
		Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);
		OnClickListener dismiss = new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		};
		parent.setOnClickListener(dismiss);
		bt3.setOnClickListener(dismiss);
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RecommendAty_Whoplay_two.this, AlbumActivity.class);
				// Bimp.latest_index is set before AlbumActivity starts so the album writes into
				// slot 2.
				Bimp.latest_index = index;
				intent.putExtra("photo_intent", index);
				intent.putExtra("dia", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	// 删除一张图片
	@Override
	public void getViewPos(int pos, int index) {
		if (index == 2 && Bimp.tempSelectBitmaps.get(2) != null) {
			Bimp.tempSelectBitmaps.get(2).remove(pos);
			// Drops the id at the same position as the removed image. For example, "a/b/c" with
			// pos 1 becomes "a/c".
			String[] ids = SharedPreferenceTools.getStringSP(this, "whoImageId").split("/");
			StringBuilder idStr = new StringBuilder();
			for (int i = 0; i < ids.length; i++) {
				if (i != pos) {
					if (idStr.length() > 0) {
						idStr.append("/");
					}
					idStr.append(ids[i]);
				}
			}
			SharedPreferenceTools.saveStringSP(this, "whoImageId", idStr.toString());
			initGv();
		}
	}

	/**
	 * 图片上传后刷新图片，index为99时结束当前页面
	 */
	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.uploadImg.success")) {
				int index = intent.getIntExtra("index", 0);
				if (index == 99) {
					finish();
				} else if (index == 2) {
					initGv();
					gv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if a receiver was created.
		if (rec != null) {
			unregisterReceiver(rec);
		}
	}
}
