/*
 * Lets the user set a travel agency name and region for a recommendation, then submits both with
 * the recommendation's other data. That data arrives as a LookJianBean in the launching intent.
 * The name comes back from ChangeNameActivity (request 3, result 2). AreaPlaceActivity (request 1)
 * returns the city shown on screen and a country kept in a field. On save, the bean's lists are
 * joined into strings and everything is posted to Https.URL_EDITORLVXINGSHE. A 200 status closes
 * this screen and opens MainActivity.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LookJianBean;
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

import java.util.ArrayList;

public class EditorLvXingSheActivity extends Activity implements View.OnClickListener{

	private Button back;
	private TextView title, sure, lx_name, lx_add;
	private RelativeLayout rel_name, rel_add;
	private ProgressDialog progressDialog;
	
	/**
	 * Supplies every request field except the name, city, country, language and user id.
	 */
	private LookJianBean bean;
	
	private Intent intent;
	private String country;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_lv_xing_she);
		initView();
		initData();
	}

	private void initData() {

	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(EditorLvXingSheActivity.this);
		
		sure = (TextView) findViewById(R.id.sure);
		sure.setVisibility(View.VISIBLE);
		sure.setText(getResources().getString(R.string.save));
		sure.setOnClickListener(EditorLvXingSheActivity.this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.editziliao));
		
		rel_name = (RelativeLayout) findViewById(R.id.rel_name);
		rel_name.setOnClickListener(EditorLvXingSheActivity.this);
		rel_add = (RelativeLayout) findViewById(R.id.rel_add);
		rel_add.setOnClickListener(EditorLvXingSheActivity.this);
		
		lx_name = (TextView) findViewById(R.id.lx_name);
		lx_add = (TextView) findViewById(R.id.lx_add);
		
		// The caller must pass a bundle extra named "bean" holding a LookJianBean under the same
		// key, since both lookups are dereferenced directly.
		Bundle bundle = getIntent().getBundleExtra("bean");
		bean = (LookJianBean) bundle.getSerializable("bean");
		Log.e("ed_look_bean", bean.toString());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rel_name:
			Intent intent = new Intent(this, ChangeNameActivity.class);
			intent.putExtra("name", lx_name.getText().toString());
			// The current name is passed along so the edit screen can show it; the reply arrives
			// in onActivityResult with request code 3.
			startActivityForResult(intent, 3);
			break;
		case R.id.rel_add:
			Intent inte = new Intent(this, AreaPlaceActivity.class);
			inte.putExtra("flag", true);
			// Region picker request; the reply is handled under request code 1.
			inte.putExtra("level", 4);
			startActivityForResult(inte, 1);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			//提交
			final String name = lx_name.getText().toString();
			final String add = lx_add.getText().toString();
			
			// Both values come from the on-screen labels, which are filled only through the two
			// picker results.
			if (TextUtils.isEmpty(name)) {
				ToastTools.showToast(this, "旅行社名称不能为空");
				break;
			}
			if (TextUtils.isEmpty(add)) {
				ToastTools.showToast(this, "地区不能为空");
				break;
			}
			
			// A new dialog is created on each save; the callbacks dismiss the one created here.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.正在保存标签));
			progressDialog.show();
			
			RequestParams params = new RequestParams();
			int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
			params.addBodyParameter("userId", userId+"");
			
			params.addBodyParameter("title", bean.getTitle());
			String content = "";
			// Items are joined with "##" and no trailing separator: a list of "a", "b", "c" gives
			// "a##b##c", and an empty list gives "".
			for (int i = 0; i < bean.getList().size(); i++) {
				content = content + bean.getList().get(i);
				if (i != bean.getList().size()-1) {
					content = content + "##";
				}
			}
			params.addBodyParameter("content", content.trim());
			
			params.addBodyParameter("price",bean.getPrice());
			
			ArrayList<String> list = bean.getImgList();
			String bao = "";
			// Image addresses use the same "##" joining as the content lines.
			for (int i = 0; i < list.size(); i++) {
				bao = bao + list.get(i);
				if (i != list.size()-1) {
					bao = bao + "##";
				}
			}
			
			params.addBodyParameter("imageAddress", bao);
			
			params.addBodyParameter("time",bean.getTime());
			params.addBodyParameter("city", add.trim());
			params.addBodyParameter("name", name.trim());
			
			String sp = SharedPreferenceTools.getStringSP(this, "language");
			// The stored language code maps to "3" for "tw" and "2" for "en"; any other value
			// sends "1".
			if (sp.equals("tw")) {
				params.addBodyParameter("yuyan", "3");
			}else if (sp.equals("en")) {
				params.addBodyParameter("yuyan", "2");
			}else {
				params.addBodyParameter("yuyan", "1");
			}
			// country is set only by the region picker's "zhong" extra, and is null until a region
			// has been chosen.
			params.addBodyParameter("country", country);
			//添加推荐
			params.addBodyParameter("stayContent", bean.getXing_one());
			params.addBodyParameter("airline", bean.getXing_two());
			params.addBodyParameter("eatContent", bean.getXing_three());
			params.addBodyParameter("fuwu", bean.getXing_four());
			
			HttpUtils httpUtils = new HttpUtils();
			
			httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_EDITORLVXINGSHE, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					progressDialog.dismiss();
					ToastTools.showToast(EditorLvXingSheActivity.this, "请检查网络");
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					progressDialog.dismiss();
					String json = info.result;
					int stat = JsonTools.getStatus(json);
					if (stat == 200) {
						// On success this screen closes and MainActivity is started; no result is
						// returned to the caller.
						finish();
						startActivity(new Intent(EditorLvXingSheActivity.this, MainActivity.class));
						ToastTools.showToast(EditorLvXingSheActivity.this, "推荐景成功");
					}else {
						ToastTools.showToast(EditorLvXingSheActivity.this, JsonTools.getRelustMsg(json));
					}
				}
			});
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The name is applied only when ChangeNameActivity replies with result code 2.
		if (requestCode == 3 && resultCode == 2) {
			lx_name.setText(data.getStringExtra("name"));
		}
		
		// Region replies are applied whenever data is present, whatever the result code; the same
		// reply also updates country.
		if (requestCode == 1) {
			if (data != null) {
				lx_add.setText(data.getStringExtra("city"));
				country = data.getStringExtra("zhong");
			}
		}
	}
}
