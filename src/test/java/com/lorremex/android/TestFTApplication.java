/*
 * Starts the app as usual, then registers a binder for UploadService binds, taken from a
 * separately built service instance.
 */
package com.lorremex.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.lorremex.android.services.UploadService;

import org.robolectric.Robolectric;

/**
 * The application under Robolectric (found by its name): binding UploadService, as WebViewActivity
 * does, hands over the service's own binder as on a device; Robolectric would connect with null.
 */
public class TestFTApplication extends FTApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // This must follow super.onCreate(). The service is set up only once, here, so binds get
        // this binder.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, UploadService.class),
                Robolectric.setupService(UploadService.class).onBind(null));
    }
}
