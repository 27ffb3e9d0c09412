/*
 * Binding for ProfileAlbumsActivity: page_back and page_option are found in the given view tree,
 * and each gets a debounced listener forwarding to navi, which tells them apart by id. The
 * one-argument constructor searches the activity window's decor view. No activity fields are set,
 * so unbind only detaches the two listeners and drops the references, and it throws if called a
 * second time.
 */
package com.evralix.pa.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class ProfileAlbumsActivity_ViewBinding implements Unbinder {
    private ProfileAlbumsActivity target;

    private View view2131624209;
    private View view2131624210;

    @UiThread
    public ProfileAlbumsActivity_ViewBinding(ProfileAlbumsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileAlbumsActivity_ViewBinding(final ProfileAlbumsActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks either button.
        view = Utils.findRequiredView(source, R.id.page_back, "method 'navi'");
        this.view2131624209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.navi(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.page_option, "method 'navi'");
        this.view2131624210 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.navi(clickView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ProfileAlbumsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        this.view2131624209.setOnClickListener(null);
        this.view2131624209 = null;
        this.view2131624210.setOnClickListener(null);
        this.view2131624210 = null;
    }
}
