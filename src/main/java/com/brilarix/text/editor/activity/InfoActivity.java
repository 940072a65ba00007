/*
 * Shows the app's info screen: a header with a back arrow, the installed version name, a banner ad
 * and a set of rows that each hand off to another app through an Intent. onCreate fills the view
 * fields in init before SetOnClick registers this activity as their shared click listener, so that
 * order must hold. onClick then picks the action by view id. Most actions catch a failed launch
 * and either log it or fall back to a web address. Sharing opens an editable dialog prefilled with
 * a store link, and its send button passes the edited text to a share chooser.
 */
package com.brilarix.text.editor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.brilarix.text.editor.AppConstants;
import com.brilarix.text.editor.R;
import com.brilarix.text.editor.utils.AppAdmob;
import com.brilarix.text.editor.utils.AppLog;
import com.brilarix.text.editor.utils.FBAnalytics;

/**
 * Acts as the one click listener for the back arrow, the privacy label and every row, so all taps
 * arrive in onClick.
 */
public class InfoActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_more_app, ll_share_app, ll_contact_us, ll_rate_this_app, ll_visit_our_website, ll_like_us_on_facebook, ll_follow_us_on_twitter, ll_follow_us_on_instagram;
    private AppCompatTextView txt_app_version, txt_privacy;
    /**
     * APP_LINK is set only when sharing. version is filled in init and reused in the feedback
     * email. modelName is rebuilt on each contact tap.
     */
    private String APP_LINK = "", version = "", modelName = "";

    private LinearLayout ad_view_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Logs a visit event each time onCreate runs.
        FBAnalytics.Companion.onFirebaseEventLog(InfoActivity.this, "home_info_page_visit");

        // Hides the theme's action bar because setHeader fills a title and back arrow from the
        // layout instead.
        getSupportActionBar().hide();

        AppConstants.setStatusBarColor(InfoActivity.this);

        setHeader();
        // init must run before SetOnClick, which dereferences every field that init assigns.
        init();
        SetOnClick();
        // Ad loading comes last and catches its own exceptions, so a failure cannot stop the rest
        // of the screen from being set up.
        BannerAdLoad();
    }

    private void setHeader() {
        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.Info));
        AppCompatImageView ivBack = findViewById(R.id.ivBackArrow);
        ivBack.setVisibility(View.VISIBLE);
        // The arrow shares onClick with the rows, where its id maps to finish().
        ivBack.setOnClickListener(this);
    }

    private void init() {
        ll_more_app = findViewById(R.id.llMoreApp);
        txt_privacy = findViewById(R.id.tvPrivacy);
        ll_share_app = findViewById(R.id.llShareApp);
        ll_contact_us = findViewById(R.id.llContactUs);
        txt_app_version = findViewById(R.id.tvAppVersion);
        ll_rate_this_app = findViewById(R.id.llRateThisApp);
        ll_visit_our_website = findViewById(R.id.llVisitOurWebsite);
        ll_like_us_on_facebook = findViewById(R.id.llLikeUsOnFacebook);
        ll_follow_us_on_twitter = findViewById(R.id.llFollowUsOnTwitter);
        ll_follow_us_on_instagram = findViewById(R.id.llFollowUsOnInstagram);

        // Looks up this app's own package so that its versionName can be shown here and later put
        // into the feedback email.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = info.versionName;
        // Example: a versionName of 2.1 shows as the version label, two spaces, then 2.1.
        txt_app_version.setText(getString(R.string.version) + "  " + version);
    }

    private void BannerAdLoad() {
        try {
            ad_view_container = findViewById(R.id.adViewContainer);
            // Passes the container and a priority string to the shared ad helper; any exception is
            // logged rather than thrown.
            AppAdmob.Companion.loadBannerAds(this,ad_view_container,"high");
        } catch (Exception e) {
            AppLog.e("Banner_Exception " + e);
        }
    }

    private void SetOnClick() {
        ll_more_app.setOnClickListener(this);
        txt_privacy.setOnClickListener(this);
        ll_share_app.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
        ll_rate_this_app.setOnClickListener(this);
        ll_visit_our_website.setOnClickListener(this);
        ll_like_us_on_facebook.setOnClickListener(this);
        ll_follow_us_on_twitter.setOnClickListener(this);
        ll_follow_us_on_instagram.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id, and an id with no branch does nothing.
        if (v.getId() == R.id.ivBackArrow) {
            finish();
        } else if (v.getId() == R.id.llVisitOurWebsite) {
            try {
                // Links open through ACTION_VIEW. If no app can handle one, startActivity throws
                // and the error is only logged.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.sample-apps.example"));
                startActivity(i);
            } catch (Exception e) {
                AppLog.e("Error " + e);
            }
        } else if (v.getId() == R.id.llContactUs) {
            try {
                // Collects the OS release, manufacturer and model so the feedback message
                // describes the sender's device.
                String osVersion = Build.VERSION.RELEASE;

                modelName = Build.MANUFACTURER + " " + Build.MODEL;

                String appName = getString(R.string.app_name);
                String sub = getString(R.string.feedback_for) + " " + appName;
                // Builds one labelled line each for app name, version, OS version and device
                // model, each ending in a newline: for example the version label, a space, 2.1, a
                // space, then a newline.
                String msg = getString(R.string.title_app_name) + " " + appName + " " + "\n" +
                        getString(R.string.title_app_version) + " " + version + " " + "\n" +
                        getString(R.string.title_os_version) + " " + osVersion + " " + "\n" +
                        getString(R.string.title_device_model) + " " + modelName + " " + "\n";


                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle email. The
                // recipient goes in as a String array, which is the form EXTRA_EMAIL expects.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@sample-apps.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, sub);
                email.putExtra(Intent.EXTRA_TEXT, msg);
                // Any failure here, including having no matching app, is swallowed with no message
                // to the user.
                startActivity(Intent.createChooser(email, getString(R.string.send_email)));
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.llShareApp) {
            onshareApps();
        } else if (v.getId() == R.id.llRateThisApp) {
            try {
                // Tries the store app's market scheme with this package's id first. On any
                // exception it falls back to the web address formed from AppConstants.APP_LINK
                // plus the package name, and a second failure is ignored.
                Uri uri = Uri.parse(String.format("market://details?id=%s", getPackageName()));
                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
            } catch (Exception e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConstants.APP_LINK + getPackageName())));
                } catch (Exception webError) {
                }
            }
        } else if (v.getId() == R.id.llMoreApp) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens a store search for the publisher's apps; a failure is only logged.
                i.setData(Uri.parse("http://play.google.com/store/search?q=pub:Sample+Apps+Studio"));
                startActivity(i);
            } catch (Exception e) {
                AppLog.e("Error " + e);
            }
        } else if (v.getId() == R.id.llFollowUsOnTwitter) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://twitter.com/SampleApps"));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                AppLog.e("Error " + e);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://twitter.com/SampleApps"));
                startActivity(i);
            }
        } else if (v.getId() == R.id.llFollowUsOnInstagram) {
            // The first attempt uses the app's own user scheme and is pinned to the package given
            // to setPackage. If that app is absent, ActivityNotFoundException leads to the plain
            // web profile instead.
            final Uri uri = Uri.parse("instagram://user?username=sampleapps");
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.instagram.android");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/sampleapps/")));
            }
        } else if (v.getId() == R.id.llLikeUsOnFacebook) {
            final Uri uri = Uri.parse("https://www.facebook.com/sampleapps");
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/sampleapps")));
            }
        } else if (v.getId() == R.id.tvPrivacy) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the privacy policy in a viewer; a failure is only logged.
                i.setData(Uri.parse("https://www.sample-apps.example/apps/texteditorplus/privacy.html"));
                startActivity(i);
            } catch (Exception e) {
                AppLog.e("Error " + e);
            }
        }
    }

    /**
     * Builds and shows a dialog that cannot be cancelled, whose text field is prefilled with share
     * text containing the store link. Only the send button starts sharing, and it shares whatever
     * text the user left in the field.
     */
    public void onshareApps() {
        // Stores the web store link for this package, which the prefilled text below uses.
        APP_LINK = "https://play.google.com/store/apps/details?id=" + getPackageName();

        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with no parent because AlertDialog.Builder.setView attaches it; the lint
        // warning about that is suppressed.
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.edit, null);
        ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.BLACK);
        SpannableStringBuilder ssbBlack = new SpannableStringBuilder(getString(R.string.app_name));
        // Colours the whole title black, spanning from 0 to the length of the app name.
        ssbBlack.setSpan(fcsBlack, 0, getString(R.string.app_name).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MaterialAlertDialog);
        alertDialogBuilder.setTitle(ssbBlack);
        alertDialogBuilder.setView(promptsView);
        final AppCompatEditText userInput = promptsView.findViewById(R.id.edtName);
        // The prefill is built in this order: top text, app name, middle text, link, bottom text,
        // each joined by one space.
        userInput.setText(getString(R.string.Share_App_Body_top) + " " + getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + " " + getString(R.string.Share_App_Body_bottom));
        int productLen = userInput.length();
        Spannable spanText = userInput.getText();
        // Moves the cursor to the end so that typing appends after the prefilled message.
        Selection.setSelection(spanText, productLen);
        // With setCancelable(false), back or an outside tap cannot dismiss the dialog; only the
        // two buttons close it.
        alertDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.str_send), (dialog, id) -> {
            // Reads the text when send is tapped, so the user's edits are what gets shared.
            String body = userInput.getText().toString();
            Intent email = new Intent(Intent.ACTION_SEND);
            // The plain text type lets any text-sharing app appear in the chooser, not only mail
            // apps.
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, "");
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The subject starts with a space, then the app name and the share subject string.
            email.putExtra(Intent.EXTRA_SUBJECT, " " + getString(R.string.app_name) + " " + getString(R.string.Share_App_Sub));
            email.putExtra(Intent.EXTRA_TEXT, body);
            try {
                // If no app accepts the chooser launch, the exception is ignored and nothing
                // happens.
                startActivity(Intent.createChooser(email, getString(R.string.send_message)));
            } catch (android.content.ActivityNotFoundException ignored) {
            }
        }).setNegativeButton(getString(R.string.str_cancel), (dialog, id) -> dialog.cancel());
        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Button colours are set in the show listener because getButton returns the buttons only
        // once the dialog has been shown.
        alertDialog.setOnShowListener(arg0 -> {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        });
        // show it
        alertDialog.show();
    }
}
