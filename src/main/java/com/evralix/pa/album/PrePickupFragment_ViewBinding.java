package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

/**
 * Provide views to {@link PrePickupFragment}
 * It's a generated file, DO NOT edit manually!
 */
public class PrePickupFragment_ViewBinding implements Unbinder {
  private PrePickupFragment target;

  private View view2131624197;

  private View view2131624198;

  @UiThread
  public PrePickupFragment_ViewBinding(final PrePickupFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_pickup_confirm, "field 'mConfirm' and method 'onUserAction'");
    target.mConfirm = Utils.castView(view, R.id.pre_pickup_confirm, "field 'mConfirm'", TextView.class);
    view2131624197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_pickup_cancel, "field 'mCancel' and method 'onUserAction'");
    target.mCancel = Utils.castView(view, R.id.pre_pickup_cancel, "field 'mCancel'", TextView.class);
    view2131624198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePickupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;
    target.mCancel = null;

    view2131624197.setOnClickListener(null);
    view2131624197 = null;
    view2131624198.setOnClickListener(null);
    view2131624198 = null;
  }
}
