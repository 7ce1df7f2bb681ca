/*
 * Shows one travel note in full. onCreate reads the logged-in user id, the author id and the note
 * id, then binds the views. Only when a network is present does it post a detail request, whose
 * success callback fills the header, counters and like/collect icons and then builds the body. The
 * loaded bean ydb and the flags parFlag and collectionFlag are shared state: every click handler
 * except back does nothing until ydb is set, and like or collect sends a request only while its
 * flag is 0. Like, collect and comment each fire their own POST and re-enable their control in
 * both callbacks, while a touch listener shows or hides the footer bar by comparing where a touch
 * started and ended.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.YoujiDetailBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.MyScrollView;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Handles its own clicks through onClick, which switches on the view id; initView registers this
 * listener on each clickable view.
 */
public class YoujiDetailAty extends BaseAty implements View.OnClickListener {

	private Button btn_back;
	private LinearLayout youji_detail_linear_body;
	/**
	 * 标题
	 */
	private TextView title;
	/**
	 * 圆形头像控件
	 */
	private RoundImageView youji_detail_img_round;
	/**
	 * 评论图片
	 */
	private ImageView look_comm;
	/**
	 * 评论数量
	 */
	private TextView comm_num;
	/**
	 * 赞的数量
	 */
	private TextView parNum;
	/**
	 * 赞
	 */
	private ImageView parImage;
	/**
	 * 收藏
	 */
	private ImageView youji_update_coll;
	/**
	 * 用户名称
	 */
	private TextView name;
	/**
	 * 游记名称
	 */
	private TextView titleName;
	/**
	 * Age is written to both age_one and age_two because the header has two badge layouts; the
	 * detail callback hides sex_rl_one and shows sex_rl_two when usersign is nonzero.
	 */
	private TextView age_one;
	private TextView age_two;
	private RelativeLayout ren_bg;
	private RelativeLayout sex_rl_one;
	private RelativeLayout sex_rl_two;
	private LinearLayout sex_ll_two;

	private ImageView zuan1,zuan2,zuan3,zuan4,zuan5;
	/**
	 * The five diamond views, gathered into imgs in initView so the rank loop can index them 0 to
	 * 4.
	 */
	private ImageView[] imgs = new ImageView[5];

