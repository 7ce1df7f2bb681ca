// Red packet UI: the SDK's DefaultItemAnimator; the RecyclerView stand-in shows changes without animation.
package com.easemob.redpacketui.recyclerview.widget;

public class DefaultItemAnimator {
}
