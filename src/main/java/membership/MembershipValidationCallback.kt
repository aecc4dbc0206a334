package membership

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import java.io.Serializable
import timber.log.Timber

/**
 * Receives whether the signed-in user's membership lets them into the network (kind 1): if it
 * does, onboarding moves forward; if not, the membership screens have already taken over.
 */
class MembershipValidationCallback(
    @JvmField val model: BaseExternalSocialAuthFragmentModel,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(isValid: Any?) {
        when (kind) {
            1 -> {
                if (isValid == true) {
                    model.goForward()
                } else {
                    Timber.w("Membership is not valid; the membership screens take over.")
                }
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
