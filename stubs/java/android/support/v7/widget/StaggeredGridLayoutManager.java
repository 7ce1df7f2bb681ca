// Stand-in for the support library's v7 StaggeredGridLayoutManager (not served for this build): puts each item into the shortest of spanCount columns (or rows); full-span items take the whole width.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;
    public static final int GAP_HANDLING_NONE = 0;

    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount must be at least 1");
        }
        mSpanCount = spanCount;
        // The orientation is not checked here: any value other than VERTICAL gives a horizontal
        // layout, while the library's StaggeredGridLayoutManager throws IllegalArgumentException
        // for a value that is neither VERTICAL nor HORIZONTAL.
        mOrientation = orientation;
    }

    /** Items are placed afresh from the first one at every layout, so no gaps ever form: nothing to choose. */
    public void setGapStrategy(int gapStrategy) {
    }

    public void invalidateSpanAssignments() {
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    /** For each span, the position of the last item that shows at least in part (-1 if none). */
    public int[] findLastVisibleItemPositions(int[] into) {
        if (into == null) {
            into = new int[mSpanCount];
        } else if (into.length < mSpanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count");
        }
        Arrays.fill(into, 0, mSpanCount, -1);
        RecyclerView view = mRecyclerView;
        if (view == null) {
            return into;
        }
        int start = view.scrollOffset();
        int end = start + view.viewportLength();
        for (RecyclerView.ViewHolder holder : view.mHolders) {
            if (holder.mSlotEnd <= start || holder.mSlotStart >= end) {
                continue;
            }
            if (holder.mSpan < 0) {
                Arrays.fill(into, 0, mSpanCount, holder.mPosition);
            } else {
                into[holder.mSpan] = holder.mPosition;
            }
        }
        return into;
    }

    @Override
    boolean isVerticalLayout() {
        return mOrientation == VERTICAL;
    }

    @Override
    int spanCount() {
        return mSpanCount;
    }

    @Override
    boolean isFullSpan(View item) {
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        return lp instanceof LayoutParams && ((LayoutParams) lp).mFullSpan;
    }

    @Override
    ViewGroup.LayoutParams newLayoutParams() {
        return isVerticalLayout()
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    ViewGroup.LayoutParams newLayoutParams(Context context, AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }

    @Override
    ViewGroup.LayoutParams newLayoutParams(ViewGroup.LayoutParams source) {
        return source instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) source)
                : new LayoutParams(source);
    }

    @Override
    boolean ownsLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        boolean mFullSpan;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }
    }
}
