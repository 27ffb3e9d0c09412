/*
 * Upload record that is stored as JSON and passed between the manager, its tasks and the
 * observers. state holds one of the STATE_ constants, and id identifies the record everywhere.
 */
package com.evralix.pa.upload;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

import java.util.UUID;

/**
 * 上传实体类
 */

public class UploadBean {

    /**
     * ExecuteHandler maps each of these except STATE_NONE to an observer callback.
     */
    public static final int STATE_NONE          = -1;
    public static final int STATE_START         = 0;
    public static final int STATE_WAITING      = 1;
    public static final int STATE_UPLOADING     = 2;
    public static final int STATE_PAUSED        = 3;
    public static final int STATE_UPLOADED      = 4;
    public static final int STATE_ERROR         = 5;
    public static final int STATE_CANCEL        = 6;


    @SerializedName("src")          public String src;
    @SerializedName("filename")     public String filename;
    @SerializedName("progress")     public int progress = 0;
    @SerializedName("upchunk")      public long upchunk = 0;
    @SerializedName("id")           public String id;
    @SerializedName("state")        public int state;


    public UploadBean(String src) {
        // A new random id on each construction, so two beans for the same file are separate
        // records.
        id = UUID.randomUUID().toString();
        state = STATE_NONE;

        this.src = src;
        // For "upload/a.zip", begin is 6 and filename is "a.zip"; with no slash, begin is -1 and
        // filename is the whole path.
        int begin = src.lastIndexOf('/');
        filename = src.substring(begin+1, src.length());
    }

    @Override
    public String toString() {

        // Gson output of all fields, used in the log lines.
        return GsonUtil.toJson(this);
    }
}
