/*
 * Player screen for a book's audio chapters that drives the shared MusicManager player and mirrors
 * its events. onCreate takes the book and chapter list from the launching intent, or from
 * DataManager when the intent lacks them. initView then wires the controls, registers the screen
 * as the player's event listener and starts a one-second loop that stores the current chapter's
 * position in SongHistoryManager. Player callbacks keep the play button, cover and seek bar in
 * step and restore a chapter's saved position on each switch. They also send start and end play
 * logs to the server, linked through an id DataManager keeps between them.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.db.SongHistoryManager;
import com.lzx.musiclibrary.manager.MusicManager;
import com.lzx.musiclibrary.manager.TimerTaskManager;
import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ZanBean;
import com.elmevex.tar.happyweal.Class.adapters.MusicMenuAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.MusicRotateButton2;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the player's event listener, the click listener for every control and the chapter
 * menu's callback, so all three are routed to this one object.
 */
public class MusicPlayActivity extends AppCompatActivity implements OnPlayerEventListener,
        View.OnClickListener, MusicMenuAdapter.MenuInterface {

    private TitleView music_title;
    ImageView playIV, preIV, nexIV, menuIV, playModelIV;
    MusicRotateButton2 bookImageIV;
    SeekBar mSeekBar;
    TextView mCurrTime, mTotalTime;

    ImageView collectionIV;//收藏

    View collectionV, commentV, downloadV;
    TextView speedTV;

    Handler handler;
    Runnable runnable;

    /**
     * Playback rate shown on speedTV; initView lowers it to 0.5 before the first tap, and onClick
     * steps it through the cycle traced there.
     */
    float speed = 1.0f;

    /**
     * Runs the seek bar refresh task set in initView; the player callbacks start it with
     * scheduleSeekBarUpdate and halt it with stopSeekBarUpdate.
     */
    TimerTaskManager manager;
    MusicMenuAdapter menuAdapter;
    private List<BookCatalogBean> catalogLists;
    private BooksDetail booksDetail;
    private List<SongInfo> songInfoList;
    private String strVideoURL = "";

    /**
     * Set by actionAlertDialog; clickMenuAtIndex dismisses it, so that callback relies on the
     * dialog having been built first.
     */
    AlertDialog menuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        strVideoURL = getIntent().getStringExtra("urls");
        booksDetail = (BooksDetail) getIntent().getSerializableExtra("booksDetail");
        catalogLists = (List<BookCatalogBean>) getIntent().getSerializableExtra("list");
        // With both extras present, the chapters are attached to the book and it is saved as the
        // playing book. Without both, the screen falls back to the book saved by an earlier
        // launch, so such a launch must already have happened.
        if (booksDetail != null && catalogLists != null) {
            booksDetail.setCatalogList(catalogLists);
            DataManager.setPlayingBookDetail(this, booksDetail);
        } else {
            booksDetail = DataManager.getPlayingBookDetail(this);
            catalogLists = booksDetail.getCatalogList();
        }
        // Copies the player's current queue index into the book detail; onMusicSwitch repeats this
        // on every chapter change.
        booksDetail.setPlayingIndex(MusicManager.get().getCurrPlayingIndex());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        Log.i("liyb","onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("liyb","onNewIntent");
    }

    private void initView() {
        music_title = findViewById(R.id.music_title);
        if (booksDetail != null) {
            music_title.setTitleText(booksDetail.getName());
        }
        music_title.setHide(0,1);
        music_title.setImageR(R.mipmap.backb);
        music_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        playIV = findViewById(R.id.iv_play);
        preIV = findViewById(R.id.iv_prev);
        nexIV = findViewById(R.id.iv_next);
        menuIV = findViewById(R.id.iv_play_list);
        playModelIV = findViewById(R.id.iv_mode);

        bookImageIV = findViewById(R.id.book_image_iv);

        collectionIV = findViewById(R.id.video_collection_iv);
        collectionV = findViewById(R.id.video_collection_ll);
        commentV = findViewById(R.id.video_comment_ll);
        downloadV = findViewById(R.id.video_downlo_ll);
        speedTV = findViewById(R.id.video_speed_tv);

        mSeekBar = findViewById(R.id.sb_progress);
        mCurrTime = findViewById(R.id.tv_current_time);
        mTotalTime = findViewById(R.id.tv_total_time);

        playIV.setOnClickListener(this);
        preIV.setOnClickListener(this);
        nexIV.setOnClickListener(this);
        menuIV.setOnClickListener(this);
        playModelIV.setOnClickListener(this);
        collectionV.setOnClickListener(this);
        commentV.setOnClickListener(this);
        downloadV.setOnClickListener(this);
        speedTV.setOnClickListener(this);

        if (booksDetail != null) {
            Glide.with(this).load("https://www.bookradio.example/" + booksDetail.getImg()).into(bookImageIV);
        }

        // The listener is added here and removed in onDestroy. The progress task only fills the
        // seek bar; the time labels are updated by the seek bar's own change listener below.
        manager = new TimerTaskManager();
        MusicManager.get().addPlayerEventListener(this);
        manager.setUpdateProgressTask(() -> {
            long progress = MusicManager.get().getProgress();
            mSeekBar.setProgress((int) progress);
            mSeekBar.setSecondaryProgress((int) MusicManager.get().getBufferedPosition());
        });

        // Formats a millisecond count as minutes and seconds, e.g. progress 75000 gives "01:15".
        // Both labels are refreshed on every progress change, whether it comes from the timer task
        // or a drag.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("mm:ss");
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("liyb","progress = "+progress);
                mCurrTime.setText(sDateFormat.format(progress));
                mTotalTime.setText(sDateFormat.format(mSeekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The player is asked to seek only when the drag ends, so intermediate positions
            // during a drag only move the labels.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                MusicManager.get().seekTo(progress);
            }
        });

        // Starts the rate at 0.5 so the first tap on speedTV lands on 1.0 (0.5 + 0.5). The player
        // itself is not set to 0.5 here.
        speed -= 0.5;
        // The favourite icon is selected only when ifFav is exactly "1"; an empty or missing value
        // leaves it as laid out.
        if (booksDetail != null && !TextUtils.isEmpty(booksDetail.getIfFav()))
            collectionIV.setSelected(booksDetail.getIfFav().equals("1"));

        // Saves the playing position every second while the screen exists. The runnable re-posts
        // itself, and onDestroy removes it to end the loop.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                savePlayPositon();
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
        // Called before the player state is checked; onResume then sets the cover to match the
        // player.
        bookImageIV.playMusic();
    }

    /**
     * Posts a fixed-text notification with id 1 that vibrates on arrival; posting again with the
     * same id replaces the earlier one.
     */
    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder noti = new NotificationCompat.Builder(this);
        noti.setContentTitle("测试标题")
                .setContentText("测试内容")
                .setTicker("测试通知来啦")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)//其设置了优先级的默认值
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)//通知到来的时候振动
                .setSmallIcon(R.drawable.ic_launcher);//不能少的

        manager.notify(1, noti.build());
    }

    /**
     * Posts an ongoing notification with id 2 using the custom play layout. Assigning flags after
     * build replaces any flag the builder set with FLAG_ONGOING_EVENT alone.
     */
    public void showButtonNotify() {
        MusicManager.get().getCurrPlayingMusic();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder noti = new NotificationCompat.Builder(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.view_notify_big_play);
        noti.setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setTicker("正在播放")
                .setPriority(Notification.PRIORITY_DEFAULT)//其设置了优先级的默认值
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher);//不能少的
        Notification notification = noti.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        manager.notify(2, notification);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        manager.stopSeekBarUpdate();
        // A closed screen no longer hears the player: it would stop the music at a chapter's end
        // and send a play log of its own for every chapter start.
        MusicManager.get().removePlayerEventListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Only toggles between playing and paused; in any other player state the tap does
                // nothing. playIV's selection is updated by onPlayerStart and onPlayerPause, not
                // here.
                if (MusicManager.isPlaying()) {
                    MusicManager.get().pauseMusic();
                    bookImageIV.pauseMusic();
                } else if (MusicManager.isPaused()) {
                      MusicManager.get().resumeMusic();
                    bookImageIV.playMusic();
                }
                break;
            case R.id.iv_next:
                // The position is saved before switching, so returning to this chapter later
                // resumes from it through onMusicSwitch.
                if (MusicManager.get().hasNext()) {
                    savePlayPositon();
                    MusicManager.get().playNext();
                } else {
                    Toast.makeText(this, "没有下一首", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_prev:
                if (MusicManager.get().hasPre()) {
                    savePlayPositon();
                    MusicManager.get().playPre();
                } else {
                    Toast.makeText(this, "没有上一首", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_mode:
                // Toggles only between modes 1 and 3, each with its own image level; any other
                // mode is left as it is.
                int playMode = MusicManager.get().getPlayMode();
                if (playMode == 1) {
                    MusicManager.get().setPlayMode(3);
                    playModelIV.setImageLevel(0);
                } else if (playMode == 3) {
                    MusicManager.get().setPlayMode(1);
                    playModelIV.setImageLevel(2);
                }
                break;
            case R.id.iv_play_list:
                actionAlertDialog();
                break;
            case R.id.video_collection_ll:
                collectionNet();
                break;
            case R.id.video_comment_ll:
                if (booksDetail == null)
                    return;
                Intent intent = new Intent(this, SendBokComtsActivity.class);
                intent.putExtra("isbok", 0);
                intent.putExtra("bookname", booksDetail.getName());
                intent.putExtra("bookid", booksDetail.getId());
                // The comment screen opens only when the book has a non-empty id.
                if (booksDetail.getId() != null && !"".equals(booksDetail.getId()))
                    startActivityForResult(intent, 0);
                break;
            case R.id.video_downlo_ll:
                toDownload();
                break;
            case R.id.video_speed_tv:
                // Steps by 0.25 from 1.0 and 1.25, and by 0.5 otherwise: 1.0, 1.25, 1.5, 2.0, then
                // 2.5, which the next line wraps to 1.0. Pitch stays at 1.0.
                if (speed == 1.0f || speed == 1.25)
                    speed += 0.25;
                else speed += 0.5;
                if (speed > 2.0f) speed = 1.0f;
                MusicManager.get().setPlaybackParameters(speed, 1.0f);
                speedTV.setText(speed + "X");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts progress updates on return in both the playing and the paused state, so a
        // paused chapter still shows its position. The cover follows the state.
        if (MusicManager.isPlaying()) {
            playIV.setSelected(true);
            manager.scheduleSeekBarUpdate();
            bookImageIV.playMusic();
        } else if (MusicManager.isPaused()) {
            playIV.setSelected(false);
            manager.scheduleSeekBarUpdate();
            bookImageIV.pauseMusic();
        }
    }

    @Override
    public void onMusicSwitch(SongInfo music) {
        //切换下一曲,停止更新进度
        manager.stopSeekBarUpdate();
        // The seek bar range becomes the new chapter's duration in milliseconds, the same unit the
        // player's progress and seekTo use.
        mSeekBar.setMax((int) music.getDuration());
        // A chapter with a saved position resumes there; otherwise it plays from the start.
        if (SongHistoryManager.getImpl(this).hasSongHistory(music.getSongId())) {
            int progress = SongHistoryManager.getImpl(this).findSongProgressById(music.getSongId());
            MusicManager.get().seekTo(progress);
        }
        // Opens the server play log for the new chapter. Its returned id is what uploadPlayOverLog
        // closes when the chapter completes.
        uploadPlayLog();
        // Reloads the saved book rather than keeping the one from onCreate, then records the new
        // chapter index in it.
        booksDetail = DataManager.getPlayingBookDetail(this);
        booksDetail.setPlayingIndex(MusicManager.get().getCurrPlayingIndex());
        Log.i("liyb 222", "onMusicSwitch = "+booksDetail.getPlayingIndex());
    }

    @Override
    public void onPlayerStart() {
        playIV.setSelected(true);
        bookImageIV.playMusic();
        Log.i("liyb","onPlayerStart");
        manager.scheduleSeekBarUpdate();
    }


    @Override
    public void onPlayerPause() {
        playIV.setSelected(false);
        bookImageIV.pauseMusic();
        Log.i("liyb","onPlayerPause");
        manager.stopSeekBarUpdate();
        // Pausing stores the position at once, in addition to the one-second loop.
        savePlayPositon();
    }

    private void savePlayPositon() {
        // Skips saving when no service named MusicService is running or no chapter is loaded, so
        // the history keeps its last stored value.
        boolean serviceExisted = isServiceExisted(this, "MusicService");
        if (!serviceExisted) return;   // 服务意外销毁
        SongInfo music = MusicManager.get().getCurrPlayingMusic();
        if (music == null) return;   //播放列表为空
        SongHistoryManager.getImpl(this).saveSongHistory(music.getSongId(), (int) MusicManager.get().getProgress());
    }

    /**
     * Case-sensitive match against each running service's class name, either the whole name or
     * its last segment after a dot. An empty list gives false.
     */
    public static boolean isServiceExisted(Context context, String className) {
        boolean isExisted = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList =
                activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String runningName = serviceList.get(i).service.getClassName();
            // For className "MusicService", both "MusicService" and "a.b.MusicService" match.
            // "a.b.MyMusicService" does not, because the suffix check includes the dot.
            if (runningName.equals(className) || runningName.endsWith("." + className)) {
                isExisted = true;
                break;
            }
        }
        return isExisted;
    }


    @Override
    public void onPlayCompletion(SongInfo music) {
        Log.i("liyb","onPlayCompletion = "+music.getSongId());
        uploadPlayOverLog();
        // Resets the bar to the start and stops the refresh, so a finished chapter does not keep
        // showing its end position.
        mSeekBar.setProgress(0);
        manager.stopSeekBarUpdate();

        SongInfo currPlayingMusic = MusicManager.get().getCurrPlayingMusic();
        // Finishing a chapter that had a saved position wipes the saved positions of every
        // chapter, not only this one.
        if (SongHistoryManager.getImpl(this).hasSongHistory(currPlayingMusic.getSongId())) {
            SongHistoryManager.getImpl(this).clearAllSongProgress();
        }
        // When ifOrder is "0" and the user is no VIP, returns result code 1 with "result" = 0,
        // closes the screen and stops playback.
        if (booksDetail != null && !TextUtils.isEmpty(booksDetail.getIfOrder())
                && booksDetail.getIfOrder().equals("0") && !DataManager.getUserBean(this).getBookVip()) {
            Intent intent0 = new Intent(this, BookDetailsActivity.class);
            intent0.putExtra("result", 0);
            setResult(1, intent0);
            finish();
            // finish() only schedules closing, so stopMusic still runs here.
            MusicManager.get().stopMusic();
        }
    }

    @Override
    public void onPlayerStop() {
        Log.i("liyb","onPlayerStop");
        manager.stopSeekBarUpdate();
    }

    @Override
    public void onError(String errorMsg) {
        Log.i("liyb","onError");
        manager.stopSeekBarUpdate();
    }

    /**
     * 异步加载回调，为true时设置进度条最大值为歌曲时长
     */
    @Override
    public void onAsyncLoading(boolean aBoolean) {
        Log.i("liyb","onAsyncLoading");
        if (aBoolean) {
            mSeekBar.setMax(MusicManager.get().getDuration());
        }
    }

    /**
     * 收藏该课程
     */
    private void collectionNet() {
        // Sends the user id and book id. The icon changes only when the reply's state is "1", and
        // it is then selected exactly when data is "1".
        if (booksDetail == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("bookid", booksDetail.getId());
        VolleyRequestUtil.RequestPosts(this, "https://bookradio.example/index.php/api", NetName.bookfavaddNet, "Book/favAdd",
                params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String re) {
                        Log.i("zan=", re);
                        if (re != null) {
                            ZanBean zanBean = new Gson().fromJson(re, ZanBean.class);
                            if ("1".equals(zanBean.getState())) {
                                collectionIV.setSelected(zanBean.getData().equals("1"));
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(MusicPlayActivity.this, getString(R.string.toast_networkError),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 跳转至下载页面
     */
    private void toDownload() {
        // With no chapters there is nothing to download. Only the chapter at the player's current
        // index is passed on, wrapped in a one-element list.
        if (catalogLists == null || catalogLists.size() == 0)
            return;
        int index = MusicManager.get().getCurrPlayingIndex();
        BookCatalogBean bookCatalogBean = catalogLists.get(index);
        List<BookCatalogBean> lists = new ArrayList<>();
        lists.add(bookCatalogBean);
        Intent intent = new Intent(this, CataDownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("catalogLists", (Serializable) lists);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * 弹出目录内容
     */
    protected void actionAlertDialog() {
        // A new adapter and dialog are built on every open, using the current catalogLists.
        if (null == catalogLists || catalogLists.size() == 0)
            return;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_music_menu, (ViewGroup) findViewById(R.id.music_menu_ll));
        ListView listView = view.findViewById(R.id.music_menu_listview);
        menuAdapter = new MusicMenuAdapter(this, catalogLists, this);
        listView.setAdapter(menuAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyAlertDialog));

        menuDialog = builder.setView(view).create();
        // The dialog sits at the bottom with the action sheet animation, and its width is widened
        // to the display width after show().
        Window window = menuDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        menuDialog.show();
        WindowManager.LayoutParams params = menuDialog.getWindow().getAttributes();
        params.width = menuDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        menuDialog.getWindow().setAttributes(params);
    }

    /**
     * 选择播放
     */
    @Override
    public void clickMenuAtIndex(int index) {
        // Picking the chapter already playing does nothing and leaves the menu open.
        if (MusicManager.get().getCurrPlayingIndex() != index) {
            MusicManager.get().playMusicByIndex(index);
            menuDialog.dismiss();
        }
    }

    /**
     * 上传播放日志
     */
    private void uploadPlayLog() {
        // No log is sent when no chapter is loaded. The request carries the user id and the
        // chapter's song id as zhangid.
        SongInfo currPlayingMusic = MusicManager.get().getCurrPlayingMusic();
        if (currPlayingMusic == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("zhangid", currPlayingMusic.getSongId());
        VolleyRequestUtil.RequestPosts(this, "https://bookradio.example/index.php/api", NetName.sectionLogAdd
               , "Book/sectionLogAdd",
                params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String re) {
                        Log.i("zan=", re);
                        if (re != null) {
                            CommonBean commonBean = new Gson().fromJson(re, CommonBean.class);
                            if ("1".equals(commonBean.getState())) {
                                // The returned log id is stored in DataManager so that
                                // uploadPlayOverLog can close this entry when the chapter ends.
                                String data = (String) commonBean.getData();
                                Log.i("liyb","playId = "+data);
                                DataManager.setPlayingId(getBaseContext(), data);
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(MusicPlayActivity.this, getString(R.string.toast_networkError),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 上传播放结束日志
     */
    private void uploadPlayOverLog() {
        // Without an id stored by an earlier successful uploadPlayLog there is nothing to close,
        // so no request is sent.
        String currentPlayId = DataManager.getPlayingId(this);
        if (TextUtils.isEmpty(currentPlayId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", currentPlayId);
        VolleyRequestUtil.RequestPosts(this, "https://bookradio.example/index.php/api", NetName.sectionLogUp
                , "Book/sectionLogUp",
                params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String re) {
                        Log.i("zan=", re);
                        if (re != null) {
                            CommonBean commonBean = new Gson().fromJson(re, CommonBean.class);
                            if ("1".equals(commonBean.getState())) {
                                Log.i("liyb","播放完了");
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(MusicPlayActivity.this, getString(R.string.toast_networkError),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
