/*
 * Part of the stand-in server (see StandInServer): the music service's sign-in page and API, which
 * the SDK's Config names (its addresses are pointed here when the server starts).
 *
 * GET /music/oauth/auth.php?app_id=..&redirect_uri=..&perms=..: the sign-in page. It grants: it
 * issues a new access token for the signed-in user (userId) and redirects (302) to
 * redirect_uri#access_token=<token>&expires=3600. While refuse is set it redirects to
 * redirect_uri?error_reason=user_denied&error=access_denied instead.
 *
 * /music/api/<path>?access_token=..: the API, answering JSON.
 *   user/me   - the user a token was issued for: {"id", "name", "type": "user"}; an unknown or
 *               missing token: {"error": {"type": "OAuthException", ...}}
 *   track/<id> - a track added with addTrack, with the preview URL it serves from the object
 *               store; unknown id: {"error": {"type": "DataException", ...}}
 *   log/listen - see PlayerRoutes
 *   anything else: {"error": {"type": "DataException", ...}}
 */
package com.lorremex.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MusicServiceRoutes {
    public static final String LOGIN_URL = StandInServer.BASE + "/music/oauth/auth.php";
    public static final String API_URL = StandInServer.BASE + "/music/api/";

    /** While true the sign-in page refuses (the user denies access). */
    public static volatile boolean refuse;
    /** The user the sign-in page signs in. */
    public static volatile long userId = 1001;
    /** The user each issued access token belongs to. */
    public static final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Tracks the API holds, by id. */
    public static final Map<Long, JsonObject> tracks = new ConcurrentHashMap<>();

    private static StandInServer server;

    static void register(final StandInServer standIn) {
        server = standIn;
        // The SDK's Config reads its addresses from these properties (see com.garlemex.sdk.config.Config).
        System.setProperty("garlemex.sdk.loginUrl", LOGIN_URL);
        System.setProperty("garlemex.sdk.apiUrl", API_URL);
        System.setProperty("garlemex.sdk.liveUrl", "http://localhost:" + LiveSocketServer.PORT + "/");

        standIn.route("/music/oauth/auth.php", new StandInServer.Route() {
            @Override
            public void handle(HttpExchange exchange, StandInServer.Received request) throws IOException {
                String redirect = request.params().get("redirect_uri");
                if (redirect == null) {
                    StandInServer.reply(exchange, 400, "text/plain", "missing redirect_uri");
                    return;
                }
                String location = refuse ? redirect + "?error_reason=user_denied&error=access_denied"
                        : redirect + "#access_token=" + issueToken(userId) + "&expires=3600";
                exchange.getResponseHeaders().set("Location", location);
                StandInServer.reply(exchange, 302, "text/plain", new byte[0]);
            }
        });
        standIn.route("/music/api/", new StandInServer.Route() {
            @Override
            public void handle(HttpExchange exchange, StandInServer.Received request) throws IOException {
                String path = request.path.substring("/music/api/".length());
                Long user = tokens.get(String.valueOf(request.params().get("access_token")));
                JsonObject answer;
                if (path.equals("user/me")) {
                    if (user == null) {
                        answer = error("OAuthException", "Invalid OAuth access token.", 300);
                    } else {
                        answer = new JsonObject();
                        answer.addProperty("id", user);
                        answer.addProperty("name", "user" + user);
                        answer.addProperty("type", "user");
                    }
                } else if (path.matches("track/\\d+") && tracks.containsKey(Long.valueOf(path.substring(6)))) {
                    answer = tracks.get(Long.valueOf(path.substring(6)));
                } else {
                    answer = error("DataException", "no data", 800);
                }
                StandInServer.reply(exchange, 200, "application/json", answer.toString());
            }
        });
    }

    /** Issues a new access token for a user, as the sign-in page does. */
    public static String issueToken(long user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /**
     * Adds a track to the API; its preview audio is put in the object store and served at the
     * track's preview URL. Returns the track's JSON as the API answers it.
     */
    public static JsonObject addTrack(long id, String title, int duration, byte[] preview) {
        String previewPath = "/music/preview/" + id + ".mp3";
        server.objects.put(previewPath, preview);
        JsonObject track = new JsonObject();
        track.addProperty("id", id);
        track.addProperty("title", title);
        track.addProperty("duration", duration);
        track.addProperty("readable", true);
        track.addProperty("preview", StandInServer.BASE + previewPath);
        track.addProperty("type", "track");
        tracks.put(id, track);
        return track;
    }

    static JsonObject error(String type, String message, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("type", type);
        error.addProperty("message", message);
        error.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }
}
