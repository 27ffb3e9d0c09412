/*
 * Lets the user pick album content of four kinds (text, link, picture or video) and shows the
 * picked items in a horizontal list. Creating the view opens a type dialog, and onTypeSelected
 * then opens a text or link dialog or starts an image or video picker. Each finished item takes
 * the same path: it is added to the adapter, handed to the host activity through IPickupCook, and
 * the host is then told the new item count. Highlight and remove calls made through IPickup are
 * forwarded only to the host.
 */
package com.evralix.pa.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.R;
import com.evralix.pa.album.bean.PickupContent;
import com.evralix.pa.album.bean.PickupLink;
import com.evralix.pa.album.bean.PickupPicture;
import com.evralix.pa.album.bean.PickupText;
import com.evralix.pa.album.bean.PickupVideo;

import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;
import net.alhazmy13.mediapicker.Video.VideoPicker;

public class AlbumPickupFragment extends Fragment implements IPickup, PickupTypeDialog.PickupTypeSelectedListener,
        PickupTextDialog.PickupTextEditListener, PickupLinkDialog.PickupLinkEditListener {
    /**
     * Type codes passed to onTypeSelected; each one selects one case of its switch.
     */
    public static final int PICKUP_TYPE_TEXT = 0;
    public static final int PICKUP_TYPE_LINK = 1;
    public static final int PICKUP_TYPE_PIC = 2;
    public static final int PICKUP_TYPE_VIDEO = 3;

    private static final String TAG = AlbumPickupFragment.class.getSimpleName();

    /**
     * The host activity, cast in onCreate; every picked item and every highlight or removal is
     * reported to it.
     */
    private IPickupCook pickupCook;
    /**
     * One Gson instance, reused by cookContent for every parse.
     */
    private Gson gson = new Gson();

    @BindView(R.id.rv_pickups)
    RecyclerView mAlbumPickups;

    private AlbumPickupAdapter albumPickupAdapter;
    /**
     * Holds the type dialog shown most recently; onTypeSelected dismisses this one, and each
     * selectContentType call replaces the reference.
     */
    private PickupTypeDialog pickupTypeDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement IPickupCook, otherwise this cast throws
        // ClassCastException when the fragment is created.
        pickupCook = (IPickupCook) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_pickup_frag, container, false);
        // Binding must come before the next lines, because it is what sets mAlbumPickups.
        ButterKnife.bind(this, view);

        mAlbumPickups.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAlbumPickups.addItemDecoration(new PaddingDecoration(getContext()));
        // The adapter receives this fragment as its IPickup, so it can call back through those
        // methods.
        albumPickupAdapter = new AlbumPickupAdapter(this);
        mAlbumPickups.setAdapter(albumPickupAdapter);

        // show dialog
        selectContentType();
        return view;
    }

    @Override
    public void selectContentType() {
        // A new dialog is built on each call, so every view creation shows a fresh one.
        pickupTypeDialog = new PickupTypeDialog();
        pickupTypeDialog.show(getChildFragmentManager(), PickupTypeDialog.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with the pickers' request codes are handled; any other code or a non-OK
        // result is ignored.
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen paths as a serializable list, and each path becomes
            // its own PickupPicture.
            List<String> mPaths = (List<String>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH);
            for (String mPath : mPaths) {
                Log.i(TAG, "Pic path:" + mPath);
                PickupPicture pickupPic = new PickupPicture(mPath);
                Log.i(TAG, "new PickupPicture() with " + pickupPic.getId());
                albumPickupAdapter.addPickupContent(pickupPic);
                pickupCook.addPickupContent(pickupPic);
                // The count is the size of the adapter's list after this add, so picking a third
                // item reports 3; the host hears once per path.
                pickupCook.onContentPickuped(albumPickupAdapter.getAllContents().size());
            }
        } else if (requestCode == VideoPicker.VIDEO_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Same steps as for pictures, with each path wrapped in a PickupVideo.
            List<String> mPaths = (List<String>) data.getSerializableExtra(VideoPicker.EXTRA_VIDEO_PATH);
            for (String mPath : mPaths) {
                PickupVideo pickupVideo = new PickupVideo(mPath);
                Log.i(TAG, "new PickupVideo() with " + pickupVideo.getId());
                albumPickupAdapter.addPickupContent(pickupVideo);
                pickupCook.addPickupContent(pickupVideo);
                pickupCook.onContentPickuped(albumPickupAdapter.getAllContents().size());
            }
        }
    }

    @Override
    public void onTypeSelected(int type) {
        // The type dialog is closed before the chosen one opens; an unknown type closes it and
        // opens nothing, since no case matches.
        pickupTypeDialog.dismiss();
        Log.i(TAG, "onTypeSelected:" + type);
        switch (type) {
            case PICKUP_TYPE_TEXT: {
                // Each case first records an analytics event named after the chosen type through
                // TCAgent.
                TCAgent.onEvent(getContext(), "PICKUP_TEXT");
                // This fragment is the dialog's listener, so the entered text comes back through
                // onTextComplete.
                PickupTextDialog pickupTextDialog = new PickupTextDialog(getContext(), this);
                pickupTextDialog.show();
                break;
            }
            case PICKUP_TYPE_LINK: {
                TCAgent.onEvent(getContext(), "PICKUP_LINK");
                // The entered link comes back through onLinkComplete.
                PickupLinkDialog pickupLinkDialog = new PickupLinkDialog(getContext(), this);
                pickupLinkDialog.show();
                break;
            }
            case PICKUP_TYPE_PIC: {
                TCAgent.onEvent(getContext(), "PICKUP_PIC");
                // Gallery only, one image, medium compression, scaled to 600 by 600 and saved as
                // PNG; onActivityResult handles the result under
                // ImagePicker.IMAGE_PICKER_REQUEST_CODE.
                ImagePicker.Builder imagePickerBuilder = new ImagePicker.Builder(getActivity())
                        .mode(ImagePicker.Mode.GALLERY)
                        .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                        .directory(ImagePicker.Directory.DEFAULT)
                        .extension(ImagePicker.Extension.PNG)
                        .scale(600, 600)
                        .allowMultipleImages(false)
                        .enableDebuggingMode(true);
                // The picker is started by build(); its return value is not kept.
                imagePickerBuilder.build();
                break;
            }
            case PICKUP_TYPE_VIDEO: {
                TCAgent.onEvent(getContext(), "PICKUP_VIDEO");
                // A gallery-only MP4 picker, whose paths onActivityResult handles under
                // VideoPicker.VIDEO_PICKER_REQUEST_CODE.
                new VideoPicker.Builder(getActivity())
                        .mode(VideoPicker.Mode.GALLERY)
                        .directory(VideoPicker.Directory.DEFAULT)
                        .extension(VideoPicker.Extension.MP4)
                        .enableDebuggingMode(true)
                        .build();
                break;
            }
        }
    }

    @Override
    public void cookContent(String content) {
        // The TypeToken gives Gson PickupContent as the target type; malformed JSON makes fromJson
        // throw before the adapter is touched.
        PickupContent cooked = gson.fromJson(content, new TypeToken<PickupContent>() {
        }.getType());
        albumPickupAdapter.cookPickupContent(cooked);
    }

    public List<PickupContent> getContents() {
        // Returns the same list whose size is reported through onContentPickuped.
        return albumPickupAdapter.getAllContents();
    }

    @Override
    public void onTextComplete(String content) {
        // Text and link items follow the same three steps as pictures: the adapter first, then the
        // host, then the new count.
        PickupText pickupText = new PickupText(content);
        Log.i(TAG, "new PickupText() with " + pickupText.getId());
        albumPickupAdapter.addPickupContent(pickupText);
        pickupCook.addPickupContent(pickupText);
        pickupCook.onContentPickuped(albumPickupAdapter.getAllContents().size());
    }

    @Override
    public void onLinkComplete(String content) {
        PickupLink pickupLink = new PickupLink(content);
        Log.i(TAG, "new PickupLink() with " + pickupLink.getId());
        albumPickupAdapter.addPickupContent(pickupLink);
        pickupCook.addPickupContent(pickupLink);
        pickupCook.onContentPickuped(albumPickupAdapter.getAllContents().size());
    }

    /**
     * Only the host is told; the adapter is not changed here.
     */
    @Override
    public void highlight(PickupContent content) {
        pickupCook.highlightPickupContent(content);
    }

    /**
     * Removal is only forwarded to the host; this method itself leaves the adapter's list as it
     * is.
     */
    @Override
    public void remove(PickupContent content) {
        pickupCook.removePickupContent(content);
    }
}
