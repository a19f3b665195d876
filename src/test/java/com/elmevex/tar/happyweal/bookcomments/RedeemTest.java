/*
 * Drives the redeem-code screen through redeem, which clears the toasts, types a code, taps redeem
 * and waits for the toast that answers. A book code must work once, then be refused as used, and
 * the book must show among the purchases. A wrong code is refused by the backend and an empty one
 * before any request, and the history opens from the title.
 */
package com.elmevex.tar.happyweal.bookcomments;

import android.content.Intent;
import android.widget.EditText;

import com.elmevex.tar.happyweal.Class.bookpag.PaidBookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.RedeemCodeActivity;
import com.elmevex.tar.happyweal.Class.bookpag.RedeemHostActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Redeem a code (once; a wrong, used or empty one refused) and the redeem history. */
public class RedeemTest extends BookCommentsTest {
    /** Types the code, taps redeem and returns the toast that follows (the one before is cleared). */
    private static String redeem(RedeemCodeActivity screen, String code) throws Exception {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edit_redeemcode)).setText(code);
        screen.findViewById(R.id.btn_redeem).performClick();
        // Because the toasts were cleared first, any non-null toast is the answer to this tap.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aBookCodeWorksOnce() throws Exception {
        loginAs("2");
        RedeemCodeActivity screen = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        assertEquals("兑换成功，已获得《幸福的方法》", redeem(screen, "XFBOOK0004"));
        // The same code a second time must get the used message, which shows the code works only
        // once.
        assertEquals("兑换码已被使用", redeem(screen, "XFBOOK0004"));

        ActivityController<PaidBookActivity> paid = Robolectric.buildActivity(PaidBookActivity.class).setup();
        // The redeemed book must then appear in a freshly built purchased-books screen.
        await(() -> texts(paid.get()).contains("幸福的方法"));
    }

    @Test
    public void wrongOrEmptyCodeIsRefused() throws Exception {
        loginAs("2");
        RedeemCodeActivity screen = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        assertEquals("兑换码不存在", redeem(screen, "XF0000"));
        // The log size after the wrong code is kept so the next check can prove the empty code
        // sends no request.
        int asked = backend.log.size();
        assertEquals("请输入正确的兑换码", redeem(screen, ""));
        assertEquals(asked, backend.log.size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void historyFromTheTitle() throws Exception {
        loginAs("1");
        RedeemCodeActivity screen = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        ((TitleView) screen.findViewById(R.id.redeemcode_title)).mRightTv.performClick();
        Intent history = nextStartedActivity();
        assertEquals(RedeemHostActivity.class.getName(), history.getComponent().getClassName());
        ActivityController<RedeemHostActivity> c = Robolectric.buildActivity(RedeemHostActivity.class, history).setup();
        // User 1's history row must show its type, code, book title and time.
        await(() -> texts(c.get()).containsAll(Arrays.asList("书籍兑换", "XFBOOK0003", "《平凡的世界》", "2024-02-14 10:00:00")));
    }
}
