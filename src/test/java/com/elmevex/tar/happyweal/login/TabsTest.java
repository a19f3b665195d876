/*
 * Tests the tab shell and the screens reached from it, driving the shell through one
 * ActivityController so lifecycle steps and activity results can be replayed by hand. Tabs that
 * need a user send a logged-out user to Login. openMyTab logs in, waits for the system parameters
 * and switches to the my tab before returning its fragment. Results of started screens (photo
 * pick, crop, settings logout) are fed back with receiveResult. The update check is steered by
 * version_android in the backend's system_para. Where the mini-player leads depends on whether
 * music plays, a user is stored and a book was last played.
 */
package com.elmevex.tar.happyweal.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.Class.My.MyFragment;
import com.elmevex.tar.happyweal.Class.My.NicknameActivity;
import com.elmevex.tar.happyweal.Class.My.SetupActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.MusicPlayActivity;
import com.elmevex.tar.happyweal.Class.fragments.HomeNewFragment2;
import com.elmevex.tar.happyweal.Class.fragments.PowerFragment;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab shell (CustomerTabbarActivity) and what it reaches: nickname, avatar, update, settings, mini-player. */
public class TabsTest extends ScreenTest {
    /**
     * The controller of the tab shell opened last. Tests use it to pause, stop, restart and resume
     * the shell and to deliver results to it.
     */
    private ActivityController<CustomerTabbarActivity> tabs;

    private CustomerTabbarActivity openTabs() {
        tabs = controller(CustomerTabbarActivity.class, null).setup();
        return tabs.get();
    }

    /** The tab shell of a stored user, on its my tab once the system parameters are stored. */
    private MyFragment openMyTab(String uid) throws Exception {
        loginAs(uid);
        CustomerTabbarActivity a = openTabs();
        // Waits for the system parameters the shell fetches after opening before switching tabs.
        await(() -> DataManager.getSystemBean(a) != null);
        a.findViewById(R.id.my_layout).performClick();
        await(() -> fragment(a, MyFragment.class) != null);
        return fragment(a, MyFragment.class);
    }

