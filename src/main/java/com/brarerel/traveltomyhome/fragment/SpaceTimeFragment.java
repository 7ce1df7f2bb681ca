/*
 * Shows a tab screen with a fixed title and hides the header's back button and share icon. Its
 * single button opens either SpaceTimeAty or Login_And_Register_Aty. The check runs again on every
 * click, so once it passes, the next click goes straight to SpaceTimeAty.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.SpaceTimeAty;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;

public class SpaceTimeFragment extends Fragment implements View.OnClickListener{
	private View view;
	private Button btn,img_go;
	private ImageView img;
	private TextView txt;
	private boolean loginFlag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_spacetime, null);
		// initView must run first because it assigns img_go, which initListner uses.
		initView();
		initListner();
		return view;
	}
	private void initListner() {
		img_go.setOnClickListener(this);
	}
	private void initView() {
		btn = (Button) view.findViewById(R.id.back);
		btn.setVisibility(View.GONE);
		img = (ImageView) view.findViewById(R.id.share);
		img.setVisibility(View.GONE);
		txt = (TextView) view.findViewById(R.id.title);
		txt.setText("时空迹");
		img_go = (Button) view.findViewById(R.id.space_go);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.space_go:
			// A true result opens SpaceTimeAty and false opens Login_And_Register_Aty. The result
			// is stored in loginFlag but read only here.
			loginFlag = UserInformationCheckUtil.checkUserInfo(getActivity());
			if (loginFlag) {
				Intent intent = new Intent(getActivity(), SpaceTimeAty.class);
				startActivity(intent);
			}else {
				Intent in = new Intent();
				in.setClass(getActivity(), Login_And_Register_Aty.class);
				startActivity(in);
			}
			break;

		default:
			break;
		}
	}
}
