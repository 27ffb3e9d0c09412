/*
 * Dialog fragment that shows a popularity gain as "+N" and closes on its confirm button.
 * newInstance stores N in the fragment arguments, onCreate copies it into mPopularity, and
 * onCreateView inflates the layout, binds the views and formats the text. Without arguments the
 * value stays 0 and "+0" is shown.
 */
package com.evralix.pa.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.R;

public class PopularityDialog extends DialogFragment {

    /**
     * Passing the value through arguments lets it be read again if the framework recreates the
     * fragment.
     */
    public static PopularityDialog newInstance(int popularity) {
        PopularityDialog pd = new PopularityDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(PopularityDialog.EXTRA_POPULARITY, popularity);
        pd.setArguments(bundle);
        return pd;
    }

    private static final String EXTRA_POPULARITY = "EXTRA_POPULARITY";
    private int mPopularity = 0;
    @BindView(R.id.popularity_up) TextView mPopular;

    /**
     * Only closes the dialog.
     */
    @OnClick(R.id.popularity_confirm)
    public void gotoNearbyPanorama() {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle args = getArguments();
        if (args != null) {
            mPopularity = args.getInt(EXTRA_POPULARITY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.popularity_dlg, container);
        ButterKnife.bind(this, view);

        // For example, a popularity of 12 is shown as "+12".
        mPopular.setText(String.format("+%d", mPopularity));

        return view;
    }
}
