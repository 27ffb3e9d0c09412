/*
 * Launches HomeActivity under Robolectric and checks which activity each entry point starts.
 * choose() taps "+", finds CreateAlbumDialog by the fragment tag equal to its class's simple name,
 * taps the given choice and returns the class name of the next started activity. Logged out, the
 * search box starts nothing and shows LoginSelectDialog instead. After every click the main looper
 * is idled so that the next click is accepted.
 */
package com.evralix.pa.discovery;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.home.CreateAlbumDialog;
import com.evralix.pa.home.HomeActivity;
import com.evralix.pa.home.LoginSelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "+" on Home while logged in → CreateAlbumDialog → nearby or keyword search; the search
 * box of the Discovery tab opens the keyword search too, or the log-in choice when logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAlbumChoiceTest {

    /**
     * home is built in each test by launchHome, after logInAs where the test needs an account, so
     * the page starts in the intended log-in state.
     */
    private AppCompatActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private void launchHome() {
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    @Test
    public void plusOffersNearbyAndKeywordSearch() throws Exception {
        TestSupport.logInAs("10001");
        launchHome();

        // choose runs twice on the same home. The second run works only because the first dialog
        // was closed and the looper idled.
        assertEquals(NearbySearchActivity.class.getName(), choose(R.id.search_nearby));
        assertEquals(DiscoverySearchActivity.class.getName(), choose(R.id.search_discovery));

        home.findViewById(R.id.enter_search).performClick();
        shadowOf(home.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertEquals(DiscoverySearchActivity.class.getName(), nextStarted());
    }

    @Test
    public void searchBoxAsksForLogInWhenLoggedOut() throws Exception {
        launchHome();
        home.findViewById(R.id.enter_search).performClick();
        shadowOf(home.getMainLooper()).idle();
        // No activity is started at all. The log-in choice is shown in place of the search page.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Dialogs are found by a tag equal to their class's simple name, so the app must add them
        // under exactly that tag.
        DialogFragment login = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(LoginSelectDialog.class.getSimpleName());
        assertTrue(login.getDialog().isShowing());
    }

    /** Taps "+", then the given choice in the dialog; gives the activity it started. */
    private String choose(int choice) {
        home.findViewById(R.id.create_album).performClick();
        shadowOf(home.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(CreateAlbumDialog.class.getSimpleName());
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(choice).performClick();
        shadowOf(home.getMainLooper()).idle();
        // After a choice the dialog may be dismissed, leaving getDialog null, or merely hidden.
        // Both count as closed.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        return nextStarted();
    }

    private String nextStarted() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
