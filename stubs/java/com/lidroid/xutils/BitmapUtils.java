// Stand-in for xUtils 2's BitmapUtils (not served for this build): shows an image from a URL in an ImageView, handed on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public void display(ImageView imageView, String uri) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(diskCacheEnabled)
                .cacheInMemory(memoryCacheEnabled)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
