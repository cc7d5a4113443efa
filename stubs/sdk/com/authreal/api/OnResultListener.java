/*
 * Stand-in for part of the identity-verification device SDK (package com.authreal.api), which no
 * registry serves: see AuthBuilder. The real SDK hands its one JSON result to this listener.
 */
package com.authreal.api;

/**
 * Receives the SDK's result as JSON text, on the main thread.
 */
public interface OnResultListener {
    void onResult(String json);
}
