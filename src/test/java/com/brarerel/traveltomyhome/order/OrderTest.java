/*
 * Checks the order screens under Robolectric against the local backend, logged in as user 1001
 * before each test. Orders are reached through OrderAty's pager: tab() builds a fresh OrderAty,
 * waits for the page's list to hold data rows, and returns that list. The detail, evaluation and
 * payment-choice pages are built directly from Intents carrying an OrderBean taken from the first
 * unpaid row. Started pages are checked through the shadow's next started Intent, with network
 * answers awaited through StandIn.waitFor.
 */
package com.brarerel.traveltomyhome.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJing_QueZhiFuAty;
import com.brarerel.traveltomyhome.activity.OrderAty;
import com.brarerel.traveltomyhome.activity.Order_PingJiaAty;
import com.brarerel.traveltomyhome.activity.Order_XiangqingAty;
import com.brarerel.traveltomyhome.activity.ZhiFuChoiseAty;
import com.brarerel.traveltomyhome.beans.OrderBean;
import com.brarerel.traveltomyhome.http.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: the orders by state, an order's detail (and deleting it), its evaluation, the payment choice. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Application context used for preference writes and for the string resources the assertions
     * compare against.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        StandIn.start();
        StandIn.logIn(app, 1001, "小李");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns whatever was started next, without filtering by class, so each caller checks the
     * component itself.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    /** 我的订单（OrderAty）里按状态分的一页：0 待付款，1 已付款待确认（翻页器先做好当前页和下一页） */
    private static ListView tab(int position) {
        // A new OrderAty is built on every call. The pager's children are indexed by creation
        // order, and the pager makes the current page and the next one, so only positions 0 and 1
        // can be reached.
        OrderAty orders = Robolectric.buildActivity(OrderAty.class).setup().get();
        ViewPager states = (ViewPager) orders.findViewById(R.id.vPager);
        StandIn.waitFor(() -> states.getChildCount() > position);
        ListView list = ((PullToRefreshListView) states.getChildAt(position).findViewById(R.id.order_listview)).getRefreshableView();
        // The adapter count must exceed its header and footer rows, which means at least one order
        // has loaded.
        StandIn.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    private static OrderBean firstOrder() {
        ListView list = tab(0);
        // The item at the header count is the first data row, which is an OrderBean.
        return (OrderBean) list.getAdapter().getItem(list.getHeaderViewsCount());
    }

    @Test
    public void ordersShowByStateAndOpenTheirDetail() {
        ListView unpaid = tab(0);
        // The list's context is the OrderAty that tab() built, so started pages are read from that
        // activity.
        Activity host = (Activity) unpaid.getContext();
        int head = unpaid.getHeaderViewsCount();
        View row = unpaid.getAdapter().getView(head, null, unpaid);
        assertEquals("M201805010001", text(row, R.id.order_list_item_orderid_tv));
        assertEquals("李导游", text(row, R.id.daoyou_name));
        assertEquals(app.getString(R.string.order_jine) + "600", text(row, R.id.order_list_item_price));
        assertEquals(app.getString(R.string.order_zhifu), text(row, R.id.order_list_item_nowclick));

        // 去支付：带着金额和订单号打开确认支付页
        row.findViewById(R.id.order_list_item_nowclick).performClick();
        // The pay button starts the confirm-pay page directly, with the order number and an int
        // amount of 600.
        Intent pay = next(host);
        assertEquals(JianJing_QueZhiFuAty.class.getName(), pay.getComponent().getClassName());
        assertEquals("M201805010001", pay.getStringExtra("morderid"));
        assertEquals(600, pay.getIntExtra("amount", 0));

        // 已付款待确认的一栏：可开始旅行，点开看详情
        ListView paid = tab(1);
        Activity paidHost = (Activity) paid.getContext();
        // Header count + 1 is the second paid order, which is the one the detail check expects.
        View paidRow = paid.getAdapter().getView(paid.getHeaderViewsCount() + 1, null, paid);
        assertEquals(app.getString(R.string.order_starttrip), text(paidRow, R.id.order_list_item_nowclick));
        assertEquals(app.getString(R.string.order_yifukuan), text(paidRow, R.id.order_list_item_state));
        paidRow.findViewById(R.id.order_item_all_ll).performClick();
        Intent detail = next(paidHost);
        assertEquals(Order_XiangqingAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("M201804150002", ((OrderBean) detail.getSerializableExtra("orderinfo")).getMorderid());
    }

    @Test
    public void orderDetailShowsTheOrderAndDeletingItGoesBackToTheOrders() {
        // flag 0 opens the detail for an unpaid order, as its status text shows.
        Intent intent = new Intent(app, Order_XiangqingAty.class).putExtra("orderinfo", firstOrder()).putExtra("flag", 0);
        Order_XiangqingAty detail = Robolectric.buildActivity(Order_XiangqingAty.class, intent).setup().get();
        assertEquals("故宫半日深度游", ((TextView) detail.findViewById(R.id.head_title)).getText().toString());
        assertEquals(app.getString(R.string.daizhifu), ((TextView) detail.findViewById(R.id.dingdan_zhuangtai)).getText().toString());
        assertEquals("￥600", ((TextView) detail.findViewById(R.id.dingdan_zongjia)).getText().toString());
        assertEquals("李导游", ((TextView) detail.findViewById(R.id.daoyou_name)).getText().toString());
        assertEquals("张三", ((TextView) detail.findViewById(R.id.lianxiren_name)).getText().toString());

        // 删除：先点“取消”，再确认
        detail.findViewById(R.id.home_search).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.deleteorder), ((TextView) ask.findViewById(R.id.isOrNot)).getText().toString());
        ask.findViewById(R.id.btnExitCollect).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.home_search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSureCollect).performClick();
        // The delete request finishes the page when its answer arrives. The page then toasts and
        // reopens OrderAty.
        StandIn.waitFor(detail::isFinishing);
        assertEquals(app.getString(R.string.deleteordersuc), ShadowToast.getTextOfLatestToast());
        assertEquals(OrderAty.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void evaluationDropsPercentSignsAndReopensTheOrders() {
        // OrderAty must have been built once before the evaluation page is used, as the inline
        // note explains, so firstOrder comes first.
        OrderBean order = firstOrder(); // 从订单页来：评价成功后关掉它（OrderAty.instance）再重开
        // 评价页没有入口：带着订单打开
        Intent intent = new Intent(app, Order_PingJiaAty.class).putExtra("orderpingjia", order);
        Order_PingJiaAty page = Robolectric.buildActivity(Order_PingJiaAty.class, intent).setup().get();
        assertEquals("李导游", ((TextView) page.findViewById(R.id.daoyou_name)).getText().toString());
        assertEquals("￥600", ((TextView) page.findViewById(R.id.order_price)).getText().toString());

        EditText words = (EditText) page.findViewById(R.id.write_pingjia);
        words.setText("导游讲解很好100%");
        // The percent sign is dropped as soon as the text is set, without any submit.
        assertEquals("导游讲解很好100", words.getText().toString());
        // Descriptive stars are set to three and service stars to four before saving.
        page.findViewById(R.id.miaoshulevel_img_three).performClick();
        page.findViewById(R.id.fuwulevel_img_four).performClick();
        page.findViewById(R.id.savebtn).performClick();
        // The page finishes only after the evaluation is saved by the backend, and then it reopens
        // OrderAty.
        StandIn.waitFor(page::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderAty.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void paymentChoiceAsksForAChargeThatStaysUnpaid() {
        // 支付方式页没有入口：直接打开
        ZhiFuChoiseAty choice = Robolectric.buildActivity(ZhiFuChoiseAty.class).setup().get();
        // The Alipay button requests a charge from the backend, yet the page it starts is the
        // WeChat pay entry class.
        choice.findViewById(R.id.zhifu_ali).performClick();
        // peekNextStartedActivity does not consume the Intent, so next() can still take it
        // afterwards.
        StandIn.waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);
        Intent charge = next(choice);
        assertEquals(app.getPackageName() + ".wxapi.WXPayEntryActivity", charge.getComponent().getClassName());
        String json = charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        assertTrue(json, json.contains("\"paid\":false"));
        // The amount in the charge JSON is the string "1", with quotes.
        assertTrue(json, json.contains("\"amount\":\"1\""));
    }
}
