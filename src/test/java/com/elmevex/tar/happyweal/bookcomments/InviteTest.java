/*
 * Checks the invite screens for user 1: the blessing loaded from the backend's invite settings,
 * the rule and share dialogs, that an empty blessing opens no share dialog, and the invite history
 * reached from the title's right text. Dialogs are taken from ShadowAlertDialog's latest dialog,
 * so each is read right after the click that should show it.
 */
package com.elmevex.tar.happyweal.bookcomments;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.bookpag.InviteFriendActivity;
import com.elmevex.tar.happyweal.Class.bookpag.InviteHostActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The invite card with its blessing, its share and rule, and the invite history. */
public class InviteTest extends BookCommentsTest {
    @Test
    public void inviteCardShares() throws Exception {
        loginAs("1");
        InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        EditText blessing = screen.findViewById(R.id.edit_art);
        // The expected blessing is read from the seeded invite_setting rather than hard-coded.
        String seeded = backend.db.getAsJsonObject("invite_setting").get("blessing").getAsString();
        await(() -> seeded.equals(blessing.getText().toString()));
        assertEquals("小明", ((TextView) screen.findViewById(R.id.te_uname)).getText().toString());

        screen.findViewById(R.id.btn_inviteDetail).performClick();
        AlertDialog rule = ShadowAlertDialog.getLatestAlertDialog();
        rule.findViewById(R.id.btn_knowed).performClick();
        assertFalse(rule.isShowing());

        screen.findViewById(R.id.btn_invitefri).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The share dialog must be a new dialog, not the closed rule dialog, which would still be
        // the latest if nothing new had opened.
        assertTrue(share != rule && share.isShowing());
        share.findViewById(R.id.friendw).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void emptyBlessingSharesNothing() throws Exception {
        loginAs("1");
        InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        EditText blessing = screen.findViewById(R.id.edit_art);
        await(() -> blessing.getText().length() > 0);
        // The latest dialog is cleared so that a null afterwards proves the tap opened nothing.
        // The field is emptied only after the blessing has arrived, so the tap sees the empty
        // text.
        ShadowAlertDialog.reset();
        blessing.setText("");
        screen.findViewById(R.id.btn_invitefri).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void inviteHistoryFromTheTitle() throws Exception {
        loginAs("1");
        InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        ((TitleView) screen.findViewById(R.id.invitef_titleView)).mRightTv.performClick();
        Intent history = nextStartedActivity();
        assertEquals(InviteHostActivity.class.getName(), history.getComponent().getClassName());
        InviteHostActivity host = Robolectric.buildActivity(InviteHostActivity.class, history).setup().get();
        assertTrue(texts(host).contains("邀请记录"));
        // User 1 invited 小红 (user 2) and user 3, who has no nickname.
        RecyclerView invited = host.findViewById(R.id.invitehost_recycler);
        // The adapter is awaited before its item count is read, and that count must be 2.
        await(() -> invited.getAdapter() != null);
        assertEquals(2, invited.getAdapter().getItemCount());
        assertTrue(texts(host).contains("小红"));
    }
}
