/*
 * Base for parsed live messages, holding the APP and ACTION strings that subclasses pass in.
 */
package com.garlemex.sdk.live.message;

public abstract class LiveMessage {

    private final String app;
    private final String action;

    public LiveMessage(String app, String action) {
        this.app = app;
        this.action = action;
    }

}
