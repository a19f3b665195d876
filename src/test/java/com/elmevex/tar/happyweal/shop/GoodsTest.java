/*
 * Drives the shop owner's goods screens through Robolectric. tapOpen starts each child screen from
 * the intent the last tap fired; the child is filled and saved, and then back hands its result to
 * the caller, so each child must be saved before back is called. Saved goods are then checked in
 * the backend's goods and specs tables and in the manager's list, which loads again when the
 * controller is paused and resumed. addSize and tapItem wrap the size screen and list-item taps,
 * and they rely on the seed data that ManageTest resets before each test.
 */
package com.elmevex.tar.happyweal.shop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExAddGoodsActivity;
import com.elmevex.tar.happyweal.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Add a goods item with its texts, category, sizes, colours and images; edit and delete one. */
public class GoodsTest extends ManageTest {
    @Test
    public void addedGoodsIsStoredWithItsImagesAndShowsInTheList() throws Exception {
        // The controller is kept, not just its activity, so the test can later pause and resume
        // the manager to make its list load again.
        ActivityController<EXShopManagerActivity> manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup();
        Activity add = tapOpen(manager.get().findViewById(R.id.right_tv));
        edit(add, add.findViewById(R.id.ll_add_title), "家用不粘锅");
        edit(add, add.findViewById(R.id.ll_add_title2), "少油烟，易清洗");
        edit(add, add.findViewById(R.id.ll_add_postage), "8");
        edit(add, add.findViewById(R.id.ll_profite), "2.5");
        // The category row is clicked before the menu button below is looked up and tapped, and
        // that button starts the picker.
        add.findViewById(R.id.ll_add_catagory).performClick();
        Activity category = tapOpen(add.findViewById(R.id.btn_catagory_menu_1));   // three levels
        // Each level's list fills only after the level above is picked, which is why tapItem first
        // waits for the position to exist.
        tapItem(category.findViewById(R.id.list_1), 0);   // 日用百货
        tapItem(category.findViewById(R.id.list_2), 1);   // 居家日用
        tapItem(category.findViewById(R.id.list_3), 0);   // 水杯
        save(category);
        // Handing the picker's result back is what puts the leaf category's name on the add
        // screen, which is checked further down.
        back(add, category);
        addSize(add, "28cm", "89", "30");
        Activity colours = tapOpen(add.findViewById(R.id.ll_add_color));
        Activity newColour = tapOpen(colours.findViewById(R.id.tv_add_color));
        AbsListView grid = newColour.findViewById(R.id.color_gridview);
        // Position 0 of the new-colour grid holds the add control; the view is built again on the
        // next line so that it is bound after the tap.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_add_color).performClick();
        TextView colour = grid.getAdapter().getView(0, null, grid).findViewById(R.id.et_color);
        // The text is appended one character at a time rather than set at once, to type as a
        // keyboard does.
        colour.append("红");   // key by key
        colour.append("色");
        save(newColour);
        back(colours, newColour);
        tapItem(colours.findViewById(R.id.color_gridview), 1);   // 黄色
        // The picks at positions 1 and 4 are expected to come back as one comma-joined text.
        tapItem(colours.findViewById(R.id.color_gridview), 4);   // 红色
        save(colours);
        back(add, colours);
        // Each slot gets a freshly written 600 by 600 PNG, returned as the album's result.
        pickImage(add, R.id.iv_goods_image);
        pickImage(add, R.id.iv_goods_detail_1);
        ((TextView) add.findViewById(R.id.et_shop_detail)).setText("麦饭石涂层，燃气电磁炉通用。");
        assertEquals("水杯", text(add.getWindow().getDecorView(), R.id.tv_add_catagory));
        assertEquals("28cm", text(add.getWindow().getDecorView(), R.id.tv_add_size));
        assertEquals("黄色,红色", text(add.getWindow().getDecorView(), R.id.tv_add_color));
        save(add);
        // Polling isFinishing waits for the save to complete before the backend tables are read.
        await(add::isFinishing);
        assertEquals("家用不粘锅", field("goods", "105", "title"));
        assertEquals("水杯", field("goods", "105", "category_name"));
        // index_img holds the key under which the uploaded main picture sits in backend.files.
        assertNotNull(backend.files.get(field("goods", "105", "index_img")));
        JsonArray details = backend.find("goods", "id", "105").getAsJsonArray("detail_img");
        // The first character is cut off before the lookup because the keys in the files map lack
        // it.
        assertNotNull(backend.files.get(details.get(0).getAsString().substring(1)));   // kept with a leading "/"
        JsonObject spec = backend.find("specs", "goods_id", "105");
        assertEquals("28cm/89/30", spec.get("name").getAsString() + "/" + spec.get("price").getAsString() + "/" + spec.get("stock").getAsString());
        manager.pause().resume();   // back on the list, which loads again
        RecyclerView list = manager.get().findViewById(R.id.recyclerview);
        // Polling covers the reload; position 2 follows the two seeded goods that sort first.
        await(() -> "家用不粘锅".equals(text(row(list, 2), R.id.tv_title)));   // after 101 and 102 (by hot), newest
    }

