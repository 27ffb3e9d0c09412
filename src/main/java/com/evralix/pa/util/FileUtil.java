/*
 * Static helpers that report the size, MD5 checksum, copy, text write and rename of files given as
 * paths. Each method that uses a stream opens it inside try and passes it to close in finally.
 * close skips null and swallows its own errors, so a stream that never opened causes no trouble.
 */
package com.evralix.pa.util;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具. Failures are logged, not thrown.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Size in bytes; 0 when the file does not exist.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * MD5 of the file's bytes as 32 lowercase hex digits; "" when the file cannot be read.
     */
    public static String getMD5Checksum(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            // Each of the 16 digest bytes is masked to 0–255 and printed as two hex digits; for
            // example, -1 gives ff and 10 gives 0a, so leading zeros are kept.
            for (byte b : md5.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e(TAG, "getMD5Checksum " + path + ": " + e.getMessage());
            return "";
        } finally {
            close(in);
        }
    }

    public static void copyFile(String src, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // FileOutputStream creates or truncates dest, so an existing file is overwritten. dest
            // is opened after src, so if src cannot be opened, dest is not touched.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, String.format("copyFile %s to %s: %s", src, dest, e.getMessage()));
        } finally {
            // Both streams are closed one after the other; since close catches its own exceptions,
            // a failing input close does not leave the output open.
            close(in);
            close(out);
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file.
     */
    public static void writeStringToFile(String path, String text) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            writer.write(text);
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "writeStringToFile " + path + ": " + e.getMessage());
        } finally {
            close(writer);
        }
    }

    public static void moveFile(String src, String dst) {
        // renameTo reports failure by returning false rather than throwing, so the result is
        // checked; no copy is attempted in its place.
        if (!new File(src).renameTo(new File(dst))) {
            Log.e(TAG, String.format("moveFile %s to %s failed", src, dst));
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e.getMessage());
            }
        }
    }
}
