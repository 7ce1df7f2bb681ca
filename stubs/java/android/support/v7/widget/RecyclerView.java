// Stand-in for the support library's v7 RecyclerView (not served for this build): shows every item of its adapter, placed by its layout manager, and scrolls them; no view recycling.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * Private in this stub, while the library's RecyclerView exposes SCROLL_STATE_DRAGGING and
     * SCROLL_STATE_SETTLING as public constants with these same values, 1 and 2.
     */
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<ItemDecoration>();
    private OnScrollListener mScrollListener;
    private final State mState = new State();

    /** One holder per adapter position, in position order. */
    final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private boolean mDataChanged;
    private boolean mItemsRebuilt;
    /** How far the content is scrolled along the layout manager's axis, and its whole length. */
    private int mScrollOffset;
    private int mContentLength;

    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mLastTouch;
    private final Rect mTmpRect = new Rect();

    private final Runnable mFlinger = new Runnable() {
        @Override
        public void run() {
            if (mScrollState != SCROLL_STATE_SETTLING) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                scrollContentBy(mScroller.getCurrY() - mScrollOffset);
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    /**
     * Only the (Context, AttributeSet) constructor exists here, while the library's RecyclerView
     * also offers RecyclerView(Context) and a three-argument constructor with a default style
     * attribute, so code that builds one from Java with just a Context does not compile against
     * this stub.
     */
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        mHolders.clear();
        removeAllViews();
        mScrollOffset = 0;
        dataChanged();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout != null && layout.mRecyclerView != null && layout.mRecyclerView != this) {
            throw new IllegalArgumentException("LayoutManager is already attached to a RecyclerView");
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        mScrollOffset = 0;
        dataChanged();
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /** Called by the adapter: rebuild the item views at the next layout. */
    void dataChanged() {
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    int scrollOffset() {
        return mScrollOffset;
    }

    int viewportLength() {
        boolean vertical = mLayout == null || mLayout.isVerticalLayout();
        return vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    // ---- building and placing the item views ----

    @SuppressWarnings("unchecked")
    private void rebuildItems() {
        mDataChanged = false;
        mItemsRebuilt = true;
        SparseArray<ArrayList<ViewHolder>> spare = new SparseArray<ArrayList<ViewHolder>>();
        for (ViewHolder holder : mHolders) {
            ArrayList<ViewHolder> sameType = spare.get(holder.mViewType);
            if (sameType == null) {
                sameType = new ArrayList<ViewHolder>();
                spare.put(holder.mViewType, sameType);
            }
            sameType.add(holder);
        }
        removeAllViewsInLayout();
        mHolders.clear();
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        // Each rebuild binds every adapter position and adds it as a child, so onBindViewHolder
        // runs once per item after each change, unlike the library's RecyclerView, which binds
        // only the items that reach the screen; holders are reused across rebuilds only by
        // matching view type.
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ArrayList<ViewHolder> sameType = spare.get(type);
            ViewHolder holder = sameType != null && !sameType.isEmpty()
                    ? sameType.remove(sameType.size() - 1)
                    : mAdapter.onCreateViewHolder(this, type);
            holder.mViewType = type;
            holder.mPosition = position;
            View item = holder.itemView;
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            if (lp == null) {
                item.setLayoutParams(generateDefaultLayoutParams());
            } else if (!checkLayoutParams(lp)) {
                item.setLayoutParams(generateLayoutParams(lp));
            }
            mAdapter.onBindViewHolder(holder, position);
            addViewInLayout(item, -1, item.getLayoutParams(), true);
            mHolders.add(holder);
        }
    }

    /** Measures every item and gives it its place in content coordinates; returns the content length. */
    private int placeItems(int crossSize) {
        boolean vertical = mLayout.isVerticalLayout();
        int spans = Math.max(1, mLayout.spanCount());
        int[] ends = new int[spans];
        Rect insets = mTmpRect;
        for (ViewHolder holder : mHolders) {
            View item = holder.itemView;
            boolean fullSpan = spans > 1 && mLayout.isFullSpan(item);
            int span = 0;
            int start;
            if (fullSpan) {
                start = max(ends);
            } else {
                for (int s = 1; s < spans; s++) {
                    if (ends[s] < ends[span]) {
                        span = s;
                    }
                }
                start = ends[span];
            }
            int cellStart = fullSpan ? 0 : crossSize * span / spans;
            int cellEnd = fullSpan ? crossSize : crossSize * (span + 1) / spans;

            int left = 0, top = 0, right = 0, bottom = 0;
            for (ItemDecoration decor : mDecorations) {
                insets.set(0, 0, 0, 0);
                decor.getItemOffsets(insets, item, this, mState);
                left += insets.left;
                top += insets.top;
                right += insets.right;
                bottom += insets.bottom;
            }
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                left += mlp.leftMargin;
                top += mlp.topMargin;
                right += mlp.rightMargin;
                bottom += mlp.bottomMargin;
            }
            int crossUsed = vertical ? left + right : top + bottom;
            int mainUsed = vertical ? top + bottom : left + right;
            int crossSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellEnd - cellStart, MeasureSpec.EXACTLY),
                    crossUsed, vertical ? lp.width : lp.height);
            int mainDimension = vertical ? lp.height : lp.width;
            int mainSpec = mainDimension >= 0
                    ? MeasureSpec.makeMeasureSpec(mainDimension, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vertical) {
                item.measure(crossSpec, mainSpec);
            } else {
                item.measure(mainSpec, crossSpec);
            }
            int end = start + mainUsed + (vertical ? item.getMeasuredHeight() : item.getMeasuredWidth());
            holder.mSpan = fullSpan ? -1 : span;
            holder.mSlotStart = start;
            holder.mSlotEnd = end;
            holder.mMainStart = start + (vertical ? top : left);
            holder.mCrossStart = cellStart + (vertical ? left : top);
            if (fullSpan) {
                for (int s = 0; s < spans; s++) {
                    ends[s] = end;
                }
            } else {
                ends[span] = end;
            }
        }
        return max(ends);
    }

    private static int max(int[] values) {
        int max = 0;
        for (int v : values) {
            max = Math.max(max, v);
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mDataChanged) {
            rebuildItems();
        }
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = mLayout.isVerticalLayout();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cross = MeasureSpec.getSize(crossSpec);
        mContentLength = placeItems(Math.max(0, cross - crossPadding));
        int main = mContentLength + mainPadding;
        if (MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY) {
            main = MeasureSpec.getSize(mainSpec);
        } else if (MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST) {
            main = Math.min(main, MeasureSpec.getSize(mainSpec));
        }
        if (vertical) {
            setMeasuredDimension(cross, main);
        } else {
            setMeasuredDimension(main, cross);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        boolean vertical = mLayout.isVerticalLayout();
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, mContentLength - viewportLength()));
        for (ViewHolder holder : mHolders) {
            View item = holder.itemView;
            int left = getPaddingLeft() + (vertical ? holder.mCrossStart : holder.mMainStart - mScrollOffset);
            int top = getPaddingTop() + (vertical ? holder.mMainStart - mScrollOffset : holder.mCrossStart);
            item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
        }
        if (mItemsRebuilt) {
            // like the real one: a layout that changes the items is reported as a scroll by (0, 0)
            mItemsRebuilt = false;
            if (mScrollListener != null) {
                mScrollListener.onScrolled(this, 0, 0);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return mLayout != null ? mLayout.newLayoutParams(getContext(), attrs)
                : new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.newLayoutParams()
                : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout != null ? mLayout.newLayoutParams(p) : LayoutManager.marginParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout != null ? mLayout.ownsLayoutParams(p) : p instanceof MarginLayoutParams;
    }

    // ---- scrolling ----

    /** Moves the content by delta pixels along the scroll axis (clamped); returns how far it moved. */
    private int scrollContentBy(int delta) {
        if (mLayout == null) {
            return 0;
        }
        int max = Math.max(0, mContentLength - viewportLength());
        int target = Math.max(0, Math.min(max, mScrollOffset + delta));
        int moved = target - mScrollOffset;
        if (moved == 0) {
            return 0;
        }
        mScrollOffset = target;
        boolean vertical = mLayout.isVerticalLayout();
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).offsetTopAndBottom(-moved);
            } else {
                getChildAt(i).offsetLeftAndRight(-moved);
            }
        }
        awakenScrollBars();
        invalidate();
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, vertical ? 0 : moved, vertical ? moved : 0);
        }
        return moved;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout != null) {
            scrollContentBy(mLayout.isVerticalLayout() ? y : x);
        }
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (state != SCROLL_STATE_SETTLING) {
            mScroller.abortAnimation();
            removeCallbacks(mFlinger);
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(this, state);
        }
    }

    /**
     * Private here, while the library's RecyclerView has a public fling(velocityX, velocityY) that
     * callers can use to start a fling.
     */
    private boolean fling(int velocity) {
        int max = Math.max(0, mContentLength - viewportLength());
        if ((velocity < 0 && mScrollOffset <= 0) || (velocity > 0 && mScrollOffset >= max)) {
            return false;
        }
        mScroller.fling(0, mScrollOffset, 0, velocity, 0, 0, 0, max);
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(mFlinger);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return mLayout != null && trackTouch(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        trackTouch(e);
        return true;
    }

    /** Follows a drag along the scroll axis; returns whether the view is being dragged. */
    private boolean trackTouch(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        boolean vertical = mLayout.isVerticalLayout();
        int pos = Math.round(vertical ? e.getY() : e.getX());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = pos;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(pos - mLastTouch) > mTouchSlop) {
                    mLastTouch = pos;
                    startDrag();
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollContentBy(mLastTouch - pos);
                    mLastTouch = pos;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = -Math.round(vertical ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity());
                    if (Math.abs(velocity) < mMinFlingVelocity || !fling(velocity)) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    private void startDrag() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private boolean scrollsVertically() {
        return mLayout != null && mLayout.isVerticalLayout();
    }

    private boolean scrollsHorizontally() {
        return mLayout != null && !mLayout.isVerticalLayout();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return scrollsVertically() ? mContentLength : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return scrollsVertically() ? mScrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return scrollsVertically() ? viewportLength() : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return scrollsHorizontally() ? mContentLength : 0;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return scrollsHorizontally() ? mScrollOffset : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return scrollsHorizontally() ? viewportLength() : 0;
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : mRecyclerViews) {
                view.dataChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mViewType;
        /** Span the item sits in (-1: all of them), its slot along the scroll axis, and its view's offsets. */
        int mSpan;
        int mSlotStart;
        int mSlotEnd;
        int mMainStart;
        int mCrossStart;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Places the items. This base one makes a vertical list; the hooks are package-private, so a
     * layout manager from outside this package also lays out a vertical list.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        boolean isVerticalLayout() {
            return true;
        }

        int spanCount() {
            return 1;
        }

        boolean isFullSpan(View item) {
            return false;
        }

        ViewGroup.LayoutParams newLayoutParams() {
            return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ViewGroup.LayoutParams newLayoutParams(Context context, AttributeSet attrs) {
            return new MarginLayoutParams(context, attrs);
        }

        ViewGroup.LayoutParams newLayoutParams(ViewGroup.LayoutParams source) {
            return marginParams(source);
        }

        boolean ownsLayoutParams(ViewGroup.LayoutParams params) {
            return params instanceof MarginLayoutParams;
        }

        static MarginLayoutParams marginParams(ViewGroup.LayoutParams source) {
            return source instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) source)
                    : new MarginLayoutParams(source);
        }
    }

    /**
     * Decorations only add offsets in this stub: it has no onDraw or onDrawOver hooks, which the
     * library's RecyclerView calls on each decoration while drawing, so decorations that paint
     * dividers or overlays have nothing to override.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /**
     * Empty in this stub, while the library's State reports values such as getItemCount() to
     * decorations and layout managers, so a getItemOffsets that reads the state cannot do so here.
     */
    public static class State {
    }
}
