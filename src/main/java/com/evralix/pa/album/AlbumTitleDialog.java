/*
 * A full-width dialog anchored at the bottom, with title and description fields: confirm hands
 * both texts to an AlbumTitleEditListener and closes, cancel just closes. onCreate sets the layout
 * and binds the views before any click can arrive.
 */
package com.evralix.pa.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.R;

public class AlbumTitleDialog extends Dialog {

    private AlbumTitleEditListener listener;

    @BindView(R.id.album_title_edit)
    EditText mTitle;

    @BindView(R.id.album_desc_edit)
    EditText mDesc;

    public AlbumTitleDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor sets the listener that confirm calls; without one, confirm only closes.
     */
    public AlbumTitleDialog(Context context, AlbumTitleEditListener listener) {
        // Uses the fixed R.style.AppDialog theme instead of one supplied by the caller.
        super(context, R.style.AppDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_title_edit_dlg);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting from a copy of the current attributes keeps every other window setting and
        // changes only width and gravity.
        lp.copyFrom(getWindow().getAttributes());
        final DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        // Width is the screen width in pixels, for example 1080 on a display 1080 pixels wide.
        lp.width = metric.widthPixels;
        lp.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(lp);

        // ADJUST_PAN moves the window up when the keyboard opens rather than resizing it, which
        // keeps the fields visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @OnClick({R.id.album_title_edit_confirm, R.id.album_title_edit_cancel})
    public void onPickupText(View view) {
        if (view.getId() == R.id.album_title_edit_confirm) {
            // The save event is recorded even when no listener is set.
            TCAgent.onEvent(getContext(), "ALBUM_TITLE_SAVE");
            if (listener != null) {
                // Both texts are passed as typed and may be empty; nothing here trims or checks
                // them.
                listener.onTitleComplete(mTitle.getEditableText().toString(), mDesc.getEditableText().toString());
            }
            dismiss();
        } else if (view.getId() == R.id.album_title_edit_cancel) {
            dismiss();
        }
    }

    public interface AlbumTitleEditListener {
        void onTitleComplete(String title, String desc);
    }
}
