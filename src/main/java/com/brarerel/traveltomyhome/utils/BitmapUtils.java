/*
 * Turns a gallery Uri into a file path, and decodes an image file at a power-of-two reduced size
 * that still covers the screen.
 */
package com.brarerel.traveltomyhome.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

/**
 * 相册图片：由 Uri 取文件路径，按屏幕大小缩小读取
 */
public class BitmapUtils {

    /**
     * 相册返回的 Uri 对应的图片文件路径
     */
    public static String getPicPathByUri(Uri uri, Context context) {
        // A file: Uri already carries the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Other Uris are resolved through the MediaStore DATA column. The result is null when the
        // query returns no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 读取图片，按屏幕宽高缩小采样，省内存
     */
    public static Bitmap getScaleBitmapByPath(String path, Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sample = 1;
        // sample doubles while halving once more still leaves both sides at least screen size. For
        // 4000x3000 on a 720x1280 screen it becomes 2, because 2000x1500 still covers the screen
        // but 1000x750 does not; on a 1080x1920 screen it stays 1.
        while (opts.outWidth / (sample * 2) >= dm.widthPixels
                && opts.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        // The second pass decodes the pixels with the chosen sample.
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
