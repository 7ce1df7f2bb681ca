/*
 * Edits the third and last step of a listing: it fills in prices, service sections and two photo
 * grids from the PlaceIntroductionBean and the text passed in the Intent, then checks the input
 * and posts everything to Https.URL_EDITJIANJING. Photo paths are kept in Bimp.imglist under key 2
 * (person photos) and key 14 (car photos). Static ID lists hold the matching server IDs in the
 * same order, so every delete must remove one position from both. onCreate fills those lists only
 * when they are empty, and onResume rebuilds both adapters after the album screen returns.
 * Submitting runs onClick, fabuOne, fabu and uploadData in that order, and a successful upload
 * finishes the earlier edit screens through their static instances and opens MainActivity.
 */
package com.brarerel.traveltomyhome.activity;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the click listener for the back, preview, agreement and submit views and as the
 * listener for the discount radio group.
 */
public class JianJing_Edit_Three_Aty extends BaseAty implements OnClickListener,RadioGroup.OnCheckedChangeListener{
	private Resources res;
	private RadioGroup zheRg;
	private RadioButton qiZhe,baZhe,jiuZhe,siShi,wuShi;
	private CheckBox cb;
	private TextView title,xieyi,submit,zheHouPrice,nextto,basePrice_tv;
	private Button back;
	private EditText che_price,fanyi_price,haiBasePric,haiYouPrice;
	private GridView person_gv,che_gv;
	private LinearLayout daoHome_ll,daoOversea_ll,fanyi_ll,che_ll;
	/**
	 * These are static, so they outlive a single instance of this screen; onCreate refills the
	 * lists only while they are empty, and uploadData reads whoIDlist and cheIDlist when it builds
	 * the request.
	 */
	public static ProgressDialog dialog;
	public static ArrayList<String> wholist = new ArrayList<String>();
	public static List<String> whoIDlist = new ArrayList<String>();
	public static ArrayList<String> chelist = new ArrayList<String>();
	public static List<String> cheIDlist = new ArrayList<String>();

	private EditImgAdapter adapter;
	private LinearLayout ll_popup;
	private PopupWindow pop;

	private PlaceIntroductionBean pib;
	private String title_str,play_str,chi_str,zhi_str,guo_str,ermiao,onemiao,basePrice;
	private int fuwu;

