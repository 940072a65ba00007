/*
 * The two-argument form forwards a null parameter Bundle to the three-argument form. That form
 * sends the event and logs any failure instead of throwing it.
 */
package com.brilarix.text.editor.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the app's events through Firebase Analytics. Java reaches them as FBAnalytics.Companion.
 */
class FBAnalytics {
    companion object {
        fun onFirebaseEventLog(context: Context, eventName: String) {
            onFirebaseEventLog(context, eventName, null)
        }

        fun onFirebaseEventLog(context: Context, eventName: String, bundle: Bundle?) {
            try {
                // With a null bundle the event is sent by its name alone.
                FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
            } catch (e: Exception) {
                AppLog.e("FBAnalytics onFirebaseEventLog $eventName $e")
            }
        }
    }
}
