/*
 * Reaches the settings screen from user 2's my tab. It checks that an empty feedback shows no
 * toast and calls no backend, and that a real one is stored in the feedbacks table. It also checks
 * that the contact screen shows the version name.
 */
package com.elmevex.tar.happyweal.my;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elmevex.tar.happyweal.Class.My.CallWeActivity;
import com.elmevex.tar.happyweal.Class.My.FeedbackActivity;
import com.elmevex.tar.happyweal.Class.My.SetupActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Feedback and contact us, from the my tab's settings. */
public class FeedbackTest extends MyTestBase {
    private static SetupActivity setup() throws Exception {
        CustomerTabbarActivity tabs = openMyTab("2");
        ArrayList<View> found = new ArrayList<>();
        // The settings entry is found by its visible text and the first match is clicked, so an
        // earlier view with the same text would be clicked instead.
        tabs.getWindow().getDecorView().findViewsWithText(found, "设置", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return open(SetupActivity.class, nextStartedActivity());
    }

    @Test
    public void feedbackIsKeptAndEmptyTextIsNotSent() throws Exception {
        setup().findViewById(R.id.feedback_tv).performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class, nextStartedActivity());
        View submit = ((TitleView) feedback.findViewById(R.id.title_bar)).mRightTv;
        int calls = backend.log.size();
        // Clearing toasts first lets the null check prove that the empty submit showed none at
        // all.
        ShadowToast.reset();
        submit.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(calls, backend.log.size());

        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("转出记录希望能按月筛选。");
        submit.performClick();
        await(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // The table already held one row, so the new feedback is the second, at index 1.
        assertEquals(2, backend.table("feedbacks").size());
        assertEquals("转出记录希望能按月筛选。", backend.table("feedbacks").get(1).getAsJsonObject().get("feedback").getAsString());
    }

    @Test
    public void contactUsShowsTheVersion() throws Exception {
        setup().findViewById(R.id.callwe_tv).performClick();
        Intent next = nextStartedActivity();
        CallWeActivity callWe = open(CallWeActivity.class, next);
        assertEquals("版本:1.0", text(callWe, R.id.versionName_text));
    }
}
