package com.syrino.android.features.onboarding.external

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.ui.components.text.TextComponent

/**
 * An alert-style onboarding screen: under the header, the model's section title and description,
 * then its primary and (optional) secondary call to action.
 */
abstract class BaseExternalAlertFragment : BaseExternalOnboardingComponentFragment<BaseExternalAlertFragmentModel>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.sectionTitleTextModel))
        addBodyComponent(TextComponent(viewModel.sectionDescriptionTextModel).withTopMarginRes(R.dimen.margin_x_large))
        if (viewModel.primaryCallToActionModel != null) {
            viewModel.primaryButtonModel?.let {
                addBodyComponent(ButtonComponent(it).withTopMarginRes(R.dimen.margin_x_large))
            }
        }
        viewModel.secondaryButtonModel?.let {
            addBodyComponent(ButtonComponent(it).withTopMarginRes(R.dimen.margin_x_large))
        }
    }

    /**
     * The alert's own way forward (an arrow button, the keyboard's action): the same as the
     * footer's next button.
     */
    fun onClickNext() {
        viewModel.footerModel?.signalNextButtonClicked()
    }
}
