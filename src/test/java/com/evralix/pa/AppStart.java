/*
 * Runs the app once under Robolectric with native graphics, so that drawing the window's view tree
 * yields real pixels, and reports what ended up on screen. The stub server comes from TestSupport
 * and the launch from HomeFeedTest. Each wait runs the main looper, so answers from worker threads
 * get delivered. The feed wait must pass before the fixed delay, which only adds time for images.
 */
package com.evralix.pa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.pa.home.HomeFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The README's start command (not part of the test run): starts the stub server, launches the
 * LAUNCHER activity as the system would, waits for the first page of the feed, then writes
 * target/screen.png and the visible texts to target/screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        final Activity activity = HomeFeedTest.launch();

        TestSupport.waitFor("the feed", () -> {
            RecyclerView list = activity.findViewById(R.id.rv_discovery_album);
            // Requires more than one item in the adapter, not merely an adapter that has been set.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        long until = System.currentTimeMillis() + 1500; // lets the covers arrive
        // The condition ignores the app; waitFor is used so that the main looper keeps running for
        // the whole 1.5 s.
        TestSupport.waitFor("the covers", () -> System.currentTimeMillis() > until);

        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view's laid-out width and height; a zero size would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter("target/screen.txt", "UTF-8")) {
            dumpTexts(root, out);
        }
        System.out.println("wrote target/screen.png and target/screen.txt");
    }

    private static void dumpTexts(View view, PrintWriter out) {
        // isShown checks this view and all its ancestors, so a hidden view and everything under it
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so the file gets one line per shown, non-empty TextView, depth
        // first in child-index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpTexts(group.getChildAt(i), out);
            }
        }
    }
}
