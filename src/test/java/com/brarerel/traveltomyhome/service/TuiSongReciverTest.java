/*
 * Hands a push intent straight to TuiSongReciver.onReceive, then checks what it leaves behind: a
 * notification, the intent that notification opens, and a stored preference.
 */
package com.brarerel.traveltomyhome.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brarerel.traveltomyhome.activity.GuanPingTiAty;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push about a new follower becomes a notification that opens the follow notices, and marks the message centre. */
@RunWith(RobolectricTestRunner.class)
public class TuiSongReciverTest {
    @Test
    public void followPushBecomesANotificationOfTheFollowNotices() {
        Context app = RuntimeEnvironment.getApplication();
        // The extras make up the push: action 10001, a JSON payload passed as bytes, and task and
        // message ids. The payload's content field becomes the notification text.
        Intent push = new Intent().putExtra("action", 10001)
                .putExtra("payload", "{\"content\":\"小王关注了你\",\"userId\":\"1002\"}".getBytes())
                .putExtra("taskid", "t1").putExtra("messageid", "m1");
        new TuiSongReciver().onReceive(app, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 0 and no tag.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("关注提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("小王关注了你", shadowOf(shown).getContentText().toString());
        // The PendingIntent's saved intent names the target: GuanPingTiAty with type 2.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GuanPingTiAty.class.getName(), opens.getComponent().getClassName());
        assertEquals(2, opens.getIntExtra("type", 0));
        // The receiver also stores the guanmsg preference in the app's shared preferences.
        assertEquals("有人关注你", SharedPreferenceTools.getStringSP(app, "guanmsg"));
    }
}
