/*
 * Turns picked pictures and videos into a zipped album package and queues it for upload. Each run
 * happens on a new thread in a fixed order: prepare makes the root, cooking, target and upload
 * directories and empties cooking and target; prepareContent copies pictures and compresses videos
 * into cooking, rewrites album paths to bare file names and writes the album text to config.txt;
 * zipContent packs cooking into target/cooking.zip; uploadAlbum moves that zip into upload and
 * hands it to UploadManager. The two entry points set the shared cookingAlbum and listener fields,
 * and progress reaches the listener as STEP_ codes.
 */
package com.evralix.pa.content;

import android.util.Log;

import com.evralix.pa.album.bean.PickupContent;
import com.evralix.pa.album.bean.PickupPicture;
import com.evralix.pa.album.bean.PickupVideo;
import com.evralix.pa.album.bean.UserAlbum;
import com.evralix.pa.album.bean.UserAlbumConfig;
import com.evralix.pa.upload.UploadBean;
import com.evralix.pa.upload.UploadManager;
import com.evralix.pa.util.ApplicationUtil;
import com.evralix.pa.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;

import org.greenrobot.eventbus.EventBus;

public class ContentProcessManager {
    /**
     * Step codes sent to the listener in ascending order as a run advances.
     */
    public static final int STEP_INIT                           = 0;
    public static final int STEP_PREPARE_RESOURCE               = 1;
    public static final int STEP_ZIP                            = 2;
    public static final int STEP_FINISH                         = 3;
    /**
     * Sent instead of STEP_FINISH when the zip fails; nothing is queued then.
     */
    public static final int STEP_ERROR                          = -1;
    private static final String TAG = ContentProcessManager.class.getSimpleName();
    private static final String COOKING_DIR = "cooking";
    private static final String TARGET_DIR = "target";
    private static final String UPLOAD_DIR = "upload";
    private static ContentProcessManager _INSTANCE = null;
    /**
     * Computed once at class load from the app's external files directory; the three working
     * directories are fixed subpaths of it.
     */
    private static final String mRootFiles = ApplicationUtil.getExternalFilesDir().getPath();

    private static final String mCookingDir = mRootFiles + File.separator + COOKING_DIR;
    private static final String mTargetDir = mRootFiles + File.separator + TARGET_DIR;
    private static final String mUploadDir = mRootFiles + File.separator + UPLOAD_DIR;
    private static boolean isProcessing = false;

    /**
     * Album being built by the current run; prepareContent edits its contents in place and writes
     * its text into config.txt.
     */
    private UserAlbumConfig cookingAlbum = null;

    /**
     * Listener of the latest run; each entry point replaces it, so a run started before the
     * previous one ends also takes over that run's progress reports.
     */
    private ProcessListener listener = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ContentProcessManager getInstance(){
        if (null == _INSTANCE){
            _INSTANCE = new ContentProcessManager();
        }
        return _INSTANCE;
    }

