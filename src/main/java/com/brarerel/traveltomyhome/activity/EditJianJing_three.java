/*
 * The third step of an edit flow: it edits the staywhere text, the two EditTexts daoyoufei1 and
 * daoyoufei2, and the image grid kept in slot 3 of Bimp.imglist. onCreate reads the earlier steps'
 * extras and the PlaceIntroductionBean. initView seeds the image and ID lists from the bean, then
 * fills the fields from the "staywhere" SharedPreferences and falls back to the bean for any empty
 * field. Grid taps open either the album picker popup or a delete dialog. saveinfo stores the
 * fields, queues the prefs in Bimp.splist and forwards everything to EditJianJing_four, while
 * nextto opens the JianJing_YuLanNew preview. The static lists and instance outlive any single
 * activity object.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.EditImgAdapter;
import com.brarerel.traveltomyhome.beans.PlaceIntroductionBean;
import com.brarerel.traveltomyhome.photo.AlbumActivity_Edit_Two;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EditJianJing_three extends Activity implements OnClickListener{

	private Button back;
	private PlaceIntroductionBean pib;
	private LayoutInflater layoutInflater;
	private TextView saveinfo,nextto;
	private TextView qian,qian2,tian,shi;
	private EditText staywhere,daoyoufei1,daoyoufei2;
	/**
	 * Static, so it survives across instances; filled from the bean only while empty, and
	 * exitDialog removes entries by the same position as slot 3 of Bimp.imglist so the two stay
	 * index-aligned.
	 */
	public static List<String> stayIDlist = new ArrayList<String>();
	private GridView gv;
	private EditImgAdapter adapter;
	/**
	 * Static; editImgList appends to it and then stores it as slot 3, so after that call the list
	 * and the slot are one object.
	 */
	public static ArrayList<String> staylist = new ArrayList<String>();
	private PopupWindow pop;
	private LinearLayout ll_popup,ka_ll;
	private RelativeLayout daoyoufei1_ll ,daoyoufei2_ll;
	public static ProgressDialog dialog;
	/**
	 * Set in onCreate to the current activity, so code holding the class can reach the live
	 * screen.
	 */
	public static EditJianJing_three instance=null;
	private String one_title;
	private String one_playwhat;
	private String two_whoplay;
	private Toast mToast;
	private InputMethodManager imm;
	/**
	 * Values read back from SharedPreferences; initEditTxt checks each one for emptiness to decide
	 * whether the bean value should fill that field instead.
	 */
	private String daoyoufei1_save , daoyoufei2_save,staywhere_save;
	private String qu;
	private Resources res;
	private String cityStr;
	private String allprice;
	/**
	 * These and allprice, qu and cityStr are only carried from the incoming intent to the next
	 * step's intent.
	 */
	String daoyoufeiYouhui;
	String daoyoufei_one;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjing_three_staywhere);
		instance = this;
	    res = getResources();
		layoutInflater = LayoutInflater.from(this);
		// initView and the save branch use pib without a null check, so the launching intent must
		// carry "pibinfo".
		pib = (PlaceIntroductionBean) getIntent().getSerializableExtra("pibinfo");
		one_title = getIntent().getStringExtra("one_title");
		one_playwhat = getIntent().getStringExtra("one_playwhat");
		two_whoplay = getIntent().getStringExtra("two_whoplayC");
		qu = getIntent().getStringExtra("qu");
		daoyoufei_one = getIntent().getStringExtra("daoPrice");
		daoyoufeiYouhui = getIntent().getStringExtra("daoyoufeiYouhui");
		cityStr = getIntent().getStringExtra("city");
		allprice =getIntent().getStringExtra("allprice");
		dialog =new ProgressDialog(this);
		// The keyboard starts hidden; the touch listeners on the two price fields show it
		// explicitly.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		initView();
		gv = (GridView) findViewById(R.id.jianjinggridview);
		initGv(gv,3);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// With 4 images in slot 3 the add branch is skipped and every position asks to
				// delete; with fewer, the last position opens the picker popup and the others ask
				// to delete.
				if (position == adapter.getCount() - 1
						&& Bimp.imglist.get(3).size() != 4) {
					initPopup(3);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							EditJianJing_three.this, R.anim.activity_translate_in));
					pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
				} else {
					exitDialog(res.getString(R.string.quedeletthepic),position);
				}
			}
		});
	}
	private void initView() {
		// Creates slot 3 before the size() calls below, which would otherwise throw on a missing
		// slot.
		if (Bimp.imglist.get(3)==null) {
			Bimp.imglist.put(3, new ArrayList<String>());
		}
		// Seeds from the bean only when the slot is empty, so coming back from the album picker or
		// recreating the screen does not add the bean images a second time; the compared string is
		// the bean's no-image sentinel.
		if (Bimp.imglist.get(3).size()==0 && !pib.getStayImage().equals("没有图片")) {
			editImgList(pib.getStayImage());
		}
		// Checked separately because the static ID list may already hold entries from an earlier
		// visit.
		if (stayIDlist.size()==0) {
			ImgIDList(pib.getStayimgID());
		}
		qian = (TextView) findViewById(R.id.qian);
		qian2 = (TextView) findViewById(R.id.qian2);
		tian = (TextView) findViewById(R.id.tian);
		shi = (TextView) findViewById(R.id.shi);
		daoyoufei1_ll = (RelativeLayout) findViewById(R.id.daoyoufei1_ll);
		daoyoufei2_ll = (RelativeLayout) findViewById(R.id.daoyoufei2_ll);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		staywhere = (EditText) findViewById(R.id.write_eat);
		daoyoufei1 = (EditText) findViewById(R.id.daoyoufei1);
		daoyoufei2 = (EditText) findViewById(R.id.daoyoufei2);
		saveinfo = (TextView) findViewById(R.id.saveinfo);
		nextto = (TextView) findViewById(R.id.nextto);
		daoyoufei1.setOnClickListener(this);
		daoyoufei2.setOnClickListener(this);
		saveinfo.setOnClickListener(this);
		
		nextto.setVisibility(View.VISIBLE);
		nextto.setText(res.getString(R.string.yulan));
		nextto.setOnClickListener(this);
		// On ACTION_DOWN it highlights the first field and its qian/tian labels and resets the
		// second field's look. Returning true consumes the down event, so focus, cursor and
		// keyboard are requested by hand here. Every other action returns false.
		daoyoufei1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					daoyoufei1_ll.setBackgroundResource(R.drawable.daoyoufei_one_green);
					daoyoufei1.setTextColor(getResources().getColor(R.color.lightwhitee));

					daoyoufei2_ll.setBackgroundResource(R.drawable.daoyoufei_two_white);
					daoyoufei2.setTextColor(getResources().getColor(R.color.black));
					
					qian.setTextColor(getResources().getColor(R.color.lightwhitee));
					tian.setTextColor(getResources().getColor(R.color.lightwhitee));
					qian2.setTextColor(getResources().getColor(R.color.black));
					shi.setTextColor(getResources().getColor(R.color.black));
					daoyoufei1.setCursorVisible(true);// 显示光标
					daoyoufei1.requestFocus();
					imm.showSoftInput(daoyoufei1, InputMethodManager.SHOW_FORCED);
					return true;
				}
				return false;
			}
		});
		// Mirror of the first listener: it highlights the second field with qian2/shi and resets
		// the first field with qian/tian.
		daoyoufei2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					daoyoufei2_ll.setBackgroundResource(R.drawable.daoyoufei_two_green);
					daoyoufei2.setTextColor(getResources().getColor(R.color.lightwhitee));

					daoyoufei1_ll.setBackgroundResource(R.drawable.daoyoufei_one_white);
					daoyoufei1.setTextColor(getResources().getColor(R.color.black));
					daoyoufei2.setCursorVisible(true);// 显示光标
					daoyoufei2.requestFocus();
					qian2.setTextColor(getResources().getColor(R.color.lightwhitee));
					shi.setTextColor(getResources().getColor(R.color.lightwhitee));
					qian.setTextColor(getResources().getColor(R.color.black));
					tian.setTextColor(getResources().getColor(R.color.black));
					
					imm.showSoftInput(daoyoufei2, InputMethodManager.SHOW_FORCED);
					return true;
				}
				return false;
			}
		});
		// Saved values take priority over the bean. A null from getString gives an empty field,
		// which initEditTxt then refills. Any exception is swallowed and leaves the fields as they
		// are.
		try {
			SharedPreferences spa1=this.getSharedPreferences("staywhere", MODE_PRIVATE);
			staywhere_save =spa1.getString("staywhere", null);
			daoyoufei1_save=spa1.getString("daoyoufei1", null);
			daoyoufei2_save=spa1.getString("daoyoufei2", null);
			staywhere.setText(staywhere_save);
			daoyoufei1.setText(daoyoufei1_save);
			daoyoufei2.setText(daoyoufei2_save);
			initEditTxt();
			
		} catch (Exception e) {}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The preview gets the current field text even if it was never saved, plus the strings
		// passed in from the earlier steps.
		case R.id.nextto:
			Intent intent5 = new Intent(this,JianJing_YuLanNew.class);
			intent5.putExtra("zhuC", staywhere.getText().toString());
			intent5.putExtra("title", one_title);
			intent5.putExtra("playC", one_playwhat);
			intent5.putExtra("whoplayC", two_whoplay);
			intent5.putExtra("daoPrice", daoyoufei_one);
			intent5.putExtra("zhuPrice", daoyoufei1.getText().toString());
			intent5.putExtra("zhuPrice2", daoyoufei2.getText().toString());
			Log.w("txt3", "txt3"+one_playwhat);
			startActivity(intent5);
			break;
		// commit() writes synchronously before moving on, and each tap adds another reference to
		// the same prefs object to Bimp.splist.
		case R.id.saveinfo:
			SharedPreferences spa1=this.getSharedPreferences("staywhere", MODE_PRIVATE);
			SharedPreferences.Editor editor =spa1.edit();
			editor.putString("staywhere",staywhere.getText().toString());
			editor.putString("daoyoufei1",daoyoufei1.getText().toString());
			editor.putString("daoyoufei2",daoyoufei2.getText().toString());
			editor.commit();
			Bimp.splist.add(spa1);
			Intent intent = new Intent(this,EditJianJing_four.class);
			intent.putExtra("three_staywhere", staywhere.getText().toString());
			
			intent.putExtra("one_title", one_title);
			intent.putExtra("one_playwhat", one_playwhat);
			intent.putExtra("two_whoplayC", two_whoplay);
			intent.putExtra("zhuPrice", daoyoufei1.getText().toString());
			intent.putExtra("zhuPrice2", daoyoufei2.getText().toString());
			intent.putExtra("daoPrice", daoyoufei_one);
			intent.putExtra("daoyoufeiYouhui", daoyoufeiYouhui);
			Log.i("II", "edi3--"+daoyoufeiYouhui);
			intent.putExtra("allprice", allprice);
			intent.putExtra("qu", qu);
			intent.putExtra("city", cityStr);
			// The bean goes forward unchanged, so the next step reads the same pib this screen was
			// seeded from.
			Bundle b=new Bundle();
			b.putSerializable("pibinfo", pib);
			intent.putExtras(b); 
			startActivity(intent);
			break;
		}
	}
	/**
	 * i is the Bimp.imglist slot the adapter shows; this screen always passes 3.
	 */
	private void initGv(GridView gv,int i) {
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new EditImgAdapter(EditJianJing_three.this,i,0);
		gv.setAdapter(adapter);
	}
	/**
	 * A new popup is built on every add tap; i is the slot the picked photos will go to.
	 */
	private void initPopup(final int i){
		pop = new PopupWindow(EditJianJing_three.this);

		View view =LayoutInflater.from(EditJianJing_three.this).inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ka_ll = (LinearLayout) view.findViewById(R.id.ka_ll);
		// ka_ll is hidden in this popup, so it shows only the remaining rows.
		ka_ll.setVisibility(View.GONE);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);

		// PopupWindow needs a background drawable for the outside-touch dismissal set just below
		// to take effect.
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
		// Bimp.latest_index and the extras tell the album screen which slot to fill; onResume then
		// rebuilds the grid to show the result.
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EditJianJing_three.this,
						AlbumActivity_Edit_Two.class);
				Bimp.latest_index = i;
				intent.putExtra("photo_intent", i);
				intent.putExtra("dia", 3);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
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
	protected void onDestroy() {
		super.onDestroy();
	};
	/**
	 * A single Toast is reused, so quick repeated calls replace the text instead of queueing
	 * several toasts.
	 */
	public void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}


	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
	/**
	 * Splits on ";". For example "a.jpg;b.jpg;" gives two entries, because String.split drops
	 * trailing empty strings.
	 */
	private void editImgList(String imgst) {
		String[] split = imgst.split(";");
		for (int i = 0; i < split.length; i++) {
			if(split[i]!=null){
				staylist.add(split[i]);
			}
		}
		Bimp.imglist.put(3, staylist);
	}
	/**
	 * Confirming deletes the tapped position from both slot 3 and stayIDlist and then rebuilds the
	 * adapter. stayIDlist must therefore hold at least position+1 entries.
	 */
	private void exitDialog(String str,final int position) {
		View view1 = layoutInflater.inflate(R.layout.isorno_collect, null);
		// This local dialog shadows the static ProgressDialog field of the same name.
		final Dialog dialog = new Dialog(EditJianJing_three.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(view1);
		dialog.setCancelable(true);
		Button btnSureCollect = (Button) view1.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) view1.findViewById(R.id.btnExitCollect);
		TextView isOrNot = (TextView) view1.findViewById(R.id.isOrNot);
		isOrNot.setText(str);
		btnExitCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bimp.imglist.get(3).remove(position);
				stayIDlist.remove(position);
				adapter = new EditImgAdapter(EditJianJing_three.this,3,0);
				gv.setAdapter(adapter);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * The adapter is rebuilt on every resume so the grid shows images added or removed in the
	 * album screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		adapter = new EditImgAdapter(EditJianJing_three.this,3,0);
		gv.setAdapter(adapter);
	};
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Splits on "/". For example "7/9" adds "7" and "9", while an empty string adds one empty
	 * entry because split returns a single-element array.
	 */
	private void ImgIDList(String imgst) {
		String[] split = imgst.split("/");
		for (int i = 0; i < split.length; i++) {
			if(split[i]!=null){
				stayIDlist.add(split[i]);
			}
		}
		Log.w("stayIDlist", "stayIDlist"+stayIDlist);
	}
	/**
	 * Each field falls back to the bean on its own when its saved value is null or empty, so a
	 * saved staywhere can sit beside bean-filled price fields.
	 */
	private void initEditTxt() {
		if (TextUtils.isEmpty(staywhere_save)) {
			staywhere.setText(pib.getStayContent());
		}
		if (TextUtils.isEmpty(daoyoufei1_save)) {
			daoyoufei1.setText(pib.getZhusufeiT());
		}
		if (TextUtils.isEmpty(daoyoufei2_save)) {
			daoyoufei2.setText(pib.getZhusufei());
		}
	}
}
