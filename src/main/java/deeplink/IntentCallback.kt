package deeplink

import android.content.Intent
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.extensions.IntentUtil
import timber.log.Timber

/**
 * Receives the outcome of resolving an intent's link (kind 3). The link has been used either way,
 * so it is taken off the intent, with its source marker, and is not handled a second time.
 */
class IntentCallback(@JvmField val kind: Int, @JvmField val intent: Intent) : (DeepLinkResult) -> Unit {

    override fun invoke(result: DeepLinkResult) {
        when (kind) {
            3 -> {
                if (!result.isSuccess) {
                    Timber.w("Intent could not be handled: ${result.errorCode}")
                }
                intent.data = null
                IntentUtil.removeMNSourceExtra(intent)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
