/*
 * Wires AlbumTitleDialog's two EditText fields and both of its buttons to views found in a source
 * view, and undoes this in unbind. Both buttons call onPickupText, which tells them apart by view
 * id. The button views are kept in fields so that unbind can remove their listeners.
 */
package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class AlbumTitleDialog_ViewBinding implements Unbinder {
  private AlbumTitleDialog target;

  private View view2131624070;

  private View view2131624071;

  @UiThread
  public AlbumTitleDialog_ViewBinding(AlbumTitleDialog target) {
    // With no source view given, the dialog window's decor view is searched, so the content view
    // must already be set, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumTitleDialog_ViewBinding(final AlbumTitleDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.album_title_edit, "field 'mTitle'", EditText.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.album_desc_edit, "field 'mDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.album_title_edit_confirm, "method 'onPickupText'");
    view2131624070 = view;
    // DebouncingOnClickListener keeps a quick double tap from running onPickupText twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_title_edit_cancel, "method 'onPickupText'");
    view2131624071 = view;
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
    AlbumTitleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDesc = null;

    // Removing the listeners stops the buttons from still holding the dialog after unbind.
    view2131624070.setOnClickListener(null);
    view2131624070 = null;
    view2131624071.setOnClickListener(null);
    view2131624071 = null;
  }
}
