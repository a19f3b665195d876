/*
 * Tests the shop's order tab and its refund screen. A date range is picked through pickDays, rows
 * are counted with awaitRows, and actions on a row open dialogs whose right button confirms.
 * Shipping and refunding are checked in the backend's orders table, where status 3 follows
 * shipping and 6 follows a refund, and the lists are expected to reload so that handled orders
 * drop out. Row 0 of each list is a pull header, so data rows start at position 1.
 */
package com.elmevex.tar.happyweal.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExOrderDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopOrderFragment;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The shop's orders by date and status, shipping one, after-sale orders and refunds. */
public class ShopOrdersTest extends ManageTest {
    @Test
    public void ordersToShipAreShippedWithOrWithoutCourier() throws Exception {
        EXShopManagerActivity manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup().get();
        View tab = tab(manager, R.id.rabtn_order, ExShopOrderFragment.class);
        RecyclerView list = tab.findViewById(R.id.order_recycler);
        // The picked range covers the seeded orders that are waiting to be shipped.
        pickDays(tab, "2026-12-01", "2026-12-31");
        awaitRows(list, R.id.tv_order_num, 2);
        assertEquals("HW2026121614120101", text(row(list, 1), R.id.tv_order_num));   // paid latest first; row 0 is the pull header
        assertEquals("HW2026121509300100", text(row(list, 2), R.id.tv_order_num));

        // Order 100's action opens the shipping sheet, and confirming with the courier fields
        // empty is refused with a toast.
        row(list, 2).findViewById(R.id.ll_order_action).performClick();
        dialog().findViewById(R.id.right_btn).performClick();
        assertEquals("请填写快递公司", toast());
        ((TextView) dialog().findViewById(R.id.et_deliver_company)).setText("顺丰速运");
        ((TextView) dialog().findViewById(R.id.et_deliver_num)).setText("SF1234567890");
        dialog().findViewById(R.id.right_btn).performClick();
        // Status 3 marks the order as shipped, and the courier name and number typed into the
        // sheet are stored with it.
        await(() -> "3".equals(field("orders", "100", "status")));
        assertEquals("顺丰速运 SF1234567890", field("orders", "100", "delivery_name") + " " + field("orders", "100", "delivery_num"));
        awaitRows(list, R.id.tv_order_num, 1);
        row(list, 1).findViewById(R.id.ll_order_action).performClick();
        // radio_8 chooses shipping without a courier, which stores an empty delivery number.
        dialog().findViewById(R.id.radio_8).performClick();
        dialog().findViewById(R.id.right_btn).performClick();
        await(() -> "3".equals(field("orders", "101", "status")));
        assertEquals("", field("orders", "101", "delivery_num"));
        awaitRows(list, R.id.tv_order_num, 0);   // the reply reloads the list: nothing left to ship

        tab.findViewById(R.id.radio_6).performClick();   // shipped
        awaitRows(list, R.id.tv_order_num, 4);
        ((SearchView) tab.findViewById(R.id.search_sv)).setQuery("121211150106", true);
        awaitRows(list, R.id.tv_order_num, 1);
        row(list, 1).performClick();
        // Tapping the row starts the order detail screen, and its intent carries the full order
        // number and the status.
        Intent detail = nextStartedActivity();
        assertEquals(ExOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HW2026121211150106/3", detail.getStringExtra("order_num") + "/" + detail.getStringExtra("status"));
    }

    @Test
    public void aCourierIsSentAfterAnOrderShippedWithoutOne() throws Exception {
        EXShopManagerActivity manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup().get();
        View tab = tab(manager, R.id.rabtn_order, ExShopOrderFragment.class);
        RecyclerView list = tab.findViewById(R.id.order_recycler);
        pickDays(tab, "2026-12-01", "2026-12-31");
        awaitRows(list, R.id.tv_order_num, 2);
        // Shipping 101 without a courier comes first, and the next sheet must still accept a
        // courier.
        row(list, 1).findViewById(R.id.ll_order_action).performClick();   // order 101, no courier
        dialog().findViewById(R.id.radio_8).performClick();
        dialog().findViewById(R.id.right_btn).performClick();
        // One order is left to ship, now at row 1.
        awaitRows(list, R.id.tv_order_num, 1);
        row(list, 1).findViewById(R.id.ll_order_action).performClick();   // order 100, the sheet opens on the courier choice
        ((TextView) dialog().findViewById(R.id.et_deliver_company)).setText("顺丰速运");
        ((TextView) dialog().findViewById(R.id.et_deliver_num)).setText("SF1234567890");
        dialog().findViewById(R.id.right_btn).performClick();
        await(() -> "3".equals(field("orders", "100", "status")));
        assertEquals("顺丰速运 SF1234567890", field("orders", "100", "delivery_name") + " " + field("orders", "100", "delivery_num"));
    }

    @Test
    public void askedRefundIsPaidBack() throws Exception {
        EXShopManagerActivity manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup().get();
        View tab = tab(manager, R.id.rabtn_order, ExShopOrderFragment.class);
        // The order tab's title-bar button opens the refund screen.
        Activity refunds = tapOpen(tab.findViewById(R.id.right_tv));
        View screen = refunds.getWindow().getDecorView();
        RecyclerView list = refunds.findViewById(R.id.order_recycler);
        pickDays(screen, "2026-12-01", "2026-12-31");
        // One refund request falls in the picked range.
        awaitRows(list, R.id.tv_reason, 1);
        assertEquals("包装破损，洗衣液漏了一半", text(row(list, 1), R.id.tv_reason));
        assertEquals("¥35.90", text(row(list, 1), R.id.tv_price_pay));
        // Tapping the refund control pays the order back with no dialog, and status 6 is awaited
        // in the backend.
        row(list, 1).findViewById(R.id.iv_refund).performClick();
        await(() -> "6".equals(field("orders", "106", "status")));
        awaitRows(list, R.id.tv_reason, 0);
        // radio_6 switches to handled refunds, which now number two, with the order checked shown
        // at row 1.
        refunds.findViewById(R.id.radio_6).performClick();
        awaitRows(list, R.id.tv_reason, 2);
        assertEquals("HW2026121211150106", text(row(list, 1), R.id.tv_order_num2));
    }

    /** The time dialog with the days typed in (as the date picker writes them). */
    static void pickDays(View screen, String from, String to) {
        // Opens the time dialog, fills both date fields as text and confirms with the right
        // button; the caller waits for the list reload that follows.
        screen.findViewById(R.id.tv_select_time).performClick();
        ((TextView) dialog().findViewById(R.id.et_start_time)).setText(from);
        ((TextView) dialog().findViewById(R.id.et_end_time)).setText(to);
        dialog().findViewById(R.id.right_btn).performClick();
    }
}
