/*
 * Catches delete-key presses that some soft keyboards send as text deletion instead of key events,
 * so a listener can react to them. onCreateInputConnection wraps the default connection. The
 * wrapper turns a one-character backward deleteSurroundingText into a DEL down/up pair. Its
 * sendKeyEvent then sends any DEL down event to the registered listener instead of the editor.
 * With no listener set, the events still reach the wrapped connection.
 */
package com.easemob.redpacketui.gridpasswordview.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 自定义EditText，其主要目的是为了监控到系统输入法在灵动数字键盘激活时，删除键盘的动作监听。
 */
public class ImeDelBugFixedEditText extends EditText {

    private OnDelKeyListener delKeyListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A new wrapper is built on each call around whatever connection the base EditText
        // creates.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean hasSend;
            // Only a single-character delete before the cursor becomes key events. These go
            // through the sendKeyEvent override below, so the DOWN half reaches the listener, and
            // the UP is sent only if the DOWN returned true.
            if (beforeLength == 1 && afterLength == 0) {
                hasSend = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                hasSend = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return hasSend;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean hasSend;
            // Only ACTION_DOWN is consumed and reported, so one press gives one callback, while
            // ACTION_UP still goes to the wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && delKeyListener != null) {
                delKeyListener.onDelKeyPressed();
                hasSend = true;

            } else {
                hasSend = super.sendKeyEvent(event);
            }
            return hasSend;

        }
    }

    public interface OnDelKeyListener {
        void onDelKeyPressed();
    }

    public void setDelKeyEventListener(OnDelKeyListener listener) {
        this.delKeyListener = listener;
    }
}
