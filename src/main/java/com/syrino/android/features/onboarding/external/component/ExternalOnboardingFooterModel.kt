/*
 * State holder for the onboarding footer: the flags, texts and progress the footer component
 * reads, plus the click handlers it calls back into. Each signal method runs its handler only when
 * the matching enabled flag is set and the handler is non-null. Only markNextButtonBusy and
 * markNextButtonIdle call markDirty; the other setters change fields without it.
 */
package com.syrino.android.features.onboarding.external.component

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.constants.Progress
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ExternalOnboardingFooterModel()
  : BaseComponentModel<ExternalOnboardingFooterModel>() {

  var onBackClickHandler: MNConsumer<ExternalOnboardingFooterModel>? = null
  var onActionClickHandler: MNConsumer<ExternalOnboardingFooterModel>? = null
  var onNextClickHandler: MNConsumer<ExternalOnboardingFooterModel>? = null
  /**
   * Set by the footer component; until then fadeInActionButton does nothing.
   */
  private var onAnimateActionButton: MNConsumer<Boolean>? = null
  var nextButtonClickAnalyticModel: ClickAnalyticsEventModel? = null

  var progressPercentage = Progress.UNINITIALIZED.value
    private set
  /**
   * True only when the stored value is above Progress.UNINITIALIZED, which clearProgress restores.
   */
  val hasProgress get() = progressPercentage > Progress.UNINITIALIZED.value

  var isBackButtonVisible = true
  var isBackButtonEnabled = true

  var isActionButtonShown = false
  /**
   * Gates signalActionButtonClicked; a disabled action button is still drawn as usual.
   */
  var isActionButtonEnabled = true
  var isActionButtonBusy = false
  var actionButtonText: MNString = MNString.EMPTY
  /**
   * Being shown is not enough: blank text keeps the footer from fading the button in.
   */
  val isActionButtonShowable get() = isActionButtonShown && actionButtonText.isNotBlank()
  var isActionButtonShowingRetry = false

  var isNextButtonVisible = true
  var isNextButtonEnabled = true
  var isNextButtonBusy = false
  var nextButtonText: MNString = MNString.fromStringRes(R.string.next)

  fun setOnAnimateActionButton(callback: MNConsumer<Boolean>) {
    onAnimateActionButton = callback
  }

  fun clearProgress() {
    progressPercentage = Progress.UNINITIALIZED.value
  }

  fun fadeInActionButton() {
    onAnimateActionButton?.accept(true)
  }

  fun markNextButtonBusy() {
    isNextButtonBusy = true
    markDirty()
  }

  fun markNextButtonIdle() {
    isNextButtonBusy = false
    markDirty()
  }

  fun setNextButtonAsFinish() {
    nextButtonText = MNString.fromStringRes(R.string.finish)
  }

  fun setNextButtonAsFindYours() {
    nextButtonText = MNString.fromStringRes(R.string.find_yours)
  }

  fun setNextButtonAsNext() {
    nextButtonText = MNString.fromStringRes(R.string.next)
  }

  fun setNextButtonAsSend() {
    nextButtonText = MNString.fromStringRes(R.string.send)
  }

  fun setNextButtonAsSkip() {
    nextButtonText = MNString.fromStringRes(R.string.skip)
  }

  fun setProgress(step: Int, totalSteps: Int) {
    // Stores whatever Progress.calculateProgressPercentage returns for this step and total; the
    // footer copies it into its progress bar when it populates.
    progressPercentage = Progress.calculateProgressPercentage(step, totalSteps)
  }

  fun signalActionButtonClicked() {
    if (isActionButtonEnabled) {
      onActionClickHandler?.accept(this)
    }
  }

  fun signalBackButtonClicked() {
    if (isBackButtonEnabled) {
      onBackClickHandler?.acceptThrows(this)
    }
  }

  fun signalNextButtonClicked() {
    if (isNextButtonEnabled) {
      // The analytics event is logged before the handler runs, and neither happens while the next
      // button is disabled.
      nextButtonClickAnalyticModel?.logEvent()
      onNextClickHandler?.accept(this)
    }
  }
}
