/*
 * Fragment base that tags log lines with a class name and logs each change of hidden state.
 */
package com.evralix.pa.base;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;

public class BaseFragment extends Fragment {
    /**
     * Resolved per instance from the runtime class, so subclasses log under their own simple name.
     */
    protected String TAG = BaseFragment.this.getClass().getSimpleName();

    protected LayoutInflater mInflater;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, String.format("onHiddenChanged(%b)", hidden));
    }
}
