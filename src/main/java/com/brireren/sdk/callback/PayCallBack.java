/*
 * Payment listener: onSuccess carries nothing, while onError carries the failure message.
 */
package com.brireren.sdk.callback;

public interface PayCallBack {
    void onSuccess();

    void onError(String msg);
}
