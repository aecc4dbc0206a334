/*
 * Handles a failure that happens while an earlier CommandError is being resolved. It logs a
 * warning naming the fetch step that failed, chosen by kind. It then forwards the earlier error
 * held in the error field to the consumer, not the newly received one. Every branch makes the same
 * safeInvoke call, so kind changes only the warning text. Kind 3 and the else branch log identical
 * text.
 */
package app.auth

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class ResolutionErrorConsumer(val consumer: MNConsumer<Any?>, val error: CommandError, val kind: Int) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(obj: Any?) {
        // Throws ClassCastException if obj is not a CommandError, and its message is used only in
        // the log line.
        val errorCmnd = (obj as CommandError)

        // Logs the failed step and passes the original error on.
        when (kind) {
            4 -> {
                Timber.w("Error Resolution Failed: Diagnose Failed: ${errorCmnd.message}")
                MNCallback.safeInvoke(consumer, error)
            }

            3 -> {
                Timber.w("Payment Resolution Failed: User Fetch Failed: ${errorCmnd.message}")
                MNCallback.safeInvoke(consumer, error)
            }

            2 -> {
                Timber.w("Error Resolution Failed: Network Fetch Failed: ${errorCmnd.message}")
                MNCallback.safeInvoke(consumer, error)
            }

            1 -> {
                Timber.w("Payment Resolution Failed: Space Fetch Failed: ${errorCmnd.message}")
                MNCallback.safeInvoke(consumer, error)
            }

            0 -> {
                Timber.w("Payment Resolution Failed: Network Fetch Failed: ${errorCmnd.message}")
                MNCallback.safeInvoke(consumer, error)
            }

            else -> {
                // Any kind outside 0 to 4 logs the same text as kind 3.
                Timber.w("Payment Resolution Failed: User Fetch Failed: ${errorCmnd.message}")
                MNCallback.safeInvoke(consumer, error)
            }
        }
    }
}
