package com.miteria.developer.videoteca;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import stubs.ApiServer;

/** Starts the API stand-in on a free port and points ApiClient at it. */
public abstract class ApiTest {

    ApiServer api;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start(0);
        ApiClient.BASE_URL = "http://localhost:" + api.port() + "/";
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Idles the main looper until done holds, while the HTTP call completes on its thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no answer drawn in 10 s");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper for a second, time for an answer that draws nothing to arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
