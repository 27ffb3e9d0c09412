/*
 * Bottom-anchored, full-width dialog for typing a nickname, whose confirm and cancel buttons both
 * go through onNicknameAction. Confirm hands the current text to the NicknameEditListener given at
 * construction and then closes; cancel only closes. onCreate inflates the layout, binds the views,
 * stretches the window across the screen and sends a delayed message whose handler focuses the
 * input and raises the soft keyboard, so mInput must already be bound when that message arrives.
 */
package com.evralix.pa.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.R;

public class NicknameEditDialog extends Dialog {

    public interface NicknameEditListener {
        void onNicknameEdit(String content);
    }

    /**
     * Null when the dialog is built with the theme-only constructor.
     */
    private NicknameEditListener listener;
    @BindView(R.id.nickname_edit) EditText mInput;

    @OnClick(
            {R.id.nickname_confirm, R.id.nickname_cancel}
    )
    public void onNicknameAction(View view) {
        if (view.getId() == R.id.nickname_confirm) {
            // With no listener (the theme-only constructor) confirm only closes.
            if (listener != null) {
                listener.onNicknameEdit(mInput.getEditableText().toString());
            }
            dismiss();
        } else if (view.getId() == R.id.nickname_cancel) {
            dismiss();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the dialog. Any message it gets makes the
     * input focusable, focuses it and asks the input method to show the keyboard for it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mInput.setFocusable(true);
            mInput.setFocusableInTouchMode(true);
            mInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mInput, 0);
        }
    };

    /**
     * @param themeResId A style resource describing the theme to use for the
     *              window.
     * */
    public NicknameEditDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the AppDialog style, and the listener receives the confirmed text as typed, so an empty
     * field arrives as an empty string.
     */
    public NicknameEditDialog(Context context, NicknameEditListener listener) {
        super(context, R.style.AppDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nickname_edit_dlg);
        ButterKnife.bind(this);

        // Copies the current window attributes and overrides only width (the screen width in
        // pixels) and gravity, so the dialog spans the screen and sits at its bottom.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        // Pan mode shifts the window so the input stays visible above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Show the keyboard once the dialog has been laid out
        mHandler.sendEmptyMessageDelayed(0, 200);
    }
}
