/*
 * Detail screen for an editor-recommended scenic spot, with like, collect, share and
 * author-profile actions. onCreate reads the stored user id and the "otherUserId" and
 * "jianjing_id" extras, binds views and click listeners, and, when a network is present, POSTs for
 * the detail. The reply fills the header, sets the like and collect icons from their flags, loads
 * the author avatar, and builds the body in initDataView by interleaving text paragraphs with
 * images. The loaded bean rb is shared by every action: until it arrives, like and collect taps do
 * nothing. Each action sends its own POST and plays an animation until the reply arrives; on
 * success it sets the bean's flag to 1 and adds one to the shown count.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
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
import com.brarerel.traveltomyhome.beans.RecommendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.PopUpTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *小编推荐景点详情界面
 */
public class RecommDetailAty extends BaseAty implements android.view.View.OnClickListener{

    private TextView recomm_detail_title,recomm_name,recomm_detail_time,recomm_pra_num,recomm_coll_num;
    private Button btn_back;
    private TextView txt_title;
    private ImageView recomm_bg,recom_pra,recom_collection,share,recomm_update_coll;
    private TextView notice_text;
    private LinearLayout recomm_detail_linear_body;
    private RoundImageView recomm_img_round;

    /**
     * Re-read in onClick, so a login completed on the login screen is used on the next tap.
     */
    private int userId;
    /**
     * Kept as fields so stopAnim can cancel whichever of the looping like animations is running.
     */
    protected ScaleAnimation sAnim3,sAnim4;
    /**
     * Loop switch for starAnim: zanAnim sets it true, stopAnim sets it false to end the chain.
     */
    private boolean isAnim;
    /**
     * Null until initData succeeds; it holds the flags that gate liking and collecting.
     */
    private RecommendBeans rb;
    private int collNum,praNum;

    private boolean loginFlag;//是否登录完成
    private Resources res;
    /**
     * Author's user id, compared with userId to tell the profile screen whose profile it is.
     */
    private int otherId = 0;
    /**
     * Id of the recommended spot, sent as recomScenId and handed to the share popup.
     */
    private int jjId = 0;
    private ScaleAnimation sAnim; //赞动画
    private RelativeLayout love_rl;//点赞布局
    private ImageView love_quan;
    private ImageView love_xx;

