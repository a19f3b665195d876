package com.elmevex.tar.happyweal.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.exchangeGoods.EXShopManagerActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeHomeActivity;
import com.elmevex.tar.happyweal.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The shop owner's and team leader's screens: the stand-in's seed state afresh for each test, user 1 (shop 1's owner) logged in. */
@Config(qualifiers = "h2000dp")
public abstract class ManageTest extends BackendTest {
    @Before
    public void freshSeed() throws Exception {
        resetBackend();
        loginAs("1");
    }

    /** The mall (as the home page opens it, after the app stored the system parameters), its "other" menu shown. */
    static Dialog otherMenu() {
        storeSystemPara();
        Robolectric.buildActivity(ExchangeHomeActivity.class).setup().get().findViewById(R.id.rabtn_other).performClick();
        return dialog();
    }

    /** Taps the shop manager's tab button and returns the page (fragment view) it shows. */
    static View tab(EXShopManagerActivity manager, int button, Class<? extends Fragment> page) throws InterruptedException {
        manager.findViewById(button).performClick();
        Fragment[] shown = new Fragment[1];
        await(() -> (shown[0] = manager.getSupportFragmentManager().getFragments().stream()
                .filter(page::isInstance).findFirst().orElse(null)) != null && shown[0].getView() != null);
        return shown[0].getView();
    }

    /** Builds and shows the activity the intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Taps the view, opens the screen it starts and returns it. */
    static <T extends Activity> T tapOpen(View view) throws Exception {
        view.performClick();
        return open(nextStartedActivity());
    }

    /** Hands the child's result back to the caller that started it with that intent. */
    static void back(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the row, types the text into the editor it opens, saves and hands the text back. */
    static void edit(Activity caller, View row, String text) throws Exception {
        Activity editor = tapOpen(row);
        ((TextView) editor.findViewById(R.id.et_text)).setText(text);
        save(editor);
        back(caller, editor);
    }

    /** The title bar's right button (save, add, ...). */
    static void save(Activity activity) {
        activity.findViewById(R.id.right_tv).performClick();
    }

    /** The row view at the adapter position, after the list has been laid out. */
    static View row(RecyclerView list, int position) {
        try {
            await(() -> list.getAdapter().getItemCount() > position);
            list.scrollToPosition(position);
            await(() -> list.findViewHolderForAdapterPosition(position) != null);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list shows that many rows holding the view (its data rows, not header, footer or empty view). */
    static void awaitRows(RecyclerView list, int id, int count) throws InterruptedException {
        await(() -> {
            int rows = 0;
            for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(id) != null) rows++;
            return rows == count;
        });
    }

    /** The shown row (or footer) whose view id shows the text. */
    static View rowWith(RecyclerView list, int id, String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.findViewById(id) != null && text(child, id).equals(text)) found[0] = child;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The amount a view shows ("¥12.5", "12.50"). */
    static BigDecimal amount(View parent, int id) {
        return new BigDecimal(text(parent, id).replace("¥", "")).setScale(2, RoundingMode.HALF_UP);
    }

    /** The amounts of the view id summed over the shown rows (not the totals footer). */
    static BigDecimal sum(RecyclerView list, int id) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(id) != null && row.findViewById(R.id.tv_total_price) == null) sum = sum.add(amount(row, id));
        }
        return sum;
    }

    /** Grants the photo permissions, taps the image slot and picks a picture from the album for it. */
    static void pickImage(Activity activity, int slot) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(slot).performClick();
        dialog().findViewById(R.id.select_picture_album).performClick();
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(nextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(toast()));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String field(String table, String id, String field) {
        JsonObject row = backend.find(table, "id", id);
        return row == null || !row.has(field) ? null : row.get(field).getAsString();
    }
}
