/*
 * Drives the account screens under Robolectric. Before each test, StandIn.start runs and the user
 * id 1001 is saved under reg_userid, the key LoginRegisterTest reads back after registering. The
 * two phone-binding screens share pickCountry: it opens the country list from whichever screen
 * started it, clicks a row, and returns the intent the list starts. The test hands that intent
 * back with newIntent and checks the dialling code shown. The review-state test goes from
 * ShenHeStateAty into RenZhengAty through a start for result, uploads a faked camera photo, and
 * checks that submitting is refused without a name and accepted with one. Every network step is
 * followed by a StandIn.waitFor call whose condition names the UI change the answer should cause.
 */
package com.brarerel.traveltomyhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Account: bind a phone (its country picked from the list, code, bind); real-name verification and its review state. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
        // Each test starts with 1001 stored under reg_userid, so the account screens find a user
        // id before any login.
        SharedPreferenceTools.saveIntSP(app, "reg_userid", 1001);
    }

    /** Picks the country at the position in the list opened from the screen, and hands the choice back as the app does. */
    private Intent pickCountry(android.app.Activity from, int position) {
        // The list is built from the intent the opening screen started, so it gets exactly the
        // extras that screen sent. This must be the next started activity of from, so call the
        // helper right after the click that opens the list.
        CountryListAty list = Robolectric.buildActivity(CountryListAty.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf((ListView) list.findViewById(R.id.country_list)).performItemClick(position);
        // Picking a row finishes the list; the assertion shows the click was handled, not ignored.
        assertTrue(list.isFinishing());
        // The choice comes back as a newly started intent, not as an activity result, so the
        // caller checks its target class and replays it.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void phoneIsBoundWithTheCountryPickedFromTheListAfterACodeIsSent() {
        ActivityController<BindPhoneActivity> c = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        BindPhoneActivity bind = c.get();
        bind.findViewById(R.id.activity_bind_phone_county).performClick();
        // Position 1 in the country list carries +852, as the check after newIntent shows.
        Intent back = pickCountry(bind, 1);
        assertEquals(BindPhoneActivity.class.getName(), back.getComponent().getClassName());
        // newIntent delivers the returned intent to the screen already running, which is how the
        // chosen code reaches the countycode view.
        c.newIntent(back);
        assertEquals("+852", ((TextView) bind.findViewById(R.id.activity_bind_phone_countycode)).getText().toString());

        ((EditText) bind.findViewById(R.id.activity_bind_phone_et)).setText("61234567");
        bind.findViewById(R.id.activity_bind_phone_sendcode).performClick();
        TextView sendCode = (TextView) bind.findViewById(R.id.activity_bind_phone_sendcode);
        // The send-code button text turning into a countdown prefix is the sign that the code
        // request was answered.
        StandIn.waitFor(() -> sendCode.getText().toString().startsWith("倒计时"));
        ((EditText) bind.findViewById(R.id.activity_bind_phone_authcode_edittext)).setText("123456");
        ((EditText) bind.findViewById(R.id.activity_bind_phone_password_edittext)).setText("abc123");
        bind.findViewById(R.id.activity_bind_phone_bindbtn).performClick();
        // A successful bind finishes the screen, so the toast is read only after that.
        StandIn.waitFor(bind::isFinishing);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());

        // 完善资料时绑定手机：选择的国家回到这个页面
        ActivityController<UserBindForPhoneAty> u = Robolectric.buildActivity(UserBindForPhoneAty.class).setup();
        u.get().findViewById(R.id.bind_country_name).performClick();
        // Position 4 gives +1 on this screen, so both binding screens see the same list order.
        Intent toUser = pickCountry(u.get(), 4);
        assertEquals(UserBindForPhoneAty.class.getName(), toUser.getComponent().getClassName());
        u.newIntent(toUser);
        assertEquals("+1", ((TextView) u.get().findViewById(R.id.bind_country_num)).getText().toString());
    }

    @Test
    public void reviewStateLeadsToRealNameVerificationWhichNeedsTheName() {
        ShenHeStateAty state = Robolectric.buildActivity(ShenHeStateAty.class).setup().get();
        TextView shen = (TextView) state.findViewById(R.id.shenhe_shenfen);
        // A status text beginning with 尚未申请 (not yet applied) shows that the review state has
        // loaded.
        StandIn.waitFor(() -> shen.getText().toString().startsWith("尚未申请"));
        state.findViewById(R.id.shenhe_tijiao_shen).performClick();
        // The verification screen is started for a result, so only getNextStartedActivityForResult
        // finds it; its intent then builds RenZhengAty.
        ShadowActivity.IntentForResult toRen = shadowOf(state).getNextStartedActivityForResult();
        assertEquals(RenZhengAty.class.getName(), toRen.intent.getComponent().getClassName());

        RenZhengAty ren = Robolectric.buildActivity(RenZhengAty.class, toRen.intent).setup().get();
        // 拍一张身份证照片：照片随即传到服务器（等待框直到服务器回答）
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ren.findViewById(R.id.ren_zheng_shen_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // The camera answer is faked with an 8 by 8 bitmap under the data extra, sent back against
        // the intent the camera item started.
        shadowOf(ren).receiveResult(shadowOf(ren).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // RenZhengAty.dialog is a static field. It shows while the photo upload runs, and the wait
        // lasts until it is dismissed.
        assertTrue(RenZhengAty.dialog.isShowing());
        StandIn.waitFor(() -> !RenZhengAty.dialog.isShowing());
        ren.findViewById(R.id.ren_zheng_submit).performClick();
        // With the name field empty, submit only shows this toast.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) ren.findViewById(R.id.ren_zheng_name)).setText("李明");
        ren.findViewById(R.id.ren_zheng_submit).performClick();
        // Success is seen through the toast text alone, since this screen is not checked for
        // finishing.
        StandIn.waitFor(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhoneWithAOneDigitCountryCodeIsBound() {
        // A one-digit dialling code, +1 from position 4, has to come through the whole bind. The
        // phone has ten digits, and both password fields get the same value.
        ActivityController<UserBindForPhoneAty> u = Robolectric.buildActivity(UserBindForPhoneAty.class).setup();
        u.get().findViewById(R.id.bind_country_name).performClick();
        u.newIntent(pickCountry(u.get(), 4));
        UserBindForPhoneAty bind = u.get();
        assertEquals("+1", ((TextView) bind.findViewById(R.id.bind_country_num)).getText().toString());
        ((EditText) bind.findViewById(R.id.bind_phone_num)).setText("2025550123");
        ((EditText) bind.findViewById(R.id.user_bind_code)).setText("123456");
        ((EditText) bind.findViewById(R.id.user_bind_password)).setText("abc123");
        ((EditText) bind.findViewById(R.id.user_bind_password_sure)).setText("abc123");
        bind.findViewById(R.id.bind_confirm_btn).performClick();
        // The bind counts as done when the screen finishes; only then is the success toast read.
        StandIn.waitFor(bind::isFinishing);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
    }
}
