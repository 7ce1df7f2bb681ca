/*
 * Fourth and last step of editing a scenic-spot entry: it shows the "eat" text and an image grid
 * for image slot 4, lets the user add images through an album picker or delete them, opens a
 * preview, and submits the whole edited entry. Texts and prices from the earlier steps arrive as
 * intent extras, while their image ID lists are read from static lists on EditJianJing_one, two
 * and three. Images for this step live in Bimp.imglist under key 4, and eatIDlist holds their IDs
 * at matching positions. The draft text is kept in the "eatwhat" preferences file, which is
 * registered in Bimp.splist so that a successful upload can clear every step's draft.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the eating section; clicks on the back, preview, agreement and save views all go
 * through onClick.
 */
public class EditJianJing_four extends BaseAty implements OnClickListener {

	private Button back;

	private TextView nextto;

	private GridView gv;

	private EditImgAdapter adapter;

	private LinearLayout ll_popup;

	private LinearLayout ka_ll;

	private PopupWindow pop;

	private LayoutInflater layoutInflater;

	public static ProgressDialog dialog;

	/**
	 * Static, so it outlives this activity; editImgList appends to it and stores this same list
	 * object under key 4, so removals through Bimp.imglist also change it.
	 */
	public static ArrayList<String> eatlist = new ArrayList<String>();//获取景点从服务器获取显示的路径

	List<String> imglist = new ArrayList<>();

	private PlaceIntroductionBean pib;

	private String one_title;
	private String one_playwhat;	

	private String two_whoplay;

	private String three_staywhere;

	private EditText write_eat;


	private String write_eat_save;

	private int userId;

	private TextView xieyi;

	private CheckBox xieyi_check;

	private TextView saveinfo;

	private int login_int;

	private Resources res;

	private String daoyoufei1;

	private String zhusufei2;

	private String zhusufei1;

	private String allprice;

	private String daoyoufeiYouhui;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		setContentView(R.layout.jianjing_four_eatwhat);
		dialog = new ProgressDialog(EditJianJing_four.this);
		layoutInflater=LayoutInflater.from(this);
		// The entry being edited; initView reads its images, IDs and eat text, so the extra must
		// be present.
		pib = (PlaceIntroductionBean) getIntent().getSerializableExtra("pibinfo");
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");	
		login_int = SharedPreferenceTools.getIntSP(this, "third_login");
		allprice = getIntent().getStringExtra("allprice");

		one_title = getIntent().getStringExtra("one_title");
		one_playwhat = getIntent().getStringExtra("one_playwhat");
		two_whoplay = getIntent().getStringExtra("two_whoplayC");
		three_staywhere = getIntent().getStringExtra("three_staywhere");
		
		 daoyoufei1 = getIntent().getStringExtra("daoPrice");
		daoyoufeiYouhui = getIntent().getStringExtra("daoyoufeiYouhui");
		
		 zhusufei1 = getIntent().getStringExtra("zhuPrice");
		 zhusufei2 = getIntent().getStringExtra("zhuPrice2");
		
		 userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		//是否显示软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();

