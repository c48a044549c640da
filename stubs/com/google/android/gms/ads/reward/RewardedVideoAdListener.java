// Stand-in for the ad service's SDK (com.google.android.gms.ads.reward): rewarded ad callbacks.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded();

    void onRewardedVideoAdClosed();
}
