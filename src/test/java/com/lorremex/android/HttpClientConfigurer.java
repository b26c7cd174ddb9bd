/*
 * Adds one exclusion to Robolectric's default sandbox setup, so org.apache.http is taken from the
 * test class path as the class description gives.
 */
package com.lorremex.android;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric plugin (META-INF/services): the sandbox takes org.apache.http from the test class path
 * (httpclient 4.5, listed before android-all in the pom) instead of android-all's old copies, which
 * lack what httpclient's and the S3 client's TLS classes use.
 */
public class HttpClientConfigurer extends AndroidConfigurer {
    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        // The defaults are applied first, and the exclusion only adds to them.
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
