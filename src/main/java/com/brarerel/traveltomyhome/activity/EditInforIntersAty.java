/*
 * Lets a user pick interest tags from a fixed list shown in a grid, then posts them to the server
 * for the id passed in the intent. onClick either skips or joins the adapter's chosen tags and
 * hands them to submitData. submitData runs the request with a loading dialog and reports the
 * outcome. Both skipping and a successful save set result code 100 and finish, and the back key is
 * swallowed, so those are the two ways out.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.EditInterestAdp;
import com.brarerel.traveltomyhome.fragment.PersonNewFrg;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 注册完成添加兴趣标签
 */
public class EditInforIntersAty extends BaseAty implements View.OnClickListener {
	private TextView skip;// 跳过
	private GridView gv;
	private EditInterestAdp adp;
	/**
	 * Labels handed to the adapter; the strings later returned by getChoicelist are what gets
	 * submitted.
	 */
	private String[] interstStr = { "出境游", "国内游", "周边游", "自由行", "跟团游", "搭伴游", "海岛", "古镇古堡", "名山大川", "历史遗迹",
			"现代都市", "欧洲", "东南亚", "港澳台", "日韩", "澳新", "美加", "非洲", "南美", "俄罗斯" };
	private Button submit;
	private EditText goOne;
	private EditText goTwo;
	private EditText goThree;
	private EditText wantOne;
	private EditText wantTwo;
	private EditText wantThree;
	private int userId;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_infor_inters_aty);
		// Falls back to 0 when the caller gave no "id" extra; this value is sent as the userId
		// body parameter.
		userId = getIntent().getIntExtra("id", 0);
		skip = (TextView) findViewById(R.id.edit_info_inter_skip);
		gv = (GridView) findViewById(R.id.edit_info_inter_gv);
		submit = (Button) findViewById(R.id.edit_info_inter_ok);
		goOne = (EditText) findViewById(R.id.edit_info_inter_goone);
		goTwo = (EditText) findViewById(R.id.edit_info_inter_gotwo);
		goThree = (EditText) findViewById(R.id.edit_info_inter_gothree);
		wantOne = (EditText) findViewById(R.id.edit_info_inter_wantone);
		wantTwo = (EditText) findViewById(R.id.edit_info_inter_wanttwo);
		wantThree = (EditText) findViewById(R.id.edit_info_inter_wantthree);
		adp = new EditInterestAdp(this, interstStr);
		gv.setAdapter(adp);
		skip.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the first back-key press, so the screen is never dismissed by back. Every
		// other key returns false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}

	private void submitData(String biaoqian) {
		dialog = AlertDialogTools.createLoadingDialog(this, "");
		dialog.show();
		// Detaching the submit listener blocks a second request while one is pending. Both
		// callbacks reattach it, so the button works again after success or failure.
		submit.setOnClickListener(null);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", "" + userId);
		params.addBodyParameter("intersting", biaoqian);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_EDITINFO_INTERESTING, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("II", "兴趣标签失败--" + msg);
						dialog.dismiss();
						submit.setOnClickListener(EditInforIntersAty.this);
						ToastTools.showToast(EditInforIntersAty.this, "保存失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String json = info.result;
						dialog.dismiss();
						submit.setOnClickListener(EditInforIntersAty.this);
						// Only a status of 200 counts as saved. Any other status shows the
						// server's message and keeps the screen open for a retry.
						if (JsonTools.getStatus(json) == 200) {
							Intent intent = new Intent(
									EditInforIntersAty.this,
									PersonNewFrg.class);
							// Same result code as the skip path, so the caller sees skipping and
							// saving identically. The intent's target class is not used to start
							// anything here.
							setResult(100, intent);
							finish();
						} else {
							ToastTools.showToast(EditInforIntersAty.this,
									JsonTools.getRelustMsg(json));
						}
					}
				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.edit_info_inter_skip:
			Intent intent = new Intent(this, PersonNewFrg.class);
			setResult(100, intent);
			finish();
			break;
		case R.id.edit_info_inter_ok:
			List<String> list = adp.getChoicelist();
			// An empty selection shows a toast and sends nothing.
			if (list.size() == 0) {
				ToastTools.showToast(EditInforIntersAty.this, "亲，至少选一个标签");
			} else {
				String biaoqian = "";

				// Each tag is followed by a slash, so choices "A" and "B" become "A/B/", trailing
				// slash included.
				for (int i = 0; i < list.size(); i++) {
					biaoqian += list.get(i) + "/";
				}
				submitData(biaoqian);
			}
			break;

		default:
			break;
		}
	}
}
