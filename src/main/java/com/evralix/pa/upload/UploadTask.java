/*
 * Uploads one fixed zip file from the app's external files directory in 20 KiB multipart POST
 * requests, running as a Runnable. Each request carries the file name, total size, current offset
 * and chunk length. The server's JSON reply supplies the next offset, so the server decides where
 * the upload resumes. run reads the state from the shared UploadBean first, and it writes that
 * bean back through DatabaseUtil when the upload is paused or an IOException occurs.
 */
package com.evralix.pa.upload;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evralix.pa.util.ApplicationUtil;
import com.evralix.pa.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask implements Runnable {
    private static final String TAG = "@@";
    /**
     * 20 * 1024 = 20480 bytes per request, so a 50000-byte file takes at least three requests.
     */
    private static final int CHUNK_SIZE = 20 * 1024;

    private OkHttpClient client;
    public UploadBean uploadBean;
    private String mUpload;

    static String BOUNDARY = "----------" + System.currentTimeMillis();
    public static final MediaType MEDIA_TYPE_MULTIPART = MediaType.parse("multipart/form-data;boundary="+BOUNDARY);

    private String fileName = "cooking.zip";
    private long fileSize = 0;

    public UploadTask(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
        client = new OkHttpClient();
        mUpload = ApplicationUtil.getExternalFilesDir().getPath() + File.separator + "target/cooking.zip";
        // The size is read once here, so the loop bound stays fixed for the life of this task.
        fileSize = FileUtil.getFileSize(mUpload);
    }

    /**
     * uploadBean stays null with this constructor, so the public field must be set before run,
     * which reads its state first.
     */
    public UploadTask() {
        client = new OkHttpClient();
        mUpload = ApplicationUtil.getExternalFilesDir().getPath() + File.separator + "target/cooking.zip";
        fileSize = FileUtil.getFileSize(mUpload);
    }

    @Override
    public void run() {
        // A paused upload only persists the same state and returns without uploading. Every other
        // state, a cancelled one included, falls through to the upload.
        switch (uploadBean.state) {
            case UploadBean.STATE_PAUSED: {
                uploadBean.state = UploadBean.STATE_PAUSED;
                DatabaseUtil.updateUpload(uploadBean);
                return;
            }
            case UploadBean.STATE_CANCEL: {
            }
        }

        try (RandomAccessFile upload = new RandomAccessFile(mUpload, "r")) {
            Log.i(TAG, "upload start");

            // If fileSize is 0, the loop never runs and no request is sent.
            int offset = 0;
            // offset only advances from a server reply. A non-successful response ends the upload
            // as an error.
            while (offset < fileSize) {
                byte[] buff = new byte[CHUNK_SIZE];
                upload.seek(offset);
                // len is the count actually read and can be below CHUNK_SIZE on the last chunk.
                int len = upload.read(buff);

                MultipartBody.Builder body = new MultipartBody.Builder();
                body.setType(MultipartBody.FORM);
                body.addFormDataPart("user_id", "demo_user");
                body.addFormDataPart("filename", fileName);
                body.addFormDataPart("filesize", String.valueOf(fileSize));
                body.addFormDataPart("offset", String.valueOf(offset));
                body.addFormDataPart("len", String.valueOf(len));
                body.addFormDataPart("file", fileName, RequestBody.create(MEDIA_TYPE_MULTIPART, buff));
                Request request = new Request.Builder()
                        .url("https://platform.example/Api/VrAlbum/createAlbum")
                        .post(body.build())
                        .build();

                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.i(TAG, "upload successful:" + String.format("%s:%d:%d", fileName, offset, len));
                    String s = response.body().string();
                    Log.i(TAG, "response.body:" + s);

                    UploadResponse res = new Gson().fromJson(s, new TypeToken<UploadResponse>() {
                    }.getType());
                    // The new offset must be past the current one and no more than fileSize, which
                    // guarantees progress. For example, at offset 0 a reply of 20480 continues the
                    // loop, while a reply of 0 or 60000 for a 50000-byte file stops it. A break
                    // still reaches the "upload done" log and leaves the bean's state unchanged.
                    if (res == null || res.offset <= offset || res.offset > fileSize) {
                        Log.i(TAG, "upload stopped, unexpected offset in response:" + String.format("%s:%d:%d", fileName, offset, len));
                        break;
                    }
                    offset = res.offset;
                    // The 100L forces long arithmetic, so an offset of 20480 of 50000 gives
                    // 2048000 / 50000 = 40.
                    Log.i(TAG, "current progress:" + (offset * 100L / fileSize));
                    Log.i(TAG, "next offset:" + offset);

                } else {
                    // The response is closed before throwing so its connection is released. On the
                    // success path, string() reads the body to the end.
                    response.close();
                    throw new IOException("upload failure:" + String.format("%s:%d:%d", fileName, offset, len));
                }
            }

            Log.i(TAG, "upload done");

        } catch (IOException e) {
            uploadBean.state = UploadBean.STATE_ERROR;
            DatabaseUtil.updateUpload(uploadBean);
            e.printStackTrace();
        }
    }
}
