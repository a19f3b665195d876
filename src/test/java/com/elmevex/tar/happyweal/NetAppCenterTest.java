/*
 * Checks the app's startup under Robolectric with the in-process Backend. The NetAppCenter
 * application already has a music library and has started MusicService. Its queue delivers a
 * request for an outside host to the Backend, whose log records it.
 */
package com.elmevex.tar.happyweal;

import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lzx.musiclibrary.service.MusicService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetAppCenterTest extends BackendTest {
    @Test
    public void startBuildsTheQueueOnTheBackendSettingAndStartsTheMusicService() throws Exception {
        NetAppCenter app = (NetAppCenter) RuntimeEnvironment.getApplication();
        assertNotNull(NetAppCenter.getMusicLibrary());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());

        AtomicReference<String> reply = new AtomicReference<>();
        NetAppCenter.getQueue().add(new StringRequest(Request.Method.POST,
                "https://api.example/index.php/api/app/get_system_para?uid=2", reply::set, error -> reply.set(error.toString())));
        // Volley delivers replies on the main looper, which await runs. The error listener stores
        // its text, so a failure shows up in the assertion message.
        await(() -> reply.get() != null);
        assertTrue(reply.get(), reply.get().contains("\"state\":\"1\""));
        assertTrue(backend.log.contains("/app/get_system_para {uid=2}"));
    }
}
