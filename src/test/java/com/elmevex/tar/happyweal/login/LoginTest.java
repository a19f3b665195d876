/*
 * Tests phone sign-in end to end against the backend. enterCode opens Login, requests an SMS code
 * and types the code AppApi.codes recorded for that number. submit then ticks the agreement box
 * and presses the login button. Known numbers go straight to the tab shell, while new numbers go
 * to the profile screen, where the nickname and an optional invite code are checked before the
 * tabs open. Replies from the server arrive asynchronously, so toasts caused by them are awaited,
 * while local checks are asserted at once.
 */
package com.elmevex.tar.happyweal.login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.elmevex.tar.happyweal.Class.Home.AttentionWecActivity;
import com.elmevex.tar.happyweal.Class.Home.WebActivity;
import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.Class.Login.LoginInfoActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.AppApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in by phone (LoginActivity), completing the profile (LoginInfoActivity) and the agreement page. */
public class LoginTest extends ScreenTest {
    /**
     * The Login screen of the current test. It is set by enterCode and used by submit, so submit
     * must follow enterCode.
     */
    private LoginActivity login;

    /** On Login: asks for the SMS code and types the code the stand-in sent. */
    private void enterCode(String mobile) throws Exception {
        login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.mobile_et, mobile);
        login.findViewById(R.id.get_code_tv).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is looked up by mobile number, so it is the one the backend issued for this
        // number.
        type(login, R.id.code_et, AppApi.codes.get(mobile));
    }

    private void submit() {
        ((CheckBox) login.findViewById(R.id.checkboxs)).setChecked(true);
        // The agreement box is ticked first, because pressing the button without it gives the
        // agreement toast instead of logging in.
        login.findViewById(R.id.button8).performClick();
    }

    /** Signs a new number in and types the nickname on the profile screen that follows. */
    private LoginInfoActivity profile(String mobile, String nickname) throws Exception {
        enterCode(mobile);
        submit();
        LoginInfoActivity info = open(nextStartedActivity());
        type(info, R.id.nickname_et, nickname);
        return info;
    }

    @Test
    public void aGoodNumberGetsACodeAndTheCountdown() throws Exception {
        login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Ten digits fail the format check before any request is made, which the backend log
        // confirms by not containing the number.
        type(login, R.id.mobile_et, "1280000000");
        login.findViewById(R.id.get_code_tv).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.log.toString().contains("1280000000"));

        enterCode("13800000002");
        // Once a code is sent, the button shows a countdown of digits followed by S and stops
        // taking clicks.
        assertTrue(text(login, R.id.get_code_tv).matches("\\d+S"));
        assertFalse(login.findViewById(R.id.get_code_tv).isClickable());
    }

    @Test
    public void theIssuedCodeLogsInAndOpensTheTabs() throws Exception {
        enterCode("13800000001");
        submit();
        assertEquals(CustomerTabbarActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("小明", DataManager.getUserBean(login).getNickname());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theLoginRefusesAnUntickedAgreementAndAWrongCode() throws Exception {
        enterCode("13800000002");
        // Pressed without ticking the agreement, so the agreement toast comes before any check of
        // the code.
        login.findViewById(R.id.button8).performClick();
        assertEquals("请选阅读并同意《用户协议和隐私政策》", ShadowToast.getTextOfLatestToast());
        type(login, R.id.code_et, "12345");
        submit();
        // The server rejects the wrong code, so its toast is awaited and no user is stored
        // afterwards.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DataManager.getUserBean(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNewUserCompletesTheProfileThenTheTabsOpen() throws Exception {
        enterCode("13900000001");
        submit();
        Intent next = nextStartedActivity();
        assertEquals(LoginInfoActivity.class.getName(), next.getComponent().getClassName());
        assertNull(DataManager.getUserBean(login));
        LoginInfoActivity info = open(next);
        tap(info, "完成");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        type(info, R.id.nickname_et, "小刚");
        type(info, R.id.invite_code_et, "HW9999");
        tap(info, "完成");
        // The server refuses the unknown invite code, and the profile screen stays open.
        await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(info, R.id.invite_code_et, "HW0002");
        tap(info, "完成");
        assertEquals(CustomerTabbarActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Using invite code HW0002 leaves rec_uid 2 on the new user's row.
        assertEquals("2", backend.find("users", "mobile", "13900000001").get("rec_uid").getAsString());
        assertEquals("小刚", DataManager.getUserBean(info).getNickname());
        assertEquals(10, shadowOf(info).getResultCode());
        // The result is delivered to Login by hand, and Login finishes when it gets result code 10
        // from the profile screen.
        shadowOf(login).receiveResult(next, 10, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aShortInviteCodeIsLeftOut() throws Exception {
        LoginInfoActivity info = profile("13900000002", "小丽");
        // HW0 is too short, so the profile request carries only the nickname and the uid, with no
        // invite code.
        type(info, R.id.invite_code_et, "HW0");
        tap(info, "完成");
        nextStartedActivity();
        // The pattern accepts the two keys in either order, so the check does not depend on the
        // order of the logged parameter map.
        assertTrue(backend.log.get(backend.log.size() - 1).matches("/app/set_rec_code_nickname \\{(nickname=小丽, uid=\\d+|uid=\\d+, nickname=小丽)\\}"));
    }

    @Test
    public void theAgreementOpensItsPage() throws Exception {
        login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.agree).performClick();
        WebActivity web = open(nextStartedActivity());
        assertEquals("用户协议和隐私政策", text(web, R.id.title_tv));
        assertEquals("http://www.app-site.example/user.html", shadowOf((WebView) web.findViewById(R.id.h5_webview)).getLastLoadedUrl());
    }

    @Test
    public void aNewUserFollowsWithTheCodeTheAccountSent() throws Exception {
        LoginInfoActivity info = profile("13900000003", "小东");
        tap(info, "完成");
        nextStartedActivity();
        String uid = DataManager.getUserBean(info).getUid();
        AttentionWecActivity follow = open(new Intent(RuntimeEnvironment.getApplication(), AttentionWecActivity.class));
        // The follow code is the one the backend stored in attention_codes for this new uid.
        type(follow, R.id.atten_edityancode, backend.find("attention_codes", "uid", uid).get("code").getAsString());
        follow.findViewById(R.id.atten_sure_imgbtn).performClick();
        // The follow request completes asynchronously, so the test waits for is_attention to
        // become 1.
        await(() -> backend.find("users", "uid", uid).get("is_attention").getAsString().equals("1"));
    }
}
