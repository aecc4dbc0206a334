/*
 * Holds the three models of the cancel-progress screen. Their text and handlers are fixed when the
 * model is constructed, and the only paths out are switching strategy or handing the click to a
 * dispatcher built with this model and its subscription handler.
 */
package com.syrino.android.features.onboarding.internal.screens

import app.callbacks6.DispatchConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * The user started joining this bundle before: carry on (the membership status), or cancel the
 * progress made (DispatchConsumer 12 drops it on the server and moves on).
 */
class InternalCancelProgressFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    /**
     * The bundle name is read once, when the model is built, so a later change to paymentInfo does
     * not update this text.
     */
    val messageModel: TextModel = TextModel().apply {
        setText(MNString.fromString("You already started joining ${InternalOnboarding.paymentInfo.bundle.name}. Continue where you left off, or cancel your progress to start again."))
    }

    val continueButtonModel: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromString("Continue")
        // Nothing is deleted on this path; it only switches to the MEMBERSHIP_STATUS strategy.
        setOnClickHandler { beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS) }
    }

    val cancelButtonModel: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromString("Cancel my progress")
        // The dispatcher is created once with the handler and this model, and each tap hands its
        // click argument to that same instance.
        val cancel = DispatchConsumer(handler, this@InternalCancelProgressFragmentModel, 12)
        setOnClickHandler { cancel.accept(it) }
    }
}
