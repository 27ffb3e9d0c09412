/*
 * Persists the list of upload records as one JSON array in a private SharedPreferences file,
 * matching records by id. Every public read or write first reloads and reparses the whole list and
 * changes it in memory. Writes then serialize the whole list back with a synchronous commit. The
 * methods are synchronized on the class, so these read-modify-write rounds don't interleave.
 */
package com.evralix.pa.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evralix.pa.base.BaseApplication;
import com.evralix.pa.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具
 */

public class DatabaseUtil {

    private static final String TAG = DatabaseUtil.class.getSimpleName();
    private static String db = "uploads.db";
    private static String DB_KEY = "KEY_UPLOADS";

    /**
     * Replaced on every load, so a list returned earlier no longer matches storage after the next
     * call.
     */
    private static List<UploadBean> uploadBeanList = new ArrayList<>();
    /**
     * Created when the class first loads, so BaseApplication.context() must already be available
     * at that point.
     */
    private static SharedPreferences pref = BaseApplication.context().getSharedPreferences(db, Context.MODE_PRIVATE);

    public static void reset() {
        pref.edit().putString(DB_KEY, "").commit();
    }

    private static void loadData() {
        String uploads = pref.getString(DB_KEY, "");
        Log.i(TAG, "loadData:" + uploads);
        try {
            uploadBeanList = GsonUtil.fromJsonList(uploads, UploadBean.class);
        } catch (IllegalStateException e) {
            // On a parse failure the list from the previous load is kept, and the next save writes
            // it back.
            Log.i(TAG, "loadData:" + uploads + " ERROR!!!");
            e.printStackTrace();
        }
    }

    private static void saveData() {
        pref.edit().putString(DB_KEY, GsonUtil.toJson(uploadBeanList)).commit();
    }


    /**
     * Returns the internal list itself, not a copy.
     */
    public static synchronized List<UploadBean> getUploads() {
        loadData();
        return uploadBeanList;
    }

    /**
     * The returned bean comes from a fresh parse, so changing it has no effect on storage until it
     * is passed to updateUpload.
     */
    public static synchronized UploadBean getUpload(UploadBean uploadBean) {
        Log.i(TAG, "getUpload:" + uploadBean.toString());
        loadData();
        for (int i=0; i<uploadBeanList.size(); i++) {
            if (TextUtils.equals(uploadBeanList.get(i).id, uploadBean.id)) {
                Log.i(TAG, "getUpload:" + uploadBeanList.get(i).toString());
                return uploadBeanList.get(i);
            }
        }
        Log.i(TAG, "getUpload:null");
        return null;
    }

    public static synchronized void deleteUpload(UploadBean uploadBean) {
        Log.i(TAG, "deleteUpload:" + uploadBean.toString());
        loadData();
        // Only the first record with a matching id is removed; if none matches, the list is saved
        // unchanged.
        for (int i=0; i<uploadBeanList.size(); i++) {
            if (TextUtils.equals(uploadBeanList.get(i).id, uploadBean.id)) {
                uploadBeanList.remove(i);
                break;
            }
        }
        saveData();
    }

    public static synchronized void updateUpload(UploadBean uploadBean) {
        Log.i(TAG, "updateUpload:" + uploadBean.toString());
        loadData();
        boolean found = false;
        // Upsert: a record with a matching id is replaced in place, otherwise the bean is appended
        // at the end.
        for (int i=0; i<uploadBeanList.size(); i++) {
            if (TextUtils.equals(uploadBeanList.get(i).id, uploadBean.id)) {
                uploadBeanList.set(i, uploadBean);
                found = true;
                Log.i(TAG, "found and update");
                break;
            }
        }
        if (!found) {
            Log.i(TAG, "not found and add");
            uploadBeanList.add(uploadBean);
        }
        saveData();
    }

}
