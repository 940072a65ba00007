/*
 * Robolectric tests for the app-open ad. They cover showing it when the app returns to the
 * foreground, the outcomes showAdOpen reports, the high-medium-all fallback of
 * AppOpenAdManager.loadAd, and the cooldown kept by AppAdmob.checkAppOpenAdTimer. The cooldown
 * depends on the Ad_Open_Timestamp preference and the android_admob_open_ad_time setting, so tests
 * move time by rewriting the stamp rather than waiting. Outcomes are read from the analytics
 * events TestSupport records.
 */
package com.brilarix.text.editor

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.brilarix.text.editor.TestSupport.app
import com.brilarix.text.editor.TestSupport.count
import com.brilarix.text.editor.TestSupport.events
import com.brilarix.text.editor.TestSupport.prefs
import com.brilarix.text.editor.TestSupport.waitUntil
import com.brilarix.text.editor.activity.SettingActivity
import com.brilarix.text.editor.data.SharedPreference
import com.brilarix.text.editor.utils.AppAdmob
import com.google.android.gms.ads.StandInAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {

    /**
     * Wall-clock milliseconds, the unit of the stored stamps, so a stamp can be placed a set
     * number of seconds in the past.
     */
    private fun now() = Calendar.getInstance().timeInMillis

    private fun id(res: Int) = app.getString(res)

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun appOpenAdShowsWhenTheAppComesBackToTheForegroundAfterItsCooldown() {
        // Android creates the manifest's providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        SharedPreference.putBoolean("consent", true)
        // onCreate is called by hand after consent is stored, so it registers the app-open manager
        // and starts the first load.
        app.onCreate()
        waitUntil { count("ad_open_load") == 1 }

        // The first foreground: the first timer check stamps and allows, and the loaded ad shows.
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup()
        // The ad shows and closes during setup, so show and close are already counted. The close
        // then starts the second load.
        assertEquals(1, count("ad_open_show"))
        assertEquals(1, count("ad_open_close"))
        assertTrue(prefs.getLong("Ad_Open_Timestamp") > 0)
        waitUntil { count("ad_open_load") == 2 }

        // Back within the cooldown: nothing shows.
        screen.pause().stop()
        // ProcessLifecycleOwner reports the app stopped only after a short delay. Advancing the
        // looper a second lets it see the app leave before it comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.restart().resume()
        assertEquals(1, count("ad_open_show"))

        // Back after it: the ad shows again.
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A stamp 61 seconds old is outside the default cooldown, as the timer test below also
        // shows.
        prefs.putLong("Ad_Open_Timestamp", now() - 61_000)
        screen.restart().resume()
        assertEquals(2, count("ad_open_show"))
    }

    @Test
    fun showAdOpenReportsWhatBecameOfTheAd() {
        val outcomes = mutableListOf<String>()
        val listener = object : AppApplication.OnShowAdCompleteListener {
            override fun onAdDismissed() { outcomes += "dismissed" }
            override fun onAdFailed() { outcomes += "failed" }
            override fun onAdNotAvailable() { outcomes += "not available" }
        }
        // Created but not started. Finishing it later makes showAdOpen answer not available.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // Started without consent, the app has no app-open ad manager.
        app.showAdOpen(activity, listener)

        SharedPreference.putBoolean("consent", true)
        app.onCreate()
        // A null activity answers not available, even with the manager in place.
        app.showAdOpen(null, listener)
        waitUntil { count("ad_open_load") == 1 }
        // Once the load has arrived, showing on a live activity ends in dismissed.
        app.showAdOpen(activity, listener)
        activity.finish()
        app.showAdOpen(activity, listener)

        // The outcomes in order are: no manager, null activity, shown and dismissed, then
        // finishing activity. onAdFailed never runs here.
        assertEquals(listOf("not available", "not available", "dismissed", "not available"), outcomes)
    }

    @Test
    fun appOpenLoadsFallBackFromHighToMediumToAllAndStopThere() {
        // A new manager, separate from the application's own, loading on its own.
        val manager = AppApplication.AppOpenAdManager()
        StandInAds.UNFILLED += listOf(id(R.string.GOOGLE_Admob_OpenAd_High), id(R.string.GOOGLE_Admob_OpenAd_Medium))
        manager.loadAd(app, AppAdmob.ECPM_FLOOR_HIGH)
        waitUntil { count("ad_open_load") == 1 }
        // The error reason at the end of each failure event is cut off before comparing, leaving
        // only the floor.
        assertEquals(
            listOf("ad_open_load_failed eCPM_floor=high", "ad_open_load_failed eCPM_floor=medium"),
            events().filter { it.startsWith("ad_open_load_failed") }.map { it.substringBefore(" error_reason") }
        )

        // With the all unit failing too, a second manager's load fails at every floor.
        StandInAds.UNFILLED += id(R.string.GOOGLE_Admob_OpenAd_All)
        val unfilled = AppApplication.AppOpenAdManager()
        unfilled.loadAd(app, AppAdmob.ECPM_FLOOR_HIGH)
        // Five failures: the two from the first manager, plus high, medium and all from this one.
        waitUntil { count("ad_open_load_failed") == 5 }
        // A further second of idling followed by a recount shows that no retry follows the last
        // floor. The load count stays at the first manager's single load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(5, count("ad_open_load_failed"))
        assertTrue(events().last().startsWith("ad_open_load_failed eCPM_floor=all"))
        assertEquals(1, count("ad_open_load"))
    }

    @Test
    fun checkAppOpenAdTimerAllowsOnlyOutsideItsCooldown() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()

        // With no stamp, the check allows and writes one. The immediate second check refuses and
        // leaves the stamp as it was.
        assertTrue(AppAdmob.checkAppOpenAdTimer(activity))
        val stamp = prefs.getLong("Ad_Open_Timestamp")
        assertTrue(stamp > 0)
        assertFalse(AppAdmob.checkAppOpenAdTimer(activity))
        assertEquals(stamp, prefs.getLong("Ad_Open_Timestamp"))

        prefs.putLong("Ad_Open_Timestamp", now() - 61_000)
        assertTrue(AppAdmob.checkAppOpenAdTimer(activity))
        // A 120-second setting refuses the 61-second-old stamp, and a setting that is not a number
        // refuses as well.
        prefs.putString("android_admob_open_ad_time", "120")
        assertFalse(AppAdmob.checkAppOpenAdTimer(activity))
        prefs.putString("android_admob_open_ad_time", "soon")
        assertFalse(AppAdmob.checkAppOpenAdTimer(activity))

        // Even with a zero setting, the check refuses when ads are removed, and again when the
        // activity is finishing.
        prefs.putString("android_admob_open_ad_time", "0")
        SharedPreference.putBoolean("Ad_Remove_Count", true)
        assertFalse(AppAdmob.checkAppOpenAdTimer(activity))
        SharedPreference.putBoolean("Ad_Remove_Count", false)
        activity.finish()
        assertFalse(AppAdmob.checkAppOpenAdTimer(activity))
    }
}
