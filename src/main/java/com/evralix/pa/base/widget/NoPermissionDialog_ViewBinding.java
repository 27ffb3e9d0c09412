/*
 * Binds both permission dialog buttons to the dialog's loginWith handler through debounced click
 * listeners, and keeps the two views so unbind can detach them.
 */
package com.evralix.pa.base.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class NoPermissionDialog_ViewBinding implements Unbinder {
    private NoPermissionDialog target;

    private View view157c;
    private View view157d;

    @UiThread
    public NoPermissionDialog_ViewBinding(final NoPermissionDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout; the text names the bound
        // method for that error.
        view = Utils.findRequiredView(source, R.id.help_permission_confirm, "method 'loginWith'");
        view157c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners call the same handler, which tells the buttons apart by view id.
                target.loginWith(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.help_permission_cancel, "method 'loginWith'");
        view157d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginWith(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view157c.setOnClickListener(null);
        view157c = null;
        view157d.setOnClickListener(null);
        view157d = null;

    }
}
