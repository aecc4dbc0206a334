package com.syrino.android.features.onboarding.internal.models

import app.onboarding2.OnboardingCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.events.InviteRequestUpdateEvent
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Shared base of the internal onboarding screen models: a header showing the bundle being joined,
 * a footer whose back button steps back in the strategy, navigation through the internal
 * navigator, and watching for the user's invite request being approved or rejected.
 */
abstract class BaseInternalOnboardingFragmentModel(
    val handler: SubscriptionHandler
) : InternalOnboardingFragmentModel {

    /** Read from the navigator on each access. */
    val strategy: BaseInternalStrategy get() = InternalOnboarding.navigator.currentStrategy

    override val headerModel: InternalOnboardingHeaderModel? = InternalOnboardingHeaderModel().apply {
        superTitle = MNString.fromString(InternalOnboarding.paymentInfo.bundle.name)
        val onClick = OnboardingCallback(this@BaseInternalOnboardingFragmentModel, 1)
        setOnClickHandler { onClick.accept(it) }
    }

    override val footerModel: InternalOnboardingFooterModel? = InternalOnboardingFooterModel().apply {
        val onBack = OnboardingCallback(this@BaseInternalOnboardingFragmentModel, 2)
        onBackClickHandler = MNConsumer { onBack.accept(it) }
    }

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel? get() = null

    private var inviteRequestUpdateEvent: InviteRequestUpdateEvent? = null

    open fun onHeaderClicked() = Unit

    open fun onFooterBackClicked() {
        strategy.goBack()
    }

    fun goForward() = strategy.goForward()

    fun goBack() = strategy.goBack()

    fun beginStrategy(strategy: InternalOnboardingStrategy, from: InternalOnboardingScreen = InternalOnboardingScreen.NONE) =
        InternalOnboarding.navigator.beginStrategy(strategy, from)

    fun beginBypassStrategy(strategy: InternalOnboardingStrategy, bypassToScreen: InternalOnboardingScreen) =
        InternalOnboarding.navigator.beginBypassStrategy(strategy, bypassToScreen)

    /** Idempotent; events come on the current user's private channel. */
    fun startInviteRequestUpdateMonitoring() {
        if (inviteRequestUpdateEvent != null) return
        Timber.d("Registering Internal Invite Request Update Realtime Event")
        val onUpdate = OnboardingCallback(this, 0)
        inviteRequestUpdateEvent = InviteRequestUpdateEvent(MNConsumer<InviteRequestUpdateData> { onUpdate.accept(it) }).apply {
            RealtimeSession.registerPrivateEventListener(User.current().channelName, this)
        }
    }

    fun stopInviteRequestUpdateMonitoring() {
        inviteRequestUpdateEvent?.let {
            RealtimeSession.unregisterPrivateEventListener(User.current().channelName, it)
        }
        inviteRequestUpdateEvent = null
    }

    /** An approved request ends the flow as the internal onboarding defines it. */
    open fun onInviteRequestAccepted(payload: InviteRequestUpdateData) {
        InternalOnboarding.onInviteRequestAccepted.accept(payload)
    }

    /** A rejected request shows the membership status, which explains it. */
    open fun onInviteRequestRejected() {
        beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
    }
}