    /** The tab of that class, once added (Glide adds fragments of its own beside the tabs). */
    private static <T> T fragment(CustomerTabbarActivity a, Class<T> type) {
        // Returns the first fragment of the requested type, or null until such a fragment has been
        // added.
        for (Object f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static String startedClass() throws InterruptedException {
        return nextStartedActivity().getComponent().getClassName();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void theTabsSwitchAndSendALoggedOutUserToLogin() throws Exception {
        CustomerTabbarActivity a = openTabs();
        a.findViewById(R.id.power_layout).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass());
        // The home tab keeps the highlight colour because the switch to the power tab was refused.
        assertEquals(0xff0ab2fb, ((TextView) a.findViewById(R.id.home_new_tv)).getCurrentTextColor());

        loginAs("2");
        // The user is logged in while the shell is already open, so the test again waits for the
        // system parameters before the power tab opens.
        await(() -> DataManager.getSystemBean(a) != null);
        a.findViewById(R.id.power_layout).performClick();
        await(() -> fragment(a, PowerFragment.class) != null);
        assertEquals(0xff0ab2fb, ((TextView) a.findViewById(R.id.power_tv)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) a.findViewById(R.id.home_new_tv)).getCurrentTextColor());
        // Switching tabs hides the home fragment rather than removing it.
        assertTrue(fragment(a, HomeNewFragment2.class).isHidden());
    }

    @Test
    public void theNewNicknameShowsOnTheProfile() throws Exception {
        MyFragment my = openMyTab("2");
        my.getView().findViewById(R.id.nickname_tv).performClick();
        NicknameActivity edit = open(nextStartedActivity());
        assertEquals("小红", text(edit, R.id.editText));
        // An empty nickname sends no upload request, as the backend log confirms.
        type(edit, R.id.editText, "");
        edit.findViewById(R.id.right_tv).performClick();
        assertFalse(backend.log.toString().contains("/app/upload_nickname"));
        type(edit, R.id.editText, "红红");
        edit.findViewById(R.id.right_tv).performClick();
        await(edit::isFinishing);
        assertEquals("红红", backend.find("users", "uid", "2").get("nickname").getAsString());
        // Stopping and restarting the shell, as a return from the edit screen would, makes the my
        // tab show the stored nickname.
        tabs.pause().stop().start().resume();
        assertEquals("红红", ((TextView) my.getView().findViewById(R.id.nickname_tv)).getText().toString());
    }

    @Test
    public void aCroppedPhotoBecomesTheAvatar() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyFragment my = openMyTab("1");
        my.getView().findViewById(R.id.icon_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_picture_album).performClick();
        Intent pick = nextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album answers with a content URI, and the app reacts by starting the crop screen.
        shadowOf(tabs.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextStartedActivity();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
        // The crop output URI is backed by the app's own icon bytes, so the upload has a real
        // image to send.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(cropped, new ByteArrayInputStream(photo));
        shadowOf(tabs.get()).receiveResult(crop, Activity.RESULT_OK, null);
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = backend.find("users", "uid", "1").get("icon").getAsString();
        // The stored icon name must be a file the backend received, and the user bean must hold
        // the same name.
        assertTrue(backend.files.containsKey(icon));
        assertEquals(icon, DataManager.getUserBean(tabs.get()).getIcon());
    }

    /** The update dialog (upload_dialog), once shown. */
    private static Dialog updateOffer() {
        // Finds the shown dialog that contains upload_describe, or returns null when there is
        // none.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.upload_describe) != null).findFirst().orElse(null);
    }

    @Test
    public void aNewerVersionIsDownloadedAndTheInstallChecksItsSignature() throws Exception {
        // version_android 2 in system_para makes the shell offer an update. The next test sets 1
        // and gets no offer.
        backend.db.getAsJsonObject("system_para").addProperty("version_android", "2");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("2");
        // External storage is mounted so the download can be written to planet.apk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openTabs();
        await(() -> updateOffer() != null);
        Dialog offer = updateOffer();
        assertEquals("修复已知问题，提升稳定性。", ((TextView) offer.findViewById(R.id.upload_describe)).getText().toString());
        offer.findViewById(R.id.dialog_btn_upload).performClick();
        await(() -> "下载完成".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/download/happyweal.apk")),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "planet.apk").toPath()));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Installing this downloaded apk ends in the update-failed toast.
        await(() -> ShadowToast.showedToast("更新失败"));
    }

    @Test
    public void theCurrentVersionGetsNoUpdateDialog() throws Exception {
        backend.db.getAsJsonObject("system_para").addProperty("version_android", "1");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTabs();
        await(() -> ShadowToast.showedToast("已是最新版本"));
        // No user is logged in here, yet the version check still runs and shows no update dialog.
        assertNull(updateOffer());
    }

    @Test
    public void logoutInTheSettingsGoesBackToTheFirstTab() throws Exception {
        MyFragment my = openMyTab("2");
        withText(my.getView(), "设置").performClick();
        Intent toSetup = nextStartedActivity();
        SetupActivity setup = open(toSetup);
        tabs.pause().stop().saveInstanceState(new Bundle());   // covered by the settings
        setup.findViewById(R.id.exit_btn).performClick();
        assertNull(DataManager.getUserBean(setup));
        assertEquals(10, shadowOf(setup).getResultCode());
        assertTrue(setup.isFinishing());
        // The shell restarts and receives the settings result 10 before resuming, in the order
        // Android uses on a return.
        tabs.restart();
        shadowOf(tabs.get()).receiveResult(toSetup, 10, null);
        tabs.resume();
        assertEquals(0xff0ab2fb, ((TextView) tabs.get().findViewById(R.id.home_new_tv)).getCurrentTextColor());
        // Logging out moves the shell to the home tab and hides the my fragment.
        await(my::isHidden);
        tabs.get().findViewById(R.id.my_layout).performClick();
        // With no stored user left, the my tab now sends the user to Login.
        assertEquals(LoginActivity.class.getName(), startedClass());
    }

    @Test
    public void theMiniPlayerOpensThePlayerWhileMusicPlays() throws Exception {
        String url = "https://www.app-server.example/uploads/audio/1-1.mp3";
        // Registers a 60000 ms track with no preparation delay, so the player can start and report
        // playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SongInfo song = new SongInfo();
        song.setSongId("1");
        song.setSongUrl(url);
        MusicManager.get().playMusicByInfo(song);
        try {
            await(MusicManager::isPlaying);
            loginAs("2");
            CustomerTabbarActivity a = openTabs();
            // music_play_iv shows as selected while music plays.
            assertTrue(a.findViewById(R.id.music_play_iv).isSelected());
            a.findViewById(R.id.music_layout).performClick();
            assertEquals(MusicPlayActivity.class.getName(), startedClass());
        } finally {
            // Stops playback so the music manager does not carry a playing state into later tests.
            MusicManager.get().stopMusic();
        }
    }

    @Test
    public void theMiniPlayerOtherwiseOpensLoginTheLastBookOrTheBookHub() throws Exception {
        CustomerTabbarActivity a = openTabs();
        a.findViewById(R.id.music_layout).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass());
        loginAs("2");
        a.findViewById(R.id.music_layout).performClick();
        // Logged in with no last book stored, the mini-player opens the book hub.
        assertEquals(BookActivity.class.getName(), startedClass());
        BooksDetail book = new BooksDetail();
        book.setId("3");
        book.setImg("uploads/book/3.png");
        DataManager.setPlayingBookDetail(a, book);
        // Pausing and resuming makes the shell read the newly stored playing book before the next
        // click.
        tabs.pause().resume();
        a.findViewById(R.id.music_layout).performClick();
        Intent details = nextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives id 3, the id of the stored book.
        assertEquals("3", details.getStringExtra("id"));
    }
}
