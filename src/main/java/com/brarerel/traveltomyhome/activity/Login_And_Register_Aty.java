/*
 * Hosts the login and register fragments in one frame and switches between them with two tabs.
 * Both fragments are added once under the tags "login" and "register". After recreation they are
 * found again by tag instead of being added twice. showTab swaps which one is visible and recolors
 * the tabs. Each fragment calls back loginfinisht or registerfinisht, and either callback closes
 * the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.New_Login_Frg;
import com.brarerel.traveltomyhome.fragment.New_Register_Frg;

/**
 * 登录和注册：上方切换登录、注册，登录或注册完成后关闭
 */
public class Login_And_Register_Aty extends FragmentActivity implements View.OnClickListener,
		New_Login_Frg.NewloginIter, New_Register_Frg.NewRegisterIter {
	private New_Login_Frg loginFrg;
	private New_Register_Frg registerFrg;
	private TextView loginTab, registerTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_and_register_aty);
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		loginTab = (TextView) findViewById(R.id.login_tab);
		registerTab = (TextView) findViewById(R.id.register_tab);
		loginTab.setOnClickListener(this);
		registerTab.setOnClickListener(this);
		loginFrg = (New_Login_Frg) getSupportFragmentManager().findFragmentByTag("login");
		registerFrg = (New_Register_Frg) getSupportFragmentManager().findFragmentByTag("register");
		// If either fragment is missing, both are created and added, with register hidden.
		if (loginFrg == null || registerFrg == null) {
			loginFrg = new New_Login_Frg();
			registerFrg = new New_Register_Frg();
			getSupportFragmentManager().beginTransaction().add(R.id.login_register_frame, loginFrg, "login")
					.add(R.id.login_register_frame, registerFrg, "register").hide(registerFrg).commit();
		}
		// Callbacks are set on every create, including when restored fragments are reused.
		loginFrg.setLoginFinish(this);
		registerFrg.seRegisterFinish(this);
		// Each create starts on the login tab, even after a restore.
		showTab(true);
	}

	private void showTab(boolean login) {
		((TextView) findViewById(R.id.title)).setText(login ? R.string.login : R.string.register);
		loginTab.setTextColor(getResources().getColor(login ? R.color.green : R.color.gray));
		registerTab.setTextColor(getResources().getColor(login ? R.color.gray : R.color.green));
		if (login) {
			getSupportFragmentManager().beginTransaction().show(loginFrg).hide(registerFrg).commit();
		} else {
			getSupportFragmentManager().beginTransaction().show(registerFrg).hide(loginFrg).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.login_tab:
			showTab(true);
			break;
		case R.id.register_tab:
			showTab(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 注册时选择的国家由 CountryListAty 送回
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The country picked in CountryListAty arrives as a new Intent. It is passed to the
		// register fragment as if it were result code 2 with RESULT_OK.
		registerFrg.onActivityResult(2, RESULT_OK, intent);
	}

	@Override
	public void loginfinisht() {
		finish();
	}

	@Override
	public void registerfinisht() {
		finish();
	}
}
