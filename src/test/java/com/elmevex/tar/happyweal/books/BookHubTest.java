/*
 * Drives BookActivity with its home and course tabs, and BookWebActivity, under Robolectric
 * against the test backend. openHub logs in, builds the hub and waits for the recommended grid to
 * hold three books. It fills the hub and grid fields that cellName, tapCell and banner read, so
 * those helpers need openHub to have run first. The tests cover paging of recommended and new
 * books, banner and shortcut navigation, tab restore after recreation, double back to exit,
 * claiming a book for diamonds and the web page's closing callback. Balances are checked directly
 * in the backend's users table.
 */
package com.elmevex.tar.happyweal.books;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookWebActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BooksFragment;
import com.elmevex.tar.happyweal.Class.bookpag.CourseFragment;
import com.elmevex.tar.happyweal.Class.bookpag.MemberActivity;
import com.elmevex.tar.happyweal.Class.bookpag.SearchBookActivity;
import com.elmevex.tar.happyweal.Class.uis.UPMarqueeView;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book hub (BookActivity) and its home tab (BooksFragment): browsing, claiming a recommended book, the web page. */
public class BookHubTest extends BackendTest {
    private BookActivity hub;
    private GridView grid;

    /**
     * Login comes first because the hub requests its data during setup. A count of three is the
     * first page of recommended books in the seeded data.
     */
    private void openHub(String uid) throws Exception {
        loginAs(uid);
        hub = Robolectric.buildActivity(BookActivity.class).setup().get();
        grid = hub.findViewById(R.id.hot_gridview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
    }

    private String cellName(int i) {
        // Passes no view to recycle, so a fresh cell is built and can be read without the grid
        // laying itself out.
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_bookname)).getText().toString();
    }

    private void tapCell(int i) {
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.hot_book_item_ll).performClick();
    }

    /**
     * Walks the pager's children until one carries the given index tag. The tag, not the child
     * position, identifies a banner, so the search does not depend on page order.
     */
    private View banner(int tag) {
        ViewPager pager = hub.findViewById(R.id.books_viewpage);
        for (int i = 0; ; i++) {
            if (Integer.valueOf(tag).equals(pager.getChildAt(i).getTag(R.id.indexTag))) return pager.getChildAt(i);
        }
    }

    @Test
    public void homeShowsBannersNoticesVipCardAndBooks() throws Exception {
        openHub("1");
        PullToRefreshRecyclerViews list = hub.findViewById(R.id.newbook_recycler);
        LinearLayout dots = hub.findViewById(R.id.lineLayout_dot);
        UPMarqueeView notices = hub.findViewById(R.id.upview1);
        await(() -> list.getAdapter() != null && dots.getChildCount() == 3 && notices.getChildCount() == 2);
        assertEquals("小王子", cellName(0));
        // Two is taken off the adapter's count before comparing with the ten new books of the
        // first page. Later, a result of twelve after that subtraction means the second page added
        // two books.
        assertEquals(10, list.getAdapter().getItemCount() - 2);
        assertEquals("新书《幸福的方法》上架啦", ((TextView) notices.getChildAt(0).findViewById(R.id.tv1)).getText());
        // The membership info request can only be seen in the backend's request log, which records
        // the path followed by its parameters.
        assertTrue(backend.log.contains("/Book/vipinfo {}"));

        // 换一批: the next page of recommended books, then back to the first with a note.
        hub.findViewById(R.id.boks_refresh).performClick();
        // The second page of recommended books holds two. A further tap finds no third page, goes
        // back to the three-book first page and shows the no-more-data toast.
        await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("围城", cellName(0));
        hub.findViewById(R.id.boks_refresh).performClick();
        await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

        // Scrolling the page to its end loads more new books: the second page joins the first.
        ScrollView page = hub.findViewById(R.id.scrollViewssss);
        page.scrollTo(0, page.getChildAt(0).getHeight());   // as far as it goes
        // Scrolling alone does not load more books. Idling the main looper for 100 ms runs the
        // scroll handling that requests the next page.
        shadowOf(hub.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> list.getAdapter().getItemCount() - 2 == 12);

        // A banner opens its book, or its page when it has a link.
        banner(1000).performClick();
        assertEquals("1", nextStartedActivity().getStringExtra("id"));
        banner(1002).performClick();
        Intent web = nextStartedActivity();
        assertEquals(BookWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.app.example/activity/reading.html", web.getStringExtra("url"));
        hub.findViewById(R.id.img_huiyuan).performClick();
        assertEquals(MemberActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.search_et_input).performClick();
        assertEquals(SearchBookActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedHubShowsOneTabOnly() throws Exception {
        loginAs("2");
        ActivityController<BookActivity> c = Robolectric.buildActivity(BookActivity.class).setup();
        c.get().findViewById(R.id.rabtn_course).performClick();
        shadowOf(c.get().getMainLooper()).idle();
        // After the switch to the course tab, recreating the activity makes the fragment manager
        // restore both tab fragments. The assertions require both to exist and exactly one to be
        // visible.
        c.recreate();
        shadowOf(c.get().getMainLooper()).idle();
        int tabs = 0, shown = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof BooksFragment || f instanceof CourseFragment) {
                tabs++;
                if (!f.isHidden()) shown++;
            }
        }
        assertEquals(2, tabs);
        assertEquals(1, shown);
    }

    @Test
    public void courseTabAndBackTwiceToLeave() throws Exception {
        openHub("2");
        hub.findViewById(R.id.rabtn_course).performClick();
        shadowOf(hub.getMainLooper()).idle();
        TitleView title = hub.findViewById(R.id.class_title);
        assertTrue(title.isShown());
        // The first back press only shows the exit toast, and the second finishes the hub. A null
        // key event is enough for this path.
        hub.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出幸福书课", ShadowToast.getTextOfLatestToast());
        hub.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void claimRecommendedBookForDiamonds() throws Exception {
        openHub("1");
        tapCell(0);
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertEquals("您即将要领取《小王子》,\n阅读乐园需要抵消您10幸福钻!   ",
                ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        // The left button confirms the claim. The detail page opens for book 1, and 10 diamonds
        // come off user 1's balance, leaving 2.5000.
        dialog.findViewById(R.id.left_btn).performClick();
        Intent detail = nextStartedActivity();
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("2.5000", backend.find("users", "uid", "1").get("count").getAsString());

        // The claimed book now counts as owned, so its details page shows the owned panel and
        // hides the price row.
        BookDetailsActivity page = Robolectric.buildActivity(BookDetailsActivity.class, detail).setup().get();
        View owned = page.findViewById(R.id.paystate_linear);
        await(owned::isShown);
        assertEquals(View.GONE, page.findViewById(R.id.price_linear).getVisibility());
    }

    @Test
    public void ownedBookOpensWithoutDialogAndTooFewDiamondsAreRefused() throws Exception {
        openHub("1");
        tapCell(1); // 活着, owned by user 1
        // Tapping an owned book creates no confirmation dialog and goes straight to its details.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("2", nextStartedActivity().getStringExtra("id"));

        openHub("3");
        tapCell(2);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        await(() -> "幸福钻不足，无法领取".equals(ShadowToast.getTextOfLatestToast()));
        // User 3 has no diamonds. The refused claim shows a toast and leaves the balance at
        // 0.0000.
        assertEquals("0.0000", backend.find("users", "uid", "3").get("count").getAsString());
    }

    @Test
    public void webPageLoadsWithTheUserAndClosesFromThePage() throws Exception {
        loginAs("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookWebActivity.class)
                .putExtra("url", "https://www.app.example/activity/reading.html");
        BookWebActivity page = Robolectric.buildActivity(BookWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.h5_webview);
        // The page loads the given link with the logged-in user's uid appended as a query
        // parameter.
        assertEquals("https://www.app.example/activity/reading.html?uid=1", shadowOf(web).getLastLoadedUrl());
        ((BookWebActivity.AndroidJsInterface) shadowOf(web).getJavascriptInterface("android")).htmlCallBack();
        assertTrue(page.isFinishing());
    }
}
