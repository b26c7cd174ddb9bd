/*
 * Part of the stand-in servers (see StandInServer): the music service's live push/subscribe server.
 * A web socket server on loopback that the SDK's Config names as its live address. A client sends
 * ["sub", key] and ["unsub", key] to follow a stream key and ["send", key, message]; the server
 * delivers ["msg", key, message] to every connection subscribed to that key. It keeps every message
 * it receives so that a run or a test can read them back.
 */
package com.lorremex.standin;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;

public class LiveSocketServer extends WebSocketServer {
    /** The port the SDK's Config names for the live address. */
    public static final int PORT = 8090;

    private static LiveSocketServer instance;

    /** Every text message received, in order, so that a run or a test can read them back. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Connections subscribed to each stream key. */
    public final Map<String, Set<WebSocket>> subscribers = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private LiveSocketServer() {
        super(new InetSocketAddress("localhost", PORT));
        setReuseAddr(true);
    }

    /** Starts the server once and waits until it listens; later calls return the running one. */
    public static synchronized LiveSocketServer startOnce() {
        if (instance == null) {
            instance = new LiveSocketServer();
            instance.start();
            try {
                instance.started.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return instance;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        received.add(text);
        try {
            JSONArray packet = new JSONArray(text);
            String command = packet.getString(0);
            String key = packet.getString(1);
            if ("sub".equals(command)) {
                subscribers.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(conn);
            } else if ("unsub".equals(command)) {
                Set<WebSocket> set = subscribers.get(key);
                if (set != null) {
                    set.remove(conn);
                }
            } else if ("send".equals(command)) {
                JSONArray delivered = new JSONArray();
                delivered.put("msg");
                delivered.put(key);
                delivered.put(packet.get(2));
                Set<WebSocket> set = subscribers.get(key);
                if (set != null) {
                    for (WebSocket subscriber : set) {
                        if (subscriber.isOpen()) {
                            subscriber.send(delivered.toString());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Not a packet of the protocol: nothing to do
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (Set<WebSocket> set : subscribers.values()) {
            set.remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
