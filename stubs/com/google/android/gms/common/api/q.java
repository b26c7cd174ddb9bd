/*
 * Stand-in for the play services' client builder: the context, the listeners, the location API.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.location.i;

import java.util.ArrayList;
import java.util.List;

public class q {
    private final Context context;
    private final List<r> connectionCallbacks = new ArrayList<>();
    private final List<t> failedListeners = new ArrayList<>();

    public q(Context context) {
        this.context = context;
    }

    public q a(r callbacks) {
        connectionCallbacks.add(callbacks);
        return this;
    }

    public q a(t listener) {
        failedListeners.add(listener);
        return this;
    }

    /** Adds an API; the location API is the only one. */
    public q a(i api) {
        return this;
    }

    public p b() {
        return new p(context, connectionCallbacks, failedListeners);
    }
}
