/*
 * Shows a payment confirmation screen for an order passed in the starting Intent, lets the user
 * pick one of two payment rows, and pays through a server call and a second activity. onCreate
 * reads the amount, order id and title from the Intent and wires the click listener. Submit calls
 * askData, which posts the order to Https.URL_QUEZHIFU and, on status "200", starts the payment
 * activity for result. onActivityResult turns that result into a success, failure or cancel dialog
 * through showMsg. A success dialog's button finishes this screen with result code 2.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JianJing_QueZhiFuAty extends BaseAty implements View.OnClickListener {

	private Button back;
	private TextView name;
	private TextView price;
	private TextView submit;
	private ImageView img;
	private ImageView wei_img;
	private ImageView zhi_img;
	private LinearLayout wei_ll;
	private LinearLayout zhi_ll;

	/**
	 * Together with isWei and isHave this forms the payment choice: isHave is true exactly when
	 * one of isZhi and isWei is true, and false when neither is selected. The screen starts with
	 * the zhi row selected.
	 */
	private boolean isZhi = true;
	private boolean isWei = false;
	private boolean isHave = true;

	private Resources res;
	/**
	 * Whole-number amount from the "amount" extra, shown as "¥" plus the number; it is 0 when the
	 * extra is absent.
	 */
	private int jiage;
	private String morderid;
	/**
	 * Loading dialog shown while askData's request is in flight and dismissed in both of its
	 * callbacks; showMsg declares its own local dialog, which hides this field inside that method.
	 */
	private Dialog dialog;
	private String titleStr;
	/**
	 * Request code that askData's startActivityForResult and onActivityResult must share.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jian_que_zhifu_aty);
		res = getResources();
		Intent intent = getIntent();
		jiage = intent.getIntExtra("amount", 0);
		morderid = intent.getStringExtra("morderid");
		titleStr=intent.getStringExtra("title");

		TextView titView = (TextView) findViewById(R.id.title);
		titView.setText(res.getString(R.string.queandpay));// 确认支付
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		name = (TextView) findViewById(R.id.jian_que_zhi_ming);
		price = (TextView) findViewById(R.id.jian_que_zhi_price);
		price.setText("¥" + jiage);

		submit = (TextView) findViewById(R.id.jian_que_zhi_submit);
		img = (ImageView) findViewById(R.id.jian_que_zhi_img);
		wei_img = (ImageView) findViewById(R.id.jian_que_zhi_wei_img);
		zhi_img = (ImageView) findViewById(R.id.jian_que_zhi_zhi_img);

		wei_ll = (LinearLayout) findViewById(R.id.jian_que_zhi_wei_ll);

		zhi_ll = (LinearLayout) findViewById(R.id.jian_que_zhi_zhi_ll);

		back.setOnClickListener(this);
		wei_ll.setOnClickListener(this);
		zhi_ll.setOnClickListener(this);
		submit.setOnClickListener(this);

		dialog = AlertDialogTools.createLoadingDialog(this,
				res.getString(R.string.queing));

		name.setText(titleStr);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK reply for the payment request is handled; any other result code shows
		// no dialog.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				Log.i("II", "errorMsg--"+errorMsg);
				Log.i("II", "extr--"+extraMsg);
				// The cancel check runs first, so an error message containing "user_cancelled"
				// gives type -1. Otherwise a null or empty message counts as success (type 1), and
				// any other text counts as failure (type 0).
				if (errorMsg != null && errorMsg.contains("user_cancelled")) {
					showMsg(res.getString(R.string.paycancle),-1);
				} else {
					if(TextUtils.isEmpty(errorMsg)){
						showMsg(res.getString(R.string.paysucces),1);
					}else{
						showMsg(res.getString(R.string.payfaile),0);
					}
				}
			}
		}
	}

	/**
	 * Builds a non-cancelable, full-width dialog for a payment outcome. type 1 keeps the layout's
	 * own image and title and sets only the content text. Types 0 and -1 swap in the failure image
	 * and their own texts. Any other value shows the layout unchanged.
	 */
	public void showMsg(String title, final int type) {

		LayoutInflater mInflater = LayoutInflater.from(this);
		View sView = mInflater.inflate(R.layout.pay_success_hints,
				null);

		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(false);

		Button btnSureCollect = (Button) sView.findViewById(R.id.pay_sucess_ok);
		ImageView imageView=(ImageView) sView.findViewById(R.id.pay_sucess_img);
		TextView titleTv=(TextView) sView.findViewById(R.id.pay_sucess_title);
		TextView content=(TextView) sView.findViewById(R.id.pay_sucess_content);
		if (type==1){
			content.setText("恭喜你，已成功购买！");
		}else if(type==0){
			imageView.setImageResource(R.drawable.pay_faile_img);
			titleTv.setText("抱歉，付款失败！");
			content.setText("请检查您的网络连接是否正常，或检查您的余额是否充足");
		}else if (type==-1){
			imageView.setImageResource(R.drawable.pay_faile_img);
			titleTv.setText("付款取消");
			content.setText("您已取消付款");
		}
		btnSureCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a success leaves this screen, returning result code 2 with an Intent aimed
				// at Jianjing_YuDingAty. Failure and cancel just close the dialog so the user can
				// try again.
				if (type==1){
					dialog.dismiss();
					Intent intent =new Intent(JianJing_QueZhiFuAty.this,Jianjing_YuDingAty.class);
					JianJing_QueZhiFuAty.this.setResult(2,intent);
					JianJing_QueZhiFuAty.this.finish();
				}else{
					dialog.dismiss();
				}
			}
		});

		dialog.show();

		// The window attributes are changed after show(), so full width and centering apply to the
		// dialog that is already on screen.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp;
		lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
		dialog.getWindow().setAttributes(lp);

	}

	// paytype,1是支付宝,3微信
	public void askData(int paytype) {
		dialog.show();
		// The user id comes from the "reg_userid" shared preference and is sent as text along with
		// the order id and payment type.
		int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("morderid", morderid);
		params.addBodyParameter("type", paytype + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Https.URL_QUEZHIFU,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastTools.showToast(JianJing_QueZhiFuAty.this,
								res.getString(R.string.quepayfaile) + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						Log.i("II", "--" + responseInfo.result);
						String result = responseInfo.result;
						// Any status other than "200" shows the server's message as a toast
						// instead of starting payment.
						String ret = JsonTools.getRelustStatus(result);
						if (ret.equals("200")) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								JSONObject data = jsonObject
										.getJSONObject("data");
								// The "order" string from the response's data object is handed
								// unchanged to the payment activity as its charge extra.
								String order = data.getString("order");

								Intent intent = new Intent();
								String packageName = getPackageName();
								// The target activity is found by appending
								// ".wxapi.WXPayEntryActivity" to this app's package name. Its
								// reply arrives in onActivityResult under REQUEST_CODE_PAYMENT.
								ComponentName componentName = new ComponentName(
										packageName, packageName
										+ ".wxapi.WXPayEntryActivity");
								intent.setComponent(componentName);
								intent.putExtra(
										"com.pingplusplus.android.PaymentActivity.CHARGE",
										order);
								startActivityForResult(intent,
										REQUEST_CODE_PAYMENT);
							} catch (JSONException e) {
								// A malformed success body is only logged; the loading dialog is
								// already dismissed, so the screen stays usable.
								e.printStackTrace();
							}
						} else {
							String msg = JsonTools.getRelustMsg(result);
							ToastTools.showToast(JianJing_QueZhiFuAty.this, msg);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.back:
				finish();
				break;
			case R.id.jian_que_zhi_wei_ll:
				// With nothing selected, a click selects this row. Otherwise a click on the
				// unselected row selects it and clears the other one, and a click on the selected
				// row clears it and sets isHave to false. For example, from the start state (zhi
				// on), clicking this row twice turns wei on and zhi off, then leaves nothing
				// selected.
				if (!isHave) {
					if (!isWei) {
						wei_img.setImageResource(R.drawable.zhifu_que_img);
						isWei = true;
						isHave = true;
					}
				} else {
					if (!isWei) {
						isWei = true;
						wei_img.setImageResource(R.drawable.zhifu_que_img);
						isZhi = false;
						zhi_img.setImageResource(R.drawable.not_select_zhicu);
					} else if (isWei) {
						isWei = false;
						wei_img.setImageResource(R.drawable.not_select_zhicu);
						isHave = false;
					}
				}
				break;

			// Mirrors the wei row's rules, with the roles of the two rows swapped.
			case R.id.jian_que_zhi_zhi_ll:
				if (!isHave) {
					if (!isZhi) {
						zhi_img.setImageResource(R.drawable.zhifu_que_img);
						isZhi = true;
						isHave = true;
					}
				} else {
					if (!isZhi) {
						isZhi = true;
						zhi_img.setImageResource(R.drawable.zhifu_que_img);
						isWei = false;
						wei_img.setImageResource(R.drawable.not_select_zhicu);
					} else {
						zhi_img.setImageResource(R.drawable.not_select_zhicu);
						isZhi = false;
						isHave = false;
					}
				}
				break;

			case R.id.jian_que_zhi_submit:
				// Only isWei is checked, so type 1 is sent whenever the wei row is not selected,
				// including when neither row is selected.
				if (isWei) {
					// 微信
					askData(3);
				} else {
					// 支付宝
					askData(1);
				}
				break;
			default:
				break;
		}
	}
}
