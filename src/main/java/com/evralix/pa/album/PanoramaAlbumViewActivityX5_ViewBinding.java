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

/**
 * Provide views to {@link PanoramaAlbumViewActivityX5}
 * It's a generated file, DO NOT edit manually!
 */
public class PanoramaAlbumViewActivityX5_ViewBinding implements Unbinder {
  private PanoramaAlbumViewActivityX5 target;

  private View view2131624124;

  private View view2131624126;

  @UiThread
  public PanoramaAlbumViewActivityX5_ViewBinding(PanoramaAlbumViewActivityX5 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PanoramaAlbumViewActivityX5_ViewBinding(final PanoramaAlbumViewActivityX5 target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_top_title, "field 'mTitle'", TextView.class);
    target.mX5WebView = Utils.findRequiredViewAsType(source, R.id.x5webview, "field 'mX5WebView'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.page_top_back, "method 'navigate'");
    view2131624124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_top_option, "method 'navigate'");
    view2131624126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PanoramaAlbumViewActivityX5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mX5WebView = null;

    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624126.setOnClickListener(null);
    view2131624126 = null;
  }
}
