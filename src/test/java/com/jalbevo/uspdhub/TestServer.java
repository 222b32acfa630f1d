package com.jalbevo.uspdhub;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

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
     * Stops the stand-in and answers every request on its port with the status and the JSON body
     * instead, for the answers that the stand-in does not give. The caller stops the server.
     */
    public static HttpServer answering(BackendServer server, final int status, String body) throws IOException {
        int port = server.getPort();
        server.stop();
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        answering.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        answering.start();
        return answering;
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
