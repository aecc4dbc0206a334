/*
 * Base fragment for external onboarding screens: a subclass supplies its view model, and
 * onSetupComponents builds the page from it in a fixed order. The steps are: create the view
 * model, set the background, add an optional header, run the subclass footer hook, add the shared
 * footer if the model has one, and apply margins last.
 */
package com.syrino.android.features.onboarding.external

import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.navigation.EmptyNetworkContext
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.ui.fragments.component.FullComponentFragment

abstract class BaseExternalOnboardingComponentFragment<VM : BaseExternalOnboardingComponentFragmentModel> : FullComponentFragment(), EmptyNetworkContext {

  /**
   * Header built from the view model's header model; stays null when that model is null.
   */
  var headerComponent: ExternalOnboardingHeaderComponent? = null

  /** The shared footer built from the view model's footer model; null when it has none. */
  var footerComponent: ExternalOnboardingFooterComponent? = null

  /**
   * Assigned in onSetupComponents; because it is lateinit, reading it earlier (for example through
   * getViewScreenAnalyticsEventModel) throws.
   */
  open lateinit var viewModel: VM

  abstract fun onSetupViewModel(): VM

  /**
   * Read from the navigator on every access, so it always reflects whichever strategy is current
   * at that moment.
   */
  val strategy: BaseExternalStrategy get() = ExternalOnboarding.navigator.currentStrategy

  override fun getViewScreenAnalyticsEventModel(): ViewScreenAnalyticsEventModel? {
    return viewModel.viewScreenAnalyticsEventModel
  }

  override fun onSetupComponents() {
    // Must come first, since every later step reads viewModel.
    viewModel = onSetupViewModel()

    setBackgroundColorRes(R.color.background)

    viewModel.headerModel?.let { headerModel ->
      headerComponent = ExternalOnboardingHeaderComponent(headerModel).apply {
        withTopMarginRes(R.dimen.padding_30)
        addHeaderComponent(this)
      }
    }

    // Runs before the shared footer is added, so a subclass can add its own footer components
    // ahead of it.
    onSetupFooterComponents()

    viewModel.footerModel?.let { footerModel ->
      footerComponent = ExternalOnboardingFooterComponent(footerModel).also { addFooterComponent(it) }
    }

    onSetupMargins()
  }

  open fun onSetupFooterComponents() {
  }

  open fun onSetupMargins() {
    // The third argument uses margin_8 and the other three use margin_24; subclasses can override
    // this whole step.
    val margin = R.dimen.margin_24
    val marginLarge = R.dimen.margin_8

    withBodyMarginsRes(margin, margin, marginLarge, margin)
  }
}
