/*
 * Routes clicks on GenderSelectDialog's female and male views to its selectGender method and
 * removes those listeners on unbind. Each view is found by id under the source view and kept in a
 * field so unbind can reach it again.
 */
package com.evralix.pa.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class GenderSelectDialog_ViewBinding implements Unbinder {
  private GenderSelectDialog target;

  private View view2131624095;

  private View view2131624096;

  @UiThread
  public GenderSelectDialog_ViewBinding(final GenderSelectDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names selectGender for that error
    // message.
    view = Utils.findRequiredView(source, R.id.gender_select_female, "method 'selectGender'");
    view2131624095 = view;
    // Repeat clicks in quick succession are debounced before selectGender receives the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGender(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_select_male, "method 'selectGender'");
    view2131624096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGender(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners drops the anonymous classes that hold the dialog.
    view2131624095.setOnClickListener(null);
    view2131624095 = null;
    view2131624096.setOnClickListener(null);
    view2131624096 = null;
  }
}
