/*
 * Collects a profile's contact and identity-document details and saves them, together with profile
 * values handed over by the previous screen, in one POST to Https.URL_EDITPERSONAL. onCreate reads
 * those values from intent extras and a serialized PeopleInfo bean, then prefills the form from
 * the bean. The isCard field holds the chosen document type. It is set either by a document
 * already stored in the bean, which locks the choice, or by the popup built in
 * showChoiceCardWindow. onClick validates the form and sends the request. A 200 status returns
 * result code 1000 and closes the screen; any other outcome re-arms the submit button.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class EditPersonalInfoSecondAty extends BaseAty implements View.OnClickListener{

	private Button back;
	private TextView title;
	
	private ProgressDialog progressDialog;
	
	private Resources res;
	private Intent intent;
	private PeopleInfo info;
	
	
	
	private TextView submit;
	private LinearLayout choice_ll;
	
	private EditText daoyou_et,email_et,phone_et,et_cardName,et_cardNum;
	private PopupWindow cardPop;
	private TextView card_tv;
	// 0 = none chosen, 1 = ID card, 2 = passport
	private int isCard = 0;
	
	/**
	 * Values passed in as intent extras by the previous screen; nothing here displays them, they
	 * are only echoed back into the save request.
	 */
	private String nameStr;
	private String wantGoStr;
	private String fuwuStr;
	
	private String HEAD_SAVE_URL;
	private String sex;
	private String birthStr;
	private String addressStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personal_info_second_aty);
		res = getResources();
		
		
		intent = getIntent();
		nameStr = intent.getStringExtra("name");
		wantGoStr = intent.getStringExtra("towhere");
		HEAD_SAVE_URL = intent.getStringExtra("head");
		sex = intent.getStringExtra("sex");
		birthStr = intent.getStringExtra("birthday");
		addressStr = intent.getStringExtra("address");
		fuwuStr = intent.getStringExtra("gowhere");
		
		// Without a bundle, an empty PeopleInfo is used so the prefill code below still has an
		// object to read from.
		Bundle bd = getIntent().getBundleExtra("bundle");
		if (bd == null) {
			info = new PeopleInfo();
		}else{
			info = (PeopleInfo) bd.getSerializable("bean");
		}
		
		progressDialog = new ProgressDialog(this);
		title = (TextView) findViewById(R.id.title);
		
		title.setText(res.getString(R.string.身份认证));
		
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(EditPersonalInfoSecondAty.this);
		
		phone_et = (EditText) findViewById(R.id.edit_personal_phone_et);
		daoyou_et = (EditText) findViewById(R.id.edit_personal_daozheng_et);
		email_et = (EditText) findViewById(R.id.edit_personal_email_et);
		
		choice_ll = (LinearLayout) findViewById(R.id.edit_personal_choice_card_ll);
		
		et_cardName = (EditText) findViewById(R.id.edit_personal_choice_card_name_et);
		et_cardNum = (EditText) findViewById(R.id.edit_personal_choice_card_numet);
		card_tv = (TextView) findViewById(R.id.edit_personal_choice_card_tv);
		
		submit = (TextView) findViewById(R.id.edit_personal_second_aty_ok);
		
		// The real name is prefilled from the bean but stays editable, and the edited text is what
		// gets submitted.
		et_cardName.setText(info.getRealname());
		
		choice_ll.setOnClickListener(this);
		// An already stored ID card or passport locks the document type and number
		if (!TextUtils.isEmpty(info.getCardId())){
			isCard = 1;
			card_tv.setText(res.getString(R.string.身份证));
			et_cardNum.setText(info.getCardId());
			et_cardNum.setEnabled(false);
			choice_ll.setOnClickListener(null);
		}else
			if (!TextUtils.isEmpty(info.getPassport())){
				isCard = 2;
				card_tv.setText(res.getString(R.string.peo_huzhao));
				et_cardNum.setText(info.getPassport());
				et_cardNum.setEnabled(false);
				choice_ll.setOnClickListener(null);
			}
		
		phone_et.setText(info.getPhone());
		daoyou_et.setText(info.getTourCardId());
		email_et.setText(info.getEmail());
		if (!TextUtils.isEmpty(info.getPhone())) {
			phone_et.setEnabled(true);
		}
		if (!TextUtils.isEmpty(info.getCardId())) {
		}
		
		
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.edit_personal_choice_card_ll:
			showChoiceCardWindow();
			// The popup is built or rebuilt first, so cardPop is never null when shown here; it
			// drops down under the tapped choice row.
			cardPop.showAsDropDown(v, 0, 0);
			break;
		case R.id.edit_personal_second_aty_ok:
			String phoneStr = phone_et.getText().toString().trim();
			if (TextUtils.isEmpty(phoneStr)) {
				ToastTools.showToast(EditPersonalInfoSecondAty.this, "请填写手机号");
				break;
			}
			// Still 0 means no document is stored in the bean and the user has not picked a type
			// in the popup.
			if (isCard == 0) {
				ToastTools.showToast(EditPersonalInfoSecondAty.this, "请选择证件类型并填写");
				break;
			}
			String str_cardName = et_cardName.getText().toString().trim();
			String str_cardNum = et_cardNum.getText().toString().trim();
			if (TextUtils.isEmpty(str_cardName)) {
				ToastTools.showToast(EditPersonalInfoSecondAty.this, "请填写证件姓名");
				break;
			}
			if (TextUtils.isEmpty(str_cardNum)) {
				ToastTools.showToast(EditPersonalInfoSecondAty.this, "请填写证件号码");
				break;
			}
			
			// Detaching the listener blocks a second submit while the request is in flight; the
			// failure path and the non-200 path attach it again.
			submit.setOnClickListener(null);
			
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", phoneStr+"");
			params.addBodyParameter("email", email_et.getText().toString().trim());
			
			// Social account fields are not editable here, so the bean's stored values are sent
			// back as they are.
			params.addBodyParameter("QqNumber", info.getQqNumber());
			params.addBodyParameter("weChatNumber", info.getWeChatNumber());
			params.addBodyParameter("sinaNumber", info.getSinaNumber());
			
			params.addBodyParameter("realname", str_cardName);
			// Only the selected document field takes the typed number; the other keeps the bean's
			// stored value. For example, with isCard 2 the typed text goes out as passport and
			// cardId repeats info.getCardId().
			if (isCard == 1) {
				params.addBodyParameter("cardId", str_cardNum);
				params.addBodyParameter("passport", info.getPassport());
			} else if(isCard == 2){
				params.addBodyParameter("cardId", info.getCardId());
				params.addBodyParameter("passport", str_cardNum);
			}
			params.addBodyParameter("tourCardId", daoyou_et.getText().toString().trim());
			params.addBodyParameter("gowhere", fuwuStr);
			int userId;
			// The logged-in user id is read from shared preferences under "reg_userid".
			userId = SharedPreferenceTools.getIntSP(EditPersonalInfoSecondAty.this, "reg_userid");
			
			params.addBodyParameter("userId", userId+"");
			// Appending "" turns a missing extra into the literal text "null" instead of passing a
			// null value; head and sex are added without this.
			params.addBodyParameter("name", nameStr+"");
			params.addBodyParameter("towhere", wantGoStr+"");
			
			params.addBodyParameter("head", HEAD_SAVE_URL);
			params.addBodyParameter("sex", sex);
			
			params.addBodyParameter("birthday", birthStr+"");
			params.addBodyParameter("address", addressStr+"");
			
			params.addBodyParameter("isguide", "2");
			
			submit.setOnClickListener(null);
			progressDialog.setMessage(res.getString(R.string.xiuinformationing));
			progressDialog.show();
			
			httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_EDITPERSONAL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					progressDialog.dismiss();
					submit.setOnClickListener(EditPersonalInfoSecondAty.this);
					ToastTools.showToast(EditPersonalInfoSecondAty.this, res.getString(R.string.savefail));
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					// Inside this callback, info is the HTTP response parameter and hides the
					// PeopleInfo field of the same name.
					String json  = info.result;
					
			 		int status = JsonTools.getStatus(json);
					Log.i("II", "保存成功--"+json);
					progressDialog.dismiss();
					
					
					if (status == 200) {
						ToastTools.showToast(EditPersonalInfoSecondAty.this, "保存成功");
						Intent intent2 = new Intent(EditPersonalInfoSecondAty.this, EditInforSecondAty.class);
						// The caller sees result code 1000. The intent only carries the result
						// back and does not start EditInforSecondAty.
						EditPersonalInfoSecondAty.this.setResult(1000, intent2);
						finish();
					}else {
						// Re-enables submitting so the user can correct the input and retry after
						// the server's message is shown.
						submit.setOnClickListener(EditPersonalInfoSecondAty.this);
						ToastTools.showToast(EditPersonalInfoSecondAty.this, JsonTools.getRelustMsg(json));
					}
				}
			});
				
			
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates a fresh two-option view on every call. The PopupWindow itself is created once and
	 * reused, and the new view and listeners replace the old ones each time.
	 */
	public void showChoiceCardWindow(){

		View choiceview = LayoutInflater.from(this).inflate(R.layout.personal_choice_card, null);
		TextView idTv = (TextView) choiceview.findViewById(R.id.personal_choice_card_idtv);
		TextView huTv = (TextView) choiceview.findViewById(R.id.personal_choice_card_huzhaotv);
		
		Animation push_cancel_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
		choiceview.startAnimation(push_cancel_out);
		Animation push_bottom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_come);
		choiceview.startAnimation(push_bottom_in);
		if (cardPop == null) {
			cardPop = new PopupWindow(this);
			cardPop.setWidth(LayoutParams.MATCH_PARENT);
			cardPop.setHeight(LayoutParams.WRAP_CONTENT);
			// A background drawable, together with focusable and outside-touchable, lets a tap
			// outside the popup dismiss it.
			cardPop.setBackgroundDrawable(new BitmapDrawable());
			cardPop.setFocusable(true);
			cardPop.setOutsideTouchable(true);

		}
		cardPop.setContentView(choiceview);
		
		// Each option sets isCard and the label shown on the row, then closes the popup; the
		// number field stays editable.
		idTv.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				isCard = 1;
				card_tv.setText(res.getString(R.string.身份证));
				cardPop.dismiss();
			}
		});
		huTv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				isCard = 2;
				card_tv.setText(res.getString(R.string.peo_huzhao));
				cardPop.dismiss();
			}
		});
		
		
	
	}

}
