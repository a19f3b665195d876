/*
 * Checks that Splash routes by stored user: with no stored user it starts Login, and after
 * loginAs("2") it starts the tab shell. Splash is built with a null intent through controller, so
 * it is destroyed after the test.
 */
package com.elmevex.tar.happyweal.login;

import android.content.Intent;

import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.Splash;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The launcher routes to Login with no stored user and to the tabs with one. */
public class StartTest extends ScreenTest {
    @Test
    public void splashOpensLoginWithoutAStoredUser() throws Exception {
        controller(Splash.class, null).setup();
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Opening the routed screen checks that it starts from the intent Splash built, and adds
        // it to the screens destroyed after the test.
        open(next);
    }

    @Test
    public void splashOpensTheTabsForAStoredUser() throws Exception {
        loginAs("2");
        controller(Splash.class, null).setup();
        Intent next = nextStartedActivity();
        assertEquals(CustomerTabbarActivity.class.getName(), next.getComponent().getClassName());
        open(next);
    }
}
