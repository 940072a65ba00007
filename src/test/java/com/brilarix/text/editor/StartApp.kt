/*
 * Runs as a single Robolectric test that prints titles and asserts nothing, so it only shows that
 * each screen comes up without throwing. InfoActivity and SettingActivity open with no extras. The
 * search screen takes its name and folder from system properties or from defaults. The editor is
 * built from the intent that tapping the first search result starts, so it depends on the search
 * listing at least one file.
 */
package com.brilarix.text.editor

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brilarix.text.editor.activity.InfoActivity
import com.brilarix.text.editor.activity.SearchFileListActivity
import com.brilarix.text.editor.activity.SettingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/**
 * The start: Robolectric, the app's host here, creates AppApplication from the manifest, then this
 * launches each screen once and prints its title. Run it with `mvn -B -ntp test -Dtest=StartApp`,
 * optionally with -Dsearch.dir=FOLDER -Dsearch.name=NAME for the search screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        show(Robolectric.buildActivity(InfoActivity::class.java).setup().get())
        show(Robolectric.buildActivity(SettingActivity::class.java).setup().get())

        // Without search.dir, a new temporary folder holding notes.txt is made, so the default
        // name notes finds exactly one file.
        val dir = System.getProperty("search.dir") ?: Files.createTempDirectory("start").toFile().also {
            File(it, "notes.txt").writeText("Hello from the text editor.\n")
        }.path
        val name = System.getProperty("search.name") ?: "notes"
        val search = Robolectric.buildActivity(
            SearchFileListActivity::class.java,
            Intent(app, SearchFileListActivity::class.java)
                .putExtra("Search_name", name).putExtra("current_dir", dir)
        ).setup().get()
        val list = search.findViewById<ListView>(R.id.lstSearch)
        // The search runs in the background, so the main looper is idled every 20 ms until the
        // adapter appears, for at most 60 seconds; at the deadline the loop just stops, and the
        // check below reports an empty result.
        val deadline = System.currentTimeMillis() + 60_000
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        show(search)

        // A missing adapter and an empty one are both treated as no match, so the editor step is
        // skipped rather than failing.
        if (list.adapter == null || list.adapter.count == 0) {
            println("No .txt file found for \"$name\" below $dir, so the editor is not opened.")
            return
        }
        list.performItemClick(list.getChildAt(0), 0, 0)
        // The editor is built from the exact intent that the click started, so it opens the file
        // listed first.
        val editor = Robolectric.buildActivity(
            com.brilarix.text.editor.activity.EditorActivity::class.java,
            shadowOf(search).nextStartedActivity
        ).setup().get()
        show(editor)
    }

    private fun show(activity: AppCompatActivity) {
        val title = activity.findViewById<TextView>(R.id.tvTitle).text
        println("${activity.javaClass.simpleName}: $title")
    }
}
