/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): the service
 * the library starts; it holds the player that MusicManager drives.
 */
package com.lzx.musiclibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MusicService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
