package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

/**
 * Provide views to {@link PickupTypeDialog}
 * It's a generated file, DO NOT edit manually!
 */
public class PickupTypeDialog_ViewBinding implements Unbinder {
  private PickupTypeDialog target;

  private View view2131624220;

  @UiThread
  public PickupTypeDialog_ViewBinding(final PickupTypeDialog target, View source) {
    this.target = target;

    View view;
    target.listChoice = Utils.findRequiredViewAsType(source, R.id.pickup_choice, "field 'listChoice'", ListView.class);
    view = Utils.findRequiredView(source, R.id.pickup_type_close, "method 'closeSelf'");
    view2131624220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSelf();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listChoice = null;

    view2131624220.setOnClickListener(null);
    view2131624220 = null;
  }
}
