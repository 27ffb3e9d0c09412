/*
 * Shows a dialog asking the user to confirm binding a WeChat account. Cancel dismisses it, and
 * confirm passes control to the host activity through BindWechatListener. The listener is taken
 * from the activity in onCreate, and closing the dialog after confirm is left to that listener.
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

public class BindWechatDialog extends DialogFragment {
    private static final String TAG = BindWechatDialog.class.getSimpleName();

    private BindWechatListener mListener;

    public interface BindWechatListener {
        void onBindWechatConfirm();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the Holo light min-width dialog theme sets its look.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

        // The host activity must implement BindWechatListener, or this cast throws
        // ClassCastException when the dialog is created.
        mListener = (BindWechatListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is installed, which
        // happens after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.bind_wechat_dlg, container);
        // Binding wires both dialog buttons to onUserClick, which tells them apart by view id.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @OnClick({R.id.dlg_confirm, R.id.dlg_cancel})
    public void onUserClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_cancel:
                dismiss();
                break;
            case R.id.dlg_confirm:
                // The dialog stays open here; what happens next is up to the listener.
                mListener.onBindWechatConfirm();
                break;
            default:
                break;
        }
    }
}
