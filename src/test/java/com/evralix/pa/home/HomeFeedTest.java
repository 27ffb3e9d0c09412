/*
 * Robolectric tests of the discovery feed of the activity the launcher starts, of the log-in
 * choice a logged-out user gets from the Account tab or the create button, and of Home rebuilt
 * from saved state. AccountTabTest also imports the static helpers here, so their behaviour is
 * shared. click idles the main looper, pull sends a bare two-event touch, and row needs a laid-out
 * view holder.
 */
package com.evralix.pa.home;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.album.PanoramaAlbumViewActivityX5;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.base.NoMoreDataFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LAUNCHER activity's feed, and the log-in choice while logged out. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test; launch() and the feed load talk to this server.
        TestSupport.server();
    }

    /** The LAUNCHER activity, started as the system starts it. */
    public static HomeActivity launch() {
        // An implicit MAIN/LAUNCHER intent limited to this package, resolved through the package
        // manager, so the manifest's launcher entry is what gets tested.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Fails if the launcher entry names any activity other than HomeActivity.
        assertEquals(HomeActivity.class.getName(), info.activityInfo.name);
        // Made explicit before building, as the system would deliver it.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // returned activity is on screen.
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** A pull on the XRefreshView: down at y 'from', up at y 'to'. */
    static void pull(View xrv, float from, float to) {
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, meta). This sends a DOWN
        // and then an UP 10 ms later at the same x with no MOVE between them; from < to is a
        // downward drag and from > to an upward one.
        xrv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        xrv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** A click, then the looper runs (ButterKnife takes no second click before that). */
    public static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, so its results are visible to the asserts and the
        // next click is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The image came from the server (after a placeholder Glide fades it in). */
    private static boolean loaded(View row, int id) {
        Drawable image = ((ImageView) row.findViewById(id)).getDrawable();
        // In Glide's cross-fade, layer 1 is the loaded image and layer 0 the placeholder.
        if (image instanceof TransitionDrawable) {
            image = ((TransitionDrawable) image).getDrawable(1);
        }
        // A bare placeholder gives false, so callers poll this with waitFor.
        return image instanceof GlideDrawable;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would throw here; callers wait or scroll first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedFillsPagesAndOpensAnAlbum() throws Exception {
        HomeActivity home = launch();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // Two tabs: index 0 is discovery, and index 1 is the account tab, which also carries an
        // icon.
        assertEquals(2, tabs.getTabCount());
        assertEquals("发现", text(tabs.getTabAt(0).getCustomView(), R.id.tab_name));
        assertEquals("我的", text(tabs.getTabAt(1).getCustomView(), R.id.tab_name));
        assertNotNull(((ImageView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_icon)).getDrawable());

        final RecyclerView list = home.findViewById(R.id.rv_discovery_album);
        final DiscoveryAlbumAdapter adapter = (DiscoveryAlbumAdapter) list.getAdapter();
        // The first page holds three albums.
        TestSupport.waitFor("the first page", () -> adapter.getAdapterItemCount() == 3);
        View first = row(list, 0);
        assertEquals("未名湖畔", text(first, R.id.album_title));
        assertEquals("北京 | 海淀区 | 北京大学", text(first, R.id.album_address));
        assertEquals("6", text(first, R.id.album_popularity)); // seed 5, +1 for the page served
        TestSupport.waitFor("cover and owner", () -> loaded(row(list, 0), R.id.album_cover)
                && loaded(row(list, 0), R.id.album_owner));

        // pull down: page one again, served once more
        pull(home.findViewById(R.id.xrv_discovery_album), 100, 400);
        // The pull-down reload serves page one again, so the first album rises from 6 to 7.
        TestSupport.waitFor("page one again", () -> "7".equals(text(row(list, 0), R.id.album_popularity)));

        row(list, 0).findViewById(R.id.album_panorama).performClick();
        // The panorama button starts the viewer with the album parcelled under extra_album; the
        // first row is album 3.
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(PanoramaAlbumViewActivityX5.class.getName(), viewer.getComponent().getClassName());
        assertEquals("3", ((PanoAlbum) viewer.getParcelableExtra("extra_album")).id);

        // scrolled to the end: the next offset (3) gives an empty page, the footer says so
        list.scrollToPosition(adapter.getItemCount() - 1);
        final NoMoreDataFooter footer = (NoMoreDataFooter) adapter.getCustomLoadMoreView();
        // isShown needs the footer attached and visible in the window; isShowing is the footer's
        // own state.
        TestSupport.waitFor("the no-more footer", () -> footer.isShown() && footer.isShowing());
        // Still three albums after the empty page.
        assertEquals(3, adapter.getAdapterItemCount());
    }

    @Test
    public void loginChoiceCancelAndBackReturnToDiscovery() throws Exception {
        HomeActivity home = launch();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // While logged out, tab 1 shows LoginSelectDialog, and the selection stays on tab 0.
        click((View) tabs.getTabAt(1).getCustomView().getParent());
        LoginSelectDialog dialog = (LoginSelectDialog) home.getSupportFragmentManager()
                .findFragmentByTag(LoginSelectDialog.class.getSimpleName());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(0, tabs.getSelectedTabPosition());

        // Cancel removes the dialog fragment and leaves discovery visible.
        click(dialog.getDialog().findViewById(R.id.login_cancel));
        assertFalse(dialog.isAdded());
        assertDiscoveryShown(home);

        // While logged out, the create button shows the same dialog instance again.
        click(home.findViewById(R.id.create_album));
        assertTrue(dialog.getDialog().isShowing());
        // Back goes to the dialog's window; the idle lets the dismissal finish before isAdded is
        // checked.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertDiscoveryShown(home);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** Made again from its saved state, as after the process was ended in the background. */
    @Test
    public void recreatedHomeShowsDiscovery() {
        // No launcher intent here; recreate() destroys Home and rebuilds it from its saved state,
        // and the idle lets posted work finish.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertDiscoveryShown(home);
    }

    /**
     * The discovery list is on screen and the account album list is not.
     */
    private static void assertDiscoveryShown(HomeActivity home) {
        assertTrue(home.findViewById(R.id.rv_discovery_album).isShown());
        assertFalse(home.findViewById(R.id.rv_my_albums).isShown());
    }
}
