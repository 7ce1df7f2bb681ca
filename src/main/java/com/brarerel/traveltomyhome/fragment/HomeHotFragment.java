/*
 * Builds the home screen's hot-destination list: a header with a rotating image banner and
 * shortcut buttons, followed by destination sections loaded from the server. onCreateView wires
 * the views, then starts two independent GET requests, one for the banner and one for the
 * sections, while initView also starts a version check. Their callbacks fill the pager and the
 * adapter's list and close the shared progress dialog. A background thread posts a message to
 * handler2 every ten seconds to advance the banner, and onDestroyView stops it. Scrolling reports
 * direction to a host-supplied hotScrollListener, and refresh toggles an unread-message badge
 * using the host activity's count.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.HomeFlightPageActivity;
import com.brarerel.traveltomyhome.activity.MyCustomizedActivitry;
import com.brarerel.traveltomyhome.activity.StrategyAty;
import com.brarerel.traveltomyhome.activity.TegetherListActivity;
import com.brarerel.traveltomyhome.activity.WebViewAty;
import com.brarerel.traveltomyhome.activity.WebViewClickAty;
import com.brarerel.traveltomyhome.adapter.HotItemAdapter;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.beans.HomeHotBean;
import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.brarerel.traveltomyhome.beans.Infor;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.easemob.ui.GroupsActivity;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.service.UpdateService;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.ProgressDialogUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.MyScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHotFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private View all_in;
	private ImageView progress_img;
	private Button faile;
	/**
	 * Index of the dot that is currently highlighted; onPageSelected dims this dot and lights the
	 * new one. It starts at 0 to match the first dot, which getVpData draws highlighted.
	 */
	private int preNum = 0; // 当前vp的坐标
	private Resources resources;
	private LinearLayout vpParent;
	private LinearLayout vpLayout;
	private ListView listView;
	private List<User> lunBao;
	private List<HotCityBean> landLists;
	private List<HotCityBean> hotAbroadCitys;
	private List<HotCityBean> hotHomeCitys;
	private List<HotCityBean> houseLists;
	private List<HotCityBean> homtonLists;
	private HotItemAdapter adapter;
	private ViewPager vp;
	private ProgressDialogUtil loading;
	private ArrayList<ImageView> ivList;
	private RelativeLayout vpRelativeLayout;
	private Thread thread;
	private ImageView upTopImg;
	/**
	 * First visible row seen by the previous onScroll call; comparing the new value against it
	 * tells the scroll direction.
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * Section list handed to the adapter; initData appends one HomeHotBean per destination
	 * category.
	 */
	private List<HomeHotBean> homeHotDatas;
	private boolean isLogin;
	private MyScrollView homeScrollview;
	/**
	 * Host callback; it must be set through setHotListviewSroll before the list scrolls, because
	 * onScroll calls it without a null check.
	 */
	private hotScrollListener hotListviewSroll;
	private LinearLayout hotParent;
	private ImageView msgNoticeIcon;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		// initView must run first: it creates loading, resources, the adapter and the city lists
		// that both request callbacks use.
		View view = inflater.inflate(R.layout.home_hot_listview, container, false);
		initView(view); 			//实例化
		getVpData(); 				//获取vp的数据
		initData();					//网络加载 
		initListener();				//滚动监听
		return view;
	}
	/**
	 * 设置滚动的监听 lastVisibleItemPosition：上次滚动时第一个可见项的position
	 */ 
	private void initListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Row 0 is the header. Going from row 0 to row 2 shows the back-to-top button and
				// reports 1. Coming back to row 0 reports 2 and hides it. Scrolling up while
				// staying below the top, for example from 5 to 3, changes nothing.
				if (firstVisibleItem > lastVisibleItemPosition) {
					upTopImg.setVisibility(View.VISIBLE);
					hotListviewSroll.onHotListviewScrollListener(1);
				} else if (firstVisibleItem < lastVisibleItemPosition) {
					if (firstVisibleItem == 0) {
						hotListviewSroll.onHotListviewScrollListener(2);
						upTopImg.setVisibility(View.GONE);
					}
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
		});
	}
	
	public void setHotListviewSroll(hotScrollListener hotListviewSroll) {
		this.hotListviewSroll = hotListviewSroll;
	}

	/**
	 * Callback for the host: 1 means the list moved down past its previous first row, 2 means it
	 * returned to the very top.
	 */
	public interface hotScrollListener{
		public void onHotListviewScrollListener(int click);
	}
	
	/**
	 * Fetches the destination sections, converts each JSON array into HotCityBean entries, wraps
	 * each group in a titled HomeHotBean and passes the whole list to the adapter.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, Https.URL_TRIP_ABROADHOME_CITY,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Either outcome closes the dialog that getVpData opened; only failure
						// shows the retry button.
						loading.cacelWaitDialog();
						faile.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							faile.setVisibility(View.GONE);
							Log.i("info", result.result);
							loading.cacelWaitDialog();
							JSONObject json = new JSONObject(result.result);
							// All five arrays are read before any section is built, so a missing
							// key throws JSONException and no section is added at all.
							JSONObject data = json.getJSONObject("data");
							// 海外目的地
							JSONArray abroadData = data.getJSONArray("abroad");
							// 岛屿目的地
							JSONArray islandData = data.getJSONArray("island");
							// 国内目的地
							JSONArray homeData = data.getJSONArray("china");
							//专题海外购房
							JSONArray houseData = data.getJSONArray("abroadhouse");
							//专题【最美是我家】
							JSONArray hometown = data.getJSONArray("hometown");
							
							// Sections are appended in this order, which is the order the adapter
							// receives: island, abroad, domestic, overseas-house topic, hometown
							// topic.
							landLists = JsonTools.getLandLists(islandData.toString());
							HomeHotBean homeHotLandBean = new HomeHotBean();
							homeHotLandBean.setTitle(resources.getString(R.string.destination_land));
							homeHotLandBean.setHotCityBeans(landLists);
							homeHotDatas.add(homeHotLandBean);	
										
							
							// Abroad entries use the "country" field as their display name.
							for (int i = 0; i < abroadData.length(); i++) {
								HotCityBean hotCity = new HotCityBean();
								JSONObject jsonObject = abroadData.getJSONObject(i);
								hotCity.setCountryImage(jsonObject.getString("countryImage")); // 图片
								hotCity.setCity(jsonObject.getString("country"));
								hotCity.setEnglish(jsonObject.getString("english"));
								hotCity.setTraditional(jsonObject.getString("traditional"));
								hotAbroadCitys.add(hotCity);
							}
							
							HomeHotBean homeHotAbroadBean = new HomeHotBean();
							homeHotAbroadBean.setTitle(resources.getString(R.string.destination_abroad));
							homeHotAbroadBean.setHotCityBeans(hotAbroadCitys);
							homeHotDatas.add(homeHotAbroadBean);
							
							for (int i = 0; i < homeData.length(); i++) {
								HotCityBean hotCity = new HotCityBean();
								JSONObject jsonObject = homeData.getJSONObject(i);
								// 判断是否是直辖市
								hotCity.setCountryImage(jsonObject.getString("countryImage")); // 图片
								String city = jsonObject.getString("city");
								hotCity.setEnglish(jsonObject.getString("english"));
								hotCity.setTraditional(jsonObject.getString("traditional"));
								// A city value of "1" makes the entry use its country field
								// instead, with 市 removed.
								if ("1".equals(city)) {
									String country = jsonObject.getString("country");
									if (country.contains("市")) {
										country = country.replace("市", "");
										hotCity.setCity(country);
									} else {
										hotCity.setCity(country);
									}
								} else {
									// Order matters: the specific autonomous-region names are
									// removed before the generic 自治区. For example, "广西壮族自治区"
									// becomes "广西", but if 自治区 were removed first the result would
									// be "广西壮族".
									city = city.replace("省", "")
											   .replace("特別行政區", "")
											   .replace("市", "")
											   .replace("壮族自治区", "")
											   .replace("藏族自治区", "")
											   .replace("维吾尔自治区", "")
											   .replace("回族自治区", "")
											   .replace("自治区", "")
											   .replace("白族自治州", "")
											   .replace("香港岛", "香港");
									hotCity.setCity(city);
								}
								hotHomeCitys.add(hotCity);
							}
							HomeHotBean homeHotCountyBean = new HomeHotBean();
							homeHotCountyBean.setTitle(resources.getString(R.string.destination_home));
							homeHotCountyBean.setHotCityBeans(hotHomeCitys);
							homeHotDatas.add(homeHotCountyBean);
							
							for (int i = 0; i < houseData.length(); i++) {
								HotCityBean hotCity = new HotCityBean();
								JSONObject jsonObject = houseData.getJSONObject(i);
								
								hotCity.setCountryImage(jsonObject.getString("countryImage")); // 图片
								hotCity.setCity(jsonObject.getString("country"));
								hotCity.setEnglish(jsonObject.getString("english"));
								hotCity.setTraditional(jsonObject.getString("traditional"));
								houseLists.add(hotCity);
							}
							
							HomeHotBean housbean = new HomeHotBean();
							housbean.setTitle(resources.getString(R.string.专题海外购房));
							housbean.setHotCityBeans(houseLists);
							homeHotDatas.add(housbean);
							
							for (int i = 0; i < hometown.length(); i++) {
								HotCityBean hotCity = new HotCityBean();
								JSONObject jsonObject = hometown.getJSONObject(i);
								
								hotCity.setCountryImage(jsonObject.getString("countryImage")); // 图片
								hotCity.setCity(jsonObject.getString("country"));
								hotCity.setEnglish(jsonObject.getString("english"));
								hotCity.setTraditional(jsonObject.getString("traditional"));
								homtonLists.add(hotCity);
							}
							
							HomeHotBean hometownbean = new HomeHotBean();
							hometownbean.setTitle(resources.getString(R.string.专题最美是我家));
							hometownbean.setHotCityBeans(homtonLists);
							homeHotDatas.add(hometownbean);
							
							// Reached only if every item has all its fields; any getString on a
							// missing key throws before this line, so the adapter is not updated.
							adapter.setData(homeHotDatas);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	 
	/**
	 * Requires the host to be MainActivity and onCreateView to have run, since msgNoticeIcon is
	 * set in initHeadView. The badge shows for any count above zero.
	 */
	public void refresh() { 
		int msgCount = ((MainActivity)getActivity()).updateUnreadLabelT();
		Log.i("wp", "homehotfragment refresh:" + msgCount);
		if (msgCount > 0) {
			msgNoticeIcon.setVisibility(View.VISIBLE);
		} else {
			msgNoticeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the list, the retry button and the back-to-top button, builds the header and adapter,
	 * creates the empty per-category lists and starts the version check.
	 */
	private void initView(View v) {
		resources = getResources();
		loading = new ProgressDialogUtil(getActivity());
		listView = (ListView) v.findViewById(R.id.home_hot_listview);
		all_in = v.findViewById(R.id.all_in);
		progress_img = (ImageView) v.findViewById(R.id.all_progress_img);
		faile = (Button) v.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		upTopImg = (ImageView) v.findViewById(R.id.new_home_uptopimg);
		upTopImg.setOnClickListener(this);
		homeHotDatas = new ArrayList<HomeHotBean>();
		// The adapter starts on the empty section list, which initData later fills.
		adapter = new HotItemAdapter(getActivity(), homeHotDatas);
		// The header is added before setAdapter, which older platform versions require for
		// addHeaderView.
		initHeadView();
		listView.setAdapter(adapter);// 加载数据
		landLists = new ArrayList<HotCityBean>();
		hotAbroadCitys = new ArrayList<HotCityBean>();
		hotHomeCitys = new ArrayList<HotCityBean>();
		houseLists = new ArrayList<HotCityBean>();
		homtonLists = new ArrayList<HotCityBean>();
		// Runs alongside the banner and section requests; its result only matters if it opens the
		// update dialog.
		checkBanBen();
	}

	/**
	 *  app版本号
	 */
	private void checkBanBen() {
		// A failure is silently ignored; a response is parsed only when its status is 200.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, Https.URL_CHECKBANBEN,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						int status = JsonTools.getStatus(result);
						if (status == 200) {
							paserSeverJson(result);
						}
					}
				});
	}

	/**
	 * Compares the server's version string with MainActivity.versionName part by part and offers
	 * an update when the server's version is newer.
	 */
	private void paserSeverJson(String result) {
		try {
			JSONObject object = new JSONObject(result);
			int status = object.getInt("status");
			if (status == 200) {
				JSONObject obj = object.getJSONObject("data").getJSONObject("info");
				String versonCode = obj.getString("version");
				// The download URL is stored in the static Infor.url before any comparison,
				// whether or not an update is offered.
				Infor.url = obj.getString("apkurl");
				String description = obj.getString("description");
				// Both versions are split on dots and the first three parts parsed as integers.
				// Only JSONException is caught, so a shorter or non-numeric string lets the index
				// or parse exception propagate.
				String[] rvsParts = versonCode.split("\\.");
				int rvsOne = Integer.parseInt(rvsParts[0]);
				String rvsTwoThree = rvsParts[1];
				int rvsNotOne = Integer.parseInt(rvsTwoThree);
				String rvsNot = rvsParts[2];
				int rvsNoTwo = Integer.parseInt(rvsNot);

				String versionName2 = MainActivity.versionName;
				String[] svsParts = versionName2.split("\\.");
				int svsOne = Integer.parseInt(svsParts[0]);
				String svsTwoThree = svsParts[1];
				int svsNotOne = Integer.parseInt(svsTwoThree);
				String svsNot = svsParts[2];
				int svsNoTwo = Integer.parseInt(svsNot);

				// The first differing part decides, and the dialog opens only when the server's
				// part is larger. For example, server "1.10.0" against local "1.9.3": the majors
				// are equal and 10 > 9, so the update is offered. Comparing numerically matters
				// here, because as strings "10" sorts before "9". Equal versions do nothing.
				if (rvsOne != svsOne) {
					if (svsOne >= rvsOne)
						return;
					updateApp(description);
				} else {
					if (rvsNotOne != svsNotOne) {
						if (svsNotOne >= rvsNotOne)
							return;
						updateApp(description);
					} else {
						if (rvsNoTwo != svsNoTwo) {
							if (svsNoTwo >= rvsNoTwo) {
								return;
							} else {
								updateApp(description);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the confirm-dialog layout, showing the update prompt and description and hiding the
	 * question text.
	 */
	private void updateApp(String description) {
		View sView = LayoutInflater.from(getActivity()).inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		// setCancelable(false) also ignores the back key, so one of the two buttons has to close
		// the dialog.
		dialog.setCancelable(false); // 不可点击空白处取消
		Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		TextView findNewApp = (TextView) sView.findViewById(R.id.findNewApp);
		TextView txtUpTishi = (TextView) sView.findViewById(R.id.txtUpTishi);
		txtUpTishi.setVisibility(View.VISIBLE);
		isOrNot.setVisibility(View.GONE);
		txtUpTishi.setText(resources.getString(R.string.findnewversion));
		findNewApp.setVisibility(View.VISIBLE);
		View view = sView.findViewById(R.id.viewNotLine);
		view.setVisibility(View.VISIBLE);
		findNewApp.setText(description);
		btnExitCollect.setText(resources.getString(R.string.afterupdate));
		btnSureCollect.setText(resources.getString(R.string.nowupdate));
		btnExitCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnSureCollect.setOnClickListener(new View.OnClickListener() { // 现在更新
			@Override
			public void onClick(View v) {
				// "Update now" starts UpdateService and then closes the dialog.
				Intent updateIntent = new Intent(getActivity(), UpdateService.class);
				getActivity().startService(updateIntent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Inflates the list header: the banner pager with its dot row, the message badge and eight
	 * shortcut texts with top icons, all routed to onClick.
	 */
	private void initHeadView() {
		View homeHotHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.home_head, null);
		msgNoticeIcon = (ImageView) homeHotHeadView.findViewById(R.id.home_head_groups_msg_icon);
		vp = (ViewPager) homeHotHeadView.findViewById(R.id.home_head_vp);
		vp.setOnPageChangeListener(this);
		vpParent = (LinearLayout) homeHotHeadView.findViewById(R.id.home_head_vp_parent); 
		// The pager area stays hidden until the banner request succeeds.
		vpParent.setVisibility(View.INVISIBLE);
		vpRelativeLayout = (RelativeLayout) homeHotHeadView.findViewById(R.id.home_head_vp_rl); 
		vpLayout = (LinearLayout) homeHotHeadView.findViewById(R.id.home_head_vp_ll); 

		// 轮播区高度取屏幕宽度的0.55
		int screenWidth = SystemTools.screenWidth(getActivity());
		// The banner is 0.55 of the screen width; on a 1080 px wide screen this is 594 px.
		int headGao = (int) (screenWidth * 0.55);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headGao);
		vpRelativeLayout.setLayoutParams(params);

		// Every icon gets a 46 dp square. setCompoundDrawables draws nothing without bounds, which
		// is why each drawable gets setBounds first.
		int dipTopx = SystemTools.dipTopx(getActivity(), 46); 
		Drawable customBookDrawable = resources.getDrawable(R.drawable.home_custombook_icon);
		Drawable strategyDrawable = resources.getDrawable(R.drawable.home_strategy_icon);
		Drawable groupsDrawable = resources.getDrawable(R.drawable.home_group_icon);
		Drawable travelTegetherDrawable = resources.getDrawable(R.drawable.home_travel_icon);
		Drawable hotelDrawable = resources.getDrawable(R.drawable.home_hotel_new);
		Drawable flightDrawable = resources.getDrawable(R.drawable.home_jipiao_icon);
		Drawable visaDrawable = resources.getDrawable(R.drawable.home_qianzheng);
		Drawable tripNotesDrawable = resources.getDrawable(R.drawable.home_qianzheng);
		customBookDrawable.setBounds(0, 0, dipTopx, dipTopx);  
		strategyDrawable.setBounds(0, 0, dipTopx, dipTopx);
		groupsDrawable.setBounds(0, 0, dipTopx, dipTopx);
		travelTegetherDrawable.setBounds(0, 0, dipTopx, dipTopx);
		hotelDrawable.setBounds(0, 0, dipTopx, dipTopx);
		flightDrawable.setBounds(0, 0, dipTopx, dipTopx);
		visaDrawable.setBounds(0, 0, dipTopx, dipTopx);
		tripNotesDrawable.setBounds(0, 0, dipTopx, dipTopx);

		TextView customBookTv = (TextView) homeHotHeadView.findViewById(R.id.home_head_custombook);
		customBookTv.setCompoundDrawables(null, customBookDrawable, null, null);
		TextView gonglueTv = (TextView) homeHotHeadView.findViewById(R.id.home_head_gonglue);
		gonglueTv.setCompoundDrawables(null, strategyDrawable, null, null);
		TextView groupsTv = (TextView) homeHotHeadView.findViewById(R.id.home_head_groups);
		groupsTv.setCompoundDrawables(null, groupsDrawable, null, null);
		TextView dabanTv = (TextView) homeHotHeadView.findViewById(R.id.home_head_daban);
		dabanTv.setCompoundDrawables(null, travelTegetherDrawable, null, null);
		TextView hotelTv = (TextView) homeHotHeadView.findViewById(R.id.home_head_jiudian);
		hotelTv.setCompoundDrawables(null, hotelDrawable, null, null);
		TextView flightTv = (TextView) homeHotHeadView.findViewById(R.id.home_head_jipiao);
		flightTv.setCompoundDrawables(null, flightDrawable, null, null);
		TextView visaTv = (TextView) homeHotHeadView.findViewById(R.id.home_head_visa);
		visaTv.setCompoundDrawables(null, visaDrawable, null, null);
		TextView travelNotesTv = (TextView) homeHotHeadView.findViewById(R.id.home_head_travelnotes);
		travelNotesTv.setCompoundDrawables(null, tripNotesDrawable, null, null);
		customBookTv.setOnClickListener(this);
		gonglueTv.setOnClickListener(this);
		groupsTv.setOnClickListener(this);
		dabanTv.setOnClickListener(this);
		hotelTv.setOnClickListener(this);
		flightTv.setOnClickListener(this);
		visaTv.setOnClickListener(this);
		travelNotesTv.setOnClickListener(this);

		// The image loader must be ready before getVpData's callback calls
		// ImageLoader.getInstance().displayImage.
		ImageLoaderUtil.initImageLoader(getActivity());// 初始化imageloader对象
		listView.addHeaderView(homeHotHeadView);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	}

	/**
	 * Lights the dot for the new page and dims the previous one. For example, moving from page 0
	 * to page 1 lights dot 1, dims dot 0 and sets preNum to 1.
	 */
	@Override
	public void onPageSelected(int position) {
		vp.setCurrentItem(position);
		((TextView) vpLayout.getChildAt(position)).setBackgroundResource(R.drawable.shap_whritelight_point);
		((TextView) vpLayout.getChildAt(preNum)).setBackgroundResource(R.drawable.shap_whritetou_point);
		preNum = position;
	}

	/**
	 * Fetches the banner entries, builds one dot and one clickable image per entry, attaches them
	 * to the pager and starts the auto-rotation.
	 */
	private void getVpData() {
		// 获取轮播的数据
		loading.showWaitDialog();
		HttpUtils hUtils = new HttpUtils();
		hUtils.send(HttpRequest.HttpMethod.GET, Https.URL_GETVPDATA, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						loading.cacelWaitDialog();
						ToastTools.showToast(getActivity(),
								resources.getString(R.string.failed_to_load_data));
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The pager area becomes visible on any successful response, even one
						// whose status is not 200.
						vpParent.setVisibility(View.VISIBLE); 
						final String json = info.result;
						Log.i("II", "lunbao--" + json);
						int status = JsonTools.getStatus(json);
						if (status == 200) {
							// One dot and one page are created per banner entry. Dot 0 starts
							// highlighted to match preNum 0.
							lunBao = JsonTools.getLunBao(json);
							 
							ivList = new ArrayList<ImageView>();
							if (lunBao != null) {
								for (int i = 0; i < lunBao.size(); i++) {
									TextView point = new TextView(getActivity());
									// new 布局参数，设置坐标点的大小.点间间距
									if (i == 0) {
										point.setBackgroundResource(R.drawable.shap_whritelight_point);
									} else {
										point.setBackgroundResource(R.drawable.shap_whritetou_point);
									}
									// Dot size and spacing are raw pixel values.
									LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(25, 25);
									params2.setMargins(15, 0, 0, 0);
									point.setLayoutParams(params2);
									// 添加坐标点到容器中
									vpLayout.addView(point);
								}

								int size = lunBao.size();
								for (int i = 0; i < size; i++) {
									final ImageView iView = new ImageView(getActivity());
									iView.setScaleType(ImageView.ScaleType.FIT_XY);
									ImageLoader.getInstance().displayImage(lunBao.get(i).getHead(), iView);

									// getName is passed as the "url" extra and getNameTwo as the
									// "name" extra; final copies are captured for each image's own
									// listener.
									final String name = lunBao.get(i).getName(); // 打开的url
									final String title = lunBao.get(i).getNameTwo(); // 打开网页的title
									ivList.add(iView);
									iView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(getActivity(), WebViewClickAty.class);
											intent.putExtra("name", title);
											intent.putExtra("url",name);
											startActivity(intent);
										}
									});
								}
								vp.setAdapter(new ImageViewAdp(ivList));
								// Rotation starts only after the pager has its adapter, since
								// handler2 advances vp by lunBao.size().
								xiancheng();
							}
						} else {
							ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(json));
						}
					}
				});
	}

	// 启动轮播图的轮播线程
	private void xiancheng() { 
		// The null guard keeps a single rotation thread even when getVpData runs again after a
		// retry.
		if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override 
				public void run() {
					while (true) {
						try {
							// Interrupting the thread during this sleep returns from run, which
							// ends the loop.
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							return;
						}
						handler2.sendEmptyMessage(99);
					}
				}
			});
			thread.start();
		}
	}

	//轮播图的handler方法
	private Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				int currentItem = vp.getCurrentItem();
				if ((currentItem + 1) == lunBao.size()) {
					vp.setCurrentItem(0);
				} else {
					vp.setCurrentItem(currentItem + 1);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry button re-sends both the banner and the section requests.
		case R.id.all_faile:// 重新请求数据
			faile.setVisibility(View.GONE);
			loading.showWaitDialog(); 
			getVpData();
			initData();
			break;
		case R.id.home_head_custombook: // 定制海外旅行
			// Custom trips and groups require a logged-in user; otherwise the login prompt opens.
			isLogin = UserInformationCheckUtil.checkUserInfo(getActivity());
			if (!isLogin) {
				AlertDialogTools.showDengLu(getActivity());
			} else {
				Intent intent = new Intent(getActivity(),MyCustomizedActivitry.class);
				startActivity(intent);
			}
			break;
		case R.id.home_head_gonglue: // 旅游攻略
			Intent intent = new Intent(getActivity(), StrategyAty.class);
			startActivity(intent);
			break;
		case R.id.home_head_groups: // 目的地团队
			isLogin = UserInformationCheckUtil.checkUserInfo(getActivity());
			if (!isLogin) {
				AlertDialogTools.showDengLu(getActivity());
			} else {
				Intent groupIntent = new Intent(getActivity(),GroupsActivity.class);
				startActivity(groupIntent);
			}
			break;
		case R.id.home_head_daban: // 旅游达伴
			Intent tegetherIntent = new Intent(getActivity(),TegetherListActivity.class);
			startActivity(tegetherIntent);
			break;
		case R.id.home_head_jipiao:
			Intent pIntent = new Intent(getActivity(),HomeFlightPageActivity.class);
			startActivity(pIntent);
			break;
		// Hotel, visa and translation open fixed web pages in WebViewAty, with the page title
		// passed as "name".
		case R.id.home_head_jiudian: 
			Intent jIntent = new Intent(getActivity(),WebViewAty.class);
			jIntent.putExtra("name", "艺龙");
			jIntent.putExtra("url", "https://msecure.elong.com/login/appembedded/lydwjh5");
			startActivity(jIntent);

			break;
		case R.id.home_head_visa: // 入境签证
			Intent ruIntent = new Intent(getActivity(), WebViewAty.class);
			ruIntent.putExtra("name", getResources().getString(R.string.home_visa));
			ruIntent.putExtra("url", "http://ch.m.baicheng.com/VisaIndex?utm_source=10100359");
			startActivity(ruIntent);
			break;
		case R.id.home_head_travelnotes: // 出境翻译
			Intent fIntent = new Intent(getActivity(), WebViewAty.class);
			fIntent.putExtra("name", getResources().getString(R.string.fanyi));
			fIntent.putExtra("url", "http://fanyi.baidu.com/");
			startActivity(fIntent);
			break;
		// Selecting row 0 scrolls back to the header.
		case R.id.new_home_uptopimg:
			listView.setSelection(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the banner loop: interrupt wakes the sleeping thread so it returns, clearing thread
	 * lets xiancheng start a new one for a recreated view, and removing messages drops any queued
	 * page advance.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		handler2.removeMessages(99);
	}
}
