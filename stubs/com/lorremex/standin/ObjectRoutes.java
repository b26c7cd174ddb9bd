/*
 * Part of the stand-in server (see StandInServer): the object store behind the app's media, the
 * S3 uploads, the music service's streams and previews, and the slideshow's pictures. A PUT keeps
 * the body under its path; a GET serves what is held there, honouring a Range header.
 */
package com.lorremex.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method but PUT is answered like a GET, so a DELETE returns the object instead of removing
 * it as S3 would.
 */
class ObjectRoutes {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    static void register(StandInServer server) {
        server.route("/", store(server));
    }

    /** The object store's route; a PUT answers the body's MD5 as ETag, which the S3 client checks. */
    static StandInServer.Route store(final StandInServer server) {
        return new StandInServer.Route() {
            @Override
            public void handle(HttpExchange exchange, StandInServer.Received request) throws IOException {
                if (request.method.equals("PUT")) {
                    server.objects.put(request.path, request.body);
                    exchange.getResponseHeaders().set("ETag", "\"" + md5(request.body) + "\"");
                    StandInServer.reply(exchange, 200, "text/plain", new byte[0]);
                    return;
                }
                byte[] object = server.objects.get(request.path);
                if (object == null) {
                    StandInServer.reply(exchange, 404, "text/plain", "no object at " + request.path);
                    return;
                }
                String range = request.header("Range");
                // Only bytes=first-last or bytes=first- is honoured; a suffix range such as
                // bytes=-500, which S3 serves, falls back to the whole object with 200.
                Matcher matcher = range == null ? null : RANGE.matcher(range);
                if (matcher == null || !matcher.matches()) {
                    StandInServer.reply(exchange, 200, type(request.path), object);
                    return;
                }
                int from = Integer.parseInt(matcher.group(1));
                int to = matcher.group(2).isEmpty() ? object.length - 1 : Math.min(object.length - 1, Integer.parseInt(matcher.group(2)));
                if (from > to) {
                    StandInServer.reply(exchange, 416, "text/plain", "range not satisfiable");
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + object.length);
                StandInServer.reply(exchange, 206, type(request.path), java.util.Arrays.copyOfRange(object, from, to + 1));
            }
        };
    }

    private static String type(String path) {
        if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
