/*
 * Robolectric tests of the Account tab once an account is cached. They use HomeFeedTest's launch,
 * click, pull, row and text helpers, and start the test server before each test. The main test
 * launches Home, waits for the feed, selects tab 1 and confirms the popularity dialog. It then
 * checks the header, the album list, the two screens it opens, and paging at both ends. The other
 * two tests check that an error answer to user info leaves the cached account in place, and that
 * the header picks its nickname from the account fields in a fixed order.
 */
package com.evralix.pa.home;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.album.ShareAlbumActivity;
import com.evralix.pa.base.NoMoreDataFooter;
import com.evralix.pa.profile.AccountInfo;
import com.evralix.pa.profile.PopularityDialog;
import com.evralix.pa.profile.ProfileActivity;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evralix.pa.home.HomeFeedTest.click;
import static com.evralix.pa.home.HomeFeedTest.pull;
import static com.evralix.pa.home.HomeFeedTest.row;
import static com.evralix.pa.home.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Account tab of a logged-in user, and the nickname fallbacks of its header.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test, so the activity has a server to load from; the popularity
        // counts asserted below assume its seeded data.
        TestSupport.server();
    }

    /** Caches an account of user 10001 with these further fields, as a log-in would. */
    private static void cache(String fields) {
        // The fields string must begin with a comma because it is pasted straight after the userid
        // pair; an empty string gives an account holding only userid 10001.
        String json = "{\"userid\":\"10001\"" + fields + "}";
        // The same call a log-in makes; headerNicknameFallbacks shows that the Account header
        // redraws on each such call while Home is open.
        UserManager.getInstance().cacheAccount(GsonUtil.fromJson(json, AccountInfo.class));
    }

    @Test
    public void accountTabShowsHeaderAlbumsAndPopularityGain() throws Exception {
        // logged in earlier, when the seed's albums of 10001 had 5 + 12 popularity
        cache(",\"nickname\":\"炫景演示\",\"hot\":17");
        // With a cached account Home starts logged in, so tab 1 shows the Account page rather than
        // the log-in choice.
        final HomeActivity home = HomeFeedTest.launch();
        final RecyclerView feed = home.findViewById(R.id.rv_discovery_album);
        // Waits for three feed rows; serving that page is what raises the popularity the dialog
        // then reports.
        TestSupport.waitFor("the feed", () -> ((DiscoveryAlbumAdapter) feed.getAdapter()).getAdapterItemCount() == 3);

        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // The click goes to the tab view that holds the custom view, not to the custom view
        // itself.
        click((View) tabs.getTabAt(1).getCustomView().getParent());
        // the feed page raised both albums of 10001 by one
        TestSupport.waitFor("the popularity dialog", () -> home.getSupportFragmentManager()
                .findFragmentByTag(PopularityDialog.class.getSimpleName()) != null);
        PopularityDialog gain = (PopularityDialog) home.getSupportFragmentManager()
                .findFragmentByTag(PopularityDialog.class.getSimpleName());
        // Worked: the cached hot is 17, and the seed's 5 + 12 each raised by one gives 6 + 13 =
        // 19, so the gain shown is 19 - 17 = +2.
        assertEquals("+2", text(gain.getView(), R.id.popularity_up));
        click(gain.getView().findViewById(R.id.popularity_confirm));
        assertFalse(gain.isAdded());

        assertTrue(home.findViewById(R.id.rv_my_albums).isShown());
        assertEquals("炫景演示", text(home.findViewById(R.id.vg_profile), R.id.acc_nickname));
        // The header shows the new total, 19, not the cached 17.
        assertEquals("19", text(home.findViewById(R.id.vg_profile), R.id.acc_popularity));
        final RecyclerView list = home.findViewById(R.id.rv_my_albums);
        final AccountAlbumAdapter adapter = (AccountAlbumAdapter) list.getAdapter();
        // row() needs a laid-out view holder, so the wait needs child views as well as the two
        // albums of 10001.
        TestSupport.waitFor("my albums", () -> adapter.getAdapterItemCount() == 2 && list.getChildCount() > 0);
        // With albums present, the empty-list placeholder stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.acc_no_album).getVisibility());
        assertEquals("未名湖畔", text(row(list, 0), R.id.album_title));

        click(home.findViewById(R.id.vg_profile));
        // getNextStartedActivity consumes each intent, so each assert sees only the screen its own
        // click started.
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(list, 0).findViewById(R.id.album_share).performClick();
        assertEquals(ShareAlbumActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a pull up at the end: offset 2 is an empty page; a pull down at the top reloads page
        // one (the refresh must end for load-more to work again)
        View xrv = home.findViewById(R.id.xrv_my_albums);
        // The load-more view is cast to NoMoreDataFooter; its isShowing tells when the empty page
        // has been reported.
        NoMoreDataFooter footer = (NoMoreDataFooter) adapter.getCustomLoadMoreView();
        // Two rounds: the second pull up brings the footer back only if the first pull down let
        // load-more run again.
        for (int i = 0; i < 2; i++) {
            // getItemCount rather than getAdapterItemCount, so the scroll targets the list's last
            // position as the RecyclerView counts it.
            list.scrollToPosition(adapter.getItemCount() - 1);
            TestSupport.waitFor("the end", () -> !list.canScrollVertically(1));
            // Down at y 400 and up at y 100: an upward drag at the end asks for the next page.
            pull(xrv, 400, 100);
            TestSupport.waitFor("the no-more footer", footer::isShowing);
            // The empty page adds nothing, so the count stays at two albums.
            assertEquals(2, adapter.getAdapterItemCount());
            list.scrollToPosition(0);
            TestSupport.waitFor("the top", () -> !list.canScrollVertically(-1));
            // Down at 100 and up at 400: a downward drag at the top reloads page one, after which
            // the footer must be hidden.
            pull(xrv, 100, 400);
            assertFalse(footer.isShowing());
        }
    }

    /** The server no longer knows the account: its user info answer is an error, the cached account stays. */
    @Test
    public void userInfoErrorKeepsTheAccount() throws Exception {
        // An account with userid 99999 and a nickname the header can show.
        UserManager.getInstance().cacheAccount(GsonUtil.fromJson("{\"userid\":\"99999\",\"nickname\":\"旧名\"}", AccountInfo.class));
        HomeActivity home = HomeFeedTest.launch();
        click((View) ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).getCustomView().getParent());
        // Half a second of wall-clock time, so the user info answer triggered by opening the tab
        // has had time to arrive before the checks.
        long until = System.currentTimeMillis() + 500;
        TestSupport.waitFor("the user info answer", () -> System.currentTimeMillis() > until);
        // After the error, both the cached account and the header keep the old nickname.
        assertEquals("旧名", UserManager.getInstance().getAccount().nickname);
        assertEquals("旧名", text(home.findViewById(R.id.vg_profile), R.id.acc_nickname));
    }

    @Test
    public void headerNicknameFallbacks() throws Exception {
        // This first account only lets Home start logged in; each later cache call replaces it,
        // and the same header view redraws.
        cache(",\"nickname\":\"炫景演示\"");
        HomeActivity home = HomeFeedTest.launch();
        View header = home.findViewById(R.id.vg_profile);
        // A nickname wins over every fallback.
        cache(",\"nickname\":\"N\",\"weixin_id\":\"wx\",\"create_time\":1234567");
        assertEquals("N", text(header, R.id.acc_nickname));
        cache(",\"weixin_id\":\"wx\",\"mobile\":\"13812345678\",\"create_time\":1234567");
        // With no nickname and weixin_id set, the header shows the WeChat label plus the last two
        // digits of create_time (1234567 gives 67); mobile is ignored while weixin_id is
        // non-empty.
        assertEquals("微信用户67", text(header, R.id.acc_nickname));
        cache(",\"weixin_id\":\"\",\"mobile\":\"13812345678\",\"weibo_id\":\"wb\"");
        // An empty weixin_id counts as absent, so the mobile label plus the number's last four
        // digits, 5678, is shown; weibo_id comes after mobile in the order.
        assertEquals("手机用户5678", text(header, R.id.acc_nickname));
        cache(",\"mobile\":\"\",\"weibo_id\":\"wb\",\"create_time\":1234599,\"hot\":4");
        // With mobile empty and weibo_id set, the header shows the Weibo label plus the last two
        // digits of create_time 1234599, that is 99; hot 4 replaces the popularity.
        assertEquals("微博用户99", text(header, R.id.acc_nickname));
        assertEquals("4", text(header, R.id.acc_popularity));
        cache(",\"weibo_id\":\"\"");
        // With no nickname and no usable id, the header keeps the text it last showed.
        assertEquals("微博用户99", text(header, R.id.acc_nickname));
    }
}
