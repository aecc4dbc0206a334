/*
 * Gives onboarding screens a shared setup: a subclass supplies its view model through
 * onSetupViewModel, and onSetupComponents then adds the header, footer and margins from that
 * model. The strategy property and the title header's dismiss action both read the navigator's
 * current strategy from InternalOnboarding at the moment they are used. Subclasses can override
 * the footer and margin hooks, which run inside onSetupComponents.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.navigation.EmptyNetworkContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.models.InternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

abstract class BaseInternalOnboardingFragment<VM : InternalOnboardingFragmentModel> : FullComponentFragment(), EmptyNetworkContext {
    /**
     * This is read again on each access, so it follows whatever strategy the shared navigator
     * holds now, not the one that was current when the fragment was created.
     */
    val strategy: BaseInternalStrategy get() = InternalOnboarding.navigator.currentStrategy
    var headerComponent: InternalOnboardingHeaderComponent? = null
    open lateinit var viewModel: VM
    val titleHeader: TitleComponent = TitleComponent(
        TitleModel.createFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT)
            .toggleBottomDivider(false)
            .setPrimaryLeftAsDismiss {
                // Backing out is passed to the current strategy's goBack, so the strategy decides
                // which step comes next.
                InternalOnboarding.navigator.currentStrategy.goBack()
                true
            }
    )

    open fun onSetupFooterComponents() = Unit

    open fun onSetupMargins() {
        // By default the body uses margin_24 for every argument except the third, which uses
        // margin_8.
        withBodyMarginsRes(R.dimen.margin_24, R.dimen.margin_24, R.dimen.margin_8, R.dimen.margin_24)
    }

    abstract fun onSetupViewModel() : VM

    override fun onSetupComponents() {
        // This must come first, because every later step and getViewScreenAnalyticsEventModel read
        // viewModel, and a lateinit property throws if it is read before it is assigned.
        viewModel = onSetupViewModel()
        withBodyBackgroundColorRes(R.color.background_container)

        // If we have a model for a Header, add it.
        viewModel?.headerModel?.let { model ->
            val headerComponent = InternalOnboardingHeaderComponent(model)
            // The title header is added only when a header model exists, and it goes in ahead of
            // the onboarding header.
            addHeaderComponent(titleHeader)
            addHeaderComponent(headerComponent)
            // This stays null on screens that have no header model.
            this.headerComponent = headerComponent
        }

        // This hook runs before the model's footer is added, so any footers a subclass adds here
        // come ahead of it.
        onSetupFooterComponents()

        // If we have a model for an Footer, add it.
        viewModel?.footerModel?.let { model ->
            addFooterComponent(InternalOnboardingFooterComponent(model))
        }

        onSetupMargins()
    }

    override fun getViewScreenAnalyticsEventModel(): ViewScreenAnalyticsEventModel? {
        return viewModel.viewScreenAnalyticsEventModel
    }
}
