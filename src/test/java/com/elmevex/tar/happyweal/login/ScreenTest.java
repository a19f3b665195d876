package com.elmevex.tar.happyweal.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.NetAppCenter;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a test opens are destroyed after it (LoginActivity stays subscribed to EventBus until
 * then), and the replies still on their way are dropped (they would reach the next test's looper).
 */
abstract class ScreenTest extends BackendTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen the intent names, as Android starts it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return controller(type, intent).setup().get();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller;
    }

    @After
    public void closeScreens() {
        NetAppCenter.getQueue().cancelAll(request -> true);
        for (ActivityController<?> controller : opened) controller.destroy();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, String text) {
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    /** The view under root showing text (for views the layouts give no id). */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
