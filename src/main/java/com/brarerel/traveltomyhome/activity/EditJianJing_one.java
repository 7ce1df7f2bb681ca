/*
 * Edits an existing place introduction: it reads a PlaceIntroductionBean from the launching
 * intent, fills the title, play, eat and stay text fields, and seeds the static image-path and
 * image-ID lists for three categories. Bimp.imglist holds the path lists under keys 1 (play), 3
 * (stay) and 4 (eat), and three grids show them through EditImgAdapter. Tapping a grid cell opens
 * the album picker or asks to delete an image. Dragging on the play grid reorders paths and IDs
 * together. Save checks the input and forwards everything to JianJing_Edit_Second_Aty. Back,
 * back-press and destroy clear the shared static state and the SharedPreferences listed in
 * Bimp.splist.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import android.widget.Toast;

import com.brarerel.newjianjing.AlbumActivity_Edit_One;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.EditImgAdapter;
import com.brarerel.traveltomyhome.beans.PlaceIntroductionBean;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditJianJing_one extends BaseAty implements OnClickListener {
	private EditText write_title, write_playwhat;
	private DragGridView gv;
	private LayoutInflater layoutInflater;
	/**
	 * Static reference to the live activity, assigned in onCreate and never reset in this class.
	 */
	public static EditJianJing_one instance;
	ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>(); // 选择的图片的临时列表
	private LinearLayout ll_popup;
	private PopupWindow pop;
	private Button back;
	private TextView nextto;
	private TextView saveinfo;
	private EditImgAdapter adapter;// 自定义的适配器
	/**
	 * These lists are static, so their contents outlive any single activity instance; the back
	 * button, onBackPressed and onDestroy are where they are emptied.
	 */
	public static ArrayList<String> playlist = new ArrayList<String>();
	/**
	 * Holds one ID per play image, kept index-aligned with the play path list; the delete and drag
	 * handlers change both lists at the same positions.
	 */
	public static List<String> playIDlist = new ArrayList<String>();

	public static ArrayList<String> eatlist = new ArrayList<String>();
	public static List<String> eatIDlist = new ArrayList<String>();

	public static ArrayList<String> staylist = new ArrayList<String>();
	public static List<String> stayIDlist = new ArrayList<String>();
	private EditText jing_eat_et;
	private GridView eat_gv;
	private EditImgAdapter eatAdp;

	private EditImgAdapter zhu_adp;
	private GridView zhu_gv;
	private EditText jing_zhu_et;

	public static ProgressDialog dialog;
	private String cityStr;
	private String qu;
	private String guo_str;
	private Resources res;
	private LinearLayout ka_ll;
	private PlaceIntroductionBean pib;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjing_one_playwhat);
		instance = this;
		res = getResources();
		layoutInflater = LayoutInflater.from(EditJianJing_one.this);
		// 进入时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent0 = getIntent();
		cityStr = intent0.getStringExtra("city");
		qu = intent0.getStringExtra("qu");
		guo_str = intent0.getStringExtra("guo");
		// initView dereferences pib unconditionally, so the launching intent must carry a
		// PlaceIntroductionBean under "pibinfo".
		pib = (PlaceIntroductionBean) getIntent().getSerializableExtra("pibinfo");
		initView();
	}

	private void initView() {
		// Creates empty entries for keys 1, 3 and 4 first, so the size() checks just below never
		// run on a missing map value.
		if (Bimp.imglist.get(1) == null) {
			Bimp.imglist.put(1, new ArrayList<String>());
		}
		if (Bimp.imglist.get(3) == null) {
			Bimp.imglist.put(3, new ArrayList<String>());
		}
		if (Bimp.imglist.get(4) == null) {
			Bimp.imglist.put(4, new ArrayList<String>());
		}
		// Seeds from the bean only when a list is still empty; because the lists are static, this
		// keeps an earlier instance's data from being appended a second time.
		if (Bimp.imglist.get(1).size() == 0) {
			editImgList(pib.getPlayImage());
		}
		if (Bimp.imglist.get(3).size() == 0) {
			stayeditImgList(pib.getStayImage());
		}
		if (Bimp.imglist.get(4).size() == 0) {
			eateditImgList(pib.getEatImage());
		}
		
		Log.i("II", "wan="+playlist.toString()+"--吃-"+eatlist.toString()+"-住--"+staylist.toString());

		// Each ID list is parsed only when empty, for the same reason as the path lists above.
		if (playIDlist.size() == 0) {
			ImgIDList(pib.getPlayimgID());
		}
		Log.i("II", "-吃长度-"+eatIDlist.size());
		if (eatIDlist.size() == 0) {
			eatImgIDList(pib.getEatimgID());
		}
		Log.i("II", "-住长度-"+stayIDlist.size());
		if (stayIDlist.size() == 0) {
			zhuImgIDList(pib.getStayimgID());
		}
		write_title = (EditText) findViewById(R.id.write_eat);
		write_playwhat = (EditText) findViewById(R.id.write_playwhat);
		// On press, asks the scrolling parent not to intercept touches so that dragging inside
		// this multi-line field scrolls its text; up and cancel give control back. Returning false
		// leaves normal EditText handling in place.
		write_playwhat.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		dialog = new ProgressDialog(this);
		nextto = (TextView) findViewById(R.id.nextto);
		nextto.setVisibility(View.VISIBLE);
		nextto.setText(res.getString(R.string.yulan));
		saveinfo = (TextView) findViewById(R.id.saveinfo);
		nextto.setOnClickListener(this);
		saveinfo.setOnClickListener(this);
		jing_eat_et = (EditText) findViewById(R.id.jianjing_eat_et);
		jing_eat_et.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		eat_gv = (GridView) findViewById(R.id.jianjing_eat_gv);
		jing_eat_et.setText(pib.getEatContent());
		jing_zhu_et = (EditText) findViewById(R.id.jianjing_house_et);
		zhu_gv = (GridView) findViewById(R.id.jianjing_house_gv);
		jing_zhu_et.setText(pib.getStayContent());
		gv = (DragGridView) findViewById(R.id.jianjinggridview);
		// The play grid is a DragGridView so it can be reordered; the eat and stay grids are plain
		// GridViews with click handling only.
		initGv(gv, 1);
		eatGv(eat_gv, 4);
		zhuGv(zhu_gv, 3);

		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// The last cell acts as the add slot unless the play list already holds 4 images;
				// at 4, every cell, the last one included, falls to the delete prompt.
				if (arg2 == adapter.getCount() - 1
						&& Bimp.imglist.get(1).size() != 4) {
					initPopup(1);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							EditJianJing_one.this,
							R.anim.activity_translate_in));
					pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
				} else {
					// arg2 is the grid position, and exitDialog uses it directly as the list index
					// to remove.
					exitDialog(res.getString(R.string.quedeletthepic), arg2, 1);
				}
			}
		});
		eat_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				if (arg2 == eatAdp.getCount() - 1
						&& Bimp.imglist.get(4).size() != 4) {
					initPopup(4);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							EditJianJing_one.this,
							R.anim.activity_translate_in));
					pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
				} else {
					exitDialog(res.getString(R.string.quedeletthepic), arg2, 4);
				}
			}
		});

		zhu_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == zhu_adp.getCount() - 1
						&& Bimp.imglist.get(3).size() != 4) {
					initPopup(3);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							EditJianJing_one.this,
							R.anim.activity_translate_in));
					pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
				} else {
					exitDialog(res.getString(R.string.quedeletthepic), arg2, 3);
				}
			}
		});
		gv.setOnChangeListener(new DragGridView.OnChanageListener() {

			@Override
			public void onChange(int from, int to) {
				// Ignores any drag that starts or ends on the add slot, so that slot stays last
				// while fewer than 4 images are present.
				if ((from == adapter.getCount() - 1 && Bimp.imglist.get(1)
						.size() != 4)
						|| (to == adapter.getCount() - 1 && Bimp.imglist.get(1)
								.size() != 4))
					return;
				changelist = Bimp.imglist.get(1);
				String path = changelist.get(from);
				String fengmid_from = playIDlist.get(from);
				String fengmid_to = playIDlist.get(to);
				// Moves the item by swapping it one step at a time. Example: paths [a,b,c], from 0
				// to 2: swapping 0,1 gives [b,a,c], swapping 1,2 gives [b,c,a], so a ends at index
				// 2. The ID list gets the same swaps so it stays aligned.
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(changelist, i, i + 1);
						Collections.swap(playIDlist, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(changelist, i, i - 1);
						Collections.swap(playIDlist, i, i - 1);
					}
				}
				changelist.set(to, path);
				playIDlist.set(to, fengmid_from);
				Log.i("II", "长按之后--"+playIDlist);
				// changelist refers to the same list stored under key 1, so this put writes the
				// map back. A fresh adapter is then set so the grid redraws in the new order.
				Bimp.imglist.put(1, changelist);
				adapter = new EditImgAdapter(EditJianJing_one.this, 1, 1);
				gv.setAdapter(adapter);

			}
		});
		initEditTxt();
	}

	public ArrayList<String> changelist = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Clears play, who-plays, stay and eat data, both the static lists and their
			// Bimp.imglist keys 1 to 4, before leaving.
			playIDlist.clear();
			playlist.clear();
			Bimp.imglist.remove(1);
			JianJingWhoPlayEditAty.wholist.clear();
			Bimp.imglist.remove(2);
			EditJianJing_three.staylist.clear();
			Bimp.imglist.remove(3);
			EditJianJing_four.eatlist.clear();
			Bimp.imglist.remove(4);
			// Wipes each SharedPreferences stored in Bimp.splist; any exception is swallowed so
			// finish() still runs.
			try {
				for (int i = 0; i < Bimp.splist.size(); i++) {
					Editor edit = Bimp.splist.get(i).edit();
					edit.clear().commit();
				}
			} catch (Exception e) {
			}
			finish();
			break;
		case R.id.nextto:
			Intent intent = new Intent(EditJianJing_one.this,
					JianJing_YuLanNew.class);
			intent.putExtra("title", write_title.getText().toString());
			intent.putExtra("playC", write_playwhat.getText().toString());
			intent.putExtra("chi", jing_eat_et.getText().toString());
			intent.putExtra("zhu", jing_zhu_et.getText().toString());
			startActivity(intent);
			break;
		case R.id.saveinfo:
			// Checks run in this order and stop at the first failure: title, play text, play
			// images present, at least two play images, eat text after trimming, eat images
			// present. Stay text and images are not checked.
			if (TextUtils.isEmpty(write_title.getText().toString())) {
				showToast(res.getString(R.string.youtitlekong));
				break;
			}
			if (TextUtils.isEmpty(write_playwhat.getText().toString())) {
				showToast("去玩啥不能为空");
				break;
			}
			if (playlist.size() == 0) {
				showToast(res.getString(R.string.picnokong));
				break;
			}
			// A single entry is rejected, so saving needs at least two play images.
			if (playlist.size() == 1) {
				showToast(res.getString(R.string.jingtulasttwo));
				break;
			}
			if (TextUtils.isEmpty(jing_eat_et.getText().toString().trim())) {
				ToastTools.showToast(EditJianJing_one.this, "请填写哪好吃");
				break;
			}
			if (eatlist.size() == 0) {
				ToastTools.showToast(EditJianJing_one.this, "请上传哪好吃的图片");
				break;
			}


			// The bean goes on unchanged in a Bundle, and the edited texts go as separate extras.
			// Eat and stay texts are trimmed here, while the preview intent above sends them
			// untrimmed.
			Intent intent1 = new Intent(EditJianJing_one.this,
					JianJing_Edit_Second_Aty.class);
			intent1.putExtra("one_title", write_title.getText().toString());
			Bundle mBundle =new Bundle();
			mBundle.putSerializable("pibinfo", pib);
			intent1.putExtras(mBundle);

			intent1.putExtra("one_playwhat", write_playwhat.getText().toString());
			intent1.putExtra("qu", qu);
			intent1.putExtra("city", cityStr);
			intent1.putExtra("guo", guo_str);
			intent1.putExtra("chi", jing_eat_et.getText().toString().trim());
			intent1.putExtra("zhu", jing_zhu_et.getText().toString().trim());
			intent1.putExtra("basePrice", pib.getJiage());
			startActivity(intent1);
			break;
			default:
				break;
		}
	}


	// 设置GirdView参数，绑定数据
	private void initGv(DragGridView gv, int type) {
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The play grid adapter is always built with (1, 1) whatever type is passed in; the eat
		// and stay grids pass their type and 0 as the last argument.
		adapter = new EditImgAdapter(EditJianJing_one.this, 1, 1);
		gv.setAdapter(adapter);
	}

	private void eatGv(GridView gv, int type) {
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		eatAdp = new EditImgAdapter(EditJianJing_one.this, type, 0);
		gv.setAdapter(eatAdp);
	}

	private void zhuGv(GridView gv, int type) {
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		zhu_adp = new EditImgAdapter(EditJianJing_one.this, type, 0);
		gv.setAdapter(zhu_adp);
	}

	/*
	 * type 1 去玩 3住 4 吃
	 */
	private void initPopup(final int type) {
		// A new PopupWindow is built on each call. Focusable plus outside-touchable with a
		// background drawable lets a tap outside the popup dismiss it.
		pop = new PopupWindow(EditJianJing_one.this);

		View conView = LayoutInflater.from(EditJianJing_one.this).inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);

		RelativeLayout parent = (RelativeLayout) conView
				.findViewById(R.id.parent);
		Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
		ka_ll = (LinearLayout) conView.findViewById(R.id.ka_ll);
		// Hides the camera button and the ka_ll row, so only album selection and cancel remain
		// visible.
		bt1.setVisibility(View.GONE);
		ka_ll.setVisibility(View.GONE);
		Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);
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
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditJianJing_one.this,
						AlbumActivity_Edit_One.class);
				// Records the category in Bimp.latest_index and passes it under both
				// "photo_intent" and "dia", so the album screen knows which list in Bimp.imglist
				// to fill.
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
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the same shared state as the back button, plus the eat and stay ID lists, which
        // the back button leaves alone.
        playIDlist.clear();
		eatIDlist.clear();
		stayIDlist.clear();
		playlist.clear();
		Bimp.imglist.remove(1);
		JianJingWhoPlayEditAty.wholist.clear();
		Bimp.imglist.remove(2);
		staylist.clear();
		Bimp.imglist.remove(3);
		eatlist.clear();
		Bimp.imglist.remove(4);
		try {
			for (int i = 0; i < Bimp.splist.size(); i++) {
				Editor edit = Bimp.splist.get(i).edit();
				edit.clear().commit();
			}
		} catch (Exception e) {
		}
    }

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes the activity first; the shared state is cleared
		// afterwards, and onDestroy clears it again.
		super.onBackPressed();
		playIDlist.clear();
		playlist.clear();
		Bimp.imglist.remove(1);
		JianJingWhoPlayEditAty.wholist.clear();
		Bimp.imglist.remove(2);
		staylist.clear();
		Bimp.imglist.remove(3);
		eatlist.clear();
		Bimp.imglist.remove(4);
		try {
			for (int i = 0; i < Bimp.splist.size(); i++) {
				Editor edit = Bimp.splist.get(i).edit();
				edit.clear().commit();
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds all three adapters on every resume, so images added in the album screen, which
		// returns here, show up in the grids.
		adapter = new EditImgAdapter(EditJianJing_one.this, 1, 1);
		gv.setAdapter(adapter);

		zhu_adp = new EditImgAdapter(EditJianJing_one.this, 3, 0);
		zhu_gv.setAdapter(zhu_adp);

		eatAdp = new EditImgAdapter(EditJianJing_one.this, 4, 0);
		eat_gv.setAdapter(eatAdp);
	}

	private Toast mToast;

	public void showToast(String text) {
		// Reuses one Toast, so a new message replaces the text on screen instead of queueing
		// behind the old one.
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
    private void editImgList(String imgst) {
		// The bean's image string is ';'-separated unless it equals the no-image marker. On the
		// marker, key 1 keeps the empty list that initView put there, which is a different object
		// from playlist.
		if (!(imgst.equals("没有图片"))) {
			String[] split = imgst.split(";");
			for(int i=0;i<split.length;i++){
				if(split[i]!=null){
					playlist.add(split[i]);
				}
			}
			
			// Puts the cover image at position 0. Example: "x;y" becomes [cover, x, y], matching
			// ImgIDList, which puts the cover ID first.
			playlist.add(0, pib.getFengImg());
			Bimp.imglist.put(1, playlist);
		}
	}
	private void eateditImgList(String imgst) {
		if (!(imgst.equals("没有图片"))) {
			String[] split = imgst.split(";");
			for(int i=0;i<split.length;i++){
				if(split[i]!=null){
					eatlist.add(split[i]);
				}
			}
			
			// Key 4 then refers to the static eatlist itself, so later removals through
			// Bimp.imglist also shrink eatlist; the save check on eatlist depends on this.
			Bimp.imglist.put(4, eatlist);
		}
		Log.i("II", "-chi-"+imgst+"---"+eatlist.toString());
	}
	private void stayeditImgList(String imgst) {
		if (!(imgst.equals("没有图片"))) {
			String[] split = imgst.split(";");
			for(int i=0;i<split.length;i++){
				if(split[i]!=null){
					staylist.add(split[i]);
				}
			}
			
			Bimp.imglist.put(3, staylist);
		}
	}
    
	/**
	 * id is the grid position to remove, and index selects the category (1 play, 3 stay, 4 eat).
	 * Any other index leaves both buttons' effect empty except cancel.
	 */
	private void exitDialog(String tip, final int id,final int index) {
		View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
		// This local Dialog hides the static ProgressDialog field of the same name inside this
		// method.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(tip);
		btnExitCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		btnSureCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the ID and the path at the same position so the two lists stay aligned,
				// then sets a new adapter because the grid is not told of the change any other
				// way.
				if(index==1){
					playIDlist.remove(id);
					Bimp.imglist.get(1).remove(id);
					adapter = new EditImgAdapter(EditJianJing_one.this, 1, 1);
					gv.setAdapter(adapter);
					dialog.dismiss();
				}else if(index==3){
					stayIDlist.remove(id);
					Bimp.imglist.get(3).remove(id);
					zhu_adp = new EditImgAdapter(EditJianJing_one.this, 3, 0);
					zhu_gv.setAdapter(zhu_adp);
					dialog.dismiss();
				}else if(index==4){
					eatIDlist.remove(id);
					Bimp.imglist.get(4).remove(id);
					eatAdp = new EditImgAdapter(EditJianJing_one.this, 4, 0);
					eat_gv.setAdapter(eatAdp);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	private void ImgIDList(String imgst) {
		// A lone "/" means no IDs and adds a single empty string. Otherwise the cover ID goes
		// first, and the '/'-separated parts follow with empty and "null" parts skipped. Example:
		// "/12/34" splits to ["", "12", "34"] and yields [coverID, 12, 34].
		if(imgst.equals("/")){
			playIDlist.add("");
		}else{
			String[] split = imgst.split("/");
			playIDlist.add(0, pib.getFengimgID());
			for(int i=0;i<split.length;i++){
				if(!TextUtils.isEmpty(split[i])&&split[i]!=null&&!split[i].equals("null")){
					playIDlist.add(split[i]);
				}
			}
		}
		Log.i("II", "playIDlist--"+playIDlist);
	}

	private void eatImgIDList(String imgst) {
		// The no-image marker is treated like "/" here, and unlike the play IDs no cover ID is
		// prepended.
		if(imgst.equals("/")||imgst.equals("没有图片")){
			eatIDlist.add("");
		}else{
			String[] split = imgst.split("/");
			for(int i=0;i<split.length;i++){
				if(!TextUtils.isEmpty(split[i])&&split[i]!=null&&!split[i].equals("null")){
					eatIDlist.add(split[i]);
				}
			}
		}
		Log.i("II", "eatIDlist--"+eatIDlist.toString());
	}

	private void zhuImgIDList(String imgst) {
		if(imgst.equals("/")||imgst.equals("没有图片")){
			stayIDlist.add("");
		}else{
			String[] split = imgst.split("/");
			for(int i=0;i<split.length;i++){
				if(!TextUtils.isEmpty(split[i])&&split[i]!=null&&!split[i].equals("null")){
					stayIDlist.add(split[i]);
				}
			}
		}
		Log.i("II", "stayIDlist--"+stayIDlist);
	}


	/**
	 * Runs last in initView, after the text fields are found, to fill the title and play text from
	 * the bean.
	 */
	private void initEditTxt(){
		write_title.setText(pib.getTitle());
		write_playwhat.setText(pib.getPlayContent());
	}
}
