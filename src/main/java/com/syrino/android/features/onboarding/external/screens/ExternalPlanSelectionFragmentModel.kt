package com.syrino.android.features.onboarding.external.screens

import app.callbacks4.SwitchConsumer
import app.dispatch5.OnboardingFooterCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * Choosing how to join an access-gated network: its bundles and their plans. Picking a plan
 * loads the full bundle, stores bundle and plan in the credentials and lets the strategy go on
 * (ExternalOnboardingNavigator.beginOrContinuePlanSelection). "Already a member?" signs in
 * (SwitchConsumer 7); the footer's back steps back (OnboardingFooterCallback).
 */
class ExternalPlanSelectionFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    companion object {
        /** A user is signed in already (they would be signed out to sign in as someone else). */
        @JvmStatic
        fun hasSignedInUser(): Boolean = User.hasCurrent()
    }

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PLAN_SELECTION

    /** The bundles offered, once loaded. */
    var bundles: List<BundleThinData> = emptyList()
        private set

    /** The bundle of the plan picked last (empty before). */
    var bundle: BundleData = ExternalOnboarding.userCredentials.bundle
        private set

    val signInButtonModel: ButtonModel = createSecondaryActionButtonModel(MNString.fromString("Already a member? Sign in")).apply {
        val signIn = SwitchConsumer(this@ExternalPlanSelectionFragmentModel, handler, 7)
        setOnClickHandler { signIn.accept(it) }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromString("Choose a plan"))
    }

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
        super.onSetupFooterModel(model)
        model.isNextButtonVisible = false
        val back = OnboardingFooterCallback(this, 1)
        model.onBackClickHandler = MNConsumer { back.accept(it) }
    }

    fun loadBundles(onLoaded: MNAction) {
        NetworkPresenter.legacyGetBundles(
            handler,
            BundleQueryOptions().withExternalBundles(Network.intermediate(true).id),
            { list ->
                bundles = list.items.filter { it.hasPlans() }
                onLoaded.run()
            },
            { error -> DialogUtil.showError(error) }
        )
    }

    /**
     * The user picked [plan] of [thinBundle]: the full bundle is loaded, then onboarding goes on
     * with both.
     */
    fun selectPlan(thinBundle: BundleThinData, plan: PlanData, onDone: MNAction) {
        NetworkPresenter.getBundle(
            handler,
            thinBundle.id,
            ExternalOnboarding.userCredentials.bundleInviteToken,
            { full ->
                bundle = full
                ExternalOnboarding.navigator.beginOrContinuePlanSelection(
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
