package com.syrino.android.features.onboarding.external.component.compose

/**
 * The bottom bar of a Compose onboarding screen: whether back shows, whether next is enabled or
 * busy, whether next finishes the flow, the progress through it (0-100), and what the two buttons
 * do.
 */
data class ExternalOnboardingFooterModel @JvmOverloads constructor(
    val isBackButtonVisible: Boolean = true,
    val isNextButtonEnabled: Boolean = false,
    val isNextButtonBusy: Boolean = false,
    val isLastStep: Boolean = false,
    val progress: Int = 0,
    val onBackClickHandler: () -> Unit = {},
    val onNextClickHandler: () -> Unit = {},
) {
    val backButtonOnClick: () -> Unit get() = onBackClickHandler
    val nextButtonOnClick: () -> Unit get() = onNextClickHandler
}
