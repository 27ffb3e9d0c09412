/*
 * Wires the six buttons of ShareAlbumDialog to onPickupText with debouncing click listeners and
 * removes them on unbind. The dialog has no bound fields. The only state is the target and one
 * field per button, kept so unbind can detach each listener. Calling unbind on a binding that is
 * already cleared throws.
 */
package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class ShareAlbumDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ShareAlbumDialog target;

  /**
   * Each of these holds a button so its listener can be removed in unbind.
   */
  private View view2131624229;

  private View view2131624223;

  private View view2131624225;

  private View view2131624222;

  private View view2131624226;

  private View view2131624224;

  @UiThread
  public ShareAlbumDialog_ViewBinding(ShareAlbumDialog target) {
    // The one-argument form searches the dialog window's decor view, so the content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareAlbumDialog_ViewBinding(final ShareAlbumDialog target, View source) {
    this.target = target;

    View view;
    // The close button shares the handler with the share buttons; onPickupText tells them apart by
    // id.
    view = Utils.findRequiredView(source, R.id.share_album_close, "method 'onPickupText'");
    view2131624229 = view;
    // Repeated quick taps are debounced before reaching the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
    // Each share button is looked up by id, stored, and given the same forwarding listener.
    view = Utils.findRequiredView(source, R.id.share_to_wechat, "method 'onPickupText'");
    view2131624223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_timeline, "method 'onPickupText'");
    view2131624225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_qq, "method 'onPickupText'");
    view2131624222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_qzone, "method 'onPickupText'");
    view2131624226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_weibo, "method 'onPickupText'");
    view2131624224 = view;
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
    // A second unbind fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener drops the buttons' references to the dialog.
    view2131624229.setOnClickListener(null);
    view2131624229 = null;
    view2131624223.setOnClickListener(null);
    view2131624223 = null;
    view2131624225.setOnClickListener(null);
    view2131624225 = null;
    view2131624222.setOnClickListener(null);
    view2131624222 = null;
    view2131624226.setOnClickListener(null);
    view2131624226 = null;
    view2131624224.setOnClickListener(null);
    view2131624224 = null;
  }
}
