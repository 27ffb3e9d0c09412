/*
 * A video item: it tags itself CONTENT_TYPE_VIDEO, keeps a video path under the key video, and can
 * render a PNG thumbnail from that path on demand.
 */
package com.evralix.pa.album.bean;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;

public class PickupVideo extends PickupContent {

    @SerializedName("video")
    private String mVideoPath;

    public PickupVideo(String path) {
        super(CONTENT_TYPE_VIDEO);
        this.mVideoPath = path;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String path) {
        this.mVideoPath = path;
    }

    // Null when no frame can be decoded (a missing or unreadable video).
    public byte[] getVideoThumb() {
        // Decodes a frame from the current path on every call; nothing is cached between calls.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(this.mVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the bytes produced.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
