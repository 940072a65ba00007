/*
 * Runs a settings screen where the user picks a file sort order and a font style, and stores each
 * choice as an integer in SharedPreference under KEY_SORT_FILE and KEY_FONT_STYLE. onCreate logs a
 * visit event, wires up the custom header and the two clickable rows, hides the action bar and
 * loads a banner ad. A tap on a row goes through onClick to one of two dialogs. Each dialog reads
 * the stored value to mark the current choice, writes the new value when an option is tapped, and
 * then dismisses itself. The activity only writes these values and never applies them here.
 */
package com.brilarix.text.editor.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.brilarix.text.editor.AppConstants
import com.brilarix.text.editor.R
import com.brilarix.text.editor.data.SharedPreference
import com.brilarix.text.editor.utils.AppAdmob
import com.brilarix.text.editor.utils.AppLog
import com.brilarix.text.editor.utils.FBAnalytics

/**
 * The activity is its own click listener, so both setting rows share one onClick that branches on
 * the view id.
 */
class SettingActivity : AppCompatActivity(), View.OnClickListener {

    private var actionBar: ActionBar? = null

    private lateinit var ad_view_container: LinearLayout
    /**
     * Holds the sort index last read from KEY_SORT_FILE, from 0 to 3 in the same order as the
     * dialog items (size, date, A to Z, Z to A).
     */
    private var sortfile: Int = 0
    /**
     * Holds the style last read from KEY_FONT_STYLE, counted from 1, so style n belongs to
     * tvFont(n-1).
     */
    private var fontStyle: Int = 0

    private lateinit var llSortFiles: LinearLayout
    private lateinit var llFontStyle: LinearLayout

    /** Custom Header Start */
    private lateinit var tvHeader: AppCompatTextView
    private lateinit var imgBack: AppCompatImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        FBAnalytics.onFirebaseEventLog(this, "home_setting_page_visit")
        AppConstants.setStatusBarColor(this)
        // setHeader and initView call findViewById, so they must run after setContentView has
        // inflated the layout.
        setHeader()
        initView()

