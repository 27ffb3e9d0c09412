package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Stand-in for the MediaPicker library's ImagePicker: not served by any registry here, so this is
 * written from the app's callers (ProfileActivity, AlbumPickupFragment). Builder.build() starts
 * the stand-in's ImageActivity for result on the given activity with request code
 * IMAGE_PICKER_REQUEST_CODE; it answers RESULT_OK with an ArrayList&lt;String&gt; of image paths
 * under EXTRA_IMAGE_PATH, or RESULT_CANCELED.
 */
public class ImagePicker {
    public static final int IMAGE_PICKER_REQUEST_CODE = 42141;
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    static final String EXTRA_MODE = "mediapicker.image.mode";
    static final String EXTRA_COMPRESS_LEVEL = "mediapicker.image.compressLevel";
    static final String EXTRA_DIRECTORY = "mediapicker.image.directory";
    static final String EXTRA_EXTENSION = "mediapicker.image.extension";
    static final String EXTRA_SCALE_WIDTH = "mediapicker.image.scaleWidth";
    static final String EXTRA_SCALE_HEIGHT = "mediapicker.image.scaleHeight";
    static final String EXTRA_ALLOW_MULTIPLE = "mediapicker.image.allowMultiple";
    static final String EXTRA_DEBUG = "mediapicker.image.debug";

    /**
     * Where the picture comes from.
     */
    public enum Mode {
        CAMERA, GALLERY
    }

    /**
     * The quality a JPG is written with (PNG ignores it).
     */
    public enum ComperesLevel {
        MEDIUM(50);

        final int quality;

        ComperesLevel(int quality) {
            this.quality = quality;
        }
    }

    /**
     * Where the picture files are written; DEFAULT is the app's external pictures folder.
     */
    public enum Directory {
        DEFAULT
    }

    public enum Extension {
        PNG(".png", Bitmap.CompressFormat.PNG),
        JPG(".jpg", Bitmap.CompressFormat.JPEG);

        final String suffix;
        final Bitmap.CompressFormat format;

        Extension(String suffix, Bitmap.CompressFormat format) {
            this.suffix = suffix;
            this.format = format;
        }
    }

    public static class Builder {
        private final Activity activity;
        private Mode mode = Mode.GALLERY;
        private ComperesLevel compressLevel = ComperesLevel.MEDIUM;
        private Directory directory = Directory.DEFAULT;
        private Extension extension = Extension.PNG;
        private int scaleWidth = 0;
        private int scaleHeight = 0;
        private boolean allowMultiple = false;
        private boolean debug = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder compressLevel(ComperesLevel compressLevel) {
            this.compressLevel = compressLevel;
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

        /**
         * Pictures larger than width x height are scaled down to fit it, keeping their shape.
         */
        public Builder scale(int width, int height) {
            this.scaleWidth = width;
            this.scaleHeight = height;
            return this;
        }

        public Builder allowMultipleImages(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, ImageActivity.class);
            intent.putExtra(EXTRA_MODE, mode);
            intent.putExtra(EXTRA_COMPRESS_LEVEL, compressLevel);
            intent.putExtra(EXTRA_DIRECTORY, directory);
            intent.putExtra(EXTRA_EXTENSION, extension);
            intent.putExtra(EXTRA_SCALE_WIDTH, scaleWidth);
            intent.putExtra(EXTRA_SCALE_HEIGHT, scaleHeight);
            intent.putExtra(EXTRA_ALLOW_MULTIPLE, allowMultiple);
            intent.putExtra(EXTRA_DEBUG, debug);
            activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
        }
    }
}
