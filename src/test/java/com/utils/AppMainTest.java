/*
 * Checks that Robolectric runs AppMain as the application and that its start-up leaves shared
 * pieces ready: AppMain.ctx() returns that application, the shared HTTP client has 30-second
 * connect and read timeouts, AppAdapter stores and returns a string, and showToast shows its text
 * in the toast's own layout.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import com.android.blast.tv.ex.R;
import com.rendara.utils.AppAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import http.HttpClientHolder;

/** The Application starts under Robolectric and sets up what the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
public class AppMainTest {

    @Test
    public void startsAsTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppMain);
        assertSame(RuntimeEnvironment.getApplication(), AppMain.ctx());

        // Timeouts are in milliseconds, so 30000 is thirty seconds.
        assertEquals(30000, HttpClientHolder.client.connectTimeoutMillis());
        assertEquals(30000, HttpClientHolder.client.readTimeoutMillis());

        AppAdapter.getInstance().saveStr("k", "v");
        assertEquals("v", AppAdapter.getInstance().getStr("k"));

        AppMain.showToast("hello");
        // Idling the main looper lets any posted toast work run before the latest toast is read.
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hello", ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
    }
}
