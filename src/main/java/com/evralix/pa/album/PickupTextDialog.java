/*
 * A full-width dialog pinned to the bottom of the screen lets the user type free text and hands it
 * back through PickupTextEditListener. onCreate inflates the layout, binds the input and both
 * buttons, then resizes the window. onPickupText reads the text on confirm, calls the listener if
 * there is one, and closes the dialog on either button.
 */
package com.evralix.pa.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.R;

public class PickupTextDialog extends Dialog {
    @BindView(R.id.pickup_text_content) EditText mInput;

    public interface PickupTextEditListener {
        void onTextComplete(final String text);
    }

    private PickupTextEditListener listener;

    public PickupTextDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets the listener; without one, confirm only closes.
     */
    public PickupTextDialog(@NonNull Context context, PickupTextEditListener l) {
        super(context, R.style.AppDialog);
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickup_text_edit_dlg);

        // Binding has to follow setContentView, because it looks up mInput and the two buttons in
        // the content that was just set.
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting from the window's current attributes means only the width and gravity change;
        // the width becomes the full screen width in pixels.
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = metric.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        // Pans the window when the soft keyboard opens so the input field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @OnClick({R.id.pickup_text_confirm, R.id.pickup_text_cancel})
    public void onPickupText(View view) {
        if (view.getId() == R.id.pickup_text_confirm) {
            if (listener != null) {
                // The text is passed exactly as typed, possibly empty, and the listener runs
                // before dismiss.
                listener.onTextComplete(mInput.getEditableText().toString());
            }
            dismiss();
        } else if (view.getId() == R.id.pickup_text_cancel) {
            dismiss();
        }
    }

}
