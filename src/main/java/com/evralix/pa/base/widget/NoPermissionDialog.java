/*
 * Modal dialog shown when a permission is missing: confirm opens the system app-details settings
 * screen for this package, while cancel or the back key only closes it. onCreateView configures
 * the dialog window, inflates the layout and binds both buttons to loginWith.
 */
package com.evralix.pa.base.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.R;
import com.evralix.pa.util.ApplicationUtil;

public class NoPermissionDialog extends DialogFragment {
    private static final String TAG = NoPermissionDialog.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No-title style with the Holo light min-width dialog theme, set in onCreate so it applies
        // before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable and not closed by outside touches, so the key listener below is what lets
        // the back key close it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and dismisses the dialog directly; returning false for other
                // keys keeps their default handling.
                if (keyCode==KeyEvent.KEYCODE_BACK){
                    dismiss();
                    return true;
                }else{
                    return false;
                }
            }
        });
        View rootView = inflater.inflate(R.layout.help_permission_dlg, container);
        // Binding here connects both button ids to loginWith; without it neither button reacts.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Both buttons are bound here; cancel only closes the dialog.
     */
    @OnClick({R.id.help_permission_confirm, R.id.help_permission_cancel})
    public void loginWith(View view) {
        switch (view.getId()) {

            case R.id.help_permission_confirm:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package scheme URI tells Settings which app's details page to show.
                Uri uri = Uri.fromParts("package",ApplicationUtil.getPackageName(), null);
                intent.setData(uri);
                // Dismissed right after launching Settings, so returning to the app does not show
                // the dialog again.
                startActivity(intent);
                dismiss();
                break;

            case R.id.help_permission_cancel:
                dismiss();
                break;
        }
    }
}
