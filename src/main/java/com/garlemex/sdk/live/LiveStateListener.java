package com.garlemex.sdk.live;

/**
 *
 * Listener for the live streaming state. This state reflects
 * the feature availability in the app.
 * 
 */
public interface LiveStateListener {

    /**
     * Called when user has permission to stream his play to public.
     */
    void onStarted();
    
    /**
     * Called when the user is not allowed to stream his play to public.
     */
    void onStopped();
    
    /**
     * Called when the connection to the push/sub server was lost before it's closed by the user.
     */
    void onConnectionLost();
}
