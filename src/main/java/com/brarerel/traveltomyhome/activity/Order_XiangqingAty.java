/*
 * Shows one order passed in by the launching screen, and lets the user delete it through a
 * confirm-then-POST flow or open its scenic-spot detail page. onCreate reads the order bean, the
 * logged-in user and two int flags from the intent and preferences, then initView fills the labels
 * from the bean and sets which controls are visible. onClick routes the back, delete and header
 * taps. The delete path runs exitDialog, which posts the user id and order id and, on status 200,
 * restarts OrderAty and closes this screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.OrderBean;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AboutTimeTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Order_XiangqingAty extends BaseAty implements View.OnClickListener {
	private TextView title;
	private Button back;
	private RelativeLayout head_rl;
	private TextView head_title_jieshao;
	private TextView dingdan_zhuangtai;
	private TextView order_price;
	private TextView order_number;
	private TextView daoyou_name;
	private TextView membercount;
	private TextView daycount;
	private TextView lianxiren_name;
	private TextView phonenumber;
	private TextView e_mail;
	private String begintime;
	private String finishtime;
	private OrderBean bean;
	private ImageView jingdian_headimg;
	private TextView head_title;
	/**
	 * Comes from the intent extra "flag" (default 0). It picks whose name fills the guide field
	 * and whether the delete icon is shown.
	 */
	private int flag;
	private TextView starttime;
	private TextView overtime;
	/**
	 * Logged-in user, parsed from preferences. It supplies the userId for the delete request and
	 * the name shown when flag is 1.
	 */
	private UserInfo info;
	private ImageView delet;
	private Resources res;
	/**
	 * Not read here apart from being forwarded unchanged as "myflag" to JianJingXiangQingAty when
	 * the header is tapped.
	 */
	private int myflag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdanxiangqing);
		res=getResources();
        bean = (OrderBean) getIntent().getSerializableExtra("orderinfo");
		// Parses the stored "userInfo" JSON, together with the int preference "asd", into a
		// UserInfo before initView runs, because initView and the delete request both read info.
		info=JsonTools.getLoginInfo(SharedPreferenceTools.getStringSP(Order_XiangqingAty.this,"userInfo"),SharedPreferenceTools.getIntSP(Order_XiangqingAty.this, "asd"));
        flag=getIntent().getIntExtra("flag", 0);
        myflag=getIntent().getIntExtra("myflag",0);
		initView();
	}
	/**
	 * Builds a cancelable confirm dialog whose prompt is str. Confirming dismisses it, shows a
	 * progress dialog and POSTs the delete. Only status 1815 (failure toast) and status 200
	 * (success toast, then OrderAty) are handled. A network failure dismisses the progress dialog
	 * and shows the failure toast.
	 */
	private void exitDialog(String str,final OrderBean bean) {
        View sView = LayoutInflater.from(this).inflate(R.layout.isorno_collect, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sView);
        dialog.setCancelable(true);
        Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
        Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
        TextView isOrNot=(TextView) sView.findViewById(R.id.isOrNot);
        isOrNot.setText(str);
        btnExitCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        btnSureCollect.setOnClickListener(new View.OnClickListener() {
        	// Held on the listener so the async callbacks can dismiss the same progress dialog
        	// that onClick created.
        	private ProgressDialog prograssdialog;
			@Override
            public void onClick(View arg0) {
                dialog.dismiss();
                prograssdialog = new ProgressDialog(Order_XiangqingAty.this);
    			prograssdialog.setMessage(res.getString(R.string.deletingorder));
    			prograssdialog.setCanceledOnTouchOutside(true);
    			prograssdialog.setCancelable(true);
    			prograssdialog.show();
    			HttpUtils http = new HttpUtils();
    			RequestParams params = new RequestParams();
    			// The user id is turned into a string by concatenating it with "", because body
    			// parameters are sent as strings.
    			params.addBodyParameter("userId", info.getUserId()+"");
    			params.addBodyParameter("morderid", bean.getMorderid());
    			http.send(HttpRequest.HttpMethod.POST, Https.URL_DELETEORDER, params,
    					new RequestCallBack<String>(){

    						@Override
    						public void onFailure(HttpException arg0, String arg1) {
    							prograssdialog.dismiss();
    							Toast.makeText(Order_XiangqingAty.this,
    									res.getString(R.string.deleteorderfaile), Toast.LENGTH_SHORT).show();
    						}

    						@Override
    						public void onSuccess(ResponseInfo<String> info) {
    							Log.w("info", "info"+info.result);
    							int status = JsonTools.getStatus(info.result);
    							if (status==1815) {
    								prograssdialog.dismiss();
    								Toast.makeText(
    										Order_XiangqingAty.this, 
    										res.getString(R.string.deleteorderfaile),
    										Toast.LENGTH_SHORT).show();
    							}
    							if (status==200) {
    								prograssdialog.dismiss();
    								Toast.makeText(
    										Order_XiangqingAty.this, 
    										res.getString(R.string.deleteordersuc),
    										Toast.LENGTH_SHORT).show();
    								// Opens a new OrderAty and finishes this screen, so the
    								// deleted order's detail view cannot be returned to with back.
    								Intent intent =new Intent(Order_XiangqingAty.this,OrderAty.class);
    								startActivity(intent);
    								finish();
    							}
    						}
    				
    				});
            }
        });
        dialog.show();
    }
	@SuppressWarnings("deprecation")
	private void initView() {
		title=(TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.orderdetail));
		back =(Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// Reuses the header's home_search view as the delete button by swapping its image. onClick
		// therefore treats R.id.home_search as the delete action.
		delet=(ImageView) findViewById(R.id.home_search);
		delet.setImageResource(R.drawable.order_delete_img);
		delet.setVisibility(View.VISIBLE);
		delet.setOnClickListener(this);
		head_rl =(RelativeLayout) findViewById(R.id.head_rl);
		head_rl.setOnClickListener(this);
		jingdian_headimg=(ImageView) findViewById(R.id.headimg);
		head_title=(TextView) findViewById(R.id.head_title);
		head_title_jieshao=(TextView) findViewById(R.id.head_title_jieshao);
		dingdan_zhuangtai=(TextView) findViewById(R.id.dingdan_zhuangtai);
		order_price=(TextView) findViewById(R.id.dingdan_zongjia);
		order_number=(TextView) findViewById(R.id.dingdan_bianhao);
		daoyou_name=(TextView) findViewById(R.id.daoyou_name);
		starttime=(TextView) findViewById(R.id.starttime);
		overtime=(TextView) findViewById(R.id.overtime);
		membercount=(TextView) findViewById(R.id.membercount);
		daycount=(TextView) findViewById(R.id.daycount);
		lianxiren_name=(TextView) findViewById(R.id.lianxiren_name);
		phonenumber=(TextView) findViewById(R.id.phonenumber);
		e_mail=(TextView) findViewById(R.id.e_mail);
		// With no image name, a local placeholder background is shown. Otherwise the name is
		// appended to a fixed base URL and loaded asynchronously.
		if(TextUtils.isEmpty(bean.getImage()))
			jingdian_headimg.setBackgroundResource(R.drawable.youji_details_bg);
		else
		ImageLoader.getInstance().displayImage("http://orders.example/"+bean.getImage(), jingdian_headimg);
		head_title.setText(bean.getTitle());
		head_title_jieshao.setText(bean.getPlayContent());
		// Each of the five known result strings maps to its own status string resource. Any other
		// result leaves the status label at its layout default.
		if(bean.getResult().equals("等待付款")){
			dingdan_zhuangtai.setText(res.getString(R.string.daizhifu));
		}
		
		if(bean.getResult().equals("支付完成")){
			dingdan_zhuangtai.setText(res.getString(R.string.daique));
		}
		
		if(bean.getResult().equals("交易完成")){
			dingdan_zhuangtai.setText(res.getString(R.string.daiping));
		}
		
		if(bean.getResult().equals("评价完成")){
			dingdan_zhuangtai.setText(res.getString(R.string.pingok));
		}
		
		if(bean.getResult().equals("退款完成")){
			dingdan_zhuangtai.setText(res.getString(R.string.tuikuanok));
		}
		
		// The stored amount is divided by 100 before it is shown after the currency sign.
		order_price.setText("￥"+bean.getAmount()/100);
		order_number.setText(String.valueOf(bean.getMorderid()));
		// Keeps the first ten characters of each timestamp. The empty catch means that if either
		// time is missing or too short, the remaining steps are skipped and begintime or
		// finishtime keeps its earlier value, which is null on first display.
		try {
			begintime=bean.getBeginTime().substring(0, 10);
			starttime.setText(begintime);
			finishtime=bean.getEndTime().substring(0, 10);
			overtime.setText(finishtime);
		
		} catch (Exception e) {
		}
		// The day count comes from AboutTimeTools.disDay applied to the two truncated strings. It
		// runs even when the try block above failed.
		daycount.setText(String.valueOf(AboutTimeTools.disDay(begintime, finishtime)));
		
		// When flag is 0, the bean's own name is shown and delete stays available. When flag is 1,
		// the current user's name is shown and delete is hidden. Any other value shows no name and
		// keeps delete visible, as set earlier in initView.
		if(flag==0){
			daoyou_name.setText(bean.getName());
			delet.setVisibility(View.VISIBLE);
		}
		if(flag==1){
			daoyou_name.setText(info.getName());
			delet.setVisibility(View.GONE);
		}
		membercount.setText(String.valueOf(bean.getNumber()));
		lianxiren_name.setText(bean.getContacts());
		phonenumber.setText(bean.getContactsPhone());
		e_mail.setText(bean.getEmail());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home_search:
			exitDialog(res.getString(R.string.deleteorder),bean);
			break;
		case R.id.head_rl:
			Intent intent=new Intent(Order_XiangqingAty.this,JianJingXiangQingAty.class);
			// The scenic id is parsed with Integer.valueOf, so it must be a numeric string or this
			// tap throws.
			intent.putExtra("id", Integer.valueOf(bean.getScenicId()));
			intent.putExtra("myflag", myflag);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
}
