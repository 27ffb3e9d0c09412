// Stand-in for the XRefreshView library (not served here): see the class comment.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Stand-in for the XRefreshView pull-to-refresh container: not served by any registry here, so
 * this is written from the app's callers (the home and search fragments). It wraps one
 * RecyclerView child and draws no header of its own.
 * <p>
 * Refresh: startRefresh(), or a pull down on the list while it is at its top, calls the
 * listener's onRefresh(true); stopRefresh() ends it and lets load-more run again.
 * Load-more (with setPullLoadEnable(true)): when the list's last item is in view after a scroll
 * or a layout that changed the visible rows (only with auto load-more, the default), or when the
 * list is pulled up while at its end, onLoadMore(false) is called once until stopLoadMore().
 * stopLoadMore(false) puts the adapter's custom load-more view in its "no more" state and stops
 * load-more until the next refresh. A pull is a touch on this view that comes up more than the
 * touch slop below (down) or above (up) where it went down.
 */
public class XRefreshView extends FrameLayout {

    /**
     * Receives refresh and load-more requests. This stand-in calls onRefresh(boolean) and
     * onLoadMore(boolean) only.
     */
    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private XRefreshViewListener mListener;
    private boolean mPullLoadEnable = false;
    private boolean mAutoLoadMore = true;
    private int mPinnedTime;

    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    private boolean mNoMoreData = false;

    private RecyclerView mList;
    private float mDownY;
    private final int mTouchSlop;

    private final RecyclerView.OnScrollListener mEndWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Also called with 0, 0 after a layout that changed the visible rows, which covers a
            // list too short to scroll.
            if (mAutoLoadMore && isAtEnd(recyclerView)) {
                startLoadMore();
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getList();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        getList();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * Kept only: this stand-in has no header to pin.
     */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void startRefresh() {
        getList();
        mRefreshing = true;
        if (mNoMoreData) {
            mNoMoreData = false;
            IFooterCallBack footer = getFooter();
            if (footer != null) {
                footer.onStateFinish(false);
            }
        }
        if (mListener != null) {
            mListener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    /**
     * Ends a load-more after which more data may follow.
     */
    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /**
     * Ends a load-more. With hasMoreData false the load-more view shows "no more" and load-more
     * stays off until the next refresh.
     */
    public void stopLoadMore(boolean hasMoreData) {
        mLoadingMore = false;
        IFooterCallBack footer = getFooter();
        if (hasMoreData) {
            if (footer != null) {
                footer.onStateFinish(false);
            }
        } else {
            mNoMoreData = true;
            if (footer != null) {
                footer.onStateComplete();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP: {
                RecyclerView list = getList();
                float moved = ev.getY() - mDownY;
                if (list != null) {
                    if (moved > mTouchSlop && !list.canScrollVertically(-1) && !mRefreshing) {
                        // pulled down at the top
                        startRefresh();
                    } else if (-moved > mTouchSlop && !list.canScrollVertically(1) && isAtEnd(list)) {
                        // pulled up at the end
                        startLoadMore();
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mRefreshing || mLoadingMore || mNoMoreData || mListener == null) {
            return;
        }
        mLoadingMore = true;
        // Posted, so the listener and the load-more view are not called in the middle of a
        // RecyclerView layout.
        post(new Runnable() {
            @Override
            public void run() {
                IFooterCallBack footer = getFooter();
                if (footer != null) {
                    footer.onStateRefreshing();
                }
                mListener.onLoadMore(false);
            }
        });
    }

    /**
     * True when the last adapter item (the load-more view when there is one) is laid out.
     */
    private static boolean isAtEnd(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || list.getChildCount() == 0) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getChildAdapterPosition(last) == adapter.getItemCount() - 1;
    }

    /**
     * The first RecyclerView child, watched for reaching its end from the first time it is found.
     */
    private RecyclerView getList() {
        if (mList == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    mList = (RecyclerView) getChildAt(i);
                    mList.addOnScrollListener(mEndWatcher);
                    break;
                }
            }
        }
        return mList;
    }

    private IFooterCallBack getFooter() {
        RecyclerView list = getList();
        if (list != null && list.getAdapter() instanceof BaseRecyclerAdapter) {
            View view = ((BaseRecyclerAdapter<?>) list.getAdapter()).getCustomLoadMoreView();
            if (view instanceof IFooterCallBack) {
                return (IFooterCallBack) view;
            }
        }
        return null;
    }
}