    @Test
    public void saveAndContinueStartsABlankItem() throws Exception {
        Activity add = Robolectric.buildActivity(ExAddGoodsActivity.class).setup().get();
        edit(add, add.findViewById(R.id.ll_add_title), "玻璃密封罐");
        addSize(add, "1L", "15", "40");
        pickImage(add, R.id.iv_goods_image);
        add.findViewById(R.id.btn_save_continue).performClick();
        await(() -> text(add.getWindow().getDecorView(), R.id.tv_add_title).isEmpty());
        assertEquals(backend.find("goods", "title", "玻璃密封罐").get("id"), backend.find("specs", "name", "1L").get("goods_id"));
        // The title field is empty again here, so this second item starts from a cleared form.
        edit(add, add.findViewById(R.id.ll_add_title), "竹制砧板");   // no size, no picture yet
        add.findViewById(R.id.btn_save_continue).performClick();
        awaitToast("请添加商品规格");
        // The refused save must store nothing, so no goods row with the second title exists.
        assertNull(backend.find("goods", "title", "竹制砧板"));
    }

    @Test
    public void editedGoodsKeepsItsSpecsAndDeletedGoodsLeavesTheList() throws Exception {
        ActivityController<EXShopManagerActivity> manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup();
        RecyclerView list = manager.get().findViewById(R.id.recyclerview);
        Activity edit = tapOpen(row(list, 0).findViewById(R.id.iv_edit));   // 101 东北有机大米
        // The edit screen fills its fields after it opens, so the title is polled before the sizes
        // are checked.
        await(() -> "东北有机大米".equals(text(edit.getWindow().getDecorView(), R.id.tv_add_title)));
        assertEquals("5kg,10kg", text(edit.getWindow().getDecorView(), R.id.tv_add_size));
        edit(edit, edit.findViewById(R.id.ll_add_title), "五常有机大米");
        addSize(edit, "20kg", "199", "10");   // a new spec, no group price yet
        save(edit);
        await(edit::isFinishing);
        assertEquals("五常有机大米", field("goods", "101", "title"));
        // Spec 102, an existing size of goods 101, keeps its group price through the save.
        assertEquals("5kg/39.90", field("specs", "102", "name") + "/" + field("specs", "102", "group_price"));   // same spec, group price kept
        // Three specs, the two existing sizes plus the new one, show that the save updated rather
        // than duplicated the existing sizes.
        assertEquals(3, backend.filter("specs", "goods_id", "101").size());

        manager.pause().resume();
        await(() -> "五常有机大米".equals(text(row(list, 0), R.id.tv_title)));
        assertEquals("39.90", text(row(list, 0), R.id.tv_price));   // the cheapest group price; the new spec has none
        Activity delete = tapOpen(row(list, 0).findViewById(R.id.iv_edit));
        // On a screen opened for an existing item, this button deletes instead of saving and
        // continuing.
        delete.findViewById(R.id.btn_save_continue).performClick();   // 删除商品
        dialog().findViewById(R.id.right_btn).performClick();
        await(delete::isFinishing);
        assertNull(backend.find("goods", "id", "101"));
        assertNull(backend.find("specs", "goods_id", "101"));
        manager.pause().resume();
        // With 101 gone, the next seeded goods moves up to the first row.
        await(() -> "不锈钢保温杯".equals(text(row(list, 0), R.id.tv_title)));
    }

    @Test
    public void aSizeRowReusedForTheNextSizeLeavesTheFirstSizeAsItWas() throws Exception {
        ActivityController<EXShopManagerActivity> manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup();
        RecyclerView list = manager.get().findViewById(R.id.recyclerview);
        Activity edit = tapOpen(row(list, 0).findViewById(R.id.iv_edit));   // 101: 5kg, 10kg
        await(() -> "5kg,10kg".equals(text(edit.getWindow().getDecorView(), R.id.tv_add_size)));
        Activity sizes = tapOpen(edit.findViewById(R.id.ll_add_size));
        AbsListView rows = sizes.findViewById(R.id.size_listview);
        // Position 0 gets a fresh view, and that same view is then passed as convertView for
        // position 1, as a list does when a row scrolls away. Binding the second size must not
        // write into the first size's data.
        View row = rows.getAdapter().getView(0, null, rows);
        rows.getAdapter().getView(1, row, rows);   // the row view scrolled out, reused for 10kg
        save(sizes);
        back(edit, sizes);
        assertEquals("5kg,10kg", text(edit.getWindow().getDecorView(), R.id.tv_add_size));
    }

