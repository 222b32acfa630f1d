package com.jalbevo.uspdhub;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back end's stand-in (stubs/server) for a test and points the app at it.
 */
public class TestServer {

    public interface Condition {
        boolean holds();
    }

    /**
     * ApiClient keeps its first Retrofit, and so its first base URL, in a static for as long as
     * Robolectric reuses the sandbox, so every server of the run takes the port already set in
     * uspdhub.server, if any.
     */
    public static BackendServer start() throws IOException {
        String address = System.getProperty("uspdhub.server");
        BackendServer server = BackendServer.start(address == null ? 0 : URI.create(address).getPort());
        System.setProperty("uspdhub.server", server.getBaseUrl());
        return server;
    }

    /**
     * Runs the main looper, where the replies arrive, until the condition holds or about 5 s pass.
     */
    public static void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
