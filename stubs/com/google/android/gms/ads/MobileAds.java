// Stand-in for the ad service's SDK (com.google.android.gms.ads). There is no ad server: every load
// fails with no fill, told on the main thread after loadAd returns. Only a test's own call to
// setFillForTests(true) makes loads succeed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static boolean fill;

    private MobileAds() {
    }

    public static void setFillForTests(boolean fillRequests) {
        fill = fillRequests;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** Answers a load later on the main thread: loaded when filling, else failed with no fill. */
    public static void answerLoad(final Runnable loaded, final Runnable failed) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(filled ? loaded : failed);
    }
}
