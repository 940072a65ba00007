/*
 * Tests SettingActivity's sort and font dialogs under Robolectric. A test stores a choice, opens
 * the dialog from its row, checks that the choice is marked, taps another and reads the saved
 * value back. The activity is built in a field initializer, and JUnit makes a new instance for
 * every test, so each test gets a new resumed screen; tearDown clears the preference singleton.
 */
package com.brilarix.text.editor

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brilarix.text.editor.TestSupport.prefs
import com.brilarix.text.editor.activity.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun sortDialogChecksTheSavedChoiceAndATapSavesTheNewOne() {
        assertEquals("Settings", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertFalse(activity.supportActionBar!!.isShowing)
        // This is written after the screen is up, and it still works because the dialog reads the
        // preference when it opens.
        prefs.putInt("KEY_SORT_FILE", 2)

        activity.findViewById<View>(R.id.llSortFiles).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // The sort choice is stored as its row index: a saved 2 checks row 2, and tapping row 3,
        // By name, Z to A, saves 3.
        assertEquals(2, list.checkedItemPosition)
        assertEquals("By name, Z to A", list.adapter.getItem(3).toString())
        list.performItemClick(list.adapter.getView(3, null, list), 3, 3)
        // Runs whatever the click posted to the main looper before the saved value and the dialog
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, prefs.getInt("KEY_SORT_FILE"))
        assertFalse(dialog.isShowing)
        activity.findViewById<View>(R.id.ivBackArrow).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fontsDialogMarksTheSavedStyleAndATapSavesTheNewOne() {
        prefs.putInt("KEY_FONT_STYLE", 4)

        activity.findViewById<View>(R.id.llFontStyle).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val fonts = listOf(
            R.id.tvFont0, R.id.tvFont1, R.id.tvFont2, R.id.tvFont3, R.id.tvFont4,
            R.id.tvFont5, R.id.tvFont6, R.id.tvFont7, R.id.tvFont8, R.id.tvFont9
        ).map { dialog.findViewById<TextView>(it) }
        // Font styles are stored one above their index: a saved 4 highlights tvFont3, and tapping
        // tvFont7 saves 8.
        assertNotNull(fonts[3].background)
        fonts.filterIndexed { i, _ -> i != 3 }.forEach { assertNull(it.background) }

        fonts[7].performClick()
        assertEquals(8, prefs.getInt("KEY_FONT_STYLE"))
        assertFalse(dialog.isShowing)
    }
}
