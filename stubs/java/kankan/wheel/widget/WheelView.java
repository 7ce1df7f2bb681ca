// Stand-in for the android-wheel library (not served for this build): vertical picker that shows its adapter's items, the current one in the middle.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Shows {@code visibleItems} rows of the adapter's item views, the current item in the middle between two lines.
 * Dragging moves the items; the item nearest the middle becomes current (listeners are told at once), and on release
 * the wheel flings and then snaps to an item. A tap on another row scrolls that row to the middle.
 */
public class WheelView extends View {

    private static final int SNAP_MILLIS = 200;

    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private int itemHeight;
    /** How far (px) the items are drawn below their resting place; positive shows earlier items in the middle. */
    private int scrollOffset;
    private View[] rowViews = new View[0];
    private View measureView;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean snapping;
    private int lastScrollY;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int dy = y - lastScrollY;
            lastScrollY = y;
            if (dy != 0) {
                scrollItems(dy);
            }
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!snapping) {
                snap();
            } else {
                snapping = false;
                scrollOffset = 0;
                invalidate();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        stopScrolling();
        // No data-set observer is registered on the adapter here, unlike android-wheel, which
        // listens to it and redraws when its data changes; here a change shows only on the next
        // layout or draw something else asks for.
        adapter = viewAdapter;
        int count = itemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        itemHeight = 0;
        rowViews = new View[0];
        measureView = null;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (index < 0 || index >= itemsCount()) {
            return;
        }
        stopScrolling();
        changeItem(index);
        invalidate();
    }

    // ---- items ----

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int height = 0;
        if (itemsCount() > 0) {
            measureView = adapter.getItem(0, measureView, null);
            if (measureView != null) {
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                measureView.measure(unspecified, unspecified);
                height = measureView.getMeasuredHeight();
            }
        }
        if (height <= 0) {
            // With no measurable first item the row height falls back to 40dp, unlike
            // android-wheel, which uses the view's height divided by the number of visible rows.
            height = Math.round(40 * getResources().getDisplayMetrics().density);
        }
        itemHeight = height;
        return height;
    }

    // ---- measuring and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = getSuggestedMinimumWidth();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            for (int i = 0; i < itemsCount(); i++) {
                measureView = adapter.getItem(i, measureView, null);
                if (measureView != null) {
                    measureView.measure(unspecified, unspecified);
                    wantedWidth = Math.max(wantedWidth, measureView.getMeasuredWidth());
                }
            }
        }
        wantedWidth += getPaddingLeft() + getPaddingRight();
        int wantedHeight = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private int centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int ih = getItemHeight();
        int left = getPaddingLeft();
        int contentWidth = getWidth() - left - getPaddingRight();
        int centerY = centerY();
        int half = visibleItems / 2 + 1;
        if (rowViews.length != 2 * half + 1) {
            rowViews = new View[2 * half + 1];
        }
        canvas.save();
        canvas.clipRect(left, getPaddingTop(), left + contentWidth, getHeight() - getPaddingBottom());
        int count = itemsCount();
        for (int row = -half; row <= half; row++) {
            int index = currentItem + row;
            if (index < 0 || index >= count || contentWidth <= 0) {
                continue;
            }
            View item = adapter.getItem(index, rowViews[row + half], null);
            rowViews[row + half] = item;
            if (item == null) {
                continue;
            }
            item.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
            item.layout(0, 0, contentWidth, ih);
            int top = centerY - ih / 2 + row * ih + scrollOffset;
            float distance = Math.abs(top + ih / 2f - centerY) / ih;
            int alpha = Math.max(60, 255 - Math.round(distance * 195f / half));
            canvas.save();
            canvas.translate(left, top);
            canvas.saveLayerAlpha(0, 0, contentWidth, ih, alpha);
            item.draw(canvas);
            canvas.restore();
            canvas.restore();
        }
        canvas.restore();
        // The middle row is marked by two grey lines and the other rows fade with distance, unlike
        // android-wheel, which draws shadow gradients and a centre drawable over the items.
        float lineTop = centerY - ih / 2f;
        canvas.drawLine(left, lineTop, left + contentWidth, lineTop, linePaint);
        canvas.drawLine(left, lineTop + ih, left + contentWidth, lineTop + ih, linePaint);
    }

    // ---- touch and scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                downY = y;
                lastY = y;
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    int dy = Math.round(y - lastY);
                    if (dy != 0) {
                        lastY += dy;
                        scrollItems(dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        fling((int) velocity);
                    } else {
                        snap();
                    }
                } else {
                    int rows = Math.round((y - centerY()) / (float) getItemHeight());
                    if (rows != 0) {
                        scrollToItem(currentItem + rows);
                    }
                    performClick();
                }
                releaseTracker();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                dragging = false;
                snap();
                return true;
            default:
                return true;
        }
    }

    /** Moves the items by dy px; the item nearest the middle becomes current. The ends can't pass the middle by much. */
    private void scrollItems(int dy) {
        int ih = getItemHeight();
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        scrollOffset += dy;
        int steps = Math.round(scrollOffset / (float) ih);
        int target = Math.max(0, Math.min(count - 1, currentItem - steps));
        scrollOffset -= (currentItem - target) * ih;
        int limit = ih / 3;
        if (target == 0 && scrollOffset > limit) {
            scrollOffset = limit;
        }
        if (target == count - 1 && scrollOffset < -limit) {
            scrollOffset = -limit;
        }
        changeItem(target);
        invalidate();
    }

    private void fling(int velocity) {
        int ih = getItemHeight();
        int minY = -(itemsCount() - 1 - currentItem) * ih - scrollOffset;
        int maxY = currentItem * ih - scrollOffset;
        removeCallbacks(scrollStep);
        snapping = false;
        lastScrollY = 0;
        scroller.fling(0, 0, 0, velocity, 0, 0, minY, maxY);
        postOnAnimation(scrollStep);
    }

    private void snap() {
        removeCallbacks(scrollStep);
        if (scrollOffset == 0) {
            snapping = false;
            return;
        }
        startScroll(-scrollOffset);
    }

    private void scrollToItem(int index) {
        int target = Math.max(0, Math.min(itemsCount() - 1, index));
        startScroll((currentItem - target) * getItemHeight() - scrollOffset);
    }

    private void startScroll(int distance) {
        removeCallbacks(scrollStep);
        snapping = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SNAP_MILLIS);
        postOnAnimation(scrollStep);
    }

    private void stopScrolling() {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        snapping = false;
        scrollOffset = 0;
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScrolling();
        super.onDetachedFromWindow();
    }
}
