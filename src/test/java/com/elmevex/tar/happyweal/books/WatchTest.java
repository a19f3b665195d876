/*
 * Exercises VideoPlayActivity as it is opened from a chapter's video icon on the book details
 * page. The first test covers the favourite toggle, the comment and share buttons, and what the
 * player does when playback completes. The second test covers a trial video, whose end shows a VIP
 * dialog back on the details page. videoEnds reaches the end of a video without real playback by
 * calling the completion callback held in the player's video view. Both tests build the player
 * from the intent that the details page started.
 */
package com.elmevex.tar.happyweal.books;

import android.app.Dialog;
import android.content.Intent;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.SendBokComtsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.VideoPlayActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.vlc.MyVlcVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a chapter (VideoPlayActivity through the video stand-in). */
public class WatchTest extends BackendTest {
    /** Plays the renderer's part: the video has reached its end. */
    static void videoEnds(VideoPlayActivity player) {
        MyVlcVideoView view = player.findViewById(R.id.video_view);
        // The callback is read by reflection from the field named videoPlayCallback. Renaming that
        // field in MyVlcVideoView breaks this helper when the test runs, not when it compiles.
        ReflectionHelpers.<MyVlcVideoView.VideoPlayCallbackImpl>getField(view, "videoPlayCallback").onPlayComplete();
    }

    @Test
    public void watchFavouriteCommentShareAndEnd() throws Exception {
        BookDetailsActivity page = BookDetailsTest.open("1", "2");
        ListenTest.tapChapter(page, 1, R.id.imgv_catavideo);
        Intent intent = nextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // Waits until a playing id is stored. The last part of the test reads that id back from
        // the player to find its row in book_play_logs.
        await(() -> DataManager.getPlayingId(page) != null);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        MyVlcVideoView view = player.findViewById(R.id.video_view);
        assertTrue(view.getCurPlayVideoId().endsWith("/uploads/video/2-2.mp4"));

        // The favourite icon starts selected, so the book begins among user 1's favourites. One
        // click must clear both the icon and every book_favs row for uid 1.
        assertTrue(player.findViewById(R.id.video_collection_iv).isSelected());
        player.findViewById(R.id.video_collection_ll).performClick();
        await(() -> !player.findViewById(R.id.video_collection_iv).isSelected());
        assertEquals(0, backend.filter("book_favs", "uid", "1").size());

        player.findViewById(R.id.video_comment_ll).performClick();
        Intent comment = nextStartedActivity();
        assertEquals(SendBokComtsActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen gets the book's name in the "bookname" extra.
        assertEquals("活着", comment.getStringExtra("bookname"));

        player.findViewById(R.id.video_share_ll).performClick();
        Dialog share = ShadowAlertDialog.getLatestDialog();
        share.findViewById(R.id.friendr).performClick();
        // Tapping a share target must also dismiss the share dialog.
        assertFalse(share.isShowing());

        String playId = DataManager.getPlayingId(player);
        videoEnds(player);
        // Reporting the end fills the log row's endtime. After that the player is finishing, with
        // result code 2 for the page that opened it.
        await(() -> !backend.find("book_play_logs", "id", playId).get("endtime").getAsString().isEmpty());
        assertTrue(player.isFinishing());
        assertEquals(2, shadowOf(player).getResultCode());
    }

    @Test
    public void aTrialVideoEndsWithTheVipDialog() throws Exception {
        BookDetailsActivity page = BookDetailsTest.open("2", "1");
        ListenTest.tapChapter(page, 0, R.id.imgv_catavideo);
        Intent intent = nextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        videoEnds(player);
        // Activities built separately are not linked, so the test hands the player's result code
        // and intent to the details page by hand; the VIP dialog is raised from that result.
        shadowOf(page).receiveResult(intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals("试看已结束，开通VIP会员可继续收看\n本次试看幸福星球已为您抵消2幸福钻",
                BookDetailsTest.text(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_tv));
    }
}
