/*
 * Exercises the mall home activity across its tabs. These are the claim-goods and raffle grids
 * switched by radio buttons, the group-deal list in the team fragment, the other-tab menu dialog,
 * the title share button, and the layout of the tab labels. Expected counts come from the
 * backend's goods table through onSale, so they follow the seed data rather than fixed sizes. Some
 * tests hold a reply back with throughQueue and a latch to check that a late reply leaves the
 * current tab alone. Others use failAfterLeaving and assertNothingRunsOnAfterLeaving once the
 * activity has been left.
 */
package com.elmevex.tar.happyweal.mall;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Raffle.RaffleGoodsDetailActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookWebActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExTeamLeaderActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExAddressActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExGroupBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeHomeActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeHomeFragment;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeOrderFragment;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeTeamFragment;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.NetAppCenter;
import com.elmevex.tar.happyweal.R;
import com.google.common.util.concurrent.Uninterruptibles;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mall's tabs, its menu and its share. */
public class MallHomeTest extends MallTest {
    @Test
    public void freeGoodsRafflesAndGroupDealsFillTheTabs() throws Exception {
        loginAs("2");
        ExchangeHomeActivity home = Robolectric.buildActivity(ExchangeHomeActivity.class, new Intent().putExtra("title", "幸福钻活动")).setup().get();
        GridView grid = home.findViewById(R.id.goods_gridview);
        ViewPager banner = home.findViewById(R.id.books_viewpage);
        List<JsonObject> claims = onSale("2");
        // The grid must hold every claim goods on sale (sj "1", activity "2") and the banner must
        // have an adapter, so both the goods reply and the poster reply have arrived.
        await(() -> grid.getAdapter().getCount() == claims.size() && banner.getAdapter() != null);
        // the claim goods, newest start first, each with its shop
        View first = item(grid, 0);
        assertEquals("古法手工红糖", text(first, R.id.tv_goods_title));
        assertEquals("小明的幸福小店", text(first, R.id.tv_shopname));
        // The grid position of goods 2 is computed, not fixed: the count of claim goods whose
        // starttime sorts after goods 2's is the number shown ahead of it in newest-first order;
        // for example, with two later starts it sits at position 2.
        String cupStart = row("goods", "id", "2").get("starttime").getAsString();
        int cup = (int) claims.stream().filter(g -> g.get("starttime").getAsString().compareTo(cupStart) > 0).count();
        assertEquals("¥89.00", text(item(grid, cup), R.id.tv_price));
        item(grid, cup).performClick();
        // Tapping a claim goods opens its shop; "2" is the shop of goods 2.
        assertEquals("2", nextStartedActivity().getStringExtra("shop_id"));

        click(home.getWindow().getDecorView(), R.id.rabtn_2);
        // Switching to rabtn_2 reloads the grid with the raffle goods (activity "3"); waiting on
        // the first title as well as the count keeps the old claim list from passing should both
        // lists have the same size.
        await(() -> grid.getAdapter().getCount() == onSale("3").size() && text(item(grid, 0), R.id.tv_goods_title).equals("智能运动手环"));
        // The first raffle shows how many entries are still missing and the second shows a draw
        // time, so both label forms are checked.
        assertEquals("还差9人开奖", text(item(grid, 0), R.id.tv_goods_title2));
        assertEquals("12/10 20:00开奖", text(item(grid, 1), R.id.tv_goods_title2));
        item(grid, 0).performClick();
        Intent raffle = nextStartedActivity();
        assertEquals(RaffleGoodsDetailActivity.class.getName(), raffle.getComponent().getClassName());
        assertEquals("7", raffle.getStringExtra("goods_id"));
        click(fragmentView(home, ExchangeHomeFragment.class), R.id.tv_item_1);   // the menu's free goods: back to the claims
        // Count and first title are checked together for the same reason as on the raffle tab.
        await(() -> grid.getAdapter().getCount() == claims.size() && text(item(grid, 0), R.id.tv_goods_title).equals("古法手工红糖"));
        item(grid, 0).performClick();
        assertEquals(ExShopDetailActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The team tab's deals (activity "1") load into a pull-to-refresh list, so rows() is
        // compared rather than the raw item count.
        click(home.getWindow().getDecorView(), R.id.rabtn_team);
        View team = fragmentView(home, ExchangeTeamFragment.class);
        RecyclerView dealList = team.findViewById(R.id.team_goods_recycler);
        int deals = onSale("1").size();
        await(() -> rows(dealList) == deals);
        click(team, R.id.tv_item_1);   // by price
        // The logged key_word=price request proves the rows shown come from the price-ordered
        // reload, since the first load already had the same number of rows.
        await(() -> backend.log.toString().contains("/shop/groupList {key_word=price}") && rows(dealList) == deals);
        // Position 1 is the first deal row after the refresh header, which is the first deal in
        // price order.
        View cheapest = item(dealList, 1);
        assertEquals("赣南脐橙 5斤装", text(cheapest, R.id.tv_title));
        assertEquals("29.90", text(cheapest, R.id.tv_price));
        assertEquals("3", text(cheapest, R.id.tv_count));
        cheapest.performClick();
        Intent deal = nextStartedActivity();
        assertEquals(ExGroupBuyDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("4", deal.getStringExtra("goods_id"));
    }

    @Test
    public void goodsAndDealsFailingAfterTheMallClosedAreDropped() throws Exception {
        loginAs("2");
        // The claim-goods request starts from setup alone, while the group list needs the team
        // tab, so the second builder clicks rabtn_team before handing the controller back.
        failAfterLeaving(NetName.shopaAtivityList, () -> Robolectric.buildActivity(ExchangeHomeActivity.class).setup());
        failAfterLeaving(NetName.shopGroupList, () -> {
            ActivityController<ExchangeHomeActivity> home = Robolectric.buildActivity(ExchangeHomeActivity.class).setup();
            click(home.get().getWindow().getDecorView(), R.id.rabtn_team);
            return home;
        });
    }

    @Test
    public void freeGoodsArrivingAfterTheRaffleTabWasChosenStayOut() throws Exception {
        loginAs("2");
        // raffleShown holds the claim-goods reply back until the raffle grid is full; goodsIn
        // records that the held request has finished.
        CountDownLatch raffleShown = new CountDownLatch(1);
        AtomicBoolean goodsIn = new AtomicBoolean();
        throughQueue(url -> {
            // Parking the claim-goods URL here forces its reply to arrive after the raffle tab was
            // chosen and filled.
            if (url.endsWith(NetName.shopaAtivityList)) Uninterruptibles.awaitUninterruptibly(raffleShown, 10, TimeUnit.SECONDS);
            return NetAppCenter.backendUrl(url);
        }, () -> {
            // The listener is added before the activity is built, so the claim-goods request's
            // finish is always seen.
            NetAppCenter.queue.addRequestFinishedListener(r -> { if (r.getUrl().endsWith(NetName.shopaAtivityList)) goodsIn.set(true); });
            ExchangeHomeActivity home = Robolectric.buildActivity(ExchangeHomeActivity.class).setup().get();
            GridView grid = home.findViewById(R.id.goods_gridview);
            click(home.getWindow().getDecorView(), R.id.rabtn_2);
            int raffles = onSale("3").size();
            await(() -> grid.getAdapter().getCount() == raffles);
            raffleShown.countDown();   // the free goods' reply comes in now
            await(goodsIn::get);
            // The held claim reply has finished by now, so an unchanged raffle count shows that
            // the late goods were kept out of the grid.
            assertEquals(raffles, grid.getAdapter().getCount());
        });
    }

    @Test
    public void theBannersStopWithTheMall() throws Exception {
        loginAs("2");
        // deepCopy adds a separate row, giving the team pager a second banner so its count > 1
        // wait below can pass.
        backend.table("posters").add(backend.find("posters", "typeid", "14").deepCopy());   // the team tab's second banner
        ActivityController<ExchangeHomeActivity> home = Robolectric.buildActivity(ExchangeHomeActivity.class).setup();
        ViewPager banner = home.get().findViewById(R.id.books_viewpage);
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 1);
        click(home.get().getWindow().getDecorView(), R.id.rabtn_team);
        ViewPager teamBanner = fragmentView(home.get(), ExchangeTeamFragment.class).findViewById(R.id.books_viewpage);
        await(() -> teamBanner.getAdapter() != null && teamBanner.getAdapter().getCount() > 1);
        // Both pagers are filled before leaving, so the check after leaving covers the home banner
        // and the team banner alike.
        assertNothingRunsOnAfterLeaving(home);
    }

    @Test
    public void theOtherMenuOpensTheLeaderPageTheShopAndTheAddresses() throws Exception {
        loginAs("1");
        ExchangeHomeActivity home = Robolectric.buildActivity(ExchangeHomeActivity.class).setup().get();
        // The other-tab menu is opened again before each choice, and dialog() reads the latest
        // dialog, so each click lands on the menu just shown.
        click(home.getWindow().getDecorView(), R.id.rabtn_other);
        click(dialog().getWindow().getDecorView(), R.id.tv_team_leader);
        Intent leader = nextStartedActivity();
        assertEquals(ExTeamLeaderActivity.class.getName(), leader.getComponent().getClassName());
        click(home.getWindow().getDecorView(), R.id.rabtn_other);
        click(dialog().getWindow().getDecorView(), R.id.tv_shop_manager);
        assertEquals(EXShopManagerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        click(home.getWindow().getDecorView(), R.id.rabtn_other);
        click(dialog().getWindow().getDecorView(), R.id.tv_address_manager);
        assertEquals(ExAddressActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // After three menu choices the home radio is still checked, so rabtn_other opens a menu
        // without becoming the selected tab.
        assertTrue(((android.widget.RadioButton) home.findViewById(R.id.rabtn_exchange_home)).isChecked());

        titleButton(home);   // share the mall
        assertTrue(dialog().isShowing());
    }

    @Test
    public void tabAndOrderFilterLabelsShowUnderTheirIcons() throws Exception {
        loginAs("2");
        // SHOW 2 opens on the order tab; fragmentView waits until that fragment has a view, so
        // radio_1 and radio_6 exist to be checked.
        ExchangeHomeActivity home = Robolectric.buildActivity(ExchangeHomeActivity.class, new Intent().putExtra("SHOW", 2)).setup().get();
        fragmentView(home, ExchangeOrderFragment.class);
        View root = home.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080x1920 gives the tabs real heights; without it
        // getHeight() is 0 and every check would fail.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int id : new int[]{R.id.rabtn_exchange_home, R.id.rabtn_order, R.id.radio_1, R.id.radio_6}) {
            TextView tab = root.findViewById(id);
            // the room below the icon holds a line of the label's text size
            assertTrue(tab.getText() + " cut off", tab.getCompoundPaddingTop() + tab.getTextSize() <= tab.getHeight() - tab.getCompoundPaddingBottom());
        }
    }
}
