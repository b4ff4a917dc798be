/*
 * Loads and then immediately shows a Xiaomi rewarded video ad. Each loadAd call first recycles the
 * worker held in the single static field, then builds a new one from the ad params supplied by
 * InitImpl, attaches a listener and starts loading. When the SDK reports onAdLoaded the listener
 * calls show. Only onVideoComplete reaches the caller, through onAdFinish, while a failed load
 * only shows a toast. Exceptions during setup are printed and swallowed.
 */
package com.brireren.sdk.other;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.ToastUtil;

/**
 * 小米广告
 */
public class MiRewardAd {
    /**
     * Holds at most one worker; loadAd replaces it and onDestroy recycles it, but the reference is
     * kept after recycling.
     */
    private static IRewardVideoAdWorker iRewardVideoAdWorker;

    public static void loadAd(final Activity context, final AdPalyCallback adPalyCallback) {
        LogUtils.i("mi loadAd..");
        try {
            // Recycling first releases the previous ad before the field is overwritten, so
            // repeated loadAd calls do not keep old workers alive.
            onDestroy();
            iRewardVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(context, InitImpl.getInstance().getAdParams(), AdType.AD_REWARDED_VIDEO);
            iRewardVideoAdWorker.setListener(new MimoRewardVideoListener() {
                @Override
                public void onVideoStart() {
                    LogUtils.i("onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogUtils.i("onVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.i("onVideoComplete");
                    adPalyCallback.onAdFinish();
                }

                @Override
                public void onAdPresent() {
                    LogUtils.i("onAdPresent");
                }

                @Override
                public void onAdClick() {
                    LogUtils.i("onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    LogUtils.i("onAdDismissed");
                }

                @Override
                public void onAdFailed(String message) {
                    // The caller's callback is not invoked on failure, so the caller gets no
                    // onAdFinish for this load.
                    ToastUtil.showShort("广告加载失败：" + message);
                    LogUtils.i("onAdFailed");
                }

                @Override
                public void onAdLoaded(int adCount) {
                    LogUtils.i("onAdLoaded");
                    try {
                        // Showing starts as soon as loading finishes, so callers need no separate
                        // show step.
                        iRewardVideoAdWorker.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    LogUtils.i("onStimulateSuccess");
                }
            });
            iRewardVideoAdWorker.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception thrown by recycle is ignored so teardown never propagates an error.
     */
    public static void onDestroy() {
        try {
            if (iRewardVideoAdWorker != null) {
                iRewardVideoAdWorker.recycle();
            }
        } catch (Exception e) {

        }
    }
}
