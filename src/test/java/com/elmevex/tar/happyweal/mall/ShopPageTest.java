/*
 * Drives shop 1's detail screen as user 2. It waits for the shop's one open group and its goods,
 * checks their texts, and taps each row to see which detail screen it starts and with which id. It
 * then switches to the shop-info tab and opens the qualification images. A second test opens shop
 * 9, which the backend does not hold, and waits for the refusal toast.
 */
package com.elmevex.tar.happyweal.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elmevex.tar.happyweal.Class.exchangeGoods.ExGroupBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopZizhiActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExZuanBuyDetailActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** A shop's page with its open groups and goods, and its qualification images. */
public class ShopPageTest extends MallTest {
    @Test
    public void theShopPageListsGroupsAndGoodsAndOpensTheLicence() throws Exception {
        loginAs("2");
        Activity shop = Robolectric.buildActivity(ExShopDetailActivity.class, new Intent().putExtra("shop_id", "1")).setup().get();
        View page = shop.getWindow().getDecorView();
        RecyclerView top = shop.findViewById(R.id.recylerView);
        RecyclerView goods = shop.findViewById(R.id.shop_goods_recycler);
        // the shop's group and claim goods, in the stand-in's order
        List<String> listed = onSale("1", "2").stream().filter(g -> g.get("shop_id").getAsString().equals("1"))
                .map(g -> g.get("id").getAsString()).collect(Collectors.toList());
        // Worked example: if goods "1" is the third listed id, indexOf gives 2 and rice is 3; an
        // absent id would give -1 and rice 0, the header row.
        int rice = 1 + listed.indexOf("1");   // row 0 is the pull header
        // Reading rows before all three conditions hold could see an empty list or an empty shop
        // text.
        await(() -> text(page, R.id.tv_shop_open_time).length() > 0 && top.getAdapter().getItemCount() == 1 && rows(goods) == listed.size());
        assertEquals("地址：北京市东城区东华门街道1号", text(page, R.id.tv_shop_address));
        assertEquals("赣南脐橙 5斤装", text(item(top, 0), R.id.tv_goods_title));
        assertEquals("1", text(item(top, 0), R.id.tv_count2));   // one more joins and the group is full
        assertEquals("五常有机大米", text(item(goods, rice), R.id.tv_title));

        item(top, 0).performClick();
        // The click is checked through the intent it started: its target class and the group id it
        // carries.
        Intent group = nextStartedActivity();
        assertEquals(ExGroupBuyDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1", group.getStringExtra("group_id"));
        item(goods, rice).performClick();
        Intent claim = nextStartedActivity();
        assertEquals(ExZuanBuyDetailActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals("1", claim.getStringExtra("goods_id"));

        // The shop tab shows the info panel; its open time was already filled, as the first await
        // required.
        click(page, R.id.rabtn_shop);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_shop_info).getVisibility());
        assertEquals("09:00-21:00", text(page, R.id.tv_shop_open_time));
        click(page, R.id.ll_zizhi);
        Intent licence = nextStartedActivity();
        // The images travel as a serializable list of paths under "zizhi"; building the
        // qualification screen from that same intent checks that it starts with them.
        assertEquals(Arrays.asList("uploads/shop/1/license.png"), licence.getSerializableExtra("zizhi"));
        assertEquals(ExShopZizhiActivity.class.getName(), licence.getComponent().getClassName());
        Robolectric.buildActivity(ExShopZizhiActivity.class, licence).setup();
    }

    @Test
    public void anUnknownShopShowsTheMessage() throws Exception {
        loginAs("2");
        // The toast is the only visible outcome for an unknown shop, so the test just waits for
        // it.
        Robolectric.buildActivity(ExShopDetailActivity.class, new Intent().putExtra("shop_id", "9")).setup();
        await(() -> "店铺不存在".equals(toast()));
    }
}
