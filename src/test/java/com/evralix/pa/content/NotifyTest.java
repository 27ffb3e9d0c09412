/*
 * Follows the album-ready notice from the build page to the share page. One test logs in, opens
 * PanoramaAlbumActivityX5 for scenic 104 and calls its onProgress with STEP_FINISH. It then
 * expects an RTC_WAKEUP alarm about two seconds later; firing it by hand leads to notification
 * 241, whose content intent opens ShareAlbumActivity with album 3, and building that page removes
 * the notice. The other test signs up a user who has no albums, sends the broadcast straight to
 * PaNotifyReceiver and expects no notification. Both tests record the signed-in account through
 * cacheAccount.
 */
package com.evralix.pa.content;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.album.PanoramaAlbumActivityX5;
import com.evralix.pa.album.ShareAlbumActivity;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.api.ApiHttpClient;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.LoginResponse;
import com.evralix.pa.discovery.PanoramaScenic;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the shadow of the real NotificationManager, taken in setUp, so each test reads
     * posted notices by id.
     */
    private ShadowNotificationManager notices;
    /** Keeps the account a log-in answers with, as the log-in pages do. */
    private final ResultCallback<LoginResponse> cacheAccount = new ResultCallback<LoginResponse>() {
        @Override
        public void onSuccess(Response response, LoginResponse o) {
            UserManager.getInstance().cacheAccount(o.accountInfo);
        }

        @Override
        public void onFailure(Call call, Exception e) {
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The build page's last cooking step queues the upload and sets the alarm for the notice. */
    @Test
    public void alarmAfterUploadPostsNoticeThatOpensSharePage() throws Exception {
        PAApi.login("demo@example.com", "123456", cacheAccount);
        // The log-in answer arrives only through the callback, so a non-null account is the sign
        // that cacheAccount has run.
        TestSupport.waitFor("login", () -> UserManager.getInstance().getAccount() != null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The scenic is parsed from JSON with GsonUtil, as a server answer would be, including its
        // id, title, edit URL and area.
        PanoramaAlbumActivityX5.enter(app, GsonUtil.fromJson("{\"id\":104,\"title\":\"北京大学\","
                + "\"vr_edit_url\":\"http://platform.example/edit/104.html\","
                + "\"areaInfo\":{\"province\":\"北京\",\"city\":\"北京市\",\"county\":\"海淀区\"}}", PanoramaScenic.class));
        PanoramaAlbumActivityX5 build = Robolectric.buildActivity(PanoramaAlbumActivityX5.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // The time is taken before onProgress. The alarm must then fall within 200 ms of queued +
        // 2000, that is, 1.8 to 2.2 s later.
        long queued = System.currentTimeMillis();
        build.onProgress(ContentProcessManager.STEP_FINISH);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(queued + 2000, alarm.triggerAtTime, 200);
        alarms.fireAlarm(alarm); // its time has come (RTC alarms do not follow Robolectric's clock)
        TestSupport.waitFor("the notice", () -> notices.getNotification(241) != null);

        Notification notice = notices.getNotification(241);
        assertEquals("您有一个全景相册创建成功", notice.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent wrapped by the notice's PendingIntent. Its extra_album
        // carries the album the share page opens.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals("3", ((PanoAlbum) open.getParcelableExtra("extra_album")).id);
        ShareAlbumActivity page = Robolectric.buildActivity(ShareAlbumActivity.class, open).setup().get();
        assertEquals("未名湖畔", ((TextView) page.findViewById(R.id.album_title)).getText().toString());
        // The notice is gone right after the page is set up, so the page cancels id 241 itself.
        assertNull("the share page clears the notice", notices.getNotification(241));
    }

    /** A user without albums (getMyAlbum: code 0, empty list) gets no notice, and no crash. */
    @Test
    public void noAlbumNoNotice() throws Exception {
        PAApi.userWechatLogin("new-openid", "新人", 1, "", "", "", "", "", cacheAccount);
        TestSupport.waitFor("sign-up", () -> UserManager.getInstance().getAccount() != null);
        // The broadcast is addressed to PaNotifyReceiver explicitly, which skips the alarm path
        // used in the test above.
        app.sendBroadcast(new Intent(app, PaNotifyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle(); // the receiver asks getMyAlbum
        // OkHttp's dispatcher reports zero running calls only once the getMyAlbum exchange has
        // finished.
        OkHttpClient client = ReflectionHelpers.getStaticField(ApiHttpClient.class, "mClient");
        TestSupport.waitFor("the answer", () -> client.dispatcher().runningCallsCount() == 0);
        // A second idle runs anything the answer posted to the main thread, so a notice posted
        // that way would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notices.size());
    }
}
