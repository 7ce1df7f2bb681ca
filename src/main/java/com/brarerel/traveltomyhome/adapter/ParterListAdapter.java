/*
 * Binds each DaBanBean to a my_parter_item row showing avatar, address, content, creation time, up
 * to three images, a level badge, sex styling and age. Tapping a row opens DaBanYouDetailAty with
 * the bean's fields as extras. When the list belongs to the stored user, a cancel control appears.
 * It opens a confirmation dialog through exitDialog, which posts a cancel-join or cancel-collect
 * request depending on type and, on success, passes the row position to removeData. type, userId
 * and me are fixed at construction and read by every bind and dialog.
 */
package com.brarerel.traveltomyhome.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.DaBanYouDetailAty;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ParterListAdapter extends CommonAdapter<DaBanBean> {

	
	private LayoutInflater mInflater;
	/**
	 * Chooses which request exitDialog sends: 1 cancels a join, 2 cancels a collect, and any other
	 * value sends nothing after the dialog closes.
	 */
	private int type;
	private Context context;
	private int userId;
	/**
	 * Stays 1 only when the stored "reg_userid" equals userId, else becomes 0; only with 1 does
	 * convert make the cancel control visible.
	 */
	private int me = 1;


	public ParterListAdapter(Context context, List<DaBanBean> datas, int type, int userId) {
		super(context, datas, R.layout.my_parter_item);
		this.context = context;
		this.type = type;
		this.userId = userId;
		mInflater = LayoutInflater.from(context);

		// The stored id is compared once here, so a later change to it does not affect an adapter
		// that already exists.
		int rd = SharedPreferenceTools.getIntSP(context, "reg_userid");
		if (rd != userId) {
			me = 0;
		}
	}

	@Override
	public void convert(CommonViewHolder holder, final DaBanBean bean, final int positon, final List<DaBanBean> itemBeans, View view) {

		holder.setImageUrl(R.id.my_parter_item_userimg, bean.getHead());
		holder.setText(R.id.my_parter_item_linename, bean.getAddress()).setText(R.id.my_parter_item_linedetail, bean.getContent())
				.setText(R.id.my_parter_item_createtime, bean.getCreateTime());

		// String.split drops trailing empty pieces, so "a.jpg;b.jpg" gives two URLs and the third
		// image slot receives "".
		String[] imageUrlArray = bean.getImage().split(";");

		holder.setImageUrl(R.id.my_parter_item_ivone, imageUrlArray.length > 0 ? imageUrlArray[0] : "");
		holder.setImageUrl(R.id.my_parter_item_ivtwo, imageUrlArray.length > 1 ? imageUrlArray[1] : "");
		holder.setImageUrl(R.id.my_parter_item_ivthree, imageUrlArray.length > 2 ? imageUrlArray[2] : "");

		// Levels 1 to 3 map to the v1 to v3 badges and level 4 to v0; any other value hides the
		// badge.
		if (bean.getDengji() == 1) {
			holder.setVisiable(R.id.my_parter_item_levelimg);
			holder.setImageResource(R.id.my_parter_item_levelimg, R.drawable.person_guid_level_v1);
		} else if (bean.getDengji() == 2) {
			holder.setVisiable(R.id.my_parter_item_levelimg);
			holder.setImageResource(R.id.my_parter_item_levelimg, R.drawable.person_guid_level_v2);
		} else if (bean.getDengji() == 3) {
			holder.setVisiable(R.id.my_parter_item_levelimg);
			holder.setImageResource(R.id.my_parter_item_levelimg, R.drawable.person_guid_level_v3);
		} else if (bean.getDengji() == 4) {
			holder.setVisiable(R.id.my_parter_item_levelimg);
			holder.setImageResource(R.id.my_parter_item_levelimg, R.drawable.person_guid_level_v0);
		} else {
			holder.setGone(R.id.my_parter_item_levelimg);
		}
		// Sex 1 uses the man circle and icon, 0 the woman ones; any other value changes neither
		// view.
		if (bean.getSex() == 1) {
			holder.setViewBackground(R.id.my_parter_item_rl, R.drawable.shape_tour_guide_circle_man);
			holder.setImageResource(R.id.my_parter_item_seximg, R.drawable.people_sex_nan);
		} else if (bean.getSex() == 0) {
			holder.setViewBackground(R.id.my_parter_item_rl, R.drawable.shape_tour_guide_circle_woman);
			holder.setImageResource(R.id.my_parter_item_seximg, R.drawable.people_sex_nv);
		}

		holder.setText(R.id.my_parter_item_age, "" + bean.getAge());
		holder.getSubView(R.id.parent_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DaBanYouDetailAty.class);
				intent.putExtra("pid", bean.getPid());
				// The extra is one less than the bound position, e.g. position 3 sends num 2.
				intent.putExtra("num", positon - 1);
				intent.putExtra("name", bean.getName());
				intent.putExtra("age", bean.getAge());
				intent.putExtra("head", bean.getHead());
				intent.putExtra("usersign", bean.getUsersign());
				intent.putExtra("dengji", bean.getDengji());
				context.startActivity(intent);
			}
		});

		holder.getSubView(R.id.my_parter_item_cacel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitDialog(bean, positon);
			}
		});

		// 只有本人看到才能出现
		if (me == 1) {
			holder.setVisiable(R.id.my_parter_item_cacel);
		}

	}

	/**
	 * Builds a title-less, cancelable dialog from isorno_collect, using its collect buttons as
	 * confirm and dismiss for the deletion.
	 */
	private void exitDialog(final DaBanBean bean, final int positon) {
		View sView = mInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText("确定要删除吗?");
		btnExitCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog closes before any request is sent; the row is handed to removeData
				// only after a successful response.
				dialog.dismiss();
				if (type == 1) {
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					// Both ids go as form body fields; userId is the list owner's id given to the
					// constructor, not the stored one.
					params.addBodyParameter("userId", "" + userId);
					params.addBodyParameter("id", "" + bean.getPid());
					Log.i("info", userId + "....." + bean.getPid());
					httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_CACELJOIN, params, new RequestCallBack<String>() {

						// A failed request does nothing, so the row stays in the list.
						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.i("info", "取消加入:" + result.result);
							// positon is the value captured when the row was bound, passed to
							// removeData unchanged.
							removeData(positon);
						}
					});
				} else if (type == 2) {
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", "" + userId);
					params.addBodyParameter("id", "" + bean.getPid());
					Log.i("info", userId + "....." + bean.getPid());
					// Same body fields as the join case; only the endpoint differs.
					httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_CACELCOLLECT, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.i("info", "取消收藏:" + result.result);
							removeData(positon);
						}
					});

				}

			}
		});
		dialog.show();
	}

}
