/*
 * Drives SearchBookActivity under Robolectric against the test backend, logged in as user 1. The
 * first test submits a query, checks the result rows and checks that a row click starts the book
 * page with that row's id in the "id" extra. The second test fills the list first, then submits a
 * query with no match and expects a dialog and an empty list.
 */
package com.elmevex.tar.happyweal.books;

import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.bookpag.SearchBookActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching books by name (SearchBookActivity). */
public class SearchBookTest extends BackendTest {
    @Test
    public void searchListsMatchesAndOpensOne() throws Exception {
        loginAs("1");
        SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.collec_recycler);
        ((SearchView) search.findViewById(R.id.search_sv)).setQuery("城", true);
        // The adapter is still null until the search reply is handled, so the test waits for it
        // before counting rows.
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 2 is the third result; clicking it must pass id "10" on to the next activity.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("城南旧事", ((TextView) row.itemView.findViewById(R.id.new_bookName)).getText());
        row.itemView.performClick();
        assertEquals("10", nextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void noMatchShowsTheEmptyDialogAndNoRows() throws Exception {
        loginAs("1");
        SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.collec_recycler);
        SearchView box = search.findViewById(R.id.search_sv);
        box.setQuery("城", true);
        // A matching search first fills three rows, so the later empty state has to come from
        // clearing a filled list rather than from the list as it starts.
        await(() -> list.getChildCount() == 3);
        box.setQuery("哈利波特", true);
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("抱歉，您搜索的内容暂未发现哦",
                ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
        // Advancing the main looper by 100 ms lets queued list updates run before the row count is
        // read.
        shadowOf(search.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }
}
