package com.syrino.android.features.onboarding.external.screens

import app.auth.SessionResultConsumer
import app.handlers.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * The last onboarding screen: while the user's session is synchronized (the initial fetch) a
 * spinner turns; a successful fetch raises the curtain into the app, a failed one signs the user
 * out (CallbackDispatcher 8).
 */
class ExternalRaiseCurtainFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.RAISE_CURTAIN

    override val headerModel = null
    override val footerModel = null

    val spinnerModel: FancySpinnerModel = FancySpinnerModel()

    val messageModel: TextModel = TextModel().apply {
        setText(MNString.fromString("Getting everything ready..."))
    }

    /**
     * Synchronizes the session; [onFetched] receives this model once it succeeded. A sign-in
     * leaves the network's session activated but not finished (AppSession.activateSession): it
     * is finalized here and the network fetched, which makes the session ready (SessionResultConsumer 6).
     * A signed-out user (back to sign in from a password reset) keeps the network being signed in to.
     */
    fun performInitialFetch(onFetched: MNConsumer<Any?>) {
        spinnerModel.spin()
        val report = CallbackDispatcher(onFetched, this, 8, handler)
        if (AppSession.currentState != 100) {
            if (AppSession.hasUserToken) AppSession.clearIntermediateNetwork()
            AppSession.finalizeNewSession(AppSession.userToken)
            AppSession.refreshNetwork(MNConsumer { result ->
                SessionResultConsumer(6, MNConsumer<Any?> { report.accept((it as AppSessionResult).isSuccess) }).accept(result)
            }, handler)
            return
        }
        AppSession.synchronize(handler) { result ->
            report.accept(result.isSuccess)
        }
    }
}
