package com.easemob.redpacketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.traveltomyhome.easemob.ChatTest;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.http.StandIn;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.activity.RPRedPacketActivity;
import com.easemob.redpacketui.utils.RPOpenPacketUtil;
import com.easemob.redpacketui.utils.RedPacketUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.easeui.EaseConstant;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Red packets: the wallet with its cards and records; a packet sent in a chat; the pay password and SMS code; all end unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start();
        // Every test acts as user 501. Chats below are with 502, or with a group of 503 and 504.
        ChatTest.login("501");
    }

    /** Runs what is due on the main looper, then moves the clock on by a second, so that a second tap counts as a new one (the SDK ignores taps within half a second). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ChatActivity chat(String to, int chatType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", to).putExtra("chatType", chatType);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void walletShowsTheChangeTheBankCardAndTheRecords() throws Exception {
        ChatActivity from = chat("502", EaseConstant.CHATTYPE_SINGLE);
        // The helper only starts an activity, so the wallet is built here from the intent it sent.
        RedPacketUtil.startChangeActivity(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(RPChangeActivity.class.getName(), open.getComponent().getClassName());
        RPChangeActivity wallet = Robolectric.buildActivity(RPChangeActivity.class, open).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.tv_change_balance);
        // The balance arrives asynchronously and stays empty until the reply comes.
        StandIn.waitFor(() -> balance.getText().length() > 0);
        assertEquals("￥0.00", balance.getText().toString());
        settle();

        wallet.findViewById(R.id.tv_my_bankcard).performClick();
        settle();
        assertEquals("我的银行卡", ((TextView) wallet.findViewById(R.id.title)).getText().toString());
        // The cards load into a fragment. A card ending 6789 showing up marks the load as done.
        StandIn.waitFor(() -> text(wallet.findViewById(R.id.change_fragment_container)).contains("6789"));

        // Back pops the card fragment and returns to the wallet page, where the records link is.
        wallet.onBackPressed();
        settle();
        wallet.findViewById(R.id.tv_my_red_packet_records).performClick();
        assertEquals(RPRecordActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packetSentInAChatNeedsAnAmountAndEndsUnpaid() throws Exception {
        ChatActivity chat = chat("502", EaseConstant.CHATTYPE_SINGLE);
        chat.findViewById(com.brarerel.traveltomyhome.R.id.chat_red_packet).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        // The chat's peer id is passed to the packet screen as to_user_id.
        assertEquals("502", open.getStringExtra("to_user_id"));
        RPRedPacketActivity send = Robolectric.buildActivity(RPRedPacketActivity.class, open).setup().get();
        settle();

        send.findViewById(R.id.btn_single_put_money).performClick();
        settle();
        // No dialog has been shown yet, so with no amount the latest dialog stays null.
        assertNull("no payment without an amount", ShadowDialog.getLatestDialog());

        ((EditText) send.findViewById(R.id.et_money_amount)).setText("0.5");
        // The typed amount is echoed with two decimals: 0.5 becomes 0.50.
        assertEquals("￥0.50", ((TextView) send.findViewById(R.id.tv_money)).getText().toString());
        settle();
        send.findViewById(R.id.btn_single_put_money).performClick();
        StandIn.waitFor(() -> showing(R.id.pay_type_list));
        settle();
        Dialog choose = ShadowDialog.getLatestDialog();
        String ways = text(choose.findViewById(R.id.pay_type_list));
        assertTrue(ways, ways.contains("零钱（余额￥0.0）") && ways.contains("支付宝支付") && ways.contains("尾号6789"));

        // 选支付宝，确认支付：支付没有完成
        ViewGroup list = (ViewGroup) choose.findViewById(R.id.pay_type_list);
        // getChildAt counts visible rows, so this is the second way listed while the list is
        // unscrolled.
        View alipay = list.getChildAt(1);
        float x = alipay.getWidth() / 2f, y = alipay.getTop() + alipay.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and then an UP 50 ms later at the row's centre make a tap, well short of a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("支付宝支付", ((TextView) confirm.findViewById(R.id.tv_pay_change_balance)).getText().toString());
        // This starts the payment. The toast reports it unfinished and the send screen stays open.
        confirm.findViewById(R.id.btn_pay_no_pwd).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付未完成：支付宝订单未生成", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
    }

    /** The wallet screen, once its balance has come. */
    private static RPChangeActivity openWallet() {
        // Built without an intent, since the wallet reads no extras here.
        RPChangeActivity wallet = Robolectric.buildActivity(RPChangeActivity.class).setup().get();
        StandIn.waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_change_balance)).getText().length() > 0);
        settle();
        return wallet;
    }

    /** Whether the latest dialog holds the view. */
    private static boolean showing(int id) {
        // getLatestDialog is null until some dialog has shown, hence the first check.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null;
    }

    /** The texts that a view and its children show. */
    public static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        // Texts are joined with spaces so that adjacent views cannot run together into a false
        // match. Views that are neither TextView nor ViewGroup add nothing.
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return all.toString();
    }

    @Test
    public void payPasswordIsSetTwiceAlikeAndARechargeAsksPasswordAndSmsCodeButEndsUnpaid() {
        RPChangeActivity wallet = openWallet();

        // 忘记支付密码：两次输入不一致时重来
        wallet.findViewById(R.id.tv_forget_pay_pwd).performClick();
        RPBankCardActivity setPwd = Robolectric.buildActivity(RPBankCardActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        EditText pwd = (EditText) setPwd.findViewById(R.id.gpv_pay_inputView);
        TextView hint = (TextView) setPwd.findViewById(R.id.tv_pay_password_hint);
        pwd.setText("123456");
        // Six digits complete the first entry, and the hint asks for the same again.
        assertEquals("请再次输入支付密码", hint.getText().toString());
        pwd.setText("654321");
        // A different second entry shows the error and goes back to the first prompt. The next two
        // entries start over.
        assertEquals("请设置6位数字支付密码", hint.getText().toString());
        assertTrue(setPwd.findViewById(R.id.tv_set_pay_error_hint).isShown());
        pwd.setText("123456");
        // The first is taken as the new entry and the second as its confirmation.
        pwd.setText("123456");
        StandIn.waitFor(setPwd::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

        // 充值：金额必填；用银行卡付要支付密码和短信验证码，最后没有付成
        settle();
        wallet.findViewById(R.id.tv_change_recharge).performClick();
        settle();
        wallet.findViewById(R.id.btn_recharge).performClick();
        // With an empty amount, recharge only shows a toast; no dialog opens.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) wallet.findViewById(R.id.et_recharge_amount)).setText("10");
        settle();
        wallet.findViewById(R.id.btn_recharge).performClick();
        StandIn.waitFor(() -> showing(R.id.tv_subtitle));
        Dialog password = ShadowDialog.getLatestDialog();
        assertEquals("充值 · 中国工商银行(尾号6789)", ((TextView) password.findViewById(R.id.tv_subtitle)).getText().toString());
        ((EditText) password.findViewById(R.id.et_pay_pwd)).setText("123456");
        StandIn.waitFor(() -> showing(R.id.tv_cell_no));
        Dialog sms = ShadowDialog.getLatestDialog();
        assertEquals("验证码已发送至手机138****8888", ((TextView) sms.findViewById(R.id.tv_cell_no)).getText().toString());
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText("246810");
        // The code also completes on its sixth digit, and the recharge still ends unpaid.
        StandIn.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void groupPacketInAGroupChatNeedsAnAmountAndGoesToPayment() throws Exception {
        EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
        // 501 creates the group and adds 503 and 504, which gives the 3 members shown. The name is
        // given as a JSON string.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("{\"groupName\":\"红包群\"}", "", new String[]{"503", "504"}, "", option);
        ChatActivity chat = chat(group.getGroupId(), EaseConstant.CHATTYPE_GROUP);
        chat.findViewById(com.brarerel.traveltomyhome.R.id.chat_red_packet).performClick();
        RPRedPacketActivity send = Robolectric.buildActivity(RPRedPacketActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("本群共3人", ((TextView) send.findViewById(R.id.tv_group_count)).getText().toString());
        ((EditText) send.findViewById(R.id.et_money_count)).setText("2");
        settle();
        send.findViewById(R.id.btn_group_put_money).performClick();
        settle();
        // A count without an amount still opens no payment.
        assertNull("no payment without an amount", ShadowDialog.getLatestDialog());
        ((EditText) send.findViewById(R.id.et_money_amount)).setText("2");
        settle();
        send.findViewById(R.id.btn_group_put_money).performClick();
        StandIn.waitFor(() -> showing(R.id.pay_type_list));
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.pay_type_list)).contains("支付宝支付"));
    }

    @Test
    public void openedPacketThatIsAllTakenLeadsToItsDetails() {
        ChatActivity chat = chat("502", EaseConstant.CHATTYPE_SINGLE);
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketId = "rp_standin_1";
        info.chatType = EaseConstant.CHATTYPE_GROUP;
        info.moneyMsgDirect = "RECEIVE";
        // The callbacks do nothing; the test watches the dialogs instead.
        new RPOpenPacketUtil().openPacket(info, chat, new RPOpenPacketUtil.RPOpenPacketCallBack() {
            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void onError(String code, String message) {
            }
        }).openRedPacket(info.redPacketId, 0, 12);
        StandIn.waitFor(() -> showing(R.id.btn_open_money));
        settle();
        Dialog open = ShadowDialog.getLatestDialog();
        open.findViewById(R.id.btn_open_money).performClick();
        // The details link shows only once opening the packet has been answered.
        StandIn.waitFor(() -> open.findViewById(R.id.tv_check_lucky).isShown());
        // The backend answers this packet id as having nothing left.
        assertEquals("手慢了，红包派完了", ((TextView) open.findViewById(R.id.tv_greeting)).getText().toString());
        settle();
        open.findViewById(R.id.tv_check_lucky).performClick();
        Intent detail = shadowOf(chat).getNextStartedActivity();
        RPDetailActivity details = Robolectric.buildActivity(RPDetailActivity.class, detail).setup().get();
        // The details load asynchronously; the taker's name appearing marks them done.
        StandIn.waitFor(() -> text(details.getWindow().getDecorView()).contains("小游"));
        assertTrue(text(details.getWindow().getDecorView()).contains("恭喜发财，大吉大利！"));
    }

    @Test
    public void packetDetailsShowOnAScreenBroughtBackBeforeTheyCame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPDetailActivity.class).putExtra("ID", "rp_standin_1");
        // Setup with a Bundle runs onCreate with saved state, as after the screen is recreated.
        // The details must still load.
        RPDetailActivity details = Robolectric.buildActivity(RPDetailActivity.class, intent).setup(new Bundle()).get();
        StandIn.waitFor(() -> text(details.getWindow().getDecorView()).contains("小游"));
    }

    @Test
    public void aWithdrawalOfOnlyADotIsTakenAsZero() {
        RPChangeActivity wallet = openWallet();
        wallet.findViewById(R.id.tv_change_withdraw).performClick();
        StandIn.waitFor(() -> wallet.findViewById(R.id.et_withdraw_amount) != null);
        EditText amount = (EditText) wallet.findViewById(R.id.et_withdraw_amount);
        amount.setText(".");
        // A lone dot is rewritten to "0." as it is typed, so the amount reads as zero.
        assertEquals("0.", amount.getText().toString());
        settle();
        wallet.findViewById(R.id.btn_change_withdraw_confrim).performClick();
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeWithNoBankCardOffersToAddOne() throws Exception {
        // Only this test gets an empty card list. The finally drops the hold even when an
        // assertion fails, so later tests see the card again.
        BackendServer.hold("/json/hongbao/charge/cards", "{\"code\":\"0000\",\"message\":\"成功\",\"data\":{\"BankCards\":[]}}");
        try {
            addCard();
        } finally {
            BackendServer.hold("/json/hongbao/charge/cards", null);
        }
    }

    private void addCard() {
        RPChangeActivity wallet = openWallet();
        wallet.findViewById(R.id.tv_change_recharge).performClick();
        settle();
        ((EditText) wallet.findViewById(R.id.et_recharge_amount)).setText("20");
        wallet.findViewById(R.id.btn_recharge).performClick();
        StandIn.waitFor(() -> showing(R.id.layout_pay_add_card));
        Dialog addCard = ShadowDialog.getLatestDialog();
        // The typed 20 comes back formatted as ￥20.00.
        assertEquals("￥20.00", ((TextView) addCard.findViewById(R.id.tv_pay_money_amount)).getText().toString());
        addCard.findViewById(R.id.layout_pay_add_card).performClick();
        Intent bind = shadowOf(wallet).getNextStartedActivity();
        assertEquals(RPBankCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("bind_from_tag", 0));
        // The card screen gets the amount as typed, "20", not the formatted ￥20.00.
        assertEquals("20", bind.getStringExtra("extra_charge_amount"));
    }
}
