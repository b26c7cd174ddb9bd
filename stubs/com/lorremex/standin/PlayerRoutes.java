/*
 * Part of the stand-in server (see StandInServer): what the music service's track player needs
 * beyond the API of MusicServiceRoutes.
 *
 * Streams: addStream puts a track's full stream (16-bit stereo 44.1 kHz PCM, as the decoder
 * stand-in plays it) in the object store at /music/stream/<id>, served with Range by ObjectRoutes,
 * and gives the API's track/<id> its "stream" URL. Removing the object makes the server refuse the
 * stream (404).
 *
 * /music/api/log/listen?track=..&app_id=..&access_token=..: a listening log. The record is the
 * Base64 of "songId|mode|preview" XOR-ed with the access token; a record sent with a token the
 * sign-in page issued is decoded and kept in listens, answered true; an unknown token gets an
 * OAuthException.
 */
package com.lorremex.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlayerRoutes {
    /** The decoded listening logs received: "songId|mode|preview". */
    public static final List<String> listens = Collections.synchronizedList(new ArrayList<String>());

    private static StandInServer server;

    static void register(StandInServer standIn) {
        server = standIn;
        standIn.route("/music/api/log/listen", new StandInServer.Route() {
            @Override
            public void handle(HttpExchange exchange, StandInServer.Received request) throws IOException {
                Map<String, String> params = request.params();
                String token = params.get("access_token");
                String track = params.get("track");
                if (token == null || !MusicServiceRoutes.tokens.containsKey(token)) {
                    StandInServer.reply(exchange, 200, "application/json",
                            MusicServiceRoutes.error("OAuthException", "Invalid OAuth access token.", 300).toString());
                    return;
                }
                if (track == null) {
                    StandInServer.reply(exchange, 200, "application/json",
                            MusicServiceRoutes.error("ParameterException", "Missing parameter: track", 500).toString());
                    return;
                }
                byte[] encoded = Base64.getDecoder().decode(track);
                StringBuilder record = new StringBuilder();
                for (int i = 0; i < encoded.length; i++) {
                    record.append((char) (encoded[i] ^ token.charAt(i)));
                }
                listens.add(record.toString());
                StandInServer.reply(exchange, 200, "application/json", "true");
            }
        });
    }

    /**
     * Adds a track with its full stream to the API (see MusicServiceRoutes.addTrack) and returns
     * the path the stream is served at.
     */
    public static String addStream(long id, String title, byte[] pcm) {
        String path = "/music/stream/" + id;
        server.objects.put(path, pcm);
        JsonObject track = MusicServiceRoutes.addTrack(id, title, pcm.length / (44100 * 4), new byte[0]);
        track.addProperty("stream", StandInServer.BASE + path);
        return path;
    }
}
