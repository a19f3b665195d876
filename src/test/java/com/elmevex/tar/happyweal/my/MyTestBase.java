package com.elmevex.tar.happyweal.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The my-page tests: a logged-in user on the tab screen's "我的" tab, with the system parameters stored as the home tab stores them. */
public abstract class MyTestBase extends BackendTest {
    /** Each test starts from the seed data. */
    @Before
    public void freshBackend() throws Exception {
        resetBackend();
    }

    protected static CustomerTabbarActivity openMyTab(String uid) throws InterruptedException {
        loginAs(uid);
        storeSystemPara();
        CustomerTabbarActivity tabs = Robolectric.buildActivity(CustomerTabbarActivity.class).setup().get();
        tabs.findViewById(R.id.my_layout).performClick();
        await(() -> tabs.findViewById(R.id.tv_fans_1) != null);
        await(() -> text(tabs, R.id.tv_remain_money).length() > 0 && !text(tabs, R.id.tv_fans_1).isEmpty());
        while (nextStarted() != null) { }
        return tabs;
    }

    /** Starts the activity the intent names, as Android would. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the view out again at its size, as the next frame would (a list filled by a reply). */
    protected static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return view;
    }

    private static Intent nextStarted() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
