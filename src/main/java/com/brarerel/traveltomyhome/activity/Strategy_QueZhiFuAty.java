/*
 * Confirms and pays for one strategy item whose id, price and title arrive as intent extras. The
 * user picks one of two methods, wei or zhi, and submit posts a buy request whose type depends on
 * that choice. A status of "200" hands the returned order to the payment activity for a result.
 * The result's error message then picks a success, failure or cancelled dialog. Confirming the
 * success dialog reopens StrategyAty with over=1 and closes this screen.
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

public class Strategy_QueZhiFuAty extends BaseAty implements View.OnClickListener {
	private Button back;
	private TextView name, price;
	private TextView submit;
	private int jiage;
	private ImageView img;
	/**
	 * Selection state: isZhi and isWei mark which method is chosen, and isHave is true exactly
	 * when one of them is. The click handler keeps at most one chosen at a time. The screen starts
	 * with zhi selected.
	 */
	private boolean isZhi = true;
	private boolean isWei = false;
	private boolean isHave = true;
	private String titleStr;
	private int id;
	private ImageView wei_img, zhi_img;
	private LinearLayout wei_ll, zhi_ll;
	/**
	 * Ties startActivityForResult in askData to the check in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private Dialog dialog;
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jian_que_zhifu_aty);
		res = getResources();
		Intent intent = getIntent();
		// Price defaults to 0 when no amount extra is passed, and is shown as "¥" followed by the
		// integer, for example "¥30".
		jiage = intent.getIntExtra("amount", 0);
		id = intent.getIntExtra("id", 0);
		titleStr = intent.getStringExtra("title");
		TextView titView = (TextView) findViewById(R.id.title);
		titView.setText(res.getString(R.string.queandpay));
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
		dialog = AlertDialogTools.createLoadingDialog(this, res
				.getString(R.string.queing));
		name.setText(titleStr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and the error message alone decides the outcome. A message
		// containing "user_cancelled" gives -1 (cancelled), a null or empty one gives 1 (success),
		// and any other gives 0 (failure). A null message fails the first test on its null check
		// and then passes isEmpty, so it counts as success.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
				Log.i("II", "errorMsg--" + errorMsg);
				Log.i("II", "extr--" + extraMsg);
				if (errorMsg != null && errorMsg.contains("user_cancelled")) {
					showMsg(res.getString(R.string.paycancle), -1);
				} else if (TextUtils.isEmpty(errorMsg)) {
					showMsg(res.getString(R.string.paysucces), 1);
				} else {
					showMsg(res.getString(R.string.payfaile), 0);
				}
			}
		}
	}

	/**
	 * type is 1 for success, 0 for failure and -1 for cancelled. This dialog is a local one that
	 * shadows the loading-dialog field, and it cannot be dismissed by back or by touching outside,
	 * so the OK button is the only way out.
	 */
	public void showMsg(String title, final int type) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View sView = inflater.inflate(R.layout.pay_success_hints, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(false);
		Button btnSureCollect = (Button) sView.findViewById(R.id.pay_sucess_ok);
		ImageView imageView = (ImageView) sView.findViewById(R.id.pay_sucess_img);
		TextView titleTv = (TextView) sView.findViewById(R.id.pay_sucess_title);
		TextView content = (TextView) sView.findViewById(R.id.pay_sucess_content);
		// For success, the layout's own image and title are kept and only the body text is
		// replaced.
		if (type == 1) {
			content.setText("现在，您可以看到完整的攻略了~");
		} else if (type == 0) {
			imageView.setImageResource(R.drawable.pay_faile_img);
			titleTv.setText("抱歉，付款失败！");
			content.setText("请检查您的网络连接是否正常，或检查您的余额是否充足");
		} else if (type == -1) {
			imageView.setImageResource(R.drawable.pay_faile_img);
			titleTv.setText("付款取消");
			content.setText("您已取消付款");
		}
		btnSureCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On success, StrategyAty receives over=1 so an existing instance restarts, and
				// this screen finishes so back does not return to the paid order.
				if (type == 1) {
					dialog.dismiss();
					Intent intent = new Intent(Strategy_QueZhiFuAty.this, com.brarerel.traveltomyhome.activity.StrategyAty.class);
					intent.putExtra("over", 1);
					startActivity(intent);
					Strategy_QueZhiFuAty.this.finish();
				} else {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
		// The layout params are applied after show() so the window exists, and they stretch the
		// dialog to full width, centred.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * type is the payment method code chosen in onClick (1 or 3). The loading dialog shown here is
	 * dismissed in both callbacks before any further handling.
	 */
	public void askData(int type) {
		dialog.show();
		RequestParams params = new RequestParams();
		// The user id is read from shared preferences under "reg_userid" on each call rather than
		// being cached.
		int userId = SharedPreferenceTools.getIntSP(
				Strategy_QueZhiFuAty.this, "reg_userid");
		params.addBodyParameter("id", "" + id);
		params.addBodyParameter("type", "" + type);
		params.addBodyParameter("userId", "" + userId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_BUYSTRATEGY, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String errstr) {
						dialog.dismiss();
						ToastTools.showToast(Strategy_QueZhiFuAty.this,
								res.getString(R.string.quepayfaile) + errstr);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialog.dismiss();
						Log.i("II", "--" + arg0.result);
						String status = arg0.result;
						// The "order" object under "data" is forwarded as a string extra to the
						// payment activity, which is resolved by name inside this app's package. A
						// malformed body only logs its JSONException, and nothing more is shown to
						// the user.
						if (JsonTools.getRelustStatus(status).equals("200")) {
							try {
								String charge = new JSONObject(status).getJSONObject("data").getString("order");
								Intent paymentIntent = new Intent();
								String packageName = getPackageName();
								ComponentName componentName = new ComponentName(
										packageName,packageName + ".wxapi.WXPayEntryActivity");
								paymentIntent.setComponent(componentName);
								paymentIntent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
								startActivityForResult(paymentIntent, REQUEST_CODE_PAYMENT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// For any non-200 status, the server's message is shown as a toast.
							String str = JsonTools.getRelustMsg(status);
							ToastTools.showToast(Strategy_QueZhiFuAty.this, str);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.jian_que_zhi_submit:
			// Type 3 is sent only while wei is selected; every other state, including none
			// selected, sends type 1.
			if (isWei) {
				askData(3);
			} else {
				askData(1);
			}
			break;
		case R.id.jian_que_zhi_zhi_ll:
			// With nothing selected, tapping zhi selects it. Because isHave is false only when
			// neither is selected, the inner check always passes here.
			if (!isHave) {
				if (!isZhi) {
					zhi_img.setImageResource(R.drawable.zhifu_que_img);
					isZhi = true;
					isHave = true;
				}
			} else {
				// Tapping zhi while wei is selected moves the choice to zhi. Tapping it while zhi
				// is already selected clears the choice, so isHave becomes false.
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
		case R.id.jian_que_zhi_wei_ll:
			// Mirror of the zhi branch. From nothing selected, wei becomes selected; from zhi, the
			// choice moves to wei; from wei, the choice is cleared.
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
				} else {
					if (isWei) {
						isWei = false;
						wei_img.setImageResource(R.drawable.not_select_zhicu);
						isHave = false;
					}
				}
			}
			break;
		}
	}
}
