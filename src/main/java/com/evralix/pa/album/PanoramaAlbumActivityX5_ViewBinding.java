/*
 * Wires the creation activity's views. The constructor looks up the address label, save button and
 * web view in the given root and routes save clicks to refreshPage, and unbind clears those fields
 * and the click listener. The one-argument constructor uses the window's decor view as that root.
 */
package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;
import com.evralix.pa.base.widget.X5WebView;

public class PanoramaAlbumActivityX5_ViewBinding implements Unbinder {
  private PanoramaAlbumActivityX5 target;

  private View view2131624173;

  @UiThread
  public PanoramaAlbumActivityX5_ViewBinding(PanoramaAlbumActivityX5 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PanoramaAlbumActivityX5_ViewBinding(final PanoramaAlbumActivityX5 target, View source) {
    this.target = target;

    View view;
    target.mScenicLabel = Utils.findRequiredViewAsType(source, R.id.album_address, "field 'mScenicLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.album_save, "field 'mPreviewAndSave' and method 'refreshPage'");
    target.mPreviewAndSave = Utils.castView(view, R.id.album_save, "field 'mPreviewAndSave'", TextView.class);
    // Kept so unbind can remove the click listener from this same view.
    view2131624173 = view;
    // DebouncingOnClickListener ignores a further click until the current one is handled, so a
    // quick double tap opens one title dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshPage(p0);
      }
    });
    target.mX5WebView = Utils.findRequiredViewAsType(source, R.id.x5webview, "field 'mX5WebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PanoramaAlbumActivityX5 target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScenicLabel = null;
    target.mPreviewAndSave = null;
    target.mX5WebView = null;

    view2131624173.setOnClickListener(null);
    view2131624173 = null;
  }
}
