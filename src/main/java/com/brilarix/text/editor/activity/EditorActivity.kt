/*
 * A single screen set up entirely in onCreate. After the layout is set, it logs a visit event,
 * hides the action bar and colours the status bar. It then fills the header and editor from the
 * intent's data path, and wires a back arrow that finishes the activity.
 */
package com.brilarix.text.editor.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.brilarix.text.editor.AppConstants
import com.brilarix.text.editor.R
import com.brilarix.text.editor.utils.AppLog
import com.brilarix.text.editor.utils.FBAnalytics

import java.io.File

/**
 * Opens the file given as the intent's file: Uri, with its name in the header and its text for
 * editing.
 */
class EditorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)
        FBAnalytics.onFirebaseEventLog(this, "editor_page_visit")
        supportActionBar?.hide()
        AppConstants.setStatusBarColor(this)

        // With no data Uri the path is empty. The File then has an empty name, its read below
        // fails into the catch, and the editor is left blank.
        val file = File(intent.data?.path ?: "")
        findViewById<AppCompatTextView>(R.id.tvTitle).text = file.name
        val imgBack = findViewById<AppCompatImageView>(R.id.ivBackArrow)
        imgBack.visibility = View.VISIBLE
        imgBack.setOnClickListener { finish() }

        try {
            // readText loads the whole file into memory at once as UTF-8. Any failure, such as a
            // missing or unreadable file, is only logged and leaves the editor empty.
            findViewById<AppCompatEditText>(R.id.edtEditor).setText(file.readText())
        } catch (e: Exception) {
            AppLog.e("EditorActivity read ${file.path} $e")
        }
    }
}
