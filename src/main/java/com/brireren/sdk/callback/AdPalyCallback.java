/*
 * Listener with one call, made when an ad has finished playing.
 */
package com.brireren.sdk.callback;

public interface AdPalyCallback {
    void onAdFinish();
}