		//绑定数据
		initGv(gv,4);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int position, long arg3) {
				// Tapping the last cell opens the add-image popup unless slot 4 already holds
				// exactly 4 images; any other tap asks to delete that image. With 4 images,
				// tapping the last cell asks to delete it rather than adding.
				if(position == adapter.getCount()-1&&Bimp.imglist.get(4).size()!= 4) {
					initPopup(4);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							EditJianJing_four.this, R.anim.activity_translate_in));
					pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
				} else{
					exitDialog(res.getString(R.string.quedeletthepic),position);
				}
			}
		});


	}

	private void initView() {

		// Makes sure slot 4 has a list before its size is read just below.
		if (Bimp.imglist.get(4)==null) {
			Bimp.imglist.put(4, new ArrayList<String>());
		}

		// Prefills images from the server only when slot 4 is empty, so coming back to this screen
		// does not append the same images again; the server sends a fixed placeholder text when
		// there are none.
		if(Bimp.imglist.get(4).size() == 0 && !pib.getEatImage().equals("没有图片")){
			editImgList(pib.getEatImage());
		}
		// IDs are filled once from the "/"-separated string, because eatIDlist is static; position
		// i must keep matching image i, since deletion removes the same index from both lists.
		if(eatIDlist.size() == 0) {
			ImgIDList(pib.getEatimgID());
		}
		back = (Button) this.findViewById(R.id.back);

		back.setOnClickListener(this);
		nextto = (TextView) this.findViewById(R.id.nextto);
		nextto.setVisibility(View.VISIBLE);
		nextto.setText(res.getString(R.string.yulan));
		xieyi = (TextView) this.findViewById(R.id.jian_yuding_xieyi);
		xieyi_check = (CheckBox) this.findViewById(R.id.jian_yuding_xieyi_check);
		saveinfo = (TextView) this.findViewById(R.id.saveinfo);

		write_eat = (EditText) this.findViewById(R.id.write_eat);
		gv = (GridView) findViewById(R.id.jianjinggridview);

		nextto.setOnClickListener(this);
		saveinfo.setOnClickListener(this);
		xieyi.setOnClickListener(this);

		// Restores the saved draft; initEditTxt falls back to the server's eat text when the draft
		// is null or empty, and any exception here is ignored.
		try {
			SharedPreferences preferences3 =getSharedPreferences("eatwhat", MODE_PRIVATE);//临时保存数据
			write_eat_save= preferences3.getString("eatwhat", null);
			write_eat.setText(write_eat_save);
			initEditTxt();
		} catch (Exception e) {
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back saves the current text as a draft and records the preferences object so a later
			// successful upload can clear it.
			SharedPreferences preferences3 =getSharedPreferences("eatwhat", MODE_PRIVATE);//临时保存数据  
			SharedPreferences.Editor editor = preferences3.edit();
			editor.putString("eatwhat", write_eat.getText().toString());
			editor.commit();
			Bimp.splist.add(preferences3);
			finish();
			break;
		case R.id.nextto:
			// The preview receives this step's text plus the earlier steps' texts and prices.
			Intent intent=new Intent(EditJianJing_four.this,JianJing_YuLanNew.class);
			intent.putExtra("chiC", write_eat.getText().toString());
			intent.putExtra("zhuC", three_staywhere);
			intent.putExtra("title", one_title);
			intent.putExtra("playC", one_playwhat);
			intent.putExtra("whoplayC", two_whoplay);
			intent.putExtra("daoPrice", daoyoufei1);
			intent.putExtra("zhuPrice", zhusufei1);
			intent.putExtra("zhuPrice2",zhusufei2);
			Log.w("txt4", "txt4"+one_playwhat);
			startActivity(intent);

			break;
		case R.id.jian_yuding_xieyi:
			Intent xieyi=new Intent(EditJianJing_four.this,DaoyouknowAty.class);
			startActivity(xieyi);
			break;

		case R.id.saveinfo:
			// The agreement box must be ticked before anything is saved.
			if (xieyi_check.isChecked()==false) {
				ToastTools.showToast(EditJianJing_four.this,res.getString(R.string.plreadagree));
			}else {
				// Accounts with login type 6, 7 or 8 are first asked to bind a phone number, and
				// nothing is uploaded on that path.
				if (login_int==8||login_int==7||login_int==6) {
					AlertDialog.Builder dialog =new  AlertDialog.Builder(this)
					.setMessage(res.getString(R.string.isagreebanphone))
					.setPositiveButton(res.getString(R.string.yes), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent=new Intent(EditJianJing_four.this,UserBindForPhoneAty.class);
							intent.putExtra("log_int", login_int);
							startActivity(intent);
						}
					});
					dialog.setNegativeButton(res.getString(R.string.no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else {
					// The four ID strings must be built before uploadEditData, which reads those
					// fields when filling the request.
					addPlayimgID();
					addWhoimgID();
					addStayimgID();
					addEatimgID();
					uploadEditData();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 绑定gv
	 */
	private void initGv(GridView gridview,int position) {
		// A transparent selector removes the default highlight on grid cells.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The slot number (4 here) tells the adapter which Bimp.imglist entry to show.
		adapter = new EditImgAdapter(this, position, 0);
		gridview.setAdapter(adapter);
	}

	/**
	 * 设置popwindow
	 */
	private void initPopup(final int i) {
		pop = new PopupWindow(EditJianJing_four.this);

		View conView = LayoutInflater.from(EditJianJing_four.this).inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
		ka_ll = (LinearLayout) conView.findViewById(R.id.ka_ll);
		// The ka_ll section of the shared popup layout is hidden on this screen.
		ka_ll.setVisibility(View.GONE);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside touchability lets a touch outside close the
		// popup.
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
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// The camera button only closes the popup.
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditJianJing_four.this,AlbumActivity_Edit_Two.class);
				// Bimp.latest_index and the extras tell the album screen which slot to fill; the
				// album screen is the only way to add images here.
				Bimp.latest_index=i;
				intent.putExtra("photo_intent", i);
				intent.putExtra("dia", 4);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key press, not only back, so the draft is saved and registered each time
		// before default key handling.
		SharedPreferences preferences3 =getSharedPreferences("eatwhat", MODE_PRIVATE);//临时保存数据  
		SharedPreferences.Editor editor = preferences3.edit();
		editor.putString("eatwhat", write_eat.getText().toString());
		editor.commit();

		Bimp.splist.add(preferences3);
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}




	public void uploadEditData() {
		// Removing the save listener blocks a second submit while the request runs; both callbacks
		// attach it again.
		dialog = new ProgressDialog(EditJianJing_four.this);
		dialog.setMessage(res.getString(R.string.isuploadingjing));
		dialog.show();
		saveinfo.setOnClickListener(null);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",userId+"");
		params.addBodyParameter("scenicId",pib.getId()+"");
		params.addBodyParameter("title", one_title);
		params.addBodyParameter("playContent", one_playwhat);
		// The total price from the intent is sent as fuwu.
		params.addBodyParameter("fuwu", allprice);
		params.addBodyParameter("eatContent", write_eat.getText().toString());
		params.addBodyParameter("stayContent",three_staywhere);
		params.addBodyParameter("introduction", two_whoplay);
		
		params.addBodyParameter("playImage", playImageID);
		params.addBodyParameter("whoImage", whoImageId);
		params.addBodyParameter("stayImage", stayImageID);
		params.addBodyParameter("eatImage", eatImageID);
		
		
		// daoyoufeiT carries the base guide price and daoyoufei the discounted one; zhusufei takes
		// the zhuPrice2 extra and zhusufeiD the zhuPrice extra.
		params.addBodyParameter("daoyoufeiT", daoyoufei1);
		params.addBodyParameter("daoyoufei", daoyoufeiYouhui);
		Log.i("II", "edi4--"+daoyoufeiYouhui);
		
		params.addBodyParameter("zhusufei", zhusufei2);
		params.addBodyParameter("zhusufeiD", zhusufei1);
		
		String language = SharedPreferenceTools.getStringSP(EditJianJing_four.this, "language");
		// Language code mapping: "tw" sends 3, "en" sends 2, and anything else sends 1.
		if(language.equals("tw")){
			params.addBodyParameter("yuyan","3");
		}else if(language.equals("en")){
			params.addBodyParameter("yuyan","2");
		}else{
			params.addBodyParameter("yuyan","1");
		}
		http.send(HttpMethod.POST,Https.URL_EDITJIANJING, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				saveinfo.setOnClickListener(EditJianJing_four.this);
				Toast.makeText(EditJianJing_four.this,res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				saveinfo.setOnClickListener(EditJianJing_four.this);
				try {
					
					for (int i = 0; i < Bimp.splist.size(); i++) {
						Bimp.splist.get(i).edit().clear().commit();
					}
					
					EditJianJing_one.instance.finish();
					EditJianJing_two.instance.finish();
					EditJianJing_three.instance.finish();
					MainActivity.instance.finish();
					Toast.makeText(EditJianJing_four.this, res.getString(R.string.xiusuccess), Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					Intent intent1=new Intent(EditJianJing_four.this,MainActivity.class);
					startActivity(intent1);
					finish();
				} catch (Exception e) {
					Toast.makeText(EditJianJing_four.this, res.getString(R.string.xiufaile), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Splits the server's image string on ";" into eatlist; String.split drops trailing empty
	 * parts, so "a.jpg;b.jpg;" gives two entries.
	 */
	private void editImgList(String imgst) {
		String[] split = imgst.split(";");
		for (int i = 0; i < split.length; i++) {
			if (split[i]!=null) {
				eatlist.add(split[i]);
			}
		}
		Bimp.imglist.put(4, eatlist);
	}

	/**
	 * Static image IDs for this step, in the same order as the images in slot 4.
	 */
	public static  List<String> eatIDlist = new ArrayList<>();
	private String eatImageID;
	private String playImageID;
	private String whoImageId;
	private String stayImageID;

	/**
	 * Confirmation dialog whose confirm button deletes the image at position from slot 4 and its
	 * ID from eatIDlist, then rebuilds the adapter so the grid redraws.
	 */
	private void exitDialog(String text, final int position) {
		View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(EditJianJing_four.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect=(Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect=(Button) sView.findViewById(R.id.btnExitCollect);
		TextView isOrNot=(TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(text);
		btnExitCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bimp.imglist.get(4).remove(position);
				eatIDlist.remove(position);
				adapter = new EditImgAdapter(EditJianJing_four.this, 4, 0);
				gv.setAdapter(adapter);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume so images chosen in the album screen appear in the grid.
		adapter = new EditImgAdapter(EditJianJing_four.this, 4, 0);
		gv.setAdapter(adapter);
	}

	/**
	 * Splits the ID string on "/": "12/15/20" becomes 12, 15 and 20 appended to eatIDlist.
	 */
	private void ImgIDList(String imgst) {
		String[] split = imgst.split("/");
		for (int i = 0; i <split.length; i++) {
			if (split[i]!=null) {
				eatIDlist .add(split[i]);
			}
		}
	}

	/**
	 * Only fills the field from the server when no draft text was restored.
	 */
	private void initEditTxt() {
		if (TextUtils.isEmpty(write_eat_save)) {
			write_eat.setText(pib.getEatContent());
		}
	}

	/**
	 * Joins the first step's image IDs with "/" and no trailing separator: [3, 7] gives "3/7", and
	 * an empty list gives "".
	 */
	private void addPlayimgID() {
		StringBuffer playsf = new StringBuffer();
		for (int i = 0; i <EditJianJing_one. playIDlist.size(); i++) {
			if(i == EditJianJing_one.playIDlist.size() -1){
				playsf.append(EditJianJing_one.playIDlist.get(i));
			}else {
				playsf.append(EditJianJing_one.playIDlist.get(i)).append("/");
			}
		}
		playImageID = ""+playsf.toString();
		Log.i("II", "playImageID" + playImageID);
	}

	/**
	 * Same joining for the second step's IDs.
	 */
	private void addWhoimgID() {
		StringBuffer whosf = new StringBuffer();
		for (int i = 0; i <EditJianJing_two. whoIDlist.size(); i++) {
			if(i == EditJianJing_two.whoIDlist.size() -1){
				whosf.append(EditJianJing_two.whoIDlist.get(i));
			}else {
				whosf.append(EditJianJing_two.whoIDlist.get(i)).append("/");
			}
		}
		whoImageId = ""+whosf.toString();
		Log.i("II", "whoImageId" + whoImageId);
	}

	/**
	 * Same joining for the third step's IDs.
	 */
	private void addStayimgID() {
		StringBuffer staysf = new StringBuffer();
		for (int i = 0; i <EditJianJing_three. stayIDlist.size(); i++) {
			if(i == EditJianJing_three.stayIDlist.size() -1){
				staysf.append(EditJianJing_three.stayIDlist.get(i));
			}else {
				staysf.append(EditJianJing_three.stayIDlist.get(i)).append("/");
			}
		}
		stayImageID = ""+staysf.toString();
		Log.i("II", "stayImageID" + stayImageID);
	}

	/**
	 * Same joining for this step's IDs; after deletions only the remaining IDs are sent.
	 */
	private void addEatimgID() {
		StringBuffer eatsf = new StringBuffer();
		for (int i = 0; i < eatIDlist.size(); i++) {
			if(i == eatIDlist.size() -1){
				eatsf.append(eatIDlist.get(i));
			}else {
				eatsf.append(eatIDlist.get(i)).append("/");
			}
		}
		eatImageID = ""+eatsf.toString();
		Log.i("II", "eatImageID" + eatImageID);
	}


}
