/*
 * Runs a screen where the user builds a trip from five city slots, each holding a chosen city
 * name, a short description and up to three pictures with one caption per picture. Parallel lists
 * indexed by slot hold this data, and the field now marks the slot that the shared editor views
 * (description box, picture list, next button) currently show. Tabs in sc_ll, one per slot, move
 * now forward only when the slots being skipped are complete. Pictures come either from camera,
 * crop and upload, or from the album screen through a broadcast that passes ids and URLs via
 * shared preferences. Submitting joins the leading named slots into delimited strings and POSTs
 * them, creating a new trip, or updating the HisMapBean passed in the "bun" bundle.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.brarerel.traveltomyhome.adapter.SinglLvAdp.SendPos;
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
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for the fixed buttons and the adapter's SendPos callback, so
 * tapping a picture row in img_lv ends in sendPostion.
 */
public class MyTripMapMake extends BaseAty implements OnClickListener, SendPos {
	private LinearLayout content_ll;
	private MyListView img_lv;

	private Dialog fabudialog;

	private EditText miaosu;


	private Button back;
	private TextView next_tv;

	/**
	 * Picture URLs per slot; the outer index is the slot index, and this inner list is what the
	 * adapter displays for slot now.
	 */
	private List<List<String>> tuList;

	// 操作图片列表
	private List<List<String>> tuIdList;

	/**
	 * Caption strings per slot, padded to three empty entries when a slot is created and kept at
	 * least as long as that slot's picture list.
	 */
	private List<List<String>> tuDesList;


	/**
	 * Description text per slot, written by the TextWatcher whenever miaosu changes.
	 */
	private List<String> miaoList;

	/**
	 * Completion flag per slot; it gates the next button and forward tab jumps, and is set only
	 * when the description, at least one picture and a name are all present.
	 */
	private List<Boolean> isComplit;

	/**
	 * City name per slot; an empty entry marks the end of the trip when submitting.
	 */
	private List<String> nameList;

	private TextView edti_tishi;

	private LinearLayout all_city_ll;

	private SinglLvAdp singlLvAdp;

	private LinearLayout sc_ll;

	private TextView title;

	private HorizontalScrollView hsc;
	private String country;
	private String img;
	private Resources res;
	private int year;
	private String zhong;
	private Receiver rec;
	/**
	 * Static, so the last created instance replaces it; it is built in initView but not shown
	 * anywhere in this class.
	 */
	public static ProgressDialog dialog;

	/**
	 * Index of the slot being edited; every read of the parallel lists and every tab lookup in
	 * sc_ll goes through it.
	 */
	private int now = 0;
	/**
	 * Replaced by a random name in photo() before each capture, and read again by onActivityResult
	 * and saveBitmap, so it must stay the same until the upload is built.
	 */
	private String IMAGE_FILE_NAME = "head.jpg";

