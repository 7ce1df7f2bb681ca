// Red packet UI: an adapter whose items fall under headers (the group member list's first letters).
package com.easemob.redpacketui.stickyheader;

import android.view.ViewGroup;

import com.easemob.redpacketui.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    /** items with the same id share a header */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
