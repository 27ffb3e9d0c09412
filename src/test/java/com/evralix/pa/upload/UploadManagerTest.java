package com.evralix.pa.upload;

import android.os.Looper;

import com.evralix.pa.TestSupport;
import com.evralix.pa.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chunk loop against the server, the states the observer is told, and what DatabaseUtil keeps. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        DatabaseUtil.reset();
        TestSupport.logInAs("10001");
    }

    /** Writes upload/NAME: a zip holding config.txt and 45 KiB of noise, or noise alone. */
    private File file(String name, boolean zip) throws Exception {
        File file = new File(ApplicationUtil.getExternalFilesDir(), "upload/" + name);
        file.getParentFile().mkdirs();
        byte[] noise = new byte[45 * 1024];
        new Random(7).nextBytes(noise);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!zip) {
                out.write(noise);
                return file;
            }
            ZipOutputStream zos = new ZipOutputStream(out);
            zos.putNextEntry(new ZipEntry("config.txt"));
            zos.write(("{\"user\":{\"userid\":\"10001\"},\"scenic\":{\"id\":101,\"scenic_id\":1,\"title\":\"故宫博物院\"},"
                    + "\"album\":{\"title\":\"分块\",\"desc\":\"\",\"contents\":[]}}").getBytes("UTF-8"));
            zos.putNextEntry(new ZipEntry("noise.jpg"));
            zos.write(noise);
            zos.finish();
        }
        return file;
    }

    private UploadBean upload(UploadBean bean) throws Exception {
        UploadManager.getInstance().registerObserver(bean.id, new UploadObserver() {
            public void onStart(UploadBean b) { states.add("start"); }
            public void onProgress(UploadBean b) { states.add("progress"); }
            public void onPrepare(UploadBean b) { states.add("prepare"); }
            public void onStop(UploadBean b) { states.add("stop"); }
            public void onFinish(UploadBean b) { states.add("finish"); }
            public void onError(UploadBean b) { states.add("error"); }
            public void onDelete(UploadBean b) { states.add("delete"); }
        });
        UploadManager.getInstance().addUpload(bean);
        TestSupport.waitFor("the upload", () -> states.contains("finish") || states.contains("error"));
        return bean;
    }

    @Test
    public void chunksMakeTheAlbumOnce() throws Exception {
        File zip = file("album-1.zip", true); // three chunks of at most 20 KiB
        UploadBean bean = upload(new UploadBean(zip.getPath()));
        assertEquals("[prepare, start, finish]", states.toString());
        assertEquals(UploadBean.STATE_UPLOADED, DatabaseUtil.getUpload(bean).state);
        assertEquals(1, DatabaseUtil.getUploads().size());

        // kept as uploaded, so the same upload queued again (a new copy of it) is not sent again
        states.clear();
        UploadBean again = new UploadBean(zip.getPath());
        again.id = bean.id;
        UploadManager.getInstance().addUpload(again);
        shadowOf(Looper.getMainLooper()).idle(); // a new start would have told "prepare"
        assertTrue(states.isEmpty());
    }

    @Test
    public void aRefusedUploadEndsInError() throws Exception {
        UploadBean bean = upload(new UploadBean(file("album-2.zip", false).getPath()));
        assertEquals("[prepare, start, error]", states.toString());
        assertEquals(UploadBean.STATE_ERROR, DatabaseUtil.getUpload(bean).state);
    }
}
