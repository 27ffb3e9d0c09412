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
 * Provide views to {@link PickupTextDialog}
 * It's a generated file, DO NOT edit manually!
 */
public class PickupTextDialog_ViewBinding implements Unbinder {
  private PickupTextDialog target;

  private View view2131624187;

  private View view2131624188;

  @UiThread
  public PickupTextDialog_ViewBinding(PickupTextDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupTextDialog_ViewBinding(final PickupTextDialog target, View source) {
    this.target = target;

    View view;
    target.mInput = Utils.findRequiredViewAsType(source, R.id.pickup_text_content, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pickup_text_confirm, "method 'onPickupText'");
    view2131624187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_text_cancel, "method 'onPickupText'");
    view2131624188 = view;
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
    PickupTextDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;

    view2131624187.setOnClickListener(null);
    view2131624187 = null;
    view2131624188.setOnClickListener(null);
    view2131624188 = null;
  }
}
