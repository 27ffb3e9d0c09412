/*
 * Binds the album row's views into the fields of AccountAlbumAdapter.AlbumViewHolder and clears
 * them again. The constructor looks up each of the seven views by id in the given root and casts
 * it to its field's type. unbind nulls the same seven fields and the stored holder, so each
 * binding can be cleared only once.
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

public class AccountAlbumAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  private AccountAlbumAdapter.AlbumViewHolder target;

  @UiThread
  public AccountAlbumAdapter$AlbumViewHolder_ViewBinding(AccountAlbumAdapter.AlbumViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted text names the field in that error.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.album_thumb, "field 'thumb'", ImageView.class);
    target.panorama = Utils.findRequiredViewAsType(source, R.id.album_panorama, "field 'panorama'", ViewGroup.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.album_owner, "field 'owner'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.album_share, "field 'share'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'title'", TextView.class);
    target.popular = Utils.findRequiredViewAsType(source, R.id.album_popularity, "field 'popular'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.album_address, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAlbumAdapter.AlbumViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.panorama = null;
    target.owner = null;
    target.share = null;
    target.title = null;
    target.popular = null;
    target.address = null;
  }
}
