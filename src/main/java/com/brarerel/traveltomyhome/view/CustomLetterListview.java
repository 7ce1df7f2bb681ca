/*
 * Draws 27 index entries, # and then A to Z, in equal vertical slots, and maps the height of a
 * touch to a slot. Down and move events highlight the slot under the finger, shade the background
 * and report the letter when it changes. Up or cancel clears both. The highlight state reaches
 * onDraw through invalidate.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引栏：按下或滑过某个字母时回调该字母
 */
public class CustomLetterListview extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前选中的字母下标，-1表示没有 */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBg = false;

    public CustomLetterListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 times scaledDensity gives 12sp, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int width = getWidth();
        // Each entry gets an equal share of the height: 540 px gives 20 px per letter.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Subtracting half of descent plus ascent moves the baseline so the text is vertically
            // centred in its slot.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // 按下的位置按高度比例换算成字母下标
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showBg = true;
                // The listener fires only when the slot changes, so moving within one letter
                // reports it once.
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBg = false;
                choose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true consumes every touch, so a press that starts here keeps getting its move
        // and up events.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /** 字母变化的回调 */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
