/*
 * Gives the tests the running AppApplication and its SharedPreference. It reads analytics events
 * from Robolectric's log under FirebaseAnalytics.TAG, idles the main looper while background work
 * finishes, and switches network state. reset must run after each test, because the preference
 * singleton, the StandInAds no-fill set, the consent status, AppAdmob's held ads and a
 * remote-config property all live in statics that would otherwise carry into the next test.
 */
package com.brilarix.text.editor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.brilarix.text.editor.data.SharedPreference
import com.brilarix.text.editor.utils.AppAdmob
import com.google.android.gms.ads.StandInAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo

/** Shared by the tests: the app's preferences, the events it logged, and waiting for its background work. */
object TestSupport {

    val app: AppApplication get() = RuntimeEnvironment.getApplication() as AppApplication

    /**
     * This goes through getInstance on every read, so after reset clears the singleton the next
     * access gets a new instance.
     */
    val prefs: SharedPreference get() = SharedPreference.getInstance(app)

    /** The analytics events logged so far, each as "name key=value …". */
    fun events(): List<String> = ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).map { it.msg }

    /**
     * Matches an event logged alone or with parameters, but not one whose name merely starts the
     * same: count("open") skips "open_ad".
     */
    fun count(event: String) = events().count { it == event || it.startsWith("$event ") }

    /** Runs the main looper until the condition holds, while background threads go on. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Throws IllegalStateException after 10 seconds, but only after idling and testing the
            // condition once more, so a condition met at the last moment still passes.
            check(System.currentTimeMillis() < deadline) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** Connects or disconnects every network that the connectivity manager knows. */
    fun setOnline(online: Boolean) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = if (online) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        for (info in manager.allNetworkInfo) {
            // Each network keeps its type, has subtype 0, stays available, and is connected only
            // when online is true.
            shadowOf(manager).setNetworkInfo(info.type, ShadowNetworkInfo.newInstance(state, info.type, 0, true, online))
        }
    }

    /** Clears what the app and the stand-ins keep in statics, so the next test starts fresh. */
    fun reset() {
        // Nulls the private static field sharedPreference by reflection, so the next getInstance
        // cannot hand back the previous test's instance.
        SharedPreference::class.java.getDeclaredField("sharedPreference").apply { isAccessible = true }.set(null, null)
        StandInAds.UNFILLED.clear()
        UserMessagingPlatform.consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED
        AppAdmob.mInterstitialAd = null
        AppAdmob.rewardedAd = null
        AppAdmob.rewardedInterstitialAd = null
        System.clearProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY)
    }
}
