/*
 * Runs the third step of a multi-screen entry flow: one free-text field, two price fields and a
 * photo grid backed by slot 3 of Bimp.tempSelectBitmaps. onCreate reads values passed on by
 * earlier screens, restores the three fields from the "staywhere" preferences file, builds the
 * grid and registers a receiver for "com.uploadImg.success" broadcasts. Tapping saveinfo writes
 * the fields back to those preferences and passes them, with every carried-over extra, to
 * RecommendAty_Eatwhat_four. Tapping nextto sends a smaller set to JianJing_YuLan. The receiver
 * either closes this screen (index 99) or rebuilds the grid (index 3).
 */
package com.brarerel.traveltomyhome.activity;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.brarerel.traveltomyhome.adapter.GridAdapter;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

/**
 * The activity stores itself in the static instance field and its ProgressDialog in the static
 * dialog field, so other classes can reach both while it lives; each onCreate overwrites the two.
 */
@SuppressLint("HandlerLeak")
public class RecommendAty_Staywhere_three extends BaseAty implements
		OnClickListener {

	/**
	 * These three inputs are the values this step both saves to preferences and forwards to the
	 * next screens.
	 */
	private EditText staywhere,daoyoufei1,daoyoufei2;
	private Button back;
	private RelativeLayout daoyoufei1_ll,daoyoufei2_ll;
	private TextView saveinfo;
	private GridView gv;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private GridAdapter adapter;
	/**
	 * Values read back from the "staywhere" preferences; a key that was never saved yields null.
	 */
	private String staywhere_save,daoyoufei1_save,daoyoufei2_save;
	private LinearLayout titleLl;
	private TextView nextto;
	private Toast mToast;
	private LinearLayout priceLl;
	/**
	 * qian and tian are recolored together with daoyoufei1, and qian2 and shi together with
	 * daoyoufei2.
	 */
	private TextView qian,tian,qian2,shi;
	private InputMethodManager imm;
	private Receiver rec;
	/**
	 * Carried over from earlier steps and forwarded unchanged; none of them is edited on this
	 * screen.
	 */
	private String one_title,one_playwhat,two_whoplay,qu;
	private LinearLayout ka_ll;
	public static ProgressDialog dialog;
	private String allprice;
	private Resources res;
	public static RecommendAty_Staywhere_three instance;
	private String cityStr,guoStr;
	/**
	 * Read from the "daoPrice" and "daoyoufeiYouhui" extras and passed on under the same keys.
	 */
	String daoyoufei_one,youhuidaofei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.jianjing_three_staywhere);
		instance=this;
		res=getResources();
		one_title=getIntent().getStringExtra("one_title");
		one_playwhat=getIntent().getStringExtra("one_playwhat");
		// Read from "two_whoplayC", forwarded under that key to the next step but as "whoplayC" to
		// the preview.
		two_whoplay=getIntent().getStringExtra("two_whoplayC");
		qu=getIntent().getStringExtra("qu");
		daoyoufei_one=getIntent().getStringExtra("daoPrice");
		youhuidaofei=getIntent().getStringExtra("daoyoufeiYouhui");
		cityStr=getIntent().getStringExtra("city");
		guoStr=getIntent().getStringExtra("guo");
		allprice=getIntent().getStringExtra("allprice");
		dialog=new ProgressDialog(RecommendAty_Staywhere_three.this);
		// Keeps the keyboard closed when the screen opens; the price fields open it themselves on
		// touch.
		RecommendAty_Staywhere_three.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must run before the restore below, because it assigns the EditText fields that setText
		// writes into.
		initView();
		// Any exception during the restore is swallowed, so the screen still opens, just with the
		// fields unfilled.
		try {
			SharedPreferences preferences2 = getSharedPreferences("staywhere", MODE_PRIVATE);
			staywhere_save = preferences2.getString("staywhere", null);
			daoyoufei1_save = preferences2.getString("daoyoufei1", null);
			daoyoufei2_save = preferences2.getString("daoyoufei2", null);
			staywhere.setText(staywhere_save);		
			daoyoufei1.setText(daoyoufei1_save);			
			daoyoufei2.setText(daoyoufei2_save);

		} catch (Exception e) {
		}
		gv=(GridView)findViewById(R.id.jianjinggridview);
		// pid 3 ties the adapter to slot 3, the same slot the click handler and the receiver
		// check.
		initGv(gv, 3);
		rec=new Receiver();
		IntentFilter bi=new IntentFilter();
		bi.addAction("com.uploadImg.success");
		// From API 33 the receiver is registered as not exported, so other apps cannot deliver
		// this action to it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, bi);
		}
		gv.setOnItemClickListener(new OnItemClickListener() {



			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the last cell is the "add photo" button until four photos are picked
				if (position == adapter.getCount()-1 && Bimp.tempSelectBitmaps.get(3).size() !=4) {
					// A new popup is built on every tap; its album button records 3 as the latest
					// index.
					initPopup(3);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(RecommendAty_Staywhere_three.this, R.anim.activity_translate_in));
					pop.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
				}

			}
		});

	};

	/**
	 * Looks up views and wires listeners; it relies on setContentView and on res having been set
	 * in onCreate.
	 */
	private void initView() {
		qian=(TextView)findViewById(R.id.qian);
		qian2=(TextView)findViewById(R.id.qian2);
		tian=(TextView)findViewById(R.id.tian);
		shi=(TextView)findViewById(R.id.shi);
		daoyoufei1_ll=(RelativeLayout)findViewById(R.id.daoyoufei1_ll);
		daoyoufei2_ll=(RelativeLayout)findViewById(R.id.daoyoufei2_ll);
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		staywhere=(EditText)findViewById(R.id.write_eat);	
		// When the saved "language" value is "en", staywhere is capped at 500 characters; other
		// languages keep the layout's own limit.
		if (SharedPreferenceTools.getStringSP(RecommendAty_Staywhere_three.this, "language").equals("en")) {
			staywhere.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					500) });
		}
		daoyoufei1=(EditText)findViewById(R.id.daoyoufei1);
		daoyoufei2=(EditText)findViewById(R.id.daoyoufei2);
		saveinfo=(TextView)findViewById(R.id.saveinfo);
		nextto=(TextView)findViewById(R.id.nextto);
		daoyoufei1.setOnClickListener(this);	
		daoyoufei2.setOnClickListener(this);	
		saveinfo.setOnClickListener(this);
		nextto.setVisibility(View.VISIBLE);
		nextto.setText(res.getString(R.string.yulan));
		nextto.setOnClickListener(this);	


		// On ACTION_DOWN this row turns green and its text and the qian/tian labels turn light,
		// while the other row is reset to white and black. Returning true consumes the gesture, so
		// the default EditText handling does not run, which is why focus and the keyboard are
		// requested by hand below.
		daoyoufei1.setOnTouchListener(new View.OnTouchListener() {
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
					daoyoufei1.setCursorVisible(true);// 再次点击显示光标
					daoyoufei1.requestFocus();
					// SHOW_FORCED opens the keyboard even though the window was set to keep it
					// hidden.
					imm.showSoftInput(daoyoufei1,InputMethodManager.SHOW_FORCED);
					return true;
				}
				return false;
			}
		});

		// Mirror of the daoyoufei1 handler: highlights this row with qian2 and shi and resets the
		// first row with qian and tian.
		daoyoufei2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					daoyoufei2_ll.setBackgroundResource(R.drawable.daoyoufei_two_green);
					daoyoufei2.setTextColor(getResources().getColor(R.color.lightwhitee));
					daoyoufei1_ll.setBackgroundResource(R.drawable.daoyoufei_one_white);
					daoyoufei1.setTextColor(getResources().getColor(R.color.black));
					daoyoufei2.setCursorVisible(true);// 再次点击显示光标
					daoyoufei2.requestFocus();
					qian2.setTextColor(getResources().getColor(R.color.lightwhitee));
					shi.setTextColor(getResources().getColor(R.color.lightwhitee));

					qian.setTextColor(getResources().getColor(R.color.black));
					tian.setTextColor(getResources().getColor(R.color.black));
					imm.showSoftInput(daoyoufei2,InputMethodManager.SHOW_FORCED);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:			
			RecommendAty_Staywhere_three.this.finish();	
			break;	
		case R.id.nextto:
			// The preview only gets the field texts and some extras; qu, city, guo, allprice and
			// the discount value are not passed, and nothing is saved first.
			Intent intent_yulan = new Intent(RecommendAty_Staywhere_three.this,JianJing_YuLan.class);
			intent_yulan.putExtra("zhuC",staywhere.getText().toString());
			intent_yulan.putExtra("title",one_title);
			intent_yulan.putExtra("playC",one_playwhat);
			intent_yulan.putExtra("whoplayC",two_whoplay);
			intent_yulan.putExtra("daoPrice",daoyoufei_one);
			intent_yulan.putExtra("zhuPrice",daoyoufei1.getText().toString());
			intent_yulan.putExtra("zhuPrice2",daoyoufei2.getText().toString());
			Log.w("txt3", "txt3"+one_playwhat);
			startActivity(intent_yulan);
			break;	
		case R.id.saveinfo:	
			// commit writes synchronously, so the values are on disk before the next screen starts
			// and a later onCreate restores them.
			SharedPreferences preferences2 = getSharedPreferences("staywhere", MODE_PRIVATE);
			Editor editor = preferences2.edit();
			editor.putString("staywhere", staywhere.getText().toString());
			editor.putString("daoyoufei1", daoyoufei1.getText().toString());
			editor.putString("daoyoufei2", daoyoufei2.getText().toString());
			editor.commit();
			// Each tap appends the same preferences object to Bimp.splist again, so repeated saves
			// add repeated entries.
			Bimp.splist.add(preferences2);
			// Forwards the field texts together with every extra this screen received, so the next
			// step sees the full set.
			Intent intent = new Intent(RecommendAty_Staywhere_three.this,RecommendAty_Eatwhat_four.class);
			intent.putExtra("three_staywhere",staywhere.getText().toString() );
			intent.putExtra("one_title",one_title);
			intent.putExtra("one_playwhat",one_playwhat);
			intent.putExtra("two_whoplayC",two_whoplay);
			intent.putExtra("zhuPrice",daoyoufei1.getText().toString());
			intent.putExtra("zhuPrice2",daoyoufei2.getText().toString());
			intent.putExtra("daoPrice",daoyoufei_one);
			intent.putExtra("allprice",allprice);
			intent.putExtra("qu", qu);
			intent.putExtra("city",cityStr);
			intent.putExtra("guo", guoStr);
			intent.putExtra("daoyoufeiYouhui", youhuidaofei);
			startActivity(intent);		
			break;

		}

	}


	/**
	 * The transparent selector hides the grid's default press highlight; the adapter is built with
	 * pid and a fixed 0.
	 */
	private void initGv(GridView gv,int pid) {

		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(RecommendAty_Staywhere_three.this, pid,0);
		gv.setAdapter(adapter);

	}


	/**
	 * The BitmapDrawable background together with focusable and outside-touchable lets a tap
	 * outside the popup or the back key dismiss it. ka_ll is hidden, so only the camera, album and
	 * cancel buttons show.
	 */
	private void initPopup(final int index) {
		pop = new PopupWindow(RecommendAty_Staywhere_three.this);
		View conView = LayoutInflater.from(RecommendAty_Staywhere_three.this).inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
		ka_ll = (LinearLayout) conView.findViewById(R.id.ka_ll);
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
		// Bimp.latest_index is set before the album starts, and the same index goes in
		// "photo_intent" with "dia" set to 3.
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {			
				Intent intent = new Intent(RecommendAty_Staywhere_three.this, AlbumActivity.class);
				Bimp.latest_index=index;
				intent.putExtra("photo_intent", index);
				intent.putExtra("dia",3);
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
	/**
	 * Handles both outcomes of an upload broadcast: 99 means finish this screen, and 3 means this
	 * screen's photos changed.
	 */
	public class Receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.uploadImg.success")) {
				// A missing "index" extra gives 0, which matches neither branch and is ignored.
				int index = intent.getIntExtra("index", 0);
				if (index==99) {//真正跳转
					RecommendAty_Staywhere_three.this.finish();	
				}else {
					if (3 == index) {

						// A fresh adapter is bound rather than only notifying the old one, so the
						// grid is rebuilt from slot 3's current contents.
						adapter = new GridAdapter(RecommendAty_Staywhere_three.this, 3, 0);
						gv.setAdapter(adapter);
						gv.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}	
				}

			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	} 

	/**
	 * Empties slot 3's selection list if it exists and resets "stayImageID" to an empty string.
	 */
	@SuppressWarnings("unchecked")
	private void clearBitmap(){
		if(Bimp.tempSelectBitmaps.get(3) != null){
			Bimp.tempSelectBitmaps.get(3).clear();
		}
		SharedPreferenceTools.saveStringSP(RecommendAty_Staywhere_three.this, "stayImageID", "");	
	}	
	/**
	 * One Toast is reused, so calls made in quick succession replace the text of the toast already
	 * showing instead of queueing new ones.
	 */
	public void showToast(String msg){
		if (mToast == null) {
			mToast = Toast.makeText(RecommendAty_Staywhere_three.this, msg, Toast.LENGTH_LONG);
		}else{
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();		 
	}	
	/**
	 * Does nothing if no toast has been shown yet.
	 */
	public void cancelToast(){
		if (mToast != null) {
			mToast.cancel();
		}		 
	}
}
