// Red packet UI: the six-cell input of a pay password or an SMS code (dots, or the digits when visible).
package com.easemob.redpacketui.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.easemob.redpacketui.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

/**
 * The EditText holds the real characters, but its text is painted transparent. onDraw draws the
 * grid and, per cell, either a dot or the digit on top.
 */
public class GridPasswordView extends ImeDelBugFixedEditText {
    /**
     * The same constant sets the length filter, the number of cells and the length at which input
     * counts as finished.
     */
    private static final int LENGTH = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean passwordVisible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // Together with the hidden cursor, this leaves the grid and marks drawn in onDraw as the
        // only visible content.
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.WHITE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes go unreported. Otherwise every change reports the
                // whole text. When the text reaches six characters, onInputFinish follows
                // onTextChanged. It fires again if a digit is deleted and retyped.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                    if (s.length() == LENGTH) {
                        listener.onInputFinish(s.toString());
                    }
                }
            }
        });
    }

    /** 短信验证码显示数字，支付密码显示圆点 */
    public void setPasswordVisibility(boolean visible) {
        // This affects drawing only. invalidate makes the next onDraw switch between dots and
        // digits.
        passwordVisible = visible;
        invalidate();
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        // Clearing runs the text watcher, so the listener receives onTextChanged with an empty
        // string.
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 360px-wide view gets 60px cells, and the loop draws five dividers at 60,
        // 120, 180, 240 and 300.
        float cell = getWidth() / (float) LENGTH;
        int height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFCCCCCC);
        // The rectangle is drawn one pixel short so that its right and bottom edges stay inside
        // the view.
        canvas.drawRect(0, 0, getWidth() - 1, height - 1, paint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        CharSequence text = getText();
        for (int i = 0; i < text.length(); i++) {
            // This is the center of cell i. With 60px cells, the marks sit at x = 30, 90, 150 and
            // so on.
            float x = cell * (i + 0.5f);
            if (passwordVisible) {
                // Since ascent is negative, this baseline centers the glyph vertically. For
                // example, height 60, ascent -20 and descent 5 give a baseline of 37.5.
                canvas.drawText(String.valueOf(text.charAt(i)), x, (height - paint.ascent() - paint.descent()) / 2, paint);
            } else {
                // The dot's radius is one eighth of the view height, drawn at the vertical middle.
                canvas.drawCircle(x, height / 2f, height / 8f, paint);
            }
        }
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
