package com.syrino.android.features.onboarding.external.screens

import app.dispatch.AboutMeSubmitCallback
import com.syrino.android.R
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.utils.DialogUtil

/**
 * Shows a title, a subtitle and a spinner, then swaps the spinner for the category list once the
 * categories arrive.
 */
class ExternalNetworkCategoryFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkCategoryFragmentModel>() {

	/**
	 * Created up front but only added to the body, and filled, after a successful fetch.
	 */
	internal val recycler = RecyclerComponent(RecyclerModel())

	override fun onSetupViewModel(): ExternalNetworkCategoryFragmentModel = ExternalNetworkCategoryFragmentModel(this)

	override fun canBodyScroll(): Boolean {
		return false
	}

	override fun onSetupComponents() {
		super.onSetupComponents()

		val titleComponent = TextComponent(viewModel.titleViewModel)
		titleComponent.withTopMarginRes(R.dimen.size_standard)
		titleComponent.withHorizontalMarginsRes(R.dimen.size_large)
		addBodyComponent(titleComponent)

		val subTitleComponent = TextComponent(viewModel.subTitleViewModel)
		subTitleComponent.withTopMarginRes(R.dimen.size_small)
		subTitleComponent.withHorizontalMarginsRes(R.dimen.size_large)
		addBodyComponent(subTitleComponent)

		val placeholderComponent = PlaceholderComponent.defaultSpinnerPlaceholder()
		addBodyComponent(placeholderComponent)

		// On success the spinner is hidden and the list of categories is appended after it
		// (AboutMeSubmitCallback 20). On error the spinner is hidden and the error is shown.
		viewModel.getCreatorCategories(
			AboutMeSubmitCallback(this, placeholderComponent, 20),
			{ error ->
				placeholderComponent.model.gone()
				DialogUtil.showError(error)
			}
		)
	}
}
