// Plain stand-in for ShareSDK (sharing and third-party sign-in can't happen here): a platform's signed-in account, always empty.
package cn.sharesdk.framework;

public class PlatformDb {
    PlatformDb() {
    }

    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
