package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for XRefreshView's BaseRecyclerAdapter: XRefreshView is not served by any registry
 * here, so this is written from the app's three adapters. Subclasses give the item count, build
 * and bind item holders; the custom load-more view set here is shown as one extra last item.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = -1;

    private View customLoadMoreView;

    /**
     * Builds the holder of the load-more item.
     */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /**
     * Number of data items, without the load-more item.
     */
    public abstract int getAdapterItemCount();

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    private boolean isFooter(int position) {
        return customLoadMoreView != null && position == getAdapterItemCount();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // The one load-more view may be wanted by two holders at once (a change animation
            // keeps the old holder while a new one is built), so each footer holder gets its own
            // frame and the load-more view moves into the frame being bound.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return getViewHolder(frame);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            ViewGroup frame = (ViewGroup) holder.itemView;
            if (customLoadMoreView.getParent() != frame) {
                if (customLoadMoreView.getParent() != null) {
                    ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
                }
                if (customLoadMoreView.getLayoutParams() == null) {
                    customLoadMoreView.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                frame.addView(customLoadMoreView);
            }
            return;
        }
        onBindViewHolder((VH) holder, position, true);
    }
}
