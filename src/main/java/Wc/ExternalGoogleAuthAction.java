/*
 * Runs one of three steps of a social sign-in screen model, chosen by variant. Variant 0 calls
 * authorizeGoogle with the stored onboarding credentials and passes a second instance of this
 * class as its action, built with variant 2 and the same model. When that action runs, it calls
 * performPostSocialAuth. Variant 1 clears the pending flag and then asks the strategy to go back.
 */
package Wc;

import app.dispatch5.SwitchConsumer;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding;
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel;

import java.io.Serializable;

public final class ExternalGoogleAuthAction implements MNAction, Serializable {
    /**
     * 0 starts authorization, 1 backs out, and any other value, 2 included, runs the post-auth
     * step.
     */
    public final int variant;
    public final ExternalGoogleAuthFragmentModel model;

    public ExternalGoogleAuthAction(ExternalGoogleAuthFragmentModel externalGoogleAuthFragmentModel, int variant) {
        this.variant = variant;
        this.model = externalGoogleAuthFragmentModel;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        int variant = this.variant;
        ExternalGoogleAuthFragmentModel externalGoogleAuthFragmentModel = this.model;
        switch (variant) {
            case 0:
                AppSession.INSTANCE.authorizeGoogle(ExternalOnboarding.INSTANCE.getUserCredentials(), new ExternalGoogleAuthAction(externalGoogleAuthFragmentModel, 2), new SwitchConsumer(externalGoogleAuthFragmentModel, 20));
                return;
            case 1:
                externalGoogleAuthFragmentModel.setAuthorizationPending(false);
                externalGoogleAuthFragmentModel.getStrategy().goBack();
                return;
            default:
                externalGoogleAuthFragmentModel.performPostSocialAuth();
                return;
        }
    }
}
