package com.evralix.pa.content;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;

public class VideoContent extends ContentBase {

    @SerializedName("video")
    private String mVideoPath = null;


    public VideoContent(String id, String path, float x, float y) {
        super(CONTENT_TYPE_VIDEO, id, x, y);
        mVideoPath = path;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    /**
     * A frame is decoded again on every call. PNG is lossless, so the quality value 100 has no
     * effect. Null when no frame can be decoded.
     */
    public byte[] getVideoThumb() {
        Bitmap bmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


}
