/*
 * Dialog click handler that reports a declined confirmation as onError(null) on the callback.
 */
package com.lorremex.android.libs;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final Callback callback;

    NegativeClickListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onError(null);
    }
}
