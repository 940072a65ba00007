/*
 * Two builder helpers. Each attaches one Bundle of settings for a single mediation adapter class
 * and returns the builder, so the calls can be chained on one request.
 */
package com.brilarix.text.editor.utils

import android.os.Bundle

import com.applovin.mediation.ApplovinAdapter
import com.google.android.gms.ads.AdRequest
import com.jirbo.adcolony.AdColonyAdapter

/**
 * Extras for the mediated ad networks, added to every ad request.
 */
class AppMediation {
    companion object {
        fun setAppLovinAddNetworkExtrasBundle(builder: AdRequest.Builder): AdRequest.Builder {
            val extras = Bundle()
            // Audio is muted for ads served through the AppLovin adapter.
            extras.putBoolean("mute_audio", true)
            return builder.addNetworkExtrasBundle(ApplovinAdapter::class.java, extras)
        }

        fun setAdColonyAddNetworkExtrasBundle(builder: AdRequest.Builder): AdRequest.Builder {
            val extras = Bundle()
            // The AdColony popups before and after an ad are both turned off.
            extras.putBoolean("show_pre_popup", false)
            extras.putBoolean("show_post_popup", false)
            return builder.addNetworkExtrasBundle(AdColonyAdapter::class.java, extras)
        }
    }
}
