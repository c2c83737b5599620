package com.valvaro.survey.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

/**
 * Test helper: one backend replacement for the whole JVM, and a wait that runs the main looper
 * until Volley's reply has reached its handler.
 */
public class Backend {

    private static BackendServer server;

    /** Starts the server once and points the app at it (before HttpInterface is first read). */
    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("survey.url", server.getUrl());
        }
        return server;
    }

    public interface Condition {
        boolean holds();
    }

    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for the reply");
    }
}
