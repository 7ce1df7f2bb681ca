/*
 * Shows the flights between two airports for one day, and lets the user step the day forward or
 * back and pick a fare to book. onCreate reads the start and end airports and the start date from
 * the launching intent, sets the title and date label, then calls initData. initData posts the
 * route and date to the flight-list endpoint; on a 200 status it parses the reply into
 * homeBeanList and sets a new MyExpendableListAdapter. In that list each flight is a group row and
 * each of its fares is a child row. The day buttons change nowYear and nowTime, cancel the pending
 * request and call initData again.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.AircodeBean;
import com.brarerel.traveltomyhome.beans.FlightHomeBean;
import com.brarerel.traveltomyhome.beans.FlightHomeTicketBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;
import java.util.List;

/**
 * Handles its own clicks for the back button, the two day buttons and the loading/retry label.
 */
public class HomeInFlightPageActivity extends BaseAty implements View.OnClickListener{
	
	private Button back;
	/**
	 * Either airport may be absent from the intent; the title and request then fall back to
	 * Beijing (code PEK) and Shanghai (code SHA).
	 */
	private AircodeBean startItemModel,endItemModel;
	private String startYear,endYear,startTime,endTime;
	private TextView title;
	private TextView preDay,nowDay,nextDay,loadTv;
	private ExpandableListView expandableListView;
	/**
	 * The day currently shown: nowYear holds the year and nowTime holds "M月D日". It starts at the
	 * start date and is moved by the day buttons; the request and the order screen both read it.
	 */
	private String nowYear,nowTime;
	/**
	 * Handle to the latest request, so a day change or retry can cancel it before calling initData
	 * again.
	 */
	private HttpHandler<String> httpHandle;
	/**
	 * Replaced on each successful response; the adapter reads this field directly rather than
	 * keeping its own copy.
	 */
	private List<FlightHomeBean> homeBeanList;
	private MyExpendableListAdapter adapter;
	/**
	 * Becomes the list's empty view after a load, showing a "no flights" label when the list has
	 * no groups.
	 */
	private View kongView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_in_flight_layout);
		back=(Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		preDay=(TextView) findViewById(R.id.flight_home_detail_date_last);
		nowDay=(TextView) findViewById(R.id.flight_home_detail_date);
		nextDay=(TextView) findViewById(R.id.flight_home_detail_date_next);
		back.setOnClickListener(this);
		preDay.setOnClickListener(this);
		nextDay.setOnClickListener(this);
		loadTv=(TextView) findViewById(R.id.home_in_flight_loadtv);
		loadTv.setOnClickListener(this);
		expandableListView=(ExpandableListView) findViewById(R.id.main_expend_listview);
		kongView=LayoutInflater.from(HomeInFlightPageActivity.this).inflate(R.layout.kong_view, null);
		TextView tView=(TextView) kongView.findViewById(R.id.kong_tv);
		tView.setText("无航班");

		Intent intent=getIntent();
		if(intent!=null){
			startItemModel=(AircodeBean) intent.getSerializableExtra("com.brarerel.traveltomyhomestartBean");
			endItemModel=(AircodeBean) intent.getSerializableExtra("com.brarerel.traveltomyhomeendBean");
		}

		// Only the start year and date feed the screen; the end year and date are stored but not
		// read in this class.
		startYear=intent.getStringExtra("com.brarerel.traveltomyhomestartYear");
		endYear=intent.getStringExtra("com.brarerel.traveltomyhomeendYear");
		startTime=intent.getStringExtra("com.brarerel.traveltomyhomestartDate");
		endTime=intent.getStringExtra("com.brarerel.traveltomyhomeendDate");
		nowYear=startYear;
		nowTime=startTime;
	
		
		// The four branches cover every null combination of the two airports, each missing one
		// replaced by its default city name.
		if(startItemModel!=null&&endItemModel==null){
			title.setText(startItemModel.getCity()+"-上海");
		}else if(startItemModel!=null&&endItemModel!=null){
			title.setText(startItemModel.getCity()+"-"+endItemModel.getCity());
		}else if(startItemModel==null&&endItemModel!=null){
			title.setText("北京"+"-"+endItemModel.getCity());
		}else if(startItemModel==null&&endItemModel==null){
			title.setText("北京-上海");
		}
		// The date label is the stored "M月D日" text followed by the weekday, which Util.getWeek
		// computes from the year joined to the date with both 月 and 日 replaced by "-".
		nowDay.setText(startTime+" 星期"+Util.getWeek(startYear+"-"+startTime.replace("月", "-").replace("日", "-")));
		Log.i("II","startyear-"+startYear+"---time--"+startTime);
		initData();

	}

	
	
	/**
	 * 网络请求
	 */
	private void initData() {
		// The label shows loading text until the reply arrives; on failure it switches to a retry
		// text that onClick checks before retrying.
		loadTv.setText(getResources().getString(R.string.loading));
		loadTv.setVisibility(View.VISIBLE);
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		if(startItemModel!=null)
		   params.addBodyParameter("fromCity", startItemModel.getCode());
		else params.addBodyParameter("fromCity", "PEK");//默认北京
		if(endItemModel!=null)
			  params.addBodyParameter("toCity", endItemModel.getCode());
		else params.addBodyParameter("toCity", "SHA");//默认上海
		
		 // Turns "M月D日" into "M-D" by replacing 月 with "-" and dropping 日, then puts the year in
		 // front.
		 params.addBodyParameter("fromDate", nowYear+"-"+nowTime.replace("月", "-").replace("日", ""));
		 params.addBodyParameter("cabinClass", "A");
		 httpHandle=http.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEFLIGHTLIST, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json=responseInfo.result;
				// Only status 200 hides the label and rebuilds the list; any other status leaves
				// the previous list and shows the retry text.
				if(JsonTools.getStatus(json)==200){
					 loadTv.setVisibility(View.GONE);
					 homeBeanList=JsonTools.getHomeFlight(json,HomeInFlightPageActivity.this);
					 Log.i("II", "ddd--"+homeBeanList.size());
					 // The adapter keeps no data-set observers, so new data is shown by creating
					 // and setting a fresh adapter rather than notifying the old one.
					 adapter=new MyExpendableListAdapter();
					 expandableListView.setAdapter(adapter);
					 expandableListView.setEmptyView(kongView);
				}else{
					 loadTv.setText(getResources().getString(R.string.loadfailclick));
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failure shows the same retry text, which makes the label clickable for a
				// retry in onClick.
				loadTv.setText(getResources().getString(R.string.loadfailclick));
				
			}
		});
		
	}



	/**
	 * 点击事件
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.flight_home_detail_date_last:
			// Calendar.MONTH is zero-based, hence the +1 to match the month number parsed from
			// nowTime.
			int jinYear=Calendar.getInstance().get(Calendar.YEAR);
			int jinMouth=Calendar.getInstance().get(Calendar.MONTH)+1;
			int jinDay=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			
			// 已是今天则不能再往前翻
			if(!(jinYear==Integer.parseInt(nowYear)&&jinMouth==Integer.parseInt(nowTime.replace("月", "-").split("-")[0])&&jinDay==Integer.parseInt(nowTime.replace("月", "-").replace("日", "").split("-")[1]))){
				// Util.jianTime returns "time;year", which the next two lines split; the year is
				// returned too because stepping back a day can cross into the previous year.
				String jiantime=Util.jianTime(Integer.parseInt(nowYear), Integer.parseInt(nowTime.replace("月", "-").split("-")[0]), Integer.parseInt(nowTime.replace("月", "-").replace("日", "").split("-")[1]));
				nowTime=jiantime.split(";")[0];
				nowYear=jiantime.split(";")[1];
				nowDay.setText(nowTime+" 星期"+Util.getWeek(nowYear+"-"+nowTime.replace("月", "-").replace("日", "-")));
				// Stops the request for the old day so its reply is not handled after the new one
				// starts.
				httpHandle.cancel();
				initData();
			}
			
			break;
		case R.id.flight_home_detail_date_next:
			// Util.addTime returns the next day in the same "time;year" form; unlike the
			// previous-day branch there is no upper limit.
			String getTime=Util.addTime(Integer.parseInt(nowYear), Integer.parseInt(nowTime.replace("月", "-").split("-")[0]), Integer.parseInt(nowTime.replace("月", "-").replace("日", "").split("-")[1]));
			nowTime=getTime.split(";")[0];
			nowYear=getTime.split(";")[1];
			nowDay.setText(nowTime+" 星期"+Util.getWeek(nowYear+"-"+nowTime.replace("月", "-").replace("日", "-")));
			httpHandle.cancel();
			initData();
			break;
		case R.id.home_in_flight_loadtv:
			// The label also shows loading text, so a retry starts only when it shows the failure
			// text.
			if(loadTv.getText().toString().equals(getResources().getString(R.string.loadfailclick))){
				httpHandle.cancel();
				initData();
			}
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * ExpandableListView的适配器
	 *
	 */
	class MyExpendableListAdapter implements ExpandableListAdapter{

		/**
		 * Position of the group expanded last, -1 before any; used to keep at most one group open.
		 */
		int lastItem=-1;

		public void registerDataSetObserver(DataSetObserver observer) {

		}

		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		/**
		 * Groups and children are read live from homeBeanList, the activity field set when the
		 * response arrives.
		 */
		public int getGroupCount() {
			return homeBeanList.size();
		}

		public int getChildrenCount(int groupPosition) {
			return homeBeanList.get(groupPosition).getTicketBean().size();
		}

		public Object getGroup(int groupPosition) {
			return homeBeanList.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return homeBeanList.get(groupPosition).getTicketBean().get(childPosition);
		
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return true;
		}
		
		/**
		 * Caches the row's text views on the row's tag so recycled rows skip findViewById.
		 */
		class FlightHomeHolder{
			private TextView sTime, eTime, allTime, sName, eName, airLine,
			price, ticketNum, ticketTpe, zhongzhuan, zhuanTv;


			public FlightHomeHolder(View view) {
                sTime=(TextView) view.findViewById(R.id.flight_item_starttime_tv);
                eTime=(TextView) view.findViewById(R.id.flight_item_endtime_tv);
                allTime=(TextView) view.findViewById(R.id.flight_item_time);
                sName=(TextView) view.findViewById(R.id.flight_item_startair_tv);
                eName=(TextView) view.findViewById(R.id.flight_item_endair_tv);
                airLine=(TextView) view.findViewById(R.id.flight_item_type);
                price=(TextView) view.findViewById(R.id.flight_item_price_tv);
                ticketNum=(TextView) view.findViewById(R.id.flight_item_resttiket_tv);
                ticketTpe=(TextView) view.findViewById(R.id.flight_item_type_tv);
                zhongzhuan=(TextView) view.findViewById(R.id.flight_item_transfer_airname);
                zhuanTv=(TextView) view.findViewById(R.id.flight_item_transfer_tv);
				
			}
			
		}

		/**
		 * Fills a flight row: airports with terminals, times, airline, the total price and cabin
		 * of the first fare, and the flight duration.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			FlightHomeHolder homeHolder = null;
			if(convertView==null){
				convertView=LayoutInflater.from(HomeInFlightPageActivity.this).inflate(R.layout.flight_item_layout, null);
				homeHolder=new FlightHomeHolder(convertView);
				convertView.setTag(homeHolder);
			}else{
				homeHolder=(FlightHomeHolder) convertView.getTag();
			}
			final FlightHomeBean bean=homeBeanList.get(groupPosition);
			// getAirTerminal holds "departure,arrival" terminals; index 0 goes with the start
			// airport and index 1 with the end airport.
			homeHolder.sName.setText(bean.getsName()+" "+bean.getAirTerminal().split(",")[0]);
			homeHolder.eName.setText(bean.geteName()+" "+bean.getAirTerminal().split(",")[1]);
			homeHolder.sTime.setText(bean.getsTime());
			homeHolder.eTime.setText(bean.geteTime());
			homeHolder.airLine.setText(bean.getAirLine());
			// Shown price is tax plus fees plus the first fare's price; the child rows use the
			// same sum for each fare.
			homeHolder.price.setText((bean.getAirTax()+bean.getFees()+bean.getTicketBean().get(0).getPrice())+"");
			if(bean.getTicketBean().get(0).getChangLevel().equals("Y")){
				homeHolder.ticketTpe.setText("经济舱");
			}else if(bean.getTicketBean().get(0).getChangLevel().equals("C")){
				homeHolder.ticketTpe.setText("公务舱");
			}else if(bean.getTicketBean().get(0).getChangLevel().equals("F")){
				homeHolder.ticketTpe.setText("头等舱");
			}
			
			// Duration comes from the "HH:MM" departure and arrival times alone. Example 22:50 to
			// 01:10: hours 1-22=-21, +24 gives 3; minutes 10<50, so hours become 2 and minutes
			// 10+60-50=20, giving "2小时20分".
			int shour=Integer.parseInt(bean.getsTime().split(":")[0]);
			int sfen=Integer.parseInt(bean.getsTime().split(":")[1]);
			int ehour=Integer.parseInt(bean.geteTime().split(":")[0]);
			int efen=Integer.parseInt(bean.geteTime().split(":")[1]);
			int allhour=ehour-shour;
			if(allhour<0){
				allhour+=24;
			}
			int allfen;
			if(efen<sfen){
				allhour=allhour-1;
				allfen=efen+60-sfen;
			}else{
				allfen=efen-sfen;
			}
			// Under an hour only minutes are shown, whole hours show only hours, otherwise both.
			if(allhour==0){
				homeHolder.allTime.setText(allfen+"分");
			}else{
				if(allhour!=0&&allfen==0){
					homeHolder.allTime.setText(allhour+"小时");
				}else{
					homeHolder.allTime.setText(allhour+"小时"+allfen+"分");
				}
			}
			return convertView;
		}
		
		class FlightHomeChildHolder{
			private TextView  name, zhe, yuPiao, price;

			public FlightHomeChildHolder(View view) {
				name=(TextView) view.findViewById(R.id.flight_home_more_item_name);
				zhe=(TextView) view.findViewById(R.id.flight_home_more_item_zhe);
				yuPiao=(TextView) view.findViewById(R.id.flight_home_more_item_yuticket);
				price=(TextView) view.findViewById(R.id.flight_home_more_item_price);
			}
			

		}

		/**
		 * Fills one fare row with cabin name, discount, remaining seats and total price, and makes
		 * the price open the order screen.
		 */
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			FlightHomeChildHolder holder=null;
			if(convertView==null){
				convertView=LayoutInflater.from(HomeInFlightPageActivity.this).inflate(R.layout.flight_home_more_xml, null);
				holder=new FlightHomeChildHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(FlightHomeChildHolder) convertView.getTag();
			}
			final FlightHomeTicketBean bean=homeBeanList.get(groupPosition).getTicketBean().get(childPosition);
			if(bean.getChangLevel().equals("Y")){
				holder.name.setText("经济舱");
				// getZhe is a percentage shown as a Chinese discount: 85 gives pre 8, hou 5,
				// "8.5折"; 70 gives "7折"; 100 gives "全折"; above 100 the text is blank.
				if(bean.getZhe()<=100){
					int pre=bean.getZhe()/10;
					int hou=bean.getZhe()%10;
					if(hou==0&&pre!=10){
						holder.zhe.setText(pre+"折");
					}else if(pre==10&&hou==0){
						holder.zhe.setText("全折");
					}else{
						holder.zhe.setText(pre+"."+hou+"折");
					}
				}else{
					holder.zhe.setText("");
				}
			}else if(bean.getChangLevel().equals("C")){
				holder.name.setText("公务舱");
				holder.zhe.setText("");
			}else if(bean.getChangLevel().equals("F")){
				holder.name.setText("头等舱");
				holder.zhe.setText("");
			}else{
			    // An unknown cabin code leaves the previous name text on a recycled row and only
			    // clears the discount.
			    holder.zhe.setText("");
			}
			
			holder.price.setText((bean.getPrice()+homeBeanList.get(groupPosition).getAirTax()+homeBeanList.get(groupPosition).getFees())+"");
			// Seat count code "A" is shown as more than nine seats left; any other value is shown
			// as it is.
			if(bean.getChangweiNum().equals("A")){
				holder.yuPiao.setText("剩余>9");
			}else{
				holder.yuPiao.setText(bean.getChangweiNum());
			}
			holder.price.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
				    // Booking needs a logged-in user; otherwise a login dialog is shown and
				    // nothing else happens.
				    boolean loginFlag= UserInformationCheckUtil.checkUserInfo(HomeInFlightPageActivity.this);
					if(!loginFlag){
						AlertDialogTools.showDengLu(HomeInFlightPageActivity.this);
					}else{
						Intent intent=new Intent(HomeInFlightPageActivity.this, FlightHomeOrderActivity.class);
						Bundle bundle=new Bundle();
			    		// Both the flight bean and the chosen fare bean go in one bundle under
			    		// "bundle", with route codes and date as separate extras.
			    		bundle.putSerializable("zhubean", homeBeanList.get(groupPosition));
			    		bundle.putSerializable("pricebean", bean);
			    		intent.putExtra("bundle", bundle);
				if(startItemModel!=null){
					intent.putExtra("fromCity", startItemModel.getCode());
				}else{
					intent.putExtra("fromCity", "PEK");//默认北京
			}
				if(endItemModel!=null){
					intent.putExtra("toCity", endItemModel.getCode());
				}else{
					intent.putExtra("toCity", "SHA");//默认上海
				}
				// The date uses the same "year-M-D" form as the flight-list request, so the order
				// screen sees the day the list was loaded for.
				intent.putExtra("fromDate", nowYear+"-"+nowTime.replace("月", "-").replace("日", ""));
				startActivity(intent);
					}
				}
			});
			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		public boolean isEmpty() {
			return false;
		}

		/**
		 * Collapses the group that was open before, so opening a group closes the previous one.
		 */
		public void onGroupExpanded(int groupPosition) {

			if(lastItem!=groupPosition){
				expandableListView.collapseGroup(lastItem);
			}
			lastItem=groupPosition;
		}

		public void onGroupCollapsed(int groupPosition) {

		}

		public long getCombinedChildId(long groupId, long childId) {
			return 0;
		}

		public long getCombinedGroupId(long groupId) {
			return 0;
		}
		
	}
}
