/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): the last
 * played position of each track, by song id, kept in SharedPreferences.
 */
package com.lzx.musiclibrary.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SongHistoryManager {
    private static SongHistoryManager instance;
    private final SharedPreferences preferences;

    private SongHistoryManager(Context context) {
        preferences = context.getSharedPreferences("song_history", Context.MODE_PRIVATE);
    }

    public static synchronized SongHistoryManager getImpl(Context context) {
        if (instance == null) instance = new SongHistoryManager(context.getApplicationContext());
        return instance;
    }

    /** Stores progress (milliseconds) as the position of songId, replacing any earlier one. */
    public void saveSongHistory(String songId, int progress) {
        preferences.edit().putInt(songId, progress).apply();
    }

    /** The saved position of songId in milliseconds, or 0 when none is saved. */
    public int findSongProgressById(String songId) {
        return preferences.getInt(songId, 0);
    }

    public boolean hasSongHistory(String songId) {
        return preferences.contains(songId);
    }

    /** Forgets the positions of every track. */
    public void clearAllSongProgress() {
        preferences.edit().clear().apply();
    }
}
