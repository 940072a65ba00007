/*
 * Checks three AppConstants helpers: the file-name character rule, the connectivity check, and
 * status bar colouring on a real screen.
 */
package com.brilarix.text.editor

import androidx.core.content.ContextCompat
import com.brilarix.text.editor.TestSupport.app
import com.brilarix.text.editor.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConstantsTest {

    @Test
    fun specialCharRefusesNamesWithASpaceOrSymbol() {
        // specialChar returns true for an acceptable name. Letters and digits pass, while a space
        // or a # fails.
        assertTrue(AppConstants.specialChar("notes1"))
        assertFalse(AppConstants.specialChar("my notes"))
        assertFalse(AppConstants.specialChar("notes#1"))
    }

    @Test
    fun internetConnectionNeedsAConnectedNetwork() {
        assertTrue(AppConstants.isInternetConnectionAvailable(app))

        TestSupport.setOnline(false)
        // Once the test marks the device offline, the check answers false.
        assertFalse(AppConstants.isInternetConnectionAvailable(app))
    }

    @Test
    fun statusBarTakesThePrimaryColour() {
        // A full setup of SettingActivity is enough for its window to carry colorPrimary as the
        // status bar colour.
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), activity.window.statusBarColor)
    }
}
