/*
 * Stand-in for the play services' connection callbacks: connected, connection suspended.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
    void a(Bundle connectionHint);

    void a(int cause);
}
