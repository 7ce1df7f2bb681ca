/*
 * Lets the user take a photo or pick one from the gallery, then hands it to PreviewActivity for
 * preview and upload. A photo becomes a file path in one of two ways: the camera writes to
 * cameraFile, or pathOf resolves the gallery Uri. decode then scales the image down and its
 * compressed bytes go into the Intent. PreviewActivity uses the static dialog while it uploads and
 * reports back with the com.bianjiuploadImg.success broadcast. UploadReceiver closes the dialog
 * and, when the JSON status is 200, loads the first returned image into beijingImg. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.FileUtils;
import com.brarerel.traveltomyhome.tools.BitmapInputTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.PreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 编辑群组的背景图：拍照或从相册选一张，在PreviewActivity里预览并上传（用这里的dialog显示进度），
 * 上传结果以广播 com.bianjiuploadImg.success 发回，这里显示新背景
 */
public class Bianji extends Activity implements View.OnClickListener {
	// 上传背景时的进度框，PreviewActivity上传时使用
	public static ProgressDialog dialog;

	/**
	 * These request codes also choose the "index" extra sent to PreviewActivity: the camera code
	 * maps to 1 and anything else to 2.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	private ImageView beijingImg;
	/**
	 * Set just before the camera starts and read back in onActivityResult, because the camera
	 * result Intent is not used to locate the photo.
	 */
	private File cameraFile;
	private UploadReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianji_group);
		dialog = new ProgressDialog(this);

		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.bianji_group);
		beijingImg = (ImageView) findViewById(R.id.bianji_beijing_img);
		findViewById(R.id.bianji_beijing_paizhao).setOnClickListener(this);
		findViewById(R.id.bianji_beijing_xiangce).setOnClickListener(this);

		// On API 33 and later the receiver is registered as not exported, so only broadcasts from
		// this app reach it; older releases have no such flag and use the two-argument call.
		receiver = new UploadReceiver();
		IntentFilter filter = new IntentFilter("com.bianjiuploadImg.success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bianji_beijing_paizhao:
			// 拍照
			File dir = new File(FileUtils.SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			cameraFile = new File(dir, "group_bg_" + System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(camera, REQUEST_CAMERA);
			break;
		case R.id.bianji_beijing_xiangce:
			// 从相册选
			Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(album, REQUEST_ALBUM);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery stops here, before any path is read, so nothing is
		// previewed.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA && cameraFile != null) {
			path = cameraFile.getAbsolutePath();
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			path = pathOf(data.getData());
		}
		if (path == null) {
			return;
		}
		// If the file cannot be decoded, no preview is started.
		Bitmap bitmap = decode(path);
		if (bitmap == null) {
			return;
		}
		Intent intent = new Intent(this, PreviewActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("bitmap", BitmapInputTools.comp(bitmap).toByteArray());
		// 2：编辑群组；1拍照、2相册
		intent.putExtra("myindex", 2);
		intent.putExtra("index", requestCode == REQUEST_CAMERA ? 1 : 2);
		startActivity(intent);
	}

	/** 相册返回的图片地址转文件路径 */
	private String pathOf(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] columns = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		}
		cursor.close();
		return path;
	}

	/** 缩小解码（边长不超过800） */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size until both sides fit within 800. Example: 3000x2000 goes 1→2
		// (1500 > 800) →4 (750x500), so the image decodes at 750x500.
		while (options.outWidth / sample > 800 || options.outHeight / sample > 800) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	class UploadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog is dismissed before the result is checked, so it closes on both success
			// and failure.
			dialog.dismiss();
			// Index 7 reads the camera-named JSON extra; any other value, including a missing one,
			// reads the gallery-named extra.
			String json = intent.getIntExtra("index", 0) == 7
					? intent.getStringExtra("bianjibeijingjsonbypaizhao")
					: intent.getStringExtra("bianjibeijingjsonbyxiangce");
			if (json != null && JsonTools.getStatus(json) == 200) {
				List<String> images = JsonTools.getRenImageStr(json);
				if (images != null && images.size() > 0) {
					// Only the first image name is shown, prefixed with the server image address.
					ImageLoader.getInstance().displayImage(Https.IMAGE_ADDRESSS + images.get(0), beijingImg);
				}
			} else {
				ToastTools.showToast(Bianji.this, getResources().getString(R.string.bianji_upload_fail));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. The dialog is also dismissed if it is still
		// showing, so it does not outlive this window.
		unregisterReceiver(receiver);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
