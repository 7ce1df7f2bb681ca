/*
 * Renders a ranking of UserInfo entries into daoyou_pai_item rows and lets the user follow a
 * listed person from the row. The type passed to the constructor picks the look: 1 shows cup icons
 * graded by position and gives the first row a separate header block, and 2 shows a 1-based rank
 * number. After the type-specific part, getView binds the shared fields and attaches a new CusLis
 * to the follow button. That listener checks login and self-follow and posts a follow request
 * through xUtils. On status 200 it restyles the same ViewHolder and marks the UserInfo as
 * followed, so later binds keep the followed look.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导游排行适配器 BaseAdapter
 */
public class DaoPaiAdp extends BaseAdapter {

	private Context con;
	private List<UserInfo> list;
	/**
	 * Kept so the network callback in CusLis can read strings and colours without going back
	 * through the context.
	 */
	private Resources res;
	// 1 显示奖杯，2 显示名次
	private int type;

	public DaoPaiAdp(Context con, List<UserInfo> list, int type) {
		super();
		this.con = con;
		this.list = list;
		this.res = con.getResources();
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show until setData supplies one.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<UserInfo> lsInfos) {
		this.list = lsInfos;
		notifyDataSetChanged();
	}

	public void addData(List<UserInfo> lsInfos) {
		// Appends in place to the current list, which must be non-null.
		list.addAll(lsInfos);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde holde;
		// Inflates and caches child lookups only when there is no recycled row; otherwise the
		// holder is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.daoyou_pai_item, null);
			holde = new ViewHolde(convertView);
			convertView.setTag(holde);
		} else {
			holde = (ViewHolde) convertView.getTag();
		}
		UserInfo userInfo = list.get(position);
		// Type 1 hides the rank number and shows a cup image.
		if (type == 1) {
			holde.pos.setVisibility(View.GONE);
			holde.bei.setVisibility(View.VISIBLE);
			// Positions 0 to 2 get dao_pai_jinbei, 3 to 5 get dao_pai_yinbei, and 6 onward get
			// dao_pai_tongbei; e.g. position 4 falls to the second branch.
			if (position < 3) {
				holde.bei.setImageResource(R.drawable.dao_pai_jinbei);
			} else if (position < 6) {
				holde.bei.setImageResource(R.drawable.dao_pai_yinbei);
			} else {
				holde.bei.setImageResource(R.drawable.dao_pai_tongbei);
			}
			// The first row hides the regular avatar, name row and badge and shows the tou_two_rl
			// block with name_two and levelImg_two instead. The else branch reverses this, so a
			// recycled first-row view does not keep the header layout.
			if (position == 0) {
				holde.tou_two_rl.setVisibility(View.VISIBLE);
				holde.roudImg.setVisibility(View.GONE);
				holde.name_ll.setVisibility(View.GONE);
				holde.levelImg.setVisibility(View.GONE);
				holde.name_two.setText(userInfo.getName());
				// Dengji 1 to 3 map to the v1 to v3 badges, 4 maps to v0, and other values hide
				// the badge; the same mapping repeats below for levelImg.
				if(userInfo.getDengji()==1) {
					holde.levelImg_two.setVisibility(View.VISIBLE);
					holde.levelImg_two.setImageResource(R.drawable.person_guid_level_v1);
				} else if(userInfo.getDengji()==2) {
					holde.levelImg_two.setVisibility(View.VISIBLE);
					holde.levelImg_two.setImageResource(R.drawable.person_guid_level_v2);
				} else if(userInfo.getDengji()==3) {
					holde.levelImg_two.setVisibility(View.VISIBLE);
					holde.levelImg_two.setImageResource(R.drawable.person_guid_level_v3);
				}else if(userInfo.getDengji()==4) {
					   holde.levelImg_two.setVisibility(View.VISIBLE);
					   holde.levelImg_two.setImageResource(R.drawable.person_guid_level_v0);
				} else {
					holde.levelImg_two.setVisibility(View.GONE);
				}
				// roudImg is still loaded further down for every row, including this one where it
				// is hidden.
				ImageLoader.getInstance().displayImage("http://media.example/" + userInfo.getHead(), holde.tou_two);
			} else {
				holde.tou_two_rl.setVisibility(View.GONE);
				holde.roudImg.setVisibility(View.VISIBLE);
				holde.name_ll.setVisibility(View.VISIBLE);
				// Hidden explicitly because this recycled view may last have been the first row.
				holde.levelImg_two.setVisibility(View.GONE);
				if(userInfo.getDengji()==1) {
					holde.levelImg.setVisibility(View.VISIBLE);
				    holde.levelImg.setImageResource(R.drawable.person_guid_level_v1);
				} else if(userInfo.getDengji()==2) {
					holde.levelImg.setVisibility(View.VISIBLE);
				    holde.levelImg.setImageResource(R.drawable.person_guid_level_v2);
				} else if(userInfo.getDengji()==3) {
				   holde.levelImg.setVisibility(View.VISIBLE);
				   holde.levelImg.setImageResource(R.drawable.person_guid_level_v3);
				}else if(userInfo.getDengji()==4) {
					   holde.levelImg.setVisibility(View.VISIBLE);
					   holde.levelImg.setImageResource(R.drawable.person_guid_level_v0);
					} else {
				   holde.levelImg.setVisibility(View.GONE);
				}
			}
		} else if (type == 2) {
			// Type 2 swaps the cup for a rank number, e.g. position 0 shows "1" and position 9
			// shows "10". Any type other than 1 or 2 leaves pos, bei and the badges as the view
			// last had them.
			holde.pos.setVisibility(View.VISIBLE);
			holde.bei.setVisibility(View.GONE);
			holde.pos.setText((position + 1) + "");
			if(userInfo.getDengji()==1) {
				holde.levelImg.setVisibility(View.VISIBLE);
				holde.levelImg.setImageResource(R.drawable.person_guid_level_v1);
			} else if(userInfo.getDengji()==2) {
				holde.levelImg.setVisibility(View.VISIBLE);
				holde.levelImg.setImageResource(R.drawable.person_guid_level_v2);
			} else if(userInfo.getDengji()==3) {
			    holde.levelImg.setVisibility(View.VISIBLE);
			    holde.levelImg.setImageResource(R.drawable.person_guid_level_v3);
			}else if(userInfo.getDengji()==4) {
				   holde.levelImg.setVisibility(View.VISIBLE);
				   holde.levelImg.setImageResource(R.drawable.person_guid_level_v0);
				} else {
			   holde.levelImg.setVisibility(View.GONE);
			}

		}

