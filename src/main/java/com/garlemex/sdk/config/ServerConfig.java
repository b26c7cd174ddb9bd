package com.garlemex.sdk.config;

/**
 * Addresses of one music service environment: the sign-in page, the API and
 * the live server.
 * 
 */
public abstract class ServerConfig {

    /**
     * @return the environment these addresses belong to
     */
    protected abstract Environment getEnvironment();

    /**
     * @return the URL of the sign-in (OAuth) page
     */
    protected abstract String getLoginUrl();

    /**
     * @return the base URL of the API, ending with a slash
     */
    protected abstract String getApiUrl();

    /**
     * @return the URL of the live server, ending with a slash
     */
    protected abstract String getLiveUrl();

    /**
     * @return the scheme of the live server's web socket
     */
    protected abstract String getWebSocketScheme();

}
