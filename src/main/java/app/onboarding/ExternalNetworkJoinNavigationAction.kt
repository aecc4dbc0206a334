package app.onboarding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import timber.log.Timber
import java.io.Serializable

/**
 * Moves the network-join sign-up on once the user is signed up. The kind tells how the user
 * signed up: 1 through Google, 2 through LinkedIn, 3 through Facebook, any other through the form.
 */
class ExternalNetworkJoinNavigationAction(
    private val model: ExternalNetworkJoinSignUpFragmentModel,
    private val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        val provider = when (kind) {
            1 -> "Google"
            2 -> "LinkedIn"
            3 -> "Facebook"
            else -> "the sign-up form"
        }
        Timber.d("Signed up through %s, continuing the network join", provider)
        model.goForward()
    }
}
