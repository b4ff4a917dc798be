/*
 * Init listener: onSuccess carries nothing, while onError carries a message.
 */
package com.brireren.sdk.callback;

public interface InitCallback {
    void onSuccess();

    void onError(String msg);
}
