/*
 * Turns on Firebase App Check for the process with the Play Integrity provider.
 */
package com.brilarix.text.editor.utils

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

class AppCheck {
    companion object {
        /**
         * Sets up Firebase App Check with the Play Integrity provider.
         */
        fun setAppCheck(context: Context) {
            try {
                // The default Firebase app is initialised first because
                // FirebaseAppCheck.getInstance belongs to it. Any failure is logged, and the app
                // goes on without App Check.
                FirebaseApp.initializeApp(context)
                FirebaseAppCheck.getInstance()
                    .installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())
            } catch (e: Exception) {
                AppLog.e("AppCheck setAppCheck $e")
            }
        }
    }
}
