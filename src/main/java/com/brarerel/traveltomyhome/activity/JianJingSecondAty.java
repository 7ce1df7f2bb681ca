/*
 * Drives the later pages of a multi-page scenic-spot recommendation form, with one Activity class
 * reused for every page. The integer "step" extra (2 to 5) picks which fields, hints and
 * background are shown and which image group the grid displays. Pressing next validates the page
 * and starts a fresh instance of this same class with all earlier answers copied into extras, in
 * the order 2, 5, 4, 3. Page 3 then posts everything in one request. Images sit in the static
 * Bimp.tempSelectBitmaps lists indexed by step minus one, and their uploaded IDs sit in
 * SharedPreferences. The "com.uploadImg.success" broadcast refreshes the grid, or, after a
 * successful post, closes every open page.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GridAdapter;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 荐景后续步骤界面
 * */
public class JianJingSecondAty extends Activity implements View.OnClickListener {

	private TextView upStep;
	private TextView next;
	private TextView wanTv;
	private EditText biaoti;
	private EditText content;
	private TextView upTv;
	private LinearLayout titleLl;
	private GridView gv;
	private GridAdapter adapter;
	private LinearLayout priceLl;
	private EditText priceEt;
	private ImageView nextImg;
	private RelativeLayout bg;
	private TextView jiaGe;
	private Receiver rec;
	private TextView yuLan;
	/**
	 * Read from the "step" extra. stepNum - 1 is this page's index into Bimp.tempSelectBitmaps,
	 * the GridAdapter type and the album index, so page 5 works with group 4.
	 */
	private int stepNum;// 第几步
	private View line;
	/**
	 * Answers carried forward from earlier pages through intent extras. Each page re-reads only
	 * those that pages before it in the 2, 5, 4, 3 order have filled; chiShaStr, for example, is
	 * set only on page 3.
	 */
	private String coordinate;
	private String county;
	private String city;
	private String titleStr;
	private String chiShaStr;
	private String wanShaStr;
	private String zhuNaStr;
	private Button back;
	private ProgressDialog pDialog;
	/**
	 * Set while the final POST is in flight and cleared in both callbacks, so repeated taps on the
	 * finish button show a toast instead of sending a second request.
	 */
	private boolean isSend = false;
	/**
	 * Holds the int stored under "reg_userid"; it is only used by concatenating it into the userId
	 * body parameter.
	 */
	private Object userId;
	private TextView tiaoGuo;
	private String zhuPrice;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jian_jing_second_aty);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 默认情况是当一个activity进来之后就打开了输入法，设置这句代码后输入法就不会弹出来了
		// 弹出pop窗口后,焦点在popwindow上，输入法不弹出。返回界面时焦点切换回去，输入法又弹出了,加上这句代码就不会弹出输入框了
		initView();
		initListener();
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		upStep.setOnClickListener(this);
		next.setOnClickListener(this);
		biaoti.setOnClickListener(this);
		content.setOnClickListener(this);
		upTv.setOnClickListener(this);
		yuLan.setOnClickListener(this);
		tiaoGuo.setOnClickListener(this);
		back.setOnClickListener(this);
		nextImg.setOnClickListener(this);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Every new page reassigns these five static dialogs, so they refer to the most recently
		// created instance.
		dialog = new ProgressDialog(this);
		dialog2 = new ProgressDialog(this);
		dialog3 = new ProgressDialog(this);
		dialog4 = new ProgressDialog(this);
		dialog5 = new ProgressDialog(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("荐景");
		upStep = (TextView) findViewById(R.id.new_jiangjing_back);
		next = (TextView) findViewById(R.id.new_jiangjing_next);
		wanTv = (TextView) findViewById(R.id.new_jiangjing_wan_tv);
		biaoti = (EditText) findViewById(R.id.new_jiangjing_title);
		content = (EditText) findViewById(R.id.new_jiangjing_play);
		upTv = (TextView) findViewById(R.id.new_jiangjing_up_img);
		titleLl = (LinearLayout) findViewById(R.id.new_jiangjing_title_ll);
		gv = (GridView) findViewById(R.id.new_jiangjing_gv);
		priceLl = (LinearLayout) findViewById(R.id.new_jiangjing_price_ll);
		priceEt = (EditText) findViewById(R.id.new_jiangjing_price_et);
		nextImg = (ImageView) findViewById(R.id.new_jiangjing_next_img);
		bg = (RelativeLayout) findViewById(R.id.new_jiangjing_up_bg);
		jiaGe = (TextView) findViewById(R.id.new_jiangjing_price_tv);
		yuLan = (TextView) findViewById(R.id.yulan);
		yuLan.setVisibility(View.VISIBLE);
		line = findViewById(R.id.new_jiangjing_jianjie_line);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		tiaoGuo = (TextView) findViewById(R.id.new_jiangjing_skip);
		content.setOnClickListener(this);
		// The receiver lives as long as this page and is unregistered in onDestroy. From Android
		// 13 the flag marks it as not exported, so only broadcasts from this app, such as the one
		// sent after posting, reach it.
		rec = new Receiver();
		IntentFilter bi = new IntentFilter();
		bi.addAction("com.uploadImg.success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, bi);
		}
		// A missing extra yields 0. Callers in this class always pass 2 to 5.
		stepNum = getIntent().getIntExtra("step", 0);
		Intent getIntent = getIntent();
		coordinate = getIntent.getStringExtra("coordinate");
		county = getIntent.getStringExtra("country");
		city = getIntent.getStringExtra("city");
		// The grid stays hidden until this page's image group already holds pictures, for example
		// when the page is recreated after images were chosen.
		if (Bimp.tempSelectBitmaps.get(stepNum - 1) != null
				&& Bimp.tempSelectBitmaps.get((stepNum - 1)).size() != 0) {
			gv.setVisibility(View.VISIBLE);
		}
		// Page 2 is the entry page of the chain, so it blanks all four stored image IDs to start a
		// fresh recommendation and shows the title field.
		if (stepNum == 2) {// 做什么
			SharedPreferenceTools.saveStringSP(this, "playImageID", "");
			SharedPreferenceTools.saveStringSP(this, "whoImageId", "");
			SharedPreferenceTools.saveStringSP(this, "eatImageID", "");
			SharedPreferenceTools.saveStringSP(this, "stayImageID", "");
			titleLl.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			initGv(gv, 1);
		} else if (stepNum == 3) {// 跟谁玩
			coordinate = getIntent.getStringExtra("coordinate");
			county = getIntent.getStringExtra("country");
			city = getIntent.getStringExtra("city");
			chiShaStr = getIntent.getStringExtra("chisha");
			chiShaStr = getIntent.getStringExtra("chisha");
			titleStr = getIntent.getStringExtra("title");
			wanShaStr = getIntent.getStringExtra("wan");
			zhuNaStr = getIntent.getStringExtra("zhuna");
			zhuPrice = getIntent.getStringExtra("zhuPrice");
			wanTv.setText("跟谁玩？");
			content.setHint("自荐或者推荐他人做导游,做个自我介绍更有吸引力哦");
			priceLl.setVisibility(View.VISIBLE);
			jiaGe.setText("导游每日费用");
			priceEt.setHint("直接写数字即可");
			nextImg.setVisibility(View.GONE);
			next.setText("完成");
			bg.setBackgroundResource(R.drawable.who_play_bg);
			initGv(gv, 2);
		} else if (stepNum == 4) {// 哪吃什么
			coordinate = getIntent.getStringExtra("coordinate");
			county = getIntent.getStringExtra("country");
			city = getIntent.getStringExtra("city");
			titleStr = getIntent.getStringExtra("title");
			wanShaStr = getIntent.getStringExtra("wan");
			zhuNaStr = getIntent.getStringExtra("zhuna");
			zhuPrice = getIntent.getStringExtra("zhuPrice");

			// Pages 4 and 5 are optional, so only they show the skip button.
			tiaoGuo.setVisibility(View.VISIBLE);
			wanTv.setText("啥好吃？");
			content.setHint("请推荐当地的特色名吃吧");
			bg.setBackgroundResource(R.drawable.chi_bg);
			initGv(gv, 3);
		} else if (stepNum == 5) {// 住哪
			coordinate = getIntent.getStringExtra("coordinate");
			county = getIntent.getStringExtra("country");
			city = getIntent.getStringExtra("city");
			titleStr = getIntent.getStringExtra("title");
			wanShaStr = getIntent.getStringExtra("wan");

			tiaoGuo.setVisibility(View.VISIBLE);
			wanTv.setText("住在哪？");
			content.setHint("请推荐附近宾馆并简单描述它");
			jiaGe.setText("标准间价格");
			priceLl.setVisibility(View.VISIBLE);
			priceEt.setHint("请直接写数字");
			bg.setBackgroundResource(R.drawable.zhu_bg);
			initGv(gv, 4);
		}
	}

	/**
	 * 初始化gridview
	 */
	private void initGv(GridView gv1, int type) {

		// A transparent selector removes the default highlight drawn behind tapped grid cells.
		gv1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The type passed here equals stepNum - 1, matching the image group this page shows.
		adapter = new GridAdapter(this, type, 0);
		gv1.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every finish, whether by back or by the success broadcast, so leaving a page
		// drops the images it collected.
		clearBitmap();
		if (rec != null) {
			unregisterReceiver(rec);
		}
	}

	/**
	 * Empties this page's group in Bimp.tempSelectBitmaps and blanks the SharedPreferences ID key
	 * paired with that group by the branches below. For example, page 4 gives index 3 and clears
	 * "stayImageID".
	 */
	private void clearBitmap() {
		if (Bimp.tempSelectBitmaps.get((stepNum - 1)) != null) {
			Bimp.tempSelectBitmaps.get((stepNum - 1)).clear();
		}
		if ((stepNum - 1) == 1) {// 做什么
			SharedPreferenceTools.saveStringSP(this, "playImageID", "");
		} else if ((stepNum - 1) == 2) {// 跟谁玩
			SharedPreferenceTools.saveStringSP(this, "whoImageId", "");
		} else if ((stepNum - 1) == 3) {// 哪吃什么（HttpTools 把第3组存为 stayImageID）
			SharedPreferenceTools.saveStringSP(this, "stayImageID", "");
		} else if ((stepNum - 1) == 4) {// 住哪（第4组存为 eatImageID）
			SharedPreferenceTools.saveStringSP(this, "eatImageID", "");

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds a new popup for this page's image group, slides its panel in and shows it pinned
		// to the bottom of the window.
		case R.id.new_jiangjing_up_img:
			int dia = stepNum - 1;
			initPopup(dia);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					JianJingSecondAty.this, R.anim.activity_translate_in));
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			break;
		// Finishing destroys only this page, and onDestroy discards its images. Earlier pages
		// started with startActivity remain on the back stack with their text intact.
		case R.id.new_jiangjing_back:
		case R.id.back:// 第二个界面时，相当于取消编辑了
			finish();
			break;
		case R.id.new_jiangjing_next_img:
		case R.id.new_jiangjing_next:

			Intent intent1 = new Intent(this, JianJingSecondAty.class);
			// Page 2 checks its fields in order and stops at the first failure: the trimmed title
			// must have 1 to 20 characters (a 21-character title is rejected), the description
			// must be non-empty, and group 1 must hold at least one picture.
			if (stepNum == 2) {// 做什么
				String biaoStr = biaoti.getText().toString().trim();
				if (TextUtils.isEmpty(biaoStr)) {
					ToastTools.showToasts(this, "写个标题吧");
					return;
				}
				if (biaoStr.length() > 20) {
					ToastTools.showToasts(this, "标题最多只能输入20字");
					return;
				}
				if (TextUtils.isEmpty(content.getText().toString().trim())) {
					ToastTools.showToasts(this, "请简介您的景点");
					return;
				}
				if (Bimp.tempSelectBitmaps.get(1).size() == 0) {
					ToastTools.showToasts(this, "请上传景点的图片");
					return;
				}

				// Page 2 jumps to page 5, so the chain runs 2, 5, 4, 3 even though the page
				// branches are written in another order.
				intent1.putExtra("step", 5);
				intent1.putExtra("coordinate", coordinate);
				intent1.putExtra("country", county);
				intent1.putExtra("city", city);
				intent1.putExtra("title", biaoStr);
				intent1.putExtra("wan", content.getText().toString().trim());
				startActivity(intent1);

			} else if (stepNum == 4) {// 吃
				intent1.putExtra("coordinate", coordinate);
				intent1.putExtra("country", county);
				intent1.putExtra("city", city);
				intent1.putExtra("step", 3);
				intent1.putExtra("title", titleStr);
				intent1.putExtra("wan", wanShaStr);
				intent1.putExtra("zhuna", zhuNaStr);
				intent1.putExtra("zhuPrice", zhuPrice);
				intent1.putExtra("chisha", content.getText().toString().trim());
				startActivity(intent1);
			} else if (stepNum == 5) {// 住
				// TextUtils.isDigitsOnly checks the untrimmed text character by character. "120"
				// passes, while "12.5" or " 120" fail, and an empty field passes because no
				// character is checked.
				String trim = priceEt.getText().toString();
				boolean digitsOnly = TextUtils.isDigitsOnly(trim);
				if (digitsOnly == false) {
					ToastTools.showToasts(JianJingSecondAty.this, "请填写正确的价格");
					return;
				}
				intent1.putExtra("coordinate", coordinate);
				intent1.putExtra("country", county);
				intent1.putExtra("city", city);
				intent1.putExtra("step", 4);
				intent1.putExtra("title", titleStr);
				intent1.putExtra("wan", wanShaStr);
				intent1.putExtra("zhuna", content.getText().toString().trim());
				intent1.putExtra("zhuPrice", priceEt.getText().toString()
						.trim());
				startActivity(intent1);
			} else if (stepNum == 3) {// 跟谁玩
				String trim = priceEt.getText().toString();
				boolean digitsOnly = TextUtils.isDigitsOnly(trim);
				if (digitsOnly == false) {
					ToastTools.showToasts(JianJingSecondAty.this, "请填写正确的价格");
					return;
				}
				// When the stored "third_login" value is 7 or 8, the post is withheld. The user is
				// offered phone binding, and the value is passed on to UserBindForPhoneAty as
				// "log_int".
				final int login_int = SharedPreferenceTools.getIntSP(this,
						"third_login");
				if (login_int == 8 || login_int == 7) {
					AlertDialog.Builder myDialog = new AlertDialog.Builder(this)
							.setMessage("是否同意绑定手机后荐景");
					myDialog.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									Intent bindIntent = new Intent(
											JianJingSecondAty.this,
											UserBindForPhoneAty.class);
									bindIntent.putExtra("log_int", login_int);
									startActivity(bindIntent);
								}
							});
					myDialog.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
								}
							});
					myDialog.show();
					return;
				}
				// Guards against a second request while one is pending; the flag is only reset
				// inside the callbacks below.
				if (isSend) {
					ToastTools.showToasts(this, "正在发送哦！");
					return;
				}
				isSend = true;
				userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("正在发送...");
				pDialog.show();
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", userId + "");
				params.addBodyParameter("title", titleStr);
				params.addBodyParameter("playContent", wanShaStr);
				params.addBodyParameter("country", county);
				params.addBodyParameter("city", city);
				params.addBodyParameter("coordinate", coordinate);
				params.addBodyParameter("introduction", content.getText()
						.toString().trim());

				// Fields this flow does not collect are still sent, as empty strings.
				params.addBodyParameter("whoName", "");
				params.addBodyParameter("address", "");
				params.addBodyParameter("phone", "");
				params.addBodyParameter("qqNumber", "");
				params.addBodyParameter("takecontent", "");
				params.addBodyParameter("takeImage", "");
				params.addBodyParameter("eatContent", chiShaStr);
				params.addBodyParameter("stayContent", zhuNaStr);
				String eatImage = SharedPreferenceTools.getStringSP(this,
						"stayImageID");// 第3组（啥好吃）的图片
				params.addBodyParameter("eatImage", eatImage);
				String stayImage = SharedPreferenceTools.getStringSP(this,
						"eatImageID");// 第4组（住哪）的图片
				params.addBodyParameter("stayImage", stayImage);
				String who_img_id = SharedPreferenceTools.getStringSP(this,
						"whoImageId");
				params.addBodyParameter("whoImage", who_img_id);
				String play_img_id = SharedPreferenceTools.getStringSP(this,
						"playImageID");
				params.addBodyParameter("playImage", play_img_id);

				// The lodging price comes from page 5 through extras. The guide fee is this page's
				// untrimmed price text, already checked to be digits only.
				params.addBodyParameter("zhusufei", zhuPrice);
				params.addBodyParameter("daoyoufei", trim);
				// The request is asynchronous. The progress dialog stays up until one of the two
				// callbacks dismisses it.
				http.send(HttpRequest.HttpMethod.POST, Https.URL_SEND_SCENICOPTIONAL_TWO,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								isSend = false;
								ToastTools.showToasts(JianJingSecondAty.this,
										"网络错误，发布失败");
								pDialog.dismiss();

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								isSend = false;
								pDialog.dismiss();
								String json = arg0.result;
								// Only a status of 200 parsed from the response body counts as
								// success. Any other status shows the server's message, and the
								// entered data is kept for another attempt.
								if (JsonTools.getStatus(json) == 200) {
									ToastTools.showToasts(JianJingSecondAty.this,
											"荐景成功");
									// Clears every image group and every stored image ID so that
									// the next recommendation starts empty.
									Bimp.tempSelectBitmaps.get(1).clear();
									Bimp.tempSelectBitmaps.get(2).clear();
									Bimp.tempSelectBitmaps.get(3).clear();
									Bimp.tempSelectBitmaps.get(4).clear();
									SharedPreferenceTools.saveStringSP(
											JianJingSecondAty.this,
											"playImageID", "");
									SharedPreferenceTools.saveStringSP(
											JianJingSecondAty.this,
											"whoImageId", "");
									SharedPreferenceTools.saveStringSP(
											JianJingSecondAty.this,
											"eatImageID", "");
									SharedPreferenceTools.saveStringSP(
											JianJingSecondAty.this,
											"stayImageID", "");
									// Index 99 makes the Receiver of each still-registered page
									// call finish, which closes the whole chain of pages behind
									// this one.
									Intent intent = new Intent();
									intent.setAction("com.uploadImg.success");
									intent.putExtra("index", 99);
									sendBroadcast(intent);
									// The "re_view" value of 6 is read by MainActivity to decide
									// which view it shows.
									Intent fini = new Intent(JianJingSecondAty.this,MainActivity.class);
        							fini.putExtra("re_view", 6);
        							startActivity(fini);
								} else {
									ToastTools.showToasts(JianJingSecondAty.this,
											JsonTools.getRelustMsg(json));
								}

							}

						});
			}
			break;
		case R.id.yulan:
			// The preview receives whatever each page knows so far. Keys not yet collected are
			// left out or sent as "" or "0", and the set of keys differs from page to page.
			Intent intent2 = new Intent(this, FaBuYuLanAty.class);
			if (stepNum == 2) {
				intent2.putExtra("title", biaoti.getText().toString().trim());
				intent2.putExtra("playC", content.getText().toString().trim());
				intent2.putExtra("whoplayC", "");
				intent2.putExtra("chiC", "");
				intent2.putExtra("zhuC", "");
				intent2.putExtra("daoyouC", "0");
			}else if(stepNum==3){
				intent2.putExtra("title", titleStr);
				intent2.putExtra("playC", wanShaStr);
				intent2.putExtra("chiC", chiShaStr);
				intent2.putExtra("zhuC", zhuNaStr);
				intent2.putExtra("zhuPrice", zhuPrice);
				intent2.putExtra("whoplayC", content.getText().toString().trim());
				intent2.putExtra("daoPrice", priceEt.getText().toString().trim());
			}else if(stepNum==4){
				intent2.putExtra("title", titleStr);
				intent2.putExtra("playC", wanShaStr);
				intent2.putExtra("chiC", content.getText().toString().trim());
				intent2.putExtra("zhuC", zhuNaStr);
				intent2.putExtra("zhuPrice", zhuPrice);
			}else if(stepNum==5){
				intent2.putExtra("title", titleStr);
				intent2.putExtra("playC", wanShaStr);
				intent2.putExtra("zhuC", content.getText().toString().trim());
				intent2.putExtra("daoPrice", "0");
				intent2.putExtra("zhuPrice", priceEt.getText().toString().trim());
			}
			startActivity(intent2);
			break;
		case R.id.new_jiangjing_skip:
			// Skipping moves on like next but with this page's answers blank: page 5 sends empty
			// "zhuna" and "zhuPrice" to page 4, and page 4 sends an empty "chisha" to page 3.
			Intent intent3 = new Intent(this, JianJingSecondAty.class);
			if (stepNum == 5) {// 住
				intent3.putExtra("coordinate", coordinate);
				intent3.putExtra("country", county);
				intent3.putExtra("city", city);
				intent3.putExtra("step", 4);
				intent3.putExtra("title", titleStr);
				intent3.putExtra("wan", wanShaStr);
				intent3.putExtra("zhuna", "");
				intent3.putExtra("zhuPrice", "");
			} else if (stepNum == 4) {// 吃
				intent3.putExtra("coordinate", coordinate);
				intent3.putExtra("country", county);
				intent3.putExtra("city", city);
				intent3.putExtra("step", 3);
				intent3.putExtra("title", titleStr);
				intent3.putExtra("wan", wanShaStr);
				intent3.putExtra("chisha", "");
				intent3.putExtra("zhuna", zhuNaStr);
				intent3.putExtra("zhuPrice", zhuPrice);
			}

			// Discards the pictures chosen on the skipped page. The page itself stays on the back
			// stack, so onDestroy does not run here.
			if (Bimp.tempSelectBitmaps.get((stepNum - 1)) != null) {
				Bimp.tempSelectBitmaps.get((stepNum - 1)).clear();
			}
			startActivity(intent3);
			break;
		default:
			break;
		}

	}

	public static ProgressDialog dialog;
	public static ProgressDialog dialog2;
	public static ProgressDialog dialog3;
	public static ProgressDialog dialog4;
	public static ProgressDialog dialog5;
	/**
	 * Both are recreated on every tap of the upload button. ll_popup is the panel that gets
	 * animated in and has its animation cleared on dismiss.
	 */
	private PopupWindow pop;
	private LinearLayout ll_popup;

	/**
	 * Builds the bottom sheet with three choices for image group dia. Tapping outside the panel,
	 * the first button or the cancel button only dismisses it, while the album button opens
	 * AlbumActivity for this group.
	 */
	private void initPopup(final int dia) {
		pop = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background combined with focusable and outside-touchable lets a touch outside
		// the popup, or the back key, dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(JianJingSecondAty.this,
						AlbumActivity.class);
				// Bimp.latest_index and both extras carry the same group index, stepNum - 1, so
				// the album knows which list to fill.
				Bimp.latest_index = dia;
				intent.putExtra("photo_intent", dia);
				intent.putExtra("dia", stepNum - 1);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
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
	 * Reacts to the same broadcast in two ways. Index 99 closes the page. Any other index
	 * refreshes the grid only if it names this page's image group, so pages further back on the
	 * stack ignore uploads meant for other groups.
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.uploadImg.success")) {
				int index = intent.getIntExtra("index", 0);
				if (index == 99) {// 荐景成功,退出该界面
					finish();
				} else {
					// The grid may still be hidden when the first image of the group arrives, so
					// it is made visible before the adapter reloads.
					if (stepNum - 1 == index) {
						gv.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}

			}

		}

	}

}
