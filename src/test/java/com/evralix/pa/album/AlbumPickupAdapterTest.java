/*
 * Checks AlbumPickupAdapter against a scripted IPickup that records each highlight, remove and
 * add-cell tap, in a horizontal RecyclerView laid out by hand. The four texts take positions 0 to
 * 3 and the add cell follows at position 4. The final count of 2 is therefore one text plus that
 * cell.
 */
package com.evralix.pa.album;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evralix.pa.R;
import com.evralix.pa.album.bean.PickupContent;
import com.evralix.pa.album.bean.PickupText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The strip keeps one item selected while items before, at and after it are removed. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickupAdapterTest {

    private final List<String> calls = new ArrayList<>();
    private RecyclerView rv;

    /**
     * Measures and lays out the list afresh before each lookup, so the views match the adapter
     * after the latest removal. The 2000 px width is meant to fit every cell, so that
     * findViewByPosition finds the one asked for.
     */
    private View cell(int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 300);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void selectionFollowsRemovals() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumPickupAdapter adapter = new AlbumPickupAdapter(new IPickup() {
            public void selectContentType() { calls.add("add"); }
            public void cookContent(String content) { }
            public void highlight(PickupContent content) { calls.add("highlight " + ((PickupText) content).getContent()); }
            public void remove(PickupContent content) { calls.add("remove " + ((PickupText) content).getContent()); }
        });
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // The asserts below read this reference after removals, so they rely on it being the
        // adapter's own list and not a snapshot.
        List<PickupContent> items = adapter.getAllContents();
        for (String text : new String[] {"a", "b", "c", "d"}) {
            adapter.addPickupContent(new PickupText(text));
        }

        cell(4).performClick();                                          // the add cell
        cell(2).performClick();                                          // c
        cell(0).findViewById(R.id.pickup_text_del).performClick();      // a, before c
        cell(2).performClick();                                          // d: a bound position would pick past the end
        // After a is removed, d sits at index 2 and c at index 1, and only d may be selected.
        assertTrue(items.get(2).isSelected());
        assertFalse(items.get(1).isSelected());
        cell(1).performClick();                                          // c again
        cell(1).findViewById(R.id.pickup_text_del).performClick();      // c, the selected one
        cell(0).performClick();                                          // b
        cell(1).findViewById(R.id.pickup_text_del).performClick();      // d, after b
        assertEquals("[add, highlight c, remove a, highlight d, highlight c, remove c, highlight b, remove d]",
                calls.toString());
        // Of a, b, c and d only b is left, and it stays selected through the later removal of d.
        assertEquals(1, items.size());
        assertTrue(items.get(0).isSelected());
        assertEquals(2, adapter.getItemCount());
    }
}
