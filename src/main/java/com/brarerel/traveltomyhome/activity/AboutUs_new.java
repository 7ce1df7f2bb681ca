/*
 * Shows the about page, with the title, a back button that closes it, and the app's own version
 * name filled into a formatted string.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 关于我们：应用图标、名称、当前版本和简介
 */
public class AboutUs_new extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_new);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.h5_setting_aboutus));
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView version = (TextView) findViewById(R.id.about_us_version);
		// The version stays "" if the package lookup fails or gives no version name, so the
		// formatted text never shows the word null.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (versionName == null) {
			versionName = "";
		}
		version.setText(getResources().getString(R.string.h5_aboutus_version, versionName));
	}
}
