/*
 * Tests UploadManager's chunked upload against TestSupport's server. Each upload registers an
 * observer that records callback names in order, is queued with addUpload, and is awaited until
 * finish or error appears. The recorded order and the state DatabaseUtil keeps are then compared.
 * Queuing a second bean with an existing id acts on the same upload, which the tests use to skip a
 * finished upload, pause a queued or running one, and queue a paused one again. The last test asks
 * the server for the user's albums to show that the paused upload never made an album.
 */
package com.evralix.pa.upload;

import android.os.Looper;

import com.evralix.pa.TestSupport;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.DiscoveryAlbumListResponse;
import com.evralix.pa.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chunk loop against the server, the states the observer is told, and what DatabaseUtil keeps. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty in each one.
     */
    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Reset before logging in, so the stored-upload count checked later holds only this test's
        // uploads.
        DatabaseUtil.reset();
        TestSupport.logInAs("10001");
    }

    /** Writes upload/NAME: a zip holding config.txt and 45 KiB of noise, or noise alone. */
    private File file(String name, boolean zip) throws Exception {
        return file(name, zip, 45);
    }

    private File file(String name, boolean zip, int noiseKiB) throws Exception {
        File file = new File(ApplicationUtil.getExternalFilesDir(), "upload/" + name);
        file.getParentFile().mkdirs();
        byte[] noise = new byte[noiseKiB * 1024];
        // Seed 7 gives the same noise on every run, and random bytes keep their size once
        // deflated, so the chunk count stays fixed.
        new Random(7).nextBytes(noise);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!zip) {
                // Not a zip at all; this is the upload the server refuses.
                out.write(noise);
                return file;
            }
            ZipOutputStream zos = new ZipOutputStream(out);
            zos.putNextEntry(new ZipEntry("config.txt"));
            zos.write(("{\"user\":{\"userid\":\"10001\"},\"scenic\":{\"id\":101,\"scenic_id\":1,\"title\":\"故宫博物院\"},"
                    + "\"album\":{\"title\":\"分块\",\"desc\":\"\",\"contents\":[]}}").getBytes("UTF-8"));
            zos.putNextEntry(new ZipEntry("noise.jpg"));
            zos.write(noise);
            // finish() writes the zip's central directory; the try block then closes the
            // underlying stream.
            zos.finish();
        }
        return file;
    }

    private static void observe(UploadBean bean, final List<String> states) {
        // Registered under the bean's id; each callback only appends its name, so the tests can
        // compare the order as a string.
        UploadManager.getInstance().registerObserver(bean.id, new UploadObserver() {
            public void onStart(UploadBean b) { states.add("start"); }
            public void onProgress(UploadBean b) { states.add("progress"); }
            public void onPrepare(UploadBean b) { states.add("prepare"); }
            public void onStop(UploadBean b) { states.add("stop"); }
            public void onFinish(UploadBean b) { states.add("finish"); }
            public void onError(UploadBean b) { states.add("error"); }
            public void onDelete(UploadBean b) { states.add("delete"); }
        });
    }

    /** The same upload as another screen holds it: a new bean with its id. */
    private static UploadBean copy(UploadBean bean) {
        // Only src and id are copied, so the tests expect UploadManager to match uploads by id
        // rather than by object.
        UploadBean copy = new UploadBean(bean.src);
        copy.id = bean.id;
        return copy;
    }

    private UploadBean upload(UploadBean bean) throws Exception {
        // The observer is registered before queuing so the first prepare is not missed.
        observe(bean, states);
        UploadManager.getInstance().addUpload(bean);
        // The wait ends on either end state, so a failing upload does not hang the test.
        TestSupport.waitFor("the upload", () -> states.contains("finish") || states.contains("error"));
        return bean;
    }

    @Test
    public void chunksMakeTheAlbumOnce() throws Exception {
        File zip = file("album-1.zip", true); // three chunks of at most 20 KiB
        // clearProperty returns the old value, which the finally block puts back so later tests
        // keep the proxy setting.
        String httpProxy = System.clearProperty("http.proxyHost"); // only https reaches the server now
        UploadBean bean;
        try {
            bean = upload(new UploadBean(zip.getPath()));
        } finally {
            System.setProperty("http.proxyHost", httpProxy);
        }
        assertEquals("[prepare, start, finish]", states.toString());
        assertEquals(UploadBean.STATE_UPLOADED, DatabaseUtil.getUpload(bean).state);
        // One stored upload after three chunks, since setUp reset the store.
        assertEquals(1, DatabaseUtil.getUploads().size());

        // kept as uploaded, so the same upload queued again (a new copy of it) is not sent again
        states.clear();
        UploadManager.getInstance().addUpload(copy(bean));
        // Idling runs anything the second addUpload posted to the main looper before states is
        // checked.
        shadowOf(Looper.getMainLooper()).idle(); // a new start would have told "prepare"
        assertTrue(states.isEmpty());
    }

    @Test
    public void aRefusedUploadEndsInError() throws Exception {
        UploadBean bean = upload(new UploadBean(file("album-2.zip", false).getPath()));
        assertEquals("[prepare, start, error]", states.toString());
        assertEquals(UploadBean.STATE_ERROR, DatabaseUtil.getUpload(bean).state);
    }

    @Test
    public void aServerErrorStatusEndsInErrorInsteadOfResending() throws Exception {
        File zip = file("album-3.zip", true);
        Object server = TestSupport.server();
        // setAccessible lets the test write the field whatever its declared access.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        store.set(server, null); // the server fails: 500 for every chunk (the next test's reset mends it)
        UploadBean bean = upload(new UploadBean(zip.getPath()));
        assertEquals("[prepare, start, error]", states.toString());
        assertEquals(UploadBean.STATE_ERROR, DatabaseUtil.getUpload(bean).state);
    }

    /** Queued again while queued or running, an upload pauses; queued once more it goes on. */
    @Test
    public void pauseAndGoOnAreStored() throws Exception {
        UploadBean running = new UploadBean(file("album-4.zip", true, 2048).getPath()); // 100 chunks
        UploadBean queued = new UploadBean(file("album-5.zip", true).getPath());
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        observe(running, first);
        observe(queued, second);
        UploadManager.getInstance().addUpload(running);
        UploadManager.getInstance().addUpload(queued);
        // Waiting for the first start means the second is still waiting its turn when its copy is
        // added below, which is why it tells stop without start.
        TestSupport.waitFor("the first upload", () -> first.contains("start"));

        UploadManager.getInstance().addUpload(copy(queued)); // leaves the queue
        assertEquals("[prepare, stop]", second.toString());
        assertEquals(UploadBean.STATE_PAUSED, DatabaseUtil.getUpload(queued).state);
        UploadManager.getInstance().addUpload(copy(queued)); // back in the queue
        assertEquals(UploadBean.STATE_WAITING, DatabaseUtil.getUpload(queued).state);
        // The running upload does not stop at once, so its stop is awaited rather than asserted.
        UploadManager.getInstance().addUpload(copy(running)); // stops after its chunk
        TestSupport.waitFor("the running upload's pause", () -> first.contains("stop"));
        assertEquals("[prepare, start, stop]", first.toString());
        assertEquals(UploadBean.STATE_PAUSED, DatabaseUtil.getUpload(running).state);

        TestSupport.waitFor("the second upload", () -> second.contains("finish"));
        assertEquals(UploadBean.STATE_UPLOADED, DatabaseUtil.getUpload(queued).state);
        // Read again after the second upload finished, to show the paused upload was not resumed
        // in the meantime.
        assertEquals(UploadBean.STATE_PAUSED, DatabaseUtil.getUpload(running).state);
        // the paused one sent no more chunks: only the second made an album on the server
        final List<String> names = new ArrayList<>();
        // Asks the server for the albums of user 10001; a failure leaves names empty, so the wait
        // below does not end.
        PAApi.getAlbumsByUser("10001", 0, 10, new ResultCallback<DiscoveryAlbumListResponse>() {
            @Override public void onSuccess(Response response, DiscoveryAlbumListResponse list) {
                for (PanoAlbum album : list.albums) {
                    names.add(album.name);
                }
            }
            @Override public void onFailure(Call call, Exception e) { }
        });
        TestSupport.waitFor("my albums", () -> !names.isEmpty());
        // Both archives carry the same album title, so a count of 1 shows that only the finished
        // upload created an album; the list is printed if the check fails.
        assertEquals(names.toString(), 1, Collections.frequency(names, "分块"));
    }
}
