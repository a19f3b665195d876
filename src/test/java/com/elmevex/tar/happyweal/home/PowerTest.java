/*
 * Tests the power tasks, both on the tab host's power tab and on PowerTaskActivity, along with the
 * invite page, following the account with a code on AttentionWecActivity, and the lottery entry on
 * BuildingActivity. state reads a task row's state button, which shows a reward, a locked label or
 * a done label. The expected states depend on the logged-in user: user 1 has two invites and no
 * follow yet, user 2 is already following, and user 3 follows during the test. Several tests store
 * the system settings before opening task rows.
 */
package com.elmevex.tar.happyweal.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.Home.AttentionWecActivity;
import com.elmevex.tar.happyweal.Class.Home.BuildingActivity;
import com.elmevex.tar.happyweal.Class.Home.InviteActivity;
import com.elmevex.tar.happyweal.Class.My.PowerTaskActivity;
import com.elmevex.tar.happyweal.Class.My.SportsLotteryActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.GetPowerItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elmevex.tar.happyweal.home.HomePageTest.layout;
import static com.elmevex.tar.happyweal.home.HomePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Power tasks (tab and screen), the invite page, following the WeChat account and the diamond hub. */
public class PowerTest extends BackendTest {
    /**
     * Reads the row's stateTv field directly; the cast fails if the id is not a GetPowerItemView.
     */
    static String state(Activity activity, int row) {
        return ((GetPowerItemView) activity.findViewById(row)).stateTv.getText().toString();
    }

