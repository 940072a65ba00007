/*
 * Tells whether the app was built as a debug build, from BuildConfig.DEBUG.
 */
package com.brilarix.text.editor.utils

import com.brilarix.text.editor.BuildConfig

class AppEnvironment {
    companion object {
        fun isDebug(): Boolean = BuildConfig.DEBUG
    }
}
