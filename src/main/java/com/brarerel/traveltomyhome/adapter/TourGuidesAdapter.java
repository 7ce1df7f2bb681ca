/*
 * Binds UserInfo guides through CommonAdapter's convert, using CommonViewHolder helpers to set the
 * name, age, head image and sex-based styling, and to style the follow button by isFlag. Each row
 * has three click targets: follow posts a request and then flips that row to the followed look in
 * place, chat opens ChatActivity, and the row itself opens the profile screen. loginFlag is only
 * set by callers through setLoginFlag; until then it is false, and both follow and chat only show
 * the not-logged-in toast. Every bind restarts the shared item animation on the row.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;
import com.hyphenate.util.NetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TourGuidesAdapter extends CommonAdapter<UserInfo> {
	
	/**
	 * A single Animation loaded once and shared by all rows, with its duration reset on each bind.
	 */
	private Animation item_animation;
	/**
	 * Read once from shared preferences under "language"; nothing else in this class reads it.
	 */
	private String sp;// 语言版本
	/**
	 * Animation length in milliseconds.
	 */
	private int duration = 1000;
	private boolean loginFlag;
	private Context context;
	/**
	 * Nothing in this class assigns these fields, so the follow request sends "0.0/0.0".
	 */
	private double latitude, longitude;// 关注时上报的纬度/经度（未定位时为0）

	public TourGuidesAdapter(Context context, List<UserInfo> datas) {
		super(context, datas, R.layout.tour_guides_item);
		this.context = context;
		// 得到动画
		item_animation = AnimationUtils.loadAnimation(context,
				R.anim.gridview_item_anim);
		// 语言版本sp
		sp = SharedPreferenceTools.getStringSP(context, "language");
		
		
	}

	public boolean isLoginFlag() {
		return loginFlag;
	}

	/**
	 * The flag is read when a click happens, so changing it also affects listeners already
	 * attached.
	 */
	public void setLoginFlag(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}

	@Override
	public void convert(final CommonViewHolder holder, final UserInfo userInfo, int position, List<UserInfo> data, View itemView) {

		//得到用户id
		final int otherUserId = userInfo.getUserId();
		//得到每个条目
		View subView = holder.getSubView(R.id.tour_guides_item_parent);
		//设置名字
		holder.setText(R.id.guide_item_name, userInfo.getName());
		//设置年龄
		holder.setText(R.id.guide_item_gender, userInfo.getAge()+"岁");
		//得到地址
		userInfo.getCoordinate();
		//加载头像
		holder.setImageUrl(R.id.guide_item_roundview, userInfo.getHead());
		//设置性别
		if (userInfo.getSex() == 1) {
			// Sex 1 gets the man styling and 0 the woman styling; any other value applies neither.
			holder.setAdapterViewBackground(R.id.guide_item_gender, R.drawable.shape_tour_guide_circle_man);
			//设置性别图片
			Drawable drawableLeft = context.getResources().getDrawable(R.drawable.people_sex_nan);
			//设置图片绘制区域大小
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			//给控件设置左侧图片
			holder.setTextViewLeftDrawable(R.id.guide_item_gender, drawableLeft);
			//设置背景
			holder.setViewBackground(R.id.guide_item_roundview_rl, R.drawable.tour_shape_item_circle_man);
		} else if(userInfo.getSex() == 0){
			holder.setAdapterViewBackground(R.id.guide_item_gender, R.drawable.shape_tour_guide_circle_woman);
			//设置性别图片
			Drawable drawableLeft = context.getResources().getDrawable(R.drawable.people_sex_nv);
			//设置图片绘制区域大小
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			//给控件设置左侧图片
			holder.setTextViewLeftDrawable(R.id.guide_item_gender, drawableLeft);
			//设置背景
			holder.setViewBackground(R.id.guide_item_roundview_rl, R.drawable.tour_shape_item_circle_woman);
		}
		//判断是否置灰
		if(!userInfo.isFlag()){
			//未关注
			holder.setViewBackground(R.id.guide_item_notice, R.drawable.guide_shape_notice);
			// The unfollowed look; the else branch shows the followed look.
			holder.setTextSizeColor(R.id.guide_item_notice, R.color.main_color);
			holder.setTextString(R.id.guide_item_notice, R.string.guanzhu);
			
		}else{
			//已关注
			holder.setViewBackground(R.id.guide_item_notice, R.drawable.guide_shape_nonotice);
			holder.setTextSizeColor(R.id.guide_item_notice, R.color.tour_guide_notice_color);
			holder.setTextString(R.id.guide_item_notice, R.string.alreadguan);
		
		}
		
		//关注点击事件
		View view_notice = holder.getSubView(R.id.guide_item_notice);
		view_notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//检查是否登陆
				if(!loginFlag){
					//未登陆
					ToastTools.showToast(context, context.getResources().getString(R.string.weidenglu));
				}else{
					//已经登陆
					//得到用户id
					int userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
					// The stored id is compared with this guide's id to block following oneself.
					if(userId == userInfo.getUserId()){
						//自己本身
						ToastTools.showToast(context, "自己不能关注自己哦！");
					}else{
						// An already-followed guide gets no request, so clicking does not
						// unfollow.
						if(!userInfo.isFlag()){
							//未关注添加关注
							RequestParams params = new RequestParams();
							params.addBodyParameter("userId", userId+"");
							params.addBodyParameter("userIdtwo", userInfo.getUserId()+"");
							// The coordinate is posted as "latitude/longitude".
							params.addBodyParameter("Coordinate", latitude+"/"+longitude);
							
							HttpUtils http = new HttpUtils();
							http.send(HttpRequest.HttpMethod.POST, Https.URL_FRIENDS_GUANZHU, params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									ToastTools.showToast(context, "数据异常");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									//获取数据解析
									try {
										// JSON errors are only printed, and a non-200 status gives
										// the user no feedback.
										JSONObject json = new JSONObject(arg0.result);
										int status = json.getInt("status");
										if(status == 200){
											//更改关注状态
											ToastTools.showToast(context, json.getString("msg"));
											// The views are updated directly, and the flag is set
											// so that later binds of this row keep the followed
											// look.
											holder.setViewBackground(R.id.guide_item_notice, R.drawable.guide_shape_nonotice);
											holder.setTextSizeColor(R.id.guide_item_notice, R.color.tour_guide_notice_color);
											holder.setTextString(R.id.guide_item_notice, R.string.alreadguan);
											userInfo.setFlag(true);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}
							});
						}
					}
				}
				
			}
		});
		//聊天点击事件
				View view_chat = holder
						.getSubView(R.id.guide_item_chat);
				view_chat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//得到用户id
						int userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
						// The stored id is read before the login check, but it is used only on the
						// logged-in path.
						if (!loginFlag) {
							// 未登陆
							ToastTools.showToast(
									context,
									context.getResources()
											.getString(R.string.weidenglu));
						} else {
							// 已登陆
							//检查网络
							if(!NetUtils.hasNetwork(context)){
								ToastTools.showToast(context, context.getResources().getString(R.string.network_unavailable));
							}else{
								// Logs the chat partner's id, name and head path.
								Log.i("info", userInfo.getUserId()+","+userInfo.getName()+","+userInfo.getHead());
								//检查是否为自己
								if(userId == userInfo.getUserId()){
									ToastTools.showToast(context, context.getResources().getString(R.string.Cant_chat_with_yourself));
								}else{
									Intent intent = new Intent(context,
											ChatActivity.class);
									// 聊天人的id
									intent.putExtra("userId", userInfo.getUserId()
											+ "");
									// 聊天人的昵称
									intent.putExtra("otherusernick",
											userInfo.getName());
								
									
									// The avatar extra is the fixed prefix plus the head path,
									// which is the same value the row's image loader receives.
									intent.putExtra("otheravater", "http://media.example/"+userInfo.getHead());
									
									// 弹出聊天界面
									context.startActivity(intent);
								}
							}
						}
					}
				});
		
		//布局动画 调用开始
		item_animation.setDuration(duration);
		//设置动画
		subView.startAnimation(item_animation);
		//给每个条目设置监听，点击没个条目弹出相应界面
		subView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入导游信息详情的界面
				//从sp中得到自己的userId
				int userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
				//跳转
				Intent intent = new Intent(context, NewPeopleInfoAty.class);
				// The profile click does not check loginFlag; "who" is 1 only when the stored id
				// equals this guide's id.
				intent.putExtra("id", otherUserId+"");
				//判断是不是自己
				if(userId == otherUserId){
					//自己
					intent.putExtra("who", 1);
					
				}else{
					//不是自己
					intent.putExtra("who", 0);
				}
				context.startActivity(intent);
			}
		});
	}

}
