// Plain stand-in for ShareSDK's QZone platform (sharing and sign-in can't happen here): a Platform that reports every action as failed.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context, NAME);
    }
}
