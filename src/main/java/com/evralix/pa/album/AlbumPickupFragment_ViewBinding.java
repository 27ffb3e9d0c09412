/*
 * Connects AlbumPickupFragment's mAlbumPickups field to the RecyclerView with id rv_pickups inside
 * a given view, and clears it again. The constructor does the lookup; unbind drops the field and
 * may run only once, since a second call throws IllegalStateException.
 */
package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class AlbumPickupFragment_ViewBinding implements Unbinder {
  private AlbumPickupFragment target;

  @UiThread
  public AlbumPickupFragment_ViewBinding(AlbumPickupFragment target, View source) {
    this.target = target;

    target.mAlbumPickups = Utils.findRequiredViewAsType(source, R.id.rv_pickups, "field 'mAlbumPickups'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPickupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumPickups = null;
  }
}
