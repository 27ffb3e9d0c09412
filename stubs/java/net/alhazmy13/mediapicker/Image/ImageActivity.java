// Stand-in for the MediaPicker library (not served here): see the class comment.
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.util.List;

/**
 * Stand-in for the MediaPicker library's image picking activity: not served by any registry here,
 * so this is written for ImagePicker.Builder.build(). It asks the system for a picture (a camera
 * capture, or a gallery pick), scales each picture to fit the builder's scale, writes it in the
 * chosen format into the chosen folder, and finishes with RESULT_OK and the files' paths under
 * ImagePicker.EXTRA_IMAGE_PATH. A cancelled or unreadable pick finishes with RESULT_CANCELED.
 * The camera is asked without EXTRA_OUTPUT (a file:// output is refused from API 24 on and there
 * is no FileProvider here), so it answers with its picture as the "data" bitmap extra, or with a
 * uri.
 */
public class ImageActivity extends Activity {
    private static final String TAG = "ImageActivity";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private ImagePicker.ComperesLevel compressLevel;
    private ImagePicker.Extension extension;
    private int scaleWidth;
    private int scaleHeight;
    private boolean debug;
    private File directory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ImagePicker.Mode mode = (ImagePicker.Mode) intent.getSerializableExtra(ImagePicker.EXTRA_MODE);
        compressLevel = (ImagePicker.ComperesLevel) intent.getSerializableExtra(ImagePicker.EXTRA_COMPRESS_LEVEL);
        extension = (ImagePicker.Extension) intent.getSerializableExtra(ImagePicker.EXTRA_EXTENSION);
        scaleWidth = intent.getIntExtra(ImagePicker.EXTRA_SCALE_WIDTH, 0);
        scaleHeight = intent.getIntExtra(ImagePicker.EXTRA_SCALE_HEIGHT, 0);
        boolean allowMultiple = intent.getBooleanExtra(ImagePicker.EXTRA_ALLOW_MULTIPLE, false);
        debug = intent.getBooleanExtra(ImagePicker.EXTRA_DEBUG, false);

        // Directory.DEFAULT: the app's external pictures folder, or its files folder when there
        // is no external storage.
        directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = getFilesDir();
        }
        directory.mkdirs();

        if (savedInstanceState != null) {
            // The system request is already out.
            return;
        }

        if (mode == ImagePicker.Mode.CAMERA) {
            log("camera");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("image/*");
            gallery.addCategory(Intent.CATEGORY_OPENABLE);
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
            log("gallery, multiple " + allowMultiple);
            startActivityForResult(gallery, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            log("cancelled");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        List<Bitmap> pictures = new ArrayList<>();
        List<Uri> sources = new ArrayList<>();
        Bitmap captured = requestCode == REQUEST_CAMERA ? (Bitmap) data.getParcelableExtra("data") : null;
        if (captured != null) {
            pictures.add(captured);
        } else if (data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                sources.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            sources.add(data.getData());
        }

        ArrayList<String> paths = new ArrayList<>();
        try {
            for (Uri uri : sources) {
                pictures.add(decode(uri));
            }
            for (int i = 0; i < pictures.size(); i++) {
                paths.add(save(scale(pictures.get(i)), i));
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read the picture", e);
            paths.clear();
        }

        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            log("picked " + paths);
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_IMAGE_PATH, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        return bitmap;
    }

    /**
     * A picture larger than the builder's scale is scaled down to fit it, keeping its shape.
     */
    private Bitmap scale(Bitmap bitmap) {
        if (scaleWidth > 0 && scaleHeight > 0) {
            float factor = Math.min(scaleWidth / (float) bitmap.getWidth(), scaleHeight / (float) bitmap.getHeight());
            if (factor < 1f) {
                return Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * factor)),
                        Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
            }
        }
        return bitmap;
    }

    private String save(Bitmap bitmap, int index) throws IOException {
        File file = new File(directory, "IMG_" + System.currentTimeMillis() + "_" + index + extension.suffix);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(extension.format, compressLevel.quality, out);
        } finally {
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
