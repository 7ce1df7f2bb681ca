/*
 * Runs the booking form for a scenic spot. The place bean and a per-day base price arrive in the
 * launching Intent, and initView adds one optional per-day fee row for each non-empty
 * chartered-car or translation price. A single onClick handles every button, including the buttons
 * in the popup menu. The date range comes back through onActivityResult with request code 1, and
 * each change of dates or fee checkboxes reruns sumResult, which keeps sumPrice and the shown
 * total in step. Submitting checks the form, posts the order with xUtils, and on a 200 status
 * opens the payment page with request code 2; when that page returns data, this page closes too.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PlaceIntroductionBean;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 见景下单页面
 */
public class Jianjing_YuDingAty extends BaseAty
                    implements View.OnClickListener{

	private Dialog dialog;
	private PopupWindow popupWindow;
	private Button back;
	private TextView title;
	private EditText name;
	private TextView start_time;
	private TextView end_time;
	private TextView center_time;
	private TextView price;
	private EditText phone;
	private TextView dan_price;
	private TextView submit;
	private TextView xieyi;
	private CheckBox xieyi_check;
	private EditText email;
	private ImageView shu_add;
	private TextView shu_edt;
	private ImageView shu_jian;
	/**
	 * Number of people, always equal to the counter text; the plus and minus handlers keep it
	 * between 1 and 5, and sumDing sends it as count.
	 */
	private int p_num=1;
	private TextView peo_num;
	private TextView riqi;
	private ImageView riqi_img;
	private LinearLayout time_ll;
	private Calendar calendar;
	private TextView day_or_time;
	private String start_riqi;
	private String end_riqi;
	/**
	 * Day count as a string from the date picker. It starts at "1", so before a range is chosen
	 * the totals price a single day; sumResult parses it with Integer.parseInt.
	 */
	private String all ="1";
	private TextView days;
	/**
	 * Base price per day from the Intent extra "dao", or 0 if the extra is absent; every total
	 * adds dao times the day count.
	 */
	private int dao;
	private Resources res;
	/**
	 * Current total in the unit shown on screen; sumDing sends it multiplied by 100 as amount and
	 * gives the payment page the unmultiplied value.
	 */
	private int sumPrice = 0;
	private PlaceIntroductionBean pib;
	private LinearLayout add_fei_ll;
	private String[] fuwuNames;
	private String[] fuwuPrices;
	private String[] fuwuDay=null;
	//跟天数有关的费用
	private List<Integer> aboutDay = new ArrayList<Integer>();
	//跟天数没关的费用
	private List<Integer> aboutCount = new ArrayList<Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jianjing_yuding_aty);
		res = getResources();
		//得到景点介绍的bean
		Intent intent = getIntent();
		pib = (PlaceIntroductionBean) intent.getSerializableExtra("bean");
		dao = intent.getIntExtra("dao", 0);
		
		// initView needs res and pib, which are set just above, and initLin and the text setup
		// below need the views that initView finds, so this order must stay.
		initView();
		initLin();
		days.setText("1" +res.getString(R.string.day));
		price.setText(dao +res.getString(R.string.perday));
		// Starts the total at one day of base price, which matches the default all of "1", before
		// any extra fee is checked.
		sumPrice=dao;
		dan_price.setText(res.getString(R.string.payprice)+sumPrice+res.getString(R.string.rmb));
		calendar = Calendar.getInstance();
		dialog =AlertDialogTools.createLoadingDialog(this, res.getString(R.string.ordersubmiting));
	}

	private void initLin() {
		//数量增加
		shu_add.setOnClickListener(this);
		shu_jian.setOnClickListener(this);
		//预定提交
		submit.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		back.setOnClickListener(this);
		riqi_img.setOnClickListener(this);
		time_ll.setOnClickListener(this);
	}
	
	private void initView() {
		//标题栏
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.yuding));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		name = (EditText) findViewById(R.id.jian_yuding_name);
		start_time = (TextView) findViewById(R.id.jian_yuding_start_time);
		end_time = (TextView) findViewById(R.id.jian_yuding_end_time);
		center_time = (TextView) findViewById(R.id.jian_yuding_time);
		price = (TextView) findViewById(R.id.jian_yuding_price);
		phone = (EditText) findViewById(R.id.jian_yuding_phone);
		dan_price = (TextView) findViewById(R.id.jian_yuding_price_hour);
		submit = (TextView) findViewById(R.id.jian_yuding_submit);
		xieyi = (TextView) findViewById(R.id.jian_yuding_xieyi);
		xieyi_check = (CheckBox) findViewById(R.id.jian_yuding_xieyi_check);
		shu_add = (ImageView) findViewById(R.id.jian_yuding_shu_add);
		shu_edt = (TextView) findViewById(R.id.jian_yuding_shu_edt);
		shu_jian = (ImageView) findViewById(R.id.jian_yuding_shu_jian);
		peo_num = (TextView) findViewById(R.id.jian_yuding_people_num);
		riqi = (TextView) findViewById(R.id.jian_yuding_riqi_tv);
		riqi_img = (ImageView) findViewById(R.id.jian_yuding_time_img);
		email = (EditText) findViewById(R.id.jian_yuding_youxiang);
		time_ll = (LinearLayout) findViewById(R.id.jian_yuding_time_ll);
		day_or_time = (TextView) findViewById(R.id.jian_yuding_day_or_time);
		days = (TextView) findViewById(R.id.jian_yuding_days);
		add_fei_ll = (LinearLayout) findViewById(R.id.jing_yuding_feiyong_ll);
		//增加多个Item,先判断是否为空
		pib.getFuwu();
		// Each non-empty price adds one inflated row. Its checkbox adds that price to aboutDay or
		// removes it, so the fee is charged per day.
		if(!TextUtils.isEmpty(pib.getCharteredCar())){//包车带司机
			View view = LayoutInflater.from(this).inflate(R.layout.jing_buy_feiyong_item, null);
			TextView name = (TextView) view.findViewById(R.id.jing_buy_fei_item_name);
			TextView price = (TextView) view.findViewById(R.id.jing_buy_fei_item_price);
			CheckBox cb = (CheckBox) view.findViewById(R.id.jing_buy_fei_item_cb);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){//选中状态，获取费用
						aboutDay.add(Integer.parseInt(pib.getCharteredCar()));
						sumResult();
					}else{//非选中就去除
						// indexOf finds the first equal Integer and remove(int) drops only that
						// entry. If both fees have the same price, removing either entry leaves
						// the same sum.
						aboutDay.remove(aboutDay.indexOf(Integer.parseInt(pib.getCharteredCar())));
						sumResult();
					}
				}
			});
			//设置数据
			name.setText(res.getString(R.string.threebaochet));
			price.setText(Integer.parseInt(pib.getCharteredCar())+res.getString(R.string.perday));
			add_fei_ll.addView(view);
		}
		if(!TextUtils.isEmpty(pib.getTranslate())){//商务翻译
			View view = LayoutInflater.from(this).inflate(R.layout.jing_buy_feiyong_item, null);
			TextView name = (TextView) view.findViewById(R.id.jing_buy_fei_item_name);
			TextView price = (TextView) view.findViewById(R.id.jing_buy_fei_item_price);
			CheckBox cb = (CheckBox) view.findViewById(R.id.jing_buy_fei_item_cb);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){//选中状态，获取费用
						aboutDay.add(Integer.parseInt(pib.getTranslate()));
						sumResult();
					}else{//非选中就去除
						aboutDay.remove(aboutDay.indexOf(Integer.parseInt(pib.getTranslate())));
						sumResult();
					}
				}
			});
			//设置数据
			name.setText(res.getString(R.string.商务翻译费));
			price.setText(Integer.parseInt(pib.getTranslate())+res.getString(R.string.perday));
			add_fei_ll.addView(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent, for example after backing out of the picker, leaves the dates and
		// the total unchanged.
		if(data!=null){
			if(requestCode==1){
				start_riqi = data.getStringExtra("start");
				end_riqi = data.getStringExtra("end");
				all = data.getStringExtra("all");
				start_time.setText(start_riqi);
				end_time.setText(end_riqi);
				center_time.setText(res.getString(R.string.zhi));
				days.setText(all+res.getString(R.string.day));
				//计算总价格
				sumResult();
			}else if(requestCode==2){
				// Any data returned from the payment page opened in sumDing closes this booking
				// page as well.
				finish();
			}else if(requestCode==3){
				start_riqi =data.getStringExtra("riqi");
				}
			}
	}
	/**
	 * 方法用来计算商品总金额
	 */
	private void sumResult(){
		// Example: with dao 100, all "3" and one checked fee of 50 per day, the first loop gives
		// 50*3 = 150, and adding the base gives 150 + 100*3 = 450, which is displayed.
		int day = Integer.parseInt(all);//获取日期天数
		//清空之前的数据，防止重复数据
		sumPrice = 0;
		//先计算跟天数有关的费用
		for (int i = 0; i < aboutDay.size(); i++) {
			sumPrice = sumPrice+aboutDay.get(i)*day;
		}
		//再计算和天数无关的费用
		for (int i = 0; i < aboutCount.size(); i++) {
			sumPrice = sumPrice+aboutCount.get(i);
		}
		//基础费用，按天数计算
		sumPrice = sumPrice+dao*day;
		//设置显示
		dan_price.setText(res.getString(R.string.payprice)+sumPrice+res.getString(R.string.rmb));
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// One listener serves both the form views registered in initLin and the popup menu views
		// registered in choiceMenu.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.jian_yuding_xieyi:
			//点击浏览预定协议
			Intent xieyi = new Intent(this,UserBuyKnowAty.class);
			startActivity(xieyi);
			break;
		case R.id.jian_yuding_time_ll:
			//弹出日期选择页面
			intent = new Intent(this,Yuding_Choice_TimeAty.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.jian_yuding_riqi_tv:
		case R.id.jian_yuding_time_img:
			//弹出选择日期和时间的menu
			choiceMenu();
			// choiceMenu creates a new popupWindow on every call, and this line then anchors it
			// below time_ll.
			popupWindow.showAsDropDown(time_ll);
			break;
		case R.id.jian_yuding_shu_jian:
			// Reads the count back from the counter text, so p_num, shu_edt and peo_num all change
			// together; at 1 the count does not drop and only a toast appears.
			int num_j = Integer.parseInt(shu_edt.getText().toString().trim());
			if(num_j<=1){
				ToastTools.showToast(this, res.getString(R.string.nomoreshao));
				return;
			}
			p_num = num_j-1;
			shu_edt.setText(""+(num_j-1));
			peo_num.setText(""+(num_j-1));
			break;
		case R.id.jian_yuding_shu_add:
			int num_a = Integer.parseInt(shu_edt.getText().toString().trim());
			// Upper limit of five people; at 5, a tap only shows a toast.
			if(num_a>=5){
				ToastTools.showToast(this, res.getString(R.string.mostfive));
				return;
			}
			p_num = num_a+1;
			shu_edt.setText(""+(num_a+1));
			peo_num.setText(""+(num_a+1));
			break;
		case R.id.jian_yuding_submit:
			//日期未选择
			if(TextUtils.isEmpty(end_time.getText().toString())){
				ToastTools.showToast(this, res.getString(R.string.plchoicriqi));
				return;
			}
			String name_str = name.getText().toString().trim();
			String phone_str = phone.getText().toString().trim();
			String email_str = email.getText().toString().trim();
			//姓名未填写
			if(TextUtils.isEmpty(name_str)){
				ToastTools.showToast(this, res.getString(R.string.plwritename));
				return;
			}
			//电话未填写
			if(TextUtils.isEmpty(phone_str)){
				ToastTools.showToast(this, res.getString(R.string.plwritephone));
				return;
			}
			//协议未选中
			if(!xieyi_check.isChecked()){
				ToastTools.showToast(this, res.getString(R.string.plreadagree));
				return;
			}
			sumDing(name_str,phone_str,email_str);
			break;
		// The three popup cases only change two labels and close the popup; they change neither
		// the dates nor the price.
		case R.id.yuding_menu_ll://popwindow的响应事件
			popupWindow.dismiss();
			break;
		case R.id.yuding_menu_riqi:
			riqi.setText("预定日期");
			day_or_time.setText("预定天数");
			popupWindow.dismiss();
			break;
		case R.id.yuding_menu_time:
			riqi.setText("预定时间");
			day_or_time.setText("时间段");
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * 方法作用：提交用户的订单，拿到订单号码，到支付页面去支付
	 * @param name_str 姓名
	 * @param phone_str 电话
	 * @param email_str 电邮
	 */
	private void sumDing(String name_str, String phone_str, String email_str) {
		//显示提交对话框
		dialog.show();
		int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ""+userId);//用户id
		// Amount is sumPrice times 100, so 450 is sent as 45000; the begin and end dates get a
		// midnight time added.
		params.addBodyParameter("amount", ""+sumPrice*100);//金额
		params.addBodyParameter("beginTime", start_riqi+" 00:00:00");
		params.addBodyParameter("endTime", end_riqi+" 00:00:00");
		params.addBodyParameter("scenicId", ""+pib.getId());
		params.addBodyParameter("name", name_str);
		params.addBodyParameter("phone", phone_str);
		params.addBodyParameter("count", ""+p_num);
		params.addBodyParameter("email", ""+email_str);
		params.addBodyParameter("typeId", "2");
		params.addBodyParameter("fuwu", pib.getFuwu());
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_ZHIFU, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String s) {
				//关闭对话框
				dialog.dismiss();
				ToastTools.showToast(Jianjing_YuDingAty.this, res.getString(R.string.tiorderfaile)+s);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//关闭对话框
				dialog.dismiss();
				String result = responseInfo.result;
				String status = JsonTools.getRelustStatus(result);
				// JsonTools reads the status from the body. Only "200" counts as success, and the
				// order id is then read from data.morderid.
				if(status.equals("200")){
					//解析数据，拿到订单号，并将其传入支付页面
					try {
						JSONObject object = new JSONObject(result);
						JSONObject data = object.getJSONObject("data");
						String orderid = data.getString("morderid");
						Intent fukuan = new Intent(Jianjing_YuDingAty.this,JianJing_QueZhiFuAty.class);
						fukuan.putExtra("amount", sumPrice);
						fukuan.putExtra("morderid", orderid);
						fukuan.putExtra("title", pib.getTitle());
						// Request code 2 lets onActivityResult finish this page when the payment
						// page returns data.
						startActivityForResult(fukuan, 2);
					} catch (JSONException e) {
						// A body that cannot be parsed is only printed. The dialog is already
						// closed, and no page opens.
						e.printStackTrace();
					}
				}else{
					String error = JsonTools.getRelustMsg(result);
					ToastTools.showToast(Jianjing_YuDingAty.this, error);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	//弹出pop窗口
	private void choiceMenu(){
		//获取界面对象
		View menuView = LayoutInflater.from(this).inflate(R.layout.yuding_choise_riqi, null);
		//创建窗体
		popupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);
		popupWindow.setTouchable(true);
		// Returning false from the interceptor lets touches pass on to the popup content as usual.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionsheet_bottom_presse));
		TextView menu_riqi = (TextView) menuView.findViewById(R.id.yuding_menu_riqi);
		TextView menu_time = (TextView) menuView.findViewById(R.id.yuding_menu_time);
		LinearLayout menu_ll = (LinearLayout) menuView.findViewById(R.id.yuding_menu_ll);
		//监听
		menu_ll.setOnClickListener(this);
		menu_riqi.setOnClickListener(this);
		menu_time.setOnClickListener(this);
		
	}
	
}
