/*
 * Shows the signed-in user's profile, passed in through the intent, and lets the user edit it and
 * post it back to the server. A flag switches the screen between read-only (1) and editing (2); in
 * edit mode each row opens its own picker. Education, constellation and hobby lists are parsed
 * from asset JSON into a wheel or a checkbox grid, the address uses three linked wheels, age uses
 * a date picker and sex uses a dialog. The avatar goes camera or gallery, then the system crop,
 * then a local JPEG, then upload, and the returned URL is kept for the final save. The popups
 * share the `pop` field, `mJsonObj`, `selectData` and `inputName`, so each picker rebuilds them
 * before it is shown.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.RoundImageView;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息页面
 */
public class PersonUpdateAty extends WheelViewAty implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * Shared by the avatar upload and the profile update callbacks; only the upload's onStart
	 * creates it, so both callbacks null-check it before dismissing.
	 */
	private ProgressDialog progressDialog;
	private Button btnConfirm;// 存储滚轮选择的数据，并隐藏popupwindow
	private Button btn_back;
	private Button btnAddressConfirm;// 存储地址输入框数据并隐藏popupwindow
	private TextView update_person_data;

	/**
	 * 1 means read-only and 2 means editing; every picker in onClick runs only when this is 2, and
	 * it goes back to 1 only after a successful update.
	 */
	private int flag;// 记录点击状态

	// 弹出窗口
	private PopupWindow pop = null;
	/**
	 * Content layout of the avatar popup; its animation is cleared each time that popup is
	 * dismissed.
	 */
	private LinearLayout ll_popup;
	private RelativeLayout age_rl, sex_rl, layout_person_education, layout_person_constellation, layout_person_location,
			layout_person_qq, layout_person_weixin, layout_person_phone, layout_person_hobby;
	private TextView person_education_name;// 教育
	private TextView person_constellation_name;// 星座
	TextView person_location_name;// 地址
	private TextView person_to_name;// 想去的地方
	private EditText person_qq_name;// QQ号
	private EditText person_weixin_name;// 微信号
	private EditText person_phone_name;// 电话
	private TextView person_hobby_name;// 爱好
	private RoundImageView person_img_round;// 头像
	/**
	 * Rewritten with a random name by photo(); onActivityResult rebuilds the camera output path
	 * from it, and saveBitmap reuses it for the cropped JPEG in internal storage.
	 */
	private String IMAGE_FILE_NAME = "head.jpg";
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Static, so it outlives a single screen; onCreate clears it so that an avatar URL from an
	 * earlier visit is not submitted again.
	 */
	private static String HEAD_SAVE_URL = "";// 头像
	private TextView person_name;// 用户名
	private TextView fans_num;// 粉丝数量
	private TextView attention_num;// 关注的数量
	private EditText person_sign;// 个人签名
	private TextView person_sex_name;// 用户性别
	private TextView person_age_name;// 用户年龄
	private ImageView update_person_save;// 编辑/保存按钮
	private TextView title;

	/**
	 * Items of the single-column wheel that is currently open, refilled by each single-wheel
	 * initializer; updateInput indexes into it.
	 */
	private String[] selectData;
	private File mPhotoFile;
	private WheelView mGender;
	/**
	 * Value currently under the single wheel, written by updateInput and copied into a text view
	 * by that popup's confirm button.
	 */
	private String inputName = "";
	/**
	 * Filled by initJsonData and set back to null right after the caller has parsed it, so each
	 * picker rereads its asset.
	 */
	private JSONObject mJsonObj;

	/**
	 * Outer area of the single-wheel popup, assigned by initPopUpWindow; a tap on it dismisses the
	 * popup.
	 */
	private RelativeLayout select_parent;// 滚轮选择最外层布局
	private RelativeLayout gender_pop;// 滚轮Popupwindow内容父view
	private WheelView mProvince;// 省
	private WheelView mCity;// 市
	private WheelView mArea;// 区

	/**
	 * Popup for the hobby checkbox grid; kept apart from `pop` so it does not replace the wheel
	 * and avatar popups.
	 */
	private PopupWindow window;
	/**
	 * Hobbies ticked in the grid, in the order they were ticked; cleared on both cancel and submit
	 * so each grid session starts empty.
	 */
	private List<String> aiHaoList = new ArrayList<String>();

	/**
	 * 从主界面传递过来的数据
	 */
	private UserInfo ui;
	/**
	 * Read from shared preferences rather than from `ui`, and sent as the user id in every upload
	 * and update request.
	 */
	private int userId;

	private RelativeLayout address_select_par, address_relative;// 选择地址最外层布局

	private SharedPreferences.Editor editor;
	/**
	 * Root of the current single-wheel popup, reassigned by initHobby, initConstellation and
	 * initEducation.
	 */
	private View conView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_update);

		// Reset before anything else so a leftover avatar URL cannot reach toUpdateData.
		HEAD_SAVE_URL = "";
		ui = (UserInfo) getIntent().getSerializableExtra("userinformation");
		flag = 1;
		// Taken from the stored registration id; it identifies the user in the upload query string
		// and in the update body.
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");

		// 获取控件ID值
		initView();
		initListener();
		// 加载图片库
		ImageLoaderUtil.initImageLoader(this);
		// 做传递过来的数据是否为空处理
		initSetData();

	}

	/**
	 * 控件监听事件处理
	 */
	private void initListener() {
		btn_back.setOnClickListener(this);// 返回上一层
		layout_person_education.setOnClickListener(this);// 打开教育的下拉框
		layout_person_constellation.setOnClickListener(this);// 打开星座的下拉框
		layout_person_location.setOnClickListener(this);// 打开地址的下拉框
		layout_person_qq.setOnClickListener(this);// 设置QQ号
		layout_person_weixin.setOnClickListener(this);// 设置Wexin号
		layout_person_phone.setOnClickListener(this);// 设置phone号
		layout_person_hobby.setOnClickListener(this);// 爱好展示
		person_img_round.setOnClickListener(this);// 加载头像
		update_person_save.setOnClickListener(this);// 保存数据
		sex_rl.setOnClickListener(this);
		age_rl.setOnClickListener(this);
	}

	/**
	 * 控件获取ID值
	 */
	private void initView() {
		title = (TextView) this.findViewById(R.id.title);
		title.setText("修改个人资料");
		btn_back = (Button) this.findViewById(R.id.back);
		btn_back.setVisibility(View.VISIBLE);
		update_person_data = (TextView) this.findViewById(R.id.update_person_data);
		person_sign = (EditText) this.findViewById(R.id.person_sign);
		layout_person_education = (RelativeLayout) this.findViewById(R.id.layout_person_education);
		layout_person_constellation = (RelativeLayout) this.findViewById(R.id.layout_person_constellation);
		layout_person_location = (RelativeLayout) this.findViewById(R.id.layout_person_location);
		layout_person_qq = (RelativeLayout) this.findViewById(R.id.layout_person_qq);
		layout_person_weixin = (RelativeLayout) this.findViewById(R.id.layout_person_weixin);
		layout_person_phone = (RelativeLayout) this.findViewById(R.id.layout_person_phone);
		layout_person_hobby = (RelativeLayout) this.findViewById(R.id.layout_person_hobby);
		sex_rl = (RelativeLayout) this.findViewById(R.id.person_updat_sex_rl);
		age_rl = (RelativeLayout) this.findViewById(R.id.person_updat_age_rl);
		person_education_name = (TextView) this.findViewById(R.id.person_education_name);
		person_constellation_name = (TextView) this.findViewById(R.id.person_constellation_name);
		person_location_name = (TextView) this.findViewById(R.id.person_location_name);
		person_qq_name = (EditText) this.findViewById(R.id.person_qq_name);
		person_weixin_name = (EditText) this.findViewById(R.id.person_weixin_name);
		person_phone_name = (EditText) this.findViewById(R.id.person_phone_name);
		person_hobby_name = (TextView) this.findViewById(R.id.person_hobby_name);
		person_img_round = (RoundImageView) this.findViewById(R.id.person_img_round);
		person_name = (TextView) this.findViewById(R.id.person_name);
		fans_num = (TextView) this.findViewById(R.id.fans_num);
		attention_num = (TextView) this.findViewById(R.id.attention_num);
		person_sex_name = (TextView) this.findViewById(R.id.person_sex_name);
		person_age_name = (TextView) this.findViewById(R.id.person_age_name);
		update_person_save = (ImageView) this.findViewById(R.id.update_person_save);
		// Editable fields start out non-focusable, so the screen is read-only until the edit
		// button sets flag to 2.
		person_sign.setFocusable(false);
		person_sign.setFocusableInTouchMode(false);
		person_qq_name.setFocusable(false);
		person_qq_name.setFocusableInTouchMode(false);
		person_weixin_name.setFocusable(false);
		person_weixin_name.setFocusableInTouchMode(false);
		person_phone_name.setFocusable(false);
		person_phone_name.setFocusableInTouchMode(false);
		person_location_name.setFocusable(false);
		person_location_name.setFocusableInTouchMode(false);

	}

	/**
	 * 验证用户登陆是否为空
	 */
	private void initSetData() {
		// Without user info nothing can be shown or saved, so the screen closes; the return stops
		// the getters below from running on null.
		if (ui == null) {
			ToastTools.showToasts(this, "请先登录。。。");
			finish();
			return;
		}
		ImageLoader.getInstance().displayImage("http://app-server.example/" + ui.getHead(), person_img_round);
		person_name.setText(ui.getName());
		person_sign.setText(ui.getSigntxt());
		fans_num.setText("" + ui.getFansCount());
		attention_num.setText("" + ui.getFollowCount());
		// Only 1 shows 男; any other stored value shows 女, and toUpdateData maps these labels back
		// to 1 and 0.
		if (ui.getSex() == 1) {
			person_sex_name.setText("男");
		} else {
			person_sex_name.setText("女");
		}
		// Concatenation turns the int age into text, so 0 is shown as "0".
		person_age_name.setText("" + ui.getAge());

		person_education_name.setText(ui.getEducation());
		person_constellation_name.setText(ui.getConstellation());
		person_location_name.setText(ui.getAddress());
		person_qq_name.setText(ui.getQqNumber());
		person_weixin_name.setText(ui.getWeChatNumber());
		person_phone_name.setText(ui.getPhone());
		person_hobby_name.setText(ui.getHobby());

	}

	/**
	 * 控件点击的相关事件处理
	 */
	@Override
	public void onClick(View v) {
		// Every field-picker case checks flag == 2, so in read mode taps on those rows do nothing.
		switch (v.getId()) {
			// 返回上一界面
			case R.id.back:
				finish();
				break;
			// 点击加载头像
			case R.id.person_img_round:
				// Builds a new avatar popup on each tap before showing it, because initAddHead
				// assigns a fresh `pop`.
				if (flag == 2) {
					initAddHead();
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
			// 点击修改个人数据信息
			case R.id.update_person_save:
				// The first tap enters edit mode and unlocks the text fields; the next tap submits
				// them.
				if (flag == 1) {
					update_person_data.setText("点击完成");
					update_person_save.setBackgroundResource(R.drawable.save);
					flag = 2;
					person_sign.setFocusable(true);
					person_sign.setFocusableInTouchMode(true);
					person_qq_name.setFocusable(true);
					person_qq_name.setFocusableInTouchMode(true);
					person_weixin_name.setFocusable(true);
					person_weixin_name.setFocusableInTouchMode(true);
					person_phone_name.setFocusable(true);
					person_phone_name.setFocusableInTouchMode(true);
					person_location_name.setFocusable(true);
					person_location_name.setFocusableInTouchMode(true);
				} else {
					// Only the label changes here; flag stays 2 until updateSuccess runs, so after
					// a failed request the fields stay editable and another tap resends.
					update_person_data.setText("点击修改");
					// 提交修改好的数据
					toUpdateData();

				}
				break;
			// 选择性别
			case R.id.person_updat_sex_rl:
				if (flag == 2) {
					// A new dialog on each tap; picking either radio button closes it and writes
					// only the label, which toUpdateData later turns into 1 or 0.
					final Dialog dialog = new Dialog(this);
					View setV = LayoutInflater.from(this).inflate(R.layout.sex_layout, null);
					RadioButton nan = (RadioButton) setV.findViewById(R.id.sex_nan);
					RadioButton nv = (RadioButton) setV.findViewById(R.id.sex_nv);
					nan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							person_sex_name.setText("男");
						}
					});
					nv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							person_sex_name.setText("女");
						}
					});
					dialog.setContentView(setV);
					dialog.show();
				}
				break;
			// 选择年龄
			case R.id.person_updat_age_rl:
				if (flag == 2) {
					Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					int monthOfYear = c.get(Calendar.MONTH);
					int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
					DatePickerDialog Diadate = new DatePickerDialog(PersonUpdateAty.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
							// The age is the current year minus the chosen year and ignores month
							// and day; choosing a year 30 before the current one shows "30".
							// `year` is a captured local, so it is the year at the time the dialog
							// opened.
							person_age_name.setText(year - selectedYear + "");
						}
					}, year, monthOfYear, dayOfMonth);
					Diadate.show();
				}
				break;
			// 选择教育
			case R.id.layout_person_education:
				if (flag == 2) {
					initEducation();
					// initEducation replaces `pop` with a fresh wheel popup, so the show call
					// below shows the newly built one.
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
			// 选择星座
			case R.id.layout_person_constellation:
				if (flag == 2) {
					initConstellation();
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
			// 选择地址
			case R.id.layout_person_location:
				if (flag == 2) {
					initCity();
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
			// 选择爱好
			case R.id.layout_person_hobby:
				if (flag == 2) {
					aihaoMult();
					// aihaoMult builds `window` each time, so the grid comes up with no boxes
					// ticked.
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
		}
	}

	/**
	 * 添加头像
	 */
	private void initAddHead() {
		// A new popup each time, so the listeners below always refer to this instance through the
		// `pop` field.
		pop = new PopupWindow(this);

		View conView = LayoutInflater.from(this).inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// With a background set, touches outside the popup can dismiss it, which
		// setOutsideTouchable needs.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);

		// The full-width parent sits behind the buttons; a tap on it works like cancel.
		RelativeLayout parent = (RelativeLayout) conView.findViewById(R.id.parent);
		Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The camera is launched before the popup closes; the result comes back later in
				// onActivityResult.
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getPic();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

	}

	/**
	 * 调用系统相机
	 */
	public void photo() {
		// Six random characters plus ".jpg" give each capture its own file name, and
		// onActivityResult must read this same field to find the photo.
		IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getPath();
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path,
					IMAGE_FILE_NAME)));
		}

		// Returns through onActivityResult with CAMERA_REQUEST_CODE.
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	/**
	 * 调用系统相册
	 */
	public void getPic() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		// The chosen image's Uri comes back as data.getData() under IMAGE_REQUEST_CODE.
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three results chain together: camera (1) and gallery (0) both feed the crop screen, and
		// the crop (2) feeds getImageToView. Only the camera result is checked for RESULT_OK; the
		// other two go ahead only when data is present.
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM).getPath();
				// Rebuilds the path that photo() passed as EXTRA_OUTPUT, so IMAGE_FILE_NAME must
				// not change between the two calls.
				mPhotoFile = new File(path, IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(mPhotoFile));
			} else {
				Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == RESULT_REQUEST_CODE) {
			if (data != null) {
				getImageToView(data);
			}
		} else if (requestCode == IMAGE_REQUEST_CODE) {
			if (data != null) {
				startPhotoZoom(data.getData());
			}
		}
	}

	/**
	 * 截取照片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop with the result returned inline ("return-data"), so the cropped
		// bitmap arrives in the "data" extra that getImageToView reads.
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

	/**
	 * Handles the crop result: saves the returned bitmap to a file, uploads it as multipart
	 * "file", and on status "200" keeps the server's image URL and shows the bitmap in the round
	 * avatar.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The bitmap is the inline crop output requested by startPhotoZoom; if the extras have
			// no bundle, nothing is uploaded.
			Bitmap photo = extras.getParcelable("data");
			Log.w("photo", "photo" + photo);

			File f = saveBitmap(photo);

			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(f.getPath())); // 上传图片
			Log.w("path", "path" + new File(f.getPath()));
			HttpUtils http = new HttpUtils();
			// The user id and typeId=3 go in the query string; the image is the only body part.
			http.send(HttpRequest.HttpMethod.POST, "http://app-server.example/upload?userId=" + userId + "&typeId=3", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if (null != progressDialog) {
						progressDialog.dismiss();
					}
					Toast.makeText(PersonUpdateAty.this, "加载失败，网络链接错误", Toast.LENGTH_LONG).show();

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (null != progressDialog) {
						progressDialog.dismiss();
					}
					String result = responseInfo.result;
					String status = JsonTools.getRelustStatus(result);

					// Only status "200" counts as success; the URL is stored in HEAD_SAVE_URL and
					// sent as "head" on the next save, so the new avatar reaches the profile only
					// after the user also taps save.
					if (!status.equals("") && status.equals("200")) {
						HEAD_SAVE_URL = JsonTools.getImgUrl(result);
						Drawable drawable = new BitmapDrawable(getResources(), photo);
						person_img_round.setImageDrawable(drawable);
					} else {
						Toast.makeText(PersonUpdateAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog opens when the request starts, and both outcomes above
					// dismiss it.
					progressDialog = ProgressDialog.show(PersonUpdateAty.this, "上传头像中", "请稍等");
				}

			});

		}
	}

	// 将bitmap 存入本地
	private File saveBitmap(Bitmap photo) {
		// Writes to the app's internal files directory under the current IMAGE_FILE_NAME, deleting
		// an old file of that name first.
		String path = getFilesDir().getAbsolutePath();
		File f = new File(path, IMAGE_FILE_NAME);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// JPEG at quality 90; if opening or writing fails the trace is printed and the same
			// File is still returned, so the upload may send a missing or partial file.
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

	/**
	 * 上传图片
	 */
	private void updateImage(String url) {
		// Posts an already uploaded image address with typeId 3 and the user id; on success it
		// reads data.id from the JSON reply, and a parse error only prints a trace.
		RequestParams params = new RequestParams();
		params.addBodyParameter("imageAddress", url);
		params.addBodyParameter("typeId", "3");
		params.addBodyParameter("UserId", userId + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_UPLOAD_IMG_SECOND, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(PersonUpdateAty.this, "加载失败，网络链接错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String relust = responseInfo.result;
				try {
					JSONObject jo = new JSONObject(relust);
					JSONObject data = jo.getJSONObject("data");
					String photoId = data.getString("id");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 爱好
	 */
	private void initHobby() {
		// Loads interest.json (flag 6) before the popup is built; the list parsing below depends
		// on mJsonObj set by this call.
		initJsonData(6);
		// Must come before select_parent and gender_pop are used, because initPopUpWindow assigns
		// both.
		conView = initPopUpWindow();

		select_parent.setOnClickListener(new View.OnClickListener() {// 点击周围消失PopUpWindow

					@Override
					public void onClick(View view) {
						pop.dismiss();
						gender_pop.clearAnimation();
					}
				});
		btnConfirm = (Button) conView.findViewById(R.id.pop_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Copies the wheel's current value into the hobby field; for a wheel the user
				// never scrolled, this is the first item seeded by updateInput.
				person_hobby_name.setText(inputName);
				pop.dismiss();
				gender_pop.clearAnimation();
			}
		});

		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("interestlist");
			// Each entry of "interestlist" is an object whose "p" string becomes one wheel item,
			// in file order.
			selectData = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				String item = jsonArray.getJSONObject(i).getString("p");
				selectData[i] = item;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Cleared so later pickers cannot reuse this list by mistake; the next picker reloads its
		// own asset.
		mJsonObj = null;

		mGender = (WheelView) conView.findViewById(R.id.id_popselect);
		mGender.addChangingListener(this);
		mGender.setViewAdapter(new ArrayWheelAdapter<String>(this, selectData));
		mGender.setVisibleItems(7);
		// Seeds inputName with the first item, since onChanged only fires when the wheel moves.
		updateInput();

	}

	private void aihaoMult() {
		// Loads the same interest list as initHobby but shows it as a grid of checkboxes, so
		// several hobbies can be chosen at once.
		initJsonData(6);

		View gView = LayoutInflater.from(this).inflate(R.layout.gridview_four_num, null);
		GridView mGv = (GridView) gView.findViewById(R.id.aihao_gv);
		Button cancle = (Button) gView.findViewById(R.id.aihao_cancle);
		Button submit = (Button) gView.findViewById(R.id.aihao_submit);

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dropping the ticks keeps them from carrying over into the next grid session.
				aiHaoList.clear();
				window.dismiss();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.dismiss();
				// Joins the ticked hobbies in ticking order, each followed by a space; ticking A
				// then B gives "A B ", and submitting with none ticked clears the field.
				String ss = "";
				for (int i = 0; i < aiHaoList.size(); i++) {
					String s = aiHaoList.get(i) + " ";
					ss += s;
				}
				aiHaoList.clear();
				person_hobby_name.setText(ss);
			}
		});

		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("interestlist");
			List<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				String item = jsonArray.getJSONObject(i).getString("p");
				arrayList.add(item);
			}

			mGv.setAdapter(new GvAdapter(arrayList));

			// Cleared only when parsing succeeds; if parsing fails the grid gets no adapter and
			// mJsonObj keeps the parsed object.
			mJsonObj = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new window each call; onClick shows it immediately after this method returns.
		window = new PopupWindow(this);
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setContentView(gView);
	}

	/**
	 * 星座
	 */
	private void initConstellation() {
		// Flag 4 loads constellation.json; the flow matches initHobby but reads
		// "constellationlist" and writes the constellation field.
		initJsonData(4);
		conView = initPopUpWindow();

		select_parent.setOnClickListener(new View.OnClickListener() {// 点击周围消失PopUpWindow

					@Override
					public void onClick(View view) {
						pop.dismiss();
						gender_pop.clearAnimation();
					}
				});
		btnConfirm = (Button) conView.findViewById(R.id.pop_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				person_constellation_name.setText(inputName);
				pop.dismiss();
				gender_pop.clearAnimation();
			}
		});
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("constellationlist");
			selectData = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				String item = jsonArray.getJSONObject(i).getString("p");
				selectData[i] = item;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mJsonObj = null;

		mGender = (WheelView) conView.findViewById(R.id.id_popselect);
		mGender.addChangingListener(this);
		mGender.setViewAdapter(new ArrayWheelAdapter<String>(this, selectData));
		mGender.setVisibleItems(7);
		updateInput();
	}

	/**
	 * 选择教育
	 */
	private void initEducation() {
		// Flag 5 loads education.json; the flow matches initHobby but reads "educationlist" and
		// writes the education field.
		initJsonData(5);
		conView = initPopUpWindow();
		select_parent.setOnClickListener(new View.OnClickListener() {// 点击周围消失PopUpWindow

					@Override
					public void onClick(View view) {
						pop.dismiss();
						gender_pop.clearAnimation();
					}
				});
		btnConfirm = (Button) conView.findViewById(R.id.pop_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				person_education_name.setText(inputName);
				pop.dismiss();
				gender_pop.clearAnimation();
			}
		});
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("educationlist");
			selectData = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				String item = jsonArray.getJSONObject(i).getString("p");
				selectData[i] = item;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mJsonObj = null;

		mGender = (WheelView) conView.findViewById(R.id.id_popselect);
		mGender.addChangingListener(this);
		mGender.setViewAdapter(new ArrayWheelAdapter<String>(this, selectData));
		mGender.setVisibleItems(7);
		updateInput();
	}

	/**
	 * 选择地址
	 */
	private void initCity() {
		// The inherited province loader fills mProvinceDatas and the province-to-cities and
		// city-to-districts maps used by the wheels below.
		initProvinceDatas();
		pop = new PopupWindow(this);
		View conView = LayoutInflater.from(this).inflate(R.layout.address_select, null);

		address_select_par = (RelativeLayout) conView.findViewById(R.id.address_select_par);
		address_relative = (RelativeLayout) conView.findViewById(R.id.address_relative);
		mProvince = (WheelView) conView.findViewById(R.id.id_province);
		mCity = (WheelView) conView.findViewById(R.id.id_city);
		mArea = (WheelView) conView.findViewById(R.id.id_area);
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);

		address_select_par.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pop.dismiss();
				address_relative.clearAnimation();
			}
		});
		btnAddressConfirm = (Button) conView.findViewById(R.id.address_confirm);
		btnAddressConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Province, city and district are joined with no separator; the district name is
				// the one last set by onChanged.
				person_location_name.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
				pop.dismiss();
				address_relative.clearAnimation();
			}
		});

		// Only the province wheel gets data here; updateCities and updateAreas then fill the city
		// and district wheels from its current item.
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目的数量
		mProvince.setVisibleItems(7);
		mCity.setVisibleItems(7);
		mArea.setVisibleItems(7);
		// updateCities already ends by calling updateAreas, so the district wheel matches the
		// first city either way.
		updateCities();
		updateAreas();
	}

	/**
	 * 选择感兴趣想去的城市
	 */
	private void initWantTo() {
		// Same three-wheel address picker as initCity, but the confirmed address is written to
		// person_to_name.
		initProvinceDatas();
		pop = new PopupWindow(this);
		View conView = LayoutInflater.from(this).inflate(R.layout.address_select, null);
		address_select_par = (RelativeLayout) conView.findViewById(R.id.address_select_par);
		address_relative = (RelativeLayout) conView.findViewById(R.id.address_relative);
		mProvince = (WheelView) conView.findViewById(R.id.id_province);
		mCity = (WheelView) conView.findViewById(R.id.id_city);
		mArea = (WheelView) conView.findViewById(R.id.id_area);
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);
		address_select_par.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pop.dismiss();
				address_relative.clearAnimation();
			}
		});
		btnAddressConfirm = (Button) conView.findViewById(R.id.address_confirm);
		btnAddressConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				person_to_name.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
				pop.dismiss();
				address_relative.clearAnimation();
			}
		});
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目的数量
		mProvince.setVisibleItems(7);
		mCity.setVisibleItems(7);
		mArea.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * 滑轮下拉框布局
	 */
	private View initPopUpWindow() {
		// Replaces `pop` with a new wheel popup and, as a side effect, assigns select_parent and
		// gender_pop; callers must call it before they attach listeners to those views.
		pop = new PopupWindow(this);
		View newView = LayoutInflater.from(this).inflate(R.layout.gender_select, null);
		select_parent = (RelativeLayout) newView.findViewById(R.id.select_parent);
		gender_pop = (RelativeLayout) newView.findViewById(R.id.popup_into);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(newView);
		return newView;
	}

	/**
	 * 设置滚轮选择监听回调
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are told apart by identity against the fields; a province change cascades through
		// updateCities into updateAreas, and a district change only looks up its new name.
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		} else if (wheel == mArea) {
			// Indexes the district list of the current city with the new position; for example
			// position 2 picks that city's third district.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
		} else if (wheel == mGender) {
			updateInput();
		}

	}

	/**
	 * 滚轮 输入框数据更新
	 */
	private void updateInput() {
		// Reads whichever single wheel was built last, so selectData must be the array that wheel
		// was given.
		int pCurrent = mGender.getCurrentItem();
		inputName = selectData[pCurrent];

	}

	/**
	 * 滑轮地址 城市更新
	 */
	private void updateAreas() {
		// The city name is looked up in the current province's city array at the wheel's index, so
		// updateCities must have set mCurrentProviceName first.
		int pCurrent = mCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		// A city with no district list gets one empty entry, so the wheel still has an item 0 and
		// the district part of the address is empty.
		if (areas == null) {
			areas = new String[] { "" };
		}
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Reset to the top so a position from the previous city is never used on a shorter list.
		mArea.setCurrentItem(0);
	}

	/**
	 * 滑轮地址数据更新
	 */
	private void updateCities() {
		// The province wheel's index selects the province name, for example index 0 gives
		// mProvinceDatas[0], and that name keys the city map.
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// The city wheel goes back to its first item before updateAreas reads it.
		mCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 滑轮解析json文件数据
	 * 
	 * @param flag
	 *            标记
	 */
	private void initJsonData(int flag) {
		// Flags 0 to 6 each open one asset file; the whole file is read in 1024-byte chunks
		// decoded as UTF-8 and parsed into mJsonObj.
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = null;
			switch (flag) {
				case 0:
					// 地址 省、城市
					is = getAssets().open("city.json");
					break;
				case 1:
					// 年
					is = getAssets().open("year.json");
					break;
				case 2:
					// 月
					is = getAssets().open("mouth.json");
					break;
				case 3:
					// 日
					is = getAssets().open("date.json");
					break;
				case 4:
					// 星座
					is = getAssets().open("constellation.json");
					break;
				case 5:
					// 教育
					is = getAssets().open("education.json");
					break;

				case 6:
					// 爱好
					is = getAssets().open("interest.json");
					break;
				default:
					break;
			}

			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				// 缓冲
				sb.append(new String(buf, 0, len, "utf-8"));
			}
			is.close();
			// 得到json对象
			mJsonObj = new JSONObject(sb.toString());

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击确定修改时，将所有数据保存至系统
	 */
	private void toUpdateData() {
		// Builds the full profile from what the views currently show, not from `ui`, so every
		// field is sent even if it was not edited.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("constellation", person_constellation_name.getText().toString());
		// An empty age label is sent as "0".
		if (person_age_name.getText().toString().equals("")) {
			params.addBodyParameter("age", "0");
		} else {
			params.addBodyParameter("age", person_age_name.getText().toString());
		}

		// 男 becomes "1"; 女 and any other label become "0", the reverse of the mapping in
		// initSetData.
		if (person_sex_name.getText().toString().equals("男")) {
			params.addBodyParameter("sex", "1");
		} else if (person_sex_name.getText().toString().equals("女")) {
			params.addBodyParameter("sex", "0");
		} else {
			params.addBodyParameter("sex", "0");
		}

		params.addBodyParameter("education", person_education_name.getText().toString());
		params.addBodyParameter("address", person_location_name.getText().toString());
		params.addBodyParameter("qqNumber", person_qq_name.getText().toString());
		params.addBodyParameter("weChatNumber", person_weixin_name.getText().toString());
		params.addBodyParameter("phone", person_phone_name.getText().toString());
		params.addBodyParameter("hobby", person_hobby_name.getText().toString());
		params.addBodyParameter("signtxt", person_sign.getText().toString());
		// Prefers the URL from a successful avatar upload in this session; otherwise the existing
		// head from `ui` is sent so the avatar is kept.
		if (!"".equals(HEAD_SAVE_URL)) {
			params.addBodyParameter("head", HEAD_SAVE_URL);
		} else {
			params.addBodyParameter("head", ui.getHead());
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_USER_INFORMATION_UPDATE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				Toast.makeText(PersonUpdateAty.this, "更新失败，网络链接错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				String result = responseInfo.result;
				String status = JsonTools.getRelustStatus(result);
				// On status "200" the screen returns to read mode, `ui` is replaced with the user
				// parsed from the reply, and the raw reply is stored under "userInfo" in shared
				// preferences.
				if (!status.equals("") && status.equals("200")) {
					updateSuccess();// 数据更新成功，页面更改
					Toast.makeText(PersonUpdateAty.this, "更新成功", Toast.LENGTH_SHORT).show();
					ui = JsonTools.getOtherUserInfo(result);
					SharedPreferenceTools.saveStringSP(PersonUpdateAty.this, "userInfo", result);
				} else {
					// On failure flag stays 2, so the user can tap save again without entering
					// edit mode first.
					Toast.makeText(PersonUpdateAty.this, "更新失败,请重试", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * 个人信息更新后，将页面更改
	 */
	private void updateSuccess() {
		// Swaps the icon back to edit and locks the text fields again; the label was already reset
		// in onClick before the request was sent.
		update_person_save.setBackgroundResource(R.drawable.edit);
		flag = 1;
		person_sign.setFocusable(false);
		person_sign.setFocusableInTouchMode(false);
		person_qq_name.setFocusable(false);
		person_qq_name.setFocusableInTouchMode(false);
		person_weixin_name.setFocusable(false);
		person_weixin_name.setFocusableInTouchMode(false);
		person_phone_name.setFocusable(false);
		person_phone_name.setFocusableInTouchMode(false);
		person_location_name.setFocusable(false);
		person_location_name.setFocusableInTouchMode(false);

	}

	/**
	 * Adapter for the hobby grid: one checkbox per interest name, and ticking or unticking adds
	 * the name to or removes it from aiHaoList.
	 */
	class GvAdapter extends BaseAdapter {
		private List<String> mmList;

		public GvAdapter(List<String> mmList) {
			this.mmList = mmList;
		}

		@Override
		public int getCount() {
			// A null list shows an empty grid instead of throwing.
			return mmList != null ? mmList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mmList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a checkbox row only when there is no recycled view, and keeps the checkbox
			// in a holder stored as the view's tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PersonUpdateAty.this).inflate(R.layout.single_checkbox, null);
				holder.box = (CheckBox) convertView.findViewById(R.id.aihao_gv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String string = mmList.get(position);
			holder.box.setText(string);

			// The listener is replaced on every bind, so a recycled checkbox reports the name of
			// its current position, not an earlier one.
			holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						aiHaoList.add(string);
					} else {
						// remove(Object) deletes only the first matching name; unticking a box
						// that was ticked once leaves the list as it was before the tick.
						aiHaoList.remove(string);
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			CheckBox box;
		}
	}

}
