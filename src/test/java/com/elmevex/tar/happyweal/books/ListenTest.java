/*
 * Plays book chapters through the details page, MusicPlayActivity, the trial rules and the
 * mini-player bars, and checks play logs, favourites and diamond balances in the test backend.
 * Robolectric's media player is set so each chapter prepares in one second and lasts ten minutes.
 * loaded relies on this by letting that second pass, and seekToEnd jumps to a second before the
 * end and lets two seconds pass. MusicManager is one shared player, so the @After method stops it,
 * restores list-loop mode and clears its listeners. That keeps players built in one test from
 * reacting to the next test's playback.
 */
package com.elmevex.tar.happyweal.books;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MemberActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MusicPlayActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.lzx.musiclibrary.manager.MusicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening to a chapter: the order check, the play logs, the player (MusicPlayActivity) and the trial limit. */
public class ListenTest extends BackendTest {
    @Before
    public void chaptersLoadInASecondAndLastTenMinutes() {
        // 600_000 ms is the ten-minute duration and 1000 ms is the preparation delay, the one
        // second that loaded idles for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 1000));
    }

    @Before
    public void seed() throws Exception {
        // Resets the backend data before each test, since these tests change balances, favourites
        // and play logs.
        resetBackend();
    }

    @After
    public void stopPlayer() {
        MusicManager.get().stopMusic();
        MusicManager.get().setPlayMode(MusicManager.PLAY_IN_LIST_LOOP);
        // The listeners list is private, so it is cleared by reflection; otherwise players built
        // in earlier tests would stay registered.
        ReflectionHelpers.<List<?>>getField(MusicManager.get(), "listeners").clear();
    }

    static void tapChapter(BookDetailsActivity page, int row, int icon) {
        RecyclerView catalog = page.findViewById(R.id.catalog_recycler);
        // row is the chapter's adapter position, and icon is the view inside that row to tap.
        catalog.findViewHolderForAdapterPosition(row).itemView.findViewById(icon).performClick();
    }

