/*
 * Butter Knife binding for the search screen. The constructor finds the input, tab strip and pager
 * under the given root and writes them into the activity's fields. It also routes clicks on the
 * cancel button to cancelSearch. unbind reverses all of this once. The findRequired lookups throw
 * when a view is missing from the layout.
 */
package com.evralix.pa.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class DiscoverySearchActivity_ViewBinding implements Unbinder {
  private DiscoverySearchActivity target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View view2131624092;

  @UiThread
  public DiscoverySearchActivity_ViewBinding(DiscoverySearchActivity target) {
    // Binding against the window's decor view searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverySearchActivity_ViewBinding(final DiscoverySearchActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", EditText.class);
    target.mTabSearch = Utils.findRequiredViewAsType(source, R.id.tab_search_result, "field 'mTabSearch'", TabLayout.class);
    target.mVpSearch = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'mVpSearch'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.cancel_search, "method 'cancelSearch'");
    view2131624092 = view;
    // The debouncing listener keeps rapid repeated taps from calling cancelSearch many times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DiscoverySearchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchInput = null;
    target.mTabSearch = null;
    target.mVpSearch = null;

    view2131624092.setOnClickListener(null);
    view2131624092 = null;
  }
}
