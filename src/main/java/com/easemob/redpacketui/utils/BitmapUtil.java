// Red packet UI: the ID card photos of the real-name check: read scaled down, saved as JPEG for the upload.
package com.easemob.redpacketui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** 读图，长边缩到 1280 像素以内 */
    public static Bitmap loadImage(String path) {
        // First pass with inJustDecodeBounds reads only the image size into outWidth and
        // outHeight; no pixels are allocated, and the return value of this decode is not kept.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side divided by it is at most 1280, so it stays
        // a power of two: a 4000×3000 photo goes 1, 2, then 4 and decodes to about 1000×750. If
        // the file can't be decoded, both sizes are -1, the loop doesn't run and the second decode
        // gives null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 存到应用的外部图片目录（没有则内部缓存目录），返回文件路径；失败返回空串 */
    public static String saveBitmapToSDcard(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond write the same file.
        File file = new File(dir, "rp_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 80 of 100; the boolean from compress is ignored, so only an IOException from
            // opening or closing the stream gives the empty string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
