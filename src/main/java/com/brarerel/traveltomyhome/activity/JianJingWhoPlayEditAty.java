/*
 * Activity screen for editing the third step of a scenic-spot entry: the guide person's details,
 * the guide photos and the prices of four add-on services. onCreate reads a PlaceIntroductionBean
 * from the intent and fills the fields by splitting its comma- and "。"-joined strings. It seeds
 * the static photo slot 2 of Bimp.imglist and the static whoIDlist only when they are empty, so
 * both keep their contents across instances. The publish button runs onClick's guide checks, then
 * fabu's price and service checks, then addPlayimgID and addWhoimgID, and finally uploadEditData's
 * POST. A successful POST finishes this screen, EditJianJing_one and MainActivity, then starts
 * MainActivity fresh.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.EditImgAdapter;
import com.brarerel.traveltomyhome.beans.PlaceIntroductionBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.AlbumActivity_Edit_Two;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 剪辑第三步  添加人，包括服务
 *
 */
public class JianJingWhoPlayEditAty extends Activity implements OnClickListener {
	private LayoutInflater layoutInflater;
	private GridView tu_gv;
	private EditImgAdapter adapter;
	private int uploadIndex = 0;
	List< String> imglist = new ArrayList< String>();
	private EditText name, othername, year, difang ,miaoShu;
	private TextView choice_tv;
	private PopupWindow popupWindow;
	/**
	 * Guide type chosen in the popup: 0 means none, 1 is set by default_sort_tv (R.string.专业) and
	 * 2 by yuding_menu_riqi (R.string.兼职); publishing with guide info filled in refuses 0.
	 */
	private int zhiye = 0;
	private TextView fabu, xieyi_tv,preVi;
	private CheckBox xieyi_cb;
	/**
	 * nameList, perList, basePrice and youPrice are parallel lists: index 0 to 3 is the same
	 * service in each; fabu walks them by nameList's size.
	 */
	private List< String> nameList = new ArrayList< String>();
	/**
	 * Filled in onCreate with 2, 1, 3, 3, one per service; fabu writes these as the fourth "。"
	 * section of the service string.
	 */
	private List< Integer> perList = new ArrayList< Integer>();
	private List< String> basePrice = new ArrayList< String>();
	private List< String> youPrice = new ArrayList< String>();
	private Button back;
	private int userId;
	private EditText daoYouPrice;
	private EditText piaoBase;
	private EditText piaoYou;
	private EditText cheBase, daoBase;
	private EditText cheYou;
	private EditText jieBase;
	private EditText jieYou;
	private EditText songBase;
	private EditText songYou;
	/**
	 * Set in onCreate; onSuccess uses it to finish this screen and fabu uses it as a toast
	 * context.
	 */
	public static JianJingWhoPlayEditAty instance;
	/**
	 * Static, so it outlives this activity; editImgList appends to it and installs the same list
	 * object as slot 2 of Bimp.imglist.
	 */
	public static ArrayList< String> wholist = new ArrayList< String>();
	private String playImageID;
	private Resources res;
	private String qu;
	private String one_playwhat;
	private String one_title;
	private String cityStr;
	private LinearLayout ka_ll;
	private LinearLayout ll_popup;
	private PopupWindow pop;
	private String jianjie;
	// 是否是第三方登录了，登录了就无法发布
	private int login_int;
	private PlaceIntroductionBean pib;
	/**
	 * Static progress dialog; uploadEditData replaces it with a fresh one before each upload.
	 */
	public static ProgressDialog dialog;
	/**
	 * Static image ID list kept index-aligned with Bimp.imglist slot 2; exitDialog removes the
	 * same position from both, and addWhoimgID joins it into the "whoImage" parameter.
	 */
	public static List< String> whoIDlist = new ArrayList< String>();
	private static String newImageID;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjing_who_play);
		instance = this;
		dialog=new ProgressDialog(JianJingWhoPlayEditAty.this);
		res = getResources();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		layoutInflater = LayoutInflater.from(this);
		pib = (PlaceIntroductionBean) getIntent().getSerializableExtra(
				"pibinfo");
		qu = getIntent().getStringExtra("qu");
		one_playwhat = getIntent().getStringExtra("one_playwhat");
		one_title = getIntent().getStringExtra("one_title");
		cityStr = getIntent().getStringExtra("city");
		nameList.add(res.getString(R.string.twomeipiaot));
		nameList.add(res.getString(R.string.threebaochet));
		nameList.add(res.getString(R.string.fourjiejit));
		nameList.add(res.getString(R.string.fivejiejit));
		perList.add(2);
		perList.add(1);
		perList.add(3);
		perList.add(3);
		back = (Button) findViewById(R.id.back);
		difang = (EditText) findViewById(R.id.jing_who_play_difang_edt);// 地方
		name = (EditText) findViewById(R.id.jing_who_play_name_edt);// 姓名
		othername = (EditText) findViewById(R.id.jing_who_play_ohtername_edt);// 别名
		year = (EditText) findViewById(R.id.jing_who_play_year_edt);// 年
		daoBase = (EditText) findViewById(R.id.jing_who_play_daobase_edt);// 导游费用
		miaoShu = (EditText) findViewById(R.id.jing_who_play_miaoshu_edt);// 简介
		daoYouPrice = (EditText) findViewById(R.id.jing_who_play_daoyouprice_edt);// 导游优惠价

		piaoBase = (EditText) findViewById(R.id.jing_who_play_piaobase_edt);
		piaoYou = (EditText) findViewById(R.id.jing_who_play_piaoyou_edt);
		cheBase = (EditText) findViewById(R.id.jing_who_play_chebase_edt);
		cheYou = (EditText) findViewById(R.id.jing_who_play_cheyou_edt);
		jieBase = (EditText) findViewById(R.id.jing_who_play_jiebase_edt);
		jieYou = (EditText) findViewById(R.id.jing_who_play_jieyou_edt);
		songBase = (EditText) findViewById(R.id.jing_who_play_songbase_edt);
		songYou = (EditText) findViewById(R.id.jing_who_play_songyou_edt);
		tu_gv = (GridView) findViewById(R.id.jing_whoplay_gv);
		fabu = (TextView) findViewById(R.id.jing_whoplay_fabu_tv);// 发布
		xieyi_cb = (CheckBox) findViewById(R.id.jing_whoplay_xieyi_cb);// 协议
		xieyi_tv = (TextView) findViewById(R.id.jing_whoplay_xieyi_tv);// 协议
		choice_tv = (TextView) findViewById(R.id.jing_who_play_dao_tv);// 导游
		preVi=(TextView)findViewById(R.id.nextto);
		preVi.setVisibility(View.VISIBLE);
		preVi.setText(getResources().getString(R.string.preview));
		
		preVi.setOnClickListener(this);
		choice_tv.setOnClickListener(this);
		fabu.setOnClickListener(this);
		back.setOnClickListener(this);
		xieyi_tv.setOnClickListener(this);
		// Slot 2 is this screen's photo list; it is created when absent so the size() check below
		// never reads null.
		if(Bimp.imglist.get(2) == null){
			Bimp.imglist.put(2, new ArrayList<String>());
		}
		// Only seeds from the bean while the slot is empty, so photos already picked, or left from
		// an earlier visit, are not added twice.
		if(Bimp.imglist.get(2).size()==0){
			editImgList(pib.getWhoImage());
		}
		Log.i("II", "whoid--"+pib.getWhoimgID());
		if (whoIDlist.size() == 0) {
			ImgIDList(pib.getWhoimgID());
		}
		miaoShu.setText(pib.getIntroduction());
		// whoName holds five comma-separated fields in the order name, other name, guide type
		// text, years, place, matching what onClick joins; the type text is compared with both
		// resource strings to restore zhiye, so "A,B,<专业 text>,5,X" sets zhiye to 1.
		String whoName=pib.getWhoName();
		if (!TextUtils.isEmpty(whoName)) {
			String[] split=whoName.split(",");
			name.setText(split[0]);
			othername.setText(split[1]);
			if (split[2].equals(res.getString(R.string.专业))) {
				zhiye=1;
			}else if (split[2].equals(res.getString(R.string.兼职))) {
				zhiye=2;
			}
			choice_tv.setText(split[2]);
			year.setText(split[3]);
			difang.setText(split[4]);
		}
		String fuwu=pib.getFuwu();
		String baseDao=pib.getDaoyoufeiT();
		String youhuifei=pib.getDaoyouhuifei();
		daoYouPrice.setText(youhuifei);
		daoBase.setText(baseDao);
		// The service string has "。"-separated sections: names, offer prices, base prices and per
		// values, each comma-separated, as fabu builds it; an empty string or the bare "。。" leaves
		// the service fields blank.
		if (!TextUtils.isEmpty(fuwu)&&!fuwu.equals("。。")) {
			String[] split=fuwu.split("。");
			String[] fuwuName=split[0].split(",");
			String[] fuwuPrice=split[1].split(",");
			// fuwuDay takes the third section, which fabu fills with base prices, so it goes into
			// the *Base fields.
			String[] fuwuDay = null;
			if (split.length>2) {
				fuwuDay=split[2].split(",");
			}
			// Fields are filled only when all four sections exist. Example: "N,。80,。100,。2,"
			// splits into four parts; Java's split drops the trailing empty piece of "80,", giving
			// one price 80 and base 100 for service N.
			if (split.length==4) {
				for (int j = 0; j < fuwuDay.length; j++) {
					// Matching uses contains() against the same resource strings as nameList, so
					// services can appear in any order and absent ones stay blank.
					if (fuwuName[j].contains(res.getString(R.string.twomeipiaot))) {
						piaoYou.setText(fuwuPrice[j]);
						piaoBase.setText(fuwuDay[j]);
					}else if (fuwuName[j].contains(res.getString(R.string.threebaochet))) {
						cheYou.setText(fuwuPrice[j]);
						cheBase.setText(fuwuDay[j]);
					}else if (fuwuName[j].contains(res.getString(R.string.fourjiejit))) {
						jieYou.setText(fuwuPrice[j]);
						jieBase.setText(fuwuDay[j]);
					}else if (fuwuName[j].contains(res.getString(R.string.fivejiejit))) {
						songYou.setText(fuwuPrice[j]);
						songBase.setText(fuwuDay[j]);
					}
				}
			}
		}
		// Index 2 tells the adapter which Bimp slot to draw.
		initGv(tu_gv, 2);

		tu_gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ?> parent, View view, int position, long id) {
                // The last cell is taken as the add cell unless slot 2 already holds 4 images;
                // then every tap, including the last cell, asks to delete that photo.
                if (position == adapter.getCount() - 1 && Bimp.imglist.get(2).size() != 4) {
                    initPopup(2);
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(JianJingWhoPlayEditAty.this, R.anim.activity_translate_in));
                    pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                } else {
                    exitDialog(res.getString(R.string.quedeletthepic), position);
                }
            }

		});

	}
	// 是否编辑中删除图片
	private void exitDialog(String s, final int position) {
		View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(JianJingWhoPlayEditAty.this,
				R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect;
		Button btnExitCollect;
		TextView isOrNot;
		btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(s);
		btnExitCollect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Removes the same position from both the photo list and the ID list so later IDs
				// stay paired with their photos; the adapter is rebuilt so the grid re-reads slot
				// 2.
				Bimp.imglist.get(2).remove(position);
				whoIDlist.remove(position);
				adapter = new EditImgAdapter(JianJingWhoPlayEditAty.this, 2,0);
				tu_gv.setAdapter(adapter);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	// 获取图片url路径
	private void editImgList(String imgst) {
		// Entries are appended to the static wholist rather than replacing it; onCreate only calls
		// this while slot 2 is empty.
		String[] split = imgst.split(";");
		for (int i = 0; i < split.length; i++) {
			if (split[i] != null) {
				wholist.add(split[i]);
			}
		}
		Bimp.imglist.put(2, wholist);
	}
	// 获取图片ID路径
	private void ImgIDList(String imgst) {
		// A lone "/" would split into an empty array, so it becomes one empty ID to keep one
		// entry; "12/34" gives ["12","34"].
		if(imgst.equals("/")){
			whoIDlist.add("");
		}else{
			String[] split = imgst.split("/");
			for (int i = 0; i < split.length; i++) {
				if (split[i] != null) {
					whoIDlist.add(split[i]);
				}
			}
		}
		Log.w("whoIDlist","whoIDlist"+whoIDlist);
	}


	private void initGv(GridView gm, int f) {
		// A transparent selector hides the grid's default press highlight.
		gm.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new EditImgAdapter(JianJingWhoPlayEditAty.this, f,0);
		gm.setAdapter(adapter);
	}

	/**
	 * i is the Bimp slot the picked photos go to; the ka_ll row is hidden in this screen.
	 */
	private void initPopup(final int i) {
		pop = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ka_ll = (LinearLayout) view.findViewById(R.id.ka_ll);
		ka_ll.setVisibility(View.GONE);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(JianJingWhoPlayEditAty.this, AlbumActivity_Edit_Two.class);
				// The album screen is told the target slot both through Bimp.latest_index and
				// through the "photo_intent" extra, with "dia" set to 2.
				Bimp.latest_index=i;
				intent.putExtra("photo_intent", i);
				intent.putExtra("dia", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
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

	// 清零
	private void clearBitmap() {
		// Empties the slot 2 selection in Bimp.tempSelectBitmaps, when present, and resets the
		// "whoImageId" preference.
		if (Bimp.tempSelectBitmaps.get(2) != null) {
			Bimp.tempSelectBitmaps.get(2).clear();
		}
		SharedPreferenceTools.saveStringSP(this, "whoImageId", "");
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The adapter is rebuilt on every resume so photos added in the album screen appear in the
		// grid.
		adapter = new EditImgAdapter(this, 2,0);
		tu_gv.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jing_who_play_dao_tv:
			// choiceMenu builds a new popup each time, so it must run before showAsDropDown uses
			// popupWindow.
			choiceMenu();
			popupWindow.showAsDropDown(choice_tv);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.nextto:
			// The preview gets the intro text, title and play content; "daoPrice" and "whoName"
			// are sent as empty strings.
			Intent intent = new Intent(this,JianJing_YuLanNew.class);
			intent.putExtra("whoplayC", miaoShu.getText().toString());//简介
			intent.putExtra("title", one_title);
			intent.putExtra("playC", one_playwhat);
			intent.putExtra("playC", one_playwhat);
			intent.putExtra("daoPrice", "");
			intent.putExtra("whoName", "");
			startActivity(intent);
			
			break;
		case R.id.jing_whoplay_xieyi_tv:
			Intent xieyi = new Intent(this, DaoyouknowAty.class);
			startActivity(xieyi);
			break;
		case R.id.jing_whoplay_fabu_tv:
			// The user ID is read from preferences at publish time and later sent as "userId".
			userId=SharedPreferenceTools.getIntSP(JianJingWhoPlayEditAty.this, "reg_userid");
				// 添加人物体操作
				String nameStr = name.getText().toString().trim().replace(",", "");
				String othNameStr = othername.getText().toString().trim().replace(",", "");
				String yearStr = year.getText().toString().trim();
				String diFangStr = difang.getText().toString().trim().replace(",", "");
				// With an empty intro, every guide field and the type are required; with an intro,
				// they are either all left blank or all required.
				if (TextUtils.isEmpty(miaoShu.getText().toString().trim())) {
					if (TextUtils.isEmpty(nameStr)) {
						ToastTools.showToast(this, res.getString(R.string.plwritename));
						return;
					}
					if (TextUtils.isEmpty(othNameStr)) {
						ToastTools.showToast(this, res.getString(R.string.plwritename));
						return;
					}
					if (TextUtils.isEmpty(yearStr)) {
						ToastTools.showToast(this, res.getString(R.string.plwritedaoyear));
						return;
					}
					if (TextUtils.isEmpty(diFangStr)) {
						ToastTools.showToast(this, res.getString(R.string.plwritedifang));
						return;
					}
					if (zhiye==0) {
						ToastTools.showToast(this, res.getString(R.string.plchoicedaotype));
						return;
					}
					whoNameString = "";
					whoNameString = nameStr + "," + othNameStr + ","
							+ choice_tv.getText().toString() + "," + yearStr + ","
							+ diFangStr;
					fabu();
				}else{
					// 导游信息全部未填时直接发布
					if (TextUtils.isEmpty(nameStr)&&TextUtils.isEmpty(othNameStr)&&TextUtils.isEmpty(yearStr)&&TextUtils.isEmpty(diFangStr)&&zhiye==0) {
						fabu();
						return;
					}
					if (TextUtils.isEmpty(nameStr)) {
						ToastTools.showToast(this, res.getString(R.string.plwritename));
						return;
					}
					if (TextUtils.isEmpty(othNameStr)) {
						ToastTools.showToast(this, res.getString(R.string.plwritename));
						return;
					}
					if (TextUtils.isEmpty(yearStr)) {
						ToastTools.showToast(this, res.getString(R.string.plwritedaoyear));
						return;
					}
					if (TextUtils.isEmpty(diFangStr)) {
						ToastTools.showToast(this, res.getString(R.string.plwritedifang));
						return;
					}
					if (zhiye==0) {
						ToastTools.showToast(this, res.getString(R.string.plchoicedaotype));
						return;
					}
					whoNameString = "";
					whoNameString = nameStr + "," + othNameStr + ","
							+ choice_tv.getText().toString() + "," + yearStr + ","
							+ diFangStr;
					fabu();
				}
			break;
		case R.id.default_sort_tv:
			// Picking a type closes the popup, shows the type text and sets zhiye, which the
			// publish checks rely on.
			popupWindow.dismiss();
			choice_tv.setText(res.getString(R.string.专业));
			zhiye = 1;
			break;
		case R.id.yuding_menu_riqi:
			popupWindow.dismiss();
			choice_tv.setText(res.getString(R.string.兼职));
			zhiye = 2;

			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order: base guide fee filled, offer price filled, base not below offer (base
	 * 100 with offer 120 is rejected), at least one photo, agreement ticked; only then are the
	 * services checked and the upload started.
	 */
	private void fabu() {
		String daoBaseStr = daoBase.getText().toString().trim();
		if (TextUtils.isEmpty(daoBaseStr)) {
			ToastTools.showToast(this, res.getString(R.string.inputbaseprice));
		} else {
			String daoYouStr = daoYouPrice.getText().toString().trim();
			if (TextUtils.isEmpty(daoYouStr)) {
				ToastTools.showToast(this, res.getString(R.string.inputyouprice));
			} else {
				if (Integer.parseInt(daoBaseStr) < Integer
						.parseInt(daoYouStr)) {
					ToastTools.showToast(this,res.getString(R.string.younomorebase));
				} else {
					if (Bimp.imglist.get(2).size()==0) {
						ToastTools.showToast(JianJingWhoPlayEditAty.this,res.getString(R.string.picnokong));
					}else if (!xieyi_cb.isChecked()) {
						ToastTools.showToast(this,res.getString(R.string.plreadagree));
						return;
					}else {
						// 配套服务
						String piaoBaseStr = piaoBase.getText().toString().trim();
						String cheStr = cheBase.getText().toString().trim();
						String jieStr = jieBase.getText().toString().trim();
						String songStr = songBase.getText().toString().trim();
						basePrice = new ArrayList<String>();
						// Blank service fields become "0", so a service whose base and offer are
						// both "0" counts as not offered and is left out.
						basePrice.add(piaoBaseStr.equals("") ? "0" : piaoBaseStr);
						basePrice.add(cheStr.equals("") ? "0" : cheStr);
						basePrice.add(jieStr.equals("") ? "0" : jieStr);
						basePrice.add(songStr.equals("") ? "0" : songStr);
						String piaoYouStr = piaoYou.getText().toString().trim();
						String cheYStr = cheYou.getText().toString().trim();
						String jieYStr = jieYou.getText().toString().trim();
						String songYStr = songYou.getText().toString().trim();
						youPrice = new ArrayList<String>();
						youPrice.add(piaoYouStr.equals("") ? "0" : piaoYouStr);
						youPrice.add(cheYStr.equals("") ? "0" : cheYStr);
						youPrice.add(jieYStr.equals("") ? "0" : jieYStr);
						youPrice.add(songYStr.equals("") ? "0" : songYStr);
						jianjie = "";
						String namString="";
						String basString="";
						String youString="";
						String peString="";
						for (int i = 0; i < nameList.size(); i++) {
							// Each offered service must have base at least equal to offer.
							// Example: ticket base "100", offer "80" gives names "<twomeipiaot>,",
							// offers "80,", bases "100,", per "2,"; every part keeps a trailing
							// comma.
							if (!(basePrice.get(i).equals("0") && youPrice.get(i).equals("0"))) {
								if (TextUtils.isEmpty(basePrice.get(i))
										|| TextUtils.isEmpty(youPrice.get(i))) {
									ToastTools.showToast(instance, res.getString(R.string.plwanprice));
									return;
								}
								if (Integer.parseInt(basePrice.get(i)) < Integer
										.parseInt(youPrice.get(i))) {
									ToastTools.showToast(this,res.getString(R.string.younomorebase));
									return;
								}
								if (i==nameList.size()) {
									namString=namString+nameList.get(i);
									basString=basString+basePrice.get(i);
									youString=youString+youPrice.get(i);
									peString=peString+perList.get(i);
								}else{
									namString=namString+nameList.get(i)+",";
									basString=basString+basePrice.get(i)+",";
									youString=youString+youPrice.get(i)+",";
									peString=peString+perList.get(i)+",";
								}
							}
						}
						// Sections are joined in the order names, offers, bases, per values, the
						// order onCreate reads back; with no service offered the result is "。。。",
						// which becomes "".
						jianjie = namString+"。"+youString+"。"+basString+"。"+peString;
						if (jianjie.equals("。。。")) {
							jianjie="";
						}
						Log.i("II", "jianjie--"+jianjie);
						login_int = SharedPreferenceTools.getIntSP(this, "third_login");
						// Accounts whose third_login value is 6, 7 or 8 get a bind-phone prompt
						// instead of the upload; "yes" opens BindPhoneActivity with that value as
						// "log_int".
						if (login_int == 8 || login_int == 7 || login_int == 6) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(JianJingWhoPlayEditAty.this).setMessage(res.getString(R.string.isagreebanphone)).setPositiveButton(res.getString(R.string.yes), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									Intent intent = new Intent(JianJingWhoPlayEditAty.this, BindPhoneActivity.class);
									intent.putExtra("log_int", login_int);
									startActivity(intent);
								}
							});
							dialog.setNegativeButton(res.getString(R.string.no), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.show();
						} else {
			                // Both ID strings must be built before uploadEditData reads
			                // playImageID and whoImageId.
			                addPlayimgID();
			                addWhoimgID();
							uploadEditData();
						}

					}
					
					
				}
					
					
			}
		}
	}

	/**
	 * 选择按钮点击事件
	 */
	private void choiceMenu() {

		View menuView = LayoutInflater.from(this).inflate(
				R.layout.yuding_choise_riqi, null);
		// The popup is created focusable, so it takes touches and closes when touched outside.
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimTop);
		popupWindow.setTouchable(true);
		// The interceptor returns false, so touches fall through to the popup's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shap_green_point));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				RotateAnimation rAnimation = new RotateAnimation(0, 180,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setDuration(300);
				rAnimation.setFillAfter(true);
			}
		});
		TextView menu_sort = (TextView) menuView
				.findViewById(R.id.default_sort_tv);
		menu_sort.setText(getResources().getString(R.string.专业));
		TextView menu_riqi = (TextView) menuView
				.findViewById(R.id.yuding_menu_riqi);
		menu_riqi.setText(getResources().getString(R.string.兼职));
		TextView menu_time = (TextView) menuView
				.findViewById(R.id.yuding_menu_time);
		menu_time.setVisibility(View.GONE);
		menu_sort.setOnClickListener(this);
		menu_riqi.setOnClickListener(this);
	}

	private String whoNameString;
	private String whoImageId;


    /**
     * Joins EditJianJing_one's static playIDlist with "/" and no trailing separator: ["5","7"]
     * gives "5/7", and an empty list gives "".
     */
    private void addPlayimgID() {
        StringBuffer playsf = new StringBuffer();
        for (int i = 0; i < EditJianJing_one.playIDlist.size(); i++) {
            if (i == EditJianJing_one.playIDlist.size() - 1) {
                playsf.append(EditJianJing_one.playIDlist.get(i));
            } else {
                playsf.append(EditJianJing_one.playIDlist.get(i)).append(
                        "/");
            }
        }
        playImageID = ""+playsf.toString();
	         Log.i("II", "playImageID"+ playImageID);
    }
	/**
	 * Same joining for whoIDlist; the single placeholder [""] from ImgIDList gives "".
	 */
	private void addWhoimgID() {
		StringBuffer whosf = new StringBuffer();
		for (int i = 0; i < whoIDlist.size(); i++) {
			if (i == whoIDlist.size() - 1) {
				whosf.append(whoIDlist.get(i));
			} else {
				whosf.append(whoIDlist.get(i)).append(
						"/");
			}
		}
        whoImageId = ""+whosf.toString();
	}

	public void uploadEditData() {
		// The publish listener is removed while the request runs so repeat taps cannot send it
		// twice; both callbacks set it back.
		dialog=new ProgressDialog(JianJingWhoPlayEditAty.this);
		dialog.setMessage(res.getString(R.string.isuploadingjing));
		dialog.show();
		fabu.setOnClickListener(null);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("scenicId",""+ pib.getId());
		params.addBodyParameter("title", one_title);
		params.addBodyParameter("playContent", one_playwhat);
		params.addBodyParameter("fuwu", jianjie);
		params.addBodyParameter("whoName", whoNameString);
		params.addBodyParameter("introduction", miaoShu.getText().toString().trim());//简介
		params.addBodyParameter("playImage", playImageID);
        params.addBodyParameter("whoImage", whoImageId);
		params.addBodyParameter("daoyoufeiT",daoBase.getText().toString().trim()); //引导费
		params.addBodyParameter("daoyoufei", daoYouPrice.getText()
				.toString().trim());
		params.addBodyParameter("introduction", miaoShu.getText().toString().trim());//简介
        String sp = SharedPreferenceTools.getStringSP(JianJingWhoPlayEditAty.this, "language");
        // The "language" preference picks the yuyan code: "tw" sends 3, "en" sends 2, and anything
        // else sends 1.
        if (sp.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (sp.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }
		http.send(HttpRequest.HttpMethod.POST,Https.URL_EDITJIANJING,params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						fabu.setOnClickListener(JianJingWhoPlayEditAty.this);
						Toast.makeText(JianJingWhoPlayEditAty.this,res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
					}

					@Override

					public void onSuccess(ResponseInfo< String> responseInfo) {
						fabu.setOnClickListener(JianJingWhoPlayEditAty.this);
						try {
							// On success each SharedPreferences in Bimp.splist is cleared, then
							// the earlier edit screens and MainActivity are finished before a new
							// MainActivity starts; any exception in this block shows the failure
							// toast.
							for (int i = 0; i < Bimp.splist.size(); i++) {
								Bimp.splist.get(i).edit().clear().commit();
							}
							EditJianJing_one.instance.finish();
							instance.finish();
							MainActivity.instance.finish();
							Toast.makeText( JianJingWhoPlayEditAty.this,
									res.getString(R.string.xiusuccess),
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							Intent intent = new Intent( JianJingWhoPlayEditAty.this,MainActivity.class);
							startActivity(intent); 
							finish();
							 
						} catch (Exception e) {
							Toast.makeText(JianJingWhoPlayEditAty.this,
									res.getString(R.string.xiufaile),
									Toast.LENGTH_SHORT).show();
						}


					}
				});
	}

}
