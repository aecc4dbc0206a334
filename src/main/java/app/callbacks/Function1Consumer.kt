/*
 * Passes an MNConsumer's value to a one-argument callback, with kind fixing the type the value is
 * cast to and what is forwarded. Most kinds cast to CommandError and forward it unchanged, and
 * some also log it. Kinds 3 and 4 wrap the error in an AppSessionResult failure, 11 and 12 forward
 * a DeepLinkResult, and 14, 17, 20, 23 and 26 forward ListData. A value of the wrong type makes
 * the cast throw a ClassCastException before the callback runs.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import timber.log.Timber
import java.io.Serializable

@Suppress("SpellCheckingInspection")
class Function1Consumer(val callback: (Any?) -> Unit, val kind: Int): MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when(this.kind) {
            // These kinds, kind 6 and the else branch all do the same thing: cast to CommandError
            // and forward it unchanged.
            0, 1, 5, 8, 9, 10, 13, 15, 16, 18, 19, 21, 22, 24, 25, 27 -> {
                val commandError = value as CommandError
                callback(commandError)
            }
            2 -> {
                val commandError = value as CommandError
                Timber.e("Could not fetch conversation: %s", commandError.message)
                callback(commandError)
            }
            3 -> {
                val commandError = value as CommandError
                Timber.d("Failed to resolve user token from MUAT: ${commandError.message} (HTTP ${commandError.status})")
                // Unlike kind 4, this failure is wrapped with muatFailure and is first logged at
                // debug level with its HTTP status.
                callback(AppSessionResult.muatFailure(commandError))
            }
            4 -> {
                val commandError  = value as CommandError
                callback(AppSessionResult.generalFailure(commandError))
            }
            6 -> {
                val commandError = value as CommandError
                callback(commandError)
            }
            7 -> {
                val commandError  = value as CommandError
                Timber.e("Failed to fetch the space: %s", commandError.message)
                callback(commandError)
            }
            11 -> {
                val deepLinkResult = value as DeepLinkResult
                callback(deepLinkResult)
            }
            12 -> {
                val deepLinkResult  = value as DeepLinkResult
                callback(deepLinkResult)
            }
            14, 17, 20, 23, 26 -> {
                // The star projection only checks that the value is a ListData. It does not check
                // the element type.
                val listData = value as ListData<*>
                callback(listData)
            }
            else -> {
                val commandError = value as CommandError
                callback(commandError)
            }
        }
    }
}
