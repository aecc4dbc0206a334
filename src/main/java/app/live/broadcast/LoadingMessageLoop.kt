/*
 * Drives the loading screen by cycling through the model's messages until stopped is set, waiting
 * for each one to finish. It then shows the end message, counts down one second per number, and
 * finishes.
 */
package app.live.broadcast

import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun LiveBroadcastLoadingComponent.runLoadingMessageLoop() {
    while (!stopped) {
        if (!model.messagesList.isEmpty()) {
            // When a round ends, the index wraps to 0 and onMessagesRoundComplete runs.
            if (messageIndex >= model.messagesList.size) {
                messageIndex = 0
                model.onMessagesRoundComplete?.run()
            }

            val message = model.messagesList[messageIndex++]
            val showForMills = model.messageFrequencyMillis

            GlobalScope.launch(Dispatchers.Main) {
                showLoadingMessage(message, showForMills)
            }.join()
        }
    }

    showMessageJob(model.endMessage, model.endMessageMillis).join()
    endMessageShown = true

    while (countdown > 0) {
        // The post-decrement shows the old value, so a countdown of 3 shows 3, 2, 1.
        val countdownValue = countdown--
        showMessageJob(countdownValue.toString(), 1000).join()
    }

    stopLoadingAndFinish()
}
