/*
 * Plays one video full screen in landscape through the VLC-based view, with collect, comment and
 * share actions for the book passed in the launching intent. onCreate reads the URL, title,
 * position and book detail from the intent, registers a connectivity receiver, then initView
 * starts playback at once. The playback callback and the receiver both drive mVideoView: if the
 * connection drops to a non-Wi-Fi network during play, the receiver pauses and asks before
 * resuming. On completion the activity posts a play log, returns result code 2 and finishes;
 * onDestroy unregisters the receiver and stops the player.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ZanBean;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.videolan.vlc.MyVlcVideoView;
import org.videolan.vlc.util.CoreUtil;
import org.videolan.vlc.util.DensityUtil;

/**
 * 播放视频
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity mActivity;

    /**
     * Overwritten in onCreate from the intent extras; a missing extra makes these null rather than
     * empty.
     */
    private String VIDEO_URL = "";
    private String VIDEO_TITLE = "";
    private String SP_FILE_NAME = "";
    private String SP_VIDEO_KEY = "";

    private MyVlcVideoView mVideoView;
    private RelativeLayout mVideoLayout;
    private ImageView mCover;
    private ImageView mPlayBtn;
    /**
     * Becomes true once the user accepts the mobile-data dialog, after which the receiver stops
     * prompting for the rest of this activity's life.
     */
    private boolean mIsNoWifiPlay = false;

    /**
     * Stays -1 when the launching intent carries no position extra, and that -1 then appears in
     * both player keys.
     */
    private int position = -1;
    private List<String> lsitvideo;

    //依次是收藏   评论   分享
    private ImageView collectionIV;
    /**
     * Click targets for collect, comment and share, wired to onClick in initView.
     */
    View collectionV, commentV, shareV;
