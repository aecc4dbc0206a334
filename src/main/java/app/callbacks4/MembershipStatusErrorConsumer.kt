package app.callbacks4

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import java.io.Serializable
import timber.log.Timber

/**
 * Failure of creating the membership status right after signing up to an access-gated network
 * (kind 16): the error goes on to the sign-up's own error handler [onError].
 */
class MembershipStatusErrorConsumer(
    @JvmField val model: ExternalNetworkJoinSignUpFragmentModel,
    @JvmField val onError: MNConsumer<Any?>,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            16 -> {
                Timber.w("Could not create the membership status after sign-up: ${error.message}")
                MNCallback.safeInvoke(onError, error)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
