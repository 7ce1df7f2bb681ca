/*
 * Activity screen where the user builds a new dream trip, or edits a saved one, as five stops.
 * Each stop has a city name picked in PlaceActivity, a description of up to 50 characters, and up
 * to three uploaded pictures with captions. Parallel per-stop lists, all indexed by `now`, hold
 * that data: addCity fills them empty, while editCity parses them from a HisMapBean. Tapping stop
 * tiles, next or back moves `now` and calls refreshData to redraw the form and the shared picture
 * adapter. Pictures arrive through camera-crop-upload in getImageToView or through the album
 * broadcast handled by Receiver, and submit or editSubmit joins the lists with separators and
 * posts them.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyDreamTripMapMake extends BaseAty implements OnClickListener,
		SendPos {
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * The camera result is sent on to the system crop screen, and the cropped bitmap comes back
	 * under RESULT_REQUEST_CODE.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private LinearLayout sc_ll, content_ll, all_city_ll, ll_popup;
	private TextView next_tv, submit, title;
	private Button back;
	private HorizontalScrollView hsc;
	private MyListView img_lv;
	/**
	 * Each outer index is a stop position. addCity and editCity build these three lists and
	 * nameList, miaoList and isComplit with the same length, so one `now` addresses the same stop
	 * in each. tuList holds picture URLs, tuIdList the matching server ids in the same order, and
	 * tuDesList the captions.
	 */
	private List<List<String>> tuIdList, tuList, tuDesList;
	private List<String> nameList, miaoList;
	/**
	 * Set to true only when a stop has a description, a non-empty name and at least one picture.
	 * It gates forward moves and decides whether next_tv gets the active or the gray background.
	 */
	private List<Boolean> isComplit;
	private SinglLvAdp singlLvAdp;
	private int userId;
	public static ProgressDialog dialog;
	private PopupWindow pop, mpopupWindow;
	private TextView biaoti;
	private EditText miaosu;
	private String img, country, yearMonth, zhong;
	private Resources res;
	/**
	 * Non-null only in edit mode; its hid is sent as "Id" by editSubmit.
	 */
	private HisMapBean beang;
	/**
	 * Chooses between submit (new trip) and editSubmit when the submit button is tapped.
	 */
	private boolean isXiu;
	private LinearLayout dream_ll, aa_ll, me_ll, you_ll;
	private TextView dream_tv;
	private ImageView img_aa, img_me, img_you;
	/**
	 * At most one of the three flags is true at a time, and dreamWay mirrors it: 1, 2 or 3 for the
	 * chosen option, 0 when none is chosen.
	 */
	private boolean isA, isMe, isYou;
	private int dreamWay = 0;
	private TextView edti_tishi;
	private Dialog fabudialog;
	/**
	 * Taken from intent extras. A mouth of 0 means only the year was chosen, which changes both
	 * the default title and the "time" value in submit.
	 */
	private int year, mouth;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the album selection stored under key 10, resets PublicWay.num to 3 and blanks
		// the two preference keys that Receiver reads. Any album hand-off left over from this
		// screen is gone before another one starts.
		if (Bimp.tempSelectBitmaps.get(10) != null) {
			Bimp.tempSelectBitmaps.get(10).clear();
		}
		PublicWay.num = 3;
		SharedPreferenceTools.saveStringSP(this, "cityimgid", "");
		SharedPreferenceTools.saveStringSP(this, "cityimg", "");
		// Pairs with the registerReceiver call in onCreate.
		if (rec != null) {
			unregisterReceiver(rec);
		}
	}

	/**
	 * Index of the stop currently shown. Tile colors, the description box, the adapter data and
	 * every per-stop list access follow it.
	 */
	private int now = 0;// 现在在哪个城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mytrip_mapmake);
		res = getResources();
		Intent allIntent = getIntent();

		// 广播接受者
		rec = new Receiver();
		// Listens only for the upload-success action that Receiver handles. On Android 13 and
		// later it is registered as not exported, so broadcasts from other apps are not delivered
		// to it.
		IntentFilter bi = new IntentFilter();
		bi.addAction("com.uploadImg.success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, bi);
		}
		// Must run before either branch below, because editCity and makeTrip write into the views
		// found here. The TextWatcher added here writes into miaoList, which those branches create
		// before setting any description text.
		initView();

		// A Serializable HisMapBean under "bun"/"bean" switches to edit mode with a five-stop
		// layout filled from it; without one, a new trip is built from the plain intent extras.
		Bundle bundle = allIntent.getBundleExtra("bun");
		if (bundle != null) {
			beang = (HisMapBean) bundle.getSerializable("bean");
			if (null != beang) {
				isXiu = true;
				submit.setText(res.getString(R.string.quexiugai));
				title.setText(res.getString(R.string.xiudreamtravel));
				biaoti.setText(beang.getTitle());
				editCity(beang, 5);
			} else {
				makeTrip(allIntent);
			}
		} else {
			makeTrip(allIntent);
		}

	}

	/**
	 * Reads the region, the cover image URL, zhong (later passed to PlaceActivity as "country"),
	 * year and month. It then builds the default title and five empty stops.
	 */
	private void makeTrip(Intent allIntent) {
		country = allIntent.getStringExtra("country");
		img = allIntent.getStringExtra("url");
		zhong = allIntent.getStringExtra("zhong");

		year = allIntent.getIntExtra("year", 0);
		mouth = allIntent.getIntExtra("mouth", 0);
		// country must be set before dreamtv, which colors a span exactly as long as it.
		dreamtv();
		// Strips a fixed list of region suffixes so the title shows the bare region name; text
		// without any of them passes through unchanged.
		String newString = country.replace("市", "").replace("省", "")
				.replace("自治区", "").replace("特別行政區", "").replace("藏族", "")
				.replace("维吾尔", "").replace("回族", "").replace("壮族", "");
		// A mouth of 0 gives the year-only wording; any other value inserts the month between the
		// year and month strings.
		if (mouth == 0) {
			biaoti.setText(res.getString(R.string.go) + newString
					+ res.getString(R.string.isme) + year
					+ res.getString(R.string.yeardream));
		} else {
			biaoti.setText(res.getString(R.string.go) + newString
					+ res.getString(R.string.isme) + year
					+ res.getString(R.string.year) + mouth
					+ res.getString(R.string.mouthdream));
		}
		addCity(5);
	}

	private void initView() {
		// Read here and again right before each upload or submit, so the latest stored user id is
		// used.
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		dialog = new ProgressDialog(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.makedreamtrip));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		hsc = (HorizontalScrollView) findViewById(R.id.mytrip_make_allcity_hsc_ll);
		submit = (TextView) findViewById(R.id.mytrip_make_submit);
		sc_ll = (LinearLayout) findViewById(R.id.mytrip_make_sc_ll);
		biaoti = (TextView) findViewById(R.id.mytrip_make_biaoti_edt);
		miaosu = (EditText) findViewById(R.id.mytrip_make_content_edt);
		content_ll = (LinearLayout) findViewById(R.id.mytrip_make_content_ll);
		img_lv = (MyListView) findViewById(R.id.mytrip_make_img_lv);
		all_city_ll = (LinearLayout) findViewById(R.id.mytrip_make_allcity_ll);
		dream_ll = (LinearLayout) findViewById(R.id.dream_trip_make_ll);
		dream_tv = (TextView) findViewById(R.id.dream_trip_make_ahout);
		img_aa = (ImageView) findViewById(R.id.dream_trip_make_img_aa);
		img_me = (ImageView) findViewById(R.id.dream_trip_make_img_me);
		img_you = (ImageView) findViewById(R.id.dream_trip_make_img_you);
		aa_ll = (LinearLayout) findViewById(R.id.dream_trip_make_ll_aa);
		me_ll = (LinearLayout) findViewById(R.id.dream_trip_make_ll_me);
		you_ll = (LinearLayout) findViewById(R.id.dream_trip_make_ll_you);
		next_tv = (TextView) findViewById(R.id.mytrip_make_next_tv);
		edti_tishi = (TextView) findViewById(R.id.mytrip_make_content_edt_tishi);

		next_tv.setOnClickListener(this);
		aa_ll.setOnClickListener(this);
		me_ll.setOnClickListener(this);
		you_ll.setOnClickListener(this);
		img_aa.setOnClickListener(this);
		img_me.setOnClickListener(this);
		img_you.setOnClickListener(this);
		content_ll.setOnClickListener(this);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
		miaosu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Shows how many of 50 characters remain. After 12 typed characters it shows 50 -
				// 12 = 38. This only displays the count; nothing here blocks longer input.
				int remain = 50 - s.length();
				edti_tishi.setText(res.getString(R.string.canwrite) + remain
						+ res.getString(R.string.word));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Stores the text for the current stop on every change, which is how a description
				// survives switching stops. Text only marks the stop complete when pictures and a
				// name also exist. Emptying the box always marks it incomplete and grays next_tv.
				miaoList.set(now, miaosu.getText().toString());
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

	private void dreamtv() {
		// Colors the region-name prefix green and leaves the appended phrase plain. With a
		// four-character name the span covers indexes 0 to 3; SPAN_EXCLUSIVE_INCLUSIVE lets text
		// inserted at the span's end take the color too.
		int textColor = R.color.green;
		ColorStateList redColors = ColorStateList.valueOf(getResources()
				.getColor(textColor));
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(country
				+ res.getString(R.string.youwantwithme));
		TextAppearanceSpan textSpan = new TextAppearanceSpan(null,
				Typeface.NORMAL, 0, redColors, null);
		spanBuilder.setSpan(textSpan, 0, country.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		dream_tv.setText(spanBuilder);
	}

	private void editCity(HisMapBean bean, int num) {
		// Restores the saved choice and icon; a dreamway other than 1, 2 or 3 leaves all three
		// options unselected and dreamWay at that value.
		dreamWay = bean.getDreamway();
		if (dreamWay == 1) {
			isA = true;
			img_aa.setImageResource(R.drawable.make_trip_choice);
		} else if (dreamWay == 2) {
			isMe = true;
			img_me.setImageResource(R.drawable.make_trip_choice);
		} else if (dreamWay == 3) {
			isYou = true;
			img_you.setImageResource(R.drawable.make_trip_choice);
		}
		String titleText = bean.getTitle();
		biaoti.setText(titleText);
		country = bean.getCountry();
		dreamtv();
		img = bean.getImage();
		yearMonth = bean.getYearMonth();
		// The separators parsed here match what submit and editSubmit write: ";" between city
		// names, "#" between per-stop id groups with "/" inside, a description separator, and
		// caption separators between stops and within a stop. The two multi-character separators
		// are rewritten to "#&" first because split takes a regex.
		String[] city = bean.getCitys().split(";");
		String[] cityImg = bean.getCityImage().split("#");
		// introduction
		String introText = bean.getIntroduction().replace("~#$^*", "#&");
		String[] miao = introText.split("#&");
		// content
		String[] tuMiao = bean.getContent().replace("§№☆", "#&").split("#&");
		String[] imgId = bean.getImageID().split("#");
		miaoList = new ArrayList<String>();
		isComplit = new ArrayList<Boolean>();
		nameList = new ArrayList<String>();
		tuList = new ArrayList<List<String>>();
		tuIdList = new ArrayList<List<String>>();
		// img说明
		tuDesList = new ArrayList<List<String>>();

		// Stops with saved data take their values from the parsed arrays and start complete; the
		// rest start empty like addCity. A bean with two cities and num 5 gives stops 0 and 1
		// complete and stops 2 to 4 empty.
		for (int i = 0; i < num; i++) {
			List<String> imgIdList;
			List<String> imgList;
			if (city.length > i) {
				miaoList.add(miao[i]);
				isComplit.add(true);

				nameList.add(city[i]);

				imgIdList = new ArrayList<String>();
				imgList = new ArrayList<String>();
				// Loops over the URL count and pairs each URL with the id at the same position.
				// The trailing "/" that submit writes after each id leaves no empty last element,
				// because String.split drops trailing empty strings: "12/34/" splits to ["12",
				// "34"].
				String[] gId = imgId[i].split("/");
				String[] ciImg = cityImg[i].split(";");
				int siz = ciImg.length;
				for (int j = 0; j < siz; j++) {
					imgIdList.add(gId[j]);
					imgList.add(ciImg[j]);
				}
				tuList.add(imgList);
				tuIdList.add(imgIdList);

				// 图片说明
				List<String> listMiso = new ArrayList<String>();
				String[] split = tuMiao[i].replace("かきく", "#&").split("#&");
				// Pads or trims the captions to exactly three, one slot per possible picture. Two
				// saved captions become [a, b, ""].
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
				imgList = new ArrayList<String>();
				tuList.add(imgList);
				imgIdList = new ArrayList<String>();
				tuIdList.add(imgIdList);
				List<String> tList = new ArrayList<String>();
				for (int j = 0; j < 3; j++) {
					tList.add("");
				}
				tuDesList.add(tList);
			}

			View inflate = LayoutInflater.from(this).inflate(
					R.layout.mytrip_make_country_item, null);
			ImageView imgView = (ImageView) inflate
					.findViewById(R.id.mytrip_make_country_item_img);
			TextView name = (TextView) inflate
					.findViewById(R.id.mytrip_make_country_item_name);
			ImageView img_tou = (ImageView) inflate
					.findViewById(R.id.mytrip_make_country_item_img_tou);
			// `now` is still 0 here. The first tile is highlighted, and the add-picture row is
			// hidden if that stop already holds three pictures.
			if (i == 0) {
				name.setTextColor(getResources().getColor(R.color.orange));
				int siz = tuIdList.get(now).size();
				if (siz == 3) {
					content_ll.setVisibility(View.GONE);
				}
			}

			// Only stops with saved data get a name and the chosen-marker images; empty stops get
			// the marker later through changViewNum.
			if (i < city.length) {
				name.setText(nameList.get(i));
			}
			if (i < city.length) {
				imgView.setImageResource(R.drawable.make_map_city_choice);
				img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
			}

			final int pos = i;

			// Navigation rules for the name label. Moving back, or to the next stop when the
			// current one is complete, always switches. Tapping the current stop only reopens the
			// picker. Jumping further ahead needs the current stop and every skipped stop
			// complete; otherwise a toast names the first incomplete one. For example, with now 1
			// complete, pos 4, stop 2 complete and stop 3 not, the toast names stop 3 and now
			// stays 1.
			name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isComplit.get(now) && pos == now + 1) {
						// changGre must run while `now` still points at the old stop, or the wrong
						// tile would be recolored.
						changGre(now);
						now = pos;
						changViewNum(now);
						changOr(now);
						refreshData();
						// After switching, the label opens the place picker with request code 6.
						// onActivityResult then writes the picked city into the new `now`.
						Intent intent = new Intent(MyDreamTripMapMake.this,
								PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (pos < now) {
						changGre(now);
						now = pos;
						changViewNum(now);
						changOr(now);
						refreshData();
						Intent intent = new Intent(MyDreamTripMapMake.this,
								PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (pos == now) {
						changViewNum(now);
						Intent intent = new Intent(MyDreamTripMapMake.this,
								PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (isComplit.get(now) && pos > now + 1) {
						boolean isa = true;
						for (int i = now + 1; i < pos; i++) {
							if (!isComplit.get(i)) {
								isa = false;
								ToastTools
										.showToast(
												MyDreamTripMapMake.this,
												res.getString(R.string.plwanshan)
														+ nameList.get(i)
														+ res.getString(R.string.dexinxi));
								break;
							}
						}
						if (isa) {
							changGre(now);
							now = pos;
							changViewNum(now);
							changOr(now);
							refreshData();
							Intent intent = new Intent(MyDreamTripMapMake.this,
									PlaceActivity.class);
							intent.putExtra("country", zhong);
							intent.putExtra("level", 6);
							startActivityForResult(intent, 6);
						}
					} else {
						ToastTools.showToast(
								MyDreamTripMapMake.this,
								res.getString(R.string.plwanshan)
										+ nameList.get(now)
										+ res.getString(R.string.dexinxi));
					}
				}
			});
			// The tile body applies the same rules as the label but only switches stops; it never
			// opens the place picker.
			inflate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isComplit.get(now) && pos == now + 1) {
						changGre(now);
						now = pos;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (pos < now) {
						changGre(now);
						now = pos;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (pos == now) {
						changViewNum(now);

					} else if (isComplit.get(now) && pos > now + 1) {
						boolean isa = true;
						for (int i = now + 1; i < pos; i++) {
							if (!isComplit.get(i)) {
								isa = false;
								ToastTools
										.showToast(
												MyDreamTripMapMake.this,
												res.getString(R.string.plwanshan)
														+ nameList.get(i)
														+ res.getString(R.string.dexinxi));
								break;
							}
						}
						if (isa) {
							changGre(now);
							now = pos;
							changViewNum(now);
							changOr(now);
							refreshData();
						}
					} else {
						ToastTools.showToast(
								MyDreamTripMapMake.this,
								res.getString(R.string.plwanshan)
										+ nameList.get(now)
										+ res.getString(R.string.dexinxi));
					}
				}
			});
			// Children are added in stop order, so child index equals stop index. changOr,
			// changGre, changViewNum and onActivityResult all rely on this.
			sc_ll.addView(inflate);
		}
		// The adapter holds the list object of the current stop, so pictures later added to or
		// removed from that list appear after notifyDataSetChanged.
		singlLvAdp = new SinglLvAdp(this, tuList.get(now), 99, now, null);
		// Stop 0 comes from saved data, so next_tv starts active.
		next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
		// setText fires the TextWatcher, which writes the same text back into miaoList; this is
		// why miaoList is created above first.
		miaosu.setText(miaoList.get(now));
		img_lv.setAdapter(singlLvAdp);
		// Gives the adapter the whole caption structure; editSubmit reads it back through
		// getDesList.
		singlLvAdp.setDesList(tuDesList);
		singlLvAdp.setPos(this);

	}

	/**
	 * Creates num empty, incomplete stops and one tile per stop for a new trip. Only stop 0 starts
	 * highlighted; the others get their marker when first visited.
	 */
	private void addCity(int num) {
		miaoList = new ArrayList<String>();
		isComplit = new ArrayList<Boolean>();
		nameList = new ArrayList<String>();
		tuList = new ArrayList<List<String>>();
		tuIdList = new ArrayList<List<String>>();
		// img说明
		tuDesList = new ArrayList<List<String>>();

		for (int i = 0; i < num; i++) {
			miaoList.add("");
			isComplit.add(false);
			nameList.add("");
			List<String> imgList = new ArrayList<String>();
			tuList.add(imgList);
			List<String> imgIdList = new ArrayList<String>();
			tuIdList.add(imgIdList);
			List<String> tList = new ArrayList<String>();
			for (int j = 0; j < 3; j++) {
				tList.add("");
			}
			tuDesList.add(tList);

			View inflate = LayoutInflater.from(this).inflate(
					R.layout.mytrip_make_country_item, null);
			ImageView imgView = (ImageView) inflate
					.findViewById(R.id.mytrip_make_country_item_img);
			TextView name = (TextView) inflate
					.findViewById(R.id.mytrip_make_country_item_name);
			TextView time = (TextView) inflate
					.findViewById(R.id.mytrip_make_country_item_time);
			ImageView img_tou = (ImageView) inflate
					.findViewById(R.id.mytrip_make_country_item_img_tou);
			if (i == 0) {
				imgView.setImageResource(R.drawable.make_map_city_choice);
				img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
				name.setTextColor(getResources().getColor(R.color.orange));
			}
			final int pos = i;

			// Same navigation rules as in editCity: the label switches and opens the place picker,
			// while the tile body (below) only switches.
			name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isComplit.get(now) && pos == now + 1) {
						changGre(now);
						now = pos;
						changViewNum(now);
						changOr(now);
						refreshData();
						Intent intent = new Intent(MyDreamTripMapMake.this,
								PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (pos < now) {
						changGre(now);
						now = pos;
						changViewNum(now);
						changOr(now);
						refreshData();
						Intent intent = new Intent(MyDreamTripMapMake.this,
								PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (pos == now) {
						changViewNum(now);
						Intent intent = new Intent(MyDreamTripMapMake.this,
								PlaceActivity.class);
						intent.putExtra("country", zhong);
						intent.putExtra("level", 6);
						startActivityForResult(intent, 6);
					} else if (isComplit.get(now) && pos > now + 1) {
						boolean isa = true;
						for (int i = now + 1; i < pos; i++) {
							if (!isComplit.get(i)) {
								isa = false;
								ToastTools
										.showToast(
												MyDreamTripMapMake.this,
												res.getString(R.string.plwanshan)
														+ nameList.get(i)
														+ res.getString(R.string.dexinxi));
								break;
							}
						}
						if (isa) {
							changGre(now);
							now = pos;
							changViewNum(now);
							changOr(now);
							refreshData();
							Intent intent = new Intent(MyDreamTripMapMake.this,
									PlaceActivity.class);
							intent.putExtra("country", zhong);
							intent.putExtra("level", 6);
							startActivityForResult(intent, 6);
						}
					} else {
						ToastTools.showToast(
								MyDreamTripMapMake.this,
								res.getString(R.string.plwanshan)
										+ nameList.get(now)
										+ res.getString(R.string.dexinxi));
					}
				}
			});
			inflate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isComplit.get(now) && pos == now + 1) {
						changGre(now);
						now = pos;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (pos < now) {
						changGre(now);
						now = pos;
						changViewNum(now);
						changOr(now);
						refreshData();
					} else if (pos == now) {
						changViewNum(now);

					} else if (isComplit.get(now) && pos > now + 1) {
						boolean isa = true;
						for (int i = now + 1; i < pos; i++) {
							if (!isComplit.get(i)) {
								isa = false;
								ToastTools
										.showToast(
												MyDreamTripMapMake.this,
												res.getString(R.string.plwanshan)
														+ nameList.get(i)
														+ res.getString(R.string.dexinxi));
								break;
							}
						}
						if (isa) {
							changGre(now);
							now = pos;
							changViewNum(now);
							changOr(now);
							refreshData();
						}
					} else {
						ToastTools.showToast(
								MyDreamTripMapMake.this,
								res.getString(R.string.plwanshan)
										+ nameList.get(now)
										+ res.getString(R.string.dexinxi));
					}
				}
			});
			sc_ll.addView(inflate);
		}
		// Built after the loop because it needs tuList.get(now), which exists only once the lists
		// are filled.
		singlLvAdp = new SinglLvAdp(this, tuList.get(now), 99, now, null);
		img_lv.setAdapter(singlLvAdp);
		singlLvAdp.setPos(this);
		singlLvAdp.setDesList(tuDesList);
	}

	/**
	 * Redraws the form for stop `now`. It hides the add-picture row at three pictures, restores
	 * the description, points the adapter at that stop's pictures and colors next_tv from its
	 * flag.
	 */
	private void refreshData() {
		List<String> list = tuList.get(now);
		String miString = miaoList.get(now);
		if (list.size() >= 3) {
			content_ll.setVisibility(View.GONE);
		} else {
			content_ll.setVisibility(View.VISIBLE);
		}
		// setText fires the TextWatcher, which re-checks completion for the new stop. An empty
		// value also clears the previous stop's text from the box and shows the hint.
		if (!TextUtils.isEmpty(miString)) {
			miaosu.setText(miString);
		} else {
			miaosu.setText(miaoList.get(now));
			miaosu.setHint(res.getString(R.string.desloacjing));
		}
		// Runs after setText, so it replaces the remaining-count text the watcher just wrote with
		// the fixed fifty-character hint.
		edti_tishi.setText(res.getString(R.string.canwritefifty));
		singlLvAdp.setData(list, now);
		if (isComplit.get(now)) {
			next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
		} else {
			next_tv.setBackgroundResource(R.drawable.shape_shixin_gray);
		}
	}

	/**
	 * Relies on tile index equalling stop index; a num outside the tiles added by addCity or
	 * editCity leaves getChildAt with no child.
	 */
	private void changOr(int num) {
		TextView edi = (TextView) sc_ll.getChildAt(num).findViewById(
				R.id.mytrip_make_country_item_name);
		edi.setTextColor(getResources().getColor(R.color.orange));
	}

	private void changGre(int num) {
		TextView edi = (TextView) sc_ll.getChildAt(num).findViewById(
				R.id.mytrip_make_country_item_name);
		edi.setTextColor(getResources().getColor(R.color.green));
	}

	/**
	 * Gives the tile the visited marker and scrolls so it sits 220 px from the left edge. A tile
	 * whose left is 600 scrolls to 380.
	 */
	private void changViewNum(int num) {
		View view = sc_ll.getChildAt(num);
		ImageView imgView = (ImageView) view
				.findViewById(R.id.mytrip_make_country_item_img);
		imgView.setImageResource(R.drawable.make_map_city_choice);
		ImageView img_tou = (ImageView) view
				.findViewById(R.id.mytrip_make_country_item_img_tou);
		img_tou.setImageResource(R.drawable.make_map_city_choice_tou);
		hsc.smoothScrollTo(view.getLeft() - 220, 0);
	}

	/**
	 * Sends an edit of the saved trip. Only the leading run of named stops is sent: with names [A,
	 * B, "", D, ""] the end index siz2 is 2 and the city field is "A;B", so D is dropped.
	 */
	private void editSubmit() {
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		String biaoStr = biaoti.getText().toString();
		if (!TextUtils.isEmpty(nameList.get(0))) {
			int siz;
			int siz2 = nameList.size();
			for (siz = 0; siz < nameList.size(); siz++) {
				if (TextUtils.isEmpty(nameList.get(siz))) {
					siz2 = siz;
					break;
				}
			}
			String nameStr = "";
			for (siz = 0; siz < siz2; siz++) {
				if (siz == siz2 - 1) {
					nameStr = nameStr + nameList.get(siz);
				} else {
					nameStr = nameStr + nameList.get(siz) + ";";
				}
			}
			String idStr = "";
			// Ids get "/" after each entry and groups are joined with "#": [[1, 2], [3]] gives
			// "1/2/#3/". The first stop without pictures stops the whole submit with a toast
			// naming it.
			for (siz = 0; siz < siz2; siz++) {
				List<String> list = tuIdList.get(siz);
				String idString = "";
				for (int j = 0; j < list.size(); j++) {
					idString = idString + list.get(j) + "/";
				}
				if (siz == siz2 - 1) {
					idStr = idStr + idString;
				} else {
					idStr = idStr + idString + "#";
				}
				if (tuList.get(siz).size() == 0) {
					ToastTools.showToast(this,
							res.getString(R.string.plfor) + nameList.get(siz)
									+ res.getString(R.string.uploadpic));
					return;
				}
			}
			// Descriptions are joined with the same separator that editCity splits on. The first
			// empty description returns with a toast before any request is made.
			String jStr = "";
			for (siz = 0; siz < siz2; siz++) {
				if (siz == siz2 - 1) {
					jStr = jStr + miaoList.get(siz);
				} else {
					jStr = jStr + miaoList.get(siz) + "~#$^*";
				}
				if (TextUtils.isEmpty(miaoList.get(siz))) {
					ToastTools
							.showToast(
									this,
									res.getString(R.string.plfor)
											+ nameList.get(siz)
											+ res.getString(R.string.miaosujing));
					return;
				}
			}
			// img说明
			tuDesList = singlLvAdp.getDesList();
			String jDes = "";
			// Captions within a stop and between stops use the two separators editCity parses.
			// Captions "a", "" and "c" give a, separator, separator, c.
			for (siz = 0; siz < siz2; siz++) {
				List<String> list = tuDesList.get(siz);
				String jsString = "";
				for (int j = 0; j < list.size(); j++) {
					if (j == list.size() - 1) {
						jsString = jsString + list.get(j);
					} else {
						jsString = jsString + list.get(j) + "かきく";
					}
				}
				if (siz == siz2 - 1) {
					jDes = jDes + jsString;
				} else {
					jDes = jDes + jsString + "§№☆";
				}
			}

			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId + "");
			// Identifies which saved trip is being replaced; the stored yearMonth is resent
			// unchanged as "time".
			params.addBodyParameter("Id", beang.getHid() + "");
			params.addBodyParameter("title", biaoStr);
			params.addBodyParameter("image", img);
			params.addBodyParameter("city", nameStr);

			params.addBodyParameter("beginTime", "");
			params.addBodyParameter("endTime", "");

			params.addBodyParameter("cityImage", idStr);
			params.addBodyParameter("introduction", jStr);
			params.addBodyParameter("country", country);
			params.addBodyParameter("content", jDes);
			params.addBodyParameter("dreamway", dreamWay + "");
			params.addBodyParameter("time", yearMonth);
			// Maps the stored language to the "yuyan" code: "tw" to 3, "en" to 2, anything else to
			// 1.
			String sp = SharedPreferenceTools.getStringSP(this, "language");
			if (sp.equals("tw")) {
				params.addBodyParameter("yuyan", "3");
			} else if (sp.equals("en")) {
				params.addBodyParameter("yuyan", "2");
			} else {
				params.addBodyParameter("yuyan", "1");
			}

			fabudialog = AlertDialogTools.createLoadingDialog(this,
					res.getString(R.string.dreamtravelxiug));
			fabudialog.show();
			// Removing the listener while the request runs stops a second tap from posting again;
			// both callbacks restore it before doing anything else.
			submit.setOnClickListener(null);
			httpUtils.send(HttpMethod.POST, Https.URL_EDITTRIPMAP, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							fabudialog.dismiss();
							submit.setOnClickListener(MyDreamTripMapMake.this);
							ToastTools.showToast(MyDreamTripMapMake.this, res
									.getString(R.string.travelxiufaile) + arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							fabudialog.dismiss();
							submit.setOnClickListener(MyDreamTripMapMake.this);
							String json = arg0.result;
							// Only status 200 counts as success; any other status shows the
							// server's message and keeps the screen open.
							int status = JsonTools.getStatus(json);
							if (status == 200) {
								ToastTools
										.showToast(MyDreamTripMapMake.this,
												res.getString(R.string.travelxiusuc));
								Intent intent = new Intent(
										MyDreamTripMapMake.this,
										ShareTripMapAty.class);
								// Returns result code 10 to the caller, then closes the screen.
								setResult(10, intent);
								finish();

							} else {
								String msg = JsonTools.getRelustMsg(json);
								ToastTools.showToast(MyDreamTripMapMake.this,
										msg);
							}
						}
					});

		} else {
			ToastTools.showToast(this,
					res.getString(R.string.plwritefistname));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Inside this screen, the back button steps one stop back instead of leaving; on stop 0 it
		// only shows a toast.
		case R.id.back:
			if (now != 0) {
				changGre(now);
				now--;
				changViewNum(now);
				changOr(now);
				refreshData();
			} else {
				ToastTools.showToast(this,
						res.getString(R.string.alreadfirstzhan));
			}
			break;

		case R.id.mytrip_make_content_ll:
			int siSize = tuList.get(now).size();
			// Opens the camera/album popup only while the stop has fewer than three pictures.
			if (siSize < 3) {
				initAddHead();
				pop.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				ToastTools.showToast(this, res.getString(R.string.limithree));
			}
			break;
		case R.id.dream_trip_make_ll_aa:
		case R.id.dream_trip_make_img_aa:
			// Tapping the selected option clears it and sets dreamWay to 0. Choosing it clears the
			// other two, which keeps at most one option selected.
			if (isA) {
				dreamWay = 0;
				isA = false;
				img_aa.setImageResource(R.drawable.make_trip_unchoice);
			} else {
				dreamWay = 1;
				isA = true;
				img_aa.setImageResource(R.drawable.make_trip_choice);
				if (isMe) {
					isMe = false;
					img_me.setImageResource(R.drawable.make_trip_unchoice);
				}
				if (isYou) {
					isYou = false;
					img_you.setImageResource(R.drawable.make_trip_unchoice);
				}
			}
			break;
		case R.id.dream_trip_make_ll_me:
		case R.id.dream_trip_make_img_me:
			if (isMe) {
				dreamWay = 0;
				isMe = false;
				img_me.setImageResource(R.drawable.make_trip_unchoice);
			} else {
				dreamWay = 2;
				isMe = true;
				img_me.setImageResource(R.drawable.make_trip_choice);
				if (isA) {
					isA = false;
					img_aa.setImageResource(R.drawable.make_trip_unchoice);
				}
				if (isYou) {
					isYou = false;
					img_you.setImageResource(R.drawable.make_trip_unchoice);
				}
			}
			break;
		case R.id.dream_trip_make_ll_you:
		case R.id.dream_trip_make_img_you:
			if (isYou) {
				dreamWay = 0;
				isYou = false;
				img_you.setImageResource(R.drawable.make_trip_unchoice);
			} else {
				dreamWay = 3;
				isYou = true;
				img_you.setImageResource(R.drawable.make_trip_choice);
				if (isA) {
					isA = false;
					img_aa.setImageResource(R.drawable.make_trip_unchoice);
				}
				if (isMe) {
					isMe = false;
					img_me.setImageResource(R.drawable.make_trip_unchoice);
				}
			}
			break;
		case R.id.mytrip_make_next_tv:
			// Moves forward only from a complete stop that has a tile after it. On the last tile,
			// a complete stop does nothing and no toast appears.
			if (isComplit.get(now) && now + 1 < sc_ll.getChildCount()) {
				changGre(now);
				now++;
				changViewNum(now);
				changOr(now);
				refreshData();
			} else if (!isComplit.get(now)) {
				ToastTools
						.showToast(this, res.getString(R.string.plwanbenxinxi));
			}
			break;
		case R.id.mytrip_make_submit:
			if (!isXiu) {
				submit();
			} else {
				editSubmit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Publishes a new trip. It applies the same leading-run and validation rules as editSubmit,
	 * but also requires a cover image and uses the tuDesList field directly for captions.
	 */
	private void submit() {
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		String biaoStr = biaoti.getText().toString();
		if (TextUtils.isEmpty(img)) {
			ToastTools.showToast(this, res.getString(R.string.plchoicbgimg));
		} else {
			if (!TextUtils.isEmpty(nameList.get(0))) {
				int siz;
				int siz2 = nameList.size();
				for (siz = 0; siz < nameList.size(); siz++) {
					if (TextUtils.isEmpty(nameList.get(siz))) {
						siz2 = siz;
						break;
					}
				}
				String nameStr = "";
				for (siz = 0; siz < siz2; siz++) {
					if (siz == siz2 - 1) {
						nameStr = nameStr + nameList.get(siz);
					} else {
						nameStr = nameStr + nameList.get(siz) + ";";
					}
				}

				String idStr = "";
				for (siz = 0; siz < siz2; siz++) {
					List<String> list = tuIdList.get(siz);
					String idString = "";
					for (int j = 0; j < list.size(); j++) {
						idString = idString + list.get(j) + "/";
					}
					if (siz == siz2 - 1) {
						idStr = idStr + idString;
					} else {
						idStr = idStr + idString + "#";
					}
					if (tuList.get(siz).size() == 0) {
						ToastTools.showToast(
								this,
								res.getString(R.string.plfor)
										+ nameList.get(siz)
										+ res.getString(R.string.uploadpic));
						return;
					}
				}
				String jStr = "";
				for (siz = 0; siz < siz2; siz++) {
					if (siz == siz2 - 1) {
						jStr = jStr + miaoList.get(siz);
					} else {
						jStr = jStr + miaoList.get(siz) + "~#$^*";
					}
					if (TextUtils.isEmpty(miaoList.get(siz))) {
						ToastTools.showToast(
								this,
								res.getString(R.string.plfor)
										+ nameList.get(siz)
										+ res.getString(R.string.miaosujing));
						return;
					}
				}
				// img说明
				String jDes = "";
				for (siz = 0; siz < siz2; siz++) {
					List<String> list = tuDesList.get(siz);
					String jsString = "";
					for (int j = 0; j < list.size(); j++) {
						if (j == list.size() - 1) {
							jsString = jsString + list.get(j);
						} else {
							jsString = jsString + list.get(j) + "かきく";
						}
					}
					if (siz == siz2 - 1) {
						jDes = jDes + jsString;
					} else {
						jDes = jDes + jsString + "§№☆";
					}
				}

				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", userId + "");
				params.addBodyParameter("title", biaoStr);
				params.addBodyParameter("image", img);
				params.addBodyParameter("city", nameStr);

				params.addBodyParameter("beginTime", "");
				params.addBodyParameter("endTime", "");

				params.addBodyParameter("cityImage", idStr);
				params.addBodyParameter("introduction", jStr);
				params.addBodyParameter("country", country);
				params.addBodyParameter("content", jDes);
				params.addBodyParameter("dreamway", dreamWay + "");
				params.addBodyParameter("type", "2");
				params.addBodyParameter("level", "1");
				// Builds "time" from the numbers with the year and month characters; a mouth of 0
				// sends only the year part.
				if (mouth == 0) {
					params.addBodyParameter("time", year + "年");
				} else {
					params.addBodyParameter("time", year + "年" + mouth + "月");
				}
				String sp = SharedPreferenceTools.getStringSP(this, "language");
				if (sp.equals("tw")) {
					params.addBodyParameter("yuyan", "3");
				} else if (sp.equals("en")) {
					params.addBodyParameter("yuyan", "2");
				} else {
					params.addBodyParameter("yuyan", "1");
				}

				fabudialog = AlertDialogTools.createLoadingDialog(this,
						res.getString(R.string.dremtravelfabu));
				fabudialog.show();
				// Prevents a second post while the request is running; both callbacks put the
				// listener back.
				submit.setOnClickListener(null);
				httpUtils.send(HttpMethod.POST, Https.URL_MAKE_HIS_MAP, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								fabudialog.dismiss();
								submit.setOnClickListener(MyDreamTripMapMake.this);
								ToastTools
										.showToast(
												MyDreamTripMapMake.this,
												res.getString(R.string.makedreamtravelfaile) + arg1);
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								fabudialog.dismiss();
								submit.setOnClickListener(MyDreamTripMapMake.this);
								String json = arg0.result;
								int status = JsonTools.getStatus(json);
								if (status == 200) {
									ToastTools.showToast(MyDreamTripMapMake.this, res
											.getString(R.string.makedreamtravelsuc));
									Intent eIntent = new Intent(
											MyDreamTripMapMake.this,
											MakeTripPlanActivtiy.class);
									// Returns result code 9 on success, then closes the screen.
									setResult(9, eIntent);
									finish();

								} else {
									String msg = JsonTools.getRelustMsg(json);
									ToastTools.showToast(MyDreamTripMapMake.this,
											msg);
								}
							}
						});

			} else {
				ToastTools.showToast(this,
						res.getString(R.string.plwritefistname));
			}
		}
	}

	/**
	 * Popup for deleting a picture of the current city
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
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_out);
		view.startAnimation(animation);
		// The second startAnimation call replaces the first, so only the push-in animation plays.
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.push_bottom_in);
		view.startAnimation(animation);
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
				// The size is read before removal: a stop that had three pictures drops to two, so
				// the add-picture row becomes visible again.
				int siz = tuList.get(now).size();
				if (siz >= 3) {
					content_ll.setVisibility(View.VISIBLE);
				}
				// The same position is removed from the URL, id and caption lists so the three
				// stay aligned. An empty caption is appended so the stop keeps three caption
				// slots.
				tuList.get(now).remove(position);
				tuIdList.get(now).remove(position);
				tuDesList.get(now).remove(position);
				tuDesList.get(now).add("");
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
	 * Popup for adding a picture by camera or album
	 */
	private void initAddHead() {
		// A new popup is built on every call, and its buttons close it and clear ll_popup's
		// animation.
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
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the album picker with an empty selection under key 10 and PublicWay.num
				// set to the free slots; one picture already present gives 3 - 1 = 2. It is
				// started without a request code. Receiver handles the index-10 upload broadcast
				// and reads the picks from preferences.
				Bimp.tempSelectBitmaps.put(10, new ArrayList<>());
				PublicWay.num = 3 - tuList.get(now).size();
				Intent intent = new Intent(MyDreamTripMapMake.this,
						AlbumActivity.class);
				Bimp.latest_index = 10;
				intent.putExtra("photo_intent", 10);
				intent.putExtra("dia", 10);
				startActivity(intent);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	private String IMAGE_FILE_NAME = "head.jpg";
	private File mPhotoFile;

	public void photo() {
		// A new random name per capture; onActivityResult and saveBitmap reuse this field, so it
		// must not change between capture and upload.
		IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// With storage mounted, the camera writes into the public DCIM folder under that name.
			// Without it, no output path is given.
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
		}

		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			if (resultCode != RESULT_OK) {
				break;
			}
			// Rebuilds the DCIM path from IMAGE_FILE_NAME and sends the file to the crop screen;
			// without mounted storage it shows a toast and stops.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				mPhotoFile = new File(path, IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(mPhotoFile));
			} else {
				Toast.makeText(getApplicationContext(),
						res.getString(R.string.nocuntu), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			break;
		case RESULT_REQUEST_CODE:
			if (data != null) {
				getImageToView(data);
			}
			break;
		case IMAGE_REQUEST_CODE:
			if (data != null) {
				getImageToView(data);
			}
			break;
		case 5:
			break;
		case 6:
			if (data != null) {
				// The place picker returns "city". Because the click handlers move `now` before
				// opening the picker, the name goes to the tapped stop. The stop becomes complete
				// only if it already has a description and a picture.
				String city = data.getStringExtra("city");
				if (!TextUtils.isEmpty(city)) {
					nameList.set(now, city);
					View childAt = sc_ll.getChildAt(now);
					TextView name = (TextView) childAt
							.findViewById(R.id.mytrip_make_country_item_name);
					name.setText(city);
					if (!TextUtils.isEmpty(miaoList.get(now))
							&& tuList.get(now).size() > 0) {
						isComplit.set(now, true);
						next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
					}
				}
			}
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {

		// Asks the crop screen for a 180 x 144 result returned inline ("return-data"), which
		// getImageToView reads from the "data" extra.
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
	 * Saves the cropped bitmap, uploads it with the user id and typeId=3, and on status "200"
	 * appends the returned id and URL to stop `now`. `now` is read when the response arrives, not
	 * when the upload started.
	 */
	private void getImageToView(Intent data) {
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		// 调用系统截图后返回数据
		// Intent失败时没有extras。
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			File f = saveBitmap(photo);
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(f.getPath()));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "http://api.example/upload" + "?"
					+ "userId=" + userId + "&" + "typeId=3", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String msg) {
							Log.i("II", "img--" + msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							Log.i("II", "img--" + info.result);
							String result = info.result;
							String status = JsonTools
									.getRelustStatus(result);
							if (status != "" && status.equals("200")) {// 上传服务器成功
								int id = JsonTools.getImgId(result);
								String imageAd = JsonTools.getImgUrl(result);
								List<String> list = tuIdList.get(now);
								List<String> list2 = tuList.get(now);
								list.add(id + "");
								list2.add(imageAd);

								// Pads captions so each picture has one. A stop that already has
								// three slots gets no new entry until it holds more than three
								// pictures.
								int size = tuDesList.get(now).size();
								for (int i = size; i < tuList.get(now).size(); i++) {
									tuDesList.get(now).add("");
								}

								// At three pictures the add-picture row is hidden, matching the
								// limit checked in onClick.
								if (tuIdList.get(now).size() >= 3) {
									content_ll.setVisibility(View.GONE);
								}
								singlLvAdp.notifyDataSetChanged();

								String miString1 = miaoList.get(now);
								String name = nameList.get(now);
								if (!TextUtils.isEmpty(miString1)
										&& !TextUtils.isEmpty(name)) {
									isComplit.set(now, true);
									next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
								}
							} else {
								Toast.makeText(MyDreamTripMapMake.this,
										JsonTools.getRelustMsg(result),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}
					});
		}
	}

	private File saveBitmap(Bitmap photo) {
		// Writes a JPEG at quality 90 into the app's private files folder under IMAGE_FILE_NAME,
		// replacing an older file of the same name.
		String path = getFilesDir().getAbsolutePath();
		File f = new File(path, IMAGE_FILE_NAME);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(f);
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
	 * Created and registered in onCreate and unregistered in onDestroy.
	 */
	private Receiver rec;

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.uploadImg.success")) {// 上传成功
				int index = intent.getIntExtra("index", 0);
				// Index 99 closes this screen; index 10 merges album uploads into the current
				// stop.
				if (index == 99) {
					finish();
				} else if (index == 10) {
					// Completion is checked against the description and name only, since pictures
					// are being added in this same step.
					String miString1 = miaoList.get(now);
					String name = nameList.get(now);
					if (!TextUtils.isEmpty(miString1)
							&& !TextUtils.isEmpty(name)) {
						isComplit.set(now, true);
						next_tv.setBackgroundResource(R.drawable.shape_contacts_invitate);
					}

					String cimgUrl = SharedPreferenceTools.getStringSP(
							MyDreamTripMapMake.this, "cityimg");
					// Takes at most three URLs from the ";"-joined preference: "u1;u2;u3;u4" adds
					// u1 to u3. The ids below are read the same way, so URLs and ids stay paired
					// by position.
					String[] split = cimgUrl.split(";");
					List<String> list = tuList.get(now);
					if (split.length > 3) {
						for (int i = 0; i < 3; i++) {
							list.add(split[i]);
						}
					} else {
						for (int i = 0; i < split.length; i++) {
							list.add(split[i]);
						}
					}
					tuList.set(now, list);

					singlLvAdp.notifyDataSetChanged();
					// cimgId
					String cimgIds = SharedPreferenceTools.getStringSP(
							MyDreamTripMapMake.this, "cityimgid");
					String[] cImgId = cimgIds.split(";");
					List<String> listId = tuIdList.get(now);

					if (cImgId.length > 3) {
						for (int i = 0; i < 3; i++) {
							listId.add(cImgId[i]);
						}
					} else {
						for (int i = 0; i < cImgId.length; i++) {
							listId.add(cImgId[i]);
						}
					}
					// Pads captions up to the id count so each picture has a caption slot.
					int size = tuDesList.get(now).size();
					for (int i = size; i < listId.size(); i++) {
						tuDesList.get(now).add("");
					}
					tuIdList.set(now, listId);
					// Hides the add-picture row only when the id count is exactly three.
					if (tuIdList.get(now).size() == 3) {
						content_ll.setVisibility(View.GONE);
					}

					// Clears the selection and both preference keys so the same picks are not
					// merged again, then sets PublicWay.num to the slots still free.
					if (Bimp.tempSelectBitmaps.get(10) != null) {
						Bimp.tempSelectBitmaps.get(10).clear();
					}
					SharedPreferenceTools.saveStringSP(MyDreamTripMapMake.this,
							"cityimg", "");
					SharedPreferenceTools.saveStringSP(MyDreamTripMapMake.this,
							"cityimgid", "");
					PublicWay.num = 3 - tuList.get(now).size();
				}
			}
		}
	}

	@Override
	public void sendPostion(int pos) {
		showPopUpWindow(pos);
		mpopupWindow.showAtLocation(img_lv, Gravity.BOTTOM, 0, 0);
	}
}
