package com.brarerel.traveltomyhome.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.tools.JsonTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up and login against the backend stand-in, with the URLs and fields of New_Register_Frg and New_Login_Frg. */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {
    private final String phone = "86-139" + String.format("%08d", System.nanoTime() % 100000000L);

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void signedUpUserLogsInWithHisPasswordOnly() {
        String code = JsonTools.getCodeResult(StandIn.post(Https.URL_GET_VERIFICATION_CODE, "phoneNum", phone).body);
        String signUp = StandIn.post(Https.URL_REGISTERSECOND, "phoneNum", phone, "registerCode", code,
                "password", "abc123", "phoneType", "Android").body;
        assertEquals("200", JsonTools.getRelustStatus(signUp));
        UserInfo user = JsonTools.getLoginInfo(signUp, 1);
        assertTrue(user.getUserId() > 0);

        String wrong = StandIn.post(Https.URL_USER_LOGIN, "phoneNum", phone, "password", "abc124").body;
        assertEquals("密码错误", JsonTools.getRelustMsg(wrong));
        String right = StandIn.post(Https.URL_USER_LOGIN, "phoneNum", phone, "password", "abc123", "loginIP", "0").body;
        assertEquals("200", JsonTools.getRelustStatus(right));
        assertEquals(user.getUserId(), JsonTools.getUserId(right));
    }

    @Test
    public void signUpNeedsTheSentCodeAndLoginAKnownUser() {
        StandIn.post(Https.URL_GET_VERIFICATION_CODE, "phoneNum", phone);
        String badCode = StandIn.post(Https.URL_REGISTERSECOND, "phoneNum", phone, "registerCode", "000000", "password", "abc123").body;
        assertEquals("验证码错误", JsonTools.getRelustMsg(badCode));
        assertEquals("用户不存在", JsonTools.getRelustMsg(StandIn.post(Https.URL_USER_LOGIN, "phoneNum", phone, "password", "abc123").body));
    }
}
