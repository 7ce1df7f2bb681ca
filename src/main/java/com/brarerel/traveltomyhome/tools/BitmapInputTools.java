/*
 * Image helpers: shrinking a bitmap to an upload-sized JPEG, and decoding a drawable resource at a
 * lower pixel depth.
 */
package com.brarerel.traveltomyhome.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片的读取和压缩
 */
public class BitmapInputTools {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_KB = 200;

    /**
     * 先按比例缩小到长边不超过 1280，再按质量压缩到 200K 以内，返回 JPEG 数据
     */
    public static ByteArrayOutputStream comp(Bitmap image) {
        int side = Math.max(image.getWidth(), image.getHeight());
        if (side > MAX_SIDE) {
            // A 4000x3000 image gives scale 0.32 and becomes 1280x960; images with a long side of
            // 1280 or less are not scaled.
            float scale = (float) MAX_SIDE / side;
            image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
                    Math.round(image.getHeight() * scale), true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops from 100 in steps of 10 and stops at 10 even if the result is still too
        // big; the integer division lets sizes up to just under 201 KB pass.
        while (baos.size() / 1024 > MAX_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos;
    }

    /**
     * 以省内存的方式读取本地资源的图片
     */
    public static BitmapDrawable readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is, null, opt));
    }
}
