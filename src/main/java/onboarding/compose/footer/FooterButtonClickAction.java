/*
 * Click callback for the onboarding footer buttons. Type 0 calls the model's back-button handler,
 * and any other type calls its next-button handler. It returns Unit so it fits a no-argument
 * Kotlin function slot.
 */
package onboarding.compose.footer;

import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterComponentKt;
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FooterButtonClickAction implements Function0 {
    public final int type;
    public final ExternalOnboardingFooterModel model;

    public FooterButtonClickAction(ExternalOnboardingFooterModel externalOnboardingFooterModel, int type) {
        this.type = type;
        this.model = externalOnboardingFooterModel;
    }

    @Override
    public final Object invoke() {
        // The handlers are fetched from the model on each click rather than captured at
        // construction, so the handler the model returns at that moment is the one that runs.
        ExternalOnboardingFooterModel externalOnboardingFooterModel = this.model;
        switch (this.type) {
            case 0:
                // Reads the footer dimension; the value itself is not used
                float f = ExternalOnboardingFooterComponentKt.footerDimension;
                externalOnboardingFooterModel.getBackButtonOnClick().invoke();
                return Unit.INSTANCE;
            default:
                float f2 = ExternalOnboardingFooterComponentKt.footerDimension;
                externalOnboardingFooterModel.getNextButtonOnClick().invoke();
                return Unit.INSTANCE;
        }
    }
}
