/*
 * Main-screen tab showing a titled page whose start button opens JianJingOneStepAty for logged-in
 * users and a login prompt for everyone else.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJingOneStepAty;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;

/**
 * 主界面的荐景页：说明怎样荐景，点“我要荐景”进入荐景的第一步（标注位置）
 */
public class LiveFragment extends Fragment implements View.OnClickListener {

	private View view;
	private TextView startTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and returned as the fragment's whole layout.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.live_title));
		startTv = (TextView) view.findViewById(R.id.live_frg_start);
		startTv.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.live_frg_start:
			// The login check runs on every tap, so a user who logs in from the prompt can tap
			// again and go straight through.
			boolean isLogin = UserInformationCheckUtil.checkUserInfo(getActivity());
			if (!isLogin) {
				AlertDialogTools.showDengLu(getActivity());
			} else {
				startActivity(new Intent(getActivity(), JianJingOneStepAty.class));
			}
			break;
		default:
			break;
		}
	}
}
