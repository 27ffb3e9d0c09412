/*
 * Butter Knife binding for the nearby screen. The constructor finds the title, tab strip and pager
 * under the given root and writes them into the activity's fields. It sends back-button clicks to
 * naviBack through a debouncing listener. unbind clears those fields and the listener, and may run
 * only once.
 */
package com.evralix.pa.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class NearbySearchActivity_ViewBinding implements Unbinder {
  private NearbySearchActivity target;

  /**
   * Kept so unbind can remove the back button's listener.
   */
  private View view2131624124;

  @UiThread
  public NearbySearchActivity_ViewBinding(NearbySearchActivity target) {
    // Uses the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearbySearchActivity_ViewBinding(final NearbySearchActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_top_title, "field 'mTitle'", TextView.class);
    target.mTabSearch = Utils.findRequiredViewAsType(source, R.id.tab_search_result, "field 'mTabSearch'", TabLayout.class);
    target.mVpSearch = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'mVpSearch'", ViewPager.class);
    // findRequiredView throws if the back button is missing, and its message names the bound
    // method.
    view = Utils.findRequiredView(source, R.id.page_top_back, "method 'naviBack'");
    view2131624124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.naviBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NearbySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTabSearch = null;
    target.mVpSearch = null;

    view2131624124.setOnClickListener(null);
    view2131624124 = null;
  }
}