    @Test
    public void powerTabShowsTasksFromTheCountsAndOpensThem() throws Exception {
        loginAs("1");
        Activity tabs = Robolectric.buildActivity(CustomerTabbarActivity.class).setup().get();
        // The tab host loads the system settings itself, so the test waits for them before opening
        // the power tab.
        await(() -> DataManager.getSystemBean(tabs) != null);
        tabs.findViewById(R.id.power_layout).performClick();
        await(() -> tabs.findViewById(R.id.invite) != null && state(tabs, R.id.invite).endsWith("幸福力"));
        assertEquals("+100幸福力", state(tabs, R.id.invite)); // 2 invites of 10
        assertEquals("待解锁", state(tabs, R.id.att));
        assertEquals("每日5~15幸福力", state(tabs, R.id.thing));
        // The invite row is opened through its inner layout view, while the follow row below is
        // clicked as a whole.
        tabs.findViewById(R.id.invite).findViewById(R.id.layout).performClick();
        Intent invite = nextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // The invite count goes to InviteActivity as the string extra "count".
        assertEquals("2", invite.getStringExtra("count"));
        tabs.findViewById(R.id.att).performClick();
        assertEquals(AttentionWecActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tasksFailingAfterTheTabsClosedAreDropped() throws Exception {
        loginAs("1");
        storeSystemPara();
        // The invite info request is named, and the supplier builds the tabs and opens the power
        // tab, which sends that request.
        failAfterLeaving("/app/get_invite_info", () -> {
            ActivityController<CustomerTabbarActivity> tabs = Robolectric.buildActivity(CustomerTabbarActivity.class).setup();
            tabs.get().findViewById(R.id.power_layout).performClick();
            return tabs;
        });
    }

    @Test
    public void aFollowedAccountIsDoneOnTheTaskScreen() throws Exception {
        loginAs("2");
        storeSystemPara();
        Activity tasks = Robolectric.buildActivity(PowerTaskActivity.class).setup().get();
        // User 2 already follows, so the follow row ends up marked done.
        await(() -> state(tasks, R.id.att).equals("已完成"));
        tasks.findViewById(R.id.att).performClick();
        // Clicking a done row shows its state as a toast.
        assertEquals("已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopRowOpensTheMallPage() throws Exception {
        loginAs("1");
        storeSystemPara();
        Activity tasks = Robolectric.buildActivity(PowerTaskActivity.class).setup().get();
        tasks.findViewById(R.id.shop).findViewById(R.id.layout).performClick();
        Intent shop = nextStartedActivity();
        assertEquals(BuildingActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("魔购商城", shop.getStringExtra("title"));
    }

    @Test
    public void invitePageShowsCodeCountAndQr() throws Exception {
        loginAs("1");
        storeSystemPara();
        Activity page = Robolectric.buildActivity(InviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class).putExtra("count", "2")).setup().get();
        assertEquals("HW0001", text(page, R.id.code));
        // The tip is built from the "count" extra, "2", over a total of 10.
        assertEquals("剩余邀请码次数2/10", text(page, R.id.tip));
        page.findViewById(R.id.copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying puts the invite code on the clipboard as the first clip item.
        assertEquals("HW0001", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // The QR bitmap is checked after the page is laid out and onWindowFocusChanged(true) has
        // been called by hand.
        layout(page);
        page.onWindowFocusChanged(true);
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.qrcode)).getDrawable()).getBitmap());
    }

    @Test
    public void followCodeWrongThenRight() throws Exception {
        loginAs("3");
        Activity follow = Robolectric.buildActivity(AttentionWecActivity.class).setup().get();
        // With an empty code the click is turned down locally with a toast, before any request.
        follow.findViewById(R.id.atten_sure_imgbtn).performClick();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) follow.findViewById(R.id.atten_edityancode)).setText("111111");
        follow.findViewById(R.id.atten_sure_imgbtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ImageView result = ShadowDialog.getLatestDialog().findViewById(R.id.success_or_fail);
        // A wrong six-digit code brings the dialog up with the failure image.
        assertEquals(R.drawable.fal_dialogsimage, shadowOf(result.getDrawable()).getCreatedFromResId());
        result.performClick();
        ((EditText) follow.findViewById(R.id.atten_edityancode)).setText("640271");
        // The right code marks user 3's is_attention as "1" and shows the dialog again, this time
        // with the success image.
        follow.findViewById(R.id.atten_sure_imgbtn).performClick();
        await(() -> backend.find("users", "uid", "3").get("is_attention").getAsString().equals("1"));
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        result = ShadowDialog.getLatestDialog().findViewById(R.id.success_or_fail);
        assertEquals(R.drawable.sure_dialogsimage, shadowOf(result.getDrawable()).getCreatedFromResId());
        result.performClick();
        // Clicking the success image starts the tab host and finishes the follow page.
        assertEquals(CustomerTabbarActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(true, follow.isFinishing());
    }

    @Test
    public void buildingOpensTheLotteryOnlyWithTwoInvites() throws Exception {
        loginAs("1");
        Activity hub = Robolectric.buildActivity(BuildingActivity.class).setup().get();
        // User 1 goes straight to the lottery screen.
        hub.findViewById(R.id.go_lottery_img).performClick();
        assertEquals(SportsLotteryActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        loginAs("2");
        Activity hub2 = Robolectric.buildActivity(BuildingActivity.class).setup().get();
        hub2.findViewById(R.id.go_lottery_img).performClick();
        // User 2 gets the share dialog instead, with the build_share text and a visible share
        // button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.build_dialog_share) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(hub2.getString(R.string.build_share), ((TextView) share.findViewById(R.id.text_dialog_content)).getText().toString());
        assertEquals(android.view.View.VISIBLE, share.findViewById(R.id.build_dialog_share).getVisibility());
    }

    @Test
    public void theDoneMarkLeavesItsTextClear() throws Exception {
        loginAs("2");
        storeSystemPara();
        Activity tasks = Robolectric.buildActivity(PowerTaskActivity.class).setup().get();
        await(() -> state(tasks, R.id.att).equals("已完成"));
        // stateTv is a Button, and its left compound drawable is the done mark.
        Button done = ((GetPowerItemView) tasks.findViewById(R.id.att)).stateTv;
        // the mark is drawn at its bounds from the left padding; the text starts after the compound padding
        assertTrue(done.getPaddingLeft() + done.getCompoundDrawables()[0].getBounds().right <= done.getCompoundPaddingLeft());
    }
}
