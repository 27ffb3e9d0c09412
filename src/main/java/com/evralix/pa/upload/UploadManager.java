/*
 * Coordinates chunked file uploads. addUpload and deleteUpload change a record's state in
 * DatabaseUtil, keep the latest UploadTask per id in mTaskMap and queue it on UploadExecutor. Each
 * UploadTask runs on the executor thread and posts the file piece by piece over HTTP. It stops
 * between pieces once a caller moves its bean's state away from START. State changes travel
 * through notifyUploadStateChanged to a main-looper handler, which calls the observer registered
 * for that id.
 */
package com.evralix.pa.upload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.util.ApplicationUtil;
import com.evralix.pa.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传管理
 */

public class UploadManager {

    private final static String TAG = UploadManager.class.getSimpleName();
    /**
     * One observer per upload id; ExecuteHandler looks callbacks up here.
     */
    private Map<String, UploadObserver> mObservers = new ConcurrentHashMap<>();
    /**
     * The latest task per id; addUpload and deleteUpload change state on its bean, which the
     * running loop reads.
     */
    private Map<String, UploadTask> mTaskMap =  new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so observers run on the UI thread whichever thread posts.
     */
    private ExecuteHandler handler = new ExecuteHandler();
    private static UploadManager _INSTANCE = null;

