/*
 * Shows a popup telling the user a payment has failed, with the current network's avatar and name,
 * a heading and body text chosen by the user's payment state, and two footer buttons.
 * onSetupComponents builds everything from Network.current() and User.current(), so a current
 * network must exist when it runs. The primary button hands off to
 * PaymentUtils.handlePastDuePayment, the secondary one only goes back, and onStop records the
 * dismissal. The companion's create() is the entry point and returns null instead of a new popup
 * when one is already on top.
 */
package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Payment-failed popup; callers build it through create(), so a second copy never opens over one
 * already showing.
 */
class PastDuePopup : FullComponentFragment(), DisableSpaceContext
{
    override fun onSetupComponents()
    {
        // Read once and reused for the attribution row and both buttons' theme context, so they
        // all reflect the same network.
        val network = Network.current()

        /*****************************************************************************************************************************************************
         * Header
         *****************************************************************************************************************************************************/

        val titleComponent = TitleComponent(TitleModel.createFor(this))
        val titleModel = titleComponent.model
        titleModel.cornerStyle = TitleCornerStyle.ROUNDED_TOP
        titleModel.colorStyle = TitleColorStyle.DEFAULT
        titleModel.setTitle(R.string.title_payment_failed)
        titleComponent.attachToFragment(this)

        /*****************************************************************************************************************************************************
         * Body
         *****************************************************************************************************************************************************/

        //
        // Attribution
        //

        AttributionModel()
            .setImageUrl(network.avatarUrl.get(this))
            .setTitleText(network.name)
            .setStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
            .also { addBodyComponent(AttributionComponent(it)) }

        addBodyComponent(DividerComponent.spaceDivider20dp())

        //
        // Title
        //

        TextModel()
            .apply {
                // Users for whom needsPaymentAuthorization() is true get the owner wording and
                // everyone else gets the member wording; the same check leads the body text and
                // first button choices below, so heading, body and button stay consistent.
                setText(MNString.fromString(resolveString(if (User.current().needsPaymentAuthorization()) R.string.label_past_due_description_owner else R.string.label_past_due_description_member)))
                setStyleResourceId(R.style.Ui_Text_16_Bold)
                setColor(MNColor.textPrimaryColor)
            }
            .also { addBodyComponent(TextComponent(it)) }

        addBodyComponent(DividerComponent.spaceDivider10dp())

        //
        // Body
        //

        TextModel()
            .apply {
                setText(MNString.fromString(resolveString(
                    when
                    {
                        // Order matters: a user who both needs payment authorization and has an
                        // Apple past-due subscription gets the owner warning, because the first
                        // true branch wins; the Apple text appears only when authorization is not
                        // needed.
                        User.current().needsPaymentAuthorization() -> R.string.premium_viewing_warning_owner
                        User.current().isPastDueSubscriptionApple() -> R.string.support_info_popup_reburialed
                        else -> R.string.support_info_popup_revocation
                    }
                )))
                setStyleResourceId(R.style.Ui_Text_14_Regular)
                setColor(MNColor.textPrimaryColor)
            }
            .also { addBodyComponent(TextComponent(it)) }

        //
        // Actions
        //

        LegacyButtonComponent.create(resolveString(when
            {
                // Uses the same branch order as the body text, so a user shown the Apple text gets
                // the Apple label, and the else case pairs the generic body text with the generic
                // label.
                User.current().needsPaymentAuthorization() -> R.string.button_update_payment
                User.current().isPastDueSubscriptionApple() -> R.string.manage_apple
                else -> R.string.manage
            }), LegacyButtonStyle.FILL_SPACE).also { button ->
                (button.model.setThemeContext(network) as LegacyButtonModel).setOnClickHandler { PaymentUtils.handlePastDuePayment(button, this) }
                addFooterComponent(button)
            }

        LegacyButtonComponent.create(R.string.button_later, LegacyButtonStyle.TRANSPARENT_GREY_5).also { button ->
            val buttonModel = button.model
            buttonModel.setThemeContext(network)
            // Dismissing performs no payment action; it only asks FragmentNavigator to handle a
            // back press.
            buttonModel.setOnClickHandler { FragmentNavigator.handleBackPressed() }
            addFooterComponent(button)
        }

        /*****************************************************************************************************************************************************
         * Margins
         *****************************************************************************************************************************************************/

        withBodyMarginsRes(R.dimen.default_margin_module, R.dimen.default_margin_module, R.dimen.default_margin_module, R.dimen.header_height_default)
        withFooterMarginsRes(R.dimen.default_margin_module, R.dimen.default_margin_module, R.dimen.header_height_default, R.dimen.default_margin)
    }

    /*****************************************************************************************************************************************************
     * Overrides
     *****************************************************************************************************************************************************/

    override fun isPopupNavigation() = true

    override fun onStop()
    {
        // Tracking is skipped when Network.hasCurrent() is false, so Network.current() is never
        // reached here without a current network.
        if (Network.hasCurrent()) Network.current().trackPastDueReminderPopupDismissed()
        super.onStop()
    }

    /*****************************************************************************************************************************************************
     * Static Utilities
     *****************************************************************************************************************************************************/

    companion object
    {
        // Lets Java callers write PastDuePopup.create() without going through Companion.
        @JvmStatic
        fun create(): PastDuePopup?
        {
            // Returns null rather than a popup when the navigator's current fragment is already a
            // PastDuePopup, so every caller has to null-check the result before showing it.
            if (FragmentNavigator.getCurrentFragment() is PastDuePopup) return null

            return PastDuePopup()
        }
    }
}
