/*
 * Part of the stand-in server (see StandInServer): the app's own API.
 *
 * PUT /api/users/me (JSON object, header Access-Token): the fields sent are merged into the user
 * kept for that token, and the answer is that user as JSON. No token: 401; a body that is not a
 * JSON object: 400.
 *
 * POST /api/receipts (form fields type, receipt; header Access-Token when signed in): the receipt
 * is kept with the token that sent it, and the answer is JSON {"type", "receipt", "count_receipt"}
 * where count_receipt is the number of OTHER accounts (other tokens, or no token) that registered
 * the same type and receipt before. So 0 means the receipt is free for this account, more than 0
 * means it is already used by another one (the app reports that as "expired"). No receipt: 400.
 */
package com.lorremex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

class ApiRoutes {
    /** Users by access token. */
    static final Map<String, JsonObject> users = new HashMap<>();
    /** Receipts as received: type, receipt, token (null when none was sent). */
    static final List<String[]> receipts = new ArrayList<>();

    static void register(final StandInServer server) {
        server.route("/api/users/me", new StandInServer.Route() {
            @Override
            public void handle(HttpExchange exchange, StandInServer.Received request) throws IOException {
                String token = request.header("Access-Token");
                if (!request.method.equals("PUT")) {
                    StandInServer.reply(exchange, 405, "text/plain", "method not allowed");
                    return;
                }
                if (token == null) {
                    StandInServer.reply(exchange, 401, "application/json", "{\"error\":\"missing access token\"}");
                    return;
                }
                JsonElement sent;
                try {
                    sent = JsonParser.parseString(request.text());
                } catch (RuntimeException e) {
                    sent = null;
                }
                if (sent == null || !sent.isJsonObject()) {
                    StandInServer.reply(exchange, 400, "application/json", "{\"error\":\"expected a JSON object\"}");
                    return;
                }
                String user;
                synchronized (users) {
                    JsonObject kept = users.get(token);
                    if (kept == null) {
                        kept = new JsonObject();
                        users.put(token, kept);
                    }
                    for (Map.Entry<String, JsonElement> field : sent.getAsJsonObject().entrySet()) {
                        kept.add(field.getKey(), field.getValue());
                    }
                    user = kept.toString();
                }
                StandInServer.reply(exchange, 200, "application/json", user);
            }
        });
        server.route("/api/receipts", new StandInServer.Route() {
            @Override
            public void handle(HttpExchange exchange, StandInServer.Received request) throws IOException {
                if (!request.method.equals("POST")) {
                    StandInServer.reply(exchange, 405, "text/plain", "method not allowed");
                    return;
                }
                Map<String, String> form = request.params();
                String type = form.get("type");
                String receipt = form.get("receipt");
                String token = request.header("Access-Token");
                if (receipt == null || receipt.isEmpty()) {
                    StandInServer.reply(exchange, 400, "application/json", "{\"error\":\"missing receipt\"}");
                    return;
                }
                Set<String> others = new HashSet<>();
                synchronized (receipts) {
                    for (String[] kept : receipts) {
                        if (Objects.equals(kept[0], type) && kept[1].equals(receipt) && !Objects.equals(kept[2], token)) {
                            others.add(String.valueOf(kept[2]));
                        }
                    }
                    receipts.add(new String[] {type, receipt, token});
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("type", type);
                answer.addProperty("receipt", receipt);
                answer.addProperty("count_receipt", others.size());
                StandInServer.reply(exchange, 200, "application/json", answer.toString());
            }
        });
    }
}
