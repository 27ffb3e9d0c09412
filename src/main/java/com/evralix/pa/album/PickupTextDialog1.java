/*
 * A dialog with one text field, styled by AppDialog and inflated in onCreate; both its confirm and
 * cancel buttons only dismiss it, and the text bound to mContentInput is never read here.
 */
package com.evralix.pa.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.R;

/**
 * A text dialog on the layout of PickupTextDialog; nothing in the app opens it. Either button
 * closes it.
 */
public class PickupTextDialog1 extends Dialog {
    @BindView(R.id.pickup_text_content) EditText mContentInput;

    public PickupTextDialog1(@NonNull Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickup_text_edit_dlg);
        // Binding must follow setContentView, because ButterKnife looks up pickup_text_content in
        // the layout that was just inflated.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.pickup_text_confirm, R.id.pickup_text_cancel})
    public void onPickupText(View view) {
        dismiss();
    }
}
