/*
 * Drives three small screens under Robolectric: the albums screen with its popularity dialog and
 * two closing buttons, then two dialogs hosted on a profile screen. Activities are not launched
 * directly. A static enter call records an Intent on the application, started() pops it, and
 * Robolectric builds the activity from it. After each dialog is shown the main looper is idled so
 * its views exist before a button is clicked, and each click is checked by what it starts,
 * dismisses or toasts.
 */
package com.evralix.pa.profile;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.base.widget.NoPermissionDialog;
import com.evralix.pa.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evralix.pa.home.HomeFeedTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ProfileAlbumsActivity, NoPermissionDialog and BindWechatDialog. Nothing in the app shows the two
 * dialogs, so they are shown as a host would.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Robolectric keeps started Intents in a list and this removes the next one, so each call
     * consumes one Intent.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void profileAlbumsShowsPopularityAndItsButtonsClose() {
        ProfileAlbumsActivity.enter(RuntimeEnvironment.getApplication());
        Intent intent = started();
        // setup() runs create, start and resume, after which the popularity dialog is expected to
        // be showing.
        ProfileAlbumsActivity albums = Robolectric.buildActivity(ProfileAlbumsActivity.class, intent).setup().get();
        PopularityDialog dialog = (PopularityDialog) albums.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("+0", ((TextView) dialog.getView().findViewById(R.id.popularity_up)).getText().toString());
        click(albums.findViewById(R.id.page_option));
        assertTrue(albums.isFinishing());

        // The same Intent builds a second instance because the first is already finishing, so the
        // back button is tested on a live screen.
        ProfileAlbumsActivity again = Robolectric.buildActivity(ProfileAlbumsActivity.class, intent).setup().get();
        click(again.findViewById(R.id.page_back));
        assertTrue(again.isFinishing());
    }

    @Test
    public void permissionAndBindWechatDialogsButtons() {
        // Caches an account parsed from JSON so the profile screen is built with a user.
        UserManager.getInstance().cacheAccount(GsonUtil.fromJson(
                "{\"userid\":\"10001\",\"nickname\":\"炫景演示\"}", AccountInfo.class));
        ProfileActivity.enter(RuntimeEnvironment.getApplication());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started()).setup().get();

        NoPermissionDialog help = new NoPermissionDialog();
        help.show(profile.getSupportFragmentManager(), "help");
        shadowOf(Looper.getMainLooper()).idle(); // its window opens
        click(help.getView().findViewById(R.id.help_permission_confirm));
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings Intent carries the app's own package as a package: URI.
        assertEquals("package:com.evralix.pa", settings.getDataString());
        assertFalse(help.isAdded());
        // The same dialog instance is shown again after its dismissal, so the cancel button is
        // checked on its own.
        help.show(profile.getSupportFragmentManager(), "help");
        shadowOf(Looper.getMainLooper()).idle();
        click(help.getView().findViewById(R.id.help_permission_cancel));
        assertFalse(help.isAdded());

        BindWechatDialog bind = new BindWechatDialog();
        bind.show(profile.getSupportFragmentManager(), "tag_bind_wechat"); // ProfileActivity's tag
        shadowOf(Looper.getMainLooper()).idle();
        click(bind.getView().findViewById(R.id.dlg_confirm));
        assertFalse(bind.isAdded());
        assertEquals("Bind wechat confirm", ShadowToast.getTextOfLatestToast());
    }
}
