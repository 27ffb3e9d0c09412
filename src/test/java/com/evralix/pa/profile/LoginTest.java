/*
 * Tests of e-mail and mobile log-in against the test server. setUp builds Home, clicks the Account
 * tab while logged out and keeps the LoginSelectDialog. choose clicks one log-in way in that
 * dialog and launches the screen Home asked for, using Home's own intent. After a success,
 * assertProfileShows follows the Profile intent Home started and compares the page and header
 * nicknames. The e-mail test records outgoing requests by swapping ApiHttpClient's static OkHttp
 * client, and the mobile test reads the texted code from the server object by reflection.
 */
package com.evralix.pa.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.api.ApiHttpClient;
import com.evralix.pa.home.HomeActivity;
import com.evralix.pa.home.LoginSelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.evralix.pa.home.HomeFeedTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-mail and mobile log-in from the Account tab's log-in choice. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept as a plain Object; smsCode reads only its private store, by reflection.
     */
    private Object server;
    private HomeActivity home;
    private LoginSelectDialog choice;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // Tab 1 while logged out opens the log-in choice that every test starts from.
        click((View) tabs.getTabAt(1).getCustomView().getParent());
        choice = (LoginSelectDialog) home.getSupportFragmentManager()
                .findFragmentByTag(LoginSelectDialog.class.getSimpleName());
    }

    /** Clicks a log-in way in the choice dialog and starts the screen Home asked for. */
    private <T extends Activity> T choose(int button, Class<T> screen) {
        click(choice.getDialog().findViewById(button));
        // Consumes Home's started intent and fails unless it names the expected screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with that intent, so the screen gets whatever extras Home put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sets a field's text directly.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** After a log-in: the choice dialog is gone, and Home opened Profile showing the account. */
    private void assertProfileShows(String nickname, String header) {
        assertFalse(choice.isAdded());
        // Home started Profile after the log-in; the intent is consumed here.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        assertEquals(nickname, text(profile, R.id.profile_nick));
        // Home's header can show a different name from the Profile page, as mobileLogIn shows.
        assertEquals(header, text(home, R.id.acc_nickname));
    }

    @Test
    public void emailLogIn() throws Exception {
        LoginEmailActivity wrong = choose(R.id.login_with_email, LoginEmailActivity.class);
        type(wrong, R.id.login_email_input, "demo@example.com");
        type(wrong, R.id.login_pwd_input, "654321");
        // what goes on the wire: an https POST with the password in its body, not in the url
        final List<Request> sent = new ArrayList<>();
        // The client is a private static field of ApiHttpClient, read and replaced through
        // Robolectric's reflection helpers.
        OkHttpClient client = ReflectionHelpers.getStaticField(ApiHttpClient.class, "mClient");
        // newBuilder keeps the client's settings and adds an interceptor that records each request
        // before passing it on unchanged.
        ReflectionHelpers.setStaticField(ApiHttpClient.class, "mClient", client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        }).build());
        // The finally restores the original client even if the wait throws, so the static field
        // does not keep the recording client.
        try {
            click(wrong.findViewById(R.id.login_email_confirm));
            // Password 654321 is refused, and the screen shows the 登录失败 toast.
            TestSupport.waitFor("the answer", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReflectionHelpers.setStaticField(ApiHttpClient.class, "mClient", client);
        }
        // The first recorded request is the log-in: https and POST, with a url that has no query,
        // so the password is not in the url.
        assertEquals("https://platform.example/Api/VrUser/login", sent.get(0).url().toString());
        assertEquals("POST", sent.get(0).method());
        assertFalse(wrong.isFinishing()); // stays for another try
        assertNull(UserManager.getInstance().getAccount());
        // No Profile is started after a failure.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The choice dialog is still showing, so choose can be used again.
        assertTrue(choice.getDialog().isShowing());

        // A second e-mail screen, this time with password 123456.
        LoginEmailActivity email = choose(R.id.login_with_email, LoginEmailActivity.class);
        type(email, R.id.login_email_input, "demo@example.com");
        type(email, R.id.login_pwd_input, "123456");
        click(email.findViewById(R.id.login_email_confirm));
        // The screen finishes on success, and user 10001 is cached.
        TestSupport.waitFor("the log-in", email::isFinishing);
        assertEquals("10001", UserManager.getInstance().getAccount().userId);
        assertProfileShows("炫景演示", "炫景演示");
    }

    /** The code the server texted to a number (read from its store, as the phone would get it). */
    @SuppressWarnings("unchecked")
    private String smsCode(String mobile) throws Exception {
        // Reads server.store.smsCodes, a map from mobile number to the code sent; the result is
        // null if no code went to that number.
        Field field = server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(server);
        field = store.getClass().getDeclaredField("smsCodes");
        field.setAccessible(true);
        return ((Map<String, String>) field.get(store)).get(mobile);
    }

    @Test
    public void mobileLogIn() throws Exception {
        LoginWithMobileActivity mobile = choose(R.id.login_with_mobile, LoginWithMobileActivity.class);
        TextView get = mobile.findViewById(R.id.login_verifycode_get);
        // bad numbers and codes: a toast each, nothing sent
        for (String number : new String[]{"", "1381234567", "23812345678", "1381234567a"}) {
            type(mobile, R.id.login_mobile_input, number);
            click(get);
            assertEquals(number, "请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        }
        type(mobile, R.id.login_mobile_input, "13812345678");
        // Codes that are empty, three digits long or contain a letter are refused the same way.
        for (String bad : new String[]{"", "123", "12a4"}) {
            type(mobile, R.id.login_verifycode_input, bad);
            click(mobile.findViewById(R.id.login_mobile_confirm));
            assertEquals(bad, "请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
        }

        click(get);
        // The countdown begins once the send goes through, disabling the button.
        TestSupport.waitFor("the countdown", () -> !get.isEnabled());
        // 60 or 59, since one tick may already have run before the read.
        assertTrue(get.getText().toString().matches("60|59"));
        String code = smsCode("13812345678");
        // A different well-formed code: code + 1 wrapped at 10000 and zero-padded, so 0420 gives
        // 0421 and 9999 gives 0000.
        type(mobile, R.id.login_verifycode_input, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(mobile.findViewById(R.id.login_mobile_confirm));
        // This code is well formed, so it reaches the server, which answers 验证码错误.
        TestSupport.waitFor("the wrong-code toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserManager.getInstance().getAccount());
        // Runs 60 seconds of main-looper time, so the countdown ends and the button offers a
        // resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", get.getText().toString());
        assertTrue(get.isEnabled());

        // The code the server actually sent logs in.
        type(mobile, R.id.login_verifycode_input, code);
        click(mobile.findViewById(R.id.login_mobile_confirm));
        TestSupport.waitFor("the log-in", mobile::isFinishing);
        // For the same number, the Profile page and the header use different fallbacks, 炫景宝宝 and
        // 手机用户, each followed by the last four digits.
        assertProfileShows("炫景宝宝5678", "手机用户5678");
        // Tally: four bad numbers, three bad codes and one wrong-code answer make 4 + 3 + 1 = 8
        // toasts.
        assertEquals(8, ShadowToast.shownToastCount()); // none came from an answer to a bad code
    }
}
