/*
 * Shows every image on the device in one grid and records checked images in the selection list of
 * one group, chosen by the photo_intent extra. Toggling, previewing and uploading all go through
 * AlbumPicks with that same group index. The upload reports back by broadcast, and the receiver
 * closes this screen once the upload submitted here succeeds. Cancel and the back key discard this
 * visit's new picks, while the header back arrow returns to the folder list and keeps them.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：显示手机里的全部图片，勾选后点完成上传到 Bimp.tempSelectBitmaps 的这一组（photo_intent），
 * 上传结果由 HttpTools 以广播 com.uploadImg.success（index 为分组）发给打开相册的页面；
 * dia 为打开相册的页面，决定上传的图片类型
 */
public class AlbumActivity extends Activity {
	// 显示手机里所有图片的网格
	private GridView gridView;
	// 手机里没有图片时的提示
	private TextView tv;
	private AlbumGridViewAdapter gridImageAdapter;
	private Button okButton;
	private ImageView back;
	private Button cancel;
	private Button preview;
	private Intent intent;
	private Context mContext;
	// 手机里的全部图片
	private ArrayList<ImageItem> dataList;
	private AlbumHelper helper;
	public static List<ImageBucket> contentList;
	// 选中图片存放的分组
	private int index = 0;
	// 打开相册的页面
	private int dia = 0;
	private int userId;
	private ProgressDialog uploadDialog;
	// 已经提交上传，等待结果
	private boolean uploading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		PublicWay.activityList.add(this);
		mContext = this;
		intent = getIntent();
		// Without the extra, the group used last is reopened. The list for that group is created
		// before init, which hands it to the adapter.
		index = intent.getIntExtra("photo_intent", Bimp.latest_index);
		dia = intent.getIntExtra("dia", 0);
		if (Bimp.tempSelectBitmaps.get(index) == null) {
			Bimp.tempSelectBitmaps.put(index, new ArrayList<ImageItem>());
		}
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		uploadDialog = new ProgressDialog(this);
		// 在GalleryActivity里预览并删除后，刷新这里的选中状态；上传完成后关闭
		IntentFilter filter = new IntentFilter();
		filter.addAction("data.broadcast.action");
		filter.addAction("com.uploadImg.success");
		// From Android 13 the receiver is registered as not exported, so broadcasts from other
		// apps cannot reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
		init();
		initListener();
		isShowOkBt();
	}

	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Images of every bucket are appended in bucket order, so a grid position indexes straight
		// into dataList.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}
		back = (ImageView) findViewById(R.id.back);
		cancel = (Button) findViewById(R.id.cancel);
		preview = (Button) findViewById(R.id.preview);
		okButton = (Button) findViewById(R.id.ok_button);
		gridView = (GridView) findViewById(R.id.myGrid);
		tv = (TextView) findViewById(R.id.myText);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmaps.get(index));
		gridView.setAdapter(gridImageAdapter);
		gridView.setEmptyView(tv);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回到相册文件夹列表
				Intent folder = new Intent(AlbumActivity.this, ImageFile.class);
				folder.putExtra("photo_intent", index);
				folder.putExtra("dia", dia);
				startActivity(folder);
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumPicks.removeNewSelected(index);
				finish();
			}
		});
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Bimp.tempSelectBitmaps.get(index).size() > 0) {
					// The launching intent is reused, so GalleryActivity also receives dia and
					// every other extra this screen was started with.
					intent.putExtra("position", "1");
					intent.putExtra("photo_intent", index);
					intent.setClass(AlbumActivity.this, GalleryActivity.class);
					startActivity(intent);
				}
			}
		});
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
				AlbumPicks.toggle(AlbumActivity.this, index, dataList.get(position), toggleButton, isChecked, chooseBt);
				isShowOkBt();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When upload reports that it started, the button is disabled so a second tap
				// cannot submit the same pictures again.
				if (AlbumPicks.upload(uploadDialog, AlbumActivity.this, index, userId, typeId())) {
					uploading = true;
					okButton.setClickable(false);
				}
			}
		});
	}

	/** 上传图片的类型：实名认证9，背景图和行程图3，其余1 */
	private int typeId() {
		// Example: dia 10 falls in 7 to 15 and gives type 3, dia 6 gives 9, and dia 0, the
		// default, gives 1.
		if (dia == 6) {
			return 9;
		}
		if (dia >= 7 && dia <= 15) {
			return 3;
		}
		return 1;
	}


	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.uploadImg.success".equals(intent.getAction())) {
				// Only an upload started here closes the screen. A success broadcast without
				// imgjson, or one that arrives before OK was tapped, is ignored.
				if (uploading && intent.getStringExtra("imgjson") != null) {
					uploading = false;
					Bimp.tempSelectBitmap.clear();
					finish();
				}
			} else {
				// data.broadcast.action means the selection changed elsewhere, so the checkboxes
				// and button states are redrawn.
				gridImageAdapter.notifyDataSetChanged();
				isShowOkBt();
			}
		}
	};

	/** 完成和预览按钮的状态：有选中的图片才可点 */
	public void isShowOkBt() {
		AlbumPicks.showOkBt(this, index, okButton, preview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as cancel and discards new picks. It is consumed,
			// so the default back handling does not run.
			AlbumPicks.removeNewSelected(index);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from the preview, where images may have been removed, the grid and buttons are
		// synced again.
		gridImageAdapter.notifyDataSetChanged();
		isShowOkBt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate. The dialog is dismissed so its
		// window is not left attached to a destroyed activity.
		unregisterReceiver(broadcastReceiver);
		if (uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		PublicWay.activityList.remove(this);
	}
}