    /** Lets the second a chapter takes to load pass. */
    static void loaded() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(MusicManager::isPlaying);
    }

    /** Drags the seek bar to a second before the end and lets that second pass. */
    static void seekToEnd(MusicPlayActivity player) {
        SeekBar bar = player.findViewById(R.id.sb_progress);
        // With a max of 600000, the bar is set to 599000, one second before the end.
        // onStopTrackingTouch is what makes the player seek, and two seconds of idling carry
        // playback past the end.
        bar.setProgress(bar.getMax() - 1000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void listenToAnOwnedBook() throws Exception {
        BookDetailsActivity page = BookDetailsTest.open("1", "2");
        tapChapter(page, 0, R.id.imgv_catavoice);
        Intent intent = nextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping a chapter records a play log whose id the app keeps through DataManager. For
        // book 2 the first chapter is 4, and both of its chapters go into the play list.
        await(() -> DataManager.getPlayingId(page) != null);
        assertEquals("4", backend.find("book_play_logs", "id", DataManager.getPlayingId(page)).get("zhangid").getAsString());
        assertEquals(2, MusicManager.get().getPlayList().size());

        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        View play = player.findViewById(R.id.iv_play);
        loaded();
        // The play button is selected while playing, and each tap toggles it.
        assertTrue(play.isSelected());
        play.performClick();
        assertFalse(play.isSelected());
        play.performClick();
        assertTrue(MusicManager.isPlaying());
        player.findViewById(R.id.iv_prev).performClick();
        shadowOf(player.getMainLooper()).idle();
        // At index 0 there is no previous chapter, so only a toast appears. Next moves to index 1
        // and logs chapter 5; at the last index it shows the no-next toast.
        assertEquals("没有上一首", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.iv_next).performClick();
        assertEquals(1, MusicManager.get().getCurrPlayingIndex());
        await(() -> backend.log.contains("/Book/sectionLogAdd {uid=1, zhangid=5}"));
        player.findViewById(R.id.iv_next).performClick();
        shadowOf(player.getMainLooper()).idle();
        assertEquals("没有下一首", ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.iv_mode).performClick();
        // One tap on the mode button switches MusicManager to mode 1, which the @After method
        // resets.
        assertEquals(1, MusicManager.get().getPlayMode());
        player.findViewById(R.id.video_speed_tv).performClick();
        player.findViewById(R.id.video_speed_tv).performClick();
        // Two taps on the speed label step it to 1.25X.
        assertEquals("1.25X", BookDetailsTest.text(player, R.id.video_speed_tv));

        player.findViewById(R.id.iv_play_list).performClick();
        Dialog menu = ShadowAlertDialog.getLatestDialog();
        ListView rows = menu.findViewById(R.id.music_menu_listview);
        // Choosing the first row in the chapter menu plays index 0 and closes the menu.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.catalog_name_tv).performClick();
        assertEquals(0, MusicManager.get().getCurrPlayingIndex());
        assertFalse(menu.isShowing());

        // 活着 is among this user's favourites: the heart takes it out.
        player.findViewById(R.id.video_collection_ll).performClick();
        await(() -> backend.filter("book_favs", "uid", "1").size() == 0);

        // The end of a chapter closes its play log.
        loaded();
        String playId = DataManager.getPlayingId(player);
        seekToEnd(player);
        // Reaching the end fills in the log's end time. The player stays open because the book is
        // owned.
        await(() -> !backend.find("book_play_logs", "id", playId).get("endtime").getAsString().isEmpty());
        assertFalse(player.isFinishing());
    }

    @Test
    public void trialChapterEndsWithTheVipDialog() throws Exception {
        // User 2 has tried chapter 1 of 小王子: chapter 2 is refused, chapter 1 plays again alone.
        BookDetailsActivity page = BookDetailsTest.open("2", "1");
        // Row 1 is chapter 2. User 2 has already used the trial, so a VIP dialog appears, and its
        // left button opens MemberActivity.
        tapChapter(page, 1, R.id.imgv_catavoice);
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        Dialog used = ShadowAlertDialog.getLatestDialog();
        assertEquals("《小王子》1节试听课已学完\n请开通VIP会员可继续学习", BookDetailsTest.text(used.getWindow().getDecorView(), R.id.content_tv));
        used.findViewById(R.id.left_btn).performClick();
        assertEquals(MemberActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        tapChapter(page, 0, R.id.imgv_catavoice);
        Intent intent = nextStartedActivity();
        // Only the tried chapter goes into the play list, so its end has nothing to continue to.
        assertEquals(1, MusicManager.get().getPlayList().size());
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        loaded();
        seekToEnd(player);
        assertTrue(player.isFinishing());
        assertFalse(MusicManager.isPlaying());
        // The player finishes at the trial end and stops playback. Handing its result back to the
        // details page makes that page show the trial-ended dialog with the 2-diamond charge.
        shadowOf(page).receiveResult(intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals("试听已结束，开通VIP会员可继续收听\n本次试听幸福星球已为您抵消2幸福钻",
                BookDetailsTest.text(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_tv));
    }

    @Test
    public void aClosedPlayerNoLongerHearsThePlayer() throws Exception {
        // User 1 tries 小王子's first chapter to its end, which closes that player.
        tapChapter(BookDetailsTest.open("1", "1"), 0, R.id.imgv_catavoice);
        // The trial player is finished by its chapter end and then destroyed, so it must not react
        // to the player that the next part starts.
        ActivityController<MusicPlayActivity> trial = Robolectric.buildActivity(MusicPlayActivity.class, parcelled(nextStartedActivity())).setup();
        loaded();
        seekToEnd(trial.get());
        assertTrue(trial.get().isFinishing());
        trial.pause().stop().destroy();

        // 活着 is owned: its first chapter starts one play log, and its end goes on to the second.
        BookDetailsActivity page = BookDetailsTest.open("1", "2");
        tapChapter(page, 0, R.id.imgv_catavoice);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, parcelled(nextStartedActivity())).setup().get();
        loaded();
        seekToEnd(player);
        // The owned chapter's end moves on to chapter 5, which gets one play log, while chapter 4
        // keeps exactly one. Extra logs would mean a second listener reacted to the same events.
        await(() -> backend.filter("book_play_logs", "zhangid", "5").size() == 1);
        assertEquals(1, backend.filter("book_play_logs", "zhangid", "4").size());
        assertFalse(player.isFinishing());
    }

    @Test
    public void aVipPlaysEveryChapterInOrder() throws Exception {
        // A VIP time far in the future makes user 3 a member. All three chapters of book 1 then
        // enter the play list, and the first chapter's end continues to index 1 instead of closing
        // the player.
        backend.find("users", "uid", "3").addProperty("viptime", "2099-01-01 00:00:00");
        tapChapter(BookDetailsTest.open("3", "1"), 0, R.id.imgv_catavoice);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, parcelled(nextStartedActivity())).setup().get();
        assertEquals(3, MusicManager.get().getPlayList().size());
        loaded();
        seekToEnd(player);
        assertFalse(player.isFinishing());
        assertEquals(1, MusicManager.get().getCurrPlayingIndex());
    }

    @Test
    public void aTrialCostsItsDiamondsAndTooFewAreRefused() throws Exception {
        BookDetailsActivity page = BookDetailsTest.open("1", "1");
        tapChapter(page, 2, R.id.imgv_catavoice);
        nextStartedActivity();
        // User 1's trial of chapter 3 costs 2 diamonds, so 10.5000 is left of the 12.5000 that
        // BookHubTest's 10-diamond claim brings down to 2.5000. User 3 below has no diamonds and
        // is refused with a toast.
        assertEquals("10.5000", backend.find("users", "uid", "1").get("count").getAsString());

        page = BookDetailsTest.open("3", "3");
        tapChapter(page, 0, R.id.imgv_catavoice);
        await(() -> "幸福钻不足，无法试听".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void miniPlayerBars() throws Exception {
        BookDetailsActivity page = BookDetailsTest.open("1", "2");
        tapChapter(page, 0, R.id.imgv_catavoice);
        nextStartedActivity();
        loaded();
        BookDetailsActivity again = BookDetailsTest.open("1", "2");
        // While a chapter is playing, reopening the details page shows the mini-player bar.
        assertTrue(again.findViewById(R.id.play_note_ll).isShown());

        BookActivity hub = Robolectric.buildActivity(BookActivity.class).setup().get();
        View bar = hub.findViewById(R.id.play_note_ll), play = hub.findViewById(R.id.play_note_play_iv);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("第一章 福贵", BookDetailsTest.text(bar, R.id.play_note_tv));
        // The bar's play icon pauses and resumes playback. Tapping its title opens the player, and
        // closing the bar hides it and clears the current music.
        play.performClick();
        assertTrue(MusicManager.isPaused());
        play.performClick();
        assertTrue(MusicManager.isPlaying());
        hub.findViewById(R.id.play_note_tv).performClick();
        assertEquals(MusicPlayActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.play_note_close_iv).performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(null, MusicManager.get().getCurrPlayingMusic());
    }

    @Test
    public void playerControlsShowTheirOwnWords() throws Exception {
        BookDetailsActivity page = BookDetailsTest.open("1", "2");
        tapChapter(page, 0, R.id.imgv_catavoice);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, nextStartedActivity()).setup().get();
        // 上一首, 下一首 and 目录, not the title's 返回, the NOW icon and 规则
        assertEquals(R.drawable.music_prev, shadowOf(((ImageView) player.findViewById(R.id.iv_prev)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.music_next, shadowOf(((ImageView) player.findViewById(R.id.iv_next)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.music_list, shadowOf(((ImageView) player.findViewById(R.id.iv_play_list)).getDrawable()).getCreatedFromResId());
    }
}
