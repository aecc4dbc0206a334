/*
 * Onboarding screen where the member picks the wallet to use for the plan. onSetupComponents fills
 * the wallet list model with intro text built from the plan's token gate, the wallets from
 * Wallets.create, and handlers for adding and selecting a wallet. A selection is written into the
 * shared ExternalOnboarding.userCredentials, and then the view model is asked to rebuild its
 * footer, whose Next button reads that stored wallet. The footer also shows a signed-in-as
 * component built from the view model's signedInModel.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.R
import app.dispatch.SwitchBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.components.styles.OnboardingWalletsListStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody

class ExternalSelectWalletFragment : BaseExternalOnboardingComponentFragment<ExternalSelectWalletModel>() {
    /**
     * Built when the fragment is constructed and left empty; its model is filled in
     * onSetupComponents before it is added to the body.
     */
    private val walletsComposite = WalletsListComposite(WalletsListModel())

    // The name the wallet list's callbacks use for it.
    internal val walletsComponent: WalletsListComposite get() = walletsComposite

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Hides the keyboard and drops focus so that no text field from a previous step stays
        // active on this list screen.
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()

        walletsComposite.withModel {
            it.apply {
                // The amount and token name come from the plan that the view model reads from the
                // shared credentials, so that plan must be set before this screen is built.
                introText = MNString.fromStringRes(
                    R.string.select_wallet_intro,
                    viewModel.plan.tokenGate.tokenAmount,
                    viewModel.plan.tokenGate.tokenName
                )
                walletsList = Wallets.create()
                // The list offers no unlinking on this screen.
                canUserUnlink = false
                // A signed body is linked by SwitchBiConsumer 27, which clears the list and the
                // selection so that the member picks the wallet again.
                @Suppress("UNCHECKED_CAST")
                onAddWalletHandler = SwitchBiConsumer(this@ExternalSelectWalletFragment, 27) as MNBiConsumer<CreateWalletBody, MNAction>
                style = OnboardingWalletsListStyle()
                onSelectWalletHandler = MNConsumer { wallet -> onWalletSelected(wallet) }
            }
        }
        // Added only after the model is fully configured, so the first render already has its list
        // and handlers.
        addBodyComponent(walletsComposite)
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()

        val isSignedInAsComponent = ExternalSignedInAsComponent(viewModel.signedInModel)
        addFooterComponent(isSignedInAsComponent)
        // The margin is applied to the component after it is added to the footer.
        isSignedInAsComponent.withVerticalMarginRes(R.dimen.space25)
    }

    /**
     * The fragment itself is passed as the SubscriptionHandler for the model's work.
     */
    override fun onSetupViewModel(): ExternalSelectWalletModel {
        return ExternalSelectWalletModel(this)
    }

    /**
     * Order matters: refreshFooter re-runs the footer setup, which reads the wallet from the
     * credentials. Refreshing before storing would leave Next enabled or disabled according to the
     * previous wallet.
     */
    private fun onWalletSelected(wallet: Wallet) {
        ExternalOnboarding.userCredentials.selectedWallet = wallet
        viewModel.refreshFooter()
    }
}
