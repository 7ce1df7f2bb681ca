// Plain stand-in for ShareSDK's QQ platform (sharing and sign-in can't happen here): a Platform that reports every action as failed.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME);
    }

    /** Share parameters as this platform's callers write them. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
