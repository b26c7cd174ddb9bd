/*
 * Resolves the SDK's server addresses on each call. A system property set for the sign-in page,
 * the API or the live server wins; otherwise the ProductionConfig value is used. The live web
 * socket address is derived from the live URL, so overriding that property moves the socket too.
 */
package com.garlemex.sdk.config;

/**
 * Server addresses used by the SDK. By default those of {@link ProductionConfig}; each one can be
 * replaced by a system property (e.g. to point the SDK at a server on this machine):
 * <ul>
 * <li>{@value #LOGIN_URL_PROPERTY} - the sign-in page</li>
 * <li>{@value #API_URL_PROPERTY} - the API, ending with a slash</li>
 * <li>{@value #LIVE_URL_PROPERTY} - the live server, ending with a slash</li>
 * </ul>
 * 
 */
public final class Config {

    /** System property replacing the sign-in page's URL */
    public static final String LOGIN_URL_PROPERTY = "garlemex.sdk.loginUrl";

    /** System property replacing the API's URL */
    public static final String API_URL_PROPERTY = "garlemex.sdk.apiUrl";

    /** System property replacing the live server's URL */
    public static final String LIVE_URL_PROPERTY = "garlemex.sdk.liveUrl";

    /** The default environment */
    private static final ServerConfig SERVER = new ProductionConfig();

    private Config() {
    }

    /**
     * @return the URL of the sign-in page
     */
    public static String getLoginUrl() {
        // Read on every call, so a property set after startup applies to later calls.
        return System.getProperty(LOGIN_URL_PROPERTY, SERVER.getLoginUrl());
    }

    /**
     * @return the base URL of the API
     */
    public static String getApiUrl() {
        return System.getProperty(API_URL_PROPERTY, SERVER.getApiUrl());
    }

    /**
     * @return the URL of the live server
     */
    public static String getLiveUrl() {
        return System.getProperty(LIVE_URL_PROPERTY, SERVER.getLiveUrl());
    }

    /**
     * Returns the web socket URL of the live server: the live server's address under the web
     * socket scheme (e.g. ws://live.example.com/).
     * 
     * @return the live server's web socket URL
     */
    public static String getLiveSocketUrl() {
        String liveUrl = getLiveUrl();
        return SERVER.getWebSocketScheme() + liveUrl.substring(liveUrl.indexOf("://"));
    }
}
