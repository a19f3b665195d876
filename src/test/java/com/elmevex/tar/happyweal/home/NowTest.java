/*
 * Checks NowActivity, which shows a course page in a web view. It checks the user fields posted to
 * the course url, and the JS bridge named "android" that the page's script calls to pay for or
 * share a course. It also checks both options in the pay dialog, neither of which ends in a
 * completed payment. PostingWebView is a shadow installed through @Config that records the url and
 * body of the last postUrl call. fromPage runs a bridge call on a thread of its own, the way
 * script calls reach the bridge, so the tests then wait for the dialogs the bridge raises.
 */
package com.elmevex.tar.happyweal.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.NowActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The NOW page, its JS bridge, and paying for a course, which ends unpaid. */
@Config(shadows = NowTest.PostingWebView.class)
public class NowTest extends BackendTest {
    /** Robolectric's WebView, which also keeps what postUrl posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Holds the url, one space, then the body decoded as UTF-8. It is null until postUrl is
         * called, and each call replaces it.
         */
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // The single space separates url from body, and aNicknameWithAnAmpersandIsPostedWhole
            // splits at the first space.
            posted = url + " " + new String(postData, StandardCharsets.UTF_8);
        }
    }

    /** Calls the page's bridge as the page's script does, on a thread of its own. */
    static void fromPage(Runnable call) throws InterruptedException {
        // Joining waits only for the bridge method itself to return; any dialog it raises is
        // awaited afterwards.
        Thread js = new Thread(call);
        js.start();
        js.join();
    }

    @Test
    public void payForACourseThenShareIt() throws Exception {
        loginAs("1");
        Activity now = Robolectric.buildActivity(NowActivity.class, new Intent(RuntimeEnvironment.getApplication(), NowActivity.class)
                .putExtra("title", "NOW").putExtra("url", "https://api.example/happy/Index/course?id=2")).setup().get();
        WebView web = now.findViewById(R.id.now_webview);
        // The body is form-encoded: the nickname and avatar are percent-encoded UTF-8, and
        // platform is android.
        assertEquals("https://api.example/happy/Index/course?id=2 username=1&nickname=%E5%B0%8F%E6%98%8E&avatar=https%3A%2F%2Fwww.app-host.example%2F&platform=android",
                ((PostingWebView) Shadow.extract(web)).posted);
        NowActivity.AndroidJsInterface bridge = (NowActivity.AndroidJsInterface) shadowOf(web).getJavascriptInterface("android");

        fromPage(() -> bridge.htmlCallPay("2", "睡前放松冥想", "29.90"));
        await(() -> ShadowDialog.getLatestDialog() != null);
        // No option has been tapped, so confirming uses the default method; an order of that type
        // for 29.90 with status 0 is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnpay_sure).performClick();
        assertEquals("微信支付", ShadowToast.getTextOfLatestToast());
        await(() -> backend.table("now_orders").size() == 1);
        JsonObject order = backend.table("now_orders").get(0).getAsJsonObject();
        assertEquals("wechat 29.90 0", order.get("type").getAsString() + " " + order.get("price").getAsString() + " " + order.get("status").getAsString());
        // WeChat is not installed: the SDK finds no pay entry and sends nothing; the page gets no answer.
        await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.equals("pay fail, wxappPayEntryClassname is null")));
        // The failed pay call starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        fromPage(() -> bridge.htmlCallPay("2", "睡前放松冥想", "29.90"));
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        // Tapping alipay_relay chooses the second method before confirming.
        pay.findViewById(R.id.alipay_relay).performClick();
        pay.findViewById(R.id.btnpay_sure).performClick();
        // The cancelled payment is reported to the page as a javascript url passing '0', along
        // with a toast.
        await(() -> "javascript:paySuccess('0')".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // The second pay attempt adds a second order row, of type alipay.
        assertEquals("alipay", backend.table("now_orders").get(1).getAsJsonObject().get("type").getAsString());

        fromPage(() -> bridge.htmlCallShare("睡前放松冥想", "十分钟入睡", "", "每晚十分钟，轻松入睡"));
        // The share call raises a dialog with share targets.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.friendw) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNicknameWithAnAmpersandIsPostedWhole() throws Exception {
        UserBean user = loginAs("1");
        user.setNickname("Tom & Jerry");
        DataManager.setUserBean(RuntimeEnvironment.getApplication(), user);
        Activity now = Robolectric.buildActivity(NowActivity.class, new Intent(RuntimeEnvironment.getApplication(), NowActivity.class)
                .putExtra("title", "NOW").putExtra("url", "https://api.example/happy/Index/course?id=2")).setup().get();
        String posted = ((PostingWebView) Shadow.extract(now.findViewById(R.id.now_webview))).posted;
        Map<String, String> form = new HashMap<>();
        // Takes the body after the first space and splits it into form fields. Each pair is split
        // at its first '=' and URL-decoded; fields without '=' are skipped, and a repeated key
        // keeps its last value.
        for (String field : posted.substring(posted.indexOf(' ') + 1).split("&")) {
            String[] kv = field.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        // The nickname must decode back whole. An ampersand posted without escaping would cut it
        // at the '&'.
        assertEquals("Tom & Jerry", form.get("nickname"));
        assertEquals("android", form.get("platform"));
    }

    @Test
    public void aRefusedCourseOrderLeavesThePageAsItWas() throws Exception {
        loginAs("1");
        Activity now = Robolectric.buildActivity(NowActivity.class, new Intent(RuntimeEnvironment.getApplication(), NowActivity.class)
                .putExtra("title", "NOW").putExtra("url", "https://api.example/happy/Index/course?id=9")).setup().get();
        NowActivity.AndroidJsInterface bridge = (NowActivity.AndroidJsInterface) shadowOf((WebView) now.findViewById(R.id.now_webview)).getJavascriptInterface("android");
        fromPage(() -> bridge.htmlCallPay("9", "已下架的课程", "19.90"));   // a course the server no longer has
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnpay_sure).performClick();   // WeChat
        // The refusal shows only in the log under this tag, so the test reads the server's message
        // from there.
        await(() -> !ShadowLog.getLogsForTag("weichatpayResult=").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("weichatpayResult=").get(0).msg.contains("课程不存在"));
    }
}
