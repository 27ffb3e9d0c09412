/*
 * Binds SearchResultFragment's refresh container and result list from a given root view, and
 * clears them again on unbind. The constructor fails at once through findRequiredViewAsType if
 * either id is missing or has another type.
 */
package com.evralix.pa.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.pa.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.mXrv = Utils.findRequiredViewAsType(source, R.id.xrv_search_result, "field 'mXrv'", XRefreshView.class);
    target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXrv = null;
    target.mRvSearchResult = null;
  }
}
