package com.syrino.android.models.utils

import com.syrino.android.BuildConfig

/**
 * Fixed names the app's storage uses.
 */
object Constants {
    /** The file of the app's shared preferences. */
    val PREFS_FILE_NAME: String = BuildConfig.APPLICATION_ID + "_preferences"
}
