/*
 * Routes clicks on three views of HeadPickupDialog, the camera, gallery and cancel entries, to its
 * single takeHeadFrom method, which receives the clicked view. The constructor finds each view by
 * id under the source view and stores it. unbind detaches all three listeners and may run only
 * once.
 */
package com.evralix.pa.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class HeadPickupDialog_ViewBinding implements Unbinder {
  private HeadPickupDialog target;

  private View view2131624097;

  private View view2131624098;

  private View view2131624099;

  @UiThread
  public HeadPickupDialog_ViewBinding(final HeadPickupDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when head_from_camera is absent; the text names takeHeadFrom for
    // that error message.
    view = Utils.findRequiredView(source, R.id.head_from_camera, "method 'takeHeadFrom'");
    view2131624097 = view;
    // Each listener debounces repeat clicks and passes the actual clicked view, so one method can
    // serve all three entries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeHeadFrom(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_from_gallery, "method 'takeHeadFrom'");
    view2131624098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeHeadFrom(p0);
      }
    });
    // Cancel goes to the same method as the two sources rather than dismissing here.
    view = Utils.findRequiredView(source, R.id.head_from_cancel, "method 'takeHeadFrom'");
    view2131624099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeHeadFrom(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target right after the check makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener drops the anonymous class that still references the dialog.
    view2131624097.setOnClickListener(null);
    view2131624097 = null;
    view2131624098.setOnClickListener(null);
    view2131624098 = null;
    view2131624099.setOnClickListener(null);
    view2131624099 = null;
  }
}
