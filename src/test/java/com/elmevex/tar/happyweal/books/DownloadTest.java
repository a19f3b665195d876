/*
 * Follows an owned book's chapter from the catalog chooser, through the download list, into
 * Book.db, and then plays and deletes it. DownloadManager and DBHelper are read directly to see
 * the download state and the saved rows. The file on disk is checked for its size and later for
 * its removal. The @After method stops the shared MusicManager player, because this test leaves a
 * chapter playing.
 */
package com.elmevex.tar.happyweal.books;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.CataDownloadActivity;
import com.elmevex.tar.happyweal.Class.bookpag.DownLoadBookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MusicPlayActivity;
import com.elmevex.tar.happyweal.Class.uis.DBHelper;
import com.elmevex.tar.happyweal.Class.uis.DownloadManager;
import com.elmevex.tar.happyweal.R;
import com.lzx.musiclibrary.manager.MusicManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading chapters (CataDownloadActivity, DownLoadBookActivity) into Book.db, playing and deleting them. */
public class DownloadTest extends BackendTest {
    @After
    public void stopPlayer() {
        MusicManager.get().stopMusic();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void downloadPlayOfflineAndDelete() throws Exception {
        // User 1 owns book 2, which is what shows the download button on its details page.
        BookDetailsActivity page = BookDetailsTest.open("1", "2");
        page.findViewById(R.id.imgtbn_download).performClick();
        Intent choose = nextStartedActivity();
        CataDownloadActivity chooser = Robolectric.buildActivity(CataDownloadActivity.class, choose).setup().get();
        assertEquals("共2节", ((TextView) chooser.findViewById(R.id.text_catalogcount)).getText());
        // With no chapter ticked, the download button starts nothing.
        chooser.findViewById(R.id.btn_godownload).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        RecyclerView chapters = chooser.findViewById(R.id.downcata_recycler);
        row(chapters, 0).itemView.findViewById(R.id.checkbox_item).performClick();
        chooser.findViewById(R.id.btn_godownload).performClick();
        Intent download = nextStartedActivity();
        // The extra holds how many chapters were chosen, here the single ticked row.
        assertEquals(1, download.getIntExtra("Downloading", 0));

        DownLoadBookActivity downloads = Robolectric.buildActivity(DownLoadBookActivity.class, parcelled(download)).setup().get();
        RecyclerView list = downloads.findViewById(R.id.downloading_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        // The download ends on OkHttp's thread; the list changes only when the UI thread runs.
        BookCatalogBean head = DownloadManager.getInstance(downloads).catalogLists.get(0);
        // Polls up to 1000 times at 10 ms, about ten seconds, until the first queued chapter has a
        // local path, then waits half a second more. The list still shows the row because only the
        // UI thread removes it.
        for (int i = 0; head.getLocalAudioUrl() == null && i < 1000; i++) Thread.sleep(10);
        Thread.sleep(500);
        assertEquals(1, list.getAdapter().getItemCount());
        await(() -> list.getAdapter().getItemCount() == 0);
        // The finished chapter is stored in the database with its local path, and the file there
        // holds the 16044 bytes served for it.
        BookCatalogBean saved = DBHelper.getInstens(downloads).getCatalogList().get(0);
        File file = new File(saved.getLocalAudioUrl());
        assertEquals(16044, file.length());

        // The downloaded tab lists the stored chapter under its name. Tapping it opens the player
        // and gives MusicManager the local file path.
        downloads.findViewById(R.id.rabtn_downed).performClick();
        shadowOf(downloads.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第一章 福贵", ((TextView) row(list, 0).itemView.findViewById(R.id.paid_name)).getText());
        row(list, 0).itemView.findViewById(R.id.book_item).performClick();
        assertEquals(MusicPlayActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(file.getPath(), MusicManager.get().getCurrPlayingMusic().getSongUrl());

        // Deleting removes the file, the database row and the list row together.
        row(list, 0).itemView.findViewById(R.id.delete_btn).performClick();
        assertFalse(file.exists());
        assertTrue(DBHelper.getInstens(downloads).getCatalogList().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
