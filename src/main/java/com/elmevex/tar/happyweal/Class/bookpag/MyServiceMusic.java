/*
 * Background service that plays one audio url through a single MediaPlayer. It is steered by start
 * intents whose "action" extra is play, pause or stop and whose "strVideoURL" extra gives the
 * source. Bound clients get a Mybind to read duration and position and to seek, and onDestroy
 * releases the player.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class MyServiceMusic extends Service {
    public MyServiceMusic() {
    }

    private String url = "";
    private MediaPlayer mediaPlayer;
    @Override
    public IBinder onBind(Intent intent) {
        return new Mybind();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        String action = intent.getStringExtra("action");
        // The url is overwritten on every command, including pause and stop, but it is only used
        // by a play that has to create a new player.
        url = intent.getStringExtra("strVideoURL");
        if (action == null)
            return super.onStartCommand(intent, flags, startId);
        switch (action) {
            case "play":
                // Reuses an existing player, so play after pause resumes. A new one is created and
                // prepared with the current url only after "stop" has released the old one.
                if (null == mediaPlayer) {
                    mediaPlayer = new MediaPlayer();
                    try {
                        Log.i("url==", url);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(url);
                        // prepare() is synchronous, so the command waits until the source is
                        // ready. On failure the player is released, and the break skips start().
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        break;
                    }
                }
                mediaPlayer.start();
                break;
            case "pause":
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                break;
            case "stop":
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each method returns 0 or does nothing when no player exists, as before the first play or
     * after stop.
     */
    public class Mybind extends Binder {
        public int getMusicDuration() {
            if (null != mediaPlayer)
                return mediaPlayer.getDuration();
            return 0;
        }
        public int getMusicCurrentPosition() {
            if (null != mediaPlayer)
                return mediaPlayer.getCurrentPosition();
            return 0;
        }
        //跳转到指定的播放位置（毫秒）
        public void seekTo(int mSecond) {
            if (null != mediaPlayer)
                mediaPlayer.seekTo(mSecond);
        }
    }
}
