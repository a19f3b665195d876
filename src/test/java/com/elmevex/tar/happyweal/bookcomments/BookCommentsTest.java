package com.elmevex.tar.happyweal.bookcomments;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the book comments, my books, coupons, codes and invites tests. */
public abstract class BookCommentsTest extends BackendTest {
    /** The texts of the shown text views under the root, in layout order (lays the views out first). */
    static List<String> texts(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The item view of a list row (the pull-to-refresh lists count their header as row 0). */
    static View row(RecyclerView list, int position) {
        texts(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper for the time the screens wait before they ask (their postDelayed). */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
