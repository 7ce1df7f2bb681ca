/*
 * Fetches a list of HotCityBean entries from Https.URL_STRATEGYLIST with a POST whose "type" body
 * parameter is "3". It shows the first entry in a header block and the remaining entries in a
 * GridView through StrategyListAdp. The fields list and subList are shared: the network callback
 * fills them, and the grid and header click handlers read them. initData and initAnim run on
 * creation and again when the failure button is tapped, and the loading overlay stays up until a
 * callback hides it. A grid tap opens LandDetailActivity, opens Strategy_QueZhiFuAty or shows a
 * login dialog, depending on price, purchase state and login state.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.LandDetailActivity;
import com.brarerel.traveltomyhome.activity.Strategy_QueZhiFuAty;
import com.brarerel.traveltomyhome.adapter.StrategyListAdp;
import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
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

/**
 *  海岛攻略
 */
public class StrategySpecailSeaFrg extends Fragment implements View.OnClickListener {
	private View view;
	private GridView gv;
	/**
	 * list holds the whole parsed response; subList is the java.util.List view of list from index
	 * 1 onward, so grid position 0 corresponds to list index 1.
	 */
	private List<HotCityBean> list,subList;
	private StrategyListAdp adp;

	private TextView head_city,head_price;
	private ImageView head_img;
	private RelativeLayout head_rl;

	/**
	 * faile is the retry button shown after a failed request; all_in is the loading overlay and
	 * progress_img the image animated inside it.
	 */
	private Button faile;
	private View all_in;
	private ImageView progress_img;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.strategy_home_frg, null);
		all_in=view.findViewById(R.id.all_gv_in);//等待动画布局
		progress_img=(ImageView)view.findViewById(R.id.all_progress_img);//等待动画浏览
		faile=(Button)view.findViewById(R.id.all_gv_faile);//加载失败按钮
		faile.setOnClickListener(this);

		/**
		 *  头部布局  头部是第一条数据，GridView中的数据不包含第一条。
		 */

		head_city=(TextView)view.findViewById(R.id.strategy_list_head_city);//头部城市
		head_img=(ImageView)view.findViewById(R.id.strategy_list_head_img);//头部图片
		head_rl=(RelativeLayout)view.findViewById(R.id.strategy_list_head_rl);//头部布局
		head_rl.setOnClickListener(this);
		head_price=(TextView)view.findViewById(R.id.strategy_list_head_price);//头部价格
		TextPaint tp_head = head_price.getPaint(); 
		// Strikes through the header price text, which onSuccess fills with the original price.
		tp_head.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG); //中间加横线


		gv=(GridView)view.findViewById(R.id.strategy_home_frg_mgv);
		// list is still null at this point; real rows reach the adapter later through setData in
		// onSuccess.
		adp=new StrategyListAdp(getActivity(), list);
		gv.setAdapter(adp);
		Log.i("SS", "专题---haidao-");
		initData();//请求数据
		initAnim();//等待动画
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean loginFlag = UserInformationCheckUtil.checkUserInfo(getActivity());
				// position indexes subList, so tapping grid position 2 opens list entry 3, because
				// entry 0 sits in the header.
				HotCityBean bean=subList.get(position);//第一条数据在头布局中，取除头布局外其他
				// Entries priced 0 open the detail page without any login check.
				if(bean.getPrice()==0){
					Intent intent=new Intent(getActivity(), LandDetailActivity.class);
					intent.putExtra("city", bean.getCity());//购买后的城市
					startActivity(intent);
				}else{
					if(loginFlag){//判断用户是否登录
						// Inside this branch the price is nonzero, so isbuy alone decides between
						// the detail page and payment.
						if(bean.isbuy()||bean.getPrice()==0){//判断用户是否已经购买该城市
							Intent intent=new Intent(getActivity(), LandDetailActivity.class);
							intent.putExtra("city", bean.getCity());//购买后的城市
							startActivity(intent);
						}else{
							// Unbought priced entries go to payment with the amount, the id and a
							// title made of the city plus "攻略".
							Intent intent=new Intent(getActivity(), Strategy_QueZhiFuAty.class);
							intent.putExtra("amount", bean.getPrice());//金额
							intent.putExtra("id", bean.getId());//id
							intent.putExtra("title", bean.getCity()+"攻略");//标题
							startActivity(intent);
						}
					}else{
						// A user who is not logged in gets the login dialog and no navigation
						// happens.
						AlertDialogTools.showDengLu(getActivity());
					}
				}
			}
		});
		return view;
	}

	/**
	 *  动画加载提示
	 */
	private void initAnim() {
		// Shows the overlay; both onFailure and onSuccess hide it again and stop the animation.
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}
	/**
	 *  获取数据
	 */
	private void initData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The other fragment in this package sends "4" here, so this value selects which list the
		// server returns.
		params.addBodyParameter("type", "3");//type:3海岛攻略4古镇攻略
		// Maps the stored language: "tw" sends 3, "en" sends 2, and any other value sends 1.
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");//语言（1中，2英，3繁体）
		} else if(sp.equals("en")){
			params.addBodyParameter("yuyan", "2");//语言（1中，2英，3繁体）
		}else{
			params.addBodyParameter("yuyan", "1");//语言（1中，2英，3繁体）
		}
		int userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		// A stored id of 0 means no saved user, so "1" is sent in its place.
		if(userId==0){
			params.addBodyParameter("userId", "1");//用户id
		}else{
			params.addBodyParameter("userId", userId+"");//用户id
		}
		http.send(HttpRequest.HttpMethod.POST, Https.URL_STRATEGYLIST, params,
				new RequestCallBack<String>() {

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the retry button appears, the spinner stops, and msg is both
						// logged and toasted.
						faile.setVisibility(View.VISIBLE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();
						Log.i("II", "错误--" + msg);
						ToastTools.showToast(getActivity(), "请求失败--" + msg);
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The overlay is cleared before the status is checked, so the spinner
						// stops even when the server reports an error.
						faile.setVisibility(View.GONE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();
						String json = info.result;
						int status = JsonTools.getStatus(json);
						Log.i("SS", "海岛攻略--"+json);
						// Only status 200 is parsed; any other status toasts the server message
						// and leaves list and the grid as they were.
						if (status == 200) {
							list=JsonTools.getStrategyList(json);//第一条数据放到头布局中
							
							if(list.size()>0){
								HotCityBean first_bean=list.get(0);
								head_city.setText(first_bean.getCity());
								head_price.setText("原价："+first_bean.getOldprice());
								ImageLoader.getInstance().displayImage(
										"http://imghost.example/" + first_bean.getCountryImage(),
										head_img);
								// The grid only gets data when there are at least two entries;
								// with exactly one, that entry appears only in the header.
								if(list.size()>1){
									subList=list.subList(1, list.size());
									adp.setData(subList);//GridView加载数据
								}
							}else{
								// With an empty result the header is hidden, so it cannot be
								// tapped.
								head_rl.setVisibility(View.GONE);//隐藏头布局
							}
						} else {
							ToastTools.showToast(getActivity(),
									JsonTools.getRelustMsg(json));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry restarts the spinner and resends the same request with freshly read preferences.
		case R.id.all_gv_faile:
			initAnim();
			initData();//重新加载
			break;
		case R.id.strategy_list_head_rl:
			// Before a successful load list is null, so a header tap does nothing.
			if(list==null){
				break;
			}
			// The header entry opens the detail page with isFree set to true, with no price or
			// login check.
			Intent intent=new Intent(getActivity(),LandDetailActivity.class);
			intent.putExtra("city", list.get(0).getCity());
			intent.putExtra("isFree", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
