/*
 * Sets CookingProgressDialog's step text and progress bar from the views with ids cooking_step and
 * cooking_progress, and clears both in unbind. Each lookup fails if its view is missing or of
 * another type; unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.evralix.pa.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class CookingProgressDialog_ViewBinding implements Unbinder {
  private CookingProgressDialog target;

  @UiThread
  public CookingProgressDialog_ViewBinding(CookingProgressDialog target, View source) {
    this.target = target;

    target.mCookingStep = Utils.findRequiredViewAsType(source, R.id.cooking_step, "field 'mCookingStep'", TextView.class);
    target.mCookingProgress = Utils.findRequiredViewAsType(source, R.id.cooking_progress, "field 'mCookingProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CookingProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCookingStep = null;
    target.mCookingProgress = null;
  }
}
