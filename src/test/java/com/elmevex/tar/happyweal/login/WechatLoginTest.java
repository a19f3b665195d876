/*
 * Runs WeChat sign-in without the WeChat app itself. askWechat presses the WeChat button and
 * checks the auth request the SDK starts. wechatAnswers builds the SDK intent the WeChat app would
 * send back and opens the app's WXEntryActivity with it. The error code and auth code in that
 * answer decide the outcome: a known user goes to the tabs, a new one first binds a phone on
 * HWBindPhoneActivity and then completes the profile, and a cancelled or unknown answer logs
 * nobody in.
 */
package com.elmevex.tar.happyweal.login;

import android.content.Intent;
import android.os.Bundle;

import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.Class.Login.LoginInfoActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.HWBindPhoneActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.AppApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in with WeChat (LoginActivity, wxapi.WXEntryActivity) and binding a phone (HWBindPhoneActivity). */
public class WechatLoginTest extends ScreenTest {
    /**
     * Set by askWechat. The tests read the stored user and the finishing state through this Login
     * screen.
     */
    private LoginActivity login;

    /** Taps the WeChat button: the SDK hands the auth request to the WeChat app. */
    private void askWechat() throws Exception {
        login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.wechat_login).performClick();
        Intent req = nextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", req.getComponent().getClassName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    /** Plays the WeChat app: delivers its answer to the app's WXEntryActivity as the SDK expects it. */
    private void wechatAnswers(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "mallgo_appsite";
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 638058496;
        // The message extras carry the token key, content, SDK version and sending package. The
        // checksum is computed from the same content, version and package values, so a change to
        // one of them must be made in both places.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
        // The entry activity must finish itself after handling the answer.
        assertTrue(open(answer).isFinishing());
    }

    @Test
    public void aKnownWechatUserLogsIn() throws Exception {
        askWechat();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-xiaoming");
        assertEquals(CustomerTabbarActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("1", DataManager.getUserBean(login).getUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aNewWechatUserBindsAPhoneThenCompletesTheProfile() throws Exception {
        askWechat();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-newfriend");
        // A code with no matching account leads to the phone binding screen.
        HWBindPhoneActivity bind = open(nextStartedActivity());
        type(bind, R.id.et_phone, "123");
        bind.findViewById(R.id.get_code_tv).performClick();
        // Three digits fail the phone format check before any request is made.
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_phone, "13900000009");
        bind.findViewById(R.id.get_code_tv).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_code, AppApi.codes.get("13900000009"));
        bind.findViewById(R.id.iv_bind).performClick();

        LoginInfoActivity info = open(nextStartedActivity());
        // The profile screen is prefilled with the WeChat nickname the backend returned for this
        // code.
        assertEquals("新朋友", text(info, R.id.nickname_et));
        tap(info, "完成");
        assertEquals(CustomerTabbarActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        JsonObject user = backend.find("users", "mobile", "13900000009");
        // Binding stores the WeChat unionid on the new phone user's row.
        assertEquals("union-0009", user.get("unionid").getAsString());
        assertEquals("新朋友", user.get("nickname").getAsString());
        assertEquals(user.get("uid").getAsString(), DataManager.getUserBean(info).getUid());
    }

    @Test
    public void aCancelledOrUnknownAuthorisationLogsNobodyIn() throws Exception {
        askWechat();
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "wx-code-xiaoming");
        // A second answer, this time with a code the backend does not know.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-stale");
        await(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one wechatLogin request was made, so the cancelled answer sent none.
        assertEquals(1, calls("/app/wechatLogin"));
        assertNull(DataManager.getUserBean(login));
        assertFalse(login.isFinishing());
    }
}
