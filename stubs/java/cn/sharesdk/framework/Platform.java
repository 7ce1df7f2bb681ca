// Plain stand-in for ShareSDK (sharing and third-party sign-in can't happen here): a share or sign-in reports onError to the listener, on the main looper; never a success.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    /** Action codes handed to the listener. */
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** No account is ever signed in here. */
    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
    }

    /**
     * The flag is ignored here, while in ShareSDK, passing true turns off single sign-on through
     * the platform's own app and falls back to web authorization.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, name + ": sharing is not available here");
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFO, name + ": sign-in is not available here");
    }

    private void fail(final int action, String why) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Throwable t = new UnsupportedOperationException(why);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, t);
            }
        });
    }

    /** What a share carries; kept, never sent. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String site;
        private String siteUrl;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
