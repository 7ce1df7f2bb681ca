/*
 * Receives broadcasts from the igexin push SDK and turns pass-through payloads into status-bar
 * notifications. For action 10001 it first sends delivery feedback, then parses the payload as
 * JSON for a "content" text and an optional "scenicId". It then picks one of three notification
 * kinds by substring checks on the raw payload text, records a matching SharedPreferences flag,
 * and posts the notification. Every notification uses id 0, so each new one replaces whatever this
 * receiver showed before.
 */
package com.brarerel.traveltomyhome.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.GongGaoAndLiuAty;
import com.brarerel.traveltomyhome.activity.GuanPingTiAty;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiSongReciver extends BroadcastReceiver {

    /**
     * Static, so one builder is shared by every receiver instance for the life of the process.
     */
    public static StringBuilder payloadData = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.i("II", "-个推服务---");
        // The SDK's action code picks the handling; any code other than 10001 and 10002 falls
        // through to default and does nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                Log.i("II", "-taskid---" + taskid + "-messageid-" + messageid);
                // The feedback is sent before the payload null check, so the message is
                // acknowledged even when no payload bytes arrived.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                if (payload != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String data = new String(payload);
                    String content = "";
                    String scenicId = "";
                    // "content" is read before "scenicId", so a payload without "content" throws
                    // here and leaves both strings empty. For example {"scenicId":"12"} never sets
                    // scenicId and opens MainActivity below. Invalid JSON also leaves both empty,
                    // but the substring branches below still test the raw text.
                    try {
                        JSONObject ob = new JSONObject(data);
                        content = ob.getString("content");
                        if (ob.has("scenicId")) {
                            scenicId = ob.getString("scenicId");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.i("II", "data--" + data);
                    // The order of these checks matters because they test substrings, not JSON
                    // keys. A payload containing both "userId" and "scenicId" but not "透传消息" takes
                    // the follow branch. A payload with only "scenicId" or "travelId" takes the
                    // comment branch. A payload matching none of the three posts nothing.
                    if (data.contains("透传消息")) {
                        Notification.Builder builde;
                        Notification notification;
                        NotificationManager mNotificationManager =
                                (NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                        Intent resultIntent;
                        // 景点详情
                        if (!TextUtils.isEmpty(scenicId) && !scenicId.equals("null")) {
                            resultIntent = new Intent(context, JianJingXiangQingAty.class);
                            resultIntent.putExtra("id", Integer.parseInt(scenicId));
                        } else {
                            // Only a logged-in user gets the "toumsg" flag stored; MainActivity
                            // opens either way.
                            boolean loginFlag =
                                    UserInformationCheckUtil.checkUserInfo(context);
                            if (loginFlag) {
                                SharedPreferenceTools.saveStringSP(context, "toumsg", "透传消息");
                            }
                            resultIntent = new Intent(context, MainActivity.class);
                        }

                        // Every branch uses request code 0 for its PendingIntent.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                                resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

                        Notification.Builder builder = new Notification.Builder(
                                context).setContentTitle("系统消息");
                        // A missing or empty "content" falls back to a fixed system-message text.
                        if (TextUtils.isEmpty(content)) {
                            content = "旅游到我家系统消息，点击查看";
                        }
                        builde = builder.setContentText(content).setSmallIcon(R.drawable.ic_launcher)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setDefaults(Notification.DEFAULT_VIBRATE);
                        builde.setContentIntent(resultPendingIntent);
                        notification = builde.build();
                        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动消失
                        // Id 0 is shared with the other branches, so this replaces any earlier
                        // notification from this receiver.
                        mNotificationManager.notify(0, notification);
                    } else if (data.contains("userId")) {
                        //关注
                        SharedPreferenceTools.saveStringSP(context, "guanmsg", "有人关注你");
                        NotificationManager mNotificationManager =
                                (NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                        // Follow notifications open GuanPingTiAty with type 2, and comment
                        // notifications use type 3, so that one screen serves both.
                        Intent resultIntent = new Intent(context, GuanPingTiAty.class);
                        resultIntent.putExtra("type", 2);
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                                resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

                        Notification.Builder builder = new Notification.Builder(
                                context).setContentTitle("关注提醒");
                        if (TextUtils.isEmpty(content)) {
                            content = "有人关注你了，点击查看";
                        }
                        Notification notification = builder
                                .setContentText(content).setSmallIcon(R.drawable.ic_launcher)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setDefaults(Notification.DEFAULT_VIBRATE)
                                .setContentIntent(resultPendingIntent).build();

                        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动消失
                        mNotificationManager.notify(0, notification);
                    } else if (data.contains("scenicId") || data.contains("travelId")) {
                        //景点评论
                        SharedPreferenceTools.saveStringSP(context, "jingmsg", "景点评论");
                        // This branch also runs when the JSON had a "scenicId" that the first
                        // branch did not use, because "透传消息" was absent.
                        NotificationManager mNotificationManager =
                                (NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                        Intent resultIntent = new Intent(context, GuanPingTiAty.class);
                        resultIntent.putExtra("type", 3);
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                                resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

                        Notification.Builder builder = new Notification.Builder(
                                context).setContentTitle("评论提醒");
                        if (TextUtils.isEmpty(content)) {
                            content = "有人给你的景点评论了，点击查看";
                        }
                        Notification notification = builder
                                .setContentText(content).setSmallIcon(R.drawable.ic_launcher)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setDefaults(Notification.DEFAULT_VIBRATE)
                                .setContentIntent(resultPendingIntent).build();

                        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动消失
                        mNotificationManager.notify(0, notification);
                    }
                }
                break;
            // Action 10002 carries the device's client id under the "clientid" extra.
            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;
            default:
                break;
        }
    }

    /**
     * Posts a fixed-text notification that opens GongGaoAndLiuAty, built with the support-library
     * NotificationCompat builder. It uses the same id 0 as onReceive, so it replaces any push
     * notification currently shown, and the push notifications replace it.
     */
    private void noti(Context context) {
        NotificationManager mNotificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("测试标题")//设置通知栏标题
                .setContentText("测试内容")
                .setTicker("测试通知来啦") //通知首次出现在通知栏，带上升动画效果的
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDefaults(Notification.DEFAULT_SOUND)//使用默认声音播放
                .setSmallIcon(R.drawable.ic_launcher);

        Intent intent2 = new Intent(context, GongGaoAndLiuAty.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent2, Intent.FLAG_ACTIVITY_NEW_TASK);
        mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();
        mNotificationManager.notify(0, notification);
    }
}
