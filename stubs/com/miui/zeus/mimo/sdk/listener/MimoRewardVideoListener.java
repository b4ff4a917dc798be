/* Stand-in for the ad SDK's reward video listener (see MimoSdk). */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdLoaded(int adCount);

    void onStimulateSuccess();
}
