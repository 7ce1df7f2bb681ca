/*
 * Walks the flight and hotel pages through Robolectric, building each next activity from the
 * Intent the previous one started and handing results back with receiveResult. StandIn.start()
 * runs before every test, and the booking tests first log in as user 1001. pickCity drives the
 * city page through its letter bar and returns the name the list showed. Searches, date picking,
 * round-trip lists, address and passenger choice, order submission and the pay desk are all
 * checked against the text the pages show. Two booking tests skip the search page and build its
 * Intent by hand, using the same extra keys prefixed with HomeFlightPageActivity.TAG.
 */
package com.brarerel.traveltomyhome.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.DanBan_Choice_TimeAty;
import com.brarerel.traveltomyhome.activity.FlightAccountAddressListActivity;
import com.brarerel.traveltomyhome.activity.FlightAddAddressActivity;
import com.brarerel.traveltomyhome.activity.FlightHomeOrderActivity;
import com.brarerel.traveltomyhome.activity.FlightOrderActivity;
import com.brarerel.traveltomyhome.activity.FlightPassengerListActivity;
import com.brarerel.traveltomyhome.activity.HomeFlightBackDetailActivity;
import com.brarerel.traveltomyhome.activity.HomeFlightCityActivity;
import com.brarerel.traveltomyhome.activity.HomeFlightDetailActivity;
import com.brarerel.traveltomyhome.activity.HomeFlightOrderPayAty;
import com.brarerel.traveltomyhome.activity.HomeFlightPageActivity;
import com.brarerel.traveltomyhome.activity.HomeInFlightPageActivity;
import com.brarerel.traveltomyhome.activity.Home_JiuDianAty;
import com.brarerel.traveltomyhome.activity.WebViewAty;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.view.CustomLetterListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Flights: search (city picker with its letter index, dates, domestic and international), a flight's detail and
 * return detail, booking with passengers and a delivery address, the pay desk (ends unpaid); the hotel page. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {
    /**
     * Application context for Intents, login and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    private void logIn() {
        // Logs in through StandIn as user 1001 before a booking test.
        StandIn.logIn(app, 1001, "小李");
    }

    /**
     * Reads a TextView's text by id from an activity; the overload below does the same for a row
     * view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Takes and consumes the next started activity. The assertion fails with a clear message when
     * a click started nothing, rather than leaving a null for the caller to trip over.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    /**
     * Fails early if the Intent targets a different class than expected, then creates, starts and
     * resumes that activity.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** 点城市打开选城市页，按字母索引跳到该字母，点中第一个城市，把结果交回 */
    private String pickCity(HomeFlightPageActivity page, int cityView, boolean abroad, String letter) {
        page.findViewById(cityView).performClick();
        Intent asked = next(page);
        HomeFlightCityActivity city = open(HomeFlightCityActivity.class, asked);
        // The abroad radio button switches to the international list before a letter is chosen.
        if (abroad) city.findViewById(R.id.flight_city_rb_out).performClick();
        CustomLetterListview bar = (CustomLetterListview) city.findViewById(R.id.letter_listview);
        // The bar has 27 rows, "#" first and then A to Z, so "C" gives row 'C' - 'A' + 1 = 3 and
        // "B" gives 2.
        int row = letter.charAt(0) - 'A' + 1;   // "#", A..Z
        // Aims at the middle of that row: for "C", y = 3.5 × height / 27.
        float y = (row + 0.5f) * bar.getHeight() / 27f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap on that letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling the main looper runs the work the touch posted, so the list's first visible row
        // reflects the jump.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) city.findViewById(R.id.flight_city_listview);
        int first = list.getFirstVisiblePosition();
        View row0 = list.getChildAt(0);
        String shown = text(row0, R.id.flight_city_item_name);
        // The first visible row must carry the chosen letter's header, which shows the jump landed
        // there.
        assertEquals(letter, text(row0, R.id.flight_city_item_alpha));
        // The first visible position is passed as both position and id. The city page must then
        // finish with its result.
        list.performItemClick(row0, first, first);
        assertTrue(city.isFinishing());
        // The result goes back to the flight page with request code 101 and the city page's result
        // Intent.
        shadowOf(page).receiveResult(asked, 101, shadowOf(city).getResultIntent());
        // Returns the list's text, which can differ from the page's. For example, the
        // international entry shows the code and country, while the page shows only the city.
        return shown;
    }

    @Test
    public void searchDomesticFlightsWithACityFromTheLetterIndexAndADate() {
        // 首页“机票”按钮：new Intent(getActivity(), HomeFlightPageActivity.class)
        HomeFlightPageActivity page = Robolectric.buildActivity(HomeFlightPageActivity.class,
                new Intent(app, HomeFlightPageActivity.class)).setup().get();
        // The start city is taken from "C"; the end city is left at its default, which the results
        // title later shows.
        assertEquals("成都", pickCity(page, R.id.flight_startcity, false, "C"));
        assertEquals("成都", text(page, R.id.flight_startcity));

        // 出发日期：下个月15日
        page.findViewById(R.id.flight_startdate_rl).performClick();
        Intent askedDate = next(page);
        DanBan_Choice_TimeAty dates = open(DanBan_Choice_TimeAty.class, askedDate);
        // Child 1 of the month container is next month's grid.
        GridView nextMonth = (GridView) ((LinearLayout) dates.findViewById(R.id.daban_choic_time_ll_ll))
                .getChildAt(1).findViewById(R.id.da_choice_time_day_gv);
        // Scans for the cell holding "15". The scan has no bound, so a grid without that day ends
        // in an exception, not an assertion failure.
        int p = 0;
        while (!"15".equals(nextMonth.getAdapter().getItem(p))) p++;
        // The grid click is given no view, only the position as position and id.
        nextMonth.performItemClick(null, p, p);
        shadowOf(page).receiveResult(askedDate, 101, shadowOf(dates).getResultIntent());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        // Next month's number, zero-padded. In December the Calendar rolls to January, where MONTH
        // is 0, so the expected text starts "01".
        String month = String.format("%02d", c.get(Calendar.MONTH) + 1);
        assertEquals(month + "月15日", text(page, R.id.flight_start_date_tv));

        page.findViewById(R.id.home_planticket_search).performClick();
        HomeInFlightPageActivity flights = open(HomeInFlightPageActivity.class, next(page));
        assertEquals("成都-上海", text(flights, R.id.title));
        ExpandableListView list = (ExpandableListView) flights.findViewById(R.id.main_expend_listview);
        // The adapter is set only once the results arrive, so the test waits for it before
        // counting groups.
        StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("MU5100", text(first, R.id.flight_item_type));
        assertEquals("首都国际机场 T2", text(first, R.id.flight_item_startair_tv));
        assertEquals("2小时15分", text(first, R.id.flight_item_time));
        // Child 0 of group 0 is the first cabin of the first flight.
        View cabin = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("经济舱", text(cabin, R.id.flight_home_more_item_name));
        assertEquals("8折", text(cabin, R.id.flight_home_more_item_zhe));

        // 没登录就订票：弹出登录提示
        cabin.findViewById(R.id.flight_home_more_item_price).performClick();
        // Without a login, the price click must show a dialog with the confirm button and start no
        // activity.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSureCollect));
        assertEquals(null, shadowOf(flights).getNextStartedActivity());
    }

    @Test
    public void internationalRoundTripShowsTheOutwardFlightsThenTheReturnFlights() {
        HomeFlightPageActivity page = Robolectric.buildActivity(HomeFlightPageActivity.class,
                new Intent(app, HomeFlightPageActivity.class)).setup().get();
        // The third tab makes the search an international round trip, which the Intent must carry
        // as triptype 2.
        page.findViewById(R.id.planticket_tab_three).performClick();
        assertEquals("巴黎(PAR/法国)", pickCity(page, R.id.flight_endcity, true, "B"));
        assertEquals("巴黎", text(page, R.id.flight_endcity));
        page.findViewById(R.id.home_planticket_search).performClick();
        Intent asked = next(page);
        assertEquals(2, asked.getIntExtra(HomeFlightPageActivity.TAG + "triptype", 0));
        HomeFlightDetailActivity detail = open(HomeFlightDetailActivity.class, asked);
        assertEquals("北京-巴黎(去程)", text(detail, R.id.title));
        ListView list = (ListView) detail.findViewById(R.id.flight_detail_listview);
        // Waits for both outward flights; row 1 is the one checked and then booked.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("KE856(333)", text(row, R.id.flight_item_type));
        assertEquals("首都国际机场", text(row, R.id.flight_item_startair_tv));
        assertEquals("¥5320", text(row, R.id.flight_item_price_tv));

        // 已是今天，不能再查前一天
        detail.findViewById(R.id.flight_detail_date_last).performClick();
        // The search date is today, so the previous-day button must refuse with a toast.
        assertEquals("不能查询当日之前的航班", ShadowToast.getTextOfLatestToast());

        // Choosing an outward flight opens the return list; choosing a return flight opens the
        // order, which must show both flight ids.
        list.performItemClick(row, 1, 1);
        HomeFlightBackDetailActivity back = open(HomeFlightBackDetailActivity.class, next(detail));
        assertEquals("巴黎-北京(回程)", text(back, R.id.title));
        ListView backList = (ListView) back.findViewById(R.id.flight_detail_listview);
        View backRow = backList.getAdapter().getView(1, null, backList);
        assertEquals("KE902(333)", text(backRow, R.id.flight_item_type));
        assertEquals("21:00", text(backRow, R.id.flight_item_starttime_tv));

        backList.performItemClick(backRow, 1, 1);
        FlightOrderActivity order = open(FlightOrderActivity.class, next(back));
        assertEquals("KE856", text(order, R.id.flight_ticket_headview_airid));
        assertEquals("KE902", text(order, R.id.backflight_id));
    }

    @Test
    public void internationalBookingTakesAPassengerAndANewDeliveryAddress() {
        logIn();
        // Builds the search Intent directly, with triptype 1. startYear is put as an int here,
        // while the domestic booking test puts it as a String.
        Intent search = new Intent(app, HomeFlightDetailActivity.class)
                .putExtra(HomeFlightPageActivity.TAG + "startYear", Calendar.getInstance().get(Calendar.YEAR))
                .putExtra(HomeFlightPageActivity.TAG + "startDate", "06-01").putExtra(HomeFlightPageActivity.TAG + "endDate", "06-01")
                .putExtra(HomeFlightPageActivity.TAG + "triptype", 1);
        HomeFlightDetailActivity detail = Robolectric.buildActivity(HomeFlightDetailActivity.class, search).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.flight_detail_listview);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 is booked, with no view passed to the click.
        list.performItemClick(null, 0, 0);
        FlightOrderActivity order = open(FlightOrderActivity.class, next(detail));

        // 邮寄地址：不选就确认，再添加一个新地址并选中
        order.findViewById(R.id.flight_account_dispatch_address_rl).performClick();
        Intent askedAddress = next(order);
        ActivityController<FlightAccountAddressListActivity> addressCtl =
                Robolectric.buildActivity(FlightAccountAddressListActivity.class, askedAddress).setup();
        FlightAccountAddressListActivity addresses = addressCtl.get();
        ListView addressList = (ListView) addresses.findViewById(R.id.flight_passenger_list_listview);
        // At least two saved addresses must be loaded before the empty confirm is tried.
        StandIn.waitFor(() -> addressList.getAdapter().getCount() >= 2);
        // Confirm with no address selected must toast.
        addresses.findViewById(R.id.sure).performClick();
        assertEquals("请选择邮递地址", ShadowToast.getTextOfLatestToast());

        addresses.findViewById(R.id.flight_passenger_list_add).performClick();
        FlightAddAddressActivity add = open(FlightAddAddressActivity.class, next(addresses));
        ((EditText) add.findViewById(R.id.flight_add_address_name_et)).setText("王五");
        ((EditText) add.findViewById(R.id.flight_add_address_phone_et)).setText("13700000000");
        ((EditText) add.findViewById(R.id.flight_add_address_province_et)).setText("广东省");
        ((EditText) add.findViewById(R.id.flight_add_address_city_et)).setText("广州市");
        ((EditText) add.findViewById(R.id.flight_add_address_county_et)).setText("天河区");
        ((EditText) add.findViewById(R.id.flight_add_address_township_et)).setText("体育西路1号");
        add.findViewById(R.id.flight_add_address_save).performClick();
        // The save is asynchronous; only after the add page finishes is the success toast checked.
        StandIn.waitFor(add::isFinishing);
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());

        // Pause and resume make the list reload. The count is read right after resume, and the
        // wait expects one row more than that.
        addressCtl.pause().resume();
        int before = addressList.getAdapter().getCount();
        StandIn.waitFor(() -> addressList.getAdapter().getCount() == before + 1);
        int last = addressList.getAdapter().getCount() - 1;
        assertEquals("王五", text(addressList.getAdapter().getView(last, null, addressList), R.id.flight_ems_address_layout_name));
        // Scrolling to the new row and waiting until it is the last visible one ensures it is laid
        // out before it is clicked.
        addressList.setSelection(last);
        StandIn.waitFor(() -> addressList.getLastVisiblePosition() == last);
        addressList.performItemClick(null, last, last);
        // Idling lets the click's posted work run before the confirm.
        shadowOf(Looper.getMainLooper()).idle();
        addresses.findViewById(R.id.sure).performClick();
        shadowOf(order).receiveResult(askedAddress, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        // The address field joins province, city, county and street with no separator.
        assertEquals("广东省广州市天河区体育西路1号",
                ((EditText) order.findViewById(R.id.flight_account_dispatch_address_et)).getText().toString());

        // 乘机人：选张三的护照
        order.findViewById(R.id.flight_order_addpassenger_tv).performClick();
        Intent askedPeople = next(order);
        FlightPassengerListActivity passengers = open(FlightPassengerListActivity.class, askedPeople);
        ListView people = (ListView) passengers.findViewById(R.id.flight_passenger_list_listview);
        // Rows are read with getChildAt, so the wait counts laid-out children, not adapter items.
        StandIn.waitFor(() -> people.getChildCount() == 2);
        // Ticks the first document checkbox on the first passenger row; the order must then list
        // exactly one passenger.
        people.getChildAt(0).findViewById(R.id.passenger_item_cb_typeone).performClick();
        passengers.findViewById(R.id.sure).performClick();
        shadowOf(order).receiveResult(askedPeople, Activity.RESULT_OK, shadowOf(passengers).getResultIntent());
        LinearLayout chosen = (LinearLayout) order.findViewById(R.id.flight_order_passenger_info_ll);
        assertEquals(1, chosen.getChildCount());

        order.findViewById(R.id.flight_order_submit).performClick();
        // Submission is asynchronous, so the test waits for the submitted toast.
        StandIn.waitFor(() -> "订单已提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void domesticBookingWithAPassengerGoesToThePayDeskAndEndsUnpaid() {
        logIn();
        // 机票页不选城市和日期时搜索带的 Intent
        String today = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date());
        // Today as month-day, for example "05-15" on the 15th of May, is sent as both start and
        // end date, with both years as Strings.
        Intent search = new Intent(app, HomeInFlightPageActivity.class)
                .putExtra(HomeFlightPageActivity.TAG + "startYear", Calendar.getInstance().get(Calendar.YEAR) + "")
                .putExtra(HomeFlightPageActivity.TAG + "endYear", Calendar.getInstance().get(Calendar.YEAR) + "")
                .putExtra(HomeFlightPageActivity.TAG + "startDate", today).putExtra(HomeFlightPageActivity.TAG + "endDate", today);
        HomeInFlightPageActivity flights = Robolectric.buildActivity(HomeInFlightPageActivity.class, search).setup().get();
        ExpandableListView list = (ExpandableListView) flights.findViewById(R.id.main_expend_listview);
        StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
        // Child 0 of group 1 is the first cabin of the second flight; its Intent must carry
        // fromCity PEK.
        View cabin = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        cabin.findViewById(R.id.flight_home_more_item_price).performClick();
        Intent asked = next(flights);
        assertEquals("PEK", asked.getStringExtra("fromCity"));
        FlightHomeOrderActivity order = open(FlightHomeOrderActivity.class, asked);
        assertEquals("北京 - 上海", text(order, R.id.title));
        assertEquals("1290", text(order, R.id.flight_order_allprice));

        // 没添加乘机人就提交
        order.findViewById(R.id.flight_order_submit).performClick();
        // Submitting with no passenger must toast.
        assertEquals("请添加乘机人", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.flight_order_addpassenger_tv).performClick();
        Intent askedPeople = next(order);
        FlightPassengerListActivity passengers = open(FlightPassengerListActivity.class, askedPeople);
        ListView people = (ListView) passengers.findViewById(R.id.flight_passenger_list_listview);
        StandIn.waitFor(() -> people.getChildCount() == 2);
        // Ticks the second document checkbox on the second passenger row. The list page must
        // finish when confirmed.
        people.getChildAt(1).findViewById(R.id.passenger_item_cb_typetwo).performClick();
        passengers.findViewById(R.id.sure).performClick();
        assertTrue(passengers.isFinishing());
        shadowOf(order).receiveResult(askedPeople, Activity.RESULT_OK,
                shadowOf(passengers).getResultIntent());
        ((EditText) order.findViewById(R.id.flight_order_tv_phone_et)).setText("13900000000");
        // Submits only after a contact phone has been entered.
        order.findViewById(R.id.flight_order_submit).performClick();
        // peek waits without consuming the Intent, so next can then take that same Intent.
        StandIn.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = next(order);
        assertEquals("HD201805150001", pay.getStringExtra("orderNo"));
        HomeFlightOrderPayAty desk = open(HomeFlightOrderPayAty.class, pay);
        assertEquals("北京 - 上海", text(desk, R.id.home_flight_order_pay_aty_country));
        assertEquals("￥：1290", text(desk, R.id.home_flight_order_pay_aty_price));

        desk.findViewById(R.id.home_flight_order_pay_aty_submit).performClick();
        StandIn.waitFor(() -> shadowOf(desk).peekNextStartedActivity() != null);
        Intent charge = next(desk);
        // The charge is sent to the app's own wxapi.WXPayEntryActivity, and its charge extra must
        // report paid as false, so the flow ends unpaid.
        assertEquals(app.getPackageName() + ".wxapi.WXPayEntryActivity", charge.getComponent().getClassName());
        assertTrue(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"paid\":false"));
    }

    @Test
    public void hotelPageOpensTheHotelSites() {
        // 首页“酒店”按钮：new Intent(getActivity(), Home_JiuDianAty.class)
        Home_JiuDianAty hotels = Robolectric.buildActivity(Home_JiuDianAty.class,
                new Intent(app, Home_JiuDianAty.class)).setup().get();
        // The title comes from the jiudian string resource.
        assertEquals(app.getString(R.string.jiudian), text(hotels, R.id.title));
        // The bottom layout must open WebViewAty with the hotel site in its url extra.
        hotels.findViewById(R.id.jiu_dian_botao_ll).performClick();
        Intent site = next(hotels);
        assertEquals(WebViewAty.class.getName(), site.getComponent().getClassName());
        assertEquals("http://m.plateno.com/index", site.getStringExtra("url"));
    }
}
