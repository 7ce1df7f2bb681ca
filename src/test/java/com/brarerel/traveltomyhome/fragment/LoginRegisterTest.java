/*
 * Tests registration and login on Login_And_Register_Aty under Robolectric, with StandIn.start
 * before each test. The register test sends a code for a fresh phone and fails once with a wrong
 * code. It then reads the real code from BackendServer.sentCode and finishes registering. The id
 * saved under reg_userid must then match the chat client's current user after logging in with the
 * same phone. The other tests check that a code failure arriving after the register fragment is
 * gone shows no toast, and that the third-party login button leaves the screen open and no user
 * information stored.
 */
package com.brarerel.traveltomyhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Register with a phone and the code it was sent, then log in (empty and wrong password caught), signed in to chat too; third-party login. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Builds an 11-digit number: 139 followed by the last eight decimal digits of nanoTime,
     * zero-padded, so the number varies from run to run. For example, nanoTime 123456789012 gives
     * 56789012 and the phone 13956789012.
     */
    private final String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    private static void type(Login_And_Register_Aty screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registeredPhoneLogsInAndSignsInToChat() throws Exception {
        Login_And_Register_Aty screen = Robolectric.buildActivity(Login_And_Register_Aty.class).setup().get();
        screen.findViewById(R.id.register_tab).performClick();
        screen.findViewById(R.id.new_register_sendcode).performClick();
        // An empty phone only brings this toast; it is read at once, with no wait.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.new_register_phnNum, phone);
        screen.findViewById(R.id.new_register_sendcode).performClick();
        StandIn.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // 验证码填错：注册失败，倒计时停下，可以重新发送验证码
        type(screen, R.id.new_register_yanzhengcode, "0");
        type(screen, R.id.new_register_password, "abc123");
        screen.findViewById(R.id.new_register_regis_btn).performClick();
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        android.widget.TextView sendCode = (android.widget.TextView) screen.findViewById(R.id.new_register_sendcode);
        // After the wrong code the button is clickable again with its first label, which shows the
        // countdown was stopped.
        assertTrue(sendCode.isClickable());
        assertEquals("发送验证码", sendCode.getText().toString());
        // sentCode is keyed by 86, a dash and the phone, the form in which the register screen
        // asked for the code.
        type(screen, R.id.new_register_yanzhengcode, BackendServer.sentCode("86-" + phone));
        screen.findViewById(R.id.new_register_regis_btn).performClick();
        StandIn.waitFor(screen::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration saves the new id under reg_userid, and it must be positive.
        int userId = SharedPreferenceTools.getIntSP(app, "reg_userid");
        assertTrue(userId > 0);

        Login_And_Register_Aty login = Robolectric.buildActivity(Login_And_Register_Aty.class).setup().get();
        type(login, R.id.new_login_phnNum, phone);
        login.findViewById(R.id.new_login_login_btn).performClick();
        // An empty password is caught without waiting, unlike the wrong password below, whose
        // toast is awaited.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.new_login_pwd, "abc124");
        login.findViewById(R.id.new_login_login_btn).performClick();
        StandIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.new_login_pwd, "abc123");
        login.findViewById(R.id.new_login_login_btn).performClick();
        StandIn.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The chat client's current user is the numeric user id written as a string.
        assertEquals(String.valueOf(userId), EMClient.getInstance().getCurrentUser());
        assertTrue(UserInformationCheckUtil.checkUserInfo(app));
    }

    @Test
    public void aCodeAnswerThatArrivesAfterTheRegisterPageIsGoneIsDropped() throws Exception {
        Login_And_Register_Aty screen = Robolectric.buildActivity(Login_And_Register_Aty.class).setup().get();
        screen.findViewById(R.id.register_tab).performClick();
        type(screen, R.id.new_register_phnNum, phone);
        // Holds a status 500 answer for the code request; the finally releases it because no
        // @After method does.
        BackendServer.hold("/json/json/code.html", "{\"status\":500,\"msg\":\"服务器忙\"}");
        try {
            screen.findViewById(R.id.new_register_sendcode).performClick();
            // 回答到来之前就离开了注册页
            Thread.sleep(300);
            // The register fragment is found by its tag, register, and removed while the code
            // request is still out.
            screen.getSupportFragmentManager().beginTransaction().remove(screen.getSupportFragmentManager().findFragmentByTag("register")).commit();
            screen.getSupportFragmentManager().executePendingTransactions();
            StandIn.settle();
        } finally {
            BackendServer.hold("/json/json/code.html", null);
        }
        // The late failure must leave no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyLoginIsNotAvailableHereAndLeavesTheUserLoggedOut() {
        Login_And_Register_Aty login = Robolectric.buildActivity(Login_And_Register_Aty.class).setup().get();
        login.findViewById(R.id.new_login_qqlogin).performClick();
        // Idling the main looper runs whatever the click posted before the screen and the user
        // state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!login.isFinishing());
        assertTrue(!UserInformationCheckUtil.checkUserInfo(app));
    }
}
