/*
 * A travel agency fills in a recommended scene here: title, details, price, time, and one or two
 * uploaded images. Picking images goes through ImageFile using slot 15 of Bimp.tempSelectBitmaps,
 * with PublicWay.num set to the number of free slots. The upload result comes back as a
 * com.uploadImg.success broadcast; Receiver appends the returned image names to imgList, up to
 * two, and redraws. Slot 15 and the "lvxingsheimg"/"lvxingsheimgid" preferences are reset on
 * create, and the slot is reset again after each upload and on destroy, so stale selections never
 * carry over. Next checks each field in order and passes everything to CreateLookActivity. An
 * index of 99 in the broadcast closes the page.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageFile;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行社荐景：填写标题、详情、价格、时间，上传一到两张图片，下一步预览
 */
public class CommendSceneActivity extends BaseAty implements View.OnClickListener {

	/** 相册里选好图片后上传用的进度框（ShowAllPhoto 按 dia 15 取用） */
	public static ProgressDialog dialog2;

	/** 相册和上传用的图片组号 */
	private static final int PHOTO_INDEX = 15;
	/** 最多两张图片 */
	private static final int MAX_IMG = 2;

	private Button back;
	private TextView title, next;
	private EditText titleEdt, contentEdt, priceEdt, timeEdt;
	private ImageView imgOne, imgTwo, addImg;
	/**
	 * Holds server image names, not local files. Its size drives the two-image limit, the add
	 * button and the "no image" check.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();// 已上传图片的地址
	private Receiver rec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commend_scene_activity);

		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.commend_scene_title));
		next = (TextView) findViewById(R.id.sure);
		next.setVisibility(View.VISIBLE);
		next.setText(getResources().getString(R.string.next_step));
		next.setOnClickListener(this);

		titleEdt = (EditText) findViewById(R.id.commend_scene_title_edt);
		contentEdt = (EditText) findViewById(R.id.commend_scene_content_edt);
		priceEdt = (EditText) findViewById(R.id.commend_scene_price_edt);
		timeEdt = (EditText) findViewById(R.id.commend_scene_time_edt);
		imgOne = (ImageView) findViewById(R.id.commend_scene_img_one);
		imgTwo = (ImageView) findViewById(R.id.commend_scene_img_two);
		addImg = (ImageView) findViewById(R.id.commend_scene_add_img);
		addImg.setOnClickListener(this);

		dialog2 = new ProgressDialog(this);
		// Creates slot 15 on first use, or empties it, so images chosen in an earlier visit are
		// not uploaded again.
		if (Bimp.tempSelectBitmaps.get(PHOTO_INDEX) == null) {
			Bimp.tempSelectBitmaps.put(PHOTO_INDEX, new ArrayList<ImageItem>());
		} else {
			Bimp.tempSelectBitmaps.get(PHOTO_INDEX).clear();
		}
		// Both preference keys are blanked at the start so no earlier image state is read back.
		SharedPreferenceTools.saveStringSP(this, "lvxingsheimg", "");
		SharedPreferenceTools.saveStringSP(this, "lvxingsheimgid", "");

		// 图片上传完成的广播
		rec = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.uploadImg.success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, filter);
		}
		showImages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.commend_scene_add_img:// 从相册选图
			// At two images the picker is not opened at all.
			if (imgList.size() >= MAX_IMG) {
				ToastTools.showToast(this, getResources().getString(R.string.commend_scene_img_max));
			} else {
				// Only the remaining slots may be picked. For example, with one image already
				// uploaded the picker allows 1 more.
				PublicWay.num = MAX_IMG - imgList.size();
				Bimp.latest_index = PHOTO_INDEX;
				Intent intent = new Intent(this, ImageFile.class);
				intent.putExtra("photo_intent", PHOTO_INDEX);
				intent.putExtra("dia", PHOTO_INDEX);
				startActivity(intent);
			}
			break;
		case R.id.sure:// 下一步：预览
			String biao = titleEdt.getText().toString().trim();
			String xiang = contentEdt.getText().toString().trim();
			String jia = priceEdt.getText().toString().trim();
			String time = timeEdt.getText().toString().trim();
			// Checks run in order and only the first missing item is reported; images are checked
			// last.
			if (TextUtils.isEmpty(biao)) {
				ToastTools.showToast(this, getResources().getString(R.string.commend_scene_no_title));
			} else if (TextUtils.isEmpty(xiang)) {
				ToastTools.showToast(this, getResources().getString(R.string.commend_scene_no_content));
			} else if (TextUtils.isEmpty(jia)) {
				ToastTools.showToast(this, getResources().getString(R.string.commend_scene_no_price));
			} else if (TextUtils.isEmpty(time)) {
				ToastTools.showToast(this, getResources().getString(R.string.commend_scene_no_time));
			} else if (imgList.size() == 0) {
				ToastTools.showToast(this, getResources().getString(R.string.commend_scene_no_img));
			} else {
				Intent intent = new Intent(this, CreateLookActivity.class);
				intent.putExtra("biao", biao);
				intent.putExtra("xiang", xiang);
				intent.putExtra("jia", jia);
				intent.putExtra("time", time);
				intent.putStringArrayListExtra("list", imgList);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/** 显示已上传的图片，满两张后隐藏添加按钮 */
	private void showImages() {
		// Fills the views in order. For example, with one image imgOne is shown, imgTwo is hidden,
		// and the add button stays visible.
		ImageView[] views = { imgOne, imgTwo };
		for (int i = 0; i < views.length; i++) {
			if (i < imgList.size()) {
				views[i].setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://images.example/" + imgList.get(i), views[i]);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
		addImg.setVisibility(imgList.size() >= MAX_IMG ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(rec);
		if (Bimp.tempSelectBitmaps.get(PHOTO_INDEX) != null) {
			Bimp.tempSelectBitmaps.get(PHOTO_INDEX).clear();
		}
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		}
		// Cleared so the static field no longer points to a dialog built on this destroyed
		// activity.
		dialog2 = null;
	}

	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!"com.uploadImg.success".equals(intent.getAction())) {
				return;
			}
			int index = intent.getIntExtra("index", 0);
			// 99 closes this page; other steps of the flow react to the same value.
			if (index == 99) {
				finish();
			} else if (index == PHOTO_INDEX) {
				// 上传结果里的图片地址
				String json = intent.getStringExtra("imgjson");
				// Image names are used only when the JSON is non-empty and its status is 200;
				// otherwise nothing is added, but the slot and preference are still reset below.
				List<String> imgs = (!TextUtils.isEmpty(json) && JsonTools.getStatus(json) == 200)
						? JsonTools.getRenImageStr(json) : null;
				if (imgs != null) {
					for (String img : imgs) {
						// Enforces the cap again. For example, with one image already held and two
						// returned, only the first returned name is added.
						if (!TextUtils.isEmpty(img) && imgList.size() < MAX_IMG) {
							imgList.add(img);
						}
					}
				}
				SharedPreferenceTools.saveStringSP(CommendSceneActivity.this, "lvxingsheimg", "");
				if (Bimp.tempSelectBitmaps.get(PHOTO_INDEX) != null) {
					Bimp.tempSelectBitmaps.get(PHOTO_INDEX).clear();
				}
				showImages();
			}
		}
	}
}
