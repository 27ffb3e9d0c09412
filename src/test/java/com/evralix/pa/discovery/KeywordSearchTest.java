/*
 * Exercises keyword search on DiscoverySearchActivity against fixed server answers. search() types
 * a key, sends Enter down and up, checks that the tab row empties at once, then waits up to about
 * 1.5 s for tabs while requesting a pager layout on every poll. Helper readers return the tab
 * titles, the RecyclerView of the page the ViewPager currently shows, that list's row texts and
 * its no-more footer; the static ones are shared with NearbySearchTest. The tests compare tabs and
 * rows, follow a row to PanoramaAlbumActivityX5, and close the page with cancel.
 */
package com.evralix.pa.discovery;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.album.PanoramaAlbumActivityX5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keyword search from DiscoverySearchActivity, Enter key → search summary → one tab per
 * non-empty category → categoryList pages.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

    /**
     * setUp builds a fresh activity for each test, so no tabs carry over between tests.
     */
    private DiscoverySearchActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        activity = Robolectric.buildActivity(DiscoverySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscoverySearchActivity.class)).setup().get();
    }

    @Test
    public void enterSearchesAndFillsTabsThenOpensTheSpot() throws Exception {
        search("北京");
        // every category matches: all four tabs, in the fixed order, titled with the counts
        assertEquals("[景区(2), 高校(2), 城市(1), 其他(1)]", tabTitles().toString());

        // the first tab's list comes from categoryList; the load-more after it finds no more
        final RecyclerView list = shownList();
        TestSupport.waitFor("the first page", () -> rowTitles(list).size() == 2);
        assertEquals("[北京|东城区|故宫博物院, 北京|海淀区|颐和园]", rowTitles(list).toString());
        // Position 2 lies just past the two rows, so scrolling there brings the footer into
        // layout. The footer text then appears, and the adapter still holds only the 2 rows from
        // the first page.
        list.scrollToPosition(2);
        TestSupport.waitFor("the no-more footer", () -> footerText(list) != null);
        assertEquals(2, ((ScenicAdapter) list.getAdapter()).getAdapterItemCount());

        // Row 1 is the second row, 颐和园. The started activity receives that scenic as the
        // "extra_scenic" parcelable.
        rowView(list, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PanoramaAlbumActivityX5.class.getName(), started.getComponent().getClassName());
        PanoramaScenic scenic = started.getParcelableExtra("extra_scenic");
        assertEquals("颐和园", scenic.title);

        activity.findViewById(R.id.cancel_search).performClick();
        shadowOf(activity.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyCategoriesWithMatchesGetTabs() throws Exception {
        search("杭州");
        assertEquals("[景区(1), 高校(1), 其他(1)]", tabTitles().toString());
        // the third tab is "other": its list asks with the tag of its own category
        ViewPager pager = activity.findViewById(R.id.vp_search_result);
        // Index 2 is the third tab, which here is the "other" category because the city category
        // had no match.
        pager.setCurrentItem(2);
        final RecyclerView list = shownList();
        TestSupport.waitFor("the other tab's list", () -> rowTitles(list).size() == 1);
        assertEquals("[浙江|西湖区|灵隐寺]", rowTitles(list).toString());

        // With no match no tab ever appears, so search() returns only after its 1.5 s deadline.
        // The list then has 0 titles.
        search("火星"); // matches nothing
        assertEquals(0, tabTitles().size());
    }

    private void search(String key) throws Exception {
        final TabLayout tabs = activity.findViewById(R.id.tab_search_result);
        EditText input = activity.findViewById(R.id.search_input);
        input.setText(key);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // the old tabs go at once; the new ones come with the answer, and the pager may lay out
        // at any time meanwhile (the keyboard closing, a touch)
        assertEquals(0, tabs.getTabCount());
        final ViewPager pager = activity.findViewById(R.id.vp_search_result);
        // Because of the deadline, a search that matches nothing ends the wait with zero tabs
        // instead of failing it.
        long until = System.currentTimeMillis() + 1500;
        TestSupport.waitFor("the search answer", () -> {
            // Requesting a layout on every poll makes layouts happen while the answer is pending,
            // as they may in use.
            pager.requestLayout();
            return tabs.getTabCount() > 0 || System.currentTimeMillis() > until;
        });
    }

    private List<String> tabTitles() {
        TabLayout tabs = activity.findViewById(R.id.tab_search_result);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private RecyclerView shownList() throws Exception {
        final ViewPager pager = activity.findViewById(R.id.vp_search_result);
        final SearchResultFragment[] frag = new SearchResultFragment[1];
        TestSupport.waitFor("the shown page", () -> {
            // The current position's item is looked up on each poll until the fragment has a view.
            // The one-element array lets the lambda hand the fragment out.
            frag[0] = (SearchResultFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            return frag[0].getView() != null;
        });
        return frag[0].getView().findViewById(R.id.rv_search_result);
    }

    /**
     * Only children with a scenic_address view count, which skips the footer. Only rows currently
     * laid out are read, not the whole adapter.
     */
    static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.scenic_address);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static View rowView(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The no-more line's text when it shows, else null. */
    static String footerText(RecyclerView list) {
        // The last laid-out child is taken as the footer. If it has a scenic_address view it is
        // still a row, so no footer shows yet.
        View footer = list.getChildAt(list.getChildCount() - 1);
        if (footer == null || footer.findViewById(R.id.scenic_address) != null) {
            return null;
        }
        ArrayList<View> found = new ArrayList<>();
        // The footer counts only when a view with the no_more_data text exists and is shown. A
        // laid-out but hidden footer reads as null.
        footer.findViewsWithText(found, RuntimeEnvironment.getApplication().getString(R.string.no_more_data),
                View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown() ? ((TextView) found.get(0)).getText().toString() : null;
    }
}
