/*
 * A checked exception that tags a live failure with a LiveErrorType and a text message. Equality
 * compares class, type and message, while the hash uses only the type, which stays consistent
 * because equal instances always share a type.
 */
package com.garlemex.sdk.live.message;

/**
 * Filled in case of failing in live streaming process
 * 
 */
public final class LiveException extends Exception {

    private final LiveErrorType type;

    /**
     * Build instance
     * 
     * @param type
     *            Error type
     * @param message
     *            Error message
     */
    public LiveException(LiveErrorType type, String message) {
        // The cause is always null, so wrapped failures keep only their message text.
        super(message, null);
        this.type = type;
    }

    /**
     * @return the type
     */
    public final LiveErrorType getType() {
        return type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LiveException other = (LiveException) obj;
        if (type != other.type)
            return false;
        // Two null messages count as equal, and a null message never equals a non-null one.
        if (getMessage() == null) {
            if (other.getMessage() != null)
                return false;
        } else if (!getMessage().equals(other.getMessage()))
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Exceptions that differ only in message hash alike, so they collide in hashed collections
        // without breaking the equals contract.
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "LiveException [type=" + type + ", getMessage()=" + getMessage() + "]";
    }
}
