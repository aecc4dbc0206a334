/*
 * Lets a member pick or add a wallet to hold the plan's gating token during onboarding, then
 * confirm the choice. create stores the plan, bundle and dismiss consumer as Serializable
 * arguments that are read back lazily. Selecting a wallet in the list records it in selectedWallet
 * and enables the confirm button, which starts disabled; confirming then hands an empty Intent to
 * the stored consumer. onSetupViewModel builds the view model from this fragment, and the internal
 * members give code in the same module the selection, data and components.
 */
package com.syrino.android.features.web3.screens.internal

import app.consumers.SwitchBiConsumer
import app.wallet.actions.SettingsAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel

import java.io.Serializable

class InternalSelectWalletFragment : BaseInternalOnboardingFragment<InternalSelectWalletFragmentModel>() {

    companion object {
        const val ARGUMENT_PLAN_DATA = "plan_data"
        const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        const val ARGUMENT_ON_DISMISS_HANDLER = "on_dismiss_handler"

        fun create(
            plan: PlanData,
            bundle: BundleData,
            onDismiss: MNConsumer<Intent>
        ): InternalSelectWalletFragment {
            val fragment = InternalSelectWalletFragment()
            // A new fragment normally has no arguments, so this usually creates the Bundle.
            val args = fragment.arguments ?: Bundle()
            // Every value must be Serializable at run time, or the cast throws ClassCastException
            // before the fragment is returned.
            buildMap<String, Any> {
                put(ARGUMENT_PLAN_DATA, plan)
                put(ARGUMENT_BUNDLE_DATA, bundle)
                put(ARGUMENT_ON_DISMISS_HANDLER, onDismiss)
            }.forEach { (key, value) ->
                args.putSerializable(key, value as Serializable)
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until the user picks a wallet; nothing here clears it, so a later pick simply replaces
     * it.
     */
    internal var selectedWallet: Wallet? = null

    internal val planData by lazy { requireArguments().getSerializable(ARGUMENT_PLAN_DATA) as PlanData }
    internal val bundleData by lazy { requireArguments().getSerializable(ARGUMENT_BUNDLE_DATA) as BundleData }
    /**
     * Despite its name this holds the dismiss consumer stored under ARGUMENT_ON_DISMISS_HANDLER,
     * not a wallet; the generic cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    internal val walletData by lazy {
        requireArguments().getSerializable(ARGUMENT_ON_DISMISS_HANDLER) as MNConsumer<Intent>
    }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val walletsComposite = WalletsListComposite(WalletsListModel())
    internal val confirmButton = ButtonComponent(ButtonModel())

    // The names the wallet list's callbacks use for the list and the confirm button.
    internal val walletsComponent: WalletsListComposite get() = walletsComposite
    internal val nextButton: ButtonComponent get() = confirmButton

    override fun isPopupNavigation() = true

    override fun onSetupViewModel(): InternalSelectWalletFragmentModel {
        return InternalSelectWalletFragmentModel(this)
    }

    override fun canBodyScroll(): Boolean = false

    /**
     * True when the list or the base fragment can still scroll down, since the body itself is set
     * not to scroll.
     */
    override fun canScrollDown(): Boolean {
        return walletsComposite.canScrollDown() || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return walletsComposite.canScrollUp() || super.canScrollUp()
    }

    override fun onSetupComponents() {
        // The base onboarding setup runs first, before this screen adds its own components.
        super.onSetupComponents()
        titleComponent.model?.apply {
            colorStyle = TitleColorStyle.DEFAULT
            setTitle(R.string.add_wallet_button)
            toggleBottomDivider(false)
        }
        titleComponent.attachToFragment(this)

        confirmButton.apply {
            withMarginsRes(
                R.dimen.spacing_xxlarge
            )

            model?.apply {
                buttonText = MNString.fromStringRes(R.string.awesome_confirm)
                componentStyle = ButtonPrimaryStyle(ButtonSize.LARGE)
                onClickHandler = MNConsumer {
                    // Guards a click with no selection, even though the button stays disabled
                    // until the select handler enables it.
                    if (selectedWallet != null) {
                        // The chosen wallet is not put into the Intent; the consumer receives an
                        // Intent with no extras.
                        walletData.accept(Intent())
                    }
                }
                // Starts disabled so confirm cannot be pressed before a wallet is selected.
                markDisabled()
            }
        }

        walletsComposite.apply {
            withTopMarginRes(R.dimen.spacing_large)

            model?.apply {
                // The placeholders take the amount first, then the name: a gate of 100 of token X
                // fills them as 100, then X.
                introText = MNString.fromStringRes(
                    R.string.account_created_choose_a_wallet_to_hold_your_placeholder_placeholder,
                    planData.tokenGate.tokenAmount,
                    planData.tokenGate.tokenName
                )
                // Unlinking is off for this list, so no unlink handler is set here.
                canUserUnlink = false
                walletsList = Wallets.create()
                // Each selection overwrites selectedWallet and enables confirm; picking again only
                // re-enables a button that is already enabled.
                onSelectWalletHandler = MNConsumer { wallet ->
                    selectedWallet = wallet
                    confirmButton.model?.markEnabled()
                }
                // A signed body is linked by SwitchBiConsumer 0, which selects the new wallet.
                @Suppress("UNCHECKED_CAST")
                onAddWalletHandler = SwitchBiConsumer(this@InternalSelectWalletFragment, 0) as MNBiConsumer<CreateWalletBody, MNAction>
                onAddWalletClicked = SettingsAction(5)
            }
        }

        addBodyComponent(walletsComposite)
        // The button goes in the footer, outside the list that fills the body.
        addFooterComponent(confirmButton)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Sent once per view creation, after the base view setup.
        LegacyAnalytics.sendEvent(
            "viewed member_funnel",
            "view",
            "modal",
            "sign_up_token_gated_form_internal"
        )
    }
}
