/*
 * Fills a LinkHolder's link text view and delete button by looking up their ids in the given
 * source view, and nulls both fields on unbind. The constructor must run before unbind, and unbind
 * may run only once.
 */
package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class AlbumPickupAdapter$LinkHolder_ViewBinding implements Unbinder {
  private AlbumPickupAdapter.LinkHolder target;

  @UiThread
  public AlbumPickupAdapter$LinkHolder_ViewBinding(AlbumPickupAdapter.LinkHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // error message names the field given here.
    target.link = Utils.findRequiredViewAsType(source, R.id.pickup_link, "field 'link'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.pickup_link_del, "field 'delete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPickupAdapter.LinkHolder target = this.target;
    // A second call finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.link = null;
    target.delete = null;
  }
}
