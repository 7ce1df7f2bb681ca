/*
 * Checks the forgotten-password path end to end: an account is created straight through StandIn
 * before each test, then the test walks the login, find-password and reset screens, building each
 * one from the intent the previous click started. The code read back from BackendServer and the
 * toasts shown decide each step. A final login with the new password sent straight to the server
 * proves the reset took effect.
 */
package com.brarerel.traveltomyhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.FindUserPasswod;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.ResetPassWordAty;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.tools.JsonTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Find a password from the login screen: the sent code, a new password typed twice alike; then it logs in. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    /**
     * Eleven digits: 137 plus the nanosecond clock mod 10^8, zero-padded to eight, so a remainder
     * of 4321 gives 13700004321 and each run tends to use a number not registered before.
     */
    private final String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);

    /**
     * Order matters: the code must be requested before BackendServer.sentCode can hand it to the
     * registration call. Server calls use the number with the 86- prefix, while the screens take
     * the bare one.
     */
    @Before
    public void signUp() throws Exception {
        StandIn.start();
        StandIn.post(Https.URL_GET_VERIFICATION_CODE, "phoneNum", "86-" + phone);
        StandIn.post(Https.URL_REGISTERSECOND, "phoneNum", "86-" + phone,
                "registerCode", BackendServer.sentCode("86-" + phone), "password", "abc123");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        Login_And_Register_Aty login = Robolectric.buildActivity(Login_And_Register_Aty.class).setup().get();
        login.findViewById(R.id.new_login_forget_pwd).performClick();
        FindUserPasswod find = Robolectric.buildActivity(FindUserPasswod.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(find, R.id.find_pass_name, phone);
        find.findViewById(R.id.find_get_code).performClick();
        StandIn.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = BackendServer.sentCode("86-" + phone);
        // Replaces only the first digit, 9 becoming 0 and anything else becoming 9, so the typed
        // code always differs from the sent one; for 482913 it types 982913.
        type(find, R.id.find_pass_ma, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        find.findViewById(R.id.find_pass_next).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(find, R.id.find_pass_ma, code);
        find.findViewById(R.id.find_pass_next).performClick();
        // The reset screen below is built from this same intent, which must carry the prefixed
        // login name.
        Intent toReset = shadowOf(find).getNextStartedActivity();
        assertEquals("86-" + phone, toReset.getStringExtra("loginName"));

        ResetPassWordAty reset = Robolectric.buildActivity(ResetPassWordAty.class, toReset).setup().get();
        type(reset, R.id.new_pass_name, "xyz789");
        // The confirmation differs only in its last character, and the mismatch toast is asserted
        // straight after the click with no wait.
        type(reset, R.id.confirm_pass_name, "xyz788");
        reset.findViewById(R.id.confirm_new_pass).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.confirm_pass_name, "xyz789");
        reset.findViewById(R.id.confirm_new_pass).performClick();
        StandIn.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // A status of 200 in the reply shows the server now accepts the new password.
        String answer = StandIn.post(Https.URL_USER_LOGIN, "phoneNum", "86-" + phone, "password", "xyz789").body;
        assertEquals("200", JsonTools.getRelustStatus(answer));
    }
}
