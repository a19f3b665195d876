/*
 * Covers user 1's coupons: the coupon list, the jump from a usable coupon to the books it applies
 * to, spending it on one book, and the list then turning that coupon off. Rows are found by their
 * text rather than by fixed positions, through rowOf and inline loops over row that start at 1,
 * past the list header. The last case changes the shared backend, so it resets the backend before
 * and after itself to keep coupon 3 unused for the other cases.
 */
package com.elmevex.tar.happyweal.bookcomments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.bookpag.MineCouPonActivity;
import com.elmevex.tar.happyweal.Class.bookpag.PreferentialBooksActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons and using one on a book. */
public class CouponsTest extends BookCommentsTest {
    /** The coupon row (list position) whose validity text is the one given. */
    private static int rowOf(RecyclerView list, String validity) {
        // Row 0 is the header. The loop ends only on a match, so a missing validity text fails
        // with an exception from row.
        int position = 1;
        while (!((TextView) row(list, position).findViewById(R.id.text_cantimes)).getText().toString().equals("有效期至:" + validity)) position++;
        return position;
    }

    @Test
    public void couponsListedAndOnlyAValidOneOpensItsBooks() throws Exception {
        loginAs("1");
        ActivityController<MineCouPonActivity> c = Robolectric.buildActivity(MineCouPonActivity.class).setup();
        // The looper is run for a second so the screen's delayed request goes out before any text
        // is awaited.
        idle(1000);
        await(() -> texts(c.get()).containsAll(Arrays.asList("邀请好友小红所得", "邀请好友138****0003所得", "有效期至:2024-01-31 23:59:59")));
        RecyclerView list = c.get().findViewById(R.id.coupon_recycler);

        // The coupon found by that validity text must open nothing when its use button is tapped.
        row(list, rowOf(list, "2024-01-31 23:59:59")).findViewById(R.id.btn_usecard).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The usable coupon is found by its invite text and is expected to start the preferential
        // books screen.
        int valid = 1;
        while (!((TextView) row(list, valid).findViewById(R.id.text_invitefname)).getText().toString().equals("邀请好友小红所得")) valid++;
        row(list, valid).findViewById(R.id.btn_usecard).performClick();
        Intent books = nextStartedActivity();
        assertEquals(PreferentialBooksActivity.class.getName(), books.getComponent().getClassName());
        // The usable coupon passes its book ids as one comma-separated string, along with its own
        // id, 3.
        assertEquals("1,3", books.getStringExtra("bookids"));
        assertEquals("3", books.getStringExtra("couponid"));
    }

    @Test
    public void useACouponOnABookOnce() throws Exception {
        loginAs("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferentialBooksActivity.class).putExtra("bookids", "1,3").putExtra("couponid", "3");
        ActivityController<PreferentialBooksActivity> c = Robolectric.buildActivity(PreferentialBooksActivity.class, intent).setup();
        await(() -> texts(c.get()).containsAll(Arrays.asList("小王子", "平凡的世界")));
        // This list has no header, so row 0 is the first book. Using the coupon there closes the
        // screen with the success toast and stamps usetime on coupon 3.
        row(c.get().findViewById(R.id.preferebooks_recycler), 0).findViewById(R.id.btn_useprecard).performClick();
        await(() -> c.get().isFinishing());
        assertEquals("使用优惠券成功", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.find("book_coupons", "id", "3").get("usetime").getAsString().isEmpty());

        // A second screen built from the same intent tries the spent coupon on the other book. The
        // toast must differ from success, the screen stays open, and book 3 keeps exactly one
        // order.
        ActivityController<PreferentialBooksActivity> again = Robolectric.buildActivity(PreferentialBooksActivity.class, intent).setup();
        await(() -> texts(again.get()).contains("小王子"));
        row(again.get().findViewById(R.id.preferebooks_recycler), 1).findViewById(R.id.btn_useprecard).performClick();
        await(() -> !"使用优惠券成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.get().isFinishing());
        assertTrue(backend.filter("book_orders", "bookid", "3").size() == 1);
    }

    @Test
    public void aCouponUsedOnABookNoLongerOpensItsBooks() throws Exception {
        // This case spends coupon 3 in the shared backend. It starts from a fresh backend and
        // resets again in finally, even when an assertion fails.
        resetBackend();
        try {
            loginAs("1");
            ActivityController<MineCouPonActivity> c = Robolectric.buildActivity(MineCouPonActivity.class).setup();
            idle(1000);
            await(() -> texts(c.get()).contains("邀请好友小红所得"));
            RecyclerView list = c.get().findViewById(R.id.coupon_recycler);
            int valid = 1;
            while (!((TextView) row(list, valid).findViewById(R.id.text_invitefname)).getText().toString().equals("邀请好友小红所得")) valid++;
            row(list, valid).findViewById(R.id.btn_usecard).performClick();
            ActivityController<PreferentialBooksActivity> books = Robolectric.buildActivity(PreferentialBooksActivity.class, nextStartedActivity()).setup();
            await(() -> texts(books.get()).contains("小王子"));
            row(books.get().findViewById(R.id.preferebooks_recycler), 0).findViewById(R.id.btn_useprecard).performClick();
            await(() -> books.get().isFinishing());

            // After the spend, the coupon screen is resumed and run past its delay before the row
            // is inspected.
            c.pause().resume();
            idle(1000);
            // valid changes inside its loop, so it is not effectively final, and the lambda below
            // needs this copy.
            int used = valid;
            // The used coupon's button is awaited until it has no click listener, which is why the
            // tap that follows starts no activity.
            await(() -> !row(list, used).findViewById(R.id.btn_usecard).hasOnClickListeners());
            row(list, used).findViewById(R.id.btn_usecard).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            resetBackend(); // coupon 3 back unused for the other cases
        }
    }
}
