/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): the service
 * the library starts; while it runs, the process counts as running a service. The player itself is
 * held by MusicManager, so playback does not wait for this service to be created.
 */
package com.lzx.musiclibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MusicService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
