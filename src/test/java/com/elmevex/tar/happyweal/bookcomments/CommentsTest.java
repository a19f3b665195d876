/*
 * Drives the book discussion screens under Robolectric against the test backend. Each case logs in
 * as a seeded user, builds a screen with setup() and clicks views by id, then checks both the
 * rendered texts (through texts and row) and the rows the backend stored. Screens started by a
 * click are caught with nextStartedActivity and, where the flow goes on, built from that same
 * intent, so the next screen gets exactly the extras the caller put. After a write, lists and
 * counts are read again only after the calling screen is cycled through pause().resume().
 */
package com.elmevex.tar.happyweal.bookcomments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.bookpag.BokComDetailActivity;
import com.elmevex.tar.happyweal.Class.bookpag.HappyExchangeActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MineCommentActivity;
import com.elmevex.tar.happyweal.Class.bookpag.SendBokComtsActivity;
import com.elmevex.tar.happyweal.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discussion list, writing a comment or a reply, one comment with its replies, likes, my comments. */
public class CommentsTest extends BookCommentsTest {
    /**
     * Builds the compose screen from the given intent, types the text and taps send, then returns
     * at once, so each caller waits for isFinishing or a toast itself.
     */
    private static ActivityController<SendBokComtsActivity> send(Intent intent, String text) {
        ActivityController<SendBokComtsActivity> c = Robolectric.buildActivity(SendBokComtsActivity.class, intent).setup();
        ((EditText) c.get().findViewById(R.id.edit_writecom)).setText(text);
        c.get().findViewById(R.id.imagv_sendcomt).performClick();
        return c;
    }

