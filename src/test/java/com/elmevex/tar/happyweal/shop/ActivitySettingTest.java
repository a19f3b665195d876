/*
 * Opens the shop's goods list before each test. From a row's buttons it reaches the setup or edit
 * screens for claim, group-buy and lottery activities, and the per-spec price screens. Each form
 * is saved after filling, and the test reads the refusal toast for a missing field. Once the
 * screen finishes, it reads the stored values in the goods and specs tables instead. Pausing and
 * resuming the list makes it show the saved changes.
 */
package com.elmevex.tar.happyweal.shop;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A goods item's activity from the goods list: diamond claim, group buy, lottery, price and
 * stock per spec. List rows by hot, then newest: 101 group buy, 102 claim, 104 none, 103 lottery, 100 none
 * (its specs have a diamond price; 104's none).
 */
public class ActivitySettingTest extends ManageTest {
    ActivityController<EXShopManagerActivity> manager;
    RecyclerView list;

    @Before
    public void openGoodsList() {
        manager = Robolectric.buildActivity(EXShopManagerActivity.class).setup();
        list = manager.get().findViewById(R.id.recyclerview);
    }

    @Test
    public void claimIsSetUpAfterItsChecksAndTheListShowsIt() throws Exception {
        // On a row without an activity, the bottom-right button opens the menu of activities to
        // set up; on a row with one, the bottom-left button opens its edit menu.
        Activity menu = tapOpen(row(list, 4).findViewById(R.id.iv_bottom_right));   // 100: set up
        Activity claim = tapOpen(menu.findViewById(R.id.ll_look_goods));
        // Each save shows the first failing check, in the order limit, start time, delivery, so
        // each fix brings up the next message.
        save(claim);
        assertEquals("限领数量不能为0", toast());
        edit(claim, claim.findViewById(R.id.ll_limit_count), "2");
        edit(claim, claim.findViewById(R.id.ll_share_count), "3");
        save(claim);
        assertEquals("请选择开始时间", toast());
        claim.findViewById(R.id.ll_set_time).performClick();
        // Confirming the picker unchanged takes its initial time, so the stored start is checked
        // only by its format.
        dialog().findViewById(R.id.date_picker_confirm).performClick();
        save(claim);
        assertEquals("请至少选择一种配送方式", toast());
        claim.findViewById(R.id.checkBox_1).performClick();
        save(claim);
        await(claim::isFinishing);
        assertEquals("设置成功", toast());
        assertEquals("2", field("goods", "100", "limit"));
        assertEquals("3", field("goods", "100", "invite_count"));
        // checkBox_1 alone gives take 1 and the other two delivery flags 0.
        assertEquals("1/0/0", field("goods", "100", "take") + "/" + field("goods", "100", "tz") + "/" + field("goods", "100", "ps"));
        String start = field("goods", "100", "starttime");
        // The stored start has seconds fixed at 00, as in 2026-12-01 10:00:00.
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
        manager.pause().resume();
        // After the reload, row 4 shows exactly the stored start text.
        await(() -> start.equals(text(row(list, 4), R.id.tv_open_time)));
    }

    @Test
    public void claimIsSetUpWithoutAnInviteCount() throws Exception {
        Activity menu = tapOpen(row(list, 4).findViewById(R.id.iv_bottom_right));   // 100: set up
        Activity claim = tapOpen(menu.findViewById(R.id.ll_look_goods));
        edit(claim, claim.findViewById(R.id.ll_limit_count), "2");
        claim.findViewById(R.id.ll_set_time).performClick();
        dialog().findViewById(R.id.date_picker_confirm).performClick();
        claim.findViewById(R.id.checkBox_3).performClick();
        save(claim);
        await(claim::isFinishing);
        // With the share count never edited, the save still goes through and stores invite_count
        // as 0.
        assertEquals("0", field("goods", "100", "invite_count"));
    }

    @Test
    public void claimStartTimeChangesFromTheList() throws Exception {
        TextView time = row(list, 1).findViewById(R.id.tv_open_time);   // 102
        // Row 1 is goods 102, a claim whose row shows its stored start time as is.
        assertEquals("2026-12-01 10:00:00", time.getText().toString());
        time.performClick();
        dialog().findViewById(R.id.date_picker_confirm).performClick();
        awaitToast("修改成功");
        // After the change the row shows the time in another, year-marked format, so it is checked
        // only for that marker and against the old stored value.
        assertTrue(time.getText().toString().contains("年"));
        assertTrue(!"2026-12-01 10:00:00".equals(field("goods", "102", "starttime")));
    }

    @Test
    public void groupBuyWithoutGroupPriceIsRefused() throws Exception {
        Activity menu = tapOpen(row(list, 2).findViewById(R.id.iv_bottom_right));   // 104: set up
        Activity group = tapOpen(menu.findViewById(R.id.ll_leader_info));
        edit(group, group.findViewById(R.id.ll_limit_count), "3");
        edit(group, group.findViewById(R.id.ll_limit_count2), "2");
        group.findViewById(R.id.ll_set_time).performClick();
        // radio_2 gives 24 hours; radio_1, used below, gives an end_hour of 12.
        dialog().findViewById(R.id.radio_2).performClick();
        dialog().findViewById(R.id.right_btn).performClick();
        assertEquals("24小时", text(group.getWindow().getDecorView(), R.id.tv_set_time));
        group.findViewById(R.id.checkBox_3).performClick();
        save(group);
        awaitToast("请先设置拼团价");
        // Goods 104's spec has no group price yet, so the save is refused and activity stays 0.
        assertEquals("0", field("goods", "104", "activity"));
    }

    @Test
    public void lotteryIsSetUpAndEdited() throws Exception {
        Activity menu = tapOpen(row(list, 4).findViewById(R.id.iv_bottom_right));   // 100: set up
        Activity lottery = tapOpen(menu.findViewById(R.id.ll_choujiang));
        edit(lottery, lottery.findViewById(R.id.ll_limit_count), "30");
        edit(lottery, lottery.findViewById(R.id.ll_limit_count2), "1");
        edit(lottery, lottery.findViewById(R.id.ll_limit_count3), "2");
        edit(lottery, lottery.findViewById(R.id.ll_set_time), "48");
        lottery.findViewById(R.id.iv_postage).performClick();
        lottery.findViewById(R.id.checkBox_3).performClick();
        save(lottery);
        await(lottery::isFinishing);
        // Each field maps to a column: limit_count to lottery_num 30, limit_count2 to
        // lottery_count 1, limit_count3 to promote_count 2, set_time to lottery_hour 48, and the
        // postage toggle to wfare 1.
        assertEquals("30/1/2/48/1", field("goods", "100", "lottery_num") + "/" + field("goods", "100", "lottery_count") + "/"
                + field("goods", "100", "promote_count") + "/" + field("goods", "100", "lottery_hour") + "/" + field("goods", "100", "wfare"));

        // Goods 103 already runs a lottery, so its bottom-left button opens an edit menu with an
        // edit label.
        Activity editMenu = tapOpen(row(list, 3).findViewById(R.id.iv_bottom_left));   // 103: a lottery
        assertEquals("编辑抽奖", text(editMenu.getWindow().getDecorView(), R.id.tv_look_goods));
        Activity edit = tapOpen(editMenu.findViewById(R.id.ll_look_goods));
        View form = edit.getWindow().getDecorView();
        // The form must load 103's stored 50 and 24 before it is changed.
        await(() -> "50".equals(text(form, R.id.tv_limit_count)));
        assertEquals("24", text(form, R.id.tv_set_time));
        edit(edit, edit.findViewById(R.id.ll_limit_count2), "2");
        save(edit);
        await(edit::isFinishing);
        assertEquals("修改成功", toast());
        // Only lottery_count changes; lottery_num and wfare are saved back as loaded.
        assertEquals("2", field("goods", "103", "lottery_count"));
        assertEquals("50", field("goods", "103", "lottery_num"));
        assertEquals("1", field("goods", "103", "wfare"));   // its free postage, untouched
    }

    // ---- these read /shop/speList, /shop/grouprule and /shop/activityrule, which ShopApi serves ----

    @Test
    public void groupBuyIsSetUpOnceItsPriceIsSetPerSpec() throws Exception {
        Activity menu = tapOpen(row(list, 2).findViewById(R.id.iv_bottom_right));   // 104: set up
        Activity group = tapOpen(menu.findViewById(R.id.ll_leader_info));
        Activity prices = tapOpen(group.findViewById(R.id.ll_price));
        AbsListView specs = prices.findViewById(R.id.size_listview);
        // Goods 104 has a single spec, 2kg, stored as spec 107.
        await(() -> specs.getAdapter().getCount() == 1);
        save(prices);
        // Saving before a group price is typed is refused with a toast.
        assertEquals("拼团价不能为0", toast());
        View spec = specs.getAdapter().getView(0, null, specs);
        assertEquals("2kg", text(spec, R.id.et_size));
        ((TextView) spec.findViewById(R.id.et_groupbuy_price)).setText("19.90");
        ((TextView) spec.findViewById(R.id.et_stoken)).setText("80");
        save(prices);
        await(prices::isFinishing);
        assertEquals("19.90/80", field("specs", "107", "group_price") + "/" + field("specs", "107", "stock"));
        edit(group, group.findViewById(R.id.ll_limit_count), "3");
        edit(group, group.findViewById(R.id.ll_limit_count2), "2");
        group.findViewById(R.id.ll_set_time).performClick();
        dialog().findViewById(R.id.radio_1).performClick();
        dialog().findViewById(R.id.right_btn).performClick();
        group.findViewById(R.id.checkBox_2).performClick();
        save(group);
        await(group::isFinishing);
        // activity 1 marks the group buy as set; people_max takes the 3 from limit_count and
        // end_hour the 12 from radio_1.
        assertEquals("1/3/12", field("goods", "104", "activity") + "/" + field("goods", "104", "people_max") + "/" + field("goods", "104", "end_hour"));
        manager.pause().resume();
        await(() -> "19.90".equals(text(row(list, 2), R.id.tv_price)));
    }

    @Test
    public void groupBuyAndClaimRulesAreEdited() throws Exception {
        Activity group = tapOpen(tapOpen(row(list, 0).findViewById(R.id.iv_bottom_left)).findViewById(R.id.ll_look_goods));
        // Goods 101's group buy loads a people limit of 3, which is then changed to 5.
        await(() -> "3".equals(text(group.getWindow().getDecorView(), R.id.tv_limit_count)));
        edit(group, group.findViewById(R.id.ll_limit_count), "5");
        group.findViewById(R.id.ll_set_time).performClick();
        dialog().findViewById(R.id.radio_1).performClick();   // 12 hours, then cancelled
        dialog().findViewById(R.id.left_btn).performClick();
        // Running the posted cancel before saving keeps the user's order of events; end_hour must
        // stay 24, not the 12 picked and then cancelled.
        shadowOf(Looper.getMainLooper()).idle();   // the cancel's message
        save(group);
        await(group::isFinishing);
        // 5/2/24/1 reads as the new limit, the untouched user_limit, the kept 24 hours and wfare.
        assertEquals("5/2/24/1", field("goods", "101", "people_max") + "/" + field("goods", "101", "user_limit") + "/"
                + field("goods", "101", "end_hour") + "/" + field("goods", "101", "wfare"));

        Activity claim = tapOpen(tapOpen(row(list, 1).findViewById(R.id.iv_bottom_left)).findViewById(R.id.ll_look_goods));
        await(() -> "1".equals(text(claim.getWindow().getDecorView(), R.id.tv_limit_count)));
        edit(claim, claim.findViewById(R.id.ll_share_count), "5");
        save(claim);
        await(claim::isFinishing);
        // Only invite_count becomes 5; the limit of 1 and the start time are saved as loaded.
        assertEquals("1/5/2026-12-01 10:00:00", field("goods", "102", "limit") + "/" + field("goods", "102", "invite_count") + "/" + field("goods", "102", "starttime"));
    }

    @Test
    public void claimPricePerSpecIsChanged() throws Exception {
        Activity edit = tapOpen(row(list, 1).findViewById(R.id.iv_bottom_left));   // 102: a claim
        Activity prices = tapOpen(edit.findViewById(R.id.ll_leader_info));
        AbsListView specs = prices.findViewById(R.id.size_listview);
        // Goods 102 has two specs; position 1 is spec 105, whose diamond price is 150 before the
        // change.
        await(() -> specs.getAdapter().getCount() == 2);
        View spec = specs.getAdapter().getView(1, null, specs);
        assertEquals("150", text(spec, R.id.et_groupbuy_price));
        ((TextView) spec.findViewById(R.id.et_groupbuy_price)).setText("100");
        save(prices);
        await(prices::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("100", field("specs", "105", "count_price"));
        manager.pause().resume();
        await(() -> "100".equals(text(row(list, 1), R.id.tv_price_zuan)));   // now its cheapest
    }
}
