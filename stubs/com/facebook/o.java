/*
 * Stand-in for the Facebook SDK's callback manager factory; also the manager itself: one receiver
 * per request code (the sign-in screen's, the share screen's).
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class o implements n {
    /** Takes a screen's answer. */
    public interface Receiver {
        void receive(int resultCode, Intent data);
    }

    private final Map<Integer, Receiver> receivers = new HashMap<>();

    public static n a() {
        return new o();
    }

    /** Called by the sign-in and share stand-ins when a callback is registered. */
    public void register(int requestCode, Receiver receiver) {
        receivers.put(requestCode, receiver);
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        Receiver receiver = receivers.get(requestCode);
        if (receiver == null) {
            return false;
        }
        receiver.receive(resultCode, data);
        return true;
    }
}
