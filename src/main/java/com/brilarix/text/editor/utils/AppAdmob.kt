/*
 * Loads and shows Google Mobile Ads banners, interstitials, rewarded ads and rewarded
 * interstitials, and decides when interstitials and app open ads may appear. Each load first
 * checks the activity, the network and the UMP consent status, then picks an ad unit by price
 * tier; on failure it calls itself again with the next lower tier (high, then medium, then all)
 * and stops after the last. Loaded full-screen ads are kept in shared companion fields, and the
 * show methods read them. After a dismissal or a failed show, they clear the field and start a new
 * load from the high tier. Pacing compares timestamps kept in SharedPreference with an interval in
 * seconds that is also read from SharedPreference, and each step is logged as an analytics event
 * through FBAnalytics.
 */
package com.brilarix.text.editor.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.brilarix.text.editor.AppApplication
import com.brilarix.text.editor.AppConstants
import com.brilarix.text.editor.R
import com.brilarix.text.editor.data.SharedPreference

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * All state and behaviour live in the companion object, so callers use AppAdmob.method(...)
 * without an instance. The cached ad fields are shared by every screen in the process.
 */
class AppAdmob {

    companion object {
        const val TAG = "AppAdmob"

        /**
         * Tier names passed as eCPMFloor. Every if/else chain treats any string other than "high"
         * or "medium" like "all", and each failure handler's else branch for that tier ends the
         * fallback chain instead of trying another tier.
         */
        const val ECPM_FLOOR_ALL = "all"
        const val ECPM_FLOOR_MEDIUM = "medium"
        const val ECPM_FLOOR_HIGH = "high"

        const val NATIVE_AD_FREQUENCY_DEFAULT = 5

        /**
         * Preference key for the last interstitial time in epoch milliseconds. It is written when
         * an interstitial shows, is dismissed or fails to show, and by setInterstitialAdTimer and
         * the first checkInterstitialAdTimer call. Only checkInterstitialAdTimer reads it.
         */
        private const val INTERSTITIAL_CURRENT_TIMESTAMP = "Ad_Interstitial_Timestamp"
        /**
         * Preference key for the app open timestamp in epoch milliseconds. Inside this class it is
         * written only by the first checkAppOpenAdTimer call, when the stored value is still 0.
         */
        const val OPEN_AD_CURRENT_TIMESTAMP = "Ad_Open_Timestamp"
        const val ANDROID_ADMOB_NATIVE_FREQUENCY = "android_admob_native_frequency"
        /**
         * Preference key for the minimum gap between interstitials, stored as a string of whole
         * seconds and parsed with toInt when checked.
         */
        const val ANDROID_ADMOB_INTERSTITIAL_TIME = "android_admob_interstitial_time"
        /**
         * Preference key for the minimum gap between app open ads, in seconds as a string, with
         * the same parsing rules as the interstitial interval.
         */
        const val ANDROID_ADMOB_OPEN_AD_TIME = "android_admob_open_ad_time"
        const val ANDROID_ADMOB_REWARDED_TYPE = "android_admob_rewarded_type"

        /**
         * Holds at most one loaded interstitial. A newer successful load replaces it, a failed
         * load or a finished show sets it to null, and showInterstitialAd treats null as "nothing
         * ready".
         */
        var mInterstitialAd: InterstitialAd? = null
        /**
         * Reassigned from UserMessagingPlatform immediately before each status check, so every
         * check reads the status current at that moment.
         */
        private lateinit var consentInformation: ConsentInformation

        lateinit var interstitialAdTime: String
        lateinit var nativeAdFrequency: String
        lateinit var rewardAdType: String
        lateinit var openAdTime: String
        const val REWARDED_TYPE_NORMAL = 0
        const val REWARDED_TYPE_INTERSTITIAL = 1
        /**
         * Used when no open-ad interval is stored. For example, the default "60" means an app open
         * ad is allowed once 60 seconds have passed since the stored timestamp.
         */
        private const val OPEN_AD_DEFAULT_TIMER = 60
        /**
         * Used when no interstitial interval is stored, so the first eligible interstitial after a
         * stamped show comes 90 seconds later.
         */
        private const val INTERSTITIAL_AD_DEFAULT_TIMER = 90

        /**
         * Cached rewarded ad, filled by loadRewardedAd and cleared by showRewardedAd's dismiss and
         * failure callbacks.
         */
        var rewardedAd: RewardedAd? = null
        /**
         * Cached rewarded interstitial, handled like rewardedAd but through the
         * rewarded-interstitial load and show methods.
         */
        var rewardedInterstitialAd: RewardedInterstitialAd? = null


        /**
         * Callbacks for a rewarded show. onAdsShowError runs when no ad is cached or the show
         * fails. onAdsShowEarnedReward receives the reward amount, or 0 if reading it throws, and
         * onAdShowDismissed runs after the full-screen ad closes.
         */
        interface OnAdShowListener {
            fun onAdsShowError()
            fun onAdsShowEarnedReward(earnedReward: Int)
            fun onAdShowDismissed()
        }

        /**
         * Called once for each tier that fails to load, before the next tier is tried. A full
         * high-medium-all failure therefore calls it three times.
         */
        interface OnAdLoadListener {
            fun onAdsLoadError()
        }
        /**
         * Starts the SDK only when consent is OBTAINED or NOT_REQUIRED. With any other status, or
         * a null context, it returns without initializing. Exceptions thrown while reading consent
         * or starting the coroutine are logged and swallowed.
         */
        fun initializeMobileSDK(context: Context?, appOpenAdManager: AppApplication.AppOpenAdManager?){
            try{
                if(context ==null) return
                consentInformation = UserMessagingPlatform.getConsentInformation(context)
                // Ads are only initialized once consent is obtained or not required
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                    || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    // Runs setRequestConfiguration and initialize on an IO worker thread instead
                    // of the caller's thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        // Set before initialize so the content rating and any debug test devices
                        // apply from the first request onward.
                        MobileAds.setRequestConfiguration(addRequestConfig())

                        // The completion lambda ignores the status argument. It starts an app open
                        // ad load at the high tier through the passed manager, which may be null
                        // and is then skipped.
                        MobileAds.initialize(context) { initializationStatus: InitializationStatus? ->
                            appOpenAdManager?.loadAd(context,ECPM_FLOOR_HIGH)
                            AppLog.e("AppAdmob MobileAds OnInitializationCompleteListener ")
                            // Stored only after initialization completes, so this flag stays unset
                            // when consent blocked initialization or the callback never ran.
                            SharedPreference.putBoolean("consent", true)
                        }
                    }
                }
            }catch (e:Exception){
                AppLog.e("AppAdmob MobileAds initializeMobileSDK $e")
            }
        }
        /**
         * Builds the global request configuration. The G content rating is always set. Test
         * devices are added only in debug builds, and because build runs after the try/catch, an
         * exception there still returns a configuration with the rating.
         */
        private fun addRequestConfig(): RequestConfiguration {

            val REQUEST_CONFIGURATION = RequestConfiguration.Builder()
            REQUEST_CONFIGURATION.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)

            try {
                if (AppEnvironment.isDebug()) {
                    // Device IDs registered as test devices only when AppEnvironment.isDebug() is
                    // true. Release builds register none.
                    val testDeviceIds = ArrayList<String>()
                    testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
                    testDeviceIds.add("542E2C4DFC0372BFBC68373F28FE5718")
                    testDeviceIds.add("542E2C4DFC0372BFBC68373F28FE5718")
                    testDeviceIds.add("5400D5A7A1BD9285B900FE2A6D1883CC")
                     testDeviceIds.add("D46205503D79192FFA764D18BC477BBF")
                    testDeviceIds.add("BF54C607A96D00864B01313895D0DBEF")
                    testDeviceIds.add("053DC1474C047D701BA097A3DE1C4E2B")
                    testDeviceIds.add("304EEBA213FB6062690CB0D76CF22900")
                    testDeviceIds.add("D6BD7D6EC2AD58896541C85F7FEDCFF9")
                    testDeviceIds.add("E0D9450A53FE27ABE3BF2F0A6C542452")
                    testDeviceIds.add("15E80C0CC8857C26274D727532944A01")
                    testDeviceIds.add("4D7F2628FDA2FDA51D7F70CD0A128204")
                    REQUEST_CONFIGURATION.setTestDeviceIds(testDeviceIds)
                }
            } catch (e: Exception) {
                AppLog.e("AppAdmob addRequestConfig=>$e")
            }
            return REQUEST_CONFIGURATION.build()
        }


        /**
         * Returns a freshly built AdRequest for every load. The builder passes through two
         * AppMediation helpers, each of which takes a builder and returns one that is reassigned.
         * If a helper throws, the builder last assigned is still built and returned. A null
         * context only skips the debug log.
         */
        fun getAdsRequest(context: Context?): AdRequest {

            var request = AdRequest.Builder()
            try {

                request = AppMediation.setAppLovinAddNetworkExtrasBundle(request)
                request = AppMediation.setAdColonyAddNetworkExtrasBundle(request)

                if (context != null) {
                    if (AppEnvironment.isDebug()) {
                         // Builds a separate request only to log whether this device counts as a
                         // test device. The request returned below is built again from the same
                         // builder.
                         AppLog.e("AppAdmob getAddRequest=>" + request.build().isTestDevice(context))
                    }
                }

            } catch (e: Exception) {
                AppLog.e("AppAdmob getAddRequest=>$e")
            }
            return request.build()
        }

        /**
         * Prepares a banner in the given container. The container is hidden on every early exit
         * and stays hidden until a banner loads. When consent is missing, the method returns and
         * leaves the container's visibility unchanged. The failure listener in setSizeForBanner
         * also calls this method again with a lower tier.
         */
        fun loadBannerAds(activity: Activity?, linearLayout: LinearLayout, eCPMFloor: String) {
            if (activity == null || activity.isFinishing) {
                linearLayout.visibility = View.GONE
                return
            }

            // With no connection the container is hidden and no AdView is created, so no failure
            // events are logged.
            if (!AppConstants.isInternetConnectionAvailable(activity)) {
                linearLayout.visibility = View.GONE
                return
            }

            // The banner is built only when consent is OBTAINED or NOT_REQUIRED. Any other status
            // skips everything below.
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    try {
                        // When the Ad_Remove_Count flag is true, the container is hidden and no
                        // AdView is created.
                        if (SharedPreference.getInstance(activity).getBoolean("Ad_Remove_Count")) {
                            linearLayout.visibility = View.GONE
                        } else {
                            // Clearing first means repeated calls, including fallback reloads,
                            // leave exactly one AdView in the container. The container stays GONE
                            // until onAdLoaded or onAdImpression makes it visible.
                            linearLayout.removeAllViews()
                            linearLayout.visibility = View.GONE
                            val mAdView = AdView(activity)
                            linearLayout.addView(mAdView)

                            // Size the banner once the container has been laid out
                            val vto = linearLayout.viewTreeObserver
                            // The container's width is only known after layout, and adsSize reads
                            // it. The listener removes itself after the first layout pass, and the
                            // flag limits sizing and loading to one time per AdView.
                            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                private var initialLayoutComplete = false
                                override fun onGlobalLayout() {
                                    if (!initialLayoutComplete) {
                                        initialLayoutComplete = true
                                        linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        setSizeForBanner(mAdView, activity, linearLayout, eCPMFloor)
                                    }
                                }
                            })
                        }

                    } catch (e:Exception) {
                        // Any exception while setting up the banner hides the container and logs
                        // "ad_banner_load_failed" with the exception text as error_reason.
                        AppLog.e("AppAdmob loadBannerAds=>$e")
                        linearLayout.visibility = View.GONE
                        val bundle = Bundle()
                        bundle.putString("error_reason", e.toString())
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_load_failed", bundle)
                    }
                }

        }

        /**
         * Runs once per AdView, after layout. The ad unit and size are set before loadAd, and any
         * fallback goes through loadBannerAds, which builds a new AdView instead of changing this
         * one.
         */
        private fun setSizeForBanner(mAdView: AdView, activity: Activity, linearLayout: LinearLayout, eCPMFloor: String) {
            try {
                if (eCPMFloor == ECPM_FLOOR_HIGH) {
                    mAdView.adUnitId = activity.getString(R.string.GOOGLE_Admob_BANNERS_High)
                } else if (eCPMFloor == ECPM_FLOOR_MEDIUM) {
                    mAdView.adUnitId = activity.getString(R.string.GOOGLE_Admob_BANNERS_Medium)
                } else {
                    mAdView.adUnitId = activity.getString(R.string.GOOGLE_Admob_BANNERS_All)
                }

                // The container has been laid out by now, so adsSize can use its measured width
                // instead of the window width.
                mAdView.setAdSize(adsSize(activity, linearLayout))
                mAdView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        // The container becomes visible only after a banner has loaded, so an
                        // empty slot is never shown.
                        linearLayout.visibility = View.VISIBLE
                        AppLog.e("AppAdmob loadBannerAds=> onAdLoaded eCPMFloor $eCPMFloor")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_load")
                    }

                    // Fallback chain: a "high" failure reloads at "medium", a "medium" failure
                    // reloads at "all", and an "all" failure hides the container. The eCPM_floor
                    // value logged is the tier that just failed, not the next one. For example,
                    // two failures log "high" and then "medium".
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        val bundle = Bundle()
                        when (eCPMFloor) {
                            ECPM_FLOOR_HIGH -> {
                                // Replaces this AdView with a new one at the medium tier, because
                                // loadBannerAds clears the container first.
                                loadBannerAds(activity, linearLayout, ECPM_FLOOR_MEDIUM)
                                bundle.putString("eCPM_floor", "high")
                            }
                            ECPM_FLOOR_MEDIUM -> {
                                loadBannerAds(activity, linearLayout, ECPM_FLOOR_ALL)
                                bundle.putString("eCPM_floor", "medium")
                            }
                            else -> {
                                linearLayout.visibility = View.GONE
                                bundle.putString("eCPM_floor", "all")
                            }
                        }
                        AppLog.e("AppAdmob loadBannerAds=> onAdFailedToLoad $adError")
                        AppLog.e("AppAdmob loadBannerAds=> onAdFailedToLoad eCPMFloor $eCPMFloor")
                        bundle.putString("error_reason", adError.toString())
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_load_failed", bundle)

                    }

                    override fun onAdOpened() {
                        AppLog.e("AppAdmob loadBannerAds=> onAdOpened")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_open")
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_click")
                        AppLog.e("AppAdmob loadBannerAds=> onAdClicked")
                    }

                    override fun onAdClosed() {
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_close")
                        AppLog.e("AppAdmob loadBannerAds=> onAdClosed")
                    }

                    override fun onAdImpression() {
                        // Also marks the container visible, which covers an impression recorded
                        // while it is still GONE.
                        linearLayout.visibility = View.VISIBLE
                        AppLog.e("AppAdmob loadBannerAds=> onAdImpression eCPMFloor $eCPMFloor")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_impression")
                    }
                }


                // Uses a newly built request for this load, so each fallback tier sends its own
                // request.
                mAdView.loadAd(getAdsRequest(activity))
            } catch (e:Exception) {
                linearLayout.visibility = View.GONE
                AppLog.e("AppAdmob setSizeForBanner=>$e")
                val bundle = Bundle()
                bundle.putString("error_reason", e.toString())
                FBAnalytics.onFirebaseEventLog(activity, "ad_banner_load_failed", bundle)
            }

        }

        /**
         * Converts a width in pixels to the dp width the adaptive banner size needs. It uses the
         * container's width, or the window width if the container measured 0. For example, 1080 px
         * at density 2.75 gives 392.7, truncated to 392 dp. If an exception occurs, adWidth stays
         * 0 and is still passed to getCurrentOrientationAnchoredAdaptiveBannerAdSize.
         */
        private fun adsSize(activity: Activity, linearLayout: LinearLayout): AdSize {
            var adWidth = 0
            try {
                // API 30 and later read the window bounds from currentWindowMetrics and the
                // density from resources. Older versions read both from defaultDisplay.getMetrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = activity.windowManager.currentWindowMetrics
                    val bounds = windowMetrics.bounds
                    var adWidthPixels = linearLayout.width.toFloat()

                    if (adWidthPixels == 0f) {
                        adWidthPixels = bounds.width().toFloat()
                    }
                    val density = activity.resources.displayMetrics.density
                    adWidth = (adWidthPixels / density).toInt()


                } else {
                    val display = activity.windowManager.defaultDisplay
                    val outMetrics = DisplayMetrics()
                    display.getMetrics(outMetrics)
                    val widthPixels = outMetrics.widthPixels.toFloat()
                    val density = outMetrics.density
                    var adWidthPixels = linearLayout.width.toFloat()

                    if (adWidthPixels == 0f) {
                        adWidthPixels = widthPixels
                    }
                    // toInt truncates, so a fractional dp width is always rounded down, never up.
                    adWidth = (adWidthPixels / density).toInt()
                }

            } catch (e:Exception) {
                AppLog.e("AppAdmob adsSize=>$e")
            }

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }

        /**
         * Loads one interstitial into mInterstitialAd and reports success only by filling that
         * field. No listener is given. When consent is missing, a parameter is null or there is no
         * network, it returns without logging anything.
         */
        fun loadInterstitialAd(context: Context?, activity: Activity?, eCPMFloor: String) {
            if (context == null || activity == null || activity.isFinishing) {
                return
            }
            if (!AppConstants.isInternetConnectionAvailable(context)) {
                return
            }

            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                try {
                    // This starting value is replaced in every branch of the if/else chain below.
                    // The chain is the only place the tier chooses the ad unit.
                    var adUnitId: String = context.getString(R.string.GOOGLE_Admob_INTERSTITIAL_All)
                    if (eCPMFloor == ECPM_FLOOR_HIGH) {
                        adUnitId = context.getString(R.string.GOOGLE_Admob_INTERSTITIAL_High)
                    } else if (eCPMFloor == ECPM_FLOOR_MEDIUM) {
                        adUnitId = context.getString(R.string.GOOGLE_Admob_INTERSTITIAL_Medium)
                    } else {
                        adUnitId = context.getString(R.string.GOOGLE_Admob_INTERSTITIAL_All)
                    }

                    InterstitialAd.load(context,adUnitId, getAdsRequest(activity),
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd
                                AppLog.e("AppAdmob loadInterstitialAd onAdLoaded $eCPMFloor")
                                FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_load")
                            }

                            // A failed load clears the cached ad before any fallback, so
                            // showInterstitialAd never finds an older ad after a failed refresh.
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                AppLog.e("AppAdmob loadInterstitialAd onAdFailedToLoad " + loadAdError.message)
                                mInterstitialAd = null
                                val error = String.format("domain: %s, code: %d, message: %s", loadAdError.domain,
                                                loadAdError.code, loadAdError.message)
                                AppLog.e("AppAdmob loadInterstitialAd error $error")
                                AppLog.e("AppAdmob loadInterstitialAd error eCPMFloor $eCPMFloor")
                                val bundle = Bundle()
                                // High falls back to medium, medium falls back to all, and any
                                // other tier ends the chain. That makes at most three requests for
                                // one call at the high tier.
                                when (eCPMFloor) {
                                    ECPM_FLOOR_HIGH -> {
                                        loadInterstitialAd(context, activity, ECPM_FLOOR_MEDIUM)
                                        bundle.putString("eCPM_floor", "high")
                                    }
                                    ECPM_FLOOR_MEDIUM -> {
                                        loadInterstitialAd(context, activity, ECPM_FLOOR_ALL)
                                        bundle.putString("eCPM_floor", "medium")
                                    }
                                    else -> {
                                        bundle.putString("eCPM_floor", "all")
                                    }
                                }
                                bundle.putString("error_reason", loadAdError.toString())
                                FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_load_failed", bundle)
                            }
                        })
                }catch (e:Exception) {
                    // A synchronous exception clears the cached ad and logs it as a load failure
                    // with the exception text. It does not try the next tier.
                    mInterstitialAd = null
                    AppLog.e("AppAdmob loadInterstitialAd $e")
                    val bundle = Bundle()
                    bundle.putString("error_reason", e.toString())
                    FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_load_failed", bundle)
                }
            }
        }

        /**
         * Reached only through checkInterstitialAdTimer. With a cached ad, it sets the callback
         * and shows the ad. With none cached, it starts a high-tier load, so an ad can appear at a
         * later eligible check but not during this one.
         */
        private fun showInterstitialAd(context: Context?, activity: Activity?) {
            if (context == null || activity == null || activity.isFinishing) {
                return
            }
            if (!AppConstants.isInternetConnectionAvailable(context)) {
                return
            }

            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                if (mInterstitialAd != null) {
                    // The timestamp is written when the ad shows, when it is dismissed and when it
                    // fails to show. The pacing interval therefore restarts from the latest of
                    // these events.
                    val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Cleared before the reload starts, so a shown ad object is never
                            // reused and the field is filled only by the new load.
                            mInterstitialAd = null
                            AppLog.e("AppAdmob showInterstitialAd : Ad dismissed fullscreen content.")
                            val currentTime = Calendar.getInstance().timeInMillis
                            SharedPreference.getInstance(activity).putLong(INTERSTITIAL_CURRENT_TIMESTAMP, currentTime)
                           loadInterstitialAd(context, activity, ECPM_FLOOR_HIGH)
                            FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_close")
                        }

                        // A failed show also stamps the time. For example, with a 90-second
                        // interval, the next attempt is allowed only 90 seconds after the failure.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            mInterstitialAd = null
                            loadInterstitialAd(context, activity, ECPM_FLOOR_HIGH)
                            AppLog.e("AppAdmob showInterstitialAd: Ad failed to show fullscreen content.")
                            val currentTime = Calendar.getInstance().timeInMillis
                            SharedPreference.getInstance(activity).putLong(INTERSTITIAL_CURRENT_TIMESTAMP, currentTime)
                            val bundle = Bundle()
                            bundle.putString("error_reason", adError.toString())
                            FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_show_failed", bundle)
                        }

                        override fun onAdShowedFullScreenContent() {
                            AppLog.e("AppAdmob showInterstitialAd : Ad showed fullscreen content.")
                            val currentTime = Calendar.getInstance().timeInMillis
                            SharedPreference.getInstance(activity).putLong(INTERSTITIAL_CURRENT_TIMESTAMP, currentTime)
                            FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_show")

                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            AppLog.e("AppAdmob showInterstitialAd : Ad recorded an impression.")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_impression")
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            AppLog.e("AppAdmob showInterstitialAd : Ad was clicked.")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_click")
                        }
                    }
                    // The callback is attached before show, so the show, impression and dismiss
                    // events from this ad reach it.
                    mInterstitialAd?.fullScreenContentCallback = fullScreenContentCallback
                    try {
                        // If show throws, the exception is logged and the cached ad stays in
                        // place, so the next eligible check will try it again.
                        mInterstitialAd?.show(activity)
                    } catch (e:Exception) {
                        AppLog.e("AppAdmob showInterstitialAd :: $e")
                        val bundle = Bundle()
                        bundle.putString("error_reason", e.toString())
                        FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_show_failed", bundle)
                    }

                }else {
                    // No ad is ready. The field is set to null explicitly, and a load starts at
                    // the highest tier.
                    mInterstitialAd = null
                    AppLog.e("AppAdmob showInterstitialAd : loadInterstitialAd ")
                    loadInterstitialAd(context, activity, ECPM_FLOOR_HIGH)
                }
            }

        }

        /**
         * Stamps the current time as the last interstitial, so the next one must wait the full
         * interval. A null or finishing activity leaves the stored time unchanged.
         */
        fun setInterstitialAdTimer(activity: AppCompatActivity?) {
            if (activity == null || activity.isFinishing) {
                return
            }
            val currentTime = Calendar.getInstance().timeInMillis
            SharedPreference.getInstance(activity).putLong(INTERSTITIAL_CURRENT_TIMESTAMP,currentTime)
        }

        /**
         * Returns true when an interstitial is allowed now, and in that case also calls
         * showInterstitialAd. The result reports eligibility, not whether an ad actually appeared.
         * It always returns false when the Ad_Remove_Count flag is set or the activity is null or
         * finishing.
         */
        fun checkInterstitialAdTimer(context: Context?, activity: AppCompatActivity?): Boolean {
            if (context == null || activity == null || activity.isFinishing) {
                return false
            }
            var isShowAd = false

            if (!SharedPreference.getInstance(context).getBoolean("Ad_Remove_Count")) {
                try {
                    // Read as a string with "90" as the default. A non-numeric or null value
                    // throws when parsed below, the catch logs it, and the method returns false.
                    var interstitialAdTime: String? =
                        SharedPreference.getInstance(activity).getString(ANDROID_ADMOB_INTERSTITIAL_TIME, INTERSTITIAL_AD_DEFAULT_TIMER.toString())
                    val oldTimestamp = SharedPreference.getInstance(context).getLong(INTERSTITIAL_CURRENT_TIMESTAMP)
                    val currentTime = Calendar.getInstance().timeInMillis
                    // A stored 0 means no interstitial time has been recorded yet. The first check
                    // is then allowed immediately and stamps the time itself.
                    if (oldTimestamp == 0L) {
                        isShowAd = true
                        SharedPreference.getInstance(activity).putLong(INTERSTITIAL_CURRENT_TIMESTAMP, currentTime)
                    } else {
                        // For example, if the old stamp is 100,000 ms and now is 190,000 ms,
                        // diffInSec is 90, and with an interval of "90" the ad is allowed. At
                        // 189,999 ms, diffInSec truncates to 89 and it is not. A clock set back
                        // gives a negative difference, which never passes.
                        val diffInSec = TimeUnit.MILLISECONDS.toSeconds(currentTime - oldTimestamp)
                        AppLog.e("AppAdmob InterstitialAd Timer curr_timestamp :: $currentTime")
                        AppLog.e("AppAdmob  InterstitialAd Timer old_timestamp :: $oldTimestamp")
                        AppLog.e("AppAdmob  InterstitialAd Timer diffInSec :: $diffInSec")
                        // This path does not update the stamp. If no ad is cached, the stamp is
                        // unchanged, so every later check stays eligible until a show writes a new
                        // stamp.
                        if (diffInSec >= interstitialAdTime!!.toInt()) isShowAd = true
                    }
                } catch (e:Exception) {
                    AppLog.e("AppAdmob InterstitialAd Timer  Exception :: $e")
                }

            }
            AppLog.e("AppAdmob InterstitialAd Show $isShowAd")
            if (isShowAd) {
                showInterstitialAd(context, activity)
            }
            return isShowAd
        }

        /**
         * Loads one rewarded ad into rewardedAd, falling back through the tiers like the
         * interstitial loader. It calls listenerAdLoad on each failed tier and has no success
         * callback. Fallback calls pass the activity as both context and activity.
         */
        fun loadRewardedAd(context: Context?, activity: Activity?, listenerAdLoad: OnAdLoadListener,eCPMFloor: String) {
            if (context == null || activity == null || activity.isFinishing) {
                return
            }
            if (!AppConstants.isInternetConnectionAvailable(context)) {
                return
            }

            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                try {
                    var adUnitId: String = context.getString(R.string.GOOGLE_Admob_RewardAd_All)
                    if (eCPMFloor == ECPM_FLOOR_HIGH) {
                        adUnitId = context.resources.getString(R.string.GOOGLE_Admob_RewardAd_High)
                    } else if (eCPMFloor == ECPM_FLOOR_MEDIUM) {
                        adUnitId = context.resources.getString(R.string.GOOGLE_Admob_RewardAd_Medium)
                    } else {
                        adUnitId = context.resources.getString(R.string.GOOGLE_Admob_RewardAd_All)
                    }


                    val rewardedAdLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
                        override fun onAdLoaded(rewardedAds: RewardedAd) {
                            rewardedAd = rewardedAds
                            AppLog.e("AppAdmob loadRewardedAd :  onAdLoaded eCPMFloor $eCPMFloor")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_load")

                        }

                        // The field is cleared and the listener notified before the next tier
                        // starts. A caller may therefore get onAdsLoadError while a lower-tier
                        // load is still running and may still succeed.
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            AppLog.e("AppAdmob loadRewardedAd onAdFailedToLoad $loadAdError.message")
                            AppLog.e("AppAdmob loadRewardedAd onAdFailedToLoad eCPMFloor $eCPMFloor")
                            rewardedAd = null
                            listenerAdLoad.onAdsLoadError()
                            val bundle = Bundle()
                            when (eCPMFloor) {
                                ECPM_FLOOR_HIGH -> {
                                    loadRewardedAd(activity, activity, listenerAdLoad, ECPM_FLOOR_MEDIUM)
                                    bundle.putString("eCPM_floor", "high")
                                }
                                ECPM_FLOOR_MEDIUM -> {
                                    loadRewardedAd(activity, activity, listenerAdLoad, ECPM_FLOOR_ALL)
                                    bundle.putString("eCPM_floor", "medium")
                                }
                                else -> {
                                    bundle.putString("eCPM_floor", "all")
                                }
                            }
                            bundle.putString("error_reason", loadAdError.toString())
                            FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_load_failed", bundle)

                        }
                    }
                    // Loads with the activity, builds the request from context and delivers the
                    // result only to the callback above.
                    RewardedAd.load(activity, adUnitId, getAdsRequest(context), rewardedAdLoadCallback)
                }
                catch (e:Exception) {
                    // A synchronous exception is logged as a load failure but does not call
                    // listenerAdLoad and does not try another tier.
                    AppLog.e("AppAdmob loadRewardedAd : $e")
                    val bundle = Bundle()
                    bundle.putString("error_reason", e.toString())
                    FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_load_failed", bundle)
                }
            }
        }

        /**
         * Shows the cached rewarded ad if one exists. It does not check consent or the network
         * itself, and relies on loadRewardedAd having passed those checks. With nothing cached, it
         * reports a show error and starts a high-tier load, so a later call may succeed.
         */
        fun showRewardedAd(context: Context?, activity: Activity?, listenerAdShow: OnAdShowListener, listenerAdLoad: OnAdLoadListener) {
            if (context == null || activity == null || activity.isFinishing) {
                return
            }
           if (rewardedAd != null) {
                rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        AppLog.e("AppAdmob setRewardedAd : Ad was clicked.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_click")
                    }

                    // Clears the used ad and starts the next load before telling the caller about
                    // the dismissal, so a new ad may already be loading when onAdShowDismissed
                    // runs.
                    override fun onAdDismissedFullScreenContent() {
                        AppLog.e("AppAdmob setRewardedAd : Ad was dismissed.")
                        rewardedAd = null
                        loadRewardedAd(activity, activity, listenerAdLoad, ECPM_FLOOR_HIGH)
                        listenerAdShow.onAdShowDismissed()
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_close")
                    }

                    // A failed show also clears the ad and reloads from the high tier. The caller
                    // then gets onAdsShowError instead of a dismissal.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        AppLog.e("AppAdmob rewardedAd : Ad failed to show.")
                        rewardedAd = null
                        loadRewardedAd(activity, activity, listenerAdLoad, ECPM_FLOOR_HIGH)
                        listenerAdShow.onAdsShowError()
                        val bundle = Bundle()
                        bundle.putString("error_reason", adError.toString())
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_show_failed", bundle)
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        AppLog.e("AppAdmob setRewardedAd : Ad recorded an impression.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_impression")

                    }

                    override fun onAdShowedFullScreenContent() {
                        AppLog.e("AppAdmob rewardedAd : Ad was shown.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_show")
                    }
                }
                // The reward lambda is separate from the dismiss callback, so the caller gets both
                // the reward and the dismissal as two calls. If reading the reward throws, the
                // amount stays 0 and the listener is still called.
                rewardedAd?.show(activity) {
                    var rewardedAmount = 0
                    try {
                        rewardedAmount = it.amount
                        AppLog.e("AppAdmob showRewardedAd onUserEarnedReward: " + it.type)
                        AppLog.e("AppAdmob showRewardedAd onUserEarnedReward: " + it.amount)
                    }catch (e:Exception) {
                        AppLog.e("AppAdmob showRewardedAd onUserEarnedReward: $e")
                    }
                    listenerAdShow.onAdsShowEarnedReward(rewardedAmount)
                    FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_points")
                }
            } else {
                listenerAdShow.onAdsShowError()
                loadRewardedAd(activity, activity, listenerAdLoad, ECPM_FLOOR_HIGH)
            }
        }

        /**
         * Same load flow as loadRewardedAd, with the rewarded-interstitial ad units, field and
         * event names. It falls back from high to medium to all and calls listenerAdLoad once for
         * each failed tier.
         */
        fun loadRewardedInterstitialAd(context: Context?, activity: Activity?, listenerAdLoad: OnAdLoadListener,eCPMFloor: String) {
            if (context == null || activity == null || activity.isFinishing) {
                return
            }
            if (!AppConstants.isInternetConnectionAvailable(context)) {
                return
            }

            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                try {
                    var adUnitId: String = context.getString(R.string.GOOGLE_Admob_RewardAd_Interstitial_All)
                    if (eCPMFloor == ECPM_FLOOR_HIGH) {
                        adUnitId = context.resources.getString(R.string.GOOGLE_Admob_RewardAd_Interstitial_High)
                    } else if (eCPMFloor == ECPM_FLOOR_MEDIUM) {
                        adUnitId = context.resources.getString(R.string.GOOGLE_Admob_RewardAd_Interstitial_Medium)
                    } else {
                        adUnitId = context.resources.getString(R.string.GOOGLE_Admob_RewardAd_Interstitial_All)
                    }


                    val rewardedInterstitialAdLoadCallback: RewardedInterstitialAdLoadCallback = object : RewardedInterstitialAdLoadCallback() {
                        override fun onAdLoaded(rewardedAds: RewardedInterstitialAd) {
                            rewardedInterstitialAd = rewardedAds
                            AppLog.e("AppAdmob loadRewardedInterstitialAd :  onAdLoaded eCPMFloor $eCPMFloor")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_load")

                        }

                        // As in the rewarded loader, the listener runs before the fallback load is
                        // started, so an error callback does not mean every tier has failed.
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            AppLog.e("AppAdmob loadRewardedInterstitialAd onAdFailedToLoad $loadAdError.message")
                            AppLog.e("AppAdmob loadRewardedAd onAdFailedToLoad eCPMFloor $eCPMFloor")
                            rewardedInterstitialAd = null
                            listenerAdLoad.onAdsLoadError()
                            val bundle = Bundle()
                            when (eCPMFloor) {
                                ECPM_FLOOR_HIGH -> {
                                    loadRewardedInterstitialAd(activity, activity, listenerAdLoad, ECPM_FLOOR_MEDIUM)
                                    bundle.putString("eCPM_floor", "high")
                                }
                                ECPM_FLOOR_MEDIUM -> {
                                    loadRewardedInterstitialAd(activity, activity, listenerAdLoad, ECPM_FLOOR_ALL)
                                    bundle.putString("eCPM_floor", "medium")
                                }
                                else -> {
                                    bundle.putString("eCPM_floor", "all")
                                }
                            }
                            bundle.putString("error_reason", loadAdError.toString())
                            FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_load_failed", bundle)
                        }
                    }
                    // Loads with the activity, builds the request from context and stores the
                    // result only in rewardedInterstitialAd through the callback.
                    RewardedInterstitialAd.load(activity, adUnitId,getAdsRequest(context), rewardedInterstitialAdLoadCallback)

                }
                catch (e:Exception) {
                    AppLog.e("AppAdmob loadRewardedInterstitialAd : $e")
                    val bundle = Bundle()
                    bundle.putString("error_reason", e.toString())
                    FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_load_failed", bundle)
                }
            }
        }

        /**
         * Unlike showRewardedAd, this checks consent first. When consent is neither OBTAINED nor
         * NOT_REQUIRED, it does nothing, and neither listener is called.
         */
        fun showRewardedInterstitialAd(context: Context?, activity: Activity?, listenerAdShow: OnAdShowListener, listenerAdLoad: OnAdLoadListener) {
            if (context == null || activity == null || activity.isFinishing) {
                return
            }

            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                if (rewardedInterstitialAd != null) {
                    rewardedInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            super.onAdClicked()
                            AppLog.e("AppAdmob showRewardedInterstitialAd : Ad was clicked.")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_click")
                        }

                        // Clears the used ad, starts a high-tier reload and then notifies the
                        // caller, in that order.
                        override fun onAdDismissedFullScreenContent() {
                            AppLog.e("AppAdmob showRewardedInterstitialAd : Ad was dismissed.")
                            rewardedInterstitialAd = null
                            loadRewardedInterstitialAd(activity, activity, listenerAdLoad, ECPM_FLOOR_HIGH)
                            listenerAdShow.onAdShowDismissed()
                            FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_close")
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            AppLog.e("AppAdmob showRewardedInterstitialAd : Ad failed to show.")
                            rewardedInterstitialAd = null
                            loadRewardedInterstitialAd(activity, activity, listenerAdLoad, ECPM_FLOOR_HIGH)
                            listenerAdShow.onAdsShowError()
                            val bundle = Bundle()
                            bundle.putString("error_reason", adError.toString())
                            FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_show_failed", bundle)

                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            AppLog.e("AppAdmob showRewardedInterstitialAd : Ad recorded an impression.")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_impression")
                        }

                        override fun onAdShowedFullScreenContent() {
                            AppLog.e("AppAdmob showRewardedInterstitialAd : Ad was shown.")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_show")
                        }
                    }
                    // The reward amount defaults to 0 if reading it throws, and the listener is
                    // called either way.
                    rewardedInterstitialAd?.show(activity) {
                        var rewardedAmount = 0
                        try {
                            rewardedAmount = it.amount
                            AppLog.e("AppAdmob showRewardedInterstitialAd onUserEarnedReward: " + it.type)
                            AppLog.e("AppAdmob showRewardedInterstitialAd onUserEarnedReward: " + it.amount)
                        }catch (e:Exception) {
                            AppLog.e("AppAdmob showRewardedInterstitialAd onUserEarnedReward: $e")
                        }
                        listenerAdShow.onAdsShowEarnedReward(rewardedAmount)
                        FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_points")
                    }
                } else {
                    // With no cached ad, the caller gets a show error at once, and a reload starts
                    // from the high tier.
                    listenerAdShow.onAdsShowError()
                    loadRewardedInterstitialAd(activity, activity, listenerAdLoad, ECPM_FLOOR_HIGH)
                }

            }
        }

        /**
         * Only decides whether an app open ad may show and never shows one. It returns false when
         * the activity is null or finishing, when the Ad_Remove_Count flag is set, or when any
         * exception occurs, such as a non-numeric interval. Within this method, the stamp is
         * written only on the first call.
         */
        fun checkAppOpenAdTimer(activity: Activity?): Boolean {
            if(activity ==null || activity.isFinishing ) return false
            var isAdShow = false
            try {
                if (!SharedPreference.getInstance(activity).getBoolean("Ad_Remove_Count")) {
                    val tempOpenAdTime: String? = SharedPreference.getInstance(activity).getString(ANDROID_ADMOB_OPEN_AD_TIME, OPEN_AD_DEFAULT_TIMER.toString())
                    val oldTimestamp = SharedPreference.getInstance(activity).getLong(OPEN_AD_CURRENT_TIMESTAMP)
                    val currTimestamp = Calendar.getInstance().timeInMillis
                    AppLog.e("AppAdmob Open Ad currTimestamp :: $currTimestamp")
                    AppLog.e("AppAdmob Open Ad oldTimestamp :: $oldTimestamp")

                    // With no stored stamp, the method returns true and records the current time.
                    // Later calls compare against that time until something else rewrites the key.
                    if (oldTimestamp == 0L) {
                        isAdShow = true
                        SharedPreference.getInstance(activity).putLong(OPEN_AD_CURRENT_TIMESTAMP, currTimestamp)
                    } else {
                        val diffInSec = TimeUnit.MILLISECONDS.toSeconds(currTimestamp - oldTimestamp)
                        AppLog.e("AppAdmob Open Ad diffInSec :: $diffInSec")
                        AppLog.e("AppAdmob Open Ad openAdTime :: $tempOpenAdTime")
                        // For example, with a stamp of 1,000,000 ms and the default "60": at
                        // 1,045,000 ms, diffInSec is 45 and the result is false. At 1,060,000 ms
                        // it is 60 and the result is true, and it stays true for every later call
                        // until the stamp changes.
                        if (diffInSec >= tempOpenAdTime!!.toInt()) isAdShow = true
                    }
                }
            }catch (e:Exception) {
                AppLog.e("AppAdmob Open Ad Exception $e")
            }
            return isAdShow
        }
    }

}
