/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): the play
 * list and the player, which plays through Android's MediaPlayer. Meant to be used from the main
 * thread; the listeners are called there. getStatus() returns PlaybackStateCompat states
 * (STATE_PLAYING is 3).
 */
package com.lzx.musiclibrary.manager;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicManager {
    /** The current track starts again when it ends. */
    public static final int PLAY_IN_SINGLE_LOOP = 1;
    /** The next track starts when one ends; after the last one, the first. */
    public static final int PLAY_IN_LIST_LOOP = 3;

    private static final MusicManager instance = new MusicManager();

    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private List<SongInfo> playList = new ArrayList<>();
    private int currentIndex = -1;
    private MediaPlayer player;
    private boolean prepared;
    private int status = PlaybackStateCompat.STATE_NONE;
    /** A seek asked for before the track was loaded, applied once it is; -1 when none. */
    private int pendingSeek = -1;
    private int bufferedPercent;
    private int playMode = PLAY_IN_LIST_LOOP;
    private float speed = 1.0f;
    private float pitch = 1.0f;

    private MusicManager() {
    }

    public static MusicManager get() {
        return instance;
    }

    public static boolean isPlaying() {
        return instance.status == PlaybackStateCompat.STATE_PLAYING;
    }

    public static boolean isPaused() {
        return instance.status == PlaybackStateCompat.STATE_PAUSED;
    }

    /** Whether song (matched by song id) is the current track and is playing. */
    public static boolean isCurrMusicIsPlaying(SongInfo song) {
        return isPlaying() && isCurrMusic(song);
    }

    /** Whether song (matched by song id) is the current track and is paused. */
    public static boolean isCurrMusicIsPaused(SongInfo song) {
        return isPaused() && isCurrMusic(song);
    }

    private static boolean isCurrMusic(SongInfo song) {
        SongInfo current = instance.getCurrPlayingMusic();
        return current != null && current.getSongId() != null && current.getSongId().equals(song.getSongId());
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public int getStatus() {
        return status;
    }

    /** The current track, or null when nothing is loaded (also after stopMusic). */
    public SongInfo getCurrPlayingMusic() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    public int getCurrPlayingIndex() {
        return currentIndex;
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }

    /** Position in the current track in milliseconds. */
    public long getProgress() {
        if (player != null && prepared) return player.getCurrentPosition();
        return Math.max(pendingSeek, 0);
    }

    /** How far the current track has been loaded, in milliseconds. */
    public long getBufferedPosition() {
        return (long) getDuration() * bufferedPercent / 100;
    }

    /** Length of the current track in milliseconds; 0 until it is loaded. */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    /** Makes list the play list and plays the track at index. */
    public void playMusic(List<SongInfo> list, int index) {
        playList = new ArrayList<>(list);
        playIndex(index);
    }

    /** Makes song alone the play list and plays it. */
    public void playMusicByInfo(SongInfo song) {
        List<SongInfo> list = new ArrayList<>();
        list.add(song);
        playMusic(list, 0);
    }

    /** Plays the track at index of the current play list. */
    public void playMusicByIndex(int index) {
        playIndex(index);
    }

    public boolean hasNext() {
        return currentIndex + 1 < playList.size();
    }

    public boolean hasPre() {
        return currentIndex > 0;
    }

    public void playNext() {
        playIndex(currentIndex + 1);
    }

    public void playPre() {
        playIndex(currentIndex - 1);
    }

    public void pauseMusic() {
        if (status != PlaybackStateCompat.STATE_PLAYING) return;
        player.pause();
        status = PlaybackStateCompat.STATE_PAUSED;
        for (OnPlayerEventListener listener : listeners) listener.onPlayerPause();
    }

    public void resumeMusic() {
        if (status != PlaybackStateCompat.STATE_PAUSED) return;
        start();
    }

    /** Releases the player and empties the play list. */
    public void stopMusic() {
        boolean hadPlayer = player != null;
        releasePlayer();
        playList = new ArrayList<>();
        currentIndex = -1;
        status = PlaybackStateCompat.STATE_STOPPED;
        if (hadPlayer) {
            for (OnPlayerEventListener listener : listeners) listener.onPlayerStop();
        }
    }

    /** Moves to position (milliseconds); before the track is loaded, the move waits until it is. */
    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    /** PLAY_IN_SINGLE_LOOP or PLAY_IN_LIST_LOOP. */
    public void setPlayMode(int mode) {
        playMode = mode;
    }

    /** Playback speed and pitch (1.0 is normal) for this and later tracks; they need Android 6.0 or later. */
    public void setPlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
        if (status == PlaybackStateCompat.STATE_PLAYING) applyPlaybackParams();
    }

    private void playIndex(int index) {
        releasePlayer();
        currentIndex = index;
        SongInfo song = playList.get(index);
        status = PlaybackStateCompat.STATE_BUFFERING;
        pendingSeek = -1;
        bufferedPercent = 0;
        for (OnPlayerEventListener listener : listeners) listener.onMusicSwitch(song);

        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            song.setDuration(mp.getDuration());
            for (OnPlayerEventListener listener : listeners) listener.onAsyncLoading(true);
            if (pendingSeek >= 0) mp.seekTo(pendingSeek);
            pendingSeek = -1;
            start();
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        mediaPlayer.setOnCompletionListener(mp -> onCompletion(mp, song));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + ", " + extra);
            return true;
        });
        try {
            mediaPlayer.setDataSource(song.getSongUrl());
        } catch (IOException | IllegalArgumentException e) {
            fail(String.valueOf(e.getMessage()));
            return;
        }
        mediaPlayer.prepareAsync();
        for (OnPlayerEventListener listener : listeners) listener.onAsyncLoading(false);
    }

    private void start() {
        applyPlaybackParams();
        player.start();
        status = PlaybackStateCompat.STATE_PLAYING;
        for (OnPlayerEventListener listener : listeners) listener.onPlayerStart();
    }

    private void applyPlaybackParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(pitch));
        }
    }

    /** After the listeners, unless one of them stopped or switched the track, the play mode decides. */
    private void onCompletion(MediaPlayer mp, SongInfo song) {
        for (OnPlayerEventListener listener : listeners) listener.onPlayCompletion(song);
        if (player != mp) return;
        if (playMode == PLAY_IN_SINGLE_LOOP) {
            mp.seekTo(0);
            start();
        } else {
            playIndex((currentIndex + 1) % playList.size());
        }
    }

    /** Drops the player but keeps the play list, so another track can still be chosen. */
    private void fail(String errorMsg) {
        releasePlayer();
        status = PlaybackStateCompat.STATE_ERROR;
        for (OnPlayerEventListener listener : listeners) listener.onError(errorMsg);
    }

    private void releasePlayer() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }
}