	/**
	 * Slash-joined ID strings, built by the add*imgID methods just before the upload; they stay
	 * null until uploadData runs.
	 */
	private String whoImageId,playImageID,eatImagId,stayImgId,newImageID,cheImgId;
	private int hour=0;
	private ProgressDialog subDialog;
	private int userId;
	private String qu_str,city_str;
	private EditImgAdapter cheAdp;
	/**
	 * Discount factor applied to basePrice for domestic listings; 0.0 means no discount is set,
	 * and onClick refuses to submit in that case.
	 */
	private double zhe=0.0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jian_jing__three__aty);
		res = getResources();
		dialog=new ProgressDialog(this);
		subDialog = AlertDialogTools.createProDialog(this, "修改中。。。");
		Intent intent=getIntent();
		// pib supplies the stored prices, photo strings and ID strings, and the text and country
		// values come from the earlier steps as extras; fuwu defaults to 0 when the extra is
		// missing, which takes the "show both sections" branches below.
		pib = (PlaceIntroductionBean) intent.getSerializableExtra("pibinfo");
		title_str = intent.getStringExtra("one_title");
		play_str= intent.getStringExtra("one_playwhat");
		qu_str = intent.getStringExtra("qu");
		city_str = intent.getStringExtra("city");
		guo_str = intent.getStringExtra("guo");
		chi_str = intent.getStringExtra("chi");
		zhi_str = intent.getStringExtra("zhu");
		ermiao = intent.getStringExtra("ermiao");
		onemiao = intent.getStringExtra("onemiao");
		fuwu = intent.getIntExtra("fuwu", 0);
		basePrice= intent.getStringExtra("basePrice");
		
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.jianjing));
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		nextto = (TextView) findViewById(R.id.yulan);
		nextto.setVisibility(View.VISIBLE);
		nextto.setText(res.getString(R.string.yulan));
		nextto.setOnClickListener(this);
		
		che_price = (EditText) findViewById(R.id.jianjing_three_cheprice_et);
		fanyi_price = (EditText) findViewById(R.id.jianjing_three_fanyiprice_et);
		zheRg = (RadioGroup) findViewById(R.id.jianjing_three_zhe_rg);
		basePrice_tv = (TextView) findViewById(R.id.jianjing_three_basePrice);
		cb = (CheckBox) findViewById(R.id.jianjing_three_xieyi_cb);
		xieyi = (TextView) findViewById(R.id.jianjing_three_xieyi_tv);
		submit = (TextView) findViewById(R.id.jianjing_three_next_tv);
		zheHouPrice = (TextView) findViewById(R.id.jianjing_three_zhehou_price);
		che_gv = (GridView) findViewById(R.id.jianjing_three_chep_gv);
		person_gv = (GridView) findViewById(R.id.jianjing_three_uploadperson_gv);
		daoHome_ll = (LinearLayout) findViewById(R.id.jianjing_three_aty_daohome_ll);
		daoOversea_ll = (LinearLayout) findViewById(R.id.jianjing_three_aty_daooversea_ll);
		fanyi_ll = (LinearLayout) findViewById(R.id.jianjing_three_aty_fanyi_ll);
		che_ll = (LinearLayout) findViewById(R.id.jianjing_three_aty_che_ll);
		haiBasePric=(EditText)findViewById(R.id.jianjing_three_aty_haibaseprice_et);
		haiYouPrice=(EditText)findViewById(R.id.jianjing_three_aty_haiyouprice_et);
		
		Log.i("II", "guo--"+guo_str);
		// A domestic listing hides the overseas inputs and works out which discount button to
		// check. It compares the stored discounted price with the base price times each factor,
		// truncated to int; for example, base 200 and stored 160 match (int)(200*0.8), so the
		// second button is checked.
		if (guo_str.equals("中国")) {
			daoOversea_ll.setVisibility(View.GONE);
			//设置折扣
			zhe = Integer.parseInt(pib.getDaoyouhuifei())/Integer.parseInt(pib.getDaoyoufeiT());
			zheHouPrice.setText(res.getString(R.string.折后报价)+"￥"+pib.getDaoyouhuifei());
            //7折
			if ((int)(Integer.parseInt(basePrice)*0.7)==Integer.parseInt(pib.getDaoyouhuifei())) {
				RadioButton rb = (RadioButton) zheRg.getChildAt(0);
				zhe=0.7;
				rb.setChecked(true);
				}else if ((int)(Integer.parseInt(basePrice)*0.8)==Integer.parseInt(pib.getDaoyouhuifei())){//8折
					zhe=0.8;
					RadioButton rb = (RadioButton) zheRg.getChildAt(1);
					rb.setChecked(true);
				}else{
					// Any stored price that matches neither the 70% nor the 80% value falls back
					// to the third button and a factor of 0.9.
					zhe=0.9;
					RadioButton rb = (RadioButton) zheRg.getChildAt(2);//9折
					rb.setChecked(true);
				}
			basePrice_tv.setText("￥"+basePrice);
		}else{
			// An overseas listing shows both stored prices as editable text instead of the
			// discount buttons.
			haiBasePric.setText(""+pib.getDaoyoufeiT());
			haiYouPrice.setText(""+pib.getDaoyouhuifei());
			daoHome_ll.setVisibility(View.GONE);
		}
		// A fuwu of 1 hides both the translation and car sections, 2 hides only translation, and
		// any other value shows both; fabuOne and uploadData branch on the same values.
		if (fuwu==1) {
			fanyi_ll.setVisibility(View.GONE);
			che_ll.setVisibility(View.GONE);
		}else if (fuwu==2) {
			fanyi_ll.setVisibility(View.GONE);
		}
		

		xieyi.setOnClickListener(this);
		submit.setOnClickListener(this);
		zheRg.setOnCheckedChangeListener(this);
		// The map entry has to exist before size() is read on it, and an entry that already holds
		// paths is not replaced by the stored ones.
		if (Bimp.imglist.get(2) == null) {
			Bimp.imglist.put(2, new ArrayList<String>());
		}
		if (Bimp.imglist.get(2).size() == 0) {
			editImgList(pib.getWhoImage());
		}
		Log.i("II", "whoid--"+pib.getWhoimgID());
		// The ID string is parsed only when the list is empty, so IDs already edited in this
		// session are kept when the screen is created again.
		if (whoIDlist.size() == 0) {
			ImgIDList(pib.getWhoimgID());
		}
		
		
		// Same setup for the car photos under key 14 and their ID list.
		if (Bimp.imglist.get(14) == null) {
			Bimp.imglist.put(14, new ArrayList<String>());
		}
		if (Bimp.imglist.get(14).size() == 0) {
			cheeditImgList(pib.getCharteredCarImage());
		}
		if (cheIDlist.size() == 0) {
			cheImgIDList(pib.getCharteredCarId());
		}
		che_price.setText(pib.getCharteredCar());
		fanyi_price.setText(pib.getTranslate());
		
		initGv(person_gv,2);
		initCheGv(che_gv,14);
		person_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The last cell works as the add slot unless four photos are already held, and it
				// opens the photo popup. Tapping any other cell, or the last cell when the grid is
				// full, asks whether to delete that photo.
				if (position == adapter.getCount() - 1 && Bimp.imglist.get(2).size() != 4) {

					initPopup(2);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							JianJing_Edit_Three_Aty.this, R.anim.activity_translate_in));
					pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				} else {
					exitDialog(res.getString(R.string.quedeletthepic), position);
				}
			}
		});
		
		che_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
				// Same rule for the car grid, using cheAdp's count and key 14.
				if (position == cheAdp.getCount() - 1 && Bimp.imglist.get(14).size() != 4) {

					initPopup(14);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							JianJing_Edit_Three_Aty.this, R.anim.activity_translate_in));
					pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				} else {
					exitcheDialog(res.getString(R.string.quedeletthepic), position);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both adapters are rebuilt on every resume, so the grids show whatever Bimp.imglist holds
		// after the album screen returns.
		adapter = new EditImgAdapter(this, 2,0);
		person_gv.setAdapter(adapter);
		
		cheAdp = new EditImgAdapter(this, 14,0);
		che_gv.setAdapter(cheAdp);

	}
	
	/**
	 * Confirmation dialog for deleting a person photo; position is final so that the Yes handler
	 * removes that same index.
	 */
	private void exitDialog(String text,final int position){
		View sView = LayoutInflater.from(JianJing_Edit_Three_Aty.this).inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(JianJing_Edit_Three_Aty.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect = (Button)sView.findViewById(R.id.btnSureCollect); // 是按钮
		Button btnExitCollect = (Button)sView.findViewById(R.id.btnExitCollect); // 否按钮
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(text);
		btnExitCollect.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new OnClickListener() { // 是按钮的接口实现

			public void onClick(View view) {
				// Removing the same index from the path list and from whoIDlist keeps each path
				// matched with its ID; a new adapter is then set on the grid.
				Bimp.imglist.get(2).remove(position);
				whoIDlist.remove(position);
			

				adapter = new EditImgAdapter(JianJing_Edit_Three_Aty.this,2,0);
				person_gv.setAdapter(adapter);
				dialog.dismiss();

			}

		});
		dialog.show();
	}

	private void exitcheDialog(String text,final int position){
		View sView = LayoutInflater.from(JianJing_Edit_Three_Aty.this).inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(JianJing_Edit_Three_Aty.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect = (Button)sView.findViewById(R.id.btnSureCollect); // 是按钮
		Button btnExitCollect = (Button)sView.findViewById(R.id.btnExitCollect); // 否按钮
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(text);
		btnExitCollect.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new OnClickListener() { // 是按钮的接口实现

			public void onClick(View view) {
				// Same paired removal for the car photo paths and cheIDlist.
				Bimp.imglist.get(14).remove(position);
				cheIDlist.remove(position);


				cheAdp = new EditImgAdapter(JianJing_Edit_Three_Aty.this,14,0);
				che_gv.setAdapter(cheAdp);
				dialog.dismiss();

			}

		});
		dialog.show();
	}


	/**
	 * Splits a semicolon-separated path string into wholist and stores that list under key 2; for
	 * example, "a.jpg;b.jpg" adds two entries. The literal "没有图片" leaves the key's list empty.
	 */
	private void editImgList(String imgst) {
		if (!imgst.equals("没有图片")) {
			String[] split = imgst.split(";");
			for (int i = 0; i < split.length; i++) {
				if (split[i]!=null) {
					wholist.add(split[i]);
				}
			}
			Bimp.imglist.put(2, wholist);	
		}
	}

	/**
	 * Same parsing for car photo paths, into chelist under key 14.
	 */
	private void cheeditImgList(String imgst) {
		if (!imgst.equals("没有图片")) {
			String[] split = imgst.split(";");
			for (int i = 0; i < split.length; i++) {
				if (split[i]!=null) {
					chelist.add(split[i]);
				}
			}
			Bimp.imglist.put(14, chelist);
		}
	}
	/**
	 * Splits a slash-separated ID string into whoIDlist; for example, "11/12" gives two entries. A
	 * lone "/" is handled separately and adds one empty entry, because Java's split would return
	 * no elements for it, so the list still has a size of 1.
	 */
	private void ImgIDList(String imgst) {
		if (imgst.equals("/")) {
			whoIDlist.add("");
		}else{
			String[] split = imgst.split("/");
			for (int i = 0; i < split.length; i++) {
				if (split[i]!=null) {
					whoIDlist.add(split[i]);
				}
			}
		}
		Log.w("whoIDlist", "whoIDlist"+whoIDlist);
	}
	/**
	 * Same parsing for the car photo IDs into cheIDlist.
	 */
	private void cheImgIDList(String imgst) {
		if (imgst.equals("/")) {
			cheIDlist.add("");
		}else{
			String[] split = imgst.split("/");
			for (int i = 0; i < split.length; i++) {
				if (split[i]!=null) {
					cheIDlist.add(split[i]);
				}
			}
		}
		Log.w("whoIDlist", "whoIDlist"+cheIDlist);
	}


	/**
	 * Joins the play-photo IDs from the first edit step with "/" and no trailing separator; for
	 * example, [4, 9, 13] becomes "4/9/13", and an empty list gives "". The eat, stay, car and
	 * person versions below use the same loop.
	 */
	private void addPlayimgID() {
		StringBuffer playsf = new StringBuffer();
		for (int i = 0; i < EditJianJing_one.playIDlist.size(); i++) {
			if (i==EditJianJing_one.playIDlist.size()-1) {
				playsf.append(EditJianJing_one.playIDlist.get(i));
			}else{
				playsf.append(EditJianJing_one.playIDlist.get(i)).append("/");
			}
		}
		playImageID =""+ playsf.toString();
		Log.i("II", "playImageID"+playImageID);
	}

	/**
	 * Builds eatImagId from the first step's eat ID list.
	 */
	private void addEatimgID() {
		StringBuffer playsf = new StringBuffer();
		for (int i = 0; i < EditJianJing_one.eatIDlist.size(); i++) {
			if (i==EditJianJing_one.eatIDlist.size()-1) {
				playsf.append(EditJianJing_one.eatIDlist.get(i));
			}else{
				playsf.append(EditJianJing_one.eatIDlist.get(i)).append("/");
			}
		}
		eatImagId =""+ playsf.toString();
		Log.i("II", "playImageID"+playImageID);
	}

	/**
	 * Builds stayImgId from the first step's stay ID list.
	 */
	private void addStayimgID() {
		StringBuffer playsf = new StringBuffer();
		for (int i = 0; i < EditJianJing_one.stayIDlist.size(); i++) {
			if (i==EditJianJing_one.stayIDlist.size()-1) {
				playsf.append(EditJianJing_one.stayIDlist.get(i));
			}else{
				playsf.append(EditJianJing_one.stayIDlist.get(i)).append("/");
			}
		}
		stayImgId =""+ playsf.toString();
		Log.i("II", "playImageID"+playImageID);
	}

	/**
	 * Builds cheImgId from this screen's car ID list.
	 */
	private void addCheimgID() {
		StringBuffer playsf = new StringBuffer();
		for (int i = 0; i <cheIDlist.size(); i++) {
			if (i==cheIDlist.size()-1) {
				playsf.append(cheIDlist.get(i));
			}else{
				playsf.append(cheIDlist.get(i)).append("/");
			}
		}
		cheImgId =""+ playsf.toString();
		Log.i("II", "playImageID"+playImageID);
	}

	/**
	 * Builds whoImageId from this screen's person ID list.
	 */
	private void addWhoimgID() {
		StringBuffer whosf = new StringBuffer();
		for (int i = 0; i <whoIDlist.size(); i++) {
			if (i==whoIDlist.size()-1) {
				whosf.append(whoIDlist.get(i));
			}else{
				whosf.append(whoIDlist.get(i)).append("/");
			}
		}
		whoImageId =""+ whosf.toString();
	}
	/**
	 * The transparent selector removes the default press highlight, and the adapter is kept in the
	 * field whose count the grid click listener checks.
	 */
	private void initGv(GridView gv,int type) {
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new EditImgAdapter(JianJing_Edit_Three_Aty.this, type,0);
		gv.setAdapter(adapter);
	}

	private void initCheGv(GridView gv,int type) {
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		cheAdp = new EditImgAdapter(JianJing_Edit_Three_Aty.this, type,0);
		gv.setAdapter(cheAdp);
	}
	/**
	 * Builds a new bottom popup on each add tap; type is the Bimp key (2 or 14) that is passed on
	 * to the album screen.
	 */
	private void initPopup(final int type) {
		pop = new PopupWindow(JianJing_Edit_Three_Aty.this);

		View conView = LayoutInflater.from(JianJing_Edit_Three_Aty.this).inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
		LinearLayout ka_ll = (LinearLayout) conView.findViewById(R.id.ka_ll);
		ka_ll.setVisibility(View.GONE);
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
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JianJing_Edit_Three_Aty.this, AlbumActivity_Edit_Two.class);

				// The same key is written to Bimp.latest_index and to both extras before the album
				// screen starts.
				Bimp.latest_index = type;
				intent.putExtra("photo_intent", type);
				intent.putExtra("dia", type);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jianjing_three_xieyi_tv://协议
			Intent xieyi=new Intent(JianJing_Edit_Three_Aty.this,DaoyouknowAty.class);
			startActivity(xieyi);
			break;
		case R.id.jianjing_three_next_tv://发布
			// userId is read from the shared preference "reg_userid" at submit time, and
			// uploadData sends it.
			userId = SharedPreferenceTools.getIntSP(JianJing_Edit_Three_Aty.this, "reg_userid");
			if (guo_str.equals("中国")) {
				// A domestic submit needs a discount factor; otherwise a toast is shown and
				// nothing is sent.
				if (zhe==0.0) {
					ToastTools.showToast(JianJing_Edit_Three_Aty.this, "请选择服务报价");
				}else{
					fabuOne();
				}
			}else{//国外
				// Overseas prices must both be filled in, and the discounted price must be
				// strictly lower; for example, base 500 with a discounted price of 500 is
				// rejected.
				String haiBStr = haiBasePric.getText().toString().trim();
				String haiYou = haiYouPrice.getText().toString().trim();
				if (TextUtils.isEmpty(haiBStr)) {
					ToastTools.showToast(JianJing_Edit_Three_Aty.this, res.getString(R.string.inputbaseprice));
				}else if (TextUtils.isEmpty(haiYou)) {
					ToastTools.showToast(JianJing_Edit_Three_Aty.this, res.getString(R.string.inputyouprice));
				}else if (Integer.parseInt(haiYou)>=Integer.parseInt(haiBStr)){
					ToastTools.showToast(JianJing_Edit_Three_Aty.this, res.getString(R.string.younomorebase));
				}else{
					fabuOne();
				}
			}
			break;
			
		case R.id.back:
			finish();
			break;
		case R.id.yulan:
			// The preview receives only the title and the three text fields, with an empty
			// whoplayC value.
			Intent yulan = new Intent(JianJing_Edit_Three_Aty.this,JianJing_YuLanNew.class);
			yulan.putExtra("title", title_str);
			yulan.putExtra("playC", play_str);
			yulan.putExtra("chi", chi_str);
			yulan.putExtra("zhu", zhi_str);
			yulan.putExtra("whoplayC", "");
			startActivity(yulan);
			break;
		default:
			break;
		}
	}

	/**
	 * The required fields depend on fuwu. A value of 1 needs nothing more, 2 needs a car price and
	 * at least one car ID, and any other value also needs a translation price; every path that
	 * passes ends in fabu.
	 */
	private void fabuOne() {
		if (fuwu == 1) {
			fabu();
		} else if (fuwu == 2){
			if (TextUtils.isEmpty(che_price.getText().toString().trim())) {
				ToastTools.showToast(JianJing_Edit_Three_Aty.this, "请选择包车服务报价");
			} else if (cheIDlist.size()==0) {
				ToastTools.showToast(JianJing_Edit_Three_Aty.this, "请上传车的图片");
			}else {
				fabu();
			}
		}else{
			if (TextUtils.isEmpty(che_price.getText().toString().trim())) {
				ToastTools.showToast(JianJing_Edit_Three_Aty.this, "请选择包车服务报价");
			} else if (cheIDlist.size()==0) {
				ToastTools.showToast(JianJing_Edit_Three_Aty.this, "请上传车的图片");
			}else if (TextUtils.isEmpty(fanyi_price.getText().toString().trim())) {
				ToastTools.showToast(JianJing_Edit_Three_Aty.this, "请选择翻译服务报价");
			}else {
				fabu();
			}
		}
	}
	
	/**
	 * Final checks: at least one person photo ID and a ticked agreement box. Stored login types 6,
	 * 7 and 8 get a prompt that opens BindPhoneActivity with that type, and those types do not
	 * upload; any other type uploads at once.
	 */
	private void fabu(){
		if (whoIDlist.size()==0) {
			ToastTools.showToast(JianJing_Edit_Three_Aty.this, res.getString(R.string.picnokong));
		}else if (!cb.isChecked()) {
			ToastTools.showToast(JianJing_Edit_Three_Aty.this, res.getString(R.string.plreadagree));
		}else {
			final int login_int = SharedPreferenceTools.getIntSP(
					JianJing_Edit_Three_Aty.this, "third_login");//绑定手机登录
			if (login_int ==8||login_int==7||login_int==6) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(JianJing_Edit_Three_Aty.this)
						.setMessage(res.getString(R.string.isagreebanphone))
						.setPositiveButton(res.getString(R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Intent intent = new Intent(JianJing_Edit_Three_Aty.this, BindPhoneActivity.class);
								intent.putExtra("log_int",login_int);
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
			}else{
				uploadData();
			}
		}
	}
	
	

	// 上传数据
	public void uploadData() {
		// Removing the submit listener stops repeat submissions while the request runs, and both
		// callbacks attach it again.
		submit.setOnClickListener(null);
		subDialog.show();
		// The ID strings are rebuilt here, so they include deletions made on this screen and on
		// the earlier steps.
		addPlayimgID();
		addEatimgID();
		addStayimgID();
		addWhoimgID();
		addCheimgID();
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", String.valueOf(userId));
		params.addBodyParameter("scenicId", ""+pib.getId());
		params.addBodyParameter("title", title_str);
		params.addBodyParameter("playContent", play_str);
		params.addBodyParameter("eatContent", chi_str);
		params.addBodyParameter("stayContent", zhi_str);
		params.addBodyParameter("whoName", onemiao);
		params.addBodyParameter("introduction", ermiao);
		// When guo_str is "国外" the typed prices are sent. Otherwise basePrice and the truncated
		// discounted price are sent; for example, 200 at 0.8 sends "160".
		if (guo_str.equals("国外")) {
			params.addBodyParameter("daoyoufeiYouhui", haiYouPrice.getText().toString().trim());
			params.addBodyParameter("daoyoufeiT", haiBasePric.getText().toString().trim());
		}else{
			params.addBodyParameter("daoyoufeiYouhui", ""+(int)(Integer.parseInt(basePrice)*zhe));
			params.addBodyParameter("daoyoufeiT", basePrice);
		}
		params.addBodyParameter("serviceItems", ""+fuwu);
		params.addBodyParameter("stayImage", stayImgId);
		params.addBodyParameter("eatImage", eatImagId);
		params.addBodyParameter("whoImage", whoImageId);
		params.addBodyParameter("playImage", playImageID);
		Log.i("II", "fuwu--"+fuwu);
		// Car and translation values are sent according to fuwu; any value other than 2 or 3 sends
		// all three fields empty.
		if (fuwu==2) {
			params.addBodyParameter("charteredCar", che_price.getText().toString().trim());
			params.addBodyParameter("charteredCarImage", cheImgId);
			params.addBodyParameter("translate", "");
		}else if(fuwu==3){
			params.addBodyParameter("charteredCar", che_price.getText().toString().trim());
			params.addBodyParameter("charteredCarImage", cheImgId);
			params.addBodyParameter("translate", fanyi_price.getText().toString().trim());
		}else{
			params.addBodyParameter("charteredCar", "");
			params.addBodyParameter("charteredCarImage", "");
			params.addBodyParameter("translate", "");
		}
		// The language preference maps "tw" to 3 and "en" to 2, and any other value to 1.
		String sp = SharedPreferenceTools.getStringSP(this,"language");
		if (sp.equals("tw")){
			params.addBodyParameter("yuyan", "3");
		}else if (sp.equals("en")){
			params.addBodyParameter("yuyan", "2");
		}else{
			//简体
			params.addBodyParameter("yuyan", "1");
		}
		http.send(HttpRequest.HttpMethod.POST, Https.URL_EDITJIANJING, params,
				new RequestCallBack<String>() {
					// 上传失败时调用
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure a toast shows the library message, submit is enabled again
						// and the progress dialog closes.
						ToastTools.showToast(JianJing_Edit_Three_Aty.this, res.getString(R.string.jianjingfailed)+msg);
						submit.setOnClickListener(JianJing_Edit_Three_Aty.this);
						subDialog.dismiss();
						Log.i("II", "失败--"+msg);
					}
					// 上传成功时调用
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("II", "成功--"+responseInfo.result);
						subDialog.dismiss();
						submit.setOnClickListener(JianJing_Edit_Three_Aty.this);
						// On status 200, every shared preference in Bimp.splist is cleared, the
						// two earlier edit screens are finished and MainActivity is opened. An
						// exception anywhere in that sequence shows the failure toast instead, and
						// any other status shows the message from JsonTools.
						int status = JsonTools.getStatus(responseInfo.result);
						if (status == 200) {
							try {
								for (int i = 0; i < Bimp.splist.size(); i++) {
									Bimp.splist.get(i).edit().clear().commit();		
								}
								EditJianJing_one.instance.finish();
								JianJing_Edit_Second_Aty.instance.finish();
								Toast.makeText(JianJing_Edit_Three_Aty.this, res.getString(R.string.xiusuccess), Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								Intent intent = new Intent(JianJing_Edit_Three_Aty.this,
										MainActivity.class);
								startActivity(intent);
								finish();
								
							} catch (Exception e) {
								Toast.makeText(JianJing_Edit_Three_Aty.this, res.getString(R.string.xiufaile), Toast.LENGTH_SHORT).show();
							}
						} else {
							ToastTools.showToast(JianJing_Edit_Three_Aty.this, JsonTools.getRelustMsg(responseInfo.reasonPhrase));
						}
					}
				});
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.jianjing_three_qizhe_rb://7折
			zhe=0.7;
			int jia = (int) (Integer.parseInt(basePrice)*zhe);
			zheHouPrice.setText(res.getString(R.string.折后报价)+"￥"+jia);
			break;
		case R.id.jianjing_three_bazhe_rb://8折
			zhe=0.8;
			int jia2 = (int) (Integer.parseInt(basePrice)*zhe);
			zheHouPrice.setText(res.getString(R.string.折后报价)+"￥"+jia2);
			break;
		case R.id.jianjing_three_jiuzhe_rb:
			zhe=0.9;//9折
			int jia3 = (int) (Integer.parseInt(basePrice)*zhe);
			zheHouPrice.setText(res.getString(R.string.折后报价)+"￥"+jia3);
			break;

		default:
			break;
		}
	}
	
}
