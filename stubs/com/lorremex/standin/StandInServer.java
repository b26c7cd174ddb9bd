/*
 * Stand-in for the servers the app and the music-service SDK talk to and that can't be had here:
 * the app's API, its media and S3 storage, the music service's sign-in page, API and streams.
 * One small HTTP server on loopback; the app's settings (res strings, the SDK's Config, the S3
 * region file) point at it. It answers from what it is sent and what it holds, and keeps every
 * request it receives so that a run or a test can read them back.
 */
package com.lorremex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The port the settings name (res/values/strings.xml, the SDK's Config, the region file). */
    public static final int PORT = 8089;
    public static final String BASE = "http://localhost:" + PORT;

    private static StandInServer instance;

    /** One request as it was received. */
    public static class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Received(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The parameters of the query and of a form body. */
        public Map<String, String> params() {
            Map<String, String> params = new HashMap<>();
            String form = text();
            for (String part : new String[] {query, form.contains("=") ? form : null}) {
                if (part == null) {
                    continue;
                }
                for (String pair : part.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            return params;
        }
    }

    public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    /** Objects held by path: uploaded ones (S3 PUT), media, streams and pictures put by a run. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        ApiRoutes.register(this);
        ObjectRoutes.register(this);
        MusicServiceRoutes.register(this);
        PlayerRoutes.register(this);
        S3Routes.register(this);
        server.start();
        LiveSocketServer.startOnce();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Adds a route: every request whose path starts with prefix, after it was recorded. */
    public void route(String prefix, Route route) {
        route(server, prefix, route);
    }

    /** Adds a route on another server of the stand-in (the S3 endpoint), recorded the same way. */
    void route(HttpServer target, String prefix, final Route route) {
        target.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = readAll(exchange.getRequestBody());
                Received request = new Received(exchange, body);
                received.add(request);
                try {
                    route.handle(exchange, request);
                } catch (RuntimeException e) {
                    reply(exchange, 500, "text/plain", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** The last request received whose path starts with prefix, or null. */
    public Received last(String prefix) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.startsWith(prefix)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    public interface Route {
        void handle(HttpExchange exchange, Received request) throws IOException;
    }

    public static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
