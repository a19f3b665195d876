package com.elmevex.tar.happyweal.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopMoreFragment;
import com.elmevex.tar.happyweal.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Job 5: the shop's settlement of its finished orders, the settled list and a settlement's detail. */
public class SettlementTest extends ManageTest {
    @Test
    public void finishedOrdersAreSettledAndTheSettlementShowsThem() throws Exception {
        EXShopManagerActivity manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup().get();
        Activity settlement = tapOpen(tab(manager, R.id.rabtn_other, ExShopMoreFragment.class).findViewById(R.id.ll_shop_settlement));
        View screen = settlement.getWindow().getDecorView();
        RecyclerView list = settlement.findViewById(R.id.order_recycler);
        awaitRows(list, R.id.tv_settlement_num, 2);   // orders 103 (done) and 104 (received)
        assertEquals("HW2026120516400104", text(row(list, 1), R.id.tv_settlement_num));
        assertEquals("¥98.9/¥4.0/94.9", text(screen, R.id.tv_total_price) + "/" + text(screen, R.id.tv_profite_price)
                + "/" + text(screen.findViewById(R.id.ll_bottom), R.id.tv_settlement_price));
        settlement.findViewById(R.id.tv_settlement).performClick();
        awaitToast("结算申请已提交");
        awaitRows(list, R.id.tv_settlement_num, 0);
        JsonObject made = backend.table("shop_settlements").get(1).getAsJsonObject();
        assertEquals("94.90/0", made.get("shop_order_money").getAsString() + "/" + made.get("status").getAsString());
        assertEquals(made.get("shop_order_num").getAsString(), field("orders", "103", "shop_order_num"));
        settlement.findViewById(R.id.tv_settlement).performClick();   // nothing left to settle
        awaitToast("没有可结算的订单");

        settlement.findViewById(R.id.radio_6).performClick();
        awaitRows(list, R.id.tv_settlement_num, 2);
        assertEquals("94.90/待打款", text(row(list, 1), R.id.tv_settlement_price) + "/" + text(row(list, 1), R.id.tv_settlement_state));
        assertEquals("28.40/已打款", text(row(list, 2), R.id.tv_settlement_price) + "/" + text(row(list, 2), R.id.tv_settlement_state));
        Activity detail = tapOpen(row(list, 1));
        RecyclerView orders = detail.findViewById(R.id.order_recycler);
        awaitRows(orders, R.id.tv_order_num, 2);
        View footer = row(orders, 3);
        assertEquals("¥98.9/¥4.0", text(footer, R.id.tv_total_price) + "/" + text(footer, R.id.tv_profite_price));
        assertEquals("3.00", text(row(orders, 2), R.id.tv_profite_price));
    }

    @Test
    public void settledListIsLimitedToTheChosenDays() throws Exception {
        Activity settlement = Robolectric.buildActivity(com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopSettlementActivity.class).setup().get();
        RecyclerView list = settlement.findViewById(R.id.order_recycler);
        settlement.findViewById(R.id.radio_6).performClick();
        awaitRows(list, R.id.tv_settlement_num, 1);
        ShopOrdersTest.pickDays(settlement.getWindow().getDecorView(), "2026-12-01", "2026-12-31");
        awaitRows(list, R.id.tv_settlement_num, 0);
        ShopOrdersTest.pickDays(settlement.getWindow().getDecorView(), "2026-11-25", "2026-11-25");
        awaitRows(list, R.id.tv_settlement_num, 1);
    }
}
