/* Stand-in for the Google Mobile Ads SDK, which these machines cannot fetch: only what the app calls. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
