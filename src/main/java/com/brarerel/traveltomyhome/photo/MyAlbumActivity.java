/*
 * Shows every image from the device's albums in a grid and lets the user tick up to PublicWay.num
 * of them into the shared list Bimp.tempSelectBitmap, which the preview screen also reads and
 * edits. onCreate merges the buckets from AlbumHelper into dataList, binds the grid adapter,
 * registers a receiver, and then initListener and isShowOkBt set up the buttons. The receiver
 * redraws the grid when another screen changes the selection, and it closes the page on an
 * upload-success broadcast only while this page has an upload running. Done either passes the
 * chosen paths to the trip editor and relays its result back to the caller, or uploads them.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.TripAddImageActivity;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程和结伴同行的相册：选中的图片放在 Bimp.tempSelectBitmap；
 * flagId为3（做行程）时点完成进入行程编辑页 TripAddImageActivity（带图片路径 imgPaths），
 * 否则（结伴同行）把选中的图片上传，结果以广播 com.uploadImg.success 发回
 */
public class MyAlbumActivity extends Activity {
	// 做行程
	private static final int FLAG_TRIP = 3;
	/**
	 * Request code for the trip editor; onActivityResult checks it before relaying the editor's
	 * result.
	 */
	private static final int REQUEST_TRIP = 1;

	private GridView gridView;
	private TextView tv;
	private AlbumGridViewAdapter gridImageAdapter;
	private Button okButton;
	private ImageView back;
	private Button cancel;
	private Button preview;
	private ArrayList<ImageItem> dataList;
	private AlbumHelper helper;
	/**
	 * Read from the "flagId" extra with default 0; only FLAG_TRIP takes the trip-editor path, and
	 * any other value uploads.
	 */
	private int flagId;
	/**
	 * Read from preferences and put into the upload request's query string.
	 */
	private int userId;
	private ProgressDialog uploadDialog;
	/**
	 * Set when this page starts an upload and cleared by the first success broadcast, so a success
	 * broadcast that arrives without an upload from this page does not close it.
	 */
	private boolean uploading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		// Kept in the shared list of open picker screens until onDestroy removes it.
		PublicWay.activityList.add(this);
		flagId = getIntent().getIntExtra("flagId", 0);
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		uploadDialog = new ProgressDialog(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("data.broadcast.action");
		filter.addAction("com.uploadImg.success");
		// Context.RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out of
		// this receiver; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		List<ImageBucket> contentList = helper.getImagesBucketList(false);
		// All buckets go into one flat list, so a grid position indexes dataList directly; the
		// item click handler depends on this.
		dataList = new ArrayList<ImageItem>();
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}
		back = (ImageView) findViewById(R.id.back);
		cancel = (Button) findViewById(R.id.cancel);
		preview = (Button) findViewById(R.id.preview);
		okButton = (Button) findViewById(R.id.ok_button);
		gridView = (GridView) findViewById(R.id.myGrid);
		tv = (TextView) findViewById(R.id.myText);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		// The text view shows in place of the grid when no images were found.
		gridView.setEmptyView(tv);
		initListener();
		// Sets the count and button state for any selection left over from an earlier visit.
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
				// Cancel empties the shared selection, then broadcasts so every listening screen,
				// this one included, redraws before the page closes; back (above) keeps the
				// selection.
				Bimp.tempSelectBitmap.clear();
				sendBroadcast(new Intent("data.broadcast.action"));
				finish();
			}
		});
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview opens only when at least one image is selected.
				if (Bimp.tempSelectBitmap.size() > 0) {
					Intent intent = new Intent(MyAlbumActivity.this, MyGalleryActivity.class);
					intent.putExtra("position", "1");
					startActivity(intent);
				}
			}
		});
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
				ImageItem item = dataList.get(position);
				// Enforces the limit: with num 9 and 9 already chosen, ticking a tenth unticks it
				// again, hides its marker, shows a toast naming the limit and leaves the selection
				// unchanged.
				if (isChecked && Bimp.tempSelectBitmap.size() >= PublicWay.num) {
					toggleButton.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					Toast.makeText(MyAlbumActivity.this,
							getResources().getString(R.string.qin_xianchuan) + PublicWay.num
									+ getResources().getString(R.string.jingzhang),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (isChecked) {
					chooseBt.setVisibility(View.VISIBLE);
					Bimp.tempSelectBitmap.add(item);
				} else {
					chooseBt.setVisibility(View.GONE);
					Bimp.tempSelectBitmap.remove(item);
				}
				// Refreshes the "(n/max)" label and the button state after each change.
				isShowOkBt();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> paths = new ArrayList<String>();
				for (ImageItem img : Bimp.tempSelectBitmap) {
					paths.add(img.getImagePath());
				}
				// Nothing selected means no action; isShowOkBt also makes the button unclickable
				// in that case.
				if (paths.size() == 0) {
					return;
				}
				if (flagId == FLAG_TRIP) {
					// 做行程：带着所选图片和城市进入行程编辑
					Intent intent = new Intent(MyAlbumActivity.this, TripAddImageActivity.class);
					intent.putStringArrayListExtra("imgPaths", paths);
					intent.putExtra("city", getIntent().getStringExtra("city"));
					intent.putExtra("county", getIntent().getStringExtra("county"));
					// Started for a result so onActivityResult can pass the editor's outcome back
					// to whoever opened the album.
					startActivityForResult(intent, REQUEST_TRIP);
				} else {
					// 结伴同行：上传图片
					uploading = true;
					okButton.setClickable(false);
					// The result comes back as a "com.uploadImg.success" broadcast, which the
					// receiver below handles.
					HttpTools.uploadTegetherImg(uploadDialog, MyAlbumActivity.this,
							"http://media-host.example/upload?userId=" + userId + "&typeId=1", paths, 0);
				}
			}
		});
	}

	/** 完成和预览按钮的状态 */
	private void isShowOkBt() {
		// Builds the label as the done text plus "(n/max)", for example 3 chosen with num 9 gives
		// "(3/9)"; both buttons are clickable with white text only when n > 0, and grey otherwise.
		int size = Bimp.tempSelectBitmap.size();
		okButton.setText(getResources().getString(R.string.wancheng) + "(" + size + "/" + PublicWay.num + ")");
		boolean has = size > 0;
		preview.setClickable(has);
		okButton.setClickable(has);
		okButton.setTextColor(has ? Color.WHITE : Color.parseColor("#E1E0DE"));
		preview.setTextColor(has ? Color.WHITE : Color.parseColor("#E1E0DE"));
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A success broadcast closes the page only once, and only if this page started the
			// upload.
			if ("com.uploadImg.success".equals(intent.getAction())) {
				if (uploading) {
					uploading = false;
					finish();
				}
			} else {
				// Any other action here is "data.broadcast.action", sent after the selection
				// changes elsewhere, so the grid and counts are redrawn.
				gridImageAdapter.notifyDataSetChanged();
				isShowOkBt();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is relayed and the album closed only when the editor returns an Intent; with
		// no data the album stays open.
		if (requestCode == REQUEST_TRIP && data != null) {
			// 行程已提交或删除：把结果交回打开相册的页面
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the progress dialog is dismissed so it does not
		// outlive the activity.
		unregisterReceiver(receiver);
		if (uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
		PublicWay.activityList.remove(this);
	}
}
