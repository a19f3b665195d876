/*
 * Stand-in for org.videolan.vlc (the app's VLC player module is served by no registry): a plain
 * view in place of the VLC renderer. It decodes nothing; it shows the title in a top bar and the
 * play state in a bottom bar, and keeps the state the app reads (the current video and whether it
 * plays, is paused or stopped), telling the callback as it changes.
 */
package org.videolan.vlc;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MyVlcVideoView extends FrameLayout {
    /** getPlayState values. */
    private static final int STATE_STOPPED = 0, STATE_PLAYING = 1, STATE_PAUSED = 2;

    /** What the player tells the screen that shows it. */
    public interface VideoPlayCallbackImpl {
        /** playing: whether playback runs now (true on start, false on pause or stop). */
        void onEventPlay(boolean playing);

        void onPlayComplete();

        /** The video asked for has no address. */
        void onVideoNotExist();

        /** The device's CPU cannot run the decoder. */
        void unSupportCPU();

        void onError();

        /** The player's size once the screen turned to portrait. */
        void onOrientationPortrait(int width, int height);

        /** The player's size once the screen turned to landscape. */
        void onOrientationLandscape(int width, int height);
    }

    private final TextView topLayout;
    private final TextView bottomLayout;

    private VideoPlayCallbackImpl videoPlayCallback;
    private String curPlayVideoId = "";
    private int playState = STATE_STOPPED;
    private boolean isNoWifiPlay;
    private boolean isFullPage;

    public MyVlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        topLayout = bar(context);
        addView(topLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        bottomLayout = bar(context);
        addView(bottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        showState();
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    /**
     * Makes url the current video and plays it. spFileName and spKey name where a renderer keeps
     * the position to resume from; this one has no position to keep.
     */
    public void startPlayVideo(String url, String title, String spFileName, String spKey) {
        if (TextUtils.isEmpty(url)) {
            if (videoPlayCallback != null) {
                videoPlayCallback.onVideoNotExist();
            }
            return;
        }
        curPlayVideoId = url;
        topLayout.setText(title);
        setPlayState(STATE_PLAYING);
    }

    /** Plays the current video again after a pause. */
    public void start() {
        if (!curPlayVideoId.isEmpty()) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    /** Ends playback; there is no current video afterwards. */
    public void stop() {
        curPlayVideoId = "";
        setPlayState(STATE_STOPPED);
    }

    /** The address of the current video, "" when there is none. */
    public String getCurPlayVideoId() {
        return curPlayVideoId;
    }

    /** STATE_STOPPED, STATE_PLAYING or STATE_PAUSED. */
    public int getPlayState() {
        return playState;
    }

    /** Whether the user agreed to play over a network other than Wi-Fi. */
    public void setIsNoWifiPlay(boolean isNoWifiPlay) {
        this.isNoWifiPlay = isNoWifiPlay;
    }

    /** Whether the player fills the page (landscape) rather than sitting in it. */
    public void setPageTypeByBoolean(boolean isFullPage) {
        this.isFullPage = isFullPage;
    }

    public void showVideoTopLayout(boolean show) {
        topLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showVideoBottomLayout(boolean show) {
        bottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setPlayState(int state) {
        boolean wasPlaying = playState == STATE_PLAYING;
        playState = state;
        showState();
        if (videoPlayCallback != null && wasPlaying != (state == STATE_PLAYING)) {
            videoPlayCallback.onEventPlay(state == STATE_PLAYING);
        }
    }

    private void showState() {
        bottomLayout.setText(playState == STATE_PLAYING ? "播放中" : playState == STATE_PAUSED ? "已暂停" : "已停止");
    }

    private static TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setBackgroundColor(Color.parseColor("#80000000"));
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(14);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        bar.setPadding(padding, 0, padding, 0);
        return bar;
    }
}