    private RelativeLayout cutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_detail);
        userId = SharedPreferenceTools.getIntSP(RecommDetailAty.this,"reg_userid");

        res = getResources();
        Intent intent = getIntent();
        // Both ids default to 0 when the extra is absent.
        otherId  = intent.getIntExtra("otherUserId",0);
        jjId  = intent.getIntExtra("jianjing_id",0);
        //检查用户的登录状态
        loginFlag = UserInformationCheckUtil.checkUserInfo(RecommDetailAty.this);
        // The image loader is set up before initData, which displays the avatar with it.
        ImageLoaderUtil.initImageLoader(this);

        initView();
        initListener();
        // With no network only a toast is shown; rb stays null, so like and collect remain inert.
        if(HttpTools.isHasNet(this)){
            initData();
        }else{
            ToastTools.showToast(this,res.getString(R.string.failed_to_load_data));
        }

    }

    private void initListener() {
        btn_back.setOnClickListener(this);
        recom_pra.setOnClickListener(this);
        recom_collection.setOnClickListener(this);
        share.setOnClickListener(this);
        recomm_img_round.setOnClickListener(this);
    }

    private void initView() {
        txt_title = (TextView) findViewById(R.id.title);
        txt_title.setText("小编荐景详情");

        share = (ImageView) findViewById(R.id.share);
        share.setVisibility(View.VISIBLE);

        btn_back = (Button) findViewById(R.id.back);
        btn_back.setVisibility(View.VISIBLE);

        recomm_detail_title = (TextView) findViewById(R.id.recomm_detail_title);
        recomm_name = (TextView) findViewById(R.id.recomm_name);
        recomm_detail_time = (TextView) findViewById(R.id.recomm_detail_time);
        recomm_pra_num = (TextView) findViewById(R.id.recomm_pra_num);
        recomm_coll_num = (TextView) findViewById(R.id.recomm_coll_num);
        recomm_bg = (ImageView) findViewById(R.id.recomm_bg);
        recom_pra = (ImageView) findViewById(R.id.recom_pra);
        recom_collection = (ImageView) findViewById(R.id.recom_collection);

        recomm_detail_linear_body =(LinearLayout) findViewById(R.id.recomm_detail_linear_body);
        recomm_img_round = (RoundImageView) findViewById(R.id.recomm_img_round);

        notice_text = (TextView) findViewById(R.id.notice);

        cutView = (RelativeLayout) findViewById(R.id.jian_jing_scl_);

        love_rl = (RelativeLayout) findViewById(R.id.recommend_love_rl);
        love_quan = (ImageView) findViewById(R.id.recommend_love_quan);
        love_xx = (ImageView) findViewById(R.id.recommend_love_xx);
    }

    @Override
    public void onClick(View v) {
        // Login state and user id are refreshed on every tap, since either can change while this
        // screen is in the background.
        loginFlag = UserInformationCheckUtil.checkUserInfo(RecommDetailAty.this);
        userId = SharedPreferenceTools.getIntSP(RecommDetailAty.this,"reg_userid");
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.recomm_img_round:
                Intent intent = new Intent(this, NewPeopleInfoAty.class);
                // The profile screen receives the author id as a String.
                intent.putExtra("id", otherId + "");
				// 判断点击的是自己还是别人
                if(userId == otherId){
                    intent.putExtra("who", 1);
                }else{
                    intent.putExtra("who", 0);
                }
                startActivity(intent);
                break;
            case R.id.recom_pra: // 点赞
                if(loginFlag){
                    // Acts only when data is loaded and the spot is not yet liked (flag 0); after
                    // a successful like the flag is 1 and further taps are ignored.
                    if(rb != null && rb.getPraFlag()==0) {
                        parJianJing();
                    }
                }else{
                    Intent in = new Intent();
                    in.setClass(this, Login_And_Register_Aty.class);
                    startActivity(in);
                }
                break;
            case R.id.recom_collection: // 收藏
                if(loginFlag){
                    if(rb != null && rb.getCollFlag()==0){
                        collJianJing();
                    }
                }else{
                    Intent in = new Intent();
                    in.setClass(this, Login_And_Register_Aty.class);
                    startActivity(in);
                }
                break;
            case R.id.share: // 分享
                // The popup receives the avatar view, the layout in cutView and the spot id.
                PopUpTools tools = new PopUpTools(RecommDetailAty.this,recomm_img_round,cutView,jjId);
                tools.showPopUpWindow();
                break;
        }
    }

    private void initData(){
        HttpUtils http = new HttpUtils();
         RequestParams params = new RequestParams();
        params.addBodyParameter("recomScenId", ""+jjId);
        params.addBodyParameter("userId", ""+userId);
        http.send(HttpRequest.HttpMethod.POST,Https.URL_SELECT_RECOMMEND_SCENIC,
				params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RecommDetailAty.this,
						res.getString(R.string.failed_to_load_data),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String status = JsonTools.getRelustStatus(result);
				// Only status "200" counts as success; any other status shows the server message
				// instead.
				if (status != ""&&status.equals("200")) {
					rb = JsonTools.getRecommendDetail(result);
					recomm_detail_title.setText(rb.getTitleName());
					recomm_name.setText(rb.getName());
					recomm_detail_time.setText(Util.showTime(RecommDetailAty.this,rb.getCreateTime()));
					recomm_pra_num.setText(rb.getPraiseCount()+"");
					recomm_coll_num.setText(rb.getCollectionCount()+"");
					// Flag 0 means not yet liked by this user and shows the normal icon; any other
					// value shows the pressed one.
					if(rb.getPraFlag()==0){
						recom_pra.setBackgroundResource(R.drawable.reco_pra_normal);
					}else{
						recom_pra.setBackgroundResource(R.drawable.reco_pra_press);
					}

					if(rb.getCollFlag()==0){
						recom_collection.setBackgroundResource(R.drawable.collection_null);
					}else{
						recom_collection.setBackgroundResource(R.drawable.collection_img);
					}
					notice_text.setText("关注 " + rb.getFansCount() + " / 粉丝 " + rb.getFansCount());
					ImageLoader.getInstance().displayImage("http://images.example/" +rb.getHead(),recomm_img_round);
					initDataView(rb);
				} else {
					Toast.makeText(RecommDetailAty.this,
							JsonTools.getRelustMsg(result),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
    }

    /**
	 * 点赞
	 */
	private void parJianJing() {
        // The button stays disabled until a network failure re-enables it.
        recom_pra.setClickable(false); // 点击过后设置为不可点击状态。防止暴力连点
        // The like animation starts before the request and is stopped in both the failure and the
        // success callbacks.
        zanAnim(recom_pra,love_rl,love_quan,love_xx);
        RequestParams params = new RequestParams();
        params.addBodyParameter("recomScenId", ""+jjId);
        params.addBodyParameter("userId", ""+userId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
				Https.URL_RECOMMEND_PRAISE , params,
				new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(RecommDetailAty.this,
                                res.getString(R.string.failed_to_load_data),
                                Toast.LENGTH_SHORT).show();
                        recom_pra.setImageResource(R.drawable.reco_pra_normal);
                        recom_pra.setClickable(true);
                        stopAnim(recom_pra,love_rl,love_quan,love_xx);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        String status = JsonTools.getRelustStatus(result);
                        stopAnim(recom_pra,love_rl,love_quan,love_xx);
                        if (status != ""&&status.equals("200")) {
                            rb.setPraFlag(1);
                            // The new count comes from the shown text, not from rb: "12" becomes
                            // 13. The text was set in initData, because this path needs rb loaded.
                            praNum = Integer.parseInt(recomm_pra_num.getText().toString());
                            recomm_pra_num.setText((praNum + 1) + "");
                            recom_pra.setBackgroundResource(R.drawable.reco_pra_press);
                        } else {
                            Toast.makeText(RecommDetailAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                        }
                    }

                });

    }

	/**
     * 收藏景经
     */
    private void collJianJing() {
        recom_collection.setClickable(false);
        // Scales from 0.2 to 1.2 about the icon's centre; 100 repeats after the first run gives up
        // to 101 x 400 ms = 40.4 s of pulsing, cut short when the reply arrives.
        final ScaleAnimation anim = new ScaleAnimation(0.2f,1.2f,0.2f,1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        anim.setRepeatCount(100);
        // The filled icon is shown before the reply; a network failure or a non-200 status
        // restores the empty icon and re-enables the button.
        recom_collection.setImageResource(R.drawable.collection_img);
        recom_collection.startAnimation(anim);

        RequestParams params = new RequestParams();
        params.addBodyParameter("recomScenId", ""+jjId);
        params.addBodyParameter("userId", ""+userId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_RECOMMEND_COLLETION , params,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(RecommDetailAty.this,"加载失败，网络链接错误",Toast.LENGTH_SHORT).show();
                recom_collection.setClickable(true);
                recom_collection.setImageResource(R.drawable.collect);
                recom_collection.clearAnimation();
                anim.cancel();

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                String status = JsonTools.getRelustStatus(result);
                recom_collection.clearAnimation();
                anim.cancel();
                if (status != ""&&status.equals("200")) {
                    // On success the button stays disabled and the flag becomes 1, so the onClick
                    // guard also blocks further collects.
                    rb.setCollFlag(1);
                    // Like the praise count, this parses the shown text and adds one, e.g. "7"
                    // becomes 8.
                    collNum = Integer.parseInt(recomm_coll_num.getText().toString());
                    recomm_coll_num.setText((collNum + 1) + "");
                    recom_collection.setBackgroundResource(R.drawable.collection_img);
                } else {
                    recom_collection.setClickable(true);
                    recom_collection.setImageResource(R.drawable.collect);
                    Toast.makeText(RecommDetailAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 赞动画
     */
    private void zanAnim(ImageView imgOne,RelativeLayout rl,ImageView imgTwo,ImageView imgThree) {
        // Must be true before starAnim runs, or the loop never starts.
        isAnim = true;
        // The like button is hidden and the overlay layout takes its place until stopAnim swaps
        // them back.
        imgOne.setVisibility(View.GONE);
        rl.setVisibility(View.VISIBLE);

        starAnim(imgTwo, imgThree);
    }
    /**
     * Called with love_quan as love_xx and the love_xx view as img. The first view grows from 0.4
     * to 1.5 over 250 ms; then img appears and grows from 0.2 to 2.0 over 500 ms while the first
     * shrinks from 1.5 to 0.8. When img's animation ends, both views hide and the cycle restarts
     * through the callback rather than by a deeper call stack, for as long as isAnim stays true.
     */
    private void starAnim(final ImageView love_xx,final ImageView img) {

        if(isAnim){
            sAnim = new ScaleAnimation(0.4f, 1.5f,0.4f,1.5f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);    //设置动画大小变换
            sAnim.setDuration(250);
            love_xx.startAnimation(sAnim);

            sAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img.setVisibility(View.VISIBLE);

                    sAnim3 = new ScaleAnimation(0.2f,2.0f,0.2f,2.0f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    sAnim3.setDuration(500);

                    sAnim4 = new ScaleAnimation(1.5f,0.8f,1.5f,0.8f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    sAnim4.setDuration(500);

                    img.startAnimation(sAnim3);
                    love_xx.startAnimation(sAnim4);
                    sAnim3.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                             // Both views are hidden before the next cycle, which starts with the
                             // first view's growth again.
                             love_xx.setVisibility(View.GONE);
                            img.setVisibility(View.GONE);
                            RecommDetailAty.this.starAnim(love_xx,img);
                        }
                    });
                }
            });
        }
    }
    private void stopAnim(ImageView imgOne,RelativeLayout rl,ImageView imgTwo,ImageView imgThree) {

        // The switch is cleared first, so an end callback that fires after cancel starts no new
        // cycle.
        isAnim = false;
        imgOne.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        if(sAnim!=null){
            sAnim.cancel();
        }
        if(sAnim3!=null){
            sAnim3.cancel();
        }
        if(sAnim4!=null){
            sAnim4.cancel();
        }
        // clearAnimation detaches the animations from the views so no stale frame stays drawn once
        // the overlay is hidden.
        imgTwo.clearAnimation();
        imgThree.clearAnimation();
    }

    private void initDataView(RecommendBeans rb) {//内容展示
		String reContent = rb.getContent();
		String reImageAddress = rb.getImg();

		// Paragraphs are separated by "|", escaped because split takes a regular expression; image
		// paths are separated by ";". Trailing empty pieces are dropped by split.
		String[] contentArr = reContent.split("\\|");
		final String[] imageArr = reImageAddress.split(";");

		// Paragraph i is followed by image i. Content "A|B|C" with images "x;y" gives A, x, B, y,
		// C. Content "A|B" with images "x;y;z" gives A, x, B, y, and z is never shown.
		for (int i = 0; i < contentArr.length; i++) {
			// A "(null)" piece adds no text, but its index still takes its image.
			if (!contentArr[i].equals("(null)")) {
				final TextView text = new TextView(RecommDetailAty.this);
				LinearLayout.LayoutParams lp2_text = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels; the text size of 15 is in sp, and the line spacing adds
				// 10 pixels on top of a 1.2 multiplier.
				lp2_text.setMargins(5, 40, 0, 30);
				text.setText(contentArr[i]);
				text.setLayoutParams(lp2_text);
				text.setTextColor(Color.BLACK);
				text.setTextSize(15);
				text.setLineSpacing(10, 1.2f);
				recomm_detail_linear_body.addView(text, lp2_text);
			}
			if (i == contentArr.length - 1) {
				// The last paragraph gets an image only when there are at least as many image
				// paths as paragraphs.
				if (imageArr.length >= contentArr.length) {
					ImageView image = new ImageView(RecommDetailAty.this);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams lp2_image = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 400);
					lp2_image.setMargins(0, 10, 0, 0);
					ImageLoader.getInstance().displayImage("http://images.example/" + imageArr[i], image);
					recomm_detail_linear_body.addView(image, lp2_image);
				}
			} else if (i < imageArr.length) {
				ImageView image = new ImageView(RecommDetailAty.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams lp2_image = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 400);
				lp2_image.setMargins(0, 10, 0, 0);
				ImageLoader.getInstance().displayImage("http://images.example/" + imageArr[i], image);
				recomm_detail_linear_body.addView(image, lp2_image);
			}
		}
	}
}
