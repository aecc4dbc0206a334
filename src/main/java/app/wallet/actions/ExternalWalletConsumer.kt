/*
 * Reacts to an item from the external wallet selection screen, with kind choosing the reaction.
 * Kind 0 expects a footer model and moves the screen forward, and any other kind expects a
 * signed-in-as model and starts the account management strategy. The argument is only cast and its
 * contents are unused.
 */
package app.wallet.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel

import java.io.Serializable

internal class ExternalWalletConsumer(
    private val kind: Int,
    private val model: ExternalSelectWalletModel
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                arg as ExternalOnboardingFooterModel
                model.goForward()
            }
            else -> {
                arg as ExternalSignedInAsModel
                model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
        }
    }
}
