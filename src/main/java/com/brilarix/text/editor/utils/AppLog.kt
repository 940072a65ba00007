/*
 * Logs at error level only. Callers build the whole message themselves, usually from class, method
 * and the caught exception.
 */
package com.brilarix.text.editor.utils

import android.util.Log

/**
 * The app's log: every message goes to Android's log under one tag.
 */
class AppLog {
    companion object {
        private const val TAG = "TextEditor"

        @JvmStatic
        fun e(message: String) {
            Log.e(TAG, message)
        }
    }
}
