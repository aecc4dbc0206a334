/*
 * Shows the account-created confirmation for the wallet picked during onboarding and can buy the
 * plan's bundle with it. create stores plan, bundle, wallet and dismiss consumer as Serializable
 * arguments that the lazy properties read back on first use in onSetupComponents. The composite's
 * confirm click sends an empty Intent to the dismiss consumer, while buyWithWallet starts a
 * purchase through DispatchConsumer and waits on PaymentController for the outcome.
 * onSetupComponents runs the base onboarding setup before adding the heading, email line and
 * composite.
 */
package com.syrino.android.features.web3.screens.internal

import com.syrino.android.app.callbacks.MNAction
import android.content.Intent
import android.os.Bundle

import com.syrino.android.R
import app.callbacks6.DispatchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

import java.io.Serializable

class InternalWalletConfirmationFragment : BaseInternalOnboardingFragment<InternalWalletConfirmationFragmentModel>() {

    companion object {
        private const val ARGUMENT_PLAN_DATA = "plan_data"
        private const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        private const val ARGUMENT_WALLET_DATA = "wallet_data"
        private const val ARGUMENT_ON_DISMISS = "on_dismiss"

        fun create(
            plan: PlanData,
            bundle: BundleData,
            wallet: Wallet,
            onDismiss: MNConsumer<Intent>
        ): InternalWalletConfirmationFragment {
            val fragment = InternalWalletConfirmationFragment()
            // A new fragment normally has no arguments, so this usually creates the Bundle.
            val args = fragment.arguments ?: Bundle()
            // All four values must be Serializable at run time, or the cast throws
            // ClassCastException.
            buildMap<String, Any> {
                put(ARGUMENT_PLAN_DATA, plan)
                put(ARGUMENT_BUNDLE_DATA, bundle)
                put(ARGUMENT_WALLET_DATA, wallet)
                put(ARGUMENT_ON_DISMISS, onDismiss)
            }.forEach { (key, value) ->
                args.putSerializable(key, value as Serializable)
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lazy reads run on first use in onSetupComponents; requireArguments throws if create was
     * bypassed.
     */
    private val planData by lazy { requireArguments().getSerializable(ARGUMENT_PLAN_DATA) as PlanData }
    private val bundleData by lazy { requireArguments().getSerializable(ARGUMENT_BUNDLE_DATA) as BundleData }
    private val walletData by lazy { requireArguments().getSerializable(ARGUMENT_WALLET_DATA) as Wallet }
    /**
     * The generic consumer cast cannot be checked at run time, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    internal val extraData by lazy { requireArguments().getSerializable(ARGUMENT_ON_DISMISS) as MNConsumer<Intent> }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val emailText = TextComponent(TextModel())
    private val introText = TextComponent(TextModel().apply {
        text = MNString.fromStringRes(R.string.account_created)
        styleResourceId = R.style.MN_ExtraBold_H3
        color = MNColor.textPrimaryColor
    })
    private val confirmComposite = ConfirmWalletComposite(ConfirmWalletModel())

    override fun isPopupNavigation() = true

    override fun onSetupViewModel(): InternalWalletConfirmationFragmentModel {
        return InternalWalletConfirmationFragmentModel(this)
    }

    /**
     * Buys the plan with the picked wallet (DispatchConsumer 11); once the member owns the bundle
     * the flow moves on with [onBought], while a purchase that did not go through leaves the
     * confirmation showing.
     */
    internal fun buyWithWallet(onBought: MNAction) {
        // Kept in a local so the purchase callback resets the same model that was handed to
        // DispatchConsumer.
        val model = confirmComposite.model
        DispatchConsumer(model, this, 11).accept(MNAction {
            // This listener is registered only when the action passed to DispatchConsumer actually
            // runs.
            PaymentController.onBundleBuyOrCancel {
                // markIdle runs before the ownership check, so the model is reset whether the
                // bundle was bought or the purchase was cancelled.
                model.markIdle()
                // User.current() is read when the callback fires, not when buyWithWallet is
                // called, so it sees the result of the finished purchase.
                if (User.current().hasAcquiredBundle(bundleData.id)) onBought.run()
            }
        })
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        withBodyMarginsRes(
            R.dimen.spacing_xxlarge,
            R.dimen.spacing_xxlarge,
            R.dimen.spacing_xmassive,
            R.dimen.spacing_huge
        )

        titleComponent.model?.apply {
            colorStyle = TitleColorStyle.DEFAULT
            setTitle(R.string.account_created)
            toggleBottomDivider(false)
        }
        titleComponent.attachToFragment(this)

        emailText.model?.apply {
            // The email comes from the current user at setup time.
            text = MNString.fromStringRes(R.string.account_created_email_placeholder, User.current().email)
            styleResourceId = R.style.MN_Medium_Regular
            color = MNColor.textSecondaryColor
        }

        confirmComposite.model?.apply {
            plan = planData
            bundle = bundleData
            wallet = walletData
            // The confirm click does not call buyWithWallet; it only passes an Intent with no
            // extras to the dismiss consumer.
            onConfirmClickHandler = MNAction { extraData.accept(Intent()) }
        }

        // Body order sets screen order: heading, email line, then the composite; the title is
        // attached on its own.
        addBodyComponent(introText)
        addBodyComponent(emailText)
        addBodyComponent(confirmComposite)
    }
}
