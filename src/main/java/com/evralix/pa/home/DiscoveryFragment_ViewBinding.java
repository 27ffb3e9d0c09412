/*
 * Binds the fragment's refresh view and recycler list by id and sends clicks on the search entry
 * to enterDiscoverySearch, undoing both on unbind. Unbind may run only once.
 */
package com.evralix.pa.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.pa.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  /**
   * Held so unbind can detach the click listener from the search entry view.
   */
  private View view2131624117;

  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups throw at bind time if the layout lacks the id or the view has another class.
    target.mXrv = Utils.findRequiredViewAsType(source, R.id.xrv_discovery_album, "field 'mXrv'", XRefreshView.class);
    target.mRvDiscoveryAlbums = Utils.findRequiredViewAsType(source, R.id.rv_discovery_album, "field 'mRvDiscoveryAlbums'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.enter_search, "method 'enterDiscoverySearch'");
    view2131624117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterDiscoverySearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    // The fields are cleared through a local copy after target is nulled, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXrv = null;
    target.mRvDiscoveryAlbums = null;

    view2131624117.setOnClickListener(null);
    view2131624117 = null;
  }
}
