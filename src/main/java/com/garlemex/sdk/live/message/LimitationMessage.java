/*
 * A LIMITATION live message that carries user, track and unique IDs. Only the unique ID is
 * exposed, and LiveMessageHandler compares it with the session's recent play IDs.
 */
package com.garlemex.sdk.live.message;

public final class LimitationMessage extends LiveMessage {

    private final long userId;
    private final long trackId;
    private final long uniqueId;

    public LimitationMessage(String action, long userId, long trackId, long uniqueId) {
        super("LIMITATION", action);
        this.userId = userId;
        this.trackId = trackId;
        this.uniqueId = uniqueId;
    }

    /**
     * @return the uniqueId
     */
    public final long getUniqueId() {
        return uniqueId;
    }
}
