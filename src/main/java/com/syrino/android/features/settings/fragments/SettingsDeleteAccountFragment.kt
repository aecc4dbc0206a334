/*
 * Builds the delete-account settings screen as a vertical list of components: a styled heading and
 * body warning, an optional subscription warning with its acknowledgement checkbox, a confirmation
 * checkbox, and a warning button that starts disabled. The two checkboxes are created with the
 * fragment, but the button is only created inside onSetupComponents and stored in deleteButton.
 * Checkbox clicks and the button click go to SettingsDeleteConsumer instances bound to this
 * fragment, with 0 for the checkboxes and 1 for the button.
 */
package com.syrino.android.features.settings.fragments

import actions.SettingsDeleteConsumer
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

class SettingsDeleteAccountFragment : BaseSettingsFragment<SettingsDeleteAccountFragment>() {
    companion object {

        @JvmStatic
        fun create(): SettingsDeleteAccountFragment = SettingsDeleteAccountFragment()
    }

    /**
     * Assigned only in onSetupComponents; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deleteButton: ButtonComponent

    /**
     * Built for every instance, but placed on screen only when the current user has
     * hasActiveAppleSubscription set.
     */
    val appleSubscriptionCheckBox = CheckBoxComponent(createCheckBoxModel(R.string.delete_account_acknowledge_apple_subscription_text))
            .apply { withDefaultHorizontalMargins() }

    val confirmCheckBox = CheckBoxComponent(createCheckBoxModel(R.string.delete_account_confirm_delete))
            .apply { withDefaultHorizontalMargins() }

    /**
     * Shared by both checkboxes, so both report clicks through the same handler code; the label is
     * set as HTML from the given string resource.
     */
    fun createCheckBoxModel(@StringRes textRes: Int): CheckBoxModel {
        return CheckBoxModel().apply {
            setTextAsHtml(MNString.fromStringRes(textRes), true)
            style = CheckBoxModel.Style.CHECK
            colorStyle = CheckBoxModel.ColorStyle.NETWORK
            textColorStyle = CheckBoxModel.TextColorStyle.PRIMARY_TEXT
            onClickHandler = SettingsDeleteConsumer(this@SettingsDeleteAccountFragment, 0)
        }
    }

    override fun onSetupComponents() {
        // Runs first so the base setup comes before the components this screen appends in order.
        super.onSetupComponents()

        setTitle(R.string.delete_account_section)

        addText(R.string.delete_account_warning)
                .withTopMarginRes(R.dimen.settings_section_spacing)
                .withBottomMarginRes(R.dimen.settings_line_spacing)
                .apply {
                    with(model) {
                        styleResourceId = R.style.mn_header_small
                        color = MNColor.textPrimaryColor
                    }
                }
        addText(R.string.delete_account_warning_body)
                .withBottomMarginRes(R.dimen.settings_line_spacing)
                .apply {
                    with(model) {
                        styleResourceId = R.style.mn_body_small
                        color = MNColor.textSecondaryColor
                    }
                }

        // With no active subscription, confirmCheckBox is the only checkbox before the button.
        if (User.current().hasActiveAppleSubscription) {
            addWarningBox(true, R.string.delete_account_apple_subscription_warning_box)
                    .withBottomMarginRes(R.dimen.settings_line_spacing)
            addBodyComponent(appleSubscriptionCheckBox)
        }

        addBodyComponent(confirmCheckBox)

        // Stays disabled until the required checkboxes are ticked
        deleteButton = addWarningButton(
                resolveString(R.string.delete_account_primary_button_text),
                SettingsDeleteConsumer(this, 1)
        ).apply {
            model.markDisabled()
            withTopMarginRes(R.dimen.settings_line_spacing)
        }
    }
}
