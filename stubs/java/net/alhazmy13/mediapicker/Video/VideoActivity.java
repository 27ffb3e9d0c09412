// Stand-in for the MediaPicker library (not served here): see the class comment.
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the MediaPicker library's video picking activity: not served by any registry here,
 * so this is written for VideoPicker.Builder.build(). It asks the system for a video (a camera
 * recording or a gallery pick), copies the answered uri into a file in the chosen folder and
 * finishes with RESULT_OK and the file's path under VideoPicker.EXTRA_VIDEO_PATH. A cancelled or
 * unreadable pick finishes with RESULT_CANCELED. The camera is asked without EXTRA_OUTPUT (a
 * file:// output is refused from API 24 on and there is no FileProvider here); it answers with the
 * recording's uri.
 */
public class VideoActivity extends Activity {
    private static final String TAG = "VideoActivity";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private VideoPicker.Extension extension;
    private boolean debug;
    private File directory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        VideoPicker.Mode mode = (VideoPicker.Mode) intent.getSerializableExtra(VideoPicker.EXTRA_MODE);
        extension = (VideoPicker.Extension) intent.getSerializableExtra(VideoPicker.EXTRA_EXTENSION);
        debug = intent.getBooleanExtra(VideoPicker.EXTRA_DEBUG, false);

        // Directory.DEFAULT: the app's external movies folder, or its files folder when there is
        // no external storage.
        directory = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (directory == null) {
            directory = getFilesDir();
        }
        directory.mkdirs();

        if (savedInstanceState != null) {
            // The system request is already out.
            return;
        }

        if (mode == VideoPicker.Mode.CAMERA) {
            log("camera");
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAMERA);
        } else {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("video/*");
            gallery.addCategory(Intent.CATEGORY_OPENABLE);
            log("gallery");
            startActivityForResult(gallery, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            log("cancelled");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        ArrayList<String> paths = new ArrayList<>();
        try {
            paths.add(copy(data.getData()));
        } catch (IOException e) {
            Log.e(TAG, "cannot read the video", e);
        }

        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            log("picked " + paths);
            Intent result = new Intent();
            result.putExtra(VideoPicker.EXTRA_VIDEO_PATH, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String copy(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        File file = new File(directory, "VID_" + System.currentTimeMillis() + extension.suffix);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