TextView speedTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        hideDecorView();
        setContentView(R.layout.activity_video_player);
        // Forced landscape; unSupportCPU and the orientation checks rely on this requested value.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mActivity = this;

        VIDEO_URL = getIntent().getStringExtra("urls");
        VIDEO_TITLE = getIntent().getStringExtra("names");
        position = getIntent().getIntExtra("position", -1);
        // Callers must pass this extra: initView and all three actions read it without a null
        // check.
        booksDetail = (BooksDetail) getIntent().getSerializableExtra("booksDetail");
        // Example: title "Ch1" and position 3 give file name "Ch13" and key "CshVlc_3", both
        // handed to the player with the URL.
        SP_FILE_NAME = VIDEO_TITLE + position;
        SP_VIDEO_KEY = "CshVlc_" + position;

        // The receiver is registered before initView starts playback, so a network change during
        // startup is already observed.
        initNetReceiver();
        initView();
    }

    public boolean isexit = false;
    private BooksDetail booksDetail;

    /**
     * 网络监听
     */
    private void initNetReceiver() {
        IntentFilter filter = new IntentFilter();
        // Listens for the platform connectivity-change broadcast on a dynamically registered
        // receiver, which onDestroy unregisters.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(myNetReceiver, filter);
    }

    private void initView() {
        mVideoLayout = (RelativeLayout) findViewById(R.id.video_layout);

        mVideoView = (MyVlcVideoView) findViewById(R.id.video_view);
        lsitvideo = new ArrayList<>();

        // The callback must be set before readyPlayVideo so completion, CPU and orientation events
        // reach this activity.
        mVideoView.setVideoPlayCallback(mVideoPlayCallback);

        //初始化视频所占的高度
        mVideoLayout.getLayoutParams().height = Utils.calcHeightByWidthPx(this, DensityUtil.getWidthInPx(this), R.drawable.default_cover);
        // Playback starts before the action views are looked up, so the player runs even while the
        // rest of the layout is being wired.
        readyPlayVideo();
        collectionIV = (ImageView) findViewById(R.id.video_collection_iv);
        collectionV = findViewById(R.id.video_collection_ll);
        commentV = findViewById(R.id.video_comment_ll);
        shareV = findViewById(R.id.video_share_ll);
        collectionV.setOnClickListener(this);
        commentV.setOnClickListener(this);
        shareV.setOnClickListener(this);
        // The collect icon starts selected only when the book's favourite flag is the string "1".
        collectionIV.setSelected(booksDetail.getIfFav().equals("1"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        //返回界面时，播放视频
        if (!mVideoView.getCurPlayVideoId().isEmpty()) {
            // Only resumes when the view reports a current video id; an empty id means playback
            // never began.
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        //跳转到其他界面，暂停播放视频
        if (!mVideoView.getCurPlayVideoId().isEmpty()) {
            // Same guard as onResume, so leaving the screen before playback began does not pause
            // an idle player.
            mVideoView.pause();
        }
    }

    /**
     * On API 12 to 18 it clears the system UI flags; on 19 and above only the fullscreen flag is
     * kept, so the navigation bar returns while the status bar stays hidden.
     */
    private void showDecorView() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View view = getWindow().getDecorView();
            view.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void hideDecorView() {
        // On API 19 and above, sticky immersive mode lets a swipe reveal both bars briefly before
        // they hide again; API 11 and below are left untouched.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View view = getWindow().getDecorView();
            view.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the collect, comment and share views are registered in initView.
        switch (v.getId()) {
            case R.id.v_play:
                readyPlayVideo();
                break;
            case R.id.video_collection_ll:
                collectionNet();
                break;
            case R.id.video_comment_ll:
                Intent intent = new Intent(this, SendBokComtsActivity.class);
                intent.putExtra("isbok", 0);
                intent.putExtra("bookname", booksDetail.getName());
                intent.putExtra("bookid", booksDetail.getId());
                // The Intent is built regardless, but the comment screen opens only for a
                // non-empty book id, with request code 0.
                if (booksDetail.getId() != null && !"".equals(booksDetail.getId())) {
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.video_share_ll:
                shareBook();
                break;
        }
    }

    /**
     * 分享
     */
    private void shareBook() {
        // The book name fills the placeholder of the share-title string resource.
        String bookcontent = String.format(getResources().getString(R.string.book_share_title), booksDetail.getName());
        // The share link joins a fixed address, type 4 and the book id; the book info is passed as
        // the description.
        WechatShareManager
                .getInstance(this)
                .dialog2(
                        VideoPlayActivity.this,
                        "http://www.bookapp.example/home/index/bookshare?type=4" + "&id=" + booksDetail.getId(),
                        booksDetail.getInfo(), bookcontent);
    }


    private void readyPlayVideo() {
        startVideoPlay();//准备视频

    }




    private void startVideoPlay() {

        mVideoView.setVisibility(View.VISIBLE);
        Log.i("视频url=", VIDEO_URL);
        // All four values come from onCreate, so this must not run before the intent is read.
        mVideoView.startPlayVideo(VIDEO_URL, VIDEO_TITLE, SP_FILE_NAME, SP_VIDEO_KEY);
    }

    /**
     * isHeadStart true restarts through startVideoPlay, false resumes the paused player; the
     * receiver always passes false, and cancelling leaves playback paused.
     */
    private void showUnWifiPlayDialog(final boolean isHeadStart) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("wifi未开启，继续播放\n将产生流量，是否要这样做？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The activity flag silences the receiver while the view is told separately that
                // mobile-data play is allowed.
                mIsNoWifiPlay = true;
                mVideoView.setIsNoWifiPlay(true);
                if (isHeadStart) {
                    startVideoPlay();
                } else {
                    mVideoView.start();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 视频播放回调
     */
    private MyVlcVideoView.VideoPlayCallbackImpl mVideoPlayCallback = new MyVlcVideoView.VideoPlayCallbackImpl() {

        @Override
        public void onEventPlay(boolean playing) {
        }

        @Override
        public void onPlayComplete() {
            // Order matters: hide the view, post the play log, set the result, then finish; the
            // log request is sent before the activity closes.
            mVideoView.setVisibility(View.GONE);
            Log.w("vplay", "onPlayComplete");
            uploadPlayOverLog();
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            }
            Intent in = new Intent(VideoPlayActivity.this, BookDetailsActivity.class);
            in.putExtra("result", 0);
            // The caller sees result code 2 with a "result" extra of 0 in onActivityResult.
            setResult(2, in);
            VideoPlayActivity.this.finish();
        }

        @Override
        public void onVideoNotExist() {

        }

        @Override
        public void unSupportCPU() {
            // Since onCreate requests landscape, the first branch normally matches and the page
            // type is set to true.
            mVideoView.setVisibility(View.GONE);
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mVideoView.setPageTypeByBoolean(true);
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mVideoView.setPageTypeByBoolean(true);
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onOrientationPortrait(int width, int height) {
            // Portrait hides the top and bottom control layouts; the landscape callback shows
            // them, and both resize the container to the reported size.
            mVideoView.showVideoTopLayout(false);
            mVideoView.showVideoBottomLayout(false);

            mVideoLayout.getLayoutParams().width = width;
            mVideoLayout.getLayoutParams().height = height;
        }

        @Override
        public void onOrientationLandscape(int width, int height) {
            mVideoView.showVideoTopLayout(true);
            mVideoView.showVideoBottomLayout(true);

            mVideoLayout.getLayoutParams().width = width;
            mVideoLayout.getLayoutParams().height = height;
        }
    };


    /**
     * 网络监听
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing while no video id is set and the play state is other than 1; otherwise
            // it may prompt.
            if ((mVideoView.getCurPlayVideoId().isEmpty())
                    && (mVideoView.getPlayState() != 1)) {

            } else {
                //通过判断wifi网络和移动网络判断网络状态
                if (!mIsNoWifiPlay && !CoreUtil.isWifiConnected(mActivity)
                        && CoreUtil.isNetworkAvailable(mActivity)) {
                    mVideoView.pause();
                    showUnWifiPlayDialog(false);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != myNetReceiver) {
            unregisterReceiver(myNetReceiver);
        }

        // The player is stopped only after the receiver is removed, so no broadcast can reach a
        // stopped view.
        mVideoView.stop();
    }

    /**
     * 收藏
     */
    private void collectionNet() {
        // Sends the user id and book id to the favourite endpoint; the icon is updated from the
        // response, not toggled locally.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", DataManager.getUserBean(VideoPlayActivity.this).getUid());
        map.put("bookid", booksDetail.getId());

        VolleyRequestUtil.RequestPosts(VideoPlayActivity.this,
                "https://bookapp.example/index.php/api",
                NetName.bookfavaddNet,
                "Book/favAdd",
                map,
                new VolleyListenerInterface(VideoPlayActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener
                ) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("zan=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            ZanBean zanBean = gson.fromJson(result, ZanBean.class);
                            // Only a state of "1" counts as success; the returned data "1" selects
                            // the icon, anything else clears it.
                            if ("1".equals(zanBean.getState())) {
                                collectionIV.setSelected(zanBean.getData().equals("1"));
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        // Any network failure only shows a toast; the icon keeps its previous
                        // state.
                        Toast.makeText(VideoPlayActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 视频播放完后上传
     */
    private void uploadPlayOverLog() {
        // The id comes from stored data, not from the intent; a null or empty id skips the request
        // entirely.
        String id = DataManager.getPlayingId(VideoPlayActivity.this);
        if (TextUtils.isEmpty(id))
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);

        VolleyRequestUtil.RequestPosts(VideoPlayActivity.this,
                "https://bookapp.example/index.php/api",
                NetName.sectionLogUp,
                "Book/sectionLogUp",
                map,
                new VolleyListenerInterface(VideoPlayActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener
                ) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("zan=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            CommonBean common = gson.fromJson(result, CommonBean.class);
                            // Success is only logged; no screen state depends on this response,
                            // since the activity may already be finishing.
                            if ("1".equals(common.getState())) {
                                Log.i("vplay", "播放完了");
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(VideoPlayActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });

    }


}
