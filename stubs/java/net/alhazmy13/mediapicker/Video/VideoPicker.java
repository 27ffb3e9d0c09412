package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the MediaPicker library's VideoPicker: not served by any registry here, so this is
 * written from the app's caller (AlbumPickupFragment). Builder.build() starts the stand-in's
 * VideoActivity for result on the given activity with request code VIDEO_PICKER_REQUEST_CODE; it
 * answers RESULT_OK with an ArrayList&lt;String&gt; of video paths under EXTRA_VIDEO_PATH, or
 * RESULT_CANCELED.
 */
public class VideoPicker {
    public static final int VIDEO_PICKER_REQUEST_CODE = 53213;
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    static final String EXTRA_MODE = "mediapicker.video.mode";
    static final String EXTRA_DIRECTORY = "mediapicker.video.directory";
    static final String EXTRA_EXTENSION = "mediapicker.video.extension";
    static final String EXTRA_DEBUG = "mediapicker.video.debug";

    /**
     * Where the video comes from.
     */
    public enum Mode {
        CAMERA, GALLERY
    }

    /**
     * Where the video files are written; DEFAULT is the app's external movies folder.
     */
    public enum Directory {
        DEFAULT
    }

    public enum Extension {
        MP4(".mp4");

        final String suffix;

        Extension(String suffix) {
            this.suffix = suffix;
        }
    }

    public static class Builder {
        private final Activity activity;
        private Mode mode = Mode.GALLERY;
        private Directory directory = Directory.DEFAULT;
        private Extension extension = Extension.MP4;
        private boolean debug = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder directory(Directory directory) {
            this.directory = directory;
            return this;
        }

        public Builder extension(Extension extension) {
            this.extension = extension;
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra(EXTRA_MODE, mode);
            intent.putExtra(EXTRA_DIRECTORY, directory);
            intent.putExtra(EXTRA_EXTENSION, extension);
            intent.putExtra(EXTRA_DEBUG, debug);
            activity.startActivityForResult(intent, VIDEO_PICKER_REQUEST_CODE);
        }
    }
}
