/*
 * Tests NearbySearchActivity by granting or withholding the coarse-location permission and then
 * feeding a location straight into the activity's mLocationListener. A location with error code 0
 * gives four tabs, and each tab's page loads one list followed by an empty next page. pageRows
 * switches the pager to a tab and waits for the no-more footer before reading rows with
 * KeywordSearchTest's helpers. A location with error code 12 leaves no tabs. Without the
 * permission the page starts the grantor library's PermissionActivity, and a denial there closes
 * the page.
 */
package com.evralix.pa.discovery;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.github.dfqin.grantor.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby search. No location service runs here, so the fix is handed to the listener the
 * activity gave its AMapLocationClient, as the service would hand it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // tall enough for a whole category and the footer
public class NearbySearchTest {

    private NearbySearchActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private void open() {
        activity = Robolectric.buildActivity(NearbySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbySearchActivity.class)).setup().get();
    }

    /**
     * Every location uses the same coordinates. Only the error code differs between tests.
     */
    private static AMapLocation fix(int errorCode) {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(39.9055); // 天安门广场
        location.setLongitude(116.3976);
        location.setErrorCode(errorCode);
        return location;
    }

    @Test
    public void fixFillsFourTabsNearestFirst() throws Exception {
        // The grant comes before open(), so setup starts no permission activity, as the null check
        // below confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        assertEquals("附近", ((TextView) activity.findViewById(R.id.page_top_title)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The tabs are read right after this call without any wait. The listener must therefore
        // create them synchronously, before any list answer arrives.
        activity.mLocationListener.onLocationChanged(fix(0));
        TabLayout tabs = activity.findViewById(R.id.tab_search_result);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals("[景区, 高校, 城市, 其他]", titles.toString());

        // each tab asks getNearby with its own tag; nearest first, and the next page is empty
        List<String> rows = new ArrayList<>();
        // Each of the four tabs loads separately through pageRows. The last tab has only two rows.
        for (int i = 0; i < 4; i++) {
            rows.add(pageRows(i).toString());
        }
        assertEquals("[[北京|东城区|故宫博物院, 北京|海淀区|颐和园, 浙江|西湖区|西湖, 广东|南山区|世界之窗], "
                + "[北京|海淀区|清华大学, 北京|海淀区|北京大学, 浙江|西湖区|浙江大学紫金港校区, 广东|南山区|深圳大学], "
                + "[北京|东城区|天安门广场, 上海|黄浦区|外滩, 广东|海珠区|广州塔, 广东|南山区|深圳湾公园], "
                + "[北京|东城区|中国国家博物馆, 浙江|西湖区|灵隐寺]]", rows.toString());

        activity.findViewById(R.id.page_top_back).performClick();
        shadowOf(activity.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFixLeavesThePageEmpty() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        activity.mLocationListener.onLocationChanged(fix(12));
        // Idling lets anything the listener posted to the main thread run before the tab count is
        // read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_search_result)).getTabCount());
    }

    @Test
    public void withoutPermissionGrantorAsksAndADenialClosesThePage() throws Exception {
        open();
        // Without the permission, setup's first started activity is the grantor's
        // PermissionActivity.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());

        PermissionActivity grantor = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // A denied coarse-location result is fed straight into the grantor as the system would
        // deliver it.
        grantor.onRequestPermissionsResult(64, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // grantor explains the missing permission; its cancel button gives the denial
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The rows of a tab's list once its first page and the empty page after it have come. */
    private List<String> pageRows(int tab) throws Exception {
        ViewPager pager = activity.findViewById(R.id.vp_search_result);
        // Making the tab current lets its fragment create its view and start loading.
        pager.setCurrentItem(tab);
        final SearchResultFragment frag = (SearchResultFragment) pager.getAdapter().instantiateItem(pager, tab);
        // The footer shows only after both the first page and the empty page after it have
        // arrived, so the rows read next are complete.
        TestSupport.waitFor("tab " + tab, () -> frag.getView() != null && KeywordSearchTest.footerText(
                frag.getView().findViewById(R.id.rv_search_result)) != null);
        return KeywordSearchTest.rowTitles(frag.getView().findViewById(R.id.rv_search_result));
    }
}