	/**
	 * Request codes for onActivityResult; 6, used for the city picker, is written inline where it
	 * is used.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private File mPhotoFile;
	private int timeWho=0;
	private int mouth=0;

	private int userId;
	/**
	 * True when a HisMapBean was passed in; submit then calls editSubmit instead of submit.
	 */
	private boolean isXiu=false;
	private HisMapBean beang;
	private TextView submit;
	/**
	 * Taken from the bean in edit mode and sent unchanged as "time"; create mode builds that field
	 * from year and mouth instead.
	 */
	private String yearMonth;
	private TextView biaoti;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(Bimp.tempSelectBitmaps.get(8)!=null){
			Bimp.tempSelectBitmaps.get(8).clear();
		}
		PublicWay.num=3;
		SharedPreferenceTools.saveStringSP(MyTripMapMake.this, "cityimgid", "");
		SharedPreferenceTools.saveStringSP(MyTripMapMake.this, "cityimg", "");
		// rec is created in onCreate before any early return, so it is normally set and registered
		// here.
		if(rec!=null){
			unregisterReceiver(rec);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mytrip_mapmake);
		res=this.getResources();
		rec = new Receiver();
		IntentFilter bi= new IntentFilter();
		bi.addAction("com.uploadImg.success");
		// From Android 13 onward, registration takes a flag; RECEIVER_NOT_EXPORTED limits delivery
		// to broadcasts sent from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, bi);
		}
		Intent allIntent = getIntent();
		// Must run before editCity or makeTrip, because both write to views (submit, title,
		// biaoti, sc_ll) that are looked up here.
		initView();
		Bundle bundle = allIntent.getBundleExtra("bun");
		// The bundle is optional; a missing bundle and a bundle without a bean both fall back to
		// create mode.
		if(bundle!=null){
			beang  = (HisMapBean) bundle.getSerializable("bean");
			if(beang!=null){
				isXiu=true;
				submit.setText(res.getString(R.string.quexiugai));
				title.setText(res.getString(R.string.xiuhistravel));
				editCity(beang,5);
			}else{
				makeTrip(allIntent);
			}
		}else{
			makeTrip(allIntent);
		}
	}

	/**
	 * 制作城市
	 * @param allIntent
	 */
	private void makeTrip(Intent allIntent) {
		country = allIntent.getStringExtra("country");
		img = allIntent.getStringExtra("url");
		zhong = allIntent.getStringExtra("zhong");
		year = allIntent.getIntExtra("year", 0);
		mouth = allIntent.getIntExtra("mouth",0);
		// Drops listed administrative suffixes from the place name before putting it in the title;
		// for example, a name ending in 省 appears without that character. A missing "country"
		// extra makes replace throw a NullPointerException.
		String newString=country.replace("市", "").replace("省","").replace("自治区","").replace("特別行政區","").replace("藏族","").replace("维吾尔", "").replace("回族", "")
				.replace("壮族","");

		// getIntExtra defaults mouth to 0 when the extra is absent, and 0 selects the year-only
		// title form.
		if(mouth==0){
			biaoti.setText(year+res.getString(R.string.yearmytrip)+newString);
		}else{
			biaoti.setText(year+res.getString(R.string.year)+mouth+res.getString(R.string.mounth)+res.getString(R.string.mytripzhi) + newString);
		}
		// The trip always has five slots in create mode; editCity is given the same count.
		addCity(5);
	}

	/**
	 * 加载通用控件
	 */
	private void initView() {
		// Read from preferences here and read again in each submit and upload path before it is
		// sent.
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		dialog = new ProgressDialog(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.makehistrip));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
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
		hsc = (HorizontalScrollView) findViewById(R.id.mytrip_make_allcity_hsc_ll);


		next_tv.setOnClickListener(this);
		content_ll.setOnClickListener(this);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);

		miaosu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remaining-character count shown under the box; for example, 12 typed characters
				// display 38.
				int d = 50 - s.length();
				edti_tishi.setText(res.getString(R.string.canwrite)+d+res.getString(R.string.word));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher also fires on the setText calls made by refreshData and editCity.
				// Because those calls happen after now has changed, they write the slot's own
				// stored text back into the same slot.
				miaoList.set(now, miaosu.getText().toString());
				if (!TextUtils.isEmpty(miaosu.getText().toString())) {
					// A slot becomes complete only with a description, at least one picture and a
					// non-empty name. The same three-part check appears in onActivityResult,
					// getImageToView and the Receiver, each run when one part arrives.
					if(tuList.get(now).size()>0 &&!TextUtils.isEmpty(nameList.get(now))){
						isComplit.set(now, true);
						next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
					}
				} else {
					//当内容为空的时候将子控件的选择状态变成初始的false
					isComplit.set(now, false);
					next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
				}
			}
		});
	}

	/**
	 * 添加城市
	 */
	private void addCity(int num) {
		miaoList = new ArrayList<>();
		isComplit = new ArrayList<>();
		nameList = new ArrayList<>();

		tuList = new ArrayList<>();
		tuIdList = new ArrayList<>();
		tuDesList = new ArrayList<>();
		for (int i = 0; i < num; i++) {
			miaoList.add("");
			isComplit.add(false);
			nameList.add("");
			List<String> sList = new ArrayList<>();
			tuList.add(sList);
			List<String> tList = new ArrayList<>();
			tuIdList.add(tList);
			List<String> tDesInit = new ArrayList<>();
			for(int j=0;j<3;j++){
				tDesInit.add("");
			}
			tuDesList.add(tDesInit);
			View inflate = LayoutInflater.from(this).inflate(R.layout.mytrip_make_country_item, null);
			ImageView imgView = (ImageView) inflate.findViewById(R.id.mytrip_make_country_item_img);
			TextView name = (TextView) inflate.findViewById(R.id.mytrip_make_country_item_name);
			TextView view = (TextView) inflate.findViewById(R.id.mytrip_make_country_item_time);
			ImageView img_tou = (ImageView) inflate.findViewById(R.id.mytrip_make_country_item_img_tou);
			// Only the first tab starts highlighted, because now starts at 0.
			if (i == 0) {
				imgView.setImageResource(R.drawable.make_map_city_choice);
				img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
				name.setTextColor(getResources().getColor(R.color.orange));
			}
			// Captured by both click listeners so each tab knows its own slot index.
			final int cityIndex = i;
			// Tapping the name applies the same move rules as tapping the tab, then opens
			// PlaceActivity with request code 6. The chosen city is stored in whichever slot now
			// points to when the result returns.
			name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Move rules: the next slot needs the current one complete; any earlier slot
					// is always allowed; the current slot only refreshes its icon. For a farther
					// slot, the current one and every slot in between must be complete. Example:
					// with now = 1 complete and index 3 tapped, slot 2 is checked, and if it is
					// incomplete a toast names slot 2 and now stays 1.
					if (isComplit.get(now) && cityIndex == (now + 1)) {
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
						Intent intent = new Intent(MyTripMapMake.this, PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (cityIndex < now) {
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
						Intent intent = new Intent(MyTripMapMake.this, PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (cityIndex == now) {
						changViewNum(now);
						Intent intent = new Intent(MyTripMapMake.this, PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else {
						// 找到前面没有填写内容的城市
						if (isComplit.get(now) && cityIndex > (now + 1)) {
							boolean b = true;
							for (int m = now + 1; m < cityIndex; m++) {
								Boolean isDone = isComplit.get(m);
								if (!isDone) {
									b = false;
									// The toast uses that slot's name, which is still empty for a
									// slot that has never had a city chosen.
									ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanshan)+nameList.get(m)+res.getString(R.string.dexinxi));
									break;
								}
							}
							if (b) {
								changGre(now);
								now = cityIndex;
								changViewNum(now);
								changOr(now);
								refreshData();
								Intent intent = new Intent(MyTripMapMake.this, PlaceActivity.class);
								intent.putExtra("country", zhong);
								intent.putExtra("level", 6);
								startActivityForResult(intent, 6);
							}

						} else {
							ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanshan)+nameList.get(now)+res.getString(R.string.dexinxi));
						}

					}

				}
			});
			// Tapping the rest of the tab uses the same rules without opening the city picker.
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
					} else {
						// 找到前面没有填写内容的城市
						if (isComplit.get(now) && cityIndex > (now + 1)) {
							boolean b = true;
							for (int m = now + 1; m < cityIndex; m++) {
								Boolean isDone = isComplit.get(m);
								if (!isDone) {
									b = false;
									ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanshan)+nameList.get(m)+res.getString(R.string.dexinxi));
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

						} else {
							ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanshan)+nameList.get(now)+res.getString(R.string.dexinxi));
						}

					}

				}
			});
			// Tab order matches slot order, which changGre, changOr, changViewNum and
			// onActivityResult depend on when they look up tabs by index.
			sc_ll.addView(inflate);
		}
		// The adapter starts on slot now's URL list but gets the whole caption list. setPos(this)
		// routes its position callbacks to sendPostion.
		singlLvAdp = new SinglLvAdp(this, tuList.get(now), 99,now,null);
		img_lv.setAdapter(singlLvAdp);
		singlLvAdp.setDesList(tuDesList);
		singlLvAdp.setPos(this);
	}

	/**
	 * 编辑添加城市
	 * @param bean
	 */
	private void editCity(HisMapBean bean,int num) {
		String titleStr = bean.getTitle();
		biaoti.setText(titleStr);
		country = bean.getCountry();
		img = bean.getImage();
		yearMonth = bean.getYearMonth();
		String[] city = bean.getCitys().split(";");
		String[] cityImg = bean.getCityImage().split("#");
		// String.split takes a regular expression and this separator contains regex
		// metacharacters, so it is first replaced literally with "#&" and the text is then split
		// on that.
		String replace = bean.getIntroduction().replace("~#$^*", "#&");
		String[] miao = replace.split("#&");
		String[] tuMiao = bean.getContent().replace("§№☆","#&").split("#&");
		String[] imgId = bean.getImageID().split("#");
		miaoList = new ArrayList<>();
		isComplit = new ArrayList<>();
		nameList = new ArrayList<>();

		tuList = new ArrayList<>();
		tuIdList = new ArrayList<>();
		tuDesList = new ArrayList<>();

		for (int i = 0; i < num; i++) {
			// split always returns at least one element, so slot 0 always takes the filled branch,
			// even when the bean has a single city.
			if(city.length>i){
				miaoList.add(miao[i]);
				isComplit.add(true);
				nameList.add(city[i]);

				List<String> sList = new ArrayList<>();
				List<String> sUrlList = new ArrayList<>();
				// Ids and URLs are paired by position and the loop runs over the URL count. For
				// example, cityImage "a;b#c" with imageID "1/2#3" gives slot 0 URLs [a, b] and ids
				// [1, 2].
				String[] gId = imgId[i].split("/");
				String[] ciImg = cityImg[i].split(";");
				for(int j=0;j<ciImg.length;j++){
					sList.add(gId[j]);
					sUrlList.add(ciImg[j]);
				}

				tuList.add(sUrlList);
				tuIdList.add(sList);

				List<String> listMiso=new ArrayList<>();

				String[] split = tuMiao[i].replace("かきく", "#&").split("#&");
				// Captions are forced to exactly three entries: extra parts are dropped and
				// missing ones are filled with empty strings.
				for(int j=0;j<3;j++){
					if(j<split.length){
						listMiso.add(split[j]);
					}else{
						listMiso.add("");
					}
				}
				tuDesList.add(listMiso);
			}else{
				miaoList.add("");
				isComplit.add(false);
				nameList.add("");
				List<String> sList = new ArrayList<>();
				tuList.add(sList);
				List<String> tList = new ArrayList<>();
				tuIdList.add(tList);
				List<String> tList2 = new ArrayList<>();
				for(int j=0;j<3;j++){
					tList2.add("");
				}
				tuDesList.add(tList2);
			}


			View inflate = LayoutInflater.from(this).inflate(R.layout.mytrip_make_country_item, null);
			ImageView imgView = (ImageView) inflate.findViewById(R.id.mytrip_make_country_item_img);
			TextView name = (TextView) inflate.findViewById(R.id.mytrip_make_country_item_name);
			ImageView img_tou = (ImageView) inflate.findViewById(R.id.mytrip_make_country_item_img_tou);
			// now is 0 during this loop, so tuList.get(now) is the slot just added in this
			// iteration; a slot that already holds three pictures hides the add area.
			if (i == 0) {
				name.setTextColor(getResources().getColor(R.color.orange));
				if(tuList.get(now).size()==3){
					content_ll.setVisibility(View.GONE);
				}else{
					content_ll.setVisibility(View.VISIBLE);
				}
			}
			// Only slots loaded from the bean get a name and the filled icons; empty slots keep
			// the layout's defaults.
			if (i < city.length){
				name.setText(nameList.get(i));
			}
			if (i < city.length) {
				imgView.setImageResource(R.drawable.make_map_city_choice);
				img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
			}
			final int cityIndex = i;
			// Same move rules and city picker as in addCity.
			name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isComplit.get(now) && cityIndex == (now + 1)) {
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
						Intent intent = new Intent(MyTripMapMake.this, PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (cityIndex < now) {
						changGre(now);
						now = cityIndex;
						changViewNum(now);
						changOr(now);
						refreshData();
						Intent intent = new Intent(MyTripMapMake.this, PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (cityIndex == now) {
						changViewNum(now);
						Intent intent = new Intent(MyTripMapMake.this, PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else {
						// 找到前面没有填写内容的城市
						if (isComplit.get(now) && cityIndex > (now + 1)) {
							boolean b = true;
							for (int m = now + 1; m < cityIndex; m++) {
								Boolean isDone = isComplit.get(m);
								if (!isDone) {
									b = false;
									ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanshan)+nameList.get(m)+res.getString(R.string.dexinxi));
									break;
								}
							}
							if (b) {
								changGre(now);
								now = cityIndex;
								changViewNum(now);
								changOr(now);
								refreshData();
								Intent intent = new Intent(MyTripMapMake.this, PlaceActivity.class);
								intent.putExtra("country", zhong);
								intent.putExtra("level", 6);
								startActivityForResult(intent, 6);
							}

						} else {
							ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanshan)+nameList.get(now)+res.getString(R.string.dexinxi));
						}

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
					} else {
						// 找到前面没有填写内容的城市
						if (isComplit.get(now) && cityIndex > (now + 1)) {
							boolean b = true;
							for (int m = now + 1; m < cityIndex; m++) {
								Boolean isDone = isComplit.get(m);
								if (!isDone) {
									b = false;
									ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanshan)+nameList.get(m)+res.getString(R.string.dexinxi));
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

						} else {
							ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanshan)+nameList.get(now)+res.getString(R.string.dexinxi));
						}

					}

				}
			});
			sc_ll.addView(inflate);
		}
		singlLvAdp = new SinglLvAdp(this, tuList.get(now), 99,now,null);
		// Slot 0 is always complete in edit mode, so the next button starts active.
		next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
		// This setText triggers the watcher, which writes the same text back into miaoList slot 0.
		miaosu.setText(miaoList.get(now));
		img_lv.setAdapter(singlLvAdp);
		singlLvAdp.setDesList(tuDesList);
		singlLvAdp.setPos(this);
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		List<String> list = tuList.get(now);
		// Three pictures is the per-slot limit, so the add-picture area is hidden once a slot
		// reaches it.
		if(tuList.get(now).size()==3){
			content_ll.setVisibility(View.GONE);
		}else{
			content_ll.setVisibility(View.VISIBLE);
		}

		String miString = miaoList.get(now);
		edti_tishi.setText(res.getString(R.string.canwritefifty));
		// Both branches set the stored text; the empty case also sets a hint, which shows because
		// the box is then empty. Through the watcher, either setText also re-stores the text and
		// may update isComplit.
		if (!TextUtils.isEmpty(miString)) {
			miaosu.setText(miString);
		} else {
			miaosu.setText(miaoList.get(now));
			miaosu.setHint(res.getString(R.string.desloacjing));
		}
		// Hands the adapter the current slot's URL list and index, so further additions to that
		// list show after notifyDataSetChanged.
		singlLvAdp.setData(list,now);
		//判断是不是已经填写描述
		if(isComplit.get(now)){
			next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
		}else{
			next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
		}
	}

	/**
	 * 设置指定index上面的城市名为可编辑的颜色
	 */
	private void changOr(int num) {
		View view = sc_ll.getChildAt(num);
		TextView edi = (TextView) view.findViewById(R.id.mytrip_make_country_item_name);
		edi.setTextColor(getResources().getColor(R.color.orange));
	}

	/**
	 * 设置不可编辑的颜色
	 */
	private void changGre(int num) {
		View view = sc_ll.getChildAt(num);

		TextView edi = (TextView) view.findViewById(R.id.mytrip_make_country_item_name);
		edi.setTextColor(getResources().getColor(R.color.green));

	}

	/**
	 * 改列表图
	 */
	private void changViewNum(int num) {

		View view = sc_ll.getChildAt(num);
		ImageView img = (ImageView) view.findViewById(R.id.mytrip_make_country_item_img);
		img.setImageResource(R.drawable.make_map_city_choice);
		ImageView img_tou = (ImageView) view.findViewById(R.id.mytrip_make_country_item_img_tou);
		img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
		hsc.smoothScrollTo(view.getLeft() - 220, 0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back only moves between slots, without any completion check; on the first slot it shows
		// a toast and does not close the screen.
		case R.id.back:
			if (now == 0) {
				ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.alreadfirstzhan));
			} else {
				changGre(now);
				now--;
				changViewNum(now);
				changOr(now);
				refreshData();
			}
			break;

		case R.id.mytrip_make_content_ll:
			// The popup opens only while the slot has fewer than three pictures.
			if(tuList.get(now).size()<3){
				initAddHead();
				pop.showAtLocation(v, Gravity.CENTER, 0, 0);
			}else{
				ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.limithree));
			}

			break;
		case R.id.mytrip_make_next_tv:
			// Moves forward only from a complete slot that is not the last; on the last complete
			// slot nothing happens.
			if (isComplit.get(now) && now + 1 < isComplit.size()) {
				changGre(now);
				now++;
				changViewNum(now);
				changOr(now);
				refreshData();
			} else if (!isComplit.get(now)) {
				ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.plwanbenxinxi));
			}
			break;
		case R.id.mytrip_make_submit:
			if(!isXiu){
				submit();
			}else{
				editSubmit();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * 提交形成历史云游
	 */
	private void submit(){
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		String biaoStr = biaoti.getText().toString();

		// A background image URL from the intent is required in create mode.
		if(TextUtils.isEmpty(img)){
			ToastTools.showToast(this, res.getString(R.string.pluploadbgim));
		}else{
			String string = nameList.get(0);
			if(!TextUtils.isEmpty(string)){
				// siz counts the leading slots that have names. For names ["A","B","","",""], siz
				// is 2, so slots after the first gap are left out even if they are named.
				int siz=nameList.size();
				for(int i=0;i<nameList.size();i++){
					if(TextUtils.isEmpty(nameList.get(i))){
						siz=i;
						break;
					}
				}

				//城市
				String nameStr="";
				// Joins names with ";" without a trailing separator, e.g. "A;B".
				for(int i=0;i<siz;i++){
					if(i==(siz-1)){
						nameStr=nameStr+nameList.get(i);
					}else{
						nameStr=nameStr+nameList.get(i)+";";
					}
				}

				//城市风景图
				String idStr ="";
				// Each id is followed by "/" (the last one too), and slots are joined with "#";
				// for example, ids [[1,2],[3]] become "1/2/#3/". A slot with no pictures stops the
				// submit.
				for(int i=0;i<siz;i++){
					//组合id，以/分割
					List<String> list = tuIdList.get(i);
					String idString="";
					for(int j=0;j<list.size();j++){
						idString=idString+list.get(j)+"/";
					}
					if(i==(siz-1)){
						idStr=idStr+idString;
					}else{
						idStr=idStr+idString+"#";
					}
					if(tuList.get(i).size()==0){
						ToastTools.showToast(this, res.getString(R.string.plfor)+nameList.get(i)+res.getString(R.string.uploadpic));
						return;
					}
				}

				//城市描述
				String jStr ="";
				// Descriptions are joined with the separator that editCity splits on; any empty
				// description among the first siz slots stops the submit.
				for(int i=0;i<siz;i++){
					if(i==(siz-1)){
						jStr = jStr+miaoList.get(i) ;
					}else{
						jStr = jStr+miaoList.get(i)+"~#$^*";
					}

					if(TextUtils.isEmpty(miaoList.get(i))){
						ToastTools.showToast(this, res.getString(R.string.plfor)+nameList.get(i)+res.getString(R.string.miaosujing));
						return;
					}
				}

				// The caption text sent is taken from the list the adapter returns, not from the
				// list as this class built it.
				tuDesList = singlLvAdp.getDesList();
				//风景图描述

				String jDes ="";
				// Captions within a slot are joined with "かきく" and slots with "§№☆". For example,
				// one slot with captions ["x","",""] becomes "xかきくかきく".
				for(int i=0;i<siz;i++){
					List<String> list = tuDesList.get(i);
					String jsString="";
					for(int j=0;j<list.size();j++){
						if(j==(list.size()-1)){
							jsString = jsString+list.get(j) ;
						}else{
							jsString = jsString+list.get(j)+"かきく";
						}
					}
					if(i==(siz-1)){
						jDes = jDes+jsString;
					}else{
						jDes = jDes+jsString+"§№☆";
					}
				}



				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();

				params.addBodyParameter("userId", userId+"");//用户id
				params.addBodyParameter("title", biaoStr);// 我的历史云游名称
				params.addBodyParameter("image",img);//历史云游底图
				params.addBodyParameter("city",nameStr);//我的历史云游城市，多个城市使用 ; 分割
				params.addBodyParameter("beginTime","");//我的历史云游开始时间 这是城市的开始时间,
				params.addBodyParameter("endTime","");//我的历史云游最后时间
				params.addBodyParameter("cityImage",idStr);//城市图片id，格式: 城市#城市 ( 每个城市的id之间使用 /分割，城市直接使用#分开 )
				params.addBodyParameter("introduction",jStr);// 城市描述
				params.addBodyParameter("country",country);//游玩国家
				params.addBodyParameter("content",jDes);// 历史云游图片描述

				params.addBodyParameter("dreamway","0");//dreamway=0   我的历史云游
				params.addBodyParameter("type","1");
				// A month of 0 sends only the year; otherwise year and month, matching the title
				// built in makeTrip.
				if(mouth==0){
					params.addBodyParameter("time", year+"年");//我的历史云游开始年月时间
				}else{
					params.addBodyParameter("time", year+"年"+mouth+"月");//我的历史云游开始年月时间
				}


				String sp = SharedPreferenceTools.getStringSP(this, "language");
				// Maps the saved language to "yuyan": "tw" sends 3, "en" sends 2, and anything
				// else sends 1.
				if(sp.equals("tw")){
					params.addBodyParameter("yuyan","3");
				}else if(sp.equals("en")){
					params.addBodyParameter("yuyan","2");
				}else{
					params.addBodyParameter("yuyan","1");
				}

				params.addBodyParameter("level", "1");
				fabudialog = AlertDialogTools.createLoadingDialog(this,res.getString(R.string.histravelfabu));
				fabudialog.show();
				// The submit listener is removed while the request is in flight, so repeat taps do
				// nothing; both callbacks put it back.
				submit.setOnClickListener(null);

				httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_MAKE_HIS_MAP, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						fabudialog.dismiss();
						submit.setOnClickListener(MyTripMapMake.this);
						ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.maketravefaile)+arg1);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						fabudialog.dismiss();
						submit.setOnClickListener(MyTripMapMake.this);
						String json = arg0.result;
						int status = JsonTools.getStatus(json);
						// Only status 200 counts as success; it returns result code 9 and closes
						// the screen. Any other status shows the server's message and leaves the
						// screen open for another try.
						if(status==200){
							ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.maketravesuc));
							Intent eIntent = new Intent(MyTripMapMake.this,MakeTripPlanActivtiy.class);
							setResult(9,eIntent);
							finish();
						}else{
							String msg = JsonTools.getRelustMsg(json);
							ToastTools.showToast(MyTripMapMake.this, msg);
						}
					}
				});

			}else{
				ToastTools.showToast(this, res.getString(R.string.plwritefistname));
			}
		}
	}

	/**
	 * 编辑提交
	 */
	private void editSubmit(){
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		String biaoStr = biaoti.getText().toString();

			// Requires that a bean was loaded in onCreate, since beang.getHid() is read further
			// down; onClick only calls this when isXiu is true.
			String string = nameList.get(0);
			if(!TextUtils.isEmpty(string)){
				int siz=nameList.size();
				for(int i=0;i<nameList.size();i++){
					if(TextUtils.isEmpty(nameList.get(i))){
						siz=i;
						break;
					}
				}

				//城市
				String nameStr="";
				for(int i=0;i<siz;i++){
					if(i==(siz-1)){
						nameStr=nameStr+nameList.get(i);
					}else{
						nameStr=nameStr+nameList.get(i)+";";
					}
				}

				//城市风景图
				String idStr ="";
				for(int i=0;i<siz;i++){
					//组合id，以/分割
					List<String> list = tuIdList.get(i);
					String idString="";
					for(int j=0;j<list.size();j++){
						idString=idString+list.get(j)+"/";
					}
					if(i==(siz-1)){
						idStr=idStr+idString;
					}else{
						idStr=idStr+idString+"#";
					}
					if(tuList.get(i).size()==0){
						ToastTools.showToast(this, res.getString(R.string.plfor)+nameList.get(i)+res.getString(R.string.uploadpic));
						return;
					}
				}

				//城市描述
				String jStr ="";
				for(int i=0;i<siz;i++){
					if(i==(siz-1)){
						jStr = jStr+miaoList.get(i) ;
					}else{
						jStr = jStr+miaoList.get(i)+"~#$^*";
					}

					if(TextUtils.isEmpty(miaoList.get(i))){
						ToastTools.showToast(this, res.getString(R.string.plfor)+nameList.get(i)+res.getString(R.string.miaosujing));
						return;
					}
				}

				tuDesList = singlLvAdp.getDesList();
				//风景图描述

				String jDes ="";
				for(int i=0;i<siz;i++){
					List<String> list = tuDesList.get(i);
					String jsString="";
					for(int j=0;j<list.size();j++){
						Log.i("II","风景图片-"+list.get(j));
						if(j==(list.size()-1)){
							jsString = jsString+list.get(j) ;
						}else{
							jsString = jsString+list.get(j)+"かきく";
						}
					}
					if(i==(siz-1)){
						jDes = jDes+jsString;
					}else{
						jDes = jDes+jsString+"§№☆";
					}
				}



				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();

				params.addBodyParameter("userId", userId+"");//用户id
				params.addBodyParameter("Id", beang.getHid()+"");
				params.addBodyParameter("title", biaoStr);// 我的历史云游名称
				params.addBodyParameter("image",img);//历史云游底图
				params.addBodyParameter("city",nameStr);//我的历史云游城市，多个城市使用 ; 分割
				params.addBodyParameter("beginTime","");//我的历史云游开始时间 这是城市的开始时间,
				params.addBodyParameter("endTime","");//我的历史云游最后时间
				params.addBodyParameter("cityImage",idStr);//城市图片id，格式: 城市#城市 ( 每个城市的id之间使用 /分割，城市直接使用#分开 )
				params.addBodyParameter("introduction",jStr);// 城市描述
				params.addBodyParameter("country",country);//游玩国家
				params.addBodyParameter("content",jDes);// 历史云游图片描述

				params.addBodyParameter("dreamway","0");//dreamway=0   我的历史云游
				params.addBodyParameter("time", yearMonth);//我的历史云游开始年月时间

				String sp = SharedPreferenceTools.getStringSP(this, "language");
				if(sp.equals("tw")){
					params.addBodyParameter("yuyan","3");
				}else if(sp.equals("en")){
					params.addBodyParameter("yuyan","2");
				}else{
					params.addBodyParameter("yuyan","1");
				}
				fabudialog = AlertDialogTools.createLoadingDialog(this,res.getString(R.string.histravelxiu));
				fabudialog.show();
				submit.setOnClickListener(null);

				httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_EDITTRIPMAP, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						fabudialog.dismiss();
						submit.setOnClickListener(MyTripMapMake.this);
						ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.travelxiufaile)+arg1);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						fabudialog.dismiss();
						submit.setOnClickListener(MyTripMapMake.this);
						String json = arg0.result;
						int status = JsonTools.getStatus(json);
						if(status==200){
							ToastTools.showToast(MyTripMapMake.this, res.getString(R.string.travelxiusuc));
							Intent eIntent = new Intent(MyTripMapMake.this,ShareTripMapAty.class);
							setResult(10,eIntent);
							finish();
						}else{
							String msg = JsonTools.getRelustMsg(json);
							ToastTools.showToast(MyTripMapMake.this, msg);
						}
					}
				});

			}else{
				ToastTools.showToast(this, res.getString(R.string.plwritefistname));
			}

	}

	@Override
	public void sendPostion(int pos) {
		showPopUpWindow(pos);
		mpopupWindow.showAtLocation(img_lv, Gravity.BOTTOM, 0, 0);
	}

	private PopupWindow mpopupWindow;
	/**
	 * Builds a fresh sheet view on each call but reuses a single PopupWindow, created on first
	 * use. The delete handler captures position.
	 */
	public void showPopUpWindow(final int position) {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.actionsheet, null);
		TextView txt_popone = (TextView) view.findViewById(R.id.txt_popone);
		TextView txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
		TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_popone.setText("删除");
		txt_poptwo.setVisibility(View.GONE);
		cancel.setText("取消");
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_out));
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_in));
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
				// Deleting from a full slot leaves two pictures, so the add area must become
				// visible again.
				if(tuList.get(now).size()==3){
					content_ll.setVisibility(View.VISIBLE);
				}
				// Removes the same index from the URL, id and caption lists so they stay aligned;
				// the slot's caption list can end up with fewer than three entries.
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
	 * Creates a new picture-source popup on each call: camera runs photo(), the album opens
	 * AlbumActivity, and cancel or a tap outside closes it.
	 */
	private void initAddHead() {

		pop = new PopupWindow(this);

		View conView = LayoutInflater.from(this).inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);

		RelativeLayout parent = (RelativeLayout) conView.findViewById(R.id.parent);
		Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// 创建ArrayList集合存放要显示的图片，并对集合初始化
				Bimp.tempSelectBitmaps.put(8, new ArrayList<>());
				// Tells the album how many more pictures this slot may take; for example, a slot
				// holding one picture allows 2.
				PublicWay.num = 3-(tuList.get(now).size());
				Intent intent = new Intent(MyTripMapMake.this, AlbumActivity.class);
				// 8 is the same index the Receiver checks before adding album picks to the current
				// slot.
				Bimp.latest_index = 8;
				intent.putExtra("photo_intent", 8);
				intent.putExtra("dia", 8);
				startActivity(intent);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});


		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

	}

	private LinearLayout ll_popup;
	private PopupWindow pop ;


	/**
	 * Starts the camera with a new random file name. If external storage is mounted, the image is
	 * written to DCIM, where onActivityResult rebuilds the same path from IMAGE_FILE_NAME.
	 */
	public void photo(){
		IMAGE_FILE_NAME = Util.getRandomString(6)+".jpg";
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
					new File(path, IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, MyTripMapMake.CAMERA_REQUEST_CODE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK camera result goes on to cropping; a cancelled capture ends here.
		if(requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK){

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				mPhotoFile = new File(path, IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(mPhotoFile));
			}else{
				Toast.makeText(getApplicationContext(),res.getString(R.string.nocuntu), Toast.LENGTH_SHORT).show();
			}


		}else if(requestCode == RESULT_REQUEST_CODE){
			// The crop branch does not check resultCode; it relies on data being null or having no
			// extras when nothing was cropped.
			if (data != null) {
				getImageToView(data);
			}
		}else if (requestCode == IMAGE_REQUEST_CODE) {
			if (data != null) {
				getImageToView(data);
			}
		}else if(requestCode == 6){
			if (data != null) {
				String city = data.getStringExtra("city");
				if(!TextUtils.isEmpty(city)){
					nameList.set(now,city);
					View childView = sc_ll.getChildAt(now);
					TextView name = (TextView) childView.findViewById(R.id.mytrip_make_country_item_name);
					name.setText(city);
					if(!TextUtils.isEmpty(miaoList.get(now))&&tuList.get(now).size()>0){
						isComplit.set(now,true);
						next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
					}
				}
			}
		}
	}


	/**
	 * Asks a crop activity to return a 180x144 bitmap inline (return-data), which getImageToView
	 * then reads from the "data" extra.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 0.7);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 144);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Saves the cropped bitmap to a file, uploads it, and on a 200 status appends the returned id
	 * and URL to slot now. now is read when the response arrives, not when the upload started.
	 */
	private void getImageToView(Intent data) {
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			File f = saveBitmap(photo);
			//上传操作
			//封装参数
			RequestParams params = new RequestParams();
			// The bitmap is sent as a multipart part named "file"; the user id and type go in the
			// query string.
			params.addBodyParameter("file", new File(f.getPath()));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "http://photos.example/upload?userId="+userId+"&typeId=3", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.i("II","img--"+arg1);
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.i("II","img--"+arg0.result);
					String result = arg0.result;
					String status = JsonTools.getRelustStatus(result);
					if(status!="" && status.equals("200")){
						int id = JsonTools.getImgId(result);
						String imageAd = JsonTools.getImgUrl(result);
						tuIdList.get(now).add(id+"");

						tuList.get(now).add(imageAd);
                        // Pads captions only up to the picture count. For example, after a
                        // deletion leaves two captions, adding the third picture adds one empty
                        // caption; a fresh slot with three captions gets none.
                        for(int m=tuDesList.get(now).size();m<tuList.get(now).size();m++){
							tuDesList.get(now).add("");
						}
						if(tuList.get(now).size()==3){
							content_ll.setVisibility(View.GONE);
						}else{
							content_ll.setVisibility(View.VISIBLE);
						}
						singlLvAdp.notifyDataSetChanged();
						// Completion here needs a description and a name, since the picture just
						// added covers the third part.
						if(!TextUtils.isEmpty(miaoList.get(now))&&!TextUtils.isEmpty(nameList.get(now))){
							isComplit.set(now,true);
							next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
						}
					}else{
						Toast.makeText(MyTripMapMake.this,JsonTools.getRelustMsg(result),Toast.LENGTH_SHORT).show();

					}
				}
			});
		}
	}

	/**
	 * 保存bitmap到本地
	 */
	private File saveBitmap(Bitmap photo) {
		//存储路径
		String path = getFilesDir().getAbsolutePath();
		// Writes into the app's internal files directory under the same name used for the camera
		// file, replacing any earlier copy.
		File f = new File(path, IMAGE_FILE_NAME);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// JPEG at quality 90. Exceptions are only printed, and the File is returned either
			// way.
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
	 * Handles the upload broadcast: an index of 99 closes the screen, and an index of 8 adds the
	 * album picks, read from preferences, to slot now.
	 */
	public class Receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.uploadImg.success")){
				int index = intent.getIntExtra("index", 0);
				if(index==99){
					finish();
				}else{
					if (index ==8){
						// Runs before the pictures are added, so it checks only the description
						// and name.
						if(!TextUtils.isEmpty(miaoList.get(now))&&!TextUtils.isEmpty(nameList.get(now))){
							isComplit.set(now,true);
							next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
						}
						// URLs come from "cityimg" and ids from "cityimgid", each separated by
						// ";". At most the first three entries of each are added, on top of
						// whatever the slot already holds; for example, "a;b" adds two.
						String[] split = SharedPreferenceTools.getStringSP(MyTripMapMake.this, "cityimg").split(";");
						List<String> list = tuList.get(now);
						if(split.length>3){
							for(int m=0;m<3;m++){
								list.add(split[m]);
							}
						}else{
							for(int i=0;i<split.length;i++){
								list.add(split[i]);
							}
						}

						tuList.set(now, list);
						singlLvAdp.notifyDataSetChanged();

						String[] bgStr = SharedPreferenceTools.getStringSP(MyTripMapMake.this, "cityimgid").split(";");
						List<String> idList = tuIdList.get(now);
						if(bgStr.length>3){
							for(int i=0;i<3;i++){
								idList.add(bgStr[i]);
							}
						}else{
							for(int i=0;i<bgStr.length;i++){
								idList.add(bgStr[i]);
							}
						}

						// Pads captions up to the new id count, so there is one caption per
						// picture.
						for(int i=tuDesList.get(now).size();i<idList.size();i++){
							tuDesList.get(now).add("");
						}

						tuIdList.set(now,idList);
						if(tuList.get(now).size()==3){
							content_ll.setVisibility(View.GONE);
						}else{
							content_ll.setVisibility(View.VISIBLE);
						}
						if(Bimp.tempSelectBitmaps.get(8)!=null){
							Bimp.tempSelectBitmaps.get(8).clear();
						}

						// Clears the selection and both preference keys so a later broadcast does
						// not add the same pictures again, then sets the album allowance to what
						// remains of three.
						SharedPreferenceTools.saveStringSP(MyTripMapMake.this, "cityimg", "");
						SharedPreferenceTools.saveStringSP(MyTripMapMake.this, "cityimgid", "");
						PublicWay.num=3-(tuList.get(now).size());
					}
				}
			}
		}
	}
}
