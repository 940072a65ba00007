/*
 * Runs SearchFileListActivity under Robolectric against a temporary folder. Each test writes
 * files, starts the screen with a search name and a root folder in its intent, and waits for the
 * background search to fill lstSearch or show a toast. It then checks the rows, the title and the
 * toasts. Tapping a listed path opens EditorActivity for a file, but sends the path back as a
 * result for a folder. tearDown resets the static state that the app keeps between tests.
 */
package com.brilarix.text.editor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.brilarix.text.editor.TestSupport.app
import com.brilarix.text.editor.TestSupport.waitUntil
import com.brilarix.text.editor.activity.EditorActivity
import com.brilarix.text.editor.activity.SearchFileListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SearchFileListActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Parent folders are made first, so nested paths such as archive/old-notes.txt work, and the
     * default empty text still creates the file.
     */
    private fun file(path: String, text: String = "") =
        File(folder.root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    /**
     * The name to search for and the folder to search under go in these two extras.
     */
    private fun searchIntent(name: String) = Intent(app, SearchFileListActivity::class.java)
        .putExtra("Search_name", name).putExtra("current_dir", folder.root.path)

    /**
     * setup() takes the screen through create, start and resume, so the search has begun but may
     * still be running when this returns.
     */
    private fun search(name: String): SearchFileListActivity =
        Robolectric.buildActivity(SearchFileListActivity::class.java, searchIntent(name)).setup().get()

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tvTitle).text.toString()

    /** Waits for the search, then gives the listed paths. */
    private fun listed(activity: SearchFileListActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.lstSearch)
        // A finished search leaves an adapter, or a toast when nothing matched, so waiting on
        // either ends early in both cases; if neither appears, waitUntil throws after 10 seconds.
        waitUntil { list.adapter != null || ShadowToast.getLatestToast() != null }
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.count).map {
            // getView builds each row afresh, so the path text is read whether or not the list has
            // laid out its children.
            adapter.getView(it, null, list).findViewById<TextView>(R.id.tvPath).text.toString()
        }
    }

    private fun tap(activity: SearchFileListActivity, path: String) {
        val list = activity.findViewById<ListView>(R.id.lstSearch)
        val position = listed(activity).indexOf(path)
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun searchListsMatchingTextFilesAndATapOpensOneInTheEditor() {
        val notes = file("notes.txt", "first line")
        val old = file("archive/old-notes.txt")
        file("notes.md")
        file("todo.txt")

        val activity = search("notes")

        assertEquals(setOf(notes.path, old.path), listed(activity).toSet())
        assertEquals("Search : notes ( 2 )", title(activity))
        tap(activity, notes.path)
        // A tap on a file starts EditorActivity with the file's Uri as its data, instead of
        // returning a result.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, opened.component!!.className)
        assertEquals(Uri.fromFile(notes), opened.data)
    }

    @Test
    fun editorShowsTheFileNameAndTextAndBackClosesIt() {
        val notes = file("notes.txt", "first line\nsecond line")
        val intent = Intent(app, EditorActivity::class.java).setData(Uri.fromFile(notes))
        val editor = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()

        assertEquals("notes.txt", title(editor))
        assertEquals("first line\nsecond line", editor.findViewById<TextView>(R.id.edtEditor).text.toString())
        editor.findViewById<View>(R.id.ivBackArrow).performClick()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun searchWithNoMatchToastsAndListsNothing() {
        file("todo.txt")
        val activity = search("report")

        assertEquals(emptyList<String>(), listed(activity))
        assertEquals("report file not found", ShadowToast.getTextOfLatestToast())
        // With no match, the title stays empty rather than showing a zero count.
        assertEquals("", title(activity))
    }

    @Test
    fun nameMatchIgnoresCaseButTheTxtEndingMustBeExact() {
        val lower = file("Notes.txt")
        file("NOTES.TXT")

        val activity = search("NOTES")

        // NOTES matches both names regardless of case, yet NOTES.TXT is left out, so only a
        // lowercase .txt ending passes.
        assertEquals(listOf(lower.path), listed(activity))
    }

    @Test
    fun leavingTheScreenWhileItSearchesClosesItsDialogWithoutACrash() {
        file("notes.txt")
        val searches = PausedExecutorService()
        // A paused executor holds the search back, so the screen is torn down while its dialog is
        // still showing.
        ShadowPausedAsyncTask.overrideExecutor(searches)
        val screen = Robolectric.buildActivity(SearchFileListActivity::class.java, searchIntent("notes")).setup()
        val dialog = ShadowDialog.getLatestDialog()

        screen.pause().stop().destroy()
        assertFalse(dialog.isShowing)
        // The held search then finishes on the destroyed screen, and the looper runs its result;
        // the test passes as long as nothing throws.
        searches.runAll()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tappingAListedFolderReturnsItsPath() {
        val drafts = File(folder.root, "drafts.txt").apply { mkdirs() }
        val activity = search("drafts")

        tap(activity, drafts.path)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(drafts.path, shadowOf(activity).resultIntent.getStringExtra("path"))
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
