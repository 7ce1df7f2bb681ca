/*
 * Shows the user's points screen: a web page for one balance, a list of point-earning rules with
 * counts, a daily sign-in button and exchange buttons. onCreate reads the balance, invite code and
 * web query from the Intent, sets up and loads the WebView, restores today's sign-in flag from
 * SharedPreferences and calls getUserIntegralRule, whose reply replaces the totals and the list
 * adapter. Tapping the sign-in image detaches its listener, runs a two-stage flip animation and
 * posts the sign-in; either callback reattaches the listener. Exchange screens are started for
 * result with request code 1, and returning from them with data reloads the totals.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.JiFenBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Rotate3dAnimation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MyJiFenAty extends BaseAty implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private ImageView back,qiandao_img;
	private TextView jifen_count,how_jifen,qiandao_count,duihua_two,duihuan_six;
	private List<JiFenBean> list;
	private ListView rule_lv;
	private MyAdp myAdp;
	private int userId;
	/**
	 * Set when today's sign-in is known, either from the stored day in onCreate or from a 200 or
	 * 1822 sign-in reply; while true, a tap on the image only shows a toast.
	 */
	private boolean isQian=false;
	private RadioButton rb1,rb2;
	private LinearLayout shop;
	private Resources res;
	/**
	 * sumjf starts as the Intent extra "sumjf" (0 if absent) and is overwritten by each successful
	 * rule load; the exchange buttons compare against it.
	 */
	private int qiandao_cout,sumjf;//签到的总次数
	private String yaoCode;
	/**
	 * Row labels for the rule list, picked by row position in MyAdp.getView, so the list shown can
	 * have at most six rows.
	 */
	private String []namse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_jifen_aty);
		res=getResources();
		sumjf=getIntent().getIntExtra("sumjf", 0);
		yaoCode=getIntent().getStringExtra("yaoqingma");
		xiang_num=getIntent().getStringExtra("xiang");
		namse=new String[]{res.getString(R.string.qiandao),
				res.getString(R.string.jianjing),
				res.getString(R.string.fabudaban),
				res.getString(R.string.sharejingoryou),
				res.getString(R.string.beiyaoqing),
				res.getString(R.string.yaoqinghaoyou)};
		userId=SharedPreferenceTools.getIntSP(MyJiFenAty.this, "reg_userid");
		back=(ImageView) findViewById(R.id.my_jifen_backimg);
		back.setVisibility(View.VISIBLE);
		how_jifen=(TextView) findViewById(R.id.my_jifen_dejifen);
		jifen_count=(TextView) findViewById(R.id.my_jifen_jifen_tv);
		qiandao_count=(TextView) findViewById(R.id.my_jifen_qiandao_count);
		qiandao_img=(ImageView) findViewById(R.id.my_jifen_qiandao_img);
		duihua_two=(TextView) findViewById(R.id.my_jifen_duihuan_two);
		duihuan_six=(TextView) findViewById(R.id.my_jifen_duihuan_six);
		rb1=(RadioButton) findViewById(R.id.my_jifen_rb_1);
		rb2=(RadioButton) findViewById(R.id.my_jifen_rb_2);
		shop=(LinearLayout) findViewById(R.id.my_jifen_jifen_shop_ll);
		rule_lv=(ListView) findViewById(R.id.my_jifen_rule_lv);
		xiang_wv=(WebView) findViewById(R.id.my_jifen_xiang_wv);
		xiang_wv.setVisibility(View.VISIBLE);
		WebSettings ws=xiang_wv.getSettings();
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setUseWideViewPort(true); //将图片调整到适合webview的大小 
		ws.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDisplayZoomControls(false);
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(false); 
		ws.setBuiltInZoomControls(true);// 设置出现缩放工具  
		ws.setSupportZoom(true);
		ws.setLoadWithOverviewMode(true); //适应内容
		ws.setPluginState(PluginState.ON);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;

		// Picks the default zoom from screen density: high, extra-high and TV densities get FAR,
		// low gets CLOSE, and medium and every other density get MEDIUM.
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			ws.setDefaultZoom(ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			ws.setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			ws.setDefaultZoom(ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			ws.setDefaultZoom(ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			ws.setDefaultZoom(ZoomDensity.FAR);
		} else {
			ws.setDefaultZoom(ZoomDensity.MEDIUM);
		}
		// This later call replaces the SINGLE_COLUMN layout set above, so NARROW_COLUMNS is the
		// one in effect.
		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		xiang_wv.setVerticalScrollBarEnabled(false);
		xiang_wv.setHorizontalScrollBarEnabled(false);
		//设置背景色
		xiang_wv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		//设置Web视图
		xiang_wv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Loading every clicked link in this same WebView and returning true keeps
				// navigation inside this screen.
				view.loadUrl(url);
				return true;
			}
		});
		// The "xiang" extra is put directly after the question mark, followed by "&1"; if the
		// extra is missing, string concatenation inserts the text null.
		String url="http://portal.example/allhtml/xiangyunbi/index.html?"+xiang_num+"&1";
		xiang_wv.loadUrl(url);
		xiang_rb=(RadioButton) findViewById(R.id.my_jifen_xiang_rb);
		jifen_rb=(RadioButton) findViewById(R.id.my_jifen_jifen_rb);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		duihua_two.setOnClickListener(this);
		duihuan_six.setOnClickListener(this);
		back.setOnClickListener(this);
		how_jifen.setOnClickListener(this);
		qiandao_img.setOnClickListener(this);
		String todaydao=SharedPreferenceTools.getStringSP(MyJiFenAty.this, "todaydao");
		// The first ten characters of the current time act as the day key; the same prefix is
		// stored as "todaydao" after a sign-in, so the button shows as not signed once that prefix
		// changes.
		String today=SystemTools.getNowTime().substring(0, 10);
		if(!TextUtils.isEmpty(todaydao)&&todaydao.equals(today)){
			qiandao_img.setImageResource(R.drawable.myjifen_yiqiandao);
			isQian=true;
		}else {
			qiandao_img.setImageResource(R.drawable.jifen_weiqiandao);
		}
		// Starts with an empty adapter so the list is bound before the network reply arrives; the
		// reply installs a fresh adapter.
		list=new ArrayList<JiFenBean>();
		myAdp=new MyAdp(list, MyJiFenAty.this);
		rule_lv.setAdapter(myAdp);
		getUserIntegralRule();
		xiang_rb.setOnCheckedChangeListener(this);
		jifen_rb.setOnCheckedChangeListener(this);
	}
	
	private void getUserIntegralRule(){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		int userId=SharedPreferenceTools.getIntSP(this, "reg_userid");
		params.addBodyParameter("userId", ""+userId);
		
		String sp=SharedPreferenceTools.getStringSP(this, "language");
		// Maps the saved language to the server's yuyan code: "tw" gives 3, "en" gives 2, anything
		// else gives 1.
		if(sp.equals("tw")){
			params.addBodyParameter("yuyan", "3");
		}else if(sp.equals("en")){
			params.addBodyParameter("yuyan", "2");
		}else{
			params.addBodyParameter("yuyan", "1");
		}
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_USER_INTEGRAL_DETAIL, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				ToastTools.showToast(MyJiFenAty.this, res.getString(R.string.failed_to_load_data));
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String json=result.result;
				Log.i("II", "积分--"+json);
				// Only a 200 status updates the screen; other statuses leave the previous totals
				// and rows in place, and a network failure also shows a toast.
				if (JsonTools.getStatus(json)==200) {
					list=JsonTools.getJifenRu(json);
					// The first rule item carries both the sign-in count and the total points, so
					// the parsed list must have at least one item here, and at least three for the
					// removal below.
					qiandao_cout=list.get(0).getNumber();
					qiandao_count.setText(qiandao_cout+"");
					sumjf=list.get(0).getSumjf();
					jifen_count.setText(sumjf+"");
					// The item at index 2 is dropped before display, so the rows after it move up
					// one place and take their label from namse at their new position; for
					// example, parsed item 3 is shown with namse[2].
					list.remove(2);
					// A new adapter is needed because list now refers to a new object that the old
					// adapter does not hold.
					myAdp=new MyAdp(list, MyJiFenAty.this);
					rule_lv.setAdapter(myAdp);
				}
			}
		});
	}
	// 创建动画
	private float centerX;
	private int centerY;
	/**
	 * Measures the image with unspecified specs so its width is known even before layout; with a
	 * measured width of 120 px the pivot x is 120 / 2.0 - 30 = 30.0, and the pivot y is 30 dp
	 * converted to pixels.
	 */
	private void anim() {
		
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		qiandao_img.measure(w, h);
		final int width = qiandao_img.getMeasuredWidth();
		centerX = width / 2.0f-30;
		centerY =SystemTools.dipTopx(this, 30);

		// 构造动画
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX,
				centerY, 310, false);
		// First stage of the flip, angles 0 to 90 over 800 ms, with fill-after so the image keeps
		// its end pose; DisplayNextView runs the second stage when this one ends.
		rotation.setDuration(800);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());
		qiandao_img.startAnimation(rotation);
	}
	//荣有云币   积分明细
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the checked event matters: checking the web tab shows the WebView, checking the
		// points tab hides it, and the matching unchecked events are ignored.
		switch (buttonView.getId()) {
		case R.id.my_jifen_xiang_rb:
			if(isChecked){
			xiang_wv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.my_jifen_jifen_rb:
			if(isChecked){
			xiang_wv.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	//签到
	private void qiandao(){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", ""+userId);
		// Sends the sign-in for the userId read in onCreate; onClick removed the image's click
		// listener beforehand, and both callbacks put it back.
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_QIANDAO, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				qiandao_img.setOnClickListener(MyJiFenAty.this);
				// The flip animation may already have shown the signed-in image, so a failure
				// switches it back.
				qiandao_img.setImageResource(R.drawable.jifen_weiqiandao);
				ToastTools.showToast(MyJiFenAty.this, res.getString(R.string.jifenqianfail));
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				qiandao_img.setOnClickListener(MyJiFenAty.this);
				String result=responseInfo.result;
				String status=JsonTools.getRelustStatus(result);
				if (status.equals("200")) {
					// Reloads the rules so the new sign-in count and point total appear, then
					// stores today's day key so the signed state survives a restart.
					getUserIntegralRule();
					isQian=true;
					String time=SystemTools.getNowTime();
					SharedPreferenceTools.saveStringSP(MyJiFenAty.this, "todaydao",time.substring(0, 10));
					ToastTools.showToast(MyJiFenAty.this, res.getString(R.string.jifenqiansecuc));
				}else if (status.equals("1822")) {
					String time=SystemTools.getNowTime();
					SharedPreferenceTools.saveStringSP(MyJiFenAty.this, "todaydao",time.substring(0, 10));
					isQian=true;
				}else{
					// Any other status undoes the signed-in image and shows the server's message.
					qiandao_img.setImageResource(R.drawable.jifen_weiqiandao);
					String msg=JsonTools.getRelustMsg(result);
					ToastTools.showToast(MyJiFenAty.this, msg);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries data and uses request code 1, the code the exchange screens
		// are started with, triggers a reload; "--" shows until the new total arrives.
		if (data!=null) {
			if (requestCode==1) {
				jifen_count.setText("--");
				getUserIntegralRule();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_jifen_backimg:
			finish();
			break;
		case R.id.my_jifen_qiandao_img:
			if (isQian) {
				ToastTools.showToast(this, res.getString(R.string.jifenqianalread));
			}else{
				// Detaching the listener blocks repeated taps while the request is in flight.
				v.setOnClickListener(null);
				anim();
				qiandao();//签到
			}
			break;
		case R.id.my_jifen_rb_1:
			// rb1 and rb2 act as a two-tab switch: the chosen one turns white, the other black,
			// and the rule list and the shop panel swap visibility.
			rb1.setTextColor(getResources().getColor(R.color.white));
			rb2.setTextColor(getResources().getColor(R.color.black));
			rule_lv.setVisibility(View.VISIBLE);
			shop.setVisibility(View.GONE);
			break;
		case R.id.my_jifen_rb_2:
			rb2.setTextColor(getResources().getColor(R.color.white));
			rb1.setTextColor(getResources().getColor(R.color.black));
			rule_lv.setVisibility(View.GONE);
			shop.setVisibility(View.VISIBLE);
			break;
		case R.id.my_jifen_duihuan_two:
			// The 200-point button requires sumjf of at least 200 and passes count 100 to the
			// exchange screen; the 600-point button below requires 600 and passes 500.
			if (sumjf>=200) {
				Intent duiIntent=new Intent(this, JiFenDuiHuanLiuLiangAty.class);
				duiIntent.putExtra("count", 100);
				startActivityForResult(duiIntent, 1);
			}else{
				ToastTools.showToast(this, res.getString(R.string.jifenbugou));
			}
			break;
		case R.id.my_jifen_duihuan_six:
			if (sumjf>=600) {
				Intent duiIntent2=new Intent(this, JiFenDuiHuanLiuLiangAty.class);
				duiIntent2.putExtra("count", 500);
				startActivityForResult(duiIntent2, 1);
			}else{
				ToastTools.showToast(this, res.getString(R.string.jifenbugou));
			}
			break;
		case R.id.my_jifen_dejifen:
			Intent deIntent=new Intent(this, HowDeJiFenAty.class);
			deIntent.putExtra("yaoqingma", yaoCode);
			startActivity(deIntent);
			break;

		default:
			break;
		}
	}
	/**
	 * The web page query from the "xiang" extra, the WebView, and the two tab buttons that show or
	 * hide it.
	 */
	private String xiang_num;
	private WebView xiang_wv;
	private RadioButton xiang_rb,jifen_rb;
	// 为动画设置监听
	private class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			qiandao_img.setImageResource(R.drawable.myjifen_yiqiandao);
			// 构造动画
			Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360,
					centerX, centerY, 310, false);
			rotation.setDuration(800);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			qiandao_img.startAnimation(rotation);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Adapter for the rule list; each row shows "+" with the item's count, plus the label from
	 * namse at the row position with the item's number.
	 */
	class MyAdp extends BaseAdapter{
		private List<JiFenBean> list;
		private Context context;
		public MyAdp(List<JiFenBean> list, Context context) {
			super();
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty.
			return list!=null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHo ho;
			// Reuses the row view and its cached ViewHo holder when one is passed back, so
			// findViewById runs only for newly inflated rows.
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.my_jifen_lv_item, null);
				ho=new ViewHo(convertView);
				convertView.setTag(ho);
			}else{
				ho=(ViewHo) convertView.getTag();
			}
			JiFenBean bean=list.get(position);
			ho.cout.setText("+"+bean.getCount());
			ho.type.setText("【"+namse[position]+"】"+"  "+bean.getNumber()+context.getString(R.string.justcount));
			return convertView;
		}
		class ViewHo{
			private TextView type;//签到等类型  积分的总数的  条数的
			private TextView cout;
			public ViewHo(View view) {
				super();
				type=(TextView) view.findViewById(R.id.my_jifen_qiandao_allcount);
				cout=(TextView) view.findViewById(R.id.my_jifen_qiandao_alljifen);
			}
		}
	}
	
}
