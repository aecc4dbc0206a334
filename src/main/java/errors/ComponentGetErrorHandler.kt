package errors

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Receives the failure of refetching the network after a plan purchase came back gone (kind 16):
 * with no way to redirect onboarding, the purchase's original error is handled as a plain
 * purchase failure.
 */
class ComponentGetErrorHandler(
    @JvmField val model: InternalNonpaidPlanBuyFragmentModel,
    @JvmField val purchaseError: CommandError,
    @JvmField val fragment: MBFragment,
    @JvmField val errorCallback: MNAction,
    @JvmField val kind: Int
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (kind) {
            16 -> {
                Timber.w("Could not refresh the network after the plan was gone: %s", error.message)
                model.handleBuyBundleError(purchaseError, fragment, errorCallback)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
