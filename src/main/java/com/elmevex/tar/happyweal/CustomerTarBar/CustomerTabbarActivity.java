/*
 * Hosts the main screen: a four-tab bottom bar that swaps fragments inside one container, a
 * floating music button, and an in-app update flow. On start it shows the first tab, requests
 * storage access, then posts the installed version code to the server. If the server answers with
 * an update, a dialog leads to a download run by settingPresenter, which reports back through
 * setMax, downLoading, downSuccess and downFial. The downloaded package is installed only if it
 * has this app's package name and signatures. onActivityResult routes results from child screens,
 * the picture picker and the install-permission settings page back into tab switching, icon upload
 * or installation.
 */
package com.elmevex.tar.happyweal.CustomerTarBar;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Bean.CheckUpDate;
import com.elmevex.tar.happyweal.Class.Bean.CheckUpDateBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.Class.My.CoinBagActivity;
import com.elmevex.tar.happyweal.Class.My.MyFragment;
import com.elmevex.tar.happyweal.Class.My.NicknameActivity;
import com.elmevex.tar.happyweal.Class.My.PowerTaskActivity;
import com.elmevex.tar.happyweal.Class.My.SetupActivity;
import com.elmevex.tar.happyweal.Class.My.StarActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MusicPlayActivity;
import com.elmevex.tar.happyweal.Class.fragments.HomeFragment;
import com.elmevex.tar.happyweal.Class.fragments.HomeNewFragment2;
import com.elmevex.tar.happyweal.Class.fragments.PowerFragment;
import com.elmevex.tar.happyweal.Class.uis.SettingPresenter;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.PostUploadRequest;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.NetAppCenter;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.FormImage;
import com.elmevex.tar.happyweal.Util.TitleView.MusicRotateButton2;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.PermissionUtils;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.SelectPictureUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements OnExitCallBackListener so that toSetup can register this activity with SetupActivity
 * and be told to return to the first tab.
 */
public class CustomerTabbarActivity extends FragmentActivity implements View.OnClickListener, SetupActivity.OnExitCallBackListener {

    /**
     * The four tab fragments are created lazily by setChioceItem and then kept, so switching tabs
     * hides and shows them instead of rebuilding them; null means that tab has not been opened
     * yet.
     */
    private HomeFragment homeFragment;
    private HomeNewFragment2 homeNewFragment;

    private PowerFragment powerFragment;
    private MyFragment myFragment;

    private TextView home_tv;
    private ImageView home_iv;
    private RelativeLayout home_layout;

    private RelativeLayout home_new_layout;
    private ImageView home_new_iv;
    private TextView home_new_tv;

    private TextView power_tv;
    private ImageView power_iv;
    private RelativeLayout power_layout;

    private TextView my_tv;
    private ImageView my_iv;
    private RelativeLayout my_layout;

    private RelativeLayout music_layout;
    private MusicRotateButton2 bookImageIV;
    private ImageView music_play_iv;



    /**
     * Opaque white ARGB, used as the background of every tab in clearChioce.
     */
    private int whirt = 0xffffffff;
    /**
     * Opaque black ARGB, used for unselected tab text despite the field name.
     */
    private int gray = 0xff000000;
    /**
     * Text color of the selected tab.
     */
    private int blue = 0xff0ab2fb;


    FragmentManager fragmentManager;

    /**
     * True for two seconds after the first back press; a second press inside that window finishes
     * the activity.
     */
    public boolean isexit = false;

    private SettingPresenter settingPresenter;

    /**
     * Blocking dialog shown while an avatar upload is in flight and dismissed in both the success
     * and error callbacks.
     */
    private ProgressDialog mDialog;

    private CheckUpDate upDate;
    private CheckUpDateBean upDateBean;

    private FrameLayout flayout;

    /**
     * Installed versionCode, read once in onCreate and sent to the update check.
     */
    private int versioncode;
    private String versionsss;

    /**
     * Updated only on API 26+, from canRequestPackageInstalls, when the user taps install.
     */
    private boolean haveInstallPermission = false;


