/*
 * Builds the leave-network settings screen, which is only created for users allowed to leave. It
 * shows a heading, one legal notice chosen from the user's subscription and purchase state, an
 * optional subscription acknowledgement checkbox, a confirmation checkbox and a leave button. The
 * checkboxes and the button are built when the fragment is constructed, and onSetupComponents only
 * places them. Their clicks go to SettingsLeaveConsumer bound to this fragment, with 1 for the
 * checkboxes and 0 for the button.
 */
package com.syrino.android.features.settings.fragments

import app.actions5.SettingsLeaveConsumer
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.text.TextComponent

class SettingsLeaveFragment : BaseSettingsFragment<SettingsLeaveFragment>() {

    companion object {
        @JvmStatic
        fun create(): SettingsLeaveFragment? {
            if (User.current().shouldBeAllowedNetworkLeave()) {
                return SettingsLeaveFragment()
            }
            return null
        }

        /**
         * Gives legal notices the small body style, secondary text color and standard bottom
         * margin, matching the body text on the delete-account screen.
         */
        fun styleBodyText(component: TextComponent) {
            component
                    .withBottomMarginRes(R.dimen.settings_line_spacing)
                    .apply {
                        with(model) {
                            styleResourceId = R.style.mn_body_small
                            color = MNColor.textSecondaryColor
                        }
                    }
        }
    }

    /**
     * Unlike the delete-account version, this checkbox has its own bottom margin, and it appears
     * only in the active-subscription branch below.
     */
    val appleSubscriptionCheckBox =
            CheckBoxComponent(createCheckBoxModel(R.string.delete_account_acknowledge_apple_subscription_text))
                    .apply {
                        withDefaultHorizontalMargins()
                        withBottomMarginRes(R.dimen.settings_line_spacing)
                    }

    val confirmCheckBox =
            CheckBoxComponent(createCheckBoxModel(R.string.leave_network_confirm_checkbox_text))
                    .apply { withDefaultHorizontalMargins() }

    /**
     * Starts disabled via markEnabled(false); its theme is read from Network.current() when the
     * fragment is constructed, not when the screen is set up.
     */
    val leaveButton =
            ButtonComponent(
                ButtonModel().apply {
                    buttonText = MNString.fromStringRes(R.string.leave_network_button_text)
                    componentStyle = ButtonPrimaryStyle(ButtonSize.LARGE)
                    setThemeContext(Network.current().theme)
                    markEnabled(false)
                    onClickHandler = SettingsLeaveConsumer(this@SettingsLeaveFragment, 0)
                }
            ).apply {
                withDefaultHorizontalMargins()
                withTopMarginRes(R.dimen.settings_line_spacing)
                withBottomMarginRes(R.dimen.settings_line_spacing)
            }

    fun createCheckBoxModel(@StringRes textRes: Int): CheckBoxModel {
        return CheckBoxModel().apply {
            setTextAsHtml(MNString.fromStringRes(textRes), true)
            style = CheckBoxModel.Style.CHECK
            colorStyle = CheckBoxModel.ColorStyle.NETWORK
            textColorStyle = CheckBoxModel.TextColorStyle.PRIMARY_TEXT
            onClickHandler = SettingsLeaveConsumer(this@SettingsLeaveFragment, 1)
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.leave_network)

        addText(R.string.leave_network_body_text)
                .withTopMarginRes(R.dimen.settings_section_spacing)
                .withBottomMarginRes(R.dimen.settings_line_spacing)
                .apply {
                    with(model) {
                        styleResourceId = R.style.mn_header_small
                        color = MNColor.textPrimaryColor
                    }
                }

        // Pick the legal notice that matches the member's billing state
        if (User.current().hasOngoingSubscription()) {
            // Example: a user with an ongoing subscription and hasActiveAppleSubscription set gets
            // the subscription notice, the warning box and the acknowledgement checkbox; an
            // ongoing subscription without that flag gets only the subscription notice.
            if (User.current().hasActiveAppleSubscription) {
                styleBodyText(addText(R.string.leave_network_legal_apple_subscription_warning_body))
                addWarningBox(true, R.string.delete_account_apple_subscription_warning_box)
                        .withBottomMarginRes(R.dimen.settings_line_spacing)
                addBodyComponent(appleSubscriptionCheckBox)
            } else {
                styleBodyText(addText(R.string.leave_network_legal_subscription_warning_body))
            }
        } else if (User.current().hasPurchases()) {
            styleBodyText(addText(R.string.leave_network_legal_payments_warning_body))
        } else {
            styleBodyText(addText(R.string.leave_network_legal_warning_body))
        }

        // The confirmation checkbox and the button always come last, in this order, whichever
        // notice was chosen.
        addBodyComponent(confirmCheckBox)
        addBodyComponent(leaveButton)
    }
}
