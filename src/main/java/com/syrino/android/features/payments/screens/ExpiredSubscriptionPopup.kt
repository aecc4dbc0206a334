/*
 * Shows a full-screen payment-issue popup for a space whose subscription has expired, offering to
 * update the payment method, change the plan or continue as a free member. create stores the space
 * in the fragment arguments and solmeBex lazily reads it back, so the popup has to be built
 * through create before component setup runs. Back presses are intercepted, and onCreate turns off
 * dismissal of the surrounding full-screen dialog. onSetupComponents builds the title, a body with
 * an attribution and two messages separated by spacers, and three footer buttons.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

@SuppressLint("WrongConstant")
class ExpiredSubscriptionPopup : FullComponentFragment(), DisableSpaceContext, OnBackInterceptListener {
    /**
     * Lazy, so the arguments are read only when components are set up. requireArguments throws if
     * the fragment has no arguments, and the cast fails if "space" is missing or is not a
     * SolmeBex.
     */
    internal val solmeBex: SolmeBex by lazy { requireArguments().getSerializable("space") as SolmeBex }
    override fun isPopupNavigation(): Boolean = true
    /**
     * Always returns true whatever the state, which pairs with the dismissal that onCreate
     * disables.
     */
    override fun onBackPressed(): Boolean = true

    companion object {
        @JvmStatic
        fun create(solmeBex: SolmeBex): ExpiredSubscriptionPopup {
            val popup = ExpiredSubscriptionPopup()
            // Reuses any existing arguments bundle; a freshly constructed fragment normally has
            // none, so a new Bundle is made.
            val arguments = popup.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["space"] = solmeBex
            for ((key, value) in map) {
                // Every value must be Serializable. The space is stored under "space", the same
                // key solmeBex reads back.
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call makes this a no-op when no container dialog instance exists.
        FullScreenContainerDialog.getInstance()?.enableDismiss(false)
    }

    override fun onSetupComponents() {
        val titleComponent = TitleComponent(TitleModel.createFor(this))
        titleComponent.model.apply {
            removePrimaryLeftItem()
            setTitle(R.string.payment_issue)
            setCornerStyle(TitleCornerStyle.ROUNDED_TOP)
            setColorStyle(TitleColorStyle.DEFAULT)
        }
        titleComponent.attachToFragment(this)

        addBodyComponent(
            AttributionComponent(
                AttributionModel()
                    .setStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
                    .setImageUrl(solmeBex.avatarUrl.get(this))
                    .setTitleText(solmeBex.name)
            )
        )

        addBodyComponent(DividerComponent.spaceDivider20dp())

        addBodyComponent(
            TextComponent(
                TextModel().apply {
                    // The first message is formatted with the current user's first name and the
                    // second with the space name.
                    setText(MNString.fromStringRes(R.string.expired_subscription_popup_message_1, User.current().firstName))
                    setStyleResourceId(R.style.P1)
                    setColor(MNColor.textPrimaryColor)
                }
            )
        )

        addBodyComponent(DividerComponent.spaceDivider10dp())

        addBodyComponent(
            TextComponent(
                TextModel().apply {
                    setText(MNString.fromStringRes(R.string.expired_subscription_popup_message_2, solmeBex.name))
                    setStyleResourceId(R.style.P2)
                    setColor(MNColor.textPrimaryColor)
                }
            )
        )

        val updatePaymentButton = LegacyButtonComponent.create(
            R.string.update_payment_method,
            LegacyButtonStyle.FILL_SPACE
        )
        (updatePaymentButton.model.setThemeContext(solmeBex) as LegacyButtonModel).setOnClickHandler {
            launch { safeCall { updateBillingInfo() } }
        }
        addFooterComponent(updatePaymentButton)

        val changePlanButton = LegacyButtonComponent.create(
            R.string.change_plan,
            LegacyButtonStyle.SECONDARY
        )
        (changePlanButton.model.setThemeContext(solmeBex) as LegacyButtonModel).setOnClickHandler {
            launch { safeCall { changePlan() } }
        }
        addFooterComponent(changePlanButton)

        val continueAsFreeButton = LegacyButtonComponent.create(
            R.string.expired_subscription_popup_continue_as_free,
            LegacyButtonStyle.TRANSPARENT_GREY_5
        )
        continueAsFreeButton.model.setOnClickHandler {
            MemberAreaActivity.start(closePurchaseFlow = true)
        }
        addFooterComponent(continueAsFreeButton)

        withBodyMarginsRes(
            R.dimen.margins_primary,
            R.dimen.margins_primary,
            R.dimen.margins_primary,
            R.dimen.margins_half
        )
        withFooterMarginsRes(
            R.dimen.margins_primary,
            R.dimen.margins_primary,
            R.dimen.margins_half,
            R.dimen.margins_primary
        )
    }
}
