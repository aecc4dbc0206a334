package com.syrino.android.features.onboarding.internal.screens.user.questions

import app.clicks.ClickAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * Tells the user their request to join the bundle waits for a host's approval; "Got it" moves on
 * (ClickAction 6), and an approval or rejection arriving meanwhile is acted on.
 */
class InternalAlertPendingApprovalOnlyFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    companion object {
        @JvmStatic
        fun onPendingApprovalAction(model: InternalAlertPendingApprovalOnlyFragmentModel) {
            model.goForward()
        }
    }

    val messageModel: TextModel = TextModel().apply {
        setText(MNString.fromString("Your request to join ${InternalOnboarding.paymentInfo.bundle.name} was sent. A host will review it."))
    }

    val gotItButtonModel: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromString("Got it")
        val onClick = ClickAction(this@InternalAlertPendingApprovalOnlyFragmentModel, 6)
        setOnClickHandler { onClick.run() }
    }

    init {
        footerModel?.isNextButtonVisible = false
    }
}
