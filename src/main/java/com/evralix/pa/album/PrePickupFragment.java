/*
 * A fragment with confirm and cancel buttons gates entry into album picking and reports the
 * outcome to its host activity through IPrePickup. Confirm works in two steps: the first press
 * hides cancel and replaces the confirm label, and the second press calls goWithAlbum. Cancel
 * calls giveupAlbum.
 */
package com.evralix.pa.album;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.R;
import com.evralix.pa.base.BaseFragment;

public class PrePickupFragment extends BaseFragment {
    @BindView(R.id.pre_pickup_confirm) TextView mConfirm;
    @BindView(R.id.pre_pickup_cancel) TextView mCancel;

    private IPrePickup listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement IPrePickup, or this cast throws ClassCastException when
        // the fragment is created.
        listener = (IPrePickup) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pre_pickup_frag, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick({R.id.pre_pickup_confirm, R.id.pre_pickup_cancel})
    public void onUserAction(View view) {
        switch (view.getId()) {
            case R.id.pre_pickup_confirm :
                // Cancel's visibility serves as the step flag, and visible means this is the first
                // confirm press. INVISIBLE keeps its layout space but stops it from receiving
                // clicks, so giveupAlbum can only be reached before that press.
                if (mCancel.getVisibility() == View.VISIBLE) {
                    mCancel.setVisibility(View.INVISIBLE);
                    mConfirm.setText("选择您要上传的照片或视频");
                } else {
                    listener.goWithAlbum();
                }
                break;
            case R.id.pre_pickup_cancel :
                listener.giveupAlbum();
                break;
            default:break;
        }
    }
}
