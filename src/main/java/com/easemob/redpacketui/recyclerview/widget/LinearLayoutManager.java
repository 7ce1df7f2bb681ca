// Red packet UI: the SDK's LinearLayoutManager, a vertical list as the RecyclerView stand-in's own layout manager lays it out.
package com.easemob.redpacketui.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** 替身总是按内容量高：无需开关 */
    public void setAutoMeasureEnabled(boolean enabled) {
    }
}
