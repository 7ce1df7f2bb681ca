// Plain stand-in for ShareSDK's WechatMoments platform (sharing and sign-in can't happen here): a Platform that reports every action as failed.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context, NAME);
    }
}
