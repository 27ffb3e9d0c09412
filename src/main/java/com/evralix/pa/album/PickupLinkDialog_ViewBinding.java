package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

/**
 * Provide views to {@link PickupLinkDialog}
 * It's a generated file, DO NOT edit manually!
 */
public class PickupLinkDialog_ViewBinding implements Unbinder {
  private PickupLinkDialog target;

  private View view2131624179;

  private View view2131624180;

  @UiThread
  public PickupLinkDialog_ViewBinding(PickupLinkDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupLinkDialog_ViewBinding(final PickupLinkDialog target, View source) {
    this.target = target;

    View view;
    target.mInput = Utils.findRequiredViewAsType(source, R.id.pickup_link_content, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pickup_link_confirm, "method 'onPickupText'");
    view2131624179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_link_cancel, "method 'onPickupText'");
    view2131624180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupLinkDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;

    view2131624179.setOnClickListener(null);
    view2131624179 = null;
    view2131624180.setOnClickListener(null);
    view2131624180 = null;
  }
}
