/*
 * Binding for PopularityDialog: mPopular is looked up in the fragment's view, and the confirm
 * button gets a debounced listener that calls gotoNearbyPanorama. unbind clears the field and the
 * listener once and throws if called again.
 */
package com.evralix.pa.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.pa.R;

public class PopularityDialog_ViewBinding implements Unbinder {
    private PopularityDialog target;

    private View view2131624196;

    @UiThread
    public PopularityDialog_ViewBinding(final PopularityDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or is not a TextView.
        target.mPopular = Utils.findRequiredViewAsType(source, R.id.popularity_up, "field 'mPopular'", TextView.class);

        view = Utils.findRequiredView(source, R.id.popularity_confirm, "method 'gotoNearbyPanorama'");
        this.view2131624196 = view;
        // A quick double tap triggers the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.gotoNearbyPanorama();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PopularityDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPopular = null;

        this.view2131624196.setOnClickListener(null);
        this.view2131624196 = null;
    }
}
