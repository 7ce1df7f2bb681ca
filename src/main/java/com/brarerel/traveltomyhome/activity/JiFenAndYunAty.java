/*
 * Shows a static screen: onCreate only inflates its layout, with no listeners, extras or data
 * loading.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brarerel.traveltomyhome.R;

public class JiFenAndYunAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_fen_and_yun_aty);
	}
}
