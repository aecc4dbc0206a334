/*
 * Serializable MNAction that sets an onboarding footer's next button back to idle when run. Each
 * caseIndex value, including values outside 0 to 2, leads to the same markNextButtonIdle call.
 */
package app.onboarding;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel;

import java.io.Serializable;

public final class FooterIdleAction implements MNAction, Serializable {
    public final int caseIndex;
    /**
     * Must be non-null: every branch of runThrows calls it with no check.
     */
    public final ExternalOnboardingFooterModel footerModel;

    public FooterIdleAction(ExternalOnboardingFooterModel externalOnboardingFooterModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.footerModel = externalOnboardingFooterModel;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        int index = this.caseIndex;
        ExternalOnboardingFooterModel externalOnboardingFooterModel = this.footerModel;
        switch (index) {
            case 0:
                externalOnboardingFooterModel.markNextButtonIdle();
                return;
            case 1:
                externalOnboardingFooterModel.markNextButtonIdle();
                return;
            case 2:
                externalOnboardingFooterModel.markNextButtonIdle();
                return;
            default:
                externalOnboardingFooterModel.markNextButtonIdle();
                return;
        }
    }
}
