/*
 * Wires HomeActivity's tab bar and content frame, and routes clicks on create_album to
 * createAlbum. The one-argument constructor uses the activity's decor view as the root. unbind
 * clears the fields, removes the click listener, and may be called only once.
 */
package com.evralix.pa.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ContentFrameLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View view2131624101;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'mTabs'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'mContent'", ContentFrameLayout.class);
    // The view is kept in a field so unbind can detach its listener. DebouncingOnClickListener
    // ignores repeat taps until the main thread re-enables clicks, so a quick double tap calls
    // createAlbum once.
    view = Utils.findRequiredView(source, R.id.create_album, "method 'createAlbum'");
    view2131624101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAlbum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mContent = null;

    view2131624101.setOnClickListener(null);
    view2131624101 = null;
  }
}
