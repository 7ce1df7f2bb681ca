/*
 * Collects a second page of form input: a free-text description, a five-part group of fields
 * (name, other name, a type picked from a popup, year, place) and a service choice from a radio
 * group. Values received from the previous screen are kept in fields and forwarded unchanged. The
 * next button validates the input and starts JianJing_Three_Aty. The preview button starts
 * JianJing_YuLan with no validation. The popup menu sets zhiye and the radio group sets fuwu.
 * onClick reads both, so these two ints are the state shared between the listeners and the
 * validation.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.ToastTools;

/**
 * Implements both listener interfaces, so this one object handles the toolbar buttons, the popup
 * menu items and the service radio group.
 */
public class JianJing_Second_Aty extends BaseAty implements OnClickListener, OnCheckedChangeListener{
	/**
	 * Assigned in onCreate, so the running activity can be reached through a static field.
	 */
	public static JianJing_Second_Aty instance=null;
	
	private Resources res;
	
	/**
	 * Stays null until choiceMenu runs; a new window is built each time the type text is tapped.
	 */
	private PopupWindow popupWindow;
	private TextView nextto,title,second,zhuandao_tv;//预览与下一页
	
	private Button back;
	
	private RadioGroup fuwu_rg;
	private RadioButton dao_rb,daobao_rb,daobaofan_rb;
	
	
	private EditText difang,name,othername,year,miaoShu;
	
	
	/**
	 * Extras from the previous screen; a missing key leaves the field null, and it is forwarded as
	 * null.
	 */
	private String title_str,play_str,city_str,guo_str,chi_str,qu_str,zhi_str;
    private String basePrice;
	private int zhiye=0,fuwu=0;//专业1  兼职2  0所有都没有
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jian_jing__second__aty);
		instance=this;
		res=getResources();
		Intent intent=getIntent();
		title_str=intent.getStringExtra("one_title");
		play_str=intent.getStringExtra("one_playwhat");
		qu_str=intent.getStringExtra("qu");
		city_str=intent.getStringExtra("city");
		guo_str=intent.getStringExtra("guo");
		chi_str=intent.getStringExtra("chi");
		zhi_str=intent.getStringExtra("zhu");
		basePrice=intent.getStringExtra("basePrice");
		
		
		title=(TextView)findViewById(R.id.title);
		title.setText(res.getString(R.string.jianjing));
		
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		
		
		nextto=(TextView)findViewById(R.id.yulan);
		nextto.setVisibility(View.VISIBLE);
		nextto.setText(res.getString(R.string.yulan));
		nextto.setOnClickListener(this);
		
		second=(TextView)findViewById(R.id.jianjing_second_aty_next_tv);
		
		difang=(EditText)findViewById(R.id.jing_who_play_difang_edt);
		name=(EditText)findViewById(R.id.jing_who_play_name_edt);
		othername=(EditText)findViewById(R.id.jing_who_play_ohtername_edt);
		year=(EditText)findViewById(R.id.jing_who_play_year_edt);
		
		
		zhuandao_tv=(TextView)findViewById(R.id.jing_who_play_dao_tv);
		
		miaoShu=(EditText)findViewById(R.id.jing_who_play_miaoshu_edt);
		// On touch-down, ancestors are asked not to intercept, so the description field gets the
		// whole drag; up or cancel gives control back. Returning false lets the EditText still
		// handle the event itself.
		miaoShu.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		
		dao_rb=(RadioButton)findViewById(R.id.jianjing_second_aty_dao_rb);
		daobao_rb=(RadioButton)findViewById(R.id.jianjing_second_aty_daobao_rb);
		daobaofan_rb=(RadioButton)findViewById(R.id.jianjing_second_aty_daofan_rb);
		fuwu_rg=(RadioGroup)findViewById(R.id.jianjing_second_aty_fuwurg);
		
		// fuwu keeps 0 until a radio button is checked, and onClick refuses to go on while it is
		// 0.
		fuwu_rg.setOnCheckedChangeListener(this);
		
		
		zhuandao_tv.setOnClickListener(this);
		
		second.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jing_who_play_dao_tv:
			// Must run before showAsDropDown, because choiceMenu is what creates popupWindow.
			choiceMenu();
			popupWindow.showAsDropDown(zhuandao_tv); // 显示在View下面
			break;
		case R.id.jianjing_second_aty_next_tv:
			
			String miaosu=miaoShu.getText().toString().trim();
			// Commas are removed from name, other name and place because these values are joined
			// with commas below.
			String nameStr=name.getText().toString().trim().replace(",", "");
			String othNameStr=othername.getText().toString().trim().replace(",", "");
			String yearStr=year.getText().toString().trim();
			String diFangStr=difang.getText().toString().trim().replace(",", "");
			String whoNameString;
			
			// With a description, the five fields are optional as a group: if any one is filled
			// (or a type chosen), all become required. Without a description, all are required.
			if(!TextUtils.isEmpty(miaosu)){
				if(!TextUtils.isEmpty(nameStr)||!TextUtils.isEmpty(othNameStr)||!TextUtils.isEmpty(yearStr)||
						!TextUtils.isEmpty(diFangStr)||zhiye!=0){
					if(TextUtils.isEmpty(nameStr)){
						ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plwritename));
						return;
					}
					// A missing other name shows the same message as a missing name.
					if(TextUtils.isEmpty(othNameStr)){
						ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plwritename));
						return;
					}
					if(TextUtils.isEmpty(yearStr)){
						ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plwritedaoyear));
						return;
					}
					
					
					if(TextUtils.isEmpty(diFangStr)){
						ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plwritedifang));
						return;
					}
					if(zhiye==0){
						ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plchoicedaotype));
						return;
					}
					
					// Joined in a fixed order, e.g. "Li", "Wang", the popup label, "5", "Town"
					// gives "Li,Wang,<label>,5,Town". The popup text is used as shown, so a type
					// must be chosen first.
					whoNameString=nameStr+","+othNameStr+","+zhuandao_tv.getText().toString()+","+
										yearStr+","+diFangStr;
					// The service check comes after the field checks, so any field message appears
					// before this one.
					if(fuwu==0){
						ToastTools.showToast(JianJing_Second_Aty.this, "请选择服务项目");
						return;
					}
					Intent intent = new Intent(JianJing_Second_Aty.this,JianJing_Three_Aty.class);
					intent.putExtra("one_title", title_str);
					intent.putExtra("one_playwhat", play_str);
					intent.putExtra("qu", qu_str);
					intent.putExtra("city", city_str);
					intent.putExtra("guo", guo_str);
					intent.putExtra("chi", chi_str);
					intent.putExtra("zhu", zhi_str);
					intent.putExtra("ermiao", miaosu);
					// "onemiao" carries the joined five-part string and "ermiao" the description;
					// the other keys repeat what came in.
					intent.putExtra("onemiao", whoNameString);
					intent.putExtra("fuwu", fuwu);
                    intent.putExtra("basePrice",basePrice);
					startActivity(intent);
					
				}else{
					// Description only, with every field blank and no type chosen: an empty string
					// is sent, e.g. fuwu 2 with onemiao "".
					whoNameString="";
					if(fuwu==0){
						ToastTools.showToast(JianJing_Second_Aty.this, "请选择服务项目");
						return;
					}
					Intent intent = new Intent(JianJing_Second_Aty.this,JianJing_Three_Aty.class);
					intent.putExtra("one_title", title_str);
					intent.putExtra("one_playwhat", play_str);
					intent.putExtra("qu", qu_str);
					intent.putExtra("city", city_str);
					intent.putExtra("guo", guo_str);
					intent.putExtra("chi", chi_str);
					intent.putExtra("zhu", zhi_str);
					intent.putExtra("ermiao", miaosu);
					intent.putExtra("onemiao", whoNameString);
					intent.putExtra("fuwu", fuwu);
                    intent.putExtra("basePrice",basePrice);
					startActivity(intent);
				}
						
			}else{
				// An empty description makes every field, the type and the service mandatory,
				// checked in this order.
				if(TextUtils.isEmpty(nameStr)){
					ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plwritename));
					return;
				}
				if(TextUtils.isEmpty(othNameStr)){
					ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plwritename));
					return;
				}
				if(TextUtils.isEmpty(yearStr)){
					ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plwritedaoyear));
					return;
				}
				
				
				
				if(TextUtils.isEmpty(diFangStr)){
					ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plwritedifang));
					return;
				}
				if(zhiye==0){
					ToastTools.showToast(JianJing_Second_Aty.this, res.getString(R.string.plchoicedaotype));
					return;
				}
				
				whoNameString=nameStr+","+othNameStr+","+zhuandao_tv.getText().toString()+","+
									yearStr+","+diFangStr;
				
				if(fuwu==0){
					ToastTools.showToast(JianJing_Second_Aty.this, "请选择服务项目");
					return;
				}
				Intent intent = new Intent(JianJing_Second_Aty.this,JianJing_Three_Aty.class);
				intent.putExtra("one_title", title_str);
				intent.putExtra("one_playwhat", play_str);
				intent.putExtra("qu", qu_str);
				intent.putExtra("city", city_str);
				intent.putExtra("guo", guo_str);
				intent.putExtra("chi", chi_str);
				intent.putExtra("zhu", zhi_str);
				intent.putExtra("ermiao", miaosu);
				intent.putExtra("onemiao", whoNameString);
				intent.putExtra("fuwu", fuwu);
                intent.putExtra("basePrice",basePrice);
				startActivity(intent);
				
			}
			
			break;
		case R.id.back:
			finish();
			break;
		case R.id.yulan:
			// Preview skips all validation and uses its own key names, e.g. "playC" and
			// "whoplayC", not the ones sent to the next step.
			Intent yulan=new Intent(JianJing_Second_Aty.this,JianJing_YuLan.class);
			yulan.putExtra("title", title_str);
			yulan.putExtra("playC", play_str);
			yulan.putExtra("chiC", chi_str);
			yulan.putExtra("zhuC", zhi_str);
			yulan.putExtra("whoplayC",miaoShu.getText().toString().trim());
			yulan.putExtra("type", fuwu);
			
			String nameStr1=name.getText().toString().trim().replace(",", "");
			String othNameStr1=othername.getText().toString().trim().replace(",", "");
			String yearStr1=year.getText().toString().trim();
			String diFangStr1=difang.getText().toString().trim().replace(",", "");
			// Built the same way but unchecked, so blank fields give e.g. ",,<label>,,", with fuwu
			// sent as "type" even when it is 0.
			String whoNameString1=nameStr1+","+othNameStr1+","+zhuandao_tv.getText().toString()+","+
										yearStr1+","+diFangStr1;
			yulan.putExtra("whoName",whoNameString1);
			// All four prices are passed as the fixed string "0".
			yulan.putExtra("fanyiPrice", "0");
			yulan.putExtra("carPrice", "0");
			yulan.putExtra("daoPrice", "0");
			yulan.putExtra("daoPrice2", "0");
			
			
			startActivity(yulan);
			break;
		case R.id.default_sort_tv:
			// Menu item clicks arrive here through choiceMenu's listeners; the label shown in
			// zhuandao_tv later becomes the third part of the joined string.
			popupWindow.dismiss();
			zhuandao_tv.setText(res.getString(R.string.专业));
			zhiye= 1;
			break;
		case R.id.yuding_menu_riqi:
			popupWindow.dismiss();
			zhuandao_tv.setText(res.getString(R.string.兼职));
			zhiye=2;
			break;
		}
		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the three radio buttons to fuwu 1, 2 and 3; any other id leaves fuwu unchanged.
		switch (checkedId) {
		case R.id.jianjing_second_aty_dao_rb:
			fuwu=1;
			break;
			
		case R.id.jianjing_second_aty_daobao_rb:
			fuwu=2;
			break;
		case R.id.jianjing_second_aty_daofan_rb:
			fuwu=3;
			break;

		default:
			break;
		}
		
	}
	
	
	
	
	/**
	 * Inflates the menu layout into a focusable popup sized to its content. Its two visible items
	 * are routed back to onClick.
	 */
	private void choiceMenu() {
		View menuView = LayoutInflater.from(this).inflate(R.layout.yuding_choise_riqi, null);
		// 设置弹出窗体的宽和高
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		
		// 设置进入退出动画
		popupWindow.setAnimationStyle(R.style.AnimTop);
		popupWindow.setTouchable(true);

		// Returning false lets touches pass on to the popup's own views as usual.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		// 点击外部关闭。该属性需要给窗体设置一个背景才有效
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_green_point));

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 创建旋转动画
				RotateAnimation rAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setDuration(300);
				rAnimation.setFillAfter(true);
			}
		});

		// 下面是设置分类列表中TextView的显示文字

		TextView menu_sort = (TextView) menuView.findViewById(R.id.default_sort_tv);
		menu_sort.setText(getResources().getString(R.string.专业));

		TextView menu_riqi = (TextView) menuView.findViewById(R.id.yuding_menu_riqi);
		menu_riqi.setText(getResources().getString(R.string.兼职));

		TextView menu_time = (TextView) menuView.findViewById(R.id.yuding_menu_time);
		// Only two of the layout's items are used, so the third is hidden.
		menu_time.setVisibility(View.GONE);

		// onClick tells the two items apart by view id: default_sort_tv sets zhiye to 1 and
		// yuding_menu_riqi sets it to 2.
		menu_sort.setOnClickListener(JianJing_Second_Aty.this);
		menu_riqi.setOnClickListener(JianJing_Second_Aty.this);

	}
	
}