    /**
     * Wraps the picked contents in a fresh album config, then runs the pipeline on a new thread
     * and returns at once; the upload is queued only if zipping succeeds.
     */
    public void processContent(final List<PickupContent> contents, ProcessListener listener){
        this.listener = listener;
        // prepareContent rewrites paths in cookingAlbum by index, so these contents are its album.
        cookingAlbum = new UserAlbumConfig();
        cookingAlbum.album = new UserAlbum();
        // The list is shared, not copied, so the caller's items also end up with the rewritten
        // paths.
        cookingAlbum.album.contents = contents;
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepare();
                prepareContent(contents);
                if (zipContent()) {
                    uploadAlbum();
                }
            }
        }).start();
    }

    /**
     * Same pipeline for an existing album config, which becomes cookingAlbum and is edited in
     * place, so its content paths end up as bare file names.
     */
    public void processUserAlbumConfig(UserAlbumConfig userAlbumConfig, ProcessListener listener) {
        this.listener = listener;
        cookingAlbum = userAlbumConfig;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "Processing user album --Start--");
                prepare();
                prepareContent(cookingAlbum.album.contents);
                if (zipContent()) {
                    uploadAlbum();
                }
                Log.w(TAG, "Processing user album --End--");
            }
        }).start();
    }

    private void prepare(){
        // STEP_INIT is reported before any disk work.
        listener.onProgress(STEP_INIT);
        File dir =  new File(mRootFiles);
        if (!dir.exists()){
            dir.mkdirs();;
        }
        // cooking dir
        dir =  new File(mCookingDir);
        if (!dir.exists()){
            Log.w(TAG, String.format("Create directory [%s]", COOKING_DIR));
            dir.mkdirs();
        }
        // Leftovers from an earlier run are removed so the zip holds only this run's files;
        // File.delete removes files and empty directories only.
        File oldFiles[] = dir.listFiles();
        for (File file : oldFiles){
            file.delete();
        }
        // target dir
        dir =  new File(mTargetDir);
        if (!dir.exists()){
            Log.w(TAG, String.format("Create directory [%s]", TARGET_DIR));
            dir.mkdirs();
        }
        // Target is emptied too, so zip4j starts a new cooking.zip instead of adding to an old
        // one.
        oldFiles = dir.listFiles();
        for (File file : oldFiles){
            file.delete();
        }

        // upload dir
        dir =  new File(mUploadDir);
        // Upload is created but not emptied, so zips moved there by earlier runs remain.
        if (!dir.exists()){
            Log.w(TAG, String.format("Create directory [%s]", UPLOAD_DIR));
            dir.mkdirs();
        }

        Log.i(TAG, "prepare -END-");
    }

    /**
     * Walks contents in order, copying pictures and compressing videos one at a time into cooking
     * and reporting each item before its work; items of other types are skipped here but still
     * appear in config.txt.
     */
    private void prepareContent(final List<PickupContent> contents){
        listener.onProgress(STEP_PREPARE_RESOURCE);

        for (int i = 0; i < contents.size(); i++){
            final PickupContent content = contents.get(i);
            // Example: the third of five items reports type, index 3, total 5 and progress 0.
            listener.onProgress(
                    STEP_PREPARE_RESOURCE,
                    new ProgressEvent(content.getContentType(), i + 1, contents.size(), 0));
            switch (content.getContentType()){
                case ContentBase.CONTENT_TYPE_PIC:
                {
                    final PickupPicture pickupPicture = (PickupPicture)content;
                    // Files are named by content id, so two items with the same id overwrite each
                    // other in cooking.
                    String picName = pickupPicture.getId() + ".jpg";
                    String dest = mCookingDir + File.separator + picName;
                    // After the copy, the album entry at the same index gets only the file name,
                    // the path it has inside the zip.
                    FileUtil.copyFile(pickupPicture.getPicPath(), dest);
                    ((PickupPicture)cookingAlbum.album.contents.get(i)).setPicPath(picName);
                }
                break;
                case ContentBase.CONTENT_TYPE_VIDEO:
                {
                    final int curIndex = i;
                    final PickupVideo pickupVideo = (PickupVideo)content;
                    String src = pickupVideo.getVideoPath();
                    String dest = mCookingDir + File.separator + pickupVideo.getId() + ".mp4";
                    // Two-argument constructor, so the ten-second default duration applies.
                    final CompressConfiguration config = new CompressConfiguration(src, dest);
                    // Count of one: whichever of onSuccess or onFailure fires releases the wait
                    // below.
                    final CountDownLatch latch = new CountDownLatch(1);
                    // One-based, matching the per-item report above.
                    final int index = i + 1;
                    // compress on a separate thread and wait here until it is done
                    Runnable compressTask = new Runnable() {
                        @Override
                        public void run() {
                            // On success the album entry's path becomes the bare .mp4 name; on
                            // failure it keeps the original source path, and the loop continues
                            // either way.
                            VideoCompressUtil.compressVideo(config, new CompressListener() {
                                @Override
                                public void onSuccess() {
                                    ((PickupVideo)cookingAlbum.album.contents.get(curIndex)).setVideoPath(pickupVideo.getId() + ".mp4");
                                    latch.countDown();
                                }

                                @Override
                                public void onFailure() {
                                    latch.countDown();
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // Each compression progress value goes both to EventBus
                                    // subscribers and to the listener, tagged with the item's
                                    // one-based index.
                                    EventBus.getDefault().post(new ContentProgressEvent(progress));
                                    listener.onProgress(
                                            STEP_PREPARE_RESOURCE,
                                            new ProgressEvent(content.getContentType(), index, contents.size(), progress));
                                }
                            });
                        }
                    };
                    new Thread(compressTask).start();

                    try {
                        // Blocks this worker thread until compression reports back, so videos are
                        // handled one after another and config.txt sees their final paths.
                        latch.await();
                    } catch (InterruptedException e) {

                    }
                }
                break;
            }
        }

        Log.w(TAG, "Final album config file:\n" + cookingAlbum.toString());
        // config.txt sits in cooking, so the zip step picks it up together with the media files.
        String fileConf = mCookingDir + File.separator + "config.txt";
        FileUtil.writeStringToFile(fileConf, cookingAlbum.toString());
    }

    /**
     * Adds every file in cooking, config.txt included, to target/cooking.zip with normal deflate.
     * On failure it reports STEP_ERROR and returns false.
     */
    private boolean zipContent(){
        listener.onProgress(STEP_ZIP);
        File src = new File(mCookingDir);
        File[] cookingItems = src.listFiles();
        ArrayList<File> zipItems = new ArrayList<>(Arrays.asList(cookingItems));
        String dest = mTargetDir + File.separator
                + "cooking" + ".zip";
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        try {
            ZipFile zipFile = new ZipFile(dest);
            // Threaded mode makes addFiles return at once; the loop below polls the monitor until
            // it leaves the busy state.
            zipFile.setRunInThread(true);
            zipFile.addFiles(zipItems, parameters);
            ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
            while(progressMonitor.getState()==ProgressMonitor.STATE_BUSY) {
                Log.i(TAG, "Zip progress:"+progressMonitor.getPercentDone());
                // Each poll reposts the current percent, so subscribers can receive the same value
                // many times.
                EventBus.getDefault().post(new ContentProgressEvent(progressMonitor.getPercentDone()));
            }
            Log.w(TAG, String.format("zip %s to %s", mCookingDir, dest));
            // In threaded mode a failure ends the run with RESULT_ERROR instead of throwing here.
            if (progressMonitor.getResult() != ProgressMonitor.RESULT_ERROR) {
                return true;
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
        // Reached both when the monitor ends with an error and when a ZipException is thrown.
        listener.onProgress(STEP_ERROR);
        return false;
    }

    /**
     * Moves the zip into upload as album- followed by the current epoch milliseconds, queues it,
     * then reports STEP_FINISH.
     */
    private void uploadAlbum(){
        String srcFile = mTargetDir + File.separator
                + "cooking" +  ".zip";
        String dstFile = mUploadDir + File.separator
                + "album-" + System.currentTimeMillis() +  ".zip";
        FileUtil.moveFile(srcFile, dstFile);

        // The upload entry points at the moved file, since the target copy no longer exists.
        UploadBean file = new UploadBean(dstFile);
        UploadManager.getInstance().addUpload(file);

        listener.onProgress(STEP_FINISH);
    }

    /**
     * The one-argument form marks a step change; the two-argument form carries per-item detail and
     * is only sent during STEP_PREPARE_RESOURCE.
     */
    public interface ProcessListener{
        void onProgress(int step);
        void onProgress(int step, ProgressEvent event);
    }

    /**
     * Per-item progress: type is the content type code, index is one-based, total is the item
     * count, and progress is the compressor's value for videos and zero otherwise.
     */
    public class ProgressEvent{
        public int type;
        public int index;
        public int total;
        public int progress;

        ProgressEvent(int type, int index, int total, int progress){
            this.type = type;
            this.index = index;
            this.total = total;
            this.progress = progress;
        }

        /**
         * Leaves type, index and total at zero.
         */
        ProgressEvent(int progress){
            this.progress = progress;
        }
    }
}