    @Test
    public void commentWrittenFromTheDiscussionShowsInIt() throws Exception {
        loginAs("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HappyExchangeActivity.class).putExtra("bookid", "3").putExtra("bokName", "平凡的世界");
        ActivityController<HappyExchangeActivity> list = Robolectric.buildActivity(HappyExchangeActivity.class, intent).setup();
        // The list loads asynchronously, so a seeded comment is awaited before the title text is
        // checked.
        await(() -> texts(list.get()).contains("孙少平的坚持让我很受鼓舞。"));
        assertTrue(texts(list.get()).contains("《平凡的世界》的交流"));

        list.get().findViewById(R.id.submit_comts).performClick();
        Intent compose = nextStartedActivity();
        // The compose intent must carry isbok 0, the same value emptyCommentIsRefused puts in by
        // hand.
        assertEquals(0, compose.getIntExtra("isbok", -1));
        ActivityController<SendBokComtsActivity> c = send(compose, "少安也很了不起。");
        await(() -> c.get().isFinishing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is expected only after the list screen goes through pause and resume, as
        // it would when the compose screen closes over it.
        list.pause().resume();
        await(() -> texts(list.get()).contains("少安也很了不起。"));

        // Row 1 is the first comment because this pull-to-refresh list counts its header as row 0,
        // and the newest comment is expected there.
        row(list.get().findViewById(R.id.recycler_comet), 1).findViewById(R.id.rel_gocomdetail).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(BokComDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The comid extra must be the id the backend gave the stored comment, which is looked up
        // by its content.
        assertEquals(backend.find("book_comments", "content", "少安也很了不起。").get("id").getAsString(), detail.getStringExtra("comid"));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        loginAs("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendBokComtsActivity.class).putExtra("isbok", 0).putExtra("bookid", "1");
        // An empty text must be stopped on the client: a refusal toast, the screen stays open, and
        // the backend log holds no commentAdd request.
        ActivityController<SendBokComtsActivity> c = send(intent, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(c.get().isFinishing());
        assertFalse(backend.log.toString().contains("/Book/commentAdd"));
    }

    @Test
    public void commentDetailLikeAndReply() throws Exception {
        loginAs("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BokComDetailActivity.class).putExtra("comid", "7").putExtra("bookid", "3").putExtra("bookname", "平凡的世界");
        ActivityController<BokComDetailActivity> detail = Robolectric.buildActivity(BokComDetailActivity.class, intent).setup();
        await(() -> texts(detail.get()).contains("小红的评论"));
        assertTrue(texts(detail.get()).contains("孙少平的坚持让我很受鼓舞。"));
        RadioButton zan = detail.get().findViewById(R.id.btn_zan);
        TextView zanCount = detail.get().findViewById(R.id.text_zancount);
        // Comment 7 starts with zero likes, so one tap must lead to exactly 1 in the stored row.
        assertEquals("0", zanCount.getText().toString());

        zan.performClick();
        // The stored zan is read only after the like button has become disabled.
        await(() -> !zan.isEnabled());
        assertTrue(zan.isChecked());
        assertEquals("1", backend.find("book_comments", "id", "7").get("zan").getAsString());

        detail.get().findViewById(R.id.imgv_readcomt).performClick();
        Intent reply = nextStartedActivity();
        ActivityController<SendBokComtsActivity> c = send(reply, "我也被他打动了。");
        await(() -> c.get().isFinishing());
        JsonObject stored = backend.find("book_comments", "content", "我也被他打动了。");
        // The reply is stored with comment 7 as its parent and with the logged-in user's name,
        // which is user 1's here.
        assertEquals("7", stored.get("parentid").getAsString());
        assertEquals("小明", stored.get("uname").getAsString());
        detail.pause().resume();
        // After the refresh the reply count must read 1, and the like count shown earlier must
        // still read 1.
        await(() -> "1".equals(((TextView) detail.get().findViewById(R.id.text_comcount)).getText().toString()));
        assertEquals("1", zanCount.getText().toString());
    }

    @Test
    public void replyInThePopupAndItsList() throws Exception {
        loginAs("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BokComDetailActivity.class).putExtra("comid", "1").putExtra("bookid", "1").putExtra("bookname", "小王子");
        ActivityController<BokComDetailActivity> detail = Robolectric.buildActivity(BokComDetailActivity.class, intent).setup();
        RadioButton zan = detail.get().findViewById(R.id.btn_zan);
        await(() -> texts(detail.get()).contains("小红的评论"));
        // User 2 has already liked comment 1, so the like button starts checked and disabled.
        assertTrue("liked before", zan.isChecked() && !zan.isEnabled());

        detail.get().findViewById(R.id.linear_comt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.text_com_sendcom).performClick();
        // Sending from the popup with an empty field shows the same refusal toast and leaves the
        // popup open.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.ans_edit)).setText("谢谢大家的回复。");
        popup.getContentView().findViewById(R.id.text_com_sendcom).performClick();
        assertFalse(popup.isShowing());
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Comment 1 already has two replies, so after this one the count reads 3.
        await(() -> "3".equals(((TextView) detail.get().findViewById(R.id.text_comcount)).getText().toString()));

        // Tapping the same area again opens a new popup with the list of replies, so the latest
        // popup is fetched again rather than the first one being reused.
        detail.get().findViewById(R.id.linear_comt).performClick();
        PopupWindow replies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> texts(replies.getContentView()).containsAll(java.util.Arrays.asList("同感，尤其是狐狸那一章。", "我也是，越读越喜欢。", "谢谢大家的回复。")));
    }

    @Test
    public void myCommentsAndOneLikeEach() throws Exception {
        loginAs("1");
        ActivityController<MineCommentActivity> c = Robolectric.buildActivity(MineCommentActivity.class).setup();
        await(() -> texts(c.get()).contains("福贵的一生让人唏嘘，活着本身就是意义。"));
        assertTrue(texts(c.get()).contains("同感，尤其是狐狸那一章。"));
        RecyclerView list = c.get().findViewById(R.id.recycler_mecomet);
        int position = 1;
        while (!((TextView) row(list, position).findViewById(R.id.text_bokcom_content)).getText().toString().startsWith("福贵")) position++;
        TextView zan = row(list, position).findViewById(R.id.text_bokcom_zancount);
        assertEquals("2", zan.getText().toString());
        // The request count is taken before the taps so the wait below can require exactly two new
        // like requests.
        long liked = calls("/Book/zan");
        zan.performClick();
        await(() -> "3".equals(zan.getText().toString()));
        assertTrue(zan.isSelected());
        // A second tap on a comment already liked still sends a request, but both the view and the
        // store must stay at 3, the 2 seeded likes plus this one.
        zan.performClick();
        await(() -> calls("/Book/zan") == liked + 2);
        idle(100);
        assertEquals("3", zan.getText().toString());
        assertEquals("3", backend.find("book_comments", "id", "5").get("zan").getAsString());
    }
}
