/*
 * Drives the points screens reached from the person centre under Robolectric. The backend is
 * started through StandIn before each test. The helper myPoints opens MyJiFenAty from the person
 * tab and returns it only once the sign-in count has loaded, so both tests start from the same
 * 260-point balance. One test signs in twice and tries two exchanges, following the cheaper one
 * into JiFenDuiHuanLiuLiangAty. The other follows the earn-points screen through the invitation
 * pages to the SMS intent. Each screen is built from the intent the previous one actually started,
 * so the steps follow the order in which the app launches activities.
 */
package com.brarerel.traveltomyhome.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.HowDeJiFenAty;
import com.brarerel.traveltomyhome.activity.HowYaoFriendAty;
import com.brarerel.traveltomyhome.activity.InvitationAty;
import com.brarerel.traveltomyhome.activity.InvitationPhoneAty;
import com.brarerel.traveltomyhome.activity.JiFenDuiHuanLiuLiangAty;
import com.brarerel.traveltomyhome.activity.MyJiFenAty;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.person.PersonCentreTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** My points from the person centre: signing in, exchanging points for phone data, how to earn them and inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Before
    public void startServer() throws Exception {
        // Runs before every test, because each screen here loads its data from the backend.
        StandIn.start();
    }

    /**
     * Builds MyJiFenAty from the intent the person tab really started, so the extras checked are
     * the ones the app passes. It waits for the sign-in count to read "12" because that text comes
     * from a backend answer; returning earlier would let later asserts run against a screen that
     * has not loaded.
     */
    private static MyJiFenAty myPoints() {
        MainActivity main = PersonCentreTest.personTab();
        main.findViewById(R.id.person_new_xml_moneyll).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyJiFenAty.class.getName(), open.getComponent().getClassName());
        // The balance arrives in the "sumjf" extra. At 260 it is enough for the 200 exchange but
        // not the 600 one.
        assertEquals(260, open.getIntExtra("sumjf", 0));
        MyJiFenAty points = Robolectric.buildActivity(MyJiFenAty.class, open).setup().get();
        StandIn.waitFor(() -> "12".equals(((TextView) points.findViewById(R.id.my_jifen_qiandao_count)).getText().toString()));
        return points;
    }

    @Test
    public void myPointsSignInAndAskToExchangeTwoHundredForPhoneData() {
        MyJiFenAty points = myPoints();
        assertEquals("260", ((TextView) points.findViewById(R.id.my_jifen_jifen_tv)).getText().toString());

        // The first tap signs in, and its success toast shows only after the backend answers,
        // hence the wait. The second tap's already-signed toast is checked at once.
        points.findViewById(R.id.my_jifen_qiandao_img).performClick();
        StandIn.waitFor(() -> points.getString(R.string.jifenqiansecuc).equals(ShadowToast.getTextOfLatestToast()));
        points.findViewById(R.id.my_jifen_qiandao_img).performClick();
        assertEquals(points.getString(R.string.jifenqianalread), ShadowToast.getTextOfLatestToast());

        // 260 分不够换 600 分的流量
        points.findViewById(R.id.my_jifen_duihuan_six).performClick();
        assertEquals(points.getString(R.string.jifenbugou), ShadowToast.getTextOfLatestToast());
        // With 260 points the 200 button passes the balance check and starts the exchange screen
        // for a result. Its intent carries count 100.
        points.findViewById(R.id.my_jifen_duihuan_two).performClick();
        ShadowActivity.IntentForResult toExchange = shadowOf(points).getNextStartedActivityForResult();
        assertEquals(100, toExchange.intent.getIntExtra("count", 0));
        JiFenDuiHuanLiuLiangAty exchange = Robolectric.buildActivity(JiFenDuiHuanLiuLiangAty.class, toExchange.intent).setup().get();
        ((EditText) exchange.findViewById(R.id.jifen_dui_phone)).setText("13800000000");
        // Submitting with a phone number but no type chosen only toasts, so this check needs no
        // wait.
        exchange.findViewById(R.id.jifen_dui_dui).performClick();
        assertEquals(exchange.getString(R.string.duihuanchoictype), ShadowToast.getTextOfLatestToast());
        exchange.findViewById(R.id.jifen_dui_yi).performClick();
        exchange.findViewById(R.id.jifen_dui_dui).performClick();
        // 兑换流量如同付款：替身答“未开通”，积分不扣，页面留着
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("流量充值暂未开通"));
        // After the refusal the exchange screen must still be open, not finishing.
        assertTrue(!exchange.isFinishing());
    }

    @Test
    public void howToEarnPointsLeadsToInvitingAFriendBySms() {
        MyJiFenAty points = myPoints();
        // The earn-points screen gets the invitation code in the "yaoqingma" extra. The same code
        // is then checked on the invite screen, on the SMS screen and inside the SMS body, so it
        // must pass unchanged through every intent in the chain.
        points.findViewById(R.id.my_jifen_dejifen).performClick();
        Intent open = shadowOf(points).getNextStartedActivity();
        assertEquals("LY8K2D", open.getStringExtra("yaoqingma"));
        HowDeJiFenAty how = Robolectric.buildActivity(HowDeJiFenAty.class, open).setup().get();
        // The reward values come from the backend, so the wait is on "+5", and "+50" is read once
        // that answer has arrived.
        StandIn.waitFor(() -> "+5".equals(((TextView) how.findViewById(R.id.how_de_jinfen_qiandao)).getText().toString()));
        assertEquals("+50", ((TextView) how.findViewById(R.id.how_de_jinfen_yaoqing)).getText().toString());

        how.findViewById(R.id.how_dejifen_yao).performClick();
        HowYaoFriendAty invite = Robolectric.buildActivity(HowYaoFriendAty.class, shadowOf(how).getNextStartedActivity()).setup().get();
        assertEquals("LY8K2D", ((TextView) invite.findViewById(R.id.how_yao_friend_ma)).getText().toString());
        // On the invite screen, the view with id home_search is the one that starts InvitationAty.
        invite.findViewById(R.id.home_search).performClick();
        InvitationAty share = Robolectric.buildActivity(InvitationAty.class, shadowOf(invite).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.invit_phone_layout).performClick();
        InvitationPhoneAty sms = Robolectric.buildActivity(InvitationPhoneAty.class, shadowOf(share).getNextStartedActivity()).setup().get();
        assertEquals("LY8K2D", ((TextView) sms.findViewById(R.id.invitation_phone_ma)).getText().toString());

        // With the phone field empty, send only toasts. Once a number is typed, the tap starts an
        // ACTION_SENDTO intent whose data is "smsto:" followed by that number.
        sms.findViewById(R.id.invitation_phone_send).performClick();
        assertEquals(sms.getString(R.string.pleaseinputphone), ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.invitation_phone_et)).setText("13900000000");
        sms.findViewById(R.id.invitation_phone_send).performClick();
        Intent text = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto:13900000000", text.getDataString());
        assertTrue(text.getStringExtra("sms_body").contains("LY8K2D"));
    }
}
