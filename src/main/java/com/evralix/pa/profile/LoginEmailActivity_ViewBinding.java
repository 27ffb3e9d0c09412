/*
 * Fills LoginEmailActivity's title, email and password fields from its layout and sends clicks on
 * back, confirm and cancel to loginEmail. unbind nulls those fields, detaches the listeners, and
 * may be called only once.
 */
package com.evralix.pa.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class LoginEmailActivity_ViewBinding implements Unbinder {
  private LoginEmailActivity target;

  private View view2131624124;

  private View view2131624131;

  private View view2131624132;

  @UiThread
  public LoginEmailActivity_ViewBinding(LoginEmailActivity target) {
    // The activity's window decor view is the search root, so this must run after the content view
    // is set, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginEmailActivity_ViewBinding(final LoginEmailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the field
    // text feeds that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_top_title, "field 'mTitle'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.login_email_input, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.login_pwd_input, "field 'mPassword'", EditText.class);
    // page_top_back is only a click target, so it is kept in a field rather than assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.page_top_back, "method 'loginEmail'");
    view2131624124 = view;
    // The debounced listener forwards the clicked view, and loginEmail switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginEmail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_email_confirm, "method 'loginEmail'");
    view2131624131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginEmail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_email_cancel, "method 'loginEmail'");
    view2131624132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginEmail(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be nulled after this.target is cleared.
    LoginEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object may still be
    // referenced.
    target.mTitle = null;
    target.mEmail = null;
    target.mPassword = null;

    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624131.setOnClickListener(null);
    view2131624131 = null;
    view2131624132.setOnClickListener(null);
    view2131624132 = null;
  }
}
