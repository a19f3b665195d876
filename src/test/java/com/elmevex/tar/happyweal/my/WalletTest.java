/*
 * Opens the wallet screen from user 1's my tab through one of two withdraw buttons, one for the
 * wallet balance and one for the dividend balance, and drives the amount dialog. The tests check
 * that a withdrawal lowers the remaining balance but not total income. They check that the backend
 * refuses a dividend withdrawal above 28.00 and that confirming with no amount picked sends
 * nothing. They also check that the history lists income and withdrawals newest first. Requests
 * are counted through the backend's log, whose entries read as a path and its parameters.
 */
package com.elmevex.tar.happyweal.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.My.WalletActivity;
import com.elmevex.tar.happyweal.Class.My.WithDrawHistoryActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 2 and 3: the wallet and dividend balances, withdrawing, and the income and spending history. */
public class WalletTest extends MyTestBase {
    /**
     * The button id decides which balance the wallet screen shows; the await makes sure its list
     * has rows before any test reads it.
     */
    private static WalletActivity wallet(int withdrawButton) throws Exception {
        CustomerTabbarActivity tabs = openMyTab("1");
        tabs.findViewById(withdrawButton).performClick();
        WalletActivity wallet = open(WalletActivity.class, nextStartedActivity());
        await(() -> rows(wallet).size() > 0);
        return wallet;
    }

    /** Picks the amount in the withdraw dialog and confirms. */
    private static void withdraw(WalletActivity wallet, String amount) {
        wallet.findViewById(R.id.tv_withdraw).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.linear_build_dialog);
        // Amount buttons are found by their tag, the amount as text; a null amount confirms with
        // nothing picked.
        if (amount != null) dialog.findViewWithTag(amount).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    private static List<String> rows(android.app.Activity activity) {
        // A RecyclerView holds only laid-out children, so the list is measured and laid out again
        // at its size before reading; children without tv_money are skipped.
        RecyclerView list = laidOut(activity.findViewById(R.id.list));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView money = list.getChildAt(i).findViewById(R.id.tv_money);
            if (money != null) rows.add(money.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_time)).getText());
        }
        return rows;
    }

    @Test
    public void withdrawalTakesFromTheWallet() throws Exception {
        WalletActivity wallet = wallet(R.id.tv_withdraw);
        assertEquals("66.50", text(wallet, R.id.tv_remain_money));
        assertEquals("[-20.00元 2024-05-08 09:30]", rows(wallet).toString());
        withdraw(wallet, "50");
        // 66.50 less 50 leaves 16.50, while the total income stays 86.50.
        await(() -> text(wallet, R.id.tv_remain_money).equals("16.50"));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("86.50", text(wallet, R.id.tv_total_income));
    }

    @Test
    public void dividendWithdrawalBeyondTheBalanceIsRefused() throws Exception {
        WalletActivity wallet = wallet(R.id.tv_withdraw2);
        assertEquals("28.00", text(wallet, R.id.tv_remain_money));
        int calls = backend.log.size();
        // The unpicked confirm comes first, then 50 against 28.00: the log must gain exactly one
        // entry, the 50 request, so the unpicked confirm sent nothing.
        withdraw(wallet, null);
        withdraw(wallet, "50");
        await(() -> "余额不足，无法提现".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("/shop/payFansMoney {uid=1, money=50}", backend.log.get(calls));
        assertEquals(calls + 1, backend.log.size());
        assertEquals("28.00", text(wallet, R.id.tv_remain_money));
    }

    @Test
    public void aNewAmountDialogConfirmedWithoutAPickSendsNothing() throws Exception {
        WalletActivity wallet = wallet(R.id.tv_withdraw);
        // 10 from 66.50 leaves 56.50; the log size is taken after this, so only later requests
        // count.
        withdraw(wallet, "10");
        await(() -> text(wallet, R.id.tv_remain_money).equals("56.50"));
        int calls = backend.log.size();
        withdraw(wallet, null);
        withdraw(wallet, "20");
        await(() -> text(wallet, R.id.tv_remain_money).equals("36.50"));
        // The first request after the mark is the 20, so the unpicked confirm sent nothing; 56.50
        // - 20 = 36.50.
        assertEquals("/shop/payMoney {uid=1, money=20}", backend.log.get(calls));
        assertEquals("36.50", text(wallet, R.id.tv_remain_money));
    }

    @Test
    public void historyListsIncomeAndWithdrawals() throws Exception {
        WalletActivity wallet = wallet(R.id.tv_withdraw);
        wallet.findViewById(R.id.tv_withdraw_history).performClick();
        Intent next = nextStartedActivity();
        // Type 0 picks the wallet history; the default of -1 makes a missing extra fail.
        assertEquals(0, next.getIntExtra("type", -1));
        WithDrawHistoryActivity history = open(WithDrawHistoryActivity.class, next);
        await(() -> rows(history).size() == 4);
        // The three incomes, 38.50 + 12.40 + 35.60, add up to the 86.50 total income, and that
        // less the 20.00 withdrawal gives 66.50.
        assertEquals("[+38.50元 2024-05-12 21:08, -20.00元 2024-05-08 09:30, +12.40元 2024-05-06 19:42, +35.60元 2024-05-02 10:15]",
                rows(history).toString());
        assertTrue(backend.log.get(backend.log.size() - 1).startsWith("/shop/moneyhistory {uid=1}"));
    }
}
