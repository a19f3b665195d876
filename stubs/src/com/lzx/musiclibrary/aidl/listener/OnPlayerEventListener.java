/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): the player
 * events MusicManager reports, on the main thread.
 */
package com.lzx.musiclibrary.aidl.listener;

import com.lzx.musiclibrary.aidl.model.SongInfo;

public interface OnPlayerEventListener {
    /** A new track became current; it has not started yet. */
    void onMusicSwitch(SongInfo music);

    /** Playback started or resumed. */
    void onPlayerStart();

    void onPlayerPause();

    /** The current track reached its end; it is still the current track during this call. */
    void onPlayCompletion(SongInfo music);

    void onPlayerStop();

    void onError(String errorMsg);

    /** false when the current track starts loading, true once it is loaded and its duration is known. */
    void onAsyncLoading(boolean isFinishLoading);
}
