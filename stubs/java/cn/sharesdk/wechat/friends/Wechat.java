// Plain stand-in for ShareSDK's Wechat platform (sharing and sign-in can't happen here): a Platform that reports every action as failed.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME);
    }
}
