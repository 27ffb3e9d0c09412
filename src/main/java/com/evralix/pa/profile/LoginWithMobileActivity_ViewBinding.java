/*
 * Fills LoginWithMobileActivity's title, mobile input, code input and get-code button from its
 * layout. It also sends clicks on the get-code, back and confirm views to onUserAction. The
 * get-code view is both a field and a click target. unbind nulls the four fields and detaches the
 * three listeners, and may run only once.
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

public class LoginWithMobileActivity_ViewBinding implements Unbinder {
  private LoginWithMobileActivity target;

  private View view2131624135;

  private View view2131624124;

  private View view2131624136;

  @UiThread
  public LoginWithMobileActivity_ViewBinding(LoginWithMobileActivity target) {
    // Uses the window decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginWithMobileActivity_ViewBinding(final LoginWithMobileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is the wrong type; the field
    // text goes into that message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_top_title, "field 'mTitle'", TextView.class);
    target.mMobileInput = Utils.findRequiredViewAsType(source, R.id.login_mobile_input, "field 'mMobileInput'", EditText.class);
    target.mCodeInput = Utils.findRequiredViewAsType(source, R.id.login_verifycode_input, "field 'mCodeInput'", EditText.class);
    // This view is looked up once and serves both as the mCodeGet field and as a click source, so
    // the message names both.
    view = Utils.findRequiredView(source, R.id.login_verifycode_get, "field 'mCodeGet' and method 'onUserAction'");
    // castView checks that the found view is a TextView before it is assigned to mCodeGet.
    target.mCodeGet = Utils.castView(view, R.id.login_verifycode_get, "field 'mCodeGet'", TextView.class);
    view2131624135 = view;
    // The debounced listener passes the clicked view, and onUserAction switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_top_back, "method 'onUserAction'");
    view2131624124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_mobile_confirm, "method 'onUserAction'");
    view2131624136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for nulling its fields after this.target is
    // cleared, and it makes a second unbind throw.
    LoginWithMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMobileInput = null;
    target.mCodeInput = null;
    // mCodeGet is the view the countdown writes to, so it becomes null here along with the other
    // bound fields.
    target.mCodeGet = null;

    view2131624135.setOnClickListener(null);
    view2131624135 = null;
    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624136.setOnClickListener(null);
    view2131624136 = null;
  }
}
