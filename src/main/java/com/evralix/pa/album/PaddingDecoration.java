package com.evralix.pa.album;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item spacing of the horizontal pickup strip: 5dp on each side of every item.
 */
public class PaddingDecoration extends RecyclerView.ItemDecoration {

    private int mPadding;

    public PaddingDecoration(Context context) {
        mPadding = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mPadding;
        outRect.right = mPadding;
    }
}
