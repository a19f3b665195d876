/*
 * Plays one audio URL in a MediaPlayer, driven by start commands whose "action" extra is play,
 * pause or stop. Bound clients read the duration and position and seek through Mybind. The player
 * is created on play and reused until stop or onDestroy releases it. While no player exists, the
 * Binder methods return 0 or do nothing.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

public class MyServiceMusics extends Service {

    private MediaPlayer mediaPlayer;
    private String url="";

    @Override
    public IBinder onBind(Intent intent) {
        return new Mybind();
    }

    public class Mybind extends Binder {
        public int getMusicDuration() {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            } else {
                return 0;
            }
        }

        public int getMusicCurrentPosition() {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            } else {
                return 0;
            }
        }

        public void seekTo(int time) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(time);
            }
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A command without an action, including a null intent, leaves the player as it is.
        if (intent == null || intent.getStringExtra("action") == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getStringExtra("action");
        // The URL is read again on every command, but it is only used when play builds a new
        // player; play on an existing player resumes its old source.
        url=intent.getStringExtra("strVideoURL");
        switch (action) {
            case "play"://开始播放
                if (mediaPlayer==null){
                    mediaPlayer=new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(url);
                        // prepare blocks until the source is ready. Only IOException is caught,
                        // and in that case the player is released and nulled so that the next play
                        // tries again.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer=null;
                        break;
                    }
                }
                mediaPlayer.start();
                break;
            case "pause"://暂停播放
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
                break;
            case "stop"://停止播放
                if (mediaPlayer !=null){
                    // A released player cannot be reused, so it is nulled and the next play builds
                    // a new one.
                    mediaPlayer.stop();
                    mediaPlayer.reset();//重置播放器
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


}
