package com.elmevex.tar.happyweal.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The shop manager from the mall's "other" menu, its goods list, on and off sale. */
public class ShopManagerTest extends ManageTest {
    @Test
    public void otherMenuOpensTheGoodsListAndPutsGoodsOffAndOnSale() throws Exception {
        EXShopManagerActivity manager = tapOpen(otherMenu().findViewById(R.id.tv_shop_manager));
        RecyclerView list = manager.findViewById(R.id.recyclerview);
        View rice = row(list, 0);   // by hot: 101 (5), 102 (3), then the newest
        assertEquals("东北有机大米", text(rice, R.id.tv_title));
        assertEquals("39.90", text(rice, R.id.tv_price));
        assertEquals("不锈钢保温杯", text(row(list, 1), R.id.tv_title));
        rice.findViewById(R.id.iv_bottom_right).performClick();     // on sale: asks first
        dialog().findViewById(R.id.right_btn).performClick();
        await(() -> "0".equals(field("goods", "101", "sj")) && shelf(row(list, 0)) == 2);   // the reply marks it off sale
        row(list, 0).findViewById(R.id.iv_bottom_right).performClick(); // off sale: at once
        await(() -> "1".equals(field("goods", "101", "sj")) && shelf(row(list, 0)) == 1);
    }

    @Test
    public void aGoodsListFailingAfterTheManagerClosedIsDropped() throws Exception {
        failAfterLeaving(NetName.shopEditList, () -> Robolectric.buildActivity(EXShopManagerActivity.class).setup());
    }

    /** The row's on/off-sale button image level: 1 on sale, 2 off sale. */
    private static int shelf(View row) {
        return ((ImageView) row.findViewById(R.id.iv_bottom_right)).getDrawable().getLevel();
    }
}
