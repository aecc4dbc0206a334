/*
 * Lays out the sign-up form for whatever ExternalSignUpFragmentModel the onboarding strategy
 * creates for the SIGN_UP screen, so one layout serves every model variant. The body is stacked
 * top to bottom: first and last name side by side, then email, password, terms, the create-account
 * button, sign-in text, a divider, the social title and the social buttons. An informer box comes
 * last when the model has informer HTML. The fragment builds views around the view model's
 * component models, so their content and behavior come from the model. After the parent creates
 * components, the model's onComponentsCreated hook runs so a variant can adjust them.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.os.Bundle
import app.dispatch5.SwitchConsumer
import android.view.LayoutInflater
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.annotations.Secure
import com.syrino.android.ui.utils.KeyboardHandler
import textmodels.createStyledTextModel

@Secure
class ExternalSignUpFragment : BaseExternalOnboardingComponentFragment<ExternalSignUpFragmentModel>() {

    /**
     * Assigned in onSetupComponents; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firstNameInput: EditComponent
    private lateinit var lastNameInput: EditComponent

    /**
     * Set only when an informer text is present; it stays null when getInformerTextHtml returns
     * EMPTY.
     */
    internal var informerContainer: ContainerComponent? = null

    override fun onSetupViewModel(): ExternalSignUpFragmentModel {
        // Precondition: the strategy must return an ExternalSignUpFragmentModel for SIGN_UP, or
        // the cast throws ClassCastException.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_UP) as ExternalSignUpFragmentModel
    }

    override fun onCreateComponents(inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onCreateComponents(inflater, savedInstanceState)
        // Called after super returns, so the model's hook sees the state left by the parent's
        // component creation.
        viewModel.onComponentsCreated()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The right margin on the first name and the left margin on the last name together form
        // the gap between the two fields.
        firstNameInput = EditComponent(viewModel.firstName).withRightMarginRes(R.dimen.margin_one_and_a_half)
        lastNameInput = EditComponent(viewModel.lastName).withLeftMarginRes(R.dimen.margin_one_and_a_half)

        val spaceEdits = HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).apply {
            model.setColumnWidth(0)
            setLeftComponent(firstNameInput)
            setRightComponent(lastNameInput)
            withBottomMarginRes(R.dimen.margin_one)
        }
        addBodyComponent(spaceEdits)
        addBodyComponent(EditComponent(viewModel.emailModel).withBottomMarginRes(R.dimen.margin_one))
        addBodyComponent(EditComponent(viewModel.passwordModel).withBottomMarginRes(R.dimen.margin_half))
        addBodyComponent(TextComponent(viewModel.termsTextModel).withBottomMarginRes(R.dimen.margin_half))
        addBodyComponent(ButtonComponent(viewModel.createAccountButtonModel).withBottomMarginRes(R.dimen.margin_two))
        addBodyComponent(TextComponent(viewModel.signInTextModel).withBottomMarginRes(R.dimen.margin_three))

        addBodyComponent(DividerComponent.separator(MNColor.borderColor).withBottomMarginRes(R.dimen.margin_one_forth))

        addBodyComponent(TextComponent(createStyledTextModel(R.style.text_body_emphasis).apply {
            setColor(MNColor.textPrimaryColor)
            setText(MNString.fromStringRes(R.string.external_onboarding_social_title))
        }))

        // Only the Google button depends on support; the Facebook and LinkedIn buttons are always
        // added.
        if (ExternalGoogleSignInHandler.isGoogleSignInSupported) {
            addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.googleSignInButtonModel))
        }
        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.facebookSignInButtonModel))
        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.linkedInSignInButtonModel))
        // Ends setup when the model has no informer text. For MNString.EMPTY nothing below is
        // added, the informerContainer field stays null and no keyboard listener is bound.
        val informerTextHtml = viewModel.getInformerTextHtml().takeIf { it != MNString.EMPTY } ?: return
        // Fixed-height spacer that separates the social buttons from the informer box.
        addBodyComponent(ContainerComponent(ContainerModel().apply { setFixedHeight(this@ExternalSignUpFragment.resolveDimen(R.dimen.informer_top_spacing)) }))
        val informerContainer = ContainerComponent(viewModel.informerContainerModel).also {
            it.setStyle(ContainerComponent.Style.BOX)
        }
        // The text goes into the box, the box is stored in the informerContainer field, and then
        // it is added as the informer component. This means the field is set before
        // addInformerComponent runs.
        TextComponent(TextModel().also {
            it.setStyleResourceId(R.style.text_secondary_body)
            it.setColor(MNColor.textTertiaryColor)
            it.setHorizontalAnchor(HorizontalAlignment.CENTER)
            it.setHtmlText(true)
            it.setHtmlLinkUsingThemeContext(false)
            it.setText(informerTextHtml)
        })
            .also {
                it.withHorizontalPaddingRes(R.dimen.margin_half)
                it.withVerticalPaddingRes(R.dimen.margin_one)
            }
            .also { withInformerHorizontalAlignment(1) }
            .let(informerContainer::addChild)
            .also { this.informerContainer = informerContainer }
            .also { addInformerComponent(informerContainer) }
        // The informer box hides while the keyboard is open and shows again when it closes.
        KeyboardHandler.bindKeyboardListener(requireView(), this, SwitchConsumer(this, 13))
    }
}