    public static final int HOMENETWORKSTATE = 10001;
    public static Handler handlerNet;
    /**
     * Book last saved as playing, reloaded in onResume; it decides whether the music button opens
     * that book's details or the book list.
     */
    BooksDetail bookDetail;
    /**
     * Description and download path of the pending update, filled in by checkedUpdate before the
     * update dialog opens.
     */
    private String decription = "";
    private String downPath = "";

    /**
     * Download progress dialog; it exists only after downFile, and the progress callbacks use it
     * without a null check except in downSuccess.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 没有标题
        setContentView(R.layout.activity_customer_tabbar);
        versioncode = getVersion();

        // Asks for storage and camera access through a helper; checkPermissions at the end runs
        // its own separate storage request that gates the update check.
        PermissionUtils.checkPermissionFirst(this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});

        mDialog = new ProgressDialog(this);
        mDialog.setCanceledOnTouchOutside(false);

        // initView must run before the lines below, because it looks up the home tab views they
        // restyle, and its clearChioce call would otherwise undo that highlight.
        initView();

        fragmentManager = getSupportFragmentManager();

        // The first tab is added directly instead of through setChioceItem, which skips the login
        // check; setChioceItem's null check then sees this instance and shows it rather than
        // adding a second one.
        homeNewFragment = new HomeNewFragment2();
        home_new_iv.setImageResource(R.drawable.icon_tabbar_home_sel);
        home_new_tv.setTextColor(blue);
        getSupportFragmentManager().beginTransaction().add(R.id.content, homeNewFragment).commit();

        // Static handler for messages sent from elsewhere; handleMessage reads msg.what and does
        // nothing with it.
        handlerNet = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                int value = msg.what;
            }
        };
        // 判断6.0 权限
        checkPermissions();

    }

    /**
     * Looks up the tab bar and music button views and wires their clicks to onClick. It also
     * builds the presenter that performs update downloads and calls back into this activity. It
     * ends by resetting all tabs to the unselected style.
     */
    public void initView() {
        home_new_layout = findViewById(R.id.home_new_layout);
        home_new_iv = (ImageView) findViewById(R.id.home_new_iv);
        home_new_tv = (TextView) findViewById(R.id.home_new_tv);

        power_layout = (RelativeLayout) findViewById(R.id.power_layout);
        power_iv = (ImageView) findViewById(R.id.power_iv);
        power_tv = (TextView) findViewById(R.id.power_tv);

        home_layout = (RelativeLayout) findViewById(R.id.home_layout);
        home_iv = (ImageView) findViewById(R.id.home_iv);
        home_tv = (TextView) findViewById(R.id.home_tv);

        my_layout = (RelativeLayout) findViewById(R.id.my_layout);
        my_iv = (ImageView) findViewById(R.id.my_iv);
        my_tv = (TextView) findViewById(R.id.my_tv);


        home_new_layout.setOnClickListener(this);
        power_layout.setOnClickListener(this);
        home_layout.setOnClickListener(this);
        my_layout.setOnClickListener(this);

        settingPresenter = new SettingPresenter(CustomerTabbarActivity.this, this);


        clearChioce();

        //播放
        music_layout = findViewById(R.id.music_layout);
        bookImageIV = findViewById(R.id.music_book_iv);
        music_play_iv = findViewById(R.id.music_play_iv);
        music_layout.setOnClickListener(this);
    }


