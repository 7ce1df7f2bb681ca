/*
 * Shows the images of one album folder in a grid and lets the user tick up to PublicWay.num of
 * them. The picks go into the shared list Bimp.tempSelectBitmaps.get(index), where index comes
 * from the "photo_intent" extra and defaults to Bimp.latest_index. Item clicks from the adapter
 * add or remove entries and refresh the done button through isShowOkBt. A broadcast on
 * "data.broadcast.action" redraws the grid when another screen changes the picks. On done, the
 * selected paths go to HttpTools.uploadImg with a dialog and type id chosen by the "dia" extra,
 * result code 2 is set, and the activity finishes.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.CommendSceneActivity;
import com.brarerel.traveltomyhome.activity.JianJingWhoPlayAty;
import com.brarerel.traveltomyhome.activity.MakeTripPlanActivtiy;
import com.brarerel.traveltomyhome.activity.MyBgTuPianAty;
import com.brarerel.traveltomyhome.activity.MyDreamTripMapMake;
import com.brarerel.traveltomyhome.activity.MyDreamTripMapMakeEdt;
import com.brarerel.traveltomyhome.activity.MyTripMapMake;
import com.brarerel.traveltomyhome.activity.MyTripMapMakeEdt;
import com.brarerel.traveltomyhome.activity.RecommendAty_Eatwhat_four;
import com.brarerel.traveltomyhome.activity.RecommendAty_Staywhere_three;
import com.brarerel.traveltomyhome.activity.RenZhengAty;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

public class ShowAllPhoto extends Activity {
	private Button back;	
	private Button cancel;
	private TextView headTitle;
	private Button okButton;
	private Button preview;
	
	
	private Intent intent;
	private Context mContext;
	private int userId;
	private Resources res;
	

	private ProgressBar progressBar;
	// 显示手机里的所有图片的列表控件
	private GridView gridView;

	// gridView的adapter
	private AlbumGridViewAdapter gridImageAdapter;

	/**
	 * Selects which selection list in Bimp.tempSelectBitmaps this screen edits; every read and
	 * write below goes through it.
	 */
	private int index=0;
	// 用来装载数据源的列表
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_show_all_photo);
	
		PublicWay.activityList.add(this);
		mContext = this;
		res = getResources();
		userId = SharedPreferenceTools.getIntSP(ShowAllPhoto.this, "reg_userid");
		back = (Button) findViewById(R.id.showallphoto_back);
		cancel = (Button) findViewById(R.id.showallphoto_cancel);
		preview = (Button) findViewById(R.id.showallphoto_preview);
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);
		headTitle = (TextView) this.findViewById(R.id.showallphoto_headtitle);

		intent = getIntent();
		// Read before init() because the adapter and every listener use index.
		index = this.getIntent().getIntExtra("photo_intent", Bimp.latest_index);
		String folderName = intent.getStringExtra("folderName");
		// The caller must supply folderName, since a null here throws. Names longer than 8
		// characters keep their first 9 plus "...": a 12-character name becomes 9 characters and
		// "...", and a name of exactly 9 keeps all of them and gains "...".
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		headTitle.setText(folderName);

		cancel.setOnClickListener(new CancelListener());
		back.setOnClickListener(new BackListener());
		preview.setOnClickListener(new PreviewListener());
		// init() must run before initListener(), which attaches to the adapter it creates.
		init();
		initListener();

		isShowOkBt();

	}

	private void init() {
		// 注册一个广播，用于在GalleryActivity中预览并更改选中状态后，刷新这里的图片列表
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// Registered here and unregistered in onDestroy, so the two must stay paired.
		registerReceiver(broadcastReceiver, filter);
		progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
		// The adapter is given the selection list for index along with dataList, so existing picks
		// can show as ticked.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmaps.get(index));
		gridView.setAdapter(gridImageAdapter);

		okButton = (Button) findViewById(R.id.showallphoto_ok_button);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only redraws from the current lists; dataList is not reloaded.
			gridImageAdapter.notifyDataSetChanged();
		}
	};
	private void initListener() {

		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int position, boolean isChecked, Button chooseBt) {
						// Blocks a new tick once the limit is reached: with num 9 and 9 already
						// picked, a tenth tick is reverted and a toast shows the limit. Unticking
						// still passes because isChecked is false.
						if (Bimp.tempSelectBitmaps.get(index).size() >= PublicWay.num
								&& isChecked) {
							chooseBt.setVisibility(View.GONE);
							toggleButton.setChecked(false);
							Toast.makeText(
									ShowAllPhoto.this,
									ShowAllPhoto.this.getResources().getString(R.string.qin_xianchuan)
											+ PublicWay.num + ShowAllPhoto.this.getResources().getString(R.string.jingzhang),
									Toast.LENGTH_SHORT).show();
							return;
						}

						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							Bimp.tempSelectBitmaps.get(index).add(dataList.get(position));
							okButton.setText(res.getString(R.string.wancheng) + "("
									+ Bimp.tempSelectBitmaps.get(index).size() + "/"
									+ PublicWay.num + ")");
						} else {
							chooseBt.setVisibility(View.GONE);
							Bimp.tempSelectBitmaps.get(index).remove(dataList.get(position));
							okButton.setText(res.getString(R.string.wancheng) + "("
									+ Bimp.tempSelectBitmaps.get(index).size() + "/"
									+ PublicWay.num + ")");
						}
						// Reapplies the enabled or disabled look after every add or remove.
						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap cannot start another upload before finish()
				// runs.
				okButton.setClickable(false);
				List<String> arr = new ArrayList<String>();
				if (Bimp.tempSelectBitmaps.get(index) != null) {
					for (ImageItem img : Bimp.tempSelectBitmaps.get(index)) {
						arr.add(img.getImagePath());
					}				
				}
				ProgressDialog dialog = null;
				// The "dia" extra picks the dialog and type id. Values 2, 3 and 4 keep typeid 1,
				// value 6 gives 9, and values 7 to 12 and 15 give 3. For example, dia 8 uses
				// MyTripMapMake.dialog with typeId 3. Any other value leaves dialog null and
				// typeid 1.
				int typeid = 1;
				if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 2){
					dialog = JianJingWhoPlayAty.dialog;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 3){
					dialog = RecommendAty_Staywhere_three.dialog;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 4){
					dialog = RecommendAty_Eatwhat_four.dialog;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 6){
					dialog = RenZhengAty.dialog;	
					typeid = 9;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 7){
					dialog = MyBgTuPianAty.dialog2;	
					typeid = 3;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 8){
					dialog = MyTripMapMake.dialog;	
					typeid = 3;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 9){
					dialog = MyTripMapMakeEdt.dialog;	
					typeid = 3;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 10){
					dialog = MyDreamTripMapMake.dialog;	
					typeid = 3;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 11){
					dialog = MyDreamTripMapMakeEdt.dialog;	
					typeid = 3;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 12){
					dialog = MakeTripPlanActivtiy.dialog;	
					typeid = 3;					
				}else if(ShowAllPhoto.this.getIntent().getIntExtra("dia", 0) == 15){
					dialog = CommendSceneActivity.dialog2;
					typeid = 3;
				}
				// The request URL carries userId and typeId as query parameters; the path list and
				// index are passed along. finish() follows as soon as this call returns.
				HttpTools.uploadImg(dialog, ShowAllPhoto.this,"http://media-host.example/upload" + "?userId=" + userId + "&typeId=" + typeid,
						arr,index);
				Intent intent = new Intent(ShowAllPhoto.this, ImageFile.class);		
				setResult(2, intent);
				finish();
			}
		});

	}

	/**
	 * The button text always shows count/limit, so 3 picks of 9 reads the done string plus
	 * "(3/9)". With no picks, both buttons become unpressed and unclickable and their text is set
	 * to a fixed hex color.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmaps.get(index).size() > 0) {
			okButton.setText(res.getString(R.string.wancheng) + "("
					+ Bimp.tempSelectBitmaps.get(index).size() + "/" + PublicWay.num
					+ ")");
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.WHITE);
		} else {
			okButton.setText(res.getString(R.string.wancheng) + "("
					+ Bimp.tempSelectBitmaps.get(index).size() + "/" + PublicWay.num
					+ ")");
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			preview.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	private class PreviewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the gallery only when something is selected. It reuses the launch intent, so
			// its other extras travel along while photo_intent is overwritten with index.
			if (Bimp.tempSelectBitmaps.get(index).size() > 0) {
				intent.putExtra("photo_intent", index);
				intent.setClass(ShowAllPhoto.this, GalleryActivity.class);
				startActivity(intent);
			}
		}

	}

	private class CancelListener implements View.OnClickListener {// 取消按钮的监听

		@Override
		public void onClick(View v) {
			// 清空选择的图片
			Bimp.tempSelectBitmaps.get(index).clear();
			Intent intent = new Intent(ShowAllPhoto.this, ImageFile.class);
			setResult(2, intent);
			finish();
		}

	}

	private class BackListener implements View.OnClickListener {// 返回按钮监听

		@Override
		public void onClick(View v) {
			// Leaves without setting a result and without touching the current selection.
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Hardware back finishes and then starts ImageFile with the launch intent, which keeps all
		// its extras. For every key the method returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			intent.setClass(this, ImageFile.class);
			startActivity(intent);
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// Runs when the user returns, for example from the gallery, where the picks may have
		// changed.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in init(); leaving it out would keep the receiver registered
		// after the activity is gone.
		unregisterReceiver(broadcastReceiver);
	}

	
}
