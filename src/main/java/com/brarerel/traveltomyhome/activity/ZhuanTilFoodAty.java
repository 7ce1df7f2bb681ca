/*
 * Shows a pull-to-refresh grid of food entries for the city passed in the intent, built from a
 * serialized LandTypeBean whose food, image and title fields are parallel "##"-separated strings
 * zipped by index. onCreate binds the views and fills the list first, then attaches listeners,
 * sends a POST for the current page and starts the loading animation. Pulling down resets the page
 * to 1 and re-sends; pulling up re-sends the current page, and both stop early without a network.
 * Both response callbacks end the refresh indicator, and a page-1 failure shows a retry button
 * that reruns the animation and request.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ZhuanFoodAdp;
import com.brarerel.traveltomyhome.beans.Food;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ZhuanTilFoodAty extends BaseAty implements View.OnClickListener{
	/**
	 * Read from the "city" extra; used both in the title text and as the "country" request
	 * parameter.
	 */
	private String city;
	private PullToRefreshGridView mlv;
	private ZhuanFoodAdp jingAdp;
	/**
	 * Page sent with each request; pull-down sets it back to 1, and the failure callback reads it
	 * to choose between the full error view and a toast.
	 */
	private int pageNum = 1;
	/**
	 * The same list instance is given to the adapter and indexed by item clicks, so grid positions
	 * map directly to entries here.
	 */
	private List<Food> list = new ArrayList<>();
	private View all_in;
	private ImageView progress_img;
	private Button faile,back;
	private Resources res;
	private TextView title;
	private LandTypeBean landTypeBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_gv);
		initView();
		initListener();
		initData(pageNum);
		initAnim();
	}
	
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);// 设置动画view可见
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this, R.anim.anim_progress);// 加载动画
		progress_img.startAnimation(hyperspaceJumpAnimation);// 播放动画
	}

	private void initView() {
		res = this.getResources();
		city = getIntent().getStringExtra("city");
		landTypeBean =(LandTypeBean) getIntent().getSerializableExtra("landitembean");
		// Pieces are paired by index over the foods array, so foodImages and foodTitles need at
		// least as many pieces as foods or the loop throws ArrayIndexOutOfBoundsException; e.g.
		// "a##b" with "x##y" yields two Food items (a,x) and (b,y).
		String foods []= landTypeBean.getFood().split("##");
		String foodImages []= landTypeBean.getFoodImage().split("##");
		String foodTitles []= landTypeBean.getFoodTitle().split("##");
		String[] foodContents = landTypeBean.getFoodTitle().split("##");
		for (int i = 0; i < foods.length; i++) {
			Food foods_bean = new Food();
			foods_bean.setFood(foods[i]);
			foods_bean.setFoodImage(foodImages[i]);
			foods_bean.setFoodTitle(foodTitles[i]);
			list.add(foods_bean);
		}
		
		findViewById(R.id.singl_gv_title).setVisibility(View.VISIBLE);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(city+"美食");
		all_in = findViewById(R.id.all_gv_in);
		progress_img = (ImageView) findViewById(R.id.all_progress_img);
		faile = (Button) findViewById(R.id.all_gv_faile);
		mlv = (PullToRefreshGridView) findViewById(R.id.single_gv_gv);
		// BOTH enables pull-down and pull-up; the three label calls blank the header and footer
		// text for both ends.
		mlv.setMode(PullToRefreshBase.Mode.BOTH);
		mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
		mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		
		jingAdp = new ZhuanFoodAdp(this, list);
		mlv.setAdapter(jingAdp);
		back.setOnClickListener(this);
		faile.setOnClickListener(this);
	}
	
	private void initListener() {
		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Without a network the refresh is closed at once so the indicator does not spin
				// forever.
				if (!HttpTools.isHasNet(ZhuanTilFoodAty.this)) {
					mlv.onRefreshComplete();
					ToastTools.showToast(ZhuanTilFoodAty.this, res
							.getString(R.string.failed_to_load_data));
					return;
				}
				pageNum =1;
				initData(pageNum);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if (!HttpTools.isHasNet(ZhuanTilFoodAty.this)) {
					mlv.onRefreshComplete();
					ToastTools.showToast(ZhuanTilFoodAty.this, res
							.getString(R.string.failed_to_load_data));
					return;
				}
				initData(pageNum);
			}
		});
		
		mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(ZhuanTilFoodAty.this,ZhuanJingDetailAty.class);
				// The clicked position indexes the shared list directly and the whole Food is
				// passed to the detail screen.
				intent.putExtra("zhuantiDetails", list.get(position));
				startActivity(intent);
			}
		});
		
	}
	
	private  void initData(int page){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNum",""+page);
		// A stored id of 0 is sent as the fixed value "2"; any other id is sent as is.
		int userId =  SharedPreferenceTools.getIntSP(this,"reg_userid");
		if (userId == 0 ) {
			params.addBodyParameter("userId","2");
		}else {
			params.addBodyParameter("userId",""+userId);
		}
		params.addBodyParameter("country",city);
		// Language setting maps to the "yuyan" parameter: "tw" gives "3", "en" gives "2", anything
		// else "1".
		String lang =   SharedPreferenceTools.getStringSP(this,"language");
		if (lang.equals("tw")) {
			params.addBodyParameter("yuyan","3");
		}else if (lang.equals("en")) {
			params.addBodyParameter("yuyan","2");
		}else {
			params.addBodyParameter("yuyan","1");
		}

		http.send(HttpRequest.HttpMethod.POST, Https.URL_HOME_LISTNEW,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On the first page the loading overlay is swapped for the retry button; later
				// pages keep their content and only show a toast.
				if (pageNum==1) {
					faile.setVisibility(View.VISIBLE);
					all_in.setVisibility(View.GONE);
					progress_img.clearAnimation();
				}else {
					ToastTools.showToast(ZhuanTilFoodAty.this, res.getString(R.string.failed_to_load_data));
				}
				mlv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// Any response, even one with a bad status, hides both the retry button and the
				// loading overlay.
				faile.setVisibility(View.GONE);
				all_in.setVisibility(View.GONE);
				progress_img.clearAnimation();
				String json = info.result;
				Log.i("II", "json data:" + json);
				mlv.onRefreshComplete();

				int status = JsonTools.getStatus(json);
				// A status other than 200 shows the server's message and stops further handling.
				if (status != 200) {
					ToastTools.showToast(ZhuanTilFoodAty.this,JsonTools.getRelustMsg(json));
					return;
				}


			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			// Retry restarts the loading animation, then re-sends the same page number.
			case R.id.all_gv_faile:// 点击刷新
			initAnim();
			initData(pageNum);
			break;
		}
	}

}