    /**
     * On API 23+ the update check waits for the storage permission dialog, and
     * onRequestPermissionsResult runs it whatever the user chose. On older versions it runs at
     * once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前系统的SDK版本是否为23及以上
            String[] Permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Returns on the first permission that is not granted, after requesting the whole
            // array; with one entry this means at most one request.
            for (String s : Permission) {
                int status = checkSelfPermission(s);
                if (status != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(Permission, 101);
                    return;
                }
            }
        }

        checkedUpdate();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Runs whether or not the permission was granted, so the update check happens exactly
            // once per launch on either path.
            checkedUpdate();
        }
    }


    /**
     * Posts {"version": versionCode} to the checkupdate endpoint and parses the reply into
     * CheckUpDate. The update dialog opens only when state is "1" and data.update is 1; any other
     * state or update value just toasts the server's msg. Network errors are only printed.
     */
    private void checkedUpdate() {



        HashMap<String, String> map=new HashMap<>();
        map.put("version",String.valueOf(versioncode));


        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api/app", "/checkupdate", "checkupdate", map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String  result) {
                Log.i("checkupdate",result);
                Gson gson=new Gson();
                upDate=gson.fromJson(result,CheckUpDate.class);

                if ("1".equals(upDate.getState())){
                    upDateBean=upDate.getData();
                    if (upDateBean.getUpdate() == 1) {
                        decription=upDateBean.getDescription();
                        downPath=upDateBean.getPath();
                        upLoaddialog(decription, downPath);
                    } else {
                        ToastUtil.showS(CustomerTabbarActivity.this, upDate.getMsg());

                    }
                }else{
                    ToastUtil.showS(CustomerTabbarActivity.this, upDate.getMsg());

                }


            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);

            }
        });
    }



    /**
     * Shows a non-cancelable custom dialog with the update description. Confirming starts the
     * download, but only if external storage is mounted, because the package is read back from the
     * external storage root as planet.apk.
     */
    private void upLoaddialog(String description, final String loadApkUrl) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_dialog, null);

        TextView textView = dialogView.findViewById(R.id.upload_describe);
        Button upLoad = dialogView.findViewById(R.id.dialog_btn_upload);
        Button no = dialogView.findViewById(R.id.dialog_btn_noupload);

        textView.setText(description.toString());

        // The dialog is shown before its window content is replaced with the inflated layout, so
        // the custom view fills the whole dialog window.
        final Dialog newdialog = builder.create();
        newdialog.show();
        newdialog.getWindow().setContentView(dialogView);
        newdialog.setCancelable(false);
        upLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newdialog.dismiss();

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downFile(loadApkUrl);

                } else {
                    Toast.makeText(CustomerTabbarActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_LONG).show();
                }

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newdialog.dismiss();

            }
        });


    }

    /**
     * Creates the horizontal progress dialog before starting the download, so the later setMax,
     * downLoading and downSuccess callbacks have a dialog to update.
     */
    private void downFile(String url) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在更新");
        progressDialog.setProgress(0);
        progressDialog.show();
        progressDialog.setCancelable(false);
        settingPresenter.downFile(url);

    }

    /**
     * Download progress callback. Posting to the UI thread lets it be called from a worker thread,
     * and setMax is expected to have set the scale first.
     */
    public void downLoading(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress(progress);
            }
        });

    }

    /**
     * Called when the download finishes. It closes the progress dialog and offers an install
     * button. The file is checked with isSignedLikeThisApp before any install intent is built. The
     * launch path then depends on the API level: a FileProvider URI on 24–25, an unknown-sources
     * permission check first on 26+, and a plain file URI below 24.
     */
    public void downSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CustomerTabbarActivity.this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle("下载完成");
                builder.setCancelable(false);
                builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        if (!isSignedLikeThisApp(new File(Environment.getExternalStorageDirectory(), "planet.apk"))) {
                            ToastUtil.showS(CustomerTabbarActivity.this, "更新失败");
                            return;
                        }

                        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
                            File apkNewName = new File(Environment.getExternalStorageDirectory(), "planet.apk");

                            Uri uri = FileProvider.getUriForFile(CustomerTabbarActivity.this, "com.elmevex.tar.happyweal.fileprovider", apkNewName);

                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT >= 26) {
                            // On API 26+ installing requires the per-app unknown-sources
                            // permission. Without it, the user is sent to settings with request
                            // code 10086, and onActivityResult calls installApk when they come
                            // back.
                            haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                            if (!haveInstallPermission) {
                                AlertDialog.Builder  builderj=new AlertDialog.Builder(CustomerTabbarActivity.this);
                                builderj.setIcon(R.drawable.icon);
                                builderj.setTitle("权限设置");
                                builderj.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
                                builderj.setCancelable(false);
                                builderj.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.i("AAAAing","hahahhahahahha");
                                        if(Build.VERSION.SDK_INT >= 26) {
                                            startInstallPermissionSettingActivity();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builderj.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builderj.create().show();
                                return;
                            }
                            installApk();

                        } else {
                            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "planet.apk")),
                                    "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Log.i("installApk555","hahahhahahahha");
                            startActivity(intent);
                        }
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Install path used on API 26+, directly or after returning from the permission settings page.
     * It checks the signatures again, because the file may have been replaced in the meantime.
     */
    private void installApk(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkNewName = new File(Environment.getExternalStorageDirectory(), "planet.apk");
        if (!isSignedLikeThisApp(apkNewName)) {
            ToastUtil.showS(CustomerTabbarActivity.this, "更新失败");
            return;
        }
        Uri uri = FileProvider.getUriForFile(CustomerTabbarActivity.this, "com.elmevex.tar.happyweal.fileprovider", apkNewName);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Accepts the archive only if it parses, declares this app's package name, and has a non-empty
     * signature array equal, element by element in the same order, to the installed app's. A
     * missing file, an unreadable archive or any exception returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            Signature[] other = archive.signatures;
            return own != null && other != null && other.length > 0 && Arrays.equals(own, other);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package: URI opens the unknown-sources page for this app only, rather than the full
        // list.
        Uri packageURI = Uri.parse("package:" + getApplication().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    /**
     * Download failure callback: it cancels the progress dialog and shows a failure toast on the
     * UI thread.
     */
    public void downFial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                ToastUtil.showS(CustomerTabbarActivity.this, "更新失败");
            }
        });

    }

    /**
     * Sets the progress scale before downLoading values arrive; the long is narrowed to int, so
     * totals up to Integer.MAX_VALUE keep their value.
     */
    public void setMax(final long max) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMax((int) max);
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Maps bar items to setChioceItem indexes: home_new is 0, power is 1, home is 2 and my is
        // 3, which is not the layout order.
        switch (v.getId()) {
            case R.id.home_layout:
                setChioceItem(2);
                break;
            case R.id.home_new_layout:
                setChioceItem(0);
                break;
            case R.id.power_layout:
                setChioceItem(1);
                break;
            case R.id.my_layout:
                setChioceItem(3);
                break;
            case R.id.music_layout:
                // The music button needs a logged-in user. With playback active or paused it opens
                // the player; otherwise it opens the saved book's details, or the book list when
                // no book is saved.
                if (DataManager.getUserBean(this) == null) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                } else {
                    if (MusicManager.isPlaying() || MusicManager.isPaused()) {
                        voice();
                    } else {
                        if (bookDetail != null) {
                            Intent intent = new Intent(this, BookDetailsActivity.class);
                            intent.putExtra("id", bookDetail.getId());
                            startActivityForResult(intent, 0);
                        } else {
                            startActivityForResult(new Intent(this, BookActivity.class), 0);
                        }
                    }

                }
                break;

        }
    }

    /**
     * Every tab except index 0 requires a stored user and opens login otherwise. Selecting a tab
     * resets all tab styles, hides every created fragment, then adds or shows the chosen one, all
     * in one committed transaction. So exactly one fragment is visible, and each is added at most
     * once.
     */
    public void setChioceItem(int index) {
        if (index != 0 && DataManager.getUserBean(this) == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        } else {
            clearChioce();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            hideFragments(ft);
            switch (index) {
                case 0://首页
                    home_new_iv.setImageResource(R.drawable.tabbar_home);
                    home_new_tv.setTextColor(blue);

                    if (homeNewFragment == null) {
                        homeNewFragment = new HomeNewFragment2();
                        ft.add(R.id.content, homeNewFragment);
                    } else {
                        ft.show(homeNewFragment);
                    }

                    break;
                case 1://能量
                    power_iv.setImageResource(R.drawable.tabbar_power);
                    power_tv.setTextColor(blue);

                    if (powerFragment == null) {
                        powerFragment = new PowerFragment();
                        ft.add(R.id.content, powerFragment);
                    } else {
                        ft.show(powerFragment);
                    }

                    break;
                case 2://花瓣
                    home_iv.setImageResource(R.drawable.tabbar_jewel);
                    home_tv.setTextColor(blue);

                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                        ft.add(R.id.content, homeFragment);
                    } else {
                        ft.show(homeFragment);
                    }
                    break;
                case 3://我的
                    my_iv.setImageResource(R.drawable.tabbar_my);
                    my_tv.setTextColor(blue);

                    if (myFragment == null) {
                        myFragment = new MyFragment();
                        ft.add(R.id.content, myFragment);
                    } else {
                        ft.show(myFragment);
                    }

                    break;
            }
            ft.commit();
        }

    }

    /**
     * Restores the unselected icon, white background and black text on all four tabs;
     * setChioceItem then highlights one of them.
     */
    public void clearChioce() {

        home_new_iv.setImageResource(R.drawable.icon_tabbar_home_nor);
        home_new_layout.setBackgroundColor(whirt);
        home_new_tv.setTextColor(gray);

        power_iv.setImageResource(R.drawable.icon_tabbar_power_nor);
        power_layout.setBackgroundColor(whirt);
        power_tv.setTextColor(gray);

        home_iv.setImageResource(R.drawable.icon_tabbar_jewel_nor);
        home_layout.setBackgroundColor(whirt);
        home_tv.setTextColor(gray);

        my_iv.setImageResource(R.drawable.icon_tabbar_my_nor);
        my_layout.setBackgroundColor(whirt);
        my_tv.setTextColor(gray);
    }

    /**
     * Hides only fragments that exist. Hiding keeps their views and state, which is why switching
     * back does not reload them.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (homeNewFragment != null) {
            ft.hide(homeNewFragment);
        }
        if (powerFragment != null) {
            ft.hide(powerFragment);
        }
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (myFragment != null) {
            ft.hide(myFragment);
        }
    }

    /**
     * Registers this activity as the static exit listener before launching the setup screen, so
     * OnExitButton can switch back to the first tab.
     */
    public void toSetup(View view) {
        SetupActivity setupActivity = new SetupActivity();
        Intent intent = new Intent(this, setupActivity.getClass());
        SetupActivity.setOnExitCallBackListener(this);
        startActivityForResult(intent, 0);
    }

    public void toStar(View view) {
        Intent intent = new Intent(this, StarActivity.class);
        startActivity(intent);
    }

    public void toCoinBag(View view) {
        Intent intent = new Intent(this, CoinBagActivity.class);
        startActivityForResult(intent, 0);
    }

    public void toSpeed(View view) {
        Intent intent = new Intent(this, PowerTaskActivity.class);
        startActivityForResult(intent, 0);
    }

    public void toNickname(View view) {
        Intent i = new Intent(this, NicknameActivity.class);
        startActivityForResult(i, 0);
    }

    public void toIcon(View view) {
    }

    /**
     * The checks below are independent ifs, so one result can trigger more than one action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child screen finishing with result code 10 sends the user back to the home tab.
        if (resultCode == 10) {//返回码10时回到首页
            setChioceItem(0);
        }

        // Codes 17–19 come from the picture picker; the helper returns a 480x480 bitmap cropped
        // 1:1, or null if nothing was chosen.
        if (requestCode == 17 || requestCode == 18 || requestCode == 19) {
            Bitmap bitmap = SelectPictureUtils.onActivityResult(this, requestCode, resultCode, data, 480, 480, 1, 1, true);
            if (bitmap != null) {
                uploadIcon(bitmap);
            }
        }
        // Return from the unknown-sources settings page; installApk runs whatever the result code,
        // and its signature check is the only gate.
        if (requestCode == 10086) {
            installApk();
        }

    }

    /**
     * Shape of the avatar upload reply: state "1" means success, msg is shown in a toast, and data
     * holds the new icon value stored on the user.
     */
    public class UploadIconBean {
        public String state;
        public String data;
        public String msg;
    }

    /**
     * Uploads the bitmap as a multipart form with the current user's uid. getParams supplies the
     * uid map as the text part. On success the stored UserBean gets the new icon and the My tab is
     * refreshed. Every outcome dismisses mDialog.
     */
    public void uploadIcon(Bitmap bitmap) {

        mDialog.setMessage("图片上传中...");

        mDialog.show();

        final HashMap<String, String> map = new HashMap<>();
        // Reads the uid from the stored user bean, so this runs only where a logged-in user
        // exists.
        map.put("uid", DataManager.getUserBean(this).getUid());

        FormImage formImage = new FormImage(bitmap);

        PostUploadRequest postUploadRequest = new PostUploadRequest("https://app-server.example/index.php/api/app" + "/upload_icon", formImage, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new Gson();
                Type type = new TypeToken<UploadIconBean>() {
                }.getType();
                UploadIconBean uploadIconBean = gson.fromJson(response.toString(), type);
                if (uploadIconBean.state.equals("1")) {
                    Toast.makeText(CustomerTabbarActivity.this, uploadIconBean.msg, Toast.LENGTH_SHORT).show();
                    UserBean userBean = DataManager.getUserBean(CustomerTabbarActivity.this);
                    userBean.setIcon(uploadIconBean.data);
                    DataManager.setUserBean(CustomerTabbarActivity.this, userBean);
                    myFragment.showIcon();
                } else {
                    Toast.makeText(CustomerTabbarActivity.this, uploadIconBean.msg, Toast.LENGTH_SHORT).show();
                }
                mDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CustomerTabbarActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();

                mDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };

        NetAppCenter.getQueue().add(postUploadRequest);

        return;
    }

    /**
     * Called by SetupActivity through the registered listener; it returns to the home tab, the
     * only one that needs no login.
     */
    @Override
    public void OnExitButton() {
        System.out.println("exit.....");
        setChioceItem(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on. For example, a press at 0 s shows a toast and a second
        // press at 1.5 s finishes the activity, but a second press at 2.5 s counts as a new first
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    private void exit() {
        if (!isexit) {
            isexit = true;
            Toast.makeText(CustomerTabbarActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The timer fires on its own background thread and only clears the flag, so no UI is
            // touched there.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isexit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * Returns the installed versionCode, or 1 if the package lookup throws.
     */
    public int getVersion() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here makes its override reset the font scale before the super call
        // handles the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Any nonzero font scale other than 1, for example 1.3 from system settings, is reset to
     * defaults, so text keeps its designed size whatever the system font setting is.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When MusicManager reports status 3, the play indicator is selected and the cover of the
        // current song spins; any other status stops the spin.
        if (MusicManager.get().getStatus() == 3) {
            music_play_iv.setSelected(true);
            SongInfo currMusic = MusicManager.get().getCurrPlayingMusic();
            Glide.with(this).load(currMusic.getSongCover()).into(bookImageIV);
            bookImageIV.playMusic();
        } else {
            music_play_iv.setSelected(false);
            bookImageIV.stopMusic();
        }

        // A saved book replaces the song cover loaded above with the book image, since both loads
        // target the same view and the later request wins.
        bookDetail = DataManager.getPlayingBookDetail(this);
        if (bookDetail != null) {
            Glide.with(this).load("https://www.app-server.example/" + bookDetail.getImg()).into(bookImageIV);
        }

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    /**
     * Opens the player screen with request code 1. After 100 ms it seeks the current track: while
     * playing, to the position read now plus 500 (a position of 12000 becomes 12500); while
     * paused, back to the same position.
     */
    private void voice() {
        Intent intent = new Intent();
        intent.setClass(this, MusicPlayActivity.class);
        startActivityForResult(intent, 1);
        MusicManager.get().getPlayList();
        //判断是否是正在播放的歌曲
        boolean isPlaying = MusicManager.isPlaying();
        if (isPlaying) {
            Log.i("devlog", "isCurrMusicIsPlaying");
            // The position is read before the delay and captured as final, so the seek uses the
            // value from the moment of the tap.
            final int progress = (int) MusicManager.get().getProgress();
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicManager.get().seekTo((progress + 500));
                }
            }, 100);

        } else {
            boolean isPause = MusicManager.isPaused();//判断是否是暂停的歌曲
            if (isPause) {
                Log.i("devlog", "isCurrMusicIsPaused");
                final int progress = (int) MusicManager.get().getProgress();
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicManager.get().seekTo(progress);
                    }
                }, 100);
            }
        }
    }


}
