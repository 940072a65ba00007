/*
 * Sets up four screens and checks that each one logs its visit event. The search and editor
 * screens get the intent extras and file Uri they read.
 */
package com.brilarix.text.editor

import android.content.Intent
import android.net.Uri
import com.brilarix.text.editor.TestSupport.app
import com.brilarix.text.editor.TestSupport.events
import com.brilarix.text.editor.activity.EditorActivity
import com.brilarix.text.editor.activity.InfoActivity
import com.brilarix.text.editor.activity.SearchFileListActivity
import com.brilarix.text.editor.activity.SettingActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FBAnalyticsTest {

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun everyScreenVisitLogsItsEvent() {
        // A real temporary file, so the editor reads a file that exists and the search screen gets
        // the file's folder as current_dir.
        val file = File.createTempFile("notes", ".txt")
        Robolectric.buildActivity(InfoActivity::class.java).setup()
        Robolectric.buildActivity(SettingActivity::class.java).setup()
        Robolectric.buildActivity(
            SearchFileListActivity::class.java,
            Intent(app, SearchFileListActivity::class.java)
                .putExtra("Search_name", "notes").putExtra("current_dir", file.parent)
        ).setup()
        Robolectric.buildActivity(
            EditorActivity::class.java, Intent(app, EditorActivity::class.java).setData(Uri.fromFile(file))
        ).setup()

        // containsAll ignores order and any other events logged during the setups.
        assertTrue(
            events().containsAll(
                listOf("home_info_page_visit", "home_setting_page_visit", "home_search_file_page_visit", "editor_page_visit")
            )
        )
    }
}
