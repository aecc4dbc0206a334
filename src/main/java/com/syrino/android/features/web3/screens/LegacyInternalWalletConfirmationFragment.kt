/*
 * Shows an account-created confirmation for a chosen wallet. create packs a plan, bundle, wallet
 * and dismiss consumer into the fragment's arguments, and the lazy properties read them back on
 * first use. onSetupComponents lays out a title, a heading, a line with the current user's email
 * and a ConfirmWalletComposite fed with the three data objects. Pressing confirm hands an empty
 * Intent to the stored consumer, so the arguments must be set through create before components are
 * set up.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNAction
import android.content.Intent
import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

class LegacyInternalWalletConfirmationFragment : FullComponentFragment(), DisableSpaceContext {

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
        ): LegacyInternalWalletConfirmationFragment {
            val fragment = LegacyInternalWalletConfirmationFragment()
            // A new fragment normally has no arguments, so this usually yields a fresh Bundle; any
            // existing arguments are kept and added to.
            val args = fragment.arguments ?: Bundle()
            // Each value is cast to Serializable, so every argument, the dismiss consumer
            // included, must be Serializable at run time or create throws ClassCastException.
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
     * The lazy reads wait until first use, which is in onSetupComponents; requireArguments throws
     * if the fragment was not built through create.
     */
    private val planData by lazy { requireArguments().getSerializable(ARGUMENT_PLAN_DATA) as PlanData }
    private val bundleData by lazy { requireArguments().getSerializable(ARGUMENT_BUNDLE_DATA) as BundleData }
    private val walletData by lazy { requireArguments().getSerializable(ARGUMENT_WALLET_DATA) as Wallet }
    /**
     * Read from the on-dismiss key; the cast to the generic consumer type cannot be checked at run
     * time, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    internal val extraData by lazy { requireArguments().getSerializable(ARGUMENT_ON_DISMISS) as MNConsumer<Intent> }

    /**
     * Built when the fragment is constructed, before it has arguments or a view.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val emailText = TextComponent(TextModel())
    private val introText = TextComponent(TextModel().apply {
        text = MNString.fromStringRes(R.string.account_created)
        styleResourceId = R.style.MN_ExtraBold_H3
        color = MNColor.textPrimaryColor
    })
    private val confirmComposite = ConfirmWalletComposite(ConfirmWalletModel())

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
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
            // The email comes from the current user when components are set up, not when create
            // runs.
            text = MNString.fromStringRes(R.string.account_created_email_placeholder, User.current().email)
            styleResourceId = R.style.MN_Medium_Regular
            color = MNColor.textSecondaryColor
        }

        confirmComposite.model?.apply {
            plan = planData
            bundle = bundleData
            wallet = walletData
            // No purchase happens here; the click only passes an Intent with no extras to the
            // dismiss consumer.
            onConfirmClickHandler = MNAction { extraData.accept(Intent()) }
        }

        // Body order sets screen order: heading, email line, then the composite; the title is
        // attached separately rather than added to the body.
        addBodyComponent(introText)
        addBodyComponent(emailText)
        addBodyComponent(confirmComposite)
    }
}
