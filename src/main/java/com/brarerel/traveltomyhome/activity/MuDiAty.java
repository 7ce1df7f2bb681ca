/*
 * Hosts the MuDiFrg destination fragment in a container with no title bar.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.MuDiFrg;

/**
 * 目的地页面（首页右下角“荐景”进入）：放目的地的国内/海外页面 MuDiFrg
 */
public class MuDiAty extends BaseFrgAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mudi_aty);
		// After a recreation the fragment manager restores MuDiFrg itself, so it is added only on
		// first creation to avoid a duplicate.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.mudi_aty_fg, new MuDiFrg());
			transaction.commit();
		}
	}
}
