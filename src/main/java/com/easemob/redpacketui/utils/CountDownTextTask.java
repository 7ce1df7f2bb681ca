/*
 * Counts down from a settable duration, 60 seconds by default, and writes the remaining minutes
 * and seconds into a TextView once per second through a caller-supplied format string.
 */
package com.easemob.redpacketui.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTextTask implements Runnable{
    Context context;
    TextView textView;
    String text;
    long duration = 60 *1000;
    private CountDownTimer timer;


    public CountDownTextTask(Context context,TextView textView,String text) {
        this.context = context;
        this.textView = textView;
        this.text = text;
    }

    /**
     * Does nothing before run has created the timer.
     */
    public void cancelTimer(){
        if(timer != null){
            timer.cancel();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void run() {
        // The extra millisecond keeps the first tick's value at a whole second, so 60000 ms still
        // shows 1 minute 0 seconds.
        timer = new CountDownTimer(duration + 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long minute = (millisUntilFinished / 1000) / 60;
                long second = (millisUntilFinished / 1000) % 60;
                // The text must format two long values, minutes then seconds; 125000 ms gives 2
                // and 5.
                textView.setText(String.format(text ,minute,second));

            }
            @Override
            public void onFinish() {

            }
        }.start();
    }
}
