/*
 * Popup fragment where the user picks a wallet for a plan. create stores the plan, the bundle and
 * a dismiss handler as Serializable arguments, which lazy properties read back on first use.
 * onSetupComponents builds a title, a Continue button that starts disabled, and the wallet list.
 * Selecting a wallet records it in selectedWallet and enables Continue, and Continue passes an
 * empty Intent to the dismiss handler. Scrolling is handed to the wallet list, and a view event is
 * logged each time the view is created.
 */
package com.syrino.android.features.web3.screens

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import app.dispatch.SwitchBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

@Deprecated(message = "No references remain to this class as Web3 is broken, and has been disabled via not allowing the user to get to the screens associated via UI tweaks. This code has been retained until a project to either fix or fully remove Web3 is scheduled and executed.")
class LegacyInternalSelectWalletFragment : FullComponentFragment(), DisableSpaceContext {
    override fun isPopupNavigation() = true

    /**
     * Read lazily, on first access in onSetupComponents. requireArguments throws if the fragment
     * was not built with arguments, and the cast throws if the key is missing or holds another
     * type.
     */
    internal val planData by lazy { requireArguments().getSerializable(ARGUMENT_PLAN_DATA) as PlanData }
    internal val bundleData by lazy { requireArguments().getSerializable(ARGUMENT_BUNDLE_DATA) as BundleData }
    @Suppress("UNCHECKED_CAST")
    internal val onDismissHandler by lazy {
        // The cast is unchecked, so a consumer with the wrong type parameter only fails when
        // accept is called.
        requireArguments().getSerializable(ARGUMENT_ON_DISMISS_HANDLER) as MNConsumer<Intent>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent on every onViewCreated, so a recreated view logs the event again.
        LegacyAnalytics.sendEvent(
                "viewed member_funnel",
                "view",
                "modal",
                "sign_up_token_gated_form_internal"
        )
    }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val walletsComposite = WalletsListComposite(WalletsListModel())
    internal val continueButton = ButtonComponent(ButtonModel())
    /**
     * Stays null until the first selection; only onWalletSelected sets it.
     */
    internal var selectedWallet : Wallet? = null

    // The names the wallet list's callbacks use for the list and the continue button.
    internal val walletsComponent: WalletsListComposite get() = walletsComposite
    internal val nextButton: ButtonComponent get() = continueButton

    override fun onSetupComponents() {

        titleComponent.withModel {
            it.apply {
                colorStyle = TitleColorStyle.DEFAULT
                setTitle(R.string.join_and_then_buy)
                toggleBottomDivider(false)
            }
        }.also { it.attachToFragment(fragment = this) }

        continueButton.withMarginsRes(R.dimen.size16).withModel {
            it.apply {
                buttonText = MNString.fromStringRes(R.string.continue_text)
                componentStyle =  ButtonPrimaryStyle(size = ButtonSize.LARGE)
                onClickHandler = MNConsumer { onContinueButtonClicked() }
                // Starts disabled; the first wallet selection enables it, and nothing here
                // disables it again.
                markDisabled()
            }
        }

        walletsComposite.withTopMarginRes(R.dimen.size30).withModel {
            it.apply {
                // This is the first read of planData, so the lazy argument lookup happens here.
                introText = MNString.fromStringRes(R.string.select_wallet_intro, planData.tokenGate.tokenAmount, planData.tokenGate.tokenName)
                canUserUnlink = false
                walletsList = Wallets.create()
                onSelectWalletHandler = MNConsumer { wallet -> onWalletSelected(wallet) }
                @Suppress("UNCHECKED_CAST")
                onAddWalletHandler = SwitchBiConsumer(this@LegacyInternalSelectWalletFragment, 28) as MNBiConsumer<CreateWalletBody, MNAction>
                onAddWalletClicked = MNAction { }
            }
        }

        // The list goes in the body and Continue in the footer, which keeps the button below the
        // list.
        addBodyComponent(walletsComposite)
        addFooterComponent(continueButton)
    }

    private fun onContinueButtonClicked() {
        // Guards the case where no wallet is picked yet; the button is also disabled until then.
        if (selectedWallet == null) return

        // Hands an empty Intent to the caller's dismiss handler; the chosen wallet is not put into
        // it.
        onDismissHandler.accept(Intent())
    }

    private fun onWalletSelected(wallet: Wallet) {
        selectedWallet = wallet
        continueButton.model.markEnabled()
    }

    override fun canBodyScroll(): Boolean {
        // The body itself does not scroll; the wallet list scrolls internally, and the two methods
        // below report its state.
        return false
    }

    override fun canScrollUp(): Boolean {
        // Scrolling up is allowed if either the wallet list or the base fragment can still scroll
        // up; canScrollDown does the same for downward scrolling.
        return walletsComposite.canScrollUp() || super.canScrollUp()
    }

    override fun canScrollDown(): Boolean {
        return walletsComposite.canScrollDown() || super.canScrollDown()
    }

    companion object {
        const val ARGUMENT_PLAN_DATA = "plan_data"
        const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        const val ARGUMENT_ON_DISMISS_HANDLER = "on_dismiss_handler"

        fun create(
            plan: PlanData,
            bundle: BundleData,
            onDismiss: MNConsumer<Intent>
        ): LegacyInternalSelectWalletFragment {
            val fragment = LegacyInternalSelectWalletFragment()
            // A newly constructed fragment has null arguments, so a fresh Bundle is created here.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                mapOf(
                    ARGUMENT_PLAN_DATA to plan,
                    ARGUMENT_BUNDLE_DATA to bundle,
                    ARGUMENT_ON_DISMISS_HANDLER to onDismiss
                ).forEach { (key, value) -> this.putSerializable(key, value as Serializable) }
            }

            return fragment
        }
    }
}
