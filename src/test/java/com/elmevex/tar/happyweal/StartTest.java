package com.elmevex.tar.happyweal;

import android.content.Intent;

import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The launcher routes to Login with no stored user and to the tabs with one. */
public class StartTest extends BackendTest {
    @Test
    public void splashOpensLoginWithoutAStoredUser() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    @Test
    public void splashOpensTheTabsForAStoredUser() throws Exception {
        loginAs("2");
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = nextStartedActivity();
        assertEquals(CustomerTabbarActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(CustomerTabbarActivity.class, next).setup();
    }
}
