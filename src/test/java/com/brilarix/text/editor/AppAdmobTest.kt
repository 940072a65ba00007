/*
 * Robolectric tests for AppAdmob's banner, interstitial, rewarded and rewarded-interstitial ads.
 * Each test drives the static AppAdmob calls against one set-up activity and adds ad unit ids to
 * StandInAds.UNFILLED to make those units fail. Results are read from the analytics events
 * TestSupport records, from AppAdmob's shared ad fields and from the container's child views.
 * Loads start at ECPM_FLOOR_HIGH and fall back from high to medium to all. tearDown calls
 * TestSupport.reset after every test because the ad fields are static and outlive a single test.
 */
package com.brilarix.text.editor

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.brilarix.text.editor.TestSupport.app
import com.brilarix.text.editor.TestSupport.count
import com.brilarix.text.editor.TestSupport.events
import com.brilarix.text.editor.TestSupport.prefs
import com.brilarix.text.editor.TestSupport.setOnline
import com.brilarix.text.editor.TestSupport.waitUntil
import com.brilarix.text.editor.activity.InfoActivity
import com.brilarix.text.editor.data.SharedPreference
import com.brilarix.text.editor.utils.AppAdmob
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.StandInAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppAdmobTest {

    /**
     * One plain activity, taken through its whole setup, hosts every call in a test. A test that
     * calls finish on it changes how later loads answer.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Ad unit ids are string resources, so expected ids are compared as resolved strings.
     */
    private fun id(res: Int) = app.getString(res)

    /** The floors whose loads failed, sorted: the stand-in answers at once, so a retry logs before its cause. */
    private fun failedFloors(event: String) =
        events().filter { it.startsWith("$event ") }.map { it.substringAfter("eCPM_floor=").substringBefore(' ') }.sorted()

    /** Records what the rewarded ads tell their listeners. */
    private class Listener : AppAdmob.Companion.OnAdShowListener, AppAdmob.Companion.OnAdLoadListener {
        // Each callback appends one entry in call order, so assertions check both which callbacks
        // ran and their sequence.
        val heard = mutableListOf<String>()
        override fun onAdsShowError() { heard += "show error" }
        override fun onAdsShowEarnedReward(earnedReward: Int) { heard += "reward $earnedReward" }
        override fun onAdShowDismissed() { heard += "dismissed" }
        override fun onAdsLoadError() { heard += "load error" }
    }

    /** A banner container laid out in the activity, as the screens have it. */
    private fun bannerContainer() = LinearLayout(activity).also { activity.setContentView(it) }

    /**
     * The load puts the AdView in as the container's first child. The cast fails if nothing was
     * added.
     */
    private fun banner(container: LinearLayout) = container.getChildAt(0) as AdView

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun bannerOnTheInfoScreenLoadsAtTheHighFloorAndShows() {
        // InfoActivity loads its own banner during setup. The test only waits for the load event,
        // then checks that the container is shown and that the unit chosen is the high-floor one.
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val container = info.findViewById<LinearLayout>(R.id.adViewContainer)
        // The load event comes after setup returns, so the views are checked only once it has been
        // counted.
        waitUntil { count("ad_banner_load") == 1 }

        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(id(R.string.GOOGLE_Admob_BANNERS_High), banner(container).adUnitId)
    }

    @Test
    fun bannerFallsBackFromHighToMediumToAllAndHidesAfterAll() {
        // Only the high unit fails here. The first load falls back once, and the medium unit
        // fills.
        StandInAds.UNFILLED += id(R.string.GOOGLE_Admob_BANNERS_High)
        val container = bannerContainer()
        AppAdmob.loadBannerAds(activity, container, AppAdmob.ECPM_FLOOR_HIGH)
        waitUntil { count("ad_banner_load") == 1 }
        // Still one child after the fallback, now carrying the medium unit's id rather than the
        // high one.
        assertEquals(1, container.childCount)
        assertEquals(id(R.string.GOOGLE_Admob_BANNERS_Medium), banner(container).adUnitId)
        assertEquals(View.VISIBLE, container.visibility)

        // Now all three units fail, so this second call tries high, medium and all, and each one
        // fails.
        StandInAds.UNFILLED += listOf(id(R.string.GOOGLE_Admob_BANNERS_Medium), id(R.string.GOOGLE_Admob_BANNERS_All))
        AppAdmob.loadBannerAds(activity, container, AppAdmob.ECPM_FLOOR_HIGH)
        // Four failures in all: high from the first call, plus high, medium and all from the
        // second. Sorted, they read all, high, high, medium.
        waitUntil { failedFloors("ad_banner_load_failed").size == 4 }
        assertEquals(listOf("all", "high", "high", "medium"), failedFloors("ad_banner_load_failed"))
        // Once the last floor has failed, the container is hidden.
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun bannerHidesWhenFinishingOfflineOrAdsRemovedAndWaitsForConsent() {
        val container = bannerContainer()

        // While consent is REQUIRED the call does nothing yet. The container keeps its visibility
        // and gets no AdView.
        UserMessagingPlatform.consentStatus = ConsentInformation.ConsentStatus.REQUIRED
        AppAdmob.loadBannerAds(activity, container, AppAdmob.ECPM_FLOOR_HIGH)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(0, container.childCount)

        UserMessagingPlatform.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
        // With ads removed, the container is hidden and no AdView is added.
        SharedPreference.putBoolean("Ad_Remove_Count", true)
        AppAdmob.loadBannerAds(activity, container, AppAdmob.ECPM_FLOOR_HIGH)
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)

        SharedPreference.putBoolean("Ad_Remove_Count", false)
        // Visibility is set back by hand, so the offline case shows the call hiding the container
        // on its own.
        container.visibility = View.VISIBLE
        setOnline(false)
        AppAdmob.loadBannerAds(activity, container, AppAdmob.ECPM_FLOOR_HIGH)
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)

        setOnline(true)
        // Back online, the call adds an AdView. The later call on a finishing activity hides the
        // container but keeps that same AdView and adds no second one.
        AppAdmob.loadBannerAds(activity, container, AppAdmob.ECPM_FLOOR_HIGH)
        val adView = banner(container)
        container.visibility = View.VISIBLE
        activity.finish()
        AppAdmob.loadBannerAds(activity, container, AppAdmob.ECPM_FLOOR_HIGH)
        assertEquals(View.GONE, container.visibility)
        assertSame(adView, banner(container))
    }

    @Test
    fun interstitialShowsThroughItsTimerAndReloads() {
        // The load fills at once. The following timer check shows that ad within the same call, so
        // show, impression and close are already counted, and the close has started a second load.
        AppAdmob.loadInterstitialAd(activity, activity, AppAdmob.ECPM_FLOOR_HIGH)
        assertNotNull(AppAdmob.mInterstitialAd)

        assertTrue(AppAdmob.checkInterstitialAdTimer(activity, activity))

        assertEquals(1, count("ad_interstitial_show"))
        assertEquals(1, count("ad_interstitial_impression"))
        assertEquals(1, count("ad_interstitial_close"))
        assertEquals(2, count("ad_interstitial_load"))
        assertNotNull(AppAdmob.mInterstitialAd)
        // The stamp written by the first check now blocks a second show inside the cooldown, and
        // the show count stays at 1.
        assertFalse(AppAdmob.checkInterstitialAdTimer(activity, activity))
        assertEquals(1, count("ad_interstitial_show"))
    }

    @Test
    fun interstitialTimerAllowsOnlyOutsideItsCooldown() {
        // Preference holding the time, in milliseconds, of the last allowed interstitial.
        val stampKey = "Ad_Interstitial_Timestamp"
        fun secondsAgo(seconds: Long) = Calendar.getInstance().timeInMillis - seconds * 1000

        // With no stored stamp, the first check allows and writes a stamp. setInterstitialAdTimer
        // then restamps, so the next check refuses.
        assertTrue(AppAdmob.checkInterstitialAdTimer(activity, activity))
        assertTrue(prefs.getLong(stampKey) > 0)
        AppAdmob.setInterstitialAdTimer(activity)
        assertFalse(AppAdmob.checkInterstitialAdTimer(activity, activity))

        // Under the default setting, a stamp 100 seconds old is allowed and one 60 seconds old is
        // refused.
        prefs.putLong(stampKey, secondsAgo(100))
        assertTrue(AppAdmob.checkInterstitialAdTimer(activity, activity))
        prefs.putLong(stampKey, secondsAgo(60))
        assertFalse(AppAdmob.checkInterstitialAdTimer(activity, activity))
        // A remote-config time that is not a number makes the check refuse, even with a stamp 1000
        // seconds old.
        prefs.putString("android_admob_interstitial_time", "later")
        prefs.putLong(stampKey, secondsAgo(1000))
        assertFalse(AppAdmob.checkInterstitialAdTimer(activity, activity))

        // Even with a zero-second setting, the check refuses once ads are removed.
        prefs.putString("android_admob_interstitial_time", "0")
        SharedPreference.putBoolean("Ad_Remove_Count", true)
        assertFalse(AppAdmob.checkInterstitialAdTimer(activity, activity))
    }

    @Test
    fun fullScreenLoadsFallBackFromHighToMediumToAllAndStopThere() {
        val listener = Listener()
        val failures = listOf("ad_interstitial_load_failed", "ad_rewarded_load_failed", "ad_reward_interstitial_load_failed")
        fun loadEachAtTheHighFloor() {
            AppAdmob.loadInterstitialAd(activity, activity, AppAdmob.ECPM_FLOOR_HIGH)
            AppAdmob.loadRewardedAd(activity, activity, listener, AppAdmob.ECPM_FLOOR_HIGH)
            AppAdmob.loadRewardedInterstitialAd(activity, activity, listener, AppAdmob.ECPM_FLOOR_HIGH)
        }

        // The high and medium units of all three formats fail, so each load falls through to its
        // all unit and fills.
        StandInAds.UNFILLED += listOf(
            id(R.string.GOOGLE_Admob_INTERSTITIAL_High), id(R.string.GOOGLE_Admob_INTERSTITIAL_Medium),
            id(R.string.GOOGLE_Admob_RewardAd_High), id(R.string.GOOGLE_Admob_RewardAd_Medium),
            id(R.string.GOOGLE_Admob_RewardAd_Interstitial_High), id(R.string.GOOGLE_Admob_RewardAd_Interstitial_Medium)
        )
        loadEachAtTheHighFloor()
        assertNotNull(AppAdmob.mInterstitialAd)
        assertNotNull(AppAdmob.rewardedAd)
        assertNotNull(AppAdmob.rewardedInterstitialAd)
        failures.forEach { assertEquals(listOf("high", "medium"), failedFloors(it)) }
        // The rewarded and rewarded-interstitial loads each report their two failed floors to the
        // listener, giving four load errors. The interstitial load takes no listener.
        assertEquals(List(4) { "load error" }, listener.heard)

        // Now the all units fail too. Each format's events add high, medium and all to the earlier
        // high and medium.
        StandInAds.UNFILLED += listOf(
            id(R.string.GOOGLE_Admob_INTERSTITIAL_All), id(R.string.GOOGLE_Admob_RewardAd_All),
            id(R.string.GOOGLE_Admob_RewardAd_Interstitial_All)
        )
        loadEachAtTheHighFloor()
        // A failed final floor clears the ad left over from the previous round, so every field
        // ends null.
        assertNull(AppAdmob.mInterstitialAd)
        assertNull(AppAdmob.rewardedAd)
        assertNull(AppAdmob.rewardedInterstitialAd)
        failures.forEach { assertEquals(listOf("all", "high", "high", "medium", "medium"), failedFloors(it)) }
    }

    @Test
    fun adLoadsNeedNetworkConsentAndALiveActivity() {
        // UNKNOWN consent blocks the load, as being offline does. Only OBTAINED consent, online,
        // with a live activity fills the field.
        UserMessagingPlatform.consentStatus = ConsentInformation.ConsentStatus.UNKNOWN
        AppAdmob.loadInterstitialAd(activity, activity, AppAdmob.ECPM_FLOOR_HIGH)
        assertNull(AppAdmob.mInterstitialAd)

        UserMessagingPlatform.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
        setOnline(false)
        AppAdmob.loadInterstitialAd(activity, activity, AppAdmob.ECPM_FLOOR_HIGH)
        assertNull(AppAdmob.mInterstitialAd)

        setOnline(true)
        AppAdmob.loadInterstitialAd(activity, activity, AppAdmob.ECPM_FLOOR_HIGH)
        assertNotNull(AppAdmob.mInterstitialAd)

        // Cleared by hand, so the null that follows shows that the finishing activity stopped the
        // load.
        AppAdmob.mInterstitialAd = null
        activity.finish()
        AppAdmob.loadInterstitialAd(activity, activity, AppAdmob.ECPM_FLOOR_HIGH)
        assertNull(AppAdmob.mInterstitialAd)
    }

    @Test
    fun rewardedAdWithoutAnAdReportsAnErrorAndLoadsThenPaysTheReward() {
        val listener = Listener()

        // With no loaded ad, show reports a show error and starts a load. That load fills
        // rewardedAd for the next call.
        AppAdmob.showRewardedAd(activity, activity, listener, listener)
        assertEquals(listOf("show error"), listener.heard)
        assertNotNull(AppAdmob.rewardedAd)

        AppAdmob.showRewardedAd(activity, activity, listener, listener)
        // The second show pays reward 1 and then dismisses. The close starts another load, which
        // makes two load events.
        assertEquals(listOf("show error", "reward 1", "dismissed"), listener.heard)
        assertEquals(1, count("ad_rewarded_show"))
        assertEquals(1, count("ad_rewarded_points"))
        assertEquals(1, count("ad_rewarded_close"))
        assertEquals(2, count("ad_rewarded_load"))
    }

    @Test
    fun rewardedInterstitialAdPaysTheRewardOnlyWithConsent() {
        val listener = Listener()
        AppAdmob.loadRewardedInterstitialAd(activity, activity, listener, AppAdmob.ECPM_FLOOR_HIGH)
        assertNotNull(AppAdmob.rewardedInterstitialAd)

        // REQUIRED consent makes show silent: no callback runs at all, not even a show error.
        UserMessagingPlatform.consentStatus = ConsentInformation.ConsentStatus.REQUIRED
        AppAdmob.showRewardedInterstitialAd(activity, activity, listener, listener)
        assertEquals(emptyList<String>(), listener.heard)

        // NOT_REQUIRED counts as consent, so the show pays the reward and reloads.
        UserMessagingPlatform.consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED
        AppAdmob.showRewardedInterstitialAd(activity, activity, listener, listener)
        assertEquals(listOf("reward 1", "dismissed"), listener.heard)
        assertEquals(1, count("ad_reward_interstitial_show"))
        assertEquals(1, count("ad_reward_interstitial_points"))
        assertEquals(2, count("ad_reward_interstitial_load"))
    }
}
