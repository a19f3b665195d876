/*
 * Tests the shop settlement screen: its unsettled list of finished orders, the settlement request
 * made from it, the settled list filtered by days, and a settlement's detail. The helper settled
 * sums the shown rows, compares them with the footer and the bottom bar, submits, and checks the
 * newest row of the backend's settlements table. The same helper serves a second settlement screen
 * whose due amount is the share rather than the total minus the share.
 */
package com.elmevex.tar.happyweal.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopMoreFragment;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopSettlementActivity;
import com.elmevex.tar.happyweal.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/** The shop's settlement of its finished orders, the settled list and a settlement's detail. */
public class SettlementTest extends ManageTest {
    @Test
    public void finishedOrdersAreSettledAndTheSettlementShowsThem() throws Exception {
        EXShopManagerActivity manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup().get();
        Activity settlement = tapOpen(tab(manager, R.id.rabtn_other, ExShopMoreFragment.class).findViewById(R.id.ll_shop_settlement));
        RecyclerView list = settlement.findViewById(R.id.order_recycler);
        // In the unsettled list the state column holds each order's share, which settled sums.
        assertEquals("3.00", text(rowWith(list, R.id.tv_settlement_num, "HW2026120110200103"), R.id.tv_settlement_state));  // done
        rowWith(list, R.id.tv_settlement_num, "HW2026120516400104");   // received
        settled(settlement, list);
        // A second request right after has no rows left, so it is refused with a toast.
        settlement.findViewById(R.id.tv_settlement).performClick();   // nothing left to settle
        awaitToast("没有可结算的订单");
        JsonArray all = backend.table("shop_settlements");
        // The newest settlement carries the same shop_order_num as order 103, which ties it to the
        // orders just settled.
        String number = all.get(all.size() - 1).getAsJsonObject().get("shop_order_num").getAsString();
        assertEquals(number, field("orders", "103", "shop_order_num"));

        // radio_6 switches the screen to settled entries, where the state column shows the payment
        // state.
        settlement.findViewById(R.id.radio_6).performClick();
        View made = rowWith(list, R.id.tv_settlement_num, number);
        assertEquals("待打款", text(made, R.id.tv_settlement_state));
        assertEquals("已打款", text(rowWith(list, R.id.tv_settlement_num, "JS2026112510000001"), R.id.tv_settlement_state));
        Activity detail = tapOpen(made);
        RecyclerView orders = detail.findViewById(R.id.order_recycler);
        rowWith(orders, R.id.tv_order_num, "HW2026120110200103");
        rowWith(orders, R.id.tv_order_num, "HW2026120516400104");
        // The settlement amount must equal the orders' total minus the shop's share, both summed
        // over the detail rows.
        assertEquals(amount(made, R.id.tv_settlement_price), sum(orders, R.id.tv_order_price).subtract(sum(orders, R.id.tv_profite_price)));
        settlement.findViewById(R.id.radio_1).performClick();   // today's: the one just made
        // Filtering to today leaves just the settlement made in this test.
        awaitRows(list, R.id.tv_settlement_num, 1);
        rowWith(list, R.id.tv_settlement_num, number);
    }

    @Test
    public void settledListIsLimitedToTheChosenDays() throws Exception {
        Activity settlement = Robolectric.buildActivity(ExShopSettlementActivity.class).setup().get();
        RecyclerView list = settlement.findViewById(R.id.order_recycler);
        // the unsettled list's reply first: arriving after the switch, it would be bound as settled rows
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.tv_settlement_num) != null) return true;
            return false;
        });
        settlement.findViewById(R.id.radio_6).performClick();
        awaitRows(list, R.id.tv_settlement_num, 1);
        ShopOrdersTest.pickDays(settlement.getWindow().getDecorView(), "2026-12-01", "2026-12-31");
        // A range holding no settlement empties the list, and the single day of the seeded
        // settlement brings it back.
        awaitRows(list, R.id.tv_settlement_num, 0);
        ShopOrdersTest.pickDays(settlement.getWindow().getDecorView(), "2026-11-25", "2026-11-25");
        awaitRows(list, R.id.tv_settlement_num, 1);
    }

    /**
     * Checks the unsettled list's footer and bar against its rows (amount, share), settles them all
     * and checks the settlement the stand-in made; returns the share settled.
     */
    static BigDecimal settled(Activity settlement, RecyclerView list) throws InterruptedException {
        // The share is summed from the state column because the unsettled rows show each order's
        // share there.
        BigDecimal total = sum(list, R.id.tv_settlement_price), share = sum(list, R.id.tv_settlement_state);
        assertEquals(total, amount(list, R.id.tv_total_price));   // the footer's
        assertEquals(share, amount(list, R.id.tv_profite_price));
        // The due amount is read from the bottom bar before the tap, since the rows vanish after
        // settling.
        BigDecimal due = amount(settlement.findViewById(R.id.ll_bottom), R.id.tv_settlement_price);
        settlement.findViewById(R.id.tv_settlement).performClick();
        awaitToast("结算申请已提交");
        awaitRows(list, R.id.tv_settlement_num, 0);
        // The screen type picks the table: the shop screen is checked against shop_settlements,
        // any other screen against head_settlements.
        JsonArray all = backend.table(settlement instanceof ExShopSettlementActivity ? "shop_settlements" : "head_settlements");
        JsonObject made = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(due, new BigDecimal(made.get("shop_order_money").getAsString()));
        // The shop is due the total minus the share; the other screen is due the share itself.
        assertEquals(settlement instanceof ExShopSettlementActivity ? total.subtract(share) : share, due);
        return share;
    }
}
