/*
 * Builds the home tab: it inflates the layout, sizes the banner area, and sends two independent
 * HTTP requests, one for banner items and one for the home lists in the stored language. A loading
 * overlay covers the page until the home-list request answers, and a retry button appears if it
 * fails. Banner data creates one indicator dot and one image page per item in the same order. A
 * background thread then posts message 99 every ten seconds to handler2, which advances the pager
 * and wraps to the first page, and onDestroyView stops that thread and drops queued messages. One
 * onClick switch routes every registered view by id, and onPageSelected keeps the dots in step
 * using preNum.
 */
package com.brarerel.traveltomyhome.fragment;

import Decoder.BASE64Encoder;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Home_JiPiaoAty;
import com.brarerel.traveltomyhome.activity.HotCityDetaiActivity;
import com.brarerel.traveltomyhome.activity.HotLineMoreAty;
import com.brarerel.traveltomyhome.activity.MyCustomizedActivitry;
import com.brarerel.traveltomyhome.activity.NewStategyActivity;
import com.brarerel.traveltomyhome.activity.SearchFinishListAty;
import com.brarerel.traveltomyhome.activity.TravelAgencyAty;
import com.brarerel.traveltomyhome.activity.WebViewAty;
import com.brarerel.traveltomyhome.activity.WebViewClickAty;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.adapter.NewFraMyListViewAdp;
import com.brarerel.traveltomyhome.adapter.NewHomeAdp;
import com.brarerel.traveltomyhome.adapter.SingleRoundImageAdp;
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.MyListView;
import com.brarerel.traveltomyhome.view.TipView;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Acts as its own click and page listener, so every view registered with this lands in onClick and
 * the banner pager reports page changes to onPageSelected.
 */
public class NewHomeFindFrg extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener{

	private Button faile;
	private TextView quan_ll, dingzhi_tv, visa_tv, plane_tv, hotel_tv, partner_tv;
	private ImageView searchImg, dingZhi_img;
	private ScrollView sc;
	private ImageView top_img;// 回到顶部按钮
	/**
	 * Only set in onClick's tip_view case, where it is read straight away.
	 */
	private boolean isLogin;//通过判断用户是否登录
	private MyListView MyListView_place;//热门线路列表
	
	private NewHomeAdp homeAdp, overseaAdp;
	private GridView guid_gv;//超牛达人
	private ViewPager vp;//头部轮播图
	private LinearLayout vpLayout;//头部轮播图小点layout
	private ArrayList<ImageView> ivList;//头部轮播图数据集合
	/**
	 * Index of the dot now shown lit; it starts at 0 to match the first dot, which getVpData draws
	 * lit.
	 */
	private int preNum = 0;//记录上一个小点的坐标指
	private RelativeLayout vpRelativeLayout;
	/**
	 * Stays null until the banner response arrives; handler2 reads its size to know where to wrap.
	 */
	private List<User> lunBao;//头部轮播图实体类
	private List<ImageView> yuanImgList = new ArrayList<ImageView>();//猿旦瀑布流里的大小图片集合
	
	private View all_in;//加载中的界面ID
	private ImageView progress_img;//加载中的界面ID
	private Resources res;
	
	private TextView hotLineMore_txt;//热门路线的更多
	private TextView daoYou_more;//导游的更多
	
	/**
	 * At most one slide thread exists: xiancheng starts one only while this is null, and
	 * onDestroyView clears it so a recreated view can start a new one.
	 */
	private Thread thread;//轮播图的线程
	
	/**
	 * Empty body, so calling it has no effect.
	 */
	public void refresh() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root view's own layout_ attributes are not applied
		// here.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_homefind_frg_xml, null);
		res = getResources();
		hotLineMore_txt = (TextView) view.findViewById(R.id.hotLineMore_txt);
		hotLineMore_txt.setOnClickListener(this);
		daoYou_more = (TextView) view.findViewById(R.id.daoYou_more);
		daoYou_more.setOnClickListener(this);
		dingzhi_tv = (TextView) view.findViewById(R.id.new_homefind_dingzhi_ll);
		plane_tv = (TextView) view.findViewById(R.id.new_homefind_plan_ll);
		hotel_tv = (TextView) view.findViewById(R.id.new_homefind_hotel_ll);
		visa_tv = (TextView) view.findViewById(R.id.new_homefind_visa_ll);
		partner_tv = (TextView) view.findViewById(R.id.new_homefind_daban_ll);
		searchImg = (ImageView) view.findViewById(R.id.new_homefind_frg_search);
		MyListView_place = (MyListView) view.findViewById(R.id.MyListView_place);
		
