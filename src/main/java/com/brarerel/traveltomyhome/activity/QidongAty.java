/*
 * Splash screen that plays a 500 ms fade-in and then a 3000 ms fade-in-scale on one image, and
 * when the second ends closes itself and opens either the guide screen or MainActivity. The choice
 * depends on a welcome flag read once from shared preferences in onCreate. A separate pair of 3D
 * rotations (anim, then fanzhuan) ends with the same choice of screen. Each onStart also loads
 * local chat groups and conversations on a background thread when the chat client is already
 * logged in.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.easemob.EasemobHelper;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.Rotate3dAnimation;
import com.hyphenate.chat.EMClient;

/**
 *启动界面
 */
public class QidongAty extends BaseAty {

	private ImageView imageView;
	/**
	 * Read once in onCreate; false sends the user to the guide screen, anything else to
	 * MainActivity.
	 */
	private Boolean welcomeShown;
	/**
	 * Screen centre in pixels, written by anim and reused by fanzhuan as the rotation pivot, so
	 * anim has to run first or fanzhuan pivots at 0,0.
	 */
	private float centerX;
	private float centerY;
	private Animation mFadeIn;
	private Animation mFadeInScale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qidong);

		imageView = (ImageView) findViewById(R.id.qidong_img);

		// Read before any animation starts, so the destination is fixed for the life of this
		// screen.
		welcomeShown = SharedPreferenceTools.getBolWelcom(this);
		scaleAnim();
		// Listeners go on the animations created in scaleAnim, so this call must follow it;
		// mFadeIn has only been scheduled, not drawn, so its end callback is still caught.
		setListener();
	}

	// 加载动画
	private void scaleAnim() {

		mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
		// Durations set here override whatever the XML animation defines; fill-after keeps the
		// faded-in state so the image does not snap back before the next animation begins.
		mFadeIn.setDuration(500);
		mFadeIn.setFillAfter(true);
		mFadeInScale = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);// 需要执行的动画
		mFadeInScale.setDuration(3000);
		mFadeInScale.setFillAfter(true);
		imageView.startAnimation(mFadeIn);// 首先执行显示
	}

	private void setListener() {

		mFadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				imageView.startAnimation(mFadeInScale);// 结束后执行小的动画

			}
		});

		mFadeInScale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing first keeps the splash out of the back stack, so Back from the next
				// screen does not return here.
				finish();

				if (welcomeShown == false) {//第一次进入进入引导页
					Intent intent = new Intent(QidongAty.this, YinDaoAty.class);
					// The guide screen receives 2 under "about"; what 2 selects is decided there.
					intent.putExtra("about", 2);
					startActivity(intent);
				} else {
					startActivity(new Intent(QidongAty.this, MainActivity.class));
				}
			}
		});
	}

	private void anim(){
		int width = SystemTools.screenWidth(this);//获取屏幕宽度
		int height = SystemTools.screenHeight(this);//获取屏幕高度
		// Pivot at half the screen size, e.g. 1080 x 1920 gives 540, 960.
		centerX = width / 2.0f;
		centerY = height / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(360, 270,  centerX, centerY, 310.0f, true);
		rotation.setDuration(950);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				imageView.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The first rotation hands off to fanzhuan, which swaps the picture and plays the
				// second rotation.
				fanzhuan();
			}
		});
	}

	private void fanzhuan(){
		// The image is switched to the back picture before the second rotation, so the new picture
		// is what turns into view.
		imageView.setImageResource(R.drawable.yindaoye_back);
		Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0,  centerX, centerY, 310.0f, false);
		rotation.setDuration(800);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		rotation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				imageView.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				finish();

				if (welcomeShown == false) {//第一次进入进入引导页
					Intent intent = new Intent(QidongAty.this, YinDaoAty.class);
					intent.putExtra("about", 2);
					startActivity(intent);
				} else {
					startActivity(new Intent(QidongAty.this, MainActivity.class));
				}
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Loading every group and conversation touches local storage, so it runs off the UI
		// thread; it repeats on every onStart, including returns to this screen.
		new Thread(new Runnable() {
			public void run() {
				if (EasemobHelper.getInstance().isLoggedIn()) {
					// ** 免登陆情况 加载所有本地群和会话
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
				}
			}
		}).start();
	}

}
