/*
 * Checks the home tab of SportsLotteryActivity against the seeded backend: the banners and their
 * dots, the current issue's row, the past-draws tab, and the screens its buttons start. open()
 * builds the screen and waits until the issue row shows more than three texts. button() reuses
 * open() and returns the row's last text, the claim button's label, after asserting that the
 * button is disabled. The button test changes the login, the issue's window or its allcount
 * between calls, and each call builds a fresh screen that loads the issue again.
 */
package com.elmevex.tar.happyweal.lottery;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.elmevex.tar.happyweal.Class.My.LoteryChoseNumberActivity;
import com.elmevex.tar.happyweal.Class.My.RuleActivity;
import com.elmevex.tar.happyweal.Class.My.SportsLotteryActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SportsLotteryActivity's home tab (LotteryHomeFragment): banners, the current issue, past draws, the rules. */
public class LotteryHomeTest extends LotteryBase {
    private Activity open() throws InterruptedException {
        Activity a = Robolectric.buildActivity(SportsLotteryActivity.class).setup().get();
        // The row's texts come from a backend reply, so waiting on their count keeps the
        // assertions from reading a half-filled row.
        await(() -> texts(a.findViewById(R.id.listviewr_lottery)).size() > 3);
        return a;
    }

    @Test
    public void showsBannersTheCurrentIssueAndPastDraws() throws Exception {
        loginAs("1");
        Activity a = open();
        // the two typeid-1 posters, a dot each
        assertTrue(((ViewPager) a.findViewById(R.id.lottery_viewpage)).getAdapter().getCount() > 0);
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.lineLayout_dot)).getChildCount());
        // two of the issue's eight tickets are claimed
        assertEquals(List.of("第26145期", issue.get("starttime").getAsString(), "已领/总数：", "2/8", "立即领取"), texts(a.findViewById(R.id.listviewr_lottery)));

        // The past tab lists drawn issues newest first: 26144's label is followed by its seven
        // numbers, it comes before 26143, and the open issue 26145 is absent.
        a.findViewById(R.id.rabtn_lotteryago).performClick();
        View past = a.findViewById(R.id.recyclr_lottery);
        await(() -> texts(past).contains("第26144期"));
        List<String> rows = texts(past);
        assertEquals(List.of("第26144期", "06", "09", "14", "18", "19", "05", "11"), rows.subList(rows.indexOf("第26144期"), rows.indexOf("第26144期") + 8));
        assertTrue(rows.indexOf("第26144期") < rows.indexOf("第26143期") && !rows.contains("第26145期"));

        a.findViewById(R.id.rabtn_lotterying).performClick();
        await(() -> texts(a.findViewById(R.id.listviewr_lottery)).contains("立即领取"));
        // With user 1 not yet holding a ticket, the claim button starts the chooser.
        a.findViewById(R.id.btn_get).performClick();
        assertEquals(LoteryChoseNumberActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        ((TitleView) a.findViewById(R.id.title_lottery)).mRightTv.performClick();
        // The title's right text opens the rules screen, and that screen shows its rules heading
        // once built.
        assertEquals(RuleActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(texts(Robolectric.buildActivity(RuleActivity.class).setup().get().getWindow().getDecorView()).contains("活动规则"));
    }

    @Test
    public void theBannersStopWithTheScreen() throws Exception {
        loginAs("1");
        ActivityController<SportsLotteryActivity> screen = Robolectric.buildActivity(SportsLotteryActivity.class).setup();
        // Waiting for both dots means the banners have started before
        // assertNothingRunsOnAfterLeaving takes the screen down.
        await(() -> ((LinearLayout) screen.get().findViewById(R.id.lineLayout_dot)).getChildCount() == 2);
        assertNothingRunsOnAfterLeaving(screen);
    }

    @Test
    public void theButtonFollowsTheIssuesTimesCountsAndClaims() throws Exception {
        loginAs("2");
        // Traced cases: user 2 has already claimed, so the label is the taken one. For user 1, a
        // start two hours ahead gives not-started, and an opentime an hour past gives ended. With
        // allcount lowered to 2 while two tickets are claimed, the issue is all handed out.
        assertEquals("已领", button());
        loginAs("1");
        window(2, 48);
        assertEquals("未开始", button());
        window(-48, -1);
        assertEquals("本期彩票已结束", button());
        window(-24, 48);
        issue.addProperty("allcount", 2);
        assertEquals("本期彩票已领完", button());
    }

    private String button() throws InterruptedException {
        View row = open().findViewById(R.id.listviewr_lottery);
        List<String> texts = texts(row);
        // Every label checked through this helper comes with the button disabled.
        assertTrue(!row.findViewById(R.id.btn_get).isEnabled());
        return texts.get(texts.size() - 1);
    }
}
