/*
 * Subclasses must supply onHttpSuccess and onHttpError; the test's anonymous subclass overrides
 * only those two.
 */
package com.brireren.sdk.callback;

/**
 * 网络请求回调，开始和结束可按需重写
 */
public abstract class HttpCallback {
    public void onHttpStart() {
    }

    public abstract void onHttpSuccess(String data);

    public abstract void onHttpError(String msg);

    public void onHttpEnd() {
    }
}
