/* Stand-in for the Google Mobile Ads SDK, which these machines cannot fetch: only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view as big as its AdSize (0 × 0 before one is set), whose loadAd answers its AdListener as StandInAds decides. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Calls the listener before returning and ignores the request; the SDK loads over the network
     * and calls the listener later.
     */
    public void loadAd(AdRequest request) {
        if (adListener == null) return;
        if (StandInAds.isUnfilled(adUnitId)) {
            adListener.onAdFailedToLoad(StandInAds.noFill());
        } else {
            adListener.onAdLoaded();
            adListener.onAdImpression();
        }
    }
}
