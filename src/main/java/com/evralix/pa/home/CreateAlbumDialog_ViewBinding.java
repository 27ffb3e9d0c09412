/*
 * Wires the dialog's two search views to its onSearchScenic handler and undoes that wiring on
 * unbind. The constructor needs the inflated view tree, and unbind may run only once, after which
 * the dialog and both views are released.
 */
package com.evralix.pa.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class CreateAlbumDialog_ViewBinding implements Unbinder {
  private CreateAlbumDialog target;

  /**
   * Kept only so unbind can detach the click listener from the search_nearby view; the next field
   * does the same for the search_discovery view.
   */
  private View view2131624077;

  private View view2131624078;

  @UiThread
  public CreateAlbumDialog_ViewBinding(final CreateAlbumDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout without either view
    // fails here at bind time.
    view = Utils.findRequiredView(source, R.id.search_nearby, "method 'onSearchScenic'");
    view2131624077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchScenic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_discovery, "method 'onSearchScenic'");
    view2131624078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchScenic(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131624077.setOnClickListener(null);
    view2131624077 = null;
    view2131624078.setOnClickListener(null);
    view2131624078 = null;
  }
}
