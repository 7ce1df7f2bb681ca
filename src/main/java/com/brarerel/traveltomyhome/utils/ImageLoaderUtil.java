/*
 * Configures the shared Universal Image Loader instance once, with memory and disk caching on by
 * default and 16-bit bitmaps.
 */
package com.brarerel.traveltomyhome.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * ImageLoader 的初始化：内存和磁盘缓存、省内存的图片格式
 */
public class ImageLoaderUtil {

    /**
     * 还没初始化时初始化 ImageLoader，已初始化则不做处理
     */
    public static void initImageLoader(Context context) {
        // The loader is a single shared instance, so later calls return here and the first
        // configuration stays in force.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // These are the defaults for every display call: cache in memory and on disk, follow EXIF
        // rotation, and decode as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888
        // but has no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The application context keeps the singleton from referencing an Activity. Thread
        // priority NORM_PRIORITY - 2 is 3, below normal work. LIFO serves the most recently
        // requested images first, only one size per image is held in memory, and disk files are
        // named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
