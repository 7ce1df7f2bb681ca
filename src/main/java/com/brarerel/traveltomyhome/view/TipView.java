/*
 * Cycles through a list of one-line texts, sliding each new one up from below while the old one
 * leaves upward. setTipList shows the first item and schedules rollTask, which advances the index
 * and reposts itself every three seconds. Attaching to a window restarts the schedule and
 * detaching stops it. Rolling runs only for lists with more than one item.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

/**
 * 滚动提示条：一条一条向上轮播提示文字
 */
public class TipView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** 每条提示停留的时间 */
    private static final int INTERVAL = 3000;
    /**
     * The slide takes less time than INTERVAL, so each animation ends before the next switch.
     */
    private static final int ANIM_DURATION = 500;

    private List<String> tipList;
    private int curTipIndex = 0;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            // The index wraps to the start: with 3 tips, index 2 goes to 0.
            curTipIndex = (curTipIndex + 1) % tipList.size();
            setText(tipList.get(curTipIndex));
            // Reposting itself keeps the cycle going until removeCallbacks cancels it.
            postDelayed(this, INTERVAL);
        }
    };

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory is set before any text is shown because TextSwitcher builds its two
        // TextViews from makeView.
        setFactory(this);
        // 新的一条从下面进来，旧的一条从上面出去
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        // The values are fractions of the view's own height: 1 to 0 enters from one full height
        // below, and 0 to -1 leaves one full height upward.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    /** 设置要轮播的提示 */
    public void setTipList(List<String> tipList) {
        this.tipList = tipList;
        curTipIndex = 0;
        // Any pending roll for the old list is cancelled before the new list is used, so the index
        // cannot run past the new size.
        removeCallbacks(rollTask);
        if (tipList == null || tipList.isEmpty()) {
            // setCurrentText changes the text without animating.
            setCurrentText("");
            return;
        }
        setCurrentText(tipList.get(0));
        startRoll();
    }

    private void startRoll() {
        removeCallbacks(rollTask);
        // A single tip has nothing to rotate to, so no task is posted.
        if (tipList != null && tipList.size() > 1) {
            postDelayed(rollTask, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rolling when the view comes back on screen.
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task so it does not keep running after the view leaves the
        // window.
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }
}
