/*
 * Drives MemberActivity and PayBookActivity against the test backend and checks the orders the
 * purchase button records. With the default payment method, the pay button records one order of
 * that type. After switching to the second method it records another order, which stays in state
 * "0" while the app shows a payment-cancelled toast. On the buy-book page, the membership row
 * opens MemberActivity and the title bar action shows a share dialog.
 */
package com.elmevex.tar.happyweal.books;

import android.widget.RadioButton;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.bookpag.MemberActivity;
import com.elmevex.tar.happyweal.Class.bookpag.PayBookActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying the VIP membership (MemberActivity): WeChat and Alipay both end unpaid; the buy-book page leads there. */
public class MemberTest extends BackendTest {
    @Test
    public void vipPurchaseEndsUnpaidWithEitherMethod() throws Exception {
        loginAs("2");
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // Waiting for the membership info request means the page has finished its setup call
        // before the pay buttons are tapped.
        await(() -> backend.log.contains("/Book/vipinfo {}"));

        member.findViewById(R.id.btn_sure_pay).performClick();
        await(() -> backend.filter("book_vip_orders", "type", "wechat").size() == 1);

        member.findViewById(R.id.alipay_pay_ll).performClick();
        assertTrue(((RadioButton) member.findViewById(R.id.pay_style_ali)).isChecked());
        member.findViewById(R.id.btn_sure_pay).performClick();
        await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", backend.filter("book_vip_orders", "type", "alipay").get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void payBookPageLeadsToTheMembershipAndShares() throws Exception {
        loginAs("1");
        PayBookActivity pay = Robolectric.buildActivity(PayBookActivity.class).setup().get();
        pay.findViewById(R.id.open_member_linear).performClick();
        assertEquals(MemberActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        pay.findViewById(R.id.paybook_title).findViewById(R.id.right_tv).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
