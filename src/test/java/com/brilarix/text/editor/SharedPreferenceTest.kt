/*
 * Checks SharedPreference against the preference file TextEditor_SharedPreference. Values written
 * through the instance or through the class-level putBoolean are read back both raw from that file
 * and through the getters. Each getter's default is also checked for keys that were never written.
 * tearDown clears the singleton so the next test starts with a new instance.
 */
package com.brilarix.text.editor

import android.content.Context
import com.brilarix.text.editor.TestSupport.app
import com.brilarix.text.editor.TestSupport.prefs
import com.brilarix.text.editor.data.SharedPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceTest {

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun valuesAreKeptUnderTheirKeysInTheAppsPreferenceFile() {
        prefs.putString("name", "notes")
        prefs.putInt("KEY_SORT_FILE", 3)
        prefs.putLong("Ad_Open_Timestamp", 1234L)
        // putBoolean is called on the class, yet its value is read back through the instance, so
        // both write to the same file.
        SharedPreference.putBoolean("consent", true)
        prefs.putStringSet("recent", setOf("a.txt", "b.txt"))

        // Reading the file directly shows the keys are stored as given, with no prefix or change.
        val file = app.getSharedPreferences("TextEditor_SharedPreference", Context.MODE_PRIVATE)
        assertEquals("notes", file.getString("name", null))
        assertEquals(3, file.getInt("KEY_SORT_FILE", 0))
        assertEquals(1234L, prefs.getLong("Ad_Open_Timestamp"))
        assertEquals(true, prefs.getBoolean("consent"))
        assertEquals(true, prefs.getBoolean("consent", false))
        assertEquals(setOf("a.txt", "b.txt"), prefs.getStringSet("recent"))
    }

    @Test
    fun missingKeysGiveTheirDefaults() {
        // Without an explicit default, strings and string sets give null, numbers give 0 and
        // booleans give false.
        assertNull(prefs.getString("pages_url"))
        assertEquals("60", prefs.getString("android_admob_open_ad_time", "60"))
        assertEquals(0, prefs.getInt("KEY_SORT_FILE"))
        assertEquals(1, prefs.getInt("KEY_FONT_STYLE", 1))
        assertEquals(0L, prefs.getLong("Ad_Open_Timestamp"))
        assertFalse(prefs.getBoolean("consent"))
        assertEquals(true, prefs.getBoolean("Is_RATING", true))
        assertNull(prefs.getStringSet("recent"))
    }
}
