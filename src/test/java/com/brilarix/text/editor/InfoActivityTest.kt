/*
 * Robolectric tests for InfoActivity's rows. They cover the header and version, a share dialog
 * whose editable message goes into a send chooser, contact by email, rating on the store, a follow
 * row that prefers an installed app over the web page, and the back arrow. started idles the main
 * looper and returns the next activity the screen launched, so each click is judged by the intent
 * it produced.
 */
package com.brilarix.text.editor

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brilarix.text.editor.activity.InfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {

    /**
     * Built afresh for each test, so every test starts with the screen fully set up.
     */
    private val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun started(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @After
    fun tearDown() = TestSupport.reset()

    @Test
    fun infoShowsTheVersionAndSharesTheEditedMessage() {
        assertEquals("Info", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The two spaces between the label and the version number are part of the text shown.
        assertEquals("Version  6.6", activity.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        assertFalse(activity.supportActionBar!!.isShowing)

        click(R.id.llShareApp)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val message = dialog.findViewById<EditText>(R.id.edtName)
        assertTrue(message.text.contains("https://play.google.com/store/apps/details?id=com.brilarix.text.editor"))
        message.setText("Edited message")
        // The positive button shares the dialog's text as edited, not the default message.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Edited message", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareCancelClosesTheDialogWithoutSharing() {
        click(R.id.llShareApp)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Cancel dismisses the dialog and starts nothing, so nextStartedActivity is null.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rowsOpenContactRatingAndBack() {
        click(R.id.llContactUs)
        // Contact opens a chooser around the email intent, and the assertions read the wrapped
        // intent.
        val email = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", email.type)
        assertEquals("Feedback for Text Editor", email.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body begins with app name and version lines, each ending in a space before its
        // newline, followed by the OS version and the device model.
        assertTrue(body.startsWith("App name: Text Editor \nApp version: 6.6 \nOS version: "))
        assertTrue(body.contains("Device model: "))

        click(R.id.llRateThisApp)
        // Rating opens the store's market: page for this package.
        assertEquals(Uri.parse("market://details?id=com.brilarix.text.editor"), started().data)

        click(R.id.ivBackArrow)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun instagramOpensTheAppAndElseTheWebPage() {
        // checkActivities(true) makes starting an intent fail unless the package manager resolves
        // it, which lets the web-page fallback be seen.
        shadowOf(activity.application).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sampleapps/"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, resolveInfo("com.example.browser"))

        // Only the web intent resolves, so the click opens the web page.
        click(R.id.llFollowUsOnInstagram)
        assertEquals(web.data, started().data)

        val app = Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=sampleapps"))
            .setPackage("com.instagram.android")
        // Once the app's package resolves its own intent, the click opens that intent instead.
        shadowOf(activity.packageManager).addResolveInfoForIntent(app, resolveInfo("com.instagram.android"))
        click(R.id.llFollowUsOnInstagram)
        val opened = started()
        assertEquals("com.instagram.android", opened.`package`)
        assertEquals(app.data, opened.data)
    }

    /**
     * A minimal ResolveInfo naming a package and an activity in it, enough for the package manager
     * to report a match.
     */
    private fun resolveInfo(packageName: String) = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply {
            this.packageName = packageName
            name = "$packageName.Main"
        }
    }
}
