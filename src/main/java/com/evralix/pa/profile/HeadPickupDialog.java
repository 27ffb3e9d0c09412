/*
 * A dialog fragment without a title, offering camera, gallery and cancel buttons. onCreate casts
 * the host activity to HeadPickupListener, and takeHeadFrom forwards the chosen source through it
 * as an int code.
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

/**
 * Asks where the new head picture comes from. The hosting activity must implement
 * HeadPickupListener; it is told 0 for the camera and 1 for the gallery.
 */
public class HeadPickupDialog extends DialogFragment {
    private static final String TAG = HeadPickupDialog.class.getSimpleName();

    private HeadPickupListener listener;

    public interface HeadPickupListener {
        void onHeadPickup(int from);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // The cast runs on each creation, so a host that does not implement the interface fails
        // with ClassCastException as soon as the dialog is created, not on the first click.
        listener = (HeadPickupListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is requested before the content is inflated, because window features cannot change
        // once content is set; together with STYLE_NO_TITLE it removes the title area.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.head_pickup_dlg, container);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @OnClick({R.id.head_from_camera, R.id.head_from_gallery, R.id.head_from_cancel})
    public void takeHeadFrom(View view) {
        switch (view.getId()) {
            // Picking does not dismiss the dialog. The listener closes it.
            case R.id.head_from_camera:
                // 0 表示相机
                listener.onHeadPickup(0);
                break;
            case R.id.head_from_gallery:
                // 1 表示相册
                listener.onHeadPickup(1);
                break;
            case R.id.head_from_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
