/*
 * Shows the booking form for one domestic flight and cabin fare, both passed in through the
 * launching intent, and turns it into an order request. Setup fills the flight header, sets the
 * total to one passenger's fare plus tax and fees, and loads insurance products whose adapter
 * reports ticks back through checkCode and deleteCode. The passenger picker (request 109) returns
 * a list that is redrawn and scales the total by passenger count. Submitting checks for passengers
 * and a phone, packs passenger, insurance and flight data into delimited strings, and posts the
 * order. A successful post opens the payment screen (request 110), and its result closes this
 * screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.FLightHomeXiangAdp;
import com.brarerel.traveltomyhome.beans.FlightHomeBean;
import com.brarerel.traveltomyhome.beans.FlightHomeTicketBean;
import com.brarerel.traveltomyhome.beans.FlightInfoModel;
import com.brarerel.traveltomyhome.beans.InsuranceBean;
import com.brarerel.traveltomyhome.beans.TypeCertificateBean;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.PassengerInfoView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class FlightHomeOrderActivity extends BaseAty implements View.OnClickListener,
		FLightHomeXiangAdp.CheckChoice {

	private FlightHomeBean homeBean;
	private FlightHomeTicketBean ticketBean;
	private LinearLayout mainLayout, coreLayout;
	private LinearLayout tranferOneLayout, tranferTwoLayout;
	private List<FlightInfoModel> flightDatas;
	private LayoutInflater mInflater;
	private ListView tiketListView, xianLv;
	private View headView;
	private TextView addpassengerTv, flighTransferCity, allPrice,title;
	private EditText phoneEdt;
	private ImageView flightConnectline;
	private RelativeLayout flightTransferFlag;
	private PopupWindow popupWindow;
	private Button flightOrderCommit,back;
	/**
	 * Product codes of the ticked insurance items, in tick order, joined with "@" when the order
	 * is sent.
	 */
	private List<String> codeList = new ArrayList<String>();
	/**
	 * Running total shown in allPrice: base fare, plus extra passengers, plus each ticked
	 * insurance price.
	 */
	private int allAmout = 0;
	private List<InsuranceBean> xianList;
	private FLightHomeXiangAdp adp;
	private String fromCity, toCity, fromDate;
	private int userId;
	private ArrayList<TypeCertificateBean> personLists = new ArrayList<TypeCertificateBean>();
	/**
	 * Share of allAmout due to passengers beyond the first, kept so a later passenger pick can
	 * subtract it before adding the new share.
	 */
	private int passengerExtraAmount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_order_layout);
		initView();
	}

	private void initView() {
		Intent i = getIntent();
		// The launching intent must carry a bundle under "bundle" holding both beans, plus the
		// three city and date string extras used later in the order.
		Bundle b = i.getBundleExtra("bundle");
		homeBean = (FlightHomeBean) b.getSerializable("zhubean");
		ticketBean = (FlightHomeTicketBean) b.getSerializable("pricebean");
		fromCity = i.getStringExtra("fromCity");
		toCity = i.getStringExtra("toCity");
		fromDate = i.getStringExtra("fromDate");
		back=(Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText(homeBean.getsCity()+" - "+homeBean.geteCity());
		xianLv = (ListView) findViewById(R.id.flight_order_layout_xianlv);
		xianLv.setVisibility(View.VISIBLE);
		allPrice = (TextView) findViewById(R.id.flight_order_allprice);
		flightConnectline = (ImageView) findViewById(R.id.flight_connectline_iv);
		flighTransferCity = (TextView) findViewById(R.id.flight_transfer_city_tv);
		flightTransferFlag = (RelativeLayout) findViewById(R.id.flight_transfer_flag_rl);
		flightTransferFlag.setOnClickListener(this);
		flightTransferFlag.setVisibility(View.GONE);
		flightConnectline.setImageResource(R.drawable.flight_no_transfer_icon);
		flighTransferCity.setVisibility(View.GONE);
		phoneEdt = (EditText) findViewById(R.id.flight_order_tv_phone_et);

		// headview

		TextView fromtime = (TextView) findViewById(R.id.flight_ticket_headview_time);
		fromtime.setText(homeBean.getsData());
		TextView airid = (TextView) findViewById(R.id.flight_ticket_headview_airid);
		airid.setText(homeBean.getAirLine());
		TextView fromhour = (TextView) findViewById(R.id.flight_item_starttime_tv);
		fromhour.setText(homeBean.getsTime());
		TextView fromcity = (TextView) findViewById(R.id.flight_item_start_airname);
		// The terminal string is read as a comma-separated pair: index 0 for departure, index 1
		// for arrival. Both splits need at least one comma.
		fromcity.setText(homeBean.getsName() + " "
				+ homeBean.getAirTerminal().split(",")[0]);
		TextView endhour = (TextView) findViewById(R.id.flight_item_endtime_tv);
		endhour.setText(homeBean.geteTime());
		TextView endcity = (TextView) findViewById(R.id.flight_item_end_airname);
		endcity.setText(homeBean.geteName() + " "
				+ homeBean.getAirTerminal().split(",")[1]);
		TextView yanqi = (TextView) findViewById(R.id.flight_item_time);

		// flight duration from "HH:mm" times, wrapping past midnight
		int hour, mins, sh, sm, eh, em;
		// Both times are parsed as "HH:mm".
		sh = Integer.parseInt(homeBean.getsTime().split(":")[0]);
		sm = Integer.parseInt(homeBean.getsTime().split(":")[1]);
		eh = Integer.parseInt(homeBean.geteTime().split(":")[0]);
		em = Integer.parseInt(homeBean.geteTime().split(":")[1]);
		// A negative hour difference means arrival on the next day. For 22:50 to 01:20, hour =
		// 1-22+24 = 3 and mins = 20-50 < 0, so hour becomes 2 and mins 30, giving "2小时30分".
		hour = eh - sh;
		if (hour < 0) {
			hour = hour + 24;
		}
		mins = em - sm;
		if (mins < 0) {
			hour--;
			mins = em + 60 - sm;
		}
		// A zero hour shows only minutes, and whole hours drop the minutes part.
		if (hour == 0) {
			yanqi.setText(mins + "分");
		} else if (hour != 0 && mins == 0) {
			yanqi.setText(hour + "小时");
		} else {
			yanqi.setText(hour + "小时" + mins + "分");
		}

		addpassengerTv = (TextView) findViewById(R.id.flight_order_addpassenger_tv);
		addpassengerTv.setOnClickListener(this);
		Drawable drawable = getResources().getDrawable(
				R.drawable.flight_add_passenger_icon);
		int dip20 = SystemTools.dipTopx(FlightHomeOrderActivity.this, 20.0F);
		drawable.setBounds(0, 0, dip20, dip20);
		addpassengerTv.setCompoundDrawables(null, null, drawable, null);
		flightOrderCommit = (Button) findViewById(R.id.flight_order_submit);
		flightOrderCommit.setOnClickListener(this);
		mainLayout = (LinearLayout) findViewById(R.id.flight_order_passenger_info_main);
		coreLayout = (LinearLayout) findViewById(R.id.flight_order_passenger_info_ll);

		// The base total covers exactly one passenger. onActivityResult adds the rest, and
		// insurance callbacks adjust it.
		allAmout = homeBean.getAirTax() + homeBean.getFees()
				+ ticketBean.getPrice();
		allPrice.setText("" + allAmout);
		askXian();

	}

	/**
	 * Posts type=1 for the insurance list. On status 200 the adapter is built and this activity is
	 * registered as its CheckChoice listener before the list shows it. Other statuses toast the
	 * server message. A network failure is only logged, so no insurance can be ticked.
	 */
	private void askXian() {
		HttpUtils hu = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("type", "1");

		hu.send(HttpRequest.HttpMethod.POST, Https.URL_FLIGHTBAOXIAN, rp,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("II", "保险成功-" + responseInfo.result);
						String js = responseInfo.result;
						if (JsonTools.getStatus(js) == 200) {
							xianList = JsonTools.getBaoXian(js);
							adp = new FLightHomeXiangAdp(
									FlightHomeOrderActivity.this, xianList);
							adp.getCheckCode(FlightHomeOrderActivity.this);
							xianLv.setAdapter(adp);
						} else {
							ToastTools.showToast(
									FlightHomeOrderActivity.this,
									JsonTools.getRelustMsg(js));
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("II", "保险shibai-" + s);
					}
				});
	}

	/**
	 * Builds parallel per-passenger strings. name holds names ending in "|". id starts with "NI"
	 * and holds each document number ending in "|". passportId2 and passportId1 hold names and
	 * numbers ending in "@". caType holds one digit per passenger, and only the last digit gets
	 * "@". For an ID-card holder A followed by a passport holder B: name "A|B|", caType "12@".
	 */
	private void submitOrder() {
		String name = "";
		String id = "NI";
		// 证件类型 编码1身份证2护照
		String caType = "";
		String passportid = "";
		String passportId1 = "";
		String passportId2 = "";
		for (int i = 0; i < personLists.size(); i++) {
			TypeCertificateBean passengerInfo = personLists.get(i);
			name = name + passengerInfo.getNameStr() + "|";
			passportId2 = passportId2 + passengerInfo.getNameStr() + "@";
			// A null card id means the passenger uses a passport. onActivityResult has already
			// dropped entries where both numbers are null.
			if (passengerInfo.getCardId() == null) {
				// Both ASCII and full-width commas are stripped so they cannot clash with the
				// delimiters.
				id = id
						+ passengerInfo.getPassportId()
								.replace("，", "").replace(",", "").trim() + "|";// 证件号
				passportId1 = passportId1 + passengerInfo.getPassportId().replace("，", "").replace(",", "").trim()+ "@";
				if (i == personLists.size() - 1) {
					caType = caType + "2@";
				} else {
					caType = caType + "2";
				}
			} else {
				id = id
						+ passengerInfo.getCardId().replace("，", "")
								.replace(",", "").trim() + "|";
				passportId1 = passportId1 + passengerInfo.getCardId().replace("，", "").replace(",", "").trim()+ "@";
				if (i == personLists.size() - 1) {
					caType = caType + "1@";
				} else {
					caType = caType + "1";
				}

			}

		}
		Log.i("II", "name-" + name + "/nid--" + id);
		String productCode = "";
		// Codes are joined with "@" and no trailing separator, e.g. ["3","7"] gives "3@7". With no
		// ticks the result is "".
		for (int i = 0; i < codeList.size(); i++) {
			if (i == codeList.size() - 1) {
				productCode = productCode + codeList.get(i);
			} else {
				productCode = productCode + codeList.get(i) + "@";
			}
		}
		// Pipe-delimited flight record. It joins fixed leading fields, the date, both the intent
		// cities and the bean cities, the airline, times, cabin, discount, and the per-passenger
		// price and tax plus fees. It ends with the passenger count, the "@"-joined names, and the
		// numbers after "NI".
		String pnerInfo = "O|P|" + "HDY4E6^F^MT0PX8" + "|" + fromDate + "|"
				+ fromCity + "|" + homeBean.getsCity() + "|" + toCity + "|"
				+ homeBean.geteCity() + "|" + homeBean.getAirLine() + "^"
				+ "N" + "||" + homeBean.getsTime() + "|"
				+ homeBean.geteTime() + "|" + ticketBean.getChangwei() + "|"
				+ ticketBean.getZhe() + "|" + "|" + ticketBean.getPrice() + "|"
				+ (homeBean.getAirTax() + homeBean.getFees()) + "|"
				+ personLists.size() + "|" + passportId2 + "|NI"
				+ passportId1;
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		String infos = SharedPreferenceTools.getStringSP(this, "userInfo");
		// The user record is rebuilt from the saved "userInfo" JSON together with the int stored
		// under "asd". Its name is sent as userNametwo.
		UserInfo user_me = JsonTools.getLoginInfo(infos,
				SharedPreferenceTools.getIntSP(this, "asd"));
		HttpUtils hu = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("userNametwo", user_me.getName());
		rp.addBodyParameter("userId", userId + "");
		rp.addBodyParameter("bBCertType", caType);
		rp.addBodyParameter("productCode", productCode);
		rp.addBodyParameter("pnerInfo", pnerInfo);
		// The phone number is sent with a trailing "|", matching the other "|"-terminated fields.
		rp.addBodyParameter("phoneNum", phoneEdt.getText().toString().trim()
				+ "|");
		rp.addBodyParameter("dotNum", ticketBean.getDotNum());
		rp.addBodyParameter("cabinClass", ticketBean.getChangwei());
		rp.addBodyParameter("cardId", id);
		rp.addBodyParameter("name", name);
		rp.addBodyParameter("airline", homeBean.getAirLine());
		rp.addBodyParameter("fromDate", fromDate);
		rp.addBodyParameter("fromCity", fromCity);
		rp.addBodyParameter("toCity", toCity);
		hu.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEFLIGHTCREATORDER, rp,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String js = responseInfo.result;
						Log.i("II", "提交订单 -" + js.toString());
						Log.i("II", "走了吧");
						int statu = JsonTools.getStatus(js);
						// Only status 200 leads on to payment. Any other status shows the server's
						// message and leaves the form as it is.
						if (statu == 200) {
							Log.i("II", "statu--" + statu);
							String orderNo = JsonTools.getPlanOrderData(js);
							Log.i("II", "orderNo-" + orderNo);
							Intent i = new Intent(FlightHomeOrderActivity.this,
									HomeFlightOrderPayAty.class);
							i.putExtra("sCity", homeBean.getsCity());
							i.putExtra("eCity", homeBean.geteCity());
							// The price passed on is the displayed total, so it includes extra
							// passengers and ticked insurance.
							i.putExtra("price", allPrice.getText().toString());
							i.putExtra("orderNo", orderNo);
							// Request 110 is handled in onActivityResult by finishing this screen.
							startActivityForResult(i, 110);
						} else {
							ToastTools.showToast(FlightHomeOrderActivity.this,
									JsonTools.getRelustMsg(js));
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("II", "提交订单shibai-" + s);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.flight_order_addpassenger_tv:
			Intent intent = new Intent(this, FlightPassengerListActivity.class);
			intent.putExtra("guo", "国内");
			// Request 109 returns the chosen passengers under the "list" extra.
			startActivityForResult(intent, 109);
			break;
		case R.id.flight_order_submit:
			// Both checks must pass before any request is built. Each failure shows a toast and
			// stops there.
			if (personLists.size() == 0) {
				ToastTools.showToast(this, "请添加乘机人");

				break;
			}
			if (TextUtils.isEmpty(phoneEdt.getText().toString().trim())) {
				ToastTools.showToast(this, "请填写联系手机号");
				break;
			}
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no intent leaves passengers, total and screen unchanged. This also applies
		// to request 110, so this screen closes only when the payment screen returns data.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 109:
			// The picked list replaces the earlier one entirely; it is not merged with it.
			personLists = (ArrayList<TypeCertificateBean>) data
					.getSerializableExtra("list");
			for (int i = 0; i < personLists.size(); i++) {
				Log.i("wp", "i: " + i);
				TypeCertificateBean t = personLists.get(i);
				Log.i("wp", t.getCardId() + t.getPassportId());
				// Entries with neither number are dropped. The index steps back so the element
				// that shifts into slot i is not skipped. For [x, empty, y], removing at 1 makes i
				// 0 again, and the loop then checks y at 1.
				if (t.getCardId() == null && t.getPassportId() == null) {
					personLists.remove(i);
					i = i - 1;
				}
			}
			Log.i("wp", "");
			// The passenger views are cleared and rebuilt from the filtered list, so they always
			// match personLists.
			coreLayout.removeAllViews();

			for (int i = 0; i < personLists.size(); i++) {
				PassengerInfoView pss = new PassengerInfoView(this);
				pss.setPassengerName(pss.getPassengerName(),
						personLists.get(i).getNameStr());
				if (personLists.get(i).getCardId() == null) {
					pss.setPassengerType(pss.getPassengerType(), "护照:\t\t"
							+ personLists.get(i).getPassportId());
				} else {
					pss.setPassengerType(pss.getPassengerType(), "身份证:\t\t"
							+ personLists.get(i).getCardId());
				}
				coreLayout.addView(pss);
			}

			// the base amount already covers one passenger
			allAmout = allAmout - passengerExtraAmount;
			passengerExtraAmount = 0;
			if (personLists.size() > 1) {
				// Each passenger past the first adds one full fare with tax and fees. With tax 50,
				// fees 0 and price 800, three passengers give an extra 1700 on top of the 850
				// base. Insurance is not multiplied.
				passengerExtraAmount = (homeBean.getAirTax() + homeBean.getFees() + ticketBean
								.getPrice()) * (personLists.size() - 1);
			}
			allAmout = allAmout + passengerExtraAmount;
			allPrice.setText("" + allAmout);

			break;
		case 110:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void checkCode(int code, int price) {
		codeList.add("" + code);
		allAmout = allAmout + price;
		allPrice.setText("" + allAmout);
	}

	@Override
	public void deleteCode(int code, int price) {
		// Removes the first matching code string and subtracts the same price that checkCode
		// added.
		codeList.remove("" + code);
		allAmout = allAmout - price;
		allPrice.setText("" + allAmout);
	}

}
