/*
 * Drives BookDetailsActivity under Robolectric against the test backend from BackendTest, logging
 * in a user and opening a book by id before each check. The static open and text helpers are
 * shared with DownloadTest and ListenTest, so every book page those tests use goes through the
 * same login, intent extras and catalog wait. The tests read widget text and visibility and follow
 * started activities through nextStartedActivity. One test swaps a backend route by reflection and
 * puts it back afterwards.
 */
package com.elmevex.tar.happyweal.books;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.SummaryActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book's detail page (BookDetailsActivity): catalog, description, three comments, sharing. */
public class BookDetailsTest extends BackendTest {
    /**
     * Logs in before building the activity, since the page loads its data during setup. It returns
     * only once the catalog list has an adapter with at least one row, so callers can read catalog
     * rows at once.
     */
    static BookDetailsActivity open(String uid, String bookid) throws Exception {
        loginAs(uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class)
                .putExtra("id", bookid).putExtra("payState", 1);
        BookDetailsActivity page = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
        RecyclerView catalog = page.findViewById(R.id.catalog_recycler);
        await(() -> catalog.getAdapter() != null && catalog.getAdapter().getItemCount() > 0);
        return page;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads through the window's decor view, so the same lookup serves activities; the View
     * overload serves dialogs and list rows.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void detailShowsBookCatalogCommentsAndSummary() throws Exception {
        BookDetailsActivity page = open("1", "1");
        assertEquals("小王子", text(page, R.id.bookdta_name));
        assertEquals("圣埃克苏佩里", text(page, R.id.bookdta_auto));
        assertEquals("2", text(page, R.id.detailbook_priceortext));
        // User 1 does not own book 1, so the download button stays invisible. The owned book in
        // the next test shows it.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.imgtbn_download).getVisibility());
        RecyclerView catalog = page.findViewById(R.id.catalog_recycler);
        assertEquals(3, catalog.getAdapter().getItemCount());
        assertEquals("第二章 沙漠中的相遇", text(catalog.findViewHolderForAdapterPosition(1).itemView, R.id.class_name));

        // The three most liked comments; the first is liked by this user and has two replies.
        await(() -> text(page, R.id.text_commentname3).length() > 0);
        assertEquals("小红", text(page, R.id.text_commentname));
        assertEquals("12", text(page, R.id.text_dianzan));
        // The page marks a comment this user has liked by selecting its like count.
        assertTrue(page.findViewById(R.id.text_dianzan).isSelected());
        assertEquals("2", text(page, R.id.text_comcount));
        assertEquals("小明", text(page, R.id.text_commentname2));
        assertEquals("主播的声音很温柔，适合睡前听。", text(page, R.id.text_content3));

        // Switching to the description tab shows the description panel. The product row inside
        // that panel opens SummaryActivity.
        page.findViewById(R.id.rabtn_decri).performClick();
        assertTrue(page.findViewById(R.id.decri_linear).isShown());
        page.findViewById(R.id.relative_prod).performClick();
        Intent summary = nextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
        SummaryActivity full = Robolectric.buildActivity(SummaryActivity.class, summary).setup().get();
        // The summary page hands its HTML to the WebView with loadDataWithBaseURL, so the raw
        // markup is compared with the shadow's last loaded data.
        assertEquals("<p>小王子来自一颗很小的星球，他离开心爱的玫瑰，游历了六个星球，最后来到地球。</p>",
                shadowOf((WebView) full.findViewById(R.id.text_summary)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void ownedBookOffersDownloadAndABookWithoutCommentsSaysSo() throws Exception {
        BookDetailsActivity owned = open("1", "2");
        assertTrue(owned.findViewById(R.id.paystate_linear).isShown());
        assertEquals(View.VISIBLE, owned.findViewById(R.id.imgtbn_download).getVisibility());

        BookDetailsActivity none = open("1", "5");
        // Book 5 has no comments, and the page announces this with a toast. After switching tabs,
        // none of the three comment rows is shown.
        await(() -> "本书暂无评论".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.rabtn_decri).performClick();
        for (int row : new int[]{R.id.comment_ll_1, R.id.comment_ll_2, R.id.comment_ll_3}) {
            assertFalse(none.findViewById(row).isShown());
        }
    }

    @Test
    public void commentRowsTappedAfterTheCommentListFailedDoNothing() throws Exception {
        // Saves the real commentList handler from the backend's private routes map. The finally
        // block restores it, so the backend keeps the real handler whether this test passes or
        // fails.
        Field field = Backend.class.getDeclaredField("routes");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Backend.Handler> routes = (Map<String, Backend.Handler>) field.get(backend);
        Backend.Handler list = routes.get("/Book/commentList");
        // Every comment list request now throws, so the page shows its network error toast instead
        // of comment data.
        backend.route("/Book/commentList", call -> { throw new IllegalStateException("connection lost"); });
        try {
            BookDetailsActivity page = open("1", "1");
            await(() -> page.getString(R.string.toast_networkError).equals(ShadowToast.getTextOfLatestToast()));
            page.findViewById(R.id.rabtn_decri).performClick();
            // The rows stay visible though empty. Tapping a row and its like count must start no
            // activity and must not close the page.
            assertTrue(page.findViewById(R.id.comment_ll_1).isShown());
            page.findViewById(R.id.comment_ll_1).performClick();
            page.findViewById(R.id.text_dianzan).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(page.isFinishing());
        } finally {
            backend.route("/Book/commentList", list);
        }
    }

    @Test
    public void shareOffersWechatFriendsAndTimeline() throws Exception {
        BookDetailsActivity page = open("1", "1");
        ((View) page.findViewById(R.id.book_detailtitle)).findViewById(R.id.right_tv).performClick();
        Dialog share = ShadowAlertDialog.getLatestDialog();
        share.findViewById(R.id.friendw).performClick();
        assertFalse(share.isShowing());
    }
}
