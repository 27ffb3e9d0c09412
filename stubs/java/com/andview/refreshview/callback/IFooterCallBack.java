package com.andview.refreshview.callback;

/**
 * Stand-in for XRefreshView's footer callback interface: XRefreshView is not served by any
 * registry here, so this is written from the app's callers. A custom load-more view that
 * implements it (the app's NoMoreDataFooter) is told the load-more state by XRefreshView.
 */
public interface IFooterCallBack {
    /**
     * A load-more has started.
     */
    void onStateRefreshing();

    /**
     * A load-more has ended and more data may follow.
     */
    void onStateFinish(boolean hideFooter);

    /**
     * The last load-more found no more data.
     */
    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
