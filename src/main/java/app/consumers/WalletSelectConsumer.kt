/*
 * Handles either the confirm-button click or a wallet choice on the wallet selection fragment,
 * chosen by mode. Choosing a wallet stores it on the fragment and enables the confirm button. The
 * confirm click then opens the confirmation screen with that stored wallet.
 */
package app.consumers

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment

import java.io.Serializable

class WalletSelectConsumer(
  val walletFragment: InternalSelectWalletFragment,
  val mode: Int
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(item: Any?) {
    val fragment = walletFragment
    when (mode) {
      0 -> {
        val it = item as ButtonModel
        LegacyAnalytics.sendEvent(
          "clicked member_funnel",
          "click",
          "member_funnel",
          "bundle_buy_crypto_wallet_form_internal_go_to_confirmation_screen"
        )
        // If no wallet has been selected yet, only the analytics event is sent and no screen
        // opens.
        fragment.selectedWallet?.let {
          InternalWalletConfirmationFragment.create(
            fragment.planData,
            fragment.bundleData,
            it,
            fragment.walletData
          ).show()
        }
      }
      else -> {
        // Every mode other than 0 expects item to be a Wallet.
        val it = item as Wallet
        fragment.selectedWallet = it
        fragment.confirmButton.model.run {
          markEnabled()
          markDirty()
        }
      }
    }
  }
}
