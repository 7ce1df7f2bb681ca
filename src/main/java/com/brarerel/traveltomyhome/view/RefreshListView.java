/*
 * Adds load-more to a SwipeRefreshLayout by watching the ListView it contains. onLayout finds that
 * list and registers this view as its scroll listener, and dispatchTouchEvent records where a
 * gesture started and last moved. canLoad then asks whether the list shows its last item, whether
 * a load is already running, and whether the finger moved up far enough. Both a release and any
 * scroll callback may start a load, and setLoading both marks the state and adds or removes the
 * footer.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brarerel.traveltomyhome.R;

/**
 * 下拉刷新、上拉加载更多：包着一个ListView的SwipeRefreshLayout。
 * 下拉到顶部松手回调OnRefreshListener.onRefresh()，上拉到列表底部回调OnLoadListener.onLoad()，
 * 加载时列表底部显示“正在加载”，加载完调用setLoading(false)。
 */
public class RefreshListView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private final int mTouchSlop;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    /** 列表底部的加载中布局 */
    private final View mListViewFooter;
    private int mYDown;
    private int mLastY;
    private boolean isLoading = false;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once without a parent so the same view can be added and removed as the footer
        // each time.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.refresh_listview_footer, null, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 找到里面的ListView
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    mListView = (ListView) child;
                    mListView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay comparable while the list moves under the finger.
                mYDown = (int) event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** 到了底部、不在加载中、并且是上拉 */
    private boolean canLoad() {
        return isBottom() && !isLoading && isPullUp();
    }

    private boolean isBottom() {
        // True when the last adapter position is on screen; without a list or an adapter no load
        // can start.
        return mListView != null && mListView.getAdapter() != null
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
    }

    private boolean isPullUp() {
        // Example: down at 800 and last at 760 with a slop of 24 gives 40, a pull up; a downward
        // drag gives a negative value.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // Marked before onLoad so a scroll callback fired during the load sees isLoading and
            // does not load again.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /** 设置加载状态：加载时在列表底部显示加载中 */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView != null) {
            if (isLoading) {
                mListView.addFooterView(mListViewFooter);
            } else {
                mListView.removeFooterView(mListViewFooter);
            }
        }
        // Clearing both positions makes isPullUp false until the next ACTION_DOWN, so scroll
        // callbacks after the footer change cannot start another load from stale touch values.
        mYDown = 0;
        mLastY = 0;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动到底部时自动加载
        if (canLoad()) {
            // Each scroll callback repeats the full check, so only an upward gesture that reached
            // the last item triggers a load here.
            loadData();
        }
    }

    /** 加载更多的监听 */
    public interface OnLoadListener {
        void onLoad();
    }
}
