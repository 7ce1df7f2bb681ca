// Red packet UI: the SMS code dialog's resend button, counting down 60 seconds before it can be tapped again.
package com.easemob.redpacketui.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Each run is one resend: the button stays unclickable for 60 seconds, showing the seconds left,
 * then gets its original text back.
 */
public class CountDownTask implements Runnable {
    private final TextView button;
    private final String text;
    private CountDownTimer timer;

    public CountDownTask(Context context, TextView button, String text) {
        this.button = button;
        this.text = text;
    }

    @Override
    public void run() {
        // Cancels a timer left running by an earlier run, so two timers never write to the same
        // button.
        reset();
        button.setClickable(false);
        // CountDownTimer posts its callbacks on the looper of the thread that creates it, so run
        // needs a thread with a looper, normally the main thread.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down: 59,600 ms left shows 59s.
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setClickable(true);
            }
        }.start();
    }

    /** 停止倒计时，按钮恢复原文字 */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        button.setText(text);
        button.setClickable(true);
    }
}