    @Test
    public void aCategoryPickedUnderAnotherFirstLevelIsNotReturned() throws Exception {
        Activity add = Robolectric.buildActivity(ExAddGoodsActivity.class).setup().get();
        add.findViewById(R.id.ll_add_catagory).performClick();
        Activity category = tapOpen(add.findViewById(R.id.btn_catagory_menu_1));
        tapItem(category.findViewById(R.id.list_1), 0);   // 日用百货
        tapItem(category.findViewById(R.id.list_2), 1);   // 居家日用
        tapItem(category.findViewById(R.id.list_3), 0);   // 水杯
        tapItem(category.findViewById(R.id.list_1), 1);   // 食品生鲜, nothing under it picked yet
        save(category);
        // Saving while nothing is picked under the current first level keeps the picker open
        // instead of returning the earlier pick.
        assertFalse(category.isFinishing());
        tapItem(category.findViewById(R.id.list_2), 0);   // 粮油米面
        tapItem(category.findViewById(R.id.list_3), 0);   // 大米
        save(category);
        back(add, category);
        assertEquals("大米", text(add.getWindow().getDecorView(), R.id.tv_add_catagory));
    }

    /** One size row typed into the size screen, handed back to the add screen. */
    static void addSize(Activity add, String name, String price, String stock) throws Exception {
        Activity sizes = tapOpen(add.findViewById(R.id.ll_add_size));
        sizes.findViewById(R.id.tv_add_size).performClick();
        AbsListView list = sizes.findViewById(R.id.size_listview);
        // The last adapter position is the row just added by the tap above; a new view is built
        // for it and the three fields are typed into it.
        View size = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((TextView) size.findViewById(R.id.et_size)).setText(name);
        ((TextView) size.findViewById(R.id.et_price)).setText(price);
        ((TextView) size.findViewById(R.id.et_stoken)).setText(stock);
        save(sizes);
        back(add, sizes);
    }

    /** Taps the list item's own button or label, as the user does. */
    static void tapItem(AbsListView list, int position) throws InterruptedException {
        // Lists fill asynchronously, so waiting until the count exceeds the position keeps getView
        // in range.
        await(() -> list.getAdapter().getCount() > position);
        View item = list.getAdapter().getView(position, null, list);
        // Category items carry tv_catagory and colour items carry btn_color, so one helper serves
        // both pickers.
        View target = item.findViewById(R.id.tv_catagory) != null ? item.findViewById(R.id.tv_catagory) : item.findViewById(R.id.btn_color);
        target.performClick();
    }

    @Test
    public void addedPicturesLoadFromTheStandInWhenTheGoodsIsOpenedAgain() throws Exception {
        Activity add = Robolectric.buildActivity(ExAddGoodsActivity.class).setup().get();
        edit(add, add.findViewById(R.id.ll_add_title), "竹制砧板");
        addSize(add, "大号", "39", "20");
        pickImage(add, R.id.iv_goods_image);
        pickImage(add, R.id.iv_goods_detail_1);
        save(add);
        await(add::isFinishing);
        RecyclerView list = Robolectric.buildActivity(EXShopManagerActivity.class).setup().get().findViewById(R.id.recyclerview);
        Activity edit = tapOpen(rowWith(list, R.id.tv_title, "竹制砧板").findViewById(R.id.iv_edit));
        for (int id : new int[]{R.id.iv_goods_image, R.id.iv_goods_detail_1}) {   // the detail picture kept with a leading "/"
            ImageView picture = edit.findViewById(id);
            // A BitmapDrawable whose created-from resource id is -1 was not inflated from a
            // resource, so the picture came from the saved file.
            await(() -> picture.getDrawable() instanceof BitmapDrawable && shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
        }
    }

    @Test
    public void aSaveAfterFiveRefusedOnesIsSent() throws Exception {
        Activity add = Robolectric.buildActivity(ExAddGoodsActivity.class).setup().get();
        for (int refused = 1; refused <= 5; refused++) {
            save(add);   // no title yet
            int shown = refused;
            // Each refused save must add exactly one toast with the title message, so the count
            // must equal the number of saves so far.
            await(() -> ShadowToast.shownToastCount() == shown && "请填写商品标题".equals(toast()));
        }
        edit(add, add.findViewById(R.id.ll_add_title), "竹制砧板");
        save(add);
        // The sixth save passes the title check and stops at the spec check, showing that the
        // earlier refusals did not block later saves.
        awaitToast("请添加商品规格");
    }
}
