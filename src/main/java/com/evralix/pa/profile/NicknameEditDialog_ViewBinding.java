/*
 * Wires the nickname dialog's views: mInput is looked up in the given view tree, and the confirm
 * and cancel buttons each get a debounced click listener that forwards to onNicknameAction, which
 * tells them apart by id. The one-argument constructor searches the dialog window's decor view.
 * unbind reverses this once, clearing mInput and both listeners.
 */
package com.evralix.pa.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class NicknameEditDialog_ViewBinding implements Unbinder {
    private NicknameEditDialog target;

    private View view2131624143;
    private View view2131624144;

    @UiThread
    public NicknameEditDialog_ViewBinding(NicknameEditDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NicknameEditDialog_ViewBinding(final NicknameEditDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id or the view is not an EditText.
        target.mInput = Utils.findRequiredViewAsType(source, R.id.nickname_edit, "field 'mInput'", EditText.class);

        view = Utils.findRequiredView(source, R.id.nickname_confirm, "method 'onNicknameAction'");
        this.view2131624143 = view;
        // A quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onNicknameAction(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nickname_cancel, "method 'onNicknameAction'");
        this.view2131624144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onNicknameAction(clickView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NicknameEditDialog target = this.target;
        // A second unbind is rejected with an exception rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mInput = null;

        this.view2131624143.setOnClickListener(null);
        this.view2131624143 = null;
        this.view2131624144.setOnClickListener(null);
        this.view2131624144 = null;
    }
}
