// Stand-in for EaseUI's notifier: a new chat message shows a notification that opens the app.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseNotifier {
    private static final String CHANNEL = "chat";
    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Every call posts a notification, one per sender, since the id is the sender's hash. EaseUI's
     * notifier first checks its settings and whether the app is in the foreground.
     */
    public void onNewMsg(EMMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getFrom())
                .setContentText(text)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(message.getFrom().hashCode(), builder.build());
    }
}
