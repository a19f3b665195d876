package com.elmevex.tar.happyweal.Util.TitleView;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 播放短音效（res/raw 里的声音文件）。每个文件只加载一次，加载完成后播放。
 */
public class SoundUtils {

    private static SoundPool soundPool;
    /** raw 资源 id -> SoundPool 里的声音 id */
    private static final SparseIntArray loaded = new SparseIntArray();

    public static void playSound(Context context, int rawId) {
        if (soundPool == null) {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // A sound is loaded on its first play, so it plays as soon as it is ready.
                    if (status == 0) {
                        pool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                }
            });
        }
        int soundId = loaded.get(rawId);
        if (soundId == 0) {
            loaded.put(rawId, soundPool.load(context.getApplicationContext(), rawId, 1));
        } else {
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }
}
