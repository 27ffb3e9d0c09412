/*
 * Wires SplashActivity to its layout. It looks up the list view into mUploadList and gives each of
 * the four upload buttons a click listener that forwards to uploadAction. It keeps each button so
 * unbind can detach the listeners and clear the references, and after that it refuses a second
 * unbind.
 */
package com.evralix.pa.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * The upload_start button; the next three fields hold pause, resume and stop in that order.
   */
  private View view2131624231;

  private View view2131624232;

  private View view2131624233;

  private View view2131624234;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Without an explicit root, views are looked up in the activity's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a ListView, naming the field in the message.
    target.mUploadList = Utils.findRequiredViewAsType(source, R.id.list_upload, "field 'mUploadList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.upload_start, "method 'uploadAction'");
    view2131624231 = view;
    // The debouncing listener drops further clicks that arrive before the main thread returns to
    // its loop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_pause, "method 'uploadAction'");
    view2131624232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_resume, "method 'uploadAction'");
    view2131624233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_stop, "method 'uploadAction'");
    view2131624234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUploadList = null;

    view2131624231.setOnClickListener(null);
    view2131624231 = null;
    view2131624232.setOnClickListener(null);
    view2131624232 = null;
    view2131624233.setOnClickListener(null);
    view2131624233 = null;
    view2131624234.setOnClickListener(null);
    view2131624234 = null;
  }
}
