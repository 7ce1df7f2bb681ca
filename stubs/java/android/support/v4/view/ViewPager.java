// Stand-in for the support library's ViewPager (r7's lacks PageTransformer): lays a PagerAdapter's pages side by side, one page wide; a horizontal drag scrolls, release snaps to the nearest page (the next one on a fling); tells an OnPageChangeListener and a PageTransformer.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Unlike the support library's ViewPager, this stub keeps no saved state (the current page isn't
 * restored after recreation), draws no edge glow at the ends, handles no arrow keys and has no
 * decor views or page margins.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Called for every page after each scroll change: position 0 is the centred page, -1 one page left, 1 one page right. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    private static final int MAX_SETTLE_DURATION = 600;
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dp

    /** A page the adapter has instantiated: its object and its position. */
    private static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private OnPageChangeListener mListener;
    private PageTransformer mTransformer;
    private boolean mReverseDrawingOrder;
    private int[] mDrawingOrder;
    private int mScrollState = SCROLL_STATE_IDLE;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final int mFlingDistance;
    private VelocityTracker mVelocityTracker;
    private boolean mIsBeingDragged;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionX;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    /** One frame of a settling scroll. */
    private final Runnable mSettleStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
            }
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mScrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * getResources().getDisplayMetrics().density);
    }

    // ---- adapter and current page ----

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            abortSettling();
            setScrollState(SCROLL_STATE_IDLE);
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
    }

    /** Goes to the page, scrolling smoothly once the pager has been laid out. */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, getWidth() > 0, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /** How many pages on each side of the current one stay instantiated (at least 1). */
    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    /** reverseDrawingOrder: draw the left pages over the right ones. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mReverseDrawingOrder = reverseDrawingOrder;
        mTransformer = transformer;
        setChildrenDrawingOrderEnabled(transformer != null);
        requestLayout();
    }

    private void setCurrentItemInternal(int item, boolean smooth, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (!always && item == mCurItem && !mItems.isEmpty()) {
            return;
        }
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        int destX = getClientWidth() * item;
        if (smooth) {
            smoothScrollTo(destX);
        } else {
            abortSettling();
            scrollTo(destX, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (changed && mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    /** Keeps the current page and mOffscreenPageLimit pages on each side instantiated, and no others. */
    private void populate() {
        // like the support library's: no pages before the pager is attached to a window (a fragment's pager made in
        // onCreateView would otherwise run the fragment manager's transactions from inside its own); onMeasure makes them
        if (mAdapter == null || getWindowToken() == null) {
            return;
        }
        // The support library's populate throws IllegalStateException when the adapter's count
        // changed without notifyDataSetChanged; this stub has no such check and just clamps end to
        // the new count.
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(mAdapter.getCount() - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                mAdapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int i = start; i <= end; i++) {
            if (infoForPosition(i) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = i;
                ii.object = mAdapter.instantiateItem(this, i);
                mItems.add(ii);
            }
        }
        ItemInfo cur = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
        if (!mInMeasure) {
            requestLayout();
        }
    }

    /** After notifyDataSetChanged: drops the pages the adapter no longer has, moves the moved ones, then repopulates. */
    private void dataSetChanged() {
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_NONE) {
                mAdapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            } else if (newPos != PagerAdapter.POSITION_UNCHANGED) {
                // When the current page moves, the support library's ViewPager moves mCurItem with
                // it; this stub changes only the page's position, so mCurItem keeps the old index.
                ii.position = newPos;
            }
        }
        mAdapter.finishUpdate(this);
        int newCur = Math.max(0, Math.min(mCurItem, count - 1));
        if (count > 0 && newCur != mCurItem) {
            setCurrentItemInternal(newCur, false, true);
        } else {
            populate();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    // ---- layout: page i sits i page widths to the right ----

    private boolean mInMeasure;

    private int getClientWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mInMeasure = true;
        populate();
        mInMeasure = false;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && !mScroller.isFinished()) {
            abortSettling();
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            if (ii != null) {
                int left = getPaddingLeft() + width * ii.position;
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (mScroller.isFinished() && !mIsBeingDragged) {
            scrollTo(width * mCurItem, 0);
        }
        if (mTransformer != null) {
            sortChildrenForDrawing();
            transformPages();
        }
    }

    private void sortChildrenForDrawing() {
        int n = getChildCount();
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                int d = getChildAt(a).getLeft() - getChildAt(b).getLeft();
                return mReverseDrawingOrder ? -d : d;
            }
        });
        mDrawingOrder = new int[n];
        for (int i = 0; i < n; i++) {
            mDrawingOrder[i] = order[i];
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return mDrawingOrder != null && mDrawingOrder.length == childCount ? mDrawingOrder[i] : i;
    }

    // ---- scrolling ----

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        if (mListener != null) {
            int offsetPixels = l % width;
            mListener.onPageScrolled(l / width, offsetPixels / (float) width, offsetPixels);
        }
        transformPages();
    }

    private void transformPages() {
        int width = getClientWidth();
        if (mTransformer == null || mAdapter == null || width <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                mTransformer.transformPage(child, (width * ii.position - getScrollX()) / (float) width);
            }
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    }

    private void smoothScrollTo(int x) {
        abortSettling();
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        // Duration depends on distance only, 100 ms plus 300 ms per page width, capped at 600:
        // half a page gives 250 ms. The support library's ViewPager also weighs the fling velocity
        // and uses its own ease-out interpolator, where this Scroller uses its default one.
        int duration = Math.min(MAX_SETTLE_DURATION, 100 + 300 * Math.abs(dx) / Math.max(1, getClientWidth()));
        mScroller.startScroll(sx, 0, dx, 0, duration);
        postOnAnimation(mSettleStep);
    }

    private void abortSettling() {
        mScroller.abortAnimation();
        removeCallbacks(mSettleStep);
    }

    // ---- dragging ----

    private boolean canDrag() {
        return isEnabled() && mAdapter != null && mAdapter.getCount() > 0;
    }

    /** Starts a drag once the finger has gone further sideways than the touch slop and than it went up or down. */
    private void startDragIfMoved(MotionEvent ev) {
        float xDiff = Math.abs(ev.getX() - mInitialMotionX);
        float yDiff = Math.abs(ev.getY() - mInitialMotionY);
        // The support library starts a drag only when the sideways move is over twice the vertical
        // one, gives up for the gesture once the vertical move passes the slop first, and leaves
        // the drag to a child that can scroll horizontally; this stub checks only xDiff > yDiff.
        if (xDiff > mTouchSlop && xDiff > yDiff) {
            mIsBeingDragged = true;
            mLastMotionX = ev.getX();
            setScrollState(SCROLL_STATE_DRAGGING);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void onDown(MotionEvent ev) {
        mInitialMotionX = mLastMotionX = ev.getX();
        mInitialMotionY = ev.getY();
        // a touch during a settling scroll catches it and drags on
        mIsBeingDragged = mScrollState == SCROLL_STATE_SETTLING;
        abortSettling();
        if (mIsBeingDragged) {
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfMoved(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int width = getClientWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mIsBeingDragged) { // onInterceptTouchEvent may have caught a settling scroll already
                    onDown(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfMoved(ev);
                }
                if (mIsBeingDragged) {
                    // only as far as the instantiated pages go
                    int min = width * Math.max(0, mCurItem - mOffscreenPageLimit);
                    int max = width * Math.min(mAdapter.getCount() - 1, mCurItem + mOffscreenPageLimit);
                    // Only the first pointer's x is read; the support library follows the active
                    // pointer across ACTION_POINTER_DOWN and ACTION_POINTER_UP, which this stub
                    // ignores.
                    float x = ev.getX();
                    int scrollX = (int) (getScrollX() + mLastMotionX - x);
                    mLastMotionX = x;
                    scrollTo(Math.max(min, Math.min(max, scrollX)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged && width > 0) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocity = mVelocityTracker.getXVelocity();
                    int currentPage = getScrollX() / width;
                    float pageOffset = (getScrollX() % width) / (float) width;
                    int target;
                    if (Math.abs(ev.getX() - mInitialMotionX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
                        target = velocity > 0 ? currentPage : currentPage + 1;
                    } else {
                        // Without a fling this rounds at half a page: scrollX at 1.5 widths lands
                        // on page 2. The support library changes page only after 0.6 of a page in
                        // the drag's direction.
                        target = Math.round(currentPage + pageOffset);
                    }
                    setCurrentItemInternal(target, true, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    setCurrentItemInternal(mCurItem, true, true);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
