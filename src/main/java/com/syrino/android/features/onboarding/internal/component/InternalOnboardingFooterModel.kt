package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The bottom bar of an internal onboarding screen: a back button and a next button (with its
 * text and busy spinner). Clicks reach the handlers only while the button is enabled.
 */
class InternalOnboardingFooterModel : BaseComponentModel<InternalOnboardingFooterModel>() {

    var onBackClickHandler: MNConsumer<InternalOnboardingFooterModel>? = null
    var onNextClickHandler: MNConsumer<InternalOnboardingFooterModel>? = null

    var isBackButtonVisible = true
    var isBackButtonEnabled = true
    var isNextButtonVisible = true
    var isNextButtonEnabled = true
    var isNextButtonBusy = false
    var nextButtonText: MNString = MNString.fromStringRes(R.string.next)

    fun markNextButtonBusy() {
        isNextButtonBusy = true
        markDirty()
    }

    fun markNextButtonIdle() {
        isNextButtonBusy = false
        markDirty()
    }

    fun signalBackButtonClicked() {
        if (isBackButtonEnabled) onBackClickHandler?.accept(this)
    }

    fun signalNextButtonClicked() {
        if (isNextButtonEnabled && !isNextButtonBusy) onNextClickHandler?.accept(this)
    }
}
