/*
 * Robolectric tests that call AppApplication.onCreate directly on the test application. They count
 * ProcessLifecycleOwner observers to see whether the app-open ad manager registers. With stored
 * consent they also check the night mode, the App Check provider, the ad content rating and the
 * first app-open load.
 */
package com.brilarix.text.editor

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.brilarix.text.editor.TestSupport.app
import com.brilarix.text.editor.TestSupport.count
import com.brilarix.text.editor.TestSupport.prefs
import com.brilarix.text.editor.TestSupport.waitUntil
import com.brilarix.text.editor.data.SharedPreference
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppApplicationTest {

    /**
     * Casting to LifecycleRegistry exposes observerCount, the number of observers on the process
     * lifecycle.
     */
    private fun processObservers() = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun startWithConsentSetsUpAdsAndLoadsTheFirstAppOpenAd() {
        SharedPreference.putBoolean("consent", true)
        val observers = processObservers()

        app.onCreate()

        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertTrue(FirebaseAppCheck.getInstance().appCheckProviderFactory is PlayIntegrityAppCheckProviderFactory)
        // Stored consent adds exactly one process observer.
        assertEquals(observers + 1, processObservers())
        waitUntil { count("ad_open_load") == 1 }
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, MobileAds.getRequestConfiguration().maxAdContentRating)
        assertTrue(prefs.getBoolean("consent"))
    }

    @Test
    fun startWithoutConsentOrWithAdsRemovedSetsUpNoAds() {
        val observers = processObservers()
        // Without stored consent onCreate registers nothing. With ads removed it registers nothing
        // even when consent is stored, and no app-open load starts.
        app.onCreate()
        assertEquals(observers, processObservers())

        SharedPreference.putBoolean("consent", true)
        SharedPreference.putBoolean("Ad_Remove_Count", true)
        app.onCreate()
        assertEquals(observers, processObservers())
        assertEquals(0, count("ad_open_load"))
    }
}
