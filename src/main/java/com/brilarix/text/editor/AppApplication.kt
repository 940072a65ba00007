/*
 * Sets up the app at start-up and runs app open ads only when a stored consent flag is true and
 * the ad-removal flag is false. When both checks pass, it registers activity callbacks, creates an
 * AppOpenAdManager and adds a process lifecycle observer. The callbacks remember the last activity
 * started while no ad is showing. On each process ON_START, the observer shows an ad on that
 * activity if AppAdmob's timer check passes. AppOpenAdManager keeps one loaded ad and its load
 * time, loads with a falling eCPM floor (high, then medium, then all), and after a dismissal or
 * show failure clears the ad, stores a timestamp and loads again. Screens call showAdOpen and
 * learn the outcome through OnShowAdCompleteListener.
 */
package com.brilarix.text.editor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.brilarix.text.editor.data.SharedPreference
import com.brilarix.text.editor.utils.AppAdmob
import com.brilarix.text.editor.utils.AppCheck
import com.brilarix.text.editor.utils.AppEnvironment
import com.brilarix.text.editor.utils.AppLog
import com.brilarix.text.editor.utils.FBAnalytics
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Prefix for the outer class's log messages; AppOpenAdManager logs under its own "AppAdmob
     * OpenAd" text instead.
     */
    val TAG: String = "AppApplication"
    /**
     * The activity the foreground observer shows ads on. It stays null when ads are disabled,
     * because the lifecycle callbacks are then never registered.
     */
    private var currentActivity: Activity? = null

    /**
     * Null when consent is missing or ads are removed, which makes showAdOpen report
     * onAdNotAvailable right away.
     */
    private var appOpenAdManager: AppOpenAdManager? = null

    private lateinit var consentInformation: ConsentInformation

    private var adRemoveFlag = false

    /**
     * Assigned in onCreate. Because getInstance is an instance method, a caller must already hold
     * an AppApplication to read it.
     */
    private var mInstance: AppApplication? = null

    @Synchronized
    fun getInstance(): AppApplication? = mInstance

    override fun onCreate() {
        // Forces the light theme for the whole app before any activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // StrictMode runs only in debug builds, and every penalty only logs, so violations never
        // crash the app.
        if (AppEnvironment.isDebug()) {
            try {
                val builder = StrictMode.VmPolicy.Builder()
                builder.detectAll()
                builder.penaltyLog()
                StrictMode.setVmPolicy(builder.build())
            } catch (e: Exception) {
                AppLog.e("$TAG StrictMode setVmPolicy $e")
            }

            try {
                val builder = StrictMode.ThreadPolicy.Builder()
                builder.detectAll()
                builder.penaltyLog()
                // Disk reads and writes on the thread are exempt, so only the other detected
                // violations are logged.
                builder.permitDiskReads()
                builder.permitDiskWrites()
                StrictMode.setThreadPolicy(builder.build())
            } catch (e: Exception) {
                AppLog.e("$TAG StrictMode setThreadPolicy $e")
            }
        }

        // The policies are set before super.onCreate, so they already cover the rest of start-up.
        super.onCreate()

        mInstance = this

        AppCheck.setAppCheck(this)

        // A true value under this key skips all app open ad setup below.
        adRemoveFlag = SharedPreference.getInstance(this).getBoolean(
            "Ad_Remove_Count"
        )
        AppLog.e("$TAG adRemoveFlag  $adRemoveFlag")

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.consentStatus
        val isConsent = SharedPreference.getInstance(this).getBoolean("consent")
        AppLog.e("$TAG, onCreate: $isConsent")

        // Example: consent true and adRemoveFlag false passes. Any other combination returns here,
        // leaving appOpenAdManager and currentActivity null for the whole process.
        if (!isConsent || adRemoveFlag) return

        // Callbacks are registered before the manager exists. An activity started in between
        // yields null == false, which is false, so it is not tracked.
        this.registerActivityLifecycleCallbacks(this)
        appOpenAdManager = AppOpenAdManager()
        AppAdmob.initializeMobileSDK(this, appOpenAdManager)

        // The observer is added last, so a foreground event can only act once the manager has been
        // created.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext so the secondary dex files are loaded before onCreate
        // touches any class in them.
        MultiDex.install(this)
    }

    /**
     * Observes the process lifecycle and shows an app open ad when the app comes to the foreground.
     */
    private val lifecycleEventObserver = LifecycleEventObserver { _, event ->
        when (event) {
            // A process-wide start, meaning the app is returning to the foreground. The
            // one-argument show ignores the outcome, so nothing waits on it here.
            Lifecycle.Event.ON_START -> {

                // Null if no activity has started since the callbacks were registered, and then no
                // ad is attempted.
                if (currentActivity != null) {
                    try {

                        AppLog.e("$TAG onMoveToForeground ON_START")
                        val timer = AppAdmob.checkAppOpenAdTimer(currentActivity)
                        AppLog.e("$TAG onMoveToForeground $timer")

                        if (timer) {
                            appOpenAdManager?.showAdIfAvailable(currentActivity)
                        }
                    } catch (e: Exception) {
                        AppLog.e("$TAG onMoveToForeground $e")
                    }

                }
            }

            // The remaining events are only logged and do not affect ads.
            Lifecycle.Event.ON_RESUME -> {
                AppLog.e("$TAG onMoveToForeground onAppInForeground")
            }

            Lifecycle.Event.ON_PAUSE -> {
                AppLog.e("$TAG onMoveToForeground onAppInBackground")
            }

            Lifecycle.Event.ON_DESTROY -> {
                AppLog.e("$TAG onMoveToForeground onAppDestroyed")
            }

            else -> {
                AppLog.e("$TAG onMoveToForeground else $event")
            }
        }
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    /**
     * With no manager, null == false is false, so the activity is never stored. While an ad is
     * showing, its own activity is kept out of currentActivity.
     */
    override fun onActivityStarted(activity: Activity) {
        // An ad activity is started when an ad is showing, which could be AdActivity class from Google
        // SDK or another activity class implemented by a third party mediation partner. Updating the
        // currentActivity only when an ad is not showing.
        if (appOpenAdManager?.isShowingAd == false) {
            currentActivity = activity
        }
    }

    /**
     * Some paths call none of these: the early return when an ad is already showing, and an
     * exception while setting up the show.
     */
    interface OnShowAdCompleteListener {
        fun onAdDismissed()
        fun onAdFailed()
        fun onAdNotAvailable()
    }

    /**
     * A null or finishing activity, or no ad manager (no consent, or ads removed), reports
     * onAdNotAvailable at once instead of trying to show.
     */
    fun showAdOpen(
        activity: Activity?,
        onShowAdCompleteListener: OnShowAdCompleteListener
    ) {
        if (activity != null) {
            if (!activity.isFinishing) {
                // showAdIfAvailable returns Unit, which is never null, so the elvis branch runs
                // only when appOpenAdManager itself is null.
                appOpenAdManager?.showAdIfAvailable(activity, onShowAdCompleteListener)
                    ?: onShowAdCompleteListener.onAdNotAvailable()
            } else {
                onShowAdCompleteListener.onAdNotAvailable()
            }
        } else {
            onShowAdCompleteListener.onAdNotAvailable()
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Loads and shows app open ads.
     */
    class AppOpenAdManager {

        private var appOpenAd: AppOpenAd? = null
        /**
         * Stops a second load from starting while one is pending. Both load callbacks reset it.
         */
        private var isLoadingAd = false
        /**
         * Public so onActivityStarted can read it. It is set just before show and cleared on
         * dismissal or show failure.
         */
        var isShowingAd = false

        /**
         * Epoch milliseconds of the last successful load. Its initial 0 makes the age check fail.
         */
        private var loadTime: Long = 0

        /**
         * eCPMFloor chooses the ad unit. "high" and "medium" have their own units, and any other
         * value uses the All unit.
         */
        fun loadAd(context: Context?, eCPMFloor: String) {
            if (context == null) {
                return
            }
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                AppLog.e("AppAdmob OpenAd unused ad or one is already loading")
                return
            }

            try {
                isLoadingAd = true
                val request = AppAdmob.getAdsRequest(context)
                // Each call creates a new main-thread scope, so the SDK load is issued from the
                // main thread.
                CoroutineScope(Dispatchers.Main).launch {

                    if (context != null) {
                        var adOpenId: String = context.getString(R.string.GOOGLE_Admob_OpenAd_All)

                        // Pick the ad unit that matches the requested eCPM floor.
                        adOpenId = if (eCPMFloor == "high")
                            context.resources.getString(R.string.GOOGLE_Admob_OpenAd_High)
                        else if (eCPMFloor == "medium")
                            context.resources.getString(R.string.GOOGLE_Admob_OpenAd_Medium)
                        else
                            context.resources.getString(R.string.GOOGLE_Admob_OpenAd_All)

                        // Requests a portrait-only app open ad. Exactly one of the two callbacks
                        // below settles this load.
                        AppOpenAd.load(
                            context, adOpenId, request,
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                            object : AppOpenAd.AppOpenAdLoadCallback() {
                                override fun onAdLoaded(ad: AppOpenAd) {
                                    // Called when an app open ad has loaded.
                                    AppLog.e("AppAdmob OpenAd Ad was loaded. eCPMFloor $eCPMFloor")
                                    // Storing the ad and loadTime together makes isAdAvailable
                                    // true for the next four hours.
                                    appOpenAd = ad
                                    isLoadingAd = false
                                    loadTime = Date().time

                                    FBAnalytics.onFirebaseEventLog(context, "ad_open_load")
                                }

                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    // Called when an app open ad has failed to load.
                                    AppLog.e("AppAdmob OpenAd onAdFailedToLoad ${loadAdError.message}")

                                    AppLog.e("AppAdmob OpenAd onAdFailedToLoad eCPMFloor $eCPMFloor")

                                    // Cleared before the retry below, otherwise the recursive
                                    // loadAd would stop at its isLoadingAd guard.
                                    isLoadingAd = false

                                    val error = Bundle()

                                    // Example: a high-floor failure loads "medium", and a medium
                                    // failure loads "all". An "all" failure retries nothing. The
                                    // event records the floor that failed.
                                    if (eCPMFloor == "high") {
                                        loadAd(context, "medium")
                                        error.putString("eCPM_floor", "high")
                                    } else if (eCPMFloor == "medium") {
                                        loadAd(context, "all")
                                        error.putString("eCPM_floor", "medium")
                                    } else
                                        error.putString("eCPM_floor", "all")

                                    error.putString("error_reason", "$loadAdError")
                                    FBAnalytics.onFirebaseEventLog(
                                        context,
                                        "ad_open_load_failed",
                                        error
                                    )
                                }
                            })
                    }
                }
            } catch (e: Exception) {
                AppLog.e("AppAdmob OpenAd loadAd")
            }
        }

        /**
         * Null and finishing activities are dropped without notice, and the no-op listener
         * discards the outcome.
         */
        fun showAdIfAvailable(activity: Activity?) {
            if (activity != null) {
                if (!activity.isFinishing) {
                    showAdIfAvailable(activity, object : OnShowAdCompleteListener {
                        override fun onAdDismissed() {
                        }

                        override fun onAdFailed() {
                        }

                        override fun onAdNotAvailable() {
                        }
                    })
                }
            }
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        fun showAdIfAvailable(
            activity: Activity?, onShowAdCompleteListener: OnShowAdCompleteListener
        ) {
            // If the app open ad is already showing, do not show the ad again.
            if (activity != null) {
                if (!activity.isFinishing) {
                    // Returns without calling the listener, so callers must not wait for a
                    // callback in this case.
                    if (isShowingAd) {
                        AppLog.e("AppAdmob OpenAd showAdIfAvailable The app open ad is already showing.")
                        return
                    }

                    // If the app open ad is not available yet, load the ad then invoke the callback.
                    if (!isAdAvailable()) {
                        // Starts a high-floor load but reports onAdNotAvailable at once instead of
                        // waiting for it, so the caller moves on and a later call can show the
                        // loaded ad.
                        loadAd(activity, "high")

                        AppLog.e("AppAdmob OpenAd showAdIfAvailable The app open ad is not ready yet.")

                        onShowAdCompleteListener.onAdNotAvailable()
                        return
                    }

                    try {
                        // The callback must be attached before show so the show events reach it.
                        appOpenAd?.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {

                                    // Called when fullscreen content is dismissed.
                                    // Set the reference to null so isAdAvailable() returns false.
                                    AppLog.e("AppAdmob OpenAd showAdIfAvailable Ad dismissed fullscreen content.")

                                    appOpenAd = null
                                    isShowingAd = false

                                    // Reloads right after dismissal so the next foregrounding can
                                    // find an ad ready.
                                    loadAd(activity, "high")

                                    // The timestamp is written on show, on dismissal and on
                                    // failure, and the last write wins under Ad_Open_Timestamp.
                                    val timestamp = Calendar.getInstance().timeInMillis
                                    SharedPreference.getInstance(activity)
                                        .putLong("Ad_Open_Timestamp", timestamp)

                                    FBAnalytics.onFirebaseEventLog(activity, "ad_open_close")

                                    onShowAdCompleteListener.onAdDismissed()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    // Called when fullscreen content failed to show.
                                    // Set the reference to null so isAdAvailable() returns false.
                                    AppLog.e("AppAdmob OpenAd " + adError.message)
                                    appOpenAd = null
                                    isShowingAd = false

                                    val timestamp = Calendar.getInstance().timeInMillis
                                    SharedPreference.getInstance(activity)
                                        .putLong("Ad_Open_Timestamp", timestamp)

                                    val error = Bundle()
                                    error.putString("error_reason", "$adError")
                                    FBAnalytics.onFirebaseEventLog(
                                        activity,
                                        "ad_open_show_failed",
                                        error
                                    )

                                    // Here the listener is told before the reload starts, the
                                    // reverse of the dismissal path.
                                    onShowAdCompleteListener.onAdFailed()

                                    loadAd(activity, "high")
                                }

                                override fun onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    AppLog.e("AppAdmob OpenAd showAdIfAvailable Ad showed fullscreen content.")

                                    // Recorded when the ad appears. Dismissal overwrites it later
                                    // with the close time.
                                    val timestamp = Calendar.getInstance().timeInMillis
                                    SharedPreference.getInstance(activity)
                                        .putLong("Ad_Open_Timestamp", timestamp)

                                    FBAnalytics.onFirebaseEventLog(activity, "ad_open_show")
                                }

                                override fun onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                    super.onAdImpression()
                                    AppLog.e("AppAdmob OpenAd showAdIfAvailable onAdImpression")
                                    FBAnalytics.onFirebaseEventLog(activity, "ad_open_impression")
                                }

                                override fun onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    super.onAdClicked()
                                    AppLog.e("AppAdmob OpenAd showAdIfAvailable onAdClicked")
                                    FBAnalytics.onFirebaseEventLog(activity, "ad_open_click")
                                }

                            }
                        // Set before show so the ad's own activity, started during show, is not
                        // taken as currentActivity.
                        isShowingAd = true
                        appOpenAd?.show(activity)
                    } catch (e: Exception) {
                        AppLog.e("AppAdmob OpenAd showAdIfAvailable $e")
                    }
                } else {
                    // A finishing activity is not shown an ad, and the caller is told no ad is
                    // available.
                    onShowAdCompleteListener.onAdNotAvailable()
                }
            } else {
                onShowAdCompleteListener.onAdNotAvailable()
            }
        }

        /**
         * Check if ad was loaded less than n hours ago.
         */
        private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
            // Example: an ad loaded three hours ago gives 10,800,000 ms, which is under 4 ×
            // 3,600,000 = 14,400,000, so it is still usable. With loadTime 0 the difference is the
            // full epoch time, so the check fails.
            val dateDifference: Long = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            // isAdAvailable passes 4, so an ad is treated as expired four hours after loading and
            // a fresh load is triggered.
            return (dateDifference < numMilliSecondsPerHour * numHours)
        }

        /**
         * Check if ad exists and can be shown.
         */
        private fun isAdAvailable(): Boolean {
            // A loaded ad is treated as expired four hours after loading.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
        }
    }
}
