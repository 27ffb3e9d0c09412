/*
 * Exercises the album editor end to end under Robolectric: the scenic card's entry intent, the
 * pickup strip filled through the type dialog, and the text and link dialogs. It also covers the
 * media pickers, the JavaScript bridge to the page in both directions, then saving, cooking and
 * uploading to the stub server. Each test starts with a reset server and upload database, storage
 * read permission and logged-in user 10001. The helpers idle the main looper after a tap, so
 * posted work runs before the next check.
 */
package com.evralix.pa.album;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.album.bean.PickupContent;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.DiscoveryAlbumListResponse;
import com.evralix.pa.content.PaNotifyReceiver;
import com.evralix.pa.home.HomeActivity;
import com.evralix.pa.discovery.PanoramaScenic;
import com.evralix.pa.util.GsonUtil;
import com.evralix.pa.upload.DatabaseUtil;
import com.evralix.pa.upload.UploadBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.alhazmy13.mediapicker.Image.ImagePicker;
import net.alhazmy13.mediapicker.Video.VideoPicker;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Building an album (tap a scenic card), then cooking and uploading it (title dialog confirm). */
@RunWith(RobolectricTestRunner.class)
public class PanoramaAlbumActivityX5Test {

    private Application app;
    private PanoramaAlbumActivityX5 activity;
    /**
     * Shadow of the WebView behind the X5 wrapper; it records the last URL loaded and the last
     * JavaScript evaluated, which is how calls into the page are checked.
     */
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Clears the upload records, so that getUploads().get(0) in cookAndUpload is that test's
        // own upload.
        DatabaseUtil.reset();
        app = RuntimeEnvironment.getApplication();
        // Granted up front for the picked files, which the test writes to the external cache dir.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The uploaded album and the Account list query in cookAndUpload are checked against this
        // user id.
        TestSupport.logInAs("10001");
    }

    /** As a scenic card's tap does, for the seed's spot 101. */
    private void open() {
        // buildAlbum expects the address line to be built from province, county and title as 北京 |
        // 东城区 | 故宫博物院, with the city left out.
        PanoramaScenic scenic = GsonUtil.fromJson("{\"id\":101,\"scenic_id\":1,\"title\":\"故宫博物院\","
                + "\"vr_edit_url\":\"http://platform.example/edit/101.html\","
                + "\"areaInfo\":{\"province\":\"北京\",\"city\":\"北京市\",\"county\":\"东城区\"}}", PanoramaScenic.class);
        // enter only starts the activity from the application context, and the recorded intent is
        // then turned into the activity by hand.
        PanoramaAlbumActivityX5.enter(app, scenic);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(PanoramaAlbumActivityX5.class, intent).setup().get();
        web = shadowOf((android.webkit.WebView) activity.mX5WebView.getView());
    }

    private String js() {
        return web.getLastEvaluatedJavascript();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the tap lets runnables posted by the click run before the next check,
        // including ButterKnife's debounce reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlbumPickupFragment pickups() {
        // The strip fragment is looked up by its class name as tag; confirmTwice expects null here
        // after the first confirm.
        return (AlbumPickupFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AlbumPickupFragment.class.getName());
    }

    private RecyclerView strip() {
        RecyclerView rv = activity.findViewById(R.id.rv_pickups);
        // Laid out by hand at 2000 by 300 so that getChildAt finds every cell at its index, the
        // add cell included.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 300);
        return rv;
    }

    /** Opens the type dialog (by the add cell once items exist), taps a row: 0 picture, 1 video, 2 text, 3 link. */
    private void chooseType(int row) {
        // With an empty strip, the type dialog is expected to be open already, because
        // confirmTwice leaves it so. Otherwise the add cell, right after the last item, opens it.
        if (!pickups().getContents().isEmpty()) {
            strip().getChildAt(pickups().getContents().size()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The type dialog is a child fragment of the strip fragment, tagged with its simple class
        // name.
        ListView list = ((PickupTypeDialog) pickups().getChildFragmentManager()
                .findFragmentByTag(PickupTypeDialog.class.getSimpleName())).listChoice;
        // performItemClick needs the row's view, so one is made from the list's adapter.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addByDialog(int row, int input, int confirm, String text) {
        chooseType(row);
        // The latest dialog is the text or link dialog that the chosen row opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(input)).setText(text);
        dialog.findViewById(confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The media picker answers with a file the test writes. */
    private void addByPicker(int row, String name) throws Exception {
        chooseType(row);
        File file = new File(app.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("bytes of " + name).getBytes("UTF-8"));
        }
        // a 1 s video of 8x8 for the strip's thumbnail
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 500000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        pick(row, file);
    }

    private void pick(int row, File file) {
        // The chosen row must have started the matching picker for a result: row 0 the image
        // picker, any other row the video picker.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(row == 0 ? ImagePicker.IMAGE_PICKER_REQUEST_CODE : VideoPicker.VIDEO_PICKER_REQUEST_CODE,
                started.requestCode);
        // The path goes back in a one-item ArrayList under the picker's extra key, and the idle
        // lets the activity handle the result.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(
                row == 0 ? ImagePicker.EXTRA_IMAGE_PATH : VideoPicker.EXTRA_VIDEO_PATH, new ArrayList<>(Arrays.asList(file.getPath()))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two confirms come before anything can be added. After the first, the strip fragment does not
     * exist yet; after the second, its type dialog is already there, and chooseType relies on that
     * for the first item.
     */
    private void confirmTwice() {
        click(R.id.pre_pickup_confirm);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pre_pickup_cancel).getVisibility());
        assertEquals(null, pickups());
        click(R.id.pre_pickup_confirm);
        assertNotNull(pickups().getChildFragmentManager().findFragmentByTag(PickupTypeDialog.class.getSimpleName()));
    }

    @Test
    public void buildAlbum() throws Exception {
        open();
        assertEquals("北京 | 东城区 | 故宫博物院", ((TextView) activity.findViewById(R.id.album_address)).getText().toString());
        assertEquals("http://platform.example/edit/101.html", web.getLastLoadedUrl());
        // The bridge object registered under the name PickupCook; the test calls it directly, as
        // the page's script would.
        PanoramaAlbumActivityX5.PickupCook_Bind page = (PanoramaAlbumActivityX5.PickupCook_Bind) web.getJavascriptInterface("PickupCook");
        confirmTwice();

        addByPicker(0, "pic.png");
        // Each addition is passed to the page as pa_add_pickup with the item's JSON; here the
        // picture path ends in pic.png.
        assertTrue(js(), js().matches("javascript:pa_add_pickup\\('\\{\"pic\":\".*/pic.png\".*'\\)"));
        ImageView cell = strip().getChildAt(0).findViewById(R.id.pickup_pic);
        // The picture appears in the cell only after some looper turns, so the test waits for it
        // instead of checking at once.
        TestSupport.waitFor("the picture in its cell", () -> cell.getDrawable() != null);
        // Save stays gone with a lone picture and must appear after the text below.
        assertEquals(View.GONE, activity.findViewById(R.id.album_save).getVisibility());
        addByDialog(2, R.id.pickup_text_content, R.id.pickup_text_confirm, "午门");
        assertTrue(js(), js().startsWith("javascript:pa_add_pickup('{\"text\":\"午门\""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.album_save).getVisibility());
        addByDialog(3, R.id.pickup_link_content, R.id.pickup_link_confirm, "http://example.com/a");
        addByPicker(1, "video.mp4");
        assertTrue(js(), js().matches("javascript:pa_add_pickup\\('\\{\"video\":\".*/video.mp4\".*"));

        List<PickupContent> contents = pickups().getContents();
        // Plays the page reporting where item 1, the text, was placed: the id ties the message to
        // the item, and x and y become its coordinate [0.25, 0.5].
        page.pa_pickup_cooked("{\"id\":\"" + contents.get(1).getId() + "\",\"type\":0,\"x\":0.25,\"y\":0.5}");
        assertEquals("[0.25, 0.5]", Arrays.toString(contents.get(1).getCoordinate()));

        // Tapping a cell highlights its item in the page, which receives the item's toString.
        strip().getChildAt(2).performClick(); // the link
        assertEquals("javascript:pa_highlight_pickup('" + contents.get(2) + "')", js());
        // Taken before the removal because the item leaves the list, and the remove call must
        // carry the same string.
        String first = contents.get(0).toString();
        strip().getChildAt(0).findViewById(R.id.pickup_pic_del).performClick();
        assertEquals("javascript:pa_remove_pickup('" + first + "')", js());
        // With the picture gone the list shifts down, so the link, formerly at 2, is now at 1 and
        // still selected.
        assertEquals(3, contents.size());
        assertTrue(contents.get(1).isSelected());

        // a video with no frame to decode (gone since it was picked) joins the strip without a thumbnail
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the removed cell's animation
        chooseType(1);
        // gone.mp4 is never written and has no shadow metadata, so the picker answers with a path
        // to nothing.
        pick(1, new File(app.getExternalCacheDir(), "gone.mp4"));
        assertEquals(4, contents.size());
        // Index 3 is the new video's cell, with its image left empty.
        assertEquals(null, ((ImageView) strip().getChildAt(3).findViewById(R.id.pickup_video)).getDrawable());

        click(R.id.album_save);
        // Save leads to the title dialog, whose confirm cookAndUpload uses to start the cooking.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlbumTitleDialog);
    }

    @Test
    public void cookAndUpload() throws Exception {
        // The home screen is created first, so the intent started after saving can be delivered to
        // it as a new intent.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        open();
        confirmTwice();
        // Three items with the video first; the step pattern below allows counts out of 3.
        addByPicker(1, "clip.mp4");
        addByPicker(0, "photo.png");
        addByDialog(2, R.id.pickup_text_content, R.id.pickup_text_confirm, "午门");
        click(R.id.album_save);
        AlbumTitleDialog title = (AlbumTitleDialog) ShadowDialog.getLatestDialog();
        title.mTitle.setText("我的故宫");
        title.mDesc.setText("秋天");
        // Confirming the title starts the cooking, and the wait below ends when the editor
        // finishes.
        title.findViewById(R.id.album_title_edit_confirm).performClick();

        // A set, so each distinct step text counts once and no order is checked; for example
        // 正在准备…,正在处理2/3,正在打包… passes the pattern below.
        final Set<String> steps = new HashSet<>();
        TestSupport.waitFor("the cooking", () -> {
            // The progress dialog is found by the empty tag it is shown with, and at a given poll
            // it may be absent or not yet visible.
            CookingProgressDialog dlg = (CookingProgressDialog) activity.getSupportFragmentManager().findFragmentByTag("");
            if (dlg != null && dlg.isVisible()) {
                steps.add(dlg.mCookingStep.getText().toString());
            }
            return activity.isFinishing();
        });
        // Runs what was posted as the editor finished, before the toast and the started intents
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // a step reaches the dialog only once it is visible: which ones it shows depends on timing
        assertTrue(steps.toString(), String.join(",", steps).matches("(正在(准备…|处理([123]/3)?|打包…),?)+"));
        assertEquals("相册已提交，创建完成后会通知您", ShadowToast.getTextOfLatestToast());
        // Other activities may have been started before the home one, so intents are skipped until
        // HomeActivity's turns up.
        Intent home;
        do {
            home = shadowOf(app).getNextStartedActivity();
        } while (!home.getComponent().getClassName().equals(HomeActivity.class.getName()));
        homeScreen.newIntent(home);
        shadowOf(Looper.getMainLooper()).idle();
        // The new intent must switch home to its second tab, index 1, where the user's album list
        // shows.
        assertEquals(1, ((TabLayout) homeScreen.get().findViewById(R.id.home_tabs)).getSelectedTabPosition());
        assertTrue(homeScreen.get().findViewById(R.id.rv_my_albums).isShown());
        // A notice was scheduled with the AlarmManager, and its PendingIntent must target
        // PaNotifyReceiver.
        PendingIntent notice = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation;
        assertEquals(PaNotifyReceiver.class.getName(), shadowOf(notice).getSavedIntent().getComponent().getClassName());

        // The upload goes on after the editor has closed, so the record is polled until its state
        // is uploaded.
        TestSupport.waitFor("the upload", () -> DatabaseUtil.getUploads().get(0).state == UploadBean.STATE_UPLOADED);
        final List<String> seen = new ArrayList<>();
        // One callback serves both queries: it records name, user id and county of each list's
        // first album, which must be the album just uploaded.
        ResultCallback<DiscoveryAlbumListResponse> newest = new ResultCallback<DiscoveryAlbumListResponse>() {
            @Override public void onSuccess(Response response, DiscoveryAlbumListResponse list) {
                PanoAlbum a = list.albums.get(0);
                seen.add(a.name + " " + a.userid + " " + a.addressInfo.county);
            }
            @Override public void onFailure(Call call, Exception e) { }
        };
        PAApi.getDiscoveryAlbums(0, 10, newest); // the feed
        PAApi.getAlbumsByUser("10001", 0, 10, newest); // the Account list
        TestSupport.waitFor("the lists", () -> seen.size() == 2);
        // Both lists must put the new album first, with the typed title, the logged-in user and
        // the scenic's county.
        assertEquals("[我的故宫 10001 东城区, 我的故宫 10001 东城区]", seen.toString());
    }

    @Test
    public void cancelGivesUp() {
        open();
        // Cancel right after opening, before any confirm, must close the editor.
        click(R.id.pre_pickup_cancel);
        assertTrue(activity.isFinishing());
    }
}
