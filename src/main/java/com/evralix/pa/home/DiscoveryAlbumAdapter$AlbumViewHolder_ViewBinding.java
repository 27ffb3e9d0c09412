/*
 * Binds the six row views of an album view holder by id and nulls them again on unbind. Binding
 * runs once per inflated row; after unbind the holder's fields are null and a second unbind
 * throws.
 */
package com.evralix.pa.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class DiscoveryAlbumAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAlbumAdapter.AlbumViewHolder target;

  @UiThread
  public DiscoveryAlbumAdapter$AlbumViewHolder_ViewBinding(
      DiscoveryAlbumAdapter.AlbumViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, so a row
    // layout lacking any of these six views fails at bind time instead of later on use.
    target.panorama = Utils.findRequiredViewAsType(source, R.id.album_panorama, "field 'panorama'", ViewGroup.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.album_cover, "field 'cover'", ImageView.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.album_owner, "field 'owner'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'title'", TextView.class);
    target.popular = Utils.findRequiredViewAsType(source, R.id.album_popularity, "field 'popular'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.album_address, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field so the holder's views can still be
    // nulled below.
    DiscoveryAlbumAdapter.AlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panorama = null;
    target.cover = null;
    target.owner = null;
    target.title = null;
    target.popular = null;
    target.address = null;
  }
}
