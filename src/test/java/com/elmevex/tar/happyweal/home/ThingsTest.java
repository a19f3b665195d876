/*
 * Walks user 3 through the good-things flow. An empty submit is refused with a toast, while two
 * filled entries submit and open the success screen with the power gain. That screen's history
 * link opens a list whose single row shows today's entries. Each screen is built from the intent
 * the previous step started, after the target class is checked.
 */
package com.elmevex.tar.happyweal.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.Home.ThingsActivity;
import com.elmevex.tar.happyweal.Class.Home.ThingsHistoryActivity;
import com.elmevex.tar.happyweal.Class.Home.ThingsSuccessActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.elmevex.tar.happyweal.home.HomePageTest.layout;
import static org.junit.Assert.assertEquals;

/** Three good things: submit, the success page, the history. */
public class ThingsTest extends BackendTest {
    @Test
    public void submitThreeThenSeeThemInTheHistory() throws Exception {
        loginAs("3");
        Activity things = Robolectric.buildActivity(ThingsActivity.class).setup().get();
        things.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入好事内容", ShadowToast.getTextOfLatestToast());
        ((EditText) things.findViewById(R.id.thing_1_et)).setText("给妈妈打了电话");
        ((EditText) things.findViewById(R.id.thing_3_et)).setText("学会了做红烧肉");
        // Submits with the middle entry left empty. The history row later shows the third entry in
        // its second slot.
        things.findViewById(R.id.submit_btn).performClick();
        Intent success = nextStartedActivity();
        assertEquals(ThingsSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("提交成功，幸福力+10", ShadowToast.getTextOfLatestToast()); // 2 things x good_thing_power 5
        assertEquals(20, backend.find("users", "uid", "3").get("power").getAsInt());
        Activity done = Robolectric.buildActivity(ThingsSuccessActivity.class, success).setup().get();
        ArrayList<View> history = new ArrayList<>();
        done.getWindow().getDecorView().findViewsWithText(history, "历史好事", View.FIND_VIEWS_WITH_TEXT);
        history.get(0).performClick();
        Intent list = nextStartedActivity();
        assertEquals(ThingsHistoryActivity.class.getName(), list.getComponent().getClassName());
        Activity past = Robolectric.buildActivity(ThingsHistoryActivity.class, list).setup().get();
        ListView rows = past.findViewById(R.id.list);
        // The list fills only after the server reply, so the test waits for exactly one row before
        // touching it.
        await(() -> rows.getCount() == 1);
        // A ListView creates its child views only during layout, so without this getChildAt would
        // return null.
        layout(past);
        View row = rows.getChildAt(0);
        assertEquals("今天", ((TextView) row.findViewById(R.id.time_tv)).getText().toString());
        // Each thing is shown with a leading space before its text.
        assertEquals(" 给妈妈打了电话", ((TextView) row.findViewById(R.id.thing_1_tv)).getText().toString());
        assertEquals(" 学会了做红烧肉", ((TextView) row.findViewById(R.id.thing_2_tv)).getText().toString());
        // The row starts collapsed with its second thing hidden, and clicking the row's layout
        // expands it.
        assertEquals(View.GONE, row.findViewById(R.id.thing_2_tv).getVisibility());
        row.findViewById(R.id.layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.thing_2_tv).getVisibility());
    }
}
