/*
 * Backs a friend list: each row shows a FriendBeans' name, sex icon, signature and head image,
 * plus a checkbox whose checked rows are kept in the public state map keyed by position. The level
 * given at construction sets the row button's role. Level 3 posts an unfollow request and drops
 * the row when the status is "200". Levels 2 and 4 post a follow request carrying the stored
 * lnglat and, on success, toggle the bean's flag and the button's look. setData replaces the list,
 * addData appends to it, and both refresh the view.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class AddFriendAdapter extends BaseAdapter {

	private Context context;
	private List<FriendBeans> list;
	private int userId;
	private int level;
	ImageLoader imageLoader;
	/**
	 * Only checked positions are stored, always as true; unchecking removes the key, so a null
	 * lookup in getView means unchecked.
	 */
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	private String lnglat;
	public AddFriendAdapter(Context context, List<FriendBeans> list, int level, String lnglat, int userId) {
		super();
		this.context = context;
		this.list = list;
		this.level = level;
		this.lnglat = lnglat;
		this.userId = userId;
		// getView displays through the ImageLoader singleton, so the loader is set up here before
		// any row is drawn.
		ImageLoaderUtil.initImageLoader(context);
	}

	public void setData(List<FriendBeans> list) {
		this.list = list;
		notifyDataSetChanged();

	}

	/**
	 * Appends to the current list in place, so it needs a non-null, modifiable list from the
	 * constructor or setData.
	 */
	public void addData(List<FriendBeans> listBean) {
		list.addAll(listBean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.myfriend, null);
			holder = new ViewHolder();
			holder.head = (RoundImageView) convertView
					.findViewById(R.id.friend_roundImg);
			holder.name = (TextView) convertView
					.findViewById(R.id.friend_name);
			holder.sex = (ImageView) convertView
					.findViewById(R.id.friend_sex_img);
			holder.signature = (TextView) convertView
					.findViewById(R.id.friend_Signature);
			holder.btn = (Button) convertView.findViewById(R.id.btn_attention);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The checkbox is looked up on every call rather than cached in the ViewHolder.
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.addcheckbox);
		
		// The listener is attached before the checked state is restored below, so those setChecked
		// calls run this listener with the current position. For example, a recycled view showing
		// row 5 with no entry gets setChecked(false), which removes key 5 and leaves row 0's entry
		// untouched.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){	
					state.put(position, isChecked);
				}else{
					state.remove(position);
				}
			}
		});
		
		if(state.get(position) == null){
			checkbox.setChecked(false);
		}else {
			checkbox.setChecked(true);
		}

		final FriendBeans beans = (FriendBeans) getItem(position);
		if (level == 3) {
			holder.btn.setVisibility(View.VISIBLE);
			holder.btn.setText("取消关注");
			holder.btn.setOnClickListener(new View.OnClickListener() {
				String url = "";

				@Override
				public void onClick(View view) {
					RequestParams params = new RequestParams();
					// The friend's friendsId goes out as userId and the bean's userId as fuserId.
					params.addBodyParameter("userId", "" + beans.getFriendsId());
					params.addBodyParameter("fuserId", "" + beans.getUserId());
					url = Https.URL_FRIENDS_CANCEL_GUANZHU;

					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {
								@Override
								public void onStart() {
									super.onStart();
									// Clicks stay blocked while the request runs and are restored
									// in both onFailure and onSuccess.
									holder.btn.setClickable(false);

								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
									holder.btn.setClickable(true);

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String data = responseInfo.result;
									String result = JsonTools
											.getRelustStatus(data);
									holder.btn.setClickable(true);

									// The != "" test compares references; equals("200") is what
									// decides success.
									if (result != ""
											&& result.equals("200")) {
										Toast.makeText(context, "您已成功取消关注！",
												Toast.LENGTH_SHORT).show();
										// Removes the row at the position captured when it was
										// bound, and notifyDataSetChanged rebinds every row.
										list.remove(position);
										notifyDataSetChanged();
									} else {
										Toast.makeText(
												context,
												JsonTools.getRelustMsg(data),
												Toast.LENGTH_SHORT).show();
									}

								}
							});
				}
			});
		}

		if (level == 2 || level == 4) {
			holder.btn.setVisibility(View.VISIBLE);
			holder.btn.setOnClickListener(new View.OnClickListener() {
				String url = "";

				@Override
				public void onClick(View view) {
					RequestParams params = new RequestParams();
					// Level 4 pairs the adapter's own userId with the bean's userId; level 2 sends
					// the bean's userId and friendsId.
					if (level == 4) {
						params.addBodyParameter("userId", "" + userId);
						params.addBodyParameter("userIdtwo",
								"" + beans.getUserId());
					} else {
						params.addBodyParameter("userId",
								"" + beans.getUserId());
						params.addBodyParameter("userIdtwo",
								"" + beans.getFriendsId());
					}
					params.addBodyParameter("Coordinate", lnglat);
					url = Https.URL_FRIENDS_GUANZHU;

					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {
								@Override
								public void onStart() {
									super.onStart();
									holder.btn.setEnabled(false);
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
									holder.btn.setEnabled(true);

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String data = responseInfo.result;
									String result = JsonTools
											.getRelustStatus(data);

									if (result != ""
											&& result.equals("200")) {
										Toast.makeText(context, "关注成功！",
												Toast.LENGTH_SHORT).show();
										// The flag toggles on each success. true becomes false and
										// re-enables "关注TA"; false becomes true and leaves the
										// button disabled as "已关注".
										if (beans.isFlag()) {
											beans.setFlag(false);
											holder.btn
													.setEnabled(true);
											holder.btn.setText("关注TA");
										} else {
											beans.setFlag(true);
											holder.btn.setEnabled(false);
											holder.btn.setText("已关注");
											holder.btn.setBackgroundResource(R.drawable.destguanzhu1);
										}
									} else {
										Toast.makeText(
												context,
												JsonTools.getRelustMsg(data),
												Toast.LENGTH_SHORT).show();
									}

								}
							});
				}
			});
			// The button is redrawn from the bean's flag on every bind, so a recycled view shows
			// this row's follow state rather than the previous row's.
			if (beans.isFlag()) {
				holder.btn.setText("已关注");
				holder.btn.setEnabled(false);
				holder.btn.setBackgroundResource(R.drawable.destguanzhu1);
			} else {
				holder.btn.setText("关注TA");
				holder.btn.setEnabled(true);
			}
		}
		if (beans != null) {
			holder.name.setText(beans.getName());
			// A sex of 0 shows the female icon; any other value shows the male icon.
			if (beans.getSex() == 0) {
				holder.sex.setImageResource(R.drawable.fwomen);
			} else {
				holder.sex.setImageResource(R.drawable.fman);
			}
			holder.signature.setText(beans.getSignature());
		}
		// The bean's head value is appended to the fixed media base URL to form the image address.
		ImageLoader.getInstance().displayImage(
				"http://media.example/" + beans.getHead(), holder.head);

		return convertView;
	}

	/**
	 * Holds the looked-up child views in the row's tag so recycled rows skip findViewById for
	 * these five views.
	 */
	private static class ViewHolder {

		RoundImageView head;
		TextView name;
		ImageView sex;
		TextView signature;
		Button btn;
	}

}
