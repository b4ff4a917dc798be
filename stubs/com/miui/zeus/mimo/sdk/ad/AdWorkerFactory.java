/* Stand-in for the ad SDK's worker factory (see MimoSdk): one video ad, ready at once. */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String adId, AdType adType) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                listener.onAdLoaded(1);
            }

            @Override
            public void show() {
                // All five callbacks fire at once on the caller's thread, whereas the real SDK
                // reports them as the video plays.
                listener.onAdPresent();
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onStimulateSuccess();
                listener.onAdDismissed();
            }

            @Override
            public void recycle() {
                listener = null;
            }
        };
    }
}
