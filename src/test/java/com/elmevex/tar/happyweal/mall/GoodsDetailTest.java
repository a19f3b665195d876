/*
 * Drives the claim and group-buy goods detail screens against the seeded backend, and checks what
 * they render and which activities their taps start. Each test logs in and builds the activity
 * with a goods_id extra. It waits until the views filled from replies carry their formatted text,
 * then asserts exact values and the extras of each started Intent. The second test holds the
 * goods-detail reply back until the size-list request has finished, and checks that the buy sheet
 * still opens with a size selected when replies arrive in that order.
 */
package com.elmevex.tar.happyweal.mall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.elmevex.tar.happyweal.Class.exchangeGoods.ExCommentListActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExGroupBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExShopDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExZuanBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.NetAppCenter;
import com.elmevex.tar.happyweal.R;
import com.google.common.util.concurrent.Uninterruptibles;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** A goods item's claim and group-buy details, and all its comments. */
public class GoodsDetailTest extends MallTest {
    @Test
    public void claimDetailShowsPricesRuleAndCommentsThenAllComments() throws Exception {
        loginAs("2");
        ExZuanBuyDetailActivity detail = Robolectric.buildActivity(ExZuanBuyDetailActivity.class,
                new Intent().putExtra("goods_id", "1")).setup().get();
        // The wait looks only at prefixes and suffixes, so it ends once the rule, price and
        // comment-count replies have all been applied; the exact strings are asserted afterwards,
        // so a mismatch reports the actual text instead of running out the wait.
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_rule).startsWith("规则：")
                && text(detail.getWindow().getDecorView(), R.id.tv_price).startsWith("¥")
                && text(detail.getWindow().getDecorView(), R.id.tv_comment_title).contains("条"));
        assertEquals("五常有机大米", text(detail.getWindow().getDecorView(), R.id.tv_goods_title));
        assertEquals("5.00~9.00", text(detail.getWindow().getDecorView(), R.id.tv_price_zuan));
        assertEquals("¥59.90", text(detail.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("规则：包邮、每人限购2份", text(detail.getWindow().getDecorView(), R.id.tv_rule));
        assertEquals("商品评价（3条）", text(detail.getWindow().getDecorView(), R.id.tv_comment_title));
        ListView preview = detail.findViewById(R.id.list_comment);
        // The preview holds 2 rows although the title counts 3 comments, so the detail shows only
        // part of them and the full set is reached through tv_all_comment.
        assertEquals(2, preview.getAdapter().getCount());
        assertEquals("第二次领了，品质一如既往。", text(item(preview, 0), R.id.tv_content));

        click(detail.getWindow().getDecorView(), R.id.tv_shop_home);
        // Each click is followed at once by reading the started Intent, so the shop Intent and the
        // comment-list Intent are each matched to the button that fired them.
        Intent shop = nextStartedActivity();
        assertEquals(ExShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));
        click(detail.getWindow().getDecorView(), R.id.tv_all_comment);
        Intent all = nextStartedActivity();
        assertEquals(ExCommentListActivity.class.getName(), all.getComponent().getClassName());
        // The comment list is built from the very Intent the detail started, so it gets the extras
        // the detail put there, not ones set by the test.
        ExCommentListActivity comments = Robolectric.buildActivity(ExCommentListActivity.class, all).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycler);
        // rows() leaves out the refresh header and the load-more row, so 3 matches the 3 comments
        // in the title; with the header at position 0, position 2 is the second comment.
        await(() -> rows(list) == 3);
        assertEquals("小红", text(item(list, 2), R.id.iv_nickname));
        assertEquals("用幸福钻领到的，包装很结实，物流也快。", text(item(list, 2), R.id.tv_content));
    }

    @Test
    public void groupDetailShowsRuleShopAndOpenGroupsAndAGroupOpensItsBuySheet() throws Exception {
        loginAs("3");
        ExGroupBuyDetailActivity detail = Robolectric.buildActivity(ExGroupBuyDetailActivity.class,
                new Intent().putExtra("goods_id", "4")).setup().get();
        ListView groups = detail.findViewById(R.id.list_groupbuy);
        // An adapter count of 1 means one open group for goods 4; the other conditions wait for
        // the group size, shop name and comment count to be filled.
        await(() -> groups.getAdapter().getCount() == 1
                && text(detail.getWindow().getDecorView(), R.id.tv_group_maxcount).endsWith("人成团")
                && text(detail.getWindow().getDecorView(), R.id.tv_shop_name).length() > 0
                && text(detail.getWindow().getDecorView(), R.id.tv_comment_title).contains("条"));
        assertEquals("29.90", text(detail.getWindow().getDecorView(), R.id.tv_group_price));
        assertEquals("¥39.90", text(detail.getWindow().getDecorView(), R.id.tv_goods_price));
        assertEquals("已拼3件", text(detail.getWindow().getDecorView(), R.id.tv_goods_sale_count));
        assertEquals("3人成团", text(detail.getWindow().getDecorView(), R.id.tv_group_maxcount));
        assertEquals("小明的幸福小店", text(detail.getWindow().getDecorView(), R.id.tv_shop_name));
        assertEquals("商品评价（2条）", text(detail.getWindow().getDecorView(), R.id.tv_comment_title));
        assertEquals("小明", text(item(groups, 0), R.id.tv_user_name));
        assertEquals("1", text(item(groups, 0), R.id.tv_need_count));

        // Tapping the open group starts another group-buy detail, whose Intent carries that
        // group's id "1".
        item(groups, 0).performClick();
        Intent join = nextStartedActivity();
        assertEquals("1", join.getStringExtra("group_id"));
        CountDownLatch sizesIn = new CountDownLatch(1);   // the goods' reply comes in after the sizes'
        // The URL mapper blocks on the goods-detail URL until sizesIn is released, so that reply
        // only lands after the size list (speList) has finished; the 10-second bound keeps a size
        // request that never finishes from hanging the test.
        throughQueue(url -> {
            if (url.endsWith(NetName.goodsDetail)) Uninterruptibles.awaitUninterruptibly(sizesIn, 10, TimeUnit.SECONDS);
            return NetAppCenter.backendUrl(url);
        }, () -> {
            // The listener is added before the activity is built, so the size-list request cannot
            // finish unseen; had it done so, sizesIn would stay at 1 and the goods reply would
            // wait out the full 10 seconds.
            NetAppCenter.queue.addRequestFinishedListener(r -> { if (r.getUrl().endsWith(NetName.speList)) sizesIn.countDown(); });
            Robolectric.buildActivity(ExGroupBuyDetailActivity.class, join).setup();
            // Requiring tv_buy to be found in the latest dialog ensures the text reads below have
            // views to read.
            await(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_buy) != null);
        });
        assertEquals("确定购买", text(dialog().getWindow().getDecorView(), R.id.tv_buy));
        // With the sizes reply first and the goods reply late, the sheet must still show a
        // selected size, so the late goods reply must not clear the choice.
        assertEquals("已选5斤中果", text(dialog().getWindow().getDecorView(), R.id.tv_size));
    }
}