		// The shared fields are bound for every type, including nams on the first row, where
		// name_ll is hidden.
		holde.nams.setText(userInfo.getName());
		holde.age.setText(userInfo.getAge() + "");
		ImageLoader.getInstance().displayImage("http://media.example/" + userInfo.getHead(), holde.roudImg);
		// Sex 1 selects the male pair and 0 the female pair; any other value sets neither, so the
		// views keep what they last showed.
		if (userInfo.getSex() == 1) {
			holde.sex.setImageResource(R.drawable.people_sex_nan);
			holde.sex_ll.setBackgroundResource(R.drawable.shape_tour_guide_circle_man);
		} else if (userInfo.getSex() == 0) {
			holde.sex.setImageResource(R.drawable.people_sex_nv);
			holde.sex_ll.setBackgroundResource(R.drawable.shape_tour_guide_circle_woman);
		}
		// isFlag false draws the follow style with the guanzhu string; true draws the alreadguan
		// string in green.
		if (!userInfo.isFlag()) {
			holde.guan.setBackgroundResource(R.drawable.guide_shape_nonotice);
			holde.guan.setText(con.getResources().getString(R.string.guanzhu));
			holde.guan.setTextColor(con.getResources().getColor(R.color.dabantv));
		} else {
			holde.guan.setBackgroundResource(R.drawable.guide_shape_notice);
			holde.guan.setText(con.getResources().getString(R.string.alreadguan));
			holde.guan.setTextColor(con.getResources().getColor(R.color.green));
		}
		// A new listener is set on each bind, holding this row's UserInfo and holder. It replaces
		// any earlier listener, including the null set after a successful follow.
		holde.guan.setOnClickListener(new CusLis(userInfo, holde));
		return convertView;
	}

	class ViewHolde {

		TextView pos, nams, age, guan;
		ImageView roudImg, sex, bei, tou_two;
		LinearLayout sex_ll, name_ll;
		TextView name_two;
		RelativeLayout tou_two_rl;
		ImageView levelImg, levelImg_two;

		public ViewHolde(View view) {
			pos = (TextView) view.findViewById(R.id.daoyou_pai_item_pos);
			nams = (TextView) view.findViewById(R.id.daoyou_pai_item_name);
			age = (TextView) view.findViewById(R.id.daoyou_pai_item_age);
			guan = (TextView) view.findViewById(R.id.daoyou_pai_item_guan);
			roudImg = (ImageView) view.findViewById(R.id.daoyou_pai_item_tou);
			sex = (ImageView) view.findViewById(R.id.daoyou_pai_item_sex);
			sex_ll = (LinearLayout) view.findViewById(R.id.daoyou_pai_item_sex_ll);
			bei = (ImageView) view.findViewById(R.id.daoyou_pai_item_bei);
			tou_two = (ImageView) view.findViewById(R.id.daoyou_pai_item_tou_two);
			tou_two_rl = (RelativeLayout) view.findViewById(R.id.daoyou_pai_item_tou_two_rl);
			name_two = (TextView) view.findViewById(R.id.daoyou_pai_item_name_two);
			name_ll = (LinearLayout) view.findViewById(R.id.daoyou_pai_item_name_ll);
			levelImg = (ImageView) view.findViewById(R.id.daoyou_pai_item_levelimg);
			levelImg_two = (ImageView) view.findViewById(R.id.daoyou_pai_item_levelimg_two);
		}

	}

	/**
	 * Handles follow taps for one row and holds that row's data and views for the async response.
	 */
	class CusLis implements View.OnClickListener {

		private UserInfo userInfo;
		private ViewHolde holde;

		public CusLis(UserInfo info, ViewHolde holde) {
			this.holde = holde;
			this.userInfo = info;
		}

		@Override
		public void onClick(View v) {
			// Only the guan button id does anything; other ids fall to default.
			switch (v.getId()) {
			case R.id.daoyou_pai_item_guan:
				// A failed login check shows the weidenglu toast and stops before any request.
				boolean loginFlag = UserInformationCheckUtil.checkUserInfo(con);
				if (!loginFlag) {
					ToastTools.showToast(con, con.getResources().getString(R.string.weidenglu));
					return;
				}
				// Compares the stored reg_userid with the listed user so a user cannot follow
				// themselves.
				int userId = SharedPreferenceTools.getIntSP(con, "reg_userid");
				if (userId == userInfo.getUserId()) {
					ToastTools.showToast(con, "自己不能关注自己哦！");
					return;
				}
				// Already-followed entries send nothing, so taps on them are ignored.
				if (!userInfo.isFlag()) {
					RequestParams params = new RequestParams();
					// The body carries the follower as userId, the target as userIdtwo, and an
					// empty Coordinate.
					params.addBodyParameter("userId", userId + "");
					params.addBodyParameter("userIdtwo", userInfo.getUserId() + "");
					params.addBodyParameter("Coordinate", "");
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST, Https.URL_FRIENDS_GUANZHU, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Any transport failure only shows a toast; the button and the bean
							// stay unchanged.
							ToastTools.showToast(con, "数据异常");
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							try {
								// Only status 200 changes anything. Other statuses are silent, and
								// unparsable JSON just prints a stack trace.
								JSONObject json = new JSONObject(result.result);
								int code = json.getInt("status");
								if (code == 200) {
									holde.guan.setBackgroundResource(R.drawable.guide_shape_notice);
									holde.guan.setText(res.getString(R.string.alreadguan));
									holde.guan.setTextColor(res.getColor(R.color.green));
									// Setting the bean's flag makes later getView calls draw the
									// followed state; dropping the listener stops repeat posts
									// until the row is rebound.
									userInfo.setFlag(true);
									holde.guan.setOnClickListener(null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
				break;

			default:
				break;
			}
		}

	}
}
