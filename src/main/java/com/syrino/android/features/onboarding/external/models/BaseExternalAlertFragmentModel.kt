/*
 * Base model for onboarding alert screens. Subclasses supply a title, a section title and
 * description, and up to two call-to-action models. This class turns them into styled text models,
 * large primary and secondary buttons, and the header subtitle. It reuses the header and footer
 * built by the component base and hides the footer's next button. Every text and button getter
 * builds a fresh model on each read, so changes to the calls to action appear on the next read.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import textmodels.createStyledTextModel

abstract class BaseExternalAlertFragmentModel(
    handler: SubscriptionHandler,
) : BaseExternalOnboardingComponentFragmentModel(handler) {

    // Alerts never show the footer's next button
    override val footerModel: ExternalOnboardingFooterModel? =
        super.footerModel.apply {
            // super.footerModel is already built here, since base initializers run before this
            // one; apply returns that same instance, or null when the base has no footer.
            if (this != null) isNextButtonVisible = false
        }

    abstract val title: MNString
    abstract val sectionTitle: MNString
    abstract val sectionDescription: MNString

    /**
     * When the primary call to action is null, the primary button is still built, with empty text,
     * no click handler and no analytics event; a null secondary call to action gives no secondary
     * button.
     */
    abstract val primaryCallToActionModel: ExternalCallToActionModel?
    abstract val secondaryCallToActionModel: ExternalCallToActionModel?

    val sectionTitleTextModel: TextModel
        get() = createStyledTextModel(R.style.MNStyle_Subtitle).apply {
            color = MNColor.textPrimaryColor
            text = sectionTitle
        }

    val sectionDescriptionTextModel: TextModel
        get() = createStyledTextModel(R.style.MNStyle_Body).apply {
            color = MNColor.textPrimaryColor
            text = sectionDescription
        }

    open val primaryButtonModel: ButtonModel?
        get() = createPrimaryActionButtonModel(primaryCallToActionModel?.title ?: MNString.EMPTY).apply {
            componentStyle = ButtonPrimaryStyle(ButtonSize.LARGE)
            setOnClickHandler(primaryCallToActionModel?.listener)
            clickAnalyticsEventModel = primaryCallToActionModel?.clickAnalyticsEventModel
        }

    val secondaryButtonModel: ButtonModel?
        get() = secondaryCallToActionModel?.let {
            // Unlike the primary button, the secondary button gets no click analytics event.
            createSecondaryActionButtonModel(it.title).apply {
                componentStyle = ButtonSecondaryStyle(ButtonSize.LARGE)
                setOnClickHandler(it.listener)
            }
        }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // This runs from the base class's headerModel initializer, before this class's own
        // property initializers, so title is read during base construction.
        model.subTitle = title
    }
}