	/**
	 * 性别
	 */
	private ImageView sex_one;
	private ImageView sex_two;
	/**
	 * 分享
	 */
	private ImageView share;
	/**
	 * 收藏数
	 */
	private TextView coll_count;
	/**
	 * 用户id
	 */
	private int userId;
	/**
	 * Id of the note being shown, read from the "youji_id" extra in initView (0 if absent) and
	 * sent with every request.
	 */
	private int travelsId;
	/**
	 * 是否收藏
	 */
	private int collectionFlag;
	/**
	 * 是否已经点赞
	 */
	private int parFlag;
	/**
	 * 游记详情
	 */
	private YoujiDetailBean ydb;
	/**
	 * Added to 1810 to form the id given to each body image view.
	 */
	private int num = 1;
	/**
	 * 点赞数量文本
	 */
	private String praEndNum;
	/**
	 * Loading dialog shown only while getCommData waits. It is built at the end of onCreate,
	 * before any click can reach getCommData, because that path needs ydb and only the async
	 * detail request sets ydb.
	 */
	private Dialog dialog;
	/**
	 * Author of the note, from the "otherUserId" extra with default 0; compared with userId when
	 * the avatar is tapped.
	 */
	private int otherUserId;
	/**
	 * Login state read once at creation; when false, like, collect and share show the login prompt
	 * instead of acting.
	 */
	private boolean loginFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youji_details);
		Intent intent = getIntent();
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		otherUserId = intent.getIntExtra("otherUserId", 0);
		loginFlag = UserInformationCheckUtil.checkUserInfo(this);

		initView();
		// Without a network no request is sent, so ydb stays null and every handler that checks it
		// stays inert.
		if (HttpTools.isHasNet(YoujiDetailAty.this)) {
			initData();
		} else {
			ToastTools.showToast(this, getResources().getString(R.string.failed_to_load_data));
		}

		dialog = AlertDialogTools.createLoadingDialog(this, getResources().getString(R.string.youjipingget));
	}

	private MyScrollView sc;
	private LinearLayout foot_ll;

	/**
	 * 控件初始化
	 */
	private void initView() {
		// The image loader is set up before any displayImage call in the detail callback or
		// initDataView.
		ImageLoaderUtil.initImageLoader(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.youjidetail));

		travelsId = getIntent().getIntExtra("youji_id", 0);

		btn_back = (Button) findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		youji_detail_linear_body = (LinearLayout) findViewById(R.id.youji_detail_linear_body);
		youji_detail_img_round = (RoundImageView) findViewById(R.id.youji_detail_img_round);
		name = (TextView) findViewById(R.id.youji_detail_person_name);

		share = (ImageView) findViewById(R.id.youji_update_share);
		share.setOnClickListener(this);

		look_comm = (ImageView) findViewById(R.id.to_look_youji_comm);
		look_comm.setOnClickListener(this);
		comm_num = (TextView) findViewById(R.id.youji_comm_num);
		parNum = (TextView) findViewById(R.id.youji_detail_pra);
		parImage = (ImageView) findViewById(R.id.youji_par_img);
		youji_update_coll = (ImageView) findViewById(R.id.youji_update_coll);
		coll_count = (TextView) findViewById(R.id.youji_update_coll_count);
		titleName = (TextView) findViewById(R.id.youji_detail_name);
		age_one = (TextView) findViewById(R.id.youji_detail_age_one);
		age_two = (TextView) findViewById(R.id.youji_detail_age_two);
		sex_rl_one = (RelativeLayout) findViewById(R.id.youji_detail_sex_ll);
		sex_rl_two = (RelativeLayout) findViewById(R.id.youji_detail_sex_rl_two);

		sex_one = (ImageView) findViewById(R.id.youji_detail_sex_one);
		sex_two = (ImageView) findViewById(R.id.youji_detail_sex_two);
		sex_ll_two = (LinearLayout) findViewById(R.id.youji_detail_sex_ll_two);

		zuan1 = (ImageView) findViewById(R.id.youji_detail_zuan1);
		zuan2 = (ImageView) findViewById(R.id.youji_detail_zuan2);
		zuan3 = (ImageView) findViewById(R.id.youji_detail_zuan3);
		zuan4 = (ImageView) findViewById(R.id.youji_detail_zuan4);
		zuan5 = (ImageView) findViewById(R.id.youji_detail_zuan5);
		imgs[0] = zuan1;
		imgs[1] = zuan2;
		imgs[2] = zuan3;
		imgs[3] = zuan4;
		imgs[4] = zuan5;


		ren_bg = (RelativeLayout) findViewById(R.id.youji_detail_bg);
		parImage.setOnClickListener(this);
		youji_update_coll.setOnClickListener(this);
		youji_detail_img_round.setOnClickListener(this);
		sc = (MyScrollView) findViewById(R.id.you_detail_scv);
		foot_ll = (LinearLayout) findViewById(R.id.you_detail_foot_ll);
		sc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On screen, Y grows downward, so startY < currentY on release means the finger
				// ended lower than it started, which shows the footer. The opposite direction
				// hides the footer, and equal positions leave it as is.
				float currentY = event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startY = currentY;
					break;
				case MotionEvent.ACTION_UP:

					if (startY < currentY) {
						// 向上滑动
						foot_ll.setVisibility(View.VISIBLE);

					} else if (startY > currentY) {
						// 向下滑动
						foot_ll.setVisibility(View.GONE);
					}
					break;
				case MotionEvent.ACTION_MOVE:

					break;
				}
				// Returning false leaves the event unconsumed so the scroll view still scrolls
				// normally.
				return false;
			}
		});
	}

	private void initData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("travelsId", "" + travelsId);
		params.addBodyParameter("userId", "" + userId);

		// The saved language picks the yuyan code: "tw" sends 3, "en" sends 2, anything else sends
		// 1.
		String sp = SharedPreferenceTools.getStringSP(this, "language");
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan","3");
		} else if (sp.equals("en")) {
			params.addBodyParameter("yuyan","2");
		} else {
			params.addBodyParameter("yuyan","1");
		}
		http.send(HttpRequest.HttpMethod.POST, Https.URL_YOUJI_DETAIL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(YoujiDetailAty.this, getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = info.result;
				String status = JsonTools.getRelustStatus(result);
				Log.i("II", result);
				// Only a status of "200" counts as success; any other status shows the server's
				// message and leaves ydb null.
				if (status != "" && status.equals("200")) {
					String json = info.result;
					ydb = JsonTools.getYoujiDetail(json);
					name.setText(ydb.getName());
					titleName.setText(ydb.getTitle());
					parNum.setText(ydb.getPraiseCount() + "");
					// Sex 0 selects the nv icons and every other value selects the nan icons,
					// while both branches set the same badge background.
					if (ydb.getSex() == 0) {
						sex_one.setImageResource(R.drawable.people_sex_nv);
						sex_two.setImageResource(R.drawable.people_sex_nv);
						sex_rl_one.setBackgroundResource(R.drawable.sex_and_age_nv);
						sex_ll_two.setBackgroundResource(R.drawable.sex_and_age_nv);
					} else {
						sex_one.setImageResource(R.drawable.people_sex_nan);
						sex_two.setImageResource(R.drawable.people_sex_nan);
						sex_rl_one.setBackgroundResource(R.drawable.sex_and_age_nv);
						sex_ll_two.setBackgroundResource(R.drawable.sex_and_age_nv);
					}
					age_one.setText(ydb.getAge()+"");
					age_two.setText(ydb.getAge()+"");
					int usersign = ydb.getUsersign();
					// A usersign of 0 keeps the plain age badge; otherwise the diamond badge
					// replaces it.
					if(usersign!=0){
						sex_rl_one.setVisibility(View.GONE);
						sex_rl_two.setVisibility(View.VISIBLE);
						// 每颗钻代表两级，奇数时最后一颗显示半钻
						int signCount = 0;
						// Each diamond stands for two levels, rounded up: usersign 5 gives
						// signCount 3, and usersign 4 gives 2.
						if(usersign%2 == 0){
							signCount = usersign/2;
						}else{
							signCount = usersign/2 +1;
						}
						for(int i=0; i<signCount ; i++){
							imgs[i].setImageResource(R.drawable.home_zuanshi);
							imgs[i].setVisibility(View.VISIBLE);
							// When usersign is odd, signCount*2 exceeds it by one, so the last
							// shown diamond becomes a half. For 5, imgs[0] and imgs[1] stay full
							// and imgs[2] is switched to zuanshi_ban.
							if(signCount*2 != usersign){
								imgs[signCount-1].setImageResource(R.drawable.zuanshi_ban);

							}
						}
					}
					// An empty cover address keeps the bundled background. Otherwise the cover is
					// loaded as a bitmap and becomes the header background once it arrives.
					String imageAdd1 = ydb.getImageAdd1();
					if (TextUtils.isEmpty(imageAdd1)) {
						ren_bg.setBackgroundResource(R.drawable.youji_details_bg);
					} else {

						ImageLoader.getInstance().displayImage("http://media-host.example/"+ydb.getHead(), youji_detail_img_round);
						ImageLoader.getInstance().loadImage("http://media-host.example/"+ydb.getImageAdd1(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
								// A null bitmap leaves the previous background in place.
								if (bitmap != null) {
									Drawable drawable = new BitmapDrawable(bitmap);
									ren_bg.setBackground(drawable);
								}
							}
						});
					}
					comm_num.setText(ydb.getComentCount() + "");
					// parFlag and collectionFlag are read from the raw JSON, not from the bean. A
					// value of 0 means not yet liked or collected and picks the plain icon.
					parFlag = JsonTools.getYoujiPar(json);
					if (parFlag == 0) {
						parImage.setImageResource(R.drawable.you_detail_zan);
					} else {
						parImage.setImageResource(R.drawable.youji_detail_zan_press);
					}

					collectionFlag = JsonTools.getYoujiColl(json);
					coll_count.setText(ydb.getCollectionCount() + "");
					if (collectionFlag == 0) {
						youji_update_coll.setImageResource(R.drawable.you_detail_collet);
					} else {
						youji_update_coll.setImageResource(R.drawable.youji_detail_collet_press);
					}
					// The avatar is loaded here as well, so it also appears when there is no cover
					// image.
					ImageLoader.getInstance().displayImage("http://media-host.example/"+ydb.getHead(), youji_detail_img_round);
					// The body is built last, after every header field is set.
					initDataView(ydb);
				} else {
					String msg = JsonTools.getRelustMsg(result);
					Toast.makeText(YoujiDetailAty.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.youji_detail_img_round:// 头像图片点击
			// Every branch other than back is guarded by ydb != null, so taps before the detail
			// request succeeds are ignored.
			if (ydb != null) {
				Intent idd = new Intent(this, NewPeopleInfoAty.class);
				idd.putExtra("id", "" + otherUserId);
				// "who" is 1 when the author is the logged-in user and 0 otherwise; the author id
				// is passed as a string.
				if (otherUserId == userId)
					idd.putExtra("who", 1);
				else
					idd.putExtra("who", 0);
				startActivity(idd);
			}
			break;
		case R.id.youji_par_img:// 点赞图片点击
			if (ydb != null) {
				// Once parFlag is 1, a second like is refused locally with a toast; logged-out
				// users get the login dialog instead.
				if (loginFlag) {
					if (parFlag == 0) {
						parYouji();
					} else {
						Toast.makeText(this, getResources().getString(R.string.alreadzan), Toast.LENGTH_SHORT).show();
					}
				} else {
					AlertDialogTools.showDengLu(this);
				}
			}
			break;
		case R.id.to_look_youji_comm:// 评论图片
			if (ydb != null) {
				getCommData();
			}
			break;
		case R.id.youji_update_coll:// 收藏图片

			if (ydb != null) {
				if (loginFlag) {
					if (collectionFlag == 0) {
						collYouji();
					} else {
						Toast.makeText(this, getResources().getString(R.string.alreadcollect), Toast.LENGTH_SHORT).show();
					}
				} else {
					AlertDialogTools.showDengLu(this);
				}
			}
			break;
		case R.id.youji_update_share:// 分享

			if (ydb != null) {
				if (loginFlag) {
					// Share passes the raw content string, the raw image-address string, the
					// cover, the id and the title to ShareYouJiAty under the keys shown.
					String reContent = ydb.getContent();
					String reImageAddress = ydb.getImgAdds();

					Intent shar = new Intent(this, ShareYouJiAty.class);
					shar.putExtra("conten", reContent);
					shar.putExtra("img", reImageAddress);
					shar.putExtra("fengimg", ydb.getImageAdd1());
					shar.putExtra("id", ydb.getId());
					shar.putExtra("biaoti", ydb.getTitle());
					startActivity(shar);

				} else {
					AlertDialogTools.showDengLu(this);
				}
			}
			break;
		}
	}

	/**
	 * Y position of the last ACTION_DOWN on the scroll view, compared on ACTION_UP.
	 */
	private float startY;

	/**
	 * 点赞
	 */
	private void parYouji() {
		// The like icon is made unclickable and shown pressed before the request, so repeated taps
		// cannot send a second request; both callbacks make it clickable again.
		parImage.setClickable(false);
		final ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 创建一个ScaleAnimation
		anim.setDuration(1000);// 设置该动画时间
		// With 1000 ms per cycle and 100 repeats, the pulse keeps running until a callback cancels
		// it.
		anim.setRepeatCount(100);// 设置循环次数
		parImage.setImageResource(R.drawable.youji_detail_zan_press);
		parImage.startAnimation(anim);// Activity开始这个动画
		final RequestParams params = new RequestParams();
		params.addBodyParameter("travelsId", "" + travelsId);
		params.addBodyParameter("userId", "" + userId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_TRAVELS_PRAISE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// 按下取消
				parImage.setClickable(true);
				Toast.makeText(YoujiDetailAty.this, getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				parImage.setClickable(true);
				// On failure the icon returns to the plain state and parFlag stays 0, so the user
				// can try again.
				parImage.setImageResource(R.drawable.you_detail_zan);

				anim.cancel();
				parImage.clearAnimation();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				parImage.setClickable(true);
				String result = info.result;
				String status = JsonTools.getRelustStatus(result);
				// 按下取消
				anim.cancel();
				parImage.clearAnimation();

				if (status != "" && status.equals("200")) {
					parFlag = 1;
					// The new count is the displayed text plus one, so "12" becomes "13". The text
					// was set from an int, so it parses.
					praEndNum = parNum.getText().toString();
					int nNum = Integer.valueOf(praEndNum);
					parNum.setText((nNum + 1) + "");
					parImage.setBackgroundResource(R.drawable.youji_detail_zan_press);
				} else {
					String msg = JsonTools.getRelustMsg(result);
					Toast.makeText(YoujiDetailAty.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 评论
	 */
	private void getCommData() {
		// Fetches the first comment page before opening the list, so the list screen opens only
		// after a successful fetch. The dialog and the disabled icon block repeat taps until
		// either callback runs.
		dialog.show();
		look_comm.setClickable(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("travelsId", travelsId + "");
		params.addBodyParameter("pageNum", "1");
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, Https.URL_SELECT_YOUJI_COMM, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				look_comm.setClickable(true);
				Toast.makeText(YoujiDetailAty.this, getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				look_comm.setClickable(true);
				String result = responseInfo.result;
				String status = JsonTools.getRelustStatus(result);
				if (status != "" && status.equals("200")) {
					Intent intent = new Intent();
					intent.setClass(YoujiDetailAty.this, ScenicCommListAty.class);
					intent.putExtra("index", 2);
					// The comment list screen receives the raw response JSON, index 2, level 3 and
					// the note id as sid.
					intent.putExtra("commList", result);// 请求数据
					intent.putExtra("level", 3);
					intent.putExtra("sid", travelsId);// 游记id
					startActivity(intent);
				} else {
					String msg = JsonTools.getRelustMsg(result);
					Toast.makeText(YoujiDetailAty.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 收藏
	 */
	private void collYouji() {
		// Follows the same flow as parYouji: the control is disabled and shown pressed, a pulsing
		// scale animation runs, and the icon reverts on failure.
		youji_update_coll.setClickable(false);
		final ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 创建一个ScaleAnimation
		anim.setDuration(1000);// 设置该动画时间
		anim.setRepeatCount(100);// 设置循环次数
		youji_update_coll.setImageResource(R.drawable.youji_detail_collet_press);
		youji_update_coll.startAnimation(anim);// Activity开始这个动画
		RequestParams params = new RequestParams();
		params.addBodyParameter("travelsId", "" + travelsId);
		params.addBodyParameter("userId", "" + userId);
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, Https.URL_TRAVELS_COLLETION, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(YoujiDetailAty.this, getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				youji_update_coll.setClickable(true);
				youji_update_coll.setImageResource(R.drawable.you_detail_collet);

				anim.cancel();
				youji_update_coll.clearAnimation();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				youji_update_coll.setClickable(true);
				String result = info.result;
				String status = JsonTools.getRelustStatus(result);

				anim.cancel();
				youji_update_coll.clearAnimation();

				if (status != "" && status.equals("200")) {
					collectionFlag = 1;
					youji_update_coll.setImageResource(R.drawable.youji_detail_collet_press);
					// The new count is the loaded collection count plus one. Because
					// collectionFlag becomes 1, this branch is not reached again for this note.
					int con = ydb.getCollectionCount();
					con++;
					coll_count.setText(con + "");
					Toast.makeText(YoujiDetailAty.this, getResources().getString(R.string.shoucangsuccess), Toast.LENGTH_SHORT).show();
				} else {
					String msg = JsonTools.getRelustMsg(result);
					Toast.makeText(YoujiDetailAty.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 数据显示
	 * 
	 * @param ydb
	 */
	private void initDataView(YoujiDetailBean ydb) {
		// Rebuilds the note body inside youji_detail_linear_body by interleaving text views and
		// image views, one pair per content segment. It appends views, so each call adds to what
		// is already there.
		String reContent = ydb.getContent();
		String reImageAddress = ydb.getImgAdds();
		// Content segments are separated by "|" and image addresses by ";". String.split drops
		// trailing empty pieces, so "a;b;" yields two addresses.
		String content[] = reContent.split("\\|");
		String address[] = reImageAddress.split(";");
		// 拿到内容集合
		for (int i = 0; i < content.length; i++) {

			// Empty segments and the listed null placeholders are skipped as text, but the image
			// step below still runs for that index.
			if (!TextUtils.isEmpty(content[i]) && !content[i].equals("(null)") && !content[i].equals("（空）") && !content[i].equals("（null）") && !content[i].equals(" (null) ")) {
				TextView text = new TextView(YoujiDetailAty.this);
				LinearLayout.LayoutParams textContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textContent.setMargins(15, 30, 15, 30);
				text.setText(content[i]);
				text.setLayoutParams(textContent);
				text.setTextColor(getResources().getColor(R.color.black));
				text.setTextSize(15f);
				text.setLineSpacing(10, 1.2f);

				youji_detail_linear_body.addView(text, textContent);

			}

			// Images pair with segments by index. The last segment gets an image only when there
			// are at least as many addresses as segments, and earlier segments get address[i]
			// while i is in range. For example, three segments and two addresses give text a with
			// image 0, text b with image 1, and text c with no image.
			if (i == content.length - 1) {
				if (address.length >= content.length) {
					ImageView image = new ImageView(YoujiDetailAty.this);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Each image spans the full width at a fixed height of 550 px and is
					// center-cropped.
					LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 550);
					image.setId(1810 + num);
					lpImage.setMargins(15, 10, 15, 0);
					ImageLoader.getInstance().displayImage("http://media-host.example/"+address[i], image);
					youji_detail_linear_body.addView(image, lpImage);
				}
			} else if (i < address.length) {
				// For a segment other than the last, the image is added only while an address
				// exists at the same index.
				ImageView image = new ImageView(YoujiDetailAty.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 550);
				image.setId(1810 + num);
				lpImage.setMargins(15, 10, 15, 0);
				ImageLoader.getInstance().displayImage("http://media-host.example/"+address[i], image);
				youji_detail_linear_body.addView(image, lpImage);
			}
		}

	}

}
