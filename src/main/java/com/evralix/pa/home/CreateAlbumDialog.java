/*
 * A dialog that offers two album searches and reports the choice to its host activity. onCreate
 * casts the activity to SearchAlbumListener, so a host that does not implement it fails with
 * ClassCastException. A tap on either button calls onSearchAlbum with SEARCH_ALBUM_NEARBY or
 * SEARCH_ALBUM_DISCOVERY, then dismisses the dialog.
 */
package com.evralix.pa.home;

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

public class CreateAlbumDialog extends DialogFragment {
    private static final String TAG = CreateAlbumDialog.class.getSimpleName();

    public static final int SEARCH_ALBUM_NEARBY = 0;
    public static final int SEARCH_ALBUM_DISCOVERY = 1;

    public interface SearchAlbumListener{
        void onSearchAlbum(int searchType);
    }

    private SearchAlbumListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, on a light dialog theme with a minimum width.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        listener = (SearchAlbumListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.create_album_dialog, container);

        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick({R.id.search_nearby, R.id.search_discovery})
    public void onSearchScenic(View view) {
        // Each branch checks listener for null before calling it, and the dialog is dismissed
        // after either tap.
        if(view.getId() == R.id.search_nearby){
            if(listener != null){
                listener.onSearchAlbum(SEARCH_ALBUM_NEARBY);
            }
        }else if(view.getId() == R.id.search_discovery){
            if(listener != null){
                listener.onSearchAlbum(SEARCH_ALBUM_DISCOVERY);
            }
        }
        dismiss();
    }

}
