/*
 * Binds ShareAlbumActivity's display fields and click handlers by resource id and releases them
 * again in unbind. The constructor looks up each required view in the given root. It stores seven
 * views on the activity's fields and wires nine clickable views to navi, shareTo or copyAlbumLink
 * through debouncing listeners. Each clickable view is kept in its own field so unbind can detach
 * its listener. The album_panorama view is both the mAlbumPano field and a navi target. unbind can
 * succeed once only, and a second call throws.
 */
package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class ShareAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-cleared flag.
   */
  private ShareAlbumActivity target;

  /**
   * One field per clickable view, holding the view so unbind can remove its listener.
   */
  private View view2131624060;

  private View view2131624124;

  private View view2131624126;

  private View view2131624223;

  private View view2131624225;

  private View view2131624224;

  private View view2131624222;

  private View view2131624226;

  private View view2131624227;

  @UiThread
  public ShareAlbumActivity_ViewBinding(ShareAlbumActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareAlbumActivity_ViewBinding(final ShareAlbumActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here with a message naming the field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_top_title, "field 'mTitle'", TextView.class);
    target.mAlbumCover = Utils.findRequiredViewAsType(source, R.id.album_cover, "field 'mAlbumCover'", ImageView.class);
    // The panorama is looked up once, cast to ViewGroup for mAlbumPano, and then given the navi
    // click listener as well.
    view = Utils.findRequiredView(source, R.id.album_panorama, "field 'mAlbumPano' and method 'navi'");
    target.mAlbumPano = Utils.castView(view, R.id.album_panorama, "field 'mAlbumPano'", ViewGroup.class);
    view2131624060 = view;
    // Rapid repeated clicks are debounced before being forwarded to navi, which tells the buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navi(p0);
      }
    });
    target.mAlbumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'mAlbumTitle'", TextView.class);
    target.mAlbumAddress = Utils.findRequiredViewAsType(source, R.id.album_address, "field 'mAlbumAddress'", TextView.class);
    target.mAlbumOwner = Utils.findRequiredViewAsType(source, R.id.album_owner, "field 'mAlbumOwner'", ImageView.class);
    target.mAlbumPopularity = Utils.findRequiredViewAsType(source, R.id.album_popularity, "field 'mAlbumPopularity'", TextView.class);
    // Back and option buttons have no field on the activity; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.page_top_back, "method 'navi'");
    view2131624124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_top_option, "method 'navi'");
    view2131624126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navi(p0);
      }
    });
    // All five share buttons route to shareTo, which chooses the platform by the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.share_to_wechat, "method 'shareTo'");
    view2131624223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_timeline, "method 'shareTo'");
    view2131624225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_weibo, "method 'shareTo'");
    view2131624224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_qq, "method 'shareTo'");
    view2131624222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_qzone, "method 'shareTo'");
    view2131624226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTo(p0);
      }
    });
    // copyAlbumLink takes no view, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.copy_album_link, "method 'copyAlbumLink'");
    view2131624227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyAlbumLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the activity's fields can still be cleared after this.target is
    // nulled.
    ShareAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they no longer reference the layout.
    target.mTitle = null;
    target.mAlbumCover = null;
    target.mAlbumPano = null;
    target.mAlbumTitle = null;
    target.mAlbumAddress = null;
    target.mAlbumOwner = null;
    target.mAlbumPopularity = null;

    // Removing each listener drops the views' references back to the activity.
    view2131624060.setOnClickListener(null);
    view2131624060 = null;
    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624126.setOnClickListener(null);
    view2131624126 = null;
    view2131624223.setOnClickListener(null);
    view2131624223 = null;
    view2131624225.setOnClickListener(null);
    view2131624225 = null;
    view2131624224.setOnClickListener(null);
    view2131624224 = null;
    view2131624222.setOnClickListener(null);
    view2131624222 = null;
    view2131624226.setOnClickListener(null);
    view2131624226 = null;
    view2131624227.setOnClickListener(null);
    view2131624227 = null;
  }
}
