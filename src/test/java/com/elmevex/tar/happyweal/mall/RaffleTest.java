/*
 * Covers the raffle flow. The home screen shows the raffle goods grid, the user's entries and a
 * winner ticker. Joining goes from the goods detail through the pay screen. The success, invite
 * and failed pages follow. Each started Intent is handed to the next screen's builder, so extras
 * pass as they would between screens. After paying, the backend's users, specs and raffle_entries
 * tables are read to check the balance, stock and entry count.
 */
package com.elmevex.tar.happyweal.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.elmevex.tar.happyweal.Class.Raffle.RaffleFailedActivity;
import com.elmevex.tar.happyweal.Class.Raffle.RaffleGoodsDetailActivity;
import com.elmevex.tar.happyweal.Class.Raffle.RaffleHomeActivity;
import com.elmevex.tar.happyweal.Class.Raffle.RaffleInviteActivity;
import com.elmevex.tar.happyweal.Class.Raffle.RaffleSuccessActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExOrderPayActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The raffle home, joining a raffle, inviting friends to help, and the result pages. */
public class RaffleTest extends MallTest {
    @Test
    public void theHomeShowsRafflesMyEntriesAndWinnersAndAnEntryAwaitingHelpOpensTheInvite() throws Exception {
        loginAs("2");
        RaffleHomeActivity home = Robolectric.buildActivity(RaffleHomeActivity.class).setup().get();
        GridView goods = home.findViewById(R.id.goods_gridview);
        ListView mine = home.findViewById(R.id.order_recycler);
        ViewFlipper winners = home.findViewById(R.id.upview1);
        // The three lists fill from separate replies, so the wait needs all of them: every on-sale
        // raffle goods, two entries and one winner in the flipper.
        await(() -> goods.getAdapter().getCount() == onSale("3").size() && mine.getAdapter().getCount() == 2 && winners.getChildCount() == 1);
        assertEquals("智能运动手环", text(item(goods, 0), R.id.tv_goods_title));
        View entry = item(mine, 0);
        assertEquals("智能电饭煲 3L", text(entry, R.id.tv_goods_title));
        assertEquals("待助力", text(entry, R.id.tv_status));
        assertEquals("2", text(entry, R.id.tv_order));
        assertEquals("2", text(entry, R.id.tv_count));
        assertEquals("未中奖", text(item(mine, 1), R.id.tv_status));
        assertEquals("恭喜 小明 抽中 无线蓝牙耳机", text(winners.getChildAt(0), R.id.tv1));
        click(home.getWindow().getDecorView(), R.id.radio_2);
        // radio_2 switches the home to the entries section, ll_list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_list).getVisibility());

        item(mine, 1).performClick();   // a drawn entry opens nothing
        // An entry still awaiting help opens the invite page when tapped.
        entry.performClick();
        Intent invite = nextStartedActivity();
        assertEquals(RaffleInviteActivity.class.getName(), invite.getComponent().getClassName());
        Activity help = Robolectric.buildActivity(RaffleInviteActivity.class, invite).setup().get();
        GridView others = help.findViewById(R.id.goods_gridview);   // the other raffles
        // The other-raffle grid holds one fewer than the raffle goods on sale, so the entry's own
        // goods is left out; the log check also waits for the getPromoteCode request.
        await(() -> text(help.getWindow().getDecorView(), R.id.tv_goods_name).length() > 0
                && others.getAdapter().getCount() == onSale("3").size() - 1
                && backend.log.toString().contains("/shop/getPromoteCode"));
        assertEquals("还差3人开奖", text(help.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("成功邀请2位好友助力 , 获取抽奖资格", text(help.getWindow().getDecorView(), R.id.tv_share_count));
        click(help.getWindow().getDecorView(), R.id.iv_share2);
        // Sharing opens a dialog that shows the entry's rank.
        assertEquals("当前排名：第2名", text(dialog().getWindow().getDecorView(), R.id.tv_status));
        click(help.getWindow().getDecorView(), R.id.left_btn);
        // Leaving through left_btn asks for confirmation first, and only iv_confirm finishes the
        // page.
        click(dialog().getWindow().getDecorView(), R.id.iv_confirm);
        assertTrue(help.isFinishing());
    }

    @Test
    public void joiningSpendsDiamondsShowsTheSuccessPageAndLeadsToTheInvite() throws Exception {
        loginAs("2");
        Activity detail = Robolectric.buildActivity(RaffleGoodsDetailActivity.class, new Intent().putExtra("goods_id", "7")).setup().get();
        GridView specs = detail.findViewById(R.id.size_gridview);   // the specs' reply chooses the first
        // The specs count must match goods 7's rows in the specs table, and the price must be the
        // selected spec's, before the join is tapped.
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_num).length() > 0
                && specs.getAdapter().getCount() == backend.filter("specs", "goods_id", "7").size()
                && text(detail.getWindow().getDecorView(), R.id.tv_price).equals("¥229.00"));
        assertEquals("已参与：1/10", text(detail.getWindow().getDecorView(), R.id.tv_num));
        assertEquals("还差9人开奖", text(detail.getWindow().getDecorView(), R.id.tv_time));
        click(detail.getWindow().getDecorView(), R.id.tv_join);
        Intent next = nextStartedActivity();
        assertEquals(ExOrderPayActivity.class.getName(), next.getComponent().getClassName());
        ExOrderPayActivity pay = Robolectric.buildActivity(ExOrderPayActivity.class, next).setup().get();
        await(() -> pay.findViewById(R.id.rl_address_item).getVisibility() == View.VISIBLE
                && text(pay.getWindow().getDecorView(), R.id.tv_goods_price).length() > 0);
        click(pay.getWindow().getDecorView(), R.id.radio_3);
        click(pay.getWindow().getDecorView(), R.id.tv_pay);
        Intent success = nextStartedActivity();
        assertEquals(RaffleSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The balance is stored with four decimals, so the string must match that format; the 1/10
        // shown before joining plus this entry gives 2 rows in raffle_entries.
        assertEquals("29.0000", row("users", "uid", "2").get("count").getAsString());
        assertEquals(2, backend.filter("raffle_entries", "goods_id", "7").size());

        Activity done = Robolectric.buildActivity(RaffleSuccessActivity.class, success).setup().get();
        assertEquals("价值：1.00元", text(done.getWindow().getDecorView(), R.id.tv_money));
        click(done.getWindow().getDecorView(), R.id.iv_bottom);
        // The success page's button passes goods 7 on to the next screen.
        assertEquals("7", nextStartedActivity().getStringExtra("goods_id"));

        click(detail.getWindow().getDecorView(), R.id.tv_join);   // a second entry is refused
        // The detail is still open, and a second join by the same user is refused with a toast.
        await(() -> "您已参与过该抽奖".equals(toast()));
    }

    @Test
    public void theFailedPageSharesTheMall() throws Exception {
        loginAs("2");
        Activity failed = Robolectric.buildActivity(RaffleFailedActivity.class).setup().get();
        titleButton(failed);
        assertTrue(dialog().isShowing());
    }

    /** Taps 参与 on the raffle's detail, stopped under the pay screen as on a device, and pays for pick-up. */
    private static void join(ActivityController<RaffleGoodsDetailActivity> detail) throws Exception {
        click(detail.get().getWindow().getDecorView(), R.id.tv_join);
        Intent next = nextStartedActivity();
        // Stopping the detail with its state saved while the pay screen runs means callers must
        // bring it back with restart().resume() before joining again.
        detail.pause().stop().saveInstanceState(new Bundle());
        ExOrderPayActivity pay = Robolectric.buildActivity(ExOrderPayActivity.class, next).setup().get();
        await(() -> pay.findViewById(R.id.rl_address_item).getVisibility() == View.VISIBLE
                && text(pay.getWindow().getDecorView(), R.id.tv_goods_price).length() > 0);
        click(pay.getWindow().getDecorView(), R.id.radio_3);
        click(pay.getWindow().getDecorView(), R.id.tv_pay);
    }

    @Test
    public void anEntryRefusedForDiamondsLeavesThePrizeForTheNextEntry() throws Exception {
        loginAs("2");
        row("users", "uid", "2").addProperty("count", "0.5000");   // short of the entry's 1.00
        ActivityController<RaffleGoodsDetailActivity> detail = Robolectric.buildActivity(RaffleGoodsDetailActivity.class,
                new Intent().putExtra("goods_id", "7")).setup();
        GridView specs = detail.get().findViewById(R.id.size_gridview);
        // Goods 7 has one spec, so the wait ends once that spec has loaded.
        await(() -> text(detail.get().getWindow().getDecorView(), R.id.tv_num).length() > 0 && specs.getAdapter().getCount() == 1);
        join(detail);
        // Too few diamonds gives the toast, and no success page is started.
        await(() -> "幸福钻不足".equals(toast()));
        detail.restart().resume();   // back from the pay screen
        row("users", "uid", "2").addProperty("count", "30.0000");   // topped up
        join(detail);
        // The same detail, resumed, now completes a join and starts the success page.
        assertEquals(RaffleSuccessActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // This read follows both the refused and the successful attempt, so any unit the refused
        // one had kept back would show here as lower stock.
        assertEquals("1", row("specs", "id", "11").get("stock").getAsString());   // the prize, for the draw
    }
}
