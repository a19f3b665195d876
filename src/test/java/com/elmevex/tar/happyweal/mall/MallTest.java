package com.elmevex.tar.happyweal.mall;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mall's tests: each starts from the seed data, with the system parameters stored as the app stores them. */
abstract class MallTest extends BackendTest {
    @Before
    public void freshState() throws Exception {
        resetBackend();
        storeSystemPara();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The title bar's right-hand button. */
    static void titleButton(Activity activity) {
        click(activity.getWindow().getDecorView(), R.id.right_tv);
    }

    /** The view of the activity's fragment of that class, once it is shown. */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        View[] view = new View[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static JsonObject row(String table, String field, String value) {
        return backend.find(table, field, value);
    }

    /** The stand-in's goods on sale with one of the activities ("1" group, "2" claim, "3" raffle), in table order. */
    static List<JsonObject> onSale(String... activities) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : backend.table("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ("1".equals(g.get("sj").getAsString()) && Arrays.asList(activities).contains(g.get("activity").getAsString())) goods.add(g);
        }
        return goods;
    }

    /** The rows of a pull-to-refresh list, without its refresh header and load-more row. */
    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** The item view at the adapter position of a list laid out on screen. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View item(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
