/*
 * Builds an alert-style onboarding screen for the network list prompt: the header is hidden, the
 * body holds an email input followed by a tertiary button, and the footer holds an HTML informer
 * line. The button and the keyboard listener both call onClickNext, so either way of submitting
 * takes the same path. The view model comes from the base strategy and is cast back to its
 * concrete type wherever its fields are read.
 */
package com.syrino.android.features.onboarding.external.screens

import app.compose.util.textModelWithStyle

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonTertiaryStyle
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.utils.KeyboardHandler

class ExternalNetworkListPromptFragment : BaseExternalAlertFragment() {
    private var informerComponent: TextComponent? = null

    /**
     * The cast throws a ClassCastException if the strategy returns another model type for this
     * screen.
     */
    override fun onSetupViewModel(): ExternalNetworkListPromptFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_LIST_PROMPT) as ExternalNetworkListPromptFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()

        headerComponent?.model?.toggleHidden(true)

        addBodyComponent(
            EditComponent((viewModel as ExternalNetworkListPromptFragmentModel).emailInputModel)
                .withTopPaddingRes(R.dimen.padding_invite)
                .withBottomMarginRes(R.dimen.margin_x_large)
        )

        addBodyComponent(
            ButtonComponent(
                ButtonModel().also {
                    it.buttonText = MNString.fromStringRes(R.string.external_network_list_prompt_btn_label)
                    it.componentStyle = ButtonTertiaryStyle(ButtonSize.LARGE)
                    it.iconResId = R.drawable.ic_white_arrow_right
                    it.iconAlignment = HorizontalAlignment.RIGHT
                    it.setOnClickHandler { onClickNext() }
                }
            ).withTopMarginRes(R.dimen.margin_x_large)
        )

        // requireView throws unless the fragment's view already exists, so this setup has to run
        // after the view is created.
        KeyboardHandler.bindKeyboardListener(requireView(), this) { onClickNext() }
    }

    override fun onSetupFooterComponents() {
        informerComponent = TextComponent(
            textModelWithStyle(R.style.TextPrimaryButtonMedium).apply {
                setColor(MNColor.textTertiaryColor)
                setHorizontalAnchor(HorizontalAlignment.CENTER)
                setHtmlLinkUsingThemeContext(false)
                setHtmlText(true)
                setText((viewModel as ExternalNetworkListPromptFragmentModel).informerTextHtml)
            }
        )
        informerComponent?.withBottomPaddingRes(R.dimen.padding_invite)

        // Added before super.onSetupFooterComponents runs, so it is added ahead of any footer
        // components the base class adds.
        informerComponent?.let {
            addFooterComponent(it)
        }

        super.onSetupFooterComponents()
    }
}