    public static UploadManager getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new UploadManager();
        }
        return _INSTANCE;
    }

    /**
     * The first observer for an id wins; later registrations for that id are dropped until
     * removeObservers clears them all.
     */
    public void registerObserver(String id, UploadObserver observer) {
        if (!mObservers.containsKey(id)) {
            mObservers.put(id, observer);
        }
    }

    public void removeObservers() {
        mObservers.clear();
    }


    public void addUpload(UploadBean uploadBean) {
        Log.i(TAG, "addUpload:" + uploadBean);
        // The stored copy wins over the argument, so the argument's own state only matters for an
        // id seen for the first time.
        UploadBean upload = DatabaseUtil.getUpload(uploadBean);
        if (upload == null) {
            upload = uploadBean;
            DatabaseUtil.updateUpload(uploadBean);
        }

        // Example: a new bean is NONE, becomes WAITING, is announced and queued; a second call
        // with the same id finds WAITING and takes the pause branch below.
        if (upload.state == UploadBean.STATE_NONE
                || upload.state == UploadBean.STATE_PAUSED
                || upload.state == UploadBean.STATE_ERROR){
            upload.state = UploadBean.STATE_WAITING;
            DatabaseUtil.updateUpload(upload);
            notifyUploadStateChanged(upload);
            // A new task each time; the map entry now points at it, while an older task for the id
            // keeps its own bean object.
            UploadTask task = new UploadTask(upload);
            mTaskMap.put(upload.id, task);
            UploadExecutor.execute(task);
        } else if (upload.state == UploadBean.STATE_START
                || upload.state == UploadBean.STATE_UPLOADING
                || upload.state == UploadBean.STATE_WAITING){
            if (mTaskMap.containsKey(upload.id)) {
                UploadTask task = mTaskMap.get(upload.id);
                // The bean is shared with the running task, so the upload loop sees PAUSED and
                // stops after the chunk in flight.
                task.uploadBean.state = UploadBean.STATE_PAUSED;
                DatabaseUtil.updateUpload(task.uploadBean);
                // cancel succeeds only for a task that is still queued, which then never runs, so
                // onStop is called here directly; a running task reports PAUSED itself once its
                // loop ends.
                if (UploadExecutor.cancel(task) && mObservers.get(upload.id) != null) {
                    mObservers.get(upload.id).onStop(task.uploadBean);
                }
            }
        }
    }

    public void deleteUpload(UploadBean uploadBean) {
        if (mTaskMap.containsKey(uploadBean.id)) {
            UploadTask task = mTaskMap.get(uploadBean.id);
            // Sets CANCEL on the task's own bean so its loop exits at the next check.
            task.uploadBean.state = UploadBean.STATE_CANCEL;
        }
        // 已完成的上传不在mTaskMap中, 也要删除
        uploadBean.state = UploadBean.STATE_CANCEL;
        notifyUploadStateChanged(uploadBean);
        DatabaseUtil.deleteUpload(uploadBean);
    }


    /**
     * msg.what carries the state at posting time, but msg.obj is the live bean, whose state may
     * have changed by the time the handler runs.
     */
    private void notifyUploadStateChanged(UploadBean uploadBean) {
        Message msg = handler.obtainMessage();
        msg.obj = uploadBean;
        msg.what = uploadBean.state;
        handler.sendMessage(msg);
    }



    @SuppressLint("HandlerLeak")
    private class ExecuteHandler extends Handler {

        private ExecuteHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            UploadBean bean = (UploadBean) msg.obj;

            if (mObservers.containsKey(bean.id)) {
                UploadObserver observer = mObservers.get(bean.id);

                // STATE_NONE and unknown values have no case and are ignored, as are ids with no
                // observer.
                switch (msg.what) {
                    case UploadBean.STATE_START:
                        observer.onStart(bean);
                        break;
                    case UploadBean.STATE_UPLOADING:
                        observer.onProgress(bean);
                        break;
                    case UploadBean.STATE_WAITING:
                        observer.onPrepare(bean);
                        break;
                    case UploadBean.STATE_PAUSED:
                        observer.onStop(bean);
                        break;
                    case UploadBean.STATE_UPLOADED:
                        observer.onFinish(bean);
                        break;
                    case UploadBean.STATE_ERROR:
                        observer.onError(bean);
                        break;
                    case UploadBean.STATE_CANCEL:
                        observer.onDelete(bean);
                        break;
                }
            }
        }
    }

    /**
     * Runnable that uploads one bean's file. The loop's offset is taken from the server reply, not
     * from the bytes read. It removes its map entry at the end only if the entry still points to
     * this task.
     */
    public class UploadTask implements Runnable {

        public UploadBean uploadBean;
        private final static String TAG = "@@";
        private OkHttpClient client;
        /**
         * Replaced in the constructor by uploadBean.src; fileName is replaced the same way.
         */
        private String mUpload = ApplicationUtil.getExternalFilesDir().getPath() + File.separator + "target/cooking.zip";
        private final static int CHUNK_SIZE = 1024*20;
        private String fileName = "cooking.zip";
        private long fileSize = 0L;
        private String checkSum = "";
        /**
         * Boundary built from the current time in milliseconds, fixed for the life of the task.
         */
        private String BOUNDARY = "----------" + System.currentTimeMillis();
        public final MediaType MEDIA_TYPE_MULTIPART = MediaType.parse("multipart/form-data;boundary=" + BOUNDARY);

        public UploadTask(UploadBean uploadBean) {
            this.uploadBean = uploadBean;
            client = new OkHttpClient();
            mUpload = uploadBean.src;
            // Size and MD5 are computed at construction, on the thread that calls addUpload,
            // before the task is queued.
            fileSize = FileUtil.getFileSize(mUpload);
            checkSum = FileUtil.getMD5Checksum(mUpload);
            fileName = uploadBean.src.substring(uploadBean.src.lastIndexOf("/")+1, uploadBean.src.length());
        }

        @Override
        public void run() {
            // A bean already marked PAUSED when the task starts is only saved, not uploaded.
            if (uploadBean.state == UploadBean.STATE_PAUSED) {
                uploadBean.state = UploadBean.STATE_PAUSED;
                DatabaseUtil.updateUpload(uploadBean);
                // 暂停
            } else if (uploadBean.state == UploadBean.STATE_CANCEL) {
                // A task deleted while still queued still runs and cleans up here: it drops the
                // record, tells the observer and forgets the task.
                uploadBean.state = UploadBean.STATE_CANCEL;
                DatabaseUtil.deleteUpload(uploadBean);
                notifyUploadStateChanged(uploadBean);
                mTaskMap.remove(uploadBean.id);
                // 取消上传
            } else {
                // START is announced before the file is opened; a missing file raises an
                // IOException and ends in ERROR.
                uploadBean.state = UploadBean.STATE_START;
                DatabaseUtil.updateUpload(uploadBean);
                notifyUploadStateChanged(uploadBean);
                try (RandomAccessFile accessFile = new RandomAccessFile(mUpload, "r")) {
                    int offset = 0;
                    // 开始上传; 暂停或删除后不再发送下一块
                    Log.i(TAG, "upload start:" + uploadBean.id);
                    while (offset < fileSize && uploadBean.state == UploadBean.STATE_START) {
                        // The full 20480-byte buffer is always sent, and len tells the server how
                        // many bytes are real. Example: a 50000-byte file advancing by len gives
                        // offsets 0, 20480 and 40960, with the last read returning 9040.
                        byte[] buffer = new byte[CHUNK_SIZE];
                        accessFile.seek(offset);
                        int len = accessFile.read(buffer);

                        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                        bodyBuilder.setType(MultipartBody.FORM);
                        // Needs a stored account, since the user id comes from the cached login.
                        bodyBuilder.addFormDataPart("user_id", UserManager.getInstance().getAccount().userId);
                        bodyBuilder.addFormDataPart("filename", fileName);
                        bodyBuilder.addFormDataPart("filesize", String.valueOf(fileSize));
                        bodyBuilder.addFormDataPart("offset", String.valueOf(offset));
                        bodyBuilder.addFormDataPart("len", String.valueOf(len));
                        bodyBuilder.addFormDataPart("checksum", checkSum);
                        bodyBuilder.addFormDataPart("file", fileName, RequestBody.create(MEDIA_TYPE_MULTIPART, buffer));
                        Request request = new Request.Builder()
                                .url("https://upload.example/Api/VrAlbum/createAlbum")
                                .post(bodyBuilder.build())
                                .build();
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            UploadResponse resp = new Gson().fromJson(json, new TypeToken<UploadResponse>() {}.getType());
                            // A reply offset outside 0..fileSize counts as a failure and goes to
                            // the catch below; a reply equal to fileSize ends the loop.
                            if (resp == null || resp.offset < 0 || resp.offset > fileSize) {
                                throw new IOException("upload response offset out of range:" + String.format("%s:%d", fileName, offset));
                            }
                            // The next chunk starts where the server says; if the server repeats
                            // the same offset, the same chunk is sent again.
                            offset = resp.offset;
                        } else {
                            response.close();
                            throw new IOException("upload failure:" + String.format("%s:%d:%d", fileName, offset, len));
                        }
                    }
                    // Only a loop that ran to the end with the state still START counts as
                    // uploaded; a pause leaves PAUSED to be saved and announced.
                    if (uploadBean.state == UploadBean.STATE_START) {
                        uploadBean.state = UploadBean.STATE_UPLOADED;
                    }
                    // 暂停的保存并通知; 删除的已在deleteUpload中处理
                    if (uploadBean.state != UploadBean.STATE_CANCEL) {
                        DatabaseUtil.updateUpload(uploadBean);
                        Log.i(TAG, "upload done" +uploadBean.id);
                        notifyUploadStateChanged(uploadBean);
                    }

                } catch (IOException e) {
                    // Any IOException, including the bad-status and bad-offset checks above, marks
                    // the record ERROR, and addUpload will queue it again.
                    uploadBean.state = UploadBean.STATE_ERROR;
                    DatabaseUtil.updateUpload(uploadBean);
                    notifyUploadStateChanged(uploadBean);
                    e.printStackTrace();
                }
                // 暂停后又继续时, mTaskMap中已是新的任务
                mTaskMap.remove(uploadBean.id, this);
            }
        }
    }

}
