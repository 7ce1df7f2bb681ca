/*
 * Binds a list of HotCityBean city guides into rows that show the city name, price, a
 * struck-through old price and a square image sized to a third of the screen width. Each row picks
 * one of two states: unbought items with a nonzero price get orange buy and exchange buttons, and
 * all others get gray ones, where buy opens the detail screen and exchange does nothing. Exchange
 * opens a confirmation dialog that posts a request. On status 200 it marks the bean bought and
 * calls notifyDataSetChanged, so getView redraws that row in the gray state. One dialog is built
 * lazily and reused for every row.
 */
package com.brarerel.traveltomyhome.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.LandDetailActivity;
import com.brarerel.traveltomyhome.activity.Strategy_QueZhiFuAty;
import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StrategyListAdp extends BaseAdapter{
	private Context context;
	private List<HotCityBean> list;
	private Dialog dialog;
	private View sView ;
	/**
	 * Side of the square image frame in pixels, computed once. Example: a 1080 px screen where 40
	 * dip is 120 px gives (1080 - 120) / 3 - 20 = 300.
	 */
	private final int gao;
	/**
	 * A single params object shared by every row's image frame, so all frames get the same size.
	 */
	private final LinearLayout.LayoutParams params;
	
	public StrategyListAdp(Context context,List<HotCityBean> list) {
		this.context = context;
		this.list = list;
		//动态设置图片框的大小
		 gao = (SystemTools.screenWidth(context) - SystemTools.dipTopx(context, 40))/3 - 20;
		 params  = new LinearLayout.LayoutParams(gao, gao);
	}
	
	/**
	 * Replaces the list reference and redraws; a null list is allowed because getCount then
	 * reports 0.
	 */
	public void setData(List<HotCityBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// There is no null or range guard here; callers must stay below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StrategyHolder holder;
		if(convertView == null){
			// The holder is stored as the view's tag so recycled views skip the findViewById
			// lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.strategy_adp_item, null);
			holder = new StrategyHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (StrategyHolder) convertView.getTag();
		}
		// Kept final so the click listeners below capture this row's bean. The branch that follows
		// treats an item as purchasable only when it is unbought and its price is nonzero, so a
		// free item always falls into the view state.
		final HotCityBean bean = list.get(position);
		//购买
		if(!bean.isbuy()&&bean.getPrice() != 0){
			//是否已兑换,未购买，去购买
			holder.buy.setTextColor(context.getResources().getColor(R.color.orange));
			// Orange styling marks both buttons as active for purchase.
			holder.buy.setBackgroundResource(R.drawable.shape_orang_kong);
			holder.dui.setTextColor(context.getResources().getColor(R.color.orange));
			holder.dui.setBackgroundResource(R.drawable.shape_orang_kong);
			holder.buy.setText(context.getResources().getString(R.string.buy));
			//购买
			holder.buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//检测是否登陆
					boolean  loginFlag = UserInformationCheckUtil.checkUserInfo(context);
					
					//未登陆，弹出框提示登陆
					if(!loginFlag){
						// Without a login the click stops after this call, and no payment screen
						// opens.
						AlertDialogTools.showDengLu(context);
					}else{
						//跳转到支付界面
						Intent intent = new Intent(context, Strategy_QueZhiFuAty.class);
						// The payment screen receives the price, the guide id and a title built
						// from the city name.
						intent.putExtra("amount", bean.getPrice());
						intent.putExtra("id", bean.getId());
						intent.putExtra("title", bean.getCity()+"攻略");
						context.startActivity(intent);
					}
				}
			});
			//兑换
			holder.dui.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//检测是否登陆
					boolean  loginFlag = UserInformationCheckUtil.checkUserInfo(context);
					//未登陆，弹出框提示登陆
					if(!loginFlag){
						AlertDialogTools.showDengLu(context);
					}else{
						// The dialog is given getOldprice, not getPrice, as the coin amount shown
						// in its prompt.
						showDuiHuan(bean,bean.getOldprice() ,bean.getId());
					}
					
				}
			});
			
		}else{//查看
			//是否已兑换,已购买，去查看
			holder.buy.setText(context.getResources().getString(R.string.查看));
			holder.buy.setTextColor(context.getResources().getColor(R.color.lightgray));
			holder.buy.setBackgroundResource(R.drawable.shape_graykong);
			holder.dui.setTextColor(context.getResources().getColor(R.color.lightgray));
			holder.dui.setBackgroundResource(R.drawable.shape_graykong);
			// The listener is cleared because a recycled view may still carry the exchange
			// listener from an earlier purchasable row.
			holder.dui.setOnClickListener(null);
			holder.buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//检测是否登陆
					UserInformationCheckUtil.checkUserInfo(context);
					//跳转详情
					Intent intent = new Intent(context, LandDetailActivity.class);
					// The login check result is ignored, so the detail screen opens in any case
					// and is keyed only by city name.
					intent.putExtra("city", bean.getCity());
					context.startActivity(intent);
				}
			});
		}
		holder.name.setText(bean.getCity());
		holder.price.setText("￥"+bean.getPrice());
		
		holder.oldprice.setText(context.getResources().getString(R.string.原价)+bean.getOldprice());
		// Strike-through marks the old price as superseded by the current one.
		holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		//初始化加载图片的帮助类
		ImageLoaderUtil.initImageLoader(context);
		// The image loader is initialised on every bind before the URL is built from a fixed
		// prefix plus getCountryImage.
		ImageLoader.getInstance().displayImage("http://media.example/"+bean.getCountryImage(), holder.img);
		// Each bind reapplies the shared square size to the image frame.
		holder.img_rl.setLayoutParams(params);
		return convertView;
	}
	class StrategyHolder{
		private TextView name,price,oldprice,buy,dui;
		private ImageView img;
		private RelativeLayout img_rl;
		StrategyHolder(View view){
			name = (TextView) view.findViewById(R.id.strategy_adp_item_name);
			price =  (TextView) view.findViewById(R.id.strategy_adp_item_price);
			oldprice =  (TextView) view.findViewById(R.id.strategy_adp_item_oldprice);
			buy =  (TextView) view.findViewById(R.id.strategy_adp_item_buytv);
			img = (ImageView) view.findViewById(R.id.strategy_adp_item_img);
			//图片框大小
			img_rl = (RelativeLayout) view.findViewById(R.id.strategy_adp_item_img_rl);
			dui = (TextView) view.findViewById(R.id.strategy_adp_item_duitv);
		}
	}
	/**
	 * 显示是否确认兑换弹窗
	 */
	public void showDuiHuan(final HotCityBean bean,int price,final int id){
		// The dialog and its view are created on first use only; later calls reuse them and just
		// update the text and listeners.
		if(dialog == null){
			sView = LayoutInflater.from(context).inflate(R.layout.isorno_collect, null);
			dialog = new Dialog(context,R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(sView);
			dialog.setCancelable(false);
		}
		
		
		//设置确定取消窗口
		TextView conttn = (TextView) sView.findViewById(R.id.txtUpTishi);
		conttn.setVisibility(View.VISIBLE);
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText("兑换攻略");
		// The prompt embeds the price argument, which here is the item's old price.
		conttn.setText("确定用" + price +"个祥云币兑换攻略么？");
		Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		//确定取消要做的事
		btnSureCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//兑换城市攻略
				dialog.dismiss();
				// The stored user id and the guide id are posted as string body parameters.
				int userId = SharedPreferenceTools.getIntSP(context, 
						"reg_userid");
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", userId + "");
				params.addBodyParameter("id", id+"");
				http.send(HttpRequest.HttpMethod.POST, Https.URL_XIANGYUNBIDUIGONG, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// Network failure shows the library's error message after a fixed
								// prefix.
								ToastTools.showToast(context, "兑换失败--"+arg1);
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String json = arg0.result;
								// Only status 200 counts as success; any other status shows the
								// server's message instead.
								int status = JsonTools.getStatus(json);
								if(status == 200){
									//更新状态
									bean.setIsbuy(true);
									// Rebinding after setIsbuy(true) switches this row to the gray
									// view state without reloading the list.
									notifyDataSetChanged();
									ToastTools.showToast(context,"兑换成功");
								}else{
									ToastTools.showToast(context, 
											JsonTools.getRelustMsg(json));
								}
							}
				});
			}
		});
		btnExitCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog is not cancelable, so it closes only through the two buttons.
		dialog.show();
	}
}
