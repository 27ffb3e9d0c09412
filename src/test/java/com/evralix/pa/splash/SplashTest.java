/*
 * Runs the splash screen's upload list end to end. Its start, stop, resume and pause buttons act
 * on an upload of one archive in the upload folder, and the test reads the result from the first
 * list row and from the uploads DatabaseUtil keeps. The UploadService binder is registered before
 * each test so the activity's bind reaches a created service, and the test checks for one binding
 * at start and one unbinding at destroy. Background uploads are awaited by polling the row's
 * status text. For pauses and stops the test also waits for the static upload pool to go idle
 * before it reads the stored state.
 */
package com.evralix.pa.splash;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.content.PaNotifyReceiver;
import com.evralix.pa.upload.DatabaseUtil;
import com.evralix.pa.upload.UploadBean;
import com.evralix.pa.upload.UploadExecutor;
import com.evralix.pa.upload.UploadService;
import com.evralix.pa.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one archive every upload in this test reads; each step rewrites or deletes it.
     */
    private final File zip = new File(ApplicationUtil.getExternalFilesDir(), "upload/album-1508398721008.zip");

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.logInAs("10001");
        Intent bind = new Intent(app, UploadService.class);
        // Robolectric answers a bind for this component with the binder of a created
        // UploadService, so the activity talks to a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                Robolectric.buildService(UploadService.class, bind).create().get().onBind(bind));
    }

    @Test
    public void startUploadsPauseHoldsResumeSetsAlarmStopDeletes() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        click(splash, R.id.upload_stop); // nothing started yet: nothing to stop
        assertEquals(0, ((ListView) splash.findViewById(R.id.list_upload)).getChildCount());

        // start with no archive in the upload folder: the upload fails (no empty file is made and "sent")
        zip.getParentFile().mkdirs();
        // Deleted after mkdirs, so the folder exists but holds no archive.
        zip.delete();
        click(splash, R.id.upload_start);
        TestSupport.waitFor("the upload's failure", () -> status(splash).equals("下载失败，请重新下载"));
        assertTrue(!zip.exists());

        // start: the file is uploaded and the row follows the upload's states
        writeZip(0);
        click(splash, R.id.upload_start);
        TestSupport.waitFor("the upload's end", () -> status(splash).startsWith("下载完成"));
        // The id shown in the first row is the key for looking the upload up in DatabaseUtil.
        String id = ((TextView) row(splash).findViewById(R.id.upload_id)).getText().toString();
        assertEquals(UploadBean.STATE_UPLOADED, upload(id).state);
        // stop: a finished upload is forgotten too
        click(splash, R.id.upload_stop);
        assertNull(upload(id));

        // resume: the notice's alarm, 2 s ahead
        long now = System.currentTimeMillis();
        click(splash, R.id.upload_resume);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // Allows 200 ms either way: with now at 10,000 ms the trigger must fall between 11,800 and
        // 12,200.
        assertEquals(now + 2000, alarm.triggerAtTime, 200);
        assertEquals(PaNotifyReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // pause while a larger upload (100 chunks) runs: it stops after its chunk and is kept as paused
        writeZip(2 << 20);
        // The static pool is read by reflection only to tell when the upload thread has drained.
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(UploadExecutor.class, "mPool");
        click(splash, R.id.upload_start);
        click(splash, R.id.upload_pause);
        TestSupport.waitFor("the pause", () -> status(splash).equals("暂停中"));
        // Waiting for an idle pool means the worker is done before the stored bean is read, so a
        // late write from it cannot change the result.
        TestSupport.waitFor("the upload thread", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        id = ((TextView) row(splash).findViewById(R.id.upload_id)).getText().toString();
        assertEquals(UploadBean.STATE_PAUSED, upload(id).state);

        // stop while a larger upload runs: the row is told and the upload forgotten, and it stays so
        click(splash, R.id.upload_start);
        click(splash, R.id.upload_stop);
        // Stop does not wait for the thread: the row already shows the paused text right after the
        // click.
        assertEquals("暂停中", status(splash));
        id = ((TextView) row(splash).findViewById(R.id.upload_id)).getText().toString();
        assertNull(upload(id));
        // Checked again once the pool is idle, to show the worker's last chunk did not store the
        // upload back.
        TestSupport.waitFor("the upload thread", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        assertNull(upload(id));
        assertEquals("暂停中", status(splash));

        controller.destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    /**
     * Writes config.txt under cooking/ and a pad.bin entry of the given size; a padding of 0 still
     * writes an empty pad.bin. The Random seed is fixed, so every run writes the same bytes.
     */
    private void writeZip(int padding) throws Exception {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("cooking/config.txt"));
            out.write("{\"scenic\":{\"id\":104,\"title\":\"北京大学\"},\"album\":{\"title\":\"上传测试\"}}"
                    .getBytes(StandardCharsets.UTF_8));
            byte[] pad = new byte[padding];
            new Random(1).nextBytes(pad);
            out.putNextEntry(new ZipEntry("cooking/pad.bin"));
            out.write(pad);
        }
    }

    /**
     * Linear search over all stored uploads by id; null when none matches, which is how a
     * forgotten upload is detected.
     */
    private static UploadBean upload(String id) {
        for (UploadBean bean : DatabaseUtil.getUploads()) {
            if (bean.id.equals(id)) {
                return bean;
            }
        }
        return null;
    }

    private static android.view.View row(SplashActivity splash) {
        ListView list = splash.findViewById(R.id.list_upload);
        // Only the first row is read; getChildAt returns null while the list shows nothing.
        return list.getChildAt(0);
    }

    private static String status(SplashActivity splash) {
        android.view.View row = row(splash);
        // An empty status when there is no row lets waitFor keep polling instead of failing.
        return row == null ? "" : ((TextView) row.findViewById(R.id.upload_status)).getText().toString();
    }

    /** Lays the list out at once, before the upload thread reports (and re-arms ButterKnife's click). */
    private static void click(SplashActivity splash, int id) {
        splash.findViewById(id).performClick();
        // Runs the main-looper tasks due within the next 20 ms of Robolectric's clock, so posted
        // list updates land before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
