/*
 * Robolectric tests of the team leader's screens, each run after the setup step logs in user 1 and
 * stores the bean with head id 1. They open the leader screens from the other-tab menu, edit the
 * leader's details through a region picker dialog, list referred users, sort, share and open
 * profit goods, and settle the leader's share. Where something is saved, the backend's stored row
 * is checked as well as the screen. The static find helper walks a view tree to reach the picker
 * dialog's list.
 */
package com.elmevex.tar.happyweal.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExGroupBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExLeaderSettlementActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExLeaderUsersActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExProfiteGoodsListActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExTeamLeaderActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExTeamLeaderSettingActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The team leader (user 1, head 1; users 2 and 3 came by his invitation). */
public class TeamLeaderTest extends ManageTest {
    @Before
    public void leader() {
        UserBean user = loginAs("1");
        user.setHead_id("1");   // as the login stores a leader
        // The changed bean is written back through DataManager, so the head id is in the stored
        // user and not only in the object loginAs returned.
        DataManager.setUserBean(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void otherMenuOpensTheLeaderScreens() throws Exception {
        Activity leader = tapOpen(otherMenu().findViewById(R.id.tv_team_leader));
        assertEquals(ExTeamLeaderActivity.class, leader.getClass());
        // rows and screens are paired by index, as in the shop menu test: both arrays must keep
        // the same length and order.
        int[] rows = {R.id.ll_leader_info, R.id.ll_look_goods, R.id.ll_my_users, R.id.ll_settlement};
        Class<?>[] screens = {ExTeamLeaderSettingActivity.class, ExProfiteGoodsListActivity.class,
                ExLeaderUsersActivity.class, ExLeaderSettlementActivity.class};
        for (int i = 0; i < rows.length; i++) {
            leader.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void detailsAreEditedWithTheRegionPicker() throws Exception {
        Activity setting = Robolectric.buildActivity(ExTeamLeaderSettingActivity.class).setup().get();
        View screen = setting.getWindow().getDecorView();
        await(() -> "张小明".equals(text(screen, R.id.tv_leader_name)));
        edit(setting, setting.findViewById(R.id.ll_leader_phone), "");
        save(setting);
        awaitToast("请填写姓名和电话");
        edit(setting, setting.findViewById(R.id.ll_leader_phone), "13900000009");
        // The second gender radio must be stored as sex "0", as the check of the head row below
        // expects.
        setting.findViewById(R.id.radio_2).performClick();
        setting.findViewById(R.id.ll_leader_city).performClick();
        Dialog regions = dialog();
        // Each pass clicks the first entry of whatever list the dialog shows now, so the loop
        // walks down the picker's levels however many there are and stops when the dialog closes.
        while (regions.isShowing()) {
            ListView list = find(regions.getWindow().getDecorView(), ListView.class);
            list.performItemClick(null, 0, 0);
        }
        String city = text(screen, R.id.tv_leader_city);
        // The picked city must be non-empty and differ from this value, which shows the picker
        // changed it.
        assertTrue(!city.isEmpty() && !"北京市东城区".equals(city));
        save(setting);
        awaitToast("保存成功");
        JsonObject head = backend.find("heads", "uid", "1");
        assertEquals("13900000009/0/" + city + "/张小明", head.get("phone").getAsString() + "/" + head.get("sex").getAsString()
                + "/" + head.get("city").getAsString() + "/" + head.get("head_name").getAsString());
    }

    @Test
    public void referredUsersAreListedAndCounted() throws Exception {
        Activity users = Robolectric.buildActivity(ExLeaderUsersActivity.class).setup().get();
        RecyclerView list = users.findViewById(R.id.order_recycler);
        awaitRows(list, R.id.tv_name, 2);
        assertEquals("合计人数：2", text(users.getWindow().getDecorView(), R.id.tv_count).trim());
        assertEquals("小红", text(row(list, 1), R.id.tv_name));
        assertEquals("13800000003", text(row(list, 2), R.id.tv_name));   // no nickname yet
    }

    @Test
    public void profitGoodsAreSortedSharedAndOpened() throws Exception {
        Activity goods = Robolectric.buildActivity(ExProfiteGoodsListActivity.class).setup().get();
        RecyclerView list = goods.findViewById(R.id.order_recycler);
        // goodsName gives null until the reply replaces the footer, so this polls until position 1
        // holds a goods row.
        await(() -> "不锈钢保温杯".equals(goodsName(list, 1)));   // on sale with a share, newest first
        goods.findViewById(R.id.radio_1).performClick();   // by share: 101's 3.00 is the largest
        await(() -> "东北有机大米".equals(goodsName(list, 1)));
        // Shop name, price and share of the top row are joined so one assertion checks all three;
        // 3.00 is the share that put this goods first.
        assertEquals("小明的幸福小店/39.90/3.00", text(row(list, 1), R.id.tv_shop_name) + "/" + text(row(list, 1), R.id.tv_price)
                + "/" + text(row(list, 1), R.id.tv_profite_price));
        row(list, 1).findViewById(R.id.iv_share).performClick();
        dialog().findViewById(R.id.friendw).performClick();   // to WeChat, as far as its SDK goes
        row(list, 1).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(ExGroupBuyDetailActivity.class.getName() + " 101", detail.getComponent().getClassName() + " " + detail.getStringExtra("goods_id"));
    }

    @Test
    public void leaderSettlesHisShareAndSeesTheSettlement() throws Exception {
        Activity settlement = Robolectric.buildActivity(ExLeaderSettlementActivity.class).setup().get();
        RecyclerView list = settlement.findViewById(R.id.order_recycler);
        // Both orders must be listed before SettlementTest.settled runs; the share it returns is
        // checked against the settlement's detail below.
        rowWith(list, R.id.tv_settlement_num, "HW2026120110200103");   // done, bought by user 2
        rowWith(list, R.id.tv_settlement_num, "HW2026120516400104");   // received, by user 3
        BigDecimal share = SettlementTest.settled(settlement, list);
        // The new settlement's number is taken from order 104's stored head_order_num.
        String number = field("orders", "104", "head_order_num");
        settlement.findViewById(R.id.radio_6).performClick();
        Activity detail = tapOpen(rowWith(list, R.id.tv_settlement_num, number));
        RecyclerView orders = detail.findViewById(R.id.order_recycler);
        rowWith(orders, R.id.tv_order_num, "HW2026120110200103");
        // The settled share must equal the sum of the profit shown for the settlement's orders.
        assertEquals(share, sum(orders, R.id.tv_profite_price));
        settlement.findViewById(R.id.radio_1).performClick();   // today's: the one just made
        // Under the today filter exactly one settlement must be listed, and it must be the new
        // one.
        awaitRows(list, R.id.tv_settlement_num, 1);
        rowWith(list, R.id.tv_settlement_num, number);
    }

    /**
     * Depth-first search: returns the root when it matches, else the first match among its
     * children in child order, or null when no view in the tree has the type.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The goods name the row shows, or null while the row is the list's footer (before the list's reply). */
    private static String goodsName(RecyclerView list, int position) {
        View row = row(list, position);
        // Checking for the name view first lets the await's equals see null and keep polling
        // instead of reading a view that isn't there.
        return row.findViewById(R.id.tv_goods_name) == null ? null : text(row, R.id.tv_goods_name);
    }
}
