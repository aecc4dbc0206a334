/*
 * Footer view for external onboarding screens, driven entirely by an
 * ExternalOnboardingFooterModel. onInitializeLayout wires the back, action and next buttons to the
 * model's signal methods and registers a fade callback the model can trigger. onPopulateView
 * copies progress, texts and the action button's busy or retry state into the views.
 * onRenderLayout applies visibility and enabled state for the back and next buttons. Taps never
 * act directly: they go through the model, which checks its enabled flags.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.SpinnerView

class ExternalOnboardingFooterComponent(
  val model: ExternalOnboardingFooterModel
) : BaseComponent<ExternalOnboardingFooterComponent, ExternalOnboardingFooterModel>(model) {

  val binding by AutoComponentViewBinding(this) { ComponentExternalOnboardingFooterBinding.bind(rootView) }

  /**
   * Tracks whether the action button has been faded in, so repeated populate calls do not replay
   * the animation.
   */
  private var actionButtonFaded = false

  override fun getLayoutResource(): Int = R.layout.component_external_onboarding_footer

  override fun onInitializeLayout(view: View) {
    binding.backButton.setOnClickListener { model.signalBackButtonClicked() }

    binding.actionButtonLayout.apply {
      paintBackground(R.color.secondary_dim)
      setOnClickListener { model.signalActionButtonClicked() }
      visible(model.isActionButtonShown)
    }
    binding.retryImage.paint(R.color.text)
    // Lets the model start a fade directly, for example through fadeInActionButton, outside a
    // populate pass.
    model.setOnAnimateActionButton { shouldFadeIn ->
      if (shouldFadeIn) {
        AnimationHelper.fadeIn(binding.actionButtonLayout)
      } else {
        AnimationHelper.fadeOut(binding.actionButtonLayout)
      }
    }

    binding.nextButton.apply {
      setSpinnerColor(SpinnerView.Color.LIGHT)
      setSize(ButtonSize.SMALL)
      setButtonFromStyle(LegacyButtonStyle.FILL_SPACE_SMALL, themeContext)
      setTextAllCaps(true)
      setOnClickListener { model.signalNextButtonClicked() }
    }
  }

  override fun onPopulateView() {
    binding.progressBar.progress = model.progressPercentage

    binding.actionButton.text = model.actionButtonText.get(this)

    // Fading in needs the button shown and its text non-blank; fading out needs only shown to be
    // false. For example, a populate with shown true and text set fades in and sets the flag, and
    // a second populate changes nothing. Setting shown false then fades out and clears the flag. A
    // shown button with blank text triggers neither branch.
    if (model.isActionButtonShowable && !actionButtonFaded) {
      AnimationHelper.fadeInSetup(binding.actionButtonLayout)
      binding.actionButtonLayout.visible()
      AnimationHelper.fadeIn(binding.actionButtonLayout)
      actionButtonFaded = true
    } else if (!model.isActionButtonShown && actionButtonFaded) {
      AnimationHelper.fadeOut(binding.actionButtonLayout)
      actionButtonFaded = false
    }

    // When the action button is not shown, the retry views keep whatever state they last had.
    if (model.isActionButtonShown) {
      // Busy wins over retry when both are set; in both cases the text is left-aligned to leave
      // room for the retry area.
      when {
        model.isActionButtonBusy -> {
          binding.actionButton.gravity = Gravity.LEFT
          binding.retryButton.visible()
          binding.retryProgressBar.visible()
          binding.retryImage.gone()
        }
        model.isActionButtonShowingRetry -> {
          binding.actionButton.gravity = Gravity.LEFT
          binding.retryProgressBar.gone()
          binding.retryButton.visible()
          binding.retryImage.visible()
        }
        else -> {
          // Plain state: centered text with the retry area hidden.
          binding.actionButton.gravity = Gravity.CENTER
          binding.retryButton.gone()
        }
      }
    }

    binding.nextButton.setText(model.nextButtonText)
    // The spinner state is updated only while the next button is visible.
    if (model.isNextButtonVisible) {
      binding.nextButton.showSpinner(model.isNextButtonBusy)
    }
  }

  override fun onRenderLayout() {
    binding.backButton.visible(model.isBackButtonVisible)
    // A disabled back button stays visible but is made unclickable and painted in the deeper text
    // color.
    if (model.isBackButtonEnabled) {
      binding.backButton.isClickable = true
      binding.backButton.paint(R.color.text)
    } else {
      binding.backButton.isClickable = false
      binding.backButton.paint(R.color.text_deeper)
    }

    binding.nextButton.visible(model.isNextButtonVisible)
    binding.nextButton.isEnabled = model.isNextButtonEnabled
  }
}
