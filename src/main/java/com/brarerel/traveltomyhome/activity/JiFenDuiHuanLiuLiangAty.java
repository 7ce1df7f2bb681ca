/*
 * Lets the user pick one of three options with toggle buttons, enter an 11-digit phone number and
 * submit an exchange request to the server. onCreate reads the amount from the launching intent
 * and wires the buttons to onClick. onClick records the choice in type and validates the input
 * before calling duihuan. duihuan posts the stored user id, amount, type and phone, and keeps a
 * loading dialog open until either network callback dismisses it. On a "200" status the screen
 * returns result code 1 and finishes; otherwise it shows the server's message.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.PhoneEmailTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class JiFenDuiHuanLiuLiangAty extends BaseAty implements View.OnClickListener {
	private Button back, yi, dian, lian;
	private TextView title;
	private TextView dui;
	private Resources res;
	private ImageView yi_img, dian_img, lian_img;

	/**
	 * Amount sent with the request, taken from the "count" intent extra and 0 when the caller
	 * supplies none.
	 */
	private int count;

	/**
	 * Loading dialog built once in onCreate, so every call to duihuan reuses it; it is shown there
	 * and dismissed in both callbacks.
	 */
	private Dialog dialog;

	// 10未选择    1移动   2联通    3电信
	private int type =10;
	private EditText phone_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.duihuan_liuliang_aty);

		res = getResources();
		count = getIntent().getIntExtra("count", 0);

		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.jifenduihuan));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		dui = (TextView) findViewById(R.id.jifen_dui_dui);
		dian = (Button) findViewById(R.id.jifen_dui_dian);
		yi = (Button) findViewById(R.id.jifen_dui_yi);
		lian = (Button) findViewById(R.id.jifen_dui_lian);
		yi_img = (ImageView) findViewById(R.id.jifen_dui_yi_img);
		dian_img = (ImageView) findViewById(R.id.jifen_dui_dian_img);
		lian_img = (ImageView) findViewById(R.id.jifen_dui_lian_img);
		phone_edit = (EditText) findViewById(R.id.jifen_dui_phone);

		dui.setOnClickListener(this);
		back.setOnClickListener(this);
		yi.setOnClickListener(this);
		lian.setOnClickListener(this);
		dian.setOnClickListener(this);

		dialog = AlertDialogTools.createLoadingDialog(this,
				res.getString(R.string.chuliing));
	}

	
//	10未选择     1移动   2联通    3电信
	private void duihuan(final String phone) {
		// Expects type to be 1 to 3 and phone to be already validated by onClick; the dialog stays
		// up until onFailure or onSuccess dismisses it.
		dialog.show();
		// User id saved under "reg_userid"; every parameter is sent as a string, so each int is
		// joined with "" before it is added.
		int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("amount", count + "");
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("phone", phone + "");

		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DUIHUANLIULIANG, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						dialog.dismiss();
						Log.i("II", "--" + msg);
						ToastTools
								.showToast(
										JiFenDuiHuanLiuLiangAty.this,
										res.getString(R.string.failed_to_load_data));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed before the status is checked, so the dialog closes on both
						// success and error responses.
						dialog.dismiss();
						String result = responseInfo.result;
						Log.i("II", "-result-" + result);

						// Only the exact status string "200" counts as success; any other status
						// shows the message read by getRelustMsg and keeps the screen open.
						if (JsonTools.getRelustStatus(result).equals("200")) {
							ToastTools
									.showToast(
											JiFenDuiHuanLiuLiangAty.this,
											res.getString(R.string.duihuansuc));
							Intent intent = new Intent(
									JiFenDuiHuanLiuLiangAty.this,
									MyJiFenAty.class);
							// Result code 1 tells the launching screen the exchange went through;
							// the intent carries no extras.
							setResult(1, intent);
							finish();
						} else {
							String errorMsg = JsonTools.getRelustMsg(result);
							ToastTools.showToast(JiFenDuiHuanLiuLiangAty.this,
									errorMsg);
						}

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.jifen_dui_yi:
			// Tapping the current choice again does nothing; otherwise the choice is stored and
			// only its matching check image is left visible.
			if (type !=1) {
				type = 1;
				dian_img.setVisibility(View.GONE);
				yi_img.setVisibility(View.VISIBLE);
				lian_img.setVisibility(View.GONE);
			}
			
			break;
		case R.id.jifen_dui_dian:
			if (type != 3) {
				type = 3;
				dian_img.setVisibility(View.VISIBLE);
				yi_img.setVisibility(View.GONE);
				lian_img.setVisibility(View.GONE);
			}
			break;
		case R.id.jifen_dui_lian:
			if (type != 2) {
				type = 2;
				dian_img.setVisibility(View.GONE);
				yi_img.setVisibility(View.GONE);
				lian_img.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.jifen_dui_dui:
			// Checks run in order: a choice made, a non-empty number, exactly 11 characters, a
			// first-three-digit prefix other than 170 or 177, then PhoneEmailTools.isChinesNum;
			// only a number passing all of them reaches duihuan. For example "17012345678" stops
			// at the prefix check with its own message.
			String phone = phone_edit.getText().toString().trim();
			if (type == 10) {
				ToastTools.showToast(this, res.getString(R.string.duihuanchoictype));
			}else {
				if (TextUtils.isEmpty(phone)) {
					ToastTools.showToast(this, res.getString(R.string.pleaseinputphone));
				}else {
					if (phone.length() == 11) {
						String t = phone.substring(0, 3);
						if (t.equals("170") || t.equals("177")) {
							ToastTools.showToast(this, res.getString(R.string.duihuannozhi));
						}else {
							boolean istrue = PhoneEmailTools.isChinesNum(phone);
							if (istrue) {
								duihuan(phone);
							}else {
								ToastTools.showToast(this, res.getString(R.string.inputrealphone));
							}
						}
					}else {
						// Any length other than 11 gets the same message as a number rejected by
						// isChinesNum.
						ToastTools.showToast(this, res.getString(R.string.inputrealphone));
					}	
				}
			}
			
			break;
		default:
			break;
		}

	}

}
