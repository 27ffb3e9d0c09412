/*
 * Connects BindWechatDialog's confirm and cancel views to its onUserClick method and undoes that
 * link on unbind. The constructor looks up each view by id under the given source view and keeps
 * it in a field, so unbind can detach the listener later.
 */
package com.evralix.pa.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class BindWechatDialog_ViewBinding implements Unbinder {
  private BindWechatDialog target;

  private View view2131624073;

  private View view2131624072;

  @UiThread
  public BindWechatDialog_ViewBinding(final BindWechatDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the text names the bound method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.dlg_confirm, "method 'onUserClick'");
    view2131624073 = view;
    // The debouncing listener drops rapid repeat clicks and then forwards the clicked view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlg_cancel, "method 'onUserClick'");
    view2131624072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws. target is cleared right after the check, so the check
    // works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131624073.setOnClickListener(null);
    view2131624073 = null;
    view2131624072.setOnClickListener(null);
    view2131624072 = null;
  }
}
