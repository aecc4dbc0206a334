/*
 * Named log categories for optional debug output, each off by default and switched through
 * Log.enabledLoggingSystems.
 */
package com.syrino.android.presenters.utils

import com.syrino.android.app.managers.Config
import timber.log.Timber

enum class LogSubsystem(
    val title: String,
    val subtitle: String
) {
    IMAGE_LOADER(
        title = "Image Loader",
        subtitle = "Logs related to image loading and caching."
    ),
    MAIN_SCREEN_SCROLL(
        title = "Main Screen Scroll",
        subtitle = "Logs related to the main screen's scroll events."
    );

    val enabledByDefault: Boolean = false
    val shouldLog: Boolean
        get() = Config.isDebug() && Log.enabledLoggingSystems[this] ?: false

    fun log(message: String) {
        if (shouldLog) {
            Timber.d(message)
        }
    }
}
