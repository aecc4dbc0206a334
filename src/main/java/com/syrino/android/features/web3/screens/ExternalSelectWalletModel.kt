/*
 * View model for the wallet selection screen. It configures the header with the fallback super
 * title, a subtitle and the current network's light avatar, and it provides a signed-in-as model
 * whose link signs the member out. Plan and wallet are not stored here; both are read from
 * ExternalOnboarding.userCredentials on each access. The fragment writes the chosen wallet there
 * and calls refreshFooter, which recomputes whether Next is enabled.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSelectWalletModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComponentFragmentModel(handler) {

    /**
     * Clicking the signed-in-as link calls ExternalOnboarding.signOut.
     */
    val signedInModel: ExternalSignedInAsModel = ExternalSignedInAsModel().apply {
            componentStyle = ExternalSignedInAsOnboardingStyle()
            setOnClickHandler { ExternalOnboarding.signOut() }
            setLinkText(R.string.signed_in_as_other_account)
    }

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.WALLET_SELECTION

    /**
     * Only configured when the base class supplies a header model; if it is null, it stays null.
     * Runs once at construction, so Network.current() is read at that point.
     */
    override val headerModel: ExternalOnboardingHeaderModel? = super.headerModel?.apply {
        setSuperTitle(fallbackHeaderSuperTitle)
        setSubTitle(MNString.fromStringRes(R.string.join_and_then_buy))
        setAvatar(Network.current().lightAvatarUrl)
    }

    val plan: PlanData
        get() = ExternalOnboarding.userCredentials.plan

    /**
     * Read live from the shared credentials on every access, so this always reflects the latest
     * wallet the fragment stored (none before the first pick).
     */
    val selectedWallet: Wallet?
        get() = ExternalOnboarding.userCredentials.selectedWallet

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
        super.onSetupFooterModel(model)

        model.isBackButtonVisible = true
        model.isBackButtonEnabled = true
        model.isNextButtonVisible = true
        // A null wallet gives null == true, which is false, and an empty wallet gives false, so
        // Next stays disabled until a non-empty wallet is stored.
        model.isNextButtonEnabled = selectedWallet?.isNotEmpty() == true
        // Next moves the onboarding forward without further checks, because it is only enabled
        // once a wallet is stored.
        model.onNextClickHandler = MNConsumer { goForward() }
    }

    /** Sets the footer up again (Next follows the stored wallet) and redraws it. */
    fun refreshFooter() {
        // Does nothing when there is no footer model. markDirty comes after the setup so the
        // redraw picks up the new enabled state.
        footerModel?.let {
            onSetupFooterModel(it)
            it.markDirty()
        }
    }
}
