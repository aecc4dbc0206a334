package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import com.syrino.android.ui.utils.DialogUtil

/**
 * Choosing the plan to join or buy from inside the app: the bundles offered (loaded by
 * PlanSelectionConsumer) and their plans. Picking a plan loads the full bundle and lets the
 * internal navigator go on with it; the footer's back steps back (ActionCallbackDispatcher 26).
 */
class InternalPlanSelectionFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    var bundles: List<BundleThinData> = emptyList()

    /** The bundle of the plan picked last; the one being joined before that. */
    var bundle: BundleData = InternalOnboarding.paymentInfo.bundle
        private set

    init {
        headerModel?.subTitle = MNString.fromString("Choose a plan")
        footerModel?.apply {
            isNextButtonVisible = false
            val back = ActionCallbackDispatcher(this@InternalPlanSelectionFragmentModel, 26)
            onBackClickHandler = MNConsumer { back.accept(it) }
        }
    }

    fun selectPlan(thinBundle: BundleThinData, plan: PlanData, onDone: MNAction) {
        NetworkPresenter.getBundle(
            handler,
            thinBundle.id,
            InternalOnboarding.paymentInfo.bundleInviteToken,
            { full ->
                bundle = full
                InternalOnboarding.navigator.beginOrContinuePlanSelection(
                    full,
                    plan,
                    onDone,
                    MNConsumer<CommandError> { error ->
                        onDone.run()
                        DialogUtil.showError(error)
                    }
                )
            },
            { error ->
                onDone.run()
                DialogUtil.showError(error)
            }
        )
    }
}
