/*
 * Tests FBRemoteConfig.setFirebaseRemoteConfig, which copies fetched Remote Config values into the
 * app's preferences. The fetch helper points the remoteconfig.file system property at a temporary
 * file of key=value lines, or clears the property to make the fetch fail. It then idles the main
 * looper so the fetch callbacks run before any assertion.
 */
package com.brilarix.text.editor

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.brilarix.text.editor.TestSupport.prefs
import com.brilarix.text.editor.utils.FBRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FBRemoteConfigTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun fetch(config: String?) {
        if (config == null) {
            System.clearProperty("remoteconfig.file")
        } else {
            // Each call writes its config to a new temporary file.
            System.setProperty("remoteconfig.file", folder.newFile().apply { writeText(config) }.path)
        }
        FBRemoteConfig.setFirebaseRemoteConfig(activity)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun fetchedValuesAreStoredInThePreferences() {
        fetch(
            """
            pages_url=https://pages.example/
            place_api_key_android=key-1
            android_admob_interstitial_time=120
            android_admob_open_ad_time=45
            android_admob_native_frequency=7
            android_admob_rewarded_type=1
            """.trimIndent()
        )

        assertEquals("https://pages.example/", prefs.getString("pages_url"))
        assertEquals("key-1", prefs.getString("place_api_key_android"))
        assertEquals("120", prefs.getString("android_admob_interstitial_time"))
        assertEquals("45", prefs.getString("android_admob_open_ad_time"))
        assertEquals("7", prefs.getString("android_admob_native_frequency"))
        assertEquals("1", prefs.getString("android_admob_rewarded_type"))
    }

    @Test
    fun emptyValuesKeepTheStoredOnesAndAFailedFetchKeepsTheActivatedOnes() {
        prefs.putString("pages_url", "https://old.example/")
        // The empty pages_url leaves the stored value in place, while the non-empty open ad time
        // is copied.
        fetch("pages_url=\nandroid_admob_open_ad_time=30\n")
        assertEquals("https://old.example/", prefs.getString("pages_url"))
        assertEquals("30", prefs.getString("android_admob_open_ad_time"))

        // Changed by hand so the failed fetch's effect can be seen: it writes the last activated
        // value, 30, back over 99.
        prefs.putString("android_admob_open_ad_time", "99")
        fetch(null)
        // The failure is logged under the app's log tag with this ending.
        assertTrue(ShadowLog.getLogsForTag("TextEditor").any { it.msg.endsWith("Fetch  failed") })
        assertEquals("30", prefs.getString("android_admob_open_ad_time"))
        assertEquals("https://old.example/", prefs.getString("pages_url"))
    }
}
