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

    public byte[] getVideoThumb() {
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(this.mVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
