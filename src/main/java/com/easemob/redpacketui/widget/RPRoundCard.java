// Red packet UI: the rounded, bank-coloured face of a card in the "my bank cards" list.
package com.easemob.redpacketui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RPRoundCard extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RPRoundCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default red, kept until setBGColor gets a colour it can parse.
        paint.setColor(0xFFD84E43);
    }

    /** 银行的颜色，如 "#3F78D3" 或 "3F78D3"；认不出时保持原色 */
    public void setBGColor(String colour) {
        if (colour == null || colour.isEmpty()) {
            return;
        }
        try {
            // "3F78D3" becomes "#3F78D3"; a string Color.parseColor can't read throws
            // IllegalArgumentException, so the old colour stays and no redraw is requested.
            paint.setColor(Color.parseColor(colour.startsWith("#") ? colour : "#" + colour));
            invalidate();
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An 8 dp corner radius in pixels: 24 px on a screen of density 3.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // Fills the full view size; padding is not subtracted.
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