		tipView = (TipView) view.findViewById(R.id.tip_view);
		tipView.setOnClickListener(this);
		tipView.setTipList(generateTips());
		
		sc = (ScrollView) view.findViewById(R.id.new_homefind_sc);
		top_img = (ImageView) view.findViewById(R.id.new_homefind_uptopimg);
		top_img.setOnClickListener(this);
		
		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		
		vp = (ViewPager) view.findViewById(R.id.home_head_vp);
		vp.setOnPageChangeListener(this);
		quan_ll = (TextView) view.findViewById(R.id.new_homefind_quan_ll);
		quan_ll.setOnClickListener(this);
		vpRelativeLayout = (RelativeLayout) view.findViewById(R.id.home_head_vp_rl);
		vpLayout = (LinearLayout) view.findViewById(R.id.home_head_vp_ll);
		guid_gv = (GridView) view.findViewById(R.id.new_homefind_guid_gv);
		
		int screenWidth = SystemTools.screenWidth(getActivity());//获取手机屏幕宽度
		// The cast truncates, e.g. a 1080 px wide screen gives 1080 * 0.55 = 594 px of banner
		// height.
		int headGao = (int) (screenWidth * 0.55);//设置头部轮播图的高度为手机宽度的百分之五十五
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(//得到一个LinearLayout的布局参数对象
				LinearLayout.LayoutParams.MATCH_PARENT, headGao);//设置宽度和高度对象
		vpRelativeLayout.setLayoutParams(params);//给ViewPager头部滑动图片的容器控件列表设置布局方式为上面的属性
		
		// The banner and home-list requests run side by side and share no result; only askData's
		// callbacks hide the loading overlay.
		getVpData();//得到头部轮播图的图片和控制对象
		askData();
		
		dingzhi_tv.setOnClickListener(this);
		plane_tv.setOnClickListener(this);
		hotel_tv.setOnClickListener(this);
		visa_tv.setOnClickListener(this);
		partner_tv.setOnClickListener(this);
		quan_ll.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		faile.setOnClickListener(this);
		
