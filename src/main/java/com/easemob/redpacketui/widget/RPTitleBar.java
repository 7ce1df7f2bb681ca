// Red packet UI: the title bar of the red packet screens: back, title and subtitle, a right icon and a right text.
package com.easemob.redpacketui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * Compound view: its content is rp_widget_title_bar inflated straight into this FrameLayout, and
 * the setters below only change texts, listeners and visibility of those inflated views.
 */
public class RPTitleBar extends FrameLayout {
    private final TextView titleView;
    private final TextView subTitleView;
    private final View rightImage;
    private final TextView rightText;

    public RPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the layout's views children of the bar; every id looked up next
        // must exist in that layout, or the matching setters work on null.
        LayoutInflater.from(context).inflate(R.layout.rp_widget_title_bar, this);
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.subtitle);
        rightImage = findViewById(R.id.right_image);
        rightText = (TextView) findViewById(R.id.right_text);
        // 返回：在页面里等同返回键（弹框里不处理）
        findViewById(R.id.left_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a context that is itself an Activity goes back; a ContextWrapper around an
                // Activity is not unwrapped, so there the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Setting a subtitle also makes it visible, so hiding it again takes a later
     * setSubTitleVisibility.
     */
    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(VISIBLE);
    }

    public void setSubTitleVisibility(int visibility) {
        subTitleView.setVisibility(visibility);
    }

    /**
     * The listener goes on the right image view only, not on the right text.
     */
    public void setRightImageLayoutClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightImageLayoutVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    /** 右侧文字，设了就显示 */
    public void setRightText(String text, OnClickListener listener) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * Hides or shows the right text without clearing its text or listener, so showing it again
     * brings back the last setRightText.
     */
    public void setRightTextLayoutVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }
}
