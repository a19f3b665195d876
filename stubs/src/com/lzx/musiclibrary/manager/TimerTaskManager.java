/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): runs the
 * progress task on the main thread once a second between scheduleSeekBarUpdate and
 * stopSeekBarUpdate.
 */
package com.lzx.musiclibrary.manager;

import android.os.Handler;
import android.os.Looper;

public class TimerTaskManager {
    private static final long UPDATE_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateProgressTask;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (updateProgressTask != null) updateProgressTask.run();
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        updateProgressTask = task;
    }

    /** Runs the task now and then every second; calling it again restarts the cycle. */
    public void scheduleSeekBarUpdate() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopSeekBarUpdate() {
        handler.removeCallbacks(tick);
    }
}
