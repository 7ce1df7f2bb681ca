package com.easemob.redpacketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.traveltomyhome.eoemob.ChatTest;
import com.brarerel.traveltomyhome.eoemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.http.StandIn;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.activity.RPRedPacketActivity;
import com.easemob.redpacketui.utils.RedPacketUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Red packets: the wallet with its cards and records; a packet sent in a chat, which ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start();
        ChatTest.login("501");
    }

    /** Lets the red packet server answer, and a second tap count as a new one (the SDK ignores taps within half a second). */
    private static void settle() {
        StandIn.waitFor(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ChatActivity chat(String to, int chatType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", to).putExtra("chatType", chatType);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void walletShowsTheChangeTheBankCardAndTheRecords() throws Exception {
        ChatActivity from = chat("502", 1);
        RedPacketUtil.startChangeActivity(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(RPChangeActivity.class.getName(), open.getComponent().getClassName());
        RPChangeActivity wallet = Robolectric.buildActivity(RPChangeActivity.class, open).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.tv_change_balance);
        StandIn.waitFor(() -> balance.getText().length() > 0);
        assertEquals("￥0.00", balance.getText().toString());
        settle();

        wallet.findViewById(R.id.tv_my_bankcard).performClick();
        settle();
        assertEquals("我的银行卡", ((TextView) wallet.findViewById(R.id.title)).getText().toString());
        StandIn.waitFor(() -> text(wallet.findViewById(R.id.change_fragment_container)).contains("6789"));

        wallet.onBackPressed();
        settle();
        wallet.findViewById(R.id.tv_my_red_packet_records).performClick();
        assertEquals(RPRecordActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packetSentInAChatNeedsAnAmountAndEndsUnpaid() throws Exception {
        ChatActivity chat = chat("502", 1);
        chat.findViewById(com.brarerel.traveltomyhome.R.id.chat_red_packet).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals("502", open.getStringExtra("to_user_id"));
        RPRedPacketActivity send = Robolectric.buildActivity(RPRedPacketActivity.class, open).setup().get();
        settle();

        send.findViewById(R.id.btn_single_put_money).performClick();
        settle();
        assertNull("no payment without an amount", ShadowDialog.getLatestDialog());

        ((EditText) send.findViewById(R.id.et_money_amount)).setText("0.5");
        assertEquals("￥0.50", ((TextView) send.findViewById(R.id.tv_money)).getText().toString());
        settle();
        send.findViewById(R.id.btn_single_put_money).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        settle();
        Dialog choose = ShadowDialog.getLatestDialog();
        String ways = text(choose.findViewById(R.id.pay_type_list));
        assertTrue(ways, ways.contains("零钱（余额￥0.0）") && ways.contains("支付宝支付") && ways.contains("尾号6789"));

        // 选支付宝，确认支付：支付没有完成
        ViewGroup list = (ViewGroup) choose.findViewById(R.id.pay_type_list);
        View alipay = list.getChildAt(1);
        float x = alipay.getWidth() / 2f, y = alipay.getTop() + alipay.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("支付宝支付", ((TextView) confirm.findViewById(R.id.tv_pay_change_balance)).getText().toString());
        confirm.findViewById(R.id.btn_pay_no_pwd).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付未完成：支付宝订单未生成", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
    }

    /** The texts that a view and its children show. */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return all.toString();
    }
}
