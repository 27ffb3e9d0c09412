/*
 * Connects ProfileActivity's title, gender, head, nick, birth and area views. It routes clicks on
 * the back button and on the five profile rows to the single onClickUserInfo method, which
 * receives the clicked view so it can tell them apart. The one-argument constructor binds against
 * the activity's decor view. Every lookup is required, so a missing id or a wrong type fails
 * during binding. unbind nulls the six fields, detaches all six listeners, and may run only once.
 */
package com.evralix.pa.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View view2131624124;

  private View view2131624200;

  private View view2131624201;

  private View view2131624202;

  private View view2131624203;

  private View view2131624204;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_top_title, "field 'mTitle'", TextView.class);
    target.mUserGender = Utils.findRequiredViewAsType(source, R.id.profile_gender, "field 'mUserGender'", TextView.class);
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.profile_head, "field 'mUserHead'", ImageView.class);
    target.mUserNick = Utils.findRequiredViewAsType(source, R.id.profile_nick, "field 'mUserNick'", TextView.class);
    target.mUserBirth = Utils.findRequiredViewAsType(source, R.id.profile_birth, "field 'mUserBirth'", TextView.class);
    target.mUserArea = Utils.findRequiredViewAsType(source, R.id.profile_area, "field 'mUserArea'", TextView.class);
    // Each click view is stored in its own field because unbind must reach that same instance to
    // remove the listener; the local view variable is reused for every lookup.
    view = Utils.findRequiredView(source, R.id.page_top_back, "method 'onClickUserInfo'");
    view2131624124 = view;
    // Each listener passes p0, the clicked view, so onClickUserInfo can switch on its id.
    // Debouncing ignores a tap that arrives before the main thread re-enables clicks, so a double
    // tap on a row calls onClickUserInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile_head_image, "method 'onClickUserInfo'");
    view2131624200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile_name, "method 'onClickUserInfo'");
    view2131624201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile_birth, "method 'onClickUserInfo'");
    view2131624202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile_addr, "method 'onClickUserInfo'");
    view2131624203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile_gender, "method 'onClickUserInfo'");
    view2131624204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local and nulled before the fields are cleared, so the binding
    // keeps no reference to the activity afterwards.
    this.target = null;

    target.mTitle = null;
    target.mUserGender = null;
    target.mUserHead = null;
    target.mUserNick = null;
    target.mUserBirth = null;
    target.mUserArea = null;

    // Listeners are removed before the view fields are dropped, so once unbound the views no
    // longer hold callbacks into the activity.
    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624200.setOnClickListener(null);
    view2131624200 = null;
    view2131624201.setOnClickListener(null);
    view2131624201 = null;
    view2131624202.setOnClickListener(null);
    view2131624202 = null;
    view2131624203.setOnClickListener(null);
    view2131624203 = null;
    view2131624204.setOnClickListener(null);
    view2131624204 = null;
  }
}
