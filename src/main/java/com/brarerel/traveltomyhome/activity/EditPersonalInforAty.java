/*
 * Collects a user's profile (avatar, name, sex, birthday, home address, up to three wished
 * destinations and, when isGuid is 2, a service choice) and forwards it to EditInforSecondAty.
 * onCreate fills the form from a PeopleInfo passed in the intent bundle. Click handlers open a
 * date dialog, a three-wheel province/city/district popup fed by data held in WheelViewAty, and an
 * action sheet for picking the avatar. The avatar runs through the camera or gallery, then the
 * crop activity, then saveBitmap and an HTTP upload whose returned URL lands in HEAD_SAVE_URL.
 * saveInfo checks the fields in order and starts the next page, whose result closes this one with
 * code 100.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.fragment.PersonNewFrg;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 编辑个人信息
 * 
 */
public class EditPersonalInforAty extends WheelViewAty implements
		OnClickListener, OnWheelChangedListener, OnCheckedChangeListener {

	/**
	 * Request codes that onActivityResult uses to tell the gallery pick, the camera capture and
	 * the crop result apart; 1000 is used separately for the next profile page.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Server-side avatar path. It is seeded from info.getHead() in onCreate and replaced by the
	 * URL returned from a successful upload; saveInfo refuses to continue while it is empty.
	 */
	private String HEAD_SAVE_URL;
	private TextView title;
	private Button back;
	private TextView sex_nan;
	private TextView sex_nv;
	private TextView birth_tv;
	private EditText address;
	private EditText name;
	private LinearLayout sex_nan_ll;
	private LinearLayout sex_nv_ll;
	private LinearLayout address_ll;
	private LinearLayout birth_ll;
	private RelativeLayout roudImg_rl;
	private ImageView choic_address;
	private ImageView roudImg;
	private TextView nextTo;
	private Resources res;
	/**
	 * Address popup, rebuilt by initCity on every tap of the address icon.
	 */
	private PopupWindow pop;
	private PeopleInfo info;
	private TextView address_select_par;
	private RelativeLayout address_relative;
	private TextView poptitle;
	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;
	/**
	 * Avatar action sheet; it is created once and then reused, getting fresh content each time
	 * showPopUpWindow runs.
	 */
	private PopupWindow mpopupWindow;
	private View view;
	private ProgressDialog progressDialog;
	private InputMethodManager inputMethodManager;
	/**
	 * Points into the public DCIM directory and is set only after a camera capture returns
	 * RESULT_OK.
	 */
	private File mPhotoFile;// 照相获取图片保存路径
	/**
	 * 0 means not chosen yet, 1 the sex_nan row and 2 the sex_nv row. saveInfo blocks on 0, sends
	 * 2 as "0" and sends anything else as "1".
	 */
	private int sex = 0;
	/**
	 * One name is shared by the camera output file, the file re-opened in onActivityResult and the
	 * local copy written by saveBitmap. photo() renames it before each capture, so it must not
	 * change between the capture and its result.
	 */
	private String IMAGE_FILE_NAME = "head.jpg";
	private EditText wantOne, wantTwo, wantThree;
	/**
	 * Read from the "isguid" extra with 1 as the default; 2 shows the service section and makes a
	 * service choice required.
	 */
	private int isGuid;
	private RadioGroup rg;
	private RadioButton rbOne, rbTwo, rbThree;
	private LinearLayout fuwu_ll;
	/**
	 * Set to "1", "2" or "3" by onCheckedChanged, and stays empty until a radio button is checked.
	 */
	private String fuwuStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personal_infor_aty);
		res = getResources();
		// Without a "bundle" extra an empty PeopleInfo is used, so the form starts blank.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			info = new PeopleInfo();
		} else {
			info = (PeopleInfo) bundle.getSerializable("bean");
		}
		isGuid = getIntent().getIntExtra("isguid", 1);
		progressDialog = new ProgressDialog(this);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.xiugaigerenzi));

		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		sex_nan = (TextView) findViewById(R.id.edit_personal_sex_nan_tv);
		sex_nv = (TextView) findViewById(R.id.edit_personal_sex_nv_tv);
		birth_tv = (TextView) findViewById(R.id.edit_personal_birth_tv);
		address = (EditText) findViewById(R.id.edit_personal_address);

		roudImg = (ImageView) findViewById(R.id.edit_personal_roudimg);
		roudImg_rl = (RelativeLayout) findViewById(R.id.edit_personal_roudimg_rl);

		name = (EditText) findViewById(R.id.edit_personal_name_et);
		nextTo = (TextView) findViewById(R.id.edit_personal_info_submit);
		nextTo.setOnClickListener(this);
		choic_address = (ImageView) findViewById(R.id.edit_personal_address_img);
		choic_address.setOnClickListener(this);

		birth_ll = (LinearLayout) findViewById(R.id.edit_personal_birth_ll);
		address_ll = (LinearLayout) findViewById(R.id.edit_personal_adress_ll);

		sex_nan_ll = (LinearLayout) findViewById(R.id.edit_personal_sex_nan_ll);
		sex_nv_ll = (LinearLayout) findViewById(R.id.edit_personal_sex_nv_ll);
		fuwu_ll = (LinearLayout) findViewById(R.id.edit_personal_fuwu_ll);

		wantOne = (EditText) findViewById(R.id.edit_personal_wantone_et);
		wantTwo = (EditText) findViewById(R.id.edit_personal_wanttwo_et);
		wantThree = (EditText) findViewById(R.id.edit_personal_wantthree_et);
		rbOne = (RadioButton) findViewById(R.id.edit_personal_fuwu_rbone);
		rbTwo = (RadioButton) findViewById(R.id.edit_personal_fuwu_rbtwo);
		rbThree = (RadioButton) findViewById(R.id.edit_personal_fuwu_rbthree);
		rg = (RadioGroup) findViewById(R.id.edit_personal_fuwu_rg);
		// The listener is attached before the buttons are checked below, so checking one from the
		// stored value also sets fuwuStr through onCheckedChanged.
		rg.setOnCheckedChangeListener(this);
		if (isGuid == 2) {
			fuwu_ll.setVisibility(View.VISIBLE);
			try {
				// gowhere holds the service choice as a number. Values outside 1–3 check nothing,
				// and a missing or non-numeric value is swallowed by the catch, leaving fuwuStr
				// empty.
				int fuwu = Integer.parseInt(info.getGowhere());
				if (fuwu == 1) {
					rbOne.setChecked(true);
				} else if (fuwu == 2) {
					rbTwo.setChecked(true);
				} else if (fuwu == 3) {
					rbThree.setChecked(true);
				}
			} catch (Exception e) {
			}
		}

		List<EditText> editList = new ArrayList<EditText>();
		editList.add(wantOne);
		editList.add(wantTwo);
		editList.add(wantThree);
		// toWhere is a "/"-joined list whose parts map to the three fields by index. For "A/C/",
		// split yields ["A","C"], so only the first two fields are filled; parts beyond three are
		// ignored.
		if (!TextUtils.isEmpty(info.getToWhere())) {
			String[] split = info.getToWhere().split("/");
			for (int i = 0; i < split.length && i < editList.size(); i++) {
				editList.get(i).setText(split[i]);
			}
		}

		name.setText(info.getName());
		birth_tv.setText(info.getBirthday());
		address.setText(info.getAddress());


		// Stored sex "0" selects the sex_nv row (sex = 2) and any other non-empty value selects
		// the sex_nan row; an empty value leaves sex at 0 with neither row highlighted.
		if (!TextUtils.isEmpty(info.getSex())) {
			if (info.getSex().equals("0")) {
				sex = 2;
				sex_nv_ll.setBackgroundResource(R.drawable.shap_right_orange);
			} else {
				sex = 1;
				sex_nan_ll.setBackgroundResource(R.drawable.shap_left_orange);
			}
		}
		sex_nan_ll.setOnClickListener(this);
		sex_nv_ll.setOnClickListener(this);
		roudImg_rl.setOnClickListener(this);
		birth_ll.setOnClickListener(this);
		// Starting from the stored head lets an existing avatar pass saveInfo's check without a
		// new upload; the picture is loaded by appending that path to the media server address.
		HEAD_SAVE_URL = info.getHead();
		ImageLoader.getInstance().displayImage(
				"http://media-server.example/" + info.getHead(), roudImg);

	}

	/**
	 * Validates in a fixed order (avatar, name, sex, birthday, address, then the service choice
	 * when isGuid is 2), showing a toast for the first missing item and stopping there.
	 */
	private void saveInfo() {
		if (TextUtils.isEmpty(HEAD_SAVE_URL)) {
			ToastTools.showToast(EditPersonalInforAty.this, "请上传头像");
		} else {
			String nameStr = name.getText().toString().trim();
			if (TextUtils.isEmpty(nameStr)) {
				ToastTools.showToast(EditPersonalInforAty.this, "请填写昵称");

			} else if (sex == 0) {
				ToastTools.showToast(EditPersonalInforAty.this, "请选择性别");
			} else {
				String birthStr = birth_tv.getText().toString().trim();
				if (TextUtils.isEmpty(birthStr)) {
					ToastTools.showToast(EditPersonalInforAty.this, "请选择生日");
				} else {
					String addressStr = address.getText().toString().trim();
					if (TextUtils.isEmpty(addressStr)) {
						ToastTools
						.showToast(EditPersonalInforAty.this, "请填写现居地");
					} else {
						
						// Each non-empty wish field is appended with a trailing "/". The inputs
						// "A", empty and "C" give "A/C/", and all empty gives "".
						String wantGoStr = "";
						if (!TextUtils.isEmpty(wantOne.getText().toString()
								.trim())) {
							wantGoStr = wantGoStr + wantOne.getText().toString()
									.trim()	+"/";
						}
						if (!TextUtils.isEmpty(wantTwo.getText().toString()
								.trim())) {
							wantGoStr = wantGoStr + wantTwo.getText().toString()
									.trim()	+"/";
						}
						if (!TextUtils.isEmpty(wantThree.getText().toString()
								.trim())) {
							wantGoStr = wantGoStr + wantThree.getText().toString()
									.trim()	+"/";
						}
						
						if (isGuid == 2 && TextUtils.isEmpty(fuwuStr)) {
							ToastTools.showToast(EditPersonalInforAty.this,
									"请选择您能服务的项目");
						} else {

							// 跳转到下一个页面
							Intent extra = new Intent(
									EditPersonalInforAty.this,
									EditInforSecondAty.class);
							// isGuid goes out twice, as an int under "isguid" and as a string
							// under "isguide"; the original bean travels in a bundle alongside the
							// edited values.
							extra.putExtra("isguid", isGuid);
							extra.putExtra("name", nameStr);
							extra.putExtra("towhere", wantGoStr);
							extra.putExtra("head", HEAD_SAVE_URL);

							if (sex == 2) {

								extra.putExtra("sex", "0");
							} else {
								extra.putExtra("sex", "1");
							}
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean", info);
							extra.putExtra("bundle", bundle);
							extra.putExtra("isguide", isGuid + "");
							extra.putExtra("birthday", birthStr);
							extra.putExtra("address", addressStr);
							extra.putExtra("gowhere", fuwuStr);
							// Request code 1000 lets onActivityResult close this screen when the
							// second page returns data.
							startActivityForResult(extra, 1000);
							
						}
					}
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_personal_roudimg_rl:
			// The keyboard is hidden first so the bottom-anchored popups are not covered; each
			// popup is shown at the bottom of the tapped view's window.
			hideSoftKeyboard();
			showPopUpWindow();
			mpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.edit_personal_sex_nan_ll:
			// Picking a sex highlights its row and clears the other row's background, so only one
			// row looks selected.
			sex = 1;
			sex_nan_ll.setBackgroundResource(R.drawable.shap_left_orange);
			sex_nv_ll.setBackground(null);
			break;
		case R.id.edit_personal_sex_nv_ll:
			sex = 2;
			sex_nv_ll.setBackgroundResource(R.drawable.shap_right_orange);
			sex_nan_ll.setBackground(null);
			break;
		case R.id.edit_personal_birth_ll:
			hideSoftKeyboard();
			loadMyAge();
			break;
		case R.id.edit_personal_address_img:
			hideSoftKeyboard();

			initCity();
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.edit_personal_info_submit:
			saveInfo();

			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	private void hideSoftKeyboard() {
		// Hides the keyboard tied to the currently focused view's window.
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 初始化城市列表
	 */
	private void initCity() {
		// Runs before the province wheel is bound, because that wheel reads mProvinceDatas, which
		// is inherited from WheelViewAty.
		initProvinceDatas();
		pop = new PopupWindow(EditPersonalInforAty.this);
		View conView = LayoutInflater.from(EditPersonalInforAty.this).inflate(
				R.layout.address_select, null);
		address_select_par = (TextView) conView.findViewById(R.id.pop_cancel);
		address_relative = (RelativeLayout) conView
				.findViewById(R.id.address_relative);
		poptitle = (TextView) conView.findViewById(R.id.poptitle);
		poptitle.setText(res.getString(R.string.suozaidi));
		mProvince = (WheelView) conView.findViewById(R.id.id_province);
		mCity = (WheelView) conView.findViewById(R.id.id_city);
		mArea = (WheelView) conView.findViewById(R.id.id_area);
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable combined with outside touch lets a tap outside the popup dismiss
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);
		address_select_par.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop.dismiss();
				address_relative.clearAnimation();
			}
		});
		Button btnAddressConfirm = (Button) conView
				.findViewById(R.id.address_confirm);
		btnAddressConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For the listed municipalities the address is written as province-district; for
				// every other city it is written as province-city-district.
				if (mCurrentCityName.contains("北京市")
						|| mCurrentCityName.contains("天津市")
						|| mCurrentCityName.contains("重庆")
						|| mCurrentCityName.contains("上海")) {
					address.setText(mCurrentProviceName + "-"
							+ mCurrentDistrictName);
				} else {
					address.setText(mCurrentProviceName + "-" + mCurrentCityName
							+ "-" + mCurrentDistrictName);
				}
				pop.dismiss();
				address_relative.clearAnimation();
			}
		});
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(
				EditPersonalInforAty.this, mProvinceDatas));
		mProvince.setVisibleItems(7);
		mCity.setVisibleItems(7);
		mArea.setVisibleItems(7);
		// Fills the city and district wheels for the currently selected province, so all three
		// wheels start consistent.
		updateCities();
		updateAreas();
	}

	/**
	 * 传入城市数据
	 */
	private void updateCities() {
		// Resets the city wheel to its first entry for the chosen province, then refreshes the
		// districts; a province with no city list shows a single blank entry.
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(
				EditPersonalInforAty.this, cities));
		mCity.setCurrentItem(0);
		updateAreas();
	}

	private void updateAreas() {
		// Looks up the districts for the selected city; a city with no district list shows one
		// blank entry, and the wheel is reset to its first item.
		int pCurrent = mCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(
				EditPersonalInforAty.this, areas));
		mArea.setCurrentItem(0);
	}

	private void loadMyAge() {
		// 设置默认日期时间
		Calendar c = Calendar.getInstance();
		// Today's date is both the dialog's starting point and the reference for the age check.
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

		new DatePickerDialog(EditPersonalInforAty.this,
				AlertDialog.THEME_HOLO_LIGHT, new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int yearStr,
							int monthStr, int dayStr) {
						// Any year not at least one before the current year is refused with a
						// toast; picking the current year is refused, while the previous year is
						// accepted.
						if (year - yearStr < 1) {
							Toast.makeText(
									EditPersonalInforAty.this,
									res.getString(R.string.agenoright),
									Toast.LENGTH_SHORT).show();
						} else if (year - yearStr == 0
								&& monthOfYear < monthStr) {
							Toast.makeText(
									EditPersonalInforAty.this,
									res.getString(R.string.agenoright),
									Toast.LENGTH_SHORT).show();
						} else if (year - yearStr == 0
								&& monthOfYear == monthStr
								&& dayOfMonth < dayStr) {
							Toast.makeText(
									EditPersonalInforAty.this,
									res.getString(R.string.agenoright),
									Toast.LENGTH_SHORT).show();
						} else {
							// DatePicker months are zero-based, so picking March 5 of year Y gives
							// monthStr 2 and the text "Y-3-5", without zero padding.
							String birthday = yearStr + "-"
									+ (monthStr + 1) + "-" + dayStr;
							birth_tv.setText(birthday);
						}
					}
				}, year, monthOfYear, dayOfMonth).show();
	}

	/**
	 * 上传头像
	 */
	public void showPopUpWindow() {

		// The sheet's view is inflated anew each time and set as the content of the shared popup;
		// its first item starts the camera and its second the gallery.
		view = LayoutInflater.from(EditPersonalInforAty.this).inflate(
				R.layout.actionsheet, null);
		TextView txt_popone = (TextView) view.findViewById(R.id.txt_popone);
		TextView txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
		TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);

		txt_popone.setText(res.getString(R.string.paizhao));
		txt_poptwo.setText(res.getString(R.string.choicexiangce));
		cancel.setText(res.getString(R.string.cancel));
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_out));
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_in));

		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(EditPersonalInforAty.this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}

		mpopupWindow.setContentView(view);
		txt_popone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mpopupWindow.dismiss();
						photo();
					}
				});
			}
		});
		txt_poptwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mpopupWindow.dismiss();
						getPic();
					}
				});
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();

			}
		});

	}

	public void photo() {

		// A fresh name from Util.getRandomString(6) plus ".jpg" is set per capture;
		// onActivityResult rebuilds the same DCIM path from this field.
		IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	public void getPic() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		// Lets the user pick any image through ACTION_GET_CONTENT; the result's data URI is passed
		// to startPhotoZoom.
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
	}

	public void startPhotoZoom(Uri uri) {
		// Hands the image to the system crop action, asking for a 180x144 output returned inline
		// under the "data" extra rather than written to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 144);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void getImageToView(Intent data) {
		// Takes the cropped bitmap from the "data" extra, writes it to app storage with saveBitmap
		// and posts it as the multipart field "file", with the user id and a fixed typeId of 3.
		progressDialog.setMessage(res.getString(R.string.picuploading));
		progressDialog.show();
		final Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			File f = saveBitmap(photo);
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(f.getPath()));
			// 请求接口
			HttpUtils http = new HttpUtils();
			// Kept final so the success callback can show the same bitmap it uploaded.
			final Bitmap p = photo;
			http.send(
					HttpRequest.HttpMethod.POST,
					"http://media-server.example/" + "upload?userId="
							+ info.getUserId() + "&typeId=3", params,
					new RequestCallBack<String>() {
						// 上传成功或者失败
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							String result = responseInfo.result;
							String status = JsonTools.getRelustStatus(result);
							// Only a "200" status from JsonTools counts as success; the returned
							// image URL then becomes HEAD_SAVE_URL and the cropped bitmap is shown
							// at once.
							if (status != "" && status.equals("200")) {
								HEAD_SAVE_URL = JsonTools.getImgUrl(result);
								Log.w("aaa", "aaa" + HEAD_SAVE_URL);
								Drawable drawable = new BitmapDrawable(
										getResources(), p);
								roudImg.setImageDrawable(drawable);

							} else {
								Toast.makeText(EditPersonalInforAty.this,
										JsonTools.getRelustMsg(result),
										Toast.LENGTH_SHORT).show();
								// The early return skips the success toast posted below.
								return;
							}
							EditPersonalInforAty.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											progressDialog.dismiss();
											ToastTools.showToast(
													EditPersonalInforAty.this,
													res.getString(R.string.add_avator)
													+res.getString(R.string.unploadsuc));

										}
									});

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							Toast.makeText(
									EditPersonalInforAty.this,
									res.getString(R.string.failed_to_load_data),
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onStart() {
							super.onStart();

						}

					});

		}
	}

	/**
	 * 保存bitmap
	 */
	private File saveBitmap(Bitmap photo) {
		// Writes into the app's private files directory under IMAGE_FILE_NAME, deleting any older
		// file of that name first, as a JPEG at quality 90. A write error is only printed, and the
		// File is still returned.
		String path = EditPersonalInforAty.this.getFilesDir()
				.getAbsolutePath();
		File f = new File(path, IMAGE_FILE_NAME);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera returns no bitmap here, so the photo is re-read from the DCIM file named by
		// IMAGE_FILE_NAME and sent to the crop step.
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	

				mPhotoFile = new File(path, IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(mPhotoFile));
			} else {
				Toast.makeText(getApplicationContext(),
						res.getString(R.string.nocuntu), Toast.LENGTH_SHORT).show();

			}

		} else if (requestCode == RESULT_REQUEST_CODE) {
			// A crop result reaches the upload only when it carries a bitmap in "data".
			if (data != null && data.getExtras().getParcelable("data") != null) {
				getImageToView(data);
			}

		} else if (requestCode == IMAGE_REQUEST_CODE) {
			if (data != null) {
				Uri originalUri = data.getData();
				startPhotoZoom(originalUri);
			}

		}else if(requestCode ==1000){
			// When the second page finishes with a result Intent, this screen reports code 100 and
			// closes as well.
			if(data!=null){
				Intent intent = new Intent(EditPersonalInforAty.this, PersonNewFrg.class);

				setResult(100,intent );
				finish();
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// A province change rebuilds cities and districts and takes the first district. A city
		// change rebuilds districts the same way, and moving the district wheel reads the name at
		// its new index.
		if (wheel == mProvince) {
			updateCities();
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
		} else if (wheel == mCity) {
			updateAreas();
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
		} else if (wheel == mArea) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unknown ids leave fuwuStr unchanged.
		switch (checkedId) {
		case R.id.edit_personal_fuwu_rbone:
			fuwuStr = "1";
			break;
		case R.id.edit_personal_fuwu_rbtwo:
			fuwuStr = "2";
			break;
		case R.id.edit_personal_fuwu_rbthree:
			fuwuStr = "3";
			break;

		default:
			break;
		}
	}

}
