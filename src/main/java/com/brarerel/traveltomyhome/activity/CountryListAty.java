/*
 * Lists countries with their dialing codes and returns the one the user taps. Names and codes come
 * from two resource arrays read by the same index. The startFlag extra decides the return path:
 * some flags restart the calling page with the choice, and the others set it as the activity
 * result.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 选择国家和区号
 * startFlag：1 注册，2 登录（startActivityForResult 返回），3 绑定手机，4 找回密码，5 添加乘机人，6 完善资料绑定手机；
 * 除登录外，选择结果通过打开页面的 onNewIntent 返回
 */
public class CountryListAty extends BaseAty implements AdapterView.OnItemClickListener {
	/**
	 * Indexed by startFlag. Slots 0 and 2 are null, so those flags fall back to setResult.
	 */
	private static final String[] PAGES = { null, "Login_And_Register_Aty", null, "BindPhoneActivity",
			"FindUserPasswod", "FlightAddPassengerActivity", "UserBindForPhoneAty" };
	private String[] names;
	private String[] codes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_list_aty);
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(R.string.choose_country);
		names = getResources().getStringArray(R.array.country_names);
		codes = getResources().getStringArray(R.array.country_codes);
		String[] rows = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// A name "X" with code "1" gives the row "X  +1". The codes array must be at least as
			// long as the names array.
			rows[i] = names[i] + "  +" + codes[i];
		}
		ListView listView = (ListView) findViewById(R.id.country_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("country_name", names[position]);
		intent.putExtra("country_code", codes[position]);
		// With no flag the default is 2, the login case, which uses setResult.
		int flag = getIntent().getIntExtra("startFlag", 2);
		// Zero, negative values, values of 7 or more, and null slots all take the setResult branch
		// instead of restarting a page.
		if (flag > 0 && flag < PAGES.length && PAGES[flag] != null) {
			// For example, flag 3 gives "<package>.activity.BindPhoneActivity".
			intent.setClassName(this, getPackageName() + ".activity." + PAGES[flag]);
			// CLEAR_TOP with SINGLE_TOP reuses the open instance, which gets the extras in
			// onNewIntent rather than being created again.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
