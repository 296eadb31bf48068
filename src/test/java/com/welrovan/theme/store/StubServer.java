/*
 * Serves the files under stubs/ (relative to the working directory) over HTTP on loopback, with
 * 404 for anything else. It stores its base URL in the store_server_url preference so the app
 * under test fetches from it. close stops it.
 */
package com.welrovan.theme.store;

import android.content.Context;

import c.i.g.PrefUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Serves stubs/ in-process on a free port and points the store_server_url setting at it. */
public class StubServer implements AutoCloseable {
    private final HttpServer server;

    public StubServer(Context context) throws Exception {
        // Port 0 lets the OS pick a free port; the real port is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Path file = Paths.get("stubs", exchange.getRequestURI().getPath()).normalize();
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
            exchange.close();
        });
        server.start();
        // commit writes synchronously, so the URL is stored before any activity reads it.
        PrefUtil.prefs(context).edit().putString("store_server_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
