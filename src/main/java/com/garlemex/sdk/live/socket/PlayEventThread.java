/*
 * Sends one PLAY event for a song on its own thread. Once the user ID is known, it takes the
 * current millisecond time as the unique ID and records it in the session's five-slot ring so
 * LiveMessageHandler can recognise the echo. It then queues a ["send", stream key, {APP, ACTION,
 * VALUE}] packet through the session's LiveManager.
 */
package com.garlemex.sdk.live.socket;

import com.garlemex.sdk.live.LiveProtocol;

import org.json.JSONArray;
import org.json.JSONObject;

final class PlayEventThread extends Thread {

    final long songId;

    final LiveSession session;

    PlayEventThread(LiveSession session, long songId) {
        super();
        this.session = session;
        this.songId = songId;
    }

    @Override
    public final void run() {
        // Any failure while sending the play event is ignored
        try {
            // Check if ID is available
            if (!session.waitForUserId()) {
                // A stopped or interrupted wait means nothing is recorded or sent.
                return;
            }

            // Unique ID generation from the current time
            long uniqueId;
            // Locking the array serialises concurrent plays, so the write, the read-back and the
            // index advance stay together; for example, index 4 writes slot 4 and wraps to 0.
            synchronized (session.recentTimestamps) {
                // Two plays in the same millisecond get equal unique IDs.
                session.recentTimestamps[session.recentIndex] = System.currentTimeMillis();
                uniqueId = session.recentTimestamps[session.recentIndex];
                session.recentIndex++;
                session.recentIndex %= 5;
            }

            long user_id = session.userId;

            JSONObject value = new JSONObject();
            value.accumulate("USER_ID", user_id);
            // UNIQID is sent as a string, while USER_ID and SNG_ID are numbers.
            value.accumulate("UNIQID", String.valueOf(uniqueId));
            value.accumulate("SNG_ID", songId);

            JSONObject message = new JSONObject();
            message.accumulate("APP", "LIMITATION");
            message.accumulate("ACTION", "PLAY");
            message.accumulate("VALUE", value);

            // Create send packet
            JSONArray packet = new JSONArray();
            packet.put("send");
            packet.put(LiveProtocol.buildStreamKey(user_id));
            packet.put(message);

            String messageToSend = packet.toString();

            // A true result from waitForUserId means the callback's locked block has run, and that
            // block assigns socketManager whenever no stop was requested.
            session.socketManager.sendMessage(messageToSend);
        } catch (Exception e) {
        }
    }
}
