/*
 * Exercises the settings screen and the message centre from the person centre under Robolectric,
 * with the backend started through StandIn before each test. The helper next reads the last
 * activity a screen started, checks its class and builds it from that intent, so every hop follows
 * what the app really launched. settings() uses it to open SettingAty from the person tab. The
 * tests walk through language, about, recommended apps, clearing the cache and logging out; then
 * help, problems and feedback; then the notices list in the message centre.
 */
package com.brarerel.traveltomyhome.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.AboutUs_new;
import com.brarerel.traveltomyhome.activity.ApptuijianAty;
import com.brarerel.traveltomyhome.activity.GongGaoAndLiuAty;
import com.brarerel.traveltomyhome.activity.MessageCenterAty;
import com.brarerel.traveltomyhome.activity.ProblemAty;
import com.brarerel.traveltomyhome.activity.SettingAty;
import com.brarerel.traveltomyhome.activity.SuggestionAty;
import com.brarerel.traveltomyhome.activity.UserHelpOneAty;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.person.PersonCentreTest;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings from the person centre (language, about, recommended apps, clear cache, log out), help, problems and
 * feedback, and the notices in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Takes the next started intent from the starter's shadow. Calling it with no click before it,
     * or twice for one click, gets a null intent and fails on getComponent. The class check makes
     * a wrong target fail here rather than in a later step.
     */
    private static <T extends android.app.Activity> T next(android.app.Activity starter, Class<T> type) {
        Intent intent = shadowOf(starter).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SettingAty settings() {
        MainActivity main = PersonCentreTest.personTab();
        main.findViewById(R.id.person_new_xml_contentll).performClick();
        return next(main, SettingAty.class);
    }

    @Test
    public void settingsShowAboutAndRecommendedAppsClearTheCacheAndLogOut() {
        SettingAty settings = settings();
        // 语言：没选就确定
        settings.findViewById(R.id.setting_language_chang_rl).performClick();
        // The language picker is a PopupWindow, so it is fetched from the application's shadow
        // rather than from the activity.
        PopupWindow languages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming with no language chosen must only toast. Cancel then closes the picker before
        // the next rows are tapped.
        languages.getContentView().findViewById(R.id.chang_lan_que).performClick();
        assertEquals(settings.getString(R.string.plchoiceonelan), ShadowToast.getTextOfLatestToast());
        languages.getContentView().findViewById(R.id.chang_lan_cancle).performClick();

        settings.findViewById(R.id.person_aboutus_rl).performClick();
        AboutUs_new about = next(settings, AboutUs_new.class);
        // Only a non-empty version text is required, so the check does not depend on any
        // particular version number.
        assertTrue(((TextView) about.findViewById(R.id.about_us_version)).getText().length() > 0);
        settings.findViewById(R.id.person_yingyongtuijian_rl).performClick();
        ApptuijianAty apps = next(settings, ApptuijianAty.class);
        assertEquals("http://app.example/apptuijian.html",
                shadowOf((WebView) apps.findViewById(R.id.apptuijian_webview)).getLastLoadedUrl());

        settings.findViewById(R.id.person_clearhuancun_rl).performClick();
        // Clearing the cache and logging out each open a confirmation dialog, and only its sure
        // button starts the work.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSureCollect).performClick();
        StandIn.waitFor(() -> settings.getString(R.string.cachealreadclear).equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the size label must read the prefix string followed directly by "0MB".
        assertEquals(settings.getString(R.string.nowhuancun) + "0MB",
                ((TextView) settings.findViewById(R.id.setting_huancunsize)).getText().toString());

        settings.findViewById(R.id.person_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSureCollect).performClick();
        // 退出在后台线程里进行，最后回到主界面并提示
        StandIn.waitFor(() -> settings.getString(R.string.exitsuccess).equals(ShadowToast.getTextOfLatestToast()));
        // Logging out starts MainActivity with re_view 6 and leaves userInfo empty and reg_userid
        // at 0 in the stored preferences.
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(6, back.getIntExtra("re_view", 0));
        assertEquals("", SharedPreferenceTools.getStringSP(settings, "userInfo"));
        assertEquals(0, SharedPreferenceTools.getIntSP(settings, "reg_userid"));
    }

    @Test
    public void helpProblemsAndFeedbackFromTheSettings() {
        SettingAty settings = settings();
        settings.findViewById(R.id.person_userhelp_rl).performClick();
        UserHelpOneAty help = next(settings, UserHelpOneAty.class);
        assertEquals("http://app.example/userhelp.html", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

        settings.findViewById(R.id.person_problem_rl).performClick();
        ProblemAty problems = next(settings, ProblemAty.class);
        ListView questions = (ListView) problems.findViewById(R.id.probleam_aty_lv);
        // The adapter stays null until the problem list arrives, so the wait checks for null
        // before counting the two questions.
        StandIn.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 2);
        // getView with a null convertView builds a fresh row. The question click toggles the
        // answer from GONE to VISIBLE on that same row view.
        View first = questions.getAdapter().getView(0, null, questions);
        assertEquals("怎样获得积分？", ((TextView) first.findViewById(R.id.problem_item_ask_tv)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.problem_item_ans_rl).getVisibility());
        first.findViewById(R.id.problem_item_ask_rl).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.problem_item_ans_rl).getVisibility());

        settings.findViewById(R.id.person_yijian_rl).performClick();
        SuggestionAty feedback = next(settings, SuggestionAty.class);
        ((EditText) feedback.findViewById(R.id.suggestion_edt)).setText("希望能离线看地图");
        ((EditText) feedback.findViewById(R.id.suggestion_edt_qq)).setText("li@example.com");
        feedback.findViewById(R.id.saveinfo).performClick();
        // Feedback is sent to the backend and the screen finishes only on success, so the toast is
        // checked after finishing.
        StandIn.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submitsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageCentreShowsTheNoticesOfXingzhejun() {
        MainActivity main = PersonCentreTest.personTab();
        // The settings image on the person tab opens the message centre, not SettingAty.
        main.findViewById(R.id.person_new_xml_settingimg).performClick();
        MessageCenterAty centre = next(main, MessageCenterAty.class);
        centre.findViewById(R.id.msg_center_xingzhe).performClick();
        GongGaoAndLiuAty notices = next(centre, GongGaoAndLiuAty.class);
        ListView list = (ListView) notices.findViewById(R.id.gong_liu_mlv);
        // Unlike the problem list, this condition calls getAdapter without a null check, so it
        // relies on the adapter being set whenever it is polled.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("欢迎来到旅游到我家！有什么问题都可以给行者君留言哦。",
                ((TextView) first.findViewById(R.id.gong_liu_item_left_content)).getText().toString());
    }
}
