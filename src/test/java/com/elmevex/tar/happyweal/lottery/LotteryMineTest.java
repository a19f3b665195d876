package com.elmevex.tar.happyweal.lottery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elmevex.tar.happyweal.Class.My.CallWeActivity;
import com.elmevex.tar.happyweal.Class.My.SportsLotteryActivity;
import com.elmevex.tar.happyweal.Class.My.WinRulerActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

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
}
