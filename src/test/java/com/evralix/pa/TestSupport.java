package com.evralix.pa;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.evralix.pa.profile.AccountInfo;
import com.evralix.pa.profile.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stub server (started once a JVM, set back to its seed for each test, with
 * a new EventBus so that no activity of an earlier test still listens) and a wait that lets the
 * app's worker threads answer while the main looper runs.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static synchronized Object server() throws Exception {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // ButterKnife drops clicks until a runnable posted by the last click has run; a test that
        // ended before that would leave every later test's clicks dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Glide keeps the first test's application (and its cache folder, gone since)
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // One server for the JVM: each Robolectric sandbox (per graphics mode, say) loads its own
        // copy of these classes, and the app's pooled connections stay with the first server.
        Object server = System.getProperties().get(StubServer.class.getName());
        if (server == null) {
            server = StubServer.start();
            System.getProperties().put(StubServer.class.getName(), server);
        } else {
            server.getClass().getMethod("reset").invoke(server);
        }
        return server;
    }

    /** The account cached as after a log-in, with just its user id, for tests that need no more. */
    public static void logInAs(String userId) {
        AccountInfo account = new AccountInfo();
        account.userId = userId;
        UserManager.getInstance().cacheAccount(account);
    }

    /** Runs the main looper, its clock moving, until the condition holds (10 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
