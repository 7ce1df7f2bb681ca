// Plain stand-in for ShareSDK's SinaWeibo platform (sharing and sign-in can't happen here): a Platform that reports every action as failed.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context, NAME);
    }

    /** Share parameters as this platform's callers write them. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
