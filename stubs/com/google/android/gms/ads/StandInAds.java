/* Stand-in for the Google Mobile Ads SDK, which these machines cannot fetch: only what the app calls. */
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.HashSet;
import java.util.Set;

/**
 * What the stand-in shares: every ad unit fills, except those a test's own call puts in UNFILLED; an
 * ad's show runs its callbacks in the order the SDK does.
 */
public final class StandInAds {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String DOMAIN = "com.google.android.gms.ads";
    /** Ad unit ids that answer "no fill". Only a test's own call adds to it. */
    public static final Set<String> UNFILLED = new HashSet<>();

    private StandInAds() {
    }

    public static boolean isUnfilled(String adUnitId) {
        return UNFILLED.contains(adUnitId);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }

    public static <AdT> void answer(String adUnitId, AdLoadCallback<AdT> callback, AdT ad) {
        if (isUnfilled(adUnitId)) {
            callback.onAdFailedToLoad(noFill());
        } else {
            callback.onAdLoaded(ad);
        }
    }

    /** A full-screen ad: shown, an impression, the reward (for rewarded ads), then dismissed. */
    public abstract static class FullScreenAd {
        private FullScreenContentCallback fullScreenContentCallback;

        public FullScreenContentCallback getFullScreenContentCallback() {
            return fullScreenContentCallback;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.fullScreenContentCallback = callback;
        }

        protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (rewardListener != null) {
                // The reward is fixed at 1 of type reward, where the SDK gives the ad unit's
                // configured reward.
                rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
            }
            if (callback != null) {
                // Dismissed at once with no user action; the SDK reports dismissal when the user
                // closes the ad.
                callback.onAdDismissedFullScreenContent();
            }
        }
    }
}
