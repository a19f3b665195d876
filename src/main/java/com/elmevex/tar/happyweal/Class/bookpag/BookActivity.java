/*
 * Hosts three tabs, books, course and me, as fragments in one frame layout, switched by radio
 * buttons. select hides every fragment that exists, then adds the chosen one under a tag on first
 * use or shows it after that; the tags let onCreate find fragments the FragmentManager restored.
 * SHOW holds the current tab index and is read from the intent extra "SHOW" in onCreate and
 * onRestart; onNewIntent stores the incoming intent so that the next onRestart applies its extra.
 * Back must be pressed twice within two seconds to finish.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.Toast;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 书主要界面
 */
public class BookActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton rabtn_book, rabtn_course, rabtn_me;
    private BooksFragment booksFragment;
    private CourseFragment courseFragment;
    private MeFragment meFragment;
    /**
     * 0 is books, 1 is course and 2 is me. Any other value leaves the book tab chosen by
     * initView's first select(0).
     */
    private int SHOW = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //内容延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // On API 21 and up the layout extends under the status bar while keeping stable
            // insets.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_book);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated these return the restored fragments, so select shows
        // them instead of adding duplicates. On a fresh start they are null.
        booksFragment = (BooksFragment) fragmentManager.findFragmentByTag("books");
        courseFragment = (CourseFragment) fragmentManager.findFragmentByTag("course");
        meFragment = (MeFragment) fragmentManager.findFragmentByTag("me");
        SHOW = getIntent().getIntExtra("SHOW", 0);
        initView();
    }

    private void initView() {
        rabtn_book = (RadioButton) findViewById(R.id.rabtn_book);
        rabtn_book.setOnClickListener(this);
        rabtn_course = (RadioButton) findViewById(R.id.rabtn_course);
        rabtn_course.setOnClickListener(this);
        rabtn_me = (RadioButton) findViewById(R.id.rabtn_me);
        rabtn_me.setOnClickListener(this);
        select(0);//默认为书
        if (SHOW == 0) {
            select(0);
        } else if (SHOW == 1) {
            select(1);
        } else if (SHOW == 2) {
            select(2);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rabtn_book:
                select(0);
                SHOW = 0;//书

                break;
            case R.id.rabtn_course:
                select(1);
                SHOW = 1;//课程
                break;
            case R.id.rabtn_me:
                select(2);
                SHOW = 2;//我
                break;
        }
    }

    private void select(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden first, so only the chosen one is visible after the
        // commit.
        hidtFragment(beginTransaction);
        switch (position) {
            case 0:
                // Each fragment is created and added under its tag only once; later selections
                // just show it.
                if (booksFragment == null) {
                    booksFragment = new BooksFragment();
                    beginTransaction.add(R.id.book_framelayout, booksFragment, "books");
                } else {
                    beginTransaction.show(booksFragment);
                }
                rabtn_book.setChecked(true);
                break;
            case 1:
                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                    beginTransaction.add(R.id.book_framelayout, courseFragment, "course");
                } else {
                    beginTransaction.show(courseFragment);
                }
                rabtn_course.setChecked(true);
                break;
            case 2:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    beginTransaction.add(R.id.book_framelayout, meFragment, "me");
                } else {
                    beginTransaction.show(meFragment);
                }
                rabtn_me.setChecked(true);
                break;

        }
        // Allows the commit even after the activity's state has been saved, which select can reach
        // from onRestart. Such a change can be lost if that saved state is later restored.
        beginTransaction.commitAllowingStateLoss();
    }

    private void hidtFragment(FragmentTransaction beginTransaction) {
        if (booksFragment != null) {
            beginTransaction.hide(booksFragment);
        }
        if (courseFragment != null) {
            beginTransaction.hide(courseFragment);
        }
        if (meFragment != null) {
            beginTransaction.hide(meFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    /**
     * Stays true for two seconds after the first back press. A second press within that time
     * finishes the activity.
     */
    public boolean isexit = false;// 是否退出

    private void exit() {
        if (!isexit) {
            isexit = true;
            Toast.makeText(this, "再按一次退出幸福书课", Toast.LENGTH_SHORT).show();
            // A new Timer is made on each first press, and cancelling it inside the task ends its
            // thread after the flag is reset.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, resets the flag and ends the timer.
                    isexit = false;
                    timer.cancel();
                }
            }, 2000);// 2秒
        } else {
            finish();
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // 3 stands for "no SHOW extra", in which case the last tab the user picked is shown again.
        // Otherwise the extra from the latest intent chooses the tab.
        int intExtra = getIntent().getIntExtra("SHOW", 3);
        if (intExtra == 3) {
            Log.i("SHOW", "" + SHOW);
            if (SHOW == 0) {
                select(0);
            } else if (SHOW == 1) {
                select(1);
            } else if (SHOW == 2) {
                select(2);
            }
        } else {
            // The extra is removed from the stored intent once applied, so later restarts keep
            // the tab clicked since then.
            SHOW = intExtra;
            getIntent().removeExtra("SHOW");
            Log.i("ONE", "" + SHOW);
            if (SHOW == 0) {
                select(0);
            } else if (SHOW == 1) {
                select(1);
            } else if (SHOW == 2) {
                select(2);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag", "onNewINtent执行了");
        // Replacing the stored intent lets onRestart read the SHOW extra sent with this new
        // launch.
        setIntent(intent);
        getIntent().putExtras(intent);
    }
}
