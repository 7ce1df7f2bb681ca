/*
 * Shows another user's profile from a JSON string passed in the launching Intent, and offers chat,
 * follow and star-detail actions. onCreate reads the extras and then calls init, which binds the
 * views and wires click listeners. It then calls initUserData, which parses the JSON, fills the
 * views and loads the logged-in user's own profile; this order matters because initUserData writes
 * to views that init looks up. onClick dispatches on view id: star taps open a dialog via starTos,
 * chat stores the nickname and avatar before opening ChatActivity, and follow posts to the server
 * and updates the button when the reply arrives.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description: 私聊个人信息界面（查看信息）
 */
public class LookOhterUserAty extends Activity implements View.OnClickListener{
	
	// 获取到数据源头标识
	private int level;
	// 判断是否登录成功
	private boolean loginFlag;
	// 用户list中的位置
	private int postion;
	// 返回按钮
	private Button btnBack;
	// 标题
	private TextView txt_title;
	// 分享图片
	private ImageView shareImage;
	// 用户个人信息各种各样空间的Id(视图)
	private RoundImageView userHead;
	private TextView userName;
	private TextView userSign;
	private TextView userFansCount;
	private TextView userFollowCount;
	private TextView userSex;
	private TextView userAge;
	private TextView userConstellation;
	private TextView userAddress;
	private TextView userQQWeixin;
	private TextView userPhone;
	private TextView usereducation;
	private TextView userHobby;
	private TextView userWantTo;
	// 私信与加关注
	private LinearLayout chatto;
	private LinearLayout follow_me;
	// 用户注册登记的五个星级等级显示图片
	private ImageView[] imgs = new ImageView[5];
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	// 用户等级位置图片
	private ImageView tong;
	private ImageView yin;
	private ImageView jin;
	private View line;
	// 传递的用户信息的json
	private String selectUserInfo;
	// 个人详细信息
	private UserInfo ui;
	// 我的个人详细信息
	private UserInfo user_me;
	private String[] details;
	private int timeLevel;
	private TextView to_friend_shikong_text;
	/**
	 * 举报
	 */
	LinearLayout jubao;
	private TextView follow_me_txt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_others);
		Intent intent = getIntent();
		selectUserInfo = intent.getStringExtra("otherUser");
		// Defaults to 0 when the extra is absent; only the values 1 (contact details shown) and 4
		// (result returned after following) change behaviour below.
		level = intent.getIntExtra("friendLevel", 0);
		postion = intent.getIntExtra("pos", 0);
		// Read once at creation; the follow tap checks this cached value rather than rechecking.
		loginFlag = UserInformationCheckUtil.checkUserInfo(this);
		init();
		initUserData();
		ImageLoaderUtil.initImageLoader(this);
	}
	
	/**
	 * @Description: UI的初始化
	 */
	private void init() {
		/**
		 * 头部部分的控制
		 */
		// 返回按钮
		btnBack = (Button)findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		// 分享
		shareImage = (ImageView)findViewById(R.id.share);
		shareImage.setVisibility(View.GONE);
		// 标题
		txt_title = (TextView)findViewById(R.id.title);
		txt_title.setText("个人信息");
		
		/**
		 * 头部下面部分的控制
		 */
		// 1、个人名称
		userName = (TextView)findViewById(R.id.others_name);
		// 2、个性签名
		userSign = (TextView)findViewById(R.id.others_sign);
		// 3、粉丝数量
		userFansCount = (TextView)findViewById(R.id.fans_num);
		// 4、关注数量
		userFollowCount = (TextView)findViewById(R.id.attention_num);
		
		/**
		 * 中间部分的控制
		 */
		// 5、性别
		userSex = (TextView)findViewById(R.id.others_sex_name);
		// 6、年龄
		userAge = (TextView)findViewById(R.id.others_age_name);
		// 7、学历
		usereducation = (TextView)findViewById(R.id.others_education_name);
		// 8、星座
		userConstellation = (TextView)findViewById(R.id.others_constellation_name);
		// 9、来自哪里
		userAddress = (TextView)findViewById(R.id.others_location_name);
		// 10、个人QQ/微信
		userQQWeixin = (TextView)findViewById(R.id.others_qq_name);
		// 11、个人手机
		userPhone = (TextView)findViewById(R.id.others_phone_name);
		// 12、爱好
		userHobby = (TextView)findViewById(R.id.others_hobby_name);
		
		// 等级图片
		tong = (ImageView)findViewById(R.id.level_time_tong);
		yin = (ImageView)findViewById(R.id.level_time_yin);
		jin = (ImageView)findViewById(R.id.level_time_jin);
		line = findViewById(R.id.timelevelandstarline);
		// 星级等级图片
		star1 = (ImageView) findViewById(R.id.level_star_1);
		star2 = (ImageView) findViewById(R.id.level_star_2);
		star3 = (ImageView) findViewById(R.id.level_star_3);
		star4 = (ImageView) findViewById(R.id.level_star_4);
		star5 = (ImageView) findViewById(R.id.level_star_5);

		// 星级详细监听
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);

		// Indexed array so initUserData can light stars by position; it holds five slots, one per
		// star view.
		imgs[0] = star1;
		imgs[1] = star2;
		imgs[2] = star3;
		imgs[3] = star4;
		imgs[4] = star5;
		
		//用户头像
		userHead = (RoundImageView)findViewById(R.id.others_img_round);
		
		to_friend_shikong_text = (TextView)findViewById(R.id.to_friend_shikong_text);
		// A tap on the avatar falls through to the same case as the chat button in onClick.
		userHead.setOnClickListener(this);
		
		// 私信我
		chatto = (LinearLayout)findViewById(R.id.chatto);
		chatto.setOnClickListener(this);
		// 加关注
		follow_me = (LinearLayout)findViewById(R.id.follow_me);
		// 举报
		jubao=(LinearLayout)findViewById(R.id.jubao);
		jubao.setOnClickListener(this);
		follow_me_txt=(TextView)findViewById(R.id.follow_me_txt);
	}
	
	/**
	 * 用户信息的初始化
	 */
	private void initUserData() {
		// 查看activity传入的json
		ui = JsonTools.getOtherUserInfo(selectUserInfo);
		// The parsed profile stays in a field because onClick and starTos read it later.
		userName.setText(ui.getName());
		if(!TextUtils.isEmpty(ui.getSigntxt())){
			userSign.setText(ui.getSigntxt());
		}else{
			userSign.setVisibility(View.GONE);
		}
		// Value 1 only sets the tong badge; 2 adds yin and hides jin; 3 shows all three; any other
		// value leaves the layout defaults untouched.
		timeLevel = ui.getLevel();
		if(timeLevel == 1) {
			tong.setBackgroundResource(R.drawable.level_tong);
		} else if(timeLevel == 2) {
			tong.setBackgroundResource(R.drawable.level_tong);
			yin.setBackgroundResource(R.drawable.level_yin);
			yin.setVisibility(View.VISIBLE);
			jin.setBackgroundResource(R.drawable.level_jin_hui);
			jin.setVisibility(View.GONE);
		} else if(timeLevel == 3) {
			tong.setBackgroundResource(R.drawable.level_tong);
			yin.setBackgroundResource(R.drawable.level_yin);
			yin.setVisibility(View.VISIBLE);
			jin.setBackgroundResource(R.drawable.level_jin);
			jin.setVisibility(View.VISIBLE);
		}
		// 粉丝
		userFansCount.setText(ui.getFansCount() + "");
		// 关注数量
		userFollowCount.setText(ui.getFollowCount() + "");
		// 星级认证详情，仅有一个 "0" 时视为无星级
		details = ui.getStarDetail();
		// A single "0" code means no stars. For example, ["0"] lights nothing, ["2"] lights one
		// star, and ["1","3"] lights the first two stars with the line shown.
		if(details.length == 1 ){
			boolean start = details[0].equals("0");
			if(!start){
				line.setVisibility(View.VISIBLE);
				for(int i = 0 ; i < details.length; i++) {
					imgs[i].setImageResource(R.drawable.level_star_have);
					imgs[i].setVisibility(View.VISIBLE);
				}
			}else{
				// Replacing the array with an empty one makes every star guard in onClick fail, so
				// tapping a star opens no dialog.
				details = new String[0];
			}
		}else{
			line.setVisibility(View.VISIBLE);
			for(int i = 0 ; i < details.length; i++) {
				imgs[i].setImageResource(R.drawable.level_star_have);
				imgs[i].setVisibility(View.VISIBLE);
			}
		}
		// 个人资料
		// 1、性别
		switch(ui.getSex()) {
			case 0:
			userSex.setText("女");
			break;
			case 1:
			userSex.setText("男");
			break;		
		}
		// 2、年龄
		userAge.setText(ui.getAge() + "岁");
		// 3、学历
		usereducation.setText(ui.getEducation());
		//4、星座
		userConstellation.setText(ui.getConstellation());
		// 5、居住/来自
		userAddress.setText(ui.getAddress());
		// 6、兴趣爱好
		userHobby.setText(ui.getHobby());
		
		// 联系方式仅在 level 为 1 时显示
		if(level == 1) {
			// Contact details appear only when level is 1; for every other level both fields are
			// masked.
			userPhone.setText(ui.getPhone());
			// Non-empty QQ and WeChat values are joined with a slash, for example "12345/abc". If
			// only one is present it is shown alone, and if both are empty the field is cleared.
			if(!ui.getQqNumber().equals("")&&!ui.getWeChatNumber().equals("")) {
				userQQWeixin.setText(ui.getQqNumber()+"/"+ui.getWeChatNumber());
			} else if(!ui.getQqNumber().equals("")&&ui.getWeChatNumber().equals("")) {
				userQQWeixin.setText(ui.getQqNumber());
			} else if(ui.getQqNumber().equals("")&&!ui.getWeChatNumber().equals("")) {
				userQQWeixin.setText(ui.getWeChatNumber());
			} else {
				userQQWeixin.setText("");
			}
		} else {
			// 隐藏联系方式
			userPhone.setText("***********");
			userQQWeixin.setText("***********");
		}
		
		// 头像
		ImageLoaderUtil.initImageLoader(LookOhterUserAty.this);
		// The avatar path from the profile is appended to a fixed server address before loading.
		// The loader is initialised just before this call because onCreate only initialises it
		// after initUserData has returned.
		ImageLoader.getInstance().displayImage("http://appserver.example/"+ui.getHead(),userHead);
		if(ui.isFlag()){
			// 已关注则显示已关注，否则允许点击关注
			follow_me_txt.setText("已关注");
		}else{
			// The follow listener is attached only when the profile is not yet followed, so on an
			// already-followed profile tapping the button does nothing.
			follow_me.setOnClickListener(this);
		}
		// 已关注且 isFloags 时显示时空入口
		if(ui.isFlag() && ui.isFloags()){
			// The entry is shown and clickable only when both profile flags are true.
			to_friend_shikong_text.setVisibility(View.VISIBLE);
			to_friend_shikong_text.setOnClickListener(this);
		}
		// 获取到我的个人信息
		user_me = JsonTools.getLoginInfo(SharedPreferenceTools.getStringSP(this, "userInfo"),SharedPreferenceTools.getIntSP(this, "asd"));
	}

	@Override
	public void onClick(View v) {
		// Every case reads fields filled in by initUserData, so clicks depend on onCreate having
		// finished.
		switch(v.getId()) {
		case R.id.back:
			//返回键的作用
			finish();
			break;
		case R.id.level_star_1:
			// Each star opens the dialog only if details has a code at that position; after the
			// "0" reset, the array is empty and no star responds.
			if(details.length > 0) {
				starTos(details[0]);
			}
			break;
		case R.id.level_star_2:
			if(details.length > 1) {
				starTos(details[1]);
			}
			break;
		case R.id.level_star_3:
			 if(details.length > 2) {
					starTos(details[2]);
			}
			break;
		case R.id.level_star_4:
			 if(details.length > 3) {
					starTos(details[3]);
			}
			break;
		case R.id.level_star_5:
			 if(details.length > 4) {
					starTos(details[4]);
			}
			break;
		case R.id.others_img_round:
		case R.id.chatto:
			// The nickname and raw avatar path are stored in preferences, while the Intent below
			// carries the full avatar address.
			SharedPreferences preferences = getSharedPreferences("otheruserinfo",MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("otherusernick", ui.getName());
			editor.putString("otheravater", ui.getHead());
			editor.commit();
			Intent intent = new Intent(LookOhterUserAty.this, ChatActivity.class);
			intent.putExtra("userId", String.valueOf(ui.getUserId()));//好友的userId 
			intent.putExtra("otherusernick", ui.getName());
			intent.putExtra("otheravater", "http://appserver.example/"+ui.getHead());
			startActivity(intent);		
			break;	
		case R.id.to_friend_shikong_text:
			Intent in = new Intent();
			in.putExtra("friendId", ui.getUserId());
			// The sender's id comes from the profile loaded from preferences at the end of
			// initUserData.
			in.putExtra("myId", user_me.getUserId());
			in.setClass(this, SpaceChartAty.class);
			startActivity(in);
			break;
		case R.id.follow_me:
			// When the user is not logged in, a toast is shown and no request is built.
			if(!loginFlag) {
				Toast.makeText(LookOhterUserAty.this, "请登录后再关注", Toast.LENGTH_SHORT).show();
				return;
			}
			if(ui!=null){
				//判断是否已关注
				if(!ui.isFlag()){
					// The stored home coordinate is sent as-is with the request.
					String lnglat = SharedPreferenceTools.getStringSP(this, "home_coor");
					//加关注
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId","" + user_me.getUserId());// 我的用户Id
					params.addBodyParameter("userIdtwo", ui.getUserId()+"");// 被关注用户Id
					params.addBodyParameter("Coordinate", lnglat);// 经纬度
					HttpUtils http = new HttpUtils();
					// The request runs asynchronously. onStart disables the button, onFailure
					// re-enables it, and onSuccess keeps it disabled only when the status is
					// "200".
					http.send(HttpRequest.HttpMethod.POST,Https.URL_FRIENDS_GUANZHU, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(LookOhterUserAty.this, "加载失败，网络链接错误", Toast.LENGTH_SHORT).show();
							follow_me.setEnabled(true);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							String status = JsonTools.getRelustStatus(result);
							// On status "200" the flag is set to true, so a later tap shows the
							// "already followed" toast instead of sending again. Any other status
							// shows the server's message instead.
							if(status != "" && status.equals("200")) {
								Toast.makeText(LookOhterUserAty.this, "关注成功！", Toast.LENGTH_SHORT).show();
								ui.setFlag(true);
								follow_me.setEnabled(false);
								follow_me_txt.setText("已关注");
								// level 为 4 时把列表位置作为结果返回
								if(level == 4) {
									// For level 4, the list position received in the extras is
									// returned with result code 1, so the caller can update that
									// row.
									Intent mIntent = new Intent();  
									mIntent.putExtra("postion", postion);
									// 设置结果，并进行传送
									setResult(1, mIntent);
								}
							}else {
								// 关注失败
								Toast.makeText(LookOhterUserAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onStart() {
							super.onStart();
							// Disabling the button for the duration of the request blocks repeated
							// taps while it is in flight.
							follow_me.setEnabled(false);
						}
					});
				}else{
					Toast.makeText(LookOhterUserAty.this, "您已关注该用户", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Builds and shows a dialog with one row per certification code. The rows are chosen by
	 * scanning the whole details array, so for example ["2","5"] reveals the qqW and phone rows
	 * whichever star was tapped. Codes outside "1" to "5" reveal nothing.
	 */
	private void starTos(String star) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.renzheng_msg_dialog, null);
		final LinearLayout dao = (LinearLayout) inflate.findViewById(R.id.dialog_ren_dao_ll);
		final LinearLayout phone = (LinearLayout) inflate.findViewById(R.id.dialog_ren_phone_ll);
		final LinearLayout shen = (LinearLayout) inflate.findViewById(R.id.dialog_ren_shen_ll);
		final LinearLayout qqW = (LinearLayout) inflate.findViewById(R.id.dialog_ren_qq_ll);
		final LinearLayout layout = (LinearLayout) inflate.findViewById(R.id.dialog_ren_tui_ll);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog create = builder.create();
		// Zero spacing lets the inflated layout fill the dialog without extra padding.
		create.setView(inflate, 0, 0, 0, 0);
		create.show();
		for(int i = 0; i < details.length; i++) {
		String d	= details[i];
		if(details[i].equals("1")) {
				shen.setVisibility(View.VISIBLE);
			} else if(d.equals("2")) {
				qqW.setVisibility(View.VISIBLE);
			} else if(d.equals("3")) {
				dao.setVisibility(View.VISIBLE);
			} else if(d.equals("4")) {
				layout.setVisibility(View.VISIBLE);
			} else if(d.equals("5")) {
				phone.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
