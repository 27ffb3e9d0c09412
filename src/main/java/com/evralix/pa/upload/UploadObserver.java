/*
 * Callbacks, one per upload state except NONE, that UploadManager calls with the bean whose state
 * changed, mostly from its main-looper handler.
 */
package com.evralix.pa.upload;

public interface UploadObserver {
    void onStart(UploadBean uploadBean);
    void onProgress(UploadBean uploadBean);
    void onPrepare(UploadBean uploadBean);
    void onStop(UploadBean uploadBean);
    void onFinish(UploadBean uploadBean);
    void onError(UploadBean uploadBean);
    void onDelete(UploadBean uploadBean);
}
