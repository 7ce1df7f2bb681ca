/*
 * Drives two chat flows through Robolectric activities on the one EMClient instance, which each
 * test logs into in turn. The first test signs in as 201 and sends a text from ChatActivity to
 * 202. It then signs in as 202 and checks three things in MessageCenterAty: the conversation is
 * listed as unread, the follow dot shows and the ping dot does not, and opening the conversation
 * leaves nothing unread. The second test starts StandIn, stores a login for 203 in shared
 * preferences and checks that the xingzhe entry opens GongGaoAndLiuAty with two messages, and that
 * the entry's dot is hidden once the centre resumes.
 */
package com.brarerel.traveltomyhome.easemob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.GongGaoAndLiuAty;
import com.brarerel.traveltomyhome.activity.GuanPingTiAty;
import com.brarerel.traveltomyhome.activity.MessageCenterAty;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Chat with a friend: send a text, see it in the conversation; the friend finds it unread in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Signs the shared EMClient in with the given id and the fixed password "123". All three
     * callbacks are empty, so a failed login is not reported here; only the later assertions
     * reveal it. GroupsTest reuses this method for its own users.
     */
    public static void login(String user) {
        EMClient.getInstance().login(user, "123", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void sentTextShowsInTheChatAndUnreadInTheFriendsMessageCentre() {
        login("201");
        // The chat partner comes from the "userId" extra and the title from "otherusernick", which
        // the next assertion reads back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "202").putExtra("otherusernick", "小王");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("小王", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        // Whitespace-only input must be refused with a toast and add no row, which is why the list
        // holds exactly 1 item after the real send.
        input.setText("  ");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        input.setText("你好，明天出发吗？");
        chat.findViewById(R.id.chat_send).performClick();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        // The sender's own rows are prefixed with "我：", while the receiver's view at the end
        // prefixes the sender id 201, so the same text shows as two different rows.
        assertEquals("我：你好，明天出发吗？", list.getAdapter().getItem(0));

        // 对方登录：消息中心里有一条未读
        login("202");
        // The "guanmsg" preference is written before the centre is built, so its setup can show
        // the follow dot; no ping value is stored, so the ping dot must stay hidden.
        SharedPreferenceTools.saveStringSP(RuntimeEnvironment.getApplication(), "guanmsg", "有人关注你");
        ActivityController<MessageCenterAty> center = Robolectric.buildActivity(MessageCenterAty.class).setup();
        ListView conversations = (ListView) center.get().findViewById(R.id.msg_center_list);
        assertEquals(1, conversations.getAdapter().getCount());
        // The row carries the sender id and an unread count of 1, for the single text sent above.
        assertTrue(conversations.getAdapter().getItem(0).toString().contains("201（1条未读）"));
        assertTrue(center.get().findViewById(R.id.msg_center_guan_dot).isShown());
        assertTrue(!center.get().findViewById(R.id.msg_center_ping_dot).isShown());
        center.get().findViewById(R.id.msg_center_guan).performClick();
        Intent follows = shadowOf(center.get()).getNextStartedActivity();
        assertEquals(GuanPingTiAty.class.getName(), follows.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a follow page opened without the type extra fails the
        // check.
        assertEquals(2, follows.getIntExtra("type", 0));

        // Clicking the first conversation must start a chat whose userId is the other party, 201.
        shadowOf(conversations).performItemClick(0);
        Intent open = shadowOf(center.get()).getNextStartedActivity();
        assertEquals("201", open.getStringExtra("userId"));
        ChatActivity reply = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("201：你好，明天出发吗？", ((ListView) reply.findViewById(R.id.chat_list)).getAdapter().getItem(0));
        // After the reply chat is built the client's unread total must be 0, so opening the
        // conversation has to mark its one message read.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMsgsCount());
    }

    @Test
    public void messageCentreOpensXingZheWithItsMessagesAndClearsTheDot() throws Exception {
        StandIn.start();
        login("203");
        Context app = RuntimeEnvironment.getApplication();
        // The "asd" flag and the userInfo JSON for user 203 are written before the centre is
        // created, so its setup reads them.
        SharedPreferenceTools.saveIntSP(app, "asd", 1);
        SharedPreferenceTools.saveStringSP(app, "userInfo", "{\"data\":{\"userInfo\":{\"userId\":203,\"name\":\"小李\"}}}");
        SharedPreferenceTools.saveStringSP(app, "toumsg", "透传消息");
        ActivityController<MessageCenterAty> center = Robolectric.buildActivity(MessageCenterAty.class).setup();
        // User 203 has no conversations, so the list starts empty.
        assertEquals(0, ((ListView) center.get().findViewById(R.id.msg_center_list)).getAdapter().getCount());
        center.get().findViewById(R.id.msg_center_xingzhe).performClick();
        GongGaoAndLiuAty xingzhe = Robolectric.buildActivity(GongGaoAndLiuAty.class,
                shadowOf(center.get()).getNextStartedActivity()).setup().get();
        ListView messages = (ListView) xingzhe.findViewById(R.id.gong_liu_mlv);
        // The xingzhe messages arrive asynchronously; the test waits for exactly two rows before
        // reading the first.
        StandIn.waitFor(() -> messages.getAdapter().getCount() == 2);
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("行者君", ((TextView) first.findViewById(R.id.gong_liu_item_left_name)).getText().toString());
        // Pausing and resuming makes the centre run its resume step again, after which the xingzhe
        // dot must be hidden because the page was visited.
        center.pause().resume();
        assertTrue(!center.get().findViewById(R.id.msg_center_xingzhe_dot).isShown());
    }
}
