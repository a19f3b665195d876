/*
 * Shows chapter downloads in two tabs. The in-progress tab shows the queue held in catalogLists of
 * the DownloadManager instance, and the finished tab shows chapters read through DBHelper. The
 * "Downloading" extra picks the starting tab, and "list" adds newly picked chapters to the queue
 * the first time the in-progress tab is built. The adapter reports success or failed for the head
 * of the queue: success stores that chapter in the database, and both post udpUIRunnable to drop
 * it. Delete acts on the current tab's list, while play reads the downloaded list, opens
 * MusicPlayActivity and starts or resumes the chapter in MusicManager.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.db.SongHistoryManager;
import com.lzx.musiclibrary.manager.MusicManager;
import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.DownloadBookAdapter;
import com.elmevex.tar.happyweal.Class.uis.DBHelper;
import com.elmevex.tar.happyweal.Class.uis.DownloadManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownLoadBookActivity extends BaseActivity implements View.OnClickListener, DownloadBookAdapter.DownloadBookInterface {

    private RecyclerView downloading_recycler;
    private RadioButton rabtn_downed;
    private RadioButton rabtn_downing;
    private TitleView download_title;

    private DownloadBookAdapter adapter;
    private List<BookCatalogBean> catalogLists;
    /**
     * Also decides which list delete acts on: 1 means the manager queue, 0 means the downloaded
     * list.
     */
    private int isDownling =0;  //是否是正在下载  1是  0否
    /**
     * Created when the activity is constructed, so posts from refresh run on the main thread.
     */
    private Handler handler = new Handler();
    private DownloadManager manager;
    private List<BookCatalogBean> downloadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_book);

        // A missing extra defaults to 0, which opens the downloaded tab.
        isDownling = getIntent().getIntExtra("Downloading", 0);
        // May be null; getDownloadingBook checks it before merging.
        catalogLists = (List<BookCatalogBean>) getIntent().getSerializableExtra("list");

        initView();
    }

    private void initView() {
        downloading_recycler = (RecyclerView)findViewById(R.id.downloading_recycler);
        downloading_recycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        downloading_recycler.setLayoutManager(layoutManager);
        rabtn_downed = (RadioButton)findViewById(R.id.rabtn_downed);
        rabtn_downed.setOnClickListener(this);
        rabtn_downing = (RadioButton)findViewById(R.id.rabtn_downing);
        rabtn_downing.setOnClickListener(this);
        download_title = (TitleView)findViewById(R.id.download_title);

        download_title.setTitleText("下载");
        download_title.setHide(0,1);
        download_title.setImageR(R.mipmap.backb);
        download_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends SHOW=2 back with RESULT_CANCELED; onKeyDown sets the same result for the
                // back key.
                Intent intent = new Intent(DownLoadBookActivity.this, BookActivity.class);
                intent.putExtra("SHOW",2);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        // Both radio buttons are set by hand so the starting tab matches the extra.
        if (isDownling == 1){
            rabtn_downing.setChecked(true);
            rabtn_downed.setChecked(false);
            getDownloadingBook();
        } else {
            rabtn_downing.setChecked(false);
            rabtn_downed.setChecked(true);
            getDownloadedBook();
        }


        // Always drops index 0, matching success, which saves the entry at index 0 before posting
        // this.
        udpUIRunnable = new Runnable() {
            @Override
            public void run() {
                // The finished chapter leaves the list here, on the UI thread, as the list is told.
                manager.catalogLists.remove(0);
                adapter.notifyDataSetChanged();
            }
        };
    }


    /**
     * The manager is fetched, and the list extra merged into its queue, only when manager is still
     * null, so switching tabs does not add the picks again.
     */
    private void getDownloadingBook() {
        //下载中
        if (manager == null){
            manager =  DownloadManager.getInstance(this);
            if (catalogLists != null && catalogLists.size()>0){
                manager.catalogLists.addAll(catalogLists);
            }
        }
        // Removes any later entry whose id repeats an earlier one, keeping the first. j counts
        // down so a removal does not shift entries still to be checked. For ids a,b,a,c,b: i=0
        // removes index 2, giving a,b,c,b; then i=1 removes index 3, giving a,b,c.
        if (manager.catalogLists.size() >= 2){
            for (int i = 0; i < manager.catalogLists.size(); i++) {
                for (int j = manager.catalogLists.size()-1; j > i ; j--) {
                    if (manager.catalogLists.get(i).getId().equals(manager.catalogLists.get(j).getId())){
                        Log.i("dev","j = "+ j+" name = "+ manager.catalogLists.get(j).getName());
                            manager.catalogLists.remove(j);
                    }
                }
            }
        }
        for (BookCatalogBean catalog :
                manager.catalogLists) {
            Log.i("dev","isDownload = "+catalog.isDownloading());
        }
        // Mode 1 adapter over the queue list itself, so removals from manager.catalogLists show
        // after notifyDataSetChanged.
        adapter = new DownloadBookAdapter(this,manager.catalogLists,1);
        adapter.setDownloadInterface(this);
        downloading_recycler.setAdapter(adapter);
    }


    private void getDownloadedBook() {
        // Reread from the database each time this tab is chosen; play and the downloaded-tab
        // branch of delete index into this list.
        downloadList = DBHelper.getInstens(this).getCatalogList();
        adapter = new DownloadBookAdapter(this, downloadList,0);
        adapter.setDownloadInterface(this);
        downloading_recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each tab tap rebuilds the adapter and updates isDownling to match.
        switch (v.getId()){
            case R.id.rabtn_downing:
                isDownling = 1;
                getDownloadingBook();
                break;
            case R.id.rabtn_downed:
                isDownling = 0;
                getDownloadedBook();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same result as the title's back button; every key returns false, so none is
        // reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, BookActivity.class);
            intent.putExtra("SHOW",2);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        return false;
    }

    /**
     * Posting through handler makes the queue change and redraw run on the main thread.
     */
    public void refresh() {
        handler.post(udpUIRunnable);
    }
    private void hide(final int pos) {

    }

    private  Runnable udpUIRunnable;

    @Override
    public void success() {
        DBHelper.getInstens(this).saveCatalog(manager.catalogLists.get(0));
        refresh();
    }

    @Override
    public void failed() {
        refresh();
    }

    @Override
    public void play(int position) {
        voice(position);
    }

    @Override
    public void delete(int position) {
        // In the downloaded tab, this removes the audio file, the database row by id and the list
        // entry. In the in-progress tab, it calls cancle on the manager and removes the queue
        // entry at position.
        if (isDownling == 0){
            BookCatalogBean catalogBean = downloadList.get(position);
            // Errors while deleting the file are only printed, so the database row and list entry
            // are still removed.
            File file = new File(catalogBean.getLocalAudioUrl());
            try {
                file.delete();
            }catch (Exception e){
                e.printStackTrace();
            }
            DBHelper.getInstens(this).delete(catalogBean.getId());
            downloadList.remove(position);
            adapter.notifyDataSetChanged();
        }else {
            manager.cancle();
            manager.catalogLists.remove(position);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 播放音乐
     * @param pos
     */
    public void voice(int pos) {
        // Reads the chapter from downloadList; nothing happens when its audio path is null or
        // empty.
        BookCatalogBean bookCatalog = downloadList.get(pos);
        String urls = downloadList.get(pos).getAudio();
        downloadList.get(pos).getName();
        BooksDetail book = new BooksDetail();
        book.setName(bookCatalog.getName());
        book.setId(bookCatalog.getBookid());
        book.setImg(bookCatalog.getImg());

        // MusicPlayActivity receives a list holding only this chapter.
        List<BookCatalogBean> catalogLists = new ArrayList<>();
        catalogLists.add(bookCatalog);
        if (urls != null && !"".equals(urls)) {
            // The stored audio path is relative: the fixed media host prefix turns it into the
            // remote url for the player screen, while MusicManager gets the local file below.
            String url = "https://www.media-host.example/" + urls;
            Intent intent = new Intent();
            intent.putExtra("urls", url);
            intent.putExtra("booksDetail", book);
            intent.putExtra("list",(Serializable)catalogLists);
            intent.setClass(DownLoadBookActivity.this, MusicPlayActivity.class);
            startActivityForResult(intent, 1);

            SongInfo info = new SongInfo();
            // The chapter id becomes the song id, which also keys the saved progress lookup in the
            // last branch.
            info.setSongId(bookCatalog.getId());
            info.setSongName(bookCatalog.getName());
            // A downloaded chapter plays from its file.
            String url2 = bookCatalog.getLocalAudioUrl();
            info.setSongUrl(url2);
            info.setSongCover("https://www.media-host.example/" + bookCatalog.getImg());
            info.setArtist(bookCatalog.getBookname());

            //判断当前音乐的状态
            if (MusicManager.isCurrMusicIsPlaying(info)) {
                //当前音乐正在播放
                Log.i("dev","isCurrMusicIsPlaying");
                // Same chapter already playing: its current progress is read, then sought to 100
                // ms later.
                int duration = (int) MusicManager.get().getProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicManager.get().seekTo(duration);
                    }
                }, 100);
            } else if (MusicManager.isCurrMusicIsPaused(info)) {
                //当前音乐处于暂停状态
                Log.i("dev","isCurrMusicIsPaused");
                // Same chapter paused: progress is read before resuming, then sought to 100 ms
                // after the resume call.
                int duration = (int) MusicManager.get().getProgress();
                MusicManager.get().resumeMusic();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicManager.get().seekTo(duration);
                    }
                }, 100);
            } else {
                Log.i("dev","new music");
                //当前没有播放或者播放其他音乐，开始播放该音乐
                MusicManager.get().playMusicByInfo(info);
                // Other or no music: this chapter starts, then playback seeks to the progress
                // saved under its song id 100 ms after the play request.
                int duration = SongHistoryManager.getImpl(this).findSongProgressById(info.getSongId());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicManager.get().seekTo(duration);
                    }
                }, 100);
            }
        }
    }
}
