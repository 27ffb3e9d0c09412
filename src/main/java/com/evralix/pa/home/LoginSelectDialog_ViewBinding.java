/*
 * Connects the five buttons of the login select layout to LoginSelectDialog.loginWith and removes
 * those links in unbind. Each view is looked up as required and given a DebouncingOnClickListener
 * that passes the clicked view to loginWith, whose switch on the view id picks the action. The
 * views are kept in fields so that unbind can clear their listeners.
 */
package com.evralix.pa.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class LoginSelectDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings are already cleared.
   */
  private LoginSelectDialog target;

  private View view2131624138;

  private View view2131624139;

  private View view2131624140;

  private View view2131624141;

  private View view2131624137;

  @UiThread
  public LoginSelectDialog_ViewBinding(final LoginSelectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string is used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.login_with_wechat, "method 'loginWith'");
    view2131624138 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a fast double tap
    // calls loginWith once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWith(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_weibo, "method 'loginWith'");
    view2131624139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWith(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_email, "method 'loginWith'");
    view2131624140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWith(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_mobile, "method 'loginWith'");
    view2131624141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWith(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_cancel, "method 'loginWith'");
    view2131624137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWith(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the views' references to the dialog, and the fields are set to
    // null so the views are not held either.
    view2131624138.setOnClickListener(null);
    view2131624138 = null;
    view2131624139.setOnClickListener(null);
    view2131624139 = null;
    view2131624140.setOnClickListener(null);
    view2131624140 = null;
    view2131624141.setOnClickListener(null);
    view2131624141 = null;
    view2131624137.setOnClickListener(null);
    view2131624137 = null;
  }
}
