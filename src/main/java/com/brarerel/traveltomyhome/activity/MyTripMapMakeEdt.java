/*
 * Builds or edits a trip of five stops, where each stop has a name, a text, up to three uploaded
 * images and three image descriptions. These are kept in parallel per-stop lists, and `now` is the
 * index of the selected stop. onCreate either starts a new trip from intent extras (makeTrip, then
 * addCity) or rebuilds the lists from a HisMapBean (editCity). Row touches and clicks, plus the
 * back and next buttons, move `now`, but they only move forward past stops marked complete; each
 * move recolours the rows and calls refreshData to repoint the shared image adapter. Images come
 * from camera, crop and upload, or from AlbumActivity through the broadcast Receiver. submit or
 * editSubmit joins the named stops into delimited strings and POSTs them.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.SinglLvAdp;
import com.brarerel.traveltomyhome.beans.HisMapBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for composing one trip; it also receives image-delete taps from SinglLvAdp through
 * sendPostion.
 */
public class MyTripMapMakeEdt extends BaseAty implements OnClickListener,
		SinglLvAdp.SendPos {

	private TextView title;
	private TextView submit;
	private TextView biaoti;
	private EditText miaosu;
	private MyListView img_lv;
	private LinearLayout sc_ll;
	private HorizontalScrollView hsc;
	private LinearLayout all_city_ll;
	private LinearLayout content_ll;
	private Button back;
	/**
	 * miaoList, isComplit, tuList, tuIdList, tuDesList and nameList are parallel: index i in each,
	 * and child i of sc_ll, all describe the same stop.
	 */
	private List<String> miaoList;// 描述
	/**
	 * True once a stop has a name, non-empty miaosu text and at least one image; forward
	 * navigation and the next button's colour depend on it.
	 */
	private List<Boolean> isComplit;// 是否完成
	/**
	 * Index of the selected stop; the text watchers, the adapter, uploads and the Receiver all
	 * read and write the lists at this index.
	 */
	private int now = 0;
	private SinglLvAdp singlLvAdp;
	/**
	 * Image addresses per stop, capped at three by the add button and popup; the inner list for
	 * `now` is handed to the adapter.
	 */
	private List<List<String>> tuList; // 图片
	/**
	 * Image ids per stop, kept aligned with tuList; they are sent as the cityImage field.
	 */
	private List<List<String>> tuIdList; // 图片Id
	/**
	 * Description slots per stop, three for an empty stop and padded so there are never fewer than
	 * images; the same list object is given to the adapter.
	 */
	private List<List<String>> tuDesList;// 图片描述
	private List<String> nameList;// 地点名字集合
	private TextView next_tv;
	private int userId;
	public static ProgressDialog dialog;
	private TextView edti_tishi;
	private PopupWindow pop;
	private PopupWindow mpopupWindow;
	private LinearLayout ll_popup;
	private HisMapBean beang;
	/**
	 * Set when a bean was passed in; it sends the submit button to editSubmit instead of submit.
	 */
	private boolean isXiu;
	private int year;
	/**
	 * Only filled from the bean while editing; editSubmit sends it unchanged as "time".
	 */
	private String yearMonth;
	private String country;
	private String img;
	private Dialog fabudialog;
	private int timeWho = 0;
	/**
	 * 0 means no month was supplied, which is the getIntExtra default.
	 */
	private int mouth = 0;
	private File mPhotoFile;
	/**
	 * Replaced by a random six-character name in photo(); the camera writes to DCIM under this
	 * name and saveBitmap reuses it in the app files directory.
	 */
	private String IMAGE_FILE_NAME = "head.jpg";
	/**
	 * Request codes used to tell camera, crop and gallery results apart in onActivityResult.
	 */
	private final static int CAMERA_REQUEST_CODE = 1;
	private final static int IMAGE_REQUEST_CODE = 0;
	private final static int RESULT_REQUEST_CODE = 2;
	private Receiver rec;
	private Resources  res;

	/**
	 * Clears album slot 9 of Bimp.tempSelectBitmaps, resets PublicWay.num to 3 and blanks the
	 * "cityimg" and "cityimgid" preferences so another screen starts fresh, then unregisters the
	 * receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Bimp.tempSelectBitmaps.get(9) != null) {
			Bimp.tempSelectBitmaps.get(9).clear();
		}
		PublicWay.num = 3;
		SharedPreferenceTools.saveStringSP(this, "cityimgid", "");
		SharedPreferenceTools.saveStringSP(this, "cityimg", "");
		if(rec!=null){
			unregisterReceiver(rec);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mytrip_mapmake);
		// res must be set before initView, which reads strings from it.
		res = getResources();
		Intent allIntent = getIntent();
		rec = new Receiver();
		IntentFilter bi = new IntentFilter();
		bi.addAction("com.uploadImg.success");
		// The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33; older
		// versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, bi);
		}
		// Views must exist before makeTrip or editCity fill biaoti, sc_ll and the adapter.
		initView();
		Bundle bundle = allIntent.getBundleExtra("bun");
		if (bundle != null) {
			beang = (HisMapBean) bundle.getSerializable("bean");
			if (beang != null) {
				isXiu = true;
				submit.setText(res.getString(R.string.quexiugai));
				title.setText(res.getString(R.string.xiuhistravel));
				// 5 is the fixed number of stop rows; the bean's cities fill the leading rows and
				// the rest stay empty.
				editCity(beang, 5);
			} else {
				makeTrip(allIntent);
			}
		} else {
			makeTrip(allIntent);
		}
	}

	/**
	 * Reads cover, year and month from the extras and builds the title; the "country" extra must
	 * be present, because replace is called on it directly.
	 */
	private void makeTrip(Intent allIntent) {
		country = allIntent.getStringExtra("country");
		img = allIntent.getStringExtra("url");
		year = allIntent.getIntExtra("year", 0);
		mouth = allIntent.getIntExtra("mouth", 0);
		// Removes each listed suffix in turn, e.g. "广西壮族自治区" loses "自治区" and then "壮族", leaving
		// "广西".
		String newString = country.replace("市", "").replace("省", "")
				.replace("自治区", "").replace("特別行政區", "").replace("藏族", "")
				.replace("维吾尔", "").replace("回族", "").replace("壮族", "");

		if (mouth == 0) {
			biaoti.setText(year + res.getString(R.string.yearmytrip) +newString);
		} else {
			biaoti.setText(year + res.getString(R.string.year) + mouth + res.getString(R.string.mounth) + res.getString(R.string.mytripzhi) +newString);
		}
		addCity(5);
	}

	/**
	 * Binds views and wires listeners; the miaosu watcher writes into miaoList, so addCity or
	 * editCity must create that list before the user can type.
	 */
	private void initView() {
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		dialog = new ProgressDialog(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.makehistrip));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		hsc = (HorizontalScrollView) findViewById(R.id.mytrip_make_allcity_hsc_ll);
		submit = (TextView) findViewById(R.id.mytrip_make_submit);
		sc_ll = (LinearLayout) findViewById(R.id.mytrip_make_sc_ll);
		biaoti = (TextView) findViewById(R.id.mytrip_make_biaoti_edt);
		miaosu = (EditText) findViewById(R.id.mytrip_make_content_edt);
		findViewById(R.id.dream_trip_make_ll).setVisibility(View.GONE);
		content_ll = (LinearLayout) findViewById(R.id.mytrip_make_content_ll);
		img_lv = (MyListView) findViewById(R.id.mytrip_make_img_lv);
		all_city_ll = (LinearLayout) findViewById(R.id.mytrip_make_allcity_ll);
		next_tv = (TextView) findViewById(R.id.mytrip_make_next_tv);
		edti_tishi = (TextView) findViewById(R.id.mytrip_make_content_edt_tishi);

		next_tv.setOnClickListener(this);
		content_ll.setOnClickListener(this);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
		miaosu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Remaining characters out of 50, e.g. 12 typed characters show 38; the value is
				// not clamped here.
				int d = 50 - s.length();
				edti_tishi.setText(res.getString(R.string.canwrite) + d +res.getString(R.string.word));
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on programmatic setText too, so refreshData and editCity also write
				// miaoList[now] through this watcher.
				miaoList.set(now, miaosu.getText().toString());
				// Non-empty text alone is not enough to mark the stop complete, since the stop
				// also needs an image and a name; clearing the text always marks it incomplete.
				if (!TextUtils.isEmpty(miaosu.getText().toString())) {
					if (tuList.get(now).size() > 0
							&& !TextUtils.isEmpty(nameList.get(now))) {
						isComplit.set(now, true);
						next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
					}
				} else {
					isComplit.set(now, false);
					next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
				}
			}
		});

	}

	/**
	 * Edit path, used only when isXiu is set, so beang is non-null; it validates stops, encodes
	 * them like submit and posts them with the bean's Hid.
	 */
	private void editSubmit() {
		userId = SharedPreferenceTools.getIntSP(MyTripMapMakeEdt.this, "reg_userid");
		String biaoStr = biaoti.getText().toString();
		// The first stop must be named, otherwise a toast is shown and nothing is sent.
		String string = nameList.get(0);
		if (!TextUtils.isEmpty(string)) {
			// siz counts the leading named stops up to the first blank one, e.g. names
			// ["A","B","","D",""] give siz 2, and "D" is not sent.
			int siz = nameList.size();
			for (int i = 0; i < nameList.size(); i++) {
				if (TextUtils.isEmpty(nameList.get(i))) {
					siz = i;
					break;
				}
			}
			String nameStr = "";
			// Joins with ";" and no trailing separator, e.g. "A;B".
			for (int i = 0; i < siz; i++) {
				if (i == siz - 1) {
					nameStr += nameList.get(i);
				} else {
					nameStr += nameList.get(i) + ";";
				}
			}
			String idStr = "";
			// Each id is followed by "/" and stops are joined with "#", e.g. ids [1,2] and [3]
			// give "1/2/#3/".
			for (int i = 0; i < siz; i++) {
				List<String> list = tuIdList.get(i);
				String idString = "";
				for (int j = 0; j < list.size(); j++) {
					idString += list.get(j) + "/";
				}
				if (i == siz - 1) {
					idStr += idString;
				} else {
					idStr += idString + "#";
				}
				// Any included stop without images aborts the whole submit with a toast naming
				// that stop.
				if (tuList.get(i).size() == 0) {
					ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plfor) + nameList.get(i) +res.getString(R.string.uploadpic));
					return;
				}
			}
			String jStr = "";
			// Stop texts are joined with "~#$^*"; an empty text aborts the submit.
			for (int i = 0; i < siz; i++) {
				if (i == siz - 1) {
					jStr += miaoList.get(i);
				} else {
					jStr += miaoList.get(i) + "~#$^*";
				}
				if (TextUtils.isEmpty(miaoList.get(i))) {
					ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plfor) + nameList.get(i) +res.getString(R.string.miaosujing));
					return;
				}
			}
			// Takes the adapter's description lists so text typed into image rows is included.
			tuDesList = singlLvAdp.getDesList();
			String jDes = "";
			// Within a stop, descriptions are joined with "かきく" and stops with "§№☆", e.g.
			// ["x","",""] gives "xかきくかきく".
			for (int i = 0; i < siz; i++) {
				List<String> list = tuDesList.get(i);
				String jsString = "";
				for (int j = 0; j < list.size(); j++) {
					Log.i("II", "风景图片-" + list.get(j));
					if (j == list.size() - 1) {
						jsString += list.get(j);
					} else {
						jsString += list.get(j) + "かきく";
					}
				}
				if (i == siz - 1) {
					jDes += jsString;
				} else {
					jDes += jsString + "§№☆";
				}
			}
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId + "");
			params.addBodyParameter("Id", beang.getHid() + "");
			params.addBodyParameter("title", biaoStr); // 标题
			params.addBodyParameter("image", img);// 封面图
			params.addBodyParameter("city", nameStr); // 城市(g;xx)

			params.addBodyParameter("beginTime", "");
			params.addBodyParameter("endTime", "");
			params.addBodyParameter("cityImage", idStr);
			params.addBodyParameter("introduction", jStr);
			params.addBodyParameter("country", country);
			params.addBodyParameter("content", jDes);
			params.addBodyParameter("dreamway", "0");
			params.addBodyParameter("time", yearMonth);
			// Language preference maps "tw" to 3 and "en" to 2; any other value maps to 1.
			String sp = SharedPreferenceTools.getStringSP(MyTripMapMakeEdt.this,"language");
			if(sp.equals("tw")){
				params.addBodyParameter("yuyan", "3");
			}else if(sp.equals("en")){
				params.addBodyParameter("yuyan", "2");
			}else{
				params.addBodyParameter("yuyan", "1");
			}
			
			fabudialog = AlertDialogTools.createLoadingDialog(MyTripMapMakeEdt.this, res.getString(R.string.histravelxiu));
			fabudialog.show();
			// Detaches the submit listener until a callback reattaches it, so a second tap cannot
			// send a duplicate request.
			submit.setOnClickListener(null);
			httpUtils.send(HttpMethod.POST, Https.URL_EDITTRIPMAP, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							fabudialog.dismiss();
							submit.setOnClickListener(MyTripMapMakeEdt.this);
							ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.travelxiufaile) + arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							fabudialog.dismiss();
							submit.setOnClickListener(MyTripMapMakeEdt.this);
							String json = arg0.result;
							int status = JsonTools.getStatus(json);
							// Status 200 returns result code 10 and closes the screen; any other
							// status shows the server message and keeps the form.
							if (status == 200) {
								ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.travelxiusuc));
								Intent intent = new Intent(MyTripMapMakeEdt.this,ShareTripMapAty.class);
								setResult(10, intent);
								finish();
							} else {
								String msg = JsonTools.getRelustMsg(json);
								ToastTools.showToast(MyTripMapMakeEdt.this, msg);
							}
						}
					});
		} else {
			ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwritefistname));
			return;
		}

	};

	// 设置城市
	private void addCity(int num) {
		// Creates num empty stops: empty name and text, no images or ids, and three blank
		// description slots. It inflates one row per stop into sc_ll in the same order, so row i
		// always matches list index i.
		miaoList = new ArrayList<String>();
		isComplit = new ArrayList<Boolean>();
		tuList = new ArrayList<List<String>>();
		tuIdList = new ArrayList<List<String>>();
		tuDesList = new ArrayList<List<String>>();
		nameList = new ArrayList<String>();
		for (int i = 0; i < num; i++) {
			miaoList.add("");
			isComplit.add(false);
			nameList.add("");
			List<String> sList = new ArrayList<String>();
			tuList.add(sList);

			List<String> tList = new ArrayList<String>();
			tuIdList.add(tList);

			List<String> desList = new ArrayList<String>();

			for (int j = 0; j < 3; j++) {
				desList.add("");
			}
			tuDesList.add(desList);

			View inflate = LayoutInflater.from(this).inflate(
					R.layout.mytrip_make_country_item, null);
			ImageView imgView = (ImageView) inflate
					.findViewById(R.id.mytrip_make_country_item_img);
			TextView nTextView = (TextView) inflate
					.findViewById(R.id.mytrip_make_country_item_name);
			nTextView.setVisibility(View.GONE);
			TextView timeTv = (TextView) inflate
					.findViewById(R.id.mytrip_make_country_item_time);
			final EditText name_edt = (EditText) inflate
					.findViewById(R.id.mytrip_make_country_item_name_edt);
			final ImageView img_tou = (ImageView) inflate
					.findViewById(R.id.mytrip_make_country_item_img_tou);
			name_edt.setVisibility(View.VISIBLE);
			// Row 0 starts highlighted because `now` begins at 0.
			if (i == 0) {

				imgView.setImageResource(R.drawable.make_map_city_choice);
				img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
				name_edt.setTextColor(getResources().getColor(R.color.orange));
				name_edt.setHintTextColor(getResources().getColor(
						R.color.orange));
			}
			final int cityIndex = i;
			// Navigation rules. The next stop is allowed when the current one is complete. Any
			// earlier stop is always allowed. The same stop only scrolls. A stop further ahead
			// needs the current stop and every stop in between to be complete. Otherwise a toast
			// appears and TYPE_NULL keeps the keyboard from opening.
			name_edt.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// changGre runs before `now` changes so the row being left turns green;
					// changOr then marks the new row orange.
					if (isComplit.get(now) && cityIndex == (now + 1)) {
						name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (cityIndex < now) {
						name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (cityIndex == now) {
						name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
						changViewNum(now);
					}

					else if (isComplit.get(now)
							&& cityIndex > (now + 1)) {
						boolean b = true;
						// E.g. now=1 and a touch on row 3 with isComplit[2] false shows a toast
						// naming stop 2 and blocks the jump.
						for (int k = now + 1; k < cityIndex; k++) {
							Boolean isDone = isComplit.get(k);
							if (!isDone) {
								b = false;
								ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanshan)
										+ nameList.get(k) + res.getString(R.string.dexinxi));
								name_edt.setInputType(InputType.TYPE_NULL);
								break;
							}
						}

						if (b) {
							name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
							changGre(now);
							now = cityIndex;
							changViewNum(now);
							changOr(now);
							refreshData();
						}
						// Returns false so the EditText still handles the touch itself (focus and
						// cursor).
						return false;
					} else {
						ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanshan)
								+ nameList.get(now) + res.getString(R.string.dexinxi));
						name_edt.setInputType(InputType.TYPE_NULL);
					}
					return false;
				}
			});
			name_edt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Stores under `now`, not cityIndex; typing works on the right stop because a
					// touch on this row made it the selected stop first.
					nameList.set(now, s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Reads the text back from row `now` of sc_ll and rechecks completion; an
					// empty or blank name always marks the stop incomplete.
					EditText cityEdt = (EditText) sc_ll.getChildAt(now)
							.findViewById(R.id.mytrip_make_country_item_name_edt);
					nameList.set(now, cityEdt.getText().toString());
					if (!TextUtils.isEmpty(cityEdt.getText().toString().trim())) {
						if (tuList.get(now).size() > 0
								&& !TextUtils.isEmpty(miaoList.get(now))) {
							isComplit.set(now, true);
							next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
						}
					} else {
						isComplit.set(now, false);
						next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
					}
				}
			});
			// Row clicks follow the same rules as touches on the name field, without switching the
			// input type except when a jump is blocked.
			inflate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isComplit.get(now) && cityIndex == (now + 1)) {
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (cityIndex < now) {
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (cityIndex == now) {
						changViewNum(now);
					}

					else if (isComplit.get(now)
							&& cityIndex > (now + 1)) {
						boolean b = true;
						for (int k = now + 1; k < cityIndex; k++) {
							Boolean isDone = isComplit.get(k);
							if (!isDone) {
								b = false;
								ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanshan)
										+ nameList.get(k) + res.getString(R.string.dexinxi));
								name_edt.setInputType(InputType.TYPE_NULL);
								break;
							}
						}

						if (b) {
							changGre(now);
							now = cityIndex;
							changViewNum(now);
							changOr(now);
							refreshData();
						}
						return;
					} else {
						ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanshan)
								+ nameList.get(now) + res.getString(R.string.dexinxi));
					}
				}
			});
			sc_ll.addView(inflate);
		}
		// The adapter starts on stop 0's image list with flag 99, and it shares tuDesList by
		// reference.
		singlLvAdp = new SinglLvAdp(this, tuList.get(now), 99, now, null);

		img_lv.setAdapter(singlLvAdp);
		singlLvAdp.setPos(this);
		singlLvAdp.setDesList(tuDesList);
	}

	// 编辑所有城市
	private void editCity(HisMapBean bean, int num) {
		// Rebuilds the stops from the bean's delimited strings. Cities are split on ";", city
		// images on "#" and then ";", ids on "#" and then "/". Texts and descriptions are split on
		// their separators. After that, rows are inflated as in addCity.
		biaoti.setText(bean.getTitle());
		country = bean.getCountry();

		img = bean.getImage();

		yearMonth = bean.getYearMonth();

		String[] city = bean.getCitys().split(";");
		String[] cityImg = bean.getCityImage().split("#");
		// String.split takes a regex, and "~#$^*" contains regex metacharacters, so it is first
		// replaced by "#&" and that is split instead; the other separators go through the same
		// conversion.
		String replace = bean.getIntroduction().replace("~#$^*", "#&");
		String[] miao = replace.split("#&");
		String[] tuMiao = bean.getContent().replace("§№☆", "#&").split("#&");
		String[] imgId = bean.getImageID().split("#");

		miaoList = new ArrayList<String>();
		isComplit = new ArrayList<Boolean>();
		tuList = new ArrayList<List<String>>();
		tuIdList = new ArrayList<List<String>>();
		tuDesList = new ArrayList<List<String>>();
		nameList = new ArrayList<String>();

		for (int i = 0; i < num; i++) {
			if (city.length > i) {
				// Expects miao, cityImg, imgId and tuMiao to hold at least city.length entries;
				// loaded stops are marked complete.
				miaoList.add(miao[i]);
				isComplit.add(true);
				nameList.add(city[i]);
				List<String> sList = new ArrayList<String>();
				List<String> imgList = new ArrayList<String>();
				// The image count comes from ciImg, and gId is read at the same index, e.g.
				// cityImage "u1;u2#u3" with imageID "5/6#7" gives stop 0 images [u1,u2] and ids
				// [5,6].
				String[] gId = imgId[i].split("/");
				String[] ciImg = cityImg[i].split(";");
				for (int j = 0; j < ciImg.length; j++) {
					sList.add(gId[j]);
					imgList.add(ciImg[j]);
				}
				tuList.add(imgList);
				tuIdList.add(sList);
				List<String> listMiso = new ArrayList<>();

				// Pads or truncates to exactly three descriptions per stop.
				String[] split = tuMiao[i].replace("かきく", "#&").split("#&");
				for (int j = 0; j < 3; j++) {
					if (j < split.length) {
						listMiso.add(split[j]);
					} else {
						listMiso.add("");
					}
				}
				tuDesList.add(listMiso);
			} else {
				miaoList.add("");
				isComplit.add(false);
				nameList.add("");
				List<String> sList = new ArrayList<String>();
				tuList.add(sList);
				List<String> tList = new ArrayList<String>();
				tuIdList.add(tList);
				List<String> desList = new ArrayList<String>();
				for (int j = 0; j < 3; j++) {
					desList.add("");
				}
				tuDesList.add(desList);
			}

			View inflate = LayoutInflater.from(this).inflate(
					R.layout.mytrip_make_country_item, null);
			ImageView imgView = (ImageView) inflate
					.findViewById(R.id.mytrip_make_country_item_img);
			TextView nTextView = (TextView) inflate
					.findViewById(R.id.mytrip_make_country_item_name);
			nTextView.setVisibility(View.GONE);
			TextView timeTv = (TextView) inflate
					.findViewById(R.id.mytrip_make_country_item_time);
			final EditText name_edt = (EditText) inflate
					.findViewById(R.id.mytrip_make_country_item_name_edt);
			final ImageView img_tou = (ImageView) inflate
					.findViewById(R.id.mytrip_make_country_item_img_tou);
			name_edt.setVisibility(View.VISIBLE);
			if (i == 0) {
				imgView.setImageResource(R.drawable.make_map_city_choice);
				img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
				name_edt.setTextColor(getResources().getColor(R.color.orange));
				name_edt.setHintTextColor(getResources().getColor(
						R.color.orange));
				// `now` is still 0 here, so the add area is hidden only if the first stop already
				// has three images.
				if (tuList.get(now).size() == 3) {
					content_ll.setVisibility(View.GONE);
				} else {
					content_ll.setVisibility(View.VISIBLE);
				}
			}
			if (i < city.length) {
				// Runs before the watcher is attached below, so filling the name does not fire it.
				name_edt.setText(nameList.get(i));
			}

			final int cityIndex = i;
			name_edt.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (isComplit.get(now) && cityIndex == (now + 1)) {
						name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (cityIndex < now) {
						name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (cityIndex == now) {
						name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
						changViewNum(now);
					}

					else if (isComplit.get(now)
							&& cityIndex > (now + 1)) {
						boolean b = true;
						for (int k = now + 1; k < cityIndex; k++) {
							Boolean isDone = isComplit.get(k);
							if (!isDone) {
								b = false;
								ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanshan)
										+ nameList.get(k) + res.getString(R.string.dexinxi));
								name_edt.setInputType(InputType.TYPE_NULL);
								break;
							}
						}

						if (b) {
							name_edt.setInputType(InputType.TYPE_CLASS_TEXT);
							changGre(now);
							now = cityIndex;
							changViewNum(now);
							changOr(now);
							refreshData();
						}
						return false;
					} else {
						ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanshan)
								+ nameList.get(now) + res.getString(R.string.dexinxi));
						name_edt.setInputType(InputType.TYPE_NULL);
					}
					return false;
				}
			});
			name_edt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					nameList.set(now, s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					EditText cityEdt = (EditText) sc_ll.getChildAt(now)
							.findViewById(R.id.mytrip_make_country_item_name_edt);
					nameList.set(now, cityEdt.getText().toString());
					if (!TextUtils.isEmpty(cityEdt.getText().toString().trim())) {
						if (tuList.get(now).size() > 0
								&& !TextUtils.isEmpty(miaoList.get(now))) {
							isComplit.set(now, true);
							next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
						}
					} else {
						isComplit.set(now, false);
						next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
					}

				}
			});
			inflate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isComplit.get(now) && cityIndex == (now + 1)) {
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (cityIndex < now) {
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (cityIndex == now) {
						changViewNum(now);
					}

					else if (isComplit.get(now)
							&& cityIndex > (now + 1)) {
						boolean b = true;
						for (int k = now + 1; k < cityIndex; k++) {
							Boolean isDone = isComplit.get(k);
							if (!isDone) {
								b = false;
								ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanshan)
										+ nameList.get(k) + res.getString(R.string.dexinxi));
								name_edt.setInputType(InputType.TYPE_NULL);
								break;
							}
						}

						if (b) {
							changGre(now);
							now = cityIndex;
							changViewNum(now);
							changOr(now);
							refreshData();
						}
						return;
					} else {
						ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanshan)
								+ nameList.get(now) + res.getString(R.string.dexinxi));
					}
				}
			});
			sc_ll.addView(inflate);
		}
		singlLvAdp = new SinglLvAdp(this, tuList.get(now), 99, now, null);
		// Set unconditionally, since the first stop is loaded as complete.
		next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);

		// Fires the miaosu watcher, which writes the text back into miaoList[0] and rechecks
		// completion.
		miaosu.setText(miaoList.get(now));
		img_lv.setAdapter(singlLvAdp);
		singlLvAdp.setPos(this);
		singlLvAdp.setDesList(tuDesList);
	}

	/**
	 * Repoints the shared widgets at stop `now`: the add area, the text, the counter, the
	 * adapter's data and the next button colour.
	 */
	private void refreshData() {
		List<String> list = tuList.get(now);
		// Three is the per-stop image cap; the add area is hidden at the cap.
		if (tuList.get(now).size() == 3) {
			content_ll.setVisibility(View.GONE);
		} else {
			content_ll.setVisibility(View.VISIBLE);
		}
		String miString = miaoList.get(now);
		if (!TextUtils.isEmpty(miString)) {
			// Both branches set the text, and each setText fires the miaosu watcher, which
			// rewrites miaoList[now] and may change isComplit.
			miaosu.setText(miString);
		} else {
			miaosu.setText(miaoList.get(now));
			miaosu.setHint(res.getString(R.string.desloacjing));
		}
		// Overwrites the counter that the watcher just computed during setText.
		edti_tishi.setText(res.getString(R.string.canwritefifty));
		singlLvAdp.setData(list, now);
		if (isComplit.get(now)) {
			next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
		} else {
			next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
		}
	}

	/**
	 * Marks row num as selected by turning its name text and hint orange.
	 */
	private void changOr(int num) {
		View childAt = sc_ll.getChildAt(num);
		EditText edi = (EditText) childAt
				.findViewById(R.id.mytrip_make_country_item_name_edt);
		edi.setTextColor(getResources().getColor(R.color.orange));
		edi.setHintTextColor(getResources().getColor(R.color.orange));
	}

	/**
	 * Marks a row that is being left by turning its name text and hint green.
	 */
	private void changGre(int num) {
		View childAt = sc_ll.getChildAt(num);
		EditText edi = (EditText) childAt
				.findViewById(R.id.mytrip_make_country_item_name_edt);
		edi.setTextColor(getResources().getColor(R.color.green));
		edi.setHintTextColor(getResources().getColor(R.color.green));
	}

	/**
	 * Shows the selected icons on row num and scrolls so the row sits 220 px right of the scroll
	 * view's left edge.
	 */
	private void changViewNum(int num) {
		View childAt = sc_ll.getChildAt(num);
		ImageView imgView = (ImageView) childAt
				.findViewById(R.id.mytrip_make_country_item_img);
		imgView.setImageResource(R.drawable.make_map_city_choice);
		ImageView img_tou = (ImageView) childAt
				.findViewById(R.id.mytrip_make_country_item_img_tou);
		img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
		hsc.smoothScrollTo(childAt.getLeft() - 220, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back steps to the previous stop; on the first stop it only shows a toast.
			if (now != 0) {
				changGre(now);
				now--;
				changViewNum(now);
				changOr(now);
				refreshData();
			} else {
				ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.alreadfirstzhan));
			}
			break;
		case R.id.mytrip_make_content_ll:
			// The image picker opens only while the stop has fewer than three images.
			if (tuList.get(now).size() < 3) {
				initAddHead();
				pop.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.limithree));
			}
			break;
		case R.id.mytrip_make_next_tv:
			// Next advances only from a complete stop that is not the last; on a complete last
			// stop nothing happens.
			if (isComplit.get(now) && now < isComplit.size() - 1) {
				changGre(now);
				now++;
				changViewNum(now);
				changOr(now);
				refreshData();
			} else if (!isComplit.get(now)) {
				ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwanbenxinxi));
			}
			break;
		case R.id.mytrip_make_submit:
			if (!isXiu) {
				submit();
			} else {
				editSubmit();
			}
			break;
		}
	}

	// 提交
	private void submit() {
		// Create path: requires a cover image and a named first stop, encodes the leading named
		// stops and POSTs them with type 1 and level 2.
		userId = SharedPreferenceTools
				.getIntSP(MyTripMapMakeEdt.this, "reg_userid");
		String biaoStr = biaoti.getText().toString();
		// 先进行判空设置
		if (TextUtils.isEmpty(img)) {
			ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.pluploadbgim));
			return;
		}

		String string = nameList.get(0);
		if (!TextUtils.isEmpty(string)) {
			// Same siz rule as editSubmit: only the stops before the first blank name are sent.
			int siz = nameList.size();
			for (int i = 0; i < nameList.size(); i++) {
				if (TextUtils.isEmpty(nameList.get(i))) {
					siz = i;
					break;
				}
			}
			String nameStr = "";
			for (int i = 0; i < siz; i++) {
				if (i == siz - 1) {
					nameStr += nameList.get(i);
				} else {
					nameStr += nameList.get(i) + ";";
				}
				if (TextUtils.isEmpty(nameList.get(i))) {
					ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plfor) + nameList.get(i) +res.getString(R.string.addloacname));
					return;
				}

			}
			String idStr = "";
			// Ids are joined with "/" within a stop and "#" between stops, and a stop without
			// images aborts the submit.
			for (int i = 0; i < siz; i++) {
				List<String> list = tuIdList.get(i);
				String idString = "";
				for (int j = 0; j < list.size(); j++) {
					idString += list.get(j) + "/";
				}
				if (i == siz - 1) {
					idStr += idString;
				} else {
					idStr += idString + "#";
				}
				if (tuList.get(i).size() == 0) {
					ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plfor) + nameList.get(i) + res.getString(R.string.uploadpic));
					return;
				}
			}
			String jStr = "";
			for (int i = 0; i < siz; i++) {
				if (i == siz - 1) {
					jStr += miaoList.get(i);
				} else {
					jStr += miaoList.get(i) + "~#$^*";
				}
				if (TextUtils.isEmpty(miaoList.get(i))) {
					ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plfor) + nameList.get(i) +res.getString(R.string.miaosujing));
					return;
				}
			}
			String jDes = "";
			for (int i = 0; i < siz; i++) {
				List<String> list = tuDesList.get(i);
				String jsString = "";
				for (int j = 0; j < list.size(); j++) {
					if (j == list.size() - 1) {
						jsString += list.get(j);
					} else {
						jsString += list.get(j) + "かきく";
					}
				}
				if (i == siz - 1) {
					jDes += jsString;
				} else {
					jDes += jsString + "§№☆";
				}
			}
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId + "");
			params.addBodyParameter("title", biaoStr); // 标题
			params.addBodyParameter("image", img);// 封面图
			params.addBodyParameter("city", nameStr); // 城市(g;xx)

			params.addBodyParameter("beginTime", "");
			params.addBodyParameter("endTime", "");
			params.addBodyParameter("cityImage", idStr);
			params.addBodyParameter("introduction", jStr);
			params.addBodyParameter("country", country);
			params.addBodyParameter("content", jDes);
			params.addBodyParameter("dreamway", "0");
			params.addBodyParameter("type", "1");
			params.addBodyParameter("level", "2");
			// The time field is the year plus 年, with the month plus 月 appended when a month was
			// given.
			if (mouth == 0) {
				params.addBodyParameter("time", year + "年");
			} else {
				params.addBodyParameter("time", year + "年" + mouth + "月");
			}
			String sp = SharedPreferenceTools.getStringSP(MyTripMapMakeEdt.this,"language");
			if(sp.equals("tw")){
				params.addBodyParameter("yuyan", "3");
			}else if(sp.equals("en")){
				params.addBodyParameter("yuyan", "2");
			}else{
				params.addBodyParameter("yuyan", "1");
			}
			fabudialog = AlertDialogTools.createLoadingDialog(
					MyTripMapMakeEdt.this, res.getString(R.string.histravelfabu));
			
			fabudialog.show();
			// Blocks repeated taps until the request finishes.
			submit.setOnClickListener(null);
			httpUtils.send(HttpMethod.POST, Https.URL_MAKE_HIS_MAP, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							fabudialog.dismiss();
							submit.setOnClickListener(MyTripMapMakeEdt.this);
							ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.maketravefaile) + arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							fabudialog.dismiss();
							submit.setOnClickListener(MyTripMapMakeEdt.this);
							String json = arg0.result;
							int status = JsonTools.getStatus(json);
							// Status 200 returns result code 9 and closes the screen.
							if (status == 200) {
								ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.maketravesuc));
								Intent eIntent = new Intent(MyTripMapMakeEdt.this, MakeTripPlanActivtiy.class);
								setResult(9,eIntent);
								finish();
							} else {
								String msg = JsonTools.getRelustMsg(json);
								ToastTools.showToast(MyTripMapMakeEdt.this, msg);
							}
						}
					});
		} else {
			ToastTools.showToast(MyTripMapMakeEdt.this, res.getString(R.string.plwritefistname));
			return;
		}
	};

	/**
	 * Builds a delete/cancel sheet for image `position` of stop `now`; the window is created once
	 * and reused, and its content view is replaced each time.
	 */
	public void showPopUpWindow(final int position) {
		View view = LayoutInflater.from(this).inflate(R.layout.actionsheet,
				null);
		TextView txt_popone = (TextView) view.findViewById(R.id.txt_popone);
		TextView txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
		TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_popone.setText(res.getString(R.string.delete));
		txt_poptwo.setVisibility(View.GONE);
		cancel.setText(res.getString(R.string.cancel));

		view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.push_bottom_out));
		// Starts a second animation on the same view, which replaces the first.
		view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.push_bottom_in));

		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		txt_popone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
				// Checked before removal: at three images the add area was hidden, and deleting
				// one makes room again.
				if (tuList.get(now).size() == 3) {
					content_ll.setVisibility(View.VISIBLE);
				}
				// Removes the same index from images, ids and descriptions to keep the three lists
				// aligned.
				tuList.get(now).remove(position);
				tuIdList.get(now).remove(position);
				tuDesList.get(now).remove(position);
				singlLvAdp.notifyDataSetChanged();

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});

	}

	/**
	 * Builds a new camera/album/cancel popup each time it is called; the caller shows it.
	 */
	private void initAddHead() {
		pop = new PopupWindow(this);
		View conView = LayoutInflater.from(this).inflate(
				R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);

		RelativeLayout parent = (RelativeLayout) conView
				.findViewById(R.id.parent);
		Button bt1 = (Button) conView
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) conView
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conView
				.findViewById(R.id.item_popupwindows_cancel);

		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Album path: resets slot 9 and limits the selection to the remaining capacity,
				// e.g. one existing image allows two. The chosen images come back through Receiver
				// with index 9.
				Bimp.tempSelectBitmaps.put(9, new ArrayList<>());
				PublicWay.num = 3 - tuList.get(now).size();
				Intent intent = new Intent(MyTripMapMakeEdt.this,
						AlbumActivity.class);
				Bimp.latest_index = 9;
				intent.putExtra("photo_intent", 9);
				intent.putExtra("dia", 9);
				startActivity(intent);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * Starts the camera; the random name keeps each capture in its own file. An output location is
	 * set only when external storage is mounted.
	 */
	public void photo() {
		IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(// 判断SD卡是否可用
				Environment.MEDIA_MOUNTED)) {
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(path, IMAGE_FILE_NAME)));

		}
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	/**
	 * A camera result is sent on to crop from the same DCIM file. Crop and gallery results are
	 * uploaded only when data is non-null, whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				mPhotoFile = new File(path, IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(mPhotoFile));
			} else {
				Toast.makeText(this.getApplicationContext(), res.getString(R.string.nocuntu),
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == RESULT_REQUEST_CODE) {
			if (data != null) {
				getImageToView(data);
			}
		} else if (requestCode == IMAGE_REQUEST_CODE) {
			if (data != null) {
				getImageToView(data);
			}
		}
	}

	/**
	 * Calls the crop action with a 1:0.7 aspect and 180×144 output; return-data makes the bitmap
	 * come back in the "data" extra.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 0.7);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 144);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据 异步上传图片
	 */
	private void getImageToView(Intent data) {
		// Saves the returned bitmap and uploads it with typeId=3. On a "200" status, the id and
		// address are appended to stop `now` as it is when the response arrives, which may differ
		// from the stop selected at upload time.
		userId = SharedPreferenceTools
				.getIntSP(MyTripMapMakeEdt.this, "reg_userid");
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			File f = saveBitmap(photo);

			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(f.getPath()));

			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, "http://trips.example/upload?userId="
					+ userId + "&typeId=3", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.i("II", "img--" + arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.i("II", "img--" + arg0.result);
							String result = arg0.result;
							String status = JsonTools.getRelustStatus(result);
							if (status != "" && status.equals("200")) {
								int id = JsonTools.getImgId(result);
								String imageAd = JsonTools.getImgUrl(result);
								tuIdList.get(now).add(id + "");
								tuList.get(now).add(imageAd);
								
								// Pads descriptions until there are as many as images, e.g. two
								// slots and three images add one empty slot.
								for (int k = tuDesList.get(now).size(); k < tuList.get(now).size(); k++) {
									tuDesList.get(now).add("");
								}

								if (tuList.get(now).size() == 3) {
									content_ll.setVisibility(View.GONE);
								} else {
									content_ll.setVisibility(View.VISIBLE);
								}
								singlLvAdp.notifyDataSetChanged();
								//一定要图片有描述和城市的名字，才会变颜色
								if (!TextUtils
										.isEmpty(miaoList.get(now))&&!TextUtils
										.isEmpty(nameList.get(now))) {
									isComplit.set(now, true);
									next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
								}
							} else {
								Toast.makeText(MyTripMapMakeEdt.this,
										JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT)
										.show();
							}
						}

						public void onStart() {
							super.onStart();
						}
					});
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 90 into the app files directory, replacing any file
	 * with the same name. On an I/O exception it prints the trace and still returns the File.
	 */
	private File saveBitmap(Bitmap photo) {
		String path = getFilesDir().getAbsolutePath();
		File f = new File(path, IMAGE_FILE_NAME);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return f;
	}

	/**
	 * Adapter callback with the tapped image index. showPopUpWindow must run first, because it
	 * creates mpopupWindow on first use.
	 */
	@Override
	public void sendPostion(int pos) {
		showPopUpWindow(pos);
		mpopupWindow.showAtLocation(img_lv, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Index 99 closes the screen. Index 9 appends the album results stored in the "cityimg" and
	 * "cityimgid" preferences to stop `now`, then resets slot 9, the preferences and
	 * PublicWay.num.
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.uploadImg.success")) {
				int index = intent.getIntExtra("index", 0);
				if (index == 99) {
					finish();
				} else if (index == 9) {
					// 设置颜色
					// 一定要图片有描述和城市的名字，才会变颜色
					if (!TextUtils.isEmpty(miaoList.get(now))
							&& !TextUtils.isEmpty(nameList.get(now))) {
						isComplit.set(now, true);
						next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
					}

					String cityimgStr = SharedPreferenceTools.getStringSP(
							MyTripMapMakeEdt.this, "cityimg");
					String[] split = cityimgStr.split(";");
					List<String> list = tuList.get(now);
					// Takes at most the first three ";"-separated addresses; ids follow the same
					// rule below.
					if (split.length > 3) {
						for (int k = 0; k < 3; k++) {
							list.add(split[k]);
						}
					} else {
						for (int i = 0; i < split.length; i++) {
							list.add(split[i]);
						}
					}
					tuList.set(now, list);
					singlLvAdp.notifyDataSetChanged();
					String cityimgIdStr = SharedPreferenceTools.getStringSP(
							MyTripMapMakeEdt.this, "cityimgid");
					String[] bgStr = cityimgIdStr.split(";");
					List<String> list3 = tuIdList.get(now);
					if (bgStr.length > 3) {
						for (int i = 0; i < 3; i++) {
							list3.add(bgStr[i]);
						}
					} else {
						for (int i = 0; i < bgStr.length; i++) {
							list3.add(bgStr[i]);
						}
					}
					
					// Pads descriptions to match the id count so every image has a slot.
					for (int k = tuDesList.get(now).size(); k < list3.size(); k++) {
						tuDesList.get(now).add("");
					}

					tuIdList.set(now, list3);
					if (tuList.get(now).size() == 3) {
						content_ll.setVisibility(View.GONE);
					} else {
						content_ll.setVisibility(View.VISIBLE);
					}
					if (Bimp.tempSelectBitmaps.get(9) != null) {
						Bimp.tempSelectBitmaps.get(9).clear();
					}
					SharedPreferenceTools.saveStringSP(MyTripMapMakeEdt.this,
							"cityimg", "");
					SharedPreferenceTools.saveStringSP(MyTripMapMakeEdt.this,
							"cityimgid", "");
					// Remaining capacity for the next album pick, e.g. three images leave 0.
					PublicWay.num = 3 - tuList.get(now).size();
				}
			}
		}
	}
}
