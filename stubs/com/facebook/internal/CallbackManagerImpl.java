/*
 * Stand-in for the Facebook SDK's callback manager implementation: one receiver per request code (the
 * sign-in screen's, the share screen's).
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    /** Takes a screen's answer. */
    public interface Receiver {
        void receive(int resultCode, Intent data);
    }

    private final Map<Integer, Receiver> receivers = new HashMap<>();

    /** Called by the sign-in and share stand-ins when a callback is registered. */
    public void register(int requestCode, Receiver receiver) {
        receivers.put(requestCode, receiver);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Receiver receiver = receivers.get(requestCode);
        if (receiver == null) {
            return false;
        }
        receiver.receive(resultCode, data);
        return true;
    }
}
