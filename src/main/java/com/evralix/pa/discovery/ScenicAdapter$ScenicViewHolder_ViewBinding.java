/*
 * Copies the three row views from an inflated item view onto a ScenicViewHolder's fields, and
 * clears them again on unbind. unbind nulls its target reference first, so a second call finds
 * null and throws instead of clearing twice.
 */
package com.evralix.pa.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class ScenicAdapter$ScenicViewHolder_ViewBinding implements Unbinder {
  private ScenicAdapter.ScenicViewHolder target;

  @UiThread
  public ScenicAdapter$ScenicViewHolder_ViewBinding(ScenicAdapter.ScenicViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source has no view with that id or the view is not
    // of the given type.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.scenic_cover, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.scenic_address, "field 'title'", TextView.class);
    target.panorama = Utils.findRequiredViewAsType(source, R.id.scenic_panorama, "field 'panorama'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicAdapter.ScenicViewHolder target = this.target;
    // The target is dropped before the fields are cleared, so the holder is released even though
    // its own fields are emptied afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.title = null;
    target.panorama = null;
  }
}
