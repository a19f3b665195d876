package com.elmevex.tar.happyweal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the backend stand-in, then the app as Android starts it, in Robolectric.
 * Not one of the tests (surefire runs it only when named: -Dtest=StartApp).
 */
public class StartApp extends BackendTest {
    @Test
    public void start() {
        System.out.println("backend stand-in: " + System.getProperty("happyweal.backend"));
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", request queue: " + NetAppCenter.getQueue() + ", music library: " + NetAppCenter.getMusicLibrary());
    }
}
