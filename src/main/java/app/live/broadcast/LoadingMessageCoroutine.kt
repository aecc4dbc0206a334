/*
 * Shows one loading message by storing it on the component and re-rendering, then suspends for the
 * given milliseconds; null or empty messages return at once.
 */
package app.live.broadcast

import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun LiveBroadcastLoadingComponent.showLoadingMessage(message: String?, showForMills: Long) {
    if (message.isNullOrEmpty()) return

    Timber.d("showing message $message for $showForMills milliseconds")

    currentMessage = message
    renderAndPopulate()
    delay(showForMills)
}