        // The `!!` throws if the theme supplies no action bar; it is hidden because setHeader
        // provides the visible title bar.
        actionBar = supportActionBar!!
        actionBar!!.hide()
        bannerAdLoad()
    }


    private fun setHeader() {
        tvHeader = findViewById(R.id.tvTitle)
        tvHeader.text = getString(R.string.Settings)
        imgBack = findViewById(R.id.ivBackArrow)
        imgBack.visibility = View.VISIBLE
        imgBack.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        llSortFiles = findViewById(R.id.llSortFiles)
        llFontStyle = findViewById(R.id.llFontStyle)

        llSortFiles.setOnClickListener(this)
        llFontStyle.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Only the two rows are registered, so any other id falls through and does nothing.
        if (view!!.id == R.id.llSortFiles) {
            dialogSortFile()
        } else if (view.id == R.id.llFontStyle) {
            dialogFontStyle()
        }
    }


    private fun bannerAdLoad() {
        try {
            // The container lookup sits inside the try, so a missing view or a failing ad load is
            // only logged and the screen still opens.
            ad_view_container = findViewById(R.id.adViewContainer)
            AppAdmob.loadBannerAds(this, ad_view_container, "high")
        } catch (e: Exception) {
            AppLog.e("bannerAdLoad Exception $e")
        }
    }

    private fun dialogSortFile() {
        try {
            val items = arrayOf<CharSequence>(
                getString(R.string.sort_by_size),
                getString(R.string.sort_by_date),
                getString(R.string.sort_by_a_to_z),
                getString(R.string.sort_by_z_to_a)
            )
            val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            alertDialogBuilder.setIcon(R.mipmap.ic_launcher)
            alertDialogBuilder.setTitle(getString(R.string.sort_files))
            // The listener is empty, so Cancel only closes the dialog and leaves the stored value
            // unchanged.
            alertDialogBuilder.setNegativeButton(resources.getString(R.string.Cancel)) { dialog, which -> }

            // The value is re-read on every open, so the pre-checked item shows the last saved
            // choice; with nothing saved it defaults to 0, the size sort.
            sortfile = SharedPreference.getInstance(this).getInt("KEY_SORT_FILE", 0)

            alertDialogBuilder.setSingleChoiceItems(items, sortfile) { dialog, which ->
                dialog.dismiss()
                // The tapped position is stored as is, so tapping "A to Z" at position 2 saves 2.
                // The dismiss call before this does not stop the save from running.
                when (which) {
                    0 -> {
                        SharedPreference.getInstance(this).putInt("KEY_SORT_FILE", 0)
                    }
                    1 -> {
                        SharedPreference.getInstance(this).putInt("KEY_SORT_FILE", 1)
                    }
                    2 -> {
                        SharedPreference.getInstance(this).putInt("KEY_SORT_FILE", 2)
                    }
                    3 -> {
                        SharedPreference.getInstance(this).putInt("KEY_SORT_FILE", 3)
                    }
                }
            }
            val alert: AlertDialog = alertDialogBuilder.create()
            alert.show()
        } catch (e: Exception) {
            AppLog.e("Error dialogSortFile:- $e")
        }
    }

    private fun dialogFontStyle() {
        // This is a plain Dialog with a custom layout, unlike the sort AlertDialog. The lookups
        // below expect dialog_fonts to contain tvFont0 to tvFont9.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_fonts)
        // A transparent background, so the window shows only the shape drawn by the
        // dialog_fonts layout.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setTitle(resources.getString(R.string.fonts))

        val tvFont0 = dialog.findViewById<AppCompatTextView>(R.id.tvFont0)
        val tvFont1 = dialog.findViewById<AppCompatTextView>(R.id.tvFont1)
        val tvFont2 = dialog.findViewById<AppCompatTextView>(R.id.tvFont2)
        val tvFont3 = dialog.findViewById<AppCompatTextView>(R.id.tvFont3)
        val tvFont4 = dialog.findViewById<AppCompatTextView>(R.id.tvFont4)
        val tvFont5 = dialog.findViewById<AppCompatTextView>(R.id.tvFont5)
        val tvFont6 = dialog.findViewById<AppCompatTextView>(R.id.tvFont6)
        val tvFont7 = dialog.findViewById<AppCompatTextView>(R.id.tvFont7)
        val tvFont8 = dialog.findViewById<AppCompatTextView>(R.id.tvFont8)
        val tvFont9 = dialog.findViewById<AppCompatTextView>(R.id.tvFont9)

        // AppConstants.FontStyleDefault is used when nothing is stored yet. If a value falls
        // outside 1..10, the else branch highlights no font.
        fontStyle = SharedPreference.getInstance(this)
            .getInt("KEY_FONT_STYLE", AppConstants.FontStyleDefault)
        // Each stored style is one more than its view index, so style 4 puts oval_bg behind
        // tvFont3.
        when (fontStyle) {
            1 -> tvFont0.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            2 -> tvFont1.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            3 -> tvFont2.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            4 -> tvFont3.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            5 -> tvFont4.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            6 -> tvFont5.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            7 -> tvFont6.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            8 -> tvFont7.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            9 -> tvFont8.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            10 -> tvFont9.background =
                ContextCompat.getDrawable(this, R.drawable.oval_bg)
            else -> {}
        }

        // This event is logged each time the dialog opens, whether or not a font is then chosen.
        FBAnalytics.onFirebaseEventLog(this, "font_style_change")
        // Each option saves its index plus one (tvFont0 saves 1, tvFont9 saves 10) and then
        // closes. Closing the dialog without tapping a font saves nothing.
        tvFont0.setOnClickListener {
            setFontStyle(1)
            dialog.dismiss()
        }
        tvFont1.setOnClickListener {
            setFontStyle(2)
            dialog.dismiss()
        }
        tvFont2.setOnClickListener {
            setFontStyle(3)
            dialog.dismiss()
        }
        tvFont3.setOnClickListener {
            setFontStyle(4)
            dialog.dismiss()
        }
        tvFont4.setOnClickListener {
            setFontStyle(5)
            dialog.dismiss()
        }
        tvFont5.setOnClickListener {
            setFontStyle(6)
            dialog.dismiss()
        }
        tvFont6.setOnClickListener {
            setFontStyle(7)
            dialog.dismiss()
        }
        tvFont7.setOnClickListener {
            setFontStyle(8)
            dialog.dismiss()
        }
        tvFont8.setOnClickListener {
            setFontStyle(9)
            dialog.dismiss()
        }
        tvFont9.setOnClickListener {
            setFontStyle(10)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * This overwrites the previous style with no range check, so the caller must pass 1..10 for
     * the highlight mapping above to find it.
     */
    private fun setFontStyle(fontStyle: Int) {
        SharedPreference.getInstance(this).putInt("KEY_FONT_STYLE", fontStyle)
    }
}
