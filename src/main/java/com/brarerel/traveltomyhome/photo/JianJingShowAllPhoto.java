/*
 * Grid picker for one folder. It shows the static dataList, which is filled before it starts, and
 * keeps the selection in group index. Clicks go through AlbumPicks.toggle, and the OK button
 * uploads the group as type 1 and marks it as uploading. A com.uploadImg.success broadcast
 * carrying imgjson during an upload clears the session picks, returns result code 2 with the index
 * and closes. data.broadcast.action from GalleryActivity refreshes the grid and buttons. Cancel
 * undoes this session's picks; back keeps them.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.util.ArrayList;

/**
 * 发布简境时一个相册文件夹里的全部图片：勾选后点完成，把这一组选中的图片上传，
 * 上传完成（广播com.uploadImg.success）后把结果交回JianJingImageFile
 */
public class JianJingShowAllPhoto extends Activity {
	// 当前文件夹里的图片，由JianJingImageFile在打开前放入
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();

	private Button back;
	private Button cancel;
	private Button preview;
	private Button okButton;
	private TextView headTitle;
	private GridView gridView;
	private ProgressBar progressBar;
	private AlbumGridViewAdapter gridImageAdapter;
	private ProgressDialog uploadDialog;
	private int index = 0;
	private int userId;
	// 已经提交上传，等待结果
	private boolean uploading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_show_all_photo);
		PublicWay.activityList.add(this);
		// The stored user id goes into the upload request.
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		index = getIntent().getIntExtra("photo_intent", Bimp.latest_index);
		// The group is created if missing, as GalleryActivity does, so the adapter and AlbumPicks
		// always get a list.
		if (Bimp.tempSelectBitmaps.get(index) == null) {
			Bimp.tempSelectBitmaps.put(index, new ArrayList<ImageItem>());
		}
		uploadDialog = new ProgressDialog(this);

		back = (Button) findViewById(R.id.showallphoto_back);
		cancel = (Button) findViewById(R.id.showallphoto_cancel);
		preview = (Button) findViewById(R.id.showallphoto_preview);
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);
		headTitle = (TextView) findViewById(R.id.showallphoto_headtitle);
		progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.showallphoto_myGrid);

		String folderName = getIntent().getStringExtra("folderName");
		if (folderName == null) {
			folderName = "";
		}
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		headTitle.setText(folderName);

		// The adapter receives the group itself, so picks made through AlbumPicks show on the next
		// rebind.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmaps.get(index));
		gridView.setAdapter(gridImageAdapter);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.uploadImg.success");
		filter.addAction("data.broadcast.action");
		// From Android 13, a runtime receiver must declare whether it is exported; not exported
		// means broadcasts from other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		initListener();
		isShowOkBt();
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消：去掉本次新选的图片
				AlbumPicks.removeNewSelected(index);
				finish();
			}
		});
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview opens only when something is chosen, in line with the button's clickable
				// state.
				if (Bimp.tempSelectBitmaps.get(index).size() > 0) {
					Intent intent = new Intent(JianJingShowAllPhoto.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("photo_intent", index);
					startActivity(intent);
				}
			}
		});
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
				AlbumPicks.toggle(JianJingShowAllPhoto.this, index, dataList.get(position), toggleButton, isChecked, chooseBt);
				isShowOkBt();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled only when an upload actually started, which blocks a
				// second upload while the result is pending.
				if (AlbumPicks.upload(uploadDialog, JianJingShowAllPhoto.this, index, userId, 1)) {
					uploading = true;
					okButton.setClickable(false);
				}
			}
		});
	}


	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.uploadImg.success".equals(intent.getAction())) {
				// Success broadcasts are ignored unless this screen started an upload and the
				// broadcast carries imgjson.
				if (uploading && intent.getStringExtra("imgjson") != null) {
					// 上传完成：本次所选已成为这一组的图片
					uploading = false;
					// The session list is emptied so that a later cancel does not remove images
					// that now belong to the uploaded group.
					Bimp.tempSelectBitmap.clear();
					Intent data = new Intent(JianJingShowAllPhoto.this, JianJingImageFile.class);
					data.putExtra("index", index);
					JianJingShowAllPhoto.this.setResult(2, data);
					finish();
				}
			} else {
				// Any other action is data.broadcast.action, sent after a deletion in
				// GalleryActivity.
				gridImageAdapter.notifyDataSetChanged();
				isShowOkBt();
			}
		}
	};

	/** 完成、预览按钮的状态 */
	public void isShowOkBt() {
		AlbumPicks.showOkBt(this, index, okButton, preview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes on return from preview, in case the selection changed there.
		gridImageAdapter.notifyDataSetChanged();
		isShowOkBt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate, and the dialog is dismissed so it
		// does not outlive the window.
		unregisterReceiver(receiver);
		if (uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		PublicWay.activityList.remove(this);
	}
}
