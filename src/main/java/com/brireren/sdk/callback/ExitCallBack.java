/*
 * Exit listener with separate calls for the game's exit and the SDK's exit.
 */
package com.brireren.sdk.callback;

public interface ExitCallBack {
    void onGameExit();

    void onSdkExit();
}
