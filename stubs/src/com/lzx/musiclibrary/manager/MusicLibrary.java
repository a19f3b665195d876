/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): the entry the
 * Application builds; startMusicService starts the service that plays through Android's MediaPlayer.
 */
package com.lzx.musiclibrary.manager;

import android.content.Context;
import android.content.Intent;

import com.lzx.musiclibrary.notification.NotificationCreater;
import com.lzx.musiclibrary.service.MusicService;

public class MusicLibrary {
    private final Context context;
    private final NotificationCreater notificationCreater;

    private MusicLibrary(Builder builder) {
        context = builder.context;
        notificationCreater = builder.notificationCreater;
    }

    public NotificationCreater getNotificationCreater() { return notificationCreater; }

    public void startMusicService() {
        context.startService(new Intent(context, MusicService.class));
    }

    public static class Builder {
        private final Context context;
        private NotificationCreater notificationCreater;

        public Builder(Context context) { this.context = context.getApplicationContext(); }

        public Builder setNotificationCreater(NotificationCreater notificationCreater) {
            this.notificationCreater = notificationCreater;
            return this;
        }

        public MusicLibrary build() { return new MusicLibrary(this); }
    }
}
