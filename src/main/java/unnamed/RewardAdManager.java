/*
 * Wraps one rewarded ad for one ad unit. The constructor registers this object as the SDK's
 * listener and starts the first load. showAd stores the caller's listener before showing, and the
 * close callback drops that listener and loads the next ad. The owning activity is expected to
 * call pause, resume and destroy from its own matching lifecycle callbacks, since they only
 * forward to the SDK.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Wraps the ad SDK's rewarded ad for one ad unit: it loads one at creation and again after each
 * one closes, and tells the listener given to showAd when the reward is earned.
 */
public class RewardAdManager implements RewardedVideoAdListener {

    public interface OnRewardListener {
        void onRewarded();
    }

    private final Activity activity;
    private final String adUnitId;
    private final RewardedVideoAd rewardedVideoAd;
    /**
     * Null until showAd sets it and null again after each close, which is why onRewarded checks it
     * before calling.
     */
    private OnRewardListener rewardListener;

    public RewardAdManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        // Registered before the first loadAd, so the callbacks of that load already reach this
        // object.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadAd();
    }

    public boolean isAdLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    public void loadAd() {
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public void showAd(OnRewardListener listener) {
        rewardListener = listener;
        rewardedVideoAd.show();
    }

    public void pause() {
        rewardedVideoAd.pause(activity);
    }

    public void resume() {
        rewardedVideoAd.resume(activity);
    }

    public void destroy() {
        rewardedVideoAd.destroy(activity);
    }

    @Override
    public void onRewarded() {
        if (rewardListener != null) {
            rewardListener.onRewarded();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Cleared before reloading, so the reward of a later ad cannot reach the listener given to
        // an earlier showAd.
        rewardListener = null;
        loadAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }
}
