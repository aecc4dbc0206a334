/*
 * Handles two events of the legacy wallet selection screen, chosen by kind. Kind 0 reacts to the
 * continue button by logging a funnel event and opening the confirmation screen for the chosen
 * wallet. Any other kind records a tapped wallet as the selection and enables the continue button.
 */
package app.wallet.actions

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment

import java.io.Serializable

internal class WalletSelectConsumer(
    private val kind: Int,
    private val model: LegacyInternalSelectWalletFragment
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                arg as ButtonModel
                LegacyAnalytics.sendEvent(
                    "clicked member_funnel",
                    "click",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form_internal_go_to_confirmation_screen"
                )

                // With no wallet selected, the event is still logged but no confirmation screen
                // opens.
                model.selectedWallet?.let {
                    LegacyInternalWalletConfirmationFragment
                        .create(
                            model.planData,
                            model.bundleData,
                            it,
                            model.onDismissHandler
                        ).show()
                }
            }
            else -> {
                arg as Wallet
                // Storing the wallet here is what lets the kind 0 path open the confirmation
                // screen later.
                model.selectedWallet = arg
                model.continueButton.model.apply {
                    markEnabled()
                    markDirty()
                }
            }
        }
    }
}
