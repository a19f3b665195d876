package com.elmevex.tar.happyweal.lottery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Each lottery test starts from the seed's lottery tables, with the current issue (26145) open now. */
abstract class LotteryBase extends BackendTest {
    private static final String[] TABLES = {"lottery_issues", "lottery_tickets"};
    private static JsonObject seed;
    protected JsonObject issue;

    @Before
    public void openIssue() {
        if (seed == null) {
            seed = new JsonObject();
            for (String t : TABLES) seed.add(t, backend.table(t).deepCopy());
        }
        for (String t : TABLES) backend.db.add(t, seed.get(t).deepCopy());
        issue = backend.find("lottery_issues", "issue", "26145");
        window(-24, 48);
    }

    /** Moves the current issue's claim window to these hours from now. */
    protected void window(int startHours, int openHours) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        issue.addProperty("starttime", LocalDateTime.now().plusHours(startHours).format(f));
        issue.addProperty("opentime", LocalDateTime.now().plusHours(openHours).format(f));
    }

    /** The texts shown under the view, in layout order. */
    static List<String> texts(View v) {
        List<String> into = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) into.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return into;
    }
}
