package com.evralix.pa.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.evralix.pa.R;

/**
 * The load-more view of the lists. XRefreshView tells it the load-more state; it shows the
 * "no more data" line only once the list has reached its end, and nothing otherwise.
 */
public class NoMoreDataFooter extends LinearLayout implements IFooterCallBack {

    private TextView mNoMoreData;

    public NoMoreDataFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);

        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        mNoMoreData = new TextView(context);
        mNoMoreData.setText(R.string.no_more_data);
        mNoMoreData.setPadding(0, padding, 0, padding);
        mNoMoreData.setVisibility(GONE);
        addView(mNoMoreData, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateRefreshing() {
        mNoMoreData.setVisibility(GONE);
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        mNoMoreData.setVisibility(GONE);
    }

    // 没有更多数据
    @Override
    public void onStateComplete() {
        mNoMoreData.setVisibility(VISIBLE);
    }

    @Override
    public void show(boolean show) {
        mNoMoreData.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean isShowing() {
        return mNoMoreData.getVisibility() == VISIBLE;
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }
}
