/*
 * Builds the screen for cancelling a subscription bundle, which create stores as a serialized
 * argument. External bundles get an explanation text, warning bullets, one or two confirmation
 * checkboxes and a cancel button that starts disabled until the checkbox handlers enable it. Other
 * bundles list their products instead and get a cancel button that is usable at once. Both paths
 * open DashboardNavigator.openCancelConfirmation with the bundle and end with a secondary button
 * that goes back. The two checkbox models and cancelButtonModel are shared by the click handlers,
 * which keep the button's enabled state in step with the checks.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import java.io.Serializable
import timber.log.Timber

class SettingsCancelFragment : BaseSettingsFragment<SettingsCancelFragment>() {

    /**
     * This box is added only for users with an active Apple subscription, and its click handler is
     * attached in onSetupComponents.
     */
    private val noticeModel = CheckBoxModel().apply {
        setTextAsHtml(MNString.fromStringRes(2131886332), true)
    }

    private val confirmModel = CheckBoxModel().apply {
        setTextAsHtml(MNString.fromStringRes(2131886450), true)
        // The safe call is needed because the button model is created later in onSetupComponents,
        // and only on the external-bundle path.
        setOnClickHandler { checkbox ->
            cancelButtonModel?.markEnabled(checkbox.isChecked)
        }
    }

    /**
     * Assigned only when the external-bundle path builds its cancel button, and otherwise left
     * null, so the checkbox handlers then leave the button alone.
     */
    private var cancelButtonModel: ButtonModel? = null

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Reads the bundle that create stored under ARG_BUNDLE, with a new PurchasedBundleData
        // passed as the second argument.
        val bundle = getArgumentSafe(ARG_BUNDLE, PurchasedBundleData())

        // Checking or unchecking the notice sets the confirm box to the same state, marks it
        // dirty, and enables or disables the button to match. For example, unchecking the notice
        // also unchecks the confirm box and disables the button.
        noticeModel.setOnClickHandler { notice ->
            confirmModel.toggleChecked(notice.isChecked).markDirty()
            cancelButtonModel?.markEnabled(notice.isChecked)
        }

        setTitle(2131886341)
        addSpacer()

        // This block ends with a return, so the product list below is built only for bundles that
        // are not external.
        if (bundle.isExternalBundle) {
            val sub = bundle.subscription

            addText(
                if (bundle.isTrialingSubscription() || sub.isPastDue) {
                    resolveString(2131887787)
                } else {
                    resolveString(
                        2131886333,
                        TimeKeeper.getDaysFromNow(sub.currentPeriodEnd),
                        TimeKeeper.formatMonthDayYear(sub.currentPeriodEnd)
                    )
                }
            ).withBottomMarginRes(2131166487).getModel().also {
                it.setStyleResourceId(2131952261)
                it.setColor(MNColor.textPrimaryColor)
            }

            addWarningBullets(
                if (getArgumentSafe(ARG_BUNDLE, PurchasedBundleData()).isTrialingSubscription()) {
                    resolveString(
                        2131887786,
                        TimeKeeper.getDaysFromNow(
                            getArgumentSafe(ARG_BUNDLE, PurchasedBundleData()).subscription.currentPeriodEnd
                        )
                    )
                } else {
                    resolveString(2131887783)
                },
                resolveString(2131887784),
                resolveString(2131887785)
            )

            if (User.current().hasActiveAppleSubscription) {
                addSpacer()
                addWarningBox(true, 2131887782)
            }

            addSpacer()
            // The notice box is added only with an active Apple subscription. Without one, the
            // confirm box alone drives the button.
            if (User.current().hasActiveAppleSubscription) {
                noticeModel.setStyle(CheckBoxModel.Style.CHECK)
                noticeModel.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                noticeModel.setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
                addBodyComponent(
                    CheckBoxComponent(noticeModel).withDefaultHorizontalMargins()
                )
            }
            confirmModel.setStyle(CheckBoxModel.Style.CHECK)
            confirmModel.setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
            confirmModel.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
            addBodyComponent(
                CheckBoxComponent(confirmModel).withDefaultHorizontalMargins()
            )
            addBodyComponent(
                ButtonComponent(
                    ButtonModel().also {
                        it.buttonText = MNString.fromStringRes(2131886341)
                        it.setComponentStyle(ButtonPrimaryStyle(ButtonSize.LARGE))
                        it.setThemeContext(Network.current().theme)
                        // Disabled until the confirm box is checked, through the checkbox click
                        // handlers.
                        it.markEnabled(false)
                        it.setOnClickHandler {
                            DashboardNavigator.openCancelConfirmation(this, bundle)
                        }
                    }.also { cancelButtonModel = it }
                ).withDefaultHorizontalMargins()
            )
            addSecondaryButton()
            // Returning here keeps external bundles from also getting the product list and the
            // second cancel button below.
            return
        }

        val sub = bundle.subscription

        if (sub.isImported) {
            addHeaderText(2131886335).withBottomMarginRes(2131166217)
        }

        addText(
            resolveString(
                when {
                    bundle.isTrialingSubscription() || sub.isPastDue -> 2131888245
                    sub.isImported -> 2131886334
                    else -> 2131888244
                },
                TimeKeeper.getDaysFromNow(sub.currentPeriodEnd),
                TimeKeeper.formatMonthDayYear(sub.currentPeriodEnd)
            )
        )

        addDivider().withTopMarginRes(2131166487)

        // Adds one button per product, showing its name and avatar, that opens that space.
        bundle.getProducts().forEach { space ->
            addButton(
                MNString.fromString(space.name),
                arrayListOf(space.avatarUrl.get(this))
            ) { DashboardNavigator.openSpace(space) }
        }

        // Shown only when the bundle holds fewer products than its total. For example, with 2 of 5
        // an extra button opens product selection for the bundle.
        if (bundle.productCount < bundle.totalProductCount) {
            addButton(
                MNString.fromStringRes(2131888521)
            ) { DashboardNavigator.openProductSelection(bundle) }
        }

        // On this path the cancel button is enabled without any checkbox.
        addSimpleButton(true, 2131886341) {
            DashboardNavigator.openCancelConfirmation(this, bundle)
        }.withTopMarginRes(2131166487)
        addSecondaryButton()
    }

    /**
     * Both paths finish with this: a spacer, a secondary button that goes back through
     * FragmentNavigator.handleBackPressed, and another spacer.
     */
    private fun addSecondaryButton() {
        addSpacer()
        addBodyComponent(
            ButtonComponent(
                ButtonModel().also {
                    it.buttonText = MNString.fromStringRes(2131887813)
                    it.setComponentStyle(ButtonSecondaryStyle(ButtonSize.LARGE))
                    it.setThemeContext(Network.current().theme)
                    it.markEnabled(true)
                    it.setOnClickHandler { FragmentNavigator.handleBackPressed() }
                }
            ).withDefaultHorizontalMargins()
        )
        addSpacer()
    }

    companion object {
        private const val ARG_BUNDLE = "bundle"

        /**
         * Logs the bundle id and returns null for bundles that are not subscriptions, so callers
         * receive a nullable fragment.
         */
        fun create(bundle: PurchasedBundleData): SettingsCancelFragment? {
            if (!bundle.isSubscription()) {
                Timber.d("Supplied bundle was not a subscription: %s", bundle.id)
                return null
            }

            val fragment = SettingsCancelFragment()
            val arguments = fragment.arguments ?: Bundle()
            val values = mapOf<String, Any>(ARG_BUNDLE to bundle)
            for ((key, value) in values) {
                // Stores the bundle as a Serializable under ARG_BUNDLE, where onSetupComponents
                // reads it back.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
