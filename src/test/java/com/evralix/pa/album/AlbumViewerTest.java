/*
 * Drives the album viewer from the home feed: opening an album, the share dialog's five targets, a
 * second album arriving as a new intent, the back button, and an intent with no album. Each test
 * resets the stub server first. The shadow of the application catches each start, and the test
 * builds the activity from that intent with an ActivityController.
 */
package com.evralix.pa.album;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.base.widget.X5WebView;
import com.evralix.pa.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /** A tap on a feed album opens the viewer; its share dialog's targets reach shareWith 0..4. */
    @Test
    public void feedAlbumOpensViewerAndShareDialog() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.rv_discovery_album);
        TestSupport.waitFor("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_panorama).performClick();
        // getNextStartedActivity takes the intent that the tap recorded, and building from it
        // gives the viewer the album extra the tap put there.
        ActivityController<PanoramaAlbumViewActivityX5> controller = Robolectric.buildActivity(
                PanoramaAlbumViewActivityX5.class, shadowOf(app).getNextStartedActivity()).setup();
        PanoramaAlbumViewActivityX5 viewer = controller.get();

        X5WebView page = viewer.findViewById(R.id.x5webview);
        // The X5 wrapper hands out its underlying android WebView, so the shadow can report the
        // URL loaded for the first feed album.
        assertEquals("http://platform.example/album/3.html", shadowOf((WebView) page.getView()).getLastLoadedUrl());
        assertEquals("全景相册 · 看全景", ((TextView) viewer.findViewById(R.id.page_top_title)).getText().toString());

        // each target of a newly opened dialog: the share it starts, then the dialog is gone
        int[] targets = {R.id.share_to_wechat, R.id.share_to_timeline, R.id.share_to_qq,
                R.id.share_to_qzone, R.id.share_to_weibo};
        for (int target : targets) {
            click(viewer.findViewById(R.id.page_top_option));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ShareAlbumDialog && dialog.isShowing());
            click(dialog.findViewById(target));
            assertFalse(dialog.isShowing());
        }
        List<String> shares = new ArrayList<>();
        // The shares are checked through the TCAgent log lines. Only SHARE_ events are kept, and
        // they must appear in the order the targets were clicked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
            if (item.msg.contains("SHARE_")) {
                shares.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("onEvent: SHARE_ALBUM_TO_WECHAT", "onEvent: SHARE_ALBUM_TO_TIMELINE",
                "onEvent: SHARE_ALBUM_TO_QQ", "onEvent: SHARE_ALBUM_TO_QZONE", "onEvent: SHARE_ALBUM_TO_WEIBO"), shares);

        // another feed album while the viewer is open: brought forward, it loads that one
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.album_panorama).performClick();
        Intent other = shadowOf(app).getNextStartedActivity();
        // Delivered with newIntent to the same controller, so the check below sees whether the
        // existing page reloads; no second activity is built.
        controller.newIntent(other);
        // The expected URL is read from the intent's extra because the second album comes from the
        // seed. It must differ from album 3's URL for the check to mean anything.
        String url = ((PanoAlbum) other.getParcelableExtra("extra_album")).url;
        assertNotEquals("http://platform.example/album/3.html", url);
        assertEquals(url, shadowOf((WebView) page.getView()).getLastLoadedUrl());

        click(viewer.findViewById(R.id.page_top_back));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void noAlbumClosesTheViewer() {
        // The intent carries no extra_album at all.
        PanoramaAlbumViewActivityX5 viewer = Robolectric.buildActivity(PanoramaAlbumViewActivityX5.class,
                new Intent(app, PanoramaAlbumViewActivityX5.class)).setup().get();
        // The viewer must give up during setup itself, and both the finishing and the toast are
        // checked.
        assertTrue(viewer.isFinishing());
        assertEquals("无效的景点", ShadowToast.getTextOfLatestToast());
    }

    /** ButterKnife's debouncing listener takes the next click only after the main looper ran. */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
