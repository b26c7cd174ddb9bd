/*
 * Holds the SDK's fixed version string and hands it out through a static getter; the class cannot
 * be instantiated.
 */
package com.garlemex.sdk.config;

/**
 * Version of this SDK, sent with every GET api request.
 * 
 */
public final class SdkVersion {

    /** The SDK version */
    private static final String VERSION = "1.0";

    private SdkVersion() {
    }

    /**
     * @return the SDK version
     */
    public static String getVersion() {
        return VERSION;
    }
}
