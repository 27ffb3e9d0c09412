/*
 * Shows the login choices in a dialog that back presses and outside touches cannot cancel, and
 * reports the chosen method to the host activity through LoginSelectListener using the LOGIN_*
 * codes. The cancel button and the back key report LOGIN_CANCEL and dismiss the dialog; the other
 * choices leave it open for the host to close once login succeeds.
 */
package com.evralix.pa.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.R;

public class LoginSelectDialog extends DialogFragment {

    private static final String TAG = LoginSelectDialog.class.getSimpleName();

    /**
     * Codes passed to onLoginSelect; 0 to 3 are login methods, and LOGIN_CANCEL is kept apart from
     * them at 255.
     */
    public static final int LOGIN_WITH_WECHAT = 0;
    public static final int LOGIN_WITH_WEIBO = 1;

    public static final int LOGIN_WITH_EMAIL = 2;
    public static final int LOGIN_WITH_MOBILE = 3;

    public static final int LOGIN_CANCEL = 255;

    private LoginSelectListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

        // The host activity must implement LoginSelectListener, or this cast throws
        // ClassCastException when the dialog is created.
        listener = (LoginSelectListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel turned off, the back key no longer closes the dialog, so the key listener
        // below handles it and reports LOGIN_CANCEL.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    listener.onLoginSelect(LoginSelectDialog.LOGIN_CANCEL);
                    dismiss();
                    // Returning true consumes the back key.
                    return true;
                }
                return false;
            }
        });

        View v = inflater.inflate(R.layout.login_select_dlg, container);
        // Binds the @OnClick method loginWith to the five buttons through
        // LoginSelectDialog_ViewBinding.
        ButterKnife.bind(this, v);

        return v;
    }

    @OnClick({R.id.login_with_weibo, R.id.login_with_wechat,
            R.id.login_with_email, R.id.login_with_mobile,
            R.id.login_cancel})
    public void loginWith(View view) {
        // Only cancel dismisses here. TCAgent events are logged for WeChat, Weibo and mobile, but
        // not for email.
        switch (view.getId()) {
            case R.id.login_cancel:
                listener.onLoginSelect(LoginSelectDialog.LOGIN_CANCEL);
                dismiss();
                break;

            case R.id.login_with_wechat:
                TCAgent.onEvent(getContext(), "LOGIN_WITH_WECHAT");
                listener.onLoginSelect(LoginSelectDialog.LOGIN_WITH_WECHAT);
                break;

            case R.id.login_with_weibo:
                TCAgent.onEvent(getContext(), "LOGIN_WITH_WEIBO");
                listener.onLoginSelect(LoginSelectDialog.LOGIN_WITH_WEIBO);
                break;

            case R.id.login_with_email:
                listener.onLoginSelect(LoginSelectDialog.LOGIN_WITH_EMAIL);
                break;

            case R.id.login_with_mobile:
                TCAgent.onEvent(getContext(), "LOGIN_WITH_MOBILE");
                listener.onLoginSelect(LoginSelectDialog.LOGIN_WITH_MOBILE);
                break;
        }
    }

    public interface LoginSelectListener {
        void onLoginSelect(int type);
    }
}
