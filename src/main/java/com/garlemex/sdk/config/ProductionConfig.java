/*
 * Supplies the production endpoints and websocket scheme by overriding the ServerConfig getters,
 * each of which returns a fixed value.
 */
package com.garlemex.sdk.config;

/**
 * Deezer prod server configuration
 * 
 */
public final class ProductionConfig extends ServerConfig {

    @Override
    protected final Environment getEnvironment() {
        return Environment.Production;
    }

    @Override
    protected final String getLoginUrl() {
        return "https://connect.garlemex.com/oauth/auth.php";
    }

    @Override
    protected final String getApiUrl() {
        return "https://api.garlemex.com/";
    }

    @Override
    protected final String getLiveUrl() {
        // The live host is built from string pieces on every call, and the result is a full https
        // URL.
        return "https://" + "live.com/".replace(".com", ".garlemex.com");
    }

    @Override
    protected final String getWebSocketScheme() {
        return "ws";
    }

}
