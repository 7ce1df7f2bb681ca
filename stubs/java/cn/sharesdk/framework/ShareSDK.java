// Plain stand-in for ShareSDK (sharing and third-party sign-in can't happen here): hands out platforms by name; set-up calls do nothing.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static void setPlatformDevInfo(String platformName, HashMap<String, Object> info) {
    }

    public static Platform getPlatform(String name) {
        return getPlatform(null, name);
    }

    /** The platform of that name, or null for a name this stand-in doesn't know. */
    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        if (QQ.NAME.equals(name)) {
            return new QQ(context);
        }
        if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }
}
