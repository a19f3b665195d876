/*
 * Robolectric tests of the shop owner's screens, checked on screen and in the backend's stored
 * rows. One test clicks every row of the menu fragment under the manager's other tab and matches
 * each started activity against a parallel array of expected classes. Another sets a sort number
 * on one goods row and checks the stored value and the goods' place in a reloaded list. The last
 * edits the shop profile with two picked images and reads the saved shop row and files back.
 */
package com.elmevex.tar.happyweal.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExAddGoodsActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopGoodsOrderActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopMoreFragment;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopSettingActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopSettlementActivity;
import com.elmevex.tar.happyweal.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The shop's settings menu, its profile with images, the order of its goods. */
public class ShopSettingsTest extends ManageTest {
    @Test
    public void settingsMenuOpensEachScreen() throws Exception {
        EXShopManagerActivity manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup().get();
        View menu = tab(manager, R.id.rabtn_other, ExShopMoreFragment.class);
        // rows and screens are paired by index, so both must keep the same length and order: a new
        // menu row needs its activity at the same position, and a longer rows array throws
        // ArrayIndexOutOfBoundsException in the loop.
        int[] rows = {R.id.ll_shop_home, R.id.ll_shop_setting, R.id.ll_add_goods, R.id.ll_goods_order, R.id.ll_shop_settlement};
        Class<?>[] screens = {ExShopDetailActivity.class, ExShopSettingActivity.class, ExAddGoodsActivity.class,
                ExShopGoodsOrderActivity.class, ExShopSettlementActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void goodsAreSortedByTheNumberGiven() throws Exception {
        Activity sort = Robolectric.buildActivity(ExShopGoodsOrderActivity.class).setup().get();
        RecyclerView list = sort.findViewById(R.id.recycler);
        View washing = row(list, 2);   // 104, hot 0
        assertEquals("浓缩洗衣液", text(washing, R.id.tv_title));
        ((TextView) washing.findViewById(R.id.et_count)).setText("");
        // With the number field empty the click must be refused; that toast is read at once, not
        // awaited, so the refusal must come before any request, unlike the success toast below.
        washing.findViewById(R.id.iv_to_team).performClick();
        assertEquals("请输入排序号", toast());
        ((TextView) washing.findViewById(R.id.et_count)).setText("9");
        washing.findViewById(R.id.iv_to_team).performClick();
        awaitToast("排序成功");
        assertEquals("9", field("goods", "104", "hot"));
        // A new activity loads the list again, so the order it shows comes from the stored hot
        // value; the goods that sat at position 2 must now reach position 0.
        RecyclerView again = Robolectric.buildActivity(ExShopGoodsOrderActivity.class).setup().get().findViewById(R.id.recycler);
        await(() -> "浓缩洗衣液".equals(text(row(again, 0), R.id.tv_title)));
    }

    // ---- reads /shop/shopDetail, which ShopApi serves ----

    @Test
    public void profileIsEditedWithItsImages() throws Exception {
        Activity setting = Robolectric.buildActivity(ExShopSettingActivity.class).setup().get();
        View screen = setting.getWindow().getDecorView();
        await(() -> "小明的幸福小店".equals(text(screen, R.id.tv_shop_name)));
        edit(setting, setting.findViewById(R.id.ll_shop_name), "");
        save(setting);
        awaitToast("请填写店铺名称");
        edit(setting, setting.findViewById(R.id.ll_shop_name), "小明的幸福生活馆");
        edit(setting, setting.findViewById(R.id.ll_shop_account_address), "招商银行北京分行");
        assertEquals("招商银行北京分行", text(screen, R.id.tv_shop_account_address));
        pickImage(setting, R.id.iv_shop_logo);
        pickImage(setting, R.id.iv_shop_detail_1);
        ((TextView) setting.findViewById(R.id.et_shop_service)).setText("满50元免费送货上门。");
        save(setting);
        // The toast and the stored row are read only once the activity is finishing, which the
        // successful save leads to.
        await(setting::isFinishing);
        assertEquals("保存成功", toast());
        JsonObject shop = backend.find("shops", "shop_id", "1");
        // The four fields are joined so one assertion covers them; the phone was not edited and
        // must keep its seeded value.
        assertEquals("小明的幸福生活馆/招商银行北京分行/满50元免费送货上门。/13800000001", shop.get("name").getAsString() + "/"
                + shop.get("account_address").getAsString() + "/" + shop.get("detail").getAsString() + "/" + shop.get("phone").getAsString());
        assertNotNull(backend.files.get(shop.get("logo").getAsString()));
        assertNotNull(backend.files.get(shop.getAsJsonArray("shop_img").get(0).getAsString()));
        // The second detail image was not picked, so it keeps its stored path.
        assertEquals("uploads/shop/1/b.png", shop.getAsJsonArray("shop_img").get(1).getAsString());
    }
}
