/*
 * Tests MainActivity's tabs under Robolectric, with the backend started through StandIn before
 * each test. Logged-in state is set up through StandIn.logIn and, for the chat parts,
 * ChatTest.login before the activity is built. Each test then taps a tab, waits for content from
 * the backend or the chat client, and checks the views or the started intent. One test delivers a
 * second intent through the controller, and another recreates the activity to check that the home
 * feed comes back.
 */
package com.brarerel.traveltomyhome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJingOneStepAty;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.MessageCenterAty;
import com.brarerel.traveltomyhome.easemob.ChatTest;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.http.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/** The main screen: the home feed, the login prompt when logged out, the tour guide tab, a chat message notified,
 * the chat tab, the jianjing tab, the person tab's new-message pop-up and wallet. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void mainScreenShowsTheHomeFeedAndAsksALoggedOutUserToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed adapter is set only after the backend answers, so both null and the count of
        // two are checked before the first row is read.
        StandIn.waitFor(() -> ((ListView) main.findViewById(R.id.MyListView_place)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.MyListView_place)).getAdapter().getCount() == 2);
        ListView hotLines = (ListView) main.findViewById(R.id.MyListView_place);
        View first = hotLines.getAdapter().getView(0, null, hotLines);
        assertEquals("彩云之南", ((TextView) first.findViewById(R.id.txt_tittle)).getText().toString());

        main.findViewById(R.id.main_photo).performClick();
        // With no one logged in, the photo tap opens a prompt whose sure button starts the login
        // screen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btnSureCollect).performClick();
        assertEquals(Login_And_Register_Aty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personTabOfALoggedInUserPopsUpTheNewMessagesAndOpensTheMessageCentre() {
        Context app = RuntimeEnvironment.getApplication();
        StandIn.logIn(app, 1001, "小李");
        // A "guanmsg" entry is stored before the activity is built, so the person tab has a new
        // message to pop up. Each idle lets posted work run before the popup is fetched.
        SharedPreferenceTools.saveStringSP(app, "guanmsg", "有人关注你");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.geren_msg_look_img).performClick();
        assertEquals(MessageCenterAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personTabOpensTheWalletOfTheChatUser() {
        Context app = RuntimeEnvironment.getApplication();
        StandIn.logIn(app, 1001, "小李");
        ChatTest.login("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_person).performClick();
        // The person view exists only after the tab click, so the wait makes sure the wallet row
        // is there before it is tapped.
        StandIn.waitFor(() -> main.findViewById(R.id.person_new_xml_mylig_ll) != null);
        // The tap is retried inside the condition until one starts RPChangeActivity. Each try
        // consumes one started intent, so an intent to any other screen does not end the wait.
        StandIn.waitFor(() -> {
            main.findViewById(R.id.person_new_xml_mylig_ll).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent() != null && RPChangeActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void chatTabSignsInToShowTheGroupsAndTheJianjingLinkOpensTheJianjingTab() {
        Context app = RuntimeEnvironment.getApplication();
        StandIn.logIn(app, 1001, "小李");
        // The controller is kept so that newIntent can later deliver a second intent to this same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_liao).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.group_list) != null && main.findViewById(R.id.group_list).isShown());
        // The group list showing must coincide with the chat client reporting an earlier sign-in.
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        // 网页里的“荐景”链接带 re_view=8 回到主界面：查过荐景次数后打开荐景页
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("re_view", 8));
        StandIn.waitFor(() -> main.findViewById(R.id.live_frg_start).isShown());
        // A dialog is up when the tab appears, and its confirm button is tapped before the start
        // view is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_scenic_btn).performClick();
        main.findViewById(R.id.live_frg_start).performClick();
        assertEquals(JianJingOneStepAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tourGuideTabShowsAndAChatMessageToTheUserIsNotified() {
        Context app = RuntimeEnvironment.getApplication();
        // Chat sign-in happens before the activity is built, so the main screen is already running
        // for user 1001.
        ChatTest.login("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mudi).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.tour_guides_title) != null && main.findViewById(R.id.tour_guides_title).isShown());
        assertTrue(!main.findViewById(R.id.MyListView_place).isShown());
        // 定位没有结果时显示新导游
        StandIn.waitFor(() -> main.getString(R.string.newguide).equals(((TextView) main.findViewById(R.id.tour_guides_title)).getText().toString()));

        // 主页面在前台时，别人发来的消息弹出通知
        ChatTest.login("1002");
        // The user signs in as 1002 to send, then back as 1001, so the message reaches the user
        // whose main screen is open. The first notification must name 1002 as its title and carry
        // the text.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明天一起爬山吗？", "1001"));
        ChatTest.login("1001");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("1002", shadowOf(shown).getContentTitle().toString());
        assertEquals("明天一起爬山吗？", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void mainScreenComesBackWithTheHomeFeedWhenRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate runs a destroy-and-create cycle, so the activity is taken from the controller
        // afterwards, when it holds the new instance.
        controller.recreate();
        MainActivity main = controller.get();
        StandIn.waitFor(() -> ((ListView) main.findViewById(R.id.MyListView_place)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.MyListView_place)).getAdapter().getCount() == 2);
        assertTrue(main.findViewById(R.id.MyListView_place).isShown());
    }
}
