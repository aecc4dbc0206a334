package app.routing

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.SearchResultData
import java.io.Serializable
import timber.log.Timber

/**
 * Passes the received value on to [onSuccess] when it is of the kind expected for [type],
 * otherwise reports an error to [onFailure].
 */
class ResultDispatchConsumer(
    val onSuccess: MNConsumer<Any?>,
    val onFailure: MNConsumer<CommandError>,
    val type: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Each type casts the value first, so a value of another class throws there instead of
     * reaching onFailure. Only the subtype checks below route to onFailure.
     */
    override fun acceptThrows(value: Any?) {
        when (type) {
            // Type 0 forwards only a SolmeBex. Any other OwnableSpace becomes a generic error.
            0 -> (value as OwnableSpace).let { if (it is SolmeBex) onSuccess.accept(it) else onFailure.accept(CommandError.genericError()) }
            1 -> (value as Space).let { if (it is OwnableSpace) onSuccess.accept(it) else onFailure.accept(CommandError.genericError()) }
            // Type 2 passes on the result's solmeBex, not the search result itself.
            2 -> (value as SearchResultData).let { if (it.isSolmeBex) onSuccess.accept(it.solmeBex) else onFailure.accept(CommandError.genericError()) }
            else -> (value as MobileAccessToken).let { token ->
                if (token.isNotEmpty) {
                    Timber.d("Fetched MUAT")
                    MNCallback.safeInvoke(onSuccess, token.tokenString)
                } else {
                    // An empty token is reported as a bad response even though the fetch itself
                    // succeeded.
                    Timber.e("Fetch was successful but server returned an empty token!")
                    MNCallback.safeInvoke(onFailure, CommandError.badResponse())
                }
            }
        }
    }
}
