/*
 * Dialog click handler that reports an accepted confirmation as onSuccess(null) on the callback.
 */
package com.lorremex.android.libs;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final Callback callback;

    PositiveClickListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onSuccess(null);
    }
}
