/*
 * Checks user 1's purchased books and user 2's favourites against the seeded backend. The
 * purchased list must show only bought titles and open book details marked as paid. The favourites
 * list must drop a removed book on screen, in the backend and after a reload on resume.
 */
package com.elmevex.tar.happyweal.bookcomments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MineCollectionActivity;
import com.elmevex.tar.happyweal.Class.bookpag.PaidBookActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My purchased books and my favourites with remove. */
public class MyBooksTest extends BookCommentsTest {
    @Test
    public void purchasedBooksOpenTheirDetails() throws Exception {
        loginAs("1");
        ActivityController<PaidBookActivity> c = Robolectric.buildActivity(PaidBookActivity.class).setup();
        await(() -> texts(c.get()).containsAll(Arrays.asList("活着", "余华", "平凡的世界", "路遥")));
        // A title user 1 did not buy must be absent.
        assertFalse(texts(c.get()).contains("小王子"));

        row(c.get().findViewById(R.id.paid_recycler), 0).findViewById(R.id.book_item).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is expected to be book 2 and to open with payState 1.
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("payState", 0));
    }

    @Test
    public void favouritesListAndRemoveOne() throws Exception {
        loginAs("2");
        ActivityController<MineCollectionActivity> c = Robolectric.buildActivity(MineCollectionActivity.class).setup();
        await(() -> texts(c.get()).containsAll(Arrays.asList("平凡的世界", "小王子")));
        assertFalse(texts(c.get()).contains("活着"));

        RecyclerView list = c.get().findViewById(R.id.collec_recycler);
        row(list, 0).findViewById(R.id.delete_btn).performClick();
        await(() -> !texts(c.get()).contains("平凡的世界"));
        assertTrue(texts(c.get()).contains("小王子"));
        // Only one favourite of user 2 remains in the backend after the delete.
        assertEquals(1, backend.filter("book_favs", "uid", "2").size());
        // On its start the screen asks twice under one request tag, so the first may be cancelled unsent: count from here.
        long asked = calls("/Book/favMy");
        c.pause().resume();
        // A new favMy request after the resume shows the list was read again before the removed
        // title is checked to be gone.
        await(() -> calls("/Book/favMy") > asked);
        assertFalse(texts(c.get()).contains("平凡的世界"));
    }
}
