/*
 * Connects AccountFragment's header and list fields to views in its layout and sends taps on the
 * profile area to gotoMyProfile. The constructor looks up six views by id and casts each to its
 * field's type. It also keeps the clickable view so that unbind can remove its listener. unbind
 * nulls those fields, the listener, the kept view and the stored fragment, and it throws if called
 * a second time.
 */
package com.evralix.pa.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.pa.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * Holds the profile-area view so that unbind can detach its click listener.
   */
  private View view2131624104;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.acc_head, "field 'mUserHead'", ImageView.class);
    target.mPopularity = Utils.findRequiredViewAsType(source, R.id.acc_popularity, "field 'mPopularity'", TextView.class);
    target.mUserNick = Utils.findRequiredViewAsType(source, R.id.acc_nickname, "field 'mUserNick'", TextView.class);
    target.mNoAlbum = Utils.findRequiredViewAsType(source, R.id.acc_no_album, "field 'mNoAlbum'", TextView.class);
    target.mXrv = Utils.findRequiredViewAsType(source, R.id.xrv_my_albums, "field 'mXrv'", XRefreshView.class);
    target.mRvMyAlbums = Utils.findRequiredViewAsType(source, R.id.rv_my_albums, "field 'mRvMyAlbums'", RecyclerView.class);
    view2131624104 = Utils.findRequiredView(source, R.id.vg_profile, "method 'gotoMyProfile'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // cleared on the main thread, so a quick double tap calls gotoMyProfile once.
    view2131624104.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHead = null;
    target.mPopularity = null;
    target.mUserNick = null;
    target.mNoAlbum = null;
    target.mXrv = null;
    target.mRvMyAlbums = null;

    view2131624104.setOnClickListener(null);
    view2131624104 = null;
  }
}
