package com.elmevex.tar.happyweal;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.elmevex.tar.happyweal.Class.Bean.SystemBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.google.common.util.concurrent.Uninterruptibles;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the backend stand-in runs in process, and the app's backend setting points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new Backend();
        System.setProperty("happyweal.backend", backend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("happyweal.backend");
    }

    /** Puts the stand-in back to its seed data (what earlier tests stored gone), no files, no requests logged. */
    protected static void resetBackend() throws Exception {
        JsonObject seed = new Backend().db;
        synchronized (backend.db) {
            for (String table : backend.db.keySet().toArray(new String[0])) backend.db.remove(table);
            seed.entrySet().forEach(e -> backend.db.add(e.getKey(), e.getValue()));
        }
        backend.files.clear();
        backend.log.clear();
    }

    /** Stores the stand-in's system parameters as the app stores them from its home page. */
    protected static void storeSystemPara() {
        JsonObject data = new JsonObject();
        data.add("system_para", backend.db.get("system_para"));
        DataManager.setSystemBean(RuntimeEnvironment.getApplication(), new Gson().fromJson(data, SystemBean.class));
    }

    /** Stores the backend's user as the app does after a login, and returns it. */
    protected static UserBean loginAs(String uid) {
        UserBean user = new Gson().fromJson(backend.find("users", "uid", uid), UserBean.class);
        DataManager.setUserBean(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** How many requests to the path the backend has had (its log grows on the server's threads). */
    protected static long calls(String path) {
        synchronized (backend.log) {
            return backend.log.stream().filter(l -> l.startsWith(path)).count();
        }
    }

    /** The intent as the started activity gets it: written to a Parcel and read back. */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Test steps that may wait on the app. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the app's requests sent where the rewriter says, then gives the app its queue back. */
    protected static void throughQueue(HurlStack.UrlRewriter rewriter, Steps steps) throws Exception {
        RequestQueue appQueue = NetAppCenter.queue;
        NetAppCenter.queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication(), new HurlStack(rewriter));
        try {
            steps.run();
        } finally {
            NetAppCenter.queue.stop();
            NetAppCenter.queue = appQueue;
        }
    }

    /**
     * Opens a screen while its requests to the path wait, leaves it once its other requests are
     * answered (so that none of them is late, nor lands in the next test), then lets them fail as a
     * dropped connection would (sent on to a path the backend lacks): a late reply must find the
     * gone screen without crashing.
     */
    protected static void failAfterLeaving(String path, Supplier<ActivityController<?>> open) throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger sent = new AtomicInteger(), finished = new AtomicInteger(), failed = new AtomicInteger();
        throughQueue(url -> {
            if (!url.endsWith(path)) return NetAppCenter.backendUrl(url);
            sent.incrementAndGet();
            Uninterruptibles.awaitUninterruptibly(left, 10, TimeUnit.SECONDS);
            return NetAppCenter.backendUrl(url) + "/gone";
        }, () -> {
            AtomicInteger others = new AtomicInteger();
            NetAppCenter.queue.addRequestEventListener((r, event) -> {
                if (!r.getUrl().endsWith(path)) {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) others.incrementAndGet();
                    if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) others.decrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    finished.incrementAndGet();
                    if (!r.isCanceled()) failed.incrementAndGet();   // a repeat request cancels the one before it
                }
            });
            ActivityController<?> screen = open.get();
            await(() -> others.get() == 0);   // the screen's other requests are answered while it shows
            screen.pause().stop().destroy();
            left.countDown();
            await(() -> failed.get() > 0 && finished.get() >= sent.get());
        });
    }

    /** Leaves the screen and lets the main looper run on: nothing the screen started may still post itself again. */
    protected static void assertNothingRunsOnAfterLeaving(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
