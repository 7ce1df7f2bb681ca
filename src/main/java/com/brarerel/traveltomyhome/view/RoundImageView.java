/*
 * Draws its drawable as a circle. onDraw gets a bitmap from the drawable, scales it to cover a
 * square of the shorter content side, centres it in the padded area and paints a circle with a
 * bitmap shader. A drawable that is not a BitmapDrawable is first rendered into a new bitmap.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片居中裁剪后画成圆形
 */
public class RoundImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout or without an image. super.onDraw is not called, so this
        // replaces the normal image drawing entirely.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }
        // 居中裁剪：短边铺满直径
        float size = Math.min(width, height);
        // Taking the larger factor makes the bitmap cover the square. For content 200x100 and a
        // 400x300 bitmap, size is 100 and the factors are 0.25 and 0.333, so scale is 0.333 and
        // the bitmap becomes about 133x100.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mMatrix.setScale(scale, scale);
        // Shifts the scaled bitmap so its centre lands on the content centre; with the numbers
        // above and no padding, the centre is (100, 50) and the offset is about (33.3, 0).
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP repeats edge pixels outside the bitmap; with the covering scale the circle stays
        // inside the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        // The radius is half the shorter side, so the circle fits in the content area.
        canvas.drawCircle(cx, cy, size / 2f, mPaint);
    }

    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size is rendered at the content size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
