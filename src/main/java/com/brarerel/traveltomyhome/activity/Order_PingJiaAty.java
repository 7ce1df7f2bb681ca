/*
 * Shows a form for rating an order on two five-step scales with a written review, then posts the
 * result to the server. onCreate reads the OrderBean from the intent and the user id from shared
 * preferences, and initView binds the views and fills in the guide's picture, name and price. Taps
 * on the rating images update two count fields, which updateinfo sends together with the review
 * text and the order id. On a 200 status it replaces any live OrderAty with a new one and closes
 * itself. A text watcher keeps percent signs out of the review box while the user types.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.OrderBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Order_PingJiaAty extends BaseAty implements View.OnClickListener {
	private TextView title;
	private Button back;
	/**
	 * Set once in onCreate from the intent; initView and updateinfo both dereference it, so it
	 * must not be null.
	 */
	private OrderBean bean;
	private RoundImageView head;
	private TextView name;
	private TextView price;
	private ImageView miaoshulevel_img_one,miaoshulevel_img_two,miaoshulevel_img_three,miaoshulevel_img_four,miaoshulevel_img_five;
	private EditText write_pingjia;
	private ImageView fuwulevel_img_one,fuwulevel_img_two,fuwulevel_img_three,fuwulevel_img_four,fuwulevel_img_five;
	private Button savebtn;
	/**
	 * Description rating, 1 to 5, set only by onClick; it stays 5 and is sent as "miaoshu" if the
	 * user never taps that row.
	 */
	private int miaoshu_count=5;
	/**
	 * Service rating, 1 to 5, default 5; posted under the "taidu" parameter.
	 */
	private int fuwu_count=5;
	private int userId;
	private Resources res;
	/**
	 * Kept so showToast can reuse one Toast instance across calls instead of making a new one each
	 * time.
	 */
	private Toast mToast;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pingjia);
		res=getResources();
		// The caller must put the order under the "orderpingjia" extra; without it bean is null
		// and initView fails at bean.getHead().
		bean = (OrderBean) getIntent().getSerializableExtra("orderpingjia");
		userId=SharedPreferenceTools.getIntSP(Order_PingJiaAty.this,"reg_userid");
        // Must run before editTextListencer, which attaches its watcher to the write_pingjia view
        // found here.
        initView();
        // Keeps the soft keyboard hidden when the screen first opens, even though the layout has
        // an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editTextListencer();
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		title=(TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.fabiaoping));
		back =(Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		head = (RoundImageView) findViewById(R.id.head);
		name = (TextView) findViewById(R.id.daoyou_name);
		price = (TextView) findViewById(R.id.order_price);
		write_pingjia =(EditText) findViewById(R.id.write_pingjia);
		savebtn = (Button) findViewById(R.id.savebtn);
		miaoshulevel_img_one = (ImageView) findViewById(R.id.miaoshulevel_img_one);
		miaoshulevel_img_two = (ImageView) findViewById(R.id.miaoshulevel_img_two);
		miaoshulevel_img_three = (ImageView) findViewById(R.id.miaoshulevel_img_three);
		miaoshulevel_img_four = (ImageView) findViewById(R.id.miaoshulevel_img_four);
		miaoshulevel_img_five = (ImageView) findViewById(R.id.miaoshulevel_img_five);
		fuwulevel_img_one = (ImageView) findViewById(R.id.fuwulevel_img_one);
		fuwulevel_img_two = (ImageView) findViewById(R.id.fuwulevel_img_two);
		fuwulevel_img_three = (ImageView) findViewById(R.id.fuwulevel_img_three);
		fuwulevel_img_four = (ImageView) findViewById(R.id.fuwulevel_img_four);
		fuwulevel_img_five = (ImageView) findViewById(R.id.fuwulevel_img_five);
		
		// The picture URL is a fixed base with the bean's head path appended.
		ImageLoader.getInstance().displayImage("http://orders.example/"+bean.getHead(), head);
		name.setText(bean.getName());
		// The amount is divided by 100 before display, e.g. 12800 shows as ￥128; if getAmount
		// returns an integer type the remainder is dropped, so 12850 also shows ￥128.
		price.setText("￥"+bean.getAmount()/100);
		
		// All ten rating images share this activity as their listener, and onClick tells them
		// apart by view id.
		miaoshulevel_img_one.setOnClickListener(this);
		miaoshulevel_img_two.setOnClickListener(this);
		miaoshulevel_img_three.setOnClickListener(this);
		miaoshulevel_img_four.setOnClickListener(this);
		miaoshulevel_img_five.setOnClickListener(this);
		
		fuwulevel_img_one.setOnClickListener(this);
		fuwulevel_img_two.setOnClickListener(this);
		fuwulevel_img_three.setOnClickListener(this);
		fuwulevel_img_four.setOnClickListener(this);
		fuwulevel_img_five.setOnClickListener(this);
		
		back.setOnClickListener(this);
		savebtn.setOnClickListener(this);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// For each rating row, tapping the nth image marks images 1..n pressed and the rest
		// unpressed, then stores n; e.g. tapping the third description image lights 1–3, clears
		// 4–5 and sets miaoshu_count to 3.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.miaoshulevel_img_one:
			miaoshulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshu_count=1;
			break;
		case R.id.miaoshulevel_img_two:
			miaoshulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshu_count=2;
			break;
		case R.id.miaoshulevel_img_three:
			miaoshulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshu_count=3;
			break;
		case R.id.miaoshulevel_img_four:
			miaoshulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_nopress);
			miaoshu_count=4;
			break;
		case R.id.miaoshulevel_img_five:
			miaoshulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_press);
			miaoshu_count=5;
			break;
			
		// Same pattern as the description row, but it drives the service images and fuwu_count;
		// the two rows never affect each other.
		case R.id.fuwulevel_img_one:
			fuwulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwu_count=1;
			break;
		case R.id.fuwulevel_img_two:
			fuwulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwu_count=2;
			break;
		case R.id.fuwulevel_img_three:
			fuwulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwu_count=3;
			break;
		case R.id.fuwulevel_img_four:
			fuwulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_nopress);
			fuwu_count=4;
			break;
		case R.id.fuwulevel_img_five:
			fuwulevel_img_one.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_two.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_three.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_four.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwulevel_img_five.setBackgroundResource(R.drawable.pingjia_level_press);
			fuwu_count=5;
			break;
			
		// Every tap starts a new upload. The review text is sent as it is, even when empty.
		case R.id.savebtn:
			updateinfo();
			break;

		default:
			break;
		}
		
	}
	
	private void updateinfo() {
		// A new dialog is created on each call, and the field is overwritten so the callbacks
		// dismiss the latest one.
		dialog = new ProgressDialog(Order_PingJiaAty.this);
		dialog.setMessage("正在上传评价...");
		// Cancelling the dialog only hides it; the request keeps running and its callback still
		// dismisses the dialog and shows a toast.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The values go as form body parameters, with the numbers turned into strings.
		params.addBodyParameter("userId", userId+"");
		params.addBodyParameter("content", write_pingjia.getText().toString());
		params.addBodyParameter("miaoshu", String.valueOf(miaoshu_count));
		params.addBodyParameter("taidu", String.valueOf(fuwu_count));
		params.addBodyParameter("morderid", bean.getMorderid());
		http.send(HttpRequest.HttpMethod.POST, Https.URL_PINGJIAORDER, params,
				new RequestCallBack<String>(){

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						Toast.makeText(Order_PingJiaAty.this,"评价失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.w("info", "info"+info.result);
						   // Success is judged by the status that JsonTools reads from the
						   // response body, not by the HTTP result. Any value other than 200 shows
						   // the same failure toast as a network error.
						   int status=JsonTools.getStatus(info.result);
							  if(status==200){
								  dialog.dismiss();
								  Toast.makeText(Order_PingJiaAty.this,"评价成功",Toast.LENGTH_SHORT).show();
								  // OrderAty.instance is a static reference to a running order
								  // screen; it is finished before a new OrderAty starts, so the
								  // user lands on a freshly created order screen rather than on
								  // two stacked copies.
								  if (OrderAty.instance != null) {
									  OrderAty.instance.finish();
								  }
								  Intent intent =new Intent(Order_PingJiaAty.this,OrderAty.class);
								  startActivity(intent);
								  finish();
							  }else{
								  dialog.dismiss();
								  Toast.makeText(Order_PingJiaAty.this,"评价失败",Toast.LENGTH_SHORT).show();
							  }
					}
			
		});
	}
	/**
	 * Reusing mToast means a second call while one is visible changes its text instead of queuing
	 * another toast.
	 */
	public void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Does nothing if showToast has never been called.
	 */
	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
	
	/**
	 * Removes both the ASCII '%' and the full-width '％', e.g. "100%好" becomes "100好". The pattern
	 * is a fixed literal, so the declared PatternSyntaxException is not raised by this input. The
	 * pattern is compiled again on each call.
	 */
	public String StringFilter(String str) throws PatternSyntaxException {
		String regEx = "[%％]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("" );
	}
	
	/**
	 * Called once from onCreate after initView, so write_pingjia is already bound.
	 */
	private void editTextListencer() {
		// strips percent signs from the review text as it is typed
		write_pingjia.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the widget's current text rather than s. When filtering changes it,
				// setText fires this method again; the second pass finds no percent signs, so the
				// strings match and the loop stops. The cursor is moved to the end, so a '%' typed
				// mid-text also moves the caret to the end.
				String editable = write_pingjia.getText().toString();
				String str = StringFilter(editable.toString());
				if (!editable.equals(str)) {
					write_pingjia.setText(str);
					write_pingjia.setSelection(str.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