		initAnim();
		return view;
	}
	
	/**
	 * Posts the language as yuyan: stored "tw" sends 3, "en" sends 2, and any other stored value
	 * sends 1.
	 */
	private void askData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		if(sp.equals("tw")){
			params.addBodyParameter("yuyan", "3");
		}else if(sp.equals("en")){
			params.addBodyParameter("yuyan", "2");
		}else{
			params.addBodyParameter("yuyan", "1");
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEFIND, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the overlay is hidden and the retry button shown; its listener is set
				// again because the retry path in onClick clears it while a reload is in flight.
				faile.setVisibility(View.VISIBLE);
				all_in.setVisibility(View.GONE);
				progress_img.clearAnimation();
				faile.setOnClickListener(NewHomeFindFrg.this);
				Log.i("II", "结果arg1--"+arg1);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The response can arrive after the fragment is detached, when getActivity is
				// null, so it returns before touching views or starting activities.
				if(getActivity() == null){
					return;
				}
				faile.setVisibility(View.GONE);
				all_in.setVisibility(View.GONE);
				progress_img.clearAnimation();
				faile.setOnClickListener(NewHomeFindFrg.this);
				String result = arg0.result;
				Log.i("II", "首页结果--"+result);
				// Success is judged by the status inside the JSON body; any other status shows the
				// server's message as a toast instead of filling the lists.
				if(JsonTools.getStatus(result) == 200){
					final List<StateBeans> yuanList = JsonTools.getYuanDan(result);
					MyListView_place.setAdapter(new NewFraMyListViewAdp(getActivity(), yuanList));
					// The tapped position indexes yuanList directly, so the adapter must show
					// items in the list's order.
					MyListView_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent(getActivity(), HotCityDetaiActivity.class);
							intent.putExtra("city", yuanList.get(arg2).getCity());
							startActivity(intent);
						}
					});
					
					List<User> userList = JsonTools.getHomeGuid(result);
					SingleRoundImageAdp renAdp = new SingleRoundImageAdp(guid_gv, getActivity(), userList, 5);
					guid_gv.setAdapter(renAdp);
				}else{
					ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(result));
				}
			}
		});
	}
	
	/**
	 * Used both on first creation and on retry: it shows the overlay, hides the retry button and
	 * starts the spinning progress animation.
	 */
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);
		faile.setVisibility(View.GONE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}
	
	/**
	 * Failure is silently ignored here, so a failed banner load leaves the pager empty with no
	 * dots and no auto-slide.
	 */
	private void getVpData() {
		HttpUtils hUtils = new HttpUtils();
		hUtils.send(HttpRequest.HttpMethod.GET, Https.URL_GETVPDATA, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(getActivity() == null){
					return;
				}
				String result = arg0.result;
				Log.i("II", "lunbao--"+result);
				if(JsonTools.getStatus(result) == 200){
					lunBao = JsonTools.getLunBao(result);
					ivList = new ArrayList<ImageView>();
					// With a null item list no adapter is set and xiancheng is never called, so
					// the banner stays blank and static.
					if(lunBao != null){
						for (int i = 0; i < lunBao.size(); i++) {//添加一个指示小点对象，用来查看ViewPager头部滑动图片的滑动位置
							TextView point = new TextView(getActivity());
							// Only the first dot starts lit because the pager opens on page 0 and
							// preNum starts at 0.
							if(i == 0){
								point.setBackgroundResource(R.drawable.shap_whritelight_point);//设置小点的背景图
							}else{
								point.setBackgroundResource(R.drawable.shap_whritetou_point);
							}
							// Each dot is 25 by 25 pixels with a 15 pixel left gap from the
							// previous one.
							LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(25, 25);
							params2.setMargins(15, 0, 0, 0);//为小点设置外边距，达到两个小点相隔一定距离的效果
							point.setLayoutParams(params2);
							vpLayout.addView(point);
						}
						
						for (int i = 0; i < lunBao.size(); i++) {
							final ImageView iView = new ImageView(getActivity());
							iView.setScaleType(ImageView.ScaleType.FIT_XY);
							// An item's head value is loaded as the image, its name is passed on
							// as the url extra and its nameTwo as the name extra.
							ImageLoader.getInstance().displayImage(lunBao.get(i).getHead(), iView);
							final String name = lunBao.get(i).getName();
							final String title = lunBao.get(i).getNameTwo();
							ivList.add(iView);
							iView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(getActivity(), WebViewClickAty.class);
									intent.putExtra("name", title);
									intent.putExtra("url", name);
									startActivity(intent);
								}
							});
						}
					
						// Pages are added in the same loop order as the dots, so dot i stays
						// paired with page i in onPageSelected.
						vp.setAdapter(new ImageViewAdp(ivList));//为ViewPager头部滑动图片的容器列表添加适配数据
						// Auto-sliding starts only after the adapter is set, so handler2 never
						// advances an empty pager.
						xiancheng();
					}
				}else{
					ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(result));
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		});
	}
	
	
	/**
	 * Bound to the looper of the thread that builds the fragment, so the slide thread's messages
	 * are handled there rather than on the slide thread itself.
	 */
	private Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				   int currentItem = vp.getCurrentItem();//先得到当前位置
			       // Wraps at the end, e.g. with 4 items on page 3 the check 3 + 1 == 4 returns to
			       // page 0; otherwise the pager moves one page on.
			       if(currentItem +1 == lunBao.size()){
			    	   vp.setCurrentItem(0);
			       }else{
			    	   vp.setCurrentItem(currentItem + 1);//所有更新ui操作就放在这里
			       }
				break;

			default:
				break;
			}
		}
	};

	
	/**
	 * Because of the null check, a second successful banner load (such as after a retry) does not
	 * start a second slide thread.
	 */
	private void xiancheng() {
		if(thread == null){
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (true) {
						try {
							// Sleeping before sending means the first automatic slide happens ten
							// seconds after the banner appears.
							Thread.sleep(10 * 1000);//睡眠10秒
						} catch (InterruptedException e) {
							// onDestroyView's interrupt wakes the sleep and ends the loop here.
							return;
						}
						handler2.sendEmptyMessage(99);
					}
				}
			});
			thread.start();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(thread != null){
			thread.interrupt();
			thread = null;
		}
		// Drops any slide message already queued before the interrupt, so handler2 does not move
		// the pager after the view is gone.
		handler2.removeMessages(99);
	}

	/**
	 * Declared here but assigned in onCreateView before it gets its click listener and tips.
	 */
	private TipView tipView;
	
	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.tip_view:
			// Login is checked on every tap; users who are not logged in get the login dialog and
			// are not sent on.
			isLogin = UserInformationCheckUtil.checkUserInfo(getActivity());//判断用户是否登录
			if(!isLogin){
				AlertDialogTools.showDengLu(getActivity());
			}else{
				intent = new Intent(getActivity(), MyCustomizedActivitry.class);
				startActivity(intent);
			}
			break;
		case R.id.hotLineMore_txt://热门路线更多
			Intent more3 = new Intent(getActivity(), HotLineMoreAty.class);
			startActivity(more3);
			break;
		case R.id.daoYou_more://导游更多
			// The cast requires the host activity to be MainActivity, which switches to its guide
			// view.
			MainActivity main = (MainActivity) getActivity();
			main.showDaoYou();
			break;
		case R.id.all_faile://网络请求失败后又点击重新获取数据
			// A non-empty push client id is saved to preferences before reloading.
			String clientid = PushManager.getInstance().getClientid(getActivity().getApplicationContext());
			if(!TextUtils.isEmpty(clientid) && clientid != null){
				SharedPreferenceTools.saveStringSP(getActivity(), "clientid", clientid);
			}
			// Removing the listener stops repeated taps from sending duplicate requests; askData's
			// callbacks set it again.
			faile.setOnClickListener(null);
			initAnim();
			getVpData();
			askData();
			break;
		case R.id.new_homefind_hotel_ll:
			// Web entries open WebViewAty, with the name extra used as the title and the url extra
			// as the page.
			final Intent jIntent = new Intent(getActivity(), WebViewAty.class);
			jIntent.putExtra("name", "艺龙");
			jIntent.putExtra("url", "https://msecure.elong.com/login/appembedded/lydwjh5");
			startActivity(jIntent);
			break;
		case R.id.new_homefind_plan_ll:
			intent = new Intent(getActivity(), Home_JiPiaoAty.class);
			startActivity(intent);
			break;
		case R.id.new_homefind_visa_ll:
			final Intent ruIntent = new Intent(getActivity(), WebViewAty.class);
			ruIntent.putExtra("name", getResources().getString(R.string.home_visa));
			ruIntent.putExtra("url", "http://ch.m.baicheng.com/VisaIndex?utm_source=10100359");
			startActivity(ruIntent);
			break;
		case R.id.new_homefind_daban_ll://百度翻译
			final Intent tegetherIntent = new Intent(getActivity(), WebViewAty.class);
			tegetherIntent.putExtra("name", getResources().getString(R.string.fanyi));
			tegetherIntent.putExtra("url", getResources().getString(R.string.baidufanyiURL));
			startActivity(tegetherIntent);
			break;
		case R.id.new_homefind_dingzhi_ll://行程定制
			Intent zhiyinIntent = new Intent(getActivity(), NewStategyActivity.class);
			startActivity(zhiyinIntent);
			break;
		case R.id.new_homefind_quan_ll:
			Intent hoIntent = new Intent(getActivity(), TravelAgencyAty.class);
			startActivity(hoIntent);
			break;
		case R.id.new_homefind_frg_search://搜索界面
			Intent sFinishIntent = new Intent(getActivity(), SearchFinishListAty.class);
			startActivity(sFinishIntent);
			break;
		case R.id.new_homefind_uptopimg://回到顶部
			// Scrolls the whole page back to its top.
			sc.scrollTo(0, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Encrypts the UTF-8 bytes of data with AES in CBC mode with PKCS5 padding and returns them
	 * Base64 encoded. The key bytes use the platform default charset and must total 16, 24 or 32
	 * bytes, or init throws. The IV is a new 16-byte array, which Java fills with zeros, so the
	 * same data and key always give the same output. Padding rounds up to whole 16-byte blocks,
	 * e.g. 20 bytes of data become 32 bytes of ciphertext, and exactly 16 bytes also become 32.
	 */
	public static String EncryptAES(String data,String key) throws Exception {
	        byte[] srcIv = new byte[16];
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	        IvParameterSpec iv = new IvParameterSpec(srcIv);
	        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), iv);
	        byte[] result = cipher.doFinal(data.getBytes("UTF-8"));
	        BASE64Encoder encoder = new BASE64Encoder();
	        return encoder.encodeBuffer(result);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Lights the new dot and dims the one recorded in preNum. For example, going from page 0 to 1
	 * lights child 1, dims child 0, and sets preNum to 1. This relies on vpLayout holding only the
	 * dots, in page order.
	 */
	@Override
	public void onPageSelected(int arg0) {
		vp.setCurrentItem(arg0);
		((TextView) vpLayout.getChildAt(arg0)).setBackgroundResource(R.drawable.shap_whritelight_point);
		((TextView) vpLayout.getChildAt(preNum)).setBackgroundResource(R.drawable.shap_whritetou_point);
		preNum = arg0;//记录上一个ViewPager小点位置记录
	}
	
	/**
	 * Always returns the two strings "0" and "1" as the tip list.
	 */
	private List<String> generateTips() {
		List<String> tips = new ArrayList<>();

		for (int i = 0; i < 2; i++) {
			tips.add("" + i);
		}

		return tips;
	}
}
