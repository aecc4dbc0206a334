/*
 * Serializable MNAction that drives navigation of the network-join sign-up screen through its
 * model's strategy. caseIndex 0 sets the footer's next button idle and then moves forward. The
 * values 1 and 2, and any other value, clear the navigation history instead.
 */
package app.onboarding;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel;
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel;

import java.io.Serializable;

public final class ExternalNetworkJoinNavigationAction implements MNAction, Serializable {
    /**
     * 0 moves forward; any other value clears the navigation history.
     */
    public final int caseIndex;
    public final ExternalNetworkJoinSignUpFragmentModel model;

    public ExternalNetworkJoinNavigationAction(ExternalNetworkJoinSignUpFragmentModel externalNetworkJoinSignUpFragmentModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.model = externalNetworkJoinSignUpFragmentModel;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        ExternalOnboardingFooterModel footerModel;
        int index = this.caseIndex;
        ExternalNetworkJoinSignUpFragmentModel externalNetworkJoinSignUpFragmentModel = this.model;
        switch (index) {
            case 0:
                // The footer model may be null; in that case only the idle call is skipped and
                // goForward still runs.
                footerModel = externalNetworkJoinSignUpFragmentModel.getFooterModel();
                if (footerModel != null) {
                    footerModel.markNextButtonIdle();
                }
                // Idle is set before goForward, so the button state is reset before the strategy
                // moves on.
                externalNetworkJoinSignUpFragmentModel.getStrategy().goForward();
                return;
            case 1:
                externalNetworkJoinSignUpFragmentModel.getStrategy().clearNavigationHistory();
                return;
            case 2:
                externalNetworkJoinSignUpFragmentModel.getStrategy().clearNavigationHistory();
                return;
            default:
                externalNetworkJoinSignUpFragmentModel.getStrategy().clearNavigationHistory();
                return;
        }
    }
}
