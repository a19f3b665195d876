/*
 * Drives the ticket-claiming screens against the backend that LotteryBase reseeds before each
 * test, with issue 26145 open. chooser() builds LoteryChoseNumberActivity, ticks the terms
 * checkbox, presses the dialog's button and waits until the list has bound a holder at position 2,
 * so tests can tap rows. Each test logs in first because the backend answers per user. User 1
 * claims ticket 10 and follows the success page back into SportsLotteryActivity. User 2 is refused
 * a second claim. User 1 picks numbers on LotterychoseRestActivity while the claim window is moved
 * shut and then open again. Assertions read the backend tables directly to confirm what was
 * written.
 */
package com.elmevex.tar.happyweal.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.My.LoteryChoseNumberActivity;
import com.elmevex.tar.happyweal.Class.My.LotterychoseRestActivity;
import com.elmevex.tar.happyweal.Class.My.ReceiveSuccessActivity;
import com.elmevex.tar.happyweal.Class.My.SportsLotteryActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Claiming a free ticket (LoteryChoseNumberActivity), picking numbers (LotterychoseRestActivity), ReceiveSuccessActivity. */
public class LotteryClaimTest extends LotteryBase {
    /** Opens the chooser, accepts the terms and waits for the issue's unclaimed tickets. */
    private RecyclerView chooser() throws InterruptedException {
        // setup() runs the activity through create, start and resume, and the terms dialog it
        // shows is picked up as the latest dialog.
        Activity a = Robolectric.buildActivity(LoteryChoseNumberActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        Button go = terms.findViewById(R.id.btn_getto);
        // The button starts disabled, so the checkbox must be ticked before the click or the
        // dialog stays up.
        assertFalse(go.isEnabled());
        ((CheckBox) terms.findViewById(R.id.checkboxs)).setChecked(true);
        go.performClick();
        assertFalse(terms.isShowing());
        RecyclerView list = a.findViewById(R.id.choserecy_lottery);
        // The rows come from a backend reply, so this polls until position 2 is bound; callers tap
        // rows up to that position.
        await(() -> list.findViewHolderForAdapterPosition(2) != null);
        return list;
    }

    @Test
    public void aClaimedTicketShowsInMyTickets() throws Exception {
        loginAs("1");
        // The lottery screen is built before the claim so it can later receive the intent the
        // success page starts, as a screen lower in the stack would.
        ActivityController<SportsLotteryActivity> sports = Robolectric.buildActivity(SportsLotteryActivity.class).setup();
        RecyclerView list = chooser();
        // Tapping the third row selects it; the wait below re-reads the holder, since rebinding
        // can replace it, until its checkbox shows checked.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chose_relativy).performClick();
        await(() -> list.findViewHolderForAdapterPosition(2) != null
                && ((CheckBox) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check_btn)).isChecked());
        ((Activity) list.getContext()).findViewById(R.id.chosenum_nexts).performClick();
        Intent success = nextStartedActivity();
        // The claimed ticket's id travels as lotnumber, and the backend row for ticket 10 now
        // belongs to user 1.
        assertEquals("10", success.getStringExtra("lotnumber"));
        assertEquals("1", backend.find("lottery_tickets", "id", "10").get("uid").getAsString());

        // 查看我的彩票 goes back to the lottery screen below, on its mine tab
        Robolectric.buildActivity(ReceiveSuccessActivity.class, success).setup().get().findViewById(R.id.btn_mine_lottery).performClick();
        Intent back = nextStartedActivity();
        // ones=1 asks for the mine tab; the controller is then paused, stopped, restarted and
        // handed the intent, as an existing activity brought back to the front would be.
        assertEquals(1, back.getIntExtra("ones", 0));
        sports.pause().stop().restart().newIntent(back).resume();
        TextView title = sports.get().findViewById(R.id.title_tv);
        assertEquals("我的彩票", title.getText().toString());
        await(() -> texts(sports.get().findViewById(R.id.recycler_lotteryago)).contains("第26145期"));
        List<String> mine = texts(sports.get().findViewById(R.id.recycler_lotteryago));
        // The text right after the issue label is the seeded opentime followed by the draw suffix,
        // so it follows whatever window() last set.
        assertEquals(issue.get("opentime").getAsString() + "开奖", mine.get(mine.indexOf("第26145期") + 1));

        // the home tab counts the claim and shows it taken
        sports.get().findViewById(R.id.rabtn_lotteryhome).performClick();
        await(() -> texts(sports.get().findViewById(R.id.listviewr_lottery)).contains("已领"));
        // The seed has two of eight tickets claimed, so this claim raises the count to 3/8.
        assertTrue(texts(sports.get().findViewById(R.id.listviewr_lottery)).contains("3/8"));
    }

    @Test
    public void aSecondClaimInTheIssueIsRefused() throws Exception {
        loginAs("2");
        RecyclerView list = chooser();
        Activity a = (Activity) list.getContext();
        a.findViewById(R.id.chosenum_nexts).performClick();
        // Pressing next with nothing selected is refused straight away by a toast, before any
        // request, so no wait is needed.
        assertEquals("请选择号码！", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chose_relativy).performClick();
        a.findViewById(R.id.chosenum_nexts).performClick();
        // The already-claimed refusal comes from the backend, so the dialog's content view is
        // awaited.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_content) != null);
        assertEquals("您本期已领取过彩票，分享给好友一起来领取吧", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_content)).getText().toString());
        // Ticket 9 keeps its empty uid, so the refused claim wrote nothing.
        assertEquals("", backend.find("lottery_tickets", "id", "9").get("uid").getAsString());
    }

    @Test
    public void pickedNumbersAreClaimedWhileTheIssueRuns() throws Exception {
        loginAs("1");
        // Seven comma-separated two-digit numbers, one grid cell each, hence a count of 7.
        Intent pick = new Intent().putExtra("numberstr", "03,08,15,22,31,02,11");
        Activity a = Robolectric.buildActivity(LotterychoseRestActivity.class, pick).setup().get();
        assertEquals(7, ((GridView) a.findViewById(R.id.sure_gridview)).getAdapter().getCount());
        // A window that started 48 hours ago and closed an hour ago makes the next click end in
        // the issue-ended toast.
        window(-48, -1);
        a.findViewById(R.id.choserest_next).performClick();
        await(() -> "本期彩票已结束".equals(ShadowToast.getTextOfLatestToast()));

        // Reopened for the original 24 hours back to 48 ahead, the same click succeeds.
        window(-24, 48);
        a.findViewById(R.id.choserest_next).performClick();
        assertEquals("03,08,15,22,31,02,11", nextStartedActivity().getStringExtra("lotnumber"));
        // The backend stores the numbers with the commas removed, 03,08,15,22,31,02,11 becoming
        // 03081522310211, in exactly one row owned by user 1.
        assertEquals(1, backend.filter("lottery_tickets", "num", "03081522310211").size());
        assertEquals("1", backend.find("lottery_tickets", "num", "03081522310211").get("uid").getAsString());
    }
}
