/*
 * Exercises the book hub's Me tab and the pay screen. meTab builds the hub, taps the Me radio
 * button and runs due looper work; startedBy clicks a view and returns the class name of the
 * activity it started. The cases check the profile texts, that each grid entry, the invite row and
 * the open-membership button start their screens, that a redeemed VIP code turns on the VIP row
 * with the stored expiry, and that a profile request failing after the hub closed is dropped.
 */
package com.elmevex.tar.happyweal.bookcomments;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.DownLoadBookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.InviteFriendActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MemberActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MineCollectionActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MineCommentActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MineCouPonActivity;
import com.elmevex.tar.happyweal.Class.bookpag.PaidBookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.PayBookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.RedeemCodeActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The book hub's Me tab (user, VIP state, its entries) and PayBookActivity from its manifest entry. */
public class MeTest extends BookCommentsTest {
    private static BookActivity meTab() {
        BookActivity hub = Robolectric.buildActivity(BookActivity.class).setup().get();
        hub.findViewById(R.id.rabtn_me).performClick();
        // idle(0) runs only the main-looper tasks already due, without moving the clock forward.
        idle(0);
        return hub;
    }

    private static String startedBy(View view) throws Exception {
        view.performClick();
        return nextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntry() throws Exception {
        loginAs("2");
        BookActivity hub = meTab();
        // The profile request for uid 2 must appear in the backend log before the texts are read.
        await(() -> backend.log.contains("/app/get_person_info {uid=2}"));
        assertTrue(texts(hub).containsAll(java.util.Arrays.asList("小红", "已购", "下载", "优惠券", "兑换码", "我的评论", "我的收藏")));
        // User 2 has no VIP here: the open-membership button shows and the VIP row is gone.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.btn_openView).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.linear_vip_isshow).getVisibility());

        GridView grid = hub.findViewById(R.id.me_gridview);
        // The grid order is pinned: position i must start screens[i], so reordering the grid
        // entries breaks this array.
        Class<?>[] screens = {PaidBookActivity.class, DownLoadBookActivity.class, MineCouPonActivity.class,
                RedeemCodeActivity.class, MineCommentActivity.class, MineCollectionActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // performItemClick takes the child view, its position and an id, and the position is
            // passed as the id too.
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), nextStartedActivity().getComponent().getClassName());
        }
        assertEquals(InviteFriendActivity.class.getName(), startedBy(hub.findViewById(R.id.relative_invitefriend)));
        hub.findViewById(R.id.btn_openView).performClick();
        Intent member = nextStartedActivity();
        assertEquals(MemberActivity.class.getName(), member.getComponent().getClassName());
        // The membership screen must get isWhview 2 from this button, because the default 0 would
        // mean the extra was missing.
        assertEquals(2, member.getIntExtra("isWhview", 0));
    }

    @Test
    public void aVipCodeShowsOnTheMeTab() throws Exception {
        loginAs("3");
        // User 3 first redeems a 30-day VIP code so the Me tab opens on a VIP user.
        RedeemCodeActivity redeem = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        ((EditText) redeem.findViewById(R.id.edit_redeemcode)).setText("XFVIP30");
        redeem.findViewById(R.id.btn_redeem).performClick();
        await(() -> "兑换成功，已获得VIP会员30天".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        BookActivity hub = meTab();
        // The expiry shown must equal the viptime the backend stored for user 3, which is read
        // here rather than computed.
        String viptime = backend.find("users", "uid", "3").get("viptime").getAsString();
        TextView shown = hub.findViewById(R.id.text_viptime);
        await(() -> viptime.equals(shown.getText().toString()));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.linear_vip_isshow).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.btn_openView).getVisibility());
    }

    @Test
    public void aProfileRefreshFailingAfterTheHubClosedIsDropped() throws Exception {
        loginAs("2");
        // The hub is built as in meTab, but the controller is returned and handed to
        // failAfterLeaving.
        failAfterLeaving("/app/get_person_info", () -> {
            ActivityController<BookActivity> hub = Robolectric.buildActivity(BookActivity.class).setup();
            hub.get().findViewById(R.id.rabtn_me).performClick();
            idle(0);
            return hub;
        });
    }

    @Test
    public void payBookOpensMembershipAndShares() throws Exception {
        loginAs("1");
        // The pay screen is built with no extras. Its membership row must start MemberActivity,
        // and the title's right text must show an alert dialog.
        PayBookActivity screen = Robolectric.buildActivity(PayBookActivity.class).setup().get();
        screen.findViewById(R.id.open_member_linear).performClick();
        Intent member = nextStartedActivity();
        assertEquals(MemberActivity.class.getName(), member.getComponent().getClassName());
        ((TitleView) screen.findViewById(R.id.paybook_title)).mRightTv.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
