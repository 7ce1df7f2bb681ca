/*
 * Shows the partner-travel posts published by one user as a timeline, with a year-month header
 * whenever the month differs from the row above. The constructor compares the listed userId with
 * the logged-in id from shared preferences and stores the result in me; only when they match does
 * convert show a delete button, which opens exitDialog. Confirming there sends a POST delete
 * request and, on success, removes the row through the base adapter's removeData. Tapping a row
 * opens DaBanYouDetailAty with the post and poster details.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPublishParterAdapter extends CommonAdapter<DaBanBean> {
	/**
	 * Id of the user whose posts are listed; sent as userId in the delete request.
	 */
	private int userId;
	private Context context;
	private LayoutInflater mInflater;
	private int mPosition;//刷新的item的位置信息
	/**
	 * 1 when the listed posts belong to the logged-in user, 0 otherwise; decides whether the
	 * delete button is shown.
	 */
	private int me = 1;
	public MyPublishParterAdapter(Context context, List<DaBanBean> datas, int userId) {
		super(context, datas, R.layout.my_parter_publish_item);

		this.context = context;
		this.userId=userId;
		mInflater = LayoutInflater.from(context);
		int rd = SharedPreferenceTools.getIntSP(context, "reg_userid");
		if (rd != userId) {

			me = 0;
		}

	}

	@Override
	public void convert(CommonViewHolder holder, final DaBanBean bean, final int position,
			List<DaBanBean> itemBeans, View view) {

		Log.i("info", "... 0 "+mPosition);
		holder.setText(R.id.my_parter_publish_item_linename, bean.getAddress() + "-" + bean.getDestination());
		holder.setText(R.id.my_parter_publish_item_createtime, bean.getCreateTime());
		
		// 时间的对比-----
		try {
			// Create times are parsed with this pattern; the other three formats build the header
			// text and pull out the year and month for comparison.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy年MM月");
			
			SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
			SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
			// Rows after the first compare their year and month with the previous row's in
			// itemBeans: a match hides the header, a difference shows it.
			if(position>0){
				Date date = sdf.parse(itemBeans.get(position).getCreateTime());
				String format = sdf1.format(date);
				String year = sdfYear.format(date);
				String month = sdfMonth.format(date);
				Log.i("info", year + "===" + month);
				Date date2 = sdf.parse(itemBeans.get(position-1).getCreateTime());
				sdf1.format(date2);

				String year2 = sdfYear.format(date2);
				String month2 = sdfMonth.format(date2);
				Log.i("info", year2 + "===" + month2);
				// The header puts the year on its own line: a label of the form yyyy年MM月 becomes
				// yyyy年, a newline, two spaces, then MM月.
				String replaceformat = format.replace("年", "年\n  ");
				holder.setText(R.id.my_parter_publish_yearmonth,
						replaceformat);
				if (year.equals(year2) && month.equals(month2)) {

					holder.setInvisiable(R.id.my_parter_publish_yearmonth);

				} else {

					holder.setVisiable(R.id.my_parter_publish_yearmonth);
				}
			}else {
				Date date = sdf.parse(itemBeans.get(position).getCreateTime());
				String format = sdf1.format(date);
				String replaceformat = format.replace("年", "年\n  ");
				holder.setText(R.id.my_parter_publish_yearmonth,
						replaceformat);
				
				holder.setVisiable(R.id.my_parter_publish_yearmonth);
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		String address = bean.getImage();
		// The image field holds several addresses separated by semicolons; only the first is
		// shown.
		holder.setImageUrl(R.id.my_parter_publish_item_img, address.split(";")[0]);

		holder.getSubView(R.id.my_publish_parent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DaBanYouDetailAty.class);
				intent.putExtra("pid", bean.getPid());
				intent.putExtra("num", position - 1);
				intent.putExtra("name", bean.getName());
				intent.putExtra("age", bean.getAge());
				intent.putExtra("head", bean.getHead());
				intent.putExtra("usersign", bean.getUsersign());
				intent.putExtra("dengji", bean.getDengji());
				context.startActivity(intent);
			}
		});

		// 当登录用户和点击的用户一致的时候，可进行删除的按钮处理-----------
		if (me != 0) {
			holder.setVisiable(R.id.my_parter_publish_delete);
			holder.setVisiable(R.id.my_parter_publish_delete_view);
			holder.getSubView(R.id.my_parter_publish_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog(bean, position);
				}
			});
		}
	}

	/**
	 * Shows a titleless, cancelable confirm dialog for deleting one post; the position is captured
	 * so the matching row can be removed when the server replies.
	 */
	private void exitDialog(final DaBanBean daBanBean, final int position) {
		View sView = mInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText("确定要删除吗?");
		// btn的关闭
		btnExitCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// btn的确定
		btnSureCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes before the request starts, so no progress is shown while it
				// runs.
				dialog.dismiss();

				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", "" + userId);
				params.addBodyParameter("id", "" + daBanBean.getPid());
				Log.i("info", userId + "....." + daBanBean.getPid());
				httpUtils.send(HttpRequest.HttpMethod.POST,
						Https.URL_PARTER_DELETE,
						params, new RequestCallBack<String>() {
							// A failed request is ignored, leaving the row in the list.
							@Override
							public void onFailure(HttpException error, String msg) {
							}
							@Override
							public void onSuccess(ResponseInfo<String> result) {
								Log.i("info", "取消加入:" + result.result);

								// The row is removed only after a successful reply, using the
								// position captured when the dialog opened.
								removeData(position);
							}
						});
			}
		});
		dialog.show();
	}
}
