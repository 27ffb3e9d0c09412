/*
 * Checks what ContentProcessManager writes when it turns picked contents into an upload zip.
 * cook() builds a UserAlbumConfig for user 10001 and scenic 101 and hands it to
 * processUserAlbumConfig together with the shared listener. queued() then waits until the listener
 * has recorded STEP_FINISH, takes the newest queued upload from DatabaseUtil and opens its file as
 * a ZipFile. The listener flattens every progress callback into strings in steps, so a whole run
 * can be compared as one list. setUp resets the upload database and logs in as 10001 before each
 * test.
 */
package com.evralix.pa.content;

import android.os.Looper;

import com.evralix.pa.TestSupport;
import com.evralix.pa.album.bean.PickupContent;
import com.evralix.pa.album.bean.PickupPicture;
import com.evralix.pa.album.bean.PickupText;
import com.evralix.pa.album.bean.PickupVideo;
import com.evralix.pa.album.bean.UserAlbum;
import com.evralix.pa.album.bean.UserAlbumConfig;
import com.evralix.pa.discovery.PanoramaScenic;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.upload.DatabaseUtil;
import com.evralix.pa.upload.UploadBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What goes into the album zip, and the steps the cooking reports. */
@RunWith(RobolectricTestRunner.class)
public class ContentProcessManagerTest {

    /**
     * Holds plain steps as "n" and per-content events as "step:type:index/total". It is cleared
     * before each cooking so that only that run shows.
     */
    private final List<String> steps = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        DatabaseUtil.reset();
        TestSupport.logInAs("10001");
    }

    private String write(String name) throws Exception {
        // Each file's content is "bytes of " plus its name, so a zip entry can later be matched to
        // the file it came from.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("bytes of " + name).getBytes("UTF-8"));
        }
        return file.getPath();
    }

    /** Cooks an album of these contents as the title dialog does; answers the zip it queued. */
    private ZipFile cook(PickupContent... contents) throws Exception {
        UserAlbumConfig config = new UserAlbumConfig();
        config.user = UserManager.getInstance().getAccount();
        config.scenic = new PanoramaScenic();
        config.scenic.id = 101;
        config.scenic.title = "故宫博物院";
        config.album = new UserAlbum();
        // The title encodes the content count, so a three-item album must come back titled "t3".
        config.album.title = "t" + contents.length;
        Collections.addAll(config.album.contents, contents);
        // The wait in queued() looks for STEP_FINISH in steps. A leftover entry from an earlier
        // run would end that wait before this run finishes.
        steps.clear();
        ContentProcessManager.getInstance().processUserAlbumConfig(config, listener);
        return queued();
    }

    private final ContentProcessManager.ProcessListener listener = new ContentProcessManager.ProcessListener() {
        public void onProgress(int step) {
            steps.add(String.valueOf(step));
        }

        public void onProgress(int step, ContentProcessManager.ProgressEvent event) {
            steps.add(step + ":" + event.type + ":" + event.index + "/" + event.total);
        }
    };

    /** The zip the cooking queued, once it is done. */
    private ZipFile queued() throws Exception {
        TestSupport.waitFor("the cooking", () -> steps.contains(String.valueOf(ContentProcessManager.STEP_FINISH)));
        List<UploadBean> uploads = DatabaseUtil.getUploads();
        // the newest: uploads an earlier test queued may still be saving their state
        UploadBean queued = Collections.max(uploads, (a, b) -> a.filename.compareTo(b.filename));
        // Names are compared as strings, so the newest wins only among names whose digit runs have
        // the same length. The regex also confirms the picked upload is an album zip and not some
        // other queued file.
        assertTrue(queued.filename, queued.filename.matches("album-\\d+\\.zip"));
        assertEquals("upload", new File(queued.src).getParentFile().getName());
        return new ZipFile(queued.src);
    }

    private static String text(ZipFile zip, String name) throws Exception {
        // The \A delimiter makes the whole entry a single token. An empty entry would make next()
        // throw NoSuchElementException.
        return new Scanner(zip.getInputStream(zip.getEntry(name)), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void zipHoldsThisAlbumsFilesAndConfig() throws Exception {
        PickupPicture earlier = new PickupPicture(write("earlier.png"));
        // This earlier album leaves its own files behind. The second zip is checked below for not
        // containing them.
        cook(earlier);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next zip gets another name

        String picPath = write("pic.png");
        String videoPath = write("clip.mp4");
        PickupPicture pic = new PickupPicture(picPath);
        PickupVideo video = new PickupVideo(videoPath);
        ZipFile zip = cook(new PickupText("午门"), pic, video);
        // Steps 0 and 1 come first. Then three events arrive under step 1, with index 1 to 3 of
        // total 3; their types 0, 2 and 3 line up with the text, picture and video in pick order.
        // Steps 2 and 3 follow.
        assertEquals("[0, 1, 1:0:1/3, 1:2:2/3, 1:3:3/3, 2, 3]", steps.toString());

        // the earlier album's picture and config are gone; the video (not compressed here) keeps its path
        assertEquals(2, zip.size()); // <id>.jpg and config.txt
        // The picture is stored under its content id with a .jpg name and its bytes unchanged.
        assertEquals("bytes of pic.png", text(zip, pic.getId() + ".jpg"));
        // The contents array keeps pick order: the text entry holds the text itself, the picture
        // entry names its zip entry, and the video entry keeps the original file path.
        JsonObject config = new JsonParser().parse(text(zip, "config.txt")).getAsJsonObject();
        assertEquals("10001", config.getAsJsonObject("user").get("userid").getAsString());
        assertEquals(101, config.getAsJsonObject("scenic").get("id").getAsInt());
        assertEquals("t3", config.getAsJsonObject("album").get("title").getAsString());
        JsonArray contents = config.getAsJsonObject("album").getAsJsonArray("contents");
        assertEquals("午门", contents.get(0).getAsJsonObject().get("text").getAsString());
        assertEquals(pic.getId() + ".jpg", contents.get(1).getAsJsonObject().get("pic").getAsString());
        assertEquals(videoPath, contents.get(2).getAsJsonObject().get("video").getAsString());
    }

    @Test
    public void ffmpegTimeIsReadAsMilliseconds() {
        // 01 h is 3,600,000 ms, 02 min is 120,000 ms and 03 s is 3,000 ms, which sum to 3,723,000.
        assertEquals(3723000L, VideoCompressUtil.timeToMillis("01:02:03"));
    }

    @Test
    public void contentsWithoutAnAlbumConfigAreCookedToo() throws Exception {
        PickupPicture pic = new PickupPicture(write("alone.png"));
        steps.clear();
        // No UserAlbumConfig is built here, yet the zip still gets a config.txt whose
        // album.contents lists both items in order.
        ContentProcessManager.getInstance().processContent(new ArrayList<>(Arrays.asList(new PickupText("门"), pic)), listener);
        ZipFile zip = queued();
        assertEquals("bytes of alone.png", text(zip, pic.getId() + ".jpg"));
        JsonArray contents = new JsonParser().parse(text(zip, "config.txt")).getAsJsonObject()
                .getAsJsonObject("album").getAsJsonArray("contents");
        assertEquals(2, contents.size());
        assertEquals(pic.getId() + ".jpg", contents.get(1).getAsJsonObject().get("pic").getAsString());
    }
}
