/*
 * Lets the user pick female or male in a dialog and reports the choice to the host activity as a
 * code: 2 for female, 1 for male. These are the same codes AccountInfo.getGender reads from sex.
 * The listener is taken from the activity in onCreate, and the dialog does not dismiss itself
 * after a pick.
 */
package com.evralix.pa.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.R;

public class GenderSelectDialog extends DialogFragment {
    private static final String TAG = GenderSelectDialog.class.getSimpleName();
    private GenderSelectedListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar; the Holo light min-width dialog theme sets its look.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // The host activity must implement GenderSelectedListener, or this cast throws
        // ClassCastException.
        listener = (GenderSelectedListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before the dialog's content is installed, which
        // happens after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.gender_select_dlg, container);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @OnClick({R.id.gender_select_female, R.id.gender_select_male})
    public void selectGender(View view) {
        switch (view.getId()) {
            case R.id.gender_select_female:
                // 2 表示女
                listener.onGenderSelected(2);
                break;
            case R.id.gender_select_male:
                // 1 表示男
                listener.onGenderSelected(1);
                break;
            default:
                break;
        }
    }

    /**
     * Receives 1 or 2, the only values this dialog ever sends.
     */
    public interface GenderSelectedListener {
        void onGenderSelected(int gender);
    }
}
