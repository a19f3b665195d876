/*
 * Drives the app's two share paths through the WeChat SDK and checks what the SDK would hand to
 * the WeChat app. Each test starts with the share manager's singleton cleared and user 1 logged
 * in. sentToWeChat takes the next started activity, checks that it targets WeChat's
 * WXEntryActivity and returns its extras for the assertions. Without a signed WeChat package
 * installed the SDK starts nothing. Once one is installed, the invite screen and an article both
 * reach WeChat: friendw sends scene 0 and friendr sends scene 1.
 */
package com.elmevex.tar.happyweal.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.Home.AdviceWebActivity;
import com.elmevex.tar.happyweal.Class.Home.InviteActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share to WeChat: the chosen target's request reaches the WeChat SDK with the link, title and text. */
public class ShareTest extends BackendTest {
    @Before
    public void freshProcess() {
        // The manager is a process-wide singleton; each test is a fresh process.
        ReflectionHelpers.setStaticField(WechatShareManager.class, "mInstance", null);
        loginAs("1");
    }

    /**
     * Opens an article whose link ends in news/8. The timeline share later expects cid=8 in the
     * shared link, so these two numbers must change together.
     */
    static Activity article() {
        return Robolectric.buildActivity(AdviceWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdviceWebActivity.class)
                .putExtra("weblink", "http://www.app.example/Home/index/news/8").putExtra("title", "如何与坏情绪和平相处")).setup().get();
    }

    /** What the SDK sends to the WeChat app. */
    static Bundle sentToWeChat() {
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test if the SDK started anything other than WeChat's entry activity, before
        // any extras are read.
        assertEquals("com.tencent.mm/.plugin.base.stub.WXEntryActivity", sent.getComponent().flattenToShortString());
        return sent.getExtras();
    }

    @Test
    public void withoutTheWeChatAppTheSdkRefuses() throws Exception {
        article().findViewById(R.id.share_adviceweb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.friendw).performClick();
        // Unlike the next test, this one installs no signed WeChat package, so the SDK's signature
        // check fails and no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed")));
    }

    @Test
    public void theChosenTargetGetsLinkTitleAndText() throws Exception {
        // The WeChat app's stand-in: installed, signed as the SDK checks.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The signature is read from the SDK's own constant by reflection, so the installed
        // package passes the SDK's check whatever that value holds.
        wechat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        storeSystemPara();
        Activity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ArrayList<View> share = new ArrayList<>();
        // The invite screen's share button is found by its label, and the first match is clicked.
        invite.getWindow().getDecorView().findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.friendw).performClick();
        Bundle chat = sentToWeChat();
        // friendw sends scene 0, the chat session, and the link carries invite code HW0001
        // together with uid 1 of the logged-in user.
        assertEquals(0, chat.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("http://www.shareapp.example/index.php/Home/Index/weblogin?invite=HW0001&uid=1", chat.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("登陆幸福星球  开启幸福生活！", chat.getString("_wxobject_title"));
        assertEquals("下载幸福星球，开启幸福生活", chat.getString("_wxobject_description"));
        article().findViewById(R.id.share_adviceweb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.friendr).performClick();
        Bundle timeline = sentToWeChat();
        // friendr sends scene 1, the timeline. Only the link's prefix up to cid=8& is checked,
        // because the query goes on after it.
        assertEquals(1, timeline.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("如何与坏情绪和平相处", timeline.getString("_wxobject_title"));
        assertEquals("来自幸福星球APP的幸福资讯", timeline.getString("_wxobject_description"));
        assertTrue(timeline.getString("_wxwebpageobject_webpageUrl").startsWith("http://www.app.example/Home/index/share?cid=8&"));
    }
}
