/*
 * Turns a function name and optional argument text into a javascript: URL and loads it in the
 * bridge's WebView. When a listener is given, it is stored in the bridge's pendingCallback before
 * loading, and the call is wrapped so JsBridge.onResult can pass back the script's return value.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.DoneListener;

class EvaluateJsRunnable implements Runnable {
    final JsBridge bridge;
    final String args;
    final String functionName;
    final DoneListener callback;
    String script;

    EvaluateJsRunnable(JsBridge bridge, String args, String functionName, DoneListener callback) {
        this.bridge = bridge;
        this.args = args;
        this.functionName = functionName;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The args text is inserted as is, so it must already be JavaScript: "show" with {"a":1}
        // becomes show({"a":1}).
        if (args != null) {
            script = functionName + "(" + args + ")";
        } else if (functionName.contains("(") && functionName.contains(")")) {
            script = functionName;
        } else {
            script = functionName + "()";
        }
        // Only one listener is kept: a later call with a listener replaces one still waiting.
        if (callback != null) {
            bridge.pendingCallback = callback;
            script = "NATIVE.onResult(" + script + ")";
        }
        script = "javascript:" + script + ";";
        bridge.webView.loadUrl(script);
    }
}
