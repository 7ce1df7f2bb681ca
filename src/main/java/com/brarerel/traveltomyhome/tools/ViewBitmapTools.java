/*
 * Static bitmap helpers: snapshot a laid-out view, rescale a bitmap to a target size, and blur a
 * bitmap into a drawable. The blur shrinks the image to an eighth per side, then runs two box-blur
 * passes, each a horizontal sweep followed by a vertical one through average.
 */
package com.brarerel.traveltomyhome.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 图片处理：控件截图、缩放、模糊
 */
public class ViewBitmapTools {

    /**
     * 把控件当前的样子画成一张图片，控件还没有宽高时返回 null
     */
    public static Bitmap getBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps the view's transparency; the view draws itself into the canvas backed by
        // this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 把图片缩放到屏幕宽、给定的高
     * @param screenWidth 屏幕宽度，缩放后的宽
     * @param width 调用处的显示宽度（不参与计算）
     * @param bm 原图
     * @param bWidth 原图宽
     * @param bHei 原图高
     * @param height 缩放后的高
     */
    public static Bitmap zoomBim(int screenWidth, int width, Bitmap bm, int bWidth, int bHei, int height) {
        Matrix matrix = new Matrix();
        // Width and height scale separately, so the aspect ratio can change: 540x200 scaled to
        // screenWidth 1080 and height 400 gives factors 2 and 2, while 540x300 to the same target
        // gives 2 and about 1.33.
        matrix.postScale((float) screenWidth / bWidth, (float) height / bHei);
        return Bitmap.createBitmap(bm, 0, 0, bWidth, bHei, matrix, true);
    }

    /**
     * 把图片模糊后做成背景：先缩小再做两遍均值模糊
     */
    public static Drawable BlurImages(Bitmap bitmap, Context context) {
        // Shrinking first makes the blur cheaper and its reach wider: 800x600 becomes 100x75.
        // Math.max keeps at least one pixel for images under 8 pixels wide or high.
        int w = Math.max(1, bitmap.getWidth() / 8);
        int h = Math.max(1, bitmap.getHeight() / 8);
        // The copy gives a mutable bitmap, which setPixels below requires.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Radius 3 averages a 7-pixel window per axis; the second pass gives a softer,
        // closer-to-Gaussian falloff.
        int radius = 3;
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, w, h, radius);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return new BitmapDrawable(context.getResources(), small);
    }

    /** 均值模糊一遍（横竖各一次） */
    private static int[] boxBlur(int[] src, int w, int h, int r) {
        // Horizontal results go to tmp first, so the vertical sweep reads only horizontal averages
        // and never values it has already overwritten.
        int[] tmp = new int[src.length];
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                tmp[y * w + x] = average(src, w, h, x, y, r, true);
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = average(tmp, w, h, x, y, r, false);
            }
        }
        return out;
    }

    private static int average(int[] p, int w, int h, int x, int y, int r, boolean horizontal) {
        int a = 0, red = 0, g = 0, b = 0, n = 0;
        for (int i = -r; i <= r; i++) {
            int xx = horizontal ? x + i : x;
            int yy = horizontal ? y : y + i;
            // Samples past the border are skipped, so edge pixels average fewer neighbours: at x =
            // 0 with r = 3 only offsets 0 to 3 count, giving n = 4. n is never 0 because offset 0
            // is always in range.
            if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                continue;
            }
            int c = p[yy * w + xx];
            // The unsigned shift keeps alpha within 0..255; a signed shift would turn alpha above
            // 127 negative.
            a += c >>> 24;
            red += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
            n++;
        }
        // Each channel is averaged on its own and packed back in ARGB order.
        return ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
    }
}
