/*
 * Fills a VideoHolder's thumbnail view and delete button by looking up their ids in the given
 * source view, and nulls both fields on unbind. The constructor must run before unbind, and unbind
 * may run only once.
 */
package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class AlbumPickupAdapter$VideoHolder_ViewBinding implements Unbinder {
  private AlbumPickupAdapter.VideoHolder target;

  @UiThread
  public AlbumPickupAdapter$VideoHolder_ViewBinding(AlbumPickupAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // error message names the field given here.
    target.video = Utils.findRequiredViewAsType(source, R.id.pickup_video, "field 'video'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.pickup_video_del, "field 'delete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPickupAdapter.VideoHolder target = this.target;
    // A second call finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video = null;
    target.delete = null;
  }
}
