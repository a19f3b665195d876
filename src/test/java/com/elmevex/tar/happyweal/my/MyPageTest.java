/*
 * Checks user 1's my tab: fan counts per tier, the income figures and the rule dialog's text. It
 * also checks that a fans_money_status of 0 in the system parameters hides the profit and fans
 * panels. A last test checks that the planet-rules entry opens the star page, whose switch button
 * takes a new height when tapped.
 */
package com.elmevex.tar.happyweal.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.My.StarActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The my tab with fans by tier, income, the rule dialogs and the star page. */
public class MyPageTest extends MyTestBase {
    @Test
    public void myTabShowsFansIncomeAndRules() throws Exception {
        CustomerTabbarActivity tabs = openMyTab("1");
        assertEquals("2", text(tabs, R.id.tv_fans_1));
        assertEquals("0", text(tabs, R.id.tv_fans_2));
        assertEquals("38", text(tabs, R.id.tv_profit_1));
        // Total income 86.50 less the 20.00 withdrawal listed in the wallet history leaves the
        // 66.50 remaining.
        assertEquals("86.50", text(tabs, R.id.tv_total_income));
        assertEquals("66.50", text(tabs, R.id.tv_remain_money));
        assertEquals("0.00", text(tabs, R.id.tv_today_income));

        tabs.findViewById(R.id.ll_look_profit2).performClick();
        TextView rule = ShadowDialog.getLatestDialog().findViewById(R.id.textinvite);
        assertEquals("一级粉丝消费返利10%，二级粉丝返利5%。", rule.getText().toString());
    }

    @Test
    public void fanMoneySwitchedOffHidesThePanels() throws Exception {
        // The change must come before openMyTab, whose storeSystemPara step runs after it and so
        // stores the switched-off value.
        backend.db.getAsJsonObject("system_para").addProperty("fans_money_status", "0");
        CustomerTabbarActivity tabs = openMyTab("1");
        assertEquals(View.GONE, tabs.findViewById(R.id.fl_profit).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.fl_fans).getVisibility());
    }

    @Test
    public void planetRulesOpenTheStarPage() throws Exception {
        CustomerTabbarActivity tabs = openMyTab("2");
        tabs.findViewById(R.id.tp_app_info_layout).performClick();
        Intent next = nextStartedActivity();
        assertEquals(StarActivity.class.getName(), next.getComponent().getClassName());
        StarActivity star = open(StarActivity.class, next);
        View swit = star.findViewById(R.id.swit_btn);
        swit.performClick();
        // The expected height is 380 dp in pixels, rounded: at density 1.5 that is 570.
        assertEquals(Math.round(380 * star.getResources().getDisplayMetrics().density), swit.getLayoutParams().height);
    }
}
