package com.elmevex.tar.happyweal.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elmevex.tar.happyweal.Class.My.CallWeActivity;
import com.elmevex.tar.happyweal.Class.My.SportsLotteryActivity;
import com.elmevex.tar.happyweal.Class.My.WinRulerActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.NetAppCenter;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshListeners;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My tickets (LotteryMineFragment, the lottery screen's mine tab) and the win rules. */
@Config(qualifiers = "h1200dp")
public class LotteryMineTest extends LotteryBase {
    @Test
    public void myTicketsShowTheirDrawsAndTheRulesOpen() throws Exception {
        loginAs("1");
        Activity a = Robolectric.buildActivity(SportsLotteryActivity.class, new Intent().putExtra("ones", 1)).setup().get();
        View list = a.findViewById(R.id.recycler_lotteryago);
        await(() -> texts(list).contains("第26144期"));
        List<String> rows = texts(list);
        int first = rows.indexOf("第26144期");
        // newest first: drawn ones show the numbers, a redeemed one says so
        assertEquals(List.of("第26144期", "开奖号码：", "06 09 14 18 19 ", "05 11", "第26143期", "已兑奖", "第26142期"), rows.subList(first, first + 7));

        a.findViewById(R.id.img_winrul).performClick();
        Intent rules = nextStartedActivity();
        assertEquals(WinRulerActivity.class.getName(), rules.getComponent().getClassName());
        TitleView title = Robolectric.buildActivity(WinRulerActivity.class, rules).setup().get().findViewById(R.id.win_rulartitle);
        title.mRightTv.performClick();
        assertEquals(CallWeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        loginAs("1");
        JsonObject ticket = backend.find("lottery_tickets", "uid", "1");
        for (int i = 0; i < 10; i++) backend.table("lottery_tickets").add(ticket.deepCopy());   // a second page
        AtomicBoolean failNext = new AtomicBoolean();
        throughQueue(url -> NetAppCenter.backendUrl(url) + (url.endsWith(NetName.MyLotteryNet) && failNext.getAndSet(false) ? "/gone" : ""), () -> {
            FragmentActivity a = Robolectric.buildActivity(SportsLotteryActivity.class, new Intent().putExtra("ones", 1)).setup().get();
            PullToRefreshListeners mine = (PullToRefreshListeners) a.getSupportFragmentManager().findFragmentByTag("mine");
            await(() -> texts(a.findViewById(R.id.recycler_lotteryago)).contains("第26144期"));
            failNext.set(true);
            mine.onLoadMore();   // as the list calls it at its end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            mine.onLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> backend.log.toString().contains("offset=2"));   // not the page after it
        });
    }

    @Test
    public void myTicketsFailingAfterTheScreenClosedAreDropped() throws Exception {
        loginAs("1");
        failAfterLeaving(NetName.MyLotteryNet, () -> Robolectric.buildActivity(SportsLotteryActivity.class, new Intent().putExtra("ones", 1)).setup());
    }
}
